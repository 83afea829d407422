/*
 * Base model carrying a response's error code, error message and raw data text, plus the two
 * session fields lastXid and opstaffid that subclasses share; User.isLogin treats a user as logged
 * in only when both are non-empty.
 */
package com.jalvania.tollinspection.models;

import com.jalvania.tollinspection.tools.annotations.ClearableField;
import com.jalvania.tollinspection.tools.annotations.PersistField;

import java.io.Serializable;

public class BaseModel implements Serializable {
    String error_code;
    String error_msg;
    String data;
    /**
     * Marked ClearableField and PersistField under its own name; User.setLogoutData copies this
     * field and opstaffid, and nothing else, into a fresh User.
     */
    @ClearableField(name = "lastXid")
    @PersistField(name = "lastXid")
    String lastXid;
    @ClearableField(name = "opstaffid")
    @PersistField(name = "opstaffid")
    String opstaffid;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getLastXid() {
        return lastXid;
    }

    public void setLastXid(String lastXid) {
        this.lastXid = lastXid;
    }

    public String getOpstaffid() {
        return opstaffid;
    }

    public void setOpstaffid(String opstaffid) {
        this.opstaffid = opstaffid;
    }
}

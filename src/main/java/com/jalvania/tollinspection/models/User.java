/*
 * User account model adding job number, password, real name, mobile phone and operator id to the
 * session fields from BaseModel. isLogin decides login state from the inherited opstaffid and
 * lastXid, setData copies a fetched user into this one, and setLogoutData builds the minimal user
 * used for logging out.
 */
package com.jalvania.tollinspection.models;

import android.text.TextUtils;

import com.jalvania.tollinspection.tools.annotations.ClearableField;
import com.jalvania.tollinspection.tools.annotations.PersistField;

public class User extends BaseModel {
    /**
     * Persisted but, unlike the other fields, not marked ClearableField.
     */
    @PersistField(name = "jobNumber")
    String jobNumber;
    @ClearableField(name = "password")
    @PersistField(name = "password")
    String password;
    @ClearableField(name = "realName")
    @PersistField(name = "realName")
    String realName;
    @ClearableField(name = "mobilePhone")
    @PersistField(name = "mobilePhone")
    String mobilePhone;
    @ClearableField(name = "operateid")
    @PersistField(name = "operateid")
    String operateid;

    /**
     * Ignores this object and returns a new User carrying only the given user's opstaffid and
     * lastXid; every other field stays null.
     */
    public User setLogoutData(User user) {
        User logoutUser = new User();
        logoutUser.setOpstaffid(user.getOpstaffid());
        logoutUser.setLastXid(user.getLastXid());
        return logoutUser;
    }

    /**
     * Copies five fields; this object's password and operateid are left unchanged.
     */
    public void setData(User user) {
        setMobilePhone(user.getMobilePhone());
        setOpstaffid(user.getOpstaffid());
        setRealName(user.getRealName());
        setLastXid(user.getLastXid());
        setJobNumber(user.getJobNumber());
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isLogin() {
        // TextUtils.isEmpty counts null and "" alike, so a user with opstaffid "7" but a null
        // lastXid is not logged in.
        return !(TextUtils.isEmpty(opstaffid) || TextUtils.isEmpty(lastXid));
    }

    public String getOperateid() {
        return operateid;
    }

    public void setOperateid(String operateid) {
        this.operateid = operateid;
    }
}

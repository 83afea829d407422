/*
 * Builds the body for fault queries: either a page request carrying page number and size, or a
 * single-record request carrying devicefaultid. Both forms copy the caller's lastXid and opstaffid
 * from a User into the BaseModel fields; whatever the chosen constructor does not set stays at 0.
 */
package com.jalvania.tollinspection.function.fault.model;

import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;

public class Request extends BaseModel {

    int pageNum;
    int pageSize;
    int devicefaultid;

    /**
     * Leaves pageNum, pageSize and devicefaultid all at 0 and sets no user fields.
     */
    public Request(){

    }

    /**
     * user must be non-null; its values are copied at construction, so later changes to that User
     * do not reach this request. devicefaultid stays 0 here.
     */
    public Request(User user, int pageNum, int pageSize) {
        this.setLastXid(user.getLastXid());
        this.setOpstaffid(user.getOpstaffid());

        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Single-record form: pageNum and pageSize stay 0, and only the record id and the user fields
     * are set.
     */
    public Request(User user, int devicefaultid) {
        this.setLastXid(user.getLastXid());
        this.setOpstaffid(user.getOpstaffid());

        this.devicefaultid = devicefaultid;
    }

    public int getDevicefaultid() {
        return devicefaultid;
    }

    public void setDevicefaultid(int devicefaultid) {
        this.devicefaultid = devicefaultid;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

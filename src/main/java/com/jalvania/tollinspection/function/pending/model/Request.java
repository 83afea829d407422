/*
 * Request body for the pending-exception calls. It carries the user's opstaffid and lastXid
 * through BaseModel plus either paging values or one exception id.
 */
package com.jalvania.tollinspection.function.pending.model;

import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;

public class Request extends BaseModel {
    int pageNum;
    int pageSize;
    int exceptionid;

    public Request() {

    }

    /**
     * Leaves exceptionid at 0.
     */
    public Request(User user, int _pageNum, int _pageSize) {
        setLastXid(user.getLastXid());
        setOpstaffid(user.getOpstaffid());
        pageNum = _pageNum;
        pageSize = _pageSize;
    }

    /**
     * Leaves pageNum and pageSize at 0; PendingDetailActivity passes its exceptionId here, which
     * is -1 when the intent had none.
     */
    public Request(User user, int _exceptionid) {
        setLastXid(user.getLastXid());
        setOpstaffid(user.getOpstaffid());
        exceptionid  = _exceptionid ;
    }

    public int getExceptionid() {
        return exceptionid;
    }

    public void setExceptionid(int exceptionid) {
        this.exceptionid = exceptionid;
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

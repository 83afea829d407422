/*
 * Holds one blacklist entry for a vehicle: the reason, when it was added, the listed plate number
 * and the record's id, each exposed through a plain getter and setter.
 */
package com.jalvania.tollinspection.function.correct.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets entries, including those held in a CarMessage's blackList, be
 * written with standard Java serialization, since every field is a String or an int.
 */
public class Blacklist implements Serializable{

    //列入黑名单原因
    String listReason;
    //加入黑名单时间
    String addTime;
    //列入黑名单的车牌号
    String listPlateNumber;
    //该条记录id
    int blacklistid;
    public String getListReason() {
        return listReason;
    }
    public void setListReason(String listReason) {
        this.listReason = listReason;
    }
    public String getAddTime() {
        return addTime;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    public String getListPlateNumber() {
        return listPlateNumber;
    }
    public void setListPlateNumber(String listPlateNumber) {
        this.listPlateNumber = listPlateNumber;
    }
    public int getBlacklistid() {
        return blacklistid;
    }
    public void setBlacklistid(int blacklistid) {
        this.blacklistid = blacklistid;
    }
}

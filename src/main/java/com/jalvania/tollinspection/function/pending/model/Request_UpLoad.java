/*
 * Upload request body built from the current user and an Item_Detail. The constructor copies the
 * staff id and lastXid into BaseModel, and the gate number, station serial number and exception id
 * into its own fields. The file and alert plate number stay null until their setters are called.
 */
package com.jalvania.tollinspection.function.pending.model;

import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;

public class Request_UpLoad extends BaseModel {

    /**
     * Leaves every field at 0 or null.
     */
    public Request_UpLoad() {

    }

    /**
     * With ifExceptionid true, an exception id of 42 lands in exceptionid and
     * tollinspectionExceptionid stays 0; with false it is the other way round.
     */
    public Request_UpLoad(User user, Item_Detail result, boolean ifExceptionid) {
        setOpstaffid(user.getOpstaffid());
        setLastXid(user.getLastXid());

        setTollinspectionGateNumber(result.getExceptionGateNumber());
        setTollinspectionStationSn(result.getExceptionStationSn());
        // the flag picks which field carries the exception id
        if (ifExceptionid)
            setExceptionid(result.getExceptionid());
        else
            setTollinspectionExceptionid(result.getExceptionid());
    }


    /**
     * Stays 0 unless the constructor got ifExceptionid false or its setter is called.
     */
    int tollinspectionExceptionid;
    int exceptionid;
    String tollinspectionStationSn;
    int tollinspectionGateNumber;
    /**
     * Never set by the constructor; only setTollinspectionFile fills it.
     */
    String tollinspectionFile;
    String exceptionidAlertPlateNumber;

    public int getTollinspectionExceptionid() {
        return tollinspectionExceptionid;
    }

    public int getExceptionid() {
        return exceptionid;
    }

    public void setExceptionid(int exceptionid) {
        this.exceptionid = exceptionid;

    }

    public void setTollinspectionExceptionid(int tollinspectionExceptionid) {
        this.tollinspectionExceptionid = tollinspectionExceptionid;

    }

    public String getTollinspectionStationSn() {
        return tollinspectionStationSn;
    }

    public void setTollinspectionStationSn(String tollinspectionStationSn) {
        this.tollinspectionStationSn = tollinspectionStationSn;
    }

    public int getTollinspectionGateNumber() {
        return tollinspectionGateNumber;
    }

    public void setTollinspectionGateNumber(int tollinspectionGateNumber) {
        this.tollinspectionGateNumber = tollinspectionGateNumber;
    }

    public String getTollinspectionFile() {
        return tollinspectionFile;
    }

    public void setTollinspectionFile(String tollinspectionFile) {
        this.tollinspectionFile = tollinspectionFile;
    }

    public String getExceptionidAlertPlateNumber() {
        return exceptionidAlertPlateNumber;
    }

    public void setExceptionidAlertPlateNumber(String exceptionidAlertPlateNumber) {
        this.exceptionidAlertPlateNumber  = exceptionidAlertPlateNumber ;
    }
}

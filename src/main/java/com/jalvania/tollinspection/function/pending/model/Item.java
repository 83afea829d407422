/*
 * Holds one entry of a paged exception list as plain fields, each with a getter and setter.
 * PendingItemAdapter reads the code text, gate number, time and ifReceive to fill a row. It is
 * Serializable, so it can be written into a Bundle or Intent.
 */
package com.jalvania.tollinspection.function.pending.model;

import java.io.Serializable;

public class Item implements Serializable {
    String exceptionJobNumber;
    String exceptionCode1Text;
    String exceptionCode1;
    String exceptionPlateNumber;
    String exceptionStationSn;
    /**
     * Drives the row's state label: true shows the handled text in green, false the unhandled text
     * in red.
     */
    boolean ifReceive;
    /**
     * An int that stays 0 when never set, so the row then shows the lane prefix followed by 0.
     */
    int exceptionGateNumber;
    /**
     * Kept as a string and shown in the row exactly as received, with no parsing or formatting.
     */
    String exceptionTime;
    int exceptionid;

    public String getExceptionJobNumber() {
        return exceptionJobNumber;
    }

    public void setExceptionJobNumber(String exceptionJobNumber) {
        this.exceptionJobNumber = exceptionJobNumber;
    }

    public String getExceptionCode1Text() {
        return exceptionCode1Text;
    }

    public void setExceptionCode1Text(String exceptionCode1Text) {
        this.exceptionCode1Text = exceptionCode1Text;
    }

    public String getExceptionCode1() {
        return exceptionCode1;
    }

    public void setExceptionCode1(String exceptionCode1) {
        this.exceptionCode1 = exceptionCode1;
    }

    public String getExceptionPlateNumber() {
        return exceptionPlateNumber;
    }

    public void setExceptionPlateNumber(String exceptionPlateNumber) {
        this.exceptionPlateNumber = exceptionPlateNumber;
    }

    public String getExceptionStationSn() {
        return exceptionStationSn;
    }

    public void setExceptionStationSn(String exceptionStationSn) {
        this.exceptionStationSn = exceptionStationSn;
    }

    public boolean isIfReceive() {
        return ifReceive;
    }

    public void setIfReceive(boolean ifReceive) {
        this.ifReceive = ifReceive;
    }

    public int getExceptionGateNumber() {
        return exceptionGateNumber;
    }

    public void setExceptionGateNumber(int exceptionGateNumber) {
        this.exceptionGateNumber = exceptionGateNumber;
    }

    public String getExceptionTime() {
        return exceptionTime;
    }

    public void setExceptionTime(String exceptionTime) {
        this.exceptionTime = exceptionTime;
    }

    public int getExceptionid() {
        return exceptionid;
    }

    public void setExceptionid(int exceptionid) {
        this.exceptionid = exceptionid;
    }
}

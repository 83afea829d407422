/*
 * Holds the same device-fault fields as Item in this package, again as plain values behind getter
 * and setter pairs, but as a separate Serializable type with no shared parent, so a field added or
 * changed in one class does not appear in the other.
 */
package com.jalvania.tollinspection.function.fault.model;

import java.io.Serializable;

public class Item_Detail implements Serializable {
    /**
     * Package-private like the rest, so same-package code may assign these without going through
     * the setters.
     */
    int devicefaultid;
    String faultStationSn;
    String faultRoadSn;
    int faultGateNumber;
    int faultGateType;
    String faultJobNumber;
    int faultShiftNumber;
    /**
     * A plain String, stored and returned as given with no date handling.
     */
    String faultTime;
    int faultType;

    /**
     * Not derived from faultType; the caller must set both for them to match.
     */
    String faultTypeText;

    /**
     * Defaults to false until set.
     */
    boolean ifReceive;


    public int getDevicefaultid() {
        return devicefaultid;
    }

    public void setDevicefaultid(int devicefaultid) {
        this.devicefaultid = devicefaultid;
    }

    public int getFaultGateNumber() {
        return faultGateNumber;
    }

    public void setFaultGateNumber(int faultGateNumber) {
        this.faultGateNumber = faultGateNumber;
    }

    public int getFaultGateType() {
        return faultGateType;
    }

    public void setFaultGateType(int faultGateType) {
        this.faultGateType = faultGateType;
    }

    public String getFaultJobNumber() {
        return faultJobNumber;
    }

    public void setFaultJobNumber(String faultJobNumber) {
        this.faultJobNumber = faultJobNumber;
    }

    public String getFaultRoadSn() {
        return faultRoadSn;
    }

    public void setFaultRoadSn(String faultRoadSn) {
        this.faultRoadSn = faultRoadSn;
    }

    public int getFaultShiftNumber() {
        return faultShiftNumber;
    }

    public void setFaultShiftNumber(int faultShiftNumber) {
        this.faultShiftNumber = faultShiftNumber;
    }

    public String getFaultStationSn() {
        return faultStationSn;
    }

    public void setFaultStationSn(String faultStationSn) {
        this.faultStationSn = faultStationSn;
    }

    public String getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(String faultTime) {
        this.faultTime = faultTime;
    }

    public int getFaultType() {
        return faultType;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    public String getFaultTypeText() {
        return faultTypeText;
    }

    public void setFaultTypeText(String faultTypeText) {
        this.faultTypeText = faultTypeText;
    }

    /**
     * The JavaBean "is" prefix on a field already named ifReceive gives isIfReceive, so bean-based
     * tools see the property as ifReceive.
     */
    public boolean isIfReceive() {
        return ifReceive;
    }

    public void setIfReceive(boolean ifReceive) {
        this.ifReceive = ifReceive;
    }
}

/*
 * Carries one vehicle's record between screens and requests: plate and colour codes, vehicle and
 * toll type, four picture strings, verification and binding details, the owner id, a blacklist
 * flag and the matching Blacklist entries. It extends BaseModel, whose lastXid and opstaffid the
 * second constructor fills from the logged-in User so that a new instance already carries those
 * session values. Every other field is set and read only through the plain accessors below, none
 * of which copy or check values.
 */
package com.jalvania.tollinspection.function.correct.model;

import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;

import java.util.List;

public class CarMessage extends BaseModel {

    /**
     * Builds an empty record whose fields stay at Java defaults (null, 0, false) until setters
     * fill them.
     */
    public CarMessage(){}


    /**
     * Seeds a lookup for one plate: only the plate and the user's lastXid and opstaffid are set,
     * and a null user throws NullPointerException on the first getter call.
     */
    public CarMessage(User user, String plateNumber) {
        this.plateNumber = plateNumber;
        this.setLastXid(user.getLastXid());
        this.setOpstaffid(user.getOpstaffid());

    }

    /**
     * 认证人姓名
     */
    String verifyVehicleStaffRealName;
    //车辆id
    int vehicleid;
    //车牌号
    String plateNumber;
    //车辆颜色
    int vehicleColour;
    //车牌颜色
    int plateBgcolour;
    //车辆类型
    int vehicleType;
    //是否属于货车
    boolean ifTruck;
    /**
     * Four picture slots kept as separate String fields rather than a list, each null until set.
     */
    String userVehiclePicOne;
    String userVehiclePicTwo;
    String userVehiclePicThree;
    String userVehiclePicFour;

    /**
     * 收费类型
     */
    int carTollType;
    /**
     * 认证人员id
     */
    int verifyVehicleStaffid;

    /**
     * 车主用户ID
     */
    int userid;

    /**
     * 是否认证车辆
     */
    int ifVerifyVehicle;

    /**
     * 绑定时间
     */
    String bindingTime;

    /**
     * 绑定验证时间
     */
    String bindingVerifyTime;

    /***
     * 判断是否是黑名单
     */
    int ifBlacklistid;

    /**
     * 黑名单列表
     */

    List<Blacklist> blackList;

    /**
     * Like every accessor here, this returns or stores the value as is, with no null check or
     * conversion.
     */
    public String getBindingVerifyTime() {
        return bindingVerifyTime;
    }

    public void setBindingVerifyTime(String bindingVerifyTime) {
        this.bindingVerifyTime = bindingVerifyTime;
    }

    public int getIfVerifyVehicle() {
        return ifVerifyVehicle;
    }

    public void setIfVerifyVehicle(int ifVerifyVehicle) {
        this.ifVerifyVehicle = ifVerifyVehicle;
    }

    public int getVehicleType() {
        return vehicleType;
    }
    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
    /**
     * The boolean getter uses the "is" prefix, so bean-style readers see the property as ifTruck,
     * while the int flags such as ifVerifyVehicle and ifBlacklistid use "get".
     */
    public boolean isIfTruck() {
        return ifTruck;
    }
    public void setIfTruck(boolean ifTruck) {
        this.ifTruck = ifTruck;
    }
    public int getVehicleid() {
        return vehicleid;
    }
    public void setVehicleid(int vehicleid) {
        this.vehicleid = vehicleid;
    }
    public int getVerifyVehicleStaffid() {
        return verifyVehicleStaffid;
    }
    public void setVerifyVehicleStaffid(int verifyVehicleStaffid) {
        this.verifyVehicleStaffid = verifyVehicleStaffid;
    }
    public String getBindingTime() {
        return bindingTime;
    }
    public void setBindingTime(String bindingTime) {
        this.bindingTime = bindingTime;
    }
    public String getUserVehiclePicFour() {
        return userVehiclePicFour;
    }
    public void setUserVehiclePicFour(String userVehiclePicFour) {
        this.userVehiclePicFour = userVehiclePicFour;
    }
    public int getPlateBgcolour() {
        return plateBgcolour;
    }
    public void setPlateBgcolour(int plateBgcolour) {
        this.plateBgcolour = plateBgcolour;
    }
    /**
     * Returns the numeric flag as stored; it is not derived from whether blackList holds entries.
     */
    public int getIfBlacklistid() {
        return ifBlacklistid;
    }
    public void setIfBlacklistid(int ifBlacklistid) {
        this.ifBlacklistid = ifBlacklistid;
    }
    public String getVerifyVehicleStaffRealName() {
        return verifyVehicleStaffRealName;
    }
    public void setVerifyVehicleStaffRealName(String verifyVehicleStaffRealName) {
        this.verifyVehicleStaffRealName = verifyVehicleStaffRealName;
    }
    public int getUserid() {
        return userid;
    }
    public void setUserid(int userid) {
        this.userid = userid;
    }
    public String getUserVehiclePicThree() {
        return userVehiclePicThree;
    }

    public void setUserVehiclePicThree(String userVehiclePicThree) {
        this.userVehiclePicThree = userVehiclePicThree;
    }
    public int getCarTollType() {
        return carTollType;
    }
    public void setCarTollType(int carTollType) {
        this.carTollType = carTollType;
    }
    public String getUserVehiclePicTwo() {
        return userVehiclePicTwo;
    }
    public void setUserVehiclePicTwo(String userVehiclePicTwo) {
        this.userVehiclePicTwo = userVehiclePicTwo;
    }
    /**
     * Returns the stored list reference itself, so a caller that changes it changes this record;
     * it is null unless setBlackList was called.
     */
    public List<Blacklist> getBlackList() {
        return blackList;
    }
    public void setBlackList(List<Blacklist> blackList) {
        this.blackList = blackList;
    }
    public int getVehicleColour() {
        return vehicleColour;
    }
    public void setVehicleColour(int vehicleColour) {
        this.vehicleColour = vehicleColour;
    }
    public String getUserVehiclePicOne() {
        return userVehiclePicOne;
    }
    public void setUserVehiclePicOne(String userVehiclePicOne) {
        this.userVehiclePicOne = userVehiclePicOne;
    }
    public String getPlateNumber() {
        return plateNumber;
    }
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}

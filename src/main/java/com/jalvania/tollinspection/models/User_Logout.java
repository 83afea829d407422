/*
 * BaseModel subclass that adds a persisted, clearable operateid to the inherited session fields.
 */
package com.jalvania.tollinspection.models;

import com.jalvania.tollinspection.tools.annotations.ClearableField;
import com.jalvania.tollinspection.tools.annotations.PersistField;

public class User_Logout extends BaseModel{
    @ClearableField(name = "operateid")
    @PersistField(name = "operateid")
    String operateid;

    public String getOperateid() {
        return operateid;
    }

    public void setOperateid(String operateid) {
        this.operateid = operateid;
    }


}

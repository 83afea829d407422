/*
 * Serializable holder for one session id, read and written through accessors named PHPSESSID, the
 * same key its annotations give.
 */
package com.jalvania.tollinspection.models;

import com.jalvania.tollinspection.tools.annotations.ClearableField;
import com.jalvania.tollinspection.tools.annotations.PersistField;

import java.io.Serializable;

public class Cookies implements Serializable{
    @ClearableField(name = "PHPSESSID")
    @PersistField(name = "PHPSESSID")
    String phpSessionId;

    /**
     * The no-argument constructor leaves the id null.
     */
    public Cookies(){}
    public Cookies(String sessionId) {
        phpSessionId = sessionId;
    }

    public String getPHPSESSID() {
        return phpSessionId;
    }

    public void setPHPSESSID(String PHPSESSID) {
        phpSessionId = PHPSESSID;
    }
}

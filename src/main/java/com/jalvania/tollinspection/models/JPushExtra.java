/*
 * Serializable bean for the extra JSON of a push message; JPushReceive parses it with fastjson,
 * which maps keys through the snake-case setter names such as setPush_type rather than the field
 * names.
 */
package com.jalvania.tollinspection.models;

import java.io.Serializable;

public class JPushExtra implements Serializable {
    int isGps;
    int isVoice;
    String voice;
    /**
     * Compared as a string by JPushReceive, where "1000" and "1001" choose which screen the
     * notification opens.
     */
    String pushType;
    int isDeal;

    public int getIs_gps() {
        return isGps;
    }

    public void setIs_gps(int is_gps) {
        this.isGps = is_gps;
    }

    public int getIs_voice() {
        return isVoice;
    }

    public void setIs_voice(int is_voice) {
        this.isVoice = is_voice;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getPush_type() {
        return pushType;
    }

    public void setPush_type(String push_type) {
        this.pushType = push_type;
    }

    public int getIs_deal() {
        return isDeal;
    }

    public void setIs_deal(int is_deal) {
        this.isDeal = is_deal;
    }
}

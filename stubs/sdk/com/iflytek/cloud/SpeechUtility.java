package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the iFlytek MSC speech SDK's set-up call (a cloud service no registry serves): it
 * keeps the given parameters and logs them.
 */
public class SpeechUtility {
    static SpeechUtility utility;
    final String params;

    SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        Log.d("SpeechUtility", "created with " + params);
        return utility;
    }
}

package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the iFlytek MSC speech SDK's set-up call (a cloud service no registry serves): it
 * logs the parameters it is given (the app id).
 */
public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        Log.d("SpeechUtility", "created with " + params);
        return new SpeechUtility();
    }
}

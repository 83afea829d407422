package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek MSC speech synthesizer (a cloud text-to-speech service no registry
 * serves): it logs what it would speak, with the parameters set. The listeners the app passes are
 * always null, so they are taken as plain objects.
 */
public class SpeechSynthesizer {
    final Map<String, String> parameters = new LinkedHashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, Object synthesizerListener) {
        Log.i("SpeechSynthesizer", "speak \"" + text + "\" " + parameters);
        return 0;
    }
}

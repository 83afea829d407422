/*
 * Receiver for JPush broadcasts that turns a push's extra JSON into a JPushExtra. A custom message
 * with non-empty voice text posts a notification opening a screen chosen by push type and speaks
 * the text; a notification arrival only speaks the text.
 */
package com.jalvania.tollinspection.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jalvania.tollinspection.activity.MainActivity;
import com.jalvania.tollinspection.function.fault.FaultListActivity;
import com.jalvania.tollinspection.function.pending.PendingActivity;
import com.jalvania.tollinspection.models.JPushExtra;
import com.jalvania.tollinspection.tools.AppUtils;
import com.alibaba.fastjson.JSONObject;

public class JPushReceive extends BroadcastReceiver {
    /**
     * Static, so the count lasts across broadcasts while the process lives; from 10010, each
     * custom message takes the next id so notifications do not replace one another.
     */
    static int notifyId = 10010;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JPushExtra jPushExtra = JSONObject.parseObject(str, JPushExtra.class);
            if (jPushExtra != null && !TextUtils.isEmpty(jPushExtra.getVoice())) {
                // For example push type "1001" opens FaultListActivity, "1000" opens
                // PendingActivity, and any other value, null included, opens MainActivity.
                if ("1000".equals(jPushExtra.getPush_type()))
                    AppUtils.sendActivityNotify(context, notifyId, "Toll-稽查版", jPushExtra.getVoice(), 1, false, PendingActivity.class, null);
                else if ("1001".equals(jPushExtra.getPush_type()))
                    AppUtils.sendActivityNotify(context, notifyId, "Toll-稽查版", jPushExtra.getVoice(), 1, false, FaultListActivity.class, null);
                else
                    AppUtils.sendActivityNotify(context, notifyId, "Toll-稽查版", jPushExtra.getVoice(), 1, false, MainActivity.class, null);
                AppUtils.say(context, jPushExtra.getVoice());
                notifyId += 1;
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Unlike the branch above, posts nothing and speaks the voice text without checking it
            // for emptiness.
            JPushExtra jPushExtra = JSONObject.parseObject(str, JPushExtra.class);
            if (jPushExtra != null)
                AppUtils.say(context, jPushExtra.getVoice());
        }
    }
}

package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush Android client (a cloud push service no registry serves). It keeps the
 * alias and tags it is given and reports them to the callback as set (code 0); nothing leaves the
 * device. Only the members the app calls, with the SDK's broadcast action and extra names.
 */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static final String TAG = "JPushInterface";
    static boolean debug;
    static String registrationId;
    static String alias;
    static Set<String> tags;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        // This device's registration, which the push service would hand out.
        registrationId = UUID.randomUUID().toString();
        if (debug) {
            Log.d(TAG, "init " + registrationId);
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        Log.d(TAG, "alias=" + alias + " tags=" + tags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}

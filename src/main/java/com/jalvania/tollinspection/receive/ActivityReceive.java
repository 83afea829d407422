/*
 * Broadcast receiver that lets screens react to app-wide events: static helpers send action
 * broadcasts, and each instance, once registered on its context, turns matching broadcasts and
 * network changes into ActivityListener calls. Refresh and finish carry the target class's fully
 * qualified name, exit sends "ALL" to onMyFinish, and network callbacks fire only on a Wi-Fi
 * connect or an active mobile connection. register must come before unregister, since Android
 * rejects unregistering a receiver that is not registered.
 */
package com.jalvania.tollinspection.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class ActivityReceive extends BroadcastReceiver {
    /**
     * Built once by the first constructor call and shared by every instance, so all receivers
     * listen for the same eight actions.
     */
    static IntentFilter intentFilter;
    ActivityListener listener;
    Context context;
    ConnectivityManager connectivityManager;

    public ActivityReceive(Context context, ActivityListener listener) {
        this.context = context;
        this.listener = listener;
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.jalvania.tollinspection.ACTION_Exit");
            intentFilter.addAction("com.jalvania.tollinspection.ACTION_Finish");
            intentFilter.addAction("com.jalvania.tollinspection.ACTION_Refresh");
            intentFilter.addAction("com.jalvania.tollinspection.ACTION_LoginSuccess");
            intentFilter.addAction("com.jalvania.tollinspection.ACTION_Image_Load_Over");
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction("com.jalvania.tollinspection.ACTION_OreadyLogout");
        }
        // Kept to query the active network when a connectivity broadcast arrives.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void register() {
        if (null != context)
            context.registerReceiver(this, intentFilter);
    }

    public void unregister() {
        if (null != context)
            context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Of the broadcasts this class's helpers send, only refresh and finish carry this extra.
        String className = intent.getStringExtra("Extra_ClassName");
        // Exit is passed on as onMyFinish with the literal "ALL" in place of a class name.
        if ("com.jalvania.tollinspection.ACTION_Exit".equals(action)) {
            if (listener != null)
                listener.onMyFinish("ALL");
        } else if ("com.jalvania.tollinspection.ACTION_Finish".equals(action)) {
            if (listener != null)
                listener.onMyFinish(className);
        } else if ("com.jalvania.tollinspection.ACTION_Refresh".equals(action)) {
            if (listener != null)
                listener.onMyRefresh(className);
        } else if ("com.jalvania.tollinspection.ACTION_LoginSuccess".equals(action)) {
            if (listener != null)
                listener.onMyLoginSuccess();
        } else if ("com.jalvania.tollinspection.ACTION_Image_Load_Over".equals(action)) {
            if (listener != null)
                listener.onImageLoadOver(intent.getStringExtra("Extra_ImageUrl"));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only the CONNECTED state is reported; connecting, disconnecting and disconnected
            // states are ignored.
            if (info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                if (listener != null)
                    listener.onNetWorkConnect();
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo connected = connectivityManager.getActiveNetworkInfo();
            // Reports only a mobile-data connection that is active and connected; a Wi-Fi
            // connection reaching this branch is ignored here, as the Wi-Fi state broadcast above
            // covers it.
            if (connected != null && connected.getType() == ConnectivityManager.TYPE_MOBILE &&
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
                if (listener != null)
                    listener.onNetWorkConnect();
            }
        } else if ("com.jalvania.tollinspection.ACTION_OreadyLogout".equals(action)) {
            if (listener != null)
                listener.onAlreadyLogout();
        }
    }

    public static final void loginSuccess(Context context) {
        context.sendBroadcast(new Intent("com.jalvania.tollinspection.ACTION_LoginSuccess"));
    }

    public static final void refresh(Context context, Class<?> className) {
        Intent intent = new Intent("com.jalvania.tollinspection.ACTION_Refresh");
        // Class.getName gives the fully qualified name, for example
        // com.jalvania.tollinspection.activity.MainActivity, which listeners then receive in
        // onMyRefresh.
        intent.putExtra("Extra_ClassName", className.getName());
        context.sendBroadcast(intent);
    }

    public static final void finish(Context context, Class<?> className) {
        Intent intent = new Intent("com.jalvania.tollinspection.ACTION_Finish");
        intent.putExtra("Extra_ClassName", className.getName());
        context.sendBroadcast(intent);
    }

    public static final void imageLoadOver(Context context, String imageUrl) {
        Intent intent = new Intent("com.jalvania.tollinspection.ACTION_Image_Load_Over");
        intent.putExtra("Extra_ImageUrl", imageUrl);
        context.sendBroadcast(intent);
    }

    /**
     * Reaches every registered receiver as onMyFinish("ALL").
     */
    public static final void ExitApp(Context context) {
        context.sendBroadcast(new Intent("com.jalvania.tollinspection.ACTION_Exit"));
    }

    /**
     * Implemented by the screen owning the receiver; onReceive calls these on the main thread,
     * since registerReceiver was given no handler.
     */
    public interface ActivityListener {
        void onMyRefresh(String className);

        void onMyFinish(String className);

        void onMyLoginSuccess();

        void onImageLoadOver(String imageUrl);

        void onNetWorkConnect();

        void onAlreadyLogout();
    }
}

/*
 * Shows popup_executing as a full-screen popup, centred at once, and returns it to the caller.
 */
package com.jalvania.tollinspection.tools.image;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jalvania.tollinspection.R;

public class ExecutingPopup {
    public static final PopupWindow show(Context context, String msg) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_executing, null);
        final PopupWindow popup = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // With no background, no outside touch and no focus, neither taps nor the back key close
        // it here; it stays until dismiss is called on the returned popup.
        popup.setBackgroundDrawable(null);
        popup.setOutsideTouchable(false);
        popup.setFocusable(false);
        popup.setAnimationStyle(android.R.style.Animation_InputMethod);
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        return popup;
    }
}

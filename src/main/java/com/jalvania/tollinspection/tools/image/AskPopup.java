/*
 * Inflates popup_ask into a full-screen popup, fills in the message and button labels, and shows
 * it centred at once. An empty string leaves the layout's own text in place. The ok button
 * dismisses the popup and then calls AskListener.onAskAction; the cancel button only dismisses it.
 * When cancelable is true, the cancel button and its divider are hidden, so ok is the only action.
 * The shown popup is returned so the caller can also dismiss it.
 */
package com.jalvania.tollinspection.tools.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.tollinspection.R;

public class AskPopup {
    public static final PopupWindow show(final Context context, String msg, String cancelStr,String okStr, final AskListener listener, boolean cancelable) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_ask, null);
        // The focusable constructor flag plus MATCH_PARENT in both directions makes the window
        // cover the screen and take key input.
        final PopupWindow popup = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView)root.findViewById(R.id.msg)).setText(msg);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            ((TextView)root.findViewById(R.id.cancel)).setText(cancelStr);
        }
        if (!TextUtils.isEmpty(okStr)) {
            ((TextView)root.findViewById(R.id.ok)).setText(okStr);
        }
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        root.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                // A null listener is allowed; ok then just closes the popup.
                if (listener != null) {
                    listener.onAskAction();
                }
            }
        });
        if (cancelable) {
            root.findViewById(R.id.cancel).setVisibility(View.GONE);
            root.findViewById(R.id.line).setVisibility(View.GONE);
        }
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(android.R.style.Animation);
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        return popup;
    }

    public interface AskListener {
        void onAskAction();
    }
}

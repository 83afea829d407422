/*
 * Follows the same confirm-dialog pattern as AskPopup, but uses popup_tip and adds a title. An
 * empty text keeps the layout default. Ok dismisses the popup and then calls TipListener.onTipOk,
 * while cancel only dismisses it. When cancelable is true, the cancel button and divider are
 * hidden and the ok text is recoloured, so ok stands alone. The popup covers the screen, is shown
 * centred straight away and is returned to the caller.
 */
package com.jalvania.tollinspection.tools.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.tollinspection.R;

public class TipPopup {
    public static PopupWindow show(final Context context, String title, String msg, String cancelStr,String okStr, final TipListener listener, boolean cancelable) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_tip, null);
        // MATCH_PARENT both ways with the focusable flag makes this a full-screen window that
        // takes key input.
        final PopupWindow popup = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        if(!TextUtils.isEmpty(title)){
            ((TextView)root.findViewById(R.id.title)).setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            ((TextView)root.findViewById(R.id.msg)).setText(msg);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            ((TextView)root.findViewById(R.id.cancel)).setText(cancelStr);
        }
        if (!TextUtils.isEmpty(okStr)) {
            ((TextView)root.findViewById(R.id.ok)).setText(okStr);
        }
        root.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                // Dismissal comes first, so the listener runs with this popup already closed; a
                // null listener is allowed.
                if (listener != null) {
                    listener.onTipOk();
                }
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        if (cancelable) {
            ((TextView)root.findViewById(R.id.ok)).setTextColor(Color.parseColor("#448ACA"));
            root.findViewById(R.id.cancel).setVisibility(View.GONE);
            root.findViewById(R.id.line).setVisibility(View.GONE);
        }
        // A non-null background together with outside-touchable is what lets PopupWindow close on
        // back or an outside touch on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(android.R.style.Animation);
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        return popup;
    }

    public interface TipListener {
        void onTipOk();
    }
}

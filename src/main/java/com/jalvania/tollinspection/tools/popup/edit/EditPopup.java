/*
 * Asks for a line of text in a full-screen popup built from popup_edit and shown centred at once.
 * Cancel only dismisses the popup. Ok reads the EditText: an empty entry shows a toast and keeps
 * the popup open; otherwise the popup is dismissed and the text is passed to
 * EditListener.onGetMsg. An empty label string keeps the layout's own button text.
 */
package com.jalvania.tollinspection.tools.popup.edit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvania.tollinspection.R;
import com.jalvania.tollinspection.tools.ToastUtil;

public class EditPopup {
    public static final PopupWindow show(final Context context, String cancelStr, String okStr, final EditListener listener) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_edit, null);
        final PopupWindow popup = new PopupWindow(root, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // Final so the ok handler can read the text as it is at click time.
        final EditText et = (EditText) root.findViewById(R.id.msg);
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
                String msg = et.getText().toString();
                // TextUtils.isEmpty only checks for zero length, so an entry of spaces passes and
                // is delivered untrimmed.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(context, "请输入车牌号");
                } else {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    // A null listener is permitted; the popup still closes.
                    if (listener != null) {
                        listener.onGetMsg(msg);
                    }
                }
            }
        });
        // Setting a background plus outside-touchable enables back-key and outside-touch dismissal
        // under older PopupWindow behaviour.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setAnimationStyle(android.R.style.Animation);
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        return popup;
    }

    public interface EditListener {
        void onGetMsg(String msg);
    }
}

/*
 * Shows a modal spinner with an optional text line. The constructor decides, once, which of two
 * layouts is inflated. Only the message constructor creates a text view, so setMessage has an
 * effect only when the dialog was built with a message and has an owner activity. show restarts
 * the spin animation every time the dialog appears.
 */
package com.jalvania.tollinspection.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvania.tollinspection.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    private ImageView loadingImage;

    private TextView loadingText;

    private String message;

    public LoadingDialog(Context context) {
        // Without a message, initView inflates the layout with no text view, and loadingText
        // remains null.
        super(context, R.style.loading_dialog);
        initView(context);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.loading_dialog);
        // The message must be assigned before initView, because that method picks the layout by
        // checking whether message is null.
        this.message = message;
        initView(context);
    }

    @Override
    public void show() {
        // The animation is loaded and started on every show, so a dialog that was hidden spins
        // again when shown.
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.loading);
        loadingImage.startAnimation(anim);
        super.show();
    }

    public void setMessage(final String text) {
        // Returns silently when no owner activity is set; the update is posted to that activity's
        // UI thread.
        Activity activity = getOwnerActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (loadingText != null) {
                        loadingText.setText(text);
                    }
                }
            });
        }
    }

    private void initView(Context context) {
        View holder = LayoutInflater
                .from(context)
                .inflate(
                        message != null ? R.layout.view_loading_dialog : R.layout.view_loading_no_message_dialog,
                        null);
        LinearLayout dialogView = (LinearLayout) holder.findViewById(R.id.dialog_view);
        loadingImage = (ImageView) holder.findViewById(R.id.img_loading);
        if (message != null) {
            loadingText = (TextView) holder.findViewById(R.id.tv_message);
            if (loadingText != null) {
                loadingText.setText(message);
            }
        }
        setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

}

/*
 * Reuses one shared Toast across calls. The first call creates and shows it. Later calls change
 * its text when the message differs from the last one recorded, then show it again.
 */
package com.jalvania.tollinspection.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * The Toast keeps the context from the first call for as long as the class is loaded.
     */
    protected static Toast toast = null;
    private static long lastShowTime = 0;
    private static long currentTime = 0;
    private static String lastMessage;

    public static void showToast(Context context, String message) {
        if (toast == null) {
            // 创建一个显示消息文本的toast
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            // 显示toast
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            // 将当前的时间赋值
            currentTime = System.currentTimeMillis();
            // 如果相同的消息显示在前面
            if (message.equals(lastMessage)) {
                // True whenever the clock has advanced since the recorded time.
                if ((currentTime - lastShowTime) > 0) {
                    // 显示toast
                    toast.show();
                }
            } else { // 如果消息与前面的不相同
                // Remembers the message so a repeat is shown without resetting the text.
                lastMessage = message;
                toast.setText(message);
                toast.show();
            }
        }
        lastShowTime = currentTime;
    }

}

/*
 * Started service that keeps the push alias matched to the stored login. A main-thread poll every
 * 5 seconds reads the saved User; while logged in it posts an exception request and derives the
 * alias from the MD5 of the job number, otherwise it uses the fixed default, and may pass the new
 * alias to AppUtils.setAlias. A failed alias result retries through aliasHandler after 1 second,
 * and onDestroy clears both handlers so no further polls or retries run.
 */
package com.jalvania.tollinspection.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.jpush.android.api.TagAliasCallback;

import com.jalvania.tollinspection.function.pending.model.Request;
import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User;
import com.jalvania.tollinspection.tools.AppUtils;
import com.jalvania.tollinspection.tools.Md5Util;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.jalvania.tollinspection.tools.http.BaseRequest;

import java.util.Set;

public class MyService extends Service {
    /**
     * Static, so the last applied alias outlives a single service instance within the process.
     */
    static String alias = "123456";
    /**
     * Created with the service; each message re-sends the current alias, and AliasCallback queues
     * one on failure.
     */
    Handler pollHandler, aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUtils.setAlias(MyService.this, alias, new AliasCallback());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creates the poll loop only once, so repeated start commands do not start a second 5
        // second cycle.
        if (pollHandler == null) {
            pollHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String temp = computeAlias();
                    if (!temp.endsWith(alias)) {
                        alias = temp;
                        AppUtils.setAlias(MyService.this, alias, new AliasCallback());
                    }
                    // Message 0 is the one releaseHandlers removes, which ends the loop.
                    sendEmptyMessageDelayed(0, 5000L);
                    super.handleMessage(msg);
                }
            };
            pollHandler.sendEmptyMessage(0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    String computeAlias() {
        User user = (User) PropertyStore.Get(this, new User());
        String result;
        if (user.isLogin()) {
            // Runs on every poll while logged in, so this request goes out every 5 seconds.
            uploadException();
            result = Md5Util.md5(user.getJobNumber());
        } else {
            result = "123456";
        }
        return result;
    }

    void releaseHandlers() {
        if (pollHandler != null) {
            pollHandler.removeMessages(0);
            pollHandler = null;
        }
        if (aliasHandler != null) {
            aliasHandler.removeMessages(0);
            aliasHandler = null;
        }
    }

    void uploadException() {
        new BaseRequest(this) {
            @Override
            public void Success(BaseModel bean) {
            }

            @Override
            public void Failure(String errorCode, String errorMsg) {
            }

            @Override
            public void Executing() {
            }
        }.Post("http://toll-service.example/Tollinspection/getexception", new Request((User) PropertyStore.Get(this, new User()), 1), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandlers();
    }

    class AliasCallback implements TagAliasCallback {
        @Override
        public void gotResult(int code, String tags, Set<String> set) {
            switch (code) {
                case 0:
                    System.out.print("别名设置成功");
                    break;
                default:
                    // Null after onDestroy, so a failure reported late schedules no retry.
                    if (aliasHandler != null)
                        aliasHandler.sendEmptyMessageDelayed(0, 1000L);
                    break;
            }
        }
    }
}

/*
 * Base for HTTP POST calls that report their outcome through subclass callbacks. Post serializes a
 * model to JSON and sends it through one shared OkHttpClient, either as a JSON body or as a
 * multipart form. OkHttp's threads only post messages to the Handler, which parses the body as
 * BaseModel and chooses Success, Failure or a forced logout. A static map of in-flight URLs blocks
 * a second POST to the same URL until the first ends. A static cookie taken from the latest
 * Set-Cookie header is replayed on later requests.
 */
package com.jalvania.tollinspection.tools.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalvania.tollinspection.models.BaseModel;
import com.jalvania.tollinspection.models.User_Logout;
import com.jalvania.tollinspection.tools.AppUtils;
import com.jalvania.tollinspection.tools.annotations.PropertyStore;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseRequest {

    /**
     * Message codes passed from network threads to handleMessage.
     */
    private final int successCode = 0;
    private final int failureCode = 2;
    private final int executingCode = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * requests must be created on a thread with a Looper, and all callbacks run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = "{}";
            BaseModel baseModel;
            switch (msg.what){
                case successCode:
                    try{
                        response = (String) msg.obj;
                        if(!TextUtils.isEmpty(response)){
                            baseModel = JSONObject.parseObject(response, BaseModel.class);

                            // Error code "1000" means success. "100" means an expired session: the
                            // clearable keys of User_Logout are removed, a logout broadcast is
                            // sent, and Failure follows. Any other code fails with the server's
                            // message.
                            if("1000".equals(baseModel.getError_code())){
                                Success(baseModel);
                            }else if ("100".equals(baseModel.getError_code())){
                                PropertyStore.Clear(context, new User_Logout());
                                Intent intent = new Intent("com.jalvania.tollinspection.ACTION_OreadyLogout");
                                context.sendBroadcast(intent);
                                Failure(baseModel.getError_code(), "登录已过期");
                            }else{
                                Failure(baseModel.getError_code(), baseModel.getError_msg());
                            }

                        }else{
                            // An empty body counts as success, with a null model.
                            Success(null);
                        }
                    }catch (Exception ex){
                        // A body that is not valid BaseModel JSON fails with a null code and the
                        // raw body as the message.
                        Failure(null, (String) msg.obj);
                    }
                    break;
                case failureCode:
                    Failure(null, (String) msg.obj);
                    break;
                case executingCode:
                    Executing();
                    break;
                default:
                    break;
            }
        }
    };

    Context context;
    /**
     * One client is built on first construction and shared by all requests, with 10-second connect
     * and read timeouts.
     */
    static OkHttpClient client;
    /**
     * Holds the value of the last Set-Cookie header seen on any response, and is replaced only
     * when a new one arrives.
     */
    static String cookie;

    public BaseRequest(Context context){
        this.context = context;
        if(client == null){
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    /**
     * Keyed by URL alone, so a second call to the same URL with a different body is still blocked
     * while the first is in flight.
     */
    static Map<String, String> pendingUrls = new ConcurrentHashMap<>();
    /**
     * An empty url does nothing and fires no callback. With no network, Failure is sent without
     * marking the URL pending.
     */
    public void Post(final String url, BaseModel model, boolean multipart){
        if(!TextUtils.isEmpty(url)){
            if(AppUtils.isHaveNet(context)){
                if(TextUtils.isEmpty(pendingUrls.get(url))){
                    pendingUrls.put(url, "1");
                    // Round-tripping through a JSON string turns the model into a map of its
                    // serialized properties for either body type.
                    JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(model));
                    // true：以multipart表单提交（可上传图片），false：以JSON提交
                    RequestBody requestBody = multipart ? buildFormBody(jsonObject)
                            : RequestBody.create(MediaType.parse("application/json"), jsonObject.toJSONString());
                    Request.Builder builder = new Request.Builder().url(url)
                            .post(requestBody);
                    if(!TextUtils.isEmpty(cookie)){
                        builder.addHeader("Cookie", cookie);
                    }
                    Request request = builder.build();

                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handler.sendMessage(handler.obtainMessage(failureCode, "请求失败"));
                            // The pending mark is cleared on every exit path, so the URL can be
                            // posted again.
                            pendingUrls.remove(url);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Headers headers = response.headers();
                            String tempCookie = headers.get("Set-Cookie");
                            if(headers.size() > 0 && !TextUtils.isEmpty(tempCookie)){
                                cookie = tempCookie;
                            }
                            if (response.isSuccessful()){
                                String body;
                                try {
                                    body = response.body().string();
                                } catch (IOException e) {
                                    // A body cut off mid-transfer fails the request like no answer.
                                    onFailure(call, e);
                                    // onFailure has already posted the failure and cleared the
                                    // pending mark, so returning avoids a second message.
                                    return;
                                }
                                handler.sendMessage(handler.obtainMessage(successCode, body));
                                pendingUrls.remove(url);
                            }else{
                                response.close();
                                // A non-2xx status fails with its code in the message, e.g.
                                // "错误：500".
                                handler.sendMessage(handler.obtainMessage(failureCode, "错误：" + response.code()));
                                pendingUrls.remove(url);
                            }
                        }
                    });
                }else{
                    // A duplicate call sends no request and only triggers Executing.
                    handler.sendEmptyMessage(executingCode);
                }
            }else{
                handler.sendMessage(handler.obtainMessage(failureCode, "您的网络不可用"));
            }
        }
    }

    public abstract void Success(BaseModel model);
    public abstract void Failure(String code, String msg);
    public abstract void Executing();

    /**
     * Every value is read as a string. A value ending in ".png" is taken as a file path and sent
     * twice under the same name: as an image file part, with the path as its filename, and as a
     * plain text part.
     */
    static MultipartBody buildFormBody(JSONObject jsonObject){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for(Object key:jsonObject.keySet()){
            String value = jsonObject.getString(String.valueOf(key));
            if(value.endsWith(".png")){
                final File file = new File(value);
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                builder.addFormDataPart(String.valueOf(key), value, fileBody);
                builder.addFormDataPart(String.valueOf(key), value);
            }else{
                builder.addFormDataPart(String.valueOf(key), value);
            }
        }
        return builder.build();
    }
}

/*
 * Receives the JSON result of an upload through its one onData method.
 */
package com.cydaren.zhangxiaobao.callback;

import com.alibaba.fastjson.JSONObject;

public interface UploadCallback {
    public void onData(JSONObject data);
}

/*
 * Receives an API result as success JSON, error JSON, or a network error message string.
 */
package com.cydaren.zhangxiaobao.callback;

import com.alibaba.fastjson.JSONObject;

public interface ApiCallback {
    public void onDataSuccess(JSONObject data);

    public void onDataError(JSONObject data);

    public void onNetError(String data);
}

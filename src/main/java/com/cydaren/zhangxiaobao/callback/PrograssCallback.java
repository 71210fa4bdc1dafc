package com.cydaren.zhangxiaobao.callback;

/**
 * 进度条显示
 */
public interface PrograssCallback {
    /**
     * 返回当前进度
     */
    public void onDataPrograss(String data);
}

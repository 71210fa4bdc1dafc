/*
 * A single retry hook, which ListFooterView calls when its reload button is clicked.
 */
package com.cydaren.zhangxiaobao.callback;

public interface LoadingRetryCallback {
    public void retry();
}

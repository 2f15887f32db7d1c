package com.ixrenix.jiyansdk.ui;

import com.ixrenix.jiyansdk.i.SdkException;

/**
 * 操作结果的回调接口
 */
public interface LoginCallback {

    /**
     * 成功时的回调方法
     *
     * @param loginException 传入的结果对象
     */
    public void onSuccess(SdkException loginException);

    /**
     * 出现错误时回调该方法
     *
     * @param errorType 返回的错误信息
     */
    public void onError(String errorType);

    /**
     * 取消时回调此方法
     */
    public void onCancel();

    /**
     * 操作结束之后的回调方法
     */
    public void onComplete();
}

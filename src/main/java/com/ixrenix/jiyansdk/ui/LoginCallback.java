package com.ixrenix.jiyansdk.ui;

import com.ixrenix.jiyansdk.i.SdkException;

/**
 * 操作结果的回调接口
 */
public interface LoginCallback {

    /**
     * 失败时的回调方法
     *
     * @param loginException 失败的原因
     */
    public void onFailure(SdkException loginException);

    /**
     * 成功时回调该方法
     *
     * @param token 登录取得的 token
     */
    public void onSuccess(String token);

    /**
     * 取消时回调此方法
     */
    public void onCancel();

    /**
     * 操作结束之后的回调方法
     */
    public void onComplete();
}

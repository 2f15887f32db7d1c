package com.ixrenix.jiyansdk.ui;

/**
 * 带一个boolean参数的回调接口
 */
public interface BooleanCallback {

    /**
     * 回调方法
     *
     * @param isChecked 传入的boolean值
     */
    public void onResult(boolean isChecked);
}

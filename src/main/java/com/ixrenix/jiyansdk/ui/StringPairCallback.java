package com.ixrenix.jiyansdk.ui;

/**
 * 带两个String参数的回调接口
 */
public interface StringPairCallback {

    /**
     * 回调方法
     *
     * @param string1 第一个String参数
     * @param string2 第二个String参数
     */
    public void onResult(String string1, String string2);
}

/*
 * Shows a loading dialog that has no title, a transparent window background and no way for the
 * user to cancel it, and tracks at most one such dialog in a static field. show closes the tracked
 * dialog, shows a new one and records it, while dismissCurrent and closeDialog close it and clear
 * the field. In onCreate the layout and its views are resolved through ResourceLookup and adjusted
 * from the loading settings in SdkConfig.
 */
package com.ixrenix.jiyansdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载界面对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * 当前加载弹框的对象
     */
    private static volatile LoadingDialog staticLoadingDialog;

    /**
     * 创建并显示加载弹框
     *
     * @param activity 界面组件
     * @return 加载弹框的对象
     */
    public static LoadingDialog show(Activity activity) {
        // Closing the previous dialog first keeps only one on screen and lets the static field
        // point at the new one.
        dismissCurrent();
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        staticLoadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * 关闭已经弹出的加载框
     */
    public static void dismissCurrent() {
        if (null != staticLoadingDialog) {
            staticLoadingDialog.closeDialog();
        }
        staticLoadingDialog = null;
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * 关闭加载框
     */
    public void closeDialog() {
        // Clears the shared reference only when this instance is the current one.
        if (staticLoadingDialog == this) {
            staticLoadingDialog = null;
        }
        hide();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_layout_loaddialog));
        // Always non-cancelable; closeDialog or dismissCurrent closes it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        //绑定布局文件里用到的各种组件

        TextView progress_tip1 = findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_progress_tip));

        LinearLayout progress_animate_view_container = findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_progress_animate_view_container));
        LinearLayout progress_view = findViewById(ResourceLookup.getResourceId(ResourceLookup.ResourceId.R_id_progress_view));

        // Settings are read once here, when the dialog is first created, so later changes to
        // SdkConfig do not affect a dialog already built.
        ViewFactory loadingBottomViewFactory = SdkConfig.loadingBottomView;

        if (null != loadingBottomViewFactory) {

            View customLoadingBottomView = loadingBottomViewFactory.createView(getContext());

            if (null != customLoadingBottomView) {
                progress_view.removeAllViews();
                progress_view.addView(customLoadingBottomView);
                // Returning here means a custom bottom view replaces the whole progress area and
                // the tip and top view settings below are not applied.
                return;
            }
        }

        if (SdkConfig.loadingTipHidden) {
            progress_tip1.setVisibility(View.GONE);
        }
        // A null or empty text keeps the tip text from the layout; the text is still set when the
        // tip is hidden.
        if (!TextUtils.isEmpty(SdkConfig.loadingTipText)) {
            progress_tip1.setText(SdkConfig.loadingTipText);
        }

        ViewFactory loadingTopViewFactory = SdkConfig.loadingTopView;

        if (null != loadingTopViewFactory) {
            View customLoadingTopView = loadingTopViewFactory.createView(getContext());
            // If the factory is null or returns null, the animated view from the layout stays in
            // place.
            if (null != customLoadingTopView) {
                // 添加到父容器
                progress_animate_view_container.removeAllViews();
                progress_animate_view_container.addView(customLoadingTopView);
            }
        }

    }
}

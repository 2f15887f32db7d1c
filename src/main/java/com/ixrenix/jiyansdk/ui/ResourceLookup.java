/*
 * Resolves each ResourceId constant to an Android resource id in one of two ways chosen by
 * SdkConfig.compiledResourceIds. One way returns the R value stored in the constant. The other
 * splits the constant's name into a type and a resource name and asks the matching ResourceIds
 * helper, passing the shared AppContext.context. LoadingDialog resolves its layout and views
 * through getResourceId, so switching the mode changes how each of those lookups is done.
 */
package com.ixrenix.jiyansdk.ui;

import com.ixrenix.jiyansdk.R;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.ResourceIds;

/**
 * 界面查找组件id工具类
 */
public class ResourceLookup {

    /**
     * 根据枚举类型获取组件id
     *
     * @param resourceId 组件标识枚举对象
     * @return 组件id
     */
    static int getResourceId(ResourceId resourceId) {
        // With compiledResourceIds on, the id compiled into R is returned. Otherwise it is looked up by
        // resource name at run time.
        if (SdkConfig.compiledResourceIds) {
            return resourceId.resId;
        }
        String resource = resourceId.name();
        String[] strings = resource.split("_");
        // A name with fewer than three parts, such as R_layout, has no resource name and yields 0.
        if (strings.length < 3) {
            return 0;
        }
        String type = strings[1];
        // For R_layout_logindialog_landscape, type is layout at index 2, so the substring starts
        // at 2 + 6 + 1 = 9 and gives logindialog_landscape; taking the rest of the name keeps the
        // underscores that split would have cut apart.
        String shortName = resource.substring(resource.indexOf(type) + type.length() + 1);
        switch (type) {
            case "layout":
                return ResourceIds.getLayoutId(AppContext.context, shortName);

            case "id":
                return ResourceIds.getViewId(AppContext.context, shortName);

            case "anim":
                return ResourceIds.getAnimId(AppContext.context, shortName);

            case "drawable":
                return ResourceIds.getDrawableId(AppContext.context, shortName);

            case "color":
                return ResourceIds.getColorId(AppContext.context, shortName);

            // Any type other than the five handled here yields 0.
            default:
                return 0;
        }
    }

    /**
     * 组件标识枚举类，用于拆分枚举名称，获取组件id
     */
    enum ResourceId {

        /**
         * Constant names must keep the R_<type>_<name> form matching the real resource name,
         * because the name is parsed whenever compiledResourceIds is off.
         */
        R_layout_logindialog_landscape(R.layout.logindialog_landscape),
        R_layout_logindialog_portrait(R.layout.logindialog_portrait),
        R_layout_loginfullscreen_portrait(R.layout.loginfullscreen_portrait),
        R_layout_loginfullscreen_landscape(R.layout.loginfullscreen_landscape),
        R_layout_logindialog_landscape_lr(R.layout.logindialog_landscape_lr),
        R_layout_loginfullscreen_landscape_lr(R.layout.loginfullscreen_landscape_lr),
        R_id_ctrl_container(R.id.ctrl_container),
        R_id_dialog_background(R.id.dialog_background),
        R_id_dialog_back_image(R.id.dialog_back_image),
        R_id_nav_bar(R.id.nav_bar),
        R_id_nav_bar_title(R.id.nav_bar_title),
        R_id_background_view(R.id.background_view),
        R_id_background_image(R.id.background_image),
        R_id_login_image(R.id.login_image),
        R_id_close_button(R.id.close_button),
        R_id_slogan_text(R.id.slogan_text),
        R_id_phone_number_text(R.id.phone_number_text),
        R_id_one_click_button(R.id.one_click_button),
        R_id_switch_account_button(R.id.switch_account_button),
        R_id_custom_view(R.id.custom_view),
        R_id_privacy_clause(R.id.privacy_clause),
        R_id_privacy_check_button(R.id.privacy_check_button),
        R_id_privacy_text(R.id.privacy_text),
        /**
         * In name mode this resolves through getAnimId with the name alpha_out.
         */
        R_anim_alpha_out(R.anim.alpha_out),
        /**
         * These last four entries are the layout and views that LoadingDialog.onCreate looks up.
         */
        R_layout_loaddialog(R.layout.loaddialog),
        R_id_progress_tip(R.id.progress_tip),
        R_id_progress_animate_view_container(R.id.progress_animate_view_container),
        R_id_progress_view(R.id.progress_view);

        /**
         * Holds the compiled R id; it is read only when compiledResourceIds is true.
         */
        private int resId;

        ResourceId(int resourceId) {
            this.resId = resourceId;
        }
    }
}

/*
 * Sets up the one-click login screen by writing static SdkConfig fields before the login activity
 * opens. configure resets the config, then assigns colors, texts, sizes, margins and drawables
 * found by name in the app package. It fills the agreement map and picks the carrier entry from
 * the device's network carrier. It also installs a view factory whose inflated button answers the
 * Flutter Result and closes the login page. The settings are global, so each configure call
 * replaces the previous one.
 */
package com.synezo.one_click_login_plugin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.jiyansdk.SdkCallbacks;
import com.ixrenix.jiyansdk.i.Carrier;
import com.ixrenix.jiyansdk.i.NetworkUtils;
import com.ixrenix.jiyansdk.ui.SdkConfig;
import com.ixrenix.jiyansdk.ui.ViewFactory;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginUiConfig {



    /**
     * Inflates the layout with no parent and wires its h5LoginButton; with a null result the
     * button only closes the page.
     */
    static View createLoginView(Context context,int layout,final MethodChannel.Result result) {
        // 可以通过inflate的方式
        View view =  View.inflate(context, layout, null);

        TextView button = view.findViewById(R.id.h5LoginButton);
        // 自定义登录按钮的点击事件：通知 Flutter 并关闭登录页
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result !=null){
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put("code", 1);
                    result.success(map);
                }
                SdkCallbacks.closeLoginActivity();
            }
        });
        return view;
    }



    /**
     * Must run before the login activity opens; reset runs first so that no value from a previous
     * call carries over.
     */
    public static void configure(final Context context, final MethodChannel.Result result) {
        // 一键登录页面的 UI 配置
        SdkConfig.reset();
        SdkConfig.landscape = false;
        SdkConfig.dialogMode = false;
        // parseColor accepts #RRGGBB or #AARRGGBB strings and throws on any other format.
        SdkConfig.brandColor = Color.parseColor("#DC9FB4");
        SdkConfig.statusBarDarkIcons = 1;
        SdkConfig.statusBarHidden = false;
        // getIdentifier resolves the drawable by name at runtime and returns 0 when the package
        // has no such resource.
        SdkConfig.closeButtonImageRes = context.getResources().getIdentifier("close_white","drawable",context.getPackageName());
        SdkConfig.navBarHidden = true;
        // #00000000 has alpha 0, so the bar color is fully transparent.
        SdkConfig.navBarColor = Color.parseColor("#00000000");
        SdkConfig.navTitleColor = Color.parseColor("#DC9FB4");
        SdkConfig.closeButtonAtStart = true;
        SdkConfig.navTitleText = "登录";
        SdkConfig.logoRes = context.getResources().getIdentifier("logo","drawable",context.getPackageName());
        SdkConfig.logoHidden = true;
        SdkConfig.phoneTextBold = true;
        SdkConfig.phoneColor = Color.parseColor("#000000");
        SdkConfig.phoneTextSize = 25;
        SdkConfig.sloganBold = false;
        SdkConfig.buttonTextColor = Color.parseColor("#ffffff");
        SdkConfig.buttonBackgroundRes = context.getResources().getIdentifier("icon_log_button2","drawable",context.getPackageName());
        SdkConfig.buttonWidth = 300;
        SdkConfig.buttonTextSize = 14;
        SdkConfig.buttonText = "本机号码一键登录";
        SdkConfig.buttonTextBold = true;
        SdkConfig.agreementTitle = "请您同意服务条款";
        SdkConfig.privacyCheckHidden = false;
        SdkConfig.privacyCheckedOnStart = false;
        SdkConfig.privacyCheckMarginRight = 10;
        SdkConfig.privacyMarginBottom = 50;
        // This overwrites the earlier statusBarDarkIcons = 1. The last write wins, and the same
        // goes for statusBarHidden and customViewMarginTop below.
        SdkConfig.statusBarDarkIcons = 0;
        SdkConfig.sloganHidden = true;
        SdkConfig.logoMarginTop = 100;
        SdkConfig.phoneMarginTop = 216;
        SdkConfig.sloganMarginTop = 270;
        SdkConfig.buttonMarginTop = 300;
        // offset (360) is reused below for customViewMarginTop, so the custom view ends up at the
        // switch link's top margin.
        Integer offset = 360;
        SdkConfig.switchMarginTop = offset;
        SdkConfig.customViewMarginTop = 410;
        SdkConfig.backPressDisabled = true;
        // LinkedHashMap keeps insertion order: the two app agreements, then one carrier agreement.
        SdkConfig.customPropertyMap = new LinkedHashMap<>();
        SdkConfig.switchText = "切换账号";
        SdkConfig.switchTextBold = true;
        SdkConfig.switchHidden = true;
        SdkConfig.appName = "玄武";
        SdkConfig.privacyCheckedRes = context.getResources().getIdentifier("clause_checked_3","drawable",context.getPackageName());
        SdkConfig.privacyUncheckedRes = context.getResources().getIdentifier("clause_unchecked_3","drawable",context.getPackageName());
        SdkConfig.privacyTextColor = Color.parseColor("#333333");
        SdkConfig.privacyLinkColor = Color.parseColor("#034387");
        // Three {*} placeholders. Exactly three entries are always added to customPropertyMap
        // below.
        SdkConfig.privacySuffix = "登录注册代表同意{*}、{*}、{*}";
        SdkConfig.privacyCheckGravity = SdkConfig.GravityType.TOP;


        // 获取运营商类型
        String carrier = Carrier.toKey(NetworkUtils.getCarrier(context));
        // 针对不同运营商添加不同的协议
        SdkConfig.customPropertyMap.put("《示例平台服务协议》", "https://www.company.example/app/text/textPage/page?template=enterprise-reg");
        SdkConfig.customPropertyMap.put("《隐私政策》", "https://www.company.example/app/text/textPage/page?template=enterprise-privacy");

        // Only the keys "telecom", "unicom" and "mobile" get their own link; any other value, null
        // included, gets the generic entry.
        if ("telecom".equals(carrier)) {
            // 添加电信协议数据
            SdkConfig.customPropertyMap.put("中国电信认证服务协议", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true") ;

        } else if ("unicom".equals(carrier)) {
            // 添加联通协议数据
            SdkConfig.customPropertyMap.put("中国联通认证服务协议", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");

        } else if ("mobile".equals(carrier)) {
            SdkConfig.customPropertyMap.put("中国移动认证服务协议", "https://wap.cmpassport.com/resources/html/contract.html");

        } else {
            // 添加其他运营商协议数据
            SdkConfig.customPropertyMap.put("运营商认证服务协议", "https://wap.cmpassport.com/resources/html/contract.html");

        }

        SdkConfig.privacyLinkUnderlined = true;
        SdkConfig.privacyTextBold = true;
        SdkConfig.privacyAlignLeft = true;
        SdkConfig.customViewMarginTop = offset;
        SdkConfig.toastEnabled = true;
        SdkConfig.loadingTipText = "加载中...";
        // The factory captures result, so the custom button answers the Result passed to the
        // configure call that installed it.
        SdkConfig.customViewFactory = new ViewFactory() {
            @Override
            public View createView(Context context) {
                // Uses the context the factory is called with, not the one given to configure.
                return LoginUiConfig.createLoginView(context,R.layout.xw_custom_login_view,result);

            }
        };


        SdkConfig.statusBarHidden = true;


        SdkConfig.navigationBarHidden = false;

        SdkConfig.navigationBarTranslucent = true;


    }
}

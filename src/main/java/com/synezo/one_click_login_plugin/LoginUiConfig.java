package com.synezo.one_click_login_plugin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixrenix.jiyansdk.a_2;
import com.ixrenix.jiyansdk.i.l;
import com.ixrenix.jiyansdk.i.m;
import com.ixrenix.jiyansdk.ui.e_2;
import com.ixrenix.jiyansdk.ui.f;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginUiConfig {



    /**
     * The layout must contain R.id.h5LoginButton, or setting the listener fails on null. A click
     * replies code 1, and a Flutter Result accepts only one reply.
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
                a_2.a();
            }
        });
        return view;
    }



    public static void configure(final Context context, final MethodChannel.Result result) {
        // 一键登录页面的 UI 配置
        e_2.a();
        e_2.b = false;
        e_2.c = false;
        e_2.m = Color.parseColor("#DC9FB4");
        e_2.k = 1;
        e_2.l = false;
        // getIdentifier returns 0 when no drawable with that name exists in the app package.
        e_2.w = context.getResources().getIdentifier("close_white","drawable",context.getPackageName());
        e_2.v = true;
        e_2.s = Color.parseColor("#00000000");
        e_2.u = Color.parseColor("#DC9FB4");
        e_2.y = true;
        e_2.t = "登录";
        e_2.P = context.getResources().getIdentifier("logo","drawable",context.getPackageName());
        e_2.U = true;
        e_2.M = true;
        e_2.K = Color.parseColor("#000000");
        e_2.L = 25;
        e_2.J = false;
        e_2.Z = Color.parseColor("#ffffff");
        e_2.e0 = context.getResources().getIdentifier("icon_log_button2","drawable",context.getPackageName());
        e_2.c0 = 300;
        e_2.b0 = 14;
        e_2.Y = "本机号码一键登录";
        e_2.a0 = true;
        e_2.K0 = "请您同意服务条款";
        e_2.y0 = false;
        e_2.x0 = false;
        e_2.B0 = 10;
        e_2.n0 = 50;
        // This overwrites the earlier k = 1. The last write wins, and the same goes for l and H0
        // below.
        e_2.k = 0;
        e_2.H = true;
        e_2.T = 100;
        e_2.O = 216;
        e_2.E = 270;
        e_2.X = 300;
        Integer offset = 360;
        e_2.g0 = offset;
        e_2.H0 = 410;
        e_2.z = true;
        // Insertion order is kept. The entries go in as the two platform documents first, then one
        // carrier agreement.
        e_2.w0 = new LinkedHashMap<>();
        e_2.m0 = "切换账号";
        e_2.j0 = true;
        e_2.k0 = true;
        e_2.L0 = "玄武";
        e_2.A0 = context.getResources().getIdentifier("clause_checked_3","drawable",context.getPackageName());
        e_2.z0 = context.getResources().getIdentifier("clause_unchecked_3","drawable",context.getPackageName());
        e_2.q0 = Color.parseColor("#333333");
        e_2.r0 = Color.parseColor("#034387");
        // Three {*} placeholders. Exactly three entries are always added to w0 below.
        e_2.s0 = "登录注册代表同意{*}、{*}、{*}";
        e_2.C0 = e_2.a_2.TOP;


        // 获取运营商类型
        String carrier = m.a(l.a(context));
        // 针对不同运营商添加不同的协议
        e_2.w0.put("《示例平台服务协议》", "https://www.company.example/app/text/textPage/page?template=enterprise-reg");
        e_2.w0.put("《隐私政策》", "https://www.company.example/app/text/textPage/page?template=enterprise-privacy");

        // Comparing on the literal handles a null carrier. Any value other than the three names
        // gets the generic agreement.
        if ("telecom".equals(carrier)) {
            // 添加电信协议数据
            e_2.w0.put("中国电信认证服务协议", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true") ;

        } else if ("unicom".equals(carrier)) {
            // 添加联通协议数据
            e_2.w0.put("中国联通认证服务协议", "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");

        } else if ("mobile".equals(carrier)) {
            e_2.w0.put("中国移动认证服务协议", "https://wap.cmpassport.com/resources/html/contract.html");

        } else {
            // 添加其他运营商协议数据
            e_2.w0.put("运营商认证服务协议", "https://wap.cmpassport.com/resources/html/contract.html");

        }

        e_2.v0 = true;
        e_2.u0 = true;
        e_2.p0 = true;
        // Replaces the 410 set earlier with the offset, 360.
        e_2.H0 = offset;
        e_2.M0 = true;
        e_2.S0 = "加载中...";
        // Each call builds a fresh custom view wired to the same Flutter result.
        e_2.F0 = new f() {
            @Override
            public View a(Context context) {
                return LoginUiConfig.createLoginView(context,R.layout.xw_custom_login_view,result);

            }
        };


        e_2.l = true;


        e_2.p = false;

        e_2.o = true;


    }
}

/*
 * Robolectric tests that drive the one-click login plugin through a FlutterHost harness: each test
 * calls methods on the plugin's channel, taps views by id, and reads the lines the host records in
 * host.out. Before each test, AppRegistryServer is started and then a new host is created; after
 * each test, only the server is stopped. The helpers encode the call order a login needs: set the
 * device, call initialize, call oneClickLoginPlugin, then show the screen. The reply to the login
 * call only appears in host.out once the screen ends, so tests read it afterwards with loginReply.
 */
package com.synezo.one_click_login_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.ui.LoginActivity;
import com.solvivex.business.FlutterHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkapi.AppRegistryServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneClickLoginPluginTest {
    /**
     * The channel name is used for every call, for the reply prefix in loginReply and for the
     * handler lookup in the rotation test.
     */
    private static final String CHANNEL = "one_click_login_plugin";
    private FlutterHost host;

    @Before
    public void start() throws Exception {
        AppRegistryServer.start();
        host = FlutterHost.start();
    }

    @After
    public void stop() {
        AppRegistryServer.stop();
    }

    /** Init, then the login screen; returns the lines it shows. */
    private String openLogin(String sim) {
        // initialize must answer "1" before the login call, so a device without a SIM or mobile
        // data fails here rather than later in the test.
        host.device("device sim=" + sim + " net=mobile");
        assertEquals("1", host.call(CHANNEL, "initialize", null));
        host.call(CHANNEL, "oneClickLoginPlugin", null);
        host.show();
        // Joins every line in host.out, earlier ones included, so a test can match multi-line
        // screen text with one contains check.
        return String.join("\n", host.out);
    }

    /** The login call's reply, which comes once the screen is done. */
    private JSONObject loginReply() throws Exception {
        // Returns the first matching reply line, or null when there is none yet; the terms test
        // relies on that null to show that the blocked tap sent no reply.
        String prefix = "reply " + CHANNEL + " oneClickLoginPlugin: ";
        for (String line : host.out) {
            if (line.startsWith(prefix)) {
                return new JSONObject(line.substring(prefix.length()));
            }
        }
        return null;
    }

    private void login() {
        // The privacy box must be ticked before the one-click tap; a tap without it only shows a
        // toast and sends no reply.
        host.tap("privacy_check_button");
        host.tap("one_click_button");
    }

    @Test
    public void platformVersionAndOtherMethods() {
        assertEquals("Android " + Build.VERSION.RELEASE, host.call(CHANNEL, "getPlatformVersion", null));
        assertEquals("notImplemented", host.call(CHANNEL, "logout", null));
    }

    @Test
    public void initializeNeedsSimAndMobileData() {
        host.device("device sim=46000 net=mobile");
        assertEquals("1", host.call(CHANNEL, "initialize", null));
        // The same call answers "0" once the device reports no SIM, even with mobile data on.
        host.device("device sim=none net=mobile");
        assertEquals("0", host.call(CHANNEL, "initialize", null));
    }

    @Test
    public void chinaMobileLoginNeedsTheTermsTicked() throws Exception {
        String shown = openLogin("46000");
        assertTrue(shown, shown.contains("activity com.ixrenix.jiyansdk.ui.LoginActivity\n  登录\n  138****5678\n"
                + "  本机号码一键登录\n  其他方式登录\n[ ] \n  登录注册代表同意《示例平台服务协议》、《隐私政策》、中国移动认证服务协议"));
        host.tap("one_click_button");
        assertTrue(host.out.contains("toast 请您同意服务条款"));
        assertEquals(null, loginReply());

        login();
        JSONObject reply = loginReply();
        assertEquals(0, reply.getInt("code"));
        JSONObject data = reply.getJSONObject("data");
        assertEquals("mobile", data.getString("carrier"));
        assertEquals("android", data.getString("terminalType"));
        assertEquals("com.solvivex.business", data.getString("bundleID"));
        // With SIM 46000 the token is 32 characters and authCode is an empty string; SIM 46003
        // fills both, as the next test checks.
        assertEquals(32, data.getString("token").length());
        assertEquals("", data.getString("authCode"));
        assertTrue(host.started.isEmpty());
    }

    @Test
    public void chinaTelecomLoginGivesTokenAndAuthCode() throws Exception {
        assertTrue(openLogin("46003").contains("中国电信认证服务协议"));
        login();
        JSONObject data = loginReply().getJSONObject("data");
        assertEquals("telecom", data.getString("carrier"));
        assertEquals(32, data.getString("token").length());
        assertEquals(32, data.getString("authCode").length());
    }

    @Test
    public void privacyLinkOpensItsAgreement() {
        openLogin("46003");
        host.link("《隐私政策》");
        assertTrue(host.out.contains("open android.intent.action.VIEW "
                + "https://www.company.example/app/text/textPage/page?template=enterprise-privacy"));
    }

    /** A host activity that keeps what it starts. */
    public static class Rotated extends Activity {
        /**
         * Intents are kept in order, so started.get(0) is the first activity launched from this
         * host.
         */
        final List<Intent> started = new ArrayList<>();

        @Override
        public void startActivity(Intent intent, Bundle options) {
            started.add(intent);
            // super is still called so the activity really starts and the login screen shows in
            // host.out.
            super.startActivity(intent, options);
        }
    }

    @Test
    public void loginOpensFromTheActivityOfARotation() {
        // The plugin is detached and reattached to a new Rotated activity before the login opens,
        // so the first recorded intent shows which activity the plugin launches from after
        // reattaching.
        OneClickLoginPlugin plugin = (OneClickLoginPlugin) host.handlers.get(CHANNEL);
        plugin.onDetachedFromActivityForConfigChanges();
        host.activity = Robolectric.buildActivity(Rotated.class).setup().get();
        plugin.onReattachedToActivityForConfigChanges(host);
        assertTrue(openLogin("46000").contains("activity com.ixrenix.jiyansdk.ui.LoginActivity"));
        assertEquals(LoginActivity.class.getName(), ((Rotated) host.activity).started.get(0).getComponent().getClassName());
    }

    @Test
    public void closeButtonRepliesCancelled() throws Exception {
        openLogin("46000");
        host.tap("close_button");
        assertEquals("{\"code\":1,\"data\":{\"errorCode\":\"30001\"}}", loginReply().toString());
        assertTrue(host.started.isEmpty());
    }

    @Test
    public void loginFailureRepliesTheSdkError() throws Exception {
        openLogin("46000");
        // The access code is replaced after the screen opens, so the one-click tap fails and the
        // reply carries the SDK's error code and message.
        JiYanSdk.setAccessCode("stale");
        login();
        JSONObject reply = loginReply();
        assertEquals(1, reply.getInt("code"));
        assertEquals("20004", reply.getJSONObject("data").getString("errorCode"));
        assertEquals("网关取号失败", reply.getJSONObject("data").getString("errorMessage"));
    }

    @Test
    public void customViewButtonRepliesAndCloses() throws Exception {
        openLogin("46000");
        // This button id sends a reply with code 1 and no data object.
        host.tap("h5LoginButton");
        assertEquals("{\"code\":1}", loginReply().toString());
        assertTrue(host.started.isEmpty());
    }
}

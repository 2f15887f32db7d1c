/*
 * Drives the Flutter plugin over the yf_faceid_plugin method channel through FlutterHost: platform
 * version, unimplemented methods, the licence check, ID-card capture, the signed query string and
 * the liveness callbacks. Replies keeps every callback a call gets as a list entry, so a test can
 * see both how many replies there were and their order. Capture runs in two steps: the method call
 * stores its settings and starts an activity, then the activity result is handed to the plugin's
 * listener, which replies.
 */
package com.seldatec.yf_faceid_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.seldatec.yf_faceid_plugin.liveness.LivenessDetector;
import com.solvivex.business.FlutterHost;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class FaceIdPluginTest {
    private static final String CHANNEL = "yf_faceid_plugin";

    /** Every reply given to one call, in order. */
    static class Replies extends ArrayList<Object> implements MethodChannel.Result {
        public void success(Object result) { add(result); }
        /**
         * Only the code is kept, so tests compare errors as "error <code>".
         */
        public void error(String code, String message, Object details) { add("error " + code); }
        public void notImplemented() { add("notImplemented"); }
    }

    private static Map<?, ?> call(FlutterHost host, String method, Object args) {
        return (Map<?, ?>) host.call(CHANNEL, method, args);
    }

    @Test
    public void platformVersion() {
        assertEquals("Android " + Build.VERSION.RELEASE, FlutterHost.start().call(CHANNEL, "getPlatformVersion", null));
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        assertEquals("notImplemented", FlutterHost.start().call(CHANNEL, "startOcr", null));
    }

    @Test
    public void isLicenseFailsWithoutALicenceAndOnlyTimeLeftCounts() throws Exception {
        // With no licence, isLicense answers code 0; the private rule, reached by reflection,
        // gives success for 1 as its argument.
        assertEquals(Map.of("code", "0", "msg", "FaceID身份证检测授权失败"), call(FlutterHost.start(), "isLicense", null));
        Method rule = FaceIdPlugin.class.getDeclaredMethod("buildLicenseResult", long.class);
        rule.setAccessible(true);
        assertEquals(Map.of("code", "1", "msg", "FaceID身份证检测授权成功"), rule.invoke(new FaceIdPlugin(), 1L));
    }

    @Test
    public void startFaceUpAndDownStoreTheSettingsAndReplyWithTheActivityResult() throws Exception {
        FlutterHost host = FlutterHost.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.activity);
        // screenOrientation 0 stores isVertical true and 1 stores false; startFaceUp stores
        // cardType 1 and startFaceDown 2.
        Map<?, ?> up = call(host, "startFaceUp", FlutterHost.parse("{\"screenOrientation\": 0}"));
        assertEquals(1, prefs.getInt("cardType", 0));
        assertTrue(prefs.getBoolean("isVertical", false));
        // Without a licence the capture activity comes back canceled, and that reply is passed on
        // with its result code.
        assertEquals(Map.of("code", "0", "errorCode", Activity.RESULT_CANCELED,
                "errorMessage", "No FaceID licence for ID-card detection"), up);
        assertEquals(up, call(host, "startFaceDown", FlutterHost.parse("{\"screenOrientation\": 1}")));
        assertEquals(2, prefs.getInt("cardType", 0));
        assertFalse(prefs.getBoolean("isVertical", true));
    }

    @Test
    public void cardResultOkRepliesWithTheImageAndOtherRequestsAreLeft() throws Exception {
        FlutterHost host = FlutterHost.start();
        Replies replies = new Replies();
        // The handler is called directly so that Replies receives the reply instead of the host.
        host.handlers.get(CHANNEL).onMethodCall(new MethodCall("startFaceUp", FlutterHost.parse("{\"screenOrientation\": 0}")), replies);
        byte[] image = {1, 2, 3};
        // A request code that isn't the plugin's returns false and produces no reply.
        assertFalse(host.listeners.get(0).onActivityResult(7, Activity.RESULT_OK, null));
        assertTrue(replies.isEmpty());
        // Under the plugin's request code, an OK result with an image replies with the bytes as
        // data, and an OK result with no intent still replies code 1 without data.
        host.listeners.get(0).onActivityResult(999999999, Activity.RESULT_OK, new Intent().putExtra("idcardimg_bitmap", image));
        host.listeners.get(0).onActivityResult(999999999, Activity.RESULT_OK, null);
        Map<?, ?> ok = (Map<?, ?>) replies.get(0);
        assertEquals("1", ok.get("code"));
        assertEquals("FaceID身份证正面检测成功", ok.get("msg"));
        assertArrayEquals(image, (byte[]) ok.get("data"));
        assertEquals(Map.of("code", "1", "msg", "FaceID身份证正面检测成功"), replies.get(1));
    }

    @Test
    public void signIsTheHmacOfTheQueryFollowedByTheQuery() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String sign = (String) FlutterHost.start().call(CHANNEL, "getFaceIDSignStr",
                FlutterHost.parse("{\"api_key\": \"key\", \"api_secret\": \"secret\"}"));
        assertTrue(sign.matches("[A-Za-z0-9+/=]+"));
        // The decoded bytes are a 20-byte HMAC-SHA1 followed by the query it was computed over.
        byte[] bytes = Base64.decode(sign, Base64.DEFAULT);
        String query = new String(bytes, 20, bytes.length - 20);
        Matcher m = Pattern.compile("a=key&b=(\\d+)&c=(\\d+)&d=\\d+").matcher(query);
        assertTrue(query, m.matches());
        // b lies 360 past c, and c is the current time in seconds, within one second.
        assertEquals(360, Long.parseLong(m.group(1)) - Long.parseLong(m.group(2)));
        assertTrue(Math.abs(Long.parseLong(m.group(2)) - now) <= 1);
        assertArrayEquals(SignatureUtil.hmacSha1(query, "secret"), Arrays.copyOf(bytes, 20));
    }

    @Test
    public void startMegLiveRepliesTheRefusedPreDetect() {
        assertEquals(Map.of("code", "0", "errorCode", 1001, "errorMessage", "licence refused by https://api.megvii.com"),
                call(FlutterHost.start(), "startMegLive", "licence"));
    }

    @Test
    public void detectionStartsOnlyAfterPreFinish1000() {
        Replies replies = new Replies();
        LivenessDetector detector = new LivenessDetector();
        // Starting liveness sends its own pre-detect reply; the clear drops it so only the
        // callback's replies are checked.
        detector.startLiveness(FlutterHost.start().activity, "licence", replies);
        replies.clear();
        // Even a 1000 pre-finish doesn't start detection without a granted licence; it replies
        // error 1001 instead.
        detector.onPreFinish("id", 1000, "ok");
        assertEquals(Map.of("code", "0", "errorCode", 1001, "errorMessage", "no granted licence: detection not started"),
                replies.get(0));
    }

    @Test
    public void detectFinishRepliesSuccessOnlyFor1000() {
        Replies replies = new Replies();
        LivenessDetector detector = new LivenessDetector();
        detector.startLiveness(FlutterHost.start().activity, "licence", replies);
        replies.clear();
        // A 1000 detect result replies success with the result as bytes; any other code is passed
        // on with its message.
        detector.onDetectFinish("id", 1000, "ok", "result");
        detector.onDetectFinish("id", 2001, "face lost", null);
        Map<?, ?> ok = (Map<?, ?>) replies.get(0);
        assertEquals("1", ok.get("code"));
        assertEquals("活体检测成功", ok.get("msg"));
        assertArrayEquals("result".getBytes(), (byte[]) ok.get("data"));
        assertEquals(Map.of("code", "0", "errorCode", 2001, "errorMessage", "face lost"), replies.get(1));
    }
}

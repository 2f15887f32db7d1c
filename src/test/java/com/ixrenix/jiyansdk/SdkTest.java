/*
 * Exercises the SDK's init, login screen, privacy text, loading dialogs, resource cache and
 * error-code conversion under Robolectric, driving each through a FlutterHost whose settle() is
 * pumped until an expected condition holds. Before each test, setUp starts the app registry
 * server, resets SdkConfig and starts a fresh host, so static settings from one test don't reach
 * the next. The login callback records each event as a string in calls, and tests compare that
 * list with the order they expect. answer and init wrap an asynchronous call in a Got handler and
 * wait through await until it has answered.
 */
package com.ixrenix.jiyansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.widget.TextView;

import com.ixrenix.jiyansdk.e.AppInfoLoader;
import com.ixrenix.jiyansdk.i.AppContext;
import com.ixrenix.jiyansdk.i.HttpCallback;
import com.ixrenix.jiyansdk.i.ResourceDownloader;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.ui.LoadingDialog;
import com.ixrenix.jiyansdk.ui.LoginActivity;
import com.ixrenix.jiyansdk.ui.LoginCallback;
import com.ixrenix.jiyansdk.ui.PrivacySpan;
import com.ixrenix.jiyansdk.ui.SdkConfig;
import com.solvivex.business.FlutterHost;

import sdkapi.AppRegistryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Fresh for each test; its activity is the context handed to the SDK, and front() is the
     * activity currently on top.
     */
    private FlutterHost host;
    /** What the login screen reported, in order. */
    private final List<String> calls = new ArrayList<>();

    /** A handler's answer. */
    public static class Got implements ResultHandler {
        public Object data;
        public SdkException error;
        public boolean done;
        /**
         * Sets done so the condition awaited in answer becomes true; a second call overwrites the
         * first result.
         */
        public <T> void onResult(T d, SdkException e) {
            data = d;
            error = e;
            done = true;
        }

        /**
         * Folding success into "ok" lets one assertEquals compare success and failure codes alike.
         */
        public String code() {
            return error == null ? "ok" : error.getErrorCode();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Init without keys fetches its app id and key from this server;
        // initWithoutKeysAsksTheRegistry stops it to see the resulting failure code.
        AppRegistryServer.start();
        // Clears static settings such as appName, privacy listeners and templates that an earlier
        // test may have set.
        SdkConfig.reset();
        host = FlutterHost.start();
    }

    /**
     * Pumps the host up to 25 times, stopping as soon as the condition holds, then asserts it, so
     * a condition that is never met fails the test instead of hanging.
     */
    private void await(BooleanSupplier done) {
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) {
            host.settle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Init's code ("ok" on success), once the state agrees with it. */
    private String init(Context context) {
        Got got = answer(g -> SdkInitializer.init(context, g));
        // Success must leave SUCCESSED with an empty message; failure must leave FAILED carrying
        // the error's own message.
        assertEquals(got.error == null ? SdkState.SUCCESSED : SdkState.FAILED, SdkInitializer.getState());
        assertEquals(got.error == null ? "" : got.error.getErrorMessage(), SdkInitializer.getState().message);
        return got.code();
    }

    /** The answer a call gives its handler. */
    private Got answer(Consumer<Got> call) {
        Got got = new Got();
        call.accept(got);
        await(() -> got.done);
        return got;
    }

    /** Opens the login screen; returns it once it shows a number or has reported. */
    private Activity open() {
        // Lets the wait below tell a new report from the ones earlier opens left in calls.
        int before = calls.size();
        SdkCallbacks.openLoginActivity(host.activity, new LoginCallback() {
            public void onFailure(SdkException e) { calls.add("fail " + e.getErrorCode()); }
            public void onSuccess(String token) { calls.add("token " + token); }
            public void onCancel() { calls.add("cancel"); }
            public void onComplete() { calls.add("complete"); }
        });
        // A new report also ends the wait, so a screen that fails during pre-login and closes
        // itself doesn't stall the test.
        await(() -> calls.size() > before
                || host.front() instanceof LoginActivity && !host.front().isFinishing()
                && text(host.front(), R.id.phone_number_text).length() > 0);
        return host.front();
    }

    private void initTelecom() {
        // initWithKeysChecksThemLocally shows this SIM setting gives the carrier key "telecom".
        host.device("device sim=46003 net=mobile");
        assertEquals("ok", init(host.activity));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void initWithoutKeysAsksTheRegistry() {
        host.device("device sim=46000 net=mobile");
        assertEquals("ok", init(host.activity));
        assertEquals("300012345678", JiYanSdk.getAppId());
        assertEquals("5f7af4f3b21f776b", JiYanSdk.getAppKey());
        assertEquals("mobile", JiYanSdk.getCarrierKey());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(host.activity.getPackageManager()).installPackage(other);
        // The wrapper reports an installed package other than the registered one, and returns
        // itself as application context so that name is seen throughout; init then fails with
        // 10007.
        assertEquals("10007", init(new ContextWrapper(host.activity.getApplicationContext()) {
            public String getPackageName() { return other.packageName; }
            public Context getApplicationContext() { return this; }
        }));
        // Each device line changes one condition: no SIM, Wi-Fi only and no network each give
        // their own code.
        host.device("device sim=none net=mobile");
        assertEquals("10004", init(host.activity));
        host.device("device sim=46000 net=wifi");
        assertEquals("10003", init(host.activity));
        host.device("device sim=46000 net=none");
        assertEquals("10001", init(host.activity));
        host.device("device sim=46000 net=mobile");
        // With a usable device but no registry, init fails with 10002.
        AppRegistryServer.stop();
        assertEquals("10002", init(host.activity));
    }

    @Test
    public void initWithKeysChecksThemLocally() {
        host.device("device sim=46003 net=mobile");
        // AppInfoLoader is called directly, skipping SdkInitializer.init, so SdkException and
        // AppContext.context are prepared by hand first.
        SdkException.ensureInitialized();
        AppContext.context = host.activity.getApplicationContext();
        // An empty app id fails with 90007; with an id and an empty key, a null secret fails with
        // 90006 while a given secret succeeds.
        assertEquals("90007", answer(g -> AppInfoLoader.init("", "key", "secret", g)).code());
        assertEquals("90006", answer(g -> AppInfoLoader.init("id", "", null, g)).code());
        assertEquals("ok", answer(g -> AppInfoLoader.init("id", "", "secret", g)).code());
        assertEquals("id", JiYanSdk.getAppId());
        assertEquals("telecom", JiYanSdk.getCarrierKey());
    }

    @Test
    public void loginScreenLogsInWithChinaTelecom() {
        initTelecom();
        SdkConfig.appName = "示例";
        SdkConfig.agreementTitle = "请先同意";
        Activity screen = open();
        assertEquals("138****5678", text(screen, R.id.phone_number_text));
        assertEquals("登录即同意《中国电信认证服务条款》\n并授权示例获取本机号码", text(screen, R.id.privacy_text));
        // Switching account reports only cancel and finishes the screen.
        click(screen, R.id.switch_account_button);
        assertEquals(List.of("cancel"), calls);
        assertTrue(screen.isFinishing());

        String accessCode = JiYanSdk.getAccessCode();
        screen = open();
        // Reopening keeps the access code from the first pre-login.
        assertEquals(accessCode, JiYanSdk.getAccessCode());
        click(screen, R.id.one_click_button);
        // Before the privacy box is checked, a one-click tap only shows agreementTitle as a toast.
        assertEquals("请先同意", ShadowToast.getTextOfLatestToast());
        // Once this listener is set, an unchecked tap goes to it instead, with the privacy check
        // button as the view, which gives "unchecked true".
        SdkConfig.loginClickListener = view -> calls.add("unchecked " + (view.getId() == R.id.privacy_check_button));
        click(screen, R.id.one_click_button);
        click(screen, R.id.privacy_check_button);
        click(screen, R.id.one_click_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
        // calls then holds cancel, the listener's entry and the token, reported after the loading
        // dialog.
        await(() -> calls.size() == 3);
        assertTrue(calls.get(2), calls.get(2).matches("token \\w{32}"));
        assertEquals("unchecked true", calls.get(1));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && JiYanSdk.getAuthCode().length() == 32);
        // Closing after a successful login reports complete, and a back press on a reopened screen
        // does the same.
        click(screen, R.id.close_button);
        assertEquals("complete", calls.get(3));

        open().onBackPressed();
        assertEquals(List.of("complete", "complete"), calls.subList(3, 5));
        assertTrue(!JiYanSdk.getAccessCode().isEmpty() && host.front().isFinishing());
    }

    @Test
    public void failedPreLoginClosesTheScreen() {
        initTelecom();
        // A null line number makes pre-login fail, so the screen reports 20003 and finishes by
        // itself.
        shadowOf((TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        open();
        await(() -> host.out.contains("finished " + LoginActivity.class.getName()));
        assertEquals(List.of("fail 20003"), calls);
        // With the carrier cleared, a direct login fails with 10008.
        JiYanSdk.setCarrier("");
        assertEquals("10008", answer(SdkCallbacks::login).code());
    }

    /** Clicks the privacy link that covers the given text. */
    private static void clickLink(TextView privacy, String text) {
        // Adding one places the offset inside the text, so getSpans can't return a span that
        // merely ends where the text starts.
        int at = privacy.getText().toString().indexOf(text) + 1;
        ((Spanned) privacy.getText()).getSpans(at, at, PrivacySpan.class)[0].onClick(privacy);
    }

    @Test
    public void privacyTemplateTakesOneClauseForEachMarker() {
        initTelecom();
        // Each link tap hands its label and URL to this listener.
        SdkConfig.privacyListener = (label, url) -> calls.add(label + " " + url);
        Activity screen = open();
        clickLink(screen.findViewById(R.id.privacy_text), "《中国电信认证服务条款》");
        assertEquals(List.of("《中国电信认证服务条款》 https://e.189.cn/sdk/agreement/detail.do?hidetop=true"), calls);
        screen.finish();
        calls.clear();

        SdkConfig.customPropertyMap = new LinkedHashMap<>();
        SdkConfig.customPropertyMap.put("《条款》", "https://terms.example");
        SdkConfig.customPropertyMap.put("《隐私》", "https://privacy.example");
        // Each {*} is replaced in order by one key of customPropertyMap; with three markers and
        // two entries the third marker stays as written, and the LinkedHashMap's insertion order
        // decides which clause goes where.
        SdkConfig.privacySuffix = "同意{*}与{*}及{*}";
        screen = open();
        TextView privacy = screen.findViewById(R.id.privacy_text);
        assertEquals("同意《条款》与《隐私》及{*}", privacy.getText().toString());
        clickLink(privacy, "《隐私》");
        assertEquals(List.of("《隐私》 https://privacy.example"), calls);
        screen.finish();

        // Without a suffix the custom clauses are joined with nothing between them, and the
        // default clause no longer appears.
        SdkConfig.privacySuffix = null;
        privacy = open().findViewById(R.id.privacy_text);
        assertEquals("《条款》《隐私》", privacy.getText().toString());
        clickLink(privacy, "《条款》");
        assertEquals("《条款》 https://terms.example", calls.get(1));
    }

    @Test
    public void loadingDialogsAndCachedResourcesEndOnce() throws Exception {
        AppContext.context = host.activity.getApplicationContext();
        // Closing the older dialog and then dismissCurrent must leave neither showing.
        LoadingDialog older = LoadingDialog.show(host.activity);
        LoadingDialog newer = LoadingDialog.show(host.activity);
        older.closeDialog();
        LoadingDialog.dismissCurrent();
        assertTrue(!older.isShowing() && !newer.isShowing());

        // A file already under jyres with the URL's last path segment as its name is reported as
        // the result; success with this exact path shows the cached copy was used.
        File cached = new File(AppContext.context.getFilesDir(), "jyres/logo.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});
        ResourceDownloader.download("file:///nowhere/logo.png", new HttpCallback() {
            public void onSuccess(String path) { calls.add("cached " + path.equals(cached.getPath())); }
            public void onFailure(Exception e) { calls.add("failed"); }
        });
        host.settle();
        assertEquals(List.of("cached true"), calls);
    }

    @Test
    public void codesConvertToTheSdksOwn() {
        SdkException.ensureInitialized();
        // An upstream code is translated with its message replaced, one of the SDK's own codes is
        // kept with its own message, and an unknown code becomes 30002; 103000 becomes 0 and keeps
        // the raw message.
        String[][] cases = {{"103000", "0", "raw"}, {"-8100", "10001", "网络不可用"}, {"90003", "90003", "没有包名"},
                {"nope", "30002", "其他错误"}};
        for (String[] c : cases) {
            SdkException e = new SdkException(c[0], "raw", "");
            assertEquals(c[1], e.getErrorCode());
            assertEquals(c[2], e.getErrorMessage());
        }
    }
}

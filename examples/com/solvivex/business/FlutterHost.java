/*
 * Stands in for the Flutter engine under Robolectric. The host object is at once the plug-ins'
 * messenger, platform-view registry and activity binding, so every handler, view factory and
 * result listener they register lands in its maps and lists. runScript hands each non-blank script
 * line to step, which acts as Dart or the user (method calls, platform views, page calls, taps,
 * link clicks, device settings) and then calls settle. settle drives the main looper, launches and
 * finishes activities, forwards results and toasts, and waits on the pending-reply count that call
 * keeps.
 */
package com.solvivex.business;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seldatec.yf_faceid_plugin.FaceIdPlugin;
import com.synezo.one_click_login_plugin.OneClickLoginPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import sdkapi.AppRegistryServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the Flutter engine's part under Robolectric. It opens a host activity, attaches
 * every plug-in as Flutter's registrant would, and runs a script, one step a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterHost implements BinaryMessenger, PlatformViewRegistry, ActivityPluginBinding {
    /**
     * Filled by the plug-ins through setMessageHandler, registerViewFactory and
     * addActivityResultListener; each map keeps one entry per key, and the later registration
     * wins.
     */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();
    public final List<PluginRegistry.ActivityResultListener> listeners = new ArrayList<>();
    /** Every line the host printed. */
    public final List<String> out = new ArrayList<>();
    /** The activities in front of the host activity, newest last. */
    public final List<Activity> started = new ArrayList<>();
    /**
     * The request code each launched activity was started with, handed back to the listeners when
     * that activity finishes.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * The host activity: plug-ins get it from getActivity, and it is the only activity whose
     * started activities settle picks up.
     */
    public Activity activity;
    public PlatformView view;
    /**
     * Replies that call is still waiting for; while this is above zero, settle waits up to three
     * seconds instead of 200 ms.
     */
    private int pending;
    private int viewId;
    private int toasts;

    public static void main(String[] args) {
        System.setProperty("flutterhost.script", args[0]);
        org.junit.runner.Result result = JUnitCore.runClasses(FlutterHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void runScript() throws Exception {
        AppRegistryServer.start();
        FlutterHost host = start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("flutterhost.script")))) {
            // Everything from the first # onward is cut, even a # inside JSON or link text, and
            // lines left blank are skipped.
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) {
                host.step(line);
            }
        }
    }

    /** The engine with every plug-in attached to it and to the host activity. */
    public static FlutterHost start() {
        FlutterHost host = new FlutterHost();
        // The activity is built before the plug-ins attach, since onAttachedToActivity may ask the
        // binding for it straight away.
        host.activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterPlugin.FlutterPluginBinding binding =
                new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), host, host);
        // Each plug-in gets the host as its messenger and view registry; those that are
        // ActivityAware also get it as their activity binding.
        for (FlutterPlugin plugin : new FlutterPlugin[] {new CustomViewPlugin(), new OneClickLoginPlugin(), new FaceIdPlugin()}) {
            plugin.onAttachedToEngine(binding);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(host);
            }
        }
        return host;
    }

    public void step(String line) throws Exception {
        // At most three words, so the third keeps its spaces: "call ch m {"k": [1, 2]}" gives
        // channel ch and method m, and a second split turns the rest into a Map from k to the List
        // [1, 2]; a call with no JSON passes null.
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "device":
                device(line);
                break;
            case "call":
                call(words[1], words[2].split("\\s+", 2)[0],
                        words[2].contains(" ") ? parse(words[2].split("\\s+", 2)[1]) : null);
                break;
            case "view":
                view(words[1], words.length > 2 ? parse(words[2]) : null);
                break;
            case "js":
                js(words[1], words.length > 2 ? words[2] : "");
                break;
            case "tap":
                tap(words[1]);
                break;
            case "link":
                // link takes the whole rest of the line, so the link text may contain spaces.
                link(line.split("\\s+", 2)[1]);
                break;
            case "show":
                show();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    /** The device's SIM (operator code or none) and active network (mobile, wifi or none). */
    public void device(String line) {
        Context app = RuntimeEnvironment.getApplication();
        // replaceAll returns a line without sim= unchanged, so sim becomes the whole line, which
        // is not "none" and counts as an operator. Likewise a missing net= counts as mobile, since
        // only "wifi" and "none" are told apart.
        String sim = line.replaceAll(".*sim=(\\S+).*", "$1");
        String net = line.replaceAll(".*net=(\\S+).*", "$1");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        boolean hasSim = !sim.equals("none");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony).setSimOperator(hasSim ? sim : "");
        shadowOf(telephony).setSimState(hasSim ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(telephony).setLine1Number(hasSim ? "13812345678" : null);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int type = net.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        // No network means a null active NetworkInfo; otherwise the active network is a connected
        // one of the chosen type.
        shadowOf(connectivity).setActiveNetworkInfo(net.equals("none") ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Dart calling a method; the reply is printed when it comes, and returned once it has come. */
    public Object call(String channel, String method, Object arguments) {
        // Slot 0 holds the reply and slot 1 whether one has come; it is an array because the
        // anonymous Result can only write through a final reference.
        final Object[] reply = {null, false};
        // Counted before the handler runs, since a handler may reply synchronously inside
        // onMethodCall. An unregistered channel has no handler and throws NullPointerException.
        pending++;
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answer("notImplemented");
            }

            private void answer(Object value) {
                // Only the first reply lowers pending, and a reply arriving after the timeout
                // below finds slot 1 already set. Every reply, late or repeated, still overwrites
                // the value and is printed.
                if (!(boolean) reply[1]) {
                    pending--;
                }
                reply[0] = value;
                reply[1] = true;
                print("reply " + channel + " " + method + ": " + json(value));
            }
        });
        // settle runs at least 200 ms and, while any reply is pending, up to three seconds.
        settle();
        if (!(boolean) reply[1]) {
            // No reply in time: later steps do not wait for this one.
            pending--;
            reply[1] = true;
        }
        return reply[0];
    }

    /** Dart creating a platform view through its registered factory. */
    public View view(String viewType, Object arguments) {
        // Each view gets the next id from 0 upward and replaces view, so js talks to the newest
        // one; an unregistered type throws NullPointerException.
        view = factories.get(viewType).create(activity, viewId++, arguments);
        View v = view.getView();
        print("view " + v.getClass().getName()
                + (v instanceof WebView ? " " + shadowOf((WebView) v).getLastLoadedUrl() : ""));
        settle();
        return v;
    }

    /** The page in the newest platform view calling window.androidPage.method(argument). */
    public void js(String method, String argument) throws Exception {
        Object bridge = shadowOf((WebView) view.getView()).getJavascriptInterface("androidPage");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // Every public method with that name is called, overloads included. Each must take
                // one parameter: an int parameter gets the argument parsed by Integer.valueOf, and
                // any other gets the raw string.
                m.invoke(bridge, m.getParameterTypes()[0] == int.class ? (Object) Integer.valueOf(argument) : argument);
            }
        }
        settle();
    }

    /** The user tapping a view, by its id name, in the activity in front. */
    public void tap(String idName) {
        Activity front = front();
        front.findViewById(front.getResources().getIdentifier(idName, "id", front.getPackageName())).performClick();
        settle();
    }

    /** The user clicking the link with that text in the texts of the activity in front. */
    public void link(String text) {
        if (!link(front().getWindow().getDecorView(), text)) {
            throw new IllegalArgumentException("no link " + text);
        }
        settle();
    }

    /**
     * Searches the view tree depth-first and clicks the first ClickableSpan whose covered text
     * equals text exactly, passing its TextView as the widget, then stops.
     */
    private boolean link(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (link(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The activity in front and the visible texts of its views, in tree order. */
    public void show() {
        Activity front = front();
        print("activity " + front.getClass().getName());
        texts(front.getWindow().getDecorView());
    }

    private void texts(View v) {
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, but a CheckBox always prints, prefixed [x] or [ ] by its
        // checked state.
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof CheckBox)) {
            print((v instanceof CheckBox ? (((CheckBox) v).isChecked() ? "[x] " : "[ ] ") : "  ")
                    + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    public Activity front() {
        return started.isEmpty() ? activity : started.get(started.size() - 1);
    }

    /**
     * Lets the main looper and background work run, as the platform would: starts the activities
     * the code starts (prints the action and data of those for other apps), hands finished ones'
     * results to the listeners, and prints new toasts. Waits for pending replies a few seconds at most.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 3000;
        long quiet = System.currentTimeMillis() + 200;
        // pending is read on each pass, so once the last reply comes the 200 ms deadline applies,
        // and the loop ends at once if that deadline has already passed.
        while (System.currentTimeMillis() < (pending > 0 ? end : quiet)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Takes one started-for-result activity of the host activity per pass. An intent
            // without a component (for another app) is only printed; an explicit one is launched
            // through Robolectric, and its request code is kept.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                print("open " + next.intent.getAction() + " " + next.intent.getData());
            } else if (next != null) {
                Activity a = Robolectric.buildActivity(activityClass(next.intent), next.intent).setup().get();
                started.add(a);
                requestCodes.put(a, next.requestCode);
            }
            // Iterates a copy because finished activities are removed from started inside the
            // loop; each listener then receives the request code, result code and result intent.
            for (Activity a : new ArrayList<>(started)) {
                if (a.isFinishing()) {
                    started.remove(a);
                    print("finished " + a.getClass().getName());
                    for (PluginRegistry.ActivityResultListener l : listeners) {
                        l.onActivityResult(requestCodes.get(a), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                }
            }
            // Only the latest toast's text is printed, so if several appear within one pass the
            // earlier ones are never printed.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                print("toast " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The cast is unchecked, so the component is taken to name an Activity class; a class
            // that cannot be loaded ends the run with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /** JSON arguments as Dart's values arrive: objects as Maps, arrays as Lists. */
    public static Object parse(String json) throws Exception {
        // Example: {"a": [1, null]} becomes a Map from a to a List of 1 and null. Nested values
        // convert recursively, and objects become HashMaps, which keep no key order.
        return plain(new JSONTokener(json).nextValue());
    }

    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static String json(Object value) {
        // Strings become quoted JSON; other values go through JSONObject.wrap, so Maps and Lists
        // print as JSON and null prints as null.
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        // Calls from a plug-in toward Dart are printed with their arguments and get no answer.
        print("invoke " + channel + " " + call.method + ": " + json(call.arguments));
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        factories.put(viewTypeId, factory);
        return true;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        listeners.add(listener);
    }
}

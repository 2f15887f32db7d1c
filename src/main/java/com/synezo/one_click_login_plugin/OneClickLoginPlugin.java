/*
 * Connects the Flutter channel "one_click_login_plugin" to a one-click login SDK. "initialize"
 * starts the SDK with the application context and answers "1" or "0". "oneClickLoginPlugin"
 * configures the login UI through LoginUiConfig and opens the login activity, whose LoginCallback
 * answers the same Result. Login needs the context set in onAttachedToEngine and the activity set
 * in onAttachedToActivity, so both must be attached first. Login replies are maps with an int
 * "code": 0 with token data on success, 1 with error data otherwise.
 */
package com.synezo.one_click_login_plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.SdkCallbacks;
import com.ixrenix.jiyansdk.SdkInitializer;
import com.ixrenix.jiyansdk.i.Carrier;
import com.ixrenix.jiyansdk.i.NetworkUtils;
import com.ixrenix.jiyansdk.i.ResultHandler;
import com.ixrenix.jiyansdk.i.SdkException;
import com.ixrenix.jiyansdk.ui.LoginCallback;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** OneClickLoginPlugin */
public class OneClickLoginPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;

  /**
   * Application context from the engine binding, used for SDK init, UI config, the carrier lookup
   * and the package name.
   */
  private Context context;
  /**
   * The activity the login screen opens from; it is refreshed on reattach after configuration
   * changes.
   */
  private  Activity activity;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "one_click_login_plugin");
    channel.setMethodCallHandler(this);
    // The application context outlives any activity, so it is the one kept for SDK calls.
    context = flutterPluginBinding.getApplicationContext();
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("initialize")){
      SdkInitializer.init(context, new ResultHandler() {
        @Override
        public <T> void onResult(T data, SdkException exception) {

          // Initialization answers with a string rather than a map: "0" on failure and "1" on
          // success.
          if (exception != null) {
            // sdk初始化失败
            System.out.println("error code:" + exception.getErrorCode());
            System.out.println("error msg:" + exception.getErrorMessage());
            Log.e("Demo", exception.describe());
            result.success("0");
          } else {
            // sdk初始化成功
            result.success("1");
          }


        }
      });


    } else if (call.method.equals("oneClickLoginPlugin")){


      // sdk初始化成功后使用此方法进行一键登录操作
      LoginUiConfig.configure(context,result);
      // Opens after configure, which set the static config this page is built from and handed over
      // the Result for the custom button.
      SdkCallbacks.openLoginActivity(activity, new LoginCallback() {
        @Override
        public void onFailure(SdkException exception) {
          // 登录失败
          SdkCallbacks.closeLoginActivity();
          ErrorInfo errorInfo = new ErrorInfo();
          errorInfo.errorCode = exception.getErrorCode();
          errorInfo.errorMessage = exception.getErrorMessage();

          Log.e("Demo1111111", exception.describe() + "code----------" + exception.getErrorCode());
          // 向 Flutter 返回失败结果
          Map<String,Object> map = new HashMap<String, Object>();
          // Failure and close both use code 1 and differ only in data: failure carries the SDK's
          // errorCode and errorMessage, while close carries only errorCode "30001".
          map.put("code", 1);
          Map<String,Object> errorMap = new HashMap<String, Object>();
          errorMap.put("errorCode",errorInfo.errorCode);
          errorMap.put("errorMessage",errorInfo.errorMessage);
          map.put("data",errorMap);
          result.success(map);
        }

        @Override
        public void onComplete() {
          // 点击关闭页面/回退按钮

          Log.e("Demo", "你点击了关闭/回退按钮");
          Map<String,Object> map = new HashMap<String, Object>();
          map.put("code", 1);
          Map<String,Object> errorMap = new HashMap<String, Object>();
          errorMap.put("errorCode","30001");
          map.put("data",errorMap);
          result.success(map);

          SdkCallbacks.closeLoginActivity();
        }

        // No reply is sent when the user switches account.
        @Override
        public void onCancel() {
          // 点击切换账号
          Log.e("Demo", "你点击切换账号按钮");

        }

        @Override
        public void onSuccess(String token) {
          // 登录成功，取得 token
          Log.e("Demo", "你的token：" + token);
          SdkCallbacks.closeLoginActivity();
          new LoginState();
          Carrier.toKey(NetworkUtils.getCarrier(context));
          JiYanSdk.getAuthCode();
          context.getPackageName();
          // 将 token、terminalType、carrier、authCode、bundleID 返回给 Flutter

          Map<String,Object> dataMap = new HashMap<String, Object>();
          // token comes from the callback; the other values are read from the SDK and the context
          // at reply time.
          dataMap.put("token", token);
          dataMap.put("terminalType", "android");

          dataMap.put("carrier", Carrier.toKey(NetworkUtils.getCarrier(context)));
          dataMap.put("authCode", JiYanSdk.getAuthCode());
          dataMap.put("bundleID", context.getPackageName());

          Map<String,Object> map = new HashMap<String, Object>();
          // Code 0 is sent only here; the other replying callbacks send 1.
          map.put("code", 0);

          map.put("data",dataMap);
          result.success(map);
        }
      });
    }
    else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {

    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  /**
   * Reattach after a configuration change refreshes the activity, and the plain detach callbacks
   * leave the old reference in place.
   */
  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {

  }
}

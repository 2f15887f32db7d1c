/*
 * Connects the Flutter channel "yf_faceid_plugin" to an ID-card detection SDK, a liveness SDK and
 * SignatureUtil. onMethodCall dispatches on the method name. License checks and liveness answer
 * their Result from callbacks. Card scans park the Result in pendingResult until the
 * activity-result listener registered in onAttachedToActivity answers it. License, scan and
 * liveness calls all use the stored activity, and scans call it directly, so an activity must be
 * attached first. License and scan replies are maps whose "code" is "1" for success or "0" for
 * failure.
 */
package com.seldatec.yf_faceid_plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.seldatec.yf_faceid_plugin.liveness.LivenessDetector;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/** FaceIdPlugin */
public class FaceIdPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Result of the latest card scan; starting another scan before the first returns replaces it.
   */
  private MethodChannel.Result pendingResult;
  private IDCardQualityLicenseManager licenseManager;
  private Activity activity;

  /**
   * Any positive remaining time gives code "1" and zero or negative gives "0"; for example 0 gives
   * "0" and 3600000 gives "1".
   */
  private Map<String, String> buildLicenseResult(long timeoutMillisecond) {
    Map<String, String> map = null;
    if (0 < timeoutMillisecond) {

      map = new HashMap<String, String>();
      map.put("code", "1");
      map.put("msg", "FaceID身份证检测授权成功");
    } else {
      map = new HashMap<String, String>();
      map.put("code", "0");
      map.put("msg", "FaceID身份证检测授权失败");
    }


    return map;
  }


  /**
   * Answers once: at once if the cached license is still valid or the check throws, otherwise
   * after a network fetch.
   */
  private void checkLicense(final MethodChannel.Result result) {
    // 检查本地缓存 license 的剩余可用毫秒数，无可用 license 时联网获取

    licenseManager = new IDCardQualityLicenseManager(activity);
    long timeoutMillisecond = 0;
    try {
      timeoutMillisecond = licenseManager.checkCachedLicense();
    } catch (Throwable e) {
      e.printStackTrace();
      // A check that throws is reported as unlicensed, without trying the network.
      result.success(buildLicenseResult(0));
      return;
    }

    //提示检查结果
    if (0 < timeoutMillisecond) {
      result.success(buildLicenseResult(timeoutMillisecond));
      return;
    } else {
      // The fetch runs off the main thread, and the cache is read again afterwards to report
      // whether the fetch produced a usable license.
      new Thread(new Runnable() {

        @Override
        public void run() {

          Manager manager = new Manager(activity, false);
          manager.registerLicenseManager(licenseManager);
          String uuid = Configuration.getUUID(activity);


          manager.takeLicenseFromNetwork(licenseManager.getContext(uuid));
          final Map<String,String> map = buildLicenseResult(licenseManager.checkCachedLicense());
          // Flutter expects Result calls on the platform thread, so the reply is posted to the
          // main looper.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              result.success(map);
            }
          });
        }
      }).start();
    }
  }

  /**
   * The reply comes later from the activity-result listener; screenOrientation 0 selects vertical,
   * and any other value selects not vertical.
   */
  private void startFaceDown(MethodChannel.Result result, @NonNull final MethodCall call){

    Map<String,Object>params = (Map<String, Object>) call.arguments;
    // Arguments must be a map with an integer screenOrientation; a missing value fails the
    // unboxing.
    int screenOrientation = (int)params.get("screenOrientation");

    Configuration.setCardType(activity, 2);
    Configuration.setIsVertical(activity, screenOrientation == 0);
    Intent intent = new Intent(activity, IDCardDetectActivity.class);
    // The listener matches returns by this request code, which both card sides share.
    activity.startActivityForResult(intent, 999999999);
    pendingResult = result;
  }

  /**
   * LivenessDetector keeps the Result and answers it from its own callbacks.
   */
  private void startMegLive(String licence,MethodChannel.Result result){
    LivenessDetector detector = new LivenessDetector();
    detector.startLiveness(activity,licence,result);
  }

  /**
   * Validity runs from now to six minutes later, in whole seconds: at 1700000000500 ms now,
   * current is 1700000000 and expiry is 1700000360. A null signature becomes an empty string.
   */
  private void getFaceIdSignStr(Map<String,String> map,MethodChannel.Result result){
    String sign = SignatureUtil.signRequest(map.get("api_key"), map.get("api_secret"), System.currentTimeMillis() / 1000, (System.currentTimeMillis() + 1000 * 60 * 6) / 1000);
    result.success(sign == null ? "" : sign);
  }

  private void startFaceUp(MethodChannel.Result result, @NonNull MethodCall call){
    Map<String,Object>params = (Map<String, Object>) call.arguments;
    int screenOrientation = (int)params.get("screenOrientation");

    Configuration.setCardType(activity, 1);
    Configuration.setIsVertical(activity, screenOrientation == 0);
    Intent intent = new Intent(activity, IDCardDetectActivity.class);
    activity.startActivityForResult(intent, 999999999);
    pendingResult = result;

  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "yf_faceid_plugin");
    channel.setMethodCallHandler(this);

  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    }else  if (call.method.equals("isLicense")){
      checkLicense(result);
    }
    else if (call.method.equals("startFaceUp")){
      startFaceUp(result,call);
    }else if (call.method.equals("startFaceDown")){
      startFaceDown(result,call);
    }else if (call.method.equals("getFaceIDSignStr")){
      // Expects a string map holding api_key and api_secret.
      getFaceIdSignStr((Map<String,String>) call.arguments,result);
    }else  if (call.method.equals("startMegLive")){
      // Expects the license string itself.
      startMegLive((String) call.arguments,result);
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

    // The listener returns false, so the result is not marked as consumed and other listeners
    // still see it.
    activity = binding.getActivity();
    binding.addActivityResultListener(new PluginRegistry.ActivityResultListener(){
      @Override
      public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (999999999 ==requestCode){
          if (Activity.RESULT_OK == resultCode) {

            Map<String,Object> map = new HashMap<String, Object>();
            map.put("code","1");
            map.put("msg","FaceID身份证正面检测成功");

            byte[] bitmap = null;
            if(data != null) {
              // The card image arrives as a byte-array extra; with no intent, the map has no
              // "data" key.
              bitmap = data.getByteArrayExtra("idcardimg_bitmap");
              map.put("data",bitmap);
            }
            pendingResult.success(map);

          } else {
            // Uses the detector's errorMessage extra when present, else a fixed text; resultCode
            // becomes errorCode.
            String errorMessage = data != null ? data.getStringExtra("errorMessage") : null;
            if (errorMessage == null) {
              errorMessage = "FaceID身份证检测失败";
            }

            Map<String,Object> map = new HashMap<String, Object>();
            map.put("code","0");
            map.put("errorCode",resultCode);
            map.put("errorMessage",errorMessage);

            pendingResult.success(map);
          }
        }
        return false;
      }
    });
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

  }

  @Override
  public void onDetachedFromActivity() {

  }
}

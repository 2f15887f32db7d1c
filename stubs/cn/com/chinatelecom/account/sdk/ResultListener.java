// Stand-in for China Telecom's account SDK (a sign-in service, not served): its JSON result listener.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String json);
}

// Stand-in for China Telecom's account SDK (a sign-in service, not served): request timeouts.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
    }
}

/*
 * An exception that carries a raw error code and message alongside a normalized code and message
 * taken from two static tables. The constructor maps the raw code through codeGroups to a group
 * key, or keeps it if codeMessages knows it, or else falls back to "30002"; it then fetches that
 * code's text from codeMessages. ensureInitialized fills both tables and must run before any
 * instance is built; until then every code converts to "30002" with a null message. The getters
 * prefer the converted values and fall back to the originals.
 */
package com.ixrenix.jiyansdk.i;

import android.text.TextUtils;

import com.ixrenix.jiyansdk.JiYanSdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SdkException extends Exception {

    // --------------------------------------------- static --------------------------------------------------

    private static Map<String,String> codeMessages = new HashMap<String,String>();
    /**
     * Maps a normalized code to the set of raw codes that convert to it. A code may appear in its
     * own group, for example "10001" or "90002".
     */
    private static Map<String,Set<String>> codeGroups = new HashMap<String,Set<String>>();

    // --------------------------------------------- attribute --------------------------------------------------

    private String originCode = "";
    private String originMsg = "";
    private String convertedCode = "";
    private String convertedMsg = "";
    private String extraInfo = "";
    /**
     * The operator recorded by JiYanSdk when the exception was built; only describe shows it.
     */
    private String initOp = "";

    // --------------------------------------------- constructor --------------------------------------------------

    public SdkException(String errorCode) {
        // A shortcut with an empty message and extra info, so getErrorMessage then depends
        // entirely on the table lookup.
        this(errorCode,"","");
    }

    public SdkException(String errorCode,String errorMsg,String moreInfo) {
        // The Throwable message is the raw errorMsg, so getMessage reports the original text, not
        // the converted one.
        super(errorMsg);

        this.originCode = errorCode;
        this.originMsg = errorMsg;

        errorCode = SdkException.convertCode(errorCode);
        // Looks up the converted code, not the raw one. Codes "0" and "1" have groups but no
        // message entry, so for them convertedMsg becomes null.
        errorMsg = SdkException.lookupMessage(errorCode);

        this.convertedCode = errorCode;
        this.convertedMsg = errorMsg;

        this.extraInfo = moreInfo;

        this.initOp = JiYanSdk.getInitOp();
    }

    // --------------------------------------------- initialize --------------------------------------------------

    private static String convertCode(String code) {
        // Scans the groups and returns the first key whose set holds the code. For example,
        // "-8100" gives "10001"; "10008" matches no group but has a message, so it stays "10008";
        // "12345" gives "30002".
        String finalCode = "";

        Map<String,Set<String>> groups = SdkException.codeGroups;
        Iterator<Map.Entry<String,Set<String>>> iterator = groups.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,Set<String>> entry = iterator.next();
            String key = entry.getKey();
            Set<String> set = entry.getValue();

            if (set.contains(code)) {
                finalCode = key;
                break;
            }
        }

        if (TextUtils.isEmpty(finalCode)) {
            Map<String,String> messages = SdkException.codeMessages;
            if (!messages.containsKey(code)) {
                finalCode = "30002";
            } else {
                finalCode = code;
            }
        }

        return finalCode;
    }

    /**
     * Returns null for a code absent from the table.
     */
    private static String lookupMessage(String code) {
        Map<String,String> messages = SdkException.codeMessages;
        String message = messages.get(code);
        return message;
    }

    /**
     * Builds the tables only while either one is empty, so repeat calls leave them unchanged.
     */
    public static void ensureInitialized() {
        if (codeGroups.size() > 0 && codeMessages.size() > 0) {
            return;
        }

        SdkException.buildMessages();
        SdkException.buildCodeGroups();
    }

    private static void buildCodeGroups() {
        Map<String,Set<String>> map = new HashMap<String,Set<String>>();
        // Success codes: "0" and "103000" both normalize to "0".
        map.put("0",new HashSet(Arrays.asList("0","103000")));
        map.put("1",new HashSet(Arrays.asList("1")));

        /* 网络不可用 */
        map.put("10001",new HashSet(Arrays.asList("200022","-8100","10001")));

        /* 网络请求异常 */
        map.put("10002",new HashSet(Arrays.asList("102507","1000","200021","200028","200038","3007","-8104","-8001","-8003","-8102")));

        /* 未开启数据网络 */
        map.put("10003",new HashSet(Arrays.asList("200027","-8004")));

        /* 未检测到 sim 卡 */
        map.put("10004",new HashSet(Arrays.asList("200048")));

        /* 获取应用数据失败 */
        map.put("10005",new HashSet(Arrays.asList("200082","1010","1011","-8102","-720001","-720002")));

        /* 用户未授权 READ_PHONE_STATE */
        map.put("10006",new HashSet(Arrays.asList("200005")));

        /* 应用不存在 */
        map.put("10007",new HashSet(Arrays.asList("103119","105302","3005","-20006")));

        /* 应用不合法 */
        map.put("20002",new HashSet(Arrays.asList("105302","103101","103102","103","105","301","302","-64","-20005")));

        /* 预取号失败 */
        map.put("20003",new HashSet(Arrays.asList("105002","105003","105021","200080","-10001")));

        /* 网关取号失败 */
        map.put("20004",new HashSet(Arrays.asList("103111","200039","3012","3013","3014","3016","3017")));

        /* 切换账号 */
        map.put("200060",new HashSet(Arrays.asList("200060","3","80201")));

        /* 用户取消登录 */
        map.put("30001",new HashSet(Arrays.asList("200020","2","80200")));

        /* SDK 还没有初始化 */
        map.put("90001",new HashSet(Arrays.asList("-8005")));

        /* 动态切换运营商 */
        map.put("90002",new HashSet(Arrays.asList("90002")));

        /* 同一张卡每天登录次数不能超过指定次数 */
        map.put("90008",new HashSet(Arrays.asList("90008")));

        /* 认证失败 */
        map.put("90009",new HashSet(Arrays.asList("90009")));

        /* 指定网络切换超时 */
        map.put("90010",new HashSet(Arrays.asList("90010")));

        /* 返回结果解析异常 */
        map.put("90011",new HashSet(Arrays.asList("90011")));

        SdkException.codeGroups = map;
    }

    /**
     * Holds the text for each normalized code; "30002" is the entry that convertCode falls back to
     * for unknown codes.
     */
    private static void buildMessages() {
        Map<String,String> map = new HashMap<String,String>();

        map.put("10001","网络不可用");
        map.put("10002","网络请求异常");
        map.put("10003","未开启数据网络");
        map.put("10004","未检测到sim卡");
        map.put("10005","获取应用数据失败");
        map.put("10006","用户未授权READ_PHONE_STATE");
        map.put("10007","应用不存在");
        map.put("10008","获取运营商信息失败");
        map.put("20001","SDK初始化失败");
        map.put("20002","应用不合法");
        map.put("20003","预取号失败");
        map.put("20004","网关取号失败");
        map.put("200060","切换账号");
        map.put("30001","用户取消登录");
        map.put("30002","其他错误");
        map.put("90001","SDK还没有初始化");
        map.put("90002","动态切换运营商");
        map.put("90003","没有包名");
        map.put("90004","错误电话号码");
        map.put("90005","缺少认证信息");
        map.put("90006","appKey和appSecret不能同时为空");
        map.put("90007","appId不能为空");
        map.put("90008","同一张卡每天登录次数不能超过指定次数");
        map.put("90009","认证失败");
        map.put("90010","指定网络切换超时");
        map.put("90011","返回结果解析异常");
        map.put("99999","未分类或未知错误");

        SdkException.codeMessages = map;
    }

    // --------------------------------------------- public method --------------------------------------------------

    public String getErrorCode() {
        // Prefers the normalized code, for example "10001" for a raw "-8100".
        String code = "";
        if (!TextUtils.isEmpty(this.convertedCode)) {
            code = this.convertedCode;
        } else {
            code = this.originCode;
        }
        return code;
    }

    /**
     * Falls back to the raw message when the table has no text for the converted code, as with
     * codes "0" and "1" or before ensureInitialized has run.
     */
    public String getErrorMessage() {
        String message = "";
        if (!TextUtils.isEmpty(this.convertedMsg)) {
            message = this.convertedMsg;
        } else {
            message = this.originMsg;
        }
        return message;
    }

    /**
     * A newline-separated dump of every field, one "label:value" pair per line.
     */
    public String describe() {
        String msg = "initOp:"+this.initOp+"\n" +
                "originCode:"+this.originCode+"\n" +
                "originMsg:"+this.originMsg+"\n" +
                "converCode:"+this.convertedCode+"\n" +
                "converMsg:"+this.convertedMsg+"\n" +
                "moreInfo:"+this.extraInfo;
        return msg;
    }

    // ------------------------------------------------ override method ------------------------------------

    @Override
    public String toString() {
        // Puts the fully qualified class name before the output of describe.
        String msg = SdkException.class.getName()+"\n"+this.describe();
        return msg;
    }
}

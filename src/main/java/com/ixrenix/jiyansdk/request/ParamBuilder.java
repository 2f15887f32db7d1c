/*
 * Builds the JSON request body from the package name, encrypted signing digest, client id,
 * timestamp, a Base64 IP fingerprint and a fresh RSA-wrapped session key, then signs it with an
 * MD5 over those values plus the sign secret. Each call replaces the session key stored in
 * CipherKeys.
 */
package com.ixrenix.jiyansdk.request;

import android.content.Context;

import com.ixrenix.jiyansdk.crypto.AesCrypto;
import com.ixrenix.jiyansdk.crypto.Base64Codec;
import com.ixrenix.jiyansdk.device.CipherKeys;
import com.ixrenix.jiyansdk.device.SignUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ParamBuilder {
    public static String buildRequestJson(Context ctx, int operatorType) {
        String str = "";
        try {
            String packname = ctx.getPackageName();
            String packsign = SignUtil.encryptAppSign(ctx, packname);
            if (packname == null) {
                packname = "";
            }
            if (packsign == null) {
                packsign = "";
            }
            String clientType = "30100";
            String clientId = CipherKeys.getClientId();
            String format = "jsonp";
            // Operator type 2 gets an empty business type, which then adds nothing to the
            // signature and is left out of the JSON.
            String businessType = (operatorType != 2) ? "1" : "";
            String version = "3.3.0AR00B0618";
            String timeStamp = System.currentTimeMillis() + "";
            String ip = SignUtil.getConnectedIp(ctx);
            String fp = Base64Codec.encode(ip.getBytes());
            String key = AesCrypto.generateRandomKey();
            CipherKeys.setSessionKey(key);
            // rsaEncrypt returns a URL-encoded value, so it is decoded back to plain Base64; the
            // JSON and the signature both use that decoded form.
            String enKey = URLDecoder.decode(SignUtil.rsaEncrypt(key),"utf-8");
            // Values go in alphabetical order of their JSON names, business_type through version,
            // with the sign secret appended last; packsign is hashed unencoded although the JSON
            // stores it URL-encoded.
            String sign = SignUtil
                    .md5(businessType
                            + clientId
                            + clientType
                            + format
                            + fp
                            + enKey
                            + packname
                            + packsign
                            + timeStamp
                            + version + CipherKeys.getSignSecret());

            JSONObject json = new JSONObject();
            json.put("client_id", clientId);
            json.put("client_type", clientType);
            json.put("format", format);
            json.put("version", version);
            if (operatorType != 2) {
                json.put("business_type", businessType);
            }
            json.put("packname", packname);
            json.put("packsign", URLEncoder.encode(packsign, "utf-8"));
            json.put("timeStamp", timeStamp);
            json.put("key", enKey);
            json.put("fp", fp);
            json.put("sign", sign);
            str = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}

/*
 * Builds gateway answers in the shape UnicomLogin's parsers expect and hands them over directly: a
 * good pre-login answer must yield the masked number, the access code and an expiry, bad answers
 * yield set codes, and a one-click answer yields the token or 90009.
 */
package com.ixrenix.jiyansdk.unicom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrenix.jiyansdk.JiYanSdk;
import com.ixrenix.jiyansdk.SdkTest.Got;
import com.ixrenix.jiyansdk.device.CipherKeys;
import com.ixrenix.jiyansdk.i.SdkException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** China Unicom's gateway is out of reach: its answers are made here and handed to the parsers. */
@RunWith(RobolectricTestRunner.class)
public class UnicomLoginTest {
    /**
     * The parser is called synchronously, so the handler can be read at once without waiting.
     */
    private static Got preLogin(String json, Exception e) {
        Got got = new Got();
        UnicomLogin.onPreLoginResult(json, e, got);
        return got;
    }

    @Test
    public void gatewayAnswersGiveTheNumberThenTheToken() throws Exception {
        SdkException.ensureInitialized();
        // Must equal the AES key used below, since the parser decrypts with this session key.
        CipherKeys.setSessionKey("0123456789abcdef");
        // The gateway's data: URL-encoded JSON, AES/CBC under the session key, in hex.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"),
                new IvParameterSpec("0000000000000000".getBytes()));
        String plain = URLEncoder.encode("{\"accessCode\":\"ac-1\",\"mobile\":\"186****0001\"}", "UTF-8");
        String data = HexFormat.of().formatHex(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        Got got = preLogin(new JSONObject().put("code", "0").put("data", data).toString(), null);
        assertEquals("ok", got.code());
        assertEquals("186****0001", got.data);
        assertEquals("ac-1", JiYanSdk.getAccessCode());
        // The expiry is set about ten minutes ahead: between 590,000 and 600,000 ms after now.
        long left = JiYanSdk.getExpiredTime() - System.currentTimeMillis();
        assertTrue(left > 590_000 && left <= 600_000);
        // Gateway code 3005 maps to 10007, text that isn't JSON to 90011 and a transport exception
        // to 10002.
        assertEquals("10007", preLogin("{\"code\":\"3005\",\"msg\":\"app\"}", null).code());
        assertEquals("90011", preLogin("no json", null).code());
        assertEquals("10002", preLogin(null, new Exception("unreachable")).code());

        // A successful one-click answer yields the token and clears the access code and expiry;
        // expires_in may arrive as a string.
        UnicomLogin.onOneClickResult("{\"access_token\":\"tk\",\"expires_in\":\"3600\"}", null, got = new Got());
        assertEquals("tk", got.data);
        assertEquals("", JiYanSdk.getAccessCode());
        assertEquals(0, JiYanSdk.getExpiredTime());
        // Without expires_in the token answer is rejected with 90009.
        UnicomLogin.onOneClickResult("{\"access_token\":\"tk\"}", null, got = new Got());
        assertEquals("90009", got.code());
    }
}

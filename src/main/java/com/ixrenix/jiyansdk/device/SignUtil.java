/*
 * Turns device and app facts into the hashed or encrypted strings a request carries: an
 * RSA-encrypted value, the IPv4 address of a non-WLAN interface when cellular traffic is possible,
 * an AES-encrypted MD5 of the app's signing certificate, and lowercase MD5 hex digests. The public
 * methods catch their exceptions and return an empty string, so callers see failure only as empty
 * output.
 */
package com.ixrenix.jiyansdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixrenix.jiyansdk.crypto.AesCrypto;
import com.ixrenix.jiyansdk.crypto.Base64Codec;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.Cipher;

public class SignUtil {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Calls getMobileDataEnabled through reflection with access forced on; any failure to find or
     * invoke it counts as mobile data being off.
     */
    private static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        try {
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Encrypts the platform-default bytes of str with the embedded public key under PKCS#1
     * padding, then Base64-encodes and URL-encodes the result. The padding is random, so equal
     * inputs give different outputs; any failure, such as input too long for one block, returns an
     * empty string.
     */
    public static String rsaEncrypt(String str) {
        String res = "";
        try {

            byte[] data = str.getBytes();
            byte[] keyBytes = Base64Codec.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbRkBR4leALApkWRp2ng8zJ2WgI7YEqtMwW9Q1tmRzDLPNhH0ugACfbiStBG4ybdYNHzRlxvOwQ7R0MeN56qEPsv6qieg/HiRXBnQ2hQ2hypo9JHqHx8BX54ESZ+BIf0imjGTcxtHvbzYA04ckmH5Enl2Pkd+R/RZuMK589C7KwQIDAQAB");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);// 设置公钥到密码器

            res = URLEncoder.encode(Base64Codec.encode(cipher.doFinal(data)),"UTF-8");
        } catch (Exception e) {
        }
        return res;

    }

    private static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        return granted;
    }

    /**
     * Looks up the context's own package and returns its first signing certificate only when that
     * package's name equals packName; a failed lookup or a different name gives null.
     */
    private static byte[] getPackageSignature(Context context, String packName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (packageInfo.packageName.equals(packName)) {
            Signature[] signatures = packageInfo.signatures;
            return signatures[0].toByteArray();
        }
        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address on any interface whose name lacks "wlan", so
     * Wi-Fi addresses are skipped and interface order decides ties; returns an empty string when
     * none is found or enumeration fails.
     */
    private static String getLocalIpAddress() {
        try {
            Enumeration en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface) en.nextElement();
                String name = networkInterface.getName().toLowerCase();
                if (!name.contains("wlan")) { //判断为移动网络IP地址
                    for (Enumeration enuIpAddress = networkInterface.getInetAddresses(); enuIpAddress.hasMoreElements(); ) {
                        InetAddress inetAddress = (InetAddress) enuIpAddress.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            if (inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Looks for a cellular-side address only when the active network is mobile, or is Wi-Fi while
     * the app holds CHANGE_NETWORK_STATE and mobile data is on; otherwise, or on any exception,
     * returns an empty string.
     */
    public static String getConnectedIp(Context context) {
        String ip = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                //手机自带流量
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    ip = getLocalIpAddress();
                }
                else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && hasPermission(context, "android.permission.CHANGE_NETWORK_STATE") && isMobileDataEnabled(connectivityManager)) {
                    ip = getLocalIpAddress();
                }
            }
        } catch (Exception e) {
        }
        return ip;
    }

    /**
     * MD5-hashes the signing certificate to 32 hex characters and AES-encrypts that text with the
     * first 16 characters of the sign secret as key; a secret shorter than 16 characters makes
     * substring throw, leaving an empty result.
     */
    public static String encryptAppSign(Context context, String packname) {
        String res = "";
        try {
            byte[] sign = getPackageSignature(context, packname);
            String md5 = md5Hex(sign);//先MD5后AES加密
            String aeskey = CipherKeys.getSignSecret().substring(0, 16);
            res = AesCrypto.encrypt(md5, aeskey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Builds a 32-character lowercase hex digest of str's platform-default bytes: each signed byte
     * is lifted into 0..255 and padded to two digits, so -15 becomes 241 and prints "f1", while 10
     * prints "0a".
     */
    public static String md5(String str) {


        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer("");
            int length = messageDigest.length;

            for (int index = 0; index < length; index++) {
                int bt = messageDigest[index];
                if (bt < 0) bt += 256;
                if (bt < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(bt));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gives the same hex form as md5 but over raw bytes, writing two nibbles per byte at positions
     * 2i and 2i+1; masking with 0xf0 before the shift keeps negative bytes in range, so 0xF1
     * yields "f" then "1".
     */
    private static String md5Hex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] md5 = digest.digest();
            int j = md5.length;
            char[] str = new char[j * 2];
            for (int i = 0; i < j; i++) {
                byte byte0 = md5[i];
                int low = byte0 & 0xf;
                int high = (byte0 & 0xf0) >> 4;
                str[i << 1] = HEX_DIGITS[high];
                str[(i << 1) + 1] = HEX_DIGITS[low];
            }
            return new String(str);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Names the SIM states and the three operators, and converts between an operator and the lowercase
 * keys "mobile", "unicom" and "telecom".
 */
package com.ixrenix.jiyansdk.i;

public enum Carrier {
    NOSIM,
    UNKNOW,
    CMCC,// 移动运营商 mobile
    CUCC,// 联通运营商 unicom
    CTCC;// 电信运营商 telecom

    /**
     * Any key that matches no case yields UNKNOW. A null key throws NullPointerException, because
     * a switch on a null String does.
     */
    public static Carrier fromKey(String key) {
        Carrier carrier = Carrier.UNKNOW;
        switch (key) {
            case "mobile": {
                carrier = Carrier.CMCC;
                break;
            }
            case "unicom": {
                carrier = Carrier.CUCC;
                break;
            }
            case "telecom": {
                carrier = Carrier.CTCC;
                break;
            }
            default: {
                carrier = Carrier.UNKNOW;
                break;
            }
        }
        return carrier;
    }

    /**
     * NOSIM and UNKNOW both map to the empty string, so fromKey(toKey(NOSIM)) returns UNKNOW
     * rather than NOSIM.
     */
    public static String toKey(Carrier carrier) {
        String key = "";
        switch (carrier) {
            case CMCC: {
                key = "mobile";
                break;
            }
            case CUCC: {
                key = "unicom";
                break;
            }
            case CTCC: {
                key = "telecom";
                break;
            }
            default: {
                key = "";
                break;
            }
        }
        return key;
    }
}

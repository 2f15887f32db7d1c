// Stand-in for Megvii's repackaged Volley (not served): a parsed response, as a type only.
package com.megvii.meglive_sdk.volley;

public class Response<T> {
    public interface ErrorListener {
    }
}

// Stand-in for Megvii's repackaged Volley (not served): a request's error.
package com.megvii.meglive_sdk.volley;

public class VolleyError extends Exception {
}

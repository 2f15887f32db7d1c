// Stand-in for Megvii's repackaged Volley (not served): a raw network response, as a type only.
package com.megvii.meglive_sdk.volley;

public class NetworkResponse {
}

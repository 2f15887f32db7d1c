// Stand-in for Megvii's repackaged Volley (not served): the response cache, as its entry type only.
package com.megvii.meglive_sdk.volley;

public interface Cache {
    class Entry {
    }
}

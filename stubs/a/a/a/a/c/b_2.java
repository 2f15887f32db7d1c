// Stand-in for China Mobile's one-click auth SDK (a sign-in service, not served): its result listener.
package a.a.a.a.c;

import org.json.JSONObject;

public interface b_2 {
    void a(int resultCode, JSONObject result);
}

/*
 * Runs one Robolectric JUnit test from main, prints each failure's trace and exits 0 or 1 by the
 * result. The test builds three form requests at the argument's URL, adds each to a RequestQueue
 * and prints its body. It then sorts them by Request's own ordering, prints them, finishes the
 * first through reflection and prints its timeout.
 */
import com.megvii.meglive_sdk.volley.NetworkResponse;
import com.megvii.meglive_sdk.volley.Request;
import com.megvii.meglive_sdk.volley.RequestQueue;
import com.megvii.meglive_sdk.volley.Response;
import com.megvii.meglive_sdk.volley.VolleyLog;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Megvii's volley Request: form bodies, priority order, toString and finish. Argument: the URL. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequest {
    public static void main(String[] args) {
        System.setProperty("example.url", args[0]);
        Result result = JUnitCore.runClasses(VolleyRequest.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A request of method code 1 that carries only its form pairs and priority; parsing returns
     * null and delivery does nothing.
     */
    static class Form extends Request<String> {
        /**
         * Insertion order is kept, so the body lists the pairs in the order they were passed.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        final Priority priority;

        Form(String url, Priority priority, String... pairs) {
            super(1, url, null);
            this.priority = priority;
            // pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
            // the last key, and a repeated key keeps its last value.
            for (int i = 0; i < pairs.length; i += 2) {
                params.put(pairs[i], pairs[i + 1]);
            }
        }

        @Override protected Map<String, String> getParams() { return params; }
        @Override public Priority getPriority() { return priority; }
        @Override protected Response<String> parseNetworkResponse(NetworkResponse response) { return null; }
        @Override protected void deliverResponse(String response) { }
    }

    @Test
    public void run() throws Exception {
        // With the marker log on, Volley writes each request's markers through android.util.Log
        // when the request finishes, and Robolectric's log shadow sends those lines to standard
        // out.
        ShadowLog.stream = System.out;
        VolleyLog.MarkerLog.ENABLED = true;
        String url = System.getProperty("example.url");
        RequestQueue queue = new RequestQueue();
        List<Request<?>> requests = new ArrayList<>(Arrays.asList(
                new Form(url, Request.Priority.LOW, "a", "x y", "b", "1"),
                new Form(url, Request.Priority.IMMEDIATE, "name", "Zhang San", "city", "北京"),
                new Form(url, Request.Priority.NORMAL)));
        System.out.println("Content-Type: " + Request.getBodyContentType());
        for (Request<?> request : requests) {
            queue.add(request);
            byte[] body = request.getBody();
            System.out.println("body: " + (body == null ? null : new String(body, StandardCharsets.UTF_8)));
        }
        // Volley's compareTo sorts higher priority first, so the IMMEDIATE form leads, then
        // NORMAL, then LOW, and get(0) below is the IMMEDIATE one.
        Collections.sort(requests);
        System.out.println("sorted:");
        requests.forEach(request -> System.out.println("  " + request));
        // finish is package-private: Volley's own delivery calls it once a response is handed on.
        Method finish = Request.class.getDeclaredMethod("finish", String.class);
        finish.setAccessible(true);
        finish.invoke(requests.get(0), "done");
        System.out.println("timeout: " + requests.get(0).getTimeoutMs() + " ms");
    }
}

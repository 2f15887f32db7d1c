/*
 * Checks Request through Form, a minimal subclass with fixed params and priority: form-encoded
 * bodies, ordering inside a RequestQueue, the toString format, and how finish leaves the queue and
 * logs its markers.
 */
package com.megvii.meglive_sdk.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    static class Form extends Request<String> {
        final Map<String, String> params;
        final Priority priority;

        Form(String url, Map<String, String> params, Priority priority) {
            // Method 0 with no error listener; parseNetworkResponse and deliverResponse are no-ops
            // because nothing is sent over the network.
            super(0, url, null);
            this.params = params;
            this.priority = priority;
        }

        @Override protected Map<String, String> getParams() { return params; }
        @Override public Priority getPriority() { return priority; }
        @Override protected Response<String> parseNetworkResponse(NetworkResponse response) { return null; }
        @Override protected void deliverResponse(String response) { }
    }

    static Form form(Request.Priority priority) {
        return new Form("https://api.example.com/v1", null, priority);
    }

    @Test
    public void bodyIsFormEncodedUtf8AndNullWithoutParams() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "x y");
        params.put("b", "1");
        Form f = new Form("https://api.example.com/v1", params, Request.Priority.NORMAL);
        // Each pair is followed by '&', including the last, and the space is encoded as '+'.
        assertEquals("a=x+y&b=1&", new String(f.getBody(), "UTF-8"));
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", Request.getBodyContentType());
        // Null params and empty params both give a null body.
        assertNull(form(Request.Priority.NORMAL).getBody());
        assertNull(new Form("https://api.example.com/v1", new HashMap<>(), Request.Priority.NORMAL).getBody());
    }

    @Test
    public void queuedRequestsSortByPriorityThenArrival() {
        RequestQueue queue = new RequestQueue();
        Form low = form(Request.Priority.LOW), first = form(Request.Priority.NORMAL),
                now = form(Request.Priority.IMMEDIATE), second = form(Request.Priority.NORMAL);
        List<Request<?>> sorted = new ArrayList<>(Arrays.asList(low, first, now, second));
        // Adding assigns sequence numbers in order, so after the sort higher priority comes first
        // and equal priorities keep arrival order.
        sorted.forEach(queue::add);
        Collections.sort(sorted);
        assertEquals(Arrays.asList(now, first, second, low), sorted);
        // add also records the owning queue on the request.
        assertSame(queue, low.mQueue);
    }

    @Test
    public void toStringShowsStateUrlHostHashPriorityAndSequence() {
        Form f = form(Request.Priority.HIGH);
        new RequestQueue().add(f);
        String hash = Integer.toHexString("api.example.com".hashCode());
        // Not canceled shows "[ ]", then the URL, 0x with the hex hash of the host, the priority
        // and the sequence number, 0 for the first request added to a new queue.
        assertEquals("[ ] https://api.example.com/v1 0x" + hash + " HIGH 0", f.toString());
        f.canceled = true;
        assertTrue(f.toString().startsWith("[X] https://api.example.com/v1 0x" + hash));
        // A URL with no host gives 0x0, and a request never added shows a null sequence.
        assertEquals("[ ] no-host 0x0 LOW null", new Form("no-host", null, Request.Priority.LOW).toString());
    }

    @Test
    public void finishLeavesQueueAndLogsMarkersOnMainThread() throws Exception {
        VolleyLog.MarkerLog.ENABLED = true;
        RequestQueue queue = new RequestQueue();
        Form f = form(Request.Priority.NORMAL);
        queue.add(f);
        // finish runs off the main thread: the request leaves currentRequests at once, but the
        // marker log is posted to the main looper, so nothing is logged until it idles.
        Thread worker = new Thread(() -> f.finish("done"));
        worker.start();
        worker.join();
        assertTrue(queue.currentRequests.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Volley").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("Volley").forEach(item -> logged.add(item.msg));
        // The log holds toString first, then each marker, the last tagged with the finishing
        // thread's id.
        assertEquals(f.toString(), logged.get(0));
        assertTrue(logged.get(1).endsWith("add-to-queue"));
        assertTrue(logged.get(2).endsWith("[" + worker.getId() + "] done"));
        assertEquals(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, f.getTimeoutMs());
    }
}

/*
 * Abstract base for a queued HTTP request. It holds the method, URL, retry policy, caching flag
 * and cache entry, plus the queue and sequence number that are assigned from outside. Subclasses
 * must implement parseNetworkResponse and deliverResponse, and may override getParams, getHeaders
 * and getPriority; getBody form-encodes getParams as UTF-8. compareTo orders requests by priority
 * and then by sequence, and finish detaches the request from its queue and flushes the marker log.
 * hostHash, taken from the URL's host, appears in toString.
 */
package com.megvii.meglive_sdk.volley;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> implements Comparable {

    public final int method;

    public boolean fromCache = false;

    public final String url;

    RequestQueue mQueue;
    public boolean canceled;
    boolean responseDelivered;

    public RetryPolicy retryPolicy;
    /**
     * Must be set before compareTo is used, because compareTo unboxes it.
     */
    Integer sequence;
    /** The event log for tracing events belonging to this request. */
    private final VolleyLog.MarkerLog eventLog = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;
    Response.ErrorListener errorListener;
    /**
     * Stays 0 when the URL is empty or has no host.
     */
    final int hostHash;
    boolean shouldCache = true;
    public Cache.Entry cacheEntry = null;

    /**
     * Priority values.  Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        /**
         * compareTo depends on declaration order: a higher ordinal means a higher priority, so
         * IMMEDIATE comes first.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /**
     * Static, so it returns the same form-encoded type no matter which subclass builds the body.
     */
    public static String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;

        // getTimeoutMs reads the current timeout from this policy.
        this.retryPolicy = new DefaultRetryPolicy();

        int tempHost = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    // The hash is of the host string alone, so all requests to the same host share
                    // this value.
                    tempHost = host.hashCode();
                }
            }
        }
        this.hostHash = tempHost;
    }

    /**
     * Does nothing when marker logging is disabled, in which case eventLog is null.
     */
    public final void addMarker(String tag) {
        if (VolleyLog.MarkerLog.ENABLED) {
            eventLog.add(tag, Thread.currentThread().getId());
        }
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Evaluates to "application/x-www-form-urlencoded; charset=UTF-8".
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", "UTF-8");


    /**
     * The default null makes getBody and getBodyBytes return null, meaning no body.
     */
    protected Map<String, String> getParams() {
        return null;
    }

    final void finish(final String tag) {
        // The request is removed from the queue before markers are logged, so removal happens even
        // when logging is off.
        RequestQueue queue = this.mQueue;
        if (queue != null) {
            queue.finish(this);
        }
        if (VolleyLog.MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Off the main thread, the markers are recorded on the main thread.
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public final void run() {
                        eventLog.add(tag, threadId);
                        eventLog.finish(Request.this.toString());
                    }
                });
                return;
            }

            eventLog.add(tag, threadId);
            eventLog.finish(toString());
        }
    }

    /**
     * Each pair is URL-encoded and followed by '&', so the output keeps a trailing '&': {a=1, b="x
     * y"} gives "a=1&b=x+y&". Pair order follows the map's iteration order.
     */
    private static byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is always available on Java platforms, so the callers here never reach this
            // throw.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Deprecated
    public final byte[] getBodyBytes() {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, "UTF-8");
        }
        return null;
    }

    /**
     * Returns its argument unchanged.
     */
    protected static VolleyError identity(VolleyError volleyError) {
        return volleyError;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException if other is not a Request.
        Request<T> otherRequest = (Request<T>) other;
        Priority left = this.getPriority();
        Priority right = otherRequest.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO ordering.
        return left == right ?
                this.sequence.intValue() - otherRequest.sequence.intValue() :
                right.ordinal() - left.ordinal();
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public final byte[] getBody() {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, "UTF-8");
        }
        return null;
    }

    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    @Override
    public String toString() {
        // For example, a hostHash of 255 prints "0xff", and negative hashes print eight hex
        // digits.
        String trafficStatsTag = "0x" + Integer.toHexString(hostHash);
        return (canceled ? "[X] " : "[ ] ")
                + url + " " + trafficStatsTag + " " + getPriority() + " " + sequence;
    }

}

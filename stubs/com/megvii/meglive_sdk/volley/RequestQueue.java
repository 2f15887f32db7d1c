// Stand-in for Megvii's repackaged Volley (not served): the queue that numbers requests and keeps the current ones.
package com.megvii.meglive_sdk.volley;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
    final Set<Request<?>> currentRequests = new HashSet<>();
    private final AtomicInteger sequenceGenerator = new AtomicInteger();

    public <T> Request<T> add(Request<T> request) {
        request.mQueue = this;
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        request.sequence = sequenceGenerator.getAndIncrement();
        request.addMarker("add-to-queue");
        return request;
    }

    void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }
}

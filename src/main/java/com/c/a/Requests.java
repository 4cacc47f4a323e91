package com.c.a;

public class Requests {
    public static class Pending {
        /**
         * Cancels the requests still pending in queue: their results never reach a listener. The
         * queue goes on serving new requests.
         */
        public static void cancel(RequestQueue queue) {
            // Only requests queued on this queue before this call are dropped.
            queue.generation++;
        }
    }
}

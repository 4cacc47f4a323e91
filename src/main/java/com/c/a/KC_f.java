package com.c.a;

public class KC_f {
    public static class KC_a {
        /**
         * Cancels the requests still pending in queue: their results never reach a listener. The
         * queue goes on serving new requests.
         */
        public static void a(KC_t queue) {
            queue.generation++;
        }
    }
}

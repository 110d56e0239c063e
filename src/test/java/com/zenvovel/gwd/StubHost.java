package com.zenvovel.gwd;

import stub.ContentServer;

/**
 * Starts the stub content server (stubs/server, README) once per JVM on a free loopback port and points the app's
 * base-URL setting (system property gwd.host) at it. Robolectric loads test classes once per sandbox, so the JVM-wide
 * system properties, not a static field, tell whether it already runs.
 */
public final class StubHost {
    private StubHost() {
    }

    /** The base URL of the running stub server (started on the first call). */
    public static synchronized String start() {
        String base = System.getProperty("stub.host");
        if (base == null) {
            try {
                base = ContentServer.start(0).base();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("stub content server did not start", e);
            }
            System.setProperty("stub.host", base);
        }
        System.setProperty("gwd.host", base);
        return base;
    }
}

import org.microemu.app.Headless;

/** Starts the MIDP host, MicroEmulator without a window, once per test JVM. */
final class MidpHost {
    private static boolean started;

    static synchronized void start() {
        if (!started) {
            Headless.main(new String[] {"--usesystemclassloader"});
            started = true;
        }
    }
}

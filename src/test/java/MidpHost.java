import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDP host, MicroEmulator without a window, with the game's MIDlet, once per test JVM. */
final class MidpHost {
    private static GameScreen screen;

    /** Returns the game's screen once it is shown and painted by the host. */
    static synchronized GameScreen start() throws InterruptedException {
        // Only the first call starts the host. Later calls return the same screen, so its state
        // carries across tests.
        if (screen == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "game.jad", "GameMidlet"});
            // Waits up to 100 x 100 ms for startApp to show the screen. If it never does, the cast
            // below fails or yields null.
            for (int i = 0; i < 100 && !(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameScreen); ++i) {
                Thread.sleep(100);
            }
            screen = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            // Lets the host's first paint finish before tests paint for themselves.
            screen.serviceRepaints();
        }
        return screen;
    }
}

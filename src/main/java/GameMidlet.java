import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: reads the settings and shows the game's screen.
 */
public final class GameMidlet extends MIDlet {
    protected void startApp() {
        // Read before the screen is shown, because its paint reads these settings.
        GameConfig.read(this);
        Display.getDisplay(this).setCurrent(new GameScreen());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}

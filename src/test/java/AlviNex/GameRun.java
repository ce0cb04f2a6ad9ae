/*
 * Holds the helpers every test shares. start() brings up the GameServer on a free loopback port,
 * passes its address to the game through a system property, launches the MIDlet headless and waits
 * for its menu. Input goes through the emulator's display the way a phone's keys and soft keys
 * would. Each helper waits with waitFor until the game's static fields show the expected state, so
 * tests do not act on a screen that is still changing. serve() and account() reach the server
 * directly to play other players' actions and to read or change stored accounts.
 */
package AlviNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import stub.GameServer;

/**
 * Starts the game as a user does, headless in MicroEmulator against the server stand-in on a free
 * loopback port, and plays it through the emulator's key and command paths.
 */
final class GameRun {
    /**
     * Negative codes name the arrows, FIRE and the two soft keys. key() maps the five from FIRE to
     * UP to game actions, and sends any other value, such as a digit character or a soft key, as
     * its own key code.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * Set by start() and used by serve() and account(); every newPlayer() replaces it with a fresh
     * server.
     */
    static GameServer server;

    static GameServer start() throws Exception {
        server = new GameServer();
        // Port 0 lets the system pick a free port, and the port returned is the one written into
        // the address.
        int port = server.start(0);
        System.setProperty("alvinex.server", "http://127.0.0.1:" + port + "/proxyserver");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "AlviNex.Main"});
        // The phone's own menu is up when the canvas state is STATE_DANCE, the same state the
        // log-in tests wait for after a refusal.
        waitFor("the main menu", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_DANCE, 60);
        return server;
    }

    /** Sends the server stand-in a packet directly, as another player's phone would. */
    static PacketData serve(String... fields) {
        PacketData p = new PacketData(fields.length);
        // Fields are numbered from 1, so the first argument goes into field 1.
        for (int i = 0; i < fields.length; i++) p.setField(i + 1, fields[i]);
        // The packet is turned into text and handed to the server's parser, and the reply is read
        // back into a PacketData.
        return new PacketData(server.answer(GameServer.parse(p.toString())));
    }

    /** Another player, registered and settled from her own phone; returns her session. */
    static String otherPlayer(String phone, String name, String month, String day, String note) {
        // Field 2 of the log-in reply is the session that the settings packet and later serve()
        // calls use.
        String session = serve("1", phone, "111111").getField(2);
        serve("2", session, name, month, day, note);
        return session;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The check is polled every 50 ms. A timeout fails the test with the description, and an
        // exception from the check ends the wait at once.
        while (!check.ok()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Presses a key as the phone sends it: the arrows and FIRE by their game action codes. */
    static void key(int key) throws Exception {
        int code = key;
        if (key >= FIRE && key <= UP) {
            // The range FIRE to UP maps into the table by key + 5: FIRE, -5, gives index 0 and UP,
            // -1, gives index 4.
            int action = new int[] {Canvas.FIRE, Canvas.RIGHT, Canvas.LEFT, Canvas.DOWN, Canvas.UP}[key + 5];
            // The canvas supplies the emulated device's key code for the action.
            code = Main.canvas.getKeyCode(action);
        }
        display().keyPressed(code);
        display().keyReleased(code);
        // The pause gives the game's thread time to handle the key before the next one arrives.
        Thread.sleep(150);
    }

    /** Fills the current form's text fields in order; null leaves a field as it is. */
    static Form fill(String... values) throws Exception {
        waitFor("a form", () -> current() instanceof Form, 10);
        Form form = (Form) current();
        int t = 0;
        for (int i = 0; i < form.size() && t < values.length; i++) {
            if (form.get(i) instanceof TextField) {
                // t counts text fields only, so non-text items in the form use up no value, and
                // values beyond the last text field are ignored.
                if (values[t] != null) ((TextField) form.get(i)).setString(values[t]);
                t++;
            }
        }
        return form;
    }

    /** Chooses the command with this label on the current screen, as its soft key does. */
    static void command(String label) throws Exception {
        Displayable d = current();
        // getCommands is not public on Displayable, so it is reached through reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Object o : (Vector<?>) m.invoke(d)) {
            if (((Command) o).getLabel().equals(label)) {
                display().commandAction((Command) o, d);
                Thread.sleep(150);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Reads the alert on screen and dismisses it, as its soft key does. */
    static String alertText() throws Exception {
        waitFor("an alert", () -> current() instanceof Alert, 15);
        Alert alert = (Alert) current();
        display().commandAction(Alert.DISMISS_COMMAND, alert);
        // The text is returned only after the screen has changed, so the next key goes to whatever
        // replaced the alert.
        waitFor("the alert to close", () -> current() != alert, 10);
        return alert.getString();
    }

    /** Logs in from the phone's main menu and waits until the game shows its tip panel. */
    static void logIn(String phone, String password) throws Exception {
        key(FIRE); // the menu opens on 登录
        fill(phone, password);
        command("登录");
        waitFor("the game", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_GAME, 20);
    }

    /** A new player's way in: log-in, the tip panel and intro skipped, the MM's settings sent. */
    static void newPlayer(String phone, String name) throws Exception {
        start();
        logIn(phone, "654321");
        // The first right soft key skips the tip panel and the second skips the intro. The
        // settings form then takes the name, birth month, birth day and note.
        key(RIGHT_SOFT);
        waitFor("the intro", () -> GameScreen.currentScene == 0, 10);
        key(RIGHT_SOFT);
        fill(name, "3", "8", "hi");
        command("确定");
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 15);
    }

    /** From the main menu on 行程: seven times the first activity, uploaded; the other entries open. */
    static void planWeek() throws Exception {
        key(FIRE);
        waitFor("the schedule", () -> GameScreen.currentScene == 4 && GameScreen.itemCount2 > 0, 10);
        for (int i = 0; i < 8; i++) key(FIRE);
        assertEquals("行程已安排", alertText());
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);
    }

    /** In the city: moves to the place with this index and enters it. */
    static void openPlace(int place) throws Exception {
        waitFor("the city", () -> GameScreen.currentScene == 3 && GirlGameCanvas.stepIndex == 0, 10);
        while (GameScreen.menuIndex != place) key(DOWN);
        key(FIRE);
        waitFor("the place", () -> GirlGameCanvas.stepIndex == place + 1, 10);
    }

    /** Presses back and waits for the step it leads to. */
    static void back(int step) throws Exception {
        key(RIGHT_SOFT);
        // The message is built once, just after the key, so it records the step and scene the game
        // was in when back was pressed.
        waitFor("step " + step + " (at " + GirlGameCanvas.stepIndex + ", " + GameScreen.currentScene + ")", () -> GirlGameCanvas.stepIndex == step && GameScreen.nextSceneId == -1, 10);
    }

    /** A private field of an object, or a static one of a class. */
    static Object field(Object o, String name) throws Exception {
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        Object v = f.get(o instanceof Class ? null : o);
        // Byte fields come back as Integer so that assertEquals can compare them with int
        // literals.
        return v instanceof Byte ? Integer.valueOf((Byte) v) : v;
    }

    static GameServer.Account account(String name) {
        return server.named(name);
    }
}

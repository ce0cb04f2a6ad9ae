package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LogInTest {
    @Test
    public void anUnknownNumberRegistersEntersTheGameAndIsSavedForTheNextForm() throws Exception {
        start();
        logIn("1390002", "123456");
        assertFalse((Boolean) GameRun.field(Main.canvas, "selectionDone")); // the tip panel shows
        assertEquals("1", serve("3", "1390002", "123456").getField(1)); // the account exists now
        // the cookie records that loadCookies reads into the next log-in form
        assertEquals("1390002", Main.decodeUnicode(new String(Main.readRecord("StarGirlNokia40Cookie", 1))));
        assertEquals("123456", new String(Main.readRecord("StarGirlNokia40Cookie", 2)));
        assertEquals("1390002", GameScreen.playerPhone);
    }
}

package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ScheduleLimitsTest {
    static void openSchedule() throws Exception {
        key(FIRE);
        waitFor("the schedule", () -> GameScreen.currentScene == 4 && GameScreen.itemCount2 > 0, 10);
    }

    @Test
    public void backStopsAtTheServersEntriesAndSevenIsTheMost() throws Exception {
        newPlayer("1360007", "Yun");
        openSchedule();
        key(FIRE);
        key(FIRE);
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        waitFor("an empty list", () -> GameScreen.itemCount1 == 0, 5);
        assertEquals(4, GameScreen.currentScene);
        key(RIGHT_SOFT); // back on an empty list leaves
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);

        account("Yun").schedule.addAll(Arrays.asList(20, 21)); // two days the server holds
        openSchedule();
        assertEquals(2, GameScreen.itemCount1);
        key(RIGHT_SOFT); // they stay: back leaves at once
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);

        openSchedule();
        for (int i = 0; i < 6; i++) key(FIRE); // the sixth confirm finds the list full and uploads
        assertEquals("行程已安排", alertText());
        assertEquals(Arrays.asList(20, 21, 0, 0, 0, 0, 0), account("Yun").schedule);
    }
}

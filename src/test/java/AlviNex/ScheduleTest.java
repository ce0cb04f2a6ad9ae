package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ScheduleTest {
    @Test
    public void sevenEntriesUploadAndOpenTheMenu() throws Exception {
        newPlayer("1360006", "Lan");
        key(FIRE); // 行程
        waitFor("the schedule", () -> GameScreen.currentScene == 4 && GameScreen.itemCount2 > 0, 10);
        key(FIRE);
        key(DOWN);
        key(FIRE); // 上课, 练舞
        key(RIGHT); // tab 09
        waitFor("tab 09", () -> GameScreen.menuIndex == 1, 10);
        for (int i = 0; i < 5; i++) key(FIRE); // five times 打工
        waitFor("seven entries", () -> GameScreen.itemCount1 == 7, 5);
        key(FIRE); // the list is full: upload
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 15);
        assertEquals(Arrays.asList(0, 1, 10, 10, 10, 10, 10), account("Lan").schedule);
        assertEquals("10111111", GirlGameCanvas.defaultCode);
    }
}

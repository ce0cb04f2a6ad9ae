package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeekResultTest {
    @Test
    public void endingThePlannedWeekShowsItsDaysThenAsksForANewSchedule() throws Exception {
        newPlayer("1360011", "Qiu");
        planWeek(); // seven times 上课
        key(LEFT);
        key(FIRE); // 城市
        waitFor("the city", () -> GameScreen.currentScene == 3, 10);
        key(UP);
        key(FIRE); // 结束行程
        waitFor("the week result", () -> GameScreen.currentScene == 11, 15);
        assertEquals("上课", GameScreen.currentItem.getField(7));
        key(FIRE);
        key(FIRE);
        key(RIGHT_SOFT); // back a day
        waitFor("Tuesday", () -> GirlGameCanvas.stepIndex == 1, 5);
        for (int i = 0; i < 6; i++) key(FIRE); // to Sunday, then out
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);
        assertEquals("01000100", GirlGameCanvas.defaultCode); // a new schedule is due
        assertEquals(1000 - 7 * 20, account("Qiu").coins);
        assertEquals(0, account("Qiu").schedule.size());
    }
}

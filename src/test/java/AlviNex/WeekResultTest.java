package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeekResultTest {
    @Test
    public void endingThePlannedWeekShowsItsDaysThenAsksForANewSchedule() throws Exception {
        newPlayer("1360011", "Qiu");
        key(FIRE); // 行程
        waitFor("the schedule", () -> GameScreen.currentScene == 4 && GameScreen.itemCount2 > 0, 10);
        key(RIGHT);
        waitFor("tab 09", () -> GameScreen.menuIndex == 1 && GameScreen.nextSceneId == -1, 10);
        key(RIGHT);
        waitFor("tab 10", () -> GameScreen.menuIndex == 2 && GameScreen.nextSceneId == -1, 10);
        for (int i = 0; i < 6; i++) key(FIRE); // six times 休息, free
        key(DOWN);
        key(FIRE); // 逛街, 50 coins
        key(FIRE);
        assertEquals("行程已安排", alertText());
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);
        key(LEFT);
        key(FIRE); // 城市
        waitFor("the city", () -> GameScreen.currentScene == 3, 10);
        key(UP);
        key(FIRE); // 结束行程
        waitFor("the week result", () -> GameScreen.currentScene == 11, 15);
        assertEquals("休息", GameScreen.currentItem.getField(7));
        key(FIRE);
        key(FIRE);
        key(RIGHT_SOFT); // back a day
        waitFor("Tuesday", () -> GirlGameCanvas.stepIndex == 1, 5);
        for (int i = 0; i < 6; i++) key(FIRE); // to Sunday, then out
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);
        assertEquals("01000100", GirlGameCanvas.defaultCode); // a new schedule is due
        assertEquals(950, account("Qiu").coins);
        waitFor("the poll to bring the coins", () -> GameScreen.coin == 950, 15);
        assertEquals(0, account("Qiu").schedule.size());
    }
}

/*
 * Walks a new player from the main menu into the attribute views and checks each in turn: the
 * attribute page text, scrolling one line, the worn-things page, and the history entry. With no
 * week finished, the history entry shows an alert and leaves the step at 0.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AttributesTest {
    @Test
    public void attributeLinesWornThingsAndAnEmptyHistory() throws Exception {
        newPlayer("1360012", "Xia");
        planWeek();
        key(RIGHT);
        key(RIGHT);
        key(FIRE); // 查看
        waitFor("the attributes menu", () -> GameScreen.currentScene == 6, 10);
        key(FIRE); // 阅览属性
        waitFor("the attribute page", () -> GirlGameCanvas.stepIndex == 1, 10);
        assertEquals(12, GameScreen.pageTotal);
        String text = (String) field(GameScreen.class, "currentText");
        assertEquals("体力 100    形体 50     ", text.substring(0, 20)); // one 10-character line each
        key(DOWN);
        waitFor("the next line", () -> GameScreen.chatIdx == 1, 5);
        // RIGHT_SOFT leaves the page, and each DOWN then moves one entry further in the attributes
        // menu, so the views are reached in menu order.
        key(RIGHT_SOFT);
        key(DOWN);
        key(FIRE); // 查看穿戴
        waitFor("the worn things", () -> GirlGameCanvas.stepIndex == 2, 10);
        assertTrue(((String) field(GameScreen.class, "currentText")).startsWith("发型1"));
        key(RIGHT_SOFT);
        key(DOWN);
        key(FIRE); // 星路历程: no week finished yet
        assertEquals("还没有星路历程", alertText());
        assertEquals(0, GirlGameCanvas.stepIndex);
    }
}

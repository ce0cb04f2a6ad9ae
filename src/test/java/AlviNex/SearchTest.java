package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SearchTest {
    @Test
    public void findByNameThenProfileAndFriendThenANewSearch() throws Exception {
        newPlayer("1360060", "Jing");
        planWeek();
        otherPlayer("1360061", "Bo", "3", "8", "");
        key(LEFT);
        key(LEFT);
        key(FIRE); // 查找
        fill("Bo", "13");
        command("确定");
        waitFor("the results", () -> GameScreen.currentScene == 10 && GameScreen.nextSceneId == -1
                && current() == Main.canvas, 10);
        assertEquals(1, GameScreen.itemCount0);
        assertEquals("Bo", GameScreen.itemNames[0]);
        key(FIRE);
        key(DOWN);
        key(FIRE); // 此人资料
        waitFor("her profile", () -> GirlGameCanvas.stepIndex == 2, 10);
        assertEquals(13, GameScreen.age);
        key(RIGHT_SOFT);
        key(DOWN);
        key(FIRE); // 加为好友
        assertEquals("已加Bo为好友", alertText());
        assertTrue(account("Jing").friends.contains("Bo"));
        key(RIGHT_SOFT);
        key(RIGHT_SOFT); // back to a new search
        waitFor("the search form", () -> current() instanceof Form, 10);
    }
}

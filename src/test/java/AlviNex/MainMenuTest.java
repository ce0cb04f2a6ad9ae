package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The phone's main menu before log-in: help, ranking and exit, played in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    @BeforeClass
    public static void startGame() throws Exception {
        start();
        otherPlayer("13800000001", "小美", "3", "8", "");
    }

    @Test
    public void a_helpScrollsAndReturns() throws Exception {
        key(RIGHT);
        key(RIGHT); // 登录 -> 退出 -> 帮助
        key(FIRE);
        waitFor("help", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_HELP, 10);
        key(DOWN);
        key(DOWN);
        waitFor("two lines scrolled", () -> field(Main.canvas, "scrollTop").equals(2), 10);
        key(FIRE);
        waitFor("the menu", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_DANCE, 10);
        assertEquals(1, GirlGameCanvas.menuIndex); // the menu opens on 登录 again
    }

    @Test
    public void b_rankingGoesThreeLevelsDownAndBackOut() throws Exception {
        key(LEFT); // 排行
        key(FIRE);
        waitFor("the ranking list", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_LEVEL, 10);
        waitFor("ranking level 0", () -> GirlGameCanvas.stepIndex == 0, 10);
        key(FIRE);
        waitFor("ranking level 1", () -> GirlGameCanvas.stepIndex == 1, 10);
        key(FIRE);
        waitFor("ranking level 2", () -> GirlGameCanvas.stepIndex == 2, 10);
        String[] rows = (String[]) field(Main.canvas, "texts");
        assertEquals("小美", rows[0]);
        assertEquals(1000, ((int[]) field(Main.canvas, "vals"))[0]);
        key(RIGHT_SOFT);
        waitFor("ranking level 1", () -> GirlGameCanvas.stepIndex == 1, 10);
        key(RIGHT_SOFT);
        waitFor("ranking level 0", () -> GirlGameCanvas.stepIndex == 0, 10);
        key(RIGHT_SOFT);
        waitFor("the menu", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_DANCE, 10);
    }

    @Test
    public void c_exitEndsTheGame() throws Exception {
        key(RIGHT); // 退出
        key(FIRE);
        waitFor("the game to end", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_QUIT
                && org.microemu.MIDletBridge.getMIDletContext(Main.instance) == null, 10);
    }
}

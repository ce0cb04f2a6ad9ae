package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewPlayerTest {
    @Test
    public void tipIntroSettingsThenTheMainMenuWithItsMask() throws Exception {
        start();
        logIn("1360004", "654321");
        key(RIGHT_SOFT); // 跳过 closes the tip panel
        waitFor("the intro", () -> GameScreen.currentScene == 0, 10);
        key(RIGHT_SOFT); // and skips the intro
        fill("", "3", "8", "");
        command("确定");
        assertEquals("您输入的信息不完整", alertText());
        fill("Mei", "3", "8", "hi");
        command("确定");
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 15);
        assertEquals(1000, GameScreen.coin);
        assertEquals("01000100", GirlGameCanvas.defaultCode); // no schedule yet: 行程 and 系统 open
        key(LEFT);
        key(LEFT); // 行程 -> 城市 -> 查找: the strip wraps over all 8 entries
        waitFor("查找", () -> GirlGameCanvas.menuIndex == 7, 5);
        assertEquals("07", GirlGameCanvas.menuTitle.substring(2, 4)); // the highlighted column shows it
        key(FIRE); // closed: the schedule prompt stays on the menu
        Thread.sleep(500);
        assertEquals(2, GameScreen.currentScene);
    }
}

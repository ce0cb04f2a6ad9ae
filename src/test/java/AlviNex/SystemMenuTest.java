package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SystemMenuTest {
    static void openSystemMenu() throws Exception {
        key(FIRE); // 系统
        waitFor("the system menu", () -> GameScreen.currentScene == 8 && GameScreen.nextSceneId == -1, 10);
    }

    @Test
    public void channelsHelpRankingAndExit() throws Exception {
        newPlayer("1360010", "Ping");
        for (int i = 0; i < 4; i++) key(RIGHT);
        openSystemMenu();
        key(RIGHT); // 私聊频道 打开
        key(DOWN);
        key(DOWN);
        key(LEFT); // 世界频道 打开
        key(FIRE);
        assertEquals("频道设置已保存", alertText());
        assertEquals("[1, 0, 1]", java.util.Arrays.toString(account("Ping").channels));

        key(DOWN); // 游戏帮助
        assertEquals("游戏帮助", GameScreen.bodyText.substring(12, 16));
        key(FIRE);
        waitFor("the help", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_HELP, 10);
        key(RIGHT_SOFT);
        waitFor("the game's main menu", () -> GameScreen.currentScene == 2, 10);

        openSystemMenu();
        for (int i = 0; i < 4; i++) key(DOWN); // 玩家排行
        key(FIRE);
        waitFor("the ranking", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_LEVEL, 10);
        for (int i = 0; i < 3; i++) key(RIGHT_SOFT);
        waitFor("the game's main menu", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_GAME
                && GameScreen.currentScene == 2, 10);

        openSystemMenu();
        key(UP); // 退出游戏
        assertEquals("退出游戏", GameScreen.bodyText.substring(20, 24));
        key(FIRE);
        waitFor("the log-out (127)", () -> server.named("Ping") != null
                && !server.bySession.containsKey(account("Ping").session), 15);
        waitFor("the game to close", () -> org.microemu.MIDletBridge.getMIDletContext(Main.instance) == null, 10);
    }
}

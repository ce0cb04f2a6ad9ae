/*
 * Checks the alerts on the phone's menu. An account is registered directly on the server, then
 * log-ins with an empty and a wrong password each show their message and return to the menu. A
 * ranking asked for before any player is settled is refused, and the list stays on level 1.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What the phone's menu shows when a log-in or the ranking is refused. */
public class LogInErrorsTest {
    @Test
    public void emptyFieldWrongPasswordAndARefusedRankingShowTheirMessages() throws Exception {
        start();
        // With the account registered under 111111, the try with 222222 reaches the password check
        // instead of an unknown number.
        serve("1", "1370003", "111111");

        key(FIRE);
        fill("1370003", "");
        command("登录");
        assertEquals("您输入的信息不完整", alertText());
        waitFor("the menu again", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_DANCE, 15);

        key(FIRE);
        fill("1370003", "222222");
        command("登录");
        assertEquals("密码错误，请重新输入", alertText());
        waitFor("the menu again", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_DANCE, 15);

        // no MM has her settings yet, so the rows of a ranking are refused and the list stays
        key(LEFT);
        key(FIRE);
        waitFor("the ranking list", () -> GirlGameCanvas.state == GirlGameCanvas.STATE_LEVEL, 10);
        key(FIRE);
        waitFor("ranking level 1", () -> GirlGameCanvas.stepIndex == 1, 10);
        key(FIRE);
        assertEquals("暂无排行数据", alertText());
        assertEquals(1, GirlGameCanvas.stepIndex);
    }
}

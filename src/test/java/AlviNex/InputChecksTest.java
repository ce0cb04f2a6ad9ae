/*
 * Checks the game's refusals of bad input on one new player: an empty chat log, search ages
 * outside 13 to 35, an empty message, and a gift amount typed larger than her coins. search()
 * waits for the main menu canvas before each try, so a refused search can be followed straight
 * away by another.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The checks on what the player types: empty fields, the search age, the gift amount. */
public class InputChecksTest {
    static void search(String name, String age) throws Exception {
        waitFor("the main menu", () -> GameScreen.currentScene == 2 && current() == Main.canvas, 10);
        key(FIRE); // 查找
        fill(name, age);
        command("确定");
    }

    @Test
    public void emptyFieldsAgeRangeAndAmountCap() throws Exception {
        newPlayer("1360070", "Lu");
        planWeek();
        otherPlayer("1360071", "Bo", "3", "8", "");
        key(RIGHT);
        key(FIRE); // 聊天室
        assertEquals("没有聊天内容", alertText());

        key(LEFT);
        key(LEFT);
        key(LEFT); // 查找
        // 12 and 36 sit just outside the accepted range, one on each side.
        search("", "12");
        assertEquals("输入的年龄不能小于13", alertText());
        search("", "36");
        assertEquals("输入的年龄不能大于35", alertText());
        search("Bo", "");
        waitFor("the results", () -> GameScreen.currentScene == 10 && GameScreen.nextSceneId == -1
                && current() == Main.canvas, 10);
        key(FIRE);
        key(FIRE); // 发送消息
        fill("");
        command("发送");
        assertEquals("您输入的信息不完整", alertText());
        assertTrue(current() instanceof Form); // the form stays
        command("返回");
        waitFor("the actions", () -> current() == Main.canvas, 10);

        key(UP); // 赠送金钱
        key(FIRE);
        waitFor("the amount", () -> GirlGameCanvas.stepIndex == 3, 5);
        for (int i = 0; i < 4; i++) key('9');
        // Four 9s would make 9999, but the amount stops at the 1000 coins she holds.
        assertEquals(1000, field(GameScreen.class, "batchSize")); // never more than her coins
    }
}

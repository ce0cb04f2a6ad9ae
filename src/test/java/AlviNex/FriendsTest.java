/*
 * Plays the family screen with one friend added straight on the server account: her profile and
 * note, coins given both ways, a friends quiz, and deleting her. action() waits for the list to
 * settle and confirms once if still on step 0. It then moves the cursor to the requested row and
 * confirms it.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FriendsTest {
    static void action(int row) throws Exception {
        waitFor("the friend list", () -> GameScreen.currentScene == 9 && GirlGameCanvas.stepIndex <= 1
                && GameScreen.nextSceneId == -1, 10);
        // Step 0 needs one confirm to reach step 1, where itemCursor1 picks the action row.
        if (GirlGameCanvas.stepIndex == 0) key(FIRE);
        while (GameScreen.itemCursor1 != row) key(DOWN);
        key(FIRE);
    }

    @Test
    public void profileMoneyQuizAndDeleting() throws Exception {
        newPlayer("1360050", "Hua");
        planWeek();
        String bo = otherPlayer("1360051", "Bo", "5", "20", "爱跳舞");
        account("Hua").friends.add("Bo");
        for (int i = 0; i < 5; i++) key(RIGHT);
        key(FIRE); // 家族
        waitFor("the friend list", () -> GameScreen.currentScene == 9 && GameScreen.nextSceneId == -1, 10);
        assertEquals("Bo", GameScreen.itemNames[0]);

        action(1); // 好友资料
        waitFor("her profile", () -> GirlGameCanvas.stepIndex == 2, 10);
        assertEquals(5, GameScreen.profileBirthMonth);
        key(FIRE);
        waitFor("her note", () -> GirlGameCanvas.stepIndex == 22, 5);
        assertEquals("爱跳舞", GameScreen.titleText);
        key(FIRE);
        key(RIGHT_SOFT);

        action(3); // 赠送金钱
        waitFor("the amount", () -> GirlGameCanvas.stepIndex == 3, 5);
        key('1');
        key('0');
        key('0');
        key(LEFT_SOFT);
        assertEquals("你送给Bo100金币", alertText());
        // 1000 less the 100 sent; Bo's count rises by the same 100.
        assertEquals(900, GameScreen.coin);
        assertEquals(1100, account("Bo").coins);
        // Bo's gift goes straight to the server, and the alert comes with the player's next poll,
        // which brings 900 to 930.
        serve("9", bo, "Hua", "30"); // Bo's phone gives some back
        assertEquals("Bo送给你30金币", alertText());
        assertEquals(930, GameScreen.coin);

        action(4); // 智力问答
        waitFor("the quiz page", () -> GameScreen.answerData != null, 15);
        assertTrue(GameScreen.noteText.startsWith("和Bo比一比"));
        key(FIRE);
        alertText(); // marked right or wrong

        action(2); // 删除此人
        assertEquals("已删除Bo", alertText());
        assertFalse(account("Hua").friends.contains("Bo"));
    }
}

/*
 * Checks what the game does with events the GameServer pushes during play. One player runs the
 * tests in name order, and the screen position carries from test to test. The events are a news
 * line in the marquee, a quiz page answered by moving to the right choice, a page with no choices,
 * an attribute alert from the salon, and three pages queued in HttpThread.eventQueue while one is
 * shown.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The server's events during play: news, question pages, alerts and attribute updates. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventsTest {
    @BeforeClass
    public static void play() throws Exception {
        newPlayer("1360020", "Lin");
        planWeek();
    }


    @Test
    public void a_newsLineScrollsThroughTheBarThenGoes() throws Exception {
        otherPlayer("1360021", "Bo", "3", "8", "");
        // Registering Bo makes the server announce her. marqueeText holds the line while it
        // scrolls and goes back to null once it has passed.
        waitFor("the news line", () -> GameScreen.marqueeText != null, 15);
        assertEquals("欢迎Bo踏上星路", GameScreen.marqueeText);
        waitFor("the news line to end", () -> GameScreen.marqueeText == null, 30);
    }

    @Test
    public void b_quizPageChoiceIsSentAndTheAlertCarriesTheCoins() throws Exception {
        key(LEFT);
        key(FIRE); // 城市
        openPlace(3); // 名流酒吧
        key(DOWN);
        key(FIRE); // 智力问答
        waitFor("the question page", () -> GameScreen.answerData != null, 15);
        assertEquals(3, GameScreen.answerStage);
        // Keys are held back until the hint frame is up and no key is pending, so the first RIGHT
        // and LEFT below reach the choice.
        waitFor("the hint 左右键选择答案", () -> field(Main.game, "firstFrame").equals(true)
                && field(Main.game, "keyPending").equals(false), 5);
        key(RIGHT);
        key(LEFT);
        // RIGHT then LEFT ends on the first choice but clears firstFrame, which shows that the
        // choice took the keys.
        assertEquals("the choice shows", false, field(Main.game, "firstFrame"));
        int right = account("Lin").quiz;
        // The server's account holds the right answer's index in quiz. That many RIGHT presses
        // from the first choice select it, and the 50 coins bring 1000 to 1050.
        for (int i = 0; i < right; i++) key(RIGHT);
        key(FIRE);
        assertEquals("答对了，得到50金币", alertText());
        assertEquals(1050, GameScreen.coin);
    }

    @Test
    public void c_pageWithoutChoicesIsClosedAndReported() throws Exception {
        key(DOWN);
        key(DOWN); // 竞歌大会
        key(FIRE);
        waitFor("the contest page", () -> GameScreen.answerData != null, 15);
        assertEquals(0, GameScreen.answerStage);
        assertTrue(GameScreen.noteText.startsWith("你的歌喉"));
        key(FIRE);
        // After confirm the page is closed, and networkTask becomes 10 once the network thread has
        // sent the report.
        waitFor("the network thread to report it", () -> GameScreen.activePage == null
                && GirlGameCanvas.networkTask == 10, 15);
        assertNull(GameScreen.answerData);
    }

    @Test
    public void d_attributeUpdateFromTheSalon() throws Exception {
        key(RIGHT_SOFT); // out of the bar
        openPlace(4); // 美容纤体
        key(DOWN);
        key(DOWN);
        key(FIRE); // 脸部美容
        assertEquals("魅力提高了3", alertText());
        // 50 before, plus the 3 the alert names.
        assertEquals(53, GameScreen.charm);
    }

    @Test
    public void e_pagesThatArriveDuringAPageShowInTurnOnce() throws Exception {
        // All three pages go into the inbox at once so that one poll brings them together: the
        // first is shown and the other two wait in the queue.
        for (int i = 0; i < 3; i++) account("Lin").inbox.add(new Object[] {1, 901 + i, "第" + "一二三".charAt(i) + "页", 2, "甲", "乙"});
        waitFor("the first page", () -> GameScreen.answerData != null, 15);
        waitFor("the other two in the queue", () -> HttpThread.eventQueue[1] != null, 15);
        StringBuilder shown = new StringBuilder(GameScreen.noteText.trim());
        for (int i = 0; i < 3; i++) {
            key(FIRE);
            // Each confirm closes one page, and the pause lets the next queued page come up before
            // its text is read. A page shown twice would appear twice in the joined string.
            Thread.sleep(500);
            if (GameScreen.answerData != null) shown.append(GameScreen.noteText.trim());
        }
        assertEquals("第一页第二页第三页", shown.toString());
        assertNull(HttpThread.eventQueue[0]);
    }
}

/*
 * Drives the dance by planting a dance event on the player's server account; the next poll brings
 * it to the game, which opens scene 12. dance() starts the notes after the info screen. Each test
 * then presses arrow keys against its note string and checks the score in animTimer, the combo,
 * the cursor and bestScore. The tests run in name order on one player, and each ends on a screen
 * from which the next dance() can reach the main menu.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The dance: notes 0-3 (up, down, left, right) scroll up; keys clear them for score and combo. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DanceTest {
    @BeforeClass
    public static void play() throws Exception {
        newPlayer("1360090", "Wu");
    }

    /** The server's 17 reaches the next poll; confirm on the info screen starts the notes. */
    static void dance(String notes) throws Exception {
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);
        // The event's fields are put on the account by hand; the last field is the note string the
        // game plays.
        account("Wu").dance = new Object[] {"17", 7, "测试舞", 1, notes};
        waitFor("the dance", () -> GameScreen.currentScene == 12, 15);
        assertEquals("测试舞", GameScreen.birthdayLabel);
        key(FIRE);
        waitFor("the notes", () -> GirlGameCanvas.stepIndex == 1, 5);
    }

    @Test
    public void a_rightKeysScoreAndTheResultIsSent() throws Exception {
        dance("0120301");
        // braceletSlot counts the rows on screen, so keys are only sent once every note of the
        // string is shown.
        waitFor("all seven rows on screen", () -> GameScreen.braceletSlot == 7, 20);
        key(UP);
        key(DOWN);
        key(LEFT); // three hits: 3 + 4 + 5
        key(RIGHT); // wrong: the 0 is skipped for the next 3, the combo starts again
        key(UP); // 2 + 2
        // 12 from the three hits plus 2 + 2 gives 16.
        waitFor("the score", () -> GameScreen.animTimer == 16, 5);
        waitFor("all notes passed", () -> GirlGameCanvas.stepIndex == 2, 30);
        // 3 matches the three hits in a row before the wrong key, the longest run in this dance.
        assertEquals(3, GameScreen.bestScore);
        key(FIRE);
        waitFor("the result at the stand-in", () -> account("Wu").bestScore == 16, 10);
        waitFor("the main menu", () -> GameScreen.currentScene == 2, 10);
    }

    @Test
    public void b_aKeyWithNoSuchNoteOnlyBreaksTheCombo() throws Exception {
        dance("00000");
        waitFor("all five rows on screen", () -> GameScreen.braceletSlot == 5, 20);
        key(UP);
        key(UP);
        waitFor("a combo of two", () -> GameScreen.comboCount == 2, 5);
        key(LEFT); // no 2 among the notes: the cursor stays, the combo is gone
        waitFor("the combo to break", () -> GameScreen.comboCount == 0, 5);
        // The two hits moved cursorIndex to 2, and the key with no matching note left it there.
        assertEquals(2, GameScreen.cursorIndex);
        waitFor("all notes passed", () -> GirlGameCanvas.stepIndex == 2, 30);
        // 3 + 4 for the two hits in a row; the miss added nothing.
        assertEquals(7, GameScreen.animTimer);
        key(FIRE);
    }

    @Test
    public void c_eachNoteScoresOnceTheLastToo() throws Exception {
        dance("0123");
        key(UP);
        key(UP); // the note is hit already: the combo breaks, nothing scores
        waitFor("all rows on screen", () -> GameScreen.braceletSlot == 4, 20);
        key(DOWN);
        key(LEFT);
        key(RIGHT); // the last note: 3 + 3 + 4 + 5
        key(UP); // no note left
        waitFor("all notes passed", () -> GirlGameCanvas.stepIndex == 2, 30);
        assertEquals(15, GameScreen.animTimer);
    }
}

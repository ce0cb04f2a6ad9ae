/*
 * Plays the item box of one player who is given a 连衣裙 and two 牛仔装 on her server account. The tests
 * run in name order, so each meets the items and screen the last one left. choose() walks
 * categories, items and actions by counted DOWN presses, and each test checks the alert and the
 * items list the GameServer holds. The last test swaps the server's picture handler for one that
 * sends half a picture, pauses and sends the rest, then checks the decoded picture's height.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stub.GameServer;

/** The item box: details, use, give and discard, each changing the stand-in's items. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemBoxTest {
    @BeforeClass
    public static void play() throws Exception {
        newPlayer("1360030", "Su");
        planWeek();
        // As the later alerts show, 1 is the 连衣裙 and 2 the 牛仔装; the duplicate 2 stays in the list.
        account("Su").items.addAll(Arrays.asList(1, 2, 2));
        for (int i = 0; i < 3; i++) key(RIGHT);
        key(FIRE); // 道具箱
        waitFor("the item box", () -> GameScreen.currentScene == 7, 10);
    }

    /** From the categories: the clothes, the item at this row, then the action at this row. */
    static void choose(int item, int action) throws Exception {
        waitFor("the categories", () -> GirlGameCanvas.stepIndex == 0 && GameScreen.nextSceneId == -1, 10);
        key(FIRE);
        waitFor("the clothes", () -> GirlGameCanvas.stepIndex == 1, 10);
        // Only the count of DOWN presses picks the row, so the cursor has to be on row 0 each time
        // the list opens.
        for (int i = 0; i < item; i++) key(DOWN);
        key(FIRE);
        waitFor("the actions", () -> GirlGameCanvas.stepIndex == 2, 10);
        for (int i = 0; i < action; i++) key(DOWN);
        key(FIRE);
    }

    @Test
    public void a_detailsShowNamePriceAndText() throws Exception {
        choose(0, 0); // 物品说明
        waitFor("the details", () -> GirlGameCanvas.stepIndex == 20, 10);
        assertEquals("连衣裙", field(GameScreen.class, "clothingNameList"));
        assertEquals("200", field(GameScreen.class, "braceletNameList"));
        assertEquals(3, GameScreen.pageTotal); // "连衣裙，价格200金币。" in lines of 5
        back(2);
        back(1); // the actions, the list, the categories
        back(0);
    }

    @Test
    public void b_usePutsTheClothesOn() throws Exception {
        choose(1, 1); // 牛仔装, 使用物品
        assertEquals("使用了牛仔装", alertText());
        // 2 is the 牛仔装's id. Using it leaves the items list unchanged, which the next test checks.
        assertEquals(2, account("Su").clothing);
    }

    @Test
    public void c_givingWithNoFriendsIsRefused() throws Exception {
        choose(1, 2); // 馈赠物品
        waitFor("the friend list", () -> GirlGameCanvas.stepIndex == 22, 10);
        // With no friends the list is empty, so confirm finds no one and the items stay as they
        // were.
        assertEquals(0, GameScreen.itemCount3);
        key(FIRE);
        assertEquals("没有这个人", alertText());
        assertEquals(Arrays.asList(1, 2, 2), account("Su").items);
        back(2);
        back(1);
        back(0);
    }

    @Test
    public void d_giveToAFriend() throws Exception {
        otherPlayer("1360031", "Mu", "3", "8", "");
        account("Su").friends.add("Mu");
        choose(1, 2);
        // itemCount3 of 1 shows the new friend is listed before confirm picks her.
        waitFor("the friend list", () -> GirlGameCanvas.stepIndex == 22 && GameScreen.itemCount3 == 1, 10);
        key(FIRE);
        assertEquals("送出了牛仔装", alertText());
        // Mu receives one 牛仔装 and Su keeps 1 and 2; the discard in the next test then leaves her
        // only the 2.
        assertEquals(Arrays.asList(2), account("Mu").items);
        waitFor("the list again", () -> GirlGameCanvas.stepIndex == 1, 10);
        back(0);
    }

    @Test
    public void e_discard() throws Exception {
        choose(0, 3); // 连衣裙, 丢弃物品
        assertEquals("丢弃了连衣裙", alertText());
        assertEquals(Arrays.asList(2), account("Su").items);
        assertFalse(account("Su").items.contains(1));
        // Discarding returns straight to the categories at step 0.
        assertTrue(GirlGameCanvas.stepIndex == 0);
    }

    @Test
    public void f_aPictureThatArrivesInTwoPartsIsReadWhole() throws Exception {
        HttpServer http = (HttpServer) field(server, "http");
        Method picture = GameServer.class.getDeclaredMethod("picture", String.class);
        picture.setAccessible(true);
        // The existing handler is removed first, because HttpServer refuses a second context on
        // the same path.
        http.removeContext("/img/");
        http.createContext("/img/", ex -> { // a slow link: half the picture, a pause, the rest
            try {
                // GameServer's private static picture method gives the bytes for the requested
                // path.
                byte[] png = (byte[]) picture.invoke(null, ex.getRequestURI().getPath());
                ex.sendResponseHeaders(200, png.length);
                OutputStream os = ex.getResponseBody();
                // The two writes cover the picture even at an odd length: 41 bytes go as 20, then
                // 21.
                os.write(png, 0, png.length / 2);
                os.flush();
                Thread.sleep(300);
                os.write(png, png.length / 2, png.length - png.length / 2);
                os.close();
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        choose(0, 0); // 牛仔装, 物品说明: its picture is put on the MM
        waitFor("the details", () -> GirlGameCanvas.stepIndex == 20, 10);
        // getHeight runs on its own thread under a 5 second limit, so a decode that never finishes
        // fails the test instead of hanging it; 40 is the full picture's height.
        FutureTask<Integer> height = new FutureTask<Integer>(GirlGameCanvas.images[9]::getHeight);
        new Thread(height).start(); // a picture decoded from half its bytes never gives its size
        assertEquals(40, (int) height.get(5, TimeUnit.SECONDS));
    }
}

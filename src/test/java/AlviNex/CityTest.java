/*
 * Plays one player through the city's places in name order, with each test starting where the last
 * one left the screen. page() and trade() wrap the waits for server pages and store steps. leave()
 * backs out of a place and waits until the server's week day for the player moves on by one. Money
 * and stat checks compare the game's shown values with the account the GameServer keeps, so both
 * sides must agree after each action.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The city's places, each entered with confirm and left with back (a day passes). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CityTest {
    @BeforeClass
    public static void play() throws Exception {
        newPlayer("1360080", "Fei");
        planWeek();
        key(LEFT);
        key(FIRE); // 城市
    }

    /** Waits for the page from the server and closes it; returns its text. */
    static String page() throws Exception {
        // noteText is copied before confirm closes the page. Waiting for answerData to return to
        // null keeps the next key from landing on the page.
        waitFor("a page", () -> GameScreen.answerData != null, 15);
        String text = GameScreen.noteText;
        key(FIRE);
        waitFor("the page to close", () -> GameScreen.answerData == null, 5);
        return text;
    }

    static void leave() throws Exception {
        // The day is read before the key so that the wait compares against the value from before
        // leaving.
        int day = account("Fei").weekDay;
        key(RIGHT_SOFT);
        waitFor("a day to pass", () -> account("Fei").weekDay == day + 1, 10);
    }

    @Test
    public void a_filmJobPays() throws Exception {
        openPlace(0); // 影视公司
        key(FIRE); // 接拍电影
        assertEquals("得到150金币演技加2", page());
        // 1000 starting coins plus the 150 the film job pays.
        assertEquals(1150, account("Fei").coins);
        leave();
    }

    @Test
    public void b_recordCompanyOfferIsSigned() throws Exception {
        openPlace(1); // 唱片公司
        key(FIRE); // 接拍唱片
        page();
        key(FIRE); // the company's offer follows the next confirm
        page();
        waitFor("the offer", () -> GirlGameCanvas.stepIndex == 10, 5);
        key(FIRE); // 详细
        waitFor("its details", () -> GirlGameCanvas.stepIndex == 11, 5);
        key(FIRE); // 签约
        assertEquals("你的唱片出版了，歌喉和人气各加5", alertText());
        // After signing, the coins shown in GameScreen.coin must equal the server's count,
        // whatever the offer paid.
        assertEquals(account("Fei").coins, GameScreen.coin);
        assertEquals(59, account("Fei").stats[2]);
        leave();
    }

    /** In the store: a category, its first item, its details, then confirm buys or sells it. */
    static String trade(int category) throws Exception {
        waitFor("the categories", () -> GirlGameCanvas.stepIndex == 30, 5);
        while (GameScreen.categoryIndex != category) key(DOWN);
        key(FIRE);
        // The step alone is not enough: the wait also needs nextSceneId back at -1 before the next
        // key is sent.
        waitFor("the items", () -> GirlGameCanvas.stepIndex == 31 && GameScreen.nextSceneId == -1, 10);
        key(FIRE);
        waitFor("the details", () -> GirlGameCanvas.stepIndex == 32 && GameScreen.nextSceneId == -1, 10);
        key(FIRE);
        return alertText();
    }

    @Test
    public void c_storeBuysAndSells() throws Exception {
        openPlace(2); // 百货商场
        int coins = account("Fei").coins;
        key(FIRE); // 购买物品
        assertEquals("购买了连衣裙", trade(0));
        // Buying the 连衣裙 costs 200 and selling it back returns 100, so the count ends 100 below
        // the start.
        assertEquals(coins - 200, GameScreen.coin);
        assertTrue(account("Fei").items.contains(1));
        // back(30) returns to the category list and back(3) to the store's menu, so the next entry
        // can be chosen from there.
        back(30);
        back(3);
        key(DOWN);
        key(FIRE); // 出售道具: her own things
        assertEquals("卖出了连衣裙", trade(0));
        assertEquals(coins - 100, GameScreen.coin);
        back(30);
        back(3);
    }

    @Test
    public void d_buyingWithoutEnoughCoins() throws Exception {
        // Coins are set on the server's account directly. The ring at 900 costs more than 100, so
        // the purchase is refused and the count is unchanged; the 1000 are put back afterwards for
        // the tests that follow.
        account("Fei").coins = 100;
        key(UP);
        key(FIRE);
        assertEquals("你的金钱不够", trade(2)); // 钻戒, 900
        assertEquals(100, account("Fei").coins);
        back(30);
        back(3);
        account("Fei").coins = 1000;
        leave();
    }

    @Test
    public void e_salonPreviewsThenBuysAHairStyle() throws Exception {
        openPlace(4); // 美容纤体
        key(FIRE); // 更换发型
        waitFor("the styles", () -> GirlGameCanvas.stepIndex == 50 && GameScreen.nextSceneId == -1, 10);
        key(DOWN);
        key(FIRE); // 发型2 on the MM
        waitFor("the preview", () -> GirlGameCanvas.stepIndex == 52 && GameScreen.nextSceneId == -1, 10);
        assertEquals(2, GameScreen.price);
        key(FIRE);
        assertEquals("换上了发型2", alertText());
        assertEquals(2, account("Fei").hair);
        // Coins were reset to 1000 in the previous test, so 850 means the style took 150.
        assertEquals(850, GameScreen.coin);
        back(5);
        leave();
    }

    @Test
    public void f_barFortuneThenADancePartner() throws Exception {
        openPlace(3); // 名流酒吧
        key(FIRE); // 星座解析
        waitFor("the signs", () -> GirlGameCanvas.stepIndex == 40, 5);
        while (GameScreen.categoryIndex != 1) key(DOWN);
        key(FIRE); // 金牛座
        waitFor("the topics", () -> GirlGameCanvas.stepIndex == 41 && GameScreen.nextSceneId == -1, 10);
        key(DOWN);
        key(FIRE); // 事业
        assertTrue(page().startsWith("金牛座"));
        back(4);
        key(DOWN);
        key(DOWN);
        key(FIRE); // 飙舞大赛
        assertTrue(page().startsWith("你的舞伴是"));
        // The dance contest leaves the player on scene 12 with no leave(), as the last test in the
        // class.
        waitFor("the dance", () -> GameScreen.currentScene == 12, 15);
    }
}

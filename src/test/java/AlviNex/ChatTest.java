/*
 * Plays a private chat between the logged-in player and a second account registered straight on
 * the GameServer. The methods run in name order because they share state: Bo's session, the chat
 * log in GameScreen.hairNames, and the screen each test leaves behind. The first test exchanges
 * messages and adds a friend, and the second fills the log to check its 15-line cap. The third
 * stops the server so that a sent message has to wait, then restarts it and checks that the
 * message is delivered.
 */
package AlviNex;

import static AlviNex.GameRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
    /**
     * Bo's session from the first test; the later tests send as her through it, so they fail if
     * run alone.
     */
    static String bo;

    @Test
    public void a_twoAccountsExchangeMessagesAndBecomeFriends() throws Exception {
        newPlayer("1360040", "Yu");
        planWeek();
        bo = otherPlayer("1360041", "Bo", "3", "8", "");
        serve("4", bo, "你好Yu", "Yu", "0"); // Bo's phone sends Yu a private message
        waitFor("the message", () -> GameScreen.chatCount == 1, 20);
        assertEquals("你好Yu", GameScreen.hairNames[0]);

        key(RIGHT);
        key(FIRE); // 聊天室
        waitFor("the chat room", () -> GameScreen.currentScene == 5, 10);
        key(FIRE);
        key(FIRE); // 阅读全文
        waitFor("the message with its sender", () -> GirlGameCanvas.stepIndex == 10, 10);
        assertEquals("Bo", GameScreen.dialogTitle);
        key(RIGHT_SOFT);
        key(DOWN);
        key(FIRE); // 回复信息: the form is addressed to Bo
        fill("Hi Bo");
        command("发送");
        waitFor("the chat room", () -> current() == Main.canvas, 10);
        assertEquals("我对Bo说：Hi Bo", GameScreen.hairNames[1]);
        waitFor("Bo's poll to carry it", () -> !account("Bo").inbox.isEmpty()
                && "Hi Bo".equals(account("Bo").inbox.getLast()[2]), 15);

        key(DOWN);
        key(FIRE); // 加为好友
        assertEquals("已加Bo为好友", alertText());
        assertTrue(account("Yu").friends.contains("Bo"));
    }

    @Test
    public void b_aFullLogDropsItsOldestLine() throws Exception {
        // Indexes 2 to 13 get lines 第3行 to 第14行, which fills the log to 14 entries after the two
        // from the first test, so the next incoming message is the 15th.
        for (int i = 2; i < 14; i++) GameScreen.hairNames[i] = "第" + (i + 1) + "行";
        GameScreen.chatCount = 14;
        serve("4", bo, "第15行", "Yu", "0");
        waitFor("the 15th line", () -> GameScreen.chatCount == 15, 20);
        key(UP);
        key(FIRE); // 回复信息
        fill("第16行");
        command("发送");
        waitFor("the chat room", () -> current() == Main.canvas, 10);
        // Sending the 16th line into a full log shifts every line up by one. 你好Yu at index 0
        // drops, the first reply moves from index 1 to 0, and the new line takes index 14.
        assertEquals("我对Bo说：Hi Bo", GameScreen.hairNames[0]);
        assertEquals("我对Bo说：第16行", GameScreen.hairNames[14]);
        serve("4", bo, "第17行", "Yu", "0");
        waitFor("the poll to bring the 17th line", () -> "第17行".equals(GameScreen.hairNames[14]), 20);
        assertEquals(15, GameScreen.chatCount);
    }

    @Test
    public void c_aMessageSentWhileTheLinkIsDownGoesOutWhenItIsBack() throws Exception {
        // The port is read before stopping so that the server can be brought back at the same
        // address the game was given.
        int port = ((HttpServer) field(server, "http")).getAddress().getPort();
        key(FIRE); // 回复信息
        fill("第18行", "Bo");
        server.stop();
        command("发送");
        waitFor("the message to be taken for sending", () -> HttpThread.pendingRequest == null, 10);
        // The count is taken before the wait so that only a failure of this send can satisfy the
        // next check.
        int failures = (Integer) field(HttpThread.class, "errorCount");
        waitFor("its sending to fail", () -> (Integer) field(HttpThread.class, "errorCount") > failures, 10);
        server.start(port);
        waitFor("Bo's poll to carry it", () -> "第18行".equals(account("Bo").inbox.getLast()[2]), 15);
    }
}

package AlviNex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Not started here; whoever calls start() gets the loop in run(), which keeps going while running
 * is true.
 */
public final class HttpThread extends Thread {
    /**
     * Two-field packet (field 1 "0", field 2 the session id) built by loginRequest; run() sends it
     * whenever no other request is outstanding.
     */
    private static String sessionPacket;
    /**
     * Request waiting its turn; at the end of each cycle run() moves it into lastRequest, so it is
     * sent on the next cycle.
     */
    static String pendingRequest;
    /**
     * Request that run() sends each cycle; it stays set after a failed send, so the same text is
     * retried four seconds later.
     */
    static String lastRequest;
    static boolean running;

    /**
     * Starts as the session template, but run() replaces it with every parsed reply, so later
     * setField calls write into the latest reply packet.
     */
    private static PacketData packet;
    /**
     * Eleven slots: run() fills indexes 0 to 9 and may null index 10 while doing so.
     */
    static PacketData eventQueue[];
    /**
     * Count of consecutive failed polls; any success resets it to 0, and the fifth failure in a
     * row ends the app.
     */
    private static byte errorCount;
    private static String response;
    /**
     * 1 posts straight to SERVER_URL; any other value goes through the gateway with an
     * X-Online-Host header.
     */
    static int serverIndex = 1;

    public HttpThread() {
        running = false;
        errorCount = 0;
        packet = new PacketData(2);
        running = true;
        setPriority(Thread.MIN_PRIORITY);
    }

    // The game server: the alvinex.server setting, else the address built in.
    static final String SERVER_URL = System.getProperty("alvinex.server") != null
            ? System.getProperty("alvinex.server") : "http://203.0.113.86:8080/proxyserver";
    static final String X_ONLINE_HOST =
            SERVER_URL.substring(7, SERVER_URL.length() - 12);

    /**
     * Returns the decoded reply text, or the literal "@&" if opening, writing, reading, closing,
     * decoding or the completeness check fails.
     */
    private static String postRequest(String str) {
        int flag = 0;
        if (str.length() != 4) {
            str = encodeUnicode(str);
        }

        HttpConnection httpconnection = null;
        DataInputStream datainputstream = null;
        DataOutputStream dataoutputstream = null;


        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            if (serverIndex == 1) {
                // Connection scheme is set by SERVER_URL.
                httpconnection = (HttpConnection) Connector.open(SERVER_URL, Connector.READ_WRITE);

            } else {
                // 经网关代理连接，目标主机放在 X-Online-Host 中
                httpconnection = (HttpConnection) Connector.open("http://10.0.0.172:80/proxyserver", Connector.READ_WRITE, true);
                // The gateway needs to know the real host, so the host and port taken from
                // SERVER_URL go in this header.
                httpconnection.setRequestProperty("X-Online-Host", X_ONLINE_HOST);
                httpconnection.setRequestProperty("Accept", "*/*");

            }

            httpconnection.setRequestMethod("POST");
            dataoutputstream = httpconnection.openDataOutputStream();
            // Escaped bodies are pure ASCII, so the default charset of getBytes does not change
            // the bytes sent.
            byte buf[] = str.getBytes();
            for (int i = 0; i < buf.length; i++) {
                dataoutputstream.writeByte(buf[i]);
            }

            datainputstream = httpconnection.openDataInputStream();

            int r;
            // Reads the whole reply into memory until end of stream; there is no length limit.
            while ((r = datainputstream.read()) != -1) {
                outStream.write(r);
            }
        } catch (Exception ex) {
            flag = 1;
        } finally {
            try {
                if (datainputstream != null) {
                    datainputstream.close();
                }
                if (dataoutputstream != null) {
                    dataoutputstream.close();
                }
                if (httpconnection != null) {
                    httpconnection.close();
                }
                System.gc();
            } catch (IOException e) {
                flag = 1;
            }
        }
        if (flag == 1) {
            System.gc();
            return "@&";
        } else {
            try {

                String result = outStream.toString();
                String str1 = decodeUnicodeEscapes(result).toString();
                System.out.println("str=" + str1);

                PacketData httpPack = new PacketData(str1);

                //判断包体完整性
                try {
                    // The first field holds the index of the last field; if reading that field
                    // throws, the reply was cut short and is treated as a failure. A first field
                    // of 0 skips the check, and a non-numeric one fails.
                    int lastIndex = Integer.parseInt(httpPack.getFirstField());
                    if (lastIndex != 0) {
                        try {
                            httpPack.getField(lastIndex);
                        } catch (Exception e) {

                            str1 = "@&";
                        }
                    }
                } catch (NumberFormatException e) {
                    str1 = "@&";
                }
                System.gc();
                return str1;
            } catch (Exception e) {
                System.gc();
                return "@&";
            }
        }
    }


    /**
     * Category sent is the menu category index plus 2, e.g. category index 1 is sent as 3.
     */
    private void sendStatus() {
        sendStartRequest((byte) (GameScreen.categoryIndex + 2),
                GameScreen.itemIds[GameScreen.itemIndex],
                GameScreen.itemCursor1, "");
    }

    /**
     * Both outcomes leave networkTask away from 9: loginRequest sets it to 10 on success and the
     * else branch sets it on failure, so run() does not repeat the login.
     */
    private void handleLogin() {
        if (loginRequest(AccountScreen.phone, AccountScreen.password, AccountScreen.savedMode)) {
            GirlGameCanvas.nextState = AccountScreen.savedExtraMode;
        } else {

            System.out.println("登陆不成功");
            GirlGameCanvas.networkTask = 10;
            GirlGameCanvas.nextState = GirlGameCanvas.STATE_DANCE;
            GirlGameCanvas.frameCounter = 0;
            GirlGameCanvas.stepIndex = 0;
        }
        System.out.println("time4=" + System.currentTimeMillis());
    }

    public static StringBuffer decodeUnicodeEscapes(String z) {

        int begin = 0;
        int end = 0;
        StringBuffer sb = new StringBuffer();
        if ((z == "") || (z == null))
            return sb;
        while (begin > -1) {
            end = z.indexOf("\\u", begin + 2);

            String z1 = "";
            if (end == -1) {
                z1 = z.substring(begin + 2, z.length());
            } else {
                z1 = z.substring(begin + 2, end);
            }
            char value;
            try {
                value = (char) Integer.parseInt(z1, 16);
            } catch (Exception e) {
                value = 13;
            }
            sb.append(new Character(value).toString());
            begin = end;
        }


        return sb;
    }


    public static String encodeUnicode(String str) {
        String mm = "";
        char[] s1 = str.toCharArray();
        for (int i = 0; i < s1.length; i++) {
            System.gc();
            String o_r = Integer.toHexString(s1[i]);
            if (o_r.length() <= 2) {
                o_r = "00" + o_r;
            }
            mm = mm + "\\u" + o_r;
        }
        return mm;
    }

    /**
     * Fields 4 to 7 (coin and birth date) are applied for every event type before the switch.
     */
    static void handleEvent(PacketData pack) {
        byte event = Byte.parseByte(pack.getField(2));
        GameScreen.coin = Integer.parseInt(pack.getField(4));
        GameScreen.birthYear = Byte.parseByte(pack.getField(5));
        GameScreen.birthMonth = Byte.parseByte(pack.getField(6));
        GameScreen.birthDay = Byte.parseByte(pack.getField(7));
        System.out.println("eventType====" + event);
        switch (event) {
            case 0:
                GameScreen.applyInfo(pack);
                break;
            case 1:
                GameScreen.loadSaveData(pack);
                break;
            case 2:
                GameScreen.applyInfo(pack);
                GameScreen.makeChatRoom();
                // The names are stored at the current chatCount, which is then increased, so each
                // type-2 event adds the next entry.
                GameScreen.hairNames[GameScreen.chatCount] = pack.getField(8);
                GameScreen.clothingNames[GameScreen.chatCount] = pack.getField(10);
                ++GameScreen.chatCount;
        }
    }

    /**
     * Reply field 1 "-1" means refusal, with the message in field 2; otherwise fields 3, 4 and 5
     * give the price, the coin balance and a message to show.
     */
    private static boolean sendStartRequest(byte category, short itemId, byte cursor, String s) {
        PacketData httppack = new PacketData(6);
        httppack.setField(1, "123");
        httppack.setField(2, GameScreen.sessionId + "");
        httppack.setField(3, category + "");
        httppack.setField(4, itemId + "");
        httppack.setField(5, cursor + "");
        // The space keeps field 6 non-empty even when s is "".
        httppack.setField(6, s + " ");
        String response = sendMessage(httppack.toString());
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        }
        PacketData httppack1 = new PacketData(response);
        if (httppack1.getField(1).equals("-1")) {
            AccountScreen.showAlert(httppack1.getField(2), -1);
            return false;
        }
        GameScreen.priceValue = Short.parseShort(httppack1.getField(3));
        GameScreen.coin = Integer.parseInt(httppack1.getField(4));
        AccountScreen.showAlert(httppack1.getField(5), -1);
        return true;
    }

    public static String sendMessage(String msg) {
        System.out.println("msg length=" + msg.length());
        return postRequest(msg);
    }

    /**
     * Sends mode, phone, password and two fixed client fields. On success it stores the session id
     * and credentials, builds sessionPacket, and writes the escaped phone to record 1 and the
     * password to record 2 of the cookie store. Reply field 3 decides whether fields 4 to 14 carry
     * the player state.
     */
    private static boolean loginRequest(String s, String s1, byte mode) {
        if (s.equals("") || s1.equals("")) {
            AccountScreen.showAlert("您输入的信息不完整", -1);
            return false;
        }
        PacketData httppack = new PacketData(5);
        httppack.setField(1, mode + "");
        httppack.setField(2, s);
        httppack.setField(3, s1);
        httppack.setField(4, "1.0");
        httppack.setField(5, "s40");
        String s2 = sendMessage(httppack.toString());
        System.out.println("response=" + s2);
        if (s2.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        }

        PacketData httppack1 = new PacketData(s2);
        if (httppack1.getField(1).equals("-1")) {
            AccountScreen.showAlert(httppack1.getField(2), -1);
            return false;
        }

        GameScreen.sessionId = Integer.parseInt(httppack1.getField(2));
        System.out.println(" Game.PID =" + GameScreen.sessionId);
        GameScreen.playerPhone = s;
        GameScreen.playerPassword = s1;
        // Fills the shared two-field packet; its text becomes the default poll body for run().
        packet.setField(1, "0");
        packet.setField(2, GameScreen.sessionId + "");
        sessionPacket = packet.toString();
        Main.writeRecord("StarGirlNokia40Cookie", 1, Main.encodeForServer(s).getBytes());
        Main.writeRecord("StarGirlNokia40Cookie", 2, s1.getBytes());
        GirlGameCanvas.startMode = Byte.parseByte(httppack1.getField(3));
        if (GirlGameCanvas.startMode == 1) {
            GameScreen.coin = Integer.parseInt(httppack1.getField(4));
            GameScreen.birthYear = Byte.parseByte(httppack1.getField(5));
            GameScreen.birthMonth = Byte.parseByte(httppack1.getField(6));
            GameScreen.birthDay = Byte.parseByte(httppack1.getField(7));
            Byte.parseByte(httppack1.getField(8));
            GameScreen.entryCount = Byte.parseByte(httppack1.getField(9));
            GameScreen.fatigue = Byte.parseByte(httppack1.getField(10));
            GameScreen.defaultName = httppack1.getField(11);
            GameScreen.channelP = Byte.parseByte(httppack1.getField(12));
            GameScreen.channelB = Byte.parseByte(httppack1.getField(13));
            GameScreen.channelW = Byte.parseByte(httppack1.getField(14));
            System.out.println("Game.MTired =" + GameScreen.fatigue);
        }
        GirlGameCanvas.networkTask = 10;
        return true;
    }

    /**
     * On a network failure activePage is kept, so the same page can be sent again; it is cleared
     * only once a reply arrives.
     */
    private static void handleUpdateRequest() {
        PacketData httppack = new PacketData(4);
        httppack.setField(1, "126");
        httppack.setField(2, GameScreen.sessionId + "");
        httppack.setField(3, GameScreen.activePage.getField(3) + "");
        httppack.setField(4, GameScreen.answerBase + "");
        String response = sendMessage(httppack.toString());
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return;
        }
        GameScreen.activePage = null;
        PacketData httppack1 = new PacketData(response);
        // Reply command 126 reloads save data, -1 shows the message in field 2, and every other
        // value resets playback.
        switch (Byte.parseByte(httppack1.getField(1))) {
            case 17: // '\021'
                GameScreen.resetPlayback();
                break;

            case 126: // '~'
                GameScreen.loadSaveData(httppack1);
                break;

            case 0: // '\0'
                GameScreen.resetPlayback();
                break;

            case -1:
                AccountScreen.showAlert(httppack1.getField(2), -1);
                return;

            default:
                GameScreen.resetPlayback();
                break;
        }
    }

    /**
     * Each cycle has three steps in order: poll if needed, run the task in networkTask, then
     * promote pendingRequest. Main.sleep(4000) runs between cycles.
     */
    public final void run() {
        for (; running; Main.sleep(4000L)) {
            // Polling happens only while logged in (networkTask 10) and in the game state, or
            // while an exit is pending.
            if ((GirlGameCanvas.networkTask == 10 && GirlGameCanvas.nextState == GirlGameCanvas.STATE_GAME) ||
                    GameScreen.exitRequested) {
                if (lastRequest == null) {
                    lastRequest = sessionPacket;
                }
                response = sendMessage(lastRequest);
                // A reply clears lastRequest only when nothing is queued; otherwise the queued
                // request replaces it at the end of the cycle.
                if (pendingRequest == null && !response.equals("@&")) {
                    lastRequest = null;
                }
                
                // == is enough here because every failure path in postRequest returns the same
                // "@&" literal.
                errorCount = (byte) ((response == "@&") ? (errorCount + 1) : 0);
                if (!response.equals("@&") || errorCount >= 5) {
                    if (errorCount >= 5) {
                        AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
                        Main.instance.destroyApp(true);
                        return;
                    } else {
                        packet = new PacketData(response);
                        byte command = 0;
                        if ((command = Byte.parseByte(packet.getField(1))) == 126) {
                            byte eventType = Byte.parseByte(packet.getField(2));
                            System.out.println("====eventType====" + eventType);
                            if (eventType == 1) {
                                GameScreen.coin = Integer.parseInt(packet.getField(4));
                                GameScreen.birthYear = Byte.parseByte(packet.getField(5));
                                GameScreen.birthMonth = Byte.parseByte(packet.getField(6));
                                GameScreen.birthDay = Byte.parseByte(packet.getField(7));
                                // Walks slots 9 down to 0, putting the packet in each empty slot
                                // and clearing the slot above it. When the filled slots run from
                                // index 0 upward, this leaves the packet in the first free slot.
                                // For example, with slots 0 and 1 filled it ends in slot 2 with
                                // slots 3 to 10 null. Slot 10 exists so the write at 9-ik+1 stays
                                // in bounds when ik is 0.
                                for (int ik = 0; ik < 10; ik++) {
                                    if (eventQueue[9 - ik] == null) {
                                        eventQueue[9 - ik] = packet;
                                        eventQueue[9 - ik + 1] = null;
                                    }
                                }//把事件记录在事件表里，待更新时处理
                                command = 0;//跳过下面的事件分发
                            }
                        }

                        switch (command) {
                            // Refusal reply: field 2 is shown, and field 3 replaces the coin
                            // balance only when positive, with field 4 as fatigue.
                            case -1:
                                System.out.println("================httpPack.GetData(1, 2)=" + packet.getField(2));
                                AccountScreen.showAlert(packet.getField(2), -1);
                                int i = Integer.parseInt(packet.getField(3));

                                if (i > 0) {
                                    GameScreen.coin = i;
                                    GameScreen.fatigue = Byte.parseByte(packet.getField(4));
                                }
                                System.out.println("Game.MTired==http==" + GameScreen.fatigue);
                                break;
                            case 17: // '\021'
                                // Only starts a session when none is active (gameId -1), so
                                // repeated 17 replies do not restart it.
                                if (GameScreen.gameId == -1) {
                                    GameScreen.startSession(Integer.parseInt(packet.getField(2)),
                                            packet.getField(3),
                                            Byte.parseByte(packet.getField(4)),
                                            packet.getField(5));
                                }
                                break;

                            case 126: // '~'
                                handleEvent(packet);
                                break;
                            case 122:
                                // Passes the raw reply text, not the parsed packet.
                                GameScreen.loadProperties(response);
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            // One-shot tasks: 11 and 13 send their request and return to 10, 14 only logs, and 9
            // relies on handleLogin to leave state 9.
            switch (GirlGameCanvas.networkTask) {
                case 9: // '\t'
                    System.out.println("time3=" + System.currentTimeMillis());
                    handleLogin();
                    break;

                case 11: // '\013'
                    handleUpdateRequest();
                    GirlGameCanvas.networkTask = 10;
                    break;

                case 13: // '\r'
                    sendStatus();
                    GirlGameCanvas.networkTask = 10;
                    break;

                case 14: // '\016'
                    System.out.println("FrameWork.mmInfo=" + GameScreen.itemNames[GameScreen.menuIndex]);
                    System.out.println("FrameWork.mmInfo1=" + GameScreen.itemNames[GameScreen.menuIndex]);

                    GirlGameCanvas.networkTask = 10;
                    break;
            }

            if (pendingRequest != null) {
                lastRequest = pendingRequest;
                pendingRequest = null;
            }
        }
    }

    static {
        eventQueue = new PacketData[11];
    }
}

package AlviNex;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameScreen {
    private Display display;
    private GirlGameCanvas commandList;

    public static int figure;
    static int nextSceneId;
    static int screenIndex;
    public static int fatigue;
    public static int charm;
    public static byte categoryIndex;
    public static int itemCount;
    public static byte itemIndex;
    public static int downloadTotal;
    public static int frameCounter;
    public static int chatIdx;
    public static int pageTotal;
    public static int itemSpacing;
    public static int scrollOffset;
    public static int chosenItem;
    private static byte cacheFlagA;
    public static byte extraLevel;
    public static byte columnIndex;
    public static short priceValue;
    public static byte charsPerLine = 10;
    public static byte hairStyle;
    public static byte iconIndex;
    public static int health;
    private static String bodyText;
    public static int acting;
    public static int boundB;
    public static byte currentScene;
    public static String hairImageCache;
    public static String clothingImageKey;
    public static String titleText;
    public static byte birthDay;
    public static int reputation;
    public static int sessionId;
    public static int coinCount;
    public static byte birthMonth;
    public static int coin;
    public static int coinCount2;
    public static byte birthYear;
    public static byte age;
    public static byte braceletType;
    public static byte channelIndex;
    public static byte extraFlag;
    public static String headerText2;
    public static byte tabIndex;
    public static String friendListText;
    public static int selectedIndex;
    public static String[] clothingNames2;
    public static short[] itemIds;
    public static String[] itemNames;
    public static byte itemCount0;
    public static byte itemCount3;
    public static byte itemCount4;
    public static byte confirmFlag;
    public static byte menuIndex;
    static boolean autoPlay;
    static byte chatCount;
    public static byte screenState;
    private static String currentText;
    byte pendingDir;
    private static int batchSize;

    /**
     * Parses a server reply whose fields are at fixed positions 2 to 21. It returns false only for
     * the connection-lost marker or a "-1" status in field 1.
     */
    public static boolean loadProperties(String msg) {
        try {
            // This marker is checked before parsing; any other text is split into fields.
            if (msg.equals("@&")) {
                AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
                return false;
            }

            ProtocolMessage fields = new ProtocolMessage(msg);
            // A "-1" status means field 2 holds the message to show, not data.
            if (fields.getField(1).equals("-1")) {
                AccountScreen.showAlert(fields.getField(2), -1);
                return false;
            }

            // Fields are assigned in order. A parse failure stops at that field, and the fields
            // assigned before it keep their new values.
            selectedIndex = Integer.parseInt(fields.getField(2));
            figure = Integer.parseInt(fields.getField(3));
            coinCount2 = Integer.parseInt(fields.getField(4));
            fatigue = Integer.parseInt(fields.getField(5));     // MTired
            itemSpacing = Integer.parseInt(fields.getField(6));
            charm = Integer.parseInt(fields.getField(7));
            scrollOffset = Integer.parseInt(fields.getField(8));
            boundB = Integer.parseInt(fields.getField(9));
            reputation = Integer.parseInt(fields.getField(10));
            acting = Integer.parseInt(fields.getField(11));
            itemCount = Integer.parseInt(fields.getField(12));
            chosenItem = Integer.parseInt(fields.getField(13));
            coinCount = Integer.parseInt(fields.getField(14));
            // Byte fields must be in -128..127, or parsing throws and later fields stay unchanged.
            age = Byte.parseByte(fields.getField(15));
            coin = Integer.parseInt(fields.getField(16));
            birthYear = Byte.parseByte(fields.getField(17));
            birthMonth = Byte.parseByte(fields.getField(18));
            birthDay = Byte.parseByte(fields.getField(19));
            // Field 20 is parsed but not stored. If it is not a byte value, the exception also
            // skips the field 21 alert.
            Byte.parseByte(fields.getField(20));
            // A non-empty field 21 is an extra message to show alongside a successful update.
            if (!fields.getField(21).equals("")) {
                AccountScreen.showAlert(fields.getField(21), -1);
            }

            System.out.println("MTired=" + GameScreen.fatigue);
            return true;
        } catch (Exception e) {
            System.out.println("updateProperty() err");
            return true;
        }
    }

    /**
     * Builds a 6-field request and hands it to loadItems with flag 0 and the target scene.
     */
    private static void sendStatus(int channel, byte targetScene) {
        ProtocolMessage request = new ProtocolMessage(6);
        request.setField(1, "5");
        request.setField(2, "" + sessionId);
        request.setField(3, "7");
        request.setField(4, channel + "");
        // "%" is sent in place of an empty header text or a zero extra level.
        request.setField(5, headerText2 == "" ? "%" : headerText2);
        request.setField(6, extraLevel == 0 ? "%" : ("" + extraLevel));
        loadItems(request.toString(), (byte) 0, targetScene);
    }

    // Draws the wait box; after a few frames the queued command is run.
    private void drawWaitScreen(Graphics g) {
        System.out.println("waitDrawB=" + screenIndex);
        // screenIndex is checked before it is incremented. Starting from 0, the command first runs
        // on the fourth draw, when screenIndex is 3.
        if (screenIndex > 2) {
            runPendingCommand();
        }

        // The clip keeps the fill inside the 80x20 box at (20,50); anchor 20 is TOP|LEFT (16+4).
        g.setClip(20, 50, 80, 20);
        g.setColor(0x690202);
        g.fillRect(20, 50, 80, 20);
        g.setColor(0xFFE0CD);
        g.drawString("请稍等。。。", 21, 51, 20);
        screenIndex++;
    }

    /**
     * Runs the command queued in nextSceneId. Most paths end by resetting it to -1, so later calls
     * do nothing. Ids with no case, such as 9 or 16, are only cleared.
     */
    private void runPendingCommand() {
        switch (nextSceneId) {
            case 0:
                // Images are released before the request. Spare images found afterwards are moved
                // into slots 9 and 10 and their spare references are cleared.
                releaseImages();
                // Purchase categories start at 2 here, while the requestSlot cases below use 4 +
                // categoryIndex.
                if (sendBuyRequest((byte) (categoryIndex + 2),
                    itemIds[itemIndex], itemCount4, "")) {
                    GirlGameCanvas.stepIndex = 31;
                }
                if (GirlGameCanvas.spareImageB != null) {
                    System.out.println("6106");
                    GirlGameCanvas.images[9] = GirlGameCanvas.spareImageB;
                    GirlGameCanvas.spareImageB = null;
                    GirlGameCanvas.images[10] = GirlGameCanvas.spareImageG;
                    GirlGameCanvas.spareImageG = null;
                }
                break;
            case 1:
                fetchSetting();
                break;
            case 2:
                // menuIndex must be a valid index into itemNames here and in cases 20, 24, 25, 27
                // and 35.
                requestPartner((byte) 0x0F, itemNames[menuIndex]);
                break;
            case 3:
                if (loginSilent((byte) 0, itemIds[categoryIndex])) {
                    refreshAvatarImages(priceValue, -1);
                    computePageCount(currentText, false);
                    GirlGameCanvas.stepIndex += 2;
                }
                break;
            case 4:
                // Menu entries 3, 4 and 5 are handled locally; every other entry is sent as
                // display options.
                if (menuIndex == 5 || menuIndex == 3 || menuIndex == 4) {
                    if (menuIndex == 4) {
                        GirlGameCanvas.nextState = 4;
                        GirlGameCanvas.requestPending = true;
                    } else if (menuIndex == 3) {
                        autoPlay = true;
                        GirlGameCanvas.nextState = 5;
                    } else {
                        Main.saveSession();
                    }
                } else {
                    sendDisplayOptions();
                }
                break;
            case 5:
                if (AccountScreen.submitRegistration()) {
                    screenState = AccountScreen.extraMode;
                } else {
                    screenState = 2;
                }
                break;
            case 6:
                if (uploadItemList()) {
                    Main.releaseArray(clothingNames2);
                    Main.releaseArray(itemNames);
                    screenState = 2;
                }
                break;
            case 7:
                if (requestSlot(0, (byte) (10 + pendingDir), (byte) 1, (byte) 2)) {
                    menuIndex = pendingDir;
                    // Cases 7 and 33 send the same request but rotate bodyText in opposite
                    // directions. Case 8 rotates back without sending anything.
                    bodyText = Main.rotateString(bodyText, cacheFlagA);
                }
                break;
            case 8:
                menuIndex = pendingDir;
                bodyText = Main.rotateString(bodyText, -cacheFlagA);
                break;
            case 10:
                if (requestSlot(0, (byte) (4 + categoryIndex), itemCount4, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 31;
                }
                break;
            case 11:
                if (requestSlot(0, (byte) (4 + categoryIndex), itemCount4, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 31;
                }
                break;
            case 12:
                releaseImages();
                applyItem(downloadTotal, -1, -1, -1, (short) -1);
                if (requestSlot(0, (byte) (4 + categoryIndex), itemCount4, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 31;
                }
                if (GirlGameCanvas.spareImageB != null) {
                    System.out.println("6209");
                    GirlGameCanvas.images[9] = GirlGameCanvas.spareImageB;
                    GirlGameCanvas.spareImageB = null;
                    GirlGameCanvas.images[10] = GirlGameCanvas.spareImageG;
                    GirlGameCanvas.spareImageG = null;
                }
                break;
            case 13:
                // the command stays queued while there is nothing to select
                if (itemCount3 <= 0) {
                    return;
                }
                if (trySelectItem(categoryIndex, itemIndex)) {
                    GirlGameCanvas.stepIndex = 32;
                }
                break;
            case 14:
                if (requestSlot(0, (byte) 9, (byte) 0, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 41;
                }
                break;
            case 15:
                // itemCount4 selects the sub-action here; values outside 0..3 do nothing.
                switch (itemCount4) {
                    case 0:
                        if (requestSlot(0, (byte) 2, (byte) 0, (byte) 2)) {
                            GirlGameCanvas.stepIndex = 50;
                        }
                        break;
                    case 1:
                        if (requestSlot(0, (byte) 3, (byte) 0, (byte) 2)) {
                            GirlGameCanvas.stepIndex = 51;
                        }
                        break;
                    case 2:
                        sendNotice((byte) 1);
                        break;
                    case 3:
                        sendNotice((byte) 2);
                        break;
                }
                break;
            case 17:
                updateMainMenu();
                break;
            case 18:
                switch (menuIndex) {
                    case 0:
                        if (requestLevel((byte) 0)) {
                            currentText = describeStats(charsPerLine);
                            chatIdx = 0;
                            // stepIndex changes only when the request succeeds, so a failure
                            // leaves the screen where it was.
                            pageTotal = 12;
                            GirlGameCanvas.stepIndex = 1;
                        }
                        break;
                    case 1:
                        // requestSchedule returns null on failure; currentText then stays null and
                        // the step is unchanged.
                        currentText = requestSchedule((byte) 2);
                        if (currentText != null) {
                            GirlGameCanvas.stepIndex = 2;
                        }
                        break;
                    case 2:
                        currentText = requestSchedule((byte) 3);
                        if (currentText != null) {
                            GirlGameCanvas.stepIndex = 3;
                        }
                        break;
                }
                break;
            case 19:
                openFriendList();
                break;
            case 20:
                if (loadProfile(itemNames[menuIndex])) {
                    releaseMemory(frameCounter, health, downloadTotal);
                    GirlGameCanvas.stepIndex = 2;
                }
                break;
            case 21:
                // The spare image is dropped and collection is requested before the appearance
                // images load.
                GirlGameCanvas.spareImageH = null;
                System.gc();
                loadAppearance((byte) 7);
                break;
            case 22:
                if (chatCount == 0) {
                    AccountScreen.showAlert("没有聊天内容", 3000);
                } else {
                    screenState = 5;
                }
                break;
            case 23:
                screenState = 4;
                break;
            case 24:
                System.out.println("menuItemList[menuItemIdx0])="
                    + itemNames[menuIndex]);
                loadProfile(itemNames[menuIndex]);
                downloadAvatarImages(frameCounter, health, downloadTotal, -1, -1, -1, -1);
                GirlGameCanvas.stepIndex = 2;
                break;
            case 25:
                queryServerStatus(itemNames[menuIndex]);
                break;
            case 26:
                GirlGameCanvas.nextState = -4;
                GirlGameCanvas.state = -4;
                break;
            case 27:
                try {
                    if (saveStatus(itemNames[menuIndex])) {
                        if (itemCount0 > 0) {
                            // After a save the friend list may be shorter, so the selection is
                            // moved to the last entry; with itemCount0 3 and menuIndex 3,
                            // menuIndex becomes 2.
                            if (menuIndex >= itemCount0) {
                                menuIndex = (byte) (itemCount0 - 1);
                            }
                        } else {
                            AccountScreen.showAlert("目前没有好友", -1);
                            screenState = 2;
                            // This return skips the reset at the end, so nextSceneId stays 27.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // errors here are ignored
                }
                // Any exception above still reaches this point: the screen goes back to state 2
                // after a 500 ms pause.
                System.out.println("menuItemNum0menuItemNum0=" + itemCount0);
                screenState = 2;
                currentScene = 2;
                Main.sleep(500L);
                break;
            case 30:
                if (login((byte) 1, itemIds[categoryIndex])) {
                    refreshAvatarImages(-1, priceValue);
                    GirlGameCanvas.stepIndex += 2;
                }
                break;
            case 31:
                fetchItemInfo((byte) 1);
                break;
            case 32:
                fetchItemInfo((byte) 2);
                break;
            case 33:
                if (requestSlot(0, (byte) (10 + pendingDir), (byte) 1, (byte) 2)) {
                    menuIndex = pendingDir;
                    bodyText = Main.rotateString(bodyText, -cacheFlagA);
                }
                break;
            case 34:
                GirlGameCanvas.spareImageB = null;
                GirlGameCanvas.spareImageG = null;
                GirlGameCanvas.keyAction = -1;
                AccountScreen accountScreen = new AccountScreen(
                    display, commandList, (byte) 5, "查找", (byte) 10, (byte) 2);
                // The search screen replaces the current display; keyAction is set to -1 before
                // the switch.
                display.setCurrent(accountScreen);
                break;
            case 35:
                sendEvent(batchSize, itemNames[menuIndex]);
                break;
            case 36:
                loadProfile(clothingImageKey);
                downloadAvatarImages(frameCounter, health, downloadTotal, -1, -1, -1, -1);
                screenState = 2;
                break;
            case 37:
                screenState = 2;
                break;
        }
        nextSceneId = -1;
    }
}

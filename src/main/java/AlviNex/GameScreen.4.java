package AlviNex;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * 负责绘制游戏内ui;1绘制游戏菜单;2绘制游戏所有的对话框
 */
public final class GameScreen {

    private Display display;
    private GirlGameCanvas game;

    public static byte age;
    public static byte tabIndex;
    public static byte birthMonth2;
    public static int figure;
    public static int charm;
    public static int downloadTotal;
    public static String titleText;
    public static byte playerFlag;
    public static byte playerState;
    public static int coinCount;
    public static int health;
    public static int frameCounter;
    public static int selectedIndex;
    public static String defaultName;
    public static int acting;
    public static int reputation;
    public static byte bodyType;
    public static byte skinType;
    public static byte eyeType;
    public static byte mouthType;
    public static byte hairType;
    public static int itemCount;
    public static int coinCount2;
    public static int scrollOffset;
    public static int itemSpacing;
    public static int fatigue;
    public static int boundB;
    public static int chosenItem;
    public static int sessionId;
    public static String friendListText;
    public static String clothingImageKey;
    public static String extraName;
    public static byte listPageSize = 10;
    public static byte listVisibleRows = 5;
    public static byte dialogState;
    public static byte dialogStep;
    public static byte viewMode;
    public static short scoreBase;
    public static short comboCount;
    public static short bestScore;
    public static short comboX;
    public static short comboY;
    public static int gameId;
    public static String birthdayLabel;
    public static String hairLabel;
    private byte initState;
    public static byte currentScene;
    public static byte screenState;
    boolean dirtyFlag;
    long lastUpdateTime;
    private static String currentText;
    public static short price;
    private static String clothingNameList;
    private static String braceletNameList;
    public static String[] hairNames;
    public static String[] clothingNames;
    public static String lastResult;
    public static byte itemState;
    public static byte extraLevel;

    /**
     * Sends request type 124 and, on success, stores fields 2, 4, 5 and 6 of the reply.
     */
    private static boolean login(byte operate, short sKey) {
        PacketData requestData = new PacketData(4);
        requestData.setField(1, "124");
        requestData.setField(2, sessionId + "");
        requestData.setField(3, operate + "");
        requestData.setField(4, sKey + "");

        String response = HttpThread.sendMessage(requestData.toString());
        // A response of exactly "@&" is handled as a lost connection.
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        } else {
            PacketData respData = new PacketData(response);
            // Field 1 equal to "-1" marks a server-side failure, with the message in field 2.
            if (respData.getField(1).equals("-1")) {
                AccountScreen.showAlert(respData.getField(2), -1);
                return false;
            } else {
                clothingNameList = respData.getField(2);
                // Field 3 of the reply is not read here; a non-numeric field 4 throws
                // NumberFormatException.
                price = Short.parseShort(respData.getField(4));
                braceletNameList = respData.getField(5);
                currentText = respData.getField(6);

            }
            return true;

        }
    }

    private static boolean loginSilent(byte operate, short sKey) {
        PacketData requestData = new PacketData(4);
        requestData.setField(1, "124");
        requestData.setField(2, sessionId + "");
        requestData.setField(3, operate + "");
        requestData.setField(4, sKey + "");

        String response = HttpThread.sendMessage(requestData.toString());
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        } else {
            PacketData respData = new PacketData(response);

            if (respData.getField(1).equals("-1")) {
                AccountScreen.showAlert(respData.getField(2), -1);
                return false;
            } else {
                clothingNameList = respData.getField(2);
                price = Short.parseShort(respData.getField(4));
                braceletNameList = respData.getField(5);
                currentText = respData.getField(6);
                return true;
            }
        }
    }

    public static boolean loadItems(String packet, byte tab, byte target) {
        return requestItems(packet, tab, target);
    }

    private static boolean requestItems(String packet, byte tab, byte target) {
        String response = HttpThread.sendMessage(packet);
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        } else {
            PacketData respData = new PacketData(response);
            if (respData.getField(1).equals("-1")) {
                AccountScreen.showAlert(respData.getField(2), -1);
                return false;
            } else {
                byte itemType = Byte.parseByte(respData.getField(2));
                currentPage = Integer.parseInt(respData.getField(3));
                pageCount = Integer.parseInt(respData.getField(4));
                // Reset first so item types other than 0 and 1 never keep the state from an
                // earlier response.
                itemState = 0;
                switch (itemType) {
                    case 0:
                    case 1:
                        itemState = Byte.parseByte(respData.getField(6));
                        break;
                    case 10:
                    case 11:
                    case 12:
                        entryCount = Byte.parseByte(respData.getField(6));
                        if (tab == 0 && entryCount > 0) {
                            // Item pairs fill fields 7 onward, two per entry, and field 5 holds
                            // their count, so the second list starts right after them. With 3
                            // items (fields 7 to 12), t is 13 and clothing pairs sit at 13/14,
                            // 15/16 and so on. The byte cast keeps t positive only while field 5
                            // is at most 60.
                            byte t = (byte) (7 + (Byte.parseByte(respData.getField(5)) << 1));
                            Main.releaseArray(clothingNames2);
                            // clothingNames2 and clothingPrices must each hold at least entryCount
                            // slots; entries past the received count keep earlier contents.
                            for (byte i = 0; i < entryCount; i++) {
                                clothingNames2[i] = respData.getField(t + (i << 1));
                                clothingPrices[i] = Short.parseShort(respData.getField(t + (i << 1) + 1));
                            }
                        }
                        break;
                }
                byte len = 0;
                // Only targets 0 to 3 set a count and reset that list's cursor; any other target
                // leaves len at 0, so no item names or ids are copied.
                switch (target) {
                    case 0:
                        len = itemCount0 = Byte.parseByte(respData.getField(5));
                        menuIndex = 0;
                        break;
                    case 1:
                        len = itemCount1 = Byte.parseByte(respData.getField(5));
                        itemCursor1 = 0;
                        break;
                    case 2:
                        len = itemCount2 = Byte.parseByte(respData.getField(5));
                        categoryIndex = 0;
                        break;
                    case 3:
                        len = itemCount3 = Byte.parseByte(respData.getField(5));
                        itemIndex = 0;
                        break;
                }
                Main.releaseArray(itemNames);
                for (byte i = 0; i < len; i++) {
                    // Entry i reads its name from field 7 + 2i and its id from the next field,
                    // e.g. i = 2 uses fields 11 and 12.
                    itemNames[i] = respData.getField(7 + (i << 1));
                    short temp;
                    // An id of -1 leaves the earlier itemIds entry in place while the name is
                    // still replaced.
                    if ((temp = Short.parseShort(respData.getField(7 + (i << 1) + 1))) != -1) {
                        itemIds[i] = temp;
                    }
                }
                return true;
            }
        }
    }

    private static boolean selectUser(byte index) {
        // clothingNames and hairNames are read with the same index, so both must hold an entry at
        // it.
        dialogTitle = clothingNames[index];
        lastResult = "0";
        currentText = hairNames[index];
        chatIdx = 0;

        return true;
    }

    private static boolean isReady() {
        return true;
    }

    private static boolean loadProfile(String username) {

        PacketData request = new PacketData(3);
        request.setField(1, "10");
        request.setField(2, sessionId + "");
        request.setField(3, username);

        String response = HttpThread.sendMessage(request.toString());
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        } else {
            PacketData respData = new PacketData(response);
            if (respData.getField(1).equals("-1")) {
                AccountScreen.showAlert(respData.getField(2), -1);
                return false;
            } else {

                friendListText = respData.getField(2);
                defaultName = respData.getField(3);
                // Only the first loaded profile sets clothingImageKey; later loads keep it.
                if(clothingImageKey == null){
                	clothingImageKey = defaultName; 
                	System.out.println("PNameSame1=" + clothingImageKey);
                }
                age = Byte.parseByte(respData.getField(4));
                birthMonth2 = Byte.parseByte(respData.getField(5));
                tabIndex = Byte.parseByte(respData.getField(6));
                titleText = respData.getField(7);
                // These fields are parsed as bytes, so values outside -128..127 throw
                // NumberFormatException, which is not caught here.
                coinCount = Byte.parseByte(respData.getField(8));
                fatigue = Byte.parseByte(respData.getField(9));
                frameCounter = Byte.parseByte(respData.getField(10));
                health = Byte.parseByte(respData.getField(11));
                downloadTotal = Byte.parseByte(respData.getField(12));

                Byte.parseByte(respData.getField(13));


                System.out.println("MTired=" + fatigue);

                return true;
            }


        }
    }

    /**
     * Twelve label/value lines, each ending in a newline; tab is passed through to Main.wrapText.
     */
    private static String describeStats(byte tab) { //设置属性信息内容
        String temp = "";
        temp = temp + "体力 " + selectedIndex + "\n";
        temp = temp + "形体 " + figure + "\n";
        temp = temp + "歌喉 " + coinCount2 + "\n";
        temp = temp + "气质 " + itemSpacing + "\n";
        temp = temp + "魅力 " + charm + "\n";
        temp = temp + "口才 " + scrollOffset + "\n";
        temp = temp + "人气 " + boundB + "\n";
        temp = temp + "声誉 " + reputation + "\n";
        temp = temp + "演技 " + acting + "\n";
        temp = temp + "性感 " + itemCount + "\n";
        temp = temp + "智慧 " + chosenItem + "\n";
        temp = temp + "疲劳 " + fatigue + "\n";
        return Main.wrapText(temp, tab);
    }

    private static void sendPlaceRequest(byte merchantID, byte placeType) {
        // The waiting popup is shown before the request is queued.
        GirlGameCanvas.popupVisible = true;
        GirlGameCanvas.popupLine1 = "正在为你占卜，";
        GirlGameCanvas.popupLine2 = "请稍等。";

        PacketData packet = new PacketData(4);
        packet.setField(1, "8");
        packet.setField(2, sessionId + "");
        packet.setField(3, merchantID + "");
        packet.setField(4, placeType + "");
        // The request is only queued and no response is read here. Assigning replaces any string
        // already stored in pendingRequest.
        HttpThread.pendingRequest = packet.toString();//发送这个包
    }

    private static void addScore(short num, short comboX, short comboY) {
        comboCount += num;
        // bestScore keeps the highest running total, e.g. totals 5 then 3 after a negative num
        // leave bestScore at 5.
        bestScore = bestScore < comboCount ? comboCount : bestScore;
        GameScreen.comboX = comboX;
        GameScreen.comboY = comboY;
    }

    private static boolean buyItem(byte item, short id, byte merchant, String playerName) {
        PacketData packet = new PacketData(6);
        packet.setField(1, "123");
        packet.setField(2, sessionId + "");
        packet.setField(3, item + "");
        packet.setField(4, id + "");
        packet.setField(5, merchant + "");
        packet.setField(6, playerName + " ");
        String response = HttpThread.sendMessage(packet.toString());
        if (response.equals("@&")) {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return false;
        } else {
            PacketData respData = new PacketData(response);
            // On a refusal the server still sends coin in field 3 and fatigue in field 4, so local
            // values update even though false is returned. On success the layout differs: field 3
            // is price, field 4 coin, field 5 the message.
            if (respData.getField(1).equals("-1")) {
                AccountScreen.showAlert(respData.getField(2), -1);
                coin = Integer.parseInt(respData.getField(3));
                fatigue = Byte.parseByte(respData.getField(4));
                System.out.println("============  Game.coin =" + coin);
                return false;
            } else {
                price = Short.parseShort(respData.getField(3));
                coin = Integer.parseInt(respData.getField(4));
                AccountScreen.showAlert(respData.getField(5), -1);
                return true;
            }
        }
    }

    public static PacketData currentItem;
    public static int coin;

    /**
     * Same packet as buyItem (type 123), but queued instead of sent, so the result is never
     * checked and true is always returned.
     */
    private static boolean sendBuyRequest(byte itemType, short param, byte id, String receiver) {
        GirlGameCanvas.popupVisible = true;
        GirlGameCanvas.popupLine1 = "正在与服务员联";
        GirlGameCanvas.popupLine2 = "系，请稍等。";
        PacketData packet = new PacketData(6);
        packet.setField(1, "123");
        packet.setField(2, sessionId + "");
        packet.setField(3, itemType + "");
        packet.setField(4, param + "");
        packet.setField(5, id + "");
        packet.setField(6, receiver + " ");
        HttpThread.pendingRequest = packet.toString();//发送这个包


        return true;
    }

    int alphaMask;
    int baseY;

    int baseX;

    private void checkTimeout() {
        // Cleared on every call, so it is true only on the call that triggers the timeout.
        dirtyFlag = false;
        switch (currentScene) {
            case 2:
                // This compares against the time update() last ran in this scene, so it fires only
                // after 10 seconds without an update. The menuIndex check stops it from firing
                // again once menu 5 is already selected.
                if (System.currentTimeMillis() - lastUpdateTime > 10000 && GirlGameCanvas.menuIndex != 5) { //闲置超时

                    dirtyFlag = true;

                    GirlGameCanvas.menuStep = 2;
                    GirlGameCanvas.menuIndex = 5;

                    GirlGameCanvas.defaultCode = "0506070001020304";


                    GirlGameCanvas.defaultCode = Main.rotateString(GirlGameCanvas.defaultCode, GirlGameCanvas.menuStep);

                    if (defaultName == null) {
                        System.out.println("PName=" + friendListText);
                        GirlGameCanvas.spareByte = 14;
                    }

                }
                break;
        }//switch

    }

    private static void clearSlot(short index) {
        // Replaces the single character at index with '0', e.g. "1111" with index 2 becomes
        // "1101". index must lie within 0..length-1, or substring throws.
        hairLabel = hairLabel.substring(0, index) + "0" + hairLabel.substring(index + 1);
    }

    private void changeScene() {
        // Returning here keeps cursors, texts and images from being reset on every call while the
        // scene is unchanged.
        if (currentScene == screenState) {
            return;
        }
        GirlGameCanvas.danceGirlImage = null;
        GirlGameCanvas.stepIndex = 0;
        GirlGameCanvas.loadTotal = 0;
        currentPage = 0;
        pageCount = 0;

        bodyText = null;
        headerText = null;
        activeText = null;
        footerText = null;


        menuIndex = 0;
        itemCursor1 = 0;
        categoryIndex = 0;
        itemIndex = 0;


        GirlGameCanvas.frameCounter = 0;
        GirlGameCanvas.keyAction = -1;
        GirlGameCanvas.digitKey = -1;
        // References to the old scene's texts and image are dropped first, so this collection and
        // short pause can reclaim them before the next scene loads its images.
        System.gc();
        Main.sleep(20L);
        switch (screenState) {

            case 1:
                openSettings();
                break;
            case 2:
                initMain();
                break;
            case 3:
                initCity();
                break;
            case 4:
                initSchedule();
                break;
            case 5:
                checkLoad();
                break;
            case 6:
                initAttributes();
                break;
            case 7:
                initItem();
                break;
            case 8:
                initMainMenu();
                break;
            case 9:
                nextSceneId = 19;
                screenIndex = 0;
                break;

            case 10:
                openFindFriend();
                break;
            case 11:
                resetSelection();
                break;
            case 12:
                initDance2();
                break;

        }
        // screenState is the requested scene and currentScene the active one. They become equal
        // only after the matching init has run.
        currentScene = screenState;
    }

    private static void initDance2() {
        try {
            GirlGameCanvas.clearImages();
            // Each image loads only if still null. An exception stops the remaining loads and is
            // only printed.
            if (GirlGameCanvas.danceGirlImage == null) {
                GirlGameCanvas.danceGirlImage = Image.createImage("/image/danceGirl.png");
            }
            if (GirlGameCanvas.danceBg0Image == null) {
                GirlGameCanvas.danceBg0Image = Image.createImage("/image/danceBG0.png");
            } //舞蹈背景0                    
            if (GirlGameCanvas.danceBg1Image == null) {
                GirlGameCanvas.danceBg1Image = Image.createImage("/image/danceBG1.png");
            } //舞蹈背景1   
            if (GirlGameCanvas.spareImageC == null) {
                GirlGameCanvas.spareImageC = Image.createImage("/image/danceArrow.png");
            }
        } catch (Exception e) {
            System.out.println("initDance() err");
        }//end catch
    }

    public static byte menuIndex;

    public static byte itemCursor1;

    public static byte categoryIndex;

    public static byte itemIndex;

    public static String[] itemNames;

    public static byte itemCount0;

    public static byte itemCount1;

    public static byte itemCount2;

    public static byte itemCount3;

    public static short[] itemIds;

    private static byte cacheFlagA;

    private static byte actionType;

    private static String bodyText;
    private static String headerText;
    private static String activeText;
    private static String footerText;

    private static void openFriendList() {
        boolean hasFriends = requestSlot(0, (byte) 1, (byte) 0, (byte) 0);
        if (hasFriends && itemCount0 > 0) {

            // Five four-character actions, matching itemCount1 = 5.
            headerText = "发送消息好友资料删除此人赠送金钱智力问答";
            actionType = 4;
            itemCount1 = 5;
            headerText2 = "";
            extraLevel = 0;
            batchSize = 0;
        } else {
            AccountScreen.showAlert("目前没有好友", -1);
            screenState = 2;
        }
    }

    private void checkLoad() {
        GirlGameCanvas.clearImages();
        if (!isReady()) {
            screenState = 2;

        }
    }

    private void initCity() {
        // Six four-character labels back to back, matching itemCount0 = 6 and cacheFlagA = 4 (24
        // characters).
        bodyText = "影视公司唱片公司百货商场名流酒吧美容纤体结束行程";
        cacheFlagA = 4;
        itemCount0 = 6;
        try {


            GirlGameCanvas.clearImages();
            switchBackground((byte) 1);
            // Records 8 and 9 of the store go into image slots 7 and 8.
            if (GirlGameCanvas.images[7] == null) {
                GirlGameCanvas.images[7] = Main.loadRecordImage("StarGirlNokia40Download", 8);
            }
            if (GirlGameCanvas.images[8] == null) {
                GirlGameCanvas.images[8] = Main.loadRecordImage("StarGirlNokia40Download", 9);
            }
        } catch (Exception e) {
            System.out.println("initGameCity() err");
        }//end catch
    }

    private static void initItem() {
        try {
            // Five four-character labels, matching itemCount0 = 5.
            bodyText = "靓丽服装尊贵手镯精美戒指特色鞋子特殊物品";
            cacheFlagA = 4;
            itemCount0 = 5;
        } catch (Exception e) {
            System.out.println("initGameItem() err");
        }//end catch
    }

    private void openSettings() {
        AccountScreen ui = new AccountScreen(display, game, (byte) 2, "妹妹设置", (byte) 2, (byte) -1);
        display.setCurrent(ui);
    }

    private static void initAttributes() {
        // Three four-character labels, matching itemCount0 = 3.
        bodyText = "阅览属性查看穿戴星路历程";
        cacheFlagA = 4;
        itemCount0 = 3;
    }



    private void initMain() {

    	//初始化状态
        if (initState == 1) {
            GirlGameCanvas.defaultCode = "0001020304050607";
            GirlGameCanvas.menuIndex = 1;
            GirlGameCanvas.menuMax = 7;
            GirlGameCanvas.listMax = 4;
            GirlGameCanvas.menuStep = 2;
            GirlGameCanvas.rowHeight = 16;
            initState = 0;
        }
        try {
            GirlGameCanvas.clearImages();

            // The availability mask depends only on whether entryCount has reached 7.
            GirlGameCanvas.menuAvail = entryCount < 7 ? "01000100" : "10111111";


            System.out.println("GameUI.nameSame=" + AccountScreen.phoneMatches);
            System.out.println("FrameWork.menuAvail=" + GirlGameCanvas.menuAvail);


            // The profile is reloaded only when the phone check fails. The flag is set afterwards
            // even if loadProfile returned false, so a failed load is not retried on the next
            // entry to the main scene.
            if (!AccountScreen.phoneMatches) { //没资料 或者 资料不同
                itemPicked = true;
                System.out.println("if(!GameUI.nameSame)===" + AccountScreen.phone);
                System.out.println("if(!GameUI.nameSame)===" + defaultName);
                loadProfile(defaultName);
                // Must follow loadProfile, which fills frameCounter, health and downloadTotal from
                // fields 10 to 12.
                downloadAvatarImages(frameCounter, health, downloadTotal, -1, -1, -1, -1);


                AccountScreen.phoneMatches = true;
            }


            switchBackground((byte) 0);

            if (GirlGameCanvas.images[7] == null) {
                GirlGameCanvas.images[7] = Main.loadRecordImage("StarGirlNokia40Download", 8);
            }
            if (GirlGameCanvas.images[8] == null) {
                GirlGameCanvas.images[8] = Main.loadRecordImage("StarGirlNokia40Download", 9);
            }
            if (GirlGameCanvas.spareImageZ == null) {
                GirlGameCanvas.spareImageZ = Image.createImage("/image/back.png");
            }
            if (GirlGameCanvas.spareImageA == null) {
                GirlGameCanvas.spareImageA = Image.createImage("/image/back1.png");
            }


        } catch (Exception e) {
            System.out.println("initGameMain() err");
        }//end catch
    }

    private static void initSchedule() {
        // Three two-character labels ("08", "09", "10"), matching cacheFlagA = 2 and itemCount0 =
        // 3.
        bodyText = "080910";
        cacheFlagA = 2;
        itemCount0 = 3;
        menuIndex = 0;
        // menuIndex was just set to 0, so tab 10 is requested into list target 2; itemCount1
        // changes only when the request succeeds.
        boolean loaded = requestSlot(0, (byte) (10 + menuIndex), (byte) 0, (byte) 2);
        if (loaded) {
            itemCount1 = entryCount;
        }

        try { //选择条
            // Unlike the other images, this one is created again on every entry to the schedule
            // scene.
            GirlGameCanvas.spareImageH = Image.createImage("/image/menuSelLong.png");
        } catch (Exception e) {
            System.out.println("initGameSchedule() err");
        }//end catch
    }

    private void openFindFriend() {
        // Four four-character actions, matching itemCount1 = 4.
        headerText = "发送消息此人资料加为好友赠送金钱";
        actionType = 4;
        itemCount1 = 4;
        headerText2 = "";
        extraLevel = 0;

        AccountScreen ui = new AccountScreen(display, game, (byte) 5, "查找", (byte) 10, (byte) 2);
        display.setCurrent(ui);
    }


    private static void initMainMenu() {
        // Six four-character labels, matching itemCount0 = 6.
        bodyText = "退出游戏私聊频道好友频道世界频道游戏帮助玩家排行";
        cacheFlagA = 4;
        itemCount0 = 6;
        nextSceneId = 8;
        screenIndex = 0;
    }

    private static void resetSelection() {
        entryCount = 0;
        eventCounter = 2;
    }

    public final void update() {
        // While a PacketData answer is pending, only key input is handled: the scene logic and the
        // idle timestamp are both skipped.
        if (answerData != null) {
            handleKeyInput();
            return;
        }

        switch (currentScene) {
            case 2:
                lastUpdateTime = System.currentTimeMillis();
                break;

        }

        switch (currentScene) {
            case 0:
                resetTimeout();
                break;
            case 1: //settings
                break;
            case 2: //main
                updateChannelMenu();
                break;
            case 3: //city
                handleMenuInput();
                break;
            case 4: //schedule
                updateFriendList();
                break;
            case 5: //checking load
                handleListInput();
                break;
            case 6: //attributes
                updateSubMenu();
                break;
            case 7: //item
                // In the item scene, key actions 4 to 6 go to scene 17 instead of the menu update.
                switch (GirlGameCanvas.keyAction) {
                    case 4:
                    case 5:
                    case 6: {
                        nextSceneId = 17;
                        screenIndex = 0;
                    }
                    break;
                    default:
                        updateMainMenu();
                        break;
                }

                break;
            case 8: //game menu
                toggleChannel();
                break;
            case 9:
                handleMainInput();
                break;
            case 10: //find friend
                updateOptionsMenu();
                break;
            case 11:
                stepState();
                break;
            case 12:
                updateInput();
                break;

        }
    }

    private void updateInput() {
        switch (GirlGameCanvas.stepIndex) {
            case 0:
                resetToMenu();
                break;
            case 1:
                handleCursorMove();
                break;
            case 2:
                handleBack();
                break;

        }
    }

    private void handleBack() {
        switch (GirlGameCanvas.keyAction) {
            case 4:
            case 5:
                // A set busyFlag is consumed by one back press, which leaves without calling
                // requestPartner. Otherwise the scene is left only if requestPartner succeeds.
                if (busyFlag) {
                    busyFlag = false;
                } else {
                    if (!requestPartner((byte) -1, "")) {

                        break;
                    }
                }
                gameId = -1;
                birthdayLabel = null;
                screenState = 2; //main

                break;
        }
    }

    public static byte eventCounter;
    public static int currentPage;
    public static int pageCount;
    public static int chatIdx;
    static boolean itemPicked;
    public static byte entryCount;
    public static String[] clothingNames2;
    public static short[] clothingPrices;
    public static String headerText2;
    public static String dialogTitle;

    static boolean busyFlag;

    public static PacketData answerData;
    static int screenIndex;
    static int nextSceneId;

    private static int batchSize;

}

package AlviNex;

import javax.microedition.lcdui.Graphics;

public final class GameScreen {
    public static byte pendingMode;
    public static byte returnMode;
    public static int charm;
    public static int health;
    public static String itemDescription;
    public static byte labelIndex;
    public static byte eatCount;
    public static int coinCount;
    public static int scrollOffset;
    public static int fatigue;
    public static int downloadTotal;
    public static String defaultName;
    public static byte ageBand;
    public static byte hairStyle;
    public static byte columnCount;
    public static int score1;
    public static int score2;
    public static int score3;
    public static int coinCount2;
    public static int itemCount;
    public static int pageTotal;
    public static int itemSpacing;
    public static int sessionId;
    /**
     * These are the page widths for text, selected by the flag passed to computePageCount.
     * charsPerLine is also the wrap width for note text.
     */
    public static byte charsPerLine = 10;
    public static byte charsPerLine2 = 5;
    public static byte leftMargin;
    public static byte tabIndex;
    public static byte lineLimit = 15;
    public static byte birthMonth;
    public static byte shopType;
    public static byte mouthType;
    public static int pressedKey;
    public static byte secondToggle;
    public static byte firstToggle;
    public static byte thirdToggle;
    public static byte confirmFlag;
    public static PacketData currentItem;
    int selectedIndex;
    int chosenItem;
    public static short cursorRow;
    public static short comboCount;
    public static short maxCombo;
    public static byte flashTimer;
    public static int gameId;
    public static short lastRow;
    public static short firstRow;
    public static short rowCount;
    public static byte blinkTimer;
    public static String danceTitle;
    public static short totalScore;
    public static String noteStates;
    public static String noteSequence;
    public static byte scrollSpeed;
    public static short scrollY;
    public static byte currentScene;
    public static byte danceState;
    private static String descriptionText;
    public static short priceValue;
    public static byte menuIndex;
    public static byte tradeMode;
    public static byte categoryIndex;
    public static String[] itemNames;
    public static byte settingCount;
    public static byte collectedCount;
    public static short[] itemIds;
    private static byte settingLabelLength;
    private static String settingLabels;
    public static byte marqueeState;
    public static int marqueeOffset;
    public static String marqueeText;
    public static int descriptionPage;
    public static int descriptionPageCount;
    public static byte uploadedCount;
    public static short[] collectedItemIds;
    private static int eventState;
    static boolean preparing;
    public static byte answerBase;
    public static byte answerStage;
    public static PacketData answerData;
    public static PacketData activePage;
    public static int pageCursor;
    public static int lineTotal;
    public static String noteText;

    private void paintMenu(Graphics g) {
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
        // Any step not listed here draws only the backdrop.
        switch(GirlGameCanvas.stepIndex) {
            case 0:
                drawSelectableList(g, (byte)1, (byte)0);
                drawStatusBar(g, false);
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Steps 1..5 draw list kinds 2..6.
                drawListWithImage(g, (byte)(GirlGameCanvas.stepIndex+1), true, (byte)1);
                drawStatusBar(g, false);
                return;
            case 10:
            case 11:
                drawTextPage(g, GirlGameCanvas.stepIndex);
                return;
            case 30:
                drawListWithImage(g, (byte)4, true, (byte)2);
                drawStatusBar(g, false);
                return;
            case 31:
                drawItemList(g, (byte)4, (byte)3);
                return;
            case 32:
                drawItemDetail(g, (byte)4);
                drawOverlays(g, categoryIndex == 0);
                // The left soft-key label depends on tradeMode == 0.
                Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, tradeMode==0 ? "\u8d2d\u4e70":"\u5356\u51fa", "\u8fd4\u56de");
                return;
            case 40:
            case 41:
                drawPriceScreen(g);
                return;
            case 50:
            case 51:
                drawItemMenu(g);
                return;
            case 52:
            case 53:
                drawItemDetail(g, (byte)6);
                drawCharacter(g);
                Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, "\u8d2d\u4e70", "\u8fd4\u56de");
                return;
            default:
        }
    }

    private void paintConfirm(Graphics g) {
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
        switch(GirlGameCanvas.stepIndex) {
            case 0:
                drawListWithImage(g, (byte)0, true, (byte)0);
                drawStatusBar(g, false);
                drawCharacter(g);
                return;
            case 1:
                drawItemList(g, (byte)0, (byte)1);
                drawCharacter(g);
                return;
            case 2:
                drawListWithImage(g, (byte)0, true, (byte)2);
                drawStatusBar(g, false);
                drawCharacter(g);
                return;
            case 20:
                drawItemDetail(g, (byte)0);
                drawOverlays(g, menuIndex == 0);
                Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, "\u786e\u5b9a", "\u8fd4\u56de");
                return;
            case 22:
                drawItemList(g, (byte)0, (byte)3);
                drawOverlays(g, menuIndex == 0);
                return;
            // Any other step draws only the backdrop.
            default:
                return;
        }
    }

    private void paintDialog2(Graphics g) {
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
        switch(GirlGameCanvas.stepIndex) {
            case 0:
                drawSelectableList(g, (byte)0, (byte)0);
                drawStatusBar(g, true);
                drawCharacter(g);
                return;
            case 1:
                drawListWithImage(g, (byte)0, false, (byte)-1);
                drawStatusBar(g, true);
                drawCharacter(g);
                drawDescriptionPage(g, descriptionText, charsPerLine, (byte)5);
                return;
            case 2:
            case 3:
                drawListWithImage(g, (byte)0, false, (byte)-1);
                drawStatusBar(g, true);
                drawCharacter(g);
                drawDescriptionPage(g, descriptionText, charsPerLine2, (byte)5);
                return;
            default:
                return;
        }
    }

    private void paintHeader(Graphics g) {
        drawHintBox(g, true);
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
    }

    private void paintList(Graphics g)
    {
        drawBackdrop(g, settingLabels, settingLabelLength, settingCount, (byte)0);
        drawSettingsList(g);
    }

    private void paintDetail(Graphics g)
    {
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
        switch(GirlGameCanvas.stepIndex) {
            case 2:
                drawWeekSchedule(g);
                return;
            case 22:
                // menuIndex must be a valid index into itemNames here.
                drawPersonalNote(g, itemNames[menuIndex], itemDescription);
                return;
            default:
                // Every step other than 2 and 22 shows the gift menu.
                drawGiftMenu(g);
                return;
        }
    }

    private static void paintIntro(Graphics g)
    {
        g.setClip(0, 0, GirlGameCanvas.WIDTH, GirlGameCanvas.HEIGHT);
        g.setColor(0x000000);
        g.fillRect(0, 0, GirlGameCanvas.WIDTH, GirlGameCanvas.HEIGHT);
        g.setColor(0xffffff);
        g.setFont(GirlGameCanvas.smallFont);
        String str1 = "\u53ef\u66fe\u6709\u8fc7\u8fd9\u6837\u7684\u68a6\u60f3";
        String str2 = "\u5411\u5f80\u662f\u4e00\u9897\u7f8e\u4e3d\u7684\u661f";
        String str3 = "\u6563\u53d1\u65e0\u9650\u8000\u773c\u7684\u5149\u8292";
        String str4 = "\u5e74\u8f7b\u7684\u6211\u4eec\u91ca\u653e\u5fc3\u7075";
        String str5 = "\u4e3a\u68a6\u60f3\u63d2\u4e0a\u7f8e\u4e3d\u7fc5\u8180";
        String str6 = "\u8e0f\u4e0a\u661f\u8def\uff0c\u6f2b\u6b65\u94f6\u6cb3";
        String str7 = "\u7ec8\u70b9\u7684\u6211\u662f\u8000\u773c\u7684\u661f";

        // the lines scroll upwards as the frame counter grows
        g.setClip(0, 0, GirlGameCanvas.WIDTH, GirlGameCanvas.HEIGHT - 18);
        // Each line moves up two pixels per frame (frameCounter * 4 >> 1), and the lines sit 18
        // pixels apart. At frame 100 the first line is at HEIGHT - 200 and the seventh at HEIGHT -
        // 92. Anchor 20 is TOP | LEFT, and x centres each string on its own width.
        g.drawString(str1, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str1)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1), 20);
        g.drawString(str2, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str2)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1) + 18, 20);
        g.drawString(str3, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str3)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18, 20);
        g.drawString(str4, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str4)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18, 20);
        g.drawString(str5, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str5)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18 + 18, 20);
        g.drawString(str6, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str6)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18 + 18 + 18, 20);
        g.drawString(str7, (GirlGameCanvas.WIDTH - GirlGameCanvas.smallFont.stringWidth(str7)) >> 1, GirlGameCanvas.HEIGHT - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18 + 18 + 18 + 18, 20);
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0xffffff, (byte) 2, "", "\u8df3\u8fc7");
    }

    private void paintTextEntry(Graphics g)
    {
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
        drawSettingsFrame(g);

        //draw text box + arrows

        String s1 = "";
        String s2 = "";

        int k = 0;
        int i1 = 0;

        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);
        switch(menuIndex) {
            default: break;
            case 0:
                if (settingLabels != null) {
                    s2 = firstToggle == 1 ? "\u6253\u5f00" : "\u5173\u95ed";
                    // settingLabels holds fixed-width labels back to back. Entry n takes
                    // characters n*len up to (n+1)*len, so with len 4, entry 2 is characters
                    // 8..11.
                    s1 = "    " + settingLabels.substring(menuIndex * settingLabelLength, menuIndex * settingLabelLength + settingLabelLength);
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 1:
                if (settingLabels != null) {
                    s2 = secondToggle == 1 ? "\u6253\u5f00" : "\u5173\u95ed";
                    s1 = "    " + settingLabels.substring(menuIndex * settingLabelLength, menuIndex * settingLabelLength + settingLabelLength);
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 2:
                if (settingLabels != null) {
                    s2 = thirdToggle == 1 ? "\u6253\u5f00" : "\u5173\u95ed";
                    s1 = "    " + settingLabels.substring(menuIndex * settingLabelLength, menuIndex * settingLabelLength + settingLabelLength);
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 3:
                if (settingLabels != null) {
                    s1 = "    " + settingLabels.substring(menuIndex * settingLabelLength, menuIndex * settingLabelLength + settingLabelLength) + "    ";
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 4:
                if (settingLabels != null) {
                    s1 = "    " + settingLabels.substring(menuIndex * settingLabelLength, menuIndex * settingLabelLength + settingLabelLength) + "    ";
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            // Entries 3..5 have no on/off value, so s2 stays empty. They are padded on both sides
            // for the arrows.
            case 5:
                if (settingLabels != null) {
                    s1 = "    " + settingLabels.substring(menuIndex * settingLabelLength, menuIndex * settingLabelLength + settingLabelLength) + "    ";
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
        }

        // The centre x and y are stored as bytes, so this layout needs WIDTH/2 and the text's top
        // offset to be at most 127.
        byte byte0 = (byte) (GirlGameCanvas.WIDTH >> 1);
        byte byte1 = (byte) ((GirlGameCanvas.HEIGHT - GirlGameCanvas.smallFont.getHeight()) >> 1);
        // Positions are offsets from 70 pixels left of centre. The label goes at +35, and the
        // value goes at +60, 40 pixels lower.
        byte byte2 = (byte) (byte0 - 70);
        g.drawString(s1, byte2 + 30 + 10 - 5, byte1, 20);
        g.drawString(s2, byte2 + 30 + 10 + 20, byte1 + 40, 20);
        // only the first three entries are switchable
        drawDialogArrows(g, s1, byte2, byte1, true, menuIndex != 3 && menuIndex != 4 && menuIndex != 5);
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    private void paintStatus(Graphics g)
    {
        drawBackdrop(g, GirlGameCanvas.menuLabels, GirlGameCanvas.menuLabelLength, GirlGameCanvas.menuItemCount, (byte)1);
        drawNumberedList(g);
    }

    private static void releaseResources()
    {
        // The references are dropped before System.gc() so these images can be collected.
        GirlGameCanvas.danceGirlImage = null;
        GirlGameCanvas.danceBg0Image = null;
        GirlGameCanvas.danceBg1Image = null;
        GirlGameCanvas.spareImageC = null;
        noteSequence = null;
        noteStates = null;
        System.gc();
        Main.sleep(20L);
    }

    private static void releaseImages()
    {
        GirlGameCanvas.images[9] = null;
        GirlGameCanvas.images[11] = null;
        GirlGameCanvas.images[12] = null;
        GirlGameCanvas.images[13] = null;
        GirlGameCanvas.images[14] = null;
        System.gc();
        Main.sleep(20L);
    }

    private static void sendSettingsRecord()
    {
        PacketData localPacketData = new PacketData(4);
        localPacketData.setField(1, "126");
        localPacketData.setField(2, sessionId + "");
        // This read happens before resetPlayback below sets answerData to null, so the two steps
        // cannot be swapped. answerData must be set when this runs.
        localPacketData.setField(3, answerData.getField(3) + "");
        localPacketData.setField(4, answerBase + "");
        GameMidlet.pm = localPacketData.toString();
        resetPlayback();
    }

    private static void resetScroll()
    {
        // Only the running combo is cleared. maxCombo and totalScore keep their values.
        comboCount = 0;
    }

    private static void clearPending()
    {
        marqueeState = 0;
        marqueeOffset = 0;
        marqueeText = null;
    }

    public static void resetPlayback()
    {
        noteText = null;
        answerStage = (byte) 0;
        answerBase = (byte) 0;
        pageCursor = 0;
        lineTotal = 0;
        activePage = null;
        answerData = null;
    }

    public final void update2() {
        switch (currentScene) {
            default:
                break;
            case 0:
                checkEnding();
                break;
        }
    }

    private static void updateScroll()
    {
        // Both timers count down by one per update and stop at zero.
        blinkTimer = (byte) (blinkTimer > 0 ? blinkTimer - 1 : 0);
        flashTimer = (byte) (flashTimer > 0 ? flashTimer - 1 : 0);

        scrollY -= scrollSpeed;
        // a row has left the top of the screen
        if(scrollY + firstRow * 20 < -20)
        {
            firstRow++;
            // The run ends when the second-to-last row becomes the first visible one. The note
            // data is freed before the step changes, so the playing step must not read
            // noteSequence again.
            if(firstRow >= rowCount - 1)
            {
                releaseResources();
                GirlGameCanvas.stepIndex = 2;
            }
        }
        // find the last row still above the bottom of the screen
        for(short i = firstRow; ; i++)
        {
            if(i >= rowCount)
            {
                lastRow = (short)(rowCount - 1);
                return;
            }
            if(scrollY + i * 20 > GirlGameCanvas.HEIGHT)
            {
                lastRow = (short)(i - 1);
                return;
            }
        }
    }

    private static void checkEnding()
    {
        // From frame 550 on, this sets danceState to 1 on every call.
        if(GirlGameCanvas.frameCounter >= 550)
        {
            danceState = 1;
        }
    }

    private static void sendEvent(int id, String ts)
    {
        PacketData data = new PacketData(4);
        data.setField(1, "9");
        data.setField(2, sessionId + "");
        data.setField(3, ts);
        data.setField(4, id + "");
        GameMidlet.pm = data.toString();
        // eventState goes back to 0 once the event packet is queued.
        eventState = 0;
    }

    private static void sendPurchase()
    {
        PacketData data = new PacketData(4);
        data.setField(1, "14");
        data.setField(2, sessionId + "");
        data.setField(3, currentItem.getField(2));
        // currentItem must be set, since its field 2 names the item.
        data.setField(4, confirmFlag + "");
        GameMidlet.pm = data.toString();
    }

    // type -1 sends the dance result, any other type asks for a dance partner
    private static boolean requestSelection(byte type, String path)
    {
        GirlGameCanvas.popupVisible = true;
        if(type == -1)
        {
            GirlGameCanvas.popupLine1 = "\u6b63\u5728\u4e3a\u4f60\u7edf\u8ba1\u6210";
            GirlGameCanvas.popupLine2 = "\u7ee9\uff0c\u8bf7\u7a0d\u7b49\u3002";
        } else
        {
            GirlGameCanvas.popupLine1 = "\u6b63\u5728\u4e3a\u4f60\u6311\u9009\u821e";
            GirlGameCanvas.popupLine2 = "\u4f34\uff0c\u8bf7\u7a0d\u7b49\u3002";
        }
        // The result packet has two extra fields for the score and the best combo. Every other
        // type uses five fields.
        PacketData data = new PacketData(type == -1 ? 7 : 5);
        data.setField(1, "17");
        data.setField(2, sessionId + "");
        data.setField(3, path);
        data.setField(4, gameId + "");
        data.setField(5, type + "");
        if(type == -1)
        {
            data.setField(6, totalScore + "");
            data.setField(7, maxCombo + "");
        }

        String s1 = GameMidlet.sendMessage(data.toString());
        // A reply of "@&" is handled as a lost connection. A reply whose field 1 is "-1" carries
        // the message to show in field 2.
        if(s1.equals("@&"))
        {
            AccountScreen.showNetworkError("\u60a8\u6682\u65f6\u5931\u53bb\u4e86\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", -1);
            return false;
        }
        PacketData p1 = new PacketData(s1);
        if(p1.getField(1).equals("-1"))
        {
            AccountScreen.showAlert(p1.getField(2), -1);
            return false;
        } else
        {
            // Only partner requests load the reply into the playback state. A result reply is only
            // checked for errors.
            if(type != -1)
                loadSaveData(p1);
            return true;
        }
    }

    private static boolean requestPrepare(byte type)
    {
        GirlGameCanvas.popupVisible = true;
        GirlGameCanvas.popupLine1 = "\u5de5\u4f5c\u4eba\u5458\u6b63\u5728\u51c6\u5907";
        GirlGameCanvas.popupLine2 = "\u573a\u5730\uff0c\u8bf7\u7a0d\u7b49\u3002\u3002\u3002";
        preparing = true;
        PacketData data = new PacketData(type == -1 ? 7 : 5);
        data.setField(1, "22");
        data.setField(2, sessionId + "");
        // The packet is queued in GameMidlet.pm and not sent here, so no reply is checked. The
        // method always returns true, and the same holds for sendNotice, sendSettings and
        // requestOpponent.
        GameMidlet.pm = data.toString();

        return true;
    }

    private boolean trySelectItem(byte type, byte idx)
    {
        if(requestItem((byte)(2 + type), itemIds[idx]))
        {
            // Only the argument slot that matches type carries priceValue. Every other slot gets
            // -1. requestItem is sent 2 + type, so types 0..4 map to 2..6.
            applyItem(type == 0 ? (int) priceValue : -1, type == 1 ? (int) priceValue : -1, type == 2 ? (int) priceValue : -1, type == 3 ? (int) priceValue : -1, type == 4 ? priceValue : (short)-1);
            // false selects charsPerLine2, which is the width that paintDialog2 steps 2 and 3 use
            // to page descriptionText. The two must stay the same or the page count will not match
            // what is drawn.
            computePageCount(descriptionText, false);
            return true;
        }
        return false;
    }

    public static void applyInfo(PacketData data)
    {
        marqueeText = data.getField(8);
        marqueeState = 0;
        marqueeOffset = 0;
    }

    private static void computePageCount(String s, boolean flag) {
        byte len = flag ? GameScreen.charsPerLine : GameScreen.charsPerLine2;
        GameScreen.descriptionPage = 0;
        // This is the page count for text shown in len-character pages, rounded up. 23 characters
        // at 5 per page give 5 pages. The result is cast to byte, so it holds at most 127. s must
        // not be null and len must not be zero.
        GameScreen.descriptionPageCount = (byte) ((s.length() % len == 0) ? s.length() / len
                : s.length() / len + 1);
    }

    private static boolean requestLevel(byte type)
    {
        PacketData data = new PacketData(3);
        data.setField(1, "122");
        data.setField(2, sessionId + "");
        data.setField(3, type + "");
        // This uses the same request code as sendNotice, but it waits for the reply and returns
        // whatever loadProperties makes of it.
        String s1 = GameMidlet.sendMessage(data.toString());
        return loadProperties(s1);
    }

    private static boolean sendNotice(byte type)
    {
        PacketData data = new PacketData(3);
        data.setField(1, "122");
        data.setField(2, sessionId + "");
        data.setField(3, type + "");
        GameMidlet.pm = data.toString();
        return true;
    }

    // uploads the items collected since the last successful upload
    private static boolean uploadItemList()
    {
        // The field count grows with the number of new items. With collectedCount 5 and
        // uploadedCount 2 the packet has 6 fields, and ids at indexes 2..4 go into fields 4..6.
        PacketData request = new PacketData(3 + collectedCount - uploadedCount);
        request.setField(1, "16");
        request.setField(2, sessionId + "");
        request.setField(3, (collectedCount - uploadedCount) + "");
        for(byte i = uploadedCount; i < collectedCount; i++)
            request.setField(4 + (i - uploadedCount), collectedItemIds[i] + "");

        String s = GameMidlet.sendMessage(request.toString());
        if(s.equals("@&"))
        {
            AccountScreen.showNetworkError("\u60a8\u6682\u65f6\u5931\u53bb\u4e86\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", -1);
            return false;
        }
        PacketData data = new PacketData(s);
        if(data.getField(1).equals("-1"))
        {
            AccountScreen.showAlert(data.getField(2), -1);
            return false;
        } else
        {
            // The upload mark moves forward only on success. After a network error or a "-1"
            // reply, the same items are sent again on the next call.
            uploadedCount = collectedCount;
            AccountScreen.showAlert(data.getField(2), -1);
            return true;
        }
    }

    private static boolean sendSettings()
    {
        PacketData data = new PacketData(5);
        data.setField(1, "12");
        data.setField(2, sessionId + "");
        data.setField(3, firstToggle + "");
        data.setField(4, secondToggle + "");
        data.setField(5, thirdToggle + "");
        GameMidlet.pm = data.toString();
        return true;
    }

    public static void loadSaveData(PacketData data)
    {
        noteText = data.getField(8);
        noteText = Main.wrapText(noteText, charsPerLine);
        answerStage = Byte.parseByte(data.getField(9));
        answerBase = (byte) 0;
        pageCursor = 0;
        // The line count is taken on the wrapped text, rounded up. A 25-character result at 10 per
        // line gives 3. Byte.parseByte on field 9 throws NumberFormatException when that field is
        // not a number.
        lineTotal = noteText.length()
                % charsPerLine == 0 ? noteText.length()
                / charsPerLine : noteText.length()
                / charsPerLine + 1;
        // The whole reply is kept because sendSettingsRecord later reads its field 3. That read
        // must happen before resetPlayback clears answerData.
        answerData = data;
    }

    public static void startSession(int id, String s1, byte b1, String s2)
    {
        gameId = id;
        danceTitle = s1;
        scrollSpeed = b1;
        noteSequence = s2;
        // Every note starts in state "1", one character per note, so noteStates and noteSequence
        // always have the same length. s2 must not be null.
        noteStates = Main.repeatString(s2.length(), "1");
        firstRow = 0;
        lastRow = 0;
        cursorRow = 0;
        rowCount = (short)s2.length();
        // The first row starts at the bottom edge and scrolls up from there.
        scrollY = (short)GirlGameCanvas.HEIGHT;
        totalScore = 0;
        comboCount = 0;
        maxCombo = 0;
        blinkTimer = 0;
        flashTimer = 0;
        danceState = 12;
    }

    private static boolean requestOpponent(byte type, String paramString)
    {
        GirlGameCanvas.popupVisible = true;
        GirlGameCanvas.popupLine1 = "\u6b63\u5728\u4e3a\u4f60\u8054\u7cfb\u5408\u9002";
        GirlGameCanvas.popupLine2 = "\u7684\u5bf9\u624b\uff0c\u8bf7\u7b49\u5f85\uff01";
        PacketData data = new PacketData(3);
        data.setField(1, type + "");
        data.setField(2, sessionId + "");
        data.setField(3, paramString);
        GameMidlet.pm = data.toString();
        return true;
    }

    private static void switchBackground(byte idx)
    {
        try
        {
            GirlGameCanvas.images[0] = null;
            GirlGameCanvas.images[1] = null;
            GirlGameCanvas.images[2] = null;
            GirlGameCanvas.images[3] = null;
            GirlGameCanvas.images[4] = null;
            GirlGameCanvas.images[5] = null;
            GirlGameCanvas.images[6] = null;
            // All background slots are cleared before one is loaded, so only one background is
            // held in memory at a time. An idx of -1 only clears them. Slot idx is filled from
            // record idx + 1.
            if(idx != -1)
                GirlGameCanvas.images[idx] = Main.loadRecordImage("StarGirlNokia40Download", idx + 1);
            if(GirlGameCanvas.images[0] != null)
                System.out.println("imgAll[FrameWork.RES_IMG_BG_HOME]!!!!=null=0");
            else
                System.out.println("imgAll[FrameWork.RES_IMG_BG_HOME]=null");
            System.gc();
            Main.sleep(20L);
        }
        catch(Exception exception)
        {
            System.out.println("switchBG() err");
        }
    }

    private static boolean requestSlot(int i, byte p1, byte s, byte p2)
    {
        PacketData data = new PacketData(6);
        data.setField(1, "125");
        data.setField(2, sessionId + "");
        data.setField(3, p1 + "");
        // Field 4 is always "7". s and p2 go on to loadItems with the built request.
        data.setField(4, "7");
        data.setField(5, i + "");
        data.setField(6, s + "");

        return loadItems(data.toString(), s, p2);
    }
}

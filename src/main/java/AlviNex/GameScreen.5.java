package AlviNex;

import javax.microedition.lcdui.Display;

// Cursor movement and key handling for the game's menu, list and scene states.
public final class GameScreen {

    private Display display;
    private GirlGameCanvas commandList;
    private static String currentText;
    private static byte actionType;
    private static byte cacheFlagC;
    private static String headerText;
    private static String activeText;
    private static String footerText;
    public static String lastResult;
    public static PacketData currentItem;
    public static byte
            screenState,
            confirmFlag,
            colorSet,
	  	tabIndex,
	  	itemIndex,
	  	categoryIndex,
            menuIndex,
            itemCursor1,
            blinkTimer,
            cardSlotCount,
            leftMargin,
            birthMonth2,
            overlayMode,
            soundMode;
    static byte chatCount;
    /**
     * savedState holds the step to return to after the step 10/11 confirmation, and -1 once that
     * is done. In steps 40 and 41 it is the zodiac page flag.
     */
    public static int
            currentPage,
            pageCount,
            cursorIndex2,
            chatIdx,
            pageTotal,
            health,
            coin,
            fatigue,
            coinCount2,
            scrollOffset,
            savedState,
            itemSpacing,
            frameCounter,
            keyIndex,
            commandId;
    static boolean inputEnabled;

    public static String defaultName;
    public static String inputText;

    /**
     * The amount typed at step 3. When a digit is added, the amount never goes above coin or
     * 99999999.
     */
    private static int batchSize;
    /**
     * nextSceneId is always set together with screenIndex 0 here.
     */
    static int screenIndex;
    static int nextSceneId;
    public static String dialogTitle;

    public static short[] itemIds;
    public static short
            iconCase1,
            iconCase2,
            iconCase3,
            iconDefault,
            digitLimit,
            cursorIndex,
            baseY2,
            charm;
    public static byte
            itemCount0,
            itemCount1,
            itemCount2,
            itemCount3;

    public static String clothingLabel;

    private void handleCursorMove() {

        // At or past digitLimit there is no slot left to match.
        if (cursorIndex >= digitLimit)
            return;
        // the digit at the cursor names the direction key expected there
        byte digit = (byte) Character.digit(clothingLabel.charAt(cursorIndex), 10);
        // Keys 0 to 3 each pair with the same digit and with their own score icon (iconDefault,
        // iconCase1, iconCase2, iconCase3). Any other key does nothing here.
        if ( GirlGameCanvas.keyAction == 0) {
                    if (digit == 0) {
                        clearSlot(cursorIndex);
                        cursorIndex = skipToNextDigit();
                        // The y position uses the cursor after skipToNextDigit: with baseY2 40 and
                        // a new cursorIndex 3 the icon goes at 100. The sum is cast to short, so
                        // it must stay below 32768.
                        addScore((short) 1, iconDefault, (short) (baseY2 + (int) cursorIndex * 20));
                        advanceAnimTimer();
                        colorSet = cardSlotCount;
                    } else {
                        short i;
                        // On a wrong key, the next slot expecting this key is taken instead. If
                        // findNextDigit returns the current slot, only the scroll is reset.
                        if ((i = findNextDigit((byte) 0)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            // On a jump, the score is placed at the slot jumped to, before the
                            // cursor advances past it, and always with iconDefault.
                            addScore((short) 1, iconDefault, (short) (baseY2 + (int) cursorIndex * 20));
                            cursorIndex = skipToNextDigit();
                            // A correct key sets colorSet and a jump sets blinkTimer, both to
                            // cardSlotCount.
                            blinkTimer = cardSlotCount;
                        } else
                            resetScroll();
                    }

        }
                else if (GirlGameCanvas.keyAction == 1) {
                    if (digit == 1) {
                        clearSlot(cursorIndex);
                        cursorIndex = skipToNextDigit();
                        addScore((short) 1, iconCase1, (short) (baseY2 + (int) cursorIndex * 20));
			   advanceAnimTimer();
			   colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 1)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + (int) cursorIndex * 20));
                            cursorIndex = skipToNextDigit();
                            blinkTimer = cardSlotCount;
                        } else
                            resetScroll();
                    }

                }
                else if (GirlGameCanvas.keyAction == 2) {
                    if (digit == 2) {
                        clearSlot(cursorIndex);
                        cursorIndex = skipToNextDigit();
                        addScore((short) 1, iconCase2, (short) (baseY2 + (int) cursorIndex * 20));
			   advanceAnimTimer();
			   colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 2)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + (int) cursorIndex * 20));
                            cursorIndex = skipToNextDigit();
                            blinkTimer = cardSlotCount;
                        } else
                            resetScroll();
                    }

                }
                else if ( GirlGameCanvas.keyAction== 3) {
                    if (digit == 3) {
                        clearSlot(cursorIndex);
                        cursorIndex = skipToNextDigit();
                        addScore((short) 1, iconCase3, (short) (baseY2 + (int) cursorIndex * 20));
			   advanceAnimTimer();
			   colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 3)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + (int) cursorIndex * 20));
                            cursorIndex = skipToNextDigit();
                            blinkTimer = cardSlotCount;
                        } else
                            resetScroll();
                    }

                }

    }

    /**
     * Confirm keys 4 and 5 return to step 1; other keys are ignored.
     */
    private static void resetToMenu() {
        switch (GirlGameCanvas.keyAction) {
            case 4:
            case 5:
                GirlGameCanvas.stepIndex = 1;
                break;

            default:
                break;
        }
    }

    /**
     * Across these handlers keyAction 0 and 1 move the cursor back and forward, 4 and 5 confirm
     * and 6 goes back. Step 3 confirms on 5 only.
     */
    private void handleMainInput() {

        switch (GirlGameCanvas.stepIndex) {
            case 0:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        // keyAction 1 steps forward; with a single page the cursor wraps to the
                        // first entry.
                        if (menuIndex < itemCount0 - 1) {
                            menuIndex++;
                            break;
                        } else {
                            if (pageCount > 1) {
                                // With several pages, going past the last entry requests the next
                                // page. menuIndex resets to 0 only if requestSlot returns true, so
                                // a failed request leaves the cursor on the last entry.
                                if (requestSlot(currentPage + 1, (byte) 1, (byte) 0, (byte) 0))
                                    menuIndex = 0;
                                break;
                            }
                            menuIndex = 0;
                            break;
                        }

                    case 0:
                        if (menuIndex > 0) {
                            menuIndex--;
                            break;
                        } else {
                            if (pageCount > 1) {
                                if (requestSlot(currentPage - 1, (byte) 1, (byte) 0, (byte) 0))
                                    menuIndex = (byte) (itemCount0 - 1);
                                break;
                            }
                            menuIndex = (byte) (itemCount0 - 1);
                            break;
                        }

                    case 4:
                    case 5:
                        GirlGameCanvas.stepIndex++;
                        break;

                    case 6:
                        // inputText must be non-null here, because equals on null throws
                        // NullPointerException.
                        if(inputText.equals(defaultName)){
                            Main.sleep(500L);
                            screenState=2;
                            break;

                        }
                        else{
                            nextSceneId =36;
                            screenIndex=0;
                            break;
                        }
                }
                break;

            case 1:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;
                    case 0:
                        // Backward wrap: with itemCount1 5 and itemCursor1 0 the result is 4; any
                        // other cursor just drops by 1.
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;
                    case 4:
                    case 5:
                        short tmp1 = 0;
                        switch (itemCursor1) {
                            case 0:
                                // -1 matches no keyAction case, so the key that opened the form is
                                // not handled again.
                                GirlGameCanvas.keyAction=-1;

                                // Opens the chat form and returns before nextSceneId is touched.
                                // The list screen opens the same form with a final argument of 5.
                                AccountScreen form = new AccountScreen(this.display, this.commandList,  (byte)4, "聊天", (byte) -1,(byte)9);
                                this.display.setCurrent(form);
                                return;
                            case 1:
                                tmp1 = 20;
                                break;

                            case 2:
                                tmp1 = 27;
                                break;

                            case 3:
                                // Entry 3 opens the amount entry at step 3 without changing scene.
                                GirlGameCanvas.stepIndex = 3;
                                return;
                            case 4:
                                tmp1 = 2;
                                break;
                            // An entry outside 0..4 changes nothing.
                            default:
                                return;
                        }
                        nextSceneId = tmp1;
                        screenIndex = 0;
                        break;
                    case 6:
                        GirlGameCanvas.stepIndex -= 1;
                        break;
                }

                break;
            case 2:
                switch (GirlGameCanvas.keyAction) {
                    case 4:
                    case 5:
                        // Steps 2 and 22 toggle: confirm moves 2 to 22, and any of 4, 5 or 6
                        // returns 22 to 2.
                        GirlGameCanvas.stepIndex = 22;

                        break;

                    case 6:
                        GirlGameCanvas.stepIndex = 1;
                        break;
                }
                break;
            // Step 3 edits batchSize digit by digit. Key 5 confirms with scene 35; key 4 is not
            // handled.
            case 3:
                switch (GirlGameCanvas.keyAction) {
                    case 5:
                        nextSceneId = 35;
                        screenIndex = 0;
                        GirlGameCanvas.stepIndex = 1;
                        break;
                    case 6: {
                        // Back acts as backspace. When at most one digit is left (0..9), the
                        // amount is cleared and the screen returns to step 1 instead of dividing.
                        if (batchSize < 10) {
                            batchSize = 0;
                            GirlGameCanvas.stepIndex = 1;
                            return;
                        }
                        batchSize /= 10;
                    }
                    break;

                }
                if(GirlGameCanvas.digitKey!=-1) {
                    // digitKey holds the digit plus 10, so subtracting 10 appends it: with
                    // batchSize 12 and digitKey 13 the new value is 123.
                    int tmp1 = batchSize * 10 + GirlGameCanvas.digitKey-10;
                    // The value is clamped to coin first and then to 99999999. Since batchSize
                    // never exceeds 99999999, batchSize * 10 + 9 stays within int range.
                    batchSize = tmp1 > coin ? coin : (tmp1 < 99999999 ? tmp1 : 99999999);
                    // Resetting to -1 makes each digit press append only once. This block runs
                    // after the key switch, so it also runs on a frame where keyAction was
                    // handled.
                    GirlGameCanvas.digitKey=-1;
                }
                break;

            case 22:
                switch (GirlGameCanvas.keyAction) {
                    case 5:
                    case 6:
                    case 4:
                        GirlGameCanvas.stepIndex = 2;

                        break;

                }
                break;
        }

    }


    private void handleListInput() {

        switch (GirlGameCanvas.stepIndex) {
            case 10:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        // The text pager does not wrap; it stops at 0 and at pageTotal - 1.
                        cursorIndex2 = cursorIndex2 < pageTotal - 1 ? cursorIndex2 + 1 : cursorIndex2;
                        break;
                    case 0:
                        cursorIndex2 = cursorIndex2 > 0 ? cursorIndex2 - 1 : cursorIndex2;

                        break;

                    case 5:
                    case 6:
                    case 4:
                        // Closing the reader drops the title, result and text it showed.
                        GirlGameCanvas.stepIndex=1;
                        dialogTitle=null;
                        lastResult=null;
                        currentText=null;

                        break;

                }
                break;

            case 0:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        System.out.println("getMsgList_str_Num=" + chatCount);
                        menuIndex++;
                        // The chat list clamps rather than wraps. With chatCount 0, a forward
                        // press leaves menuIndex at -1.
                        if (menuIndex >= chatCount)
                            menuIndex = (byte) (chatCount - 1);
                        break;

                    case 0:
                        menuIndex--;
                        if (menuIndex < 0)
                            menuIndex = 0;
                        break;

                    case 4:
                    case 5:
                        // Option labels are packed at actionType characters each, so the string
                        // length must stay itemCount1 × actionType; here 12 = 3 × 4.
                        headerText = "阅读全文回复信息加为好友";
                        itemCursor1 = 0;
                        itemCount1 = 3;
                        actionType = 4;
                        GirlGameCanvas.stepIndex = 1;
                        break;

                    case 6:
                        screenState=2;
                        break;

                }
                break;
            case 1:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = (byte) (itemCursor1 < itemCount1 - 1 ? itemCursor1 + 1 : 0);
                        break;

                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;

                    case 4:
                    case 5:
                        switch (itemCursor1) {
                            case 0:
                                // Every option needs selectUser to succeed for the highlighted
                                // entry; on failure the options stay open.
                                if(selectUser(menuIndex)){
                                    GirlGameCanvas.stepIndex=10;
                                    return;
                                }
                                break;
                            case 1:
                                if(selectUser(menuIndex)){
                                    AccountScreen form = new AccountScreen(this.display, this.commandList,  (byte)4, "聊天", (byte) -1,(byte)5);
                                    this.display.setCurrent(form);
                                    return;
                                }

                                break;
                            case 2:
                                if(selectUser(menuIndex)){
                                    queryServerStatus(dialogTitle);
                                }
                                break;
                        }
                        break;

                    case 6:
                        headerText=null;
                        System.gc();
                        Main.sleep(20L);
                        GirlGameCanvas.stepIndex = 0;
                        break;

                    default:
                }
                break;

        }


    }

    private void handleMenuInput() {
        switch (GirlGameCanvas.stepIndex) {
            case 0:

                switch (GirlGameCanvas.keyAction) {
                    case 6:
                        System.out.println("行程安排");
                        screenState = 2;
                        break;

                    case 1:
                        menuIndex = menuIndex < itemCount0 - 1 ? (byte) (menuIndex + 1) : 0;
                        break;

                    case 0:
                        menuIndex = (byte) ((menuIndex > 0 ? menuIndex : itemCount0) - 1);
                        break;
                    case 5:
                    case 4:
                        // Entries 0 to 4 open submenu steps 1 to 5 with backgrounds 2 to 6; entry
                        // 5 jumps straight to scene 21.
                        switch (menuIndex) {
                            case 0:
                                headerText = "接拍电影接拍电视";
                                actionType = 4;
                                itemCount1 = 2;
                                itemCursor1 = 0;

                                switchBackground((byte)2);
                                GirlGameCanvas.stepIndex = 1;
                                break;


                            case 1:
                                headerText = "接拍唱片接拍广告";
                                actionType = 4;
                                itemCount1 = 2;
                                itemCursor1 = 0;

                                switchBackground((byte)3);
                                GirlGameCanvas.stepIndex = 2;

                                break;

                            case 2:
                                headerText = "购买物品出售道具";
                                actionType = 4;
                                itemCount1 = 2;
                                itemCursor1 = 0;

                                switchBackground((byte)4);
                                GirlGameCanvas.stepIndex = 3;

                                break;


                            case 3:
                                headerText = "星座解析智力问答飙舞大赛竞歌大会单人跳舞";
                                actionType = 4;
                                itemCount1 = 5;
                                itemCursor1 = 0;

                                switchBackground((byte)5);
                                GirlGameCanvas.stepIndex = 4;

                                break;


                            case 4:
                                headerText = "更换发型更换发色脸部美容精油塑身";
                                actionType = 4;
                                itemCount1 = 4;
                                itemCursor1 = 0;

                                switchBackground((byte)6);
                                GirlGameCanvas.stepIndex = 5;

                                break;


                            case 5:
                                nextSceneId =21;
                                screenIndex=0;

                                break;

                        }
                        break;

                }

                break;

            case 1:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;

                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;

                    case 4:
                    case 5:
                        nextSceneId =1;
                        screenIndex=0;

                        break;

                    case 6:
                        // Back from any submenu restores appearance 1 and background 1 before
                        // returning to the main menu.
                        loadAppearance((byte)1);

                        switchBackground((byte) 1);
                        GirlGameCanvas.stepIndex = 0;
                        break;
                }
                break;

            case 2:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;

                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;

                    case 4:
                    case 5:
                        switch (itemCursor1) {
                            case 0:
                                nextSceneId = 31;
                                screenIndex=0;

                                break;

                            case 1:
                                nextSceneId = 32;
                                screenIndex=0;

                                break;
                        }
                        // The scene request above stays set when a non-null currentItem diverts to
                        // the step 10 confirmation. Step 2 is saved so that steps 10 and 11 can
                        // return to it.
                        if(currentItem!=null){
                            savedState = GirlGameCanvas.stepIndex;
                            GirlGameCanvas.stepIndex = 10;
                        }
                        break;

                    case 6:
                        loadAppearance((byte)1);

                        switchBackground((byte) 1);
                        GirlGameCanvas.stepIndex = 0;
                        break;

                }
                break;

            case 3:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;

                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;

                    case 4:
                    case 5:
                        // Five labels of cacheFlagC = 4 characters each, 20 characters in all.
                        activeText = "靓丽服装尊贵手镯精美戒指特色鞋子特殊物品";
                        cacheFlagC = 4;
                        itemCount2 = 5;
                        GirlGameCanvas.stepIndex = 30;

                        break;

                    case 6:
                        loadAppearance((byte)1);

                        switchBackground((byte) 1);
                        GirlGameCanvas.stepIndex = 0;
                        break;
                }
                break;

            case 4:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;

                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;

                    case 4:
                    case 5:
                        switch (itemCursor1) {
                            case 0:
                                // Entering the zodiac list always starts on the first page, and
                                // savedState serves as the page flag from here on.
                                savedState =0;
                                // Labels are packed at cacheFlagC characters each, so the string
                                // length must equal itemCount2 × cacheFlagC; here 21 = 7 × 3.
                                activeText = "白羊座金牛座双子座巨蟹座狮子座处女座天平座";
                                cacheFlagC = 3;
                                itemCount2 = 7;
                                GirlGameCanvas.stepIndex = 40;
                                break;
                            case 1:
                                requestPartner((byte)15,"");
                                break;

                            case 2:
                                requestSelection((byte)0,"");
                                break;

                            case 3:
                                requestPartner((byte)19,"");
                                break;
                            case 4:
                                requestPrepare((byte)0);
                                break;
                        }
                        break;

                    case 6:
                        loadAppearance((byte)1);

                        switchBackground((byte) 1);
                        GirlGameCanvas.stepIndex = 0;
                        break;
                }
                break;

            case 5:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;

                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;

                    case 4:
                    case 5:
                        nextSceneId = 15;
                        screenIndex=0;
                        break;

                    case 6:
                        loadAppearance((byte)1);

                        switchBackground((byte) 1);
                        GirlGameCanvas.stepIndex = 0;
                        break;
                }
                break;
            case 10:
                switch (GirlGameCanvas.keyAction) {
                    case 4:
                    case 5:
                        GirlGameCanvas.stepIndex = 11;
                        break;

                    case 6:
                        // Only step 2 enters step 10 in this class, and it saves itself in
                        // savedState first.
                        GirlGameCanvas.stepIndex = savedState;
                        savedState =-1;
                        break;
                }
                break;
            case 11:
                switch (GirlGameCanvas.keyAction) {
                    case 4:
                    case 5:
                        confirmFlag = 0;
                        sendPurchase();
                        break;

                    case 6:
                        confirmFlag = 1;
                        break;

                    default:
                        return;
                }
                // Only confirm or back reach this point; other keys return above, so step 11 stays
                // open. savedState is cleared to -1 once used.
                GirlGameCanvas.stepIndex = savedState;
                savedState =-1;
                break;
            case 30:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        categoryIndex = (byte) (categoryIndex < itemCount2 - 1 ? categoryIndex + 1 : 0);
                        break;

                    case 0:
                        categoryIndex = (byte) ((categoryIndex > 0 ? categoryIndex : itemCount2) - 1);
                        break;

                    case 4:
                    case 5:
                        nextSceneId = 10;
                        screenIndex=0;
                        break;
                    case 6:

                        GirlGameCanvas.stepIndex = 3;
                        break;
                }
                break;
            case 31:
                switch (GirlGameCanvas.keyAction) {
                    case 0:
                        // With no items loaded, both directions are ignored, so itemIndex never
                        // becomes -1.
                        if (itemCount3 <= 0)
                            return;
                        if (itemIndex > 0) {
                            itemIndex--;
                            break;
                        } else {
                            if (pageCount > 1) {
                                // Page requests for the item list use type 4 + categoryIndex, so
                                // category 2 asks for type 6. The cursor jumps to the last item
                                // only when requestSlot returns true; otherwise it stays at 0.
                                if (requestSlot(currentPage - 1, (byte) (4 + categoryIndex), (byte) 0, (byte) 3))
                                    itemIndex = (byte) (itemCount3 - 1);
                                break;
                            }
                            itemIndex = (byte) (itemCount3 - 1);
                            break;
                        }
                    case 1:
                        if (itemCount3 <= 0) {
                            return;
                        } else if (itemIndex < itemCount3 - 1) {
                                itemIndex++;
                                break;
                            }
                            if (pageCount > 1) {
                                if (requestSlot(currentPage + 1, (byte) (4 + categoryIndex), (byte) 0, (byte) 3))
                                    itemIndex = 0;
                                break;
                            }
                            itemIndex = 0;
                                break;

                    case 4:
                    case 5:
                        nextSceneId = 13;
                        screenIndex=0;

                        break;

                    case 6:
                        GirlGameCanvas.stepIndex = 30;
                        break;
                }
                break;
            case 32:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        if (cursorIndex2 < pageTotal - 1)
                            cursorIndex2++;
                        break;

                    case 0:
                        if (cursorIndex2 > 0)
                            cursorIndex2--;
                        break;

                    case 4:
                    case 5:
                        nextSceneId = 0;
                        screenIndex=0;
                        break;
                    case 6:
                        nextSceneId = 12;
                        screenIndex=0;
                        break;
                }
                break;

            case 40:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        if (categoryIndex < itemCount2 - 1) {
                            categoryIndex = (byte)(categoryIndex+1);
                            break;
                        }
                        else{
                            categoryIndex = 0;

                            // In step 40, savedState is the zodiac page flag, not a step to
                            // restore. Moving past the last entry flips the page and starts at
                            // entry 0 of the new page.
                            savedState = (byte) (savedState==0?1:0);
                            if(savedState==0){
                                itemCount2=7;
                                activeText = "白羊座金牛座双子座巨蟹座狮子座处女座天平座";
                            }else {
                                itemCount2=5;
                                activeText = "天蝎座射手座魔羯座水瓶座双鱼座";

                            }
                        }
                        break;
                    case 0:
                        if (categoryIndex > 0) {
                            categoryIndex--;
                            break;
                        }
                        else{
                            // Moving before the first entry flips the page and lands on the last
                            // entry of the new page. That is index 4 on the five-entry page and 6
                            // on the seven-entry page.
                            savedState = (byte) (savedState==0?1:0);
                            if(savedState==0){
                                itemCount2=7;

                                activeText = "白羊座金牛座双子座巨蟹座狮子座处女座天平座";

                            }else {
                                itemCount2=5;

                                activeText = "天蝎座射手座魔羯座水瓶座双鱼座";

                            }
                            categoryIndex = (byte)(itemCount2-1);
                        }
                        break;

                    case 4:
                    case 5:
                        nextSceneId=14;
                        screenIndex=0;
                        break;
                    case 6:

                        activeText=null;
                        GirlGameCanvas.stepIndex = 4;
                        break;

                }

                break;
            case 41:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        // Wraps at both ends over itemCount3 entries.
                        itemIndex = (byte)(itemIndex < itemCount3 - 1 ? itemIndex + 1 : 0);
                        break;

                    case 0:

                        itemIndex = (byte)((itemIndex > 0 ? itemIndex : itemCount3) - 1);
                        break;

                    case 4:
                    case 5:
                        // The two zodiac pages flatten to one index: page 0 covers 0..6 and page 1
                        // adds 7. So savedState 1 with categoryIndex 2 sends 9.
                        sendPlaceRequest((byte) (savedState*7+categoryIndex),itemIndex);
                        // Both confirm and back return to the zodiac list; only back clears
                        // footerText.
                        GirlGameCanvas.stepIndex = 40;
                        break;
                    case 6:

                        footerText=null;
                        GirlGameCanvas.stepIndex = 40;
                        break;


                }
                break;
            case 50:
            case 51:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        if (categoryIndex < itemCount2 - 1) {
                            categoryIndex++;
                            break;
                        } else {
                            if (pageCount > 1) {
                                // The list type comes from the step: step 50 asks for 2, step 51
                                // for 3.
                                if (requestSlot(currentPage + 1, (byte) (GirlGameCanvas.stepIndex - 48), (byte) 0, (byte) 2))
                                    categoryIndex = 0;
                                break;
                            }
                            categoryIndex = 0;
                            break;
                        }

                    case 0:
                        if (categoryIndex > 0) {
                            categoryIndex--;
                            break;
                        } else {
                            if (pageCount > 1) {
                                if (requestSlot(currentPage - 1, (byte) (GirlGameCanvas.stepIndex - 48), (byte) 0, (byte) 2))
                                    categoryIndex = (byte) (itemCount2 - 1);
                                break;
                            }
                            categoryIndex = (byte) (itemCount2 - 1);
                            break;
                        }
                    case 4:
                    case 5:
                        switch (GirlGameCanvas.stepIndex){
                            // Step 50 confirms into scene 3. Step 51 first clears pageTotal and
                            // goes to scene 30. Both set inputEnabled.
                            case 50:
                                inputEnabled = true;

                                nextSceneId =3;
                                screenIndex=0;
                                break;
                            case 51:
                                inputEnabled = true;

                                pageTotal=0;
                                nextSceneId =30;
                                screenIndex=0;
                                break;
                        }

                        break;

                    case 6:
                        GirlGameCanvas.stepIndex = 5;
                        break;
                }
                break;
            case 52:
            case 53:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        if (cursorIndex2 < pageTotal - 1) {
                            cursorIndex2 ++;
                            break;
                        } else {
                            break;
                        }

                    case 0:
                        if (cursorIndex2 > 0) {
                            cursorIndex2--;
                            break;
                        } else
                            break;

                    case 4:
                    case 5:
                        // Step 52 checks with mode 0 and step 53 with mode 1. On success, charm
                        // replaces health and stepIndex - 2 returns to list step 50 or 51.
                        if(requestPartner_check((byte) (GirlGameCanvas.stepIndex==52?0:1),itemIds[categoryIndex],(byte)0,"")){
                            health = charm;
                            GirlGameCanvas.stepIndex-=2;
                        }
                        break;

                    case 6:
                        // Only one side is refreshed: step 52 passes health and -1, step 53 passes
                        // -1 and fatigue.
                        refreshAvatarImages(GirlGameCanvas.stepIndex==52?health:-1,GirlGameCanvas.stepIndex==52?-1:fatigue);
                        GirlGameCanvas.stepIndex -= 2;
                        break;


                }
                break;
        }
    }


}

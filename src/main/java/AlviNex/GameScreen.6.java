package AlviNex;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameScreen {

    private void handleItemKeys() {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                // Wraps at the top: with itemCount0 = 5, index 0 becomes 4. With itemCount0 = 0
                // the index becomes -1.
                menuIndex = (byte) ((menuIndex > 0 ? menuIndex : itemCount0) - 1);
                break;

            case 1:
                // Wraps at the bottom: with itemCount0 = 4, index 3 becomes 0.
                menuIndex = (byte) (menuIndex < itemCount0 - 1 ? menuIndex + 1 : 0);
                break;

            case 4: // '\004'
            case 5: // '\005'
                // The step only advances if requestSlot accepts the request. Otherwise the view
                // stays on the category list.
                if(requestSlot(0, (byte)(4 + menuIndex), (byte) 1, (byte) 1)) {
                    GirlGameCanvas.stepIndex = 1;
                }
                break;

            case 6: // '\006'
                screenState = 2;
                break;

            default:
                return;
            }
            break;

        case 1:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if (itemCount1 <= 0)
                    break;
                if (itemCursor1 > 0) {
                    itemCursor1 = (byte) (itemCursor1 - 1);
                    break;
                }
                if (pageCount < 2) {
                    itemCursor1 = (byte) (itemCount1 - 1);
                    break;
                }
                // At the first entry of a page, a single page wraps the cursor to its last entry.
                // With several pages the previous page is requested, and the cursor moves to the
                // last entry only if the request is accepted.
                if(requestSlot(currentPage - 1, (byte)(4 + menuIndex), (byte) 1, (byte) 1)) {
                    itemCursor1 = (byte) (itemCount1 - 1);
                }
                break;

            case 1:
                if (itemCount1 <= 0)
                    break;
                if (itemCursor1 < itemCount1 - 1) {
                    itemCursor1 = (byte) (itemCursor1 + 1);
                    break;
                }
                if (pageCount < 2) {
                    itemCursor1 = 0;
                    break;
                }
                // At the last entry, a single page wraps to the first entry. Otherwise the next
                // page is requested, and the cursor moves to 0 only if the request is accepted.
                if(requestSlot(currentPage + 1, (byte)(4 + menuIndex), (byte) 1, (byte) 1)) {
                    itemCursor1 = 0;
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
                if (itemCount1 > 0) {
                    // Four options follow, matching the cases 0 to 3 that categoryIndex cycles
                    // through at step 2. itemNames is released before leaving step 1.
                    activeText = "\u7269\u54C1\u8BF4\u660E\u4F7F\u7528\u7269\u54C1\u9988\u8D60\u7269\u54C1\u4E22\u5F03\u7269\u54C1";
                    cacheFlagC = 4;
                    itemCount2 = 4;
                    categoryIndex = 0;
                    Main.releaseArray(itemNames);
                    GirlGameCanvas.stepIndex = 2;
                }
                break;

            case 6: // '\006'
                Main.releaseArray(itemNames);
                GirlGameCanvas.stepIndex = 0;
                break;

            default:
                return;
            }
            break;

        case 2:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                categoryIndex = (byte) ((categoryIndex > 0 ? categoryIndex : itemCount2) - 1);
                break;

            case 1:
                categoryIndex = (byte) (categoryIndex < itemCount2 - 1 ? categoryIndex + 1 : 0);
                break;

            case 4: // '\004'
            case 5: // '\005'
                // -1 means stay on the current step. A successful action replaces it with the next
                // step.
                int nNext = -1;
                switch (categoryIndex) {
                case 0:
                    if(trySelectItem(menuIndex, itemCursor1)) {
                        nNext = 20;
                    }
                    break;
                case 1:
                    itemPicked = true;
                    // The first argument is 2 + menuIndex, so priceValue is applied only when
                    // menuIndex is 0.
                    byte ptemp = (byte) (2 + menuIndex);
                    if(buyItem(ptemp, itemIds[itemCursor1], (byte) 4, "")) {
                        if(ptemp == 2) {
                            applyItem(priceValue, -1, -1, -1, (short) -1);
                        }
                        activeText = null;
                        GirlGameCanvas.stepIndex = 0;
                    }
                    trySelectItem(menuIndex, itemCursor1);
                    // This returns instead of breaking, so nNext is never applied. trySelectItem
                    // runs whether buyItem succeeded or not.
                    return;

                case 2:
                    if(requestSlot(0, (byte) 1, (byte) 0, (byte) 3)) {
                        nNext = 22;
                    }
                    break;

                case 3:
                    if(buyItem((byte) (2 + menuIndex), itemIds[itemCursor1], (byte) 3, "")) {
                        applyItem(applyValue, -1, -1, -1, (short) -1);
                        nNext = 0;
                        activeText = null;
                    }
                    break;
                }
                if (nNext != -1) {
                    GirlGameCanvas.stepIndex = nNext;
                }
                break;
                
            case 6: // '\006'
                if(requestSlot(0, (byte) (4 + categoryIndex), (byte) 1, (byte) 1)) {
                    GirlGameCanvas.stepIndex = 0;
                }
                break;

            default:
                return;
            }
            break;

        case 20: // '\024'
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if (chatIdx > 0) {
                    chatIdx--;
                    break;
                }
                break;

            case 1:
                // chatIdx stays within 0..pageTotal-1 and does not wrap.
                if (chatIdx < pageTotal - 1) {
                    chatIdx++;
                    break;
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
                releaseImages();
                GirlGameCanvas.stepIndex = 2;
                break;

            default:
                return;
            }
            break;

        case 22: // '\026'
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if (itemCount3 <= 0)
                    break;
                if (itemIndex > 0) {
                    itemIndex = (byte) (itemIndex - 1);
                    break;
                }
                if (pageCount < 2) {
                    itemIndex = (byte) (itemCount3 - 1);
                    break;
                }
                if(requestSlot(currentPage - 1, (byte) 1, (byte) 0, (byte) 3)) {
                    itemIndex = (byte) (itemCount3 - 1);
                }
                break;

            case 1:
                if (itemCount3 <= 0)
                    break;
                if (itemIndex < itemCount3 - 1) {
                    itemIndex = (byte) (itemIndex + 1);
                    break;
                }
                if (pageCount < 2) {
                    itemIndex = 0;
                    break;
                }
                if(requestSlot(currentPage + 1, (byte) 1, (byte) 0, (byte) 3)) {
                    itemIndex = 0;
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
                // The name at itemIndex is passed as the last argument. On success the item list
                // is reloaded from page 0, and the view returns to step 1 only if that request is
                // accepted.
                if(buyItem((byte) (2 + menuIndex), itemIds[itemCursor1], (byte) 2, itemNames[itemIndex])) {
                    applyItem(applyValue, -1, -1, -1, (short) -1);
                    Main.releaseArray(itemNames);
                    if(requestSlot(0, (byte)(4 + menuIndex), (byte) 1, (byte) 1)) {
                        GirlGameCanvas.stepIndex = 1;
                    }
                }
                break;

            case 6: // '\006'
                releaseImages();
                // Backing out still calls applyItem with applyValue before returning to the option
                // menu.
                applyItem(applyValue, -1, -1, -1, (short) -1);
                Main.releaseArray(itemNames);
                GirlGameCanvas.stepIndex = 2;
                break;

            default:
                return;
            }
            break;
        }
    }

    private static void handleInfoKeys() {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                menuIndex = (byte) ((menuIndex > 0 ? menuIndex : itemCount0) - 1);
                break;

            case 1:
                menuIndex = (byte) (menuIndex < itemCount0 - 1 ? menuIndex + 1 : 0);
                break;

            case 4: // '\004'
            case 5: // '\005'
                // Setting nextSceneId with screenIndex 0 is how every handler here requests a
                // scene change.
                nextSceneId = 18;
                screenIndex = 0;
                break;

            case 6: // '\006'
                screenState = 2;
                break;
            default:
                return;
            }
            break;

        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if (chatIdx > 0) {
                    chatIdx--;
                    break;
                }
                break;

            case 1:
                if (chatIdx < pageTotal - 1) {
                    chatIdx++;
                    break;
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
                // Leaving a text page drops currentText and returns to the menu at step 0.
                currentText = null;
                GirlGameCanvas.stepIndex = 0;
                break;

            default:
                return;
            }
            break;
        }
    }

    private static void handleMainMenuKeys() {
        switch (GirlGameCanvas.keyAction) {
        case 2: // '\002'
            // The main menu index wraps over 0..listMax inclusive. The title is rotated by
            // +menuStep here and by -menuStep on the other key, so one press each way leaves it
            // where it was.
            GirlGameCanvas.menuIndex = (byte) (GirlGameCanvas.menuIndex <= 0 ? GirlGameCanvas.listMax : GirlGameCanvas.menuIndex - 1);
            System.out.println((new StringBuffer())
                    .append("FrameWork.menuStep=")
                    .append(GirlGameCanvas.menuStep)
                    .append("=FrameWork.menuIdx=")
                    .append(GirlGameCanvas.menuIndex)
                    .append("FrameWork.menuStr=")
                    .append(GirlGameCanvas.menuTitle)
                    .toString());
            GirlGameCanvas.menuTitle = Main.rotateString(GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep);
            break;

        case 3: // '\003'
            GirlGameCanvas.menuIndex = (byte) (GirlGameCanvas.menuIndex < GirlGameCanvas.listMax ? GirlGameCanvas.menuIndex + 1 : 0);
            GirlGameCanvas.menuTitle = Main.rotateString(GirlGameCanvas.menuTitle, -GirlGameCanvas.menuStep);
            break;

        case 4: // '\004'
        case 5: // '\005'
            // only entries flagged '1' in the code string can be opened
            char cur = GirlGameCanvas.defaultCode.charAt(GirlGameCanvas.menuIndex);
            switch (cur) {
            case '1':
                switch (GirlGameCanvas.menuIndex) {
                default:
                    return;

                case 0: // '\0'
                    screenState = 3;
                    break;

                case 1: // '\001'
                    nextSceneId = 23;
                    screenIndex = 0;
                    break;

                case 2: // '\002'
                    nextSceneId = 22;
                    screenIndex = 0;
                    break;

                case 3: // '\003'
                    screenState = 6;
                    break;

                case 4: // '\004'
                    screenState = 7;
                    break;

                case 5: // '\005'
                    screenState = 8;
                    break;

                case 6: // '\006'
                    screenState = 9;
                    break;

                case 7: // '\007'
                    // itemCount0 is reset before screen 10 is entered.
                    itemCount0 = 0;
                    screenState = 10;
                    break;
                }
                break;

            default:
                return;
            }
            break;
        }
    }

    private void handleShopKeys() {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if(itemCount2 <= 0) {
                    break;
                }
                if(categoryIndex > 0) {
                    categoryIndex--;
                    break;
                }
                if(pageCount < 2) {
                    categoryIndex = (byte) (itemCount2 - 1);
                } else {
                    if(requestSlot(currentPage - 1, (byte)(10 + menuIndex), (byte) 0, (byte) 2)) {
                        categoryIndex = (byte) (itemCount2 - 1);
                    }
                }
                break;

            case 1:
                if (itemCount2 <= 0)
                    break;
                if (categoryIndex < itemCount2 - 1) {
                    categoryIndex = (byte) (categoryIndex + 1);
                    break;
                }
                if (pageCount < 2) {
                    categoryIndex = 0;
                    break;
                }
                if(requestSlot(currentPage + 1, (byte)(10 + menuIndex), (byte) 0, (byte) 2)) {
                    categoryIndex = 0;
                }
                break;

            case 2: // '\002'
                nextSceneId = 7;
                // The sideways keys only record the neighbouring category in pendingDir with
                // wrap-around and request a scene change. menuIndex itself is left unchanged.
                pendingDir = (byte) ((menuIndex > 0 ? menuIndex : itemCount0) - 1);
                screenIndex = 0;
                break;

            case 3: // '\003'
                nextSceneId = 33;
                pendingDir = (byte) (menuIndex < itemCount0 - 1 ? menuIndex + 1 : 0);
                screenIndex = 0;
                break;

            case 4: // '\004'
            case 5: // '\005'
                // The selected entry is appended while clothingNames2 has room. Once it is full,
                // confirm requests scene 6 instead.
                if (itemCount1 < clothingNames2.length) {
                    clothingNames2[itemCount1] = itemNames[categoryIndex];
                    clothingPrices[itemCount1] = itemIds[categoryIndex];
                    itemCount1++;
                } else {
                    nextSceneId = 6;
                    screenIndex = 0;
                }
                break;

            case 6: // '\006'
                // Back removes the last appended entry but never drops below minEntryCount. At
                // that floor it releases the arrays and leaves the screen.
                if (itemCount1 > minEntryCount) {
                    clothingNames2[itemCount1 - 1] = null;
                    clothingPrices[itemCount1 - 1] = (short) -1;
                    itemCount1--;
                } else {
                    Main.releaseArray(clothingNames2);
                    Main.releaseArray(itemNames);
                    screenState = 2;
                }
                break;

            default:
                return;
            }
            break;
        }
    }

    private void handleFriendKeys() {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if (menuIndex > 0) {
                    menuIndex--;
                    break;
                }
                // Unlike the item list, the cursor here jumps to the last entry whether or not a
                // page was requested.
                if (pageCount > 1) {
                    sendStatus(currentPage - 1, (byte) 0);
                }
                menuIndex = (byte) (itemCount0 - 1);
                break;

            case 1:
                if (menuIndex < itemCount0 - 1) {
                    menuIndex++;
                    break;
                }
                // The cursor returns to 0 even when sendStatus is called for the next page.
                if (pageCount > 1) {
                    sendStatus(currentPage + 1, (byte) 0);
                }
                menuIndex = 0;
                break;

            case 4: // '\004'
            case 5: // '\005'
                GirlGameCanvas.stepIndex++;
                break;

            case 6: // '\006'
                // viewedName must not be null here. paint sets it to defaultName when scene 2 is
                // drawn.
                if (viewedName.equals(defaultName)) {
                    // This clears the pending action before the new AccountScreen is shown. No
                    // case handles -1.
                    GirlGameCanvas.keyAction = -1;
                    AccountScreen screen = new AccountScreen(display, canvas, (byte) 5, "\u67E5\u627E", (byte) 10, (byte) 2);
                    display.setCurrent(screen);
                } else {
                    nextSceneId = 34;
                    screenIndex = 0;
                }
                break;

            default:
                return;
            }
            break;

        case 1: // '\001'
            switch (GirlGameCanvas.keyAction) {
            case 0:
                itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                break;

            case 1:
                itemCursor1 = (byte) (itemCursor1 < itemCount1 - 1 ? itemCursor1 + 1 : 0);
                break;

            case 4: // '\004'
            case 5: // '\005'
                switch (itemCursor1) {
                case 0: // '\0'
                    GirlGameCanvas.keyAction = -1;
                    AccountScreen screen2 = new AccountScreen(display, canvas, (byte) 4, "\u804A\u5929", (byte) -1, (byte) 10);
                    display.setCurrent(screen2);
                    break;

                case 1: // '\001'
                    nextSceneId = 24;
                    screenIndex = 0;
                    break;

                case 2: // '\002'
                    nextSceneId = 25;
                    screenIndex = 0;
                    break;

                case 3: // '\003'
                    GirlGameCanvas.stepIndex = 3;
                    break;
                }
                break;

            case 6: // '\006'
                GirlGameCanvas.stepIndex = 0;
                break;
            default:
                return;
            }
            break;

        case 2: // '\002'
            int nNext = -1;
            switch (GirlGameCanvas.keyAction) {
            case 4: // '\004'
            case 5: // '\005'
                nNext = 22;
                break;

            case 6: // '\006'
                nNext = 1;
                break;
            }
            if (nNext != -1) {
                GirlGameCanvas.stepIndex = nNext;
            }
            break;

        case 3: // '\003'
            switch (GirlGameCanvas.keyAction) {
            case 4: // '\004'
            case 5: // '\005'
                nextSceneId = 35;
                screenIndex = 0;
                // Confirming requests scene 35 and also drops back to step 1.
                GirlGameCanvas.stepIndex = 1;
                break;

            case 6: // '\006'
                // Back deletes the last typed digit, turning 1234 into 123. Once a single digit or
                // nothing is left, the amount is cleared and the view returns to step 1.
                if (batchSize < 10) {
                    batchSize = 0;
                    GirlGameCanvas.stepIndex = 1;
                    return;
                }
                batchSize /= 10;
                break;
            }

            // a digit key appends to the amount, capped by the coins held
            if (GirlGameCanvas.digitKey != -1) {
                // Digit keys arrive as codes 10 to 19, so subtracting 10 gives the digit: an
                // amount of 12 and code 15 make 125. Since the amount stays at or below 99999999,
                // times ten plus nine still fits in an int.
                int n = batchSize * 10 + (GirlGameCanvas.digitKey - 10);
                // The typed amount never exceeds the coins held and never exceeds 99999999. A
                // digit that would go past coin snaps the amount to coin itself.
                if (n > coin) {
                    batchSize = coin;
                } else {
                    batchSize = n < 99999999 ? n : 99999999;
                }
                // Clearing digitKey consumes the digit, so the same digit is not appended again on
                // the next call.
                GirlGameCanvas.digitKey = -1;
            }
            break;

        case 22:
            switch (GirlGameCanvas.keyAction) {
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
                // Any of the confirm or back keys return from step 22 to step 2.
                GirlGameCanvas.stepIndex = 2;
                break;

            default:
                return;
            }
            break;
        }
    }

    private static void handleSkipKeys() {
        switch (GirlGameCanvas.keyAction) {
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
            // Any of the confirm or back keys jumps frameCounter to 550.
            GirlGameCanvas.frameCounter = 550;
            break;
        default:
            return;
        }
    }

    private static void handleSettingsKeys() {
        switch (GirlGameCanvas.keyAction) {
        case 0: // '\0'
            menuIndex = (byte) ((menuIndex > 0 ? menuIndex : itemCount0) - 1);
            System.out.println((new StringBuffer()).append("menuItemIdx0=").append(menuIndex).toString());
            break;
        case 1: // '\001'
            menuIndex = (byte) (menuIndex < itemCount0 - 1 ? menuIndex + 1 : 0);
            System.out.println((new StringBuffer()).append("menuItemIdx0==").append(menuIndex).toString());
            break;
        case 2: // '\002'
        case 3: // '\003'
            System.out.println((new StringBuffer()).append("menuItemIdx0===").append(menuIndex).toString());
            switch (menuIndex) {
            case 0: // '\0'
                // Each option toggles between 0 and 1. Any value other than 1 becomes 1.
                channelP = (byte) (channelP != 1 ? 1 : 0);
                break;
            case 1: // '\001'
                channelB = (byte) (channelB != 1 ? 1 : 0);
                break;
            case 2: // '\002'
                braceletType = (byte) (braceletType != 1 ? 1 : 0);
                break;
            }
            System.out.println((new StringBuffer()).append("channelP=").append(channelP).toString());
            System.out.println((new StringBuffer()).append("channelB=").append(channelB).toString());
            System.out.println((new StringBuffer()).append("channelW=").append(braceletType).toString());
            break;
        case 4: // '\004'
        case 5: // '\005'
            exitRequested = true;
            nextSceneId = 4;
            screenIndex = 0;
            break;
        case 6: // '\006'
            screenState = 2;
            break;
        }
    }

    private static void handleGuideKeys() {
        switch (GirlGameCanvas.keyAction) {
        case 4: // '\004'
        case 5: // '\005'
            // The guide has steps 0 to 6, and confirming on step 6 leaves it. frameCounter is
            // reset only when the step actually changes, because the returns skip the reset at the
            // end.
            if (GirlGameCanvas.stepIndex < 6) {
                GirlGameCanvas.stepIndex++;
                break;
            }
            // From here on, only positions 1 and 5 hold '1', so only those main menu entries can
            // be opened.
            GirlGameCanvas.defaultCode = "01000100";
            currentItem = null;
            screenState = 2;
            return;

        case 6: // '\006'
            if (GirlGameCanvas.stepIndex > 0) {
                GirlGameCanvas.stepIndex--;
                break;
            }
            return;

        default:
            return;
        }
        GirlGameCanvas.frameCounter = 0;
    }

    private void handleAnswerKeys() {
        // keyPending is set back to true only when an answer is confirmed.
        keyPending = false;
        System.out.println((new StringBuffer())
                .append("FrameWork.iKey===")
                .append(GirlGameCanvas.keyAction)
                .toString());
        switch (GirlGameCanvas.keyAction) {
        case 3: // '\003'
            if (answerStage > 0) {
                // answerBase cycles through 0..answerStage-1. With answerStage at 0 there are no
                // choices, and the sideways keys do nothing.
                answerBase = (byte) (answerBase >= answerStage - 1 ? 0 : answerBase + 1);
            }
            break;

        case 2: // '\002'
            if (answerStage > 0) {
                answerBase = (byte) ((answerBase > 0 ? answerBase : answerStage) - 1);
            }
            break;

        case 1: // '\001'
            // pageCursor stays within 0..lineTotal-1 and does not wrap.
            if (pageCursor < lineTotal - 1) {
                pageCursor++;
            }
            break;

        case 0: // '\0'
            if (pageCursor > 0) {
                pageCursor--;
            }
            break;

        case 5: // '\005'
        case 4: // '\004'
            firstFrame = true;
            keyPending = true;
            System.out.println("===============================");
            // Without choices, confirming promotes answerData to activePage and clears answerData.
            // That ends the answer overlay in paint.
            if (answerStage > 0) {
                submitAnswer();
            } else {
                activePage = null;
                activePage = answerData;
                answerData = null;
                applyActivePage();
            }
            break;
        default:
            break;
        }
    }
    
    public final void paint(Graphics g) {
        // State is updated before anything is drawn, so each frame shows the current state.
        updateState();
        // While answerData is set, the scene is not painted. The answer page is drawn over the top
        // bar, and paint returns before the event queue, updateScroll and the wait screen run.
        if (answerData == null) {
            if (marqueeText != null) {
                if (currentScene != 4) {
                    drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.menuItemCount, (byte) 1);
                } else {
                    drawTopBar(g, bodyText, cacheFlagA, itemCount0, (byte) 0);
                }
                drawMarquee(g);
            }
            switch (currentScene) {
            case 0:
                paintIntro(g);
                break;
            case 2:
                if(viewedName == null) {
                    viewedName = defaultName;
                }
                paintHeader(g);
                break;
            case 3:
                paintMenu(g);
                break;
            case 4:
                paintList(g);
                break;
            case 5:
                paintDialog(g);
                break;
            case 6:
                paintDialog2(g);
                break;
            case 7:
                paintConfirm(g);
                break;
            case 8:
                paintTextEntry(g);
                break;
            case 9:
                paintGrid(g);
                break;
            case 10:
                paintDetail(g);
                break;
            case 11:
                paintStatus(g);
                break;
            case 12:
                paintStateMenu(g);
                break;
            case 22:
                // Scene 22 paints nothing itself and only requests scene 37.
                nextSceneId = 37;
                screenIndex = 0;
                break;
            }
        }
        if(marqueeText != null) {
            drawMarquee(g);
        }
        if (answerData != null) {
        	if (currentScene != 4) {
        		drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.menuItemCount, (byte) 1);
            } else {
            	drawTopBar(g, bodyText, cacheFlagA, itemCount0, (byte) 0);
            }
            drawAnswerPage(g);
            return;
        }
        
        // Queued server events are handled only when neither a marquee nor an answer page is
        // showing.
        if(marqueeText == null && answerData == null && HttpThread.eventQueue[0] != null) {
            for(int m = 0; m < 10; m++) {
                if(HttpThread.eventQueue[m] != null) {
                    queryServerStatus(HttpThread.eventQueue[m]);
                    if(HttpThread.eventQueue[m + 1] == null) {
                        HttpThread.eventQueue[m] = null;
                    }
                }
            }
        }

        updateScroll();
        // -1 means no scene change is pending. Otherwise the wait screen is drawn over the scene.
        if (nextSceneId != -1) {
            drawWaitScreen(g);
        }
    }

    private void paintStateMenu(Graphics g) {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            drawDanceInfo(g);
            break;
        case 1:
            drawDancerFrame(g);
            drawHitLanes(g);
            updateDance();
            break;
        case 2:
            drawScoreDialog(g);
            break;
        }
    }

    private void paintGrid(Graphics g) {
        switch(GirlGameCanvas.stepIndex) {
        case 22:
            drawSenderMessage(g, itemNames[menuIndex], titleText);
            break;

        case 2:
            drawBirthday(g);
            break;
            
        default:
            drawGiftMenu(g);
            break;
        }

        if(GirlGameCanvas.stepIndex != 22) {
            // column of nail images down the middle of the screen
            byte x = (byte) (GirlGameCanvas.centerX - 3);
            // The nail column is drawn in 9-pixel tiles, each clipped 5 pixels wide. With
            // screenHeight 208 and rowHeight 20, (208 - 20) / 9 + 1 = 21 tiles are drawn.
            int row = GirlGameCanvas.rowHeight;
            byte count = (byte) ((GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight) / 9 + 1);
            byte index = 0;
            while(index < count) {
                g.setClip(x, row + index * 9, (byte) 5, 9);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(GirlGameCanvas.nailImage, x, row + index * 9, 20);
                index++;
            }
        }
        // The top bar is drawn after the nails so it stays on top of them.
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.menuItemCount, (byte) 1);
    }

    private void paintDialog(Graphics g) {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.menuItemCount, (byte) 1);
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            drawItemList(g);
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 4, "\u786e\u5b9a", "\u8fd4\u56de");
            break;

        case 1:
            drawItemList(g);
            drawConfirmDialog(g, itemCount1);
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 4, "\u786e\u5b9a", "\u8fd4\u56de");
            break;
            
        case 10:
            // Step 10 shows a message box with an empty left label, so only the right label
            // appears.
            drawMessageBox(g, dialogTitle, currentText);
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 4, "", "\u8fd4\u56de");
            break;
        }
    }
    
    public static byte tabIndex;
    public static byte birthMonth2;
    public static int applyValue;
    public static String titleText;
    public static byte eyeType;
    public static int downloadTotal;
    public static int coinCount;
    public static String defaultName;
    public static int friendCount;
    public static byte someFlag;
    public static byte columnCount;
    public static byte columnIndex;
    public static byte optionT;
    public static int health;
    public static int reputation;
    public static int fatigue;
    public static int coinCount2;
    public static int coinB;
    public static int coinC;
    public static int coinP;
    public static int sessionId;
    public static String clothingImageKey;
    public static String viewedName;
    public static String hairImageCache;
    public static byte charsPerLine = 10;
    public static byte charsPerLine2 = 5;
    public static byte faceType;
    public static byte choiceW;
    public static byte curScrollR;
    public static byte lineHeight = 15;
    public static byte iconImage;
    public static byte channelB;
    public static byte channelP;
    public static byte braceletType;
    public static PacketData currentItem;
    public static int coin;
    int baseX;
    private Display display;
    boolean keyPending = true;
    boolean firstFrame = true;
    private GirlGameCanvas canvas;
    static boolean exitRequested;
    public static byte currentScene;
    public static byte screenState;
    private static String currentText;
    public static short priceValue;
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
    private static byte cacheFlagC;
    private static String bodyText;
    private static String activeText;
    public static String marqueeText;
    public static int currentPage;
    public static int pageCount;
    public static int chatIdx;
    public static int pageTotal;
    static boolean itemPicked;
    public static byte minEntryCount;
    public static String[] clothingNames2;
    public static short[] clothingPrices;
    private static int batchSize;
    public static String dialogTitle;
    byte pendingDir;
    public static byte answerBase;
    public static byte answerStage;
    public static PacketData answerData;
    public static PacketData activePage;
    public static int pageCursor;
    public static int lineTotal;
    static int screenIndex;
    static int nextSceneId;
}

/*
 * Runs the in-game screens of a MIDP (J2ME) game. All game state lives in static fields; the class
 * draws every scene onto a Graphics, turns key codes into state changes and exchanges PacketData
 * messages with a server. Each frame, paint first calls changeScene, which runs a scene's setup
 * once screenState differs from currentScene, and then draws the layout chosen by currentScene and
 * GirlGameCanvas.stepIndex; update routes GirlGameCanvas.keyAction to the matching handler in the
 * same way. Slow work is deferred: a handler sets nextSceneId and zeroes screenIndex, paint shows
 * a wait box, and on the fourth such frame runPendingCommand does the work and sets nextSceneId
 * back to -1. In replies, "@&" means the connection failed and a first field of "-1" means an
 * error whose text is shown in an alert.
 */
package AlviNex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
   public static byte age;
   public static int figure;
   public static int reputation;
   public static int charm;
   /**
    * Option labels for list 1, packed back to back at headerLabelLength characters each, so label
    * i is characters i*len up to (i+1)*len. drawConfirmDialog, drawGiftMenu and drawListWithImage
    * slice it this way, so it must hold at least itemCount1 × headerLabelLength characters.
    */
   public static String headerText;
   public static byte hairType;
   public static int colorIndex;
   public static int hairStyle;
   public static String defaultName;
   /**
    * Deferred command number, -1 when none. Handlers set it together with screenIndex = 0; paint
    * then shows the wait box, and runPendingCommand does the work and sets it back to -1.
    */
   public static int nextSceneId;
   /**
    * Starts at 15, but the static initializer overwrites it with 20. drawSenderMessage uses it as
    * the most message lines drawn at once.
    */
   public static byte lineLimit = 15;
   /**
    * Capacity of the chat arrays hairNames and clothingNames, set to 15 in the static initializer.
    * makeChatRoom compares chatCount against it before a new entry is added.
    */
   public static byte listCapacity;
   public static byte columnCount1;
   // 字幕每帧移动距离
   public static byte pageStep;
   public static byte columnCount;
   /**
    * Counts the frames the wait box has been shown for the queued command. drawWaitScreen
    * increments it after each draw and runs the command once it is past 2.
    */
   public static int screenIndex;
   public static int stamina;
   public static int coinCount;
   public static int pageStartY;
   /**
    * Session number written into field 2 of every request this class builds.
    */
   public static int sessionId;
   public static String headerText2;
   public static String dialogTitle;
   /**
    * Option labels for list 2, packed at activeLabelLength characters each. Its cursor is
    * categoryIndex and its count itemCount2.
    */
   public static String activeText;
   public static byte choiceMax = 10;
   public static byte visibleRows = 5;
   public static byte faceType;
   // 每页行数
   public static byte eyeType;
   public static byte mouthType;
   public static byte iconCount;
   /**
    * Vertical spacing between description lines in drawDescriptionPage.
    */
   // 行高
   public static byte lineHeight = 15;
   public static byte rightLabelX;
   public static byte labelY;
   public static int pendingIndex;
   public static byte firstOption;
   public static byte secondOption;
   public static byte thirdOption;
   /**
    * In drawItemList and drawGiftMenu, rows whose index is below this value are drawn in the baseX
    * colour and the other unselected rows in black. At 0 every unselected row is black.
    */
   public static byte dimBelowIndex=0;
   /**
    * Reply packet behind the text pages and the week schedule. drawTextPage reads fields 3 onward,
    * drawWeekSchedule fields 7 onward and sendPurchase field 2. loadAppearance sets it, and so do
    * commands 31 and 32.
    */
   public static PacketData currentItem;
   public static int bgmSwitch;
   // 选中项颜色
   int alphaMask = 0xFF;
   /**
    * 960 << 2 evaluates to 3840 (0x000F00). drawNumberedList passes it to setColor for schedule
    * entries below entryCount.
    */
   int baseY = 960 << 2;
   /**
    * 984 << 10 evaluates to 1007616 (0x0F6000). It is the setColor value for list rows below
    * dimBelowIndex.
    */
   int baseX = 984 << 10;
   /**
    * Highest combo reached in the current dance. addScore raises it, drawScoreDialog shows it and
    * requestSelection sends it with the result.
    */
   public static short bestScore;
   /**
    * Running count of hits in a row. resetScroll clears it on a miss, and advanceAnimTimer adds it
    * to the score on each on-cursor hit.
    */
   public static short comboCount;
   /**
    * Index of the first note row still on screen. updateScroll advances it as rows scroll off the
    * top.
    */
   public static short rowStart;
   public static int gameId;
   public static short priceValue;
   public static short comboX;
   public static short comboY;
   /**
    * Text of the scrolling band at the bottom of the screen. While it is non-null, paint does not
    * take events from HttpThread.eventQueue.
    */
   public static String marqueeText;
   /**
    * Score of the current dance. It is drawn during play and in the result box, and
    * requestSelection sends it as field 6.
    */
   public static short animTimer;
   public static String titleText;
   public static String bodyText;
   public static byte cooldownTimer;
   /**
    * One past the last note row on screen, recomputed each frame by updateScroll. drawHitLanes and
    * findNextDigit stop before it.
    */
   public static short braceletSlot;
   public static byte birthDay;
   private Display display;
   boolean keyPending = true;
   boolean firstFrame = true;
   private byte initState;
   private GirlGameCanvas canvas;
   static boolean repaintFlag;
   static boolean busyFlag;
   /**
    * Scene whose setup has run and on which paint and update dispatch. changeScene copies
    * screenState into it only after the setup has run.
    */
   public static byte currentScene;
   /**
    * Number of entries in the chat arrays. makeChatRoom keeps it below listCapacity, and
    * drawMsgList and handleListInput use it as the list length.
    */
   static byte chatCount;
   boolean dirtyFlag;
   /**
    * Time of the last update call in the main scene. checkTimeout measures idle time from it.
    */
   long lastUpdateTime;
   /**
    * Item name from field 2 of the command 124 reply; drawItemDetail draws it first.
    */
   private static String clothingNameList=null;
   public static short animFrame;
   /**
    * Field 5 of the command 124 reply; drawItemDetail draws it after the price label.
    */
   private static String braceletNameList=null;
   public static String playerPhone;
   /**
    * Narrow wrap width of 5 characters used for right-hand column texts. fetchSetting also sends
    * it as field 3.
    */
   public static byte charsPerLine2 = 0x05;
   public static byte menuIndex2;
   public static byte menuIndex3;
   /**
    * Names on the current list page, 7 slots, filled by requestItems from reply fields 7, 9, 11
    * and so on.
    */
   public static String[] itemNames;
   public static short[] itemPrices;
   private static byte cacheFlag;
   private static byte cacheState;
   private static byte headerLabelLength;
   private static byte chatMaxLines;
   /**
    * Text for the description, message and attribute pages. The pageTotal computed for it must use
    * the same wrap width as the view that draws it, or the substring calls go out of range.
    */
   private static String currentText=null;
   private static String pendingText;
   private static String resultText;
   private static String noticeText;
   public static byte birthMonth;
   public static String[] optionTexts;
   public static String[] optionValues;
   public static byte answerFlag;
   /**
    * Offset of the marquee text from the right screen edge. It only falls while the text scrolls,
    * and it goes back to 0 for each new pass.
    */
   public static int messageCount;
   public static String lastResult;
   public static String footerText;
   public static byte scrollRow;
   public static byte scrollCol;
   /**
    * Number of charsPerLine-wide lines in noteText, computed by loadSaveData. The answer page
    * keeps pageCursor below it.
    */
   public static int lineTotal;
   /**
    * First line shown by the scrollable text views. The key handlers keep it between 0 and
    * pageTotal - 1.
    */
   public static int chatIdx=0;
   /**
    * Line count of the text scrolled with chatIdx. computePageCount, requestSchedule,
    * drawSenderMessage and command 18 each set it.
    */
   public static int pageTotal=0;
   /**
    * While set, downloadAvatarImages writes the next downloaded hair image to record 10 and the
    * next clothing image to record 11. The clothing step clears it.
    */
   static boolean itemPicked;
   /**
    * While set, downloadAvatarImages writes the next downloaded hair image to record 10. The hair
    * step clears it.
    */
   static boolean inputEnabled;
   /**
    * Schedule being built, 7 slots: names here and ids in clothingPrices. Entries below entryCount
    * came from the server; later ones were appended by handleShopKeys.
    */
   public static String[] clothingNames2;
   public static short[] clothingPrices;
   /**
    * Amount typed in the money-gift steps, built one digit at a time and capped by coin and by
    * 99999999.
    */
   private static int batchSize;
   public static String friendName;
   public static String noteText;
   static boolean confirmPending;
   byte columnEnd;
   /**
    * Completed marquee passes, compared against marqueePassLimit.
    */
   public static byte marqueePasses;
   public static byte hairColor;
   /**
    * Reply packet shown as the answer page. While it is non-null, update sends every key to
    * handleAnswerKeys and paint draws only the top bar and the answer page.
    */
   public static PacketData answerData;
   /**
    * Answer packet moved here when a page without answers is confirmed, for the network task that
    * applyActivePage sets.
    */
   public static PacketData activePage;
   /**
    * First noteText line shown on the answer page.
    */
   public static int pageCursor;
   public static String targetName;
   public static int downloadTotal;
   static int downloadIndex;
   public static byte birthYear;
   public static byte iconImage = 0x00;
   public static byte listY;
   /**
    * Dance title given to startSession and drawn in the dance info box.
    */
   public static String birthdayLabel;
   /**
    * Hit state of each note, one character per note of clothingLabel: '1' means still to hit and
    * '0' means hit. clearSlot writes the zeros, and drawHitLanes draws only the '1' notes.
    */
   public static String hairLabel;
   /**
    * Note sequence of the dance. The digit 0 to 3 at each position names the lane, and the
    * expected arrow key, of that row; a non-digit leaves the row empty.
    */
   public static String clothingLabel;
   /**
    * Dance difficulty. The info box shows it, and updateScroll moves the notes up by this many
    * pixels per frame.
    */
   public static byte ageBand;
   public static int acting;
   public static byte iconIndex;
   /**
    * Screen y of note row 0; row i is at laneTopY + 20*i.
    */
   public static short laneTopY;
   public static int wisdom;
   public static byte chosenIndex;
   /**
    * Current frame, 0 to 4, of the 61-pixel-wide dancer sprite strip.
    */
   public static int dancerFrame;
   public static byte listX;
   // 每行字数
   public static byte charsPerLine = 10;
   public static int hour;
   public static int extraValue;
   public static int extraTotal;
   public static String extraText;
   public static byte extraFlag;
   public static byte extraMode;
   public static int extraX;
   public static int extraY;
   public static int extraWidth;
   public static int extraHeight;
   public static String extraTitle;
   public static int extraStart;
   public static int extraEnd;
   // 字幕条高度
   public static byte eatCount;
   // 字幕循环次数上限
   public static byte marqueePassLimit;
   public static byte extraStep;
   /**
    * Ids or prices paired with itemNames, read from the reply field after each name. When the
    * server sends -1 the slot keeps its old value.
    */
   public static short[] itemIds;
   private static byte bodyLabelLength;
   private static byte activeLabelLength;
   private static byte footerLabelLength;
   public static String[] hairNames;
   /**
    * Pixels per frame that the week schedule scrolls up; resetSelection sets it to 2.
    */
   public static byte eventCounter;
   public static int msgListTop;
   public static int msgListTotal;
   /**
    * Number of schedule entries the server already holds (reply field 6 for list types 10 to 12).
    * handleShopKeys never removes entries below it, and uploadItemList sends only the entries
    * above it.
    */
   public static byte entryCount;
   /**
    * Index of the answer currently shown, from 0 to answerStage - 1.
    */
   public static byte answerBase;
   /**
    * Number of selectable answers, from reply field 9. At 0 the page only needs confirming.
    */
   public static byte answerStage;
   private GirlGameCanvas game;
   public static byte playerFlag;
   public static byte playerState;
   public static byte bodyType;
   public static byte skinType;
   public static int sexiness;
   public static int popularity;
   public static String clothingImageKey;
   public static String extraName;
   public static byte listPageSize = 10;
   public static byte listVisibleRows = 5;
   public static byte dialogState;
   public static byte dialogStep;
   public static byte viewMode;
   public static short scoreBase;
   public static short price;
   public static String[] clothingNames;
   public static byte itemState;
   public static byte extraLevel;
   private GirlGameCanvas commandList;
   public static String inputText;
   public static int applyValue;
   public static int friendCount;
   public static byte someFlag;
   public static byte columnIndex;
   public static int coinB;
   public static int coinC;
   public static int coinP;
   public static String viewedName;
   public static String playerPassword;
   public static byte choiceW;
   public static byte curScrollR;
   /**
    * Channel switches, each 0 or 1. handleSettingsKeys toggles them and sendSettings sends them as
    * fields 3 to 5 in P, B, W order.
    */
   public static byte channelB;
   public static byte channelP;
   public static byte channelW;
   /**
    * Set when the game menu queues command 4.
    */
   static boolean exitRequested;
   public static byte minEntryCount;
   /**
    * Tab chosen with left or right in the schedule scene; commands 7 and 33 copy it into
    * menuIndex.
    */
   byte pendingDir;
   public static byte pendingMode;
   public static byte returnMode;
   public static String itemDescription;
   public static byte labelIndex;
   public static int score1;
   public static int score2;
   public static int score3;
   public static byte shopType;
   public static int pressedKey;
   public static byte secondToggle;
   public static byte firstToggle;
   public static byte thirdToggle;
   public static short cursorRow;
   public static short maxCombo;
   public static byte flashTimer;
   public static short lastRow;
   public static short firstRow;
   public static short rowCount;
   public static String danceTitle;
   public static short totalScore;
   public static String noteStates;
   public static String noteSequence;
   public static byte scrollSpeed;
   public static short scrollY;
   public static byte danceState;
   private static String descriptionText;
   public static byte tradeMode;
   public static byte settingCount;
   public static byte collectedCount;
   private static byte settingLabelLength;
   private static String settingLabels;
   public static byte marqueeState;
   public static int marqueeOffset;
   public static int descriptionPage;
   public static int descriptionPageCount;
   public static byte uploadedCount;
   public static short[] collectedItemIds;
   private static int eventState;
   /**
    * Set by requestPrepare when it queues its request.
    */
   static boolean preparing;
   public static byte channelIndex;
   public static byte itemCount4;
   /**
    * Set by command 4 before it switches to the help state.
    */
   static boolean autoPlay;


   static {
      // eyeType 5 is the number of noteText lines that drawAnswerPage shows at once.
      eyeType = 5;
      faceType = 6;
      mouthType = 3;
      leftMargin = 4;
      // listY and labelY sit 5 pixels below the top bar. They are computed once, from
      // GirlGameCanvas.rowHeight as it is when this class is initialized, so the later change to
      // rowHeight in initMain does not move them.
      listY = labelY = (byte)(GirlGameCanvas.rowHeight + 5);
      // The right-hand list column starts 7 pixels right of the screen centre.
      listX = rightLabelX = (byte)(GirlGameCanvas.centerX + 7);
      // iconCount 3 is the number of description lines drawItemDetail shows.
      iconCount = 3;
      pageStep = 5;
      // With a limit of 1 the marquee text crosses the band twice. The first exit finds
      // marqueePasses at 0 and raises it to 1; the second finds it at the limit and clears the
      // marquee.
      marqueePassLimit = columnCount1 = 1;
      // eatCount 20 is the marquee band height. lineLimit also becomes 20 here, replacing its
      // field initializer of 15.
      eatCount = lineLimit = 20;
      listCapacity = 15;
      columnCount = 15;
      // cardSlotCount 10 is how many frames blinkTimer and colorSet stay positive after a hit,
      // because updateScroll lowers both by one per frame.
      cardSlotCount = 10;
      secondOption = 1;
      firstOption = 1;
      thirdOption = 1;
      // hairNames and optionTexts name one array, and so do clothingNames and optionValues, so a
      // write through either name shows through the other. The chat log keeps message texts in
      // hairNames and senders in clothingNames.
      hairNames = optionTexts = new String[listCapacity];
      clothingNames = optionValues = new String[listCapacity];
      downloadIndex = -1;
   }

   /**
    * Keeps the canvas and display for the AccountScreen forms it opens, and resets the per-session
    * fields. With currentScene at -1 the first paint always runs changeScene, which adopts
    * screenState; that field starts at 0, the intro scene.
    */
   public GameScreen(GirlGameCanvas canvas, Display display) {
      this.canvas = canvas;
      this.display = display;
      // -1 marks that no scene is shown yet; gameId and nextSceneId below use -1 the same way.
      currentScene = -1;
      this.initState = 1;
      // Each list array has 7 slots, the page size that requestSlot asks for.
      itemNames = new String[7];
      itemIds = new short[7];
      clothingNames2 = new String[7];
      clothingPrices = new short[7];
      nextSceneId = -1;
      currentItem = null;
      answerData = null;
      lastResult = null;
      messageCount = 0;
      // cursorIndex2 is a divisor in drawCharacter (frameCounter % cursorIndex2), so it must never
      // be 0.
      cursorIndex2 = 1;
      // The four lane x positions centre a 20-pixel arrow in each quarter of the screen; w - 20 >>
      // 1 parses as (w - 20) >> 1. For a 128-pixel width, w = 32 and the inset is 6, so iconCase2
      // = 6, iconDefault = 38, iconCase1 = 70 and iconCase3 = 102. Lane 0 uses iconDefault, lane 1
      // iconCase1, lane 2 iconCase2 and lane 3 iconCase3, so the lanes are not in left-to-right
      // order.
      short w = (short)(GirlGameCanvas.screenWidth >> 2);
      gameId = -1;
      iconDefault = (short)(w + ((w - 20 >> 1)));
      iconCase1 = (short)((w << 1) + (w - 20 >> 1));
      iconCase2 = (short)(w - 20 >> 1);
      iconCase3 = (short)((w << 1) + w + (w - 20 >> 1));
   }

   /**
    * Sends command 6 with the session and a player name and waits for the reply. It returns false
    * when the connection fails or the reply's first field is "-1"; otherwise it shows field 2 when
    * that is not empty and returns true.
    */
   private static boolean queryServerStatus(String name) {
      PacketData out = new PacketData(3);
      out.setField(1, "6");
      out.setField(2, sessionId + "");
      out.setField(3, name);
      String packet = HttpThread.sendMessage(out.toString());
      if (packet.equals("@&")) {
         AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
         return false;
      } else {
         PacketData in = new PacketData(packet);
         if (in.getField(1).equals("-1")) {
            AccountScreen.showAlert(in.getField(2), -1);
            return false;
         } else {
            if (!in.getField(2).equals("")) {
               AccountScreen.showAlert(in.getField(2), -1);
            }

            return true;
         }
      }
   }

   /**
    * Re-downloads only the hair image. A -1 argument falls back to hairStyle or colorIndex. Slot
    * 10 is emptied first, so downloadAvatarImages stores null as the hair backup in spareImageG.
    */
   private static void refreshAvatarImages(int hair, int hairType) {
      int i = hair != -1 ? hair : hairStyle;
      int j = hairType != -1 ? hairType : colorIndex;
      GirlGameCanvas.images[10] = null;
      System.gc();
      Main.sleep(20L);
      downloadAvatarImages(i, j, -1, -1, -1, -1, -1);
   }

   /**
    * Downloads the five item images: its arguments become the clothing, bracelet, ring, shoe and
    * special ids, and -1 skips a part. The hair is left alone because both hair arguments are -1.
    */
   private static void applyItem(int index, int toneGroup, int group, int itemType, short CardItems2) {
      System.out.println("applyItem-------------------------");
      downloadAvatarImages(-1, -1, index, toneGroup, group, itemType, CardItems2);
      System.gc();
      Main.sleep(20L);
   }

   /**
    * Runs the garbage collector and pauses 20 ms before the caller goes on.
    */
   private static void releaseMemory(int hair, int toneGroup, int group) {
      System.gc();
      Main.sleep(20L);
   }

   /**
    * Command 14 with charsPerLine2 as field 3. A good reply goes through loadSaveData, which sets
    * answerData, so the answer page takes over from the next frame; the packet is returned, or
    * null on failure.
    */
   private static PacketData fetchSetting() {
      PacketData out = new PacketData(3);
      out.setField(1, "14");
      out.setField(2, sessionId + "");
      out.setField(3, charsPerLine2 + "");
      String packet = HttpThread.sendMessage(out.toString());
      if (packet.equals("@&")) {
         AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
         return null;
      } else {
         PacketData in = new PacketData(packet);
         if (in.getField(1).equals("-1")) {
            AccountScreen.showAlert(in.getField(2), -1);
            return null;
         } else {
            loadSaveData(in);
            return in;
         }
      }
   }

   /**
    * Same command 14 as fetchSetting, but field 3 is the argument (1 or 2 from commands 31 and
    * 32). A good reply also opens the answer page, and runPendingCommand keeps the packet in
    * currentItem.
    */
   private static PacketData fetchItemInfo(byte cost) {
      PacketData out = new PacketData(3);
      out.setField(1, "14");
      out.setField(2, sessionId + "");
      out.setField(3, cost + "");
      String packet = HttpThread.sendMessage(out.toString());
      if (packet.equals("@&")) {
         AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
         return null;
      } else {
         PacketData in = new PacketData(packet);
         if (in.getField(1).equals("-1")) {
            AccountScreen.showAlert(in.getField(2), -1);
            return null;
         } else {
            loadSaveData(in);
            return in;
         }
      }
   }

   /**
    * Command 13 with a type. A good reply updates the date fields, and when field 6 is 1 it keeps
    * the packet in currentItem and sets screenState 11, so the next paint opens the week schedule.
    */
   private static void loadAppearance(byte type) {
      PacketData out = new PacketData(3);
      out.setField(1, "13");
      out.setField(2, sessionId + "");
      out.setField(3, type + "");
      String packet = HttpThread.sendMessage(out.toString());
      if (packet.equals("@&")) {
         AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
      } else {
         PacketData in = new PacketData(packet);
         if (in.getField(1).equals("-1")) {
            AccountScreen.showAlert(in.getField(2), -1);
         } else {
            // The three date fields are what drawStatusBar shows as YY-M-D. Field 5 is parsed
            // only, so a non-number there throws NumberFormatException.
            birthYear = Byte.parseByte(in.getField(2));
            birthMonth = Byte.parseByte(in.getField(3));
            birthDay = Byte.parseByte(in.getField(4));
            Byte.parseByte(in.getField(5));
            if (Byte.parseByte(in.getField(6)) == 1) {
               currentItem = null;
               currentItem = in;
               screenState = 11;
            }
         }
      }
   }

   /**
    * Adds 2 plus the running combo to the score. addScore runs first, so the first hit in a row
    * adds 2 + 1 = 3 and the third adds 5.
    */
   private static void advanceAnimTimer() {
      animTimer = (short)(animTimer + 2);
      animTimer += comboCount;
   }

   /**
    * Queues command 7 with a name, the constant "7" and currentPage, and returns true without
    * seeing a reply.
    */
   private static boolean saveStatus(String action) {
      PacketData packet = new PacketData(5);
      packet.setField(1, "7");
      packet.setField(2, sessionId + "");
      packet.setField(3, action);
      packet.setField(4, "7");
      packet.setField(5, "" + currentPage);
      HttpThread.pendingRequest = packet.toString();
      return true;
   }

   /**
    * Downloads avatar images and swaps them into GirlGameCanvas.images: the hair (needs both
    * resType and resGroup) into slot 10, and item1 to item5 from the clothing, bracelet, ring,
    * shoe and special folders into slots 9, 11, 12, 13 and 14. A -1 skips a part. The parts are
    * fetched in that order; the first exception stops the rest and makes the result false, while
    * images already replaced stay.
    */
   private static boolean downloadAvatarImages(int resType, int resGroup, int item1, int item2, int item3, int item4, int item5) {
      HttpConnection connection = null;
      InputStream stream = null;
      boolean result = true;

      try {
         String path;
         int responseCode;
         if (resType != -1 && resGroup != -1) {
            // The hair file name joins the two values with an underscore, so 3 and 1 give 3_1.png
            // in the hair folder.
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/hair/").append(resType).append("_").append(resGroup).append(".png").toString();
            // serverIndex 1 opens the URL directly. Any other value sends the same path, minus the
            // image base URL, through the gateway and names the host in a request header.
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open(path);
            } else {
               // through the WAP gateway the real host goes in X-Online-Host
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/img/" + path.substring(Main.imageBaseUrl.length()), Connector.READ_WRITE, true);
               connection.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
               connection.setRequestProperty("Accept", "*/*");
            }

            Main.sleep(100L);

            // Any status other than 200 is thrown as an IOException, which the catch below turns
            // into a false result.
            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            // getLength gives the Content-Length. When it is 0, or -1 because the length is
            // unknown, nothing is read and the slot keeps its old image.
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               System.out.println("头发变换");
               byte[] imgData = new byte[imageLength];
               new DataInputStream(stream).readFully(imgData);
               // The previous hair image is kept in spareImageG so that commands 0 and 12 can put
               // it back after a preview. The backup is dropped again when the new image is being
               // saved.
               GirlGameCanvas.spareImageG = null;
               GirlGameCanvas.spareImageG = GirlGameCanvas.images[10];
               // When itemPicked or inputEnabled is set, the bytes are stored as record 10 so that
               // drawCharacter can reload them later. inputEnabled is cleared here, but itemPicked
               // is left for the clothing step.
               if (GameScreen.itemPicked || GameScreen.inputEnabled) {
                  GameScreen.inputEnabled = false;
                  Main.writeRecord("StarGirlNokia40Download", 10, imgData);
                  GirlGameCanvas.spareImageG = null;
               }

               // The slot is emptied and the collector run before createImage, so the old image
               // can be reclaimed first unless spareImageG still refers to it.
               GirlGameCanvas.images[10] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[10] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item1 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/clothing/").append(item1).append(".png").toString();
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open(path);
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/img/" + path.substring(Main.imageBaseUrl.length()), Connector.READ_WRITE, true);
               connection.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               System.out.println("衣服变换");
               byte[] imgData = new byte[imageLength];
               new DataInputStream(stream).readFully(imgData);
               // Same backup-and-save scheme as the hair, with spareImageB and record 11. This
               // step also clears itemPicked.
               GirlGameCanvas.spareImageB = null;
               GirlGameCanvas.spareImageB = GirlGameCanvas.images[9];
               if (GameScreen.itemPicked) {
                  Main.writeRecord("StarGirlNokia40Download", 11, imgData);
                  GameScreen.itemPicked = false;
                  GirlGameCanvas.spareImageB = null;
               }

               GirlGameCanvas.images[9] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[9] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item2 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/bracelet/").append(item2).append(".png").toString();
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open(path);
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/img/" + path.substring(Main.imageBaseUrl.length()), Connector.READ_WRITE, true);
               connection.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               // The bracelet, ring, shoe and special images are replaced directly, with no backup
               // and no record.
               byte[] imgData = new byte[imageLength];
               new DataInputStream(stream).readFully(imgData);
               GirlGameCanvas.images[11] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[11] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item3 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/ring/").append(item3).append(".png").toString();
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open(path);
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/img/" + path.substring(Main.imageBaseUrl.length()), Connector.READ_WRITE, true);
               connection.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               new DataInputStream(stream).readFully(imgData);
               GirlGameCanvas.images[12] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[12] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item4 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/shoe/").append(item4).append(".png").toString();
            System.out.println((new StringBuffer()).append("url=").append(path).toString());
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open(path);
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/img/" + path.substring(Main.imageBaseUrl.length()), Connector.READ_WRITE, true);
               connection.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               new DataInputStream(stream).readFully(imgData);
               GirlGameCanvas.images[13] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[13] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item5 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/special/").append(item5).append(".png").toString();
            System.out.println((new StringBuffer()).append("url=").append(path).toString());
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open(path);
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/img/" + path.substring(Main.imageBaseUrl.length()), Connector.READ_WRITE, true);
               connection.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               new DataInputStream(stream).readFully(imgData);
               GirlGameCanvas.images[14] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[14] = Image.createImage(imgData, 0, imgData.length);
            }
         }
      } catch (Exception ex) {
         System.out.println("downloadMMData() err");
         result = false;
      } finally {
         // The variables are reused by each part, so only the connection and stream opened last
         // are closed here.
         try {
            if (connection != null) {
               connection.close();
            }

            if (stream != null) {
               stream.close();
            }
         } catch (Exception exception) {
            System.out.println("downloadMMData err1");
            result = false;
         }

         System.gc();
         Main.sleep(20L);
      }

      return result;
   }

   /**
    * Draws only the arrows around a label; the caller draws the text. arrowImage holds 10-pixel
    * frames side by side, and drawing it 10, 20 or 30 pixels left of a 10-pixel clip shows frame
    * 1, 2 or 3. With drawTop, frames 0 and 1 go above and below the screen centre; with drawRight,
    * frame 2 goes 12 pixels left of the text and frame 3 right after it.
    */
   private static void drawNameWithArrows(Graphics g, String txt, byte startx, byte starty, boolean drawTop, boolean drawRight) {
      if (txt != null) {
         g.setFont(GirlGameCanvas.smallFont);
         // The width is cast to byte, so the right arrow is placed correctly only for labels up to
         // 127 pixels wide.
         byte strWidth = (byte) GirlGameCanvas.smallFont.stringWidth(txt);
         if (GirlGameCanvas.arrowImage != null) {
            // the arrow image is a strip of 10px arrows; the clip picks one of them
            if (drawTop) {
               g.setClip(GirlGameCanvas.centerX - 5, starty + 0 - 10 - 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, GirlGameCanvas.centerX - 5, starty + 0 - 10 - 2, Graphics.TOP | Graphics.LEFT);
               g.setClip(GirlGameCanvas.centerX - 5, starty + 0 + 12 + 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, GirlGameCanvas.centerX - 5 - 10, starty + 0 + 12 + 2, Graphics.TOP | Graphics.LEFT);
            }

            if (drawRight) {
               g.setClip(startx - 10 - 2, starty + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx - 10 - 2 - 20, starty + 1, Graphics.TOP | Graphics.LEFT);
               g.setClip(startx + strWidth, starty + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + strWidth - 20 - 10, starty + 1, Graphics.TOP | Graphics.LEFT);
            }
         }
      }

   }

   private static void drawItemNameWithArrows(Graphics g, String txt, byte startx, byte starty, boolean drawTop, boolean drawRight) {
      if (txt != null) {
         g.setFont(GirlGameCanvas.smallFont);
         byte strWidth = (byte) GirlGameCanvas.smallFont.stringWidth(txt);
         if (GirlGameCanvas.arrowImage != null) {
            if (drawTop) {
               g.setClip(startx + 24 + 40, starty + 0 - 10 - 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 24 + 40, starty + 0 - 10 - 2, Graphics.TOP | Graphics.LEFT);
               g.setClip(startx + 24 + 40, starty + 0 + 12 + 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 24 + 40 - 10, starty + 0 + 12 + 2, Graphics.TOP | Graphics.LEFT);
            }

            if (drawRight) {
               g.setClip(startx + 80 - 22 - 10 - 2, starty + 40 + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 80 - 22 - 10 - 2 - 20, starty + 40 + 1, Graphics.TOP | Graphics.LEFT);
               g.setClip(startx + 80 - 22 + strWidth - 25, starty + 40 + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 80 - 22 + strWidth - 25 - 20 - 10, starty + 40 + 1, Graphics.TOP | Graphics.LEFT);
            }
         }
      }

   }

   /**
    * Draws the name and a scrolled description in the right half of the screen. nOfLines lines of
    * lineChars characters each are shown from chatIdx, with arrows when text is hidden above or
    * below.
    */
   private void drawDescriptionPage(Graphics g, String desion, byte lineChars, byte nOfLines) {
      byte beginx = (byte)(GirlGameCanvas.centerX + 2);
      byte beginy = (byte)(GirlGameCanvas.rowHeight + 2);
      g.setFont(GirlGameCanvas.smallFont);
      g.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX, GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight);
      g.setColor(0);
      g.drawString("年龄 " + age, leftMargin, labelY, Graphics.TOP | Graphics.LEFT);
      g.drawString("生日 " + profileBirthMonth + "." + profileBirthDay, leftMargin, labelY, Graphics.TOP | Graphics.LEFT);
      if (defaultName != null) {
         g.drawString(defaultName, beginx, beginy, Graphics.TOP | Graphics.LEFT);
      }

      // The description starts one line plus 10 pixels below the name.
      beginy = (byte)(beginy + (lineHeight + 10));

      int i;
      // Line i is characters i*lineChars up to (i+1)*lineChars, and the last line takes the rest,
      // so pageTotal must be the line count of desion at this width or substring throws. For
      // example, 23 characters at width 10 with pageTotal 3 give 0-9, 10-19 and 20-22; with
      // chatIdx 1 and nOfLines 5 only the last two are drawn.
      for (i = chatIdx; i < chatIdx + nOfLines && i < pageTotal; ++i) {
         String s;
         if (i < pageTotal - 1) {
            s = desion.substring(i * lineChars, i * lineChars + lineChars);
         } else {
            s = desion.substring(i * lineChars);
         }

         g.drawString(s, beginx, beginy + (i - chatIdx) * lineHeight, Graphics.TOP | Graphics.LEFT);
      }

      // An up arrow (frame 0) shows while lines are hidden above, and a down arrow (frame 1) below
      // the last row while chatIdx is not on the last line.
      if (GirlGameCanvas.arrowImage != null) {
         if (chatIdx > 0) {
            g.setClip(beginx, beginy - 10, 10, 10);
            g.drawImage(GirlGameCanvas.arrowImage, beginx, beginy - 10, Graphics.TOP | Graphics.LEFT);
         }

         if (chatIdx < pageTotal - 1) {
            g.setClip(beginx, beginy + nOfLines * lineHeight, 10, 10);
            g.drawImage(GirlGameCanvas.arrowImage, beginx - 10, beginy + nOfLines * lineHeight, Graphics.TOP | Graphics.LEFT);
         }
      }

   }

	/**
	 * Draws a text page from currentItem with each line centred. Step 10 wraps field 3 at
	 * charsPerLine, and step 11 prints lines that come ready-made in the packet. The soft-key
	 * labels are chosen per case and drawn last.
	 */
	private void drawTextPage(Graphics graphics, int menuIndex)
	{
		this.fillBackground(graphics);
		String leftSoftKey = "";
		String rightSoftKey = "";
		
		byte lineStartY = (byte)(GirlGameCanvas.rowHeight+4);
		
		graphics.setColor(0);
		graphics.setFont(GirlGameCanvas.smallFont);
		byte i;
		String text;
		switch(menuIndex){
	
			case 10:
				leftSoftKey = "详细";
				rightSoftKey = "返回";

				text = currentItem.getField(3);

				// The line count is length / charsPerLine rounded up, so 23 characters at 10 per
				// line give 3 lines, the last one holding 3 characters.
				int totalChars = text.length();
				byte lineCount =
					(byte)(totalChars % charsPerLine == 0 ? totalChars
							/ charsPerLine : (totalChars / charsPerLine + 1));

				for (i = 0; i < lineCount; i++)
				{
					String line = (i < lineCount - 1 ? text.substring(i
							* charsPerLine, i * charsPerLine
							+ charsPerLine) : text.substring(i
							* charsPerLine));
					graphics
							.drawString(
									line,
									(GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont
											.stringWidth(line)) >> 1,
									lineStartY + i * lineHeight, Graphics.TOP | Graphics.LEFT);
				}

				break;
			case 11:
				// Field 4 gives the line count n, the lines are fields 5 to 4+n, and the soft-key
				// labels are fields n+6 and n+7. With n = 3 the lines are fields 5 to 7 and the
				// labels fields 9 and 10, so field 8 is not read.
				byte detailLineCount = Byte.parseByte(currentItem.getField(4));
				leftSoftKey = currentItem.getField(4 + detailLineCount + 2);
				rightSoftKey = currentItem.getField(4 + detailLineCount + 3);

				for (i = 0; i < detailLineCount; i++)
				{
					String line = currentItem.getField(5 + i);
					graphics
							.drawString(
									line,
									(GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont
											.stringWidth(line)) >> 1,
									lineStartY + i * lineHeight, Graphics.TOP | Graphics.LEFT);
				}
			// Case 11 falls through to here, which only breaks.
			default:
				break;
		}
		Main.drawStatusBar(graphics, GirlGameCanvas.smallFont, 0,
			(byte)2, leftSoftKey, rightSoftKey);
	}

	/**
	 * Dance backdrop: fills the screen, shows one of two background images on even frames and the
	 * other on odd frames, then draws the dancer sprite over them.
	 */
	private static void drawDancerFrame(Graphics graphics)
	{
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setColor(0x00D395F8);
		graphics.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		short dancerW = (short)GirlGameCanvas.danceBg0Image.getWidth();
		short dancerH = (short)GirlGameCanvas.danceBg0Image.getHeight();
		// Centred on centerX and placed right under the top bar.
		short dancerX = (short)(GirlGameCanvas.centerX - (dancerW >> 1));
		short dancerY = (short)(GirlGameCanvas.rowHeight);

		graphics.setClip(dancerX, dancerY, dancerW, dancerH);
		if(GirlGameCanvas.frameCounter % 0x02 == 0)
		{
			if(GirlGameCanvas.danceBg0Image != null)
			{
				graphics.drawImage(GirlGameCanvas.danceBg0Image, dancerX, dancerY, Graphics.TOP | Graphics.LEFT);
			}
		}else
		{
			if(GirlGameCanvas.danceBg1Image != null)
			{
				graphics.drawImage(GirlGameCanvas.danceBg1Image, dancerX, dancerY, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		
		if(GirlGameCanvas.danceGirlImage != null)
		{
			// The sprite strip holds 61 by 71 frames; shifting it left by dancerFrame*61 shows
			// that frame through the clip.
			graphics.setClip(dancerX+3, dancerY+14, 61, 71);
			graphics.drawImage(GirlGameCanvas.danceGirlImage, dancerX+3-dancerFrame*61, dancerY+14, Graphics.TOP | Graphics.LEFT);
			// The frame advances when frameCounter is a multiple of 5 and wraps from 4 back to 0,
			// so a full cycle takes 25 frames.
			dancerFrame = GirlGameCanvas.frameCounter % 5 == 0 ? (dancerFrame < 4 ? dancerFrame + 1 :0) : dancerFrame;
		}
		
	}

	/**
	 * Result box shown after a dance: a 100 by 53 box with a white border, centred on a black
	 * screen, showing the score (animTimer) and the best combo (bestScore).
	 */
	private static void drawScoreDialog(Graphics graphics)
	{
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);

		byte dialogWidth = 100;
		byte dialogHeight = 53;

		// Centring example: a 128-pixel width gives (128 - 100) >> 1 = 14.
		byte dialogX = (byte)(GirlGameCanvas.screenWidth - dialogWidth >> 1);
		byte dialogY = (byte)(GirlGameCanvas.screenHeight - dialogHeight >> 1);
		graphics.setColor(0x00FFFFFF);
		graphics.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);
		graphics.setColor(0x00996633);
		graphics.fillRect(dialogX+1, dialogY+1, dialogWidth-2, dialogHeight-2);

		graphics.setColor(0x00FFFFFF);
		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.drawString("您的成绩", dialogX+25, dialogY+5, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("本次积分 " + GameScreen.animTimer, dialogX+5, dialogY+5+lineHeight, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("最大连击 " + GameScreen.bestScore,dialogX+5,dialogY+5+(lineHeight<<1),Graphics.TOP | Graphics.LEFT);


		Main.drawStatusBar(graphics, GirlGameCanvas.smallFont,
			0x00FFFFFF,(byte)2,"确定","");

	}

	/**
	 * Draws rows rowStart to braceletSlot - 1 at 20 pixels each, then the hit flash, the combo
	 * label and the score. Each note is one frame of spareImageC, and only notes still marked '1'
	 * in hairLabel are drawn.
	 */
	private void drawHitLanes(Graphics graphics)
	{
		if(GirlGameCanvas.spareImageC == null)
		{
			return;
		}
		if(GameScreen.clothingLabel == null || GameScreen.hairLabel == null)
		{
			return;
		}
		for(int i = rowStart; i < braceletSlot; i++)
		{
			// Example: laneTopY 100 and row 2 give y = 140.
			int y = laneTopY + i * 0x14;

			// Character.digit returns -1 for a non-digit, which falls to default and leaves that
			// row empty.
			byte lane = (byte)Character.digit(GameScreen.clothingLabel.charAt(i), 10);

			switch(lane)
			{
				case 0:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconDefault, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC, iconDefault, y, Graphics.TOP | Graphics.LEFT);
					}
					break;
				}

				case 1:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconCase1, y, 0x14, 0x14);
						// Each lane shows its own 20-pixel frame of the arrow strip: lane 0 frame
						// 0, lane 1 frame 1 (offset 20), lane 2 frame 2 (offset 40) and lane 3
						// frame 3 (offset 60).
						graphics.drawImage(GirlGameCanvas.spareImageC, iconCase1 - 0x14, y, Graphics.TOP | Graphics.LEFT);
					}
					break;
				}

				case 2:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconCase2, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC, iconCase2 - 0x28, y, Graphics.TOP | Graphics.LEFT);
					}
					break;
				}

				case 3:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconCase3, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC,iconCase3-0x28-0x14,y,Graphics.TOP | Graphics.LEFT);
					}
					break;
				}

				default:
					break;
			}
		}
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setFont(GirlGameCanvas.smallFont);

		// A one-pixel line across the screen at comboY flashes while blinkTimer counts down after
		// an off-cursor hit.
		if(GameScreen.blinkTimer > 0)
		{
			graphics.setColor(alphaMask);
			graphics.fillRect(0, GameScreen.comboY, GirlGameCanvas.screenWidth, 1);
		}

		// After an on-cursor hit the combo shows at the hit position for as long as colorSet is
		// positive, but only from the second hit in a row.
		if(GameScreen.colorSet > 0)
		{
			if(GameScreen.comboCount > 1)
			{
				graphics.setColor(0);
				graphics.drawString(GameScreen.comboCount + "Hits", GameScreen.comboX, GameScreen.comboY, Graphics.TOP | Graphics.LEFT);
			}
		}

		graphics.setColor(0);
		graphics.drawString("分数 " + GameScreen.animTimer, 10, 10, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Dance info box with fixed coordinates: a title, the dance name from birthdayLabel and the
	 * difficulty ageBand. The left soft key starts play.
	 */
	private static void drawDanceInfo(Graphics graphics){
	
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		
		graphics.setColor(0x00FFFFFF);
		graphics.fillRect(2,15,120,73);
		graphics.setColor(0x00996633);
		graphics.fillRect(3, 16, 118, 71);

		graphics.setColor(0x00FFFFFF);
		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.drawString("舞曲信息", 36, 20,Graphics.TOP | Graphics.LEFT);
		graphics.drawString("名字 ", 7, 20+lineHeight, Graphics.TOP | Graphics.LEFT);
		if(birthdayLabel!= null){
			graphics.drawString(birthdayLabel, 17, 20+lineHeight+20, Graphics.TOP | Graphics.LEFT);
		}
		graphics.drawString("难度 " + ageBand, 7, 20+(lineHeight<<1)+20, Graphics.TOP | Graphics.LEFT);
		
		Main.drawStatusBar(graphics,GirlGameCanvas.smallFont,0x00FFFFFF,(byte)2,"开始","");
					
		
	}

	/**
	 * Hair style or colour list (steps 50 and 51): image 6 on the left with the date and coins,
	 * list 2 names on the right with categoryIndex highlighted, then the character.
	 */
	private void drawItemMenu(Graphics graphics)
	{
		drawListWithImage(graphics,(byte)6,false,(byte)-1);
		drawStatusBar(graphics,false);
		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.setClip(GirlGameCanvas.centerX,GirlGameCanvas.rowHeight,GirlGameCanvas.centerX,GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
		for(byte i = 0; i < itemCount2; i++)
		{
			graphics.setColor(i == categoryIndex ? alphaMask : 0);
			graphics.drawString(itemNames[i],listX,listY +lineHeight*i ,Graphics.TOP | Graphics.LEFT);
		}
		drawCharacter(graphics);
	}

	private static void drawCenteredImage(Graphics graphics, Image image)
	{
		byte imgW = (byte)image.getWidth();
		byte imgH = (byte)image.getHeight();
		// Operator precedence makes x = (centerX - width) >> 1, which centres the image within the
		// left half; centerX 64 and a width of 20 give x = 22. The image sits 10 pixels above the
		// bottom.
		byte imgX = (byte)(GirlGameCanvas.centerX - imgW >> 1);
		byte imgY = (byte)(GirlGameCanvas.screenHeight - imgH - 0x0A);

		graphics.setClip(imgX, imgY, imgW, imgH);
		graphics.drawImage(image, imgX, imgY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Item detail page: image mode on the left, and on the right the name, the price line and a
	 * scrolled description from currentText.
	 */
	private void drawItemDetail(Graphics graphics, byte mode)
	{
		drawListWithImage(graphics,mode,false,(byte)1);
		drawStatusBar(graphics,false);
		byte detailX = (byte)(GirlGameCanvas.centerX + 0x02);
		byte detailY = (byte)(GirlGameCanvas.rowHeight + 2);

		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight,GirlGameCanvas.centerX,GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
		graphics.setColor(0);
		graphics.drawString(clothingNameList, detailX, detailY, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("价格 "+braceletNameList, detailX, detailY+lineHeight, Graphics.TOP | Graphics.LEFT);
		// The description starts two lines plus 10 pixels below the name.
		detailY += (2*lineHeight+10);
		
		graphics.setFont(GirlGameCanvas.smallFont);
		// Shows iconCount (3) lines of currentText from chatIdx, charsPerLine2 (5) characters
		// each. pageTotal must be the count computePageCount makes at charsPerLine2, or the
		// substring calls go out of range.
		for(int i = chatIdx; i < chatIdx+iconCount && i<pageTotal; i++){
			String lineText = (i<pageTotal-1) ?
				currentText.substring(i*charsPerLine2, i*charsPerLine2+charsPerLine2) :
				currentText.substring(i*charsPerLine2);
			graphics.drawString(lineText, detailX, detailY + (i - chatIdx)*lineHeight, Graphics.TOP | Graphics.LEFT);
		}
		//箭头
		if(GirlGameCanvas.arrowImage!=null)
		{
			if(chatIdx>0)
			{
				graphics.setClip(detailX,detailY-0x0A,10,10);
				graphics.drawImage(GirlGameCanvas.arrowImage,detailX,detailY-0x0A,Graphics.TOP | Graphics.LEFT);
			}
			if(chatIdx<pageTotal-1)
			{
				graphics.setClip(detailX,detailY+iconCount*lineHeight,10,10);
				graphics.drawImage(GirlGameCanvas.arrowImage,detailX-0x0A,detailY+iconCount*lineHeight,Graphics.TOP | Graphics.LEFT);
			}
		}

	}

	/**
	 * Draws the character when flag is set and clothing is loaded, then the accessory slots 11 to
	 * 14. All four accessories go to the same spot, so a later slot covers an earlier one.
	 */
	private void drawOverlays(Graphics graphics, boolean flag)
	{
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth,
			GirlGameCanvas.screenHeight);

		if(flag && GirlGameCanvas.images[9] != null)
		{
			drawCharacter(graphics);
		}

		if(GirlGameCanvas.images[11] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[11]);
		}

		if(GirlGameCanvas.images[12] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[12]);
		}

		if(GirlGameCanvas.images[13] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[13]);
		}

		if(GirlGameCanvas.images[14] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[14]);
		}
	}

	/**
	 * Right-hand item list with the left image category, the date and the coins. An empty list
	 * shows a placeholder.
	 */
	private void drawItemList(Graphics graphics, byte category, byte type)
	{
		drawListWithImage(graphics,category,false,(byte)-1);
		drawStatusBar(graphics,false);
		graphics.setColor(0x00ABABFF);
		graphics.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX,GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
		graphics.setFont(GirlGameCanvas.smallFont);
		
		byte count=0;
		byte select = 0;
		switch(type)
		{
			// type picks the cursor and count that go with the names: 0 uses menuIndex and
			// itemCount0, 1 itemCursor1 and itemCount1, 2 categoryIndex and itemCount2, 3
			// itemIndex and itemCount3.
			case 0: select = menuIndex;count = itemCount0;break;
			case 1: select = itemCursor1;count = itemCount1;break;
			case 2: select = categoryIndex;count = itemCount2;break;
			case 3: select = itemIndex;count = itemCount3;break;
		}
		if(count<=0)
		{
			graphics.setColor(0);
			graphics.drawString("（暂无）", GirlGameCanvas.centerX + 0x02, listY, Graphics.TOP | Graphics.LEFT);
			return;
		}
		for(byte i = 0; i < count; i++)
		{
			String text=itemNames[i];
			if(text!=null)
			{
				// The selected row is in alphaMask, rows below dimBelowIndex are in baseX and the
				// rest in black; a null name leaves its row empty.
				graphics.setColor(i == select ? alphaMask : i < dimBelowIndex ? baseX : 0);
				graphics.drawString(text, GirlGameCanvas.centerX + 0x02, listY + lineHeight*i , Graphics.TOP | Graphics.LEFT);
			}
		}
		
	} 

	/**
	 * Up and down scroll arrows: up when selection is above 0, down when it is below total - 1.
	 */
	private static void drawScrollArrows(Graphics graphics, int selection, int total,
		byte offset, boolean flag)
	{
		if(GirlGameCanvas.arrowImage == null)
		{
			return;
		}

		// With flag set the arrows sit offset pixels from the left edge; otherwise their column
		// ends offset pixels in from the right edge, so width 128 and offset 2 give x = 116.
		byte x = (byte)(flag ? (int)offset : GirlGameCanvas.screenWidth - 0x0A - offset);
		byte y = (byte)(GirlGameCanvas.rowHeight + offset);

		if(selection > 0)
		{
			graphics.setClip(x,y,0x0A,0x0A);
			graphics.drawImage(GirlGameCanvas.arrowImage, x, y, Graphics.TOP | Graphics.LEFT);
		}

		// The down arrow mirrors the up arrow's distance from the top: with rowHeight 16 and
		// offset 2, the up arrow is at y 18 and the down arrow at screenHeight - 28.
		if(selection < total - 1)
		{
			graphics.setClip(x, 
				GirlGameCanvas.screenHeight - 0x0A - y, 
				0x0A,0x0A);
			graphics.drawImage(GirlGameCanvas.arrowImage, x - 0x0A, 
				GirlGameCanvas.screenHeight - 0x0A - y, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Draws four stars, then the character in layers: clothing (slot 9), face (7), expression (8)
	 * and hair (10).
	 */
	private static void drawCharacter(Graphics graphics)
	{
		for(int i = 0; i <4; i++)
		{
			graphics.setClip(GirlGameCanvas.starImage.getWidth()*i+3,42,GirlGameCanvas.starImage.getWidth(),GirlGameCanvas.starImage.getHeight());
			graphics.drawImage(GirlGameCanvas.starImage, GirlGameCanvas.starImage.getWidth()*i+3,42, Graphics.TOP | Graphics.LEFT);
		}
		byte itemWidth = 48;
		byte itemHeight = 40;
		// Precedence gives x = ((centerX - 48) >> 1) + 8, which is 16 for centerX 64; the face
		// sits 69 pixels above the bottom edge.
		byte x = (byte)((GirlGameCanvas.centerX - itemWidth >> 1) + 8);
		byte y = (byte)(GirlGameCanvas.screenHeight - itemHeight - 0x01 - 28);

		/**************images[9] begin**************/
		if(GirlGameCanvas.images[9] != null)
		{
			graphics.setClip(x - 8,
							 GirlGameCanvas.screenHeight  - itemHeight - 1, 
							 itemWidth, itemHeight);
			graphics.drawImage(GirlGameCanvas.images[9], 
							   x - 8, 
							   GirlGameCanvas.screenHeight - itemHeight - 1, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			// A missing clothing image is read back from record 11 of the download store and is
			// drawn from the next frame on; a failed read is only logged.
			try
			{
				System.out.println("3900");
				GirlGameCanvas.images[9] =
					Main.loadRecordImage("StarGirlNokia40Download", 11);
			}
			catch(Exception e){
				System.out.println("RES_IMG_CLOTHING err");}
		}
		/**************images[9] end**************/
		/**************images[7] begin**************/
		if(GirlGameCanvas.images[7] != null)
		{
			graphics.setClip(x, y, 32,31);
			graphics.drawImage(GirlGameCanvas.images[7], x, y, Graphics.TOP | Graphics.LEFT);
		}
		/**************images[7] end**************/
		/**************images[8] begin**************/
		if(GirlGameCanvas.images[8] != null)
		{
			// The expression strip has 27-pixel frames, so frameIdx is minus 27 times the frame
			// number.
			graphics.setClip(x+3, y+8, 27, 19);
			int frameIdx = 0;
			// switch between the two frame sets after a random number of frames
			if(GirlGameCanvas.frameCounter % cursorIndex2 == 0)
			{
				hairStyle = (byte)(hairStyle < 1 ? 1 : 0);
				cursorIndex2 = (byte)(hairStyle == 0 ? Main.nextRandom(8)+5 : Main.nextRandom(5)+1);
			}
			// coinCount picks a pair of frames and hairStyle picks which of the pair shows: 0
			// gives frame 0 or 6, 1 gives 1 or 6, 2 gives 2 or 4, 3 gives 3 or 4, 4 gives 4 or 0,
			// and 5 gives 5 or 0. Any other value shows frame 0.
			switch(coinCount)
			{
				case 0:
					frameIdx = (hairStyle == 0 ? 0 : -162);
					break;
				case 1:
					frameIdx = hairStyle == 0 ? -27 : -162;
					break;
				case 2:
					frameIdx = hairStyle==0? -54:-108;
					break;
				case 3:
					frameIdx = hairStyle==0?-81:-108;
					break;
				case 4:
					frameIdx = hairStyle==0? -108:0;
					break;
				case 5:
					frameIdx = hairStyle==0?-135:0;
					break;
			}

			graphics.drawImage(GirlGameCanvas.images[8], x + 3+frameIdx, y + 8, Graphics.TOP | Graphics.LEFT);
		}
		/**************images[8] end**************/

		/**************images[10] begin**************/
		if(GirlGameCanvas.images[10] != null)
		{
			// The hair image is drawn one pixel up and left of its clip, over the face.
			graphics.setClip(x-8, y-10, 48, 70);
			graphics.drawImage(GirlGameCanvas.images[10], x-9, y-9, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			// A missing hair image is read back from record 10, as the clothing is from record 11.
			try{
				GirlGameCanvas.images[10]=
				 Main.loadRecordImage("StarGirlNokia40Download", 10);
			}
			catch(Exception e){System.out.println("FrameWork.imgAll[FrameWork.RES_IMG_HAIR] err");}
		}
		/**************images[10] end**************/
		
	}

	/**
	 * Main menu hint page: background and image 0 on the left, then, when hasAction is set, the
	 * help text for GirlGameCanvas.menuIndex on the right, with the mood gauge, the character and
	 * the strip.
	 */
	private void drawHintBox(Graphics graphics, boolean hasAction)
	{
		String text="";

		drawTopBorder(graphics);
		byte y = (byte)(GirlGameCanvas.rowHeight);
		if(GirlGameCanvas.images[0] != null)
		{
			graphics.setClip(1, y, GirlGameCanvas.centerX - 1,
				GirlGameCanvas.screenHeight - y  - 1);
			graphics.drawImage(GirlGameCanvas.images[0], 0, y, Graphics.TOP | Graphics.LEFT);
		}

		if(hasAction)
		{
			switch(GirlGameCanvas.menuIndex)
			{
				case 0:
					text = "[城市] 城市每进出一个地点时间过一天。7天后将收到" + defaultName + "的行程演示！";
					break;
				case 1:
					text = "[行程] 为你的" + defaultName + "安排工作，学习，休息。" + "然后你才可以自由活动。";
					break;
				case 2:
					text = "[聊天室]进入聊天室！选取某段话即可快速回复！";
					break;
				case 3:
					text = "[查看] 查看" + defaultName + "当前属性，穿戴！";
					break;
				case 4:
					text = "[道具箱]查看，使用你的道具吗？";
					break;
				case 5:
					text = "[系统] 左右键可以切换菜单，或者回到你的前次操作菜单。";
					break;
				case 6:
					text = "[家族] 查看你的家族成员，是否有人在线！";
					break;
				case 7:
					text = "[查找] 可以查找世界中你需要了解的人！";
					break;
			}

			// A '0' in defaultCode at the menu index marks that entry closed, and the text is
			// replaced by one saying what must be done first; entry 1 has its own message.
			if(GirlGameCanvas.defaultCode.charAt(GirlGameCanvas.menuIndex) == '0')
			{
				text = "请先到“行程”菜单为" + defaultName + "设置好行程，才能开始游戏。";
				switch(GirlGameCanvas.menuIndex)
				{
				case 1:
					text = "你还没有结束本周的行程，请继续游戏，或者到城市菜单结束" +
						defaultName + "本周的行程。才能安排下周的行程。";
					break;
				}
			}
			// Wrapped at charsPerLine2 characters per line and rounded up, so 23 characters give 5
			// lines. The length is cast to byte, so texts must stay under 128 characters.
			byte textLength = (byte)text.length();
			byte lineCount = (byte)((textLength % charsPerLine2) != 0 ?
				(textLength/charsPerLine2 + 1) : (textLength/charsPerLine2));
			graphics.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX, 
				GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
			graphics.setFont(GirlGameCanvas.smallFont);
			graphics.setColor(0);
			for(byte i = 0; i < lineCount; i++)
			{
				String s = (i < lineCount -1) ?
				text.substring(i*charsPerLine2, i*charsPerLine2+charsPerLine2) :
				text.substring(i*charsPerLine2);
				graphics.drawString(s, GirlGameCanvas.centerX+2, listY + i*lineHeight , Graphics.TOP | Graphics.LEFT);
			}
			drawStatusBar(graphics,true);
			drawCharacter(graphics);
			drawEdgeStrip(graphics);
		}
	}

	private static void drawTopBar(Graphics graphics, String label, byte digitCount,
		byte cols, byte selection)
	{
		graphics.setClip(0,0,128,30);
		if(GirlGameCanvas.menuFrameImage != null)
		{
			graphics.drawImage(GirlGameCanvas.menuFrameImage,0,0,Graphics.TOP | Graphics.LEFT);
		}
		
		// Each column is screenWidth / cols wide. With 128 pixels and 4 columns that is 32, so
		// each icon starts (32 - 22) >> 1 = 5 pixels into its column.
		byte w = (byte)(GirlGameCanvas.screenWidth / cols);
		
		byte h = GirlGameCanvas.rowHeight;
		// Fewer than four columns use the long selection bar. Otherwise the 31-pixel selection
		// frame is shown, using its second frame when the current main menu entry is not flagged
		// '1' in defaultCode.
		if(cols<4)
		{
			if(GirlGameCanvas.spareImageH!=null)
			{
				graphics.drawImage(GirlGameCanvas.spareImageH,selection*w+1,2,Graphics.TOP | Graphics.LEFT);
			}
		}else
		{
			if(GirlGameCanvas.menuSelImage != null)
			{
				graphics.setClip(selection * w + 1, 2, 31, 14);
				graphics.drawImage(GirlGameCanvas.menuSelImage, 
					(GirlGameCanvas.defaultCode.charAt(GirlGameCanvas.menuIndex) != '1') ? selection * w  + 1 - 31: selection * w + 1, 0, Graphics.TOP | Graphics.LEFT);
			}
		}

		
		if(GirlGameCanvas.menuIconImage != null && label != null)
		{
			byte imgX = (byte)((w-22>>1));
			byte imgY = (byte)((h-12>>1));
		
			if(GirlGameCanvas.menuIconImage!=null)
			{
				for(byte i = 0; i < cols; i++)
				{
					graphics.setClip(i*w+imgX,imgY,22,12);
				
					// label holds one icon number of digitCount digits per column, and number n
					// shifts the icon strip left by 22*n. With "0001020304050607" and digitCount
					// 2, column 1 reads "01" and shows icon 1.
					graphics.drawImage(GirlGameCanvas.menuIconImage, i*w+imgX-Byte.parseByte(label.substring(i*digitCount,
						i*digitCount + digitCount))*22, imgY, Graphics.TOP | Graphics.LEFT);
				}

			}
			
			// The frame's bottom 7 pixels are drawn again over the icons.
			if(GirlGameCanvas.menuFrameImage != null)
			{
				graphics.setClip(0, GirlGameCanvas.menuFrameImage.getHeight()-7,GirlGameCanvas.menuFrameImage.getWidth(),7);
				graphics.drawImage(GirlGameCanvas.menuFrameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			}

		}else
		{
			System.out.println("并不多余if (FrameWork.imgMenuIcon == null || menuStr == null){");
		}

	}

    /**
     * 显示可选列表项及左侧图片
     * @param g
     * @param itemImageIndex 图片序号
     * @param itemsArrayName 列表序号
     */
    private void drawSelectableList(Graphics g, byte itemImageIndex, byte itemsArrayName)
    {
        // The list is chosen the same way as in drawItemList. The labels go in the right column
        // and the image in the left half.
        drawTopBorder(g);
        String optionStr = "";
        byte totalItemsNum = 0,
            currentIndex = 0,
            lenOfTextSchemes = 0;
        // 选择显示内容和参数
        switch (itemsArrayName){
            case 0:
                optionStr = bodyText;
                totalItemsNum = itemCount0;
                currentIndex = menuIndex;
                lenOfTextSchemes = bodyLabelLength;
                break;
            case 1:
                optionStr = headerText;
                totalItemsNum = itemCount1;
                currentIndex = itemCursor1;
                lenOfTextSchemes = headerLabelLength;
                break;
            case 2:
                optionStr = activeText;
                totalItemsNum = itemCount2;
                currentIndex = categoryIndex;
                lenOfTextSchemes = activeLabelLength;
                break;
            case 3:
                optionStr = footerText;
                totalItemsNum = itemCount3;
                currentIndex = itemIndex;
                lenOfTextSchemes = footerLabelLength;
                break;            
        }

        g.setFont(GirlGameCanvas.smallFont);
        //画菜单文本
        if (optionStr != null)
        {
            // Label i is characters i*len up to (i+1)*len of the packed string, so the string must
            // hold totalItemsNum × len characters.
            for (byte i = 0; i < totalItemsNum; i++)
            {
                g.setColor(i == currentIndex ? alphaMask : 0);
                g.drawString(optionStr.substring(i * lenOfTextSchemes,
                        i * lenOfTextSchemes + lenOfTextSchemes), listX, listY + lineHeight * i,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // 画图片选择菜单
        if (GirlGameCanvas.images[itemImageIndex] != null)
        {
            // 图片菜单列表
            g.setClip(1, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX - 1, GirlGameCanvas.screenHeight
                    - GirlGameCanvas.rowHeight - 1);
            g.drawImage(GirlGameCanvas.images[itemImageIndex], 0, GirlGameCanvas.rowHeight, Graphics.TOP
                    | Graphics.LEFT);
        }
        
        drawEdgeStrip(g);
    }

    /**浏览消息.分页显示发送者和消息内容
     * 
     * @param g
     * @param sender 发送者名称
     * @param msgContent 消息内容
     */
    private void drawSenderMessage(Graphics g, String sender, String msgContent)
    {
        fillBackground(g);

        // Messages wrap at charsPerLine - 2 (8) characters, so 30 characters give 4 lines: 0-7,
        // 8-15, 16-23 and 24-29. pageTotal is set here while drawing, so the scroll keys see the
        // value from the last frame drawn.
        byte len = (byte) msgContent.length();
        pageTotal = (byte) (len % (charsPerLine - 2) == 0 ?
                len / (charsPerLine - 2) : len / (charsPerLine - 2) + 1);

        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);

        g.drawString("发送者：" + sender, leftMargin, listY, Graphics.TOP | Graphics.LEFT);
        // The text starts two lines plus 5 pixels below the sender line.
        byte yTop = (byte)(listY + (lineHeight << 1) + 5);

        g.setFont(GirlGameCanvas.smallFont);
        for(int i = 0; i < lineLimit && (chatIdx + i < pageTotal); i++)
        {
            String tmpString = chatIdx + i < pageTotal - 1 ?
                msgContent.substring((chatIdx + i) * (charsPerLine - 2),
                (chatIdx + i) * (charsPerLine - 2) + (charsPerLine - 2)) :
                msgContent.substring((chatIdx + i) * (charsPerLine - 2));

            g.drawString(tmpString, leftMargin, yTop + lineHeight * i, 
                Graphics.TOP | Graphics.LEFT);
        }
        //绘制翻页箭头
        drawScrollArrows(g, chatIdx, pageTotal, (byte)2, false);
    }

    /**
     * Draws the bottom ticker band with its text and moves the text pageStep pixels left on each
     * call.
     */
    private static void drawMarquee(Graphics g) 
    {
        if(marqueeText == null)
        {
            return;
        }
        
        g.setClip(0, 0 + (GirlGameCanvas.screenHeight - eatCount), GirlGameCanvas.screenWidth, eatCount);
        //画字幕条底色，黑色(边框)
        g.setColor(0);
        g.fillRect(0, 
            0 + GirlGameCanvas.screenHeight - eatCount, GirlGameCanvas.screenWidth, eatCount);
        //橙色
         g.setColor(0xffa551);
         g.fillRect(0 + 1, 0 + (GirlGameCanvas.screenHeight - eatCount + 1), 
             GirlGameCanvas.screenWidth - 2, eatCount - 2);

        // 画钉子
        int index = 0;
        // Fifteen nail images are laid side by side along the top of the band.
        while (index < 15 )
        {
            g.drawImage(GirlGameCanvas.nail1Image, 0 + index * GirlGameCanvas.nail1Image.getWidth(), 
                0 +(GirlGameCanvas.screenHeight - eatCount), Graphics.TOP | Graphics.LEFT);
            index++;
        }

        g.setFont(GirlGameCanvas.smallFont);
        g.setClip(1, 0 + (GirlGameCanvas.screenHeight - eatCount + 1), 
            GirlGameCanvas.screenWidth - 2, eatCount - 2);
        g.setColor(0);
        
        // tmpX is the position drawn this frame, read before messageCount moves. With screenWidth
        // 128, a text 60 pixels wide and pageStep 5, the text is gone once 128 + messageCount <
        // -60, that is at messageCount -190, on the 39th frame of the pass.
        int tmpX = GirlGameCanvas.screenWidth + messageCount;
        int tmpWidth = GirlGameCanvas.smallFont.stringWidth(marqueeText);
        //字幕区域内显示
        g.drawString(marqueeText, 
            GirlGameCanvas.screenWidth + messageCount, 
            (GirlGameCanvas.screenHeight + 2 - lineHeight - ((eatCount - lineHeight) >> 1)),
            Graphics.TOP | Graphics.LEFT);
        //字幕移动
        messageCount -= pageStep;
        
        //字幕移动出边界,循环显示多遍,然后停止
        if (tmpX < -tmpWidth)
        {
            // Each time the text fully leaves the left edge, one pass is counted. After marqueePassLimit
            // passes clearPending ends the marquee; until then messageCount returns to 0, so the
            // text re-enters from the right.
            if (marqueePasses >= marqueePassLimit)
            {
                clearPending();
                return;
            }
            marqueePasses++;
            messageCount = 0;
        }
    }

    /**
     * 绘制消息列表
     *
     *@param g
     */
    private void drawMsgList(Graphics g){

        // 绘制背景
        fillBackground(g);
        
        // Shows up to five chat entries with the cursor highlighted and arrows on the left.
        if (hairNames == null)
        {
            return;
        }
        
        g.setColor(0xffffff);
        g.setFont(GirlGameCanvas.smallFont);
              
        int tmpIdx = 0, tmpX;
        
        System.out.println("drawMsgList");

        System.out.println("menuItemIdx0=" + menuIndex);
        while (tmpIdx < 5)
        {
            if (hairNames[tmpIdx] == null) 
            {
                tmpIdx++;
                continue;
            }
            // The five rows are a window on the list. Up to menuIndex 4 it starts at entry 0 and
            // row menuIndex is highlighted; beyond that it starts at entry menuIndex - 4, so the
            // highlight stays on row 4. For example, menuIndex 6 gives tmpX = -2, and rows 0 to 4
            // show entries 2 to 6.
            tmpX = menuIndex < 4 ? 0 : -(menuIndex - 4);
            
            g.setColor(tmpIdx == (menuIndex + tmpX) ? alphaMask : 0);
     
            g.drawString(hairNames[tmpIdx - tmpX], columnCount, 
                listY + tmpIdx * lineHeight,
                Graphics.TOP | Graphics.LEFT);
         
            tmpIdx++;
        }
        
        //绘制翻页箭头
        drawScrollArrows(g, menuIndex, chatCount, (byte)2, true);
    }

    /**
     * 绘制确认窗口.在窗口中央
     * @param g
     * @param itemsArrayName 行数
     */
    private void drawConfirmDialog(Graphics g, byte itemsArrayName)
    {
        //窗口高度
        byte winHeight = (byte) (20 + lineHeight * itemsArrayName);
        // The height is 20 plus one line per option, so 3 options give 65 pixels; the
        // 80-pixel-wide box is centred on the screen.
        byte winWidth = 80;
        byte winX = (byte) (GirlGameCanvas.screenWidth - winWidth >> 1);
        byte winY = (byte) (GirlGameCanvas.screenHeight - winHeight >> 1);

        //窗口裁剪区
        g.setClip(winX, winY, winWidth, winHeight);
        //画框边
        g.setColor(0x000000);
        g.fillRect(winX, winY, winWidth, winHeight);
        //底色
        g.setColor(0xf6eb6f);
        g.fillRect(winX + 1, winY + 1,
            winWidth - 2,
            winHeight - 2);
        
        //显示项目
        if (headerText != null)
        {
            //居中
            byte offsetX = (byte)(
                winX + ((winWidth - GirlGameCanvas.smallFont.stringWidth(
                headerText.substring(0, headerLabelLength))) >> 1)
                );
            byte offsetY = (byte) (winY + 10);
            
            g.setFont(GirlGameCanvas.smallFont);
            // Every option uses the x offset that centres the first label, so they line up when
            // all labels have the same character count.
            for (byte i = 0; i < itemCount1; i++)
            {
                g.setColor(i == itemCursor1 ? alphaMask : 0);
                g.drawString(headerText.substring(i * headerLabelLength,
                        i * headerLabelLength + headerLabelLength), 
                        offsetX, offsetY + i * lineHeight,
                        Graphics.TOP | Graphics.LEFT); 
            }
        }
        //确定窗口只有一个soft
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 16777215, (byte)2, "确定", "");
    }

    /**
     * 在画面左右两半的分隔处绘制竖条
     */
    private static void drawEdgeStrip(Graphics g) 
    {
        // Strip of 5 by 9 nail tiles down the line between the two halves of the screen.
        if (GirlGameCanvas.nailImage == null)
        {
            return;
        }
        
        // The tile count is rounded up by one so the strip reaches the bottom: 112 pixels below a
        // 16-pixel bar take 12 + 1 = 13 tiles of 9, covering 117.
        byte x = (byte) (GirlGameCanvas.centerX - 3),
                y = GirlGameCanvas.rowHeight,
                h = (byte) (((GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight) / 9) + 1);
        byte i = 0;
        while (i < h) 
        {
            g.setClip(x, y + i * 9, 5, 9);
            g.drawImage(GirlGameCanvas.nailImage, x, y + i * 9, Graphics.TOP | Graphics.LEFT);
            i++;
        }
    }

    /**
     * 室内时间条绘制
     * @param g
     * @param showTips 心情条是否显示
     */
    private void drawStatusBar(Graphics g, boolean showTips)
    {
        //画日期、金币，左上
        if (GirlGameCanvas.smallIconImage != null)
        {
            //绘制日期图标
            g.setClip(3, GirlGameCanvas.rowHeight + 2, 8, 10);
            // smallIconImage holds 8-pixel frames. Drawing it 5 pixels left of the clip at x 3
            // shows frame 1 for the date, and drawing it at x 3 shows frame 0 for the coins.
            g.drawImage(GirlGameCanvas.smallIconImage, (byte)-5,
                GirlGameCanvas.rowHeight + 2,
                Graphics.TOP | Graphics.LEFT);

            //绘制金币图标
            g.setClip(3, GirlGameCanvas.rowHeight + 2 + lineHeight, 8, 10);
            g.drawImage(GirlGameCanvas.smallIconImage, (byte)3,
                GirlGameCanvas.rowHeight + 2 + lineHeight,
                Graphics.TOP | Graphics.LEFT);
            
            g.setClip(0, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX,
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight);
            g.setFont(GirlGameCanvas.smallFont);
            // The date is shown as YY-M-D with the year padded to two digits, so 3, 5 and 12 give
            // 03-5-12; the coin total goes on the next line.
            g.setColor(0);
            //显示日期、金币
            g.drawString((birthYear < 10 ? "0" : "") + birthYear + "-" + 
                birthMonth + "-" + birthDay, 13, GirlGameCanvas.rowHeight + 2,
                Graphics.TOP | Graphics.LEFT);
            g.drawString(coin + "", 13, GirlGameCanvas.rowHeight + 2 + lineHeight,
                Graphics.TOP | Graphics.LEFT);
        }
        
        if (showTips)
        {
            // The mood gauge is a 6 by 70 frame at the lower left of the screen.
            byte illt = 2,
                    ill = 70,
                    ilr = 6;
            //画心情
            g.setClip(illt, GirlGameCanvas.screenHeight - ill, 
                    ilr, ill);

            g.setColor(0);
            g.fillRect(illt, GirlGameCanvas.screenHeight - ill, 
                    ilr, ill);
            g.setColor(0xffffcc);
            //框边
            g.fillRect(illt + 1, GirlGameCanvas.screenHeight - ill + 1, 
                    ilr - 2, ill - 2);
            //绘制心情刻度
            byte fatigueHeight = (byte)(((ill - 2) * fatigue) / 100);
            // The fill rises from the bottom in proportion to fatigue out of 100 across the 68
            // inner pixels, so a fatigue of 50 fills 34.
            g.setColor(alphaMask);
            //画刻度内部
            g.fillRect(illt + 1, GirlGameCanvas.screenHeight - fatigueHeight - 1,
                ilr - 2, fatigueHeight);
        }
    }

    /**
     * 礼物菜单
     */
    private void drawGiftMenu(Graphics g)
    {
        // Friend list and gift page: entry names on the left and options on the right, or the
        // amount entry in step 3. Nothing is listed when headerText is null.
        drawTopBorder(g);
        g.setFont(GirlGameCanvas.smallFont);

        if (headerText != null) 
        {
            
            //画物品捐赠列表
            for (byte i = 0; i < 7; i++) 
            {
                if (i < itemCount0) 
                {
                    // In step 0 the left list shows the cursor row. The option list on the right
                    // shows in steps 0 and 1 and is highlighted only in step 1.
                    g.setColor(i == menuIndex && GirlGameCanvas.stepIndex == 0 ? alphaMask :
                        (i < dimBelowIndex ? baseX : 0));
                    g.drawString(itemNames[i], leftMargin, listY + lineHeight * i,
                            Graphics.TOP | Graphics.LEFT);
                }

                if (i < itemCount1 && (GirlGameCanvas.stepIndex == 0 || GirlGameCanvas.stepIndex == 1)) 
                {
                    g.setColor(i == itemCursor1 && GirlGameCanvas.stepIndex == 1 ? alphaMask : 0);
                    g.drawString(headerText.substring(i * headerLabelLength,
                            i * headerLabelLength + headerLabelLength), listX, listY + lineHeight * i,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // Step 3 shows the amount being typed, batchSize, together with fixed prompts.
        if(GirlGameCanvas.stepIndex == 3)
        {
            g.setColor(0xcc);
            g.drawString("赠送数量", listX, 
                listY,
                Graphics.TOP | Graphics.LEFT);

            g.setColor(0);
            g.drawString(batchSize + "", listX, 
                listY + 30,
                Graphics.TOP | Graphics.LEFT);

            g.setColor(0xcc);
            g.drawString("直接输入", listX, 
                GirlGameCanvas.screenHeight - 10 - 30,
                Graphics.TOP | Graphics.LEFT);

            g.drawString("所需数字", listX, 
                GirlGameCanvas.screenHeight - 10 - 15,
                Graphics.TOP | Graphics.LEFT);
        }

        drawEdgeStrip(g);
    }

    /**
     * 绘制角色生日
     * @param g
     */
    private void drawBirthday(Graphics g) 
    {
        // Profile page: age and birthday on the right, then the character and the nail strip.
        drawTopBorder(g);
        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);

        g.drawString("年龄 " + age, GirlGameCanvas.centerX + 2, GirlGameCanvas.rowHeight + 2 + lineHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString("生日 ", GirlGameCanvas.centerX + 2, GirlGameCanvas.rowHeight + 2 + (lineHeight << 1),
                Graphics.TOP | Graphics.LEFT);
        g.drawString(profileBirthMonth + "月" + profileBirthDay + "日", GirlGameCanvas.centerX + 2,
            GirlGameCanvas.rowHeight + 2 + (lineHeight << 1) + lineHeight,
            Graphics.TOP | Graphics.LEFT);
        g.drawString("点击确定键", GirlGameCanvas.centerX + 2, GirlGameCanvas.screenHeight - 1 - (lineHeight << 1) - 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("看个人说明", GirlGameCanvas.centerX + 2, GirlGameCanvas.screenHeight - 1 - lineHeight - 2,
                Graphics.TOP | Graphics.LEFT);
        drawCharacter(g);

        // Same nail strip as drawEdgeStrip, but drawn without its null check on nailImage.
        byte x = (byte) (GirlGameCanvas.centerX - 3),
        y = GirlGameCanvas.rowHeight, h = (byte) (((GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight) / 9) + 1);
        byte i = 0;
        while (i < h) 
        {
            g.setClip(x, y + i * 9, 5, 9);
            g.drawImage(GirlGameCanvas.nailImage, x, y + i * 9, Graphics.TOP | Graphics.LEFT);
            i++;
        }
    }

    /**
     * 显示角色名称的个人说明
     * @param g
     */
    private void drawPersonalNote(Graphics g, String name, String noteContent) 
    {
        fillBackground(g);

        // There is no scrolling: every line of noteContent is drawn from yTop, which leaves room
        // for five lines above the bottom (screenHeight - 79 with lineHeight 15).
        byte len = (byte) noteContent.length();
        byte i = 0, 
            lines = (byte)(len % charsPerLine == 0 ? (len / charsPerLine) : (len / charsPerLine + 1));

        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);
        g.drawString(name + "的个人说明", leftMargin, listY, Graphics.TOP | Graphics.LEFT);
        //yTop:文字顶部y坐标
        byte yTop = (byte) (GirlGameCanvas.screenHeight - lineHeight * 5 - 4);

        while (i < lines) 
        {
            g.drawString(String.valueOf(i < lines - 1 ? noteContent.substring(i * charsPerLine, i
                    * charsPerLine + charsPerLine) : noteContent.substring(i * charsPerLine)),
                leftMargin, yTop + lineHeight * i, Graphics.TOP | Graphics.LEFT);

            i++;
        }
    }

    /**
     * 绘制右侧列表
     * @param g
     * @param itemImageIndex 图片序号,-1表示不画图片
     * @param numericalImageIcon 是否显示列表文字
     * @param itemsArrayName 列表序号
     */
    private void drawListWithImage(Graphics g, byte itemImageIndex, boolean numericalImageIcon, byte itemsArrayName) 
    {
        // 绘制背景
        drawTopBorder(g);
        // Unlike drawSelectableList, totalItemsNum here holds the cursor and currentIndex holds
        // the count, and the loop below uses them that way. itemsArrayName -1 leaves both at 0, so
        // no labels are drawn even when numericalImageIcon is set.
        String optionStr = "";
        byte totalItemsNum = 0, currentIndex = 0, lenOfTextSchemes = 0;
        // 选择显示内容和参数
        switch (itemsArrayName)
        {
            case 0:
                optionStr = bodyText;
                totalItemsNum = menuIndex;
                currentIndex = itemCount0;
                lenOfTextSchemes = bodyLabelLength;
                break;
            case 1:
                optionStr = headerText;
                totalItemsNum = itemCursor1;
                currentIndex = itemCount1;
                lenOfTextSchemes = headerLabelLength;
                break;
            case 2:
                optionStr = activeText;
                totalItemsNum = categoryIndex;
                currentIndex = itemCount2;
                lenOfTextSchemes = activeLabelLength;
                break;
            case 3:
                optionStr = footerText;
                totalItemsNum = itemIndex;
                currentIndex = itemCount3;
                lenOfTextSchemes = footerLabelLength;
                break;            
        }

        if (numericalImageIcon) 
        {
            if (optionStr != null) 
            {
                g.setFont(GirlGameCanvas.smallFont);
                byte i = 0;
                while (i < currentIndex) 
                {

                    g.setColor(i == totalItemsNum ? alphaMask : 0);

                    g.drawString(optionStr.substring(i * lenOfTextSchemes, i
                            * lenOfTextSchemes + lenOfTextSchemes), listX, listY + lineHeight * i, 
                            Graphics.TOP | Graphics.LEFT);
                    i++;
                }

            }
        }
        //显示左侧图片菜单
        if (itemImageIndex != -1 && GirlGameCanvas.images[itemImageIndex] != null)
        {
            //图片菜单列表
            g.setClip(1, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX - 1, 
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - 1);
            g.drawImage(GirlGameCanvas.images[itemImageIndex], 0, GirlGameCanvas.rowHeight,
                    Graphics.TOP | Graphics.LEFT);
        }
        drawEdgeStrip(g);
    }

    /**
     * 绘制左侧带编号的列表和右侧列表
     * @param g
     */
    private void drawNumberedList(Graphics g)
    {
        // 绘制背景
        drawTopBorder(g);
        g.setFont(GirlGameCanvas.smallFont);
     
        // Seven rows pair a numbered schedule entry on the left with a list 2 name on the right.
        // Rows at or past itemCount1, or with no entry, draw only the right-hand name.
        for (byte i = 0; i < 7; i++)
        {
            if (clothingNames2[i] == null || i >= itemCount1)
            {
                g.setColor(i == categoryIndex ? alphaMask : 0);
     
                if (itemNames[i] == null || i >= itemCount2)
                {
                    continue;
                }
     
                g.drawString(itemNames[i], 
                    GirlGameCanvas.centerX + 2, 
                    listY + lineHeight * i,
                    Graphics.TOP | Graphics.LEFT);
     
                continue;
            }
     
            // Entries below entryCount, the ones the server already holds, are numbered and named
            // in the baseY colour.
            g.setColor(i < entryCount ? baseY : 0);
            g.drawString(String.valueOf(i + 1) + ".", leftMargin, listY + lineHeight * i,
                Graphics.TOP | Graphics.LEFT);
     
            g.drawString(String.valueOf(clothingNames2[i]), leftMargin + 10, listY + lineHeight * i,
                Graphics.TOP | Graphics.LEFT);
     
            g.setColor(i == categoryIndex ? alphaMask : 0);
     
            if (itemNames[i] == null || i >= itemCount2)
            {
                continue;
            }
     
            g.drawString(itemNames[i], 
                GirlGameCanvas.centerX + 2, 
                listY + lineHeight * i,
                Graphics.TOP | Graphics.LEFT);
        }
     
        drawEdgeStrip(g);
    }

    /**
     * 绘制每周活动列表,右侧内容自下而上滚动
     * @param g
     */
    private void drawWeekSchedule(Graphics g)
    {
        // 绘制背景
        drawTopBorder(g);
        // Layout of currentItem: field 7 + day is the day's summary, field 14 + day is its
        // activity count, and the activity lines start at field 21, one day after another.
        if (currentItem != null) 
        {
            byte scheduleTitleCount = Byte.parseByte(currentItem.getField(14 + GirlGameCanvas.stepIndex));
            String scheduleSummary = currentItem.getField(7 + GirlGameCanvas.stepIndex);
            String weekDescription = "一二三四五六日";
            g.setColor(0);
            g.setFont(GirlGameCanvas.smallFont);
            //周X
            g.drawString("周" + weekDescription.charAt(GirlGameCanvas.stepIndex),
                    leftMargin, listY, Graphics.TOP | Graphics.LEFT);
            //周X 类型
            if (scheduleSummary != null)
            {
                g.drawString(scheduleSummary, leftMargin, listY + lineHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
            
            // 各天活动在数据中的起始位置
            byte ofs1 = (byte) (21 + Byte.parseByte(currentItem.getField(14))),
                ofs2 = (byte) (ofs1 + Byte.parseByte(currentItem.getField(15))),
                ofs3 = (byte) (ofs2 + Byte.parseByte(currentItem.getField(16))),
                ofs4 = (byte) (ofs3 + Byte.parseByte(currentItem.getField(17))),
                ofs5 = (byte) (ofs4 + Byte.parseByte(currentItem.getField(18))),
                ofs6 = (byte) (ofs5 + Byte.parseByte(currentItem.getField(19)));

            // Each ofsN is the first field of day N: 21 plus the counts of the days before it.
            // With counts 3 and 2 for days 0 and 1, day 0 is fields 21-23, day 1 is 24-25 and day
            // 2 starts at 26. The last day needs no count after it, so field 20 is not read here.
            byte startIndex = 0;
            switch (GirlGameCanvas.stepIndex)
            {
                case 0:
                    startIndex = 21;
                    break;
                case 1:
                    startIndex = ofs1;
                    break;
                case 2:
                    startIndex = ofs2;
                    break;
                case 3:
                    startIndex = ofs3;
                    break;
                case 4:
                    startIndex = ofs4;
                    break;
                case 5:
                    startIndex = ofs5;
                    break;
                case 6:
                    startIndex = ofs6;
                    break;
            }
            //右上周X活动
            int mobileScreener = GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * eventCounter);
            //滚出顶部后从底部重新开始
            if (mobileScreener < -(scheduleTitleCount * lineHeight))
            {
                // Restarting also zeroes frameCounter. With screenHeight 128, eventCounter 2 and
                // three lines of 15 pixels, the list leaves the top once 128 - 2f < -45, at frame
                // 87, and then restarts from the bottom.
                mobileScreener = GirlGameCanvas.screenHeight;
                GirlGameCanvas.frameCounter = 0;
            }

            g.setClip(GirlGameCanvas.centerX, 
                GirlGameCanvas.rowHeight + lineHeight, 
                GirlGameCanvas.centerX, 
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - (lineHeight << 1));

            for (byte i = 0; i < scheduleTitleCount; i++)
            {
                g.drawString(currentItem.getField(startIndex + i),
                        GirlGameCanvas.centerX + 2, mobileScreener + i * lineHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        drawCharacter(g);
        drawEdgeStrip(g);
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, "继续", "返回");
    }

    /**
     * 用16像素图块平铺整个屏幕背景
     * 
     * @param g
     */
    private static void fillBackground(Graphics g)
    {
        g.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
        byte i = 0, 
            j;
        // Eight by eight tiles of 16 pixels cover 128 by 128 pixels from the top left corner.
        while (i < 8)
        {
            j = 0;
            while (j < 8) 
            {
                g.drawImage(GirlGameCanvas.spareImageZ, 0 +i * 16, 0 + j * 16,
                        Graphics.TOP | Graphics.LEFT);
                j++;
            }
            i++;
        }
    }

    /**
     * 平铺标题栏下方左右两半的背景
     * 
     * @param g
     */
    private static void drawTopBorder(Graphics g)
    {
        g.setClip(0, GirlGameCanvas.rowHeight - 1, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight
                - GirlGameCanvas.rowHeight + 1);

        int i = 0, j;
        // Four columns by eight rows of 16-pixel tiles per half: spareImageZ from x 1 on the left
        // and spareImageA from centerX on the right, starting at the bottom edge of the top bar.
        while (i < 4) 
        {
            j = 0;
            while (j < 8) 
            {
                g.drawImage(GirlGameCanvas.spareImageZ, 1 + i * 16, GirlGameCanvas.rowHeight + j
                        * 16,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(GirlGameCanvas.spareImageA, GirlGameCanvas.centerX + i * 16, GirlGameCanvas.rowHeight + 1 - 1 + j
                        * 16, Graphics.TOP | Graphics.LEFT);
                j++;
            }
            i++;
        }
    }

    /***
     * 绘制问答文字,分页显示
     */
    private void drawAnswerPage(Graphics g) 
    {
        // keyPending marks a freshly opened page. The first draw turns it into firstFrame, so the
        // answer line shows a hint until handleAnswerKeys clears firstFrame on the next key.
        if (keyPending)
        {
            keyPending = false;
            firstFrame = true;
        }

        if (noteText == null)
        {
            return;
        }

        // Shows eyeType (5) lines from pageCursor, each charsPerLine characters, with the last
        // line taking the rest.
        fillBackground(g);
        g.setColor(0);
        g.setFont(GirlGameCanvas.smallFont);

        // 分页显示
        int i = pageCursor, yTop = 0 + listY;

        // 显示文字
        for (; i < pageCursor + eyeType && i < lineTotal; i++) 
        {
            g.drawString(i < lineTotal - 1 ? noteText.substring(
                    i * charsPerLine, i * charsPerLine + charsPerLine) : noteText
                    .substring(i * charsPerLine), leftMargin, yTop
                    + lineHeight * (i - pageCursor),
                    Graphics.TOP | Graphics.LEFT);

        }

        // 获取答案内容
        if (answerStage > 0) 
        {
            // 显示答案内容
            String tmpString = answerData.getField(10 + answerBase);

            // The answer text is field 10 + answerBase, so answerBase 1 reads field 11. On the
            // first frame the fixed hint replaces it.
            if (firstFrame)
            {
                tmpString = "左右键选择答案";
            }
            
            byte tmpX = (byte)(GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(tmpString) >> 1),
                tmpY = (byte)(GirlGameCanvas.screenHeight - lineHeight - 10);

            g.drawString(tmpString, tmpX,
                    tmpY, Graphics.TOP | Graphics.LEFT);
            
            // With more than one answer, arrows either side show that left and right cycle through
            // them.
            if (answerStage > 1) 
            {
                drawNameWithArrows(g, tmpString, tmpX,
                        tmpY, false, true);
            }
        } 
        else 
        {
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 2, "确定", "");
        }
    }

    /**
     * 绘制物品价格
     */
    private void drawPriceScreen(Graphics g) 
    {
        // Sign pages: step 40 lists the sign labels of activeText, 3 characters each, and step 41
        // lists list 3 with the price of the selected entry. Rows are a fixed 15 pixels apart.
        drawListWithImage(g, (byte) 5, true, (byte) 1);
        drawStatusBar(g, false);
         
        g.setColor(0xABABFF);
        g.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX, GirlGameCanvas.screenHeight
                - GirlGameCanvas.rowHeight);
        g.fillRect(GirlGameCanvas.centerX + 1, GirlGameCanvas.rowHeight + 1 - 1, GirlGameCanvas.centerX - 2,
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - 2 + 1);

        // 显示右侧菜单项与光标
        g.setFont(GirlGameCanvas.smallFont);
        switch (GirlGameCanvas.stepIndex) 
        {
            case 40:
                for (byte i = 0; i < itemCount2; i++) 
                {
                    g.setColor(i == categoryIndex ? alphaMask : 0);
                    g.drawString(activeText.substring(
                            i * activeLabelLength, i * activeLabelLength + activeLabelLength),
                            GirlGameCanvas.centerX + 5,
                            GirlGameCanvas.rowHeight + 4 + i * 15, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 41:
                for (byte i = 0; i < itemCount3; i++) 
                {
                    if (itemNames[i] == null)
                    {
                        continue;
                    }

                    g.setColor(i == itemIndex ? alphaMask : 0);
                    g.drawString(itemNames[i], GirlGameCanvas.centerX + 5,
                            GirlGameCanvas.rowHeight + 4 + i * 15, Graphics.TOP | Graphics.LEFT);
                }

                if (itemIds != null)
                {
                    g.setColor(0);
                    // 价格
                    g.drawString("价格" + itemIds[itemIndex], GirlGameCanvas.centerX + 5, 
                        GirlGameCanvas.screenHeight - (lineHeight),
                            Graphics.TOP | Graphics.LEFT);
                }
                
                break;
        }

    }

    /**
     * 当前游标处不是所按的数字时,从游标之后查找该数字所在位置
     *
     * @return 找到的位置,否则为当前游标
     */
    private static short findNextDigit(byte centerInputIndex)
    {
        int index, digitIdx;
        
        boolean isNewDigit = ((digitIdx = Character.digit(clothingLabel
                .charAt(cursorIndex), 10)) == -1)
                || digitIdx != centerInputIndex;

        // Only rows still on screen, up to braceletSlot, are searched. With clothingLabel "0213",
        // cursor 0 and key 1, the cursor's 0 does not match, index 1 holds 2 and index 2 holds 1,
        // so 2 is returned.
        if (isNewDigit)
        {
            for (index = cursorIndex + 1; index < braceletSlot; index++)
            {
                if ((digitIdx = Character.digit(clothingLabel
                        .charAt(index), 10)) == centerInputIndex)
                {
                    return (short) index;
                }
            }
        }

        return cursorIndex;
    }

    /**
     * 跳转到数字键有效的下一个字符
     *
     * @return 下一个数字的位置; -1 表示已到末尾
     */
    private static short skipToNextDigit()
    {
        // -1 means the cursor has reached digitLimit - 1. Returning the unchanged cursor means no
        // later digit exists at all. The search goes past the rows on screen, so a hit note is
        // always left behind.
        if (cursorIndex >= digitLimit - 1) 
        {
            return -1;
        }

        // Non-digits are passed over: with clothingLabel "0-13" and cursor 0, the '-' is skipped
        // and 2 is returned.
        for (int index = cursorIndex + 1; index < digitLimit; index++) 
        {
            byte digit = (byte) Character.digit(clothingLabel.charAt(index),
                    10);

            if (digit != -1)
            {
                return (short) index;
            }
                    
        }

        return cursorIndex;
    }

    /**
     * 向服务器请求列表内容,按行拼接后折行返回
     */
    private static String requestSchedule(byte weeklyIndex)
    {
        //向服务器发送请求
        PacketData xmlParser = new PacketData(3);
        // Command 121 with the list number. The reply holds a count n in field 2 and the lines in
        // fields 3 to 2+n.
        xmlParser.setField(1, "121");
        xmlParser.setField(2, String.valueOf(sessionId));
        xmlParser.setField(3, String.valueOf(weeklyIndex));

        String returnedValue = HttpThread.sendMessage(xmlParser.toString());

        if (returnedValue.equals("@&"))
        {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return null;
        }

        xmlParser = new PacketData(returnedValue);

        if (xmlParser.getField(1).equals("-1")) 
        {
            AccountScreen.showAlert(xmlParser.getField(2), -1);
            return null;
        }
        
        // pageTotal gets the server's line count, taken before the text is wrapped.
        chatIdx = 0;
        //条目数
        pageTotal = Integer.parseInt(xmlParser.getField(2));
        
        returnedValue = "";

        for (int index = 0; index < pageTotal; index++) 
        {
            returnedValue += xmlParser.getField(3 + index) + "\n";
        }

        // The lines are joined with newlines and then wrapped to charsPerLine2 characters.
        return Main.wrapText(returnedValue, charsPerLine2);
    }

/**
 * 负责绘制游戏内ui;1绘制游戏菜单;2绘制游戏所有的对话框
 */
    private static boolean login(byte operate, short sKey) {
        // Command 124 with an operation and an item id. A good reply fills the item detail fields:
        // the name from field 2, price from field 4, braceletNameList from field 5 and the
        // description from field 6; field 3 is not read.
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

            }
            return true;

        }
    }

    /**
     * Same request, and the same use of the reply fields, as login.
     */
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
        // Public entry to requestItems for callers outside this class.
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
                // Reply layout: field 2 is the list type, 3 the current page, 4 the page count, 5
                // the entry count and 6 a type-specific byte, followed by name and id pairs from
                // field 7.
                byte itemType = Byte.parseByte(respData.getField(2));
                currentPage = Integer.parseInt(respData.getField(3));
                pageCount = Integer.parseInt(respData.getField(4));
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
                            // For schedule types the stored entries follow the list pairs. With
                            // field 5 = 3, the pairs take fields 7-12 and the schedule starts at
                            // field 13.
                            byte t = (byte) (7 + (Byte.parseByte(respData.getField(5)) << 1));
                            Main.releaseArray(clothingNames2);
                            for (byte i = 0; i < entryCount; i++) {
                                clothingNames2[i] = respData.getField(t + (i << 1));
                                clothingPrices[i] = Short.parseShort(respData.getField(t + (i << 1) + 1));
                            }
                        }
                        break;
                }
                byte len = 0;
                // target chooses which list receives the count and has its cursor reset to 0.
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
                // The arrays have 7 slots, so a page must not hold more than 7 entries or the
                // writes throw ArrayIndexOutOfBoundsException. An id of -1 keeps the old itemIds
                // value.
                for (byte i = 0; i < len; i++) {
                    itemNames[i] = respData.getField(7 + (i << 1));
                    short temp;
                    if ((temp = Short.parseShort(respData.getField(7 + (i << 1) + 1))) != -1) {
                        itemIds[i] = temp;
                    }
                }
                return true;
            }
        }
    }

    /**
     * Opens a chat entry for reading: the sender goes into dialogTitle and the text into
     * currentText, with the scroll at the top.
     */
    private static boolean selectUser(byte index) {
        dialogTitle = clothingNames[index];
        lastResult = "0";
        currentText = hairNames[index];
        chatIdx = 0;

        return true;
    }

    /**
     * Always true, so checkLoad never sends scene 5 back to the main scene.
     */
    private static boolean isReady() {
        return true;
    }

    private static boolean loadProfile(String username) {

        // Command 10 with a player name. Fields 10 to 12 go into this class's frameCounter, health
        // and downloadTotal, which callers then pass to downloadAvatarImages as hair style, hair
        // colour and clothing. GirlGameCanvas.frameCounter is a different field.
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

                playerPhone = respData.getField(2);
                defaultName = respData.getField(3);
                // Only the first profile loaded is kept in clothingImageKey; command 36 reloads it
                // later.
                if(clothingImageKey == null){
                	clothingImageKey = defaultName; 
                	System.out.println("PNameSame1=" + clothingImageKey);
                }
                age = Byte.parseByte(respData.getField(4));
                profileBirthMonth = Byte.parseByte(respData.getField(5));
                profileBirthDay = Byte.parseByte(respData.getField(6));
                titleText = respData.getField(7);
                coinCount = Byte.parseByte(respData.getField(8));
                fatigue = Byte.parseByte(respData.getField(9));
                frameCounter = Byte.parseByte(respData.getField(10));
                health = Byte.parseByte(respData.getField(11));
                downloadTotal = Byte.parseByte(respData.getField(12));

                // Field 13 is parsed but not kept, so a non-number there throws
                // NumberFormatException.
                Byte.parseByte(respData.getField(13));


                System.out.println("MTired=" + fatigue);

                return true;
            }


        }
    }

    /**
     * Builds twelve "name value" lines, one per attribute, and wraps them to tab characters;
     * command 18 then sets pageTotal to 12.
     */
    private static String describeStats(byte tab) { //设置属性信息内容
        String temp = "";
        temp = temp + "体力 " + stamina + "\n";
        temp = temp + "形体 " + figure + "\n";
        temp = temp + "歌喉 " + singing + "\n";
        temp = temp + "气质 " + temperament + "\n";
        temp = temp + "魅力 " + charm + "\n";
        temp = temp + "口才 " + eloquence + "\n";
        temp = temp + "人气 " + popularity + "\n";
        temp = temp + "声誉 " + reputation + "\n";
        temp = temp + "演技 " + acting + "\n";
        temp = temp + "性感 " + sexiness + "\n";
        temp = temp + "智慧 " + wisdom + "\n";
        temp = temp + "疲劳 " + fatigue + "\n";
        return Main.wrapText(temp, tab);
    }

    /**
     * Shows the waiting popup and queues command 8 with the sign number and the choice, without
     * waiting for a reply.
     */
    private static void sendPlaceRequest(byte merchantID, byte placeType) {
        GirlGameCanvas.popupVisible = true;
        GirlGameCanvas.popupLine1 = "正在为你占卜，";
        GirlGameCanvas.popupLine2 = "请稍等。";

        PacketData packet = new PacketData(4);
        packet.setField(1, "8");
        packet.setField(2, sessionId + "");
        packet.setField(3, merchantID + "");
        packet.setField(4, placeType + "");
        HttpThread.pendingRequest = packet.toString();//发送这个包
    }

    /**
     * Adds num to the running combo, keeps the highest combo in bestScore and stores where the
     * combo label is drawn.
     */
    private static void addScore(short num, short comboX, short comboY) {
        comboCount += num;
        bestScore = bestScore < comboCount ? comboCount : bestScore;
        GameScreen.comboX = comboX;
        GameScreen.comboY = comboY;
    }

    /**
     * Command 123. A failure reply still carries the coins in field 3 and fatigue in field 4; a
     * good reply holds the new price (3), coins (4) and a message (5). A space is appended to the
     * name, so an empty name goes out as a single space.
     */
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

    /**
     * Queues the same command 123 as buyItem, but reads no reply, so coins and price are not
     * updated here.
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

    /**
     * Only the main scene times out: more than 10 s after lastUpdateTime, the menu moves to entry
     * 5 and its title is set to match. While the menu stays on entry 5 the check does not fire
     * again.
     */
    private void checkTimeout() {
        dirtyFlag = false;
        switch (currentScene) {
            case 2:
                if (System.currentTimeMillis() - lastUpdateTime > 10000 && GirlGameCanvas.menuIndex != 5) { //闲置超时

                    dirtyFlag = true;

                    GirlGameCanvas.menuStep = 2;
                    GirlGameCanvas.menuIndex = 5;

                    GirlGameCanvas.menuTitle = "0506070001020304";


                    GirlGameCanvas.menuTitle = Main.rotateString(GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep);

                    // When there is no character name, network task 14 is set.
                    if (defaultName == null) {
                        System.out.println("PName=" + playerPhone);
                        GirlGameCanvas.networkTask = 14;
                    }

                }
                break;
        }//switch

    }

    /**
     * Marks note index as hit by writing '0' into hairLabel, so "111" with index 1 becomes "101".
     */
    private static void clearSlot(short index) {
        hairLabel = hairLabel.substring(0, index) + "0" + hairLabel.substring(index + 1);
    }

    /**
     * Runs a scene's setup once after screenState changes. Shared cursors, lists and key state are
     * cleared first and the setup runs next. screenState is copied into currentScene last, so when
     * a setup changes screenState again (checkLoad can), the next paint runs this method once
     * more.
     */
    private void changeScene() {
        if (currentScene == screenState) {
            return;
        }
        GirlGameCanvas.danceGirlImage = null;
        GirlGameCanvas.stepIndex = 0;
        GirlGameCanvas.iLoadTotal = 0;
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
            // Scene 9 has no setup of its own; it queues command 19, which loads the friend list.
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
        currentScene = screenState;
    }

    /**
     * Clears the image slots and loads the dance images from the application's resources if they
     * are missing. A failure is only logged, and the remaining images are skipped.
     */
    private static void initDance2() {
        try {
            GirlGameCanvas.clearImages();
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

    /**
     * Loads page 0 of list type 1 into list 0. With entries, it sets five 4-character options and
     * clears the search filters; with none it shows an alert and returns to the main scene.
     */
    private static void openFriendList() {
        boolean hasFriends = requestSlot(0, (byte) 1, (byte) 0, (byte) 0);
        if (hasFriends && itemCount0 > 0) {

            headerText = "发送消息好友资料删除此人赠送金钱智力问答";
            headerLabelLength = 4;
            itemCount1 = 5;
            headerText2 = "";
            extraLevel = 0;
            batchSize = 0;
        } else {
            AccountScreen.showAlert("目前没有好友", -1);
            screenState = 2;
        }
    }

    /**
     * Frees the image slots; isReady returns true, so the scene stays.
     */
    private void checkLoad() {
        GirlGameCanvas.clearImages();
        if (!isReady()) {
            screenState = 2;

        }
    }

    private void initCity() {
        // Six four-character labels back to back, matching itemCount0 = 6 and bodyLabelLength = 4 (24
        // characters).
        bodyText = "影视公司唱片公司百货商场名流酒吧美容纤体结束行程";
        bodyLabelLength = 4;
        itemCount0 = 6;
        try {


            // Background 1 comes from record 2, and the face and expression images from records 8
            // and 9 when missing.
            GirlGameCanvas.clearImages();
            switchBackground((byte) 1);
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

    /**
     * Five item categories of 4 characters each for the item box.
     */
    private static void initItem() {
        try {
            bodyText = "靓丽服装尊贵手镯精美戒指特色鞋子特殊物品";
            bodyLabelLength = 4;
            itemCount0 = 5;
        } catch (Exception e) {
            System.out.println("initGameItem() err");
        }//end catch
    }

    /**
     * Switches the display to an AccountScreen form; this screen stays behind it.
     */
    private void openSettings() {
        AccountScreen ui = new AccountScreen(display, canvas, (byte) 2, "妹妹设置", (byte) 2, (byte) -1);
        display.setCurrent(ui);
    }

    /**
     * Three 4-character options for the attributes scene.
     */
    private static void initAttributes() {
        bodyText = "阅览属性查看穿戴星路历程";
        bodyLabelLength = 4;
        itemCount0 = 3;
    }

    /**
     * Main menu setup. The menu layout is set only once, guarded by initState, which the
     * constructor sets to 1.
     */
    private void initMain() {

    	//初始化状态
        if (initState == 1) {
            GirlGameCanvas.menuTitle = "0001020304050607";
            GirlGameCanvas.menuIndex = 1;
            GirlGameCanvas.menuMax = 7;
            GirlGameCanvas.listMax = 4;
            GirlGameCanvas.menuStep = 2;
            GirlGameCanvas.rowHeight = 16;
            initState = 0;
        }
        try {
            GirlGameCanvas.clearImages();

            // The idle timeout counts from entering the menu.
            lastUpdateTime = System.currentTimeMillis();
            // Character n of defaultCode decides whether main menu entry n can be opened ('1') or
            // not. With entryCount below 7 only entries 1 and 5 open; otherwise every entry except
            // 1 does.
            GirlGameCanvas.defaultCode = entryCount < 7 ? "01000100" : "10111111";


            System.out.println("GameUI.nameSame=" + AccountScreen.phoneMatches);
            System.out.println("FrameWork.menuAvail=" + GirlGameCanvas.defaultCode);


            // When the stored profile does not belong to the current phone, the profile is
            // reloaded and its hair and clothing downloaded. itemPicked makes both downloads also
            // be saved to the record store.
            if (!AccountScreen.phoneMatches) { //没资料 或者 资料不同
                itemPicked = true;
                System.out.println("if(!GameUI.nameSame)===" + AccountScreen.phone);
                System.out.println("if(!GameUI.nameSame)===" + defaultName);
                loadProfile(defaultName);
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
        // Three two-character labels ("08", "09", "10"), matching bodyLabelLength = 2 and itemCount0 =
        // 3.
        bodyText = "080910";
        bodyLabelLength = 2;
        itemCount0 = 3;
        menuIndex = 0;
        // Loads page 0 of list type 10 into list 2; entries already on the server become the
        // schedule's starting length.
        boolean loaded = requestSlot(0, (byte) (10 + menuIndex), (byte) 0, (byte) 2);
        if (loaded) {
            itemCount1 = entryCount;
        }

        try { //选择条
            GirlGameCanvas.spareImageH = Image.createImage("/image/menuSelLong.png");
        } catch (Exception e) {
            System.out.println("initGameSchedule() err");
        }//end catch
    }

    /**
     * Four 4-character options for the find-friend scene, with the filters cleared, then the
     * search form is opened.
     */
    private void openFindFriend() {
        headerText = "发送消息此人资料加为好友赠送金钱";
        headerLabelLength = 4;
        itemCount1 = 4;
        headerText2 = "";
        extraLevel = 0;

        AccountScreen ui = new AccountScreen(display, canvas, (byte) 5, "查找", (byte) 10, (byte) 2);
        display.setCurrent(ui);
    }

    /**
     * Six 4-character game menu entries; command 8 then sets menuIndex from pendingDir and rotates
     * the labels.
     */
    private static void initMainMenu() {
        bodyText = "退出游戏私聊频道好友频道世界频道游戏帮助玩家排行";
        bodyLabelLength = 4;
        itemCount0 = 6;
        nextSceneId = 8;
        screenIndex = 0;
    }

    /**
     * Clears the schedule count and sets the week schedule's scroll speed to 2 pixels per frame.
     */
    private static void resetSelection() {
        entryCount = 0;
        eventCounter = 2;
    }

    /**
     * Per-key dispatch. An open answer page takes every key; otherwise the key goes to the handler
     * of currentScene.
     */
    public final void update() {
        if (answerData != null) {
            handleAnswerKeys();
            return;
        }

        // Any update in the main scene restarts the idle timeout.
        switch (currentScene) {
            case 2:
                lastUpdateTime = System.currentTimeMillis();
                break;

        }

        switch (currentScene) {
            case 0:
                handleSkipKeys();
                break;
            case 1: //settings
                break;
            case 2: //main
                handleMainMenuKeys();
                break;
            case 3: //city
                handleMenuInput();
                break;
            case 4: //schedule
                handleShopKeys();
                break;
            case 5: //checking load
                handleListInput();
                break;
            case 6: //attributes
                handleInfoKeys();
                break;
            case 7: //item
                // In the item scene the confirm and back keys are deferred through command 17,
                // which calls handleItemKeys behind the wait box; this works only while
                // GirlGameCanvas.keyAction still holds that key when the command runs.
                switch (GirlGameCanvas.keyAction) {
                    case 4:
                    case 5:
                    case 6: {
                        nextSceneId = 17;
                        screenIndex = 0;
                    }
                    break;
                    default:
                        handleItemKeys();
                        break;
                }

                break;
            case 8: //game menu
                handleSettingsKeys();
                break;
            case 9:
                handleMainInput();
                break;
            case 10: //find friend
                handleFriendKeys();
                break;
            case 11:
                handleGuideKeys();
                break;
            case 12:
                updateInput();
                break;

        }
    }

    /**
     * Dance steps: 0 is the info box, 1 play and 2 the result box.
     */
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
                // requestSelection. Otherwise the scene is left only if requestSelection succeeds.
                if (busyFlag) {
                    busyFlag = false;
                } else {
                    if (!requestSelection((byte) -1, "")) {

                        break;
                    }
                }
                // Leaving the dance clears its id and title and returns to the main scene.
                gameId = -1;
                birthdayLabel = null;
                screenState = 2; //main

                break;
        }
    }

// Cursor movement and key handling for the game's menu, list and scene states.
    public static byte
            screenState,
            confirmFlag,
            colorSet,
	  	profileBirthDay,
	  	itemIndex,
	  	categoryIndex,
            menuIndex,
            itemCursor1,
            blinkTimer,
            cardSlotCount,
            leftMargin,
            profileBirthMonth,
            overlayMode,
            soundMode;

    /**
     * frameCounter in this group belongs to this class and holds a profile value; the frame
     * counter used for animation is GirlGameCanvas.frameCounter.
     */
    public static int
            currentPage,
            pageCount,
            cursorIndex2,
            health,
            coin,
            fatigue,
            singing,
            eloquence,
            savedState,
            temperament,
            frameCounter,
            keyIndex,
            commandId;

    /**
     * digitLimit is the note count, cursorIndex the next note to hit (-1 after the last) and
     * baseY2 a copy of laneTopY used to place the combo label. The four icon x values come from
     * the constructor.
     */
    public static short
            iconCase1,
            iconCase2,
            iconCase3,
            iconDefault,
            digitLimit,
            cursorIndex,
            baseY2;

    /**
     * Entry counts of lists 0 to 3, each paired with its cursor: menuIndex, itemCursor1,
     * categoryIndex and itemIndex.
     */
    public static byte
            itemCount0,
            itemCount1,
            itemCount2,
            itemCount3;

    private void handleCursorMove() {

        // Past the last note (-1 from skipToNextDigit) or at digitLimit there is no slot left to match.
        if (cursorIndex < 0 || cursorIndex >= digitLimit)
            return;
        // the digit at the cursor names the direction key expected there
        byte digit = (byte) Character.digit(clothingLabel.charAt(cursorIndex), 10);
        // The key matching the cursor's lane scores a hit there. The note is cleared, the cursor
        // moves on, the combo grows and the score rises by 2 plus the combo, so a combo of 2
        // becomes 3 and the score rises by 5.
        if ( GirlGameCanvas.keyAction == 0) {
                    if (digit == 0) {
                        clearSlot(cursorIndex);
                        cursorIndex = skipToNextDigit();
                        addScore((short) 1, iconDefault, (short) (baseY2 + cursorIndex * 20));
                        advanceAnimTimer();
                        colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 0)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + cursorIndex * 20));
                            cursorIndex = skipToNextDigit();
                            blinkTimer = cardSlotCount;
                        } else
                            resetScroll();
                    }

        }
                else if (GirlGameCanvas.keyAction == 1) {
                    // Lanes 1 to 3 repeat this, each with its own icon position for an on-cursor
                    // hit.
                    if (digit == 1) {
                        clearSlot(cursorIndex);
                        cursorIndex = skipToNextDigit();
                        addScore((short) 1, iconCase1, (short) (baseY2 + cursorIndex * 20));
			   advanceAnimTimer();
			   colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 1)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + cursorIndex * 20));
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
                        addScore((short) 1, iconCase2, (short) (baseY2 + cursorIndex * 20));
			   advanceAnimTimer();
			   colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 2)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + cursorIndex * 20));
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
                        addScore((short) 1, iconCase3, (short) (baseY2 + cursorIndex * 20));
			   advanceAnimTimer();
			   colorSet = cardSlotCount;
                    } else {
                        short i;
                        if ((i = findNextDigit((byte) 3)) != cursorIndex) {
                            clearSlot(i);
                            cursorIndex = i;
                            resetScroll();
                            addScore((short) 1, iconDefault, (short) (baseY2 + cursorIndex * 20));
                            cursorIndex = skipToNextDigit();
                            blinkTimer = cardSlotCount;
                        } else
                            resetScroll();
                    }

                }

    }

    /**
     * On the info box, confirm starts play (step 1).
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
     * Friend list scene (9): step 0 is the list, 1 the options for the chosen friend, 2 the
     * profile, 22 the personal note and 3 the amount to give.
     */
    private void handleMainInput() {

        switch (GirlGameCanvas.stepIndex) {
            case 0:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        // Down past the last entry asks for the next page when there is more than
                        // one; the cursor stays put if that request fails. A single page wraps to
                        // entry 0.
                        if (menuIndex < itemCount0 - 1) {
                            menuIndex++;
                            break;
                        } else {
                            if (pageCount > 1) {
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
                        // viewedName must be non-null here, because equals on null throws
                        // NullPointerException.
                        if(viewedName.equals(defaultName)){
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
                        // The options wrap at both ends.
                        itemCursor1 = itemCursor1 < itemCount1 - 1 ? (byte) (itemCursor1 + 1) : 0;
                        break;
                    case 0:
                        itemCursor1 = (byte) ((itemCursor1 > 0 ? itemCursor1 : itemCount1) - 1);
                        break;
                    case 4:
                    case 5:
                        short tmp1 = 0;
                        // Option 0 opens the chat form and option 3 the amount step; options 1, 2
                        // and 4 queue commands 20, 27 and 2.
                        switch (itemCursor1) {
                            case 0:
                                GirlGameCanvas.keyAction=-1;

                                AccountScreen form = new AccountScreen(this.display, this.canvas,  (byte)4, "聊天", (byte) -1,(byte)9);
                                this.display.setCurrent(form);
                                return;
                            case 1:
                                tmp1 = 20;
                                break;

                            case 2:
                                tmp1 = 27;
                                break;

                            case 3:
                                GirlGameCanvas.stepIndex = 3;
                                return;
                            case 4:
                                tmp1 = 2;
                                break;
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
                        // On the profile, confirm shows the personal note (step 22); any key there
                        // returns to step 2.
                        GirlGameCanvas.stepIndex = 22;

                        break;

                    case 6:
                        GirlGameCanvas.stepIndex = 1;
                        break;
                }
                break;
            case 3:
                switch (GirlGameCanvas.keyAction) {
                    case 5:
                        nextSceneId = 35;
                        screenIndex = 0;
                        GirlGameCanvas.stepIndex = 1;
                        break;
                    case 6: {
                        // Back removes the last digit. With one digit left it clears the amount
                        // and returns to the options.
                        if (batchSize < 10) {
                            batchSize = 0;
                            GirlGameCanvas.stepIndex = 1;
                            return;
                        }
                        batchSize /= 10;
                    }
                    break;

                }
                // Digit keys arrive as 10 to 19, so digitKey - 10 is the digit: batchSize 12 and
                // key 13 give 123, lowered to coin when larger.
                if(GirlGameCanvas.digitKey!=-1) {
                    int tmp1 = batchSize * 10 + GirlGameCanvas.digitKey-10;
                    batchSize = tmp1 > coin ? coin : (tmp1 < 99999999 ? tmp1 : 99999999);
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

    /**
     * Chat scene (5): step 0 is the chat list, 1 the options box and 10 a full message.
     */
    private void handleListInput() {

        switch (GirlGameCanvas.stepIndex) {
            case 10:
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        // A message scrolls without wrapping.
                        chatIdx = chatIdx < pageTotal - 1 ? chatIdx + 1 : chatIdx;
                        break;
                    case 0:
                        chatIdx = chatIdx > 0 ? chatIdx - 1 : chatIdx;

                        break;

                    case 5:
                    case 6:
                    case 4:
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
                        // The chat list stops at both ends instead of wrapping.
                        menuIndex++;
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
                        // Option labels are packed at headerLabelLength characters each, so the string
                        // length must stay itemCount1 × headerLabelLength; here 12 = 3 × 4.
                        headerText = "阅读全文回复信息加为好友";
                        itemCursor1 = 0;
                        itemCount1 = 3;
                        headerLabelLength = 4;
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
                                if(selectUser(menuIndex)){
                                    GirlGameCanvas.stepIndex=10;
                                    return;
                                }
                                break;
                            case 1:
                                if(selectUser(menuIndex)){
                                    AccountScreen form = new AccountScreen(this.display, this.canvas,  (byte)4, "聊天", (byte) -1,(byte)5);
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

    /**
     * City scene: step 0 picks a place and steps 1 to 5 are the places' option lists. Steps 10 and
     * above are deeper pages that return to earlier steps.
     */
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
                        // Each place sets its option labels and loads background image place + 2,
                        // which paintMenu draws for step place + 1.
                        switch (menuIndex) {
                            case 0:
                                headerText = "接拍电影接拍电视";
                                headerLabelLength = 4;
                                itemCount1 = 2;
                                itemCursor1 = 0;

                                switchBackground((byte)2);
                                GirlGameCanvas.stepIndex = 1;
                                break;


                            case 1:
                                headerText = "接拍唱片接拍广告";
                                headerLabelLength = 4;
                                itemCount1 = 2;
                                itemCursor1 = 0;

                                switchBackground((byte)3);
                                GirlGameCanvas.stepIndex = 2;

                                break;

                            case 2:
                                headerText = "购买物品出售道具";
                                headerLabelLength = 4;
                                itemCount1 = 2;
                                itemCursor1 = 0;

                                switchBackground((byte)4);
                                GirlGameCanvas.stepIndex = 3;

                                break;


                            case 3:
                                headerText = "星座解析智力问答飙舞大赛竞歌大会单人跳舞";
                                headerLabelLength = 4;
                                itemCount1 = 5;
                                itemCursor1 = 0;

                                switchBackground((byte)5);
                                GirlGameCanvas.stepIndex = 4;

                                break;


                            case 4:
                                headerText = "更换发型更换发色脸部美容精油塑身";
                                headerLabelLength = 4;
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
                        // Back runs command 13 again to refresh the date, which can also open the
                        // week schedule scene, and restores the city background.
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
                        // currentItem is checked as it is now, before the queued command replaces
                        // it. When it already holds a packet, the text page opens and savedState
                        // remembers the step to return to.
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
                        // Five labels of activeLabelLength = 4 characters each, 20 characters in all.
                        activeText = "靓丽服装尊贵手镯精美戒指特色鞋子特殊物品";
                        activeLabelLength = 4;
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
                                savedState =0;
                                // Labels are packed at activeLabelLength characters each, so the string
                                // length must equal itemCount2 × activeLabelLength; here 21 = 7 × 3.
                                activeText = "白羊座金牛座双子座巨蟹座狮子座处女座天平座";
                                activeLabelLength = 3;
                                itemCount2 = 7;
                                GirlGameCanvas.stepIndex = 40;
                                break;
                            case 1:
                                requestOpponent((byte)15,"");
                                break;

                            case 2:
                                requestSelection((byte)0,"");
                                break;

                            case 3:
                                requestOpponent((byte)19,"");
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
                        GirlGameCanvas.stepIndex = savedState;
                        savedState =-1;
                        break;
                }
                break;
            case 11:
                switch (GirlGameCanvas.keyAction) {
                    case 4:
                    case 5:
                        // Confirm sends the purchase with confirmFlag 0. Back records 1 and sends
                        // nothing.
                        confirmFlag = 0;
                        sendPurchase();
                        break;

                    case 6:
                        confirmFlag = 1;
                        break;

                    default:
                        return;
                }
                // Both keys return to the step saved before the text page and set savedState to
                // -1.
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
                        // Command 10 loads the chosen category into list 3 and opens step 31.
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
                        // The item list pages like the friend list: past either end it requests
                        // the neighbouring page, or wraps when there is a single page. An empty
                        // list ignores the keys.
                        if (itemCount3 <= 0)
                            return;
                        if (itemIndex > 0) {
                            itemIndex--;
                            break;
                        } else {
                            if (pageCount > 1) {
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
                        if (chatIdx < pageTotal - 1)
                            chatIdx++;
                        break;

                    case 0:
                        if (chatIdx > 0)
                            chatIdx--;
                        break;

                    case 4:
                    case 5:
                        // Confirm queues command 0, which buys or sells the shown item; back
                        // queues command 12, which restores the clothing before returning.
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
                // The twelve signs are split into a page of 7 and a page of 5, and here savedState
                // holds the page number. Passing an end flips the page: down from the 7th sign of
                // page 0 shows the first sign of page 1, and up from the first of page 1 shows the
                // 7th of page 0.
                switch (GirlGameCanvas.keyAction) {
                    case 1:
                        if (categoryIndex < itemCount2 - 1) {
                            categoryIndex = (byte)(categoryIndex+1);
                            break;
                        }
                        else{
                            categoryIndex = 0;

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
                        itemIndex = (byte)(itemIndex < itemCount3 - 1 ? itemIndex + 1 : 0);
                        break;

                    case 0:

                        itemIndex = (byte)((itemIndex > 0 ? itemIndex : itemCount3) - 1);
                        break;

                    case 4:
                    case 5:
                        // The sign number is page*7 + index, so the third sign on the second page
                        // is 9.
                        sendPlaceRequest((byte) (savedState*7+categoryIndex),itemIndex);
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
                                // stepIndex - 48 is list type 2 for step 50 and list type 3 for
                                // step 51.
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
                            case 50:
                                // inputEnabled makes the preview download save the new hair image.
                                // Commands 3 and 30 preview a style or a colour and move to step
                                // 52 or 53.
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
                        if (chatIdx < pageTotal - 1) {
                            chatIdx ++;
                            break;
                        } else {
                            break;
                        }

                    case 0:
                        if (chatIdx > 0) {
                            chatIdx--;
                            break;
                        } else
                            break;

                    case 4:
                    case 5:
                        // Step 52 buys the style (type 0) and step 53 the colour (type 1). On
                        // success charm is copied into health and the list shows again.
                        if(buyItem((byte) (GirlGameCanvas.stepIndex==52?0:1),itemIds[categoryIndex],(byte)0,"")){
                            health = charm;
                            GirlGameCanvas.stepIndex-=2;
                        }
                        break;

                    case 6:
                        // Back re-downloads the hair with health as the style (step 52) or fatigue
                        // as the colour (step 53), then returns to the list.
                        refreshAvatarImages(GirlGameCanvas.stepIndex==52?health:-1,GirlGameCanvas.stepIndex==52?-1:fatigue);
                        GirlGameCanvas.stepIndex -= 2;
                        break;


                }
                break;
        }
    }

    /**
     * Item box scene: step 0 picks a category, 1 browses its items, 2 chooses an action, 20 shows
     * a description and 22 picks a friend to receive the item.
     */
    private void handleItemKeys() {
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
                // Category menuIndex is list type 4 + menuIndex, loaded into list 1 with tab 1.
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
                if(requestSlot(currentPage + 1, (byte)(4 + menuIndex), (byte) 1, (byte) 1)) {
                    itemCursor1 = 0;
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
                if (itemCount1 > 0) {
                    // Four 4-character action labels go into list 2.
                    activeText = "\u7269\u54C1\u8BF4\u660E\u4F7F\u7528\u7269\u54C1\u9988\u8D60\u7269\u54C1\u4E22\u5F03\u7269\u54C1";
                    activeLabelLength = 4;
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
                int nNext = -1;
                // Option 0 loads the detail page (step 20), options 1 and 3 send buyItem with
                // merchant 4 and 3, and option 2 loads the friend list for step 22.
                switch (categoryIndex) {
                case 0:
                    if(trySelectItem(menuIndex, itemCursor1)) {
                        nNext = 20;
                    }
                    break;
                case 1:
                    itemPicked = true;
                    // The first argument is 2 + menuIndex, so price is applied only when
                    // menuIndex is 0.
                    byte ptemp = (byte) (2 + menuIndex);
                    if(buyItem(ptemp, itemIds[itemCursor1], (byte) 4, "")) {
                        if(ptemp == 2) {
                            applyItem(price, -1, -1, -1, (short) -1);
                        }
                        activeText = null;
                        GirlGameCanvas.stepIndex = 0;
                    }
                    // trySelectItem runs after option 1 whether or not the request succeeded, and
                    // the method then returns without using nNext.
                    trySelectItem(menuIndex, itemCursor1);
                    return;

                case 2:
                    if(requestSlot(0, (byte) 1, (byte) 0, (byte) 3)) {
                        nNext = 22;
                    }
                    break;

                case 3:
                    if(buyItem((byte) (2 + menuIndex), itemIds[itemCursor1], (byte) 3, "")) {
                        applyItem(price, -1, -1, -1, (short) -1);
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
                if(requestSlot(0, (byte) (4 + menuIndex), (byte) 1, (byte) 1)) {
                    GirlGameCanvas.stepIndex = 1;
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
                if (chatIdx < pageTotal - 1) {
                    chatIdx++;
                    break;
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
                // Leaving the detail page frees the preview images; drawCharacter reloads the
                // clothing from the record store.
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
                // The receiver's name is sent as the player name, with merchant 2. On success the
                // item list is reloaded.
                if(buyItem((byte) (2 + menuIndex), itemIds[itemCursor1], (byte) 2, itemNames[itemIndex])) {
                    applyItem(price, -1, -1, -1, (short) -1);
                    Main.releaseArray(itemNames);
                    if(requestSlot(0, (byte)(4 + menuIndex), (byte) 1, (byte) 1)) {
                        GirlGameCanvas.stepIndex = 1;
                    }
                }
                break;

            case 6: // '\006'
                releaseImages();
                // Backing out still calls applyItem with price before returning to the option
                // menu.
                applyItem(price, -1, -1, -1, (short) -1);
                Main.releaseArray(itemNames);
                GirlGameCanvas.stepIndex = 2;
                break;

            default:
                return;
            }
            break;
        }
    }

    /**
     * Attributes scene: confirm queues command 18, which loads the chosen page and opens step 1, 2
     * or 3.
     */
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
                // Leaving a page drops its text.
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
            // The main menu index wraps over 0..menuMax inclusive. The title is rotated by
            // +menuStep here and by -menuStep on the other key, so one press each way leaves it
            // where it was.
            GirlGameCanvas.menuIndex = (byte) (GirlGameCanvas.menuIndex <= 0 ? GirlGameCanvas.menuMax : GirlGameCanvas.menuIndex - 1);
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
            GirlGameCanvas.menuIndex = (byte) (GirlGameCanvas.menuIndex < GirlGameCanvas.menuMax ? GirlGameCanvas.menuIndex + 1 : 0);
            GirlGameCanvas.menuTitle = Main.rotateString(GirlGameCanvas.menuTitle, -GirlGameCanvas.menuStep);
            break;

        case 4: // '\004'
        case 5: // '\005'
            // only entries flagged '1' in the code string can be opened
            char cur = GirlGameCanvas.defaultCode.charAt(GirlGameCanvas.menuIndex);
            switch (cur) {
            case '1':
                // Open entries lead to: 0 the city (scene 3), 1 the schedule through command 23, 2
                // the chat through command 22, 3 attributes, 4 items, 5 the game menu, 6 friends
                // and 7 find friend.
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

    /**
     * Schedule scene: list 2 holds the activities on offer and clothingNames2 the schedule being
     * built.
     */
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
                // Left and right pick the neighbouring tab and wrap: with 3 tabs and menuIndex 0,
                // left gives 2. Commands 7 and 33 load that tab and rotate bodyText by one label,
                // in opposite directions.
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
                // Confirm appends the selected entry while any of the 7 slots is free. With all 7
                // filled it queues command 6, which uploads the schedule.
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
                // Back removes the last appended entry but never drops below entryCount. At
                // that floor it releases the arrays and leaves the screen.
                if (itemCount1 > entryCount) {
                    clothingNames2[itemCount1 - 1] = null;
                    clothingPrices[itemCount1 - 1] = -1;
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

    /**
     * Find-friend scene, laid out like the friend list scene, but its pages are fetched with
     * sendStatus.
     */
    private void handleFriendKeys() {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            switch (GirlGameCanvas.keyAction) {
            case 0:
                if (menuIndex > 0) {
                    menuIndex--;
                    break;
                }
                // The cursor moves to the last entry whether or not the previous page loaded.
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
                // viewedName must be non-null here. When it equals the player's own name the
                // search form reopens at once; otherwise command 34 reopens it after dropping the
                // preview backups.
                if (viewedName.equals(defaultName)) {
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
                // Option 0 opens the chat form, 1 the profile (command 24), 2 queues command 25
                // and 3 opens the amount step.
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
                GirlGameCanvas.stepIndex = 1;
                break;

            case 6: // '\006'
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
                int n = batchSize * 10 + (GirlGameCanvas.digitKey - 10);
                if (n > coin) {
                    batchSize = coin;
                } else {
                    batchSize = n < 99999999 ? n : 99999999;
                }
                GirlGameCanvas.digitKey = -1;
            }
            break;

        case 22:
            switch (GirlGameCanvas.keyAction) {
            case 4: // '\004'
            case 5: // '\005'
            case 6: // '\006'
                GirlGameCanvas.stepIndex = 2;
                break;

            default:
                return;
            }
            break;
        }
    }

    /**
     * Setting frameCounter to 550 lets checkEnding end the intro on its next call.
     */
    private static void handleSkipKeys() {
        switch (GirlGameCanvas.keyAction) {
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
            GirlGameCanvas.frameCounter = 550;
            break;
        default:
            return;
        }
    }

    /**
     * Game menu scene: left and right toggle the channel switch of entries 0 to 2 and do nothing
     * on other entries.
     */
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
                channelP = (byte) (channelP != 1 ? 1 : 0);
                break;
            case 1: // '\001'
                channelB = (byte) (channelB != 1 ? 1 : 0);
                break;
            case 2: // '\002'
                channelW = (byte) (channelW != 1 ? 1 : 0);
                break;
            }
            System.out.println((new StringBuffer()).append("channelP=").append(channelP).toString());
            System.out.println((new StringBuffer()).append("channelB=").append(channelB).toString());
            System.out.println((new StringBuffer()).append("channelW=").append(channelW).toString());
            break;
        case 4: // '\004'
        case 5: // '\005'
            // Confirm queues command 4, whose action depends on menuIndex.
            exitRequested = true;
            nextSceneId = 4;
            screenIndex = 0;
            break;
        case 6: // '\006'
            screenState = 2;
            break;
        }
    }

    /**
     * Guide pages 0 to 6. Finishing opens the main menu with defaultCode "01000100", and each page
     * change restarts frameCounter and with it the schedule scroll.
     */
    private static void handleGuideKeys() {
        switch (GirlGameCanvas.keyAction) {
        case 4: // '\004'
        case 5: // '\005'
            if (GirlGameCanvas.stepIndex < 6) {
                GirlGameCanvas.stepIndex++;
                break;
            }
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

    /**
     * Keys for the answer page, which takes over update while answerData is set.
     */
    private void handleAnswerKeys() {
        // A key shows the chosen answer; firstFrame is set back to true only when an answer is confirmed.
        firstFrame = false;
        System.out.println((new StringBuffer())
                .append("FrameWork.iKey===")
                .append(GirlGameCanvas.keyAction)
                .toString());
        // Left and right cycle the answers with wraparound, so with 3 answers right from 2 gives 0
        // and left from 0 gives 2; up and down scroll the text.
        switch (GirlGameCanvas.keyAction) {
        case 3: // '\003'
            if (answerStage > 0) {
                answerBase = (byte) (answerBase >= answerStage - 1 ? 0 : answerBase + 1);
            }
            break;

        case 2: // '\002'
            if (answerStage > 0) {
                answerBase = (byte) ((answerBase > 0 ? answerBase : answerStage) - 1);
            }
            break;

        case 1: // '\001'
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
            // With answers, the choice is queued as command 126. Without answers, the packet moves
            // to activePage for the network task.
            if (answerStage > 0) {
                sendSettingsRecord();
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

    /**
     * Hands the closed page to the network thread, which reports it with command 126.
     */
    private static void applyActivePage() {
        GirlGameCanvas.networkTask = 11;
    }

    /**
     * Called for every frame: runs any pending scene setup, draws the scene, then takes one queued
     * event, checks the idle timeout and shows the wait box.
     */
    public final void paint(Graphics g) {
        // changeScene runs first so the scene drawn below has already had its setup.
        changeScene();
        // While answerData is set, the scene is not painted. The answer page is drawn over the top
        // bar, and paint returns before the event queue, checkTimeout and the wait screen run.
        if (answerData == null) {
            if (marqueeText != null) {
                if (currentScene != 4) {
                    drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte) 1);
                } else {
                    drawTopBar(g, bodyText, bodyLabelLength, itemCount0, (byte) 0);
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
            // Scene 22 draws nothing and queues command 37, which returns to the main scene.
            case 22:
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
        		drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte) 1);
            } else {
            	drawTopBar(g, bodyText, bodyLabelLength, itemCount0, (byte) 0);
            }
            drawAnswerPage(g);
            return;
        }
        
        // Queued server events are handled only when neither a marquee nor an answer page is
        // showing: the oldest one per frame, and the rest move up.
        if(marqueeText == null && answerData == null && HttpThread.eventQueue[0] != null) {
            HttpThread.handleEvent(HttpThread.eventQueue[0]);
            // The shift reads slot m + 1 for m up to 9, so eventQueue needs at least 11 slots; the
            // last slot is not cleared.
            for(int m = 0; m < 10; m++) {
                HttpThread.eventQueue[m] = HttpThread.eventQueue[m + 1];
            }
        }

        checkTimeout();
        // A queued command shows the wait box, which runs the command after a few frames.
        if (nextSceneId != -1) {
            drawWaitScreen(g);
        }
    }

    /**
     * Dance scene: step 0 is the info box, 1 play and 2 the result. During play the notes are
     * drawn before updateScroll moves them, once per painted frame.
     */
    private void paintStateMenu(Graphics g) {
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            drawDanceInfo(g);
            break;
        case 1:
            drawDancerFrame(g);
            drawHitLanes(g);
            updateScroll();
            break;
        case 2:
            drawScoreDialog(g);
            break;
        }
    }

    /**
     * Friend scene drawing: step 22 shows the message view with the selected friend and titleText,
     * step 2 the profile and the others the gift menu. A nail strip is added except on step 22.
     */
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
            int row = GirlGameCanvas.rowHeight;
            byte count = (byte) ((GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight) / 9 + 1);
            byte index = 0;
            while(index < count) {
                g.setClip(x, row + index * 9, (byte) 5, 9);
                g.drawImage(GirlGameCanvas.nailImage, x, row + index * 9, Graphics.TOP | Graphics.LEFT);
                index++;
            }
        }
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte) 1);
    }

    /**
     * Chat scene drawing: the list alone, the list with the options box, or the full message.
     */
    private void paintDialog(Graphics g) {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte) 1);
        switch (GirlGameCanvas.stepIndex) {
        case 0:
            drawMsgList(g);
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 4, "\u786e\u5b9a", "\u8fd4\u56de");
            break;

        case 1:
            drawMsgList(g);
            drawConfirmDialog(g, itemCount1);
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 4, "\u786e\u5b9a", "\u8fd4\u56de");
            break;
            
        case 10:
            drawSenderMessage(g, dialogTitle, currentText);
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 4, "", "\u8fd4\u56de");
            break;
        }
    }

    /**
     * City scene drawing, one layout per step.
     */
    private void paintMenu(Graphics g) {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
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
                // Steps 1 to 5 draw image stepIndex + 1, which switchBackground loaded when the
                // place was entered.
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
                // The left soft-key label depends on itemCursor1 == 0.
                Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, itemCursor1==0 ? "\u8d2d\u4e70":"\u5356\u51fa", "\u8fd4\u56de");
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

    /**
     * Item box drawing for steps 0, 1, 2, 20 and 22.
     */
    private void paintConfirm(Graphics g) {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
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
            default:
                return;
        }
    }

    /**
     * Attributes drawing: step 1 wraps at charsPerLine like describeStats, and steps 2 and 3 wrap
     * at charsPerLine2 like requestSchedule.
     */
    private void paintDialog2(Graphics g) {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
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
                drawDescriptionPage(g, currentText, charsPerLine, (byte)5);
                return;
            case 2:
            case 3:
                drawListWithImage(g, (byte)0, false, (byte)-1);
                drawStatusBar(g, true);
                drawCharacter(g);
                drawDescriptionPage(g, currentText, charsPerLine2, (byte)5);
                return;
            default:
                return;
        }
    }

    /**
     * Main menu drawing: the hint page, then the icon bar over it.
     */
    private void paintHeader(Graphics g) {
        drawHintBox(g, true);
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
    }

    /**
     * Schedule drawing: the tab bar from bodyText with itemCount0 columns and the first column
     * highlighted, then the two lists.
     */
    private void paintList(Graphics g)
    {
        drawTopBar(g, bodyText, bodyLabelLength, itemCount0, (byte)0);
        drawNumberedList(g);
    }

    /**
     * Find-friend drawing: the profile on step 2, the personal note on step 22 and the gift menu
     * otherwise.
     */
    private void paintDetail(Graphics g)
    {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
        switch(GirlGameCanvas.stepIndex) {
            case 2:
                drawBirthday(g);
                return;
            case 22:
                drawPersonalNote(g, itemNames[menuIndex], titleText);
                return;
            default:
                drawGiftMenu(g);
                return;
        }
    }

    private static void paintIntro(Graphics g)
    {
        g.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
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
        g.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight - 18);
        g.drawString(str1, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str1)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1), Graphics.TOP | Graphics.LEFT);
        g.drawString(str2, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str2)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1) + 18, Graphics.TOP | Graphics.LEFT);
        g.drawString(str3, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str3)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18, Graphics.TOP | Graphics.LEFT);
        g.drawString(str4, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str4)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18, Graphics.TOP | Graphics.LEFT);
        g.drawString(str5, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str5)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18 + 18, Graphics.TOP | Graphics.LEFT);
        g.drawString(str6, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str6)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18 + 18 + 18, Graphics.TOP | Graphics.LEFT);
        g.drawString(str7, (GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(str7)) >> 1, GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * 4 >> 1) + 18 + 18 + 18 + 18 + 18 + 18, Graphics.TOP | Graphics.LEFT);
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0xffffff, (byte) 2, "", "\u8df3\u8fc7");
    }

    /**
     * Settings page: shows one entry at a time, its label with four spaces in front and, for
     * entries 0 to 2, the state of its channel switch below.
     */
    private void paintTextEntry(Graphics g)
    {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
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
                if (bodyText != null) {
                    // s2 is one of two fixed labels, chosen by the switch value.
                    s2 = channelP == 1 ? "\u6253\u5f00" : "\u5173\u95ed";
                    // bodyText holds fixed-width labels back to back. Entry n takes
                    // characters n*len up to (n+1)*len, so with len 4, entry 2 is characters
                    // 8..11.
                    s1 = "    " + bodyText.substring(menuIndex * bodyLabelLength, menuIndex * bodyLabelLength + bodyLabelLength);
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 1:
                if (bodyText != null) {
                    s2 = channelB == 1 ? "\u6253\u5f00" : "\u5173\u95ed";
                    s1 = "    " + bodyText.substring(menuIndex * bodyLabelLength, menuIndex * bodyLabelLength + bodyLabelLength);
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 2:
                if (bodyText != null) {
                    s2 = channelW == 1 ? "\u6253\u5f00" : "\u5173\u95ed";
                    s1 = "    " + bodyText.substring(menuIndex * bodyLabelLength, menuIndex * bodyLabelLength + bodyLabelLength);
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 3:
                if (bodyText != null) {
                    s1 = "    " + bodyText.substring(menuIndex * bodyLabelLength, menuIndex * bodyLabelLength + bodyLabelLength) + "    ";
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 4:
                if (bodyText != null) {
                    s1 = "    " + bodyText.substring(menuIndex * bodyLabelLength, menuIndex * bodyLabelLength + bodyLabelLength) + "    ";
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
            case 5:
                if (bodyText != null) {
                    s1 = "    " + bodyText.substring(menuIndex * bodyLabelLength, menuIndex * bodyLabelLength + bodyLabelLength) + "    ";
                    k = GirlGameCanvas.smallFont.stringWidth(s1);
                    i1 = GirlGameCanvas.smallFont.getHeight();
                }
                break;
        }

        // byte2 is the screen centre minus 70, so a 128-pixel width gives -6 and the label starts
        // at x 29.
        byte byte0 = (byte) (GirlGameCanvas.screenWidth >> 1);
        byte byte1 = (byte) ((GirlGameCanvas.screenHeight - GirlGameCanvas.smallFont.getHeight()) >> 1);
        byte byte2 = (byte) (byte0 - 70);
        g.drawString(s1, byte2 + 30 + 10 - 5, byte1, Graphics.TOP | Graphics.LEFT);
        g.drawString(s2, byte2 + 30 + 10 + 20, byte1 + 40, Graphics.TOP | Graphics.LEFT);
        // only the first three entries are switchable
        drawItemNameWithArrows(g, s1, byte2, byte1, true, menuIndex != 3 && menuIndex != 4 && menuIndex != 5);
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, "\u786e\u5b9a", "\u8fd4\u56de");
    }

    /**
     * The plain box behind a setting's label and its value 40 px lower. The clip is left below
     * the top bar for the text drawn over it.
     */
    private static void drawSettingsFrame(Graphics g)
    {
        drawTopBorder(g);
        g.setColor(0);
        g.drawRect(8, GirlGameCanvas.rowHeight + 8, GirlGameCanvas.screenWidth - 17,
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - 24);
    }

    /**
     * Week schedule scene: the icon bar, then the day's activities.
     */
    private void paintStatus(Graphics g)
    {
        drawTopBar(g, GirlGameCanvas.menuTitle, GirlGameCanvas.menuStep, GirlGameCanvas.listMax, (byte)1);
        drawWeekSchedule(g);
    }

    /**
     * Frees the dance images and note strings when a dance ends.
     */
    private static void releaseResources()
    {
        GirlGameCanvas.danceGirlImage = null;
        GirlGameCanvas.danceBg0Image = null;
        GirlGameCanvas.danceBg1Image = null;
        GirlGameCanvas.spareImageC = null;
        clothingLabel = null;
        hairLabel = null;
        System.gc();
        Main.sleep(20L);
    }

    /**
     * Drops the clothing and accessory images but keeps the hair (slot 10). drawCharacter reloads
     * the clothing from record 11 on the next paint.
     */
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

    /**
     * Queues command 126 with field 3 of the answer packet and the chosen answer. answerData is
     * read before resetPlayback clears it.
     */
    private static void sendSettingsRecord()
    {
        PacketData localPacketData = new PacketData(4);
        localPacketData.setField(1, "126");
        localPacketData.setField(2, sessionId + "");
        localPacketData.setField(3, answerData.getField(3) + "");
        localPacketData.setField(4, answerBase + "");
        HttpThread.pendingRequest = localPacketData.toString();
        resetPlayback();
    }

    private static void resetScroll()
    {
        // Only the running combo is cleared. bestScore and animTimer keep their values.
        comboCount = 0;
    }

    /** A full chat log drops its oldest line, so the next line goes at chatCount. */
    static void makeChatRoom()
    {
        if (chatCount == listCapacity)
        {
            // With 15 entries, entries 1 to 14 move down one slot and chatCount becomes 14, so the
            // new entry goes into slot 14.
            System.arraycopy(hairNames, 1, hairNames, 0, --chatCount);
            System.arraycopy(clothingNames, 1, clothingNames, 0, chatCount);
        }
    }

    /**
     * Ends the marquee, after which paint takes queued events again.
     */
    private static void clearPending()
    {
        marqueePasses = 0;
        messageCount = 0;
        marqueeText = null;
    }

    /**
     * Closes the answer page by clearing its text, counters and packets.
     */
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

    /**
     * Second per-frame hook, used only by the intro scene to end at frame 550.
     */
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
        // The flash and combo timers count down by one per frame and stop at 0.
        blinkTimer = (byte) (blinkTimer > 0 ? blinkTimer - 1 : 0);
        colorSet = (byte) (colorSet > 0 ? colorSet - 1 : 0);

        // Rows rise ageBand pixels per frame. With laneTopY starting at 128 and ageBand 3, row 0
        // leaves the screen (laneTopY < -20) after 50 frames.
        baseY2 = laneTopY -= ageBand;
        // a row has left the top of the screen
        if(laneTopY + rowStart * 20 < -20)
        {
            rowStart++;
            // The run ends when the second-to-last row becomes the first visible one. The note
            // data is freed before the step changes, so the playing step must not read
            // clothingLabel again.
            if(rowStart >= digitLimit - 1)
            {
                releaseResources();
                GirlGameCanvas.stepIndex = 2;
            }
        }
        // find the first row below the bottom of the screen, the end of the rows on screen
        for(short i = rowStart; ; i++)
        {
            if(i >= digitLimit)
            {
                braceletSlot = digitLimit;
                return;
            }
            if(laneTopY + i * 20 > GirlGameCanvas.screenHeight)
            {
                braceletSlot = i;
                return;
            }
        }
    }

    private static void checkEnding()
    {
        // From frame 550 on, this sets screenState to 1 on every call.
        if(GirlGameCanvas.frameCounter >= 550)
        {
            screenState = 1;
        }
    }

    /**
     * Queues command 9 with a name and then an amount; command 35 uses it to give batchSize to the
     * selected friend.
     */
    private static void sendEvent(int id, String ts)
    {
        PacketData data = new PacketData(4);
        data.setField(1, "9");
        data.setField(2, sessionId + "");
        data.setField(3, ts);
        data.setField(4, id + "");
        HttpThread.pendingRequest = data.toString();
        eventState = 0;
    }

    /**
     * Queues command 14 with currentItem's field 2 and confirmFlag.
     */
    private static void sendPurchase()
    {
        PacketData data = new PacketData(4);
        data.setField(1, "14");
        data.setField(2, sessionId + "");
        data.setField(3, currentItem.getField(2));
        data.setField(4, confirmFlag + "");
        HttpThread.pendingRequest = data.toString();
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
        // The result packet has 7 fields, carrying the score and the best combo. The partner
        // request has 5, and its reply opens the answer page through loadSaveData.
        PacketData data = new PacketData(type == -1 ? 7 : 5);
        data.setField(1, "17");
        data.setField(2, sessionId + "");
        data.setField(3, path);
        data.setField(4, gameId + "");
        data.setField(5, type + "");
        if(type == -1)
        {
            data.setField(6, animTimer + "");
            data.setField(7, bestScore + "");
        }

        String s1 = HttpThread.sendMessage(data.toString());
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
        // Only fields 1 and 2 are set, whatever the packet size.
        PacketData data = new PacketData(type == -1 ? 7 : 5);
        data.setField(1, "22");
        data.setField(2, sessionId + "");
        // The packet is queued in HttpThread.pendingRequest and not sent here, so no reply is checked. The
        // method always returns true, and the same holds for sendNotice, sendSettings and
        // requestOpponent.
        HttpThread.pendingRequest = data.toString();

        return true;
    }

    private boolean trySelectItem(byte type, byte idx)
    {
        if(login((byte)(2 + type), itemIds[idx]))
        {
            // Only the argument slot that matches type carries price. Every other slot gets
            // -1. login is sent 2 + type, so types 0..4 map to 2..6.
            applyItem(type == 0 ? price : -1, type == 1 ? price : -1, type == 2 ? price : -1, type == 3 ? price : -1, type == 4 ? price : -1);
            // pageTotal is recomputed for the new description at charsPerLine2, the width
            // drawItemDetail uses.
            computePageCount(currentText, false);
            return true;
        }
        return false;
    }

    /**
     * Starts a marquee with field 8 of an info packet, from the right edge and at pass 0.
     */
    public static void applyInfo(PacketData data)
    {
        marqueeText = data.getField(8);
        marqueePasses = 0;
        messageCount = 0;
    }

    /**
     * Sets pageTotal to the line count of s at the chosen width and scrolls to the top; 12
     * characters at width 5 give 3 lines.
     */
    private static void computePageCount(String s, boolean flag) {
        byte len = flag ? GameScreen.charsPerLine : GameScreen.charsPerLine2;
        GameScreen.chatIdx = 0;
        GameScreen.pageTotal = (byte) ((s.length() % len == 0) ? s.length() / len
                : s.length() / len + 1);
    }

    /**
     * Command 122, waited on; loadProperties parses the reply into the attributes.
     */
    private static boolean requestLevel(byte type)
    {
        PacketData data = new PacketData(3);
        data.setField(1, "122");
        data.setField(2, sessionId + "");
        data.setField(3, type + "");
        String s1 = HttpThread.sendMessage(data.toString());
        return loadProperties(s1);
    }

    /**
     * Queues the same command 122 as requestLevel, but its reply is not read here.
     */
    private static boolean sendNotice(byte type)
    {
        PacketData data = new PacketData(3);
        data.setField(1, "122");
        data.setField(2, sessionId + "");
        data.setField(3, type + "");
        HttpThread.pendingRequest = data.toString();
        return true;
    }

    // uploads the items collected since the last successful upload
    private static boolean uploadItemList()
    {
        // The field count grows with the number of new items. With itemCount1 5 and
        // entryCount 2 the packet has 6 fields, and ids at indexes 2..4 go into fields 4..6.
        PacketData request = new PacketData(3 + itemCount1 - entryCount);
        request.setField(1, "16");
        request.setField(2, sessionId + "");
        request.setField(3, (itemCount1 - entryCount) + "");
        for(byte i = entryCount; i < itemCount1; i++)
            request.setField(4 + (i - entryCount), clothingPrices[i] + "");

        String s = HttpThread.sendMessage(request.toString());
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
            // entryCount catches up with itemCount1, so the uploaded entries are drawn as stored
            // and are not sent again.
            entryCount = itemCount1;
            AccountScreen.showAlert(data.getField(2), -1);
            return true;
        }
    }

    /**
     * Queues command 12 with the three channel switches.
     */
    private static boolean sendSettings()
    {
        PacketData data = new PacketData(5);
        data.setField(1, "12");
        data.setField(2, sessionId + "");
        data.setField(3, channelP + "");
        data.setField(4, channelB + "");
        data.setField(5, channelW + "");
        HttpThread.pendingRequest = data.toString();
        return true;
    }

    /**
     * Opens the answer page for a reply, with the text from field 8 wrapped to charsPerLine and
     * the answer count from field 9. A wrapped length of 25 at 10 per line gives lineTotal 3.
     * answerData is set last; from then on update and paint serve the answer page.
     */
    public static void loadSaveData(PacketData data)
    {
        noteText = data.getField(8);
        noteText = Main.wrapText(noteText, charsPerLine);
        answerStage = Byte.parseByte(data.getField(9));
        answerBase = (byte) 0;
        pageCursor = 0;
        lineTotal = noteText.length()
                % charsPerLine == 0 ? noteText.length()
                / charsPerLine : noteText.length()
                / charsPerLine + 1;
        answerData = data;
    }

    public static void startSession(int id, String s1, byte b1, String s2)
    {
        gameId = id;
        birthdayLabel = s1;
        ageBand = b1;
        clothingLabel = s2;
        // Every note starts in state "1", one character per note, so hairLabel and clothingLabel
        // always have the same length. s2 must not be null.
        hairLabel = Main.repeatString(s2.length(), "1");
        rowStart = 0;
        braceletSlot = 0;
        cursorIndex = 0;
        digitLimit = (short)s2.length();
        // Row 0 starts at the bottom edge, so the first notes rise into view.
        baseY2 = laneTopY = (short)GirlGameCanvas.screenHeight;
        animTimer = 0;
        comboCount = 0;
        bestScore = 0;
        blinkTimer = 0;
        colorSet = 0;
        // The next paint enters scene 12 through changeScene, which runs initDance2 and resets
        // stepIndex, so play opens on the info box.
        screenState = 12;
    }

    /**
     * The command number is the type itself: 15 or 19 from the city menu, and 15 from command 2.
     */
    private static boolean requestOpponent(byte type, String paramString)
    {
        GirlGameCanvas.popupVisible = true;
        GirlGameCanvas.popupLine1 = "\u6b63\u5728\u4e3a\u4f60\u8054\u7cfb\u5408\u9002";
        GirlGameCanvas.popupLine2 = "\u7684\u5bf9\u624b\uff0c\u8bf7\u7b49\u5f85\uff01";
        PacketData data = new PacketData(3);
        data.setField(1, type + "");
        data.setField(2, sessionId + "");
        data.setField(3, paramString);
        HttpThread.pendingRequest = data.toString();
        return true;
    }

    /**
     * Clears background slots 0 to 6, then loads slot idx from record idx + 1, so idx 2 reads
     * record 3; -1 leaves every slot empty.
     */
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

    /**
     * Command 125 for page i of list type p1; field 4 is 7, the same as the length of itemNames. s
     * is passed on as the tab, and p2 picks the list that receives the entries.
     */
    private static boolean requestSlot(int i, byte p1, byte s, byte p2)
    {
        PacketData data = new PacketData(6);
        data.setField(1, "125");
        data.setField(2, sessionId + "");
        data.setField(3, p1 + "");
        data.setField(4, "7");
        data.setField(5, i + "");
        data.setField(6, s + "");

        return loadItems(data.toString(), s, p2);
    }

    /**
     * A parse error is caught and still returns true, and the fields read before it stay updated.
     */
    public static boolean loadProperties(String msg) {
        try {
            if (msg.equals("@&")) {
                AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
                return false;
            }

            PacketData fields = new PacketData(msg);
            if (fields.getField(1).equals("-1")) {
                AccountScreen.showAlert(fields.getField(2), -1);
                return false;
            }

            stamina = Integer.parseInt(fields.getField(2));
            figure = Integer.parseInt(fields.getField(3));
            singing = Integer.parseInt(fields.getField(4));
            fatigue = Integer.parseInt(fields.getField(5));     // MTired
            temperament = Integer.parseInt(fields.getField(6));
            charm = Integer.parseInt(fields.getField(7));
            eloquence = Integer.parseInt(fields.getField(8));
            popularity = Integer.parseInt(fields.getField(9));
            reputation = Integer.parseInt(fields.getField(10));
            acting = Integer.parseInt(fields.getField(11));
            sexiness = Integer.parseInt(fields.getField(12));
            wisdom = Integer.parseInt(fields.getField(13));
            coinCount = Integer.parseInt(fields.getField(14));
            age = Byte.parseByte(fields.getField(15));
            coin = Integer.parseInt(fields.getField(16));
            birthYear = Byte.parseByte(fields.getField(17));
            birthMonth = Byte.parseByte(fields.getField(18));
            birthDay = Byte.parseByte(fields.getField(19));
            Byte.parseByte(fields.getField(20));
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
     * Command 5 search for page channel, sending "%" in place of an empty name filter or a level
     * of 0. The reply fills list targetScene through loadItems.
     */
    private static void sendStatus(int channel, byte targetScene) {
        PacketData request = new PacketData(6);
        request.setField(1, "5");
        request.setField(2, "" + sessionId);
        request.setField(3, "7");
        request.setField(4, channel + "");
        request.setField(5, "".equals(headerText2) ? "%" : headerText2);
        request.setField(6, extraLevel == 0 ? "%" : ("" + extraLevel));
        loadItems(request.toString(), (byte) 0, targetScene);
    }

    // Draws the wait box; after a few frames the queued command is run.
    private void drawWaitScreen(Graphics g) {
        System.out.println("waitDrawB=" + screenIndex);
        // screenIndex starts at 0 and grows after each draw, so the command runs on the fourth
        // call.
        if (screenIndex > 2) {
            runPendingCommand();
        }

        g.setClip(20, 50, 80, 20);
        g.setColor(0x690202);
        g.fillRect(20, 50, 80, 20);
        g.setColor(0xFFE0CD);
        g.drawString("请稍等。。。", 21, 51, Graphics.TOP | Graphics.LEFT);
        screenIndex++;
    }

    /**
     * Carries out the command in nextSceneId and then clears it. Cases that return early (13 with
     * no items, 27 with no friends) do not reach the clearing.
     */
    private void runPendingCommand() {
        switch (nextSceneId) {
            case 0:
                // Buys or sells the shown item through a queued request, then puts back any
                // backed-up clothing and hair images.
                releaseImages();
                if (sendBuyRequest((byte) (categoryIndex + 2),
                    itemIds[itemIndex], itemCursor1, "")) {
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
                // Queues command 15 with the selected friend's name.
                requestOpponent((byte) 0x0F, itemNames[menuIndex]);
                break;
            case 3:
                // Style preview: loads the item details, downloads the hair with price as the
                // style and moves from step 50 to 52.
                if (loginSilent((byte) 0, itemIds[categoryIndex])) {
                    refreshAvatarImages(price, -1);
                    computePageCount(currentText, false);
                    GirlGameCanvas.stepIndex += 2;
                }
                break;
            case 4:
                // Entries 3 to 5 change state or save the session; every other entry sends the
                // channel settings.
                if (menuIndex == 5 || menuIndex == 3 || menuIndex == 4) {
                    if (menuIndex == 4) {
                        GirlGameCanvas.nextState = GirlGameCanvas.STATE_LEVEL;
                        GirlGameCanvas.BASE_REQUEST = true;
                    } else if (menuIndex == 3) {
                        autoPlay = true;
                        GirlGameCanvas.nextState = GirlGameCanvas.STATE_HELP;
                    } else {
                        Main.saveSession();
                    }
                } else {
                    sendSettings();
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
                // Commands 7 and 33 load the chosen tab and rotate bodyText; command 8 rotates it
                // without loading.
                if (requestSlot(0, (byte) (10 + pendingDir), (byte) 1, (byte) 2)) {
                    menuIndex = pendingDir;
                    bodyText = Main.rotateString(bodyText, bodyLabelLength);
                }
                break;
            case 8:
                menuIndex = pendingDir;
                bodyText = Main.rotateString(bodyText, -bodyLabelLength);
                break;
            case 10:
                if (requestSlot(0, (byte) (4 + categoryIndex), itemCursor1, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 31;
                }
                break;
            case 11:
                if (requestSlot(0, (byte) (4 + categoryIndex), itemCursor1, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 31;
                }
                break;
            case 12:
                releaseImages();
                // Re-applies the profile's clothing (downloadTotal) before reloading the list and
                // restoring the backups.
                applyItem(downloadTotal, -1, -1, -1, (short) -1);
                if (requestSlot(0, (byte) (4 + categoryIndex), itemCursor1, (byte) 3)) {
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
                // Loads list type 9 into list 3 for the sign page.
                if (requestSlot(0, (byte) 9, (byte) 0, (byte) 3)) {
                    GirlGameCanvas.stepIndex = 41;
                }
                break;
            case 15:
                // itemCursor1 selects the sub-action here; values outside 0..3 do nothing.
                switch (itemCursor1) {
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
                handleItemKeys();
                break;
            case 18:
                switch (menuIndex) {
                    case 0:
                        if (requestLevel((byte) 0)) {
                            currentText = describeStats(charsPerLine);
                            chatIdx = 0;
                            // pageTotal is set to 12, one per attribute line of describeStats.
                            pageTotal = 12;
                            GirlGameCanvas.stepIndex = 1;
                        }
                        break;
                    case 1:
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
                GirlGameCanvas.spareImageH = null;
                System.gc();
                loadAppearance((byte) 7);
                break;
            case 22:
                // With an empty chat log an alert shows instead of the chat scene.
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
                GirlGameCanvas.nextState = GirlGameCanvas.STATE_LOGIN1;
                GirlGameCanvas.state = GirlGameCanvas.STATE_LOGIN1;
                break;
            case 27:
                try {
                    // Command 7 is only queued here, so the counts checked are those from the last
                    // list load; the main scene is then forced.
                    if (saveStatus(itemNames[menuIndex])) {
                        if (itemCount0 > 0) {
                            if (menuIndex >= itemCount0) {
                                menuIndex = (byte) (itemCount0 - 1);
                            }
                        } else {
                            AccountScreen.showAlert("目前没有好友", -1);
                            screenState = 2;
                            return;
                        }
                    }
                } catch (Exception e) {
                    // errors here are ignored
                }
                System.out.println("menuItemNum0menuItemNum0=" + itemCount0);
                screenState = 2;
                currentScene = 2;
                Main.sleep(500L);
                break;
            case 30:
                if (login((byte) 1, itemIds[categoryIndex])) {
                    // Colour preview: the hair is re-downloaded with price as the colour, then
                    // step 51 moves to 53.
                    refreshAvatarImages(-1, price);
                    GirlGameCanvas.stepIndex += 2;
                }
                break;
            case 31:
                // Commands 31 and 32 load a page into currentItem; fetchItemInfo also opens it as
                // an answer page through loadSaveData.
                currentItem = fetchItemInfo((byte) 1);
                break;
            case 32:
                currentItem = fetchItemInfo((byte) 2);
                break;
            case 33:
                if (requestSlot(0, (byte) (10 + pendingDir), (byte) 1, (byte) 2)) {
                    menuIndex = pendingDir;
                    bodyText = Main.rotateString(bodyText, -bodyLabelLength);
                }
                break;
            case 34:
                // Drops the preview backups so no later command restores them, then opens the
                // search form.
                GirlGameCanvas.spareImageB = null;
                GirlGameCanvas.spareImageG = null;
                GirlGameCanvas.keyAction = -1;
                AccountScreen accountScreen = new AccountScreen(
                    display, canvas, (byte) 5, "查找", (byte) 10, (byte) 2);
                display.setCurrent(accountScreen);
                break;
            case 35:
                sendEvent(batchSize, itemNames[menuIndex]);
                break;
            case 36:
                // Reloads the profile remembered in clothingImageKey, downloads its hair and
                // clothing, and returns to the main scene.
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

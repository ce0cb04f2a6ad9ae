package AlviNex;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared game and UI state lives in statics, so every GameScreen instance reads and writes the
 * same values. Server calls use a numeric command in field 1 and the session id in field 2. A
 * reply of "@&" is treated as a lost connection, and a field 1 of "-1" as an error whose text is
 * in field 2.
 */
public final class GameScreen {
   public static byte cardSlotCount;
   public static byte age;
   public static byte tabIndex;
   public static byte birthMonth2;
   public static int figure;
   public static int reputation;
   public static int charm;
   public static String headerText;
   public static byte hairType;
   public static byte cursorIndex2;
   public static int health;
   public static int colorIndex;
   public static int hairStyle;
   public static int fatigue;
   public static String defaultName;
   public static int scrollOffset;
   public static int nextSceneId;
   public static byte lineLimit;
   public static byte listCapacity;
   public static byte columnCount1;
   public static byte pageStep;
   public static byte columnCount;
   public static int screenIndex;
   public static int selectedIndex;
   public static int coin;
   public static int coinCount;
   public static int coinCount2;
   public static int itemSpacing;
   public static int pageStartY;
   public static int sessionId;
   public static String headerText2;
   public static String dialogTitle;
   public static String activeText;
   public static byte choiceMax = 10;
   public static byte visibleRows = 5;
   public static byte faceType;
   public static byte eyeType;
   public static byte mouthType;
   public static byte iconCount;
   /**
    * Vertical spacing between description lines in drawDescriptionPage.
    */
   public static byte lineHeight = 15;
   public static byte leftMargin;
   public static byte rightLabelX;
   public static byte labelY;
   public static int pendingIndex;
   public static byte firstOption;
   public static byte secondOption;
   public static byte thirdOption;
   public static byte dimBelowIndex;
   public static PacketData currentItem;
   public static int bgmSwitch;
   int alphaMask = 0xFF;
   /**
    * 960 << 2 = 3840.
    */
   int baseY = 960 << 2;
   /**
    * 984 << 10 = 1007616.
    */
   int baseX = 984 << 10;
   public static short bestScore;
   public static short comboCount;
   public static short digitLimit;
   public static byte itemCursor1;
   public static short cursorIndex;
   public static short rowStart;
   public static int gameId;
   public static short priceValue;
   public static short comboX;
   public static short comboY;
   public static byte blinkTimer;
   public static String marqueeText;
   public static short iconCase1;
   public static short iconCase2;
   public static short iconCase3;
   public static short iconDefault;
   public static short animTimer;
   public static String titleText;
   public static String bodyText;
   public static byte cooldownTimer;
   public static short braceletSlot;
   public static byte birthDay;
   private Display display;
   boolean keyPending = true;
   boolean firstFrame = true;
   private byte initState;
   private GirlGameCanvas canvas;
   static boolean repaintFlag;
   static boolean busyFlag;
   public static byte currentScene;
   public static byte screenState;
   static byte chatCount;
   boolean dirtyFlag;
   long lastUpdateTime;
   private static String clothingNameList;
   public static short animFrame;
   private static String braceletNameList;
   private static String friendListText;
   public static byte menuIndex;
   public static byte charsPerLine2;
   public static byte menuIndex2;
   public static byte menuIndex3;
   public static String[] itemNames;
   public static byte itemCount0;
   public static byte itemCount1;
   public static byte itemCount2;
   public static byte itemCount3;
   public static short[] itemPrices;
   private static byte cacheFlag;
   private static byte cacheState;
   private static byte actionType;
   private static byte chatMaxLines;
   private static String currentText;
   private static String pendingText;
   private static String resultText;
   private static String noticeText;
   public static byte birthMonth;
   public static String[] optionTexts;
   public static String[] optionValues;
   public static byte answerFlag;
   public static int messageCount;
   public static String lastResult;
   public static String footerText;
   public static byte scrollRow;
   public static byte scrollCol;
   public static int currentPage;
   public static int lineTotal;
   public static int chatIdx;
   public static int pageTotal;
   static boolean itemPicked;
   static boolean inputEnabled;
   public static byte colorSet;
   public static String[] clothingNames2;
   public static short[] clothingPrices;
   private static int batchSize;
   public static byte categoryIndex;
   public static String friendName;
   public static String noteText;
   static boolean confirmPending;
   byte columnEnd;
   public static byte outfitIndex;
   public static byte hairColor;
   public static PacketData answerData;
   public static PacketData activePage;
   public static int pageCount;
   public static int pageCursor;
   public static String targetName;
   static int downloadTotal;
   static int downloadIndex;
   public static byte birthYear;

   static {
      eyeType = 5;
      faceType = 6;
      mouthType = 3;
      leftMargin = 4;
      // These derive from GirlGameCanvas statics when this class loads, so later changes there are
      // not seen here. The byte casts wrap any sum above 127.
      labelY = (byte)(GirlGameCanvas.rowHeight + 5);
      rightLabelX = (byte)(GirlGameCanvas.centerX + 7);
      iconCount = 3;
      pageStep = 5;
      columnCount1 = 1;
      lineLimit = 20;
      listCapacity = 15;
      columnCount = 15;
      cardSlotCount = 10;
      secondOption = 1;
      firstOption = 1;
      thirdOption = 1;
      // Sized by listCapacity, which must already be assigned above, so these hold 15 entries.
      optionTexts = new String[listCapacity];
      optionValues = new String[listCapacity];
      // -1 marks that no download is selected.
      downloadIndex = -1;
   }

   public GameScreen(GirlGameCanvas canvas, Display display) {
      this.canvas = canvas;
      this.display = display;
      // -1 marks that no scene is shown yet; gameId and pendingIndex below use -1 the same way.
      currentScene = -1;
      this.initState = 1;
      itemNames = new String[7];
      itemPrices = new short[7];
      clothingNames2 = new String[7];
      clothingPrices = new short[7];
      pendingIndex = -1;
      currentItem = null;
      answerData = null;
      lastResult = null;
      messageCount = 0;
      cursorIndex2 = 1;
      // A quarter of the screen width. Each icon x centres a 20 px icon in one quarter; shift
      // binds looser than minus, so this is (w - 20) >> 1. With width 240: w = 60 and offset 20,
      // giving iconCase2 = 20, iconDefault = 80, iconCase1 = 140 and iconCase3 = 200.
      short w = (short)(GirlGameCanvas.screenWidth >> 2);
      gameId = -1;
      iconDefault = (short)(w + ((w - 20 >> 1)));
      iconCase1 = (short)((w << 1) + (w - 20 >> 1));
      iconCase2 = (short)(w - 20 >> 1);
      iconCase3 = (short)((w << 1) + w + (w - 20 >> 1));
   }

   /**
    * Sends command 6 for the given name. It returns false on a lost connection or a "-1" reply. A
    * non-empty message on success is still shown, and true is returned.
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
    * Passing -1 for either argument keeps the current hairStyle or colorIndex. The old hair image
    * is dropped before the download so both are not held at once.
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
    * Hair arguments are -1, so only the item images are fetched. The arguments map in order to
    * clothing, bracelet, ring, shoe and special.
    */
   private static void applyItem(int index, int toneGroup, int group, int itemType, short CardItems2) {
      System.out.println("applyItem-------------------------");
      downloadAvatarImages(-1, -1, index, toneGroup, group, itemType, CardItems2);
      System.gc();
      Main.sleep(20L);
   }

   private static void releaseMemory(int hair, int toneGroup, int group) {
      System.gc();
      Main.sleep(20L);
   }

   /**
    * Command 14 with charsPerLine2. The reply is applied through loadSaveData before being
    * returned. It returns null on any failure, so callers must check.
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
    * Same command 14 as fetchSetting, but field 3 comes from the argument.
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
    * Command 13. Fields 2 to 6 must parse as bytes (-128..127), or parseByte throws
    * NumberFormatException, which is not caught here.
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
            birthYear = Byte.parseByte(in.getField(2));
            birthMonth = Byte.parseByte(in.getField(3));
            birthDay = Byte.parseByte(in.getField(4));
            Byte.parseByte(in.getField(5));
            // Only when field 6 is 1 is the packet kept as currentItem and screenState moved to
            // 11.
            if (Byte.parseByte(in.getField(6)) == 1) {
               currentItem = null;
               currentItem = in;
               screenState = 11;
            }
         }
      }
   }

   /**
    * Each call adds 2 + comboCount, for example 10 with comboCount 3 becomes 15. The short wraps
    * past 32767.
    */
   private static void advanceAnimTimer() {
      animTimer = (short)(animTimer + 2);
      animTimer += comboCount;
   }

   /**
    * Nothing is sent here. The packet is left in HttpThread.pendingRequest, replacing any request
    * still queued there, and true is always returned.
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
    * Fetches the images whose arguments are not -1, in the fixed order hair, clothing, bracelet,
    * ring, shoe, special. Hair needs both resType and resGroup. The first non-200 reply or other
    * exception skips every later part and returns false. Parts loaded before it stay replaced.
    */
   private static boolean downloadAvatarImages(int resType, int resGroup, int item1, int item2, int item3, int item4, int item5) {
      HttpConnection connection = null;
      InputStream stream = null;
      boolean result = true;

      try {
         String path;
         int responseCode;
         if (resType != -1 && resGroup != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/hair/").append(resType).append("_").append(resGroup).append(".png").toString();
            // serverIndex 1 opens the image URL directly. Any other value goes through the
            // gateway.
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open((new StringBuffer().append(path).toString()));
            } else {
               // through the WAP gateway the real host goes in X-Online-Host
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/proxyserver", 3, true);
               connection.setRequestProperty("X-Online-Host", ((new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString()).substring(7, (new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString().length() - 12));
               connection.setRequestProperty("Accept", "*/*");
            }

            Main.sleep(100L);

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            // A length of zero or less, including -1 when unknown, leaves the current image
            // untouched.
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               System.out.println("头发变换");
               byte[] imgData = new byte[imageLength];
               stream.read(imgData);
               GirlGameCanvas.spareImageG = null;
               // The previous hair image is kept in spareImageG unless the new data is also
               // written to the record store.
               GirlGameCanvas.spareImageG = GirlGameCanvas.images[10];
               // The hair step does not clear itemPicked, so when clothing is fetched in the same
               // call it still sees the flag. Keep hair before clothing.
               if (GameScreen.itemPicked || GameScreen.inputEnabled) {
                  GameScreen.inputEnabled = false;
                  Main.writeRecord("StarGirlNokia40Download", 10, imgData);
                  GirlGameCanvas.spareImageG = null;
               }

               // The old image is released and collected before decoding the new one, so both need
               // not fit in the heap together. Each part repeats this.
               GirlGameCanvas.images[10] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[10] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item1 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/clothing/").append(item1).append(".png").toString();
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open((new StringBuffer().append(path).toString()));
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/proxyserver", 3, true);
               connection.setRequestProperty("X-Online-Host", ((new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString()).substring(7, (new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString().length() - 12));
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
               stream.read(imgData);
               GirlGameCanvas.spareImageB = null;
               GirlGameCanvas.spareImageB = GirlGameCanvas.images[9];
               // Clothing data goes to record 11 only once per pick, because the flag is cleared
               // here.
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
               connection = (HttpConnection) Connector.open((new StringBuffer().append(path).toString()));
            } else {
               connection = (HttpConnection) Connector.open("http://10.0.0.172:80" + "/proxyserver", 3, true);
               connection.setRequestProperty("X-Online-Host", ((new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString()).substring(7, (new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString().length() - 12));
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               stream.read(imgData);
               GirlGameCanvas.images[11] = null;
               System.gc();
               Main.sleep(20L);
               GirlGameCanvas.images[11] = Image.createImage(imgData, 0, imgData.length);
            }
         }

         if (item3 != -1) {
            path = new StringBuffer().append(Main.imageBaseUrl).append("Nokia40").append("/ring/").append(item3).append(".png").toString();
            if (HttpThread.serverIndex == 1) {
               connection = (HttpConnection) Connector.open((new StringBuffer().append(path).toString()));
            } else {
               connection = (HttpConnection) Connector.open((new StringBuffer().append("http://10.0.0.172:80").append("/proxyserver").toString()), 3, true);
               connection.setRequestProperty("X-Online-Host", ((new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString()).substring(7, (new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString().length() - 12));
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               stream.read(imgData);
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
               connection = (HttpConnection) Connector.open((new StringBuffer().append(path).toString()));
            } else {
               connection = (HttpConnection) Connector.open((new StringBuffer().append("http://10.0.0.172:80").append("/proxyserver").toString()), 3, true);
               connection.setRequestProperty("X-Online-Host", ((new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString()).substring(7, (new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString().length() - 12));
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               stream.read(imgData);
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
               connection = (HttpConnection) Connector.open((new StringBuffer().append(path).toString()));
            } else {
               connection = (HttpConnection) Connector.open((new StringBuffer().append("http://10.0.0.172:80").append("/proxyserver").toString()), 3, true);
               connection.setRequestProperty("X-Online-Host", ((new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString()).substring(7, (new StringBuffer().append("http://203.0.113.86:8080").append("/proxyserver")).toString().length() - 12));
               connection.setRequestProperty("Accept", "*/*");
            }

            if ((responseCode = connection.getResponseCode()) != 200) {
               throw new IOException((new StringBuffer()).append("HttpConnection error: ").append(responseCode).toString());
            }

            stream = ((InputConnection) connection).openInputStream();
            int imageLength;
            if ((imageLength = (int) ((ContentConnection) connection).getLength()) > 0) {
               byte[] imgData = new byte[imageLength];
               stream.read(imgData);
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
         // Only the connection and stream opened last are held in these variables. A failure while
         // closing also makes the result false.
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
    * Draws only the arrows and not the text itself. The width is narrowed to a byte, so the
    * positions assume text under 128 px wide.
    */
   private static void drawNameWithArrows(Graphics g, String txt, byte startx, byte starty, boolean drawTop, boolean drawRight) {
      if (txt != null) {
         g.setFont(GirlGameCanvas.smallFont);
         byte strWidth = (byte) GirlGameCanvas.smallFont.stringWidth(txt);
         if (GirlGameCanvas.arrowImage != null) {
            // the arrow image is a strip of 10px arrows; the clip picks one of them
            if (drawTop) {
               // Up and down arrows go 10 px tall with a 2 px gap, above the text and below a 12
               // px text line. The offset of -10 shifts the strip so its second frame falls in the
               // clip. Anchor 20 is TOP|LEFT.
               g.setClip(GirlGameCanvas.centerX - 5, starty + 0 - 10 - 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, GirlGameCanvas.centerX - 5, starty + 0 - 10 - 2, 20);
               g.setClip(GirlGameCanvas.centerX - 5, starty + 0 + 12 + 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, GirlGameCanvas.centerX - 5 - 10, starty + 0 + 12 + 2, 20);
            }

            if (drawRight) {
               g.setClip(startx - 10 - 2, starty + 1, 10, 10);
               // Offsets of -20 and -30 select the third and fourth frames, placed left and right
               // of the text.
               g.drawImage(GirlGameCanvas.arrowImage, startx - 10 - 2 - 20, starty + 1, 20);
               g.setClip(startx + strWidth, starty + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + strWidth - 20 - 10, starty + 1, 20);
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
               // Same frame choice as drawNameWithArrows, but at fixed offsets from startx and
               // starty instead of the screen centre.
               g.setClip(startx + 24 + 40, starty + 0 - 10 - 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 24 + 40, starty + 0 - 10 - 2, 20);
               g.setClip(startx + 24 + 40, starty + 0 + 12 + 2, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 24 + 40 - 10, starty + 0 + 12 + 2, 20);
            }

            if (drawRight) {
               g.setClip(startx + 80 - 22 - 10 - 2, starty + 40 + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 80 - 22 - 10 - 2 - 20, starty + 40 + 1, 20);
               g.setClip(startx + 80 - 22 + strWidth - 25, starty + 40 + 1, 10, 10);
               g.drawImage(GirlGameCanvas.arrowImage, startx + 80 - 22 + strWidth - 25 - 20 - 10, starty + 40 + 1, 20);
            }
         }
      }

   }

   private void drawDescriptionPage(Graphics g, String desion, byte lineChars, byte nOfLines) {
      byte beginx = (byte)(GirlGameCanvas.centerX + 2);
      byte beginy = (byte)(GirlGameCanvas.rowHeight + 2);
      g.setFont(GirlGameCanvas.smallFont);
      // Clips to the right half of the screen, below the header row.
      g.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX, GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight);
      g.setColor(0);
      g.drawString("年龄 " + age, leftMargin, labelY, 20);
      g.drawString("生日 " + birthMonth2 + "." + tabIndex, leftMargin, labelY, 20);
      if (defaultName != null) {
         g.drawString(defaultName, beginx, beginy, 20);
      }

      // Skips the name line, which is one line plus 10 px.
      beginy = (byte)(beginy + (lineHeight + 10));

      int i;
      // Shows at most nOfLines lines starting at chatIdx, never past pageTotal.
      for (i = chatIdx; i < chatIdx + nOfLines && i < pageTotal; ++i) {
         String s;
         if (i < pageTotal - 1) {
            s = desion.substring(i * lineChars, i * lineChars + lineChars);
         } else {
            s = desion.substring(i * lineChars);
         }

         g.drawString(s, beginx, beginy + (i - chatIdx) * lineHeight, 20);
      }

      if (GirlGameCanvas.arrowImage != null) {
         // The up arrow appears only when lines are scrolled off the top. The down arrow uses the
         // second strip frame while any later line exists.
         if (chatIdx > 0) {
            g.setClip(beginx, beginy - 10, 10, 10);
            g.drawImage(GirlGameCanvas.arrowImage, beginx, beginy - 10, 20);
         }

         if (chatIdx < pageTotal - 1) {
            g.setClip(beginx, beginy + nOfLines * lineHeight, 10, 10);
            g.drawImage(GirlGameCanvas.arrowImage, beginx - 10, beginy + nOfLines * lineHeight, 20);
         }
      }

   }
}

/*
 * Runs a fixed 128x128 full-screen MIDP game as a state machine driven by one background loop.
 * Each pass of run calls update, then tick and repaint, while keyPressed and paint branch on the
 * shared static state byte. Key handlers and tick steps only write nextState; update applies it by
 * running the matching init method once and then copying it into state. Screens go from the logo
 * to the image download or main menu, and from there to the three-page leaderboard, help, login or
 * register form, the in-game view or quit. Most fields are static and shared with GameScreen and
 * Main.
 */
package AlviNex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that owns both the screen state machine and its own frame loop, and so is
 * also the Runnable whose run method drives it.
 */
public final class GirlGameCanvas extends FullCanvas implements Runnable {

    /** 提示框显示计时 */
    static int popupTimer;

    /**
     * First line of the popup box, drawn at y 50.
     */
    static String popupLine1;

    /**
     * Second line of the popup box, drawn at y 64.
     */
    static String popupLine2;

    /**
     * While false in STATE_GAME, paint overlays the tip panel and keys scroll it; the right soft
     * key sets it true, after which keys are handed to Main.game.
     */
    boolean selectionDone;

    /**
     * Paint draws the popup over the game while this is true; drawPopup clears it after eleven
     * frames.
     */
    static boolean popupVisible;

    /** 开始模式 */
    public static byte startMode;

    /**
     * The run loop ends once this is true; the constructor clears it.
     */
    public static boolean stopped;

    /**
     * Used to show the account form and the alerts raised by loadStep.
     */
    private Display display;

    /**
     * Every string in this class is drawn with this font, and its widths are used to centre
     * headings and tab labels.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** 当前要执行的界面下标 */
    public static byte state;

    public static byte lastState;

    /** 当前即将要跳转的界面下标 */
    public static byte nextState;

    /** 注册或登录表单的类型 */
    public static byte menuChoice;

    /** 是否允许向服务器发送排行请求 */
    static boolean BASE_REQUEST;

    /**
     * Set to 1 by the main-menu login entry; startGame reads it to choose GameScreen.screenState.
     */
    public static byte networkTask;

    /** 屏幕中心坐标 */
    public static int centerX;

    /** 屏幕高 */
    public static int screenHeight;

    /** 选菜单后按键动作 */
    public static int keyAction;

    /** 数字键数据 */
    public static int digitKey;

    /** 动画播放步数 */
    public static int stepIndex;

    /** 加载步数 */
    static int animTick = 0;

    /**
     * Step count of the current progress screen: 9 for the download and loading screens. Update
     * resets it to 0 on every transition before the init method runs, and drawLoadingBar divides
     * by it.
     */
    public static int iLoadTotal;

    /** 画面计数 */
    public static int frameCounter;

    /** 屏幕宽 */
    public static int screenWidth;

    /** 图片缓存 */
    public static Image[] images;

    /**
     * Scroll arrow image, loaded lazily by help, the leaderboard and loadStaticImages;
     * drawScrollArrows draws nothing while it is null.
     */
    public static Image arrowImage;

    public static Image extraImage;

    public static Image reserveImage;

    public static Image bufferImage;

    public static Image auxImage;

    /**
     * Drawn in place of danceBg1Image on alternate pairs of frames by drawDance.
     */
    public static Image danceBg0Image;

    public static Image danceBg1Image;

    /**
     * Horizontal strip of five dance frames with widths 23, 43, 34, 30 and 25, cropped one at a
     * time by drawDance.
     */
    public static Image danceGirlImage;

    public static Image backupImage;

    public static Image cachedImage;

    public static Image menuSelImage;

    /**
     * Logo drawn above the loading bar; drawLoadingBar draws nothing while it is null.
     */
    public static Image loadingImage;

    /**
     * Background of the tab bar drawn by drawTabs in the top 30 pixels.
     */
    public static Image menuFrameImage;

    public static Image menuIconImage;

    public static Image nailImage;

    public static Image nail1Image;

    public static Image smallIconImage;

    public static Image starImage;

    /**
     * After loadIntroImages it refers to the same image as titleBackImage; clearMenuImages drops
     * it with the other menu images.
     */
    public static Image spareImageG;

    public static Image spareImageA;

    public static Image spareImageZ;

    public static Image spareImageC;

    public static Image spareImageH;

    public static Image spareImageB;

    /**
     * Drawn at (15, 46) behind the dance animation on the main menu.
     */
    public static Image titleBackImage;

    /**
     * True on a loop pass in which update applied a screen change, which makes run skip tick and
     * repaint for that pass so the new screen is first drawn after its init has finished.
     */
    boolean isState;

    /** 加载界面的下一个画面 */
    public static byte nextAfterLoad;

    /**
     * Time of the last progress step on the login screen. It starts at 0, so the first paint
     * advances a step at once.
     */
    long lastTickMillis;

    /**
     * Used to end the MIDlet on quit or on a failed download.
     */
    private Main midlet;

    public static String defaultCode;

    public static byte rowHeight;

    /**
     * Selected entry of the main or pause menu, kept in 0..menuMax and wrapping at both ends.
     */
    public static byte menuIndex;

    /**
     * Highest value menuIndex may take: 3 on the main menu.
     */
    public static byte menuMax;

    /**
     * Number of tabs drawTabs lays out across the bar.
     */
    public static byte listMax;

    /**
     * Characters per tab label in menuTitle, and the amount menuTitle is rotated by per left or
     * right press.
     */
    public static byte menuStep;

    // 菜单标题
    public static String menuTitle;

    /**
     * Copied back into menuTitle when the pause menu returns to the game.
     */
    public static String savedMenuTitle;

    /**
     * Highlighted row of a leaderboard list; it is set to -1 on the detail page so no row takes
     * the cursor colour.
     */
    private byte cursorIndex;    // 光标位置

    /**
     * Row labels of the current leaderboard page, replaced on each successful loadStep.
     */
    private String[] texts;    // 提供一般的文本内容

    /**
     * Row chosen on leaderboard page 0, sent as field 3 of the page 1 and page 2 requests.
     */
    private byte savedSelection;    // 记录上一画面的选项

    /**
     * Row count of the current list; for the tip panel and help screen it is the count of wrapped
     * text lines.
     */
    private byte itemCount;    // 记录项条数

    /**
     * Numbers drawn in the right half of the detail page; drawing stops at the first negative
     * value.
     */
    private int[] vals;    // 列表对应的数值

    /**
     * First visible row or text line of the list, help text or tip panel.
     */
    private byte scrollTop;    // 滚动位置

    /**
     * Row chosen on leaderboard page 1, sent as field 4 of the page 2 request.
     */
    private byte lastSelection;    // 记录第二层画面的选项

    /**
     * Heading of a leaderboard list, or the whole help text while the help screen is open.
     */
    private String mainTitle;    // 列表标题，帮助画面中为帮助文本

    /**
     * Tip panel text, cut by drawTipPanel into lines of charsPerLine - 1 characters.
     */
    private String introText = "\u672c\u6e38\u620f\u4e3a\u4e00\u6b3e\u5728\u65e0\u7ebf\u7f51\u7edc\u4e2d\u4e07\u5343\u73a9\u5bb6\u7ade\u4e89\u7684\u517b\u6210\u4ea4\u53cb\u6e38\u620f\uff0c\u53d7\u5230\u4f17\u591a\u6f02\u4eaeMM\u7684\u5173\u6ce8\u3002\u8bf7\u52ff\u5229\u7528\u6b64\u6e38\u620f\u627e\u5973\u5b69\u62cd\u62d6\uff0c\u4ea7\u751f\u7684\u4e00\u5207\u7ed3\u679c\u6211\u4eec\u4e0d\u627f\u62c5\u4efb\u4f55\u6cd5\u5f8b\u8d23\u4efb\uff01\u7279\u4ee52005\u5ea6\u5404\u9886\u57df\u98ce\u4e91\u7f8e\u5c11\u5973\u4e3a\u539f\u578b\u5ea6\u8eab\u5b9a\u4f5c\uff0c\u4e0d\u5305\u62ec\u65e5\u672cAV\u5973\u4f18\uff0c\u4f46\u6211\u4eec\u4fdd\u8bc1\u6ca1\u6709\u529e\u6cd5\u67e5\u9a8c\u6240\u6709\u73a9\u5bb6\u7684\u8eab\u4efd\u8bc1\uff01\u4f60\u61c2\u601c\u9999\u60dc\u7389\u4e48?\u4f60\u80af\u91d1\u5c4b\u85cf\u5a07\u4e48\uff01\u4e0d\u662f\u91d1\u9999\u7389\uff0c\u4e0d\u662f\u6f58\u91d1\u83b2\uff01\u638c\u4e2d\u5b9d\u8d1d\uff0c\u4efb\u4f60\u6fc0\u60c5\u6f14\u51fa,\u521b\u4f5c\u5c5e\u4e8e\u4f60\u7684\u8d85\u7ea7\u7f8e\u5c11\u5973\u5427\u3002\u3002\u3002\u3002\u3002\u3002\u6fc0\u60c5\u4e00\u5b63\uff0c\u4f38\u624b\u53ef\u5f97\u3002\u4e0d\u8981\u8fc7\u5206\u60f3\u5165\u83f2\u83f2\uff0c\u6e38\u620f\u4e2d\u6709\u51fa\u8272\u7684\u804a\u5929\u5ba4\u7cfb\u7edf\uff0c\u4f46\u4e0d\u63d0\u5021\u7528\u6765\u53d1\u5e03\u4e00\u591c\u60c5\u7b49\u6d88\u606f\uff0c\u8bf7\u8c6a\u653e\u5c11\u5973\u6ce8\u610f\uff01\u6e38\u620f\u9053\u5177\u7cfb\u7edf\u51fa\u8272\uff0c\u4e3a\u4e86\u6ee1\u8db3\u90e8\u5206\u73a9\u5bb6\u5bf9\u7f8e\u7684\u8ffd\u6c42\uff0c\u6211\u4eec\u4f1a\u5c3d\u91cf\u51cf\u5c11\u8863\u670d\u7684\u9762\u79ef\uff01\u8bf7\u8bb0\u4f4f\u5728\u6e38\u620f\u4e16\u754c\u4e2d\u4e5f\u8981\u52aa\u529b\u8d5a\u53d6\u91d1\u94b1\uff0c\u4e0d\u7136\u524d\u9762\u6240\u8ff0\u5168\u90e8\u514d\u8c08\uff01\u8be6\u60c5\u8bf7\u81f3\u5e2e\u52a9\u83dc\u5355\u67e5\u770b\uff01MM\u4e00\u751f\u540e\u5c06\u5f97\u5230\u4e2a\u72ec\u4e00\u65e0\u4e8c\u7684\u4eba\u751f\u7ed3\u5c40! ";

    /**
     * Extra line drawn 16 pixels below the last line of help text.
     */
    private String leftTitle; //帮助画面上的链接地址

    /**
     * Row drawn in pale yellow; read from reply field 4 on the detail page, otherwise -1.
     */
    private byte highlightIndex;    // 排行中需要突出显示的行

    /** 游戏状态常量 */

    public static final byte STATE_LOGIN = -2;

    /**
     * Only logged by paint; no init or key handling is tied to it.
     */
    public static final byte STATE_LOGIN1 = -4;

    /**
     * Logo screen, the first screen update enters.
     */
    public static final byte STATE_LEGAL = 0;

    /**
     * Screen that downloads the numbered images into the record store.
     */
    public static final byte STATE_DOWNLOAD = 1;

    public static final byte STATE_LOADING = 2;

    /**
     * Main menu with the dance animation.
     */
    public static final byte STATE_DANCE = 3;

    /**
     * Three-page leaderboard screen.
     */
    public static final byte STATE_LEVEL = 4;

    public static final byte STATE_HELP = 5;

    public static final byte STATE_REG = 6;

    /**
     * In-game view; drawing and ticks are passed to Main.game.
     */
    public static final byte STATE_GAME = 7;

    public static final byte STATE_QUIT = 8;

    /**
     * Pause menu, which only keyPressed handles.
     */
    public static final byte STATE_SAVE = 12;

    /**
     * Paint leaves this state at once, for the game or the main menu.
     */
    public static final byte STATE_SAVE1 = 15;

    /**
     * Fixes the logical screen at 128x128 whatever the real canvas size, and sets state to -1 with
     * nextState STATE_LEGAL so the first update always runs initLegal. The images array has 15
     * slots to match the loop in clearImages, and loadCookies restores the saved phone and
     * password into GameScreen.
     */
    public GirlGameCanvas(Main midlet, Display display) {
        this.midlet = midlet;
        this.display = display;
        stopped = false;
        state = -1;
        nextState = STATE_LEGAL;
        // Drawing code elsewhere in the class also uses literal 128 for clips and panels, so these
        // sizes must stay in step with it.
        screenWidth = 128;
        screenHeight = 128;
        centerX = screenWidth >> 1;
        images = new Image[15];
        rowHeight = 16;
        loadCookies();
    }

    /** 游戏提示画面 */
    private void drawTipPanel(Graphics g) {
        {
            int iStrLen = introText.length();
            // Ceiling of the text length over characters per line; for example, with 10 characters
            // per line, 95 characters give 9 full lines plus one partial line, so 10.
            itemCount = (byte) ((iStrLen % (GameScreen.charsPerLine - 1)) == 0 ? (iStrLen / (GameScreen.charsPerLine - 1)) : (iStrLen / (GameScreen.charsPerLine - 1) + 1));
        }
        // Dark panel inset 8 pixels with a light border, the same style drawPopup uses.
        g.setColor(0x690202);
        g.setClip(0, 0, 128, 128);
        g.fillRect(8, 8, 112, 112);
        g.setColor(0xffc8a7);
        g.drawRect(8, 8, 112, 112);
        g.setColor(0xffe0cd);
        g.setFont(smallFont);

        String str = "\u6e38\u620f\u63d0\u793a";
        // Centres the heading horizontally on the 128-pixel screen.
        g.drawString(str, (byte) ((screenWidth - smallFont.stringWidth(str)) >> 1), 10, Graphics.TOP | Graphics.LEFT);

        // 下一页
        g.drawString("\u4e0b\u4e00\u9875", 10, 104, Graphics.TOP | Graphics.LEFT);
        // 跳过
        g.drawString("\u8df3\u8fc7", 92, 104, Graphics.TOP | Graphics.LEFT);

        if (introText != null) {
            // handleMenuKeys changes scrollTop without bounds, so it is wrapped here into 0..32:
            // going past 32 returns to the top and going below 0 jumps to 32.
            if (scrollTop > 32) {
                scrollTop = 0;
            }
            if (scrollTop < 0) {
                scrollTop = 32;
            }
            // Draws at most five lines starting at scrollTop; the last line takes the rest of the
            // string instead of a fixed-width slice.
            for (byte i = (byte) (scrollTop); i < itemCount + scrollTop; i++) {
                if (i - scrollTop >= 5) {
                    break;
                }
                String drawStr;
                if (i < itemCount - 1) {
                    drawStr = introText.substring(i * (GameScreen.charsPerLine - 1), (i + 1) * (GameScreen.charsPerLine - 1));
                } else {
                    drawStr = introText.substring(i * (GameScreen.charsPerLine - 1));
                }
                // The first text line sits lineHeight + 8 pixels down, which leaves room for the
                // heading above it.
                g.drawString(drawStr, 10, 3 + GameScreen.lineHeight + 5 + (i - scrollTop) * GameScreen.lineHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Draws a two-line message box over the game and counts its own frames. The count starts at 0
     * and the box still draws on the frame it reaches 11, so it shows for eleven frames before
     * paint stops calling it.
     */
    private static void drawPopup(Graphics g) {
        popupTimer++;
        if (popupTimer > 10) {
            popupVisible = false;
            popupTimer = 0;
        }
        g.setColor(0x690202);
        g.setClip(0, 0, 128, 128);
        g.fillRect(8, 48, 112, 30);
        g.setColor(0xffc8a7);
        g.drawRect(8, 48, 112, 30);
        g.setColor(0xffe0cd);
        g.setFont(smallFont);
        g.drawString(popupLine1, 10, 50, Graphics.TOP | Graphics.LEFT);
        g.drawString(popupLine2, 10, 64, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fetches image number recordId as a PNG and stores its bytes as record recordId + 1 of the
     * download store, since record ids start at 1 and image numbers at 0. With serverIndex 1 it
     * connects to imageBaseUrl directly; otherwise it goes through a gateway with the real host in
     * X-Online-Host. Any failure ends the MIDlet, and the method returns true in every case.
     */
    private synchronized boolean downloadImage(int recordId) {
        HttpConnection hc = null;
        InputStream is = null;
        try {
            String urlPath = Main.imageBaseUrl + "Nokia40" + "/" + recordId + ".png";
            if (HttpThread.serverIndex == 1) {
                hc = (HttpConnection) Connector.open(urlPath, Connector.READ_WRITE);
            } else {
                // 通过网关代理访问，真实主机放在 X-Online-Host 中
                hc = (HttpConnection) Connector.open("http://10.0.0.172:80//img/Nokia40/" + recordId + ".png", Connector.READ_WRITE, true);
                hc.setRequestProperty("X-Online-Host", HttpThread.X_ONLINE_HOST);
                hc.setRequestProperty("Accept", "*/*");
            }
            // A non-200 status is thrown so it reaches the same catch as connection errors.
            int respCode = hc.getResponseCode();
            if (respCode != 200) {
                throw new IOException("HttpConnection error: " + respCode);
            }
            is = hc.openInputStream();
            // The body is read only when the response states a positive length; otherwise nothing
            // is stored.
            int len = (int) hc.getLength();
            if (len > 0) {
                byte[] rawByteArray = new byte[len];
                int readTotal = 0;
                // A single read may return fewer bytes, so reading loops until the buffer is full
                // or the stream ends; an early end leaves the rest of the array zero.
                while (readTotal < len) {
                    int count = is.read(rawByteArray, readTotal, len - readTotal);
                    if (count < 0) {
                        break;
                    }
                    readTotal += count;
                }
                System.out.println("downloadData============" + recordId);
                Main.writeRecord("StarGirlNokia40Download", recordId + 1, rawByteArray);
            }
        } catch (Exception e) {
            System.out.println("downloadData err");
            // A failed download ends the application instead of retrying.
            midlet.destroyApp(true);
            return true;
        } finally {
            // Closes the connection and stream; a close error is only logged, then memory is
            // collected and the loop pauses 20 ms.
            try {
                if (hc != null) {
                    hc.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                System.out.println("downloadData err1");
            }
            System.gc();
            Main.sleep(20);
        }
        return true;
    }

    /**
     * Draws the frame image in the top 30 pixels, then count labels of tabTextWid characters each
     * cut from tabTexts, with tab tabIndex in red. Each tab gets (128 - 10) / count pixels, and
     * labels are centred using the width of the first label. For example, with count 3, wid is 39;
     * if the first label is 20 pixels wide, xOff is 5 + 9 = 14, so labels sit at x 14, 53 and 92.
     */
    private static void drawTabs(Graphics g, String tabTexts, byte tabTextWid, byte count, byte tabIndex) {
        g.setClip(0, 0, 128, 30);
        if (menuFrameImage != null) {
            g.drawImage(menuFrameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (tabTexts == null) {
            return;
        }
        byte wid = (byte) ((screenWidth - 5 * 2) / count);
        byte wid1 = (byte) smallFont.stringWidth(tabTexts.substring(0, tabTextWid));
        byte hei = (byte) smallFont.getHeight();
        byte xOff = (byte) (5 + ((wid - wid1) >> 1));
        g.setFont(smallFont);
        for (byte i = 0; i < count; i++) {
            if (i == tabIndex) {
                g.setColor(0xff0000);
            } else {
                g.setColor(0x000000);
            }
            g.drawString(tabTexts.substring(i * tabTextWid, i * tabTextWid + tabTextWid), i * wid + xOff, 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    // pageCount, scrollIndex
    private static void drawScrollArrows(Graphics g, int index, int count, byte offset) {
        // The up arrow appears at (offset, offset) when index is above 0, and the down arrow at
        // the bottom when more rows follow. The image holds both arrows; the lower one is shifted
        // 10 pixels left inside a 10x10 clip so its second half shows. With offset 2 the bottom
        // clip starts at y 128 - 10 - 2 = 116.
        if (arrowImage != null) {
            byte minusOffset = offset;
            byte startPos = offset;
            if (index > 0) {
                g.setClip(minusOffset, startPos, 10, 10);
                g.drawImage(arrowImage, minusOffset, startPos, Graphics.TOP | Graphics.LEFT);
            }
            if (index < count - 1) {
                g.setClip(minusOffset, screenHeight - 10 - startPos, 10, 10);
                g.drawImage(arrowImage, minusOffset - 10, screenHeight - 10 - startPos, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Clears to black, centres the title, then draws up to visibleRows rows from scrollTop,
     * numbered from 1. One-digit numbers get three spaces and longer ones one space, so the labels
     * line up. With showVals set, vals are drawn from centerX + 10.
     */
    private void drawMenuList(Graphics g, boolean showVals, boolean showArrows) {
        int xOffset = 10;
        int yOffset = 5;
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(smallFont);
        if (mainTitle != null) {
            int titleWidth = smallFont.stringWidth(mainTitle);
            byte titleX = (byte) ((screenWidth - titleWidth) >> 1);
            g.setColor(0xffffff);
            g.drawString(mainTitle, titleX, yOffset, Graphics.TOP | Graphics.LEFT);
        }
        if (texts != null) {
            for (byte i = scrollTop; i < itemCount; i++) {
                if (i - scrollTop >= GameScreen.visibleRows) {
                    break;
                }
                // The cursor colour takes priority over the highlight colour when both fall on the
                // same row.
                g.setColor(i == cursorIndex ? 0xffcc00 : (i == highlightIndex ? 0xffff99 : 0xffffff));
                if (texts[i] != null) {
                    g.drawString((i + 1) + (i < 9 ? "   " : " ") + texts[i], xOffset, yOffset + GameScreen.lineHeight + 5 + (i - scrollTop) * GameScreen.lineHeight, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        if (showVals && vals != null) {
            for (byte i = scrollTop; i < itemCount; i++) {
                if (i - scrollTop >= GameScreen.visibleRows) {
                    break;
                }
                if (vals[i] < 0) {
                    break;
                }
                g.setColor(i == cursorIndex ? 0xffcc00 : (i == highlightIndex ? 0xffff99 : 0xffffff));
                g.drawString("" + vals[i], centerX + 10, yOffset + GameScreen.lineHeight + 5 + (i - scrollTop) * GameScreen.lineHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (showArrows) {
            drawScrollArrows(g, scrollTop, itemCount, (byte) 2);
        }
    }

    // 向服务器请求排行数据
    private synchronized boolean loadStep(byte step) {
        System.out.println("getScoreList11111111111=" + stepIndex);
        // BASE_REQUEST works as a one-shot permission. Menu and score key handlers set it, and it
        // is cleared here before sending, so a second call without re-arming returns true and
        // keeps the current list.
        if (!BASE_REQUEST) {
            return true;
        }
        BASE_REQUEST = false;
        // Field 1 is command 18 and field 2 the session id; step 1 adds the page 0 choice and step
        // 2 also adds the page 1 choice, so each request names the path down the leaderboard.
        PacketData rpm = new PacketData(step + 2);
        System.out.println("step=" + step);
        switch (step) {
            case 0:
                rpm.setField(1, "18");
                rpm.setField(2, GameScreen.sessionId + "");
                break;

            case 1:
                rpm.setField(1, "18");
                rpm.setField(2, GameScreen.sessionId + "");
                rpm.setField(3, savedSelection + "");
                break;

            case 2:
                rpm.setField(1, "18");
                rpm.setField(2, GameScreen.sessionId + "");
                rpm.setField(3, savedSelection + "");
                rpm.setField(4, lastSelection + "");
                break;

            default:
                break;
        }
        String szResult;
        try {
            szResult = HttpThread.sendMessage(rpm.toString());
        } catch (Exception e) {
            // An exception is turned into the same marker as a failed send, so both end in the
            // network alert and a false return that leaves the old list in place.
            szResult = "@&";
        }
        if (szResult.equals("@&")) {
            AccountScreen.showAlertOn("\u60a8\u6682\u65f6\u5931\u53bb\u4e86\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 2000, display);
            return false;
        }
        System.out.println("11111111111111=" + stepIndex);
        rpm = new PacketData(szResult);
        // A reply with -1 in field 1 is a refusal whose message is in field 2.
        if (rpm.getField(1).equals("-1")) {
            AccountScreen.showAlertOn(rpm.getField(2), -1, display);
            return false;
        }
        // The old arrays are released before the new ones are allocated, to keep peak heap low on
        // the device.
        Main.releaseArray(texts);
        Main.releaseReference(vals);
        System.gc();
        Main.sleep(20);
        mainTitle = rpm.getField(2);
        // Field 2 is the heading and field 3 the row count, which must parse as a byte.
        itemCount = Byte.parseByte(rpm.getField(3));
        texts = new String[itemCount];
        vals = new int[itemCount];
        highlightIndex = step == 2 ? Byte.parseByte(rpm.getField(4)) : (byte) -1;
        scrollTop = 0;
        // Pages 0 and 1 read one label per row from field 4 on; page 2 reads label and value pairs
        // from field 5 on. For example, two rows on page 2 use fields 5, 6, 7 and 8.
        for (byte i = 0; i < itemCount; i++) {
            switch (step) {
                case 0:
                    texts[i] = rpm.getField(4 + i);
                    break;

                case 1:
                    texts[i] = rpm.getField(4 + i);
                    break;

                case 2:
                    texts[i] = rpm.getField(5 + (i << 1));
                    vals[i] = Integer.parseInt(rpm.getField(6 + (i << 1)));
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Applies a pending screen change once per loop pass. When nextState equals state it only
     * clears isState. Otherwise it resets the per-screen counters, runs the init method for
     * nextState, and then copies nextState into state. Init methods may change nextState or state
     * themselves, and the copy picks up that new value.
     */
    private void update() {
        if (state == STATE_GAME) {
            if (Main.game != null) {
                isState = true;
            }
        }
        // When no change is pending, isState is cleared so run ticks and repaints this pass.
        if (state == nextState) {
            isState = false;
            return;
        }
        // The reset counters give each screen a fresh start: frame 0, no pending key or digit,
        // step 0 and no progress total until its init sets one.
        isState = true;
        frameCounter = 0;
        keyAction = -1;
        digitKey = -1;
        stepIndex = 0;
        iLoadTotal = 0;
        switch (nextState) {
            case STATE_LEGAL:
                initLegal();
                break;

            case STATE_DOWNLOAD:
                initDownload();
                break;

            case STATE_LOADING:
                initLoading();
                break;

            case STATE_DANCE:
                initMainMenu();
                break;

            case STATE_LEVEL:
                System.out.println("frameState=" + state);
                System.out.println("frameStateNew=" + nextState);
                initScore2();
                break;

            case STATE_HELP:
                initHelp();
                break;

            case STATE_REG:
                initReg();
                break;

            case STATE_GAME:
                startGame();
                break;

            case STATE_QUIT:
                quitGame();
                break;

            default:
                break;
        }
        // State changes only after init, so paint and keyPressed keep seeing the old screen while
        // init loads. When initScore2 fails it sets nextState to STATE_DANCE, and state then
        // becomes the main menu without initMainMenu running.
        state = nextState;
        System.out.println("===============");
    }

    // ======================Logic====================================

    private static void initLegal() {
        // Frees the image slots and loads the logo into slot 0 for drawLegal; if loading fails it
        // is only logged and the screen stays plain white.
        clearImages();
        try {
            images[0] = Image.createImage("/image/logo.png");
        } catch (Exception e) {
            System.out.println("initLegal err");
        }
    }

    /**
     * Frees the image slots, sets nine download steps and loads the ring and heart images into
     * slots 0 and 1 for drawDownloadProgress; stepLoading runs while animTick is below iLoadTotal
     * + 2.
     */
    private static void initDownload() {
        clearImages();
        iLoadTotal = 9;

        try {
            images[0] = Image.createImage("/image/downloadBorder.png");
            images[1] = Image.createImage("/image/downloadHeart.png");
        } catch (Exception e) {
            System.out.println("initDownload err");
        }
    }

    /**
     * Puts the help text into mainTitle and counts its lines as the ceiling of its length over
     * charsPerLine; for example, 25 characters at 10 per line leave 5 over, so 3 lines. The arrow
     * image is loaded only if absent.
     */
    private void initHelp() {
        mainTitle = "[\u6e38\u620f\u4ecb\u7ecd]:   \u672c\u6e38\u620f\u4e3a\u4e00\u5927\u578b\u7f51\u7edc\u517b\u6210\u6e38\u620f\u3002\u73a9\u5bb6\u626e\u6f14MM\u7684\u7ecf\u7eaa\u4eba\u3002\u6bcf\u5468\u5fc5\u987b\u4e3aMM\u8bbe\u7f6e\u5408\u7406\u7684\u884c\u7a0b\uff0c\u53c2\u52a0\u5404\u7c7b\u4efb\u52a1\u4e8b\u4ef6\uff01\u8f7b\u677e\u4ea4\u53cb\uff0c\u804a\u5929\uff0cPK\u6bd4\u8d5b\uff01\u573a\u666f\u4e2d\u5404\u5730\u70b9\u529f\u80fd\u9c9c\u660e\uff0c\u8d2d\u4e70\u8863\u7269\u9053\u5177\u7b49\uff01MM\u5934\u4e0a\u7684\u6807\u8bb0\u4e3a\u8363\u8a89\u5934\u8854\u7cfb\u7edf\uff0c\u7b49\u7ea7\u7684\u4e0a\u5347\u4e0e\u5c5e\u6027\u7684\u6210\u6b63\u6bd4\uff01\u638c\u4e2d\u5b9d\u8d1d\uff0c\u4efb\u4f60\u6fc0\u60c5\u6f14\u51fa,\u521b\u4f5c\u5c5e\u4e8e\u4f60\u7684\u8d85\u7ea7\u7f8e\u5c11\u5973\u5427\u3002\u3002\u3002\u3002\u3002\u3002\u6fc0\u60c5\u4e00\u5b63\uff0c\u4f38\u624b\u53ef\u5f97\u3002   [\u64cd\u4f5c\u5e2e\u52a9]:   \u6309\u952e\u4e0a\u4e0b\u5de6\u53f3\u79fb\u52a8\u9009\u62e9\u83dc\u5355\u6216\u67e5\u770b\u5185\u5bb9\u3002YES\u952e\u786e\u5b9a\uff0cNO\u952e\u8fd4\u56de\u524d\u4e00\u83dc\u5355\u6216\u53d6\u6d88\u9009\u62e9\u3002\u73a9\u5bb6\u5fc5\u987b\u5728\u6bcf\u5468\u4e00\u5f00\u59cb\u4e3a\u59b9\u59b9\u5236\u5b9a\u597d\u4e00\u5468\u7684\u884c\u7a0b\u5b89\u6392\u624d\u80fd\u5728\u57ce\u5e02\u4e2d\u6d3b\u52a8\uff0c\u8fdb\u51fa\u4e00\u4e2a\u57ce\u5e02\u573a\u666f\u4e3a\u4e00\u5929\u3002    \u67d0\u67d0\u5de5\u4f5c\u5ba4-\u5f00\u53d1\u5546";
        leftTitle = "www.gamestudio.example";
        scrollTop = 0;
        int textLen = mainTitle.length();
        int endLeft = textLen % GameScreen.charsPerLine;
        itemCount = (byte) (endLeft == 0 ? (textLen / GameScreen.charsPerLine) : (textLen / GameScreen.charsPerLine + 1));
        try {
            if (arrowImage == null) {
                arrowImage = Image.createImage("/image/arrow.png");
            }
        } catch (Exception e) {
            System.out.println("initHelp err");
        }
    }

    /**
     * Sets up the main menu: menuTitle holds four two-character labels, and three tabs are drawn
     * with the middle one highlighted. Each left or right press rotates the labels by menuStep, so
     * the selected entry always sits in the middle tab; it starts at menuIndex 1 with the second
     * label in the middle.
     */
    private static void initMainMenu() {
        clearImages();
        menuTitle = "\u6392\u884c\u767b\u5f55\u9000\u51fa\u5e2e\u52a9";
        defaultCode = "11111";

        menuIndex = 1;
        menuMax = 3;

        listMax = 3;

        menuStep = 2;

        rowHeight = 16;

        loadIntroImages();
    }

    /**
     * Loads each main-menu image only while it is null, so repeated calls reuse what is already
     * loaded. Slot 5 comes from record 6 of the download store, which holds downloaded image
     * number 5. One failure skips the rest of the loads.
     */
    private static void loadIntroImages() {
        try {
            System.out.println("1111imgAll[RES_IMG_BG_BAR]");
            if (titleBackImage == null) {
                titleBackImage = Image.createImage("/image/title.png");
            }
            if (danceGirlImage == null) {
                danceGirlImage = Image.createImage("/image/danceGirl.png");
            }
            System.out.println(" if (imgDanceBG0 == null)");
            if (danceBg0Image == null) {
                danceBg0Image = Image.createImage("/image/danceBG0.png");
            }
            if (danceBg1Image == null) {
                danceBg1Image = Image.createImage("/image/danceBG1.png");
            }
            if (menuFrameImage == null) {
                menuFrameImage = Image.createImage("/image/menuFrame.png");
            }
            if (spareImageG == null) {
                spareImageG = titleBackImage;
            }
            if (images[5] == null) {
                images[5] = Main.loadRecordImage("StarGirlNokia40Download", 6);
            }
            System.out.println("imgAll[RES_IMG_BG_BAR]");
        } catch (Exception e) {
            System.out.println("initIntroSource() err");
        }
    }

    /**
     * Loads the loading logo and gives the known targets nine bar steps; for any other
     * nextAfterLoad it returns, and iLoadTotal keeps the 0 that update set.
     */
    private static void initLoading() {
        clearImages();

        try {
            loadingImage = Image.createImage("/image/morefun.png");
        } catch (Exception e) {
            System.out.println("initLoading err");
        }
        byte iLoadTotals;
        switch (nextAfterLoad) {
            case STATE_DANCE:
            case STATE_LEVEL:
            case STATE_HELP:
            case STATE_REG:
            case STATE_GAME:
            case STATE_QUIT:
                iLoadTotals = 9;
                break;

            default:
                return;
        }
        iLoadTotal = iLoadTotals;
    }

    /**
     * menuChoice 1 opens the registration form and 3 the login form; any other value shows nothing
     * new, while state still becomes STATE_REG.
     */
    private void initReg() {
        AccountScreen inputName;
        switch (menuChoice) {
            case 1:
                inputName = new AccountScreen(display, this, (byte) 1, "\u6ce8\u518c", (byte) 7, (byte) 3);
                break;

            case 3:
                inputName = new AccountScreen(display, this, (byte) 3, "\u767b\u5f55", (byte) 7, (byte) 3);
                break;
            default:
                return;
        }
        display.setCurrent(inputName);
    }

    /**
     * Only chooses the starting GameScreen.screenState; ticks, keys and drawing then go to
     * Main.game.
     */
    private static void startGame() {
        // networkTask is set to 1 by the main-menu login entry. Then startMode picks screenState 2
        // or 1; otherwise it is 0.
        if (networkTask == 1) {
            GameScreen.screenState = startMode == 1 ? (byte) 2 : (byte) 1;
            return;
        }
        GameScreen.screenState = 0;
    }

    /**
     * Frees the image slots and ends the MIDlet.
     */
    private void quitGame() {
        clearImages();
        midlet.destroyApp(true);
    }

    /**
     * Requests leaderboard page 0. On failure it goes back to the game when
     * GameScreen.exitRequested is set, and otherwise to the main menu. In that case it loads the
     * menu images itself, because update will move state there without running initMainMenu.
     */
    private void initScore2() {
        System.out.println("==================================initScore");
        if (!loadStep((byte) 0)) {
            System.out.println("initScore()");
            if (GameScreen.exitRequested) {
                // Both are set so the next update sees nothing pending and does not rerun
                // startGame.
                state = nextState = STATE_GAME;
                return;
            }
            nextState = STATE_DANCE;
            loadIntroImages();
            return;
        }
        stepIndex = 0;
        System.out.println("initScore==================================" + stepIndex);
        try {
            if (arrowImage == null) {
                arrowImage = Image.createImage("/image/arrow.png");
            }
        } catch (Exception e) {
            System.out.println("initScore err");
        }
    }

    /**
     * The whole set is gated on menuIconImage, so after the first success nothing is reloaded,
     * even though drawLoadingProgress calls this every frame.
     */
    private static void loadStaticImages() {
        try {
            if (menuIconImage == null) {
                arrowImage = Image.createImage("/image/arrow.png");
                smallIconImage = Image.createImage("/image/smallIcon.png");
                menuIconImage = Image.createImage("/image/menuIcon.png");
                if (menuFrameImage == null) {
                    menuFrameImage = Image.createImage("/image/menuFrame.png");
                }
                Image.createImage("/image/frameCorner.png");
                nailImage = Image.createImage("/image/nail.png");
                nail1Image = Image.createImage("/image/nail1.png");
                menuSelImage = Image.createImage("/image/menuSelShort.png");
                starImage = Image.createImage("/image/star.png");
            }
        } catch (Exception e) {
            System.out.println("initStatic err");
        }
    }

    // keyAction: 0 上, 1 下, 2 左, 3 右, 4 确定, 5 左软键, 6 右软键
    public final void keyPressed(int keyCode) {
        // Game action values and number key codes share one switch, and each maps to the small
        // menu codes listed above; any other key becomes -1.
        keyAction = getGameAction(keyCode);
        switch (keyAction) {
            case UP:
            case KEY_NUM2:
                keyAction = 0;
                break;

            case LEFT:
            case KEY_NUM4:
                keyAction = 2;
                break;

            case RIGHT:
            case KEY_NUM6:
                keyAction = 3;
                break;

            case DOWN:
            case KEY_NUM8:
                keyAction = 1;
                break;

            case FIRE:
            case KEY_NUM5:
                keyAction = 4;
                break;

            case GAME_C:
            case KEY_STAR:
                // Star and pound keep their own key codes as action values, outside the 0..6 menu
                // range.
                keyAction = KEY_STAR;
                break;

            case GAME_D:
            case KEY_POUND:
                keyAction = KEY_POUND;
                break;

            // A key with no game action is no menu key, as after a release.
            default:
                keyAction = -1;
                break;
        }
        // Soft key codes -6 and -7 override whatever game action was mapped: -6 becomes the left
        // soft key (5) and -7 the right soft key (6).
        switch (keyCode) {
            case -7:
                keyAction = 6;
                break;

            case -6:
                keyAction = 5;
                break;

            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                // Digits are stored as 10..19 so key 0 stays distinct from -1 for none; for
                // example, key 3 gives 13.
                digitKey = keyCode - KEY_NUM0 + 10;
                break;
            default:
                break;
        }
        // Keys are routed by the current state, not nextState, so a press during a transition goes
        // to the screen still shown.
        switch (state) {
            case STATE_LEGAL:
                // Any key on the logo screen sets frameCounter to 20; the next tick raises it to
                // 21, and checkDownloadDone then moves on at once.
                resetFrameCounter();
                break;

            case STATE_DANCE:
                handleMenuSelect();
                break;

            case STATE_LEVEL:
                handleScoreKeys();
                break;

            case STATE_HELP:
                handleHelpKeys();
                break;

            case STATE_GAME:
                if (!selectionDone) {
                    handleMenuKeys();
                } else {
                    handleSavedMenuSelect2();
                }
                break;

            case STATE_SAVE:
                handleSavedMenuSelect();
                break;

            default:
                break;
        }
    }

    /**
     * Up and down wrap scrollTop over 0..itemCount - 1; for example, with 3 lines, up from 0 gives
     * 2. Confirm and either soft key leave help for the pause menu, for the game, or for the main
     * menu.
     */
    private void handleHelpKeys() {
        switch (keyAction) {
            case 0:
                scrollTop = (byte) ((scrollTop > 0 ? scrollTop : itemCount) - 1);
                break;

            case 1:
                scrollTop = (byte) (scrollTop < itemCount - 1 ? scrollTop + 1 : 0);
                break;

            case 4:
            case 5:
            case 6:
                // The long help text is dropped first to free memory before the next screen loads.
                mainTitle = null;
                System.gc();
                Main.sleep(20);
                // Help opened from the pause menu is recognised by menuTitle holding that menu's
                // labels in exactly this order.
                if ("\u8fd4\u56de\u5e2e\u52a9\u9000\u51fa".equals(menuTitle)) {
                    nextState = STATE_SAVE;
                    return;
                }
                if (GameScreen.autoPlay) {
                    GameScreen.autoPlay = false;
                    GameScreen.screenState = 2;
                    // Both states are set so update does not call startGame, which would overwrite
                    // the screenState of 2 set just before.
                    state = nextState = STATE_GAME;
                    return;
                }
                nextState = STATE_DANCE;
                break;

            default:
                break;
        }
    }

    /**
     * Scrolls the tip panel text: up moves back, while down and the left soft key both move
     * forward, and drawTipPanel wraps the range. The right soft key dismisses the tip.
     */
    private void handleMenuKeys() {
        switch (keyAction) {
            case 0:
                scrollTop--;
                break;
            case 1:
            case 5:
                scrollTop++;
                break;
            case 6:
                selectionDone = true;
                break;
            default:
                break;
        }
    }

    /**
     * Left and right wrap menuIndex over 0..menuMax and rotate menuTitle one label the other way
     * so the selection stays in the middle tab; for example, menuIndex 1 pressed right becomes 2
     * with the title rotated by -2. Confirm or the left soft key opens the selected entry.
     */
    private static void handleMenuSelect() {
        switch (keyAction) {
            case 2:
                menuIndex = menuIndex > 0 ? (byte) (menuIndex - 1) : menuMax;
                menuTitle = Main.rotateString(menuTitle, menuStep);
                break;

            case 3:
                menuIndex = menuIndex < menuMax ? (byte) (menuIndex + 1) : (byte) 0;
                menuTitle = Main.rotateString(menuTitle, -menuStep);
                break;

            case 4:
            case 5:
                switch (menuIndex) {
                    // 排行
                    case 0:
                        // The main-menu images are freed before leaving so the next screen has
                        // room to load.
                        clearMenuImages();
                        nextState = STATE_LEVEL;
                        // Arms the one-shot request flag so initScore2's loadStep actually sends.
                        BASE_REQUEST = true;
                        return;

                    // 登录
                    case 1:
                        clearMenuImages();
                        networkTask = 1;
                        menuChoice = 3;
                        nextState = STATE_REG;
                        break;

                    // 退出
                    case 2:
                        // Images are left in place here because quitGame frees all slots itself.
                        nextState = STATE_QUIT;
                        break;

                    // 帮助
                    case 3:
                        clearMenuImages();
                        nextState = STATE_HELP;
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Pause menu handling: left and right wrap menuIndex with the same label rotation as the main
     * menu, and confirm or the left soft key picks return, help or quit.
     */
    private static void handleSavedMenuSelect() {
        switch (keyAction) {
            case 2:
                menuIndex = menuIndex > 0 ? (byte) (menuIndex - 1) : menuMax;
                menuTitle = Main.rotateString(menuTitle, menuStep);
                break;

            case 3:
                menuIndex = menuIndex < menuMax ? (byte) (menuIndex + 1) : (byte) 0;
                menuTitle = Main.rotateString(menuTitle, -menuStep);
                break;

            case 4:
            case 5:
                switch (menuIndex) {
                    // 返回游戏
                    case 0:
                        // Restores the in-game title and sets both states, so update does not call
                        // startGame and reset the game screen.
                        menuTitle = savedMenuTitle;
                        nextState = state = STATE_GAME;
                        return;

                    // 帮助
                    case 1:
                        clearMenuImages();
                        nextState = STATE_HELP;
                        break;

                    // 退出
                    case 2:
                        nextState = STATE_QUIT;
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Moves the logo screen to its last frame so checkDownloadDone fires on the next tick.
     */
    private static void resetFrameCounter() {
        frameCounter = 20;
    }

    /**
     * Once the tip is dismissed, each key press is handed to Main.game.update.
     */
    private static void handleSavedMenuSelect2() {
        Main.game.update();
    }

    /** 游戏分数处理 */
    private void handleScoreKeys() {
        // Re-arms the request flag on every key, so any loadStep call below sends a fresh request.
        BASE_REQUEST = true;
        System.out.println("");
        // stepIndex is the leaderboard page, 0 to 2. Confirm loads the next page and back reloads
        // the previous one; if a request fails, the page and cursor stay as they were.
        switch (stepIndex) {
            case 0:    // 查询排行路线
                switch (keyAction) {
                    case 0:
                        // Up and down wrap the cursor over the rows; for example, with 4 rows, up
                        // from 0 gives 3.
                        cursorIndex = (byte) ((cursorIndex > 0 ? cursorIndex : itemCount) - 1);
                        break;

                    case 1:
                        cursorIndex = (byte) (cursorIndex < itemCount - 1 ? cursorIndex + 1 : 0);
                        break;

                    case 4:
                    case 5:
                        // The page 0 choice is stored before the request, because loadStep sends
                        // it as field 3.
                        savedSelection = cursorIndex;
                        System.out.println("2.iStep====" + stepIndex);

                        if (!loadStep((byte) (stepIndex + 1))) {
                            return;
                        }

                        cursorIndex = 0;
                        scrollTop = 0;
                        stepIndex++;
                        break;

                    case 6:
                        // Leaving the leaderboard frees its lists before returning to the game or
                        // the main menu.
                        Main.releaseArray(texts);
                        texts = null;
                        vals = null;
                        mainTitle = null;
                        System.gc();
                        Main.sleep(40);
                        if (GameScreen.exitRequested) {
                            state = nextState = STATE_GAME;
                        } else {
                            nextState = STATE_DANCE;
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 1:    // 关卡分数显示
                switch (keyAction) {
                    case 0:
                        cursorIndex = (byte) ((cursorIndex > 0 ? cursorIndex : itemCount) - 1);
                        break;

                    case 1:
                        cursorIndex = (byte) (cursorIndex < itemCount - 1 ? cursorIndex + 1 : 0);
                        break;

                    case 4:
                    case 5:
                        // The page 1 choice is stored before the request, because loadStep sends
                        // it as field 4 of the detail request.
                        lastSelection = cursorIndex;

                        System.out.println("1.iStep=" + stepIndex);
                        if (!loadStep((byte) (stepIndex + 1))) {
                            return;
                        }
                        // On the detail page no row takes the cursor colour; the server's
                        // highlightIndex marks a row instead.
                        cursorIndex = -1;
                        stepIndex++;
                        break;
                    case 6:
                        // Going back re-requests page 0 instead of keeping the old list, and the
                        // cursor goes to row 0, not to the previous choice.
                        if (!loadStep((byte) (stepIndex - 1))) {
                            return;
                        }
                        cursorIndex = 0;
                        stepIndex--;
                        break;
                    default:
                        break;
                }
                break;
            case 2: // 详细排行画面
                switch (keyAction) {
                    case 0:
                        // The detail page scrolls the view rather than moving a cursor.
                        scrollTop = (byte) ((scrollTop > 0 ? scrollTop : itemCount) - 1);
                        break;

                    case 1:
                        scrollTop = (byte) (scrollTop < itemCount - 1 ? scrollTop + 1 : 0);
                        break;

                    case 4:
                    case 5:
                    case 6:
                        // Any confirm or soft key on the detail page returns to page 1, which is
                        // requested again with the stored page 0 choice.
                        if (!loadStep((byte) (stepIndex - 1))) {
                            return;
                        }
                        cursorIndex = 0;
                        stepIndex--;
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Record 1 of the cookie store holds the phone, passed through decodeUnicode, and record 2 the
     * password; a missing record gives an empty string. Bytes become text in the platform default
     * encoding.
     */
    private static void loadCookies() {
        byte[] dt = Main.readRecord("StarGirlNokia40Cookie", 1);
        GameScreen.playerPhone = (dt == null) ? "" : new String(dt);
        GameScreen.playerPhone = Main.decodeUnicode(GameScreen.playerPhone);
        byte[] dt2 = Main.readRecord("StarGirlNokia40Cookie", 2);
        GameScreen.playerPassword = (dt2 == null) ? "" : new String(dt2);
    }

    /**
     * On first use it starts Main.httpThread if it is not running and loads the ring and heart
     * images. Each frame it draws the eight-heart progress for stepIndex, which advances at most
     * once a second.
     */
    private void drawLogin(Graphics g) {
        if ((images[0] == null) && (images[1] == null)) {
            if (!Main.httpThread.isAlive()) {
                Main.httpThread.start();
            }
            try {
                images[0] = Image.createImage("/image/downloadBorder.png");
                images[1] = Image.createImage("/image/downloadHeart.png");
            } catch (Exception ex) {
                System.out.println("login err");
            }
        }
        drawLoadingProgress(g, "\u767b\u5f55\u4e2d");
        // A difference below -1000 means more than a second has passed since the last step.
        if (lastTickMillis - System.currentTimeMillis() < -1000L) {
            lastTickMillis = System.currentTimeMillis();
            stepIndex++;
        }
    }

    /**
     * Draws the current screen; the login, download and redirect cases return before the memory
     * collection at the end.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case STATE_LOGIN1:
                System.out.println("STATE_SCORE1");
                break;

            case STATE_LOGIN:
                drawLogin(g);
                return;

            case STATE_LEGAL:
                drawLegal(g);
                break;

            case STATE_DOWNLOAD:
                drawDownloadProgress(g, "\u4e0b\u8f7d\u4e2d");
                return;

            case STATE_LOADING:
                drawLoadingBar(g);
                break;

            case STATE_DANCE:
                // GameScreen.defaultName is cleared on every main-menu frame.
                GameScreen.defaultName = null;
                drawDance(g);
                break;

            case STATE_LEVEL:
                drawScore(g);
                break;

            case STATE_HELP:
                drawHelp(g);
                break;

            case STATE_GAME:
                g.setClip(0, 0, 128, 128);
                drawGame(g);
                // The tip panel covers the game until it is dismissed, and the popup is drawn on
                // top of both.
                if (!selectionDone) {
                    drawTipPanel(g);
                }
                if (popupVisible) {
                    drawPopup(g);
                }
                break;

            case STATE_QUIT:
                drawQuit(g);
                break;

            case STATE_SAVE1:
                // Nothing is drawn in this state; it only picks the next screen.
                if (GameScreen.exitRequested) {
                    state = nextState = STATE_GAME;
                    return;
                }
                nextState = STATE_DANCE;
                return;

            default:
                break;
        }
        System.gc();
    }

    /**
     * Heart k, counted from 1, lights once animTick exceeds k * (iLoadTotal / 8). With iLoadTotal
     * 9 the integer quotient is 1, so the thresholds run 1 to 8. Each heart is a 12x11 clip;
     * shifting the image 12 pixels left shows its lit half.
     */
    private static void drawDownloadProgress(Graphics g, String text) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xeebcfe);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if ((images[0] == null) || (images[1] == null)) {
            return;
        }
        int wid = images[0].getWidth();
        int hei = images[0].getHeight();
        int xx = (screenWidth - wid) >> 1;
        int yy = (screenHeight - hei) >> 1;
        g.setColor(0xc9e4fd);
        // A filled circle inset 5 pixels inside the ring sits behind the centred text.
        g.fillArc(xx + 5, yy + 5, wid - 10, hei - 10, 0, 360);
        g.setColor(0x000000);
        g.setFont(smallFont);

        g.drawString(text, (screenWidth - smallFont.stringWidth(text)) >> 1, (screenHeight - smallFont.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[0], xx, yy, Graphics.TOP | Graphics.LEFT);

        // 八颗心按加载进度依次点亮
        g.setClip(xx + 35, yy, 12, 11);
        g.drawImage(images[1], xx + 35 - ((animTick > (iLoadTotal / 8)) ? 12 : 0), yy, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 63, yy + 11, 12, 11);
        g.drawImage(images[1], xx + 63 - ((animTick > (iLoadTotal / 8 << 1)) ? 12 : 0), yy + 11, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 70, yy + 36, 12, 11);
        g.drawImage(images[1], xx + 70 - ((animTick > (iLoadTotal / 8 * 3)) ? 12 : 0), yy + 36, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 63, yy + 61, 12, 11);
        g.drawImage(images[1], xx + 63 - ((animTick > (iLoadTotal / 8 << 2)) ? 12 : 0), yy + 61, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 35, yy + 70, 12, 11);
        g.drawImage(images[1], xx + 35 - ((animTick > (iLoadTotal / 8 * 5)) ? 12 : 0), yy + 70, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 11, yy + 61, 12, 11);
        g.drawImage(images[1], xx + 11 - ((animTick > (iLoadTotal / 8 * 6)) ? 12 : 0), yy + 61, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 3, yy + 36, 12, 11);
        g.drawImage(images[1], xx + 3 - ((animTick > (iLoadTotal / 8 * 7)) ? 12 : 0), yy + 36, Graphics.TOP | Graphics.LEFT);
        g.setClip(xx + 11, yy + 11, 12, 11);
        g.drawImage(images[1], xx + 11 - ((animTick > (iLoadTotal / 8 << 3)) ? 12 : 0), yy + 11, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Same ring layout as the download screen, but heart i lights while i is at most stepIndex, so
     * the first heart is already lit at step 0.
     */
    private static void drawLoadingProgress(Graphics g, String text) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xeebcfe);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if ((images[0] == null) || (images[1] == null)) {
            return;
        }
        loadStaticImages();
        int wid = images[0].getWidth();
        int hei = images[0].getHeight();
        int xx = (screenWidth - wid) >> 1;
        int yy = (screenHeight - hei) >> 1;
        g.setColor(0xc9e4fd);
        g.fillArc(xx + 5, yy + 5, wid - 10, hei - 10, 0, 360);
        g.setColor(0x000000);
        g.setFont(smallFont);

        g.drawString(text, (screenWidth - smallFont.stringWidth(text)) >> 1, (screenHeight - smallFont.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[0], xx, yy, Graphics.TOP | Graphics.LEFT);

        // Heart offsets from the ring's top-left corner, going clockwise from the top.
        int[] yPoints = {0, 11, 36, 61, 70, 61, 36, 11};
        int[] xPoints = {35, 63, 70, 63, 35, 11, 3, 11};

        for (int i = 0; i < 8; i++) {
            g.setClip(xx + xPoints[i], yy + yPoints[i], 12, 11);
            int add = i <= stepIndex ? 12 : 0;
            g.drawImage(images[1], xx + xPoints[i] - add, yy + yPoints[i], Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws every help line shifted up by scrollTop rows and relies on the clip to hide rows off
     * screen; the number of lines drawn comes from the length divided by 10, and the last line is
     * followed by leftTitle 16 pixels lower.
     */
    private void drawHelp(Graphics g) {
        g.setColor(0x000000);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.setFont(smallFont);
        smallFont.stringWidth("\u6e38\u620f\u5bfc\u822a");
        if (mainTitle != null) {
            int textLen = mainTitle.length();
            for (int i = 0; i < textLen / 10 + 1; i++) {
                int y = 5 + GameScreen.lineHeight + 5 + (i - scrollTop) * GameScreen.lineHeight;
                if (i < textLen / 10) {
                    g.drawString(mainTitle.substring(i * GameScreen.charsPerLine, (i + 1) * GameScreen.charsPerLine), GameScreen.leftMargin, y, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString(mainTitle.substring(i * GameScreen.charsPerLine), GameScreen.leftMargin, y, Graphics.LEFT | Graphics.TOP);
                    g.drawString(leftTitle, GameScreen.leftMargin, y + 16, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        drawScrollArrows(g, scrollTop, itemCount, (byte) 2);
    }

    private static void drawDance(Graphics g) {
        // frameCounter is 1 on the first repaint after the change, because update zeroes it and
        // tick raises it once, so the area below the tab bar is whitened once.
        if (frameCounter == 1) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0xffffff);
            g.fillRect(0, 16, screenWidth, screenHeight);
        }
        // The downloaded picture in slot 5 is drawn once and then dropped to free memory; the
        // dance strip is cleared and then reloaded below.
        if (images[5] != null) {
            danceGirlImage = null;
            g.drawImage(images[5], 0, 16, Graphics.TOP | Graphics.LEFT);
            images[5] = null;
        }
        try {
            if (danceGirlImage == null) {
                danceGirlImage = Image.createImage("/image/danceGirl.png");
            }
        } catch (Exception e) {
            System.out.println("imgDanceGirl = Image.createImage err");
        }

        // The background swaps every two frames: frames 2 and 3 use bg0, and frames 4 and 5 use
        // bg1.
        if (frameCounter / 2 % 2 == 1) {
            if (danceBg0Image != null) {
                g.drawImage(danceBg0Image, centerX, 16, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (danceBg1Image != null) {
                g.drawImage(danceBg1Image, centerX, 16, Graphics.TOP | Graphics.LEFT);
            }
        }

        if (danceGirlImage != null) {
            g.drawImage(titleBackImage, 15, 46, Graphics.TOP | Graphics.LEFT);
            // 从横向拼接的帧图中裁出当前帧
            switch (stepIndex) {
                case 0:
                    // Each frame is clipped to its own width, and the strip is shifted left by the
                    // widths of the frames before it, 23, 43, 34 and 30, so only that frame shows.
                    g.setClip(centerX + 3 + 28, 30, 23, 71);
                    g.drawImage(danceGirlImage, centerX + 3 + 28, 30, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    g.setClip(centerX + 3 + 5, 30, 43, 71);
                    g.drawImage(danceGirlImage, centerX + 3 + 5 - 23, 30, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    g.setClip(centerX + 3 + 22, 30, 34, 71);
                    g.drawImage(danceGirlImage, centerX + 3 + 22 - 23 - 43, 30, Graphics.TOP | Graphics.LEFT);
                    break;
                case 3:
                    g.setClip(centerX + 3 + 14, 30, 30, 71);
                    g.drawImage(danceGirlImage, centerX + 3 + 14 - 23 - 43 - 34, 30, Graphics.TOP | Graphics.LEFT);
                    break;
                case 4:
                    g.setClip(centerX + 3 + 11, 30, 25, 71);
                    g.drawImage(danceGirlImage, centerX + 3 + 11 - 23 - 43 - 34 - 30, 30, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    break;
            }

            // Advances one dance frame every fifth tick, cycling 0 to 4.
            stepIndex = ((frameCounter % 5) == 0) ? (stepIndex < 4 ? stepIndex + 1 : 0) : stepIndex;
        }
        drawTabs(g, menuTitle, menuStep, listMax, (byte) 1);
    }

    /**
     * White screen with the logo from slot 0 centred.
     */
    private static void drawLegal(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (images[0] != null) {
            g.drawImage(images[0], (screenWidth - images[0].getWidth()) >> 1, (screenHeight - images[0].getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the logo, a white track 108 pixels wide, and a rainbow fill that grows with stepIndex.
     */
    private static void drawLoadingBar(Graphics g) {
        if (loadingImage == null) {
            return;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int wid = loadingImage.getWidth();
        int hei = loadingImage.getHeight();
        int x = (screenWidth - wid) >> 1;
        int y = ((screenHeight - hei) >> 1) - 0;
        g.drawImage(loadingImage, x, y, Graphics.TOP | Graphics.LEFT);

        int color = 0xffffff;
        g.setColor(color);
        g.fillRect(10, y + hei + 10, screenWidth - 20, 12);
        int red = 0xff;
        int green = 0x00;
        int blue = 0x00;
        // The fill width is stepIndex * 104 / iLoadTotal; for example, step 3 of 9 gives 34
        // pixels, and step 9 fills all 104.
        int width = stepIndex * (screenWidth - 24) / iLoadTotal;
        // colorStep is 1536 / 118 = 13. Each column moves 13 along six 256-wide phases: green up,
        // red down, blue up, green down, red up, blue down. The full 104 columns reach 1352,
        // inside the sixth phase, and each channel is clamped to 0..255.
        int colorStep = 1536 / (screenWidth - 10);
        // 进度条颜色沿色环渐变
        for (int i = 0; i < width; i++) {
            if (i * colorStep > 0 && (i * colorStep) < (256)) {
                green += colorStep;
            } else if (i * colorStep >= 256 && (i * colorStep) < (512)) {
                red -= colorStep;
            } else if (i * colorStep >= 512 && (i * colorStep) < (768)) {
                blue += colorStep;
            } else if (i * colorStep >= 768 && (i * colorStep) < (1024)) {
                green -= colorStep;
            } else if (i * colorStep >= 1024 && (i * colorStep) < (1280)) {
                red += colorStep;
            } else if (i * colorStep >= 1280 && (i * colorStep) < (1536)) {
                blue -= colorStep;
            }
            if (red > 255) {
                red = 255;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue > 255) {
                blue = 255;
            }
            if (red < 0) {
                red = 0;
            }
            if (green < 0) {
                green = 0;
            }
            if (blue < 0) {
                blue = 0;
            }
            g.setColor(red, green, blue);
            g.fillRect(12 + i, y + hei + 10 + 2, 1, 8);
        }
    }

    /**
     * Game drawing is handed entirely to Main.game.
     */
    private static void drawGame(Graphics g) {
        Main.game.paint(g);
    }

    /**
     * Black screen with a fixed label, shown while quitting.
     */
    private static void drawQuit(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.drawString("STATE_QUIT", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Pages 0 and 1 show labels only; the detail page adds values and scroll arrows.
     */
    private void drawScore(Graphics g) {
        switch (stepIndex) {
            case 0: // 查询排行路线
                drawMenuList(g, false, false);
                break;
            case 1: // 关卡分数显示
                drawMenuList(g, false, false);
                break;
            case 2:
                drawMenuList(g, true, true);
                break;
            default:
                break;
        }
    }

    /**
     * Nulls all 15 slots and cachedImage, but leaves the named static images loaded.
     */
    public static void clearImages() {
        for (byte i = 0; i < 15; i++) {
            images[i] = null;
        }
        cachedImage = null;
        System.gc();
        Main.sleep(20);
    }

    /**
     * Drops only the main-menu images before leaving the main or pause menu.
     */
    private static void clearMenuImages() {
        danceGirlImage = null;
        danceBg0Image = null;
        danceBg1Image = null;
        spareImageG = null;
        images[5] = null;
        System.gc();
        Main.sleep(20);
    }

    /**
     * Each pass applies any pending change, waits 40 ms, ticks and repaints unless a change was
     * just applied, then waits another 40 ms, so a frame takes at least 80 ms. Heap use above
     * 210000 bytes is only logged.
     */
    public final void run() {
        while (!stopped) {
            update();
            int sleepCtrl = 40;
            Main.sleep(sleepCtrl);
            if (!isState) {
                tick();
                repaint();
            }
            Main.sleep(sleepCtrl);

            // 内存占用超过阈值时输出警告
            Runtime runtime = Runtime.getRuntime();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            if (totalMemory - freeMemory - 210000L > 0L) {
                System.out.println("\u5185\u5b58\u6ea2\u51fa==" + (totalMemory - freeMemory) + "--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--\u5185\u5b58\u6ea2\u51fa--");
            }
        }
    }

    /**
     * frameCounter wraps to 0 after 65536, then the per-screen step runs; screens not listed only
     * count frames.
     */
    private void tick() {
        frameCounter = (frameCounter < 65536) ? frameCounter + 1 : 0;
        switch (state) {
            case STATE_LEGAL:
                checkDownloadDone();
                break;

            case STATE_DOWNLOAD:
                stepLoading();
                break;

            case STATE_LOADING:
                stepLoadingBar();
                break;

            case STATE_GAME:
                updateGame();
                break;

            default:
                break;
        }
    }

    /**
     * Downloads one image per tick, using stepIndex as the image number and animTick to light the
     * hearts. With iLoadTotal 9, images 0 to 10 are fetched, eleven in all, each followed by a 500
     * ms pause on this loop thread, and then it goes straight to the main menu.
     */
    private void stepLoading() {
        if (animTick < iLoadTotal + 2) {
            System.out.println("iStep1===========" + animTick);
            downloadImage(stepIndex);
            Main.sleep(500);
            stepIndex++;
            animTick++;
            return;
        }
        nextAfterLoad = STATE_DANCE;
        nextState = STATE_DANCE;
    }

    /**
     * After 20 frames it goes to the main menu if the download store has records, and to the
     * download screen otherwise.
     */
    private static void checkDownloadDone() {
        if (frameCounter > 20) {
            nextState = Main.hasRecords("StarGirlNokia40Download") ? STATE_DANCE : STATE_DOWNLOAD;
        }
    }

    /**
     * Advances the bar one step per tick; once it reaches iLoadTotal it frees the logo and goes to
     * nextAfterLoad.
     */
    private static void stepLoadingBar() {
        if (stepIndex < iLoadTotal) {
            System.out.println("================runningLoading()");
            stepIndex++;
            return;
        }
        Main.releaseReference(loadingImage);
        nextState = nextAfterLoad;
    }

    /**
     * In-game ticks are handed to Main.game.update2.
     */
    private static void updateGame() {
        Main.game.update2();
    }
}

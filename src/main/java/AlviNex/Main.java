/*
 * Starts the MIDlet: the constructor builds the display, canvas, GameScreen and random source, and
 * startApp runs the canvas on its own thread and creates the HttpThread. The other members are
 * static helpers shared across the game: RMS reads and writes by store name and record id, image
 * loading from records, text padding and rotation, random numbers, and memory release followed by
 * a short pause. saveSession and destroyApp both end the app; saveSession first posts command 127
 * with the session id.
 */
package AlviNex;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * MIDlet 入口，同时提供 RMS 读写、随机数及字符串处理等工具方法。
 */
public class Main extends MIDlet {
    public static Thread canvasThread;
    public static GirlGameCanvas canvas;
    public static Display display;
    public static Thread auxThread;
    public static GameScreen game;
    public static HttpThread httpThread;
    public static Main instance;
    private static Random random;
    public static String imageBaseUrl;

    public Main() {
        // Image address: SERVER_URL minus its last 12 characters (the path) plus "/img/", so
        // images come from the same host and port.
        imageBaseUrl = HttpThread.SERVER_URL.substring(0, HttpThread.SERVER_URL.length() - 12) +
                "/img/";
        instance = this;
        display = Display.getDisplay(this);
        canvas = new GirlGameCanvas(this, display);
        game = new GameScreen(canvas, display);
        random = new Random();
    }

    protected final void pauseApp() {
    }

    public static String decodeUnicode(String s) {
        return HttpThread.decodeUnicodeEscapes(s).
                toString();
    }

    protected final void destroyApp(boolean flag) {
        notifyDestroyed();
    }

    /**
     * Draws s1 at the left and s2 at the right inside a bottom strip clipped to font height plus
     * margin. Example: screen 240x320, font height 16, margin 2 gives clip y 302, width 236,
     * height 18, and s2 ends 2 pixels from the right edge.
     */
    public static void drawStatusBar(Graphics g, Font font, int clr, byte margin, String s1, String s2) {
        byte s_hight = (byte) font.getHeight();
        g.setFont(font);
        g.setColor(clr);
        g.setClip(margin, GirlGameCanvas.screenHeight - (s_hight + margin), GirlGameCanvas.screenWidth - (margin << 1), s_hight + margin);
        g.drawString(s1, margin, GirlGameCanvas.screenHeight - (s_hight + margin), Graphics.TOP | Graphics.LEFT);
        g.drawString(s2, GirlGameCanvas.screenWidth - font.stringWidth(s2) - margin, GirlGameCanvas.screenHeight - (s_hight + margin), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Result lies in 0 to |i|-1; i of 0 throws ArithmeticException.
     */
    public static int nextRandom(int i) {
        i = random.nextInt() % i;
        return i >= 0 ? i : -i;
    }

    /**
     * The store must already exist; a missing store, missing record or bad image data gives null.
     */
    public static Image loadRecordImage(String s, int i) {
        RecordStore r = null;
        byte data[] = null;
        try {
            r = RecordStore.openRecordStore(s, false);
            try {
                data = r.getRecord(i);
            } finally {
                r.closeRecordStore();
            }
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("getRecordImage err");
        }
        return null;
    }

    public static boolean hasRecords(String s) {
        RecordStore r = null;
        try {
            r = RecordStore.openRecordStore(s, false);
            // True only if the store exists and holds at least 9 records; a missing store gives
            // false.
            if (r.getNumRecords() >= 9) {
                r.closeRecordStore();
                return true;
            }
            r.closeRecordStore();
        } catch (Exception e) {
            System.out.println("rms为空，需下载图片hasRecord err");
            return false;
        }
        return false;
    }

    public static void saveSession() {
        PacketData httppack = new PacketData(2);
        httppack.setField(1, "127");
        httppack.setField(2, GameScreen.sessionId + "");
        HttpThread.sendMessage(httppack.toString());
        instance.destroyApp(true);
    }

    public static byte[] readRecord(String s, int i) {
        RecordStore r = null;
        byte data[] = null;
        try {
            // Opening with create true means a missing store is created empty; getRecord then
            // fails and null is returned.
            r = RecordStore.openRecordStore(s, true);
            try {
                data = r.getRecord(i);
            } finally {
                r.closeRecordStore();
            }
            return data;
        } catch (Exception exception) {
            return null;
        }
    }

    // 把每个换行符替换为补齐到行宽的空格
    public static String wrapText(String str, byte wrap) {
        String insertStr = " ";
        int insertCount = 0;
        for (int wrapLoc = 0; (wrapLoc = str.indexOf('\n', wrapLoc)) != -1; ) {
            String padding = "";
            byte column = (byte) (wrapLoc % wrap);
            for (byte i = 0; i < wrap - column; i++) {
                padding = padding + insertStr;
                insertCount++;
            }

            System.out.println("insertCount=" + insertCount);
            System.out.println("wrapLoc=" + wrapLoc);
            str = insertCount != wrap ? str.substring(0, wrapLoc) + padding + str.substring(wrapLoc + 1) : str.substring(0, wrapLoc) + str.substring(wrapLoc + 1);
            insertCount = 0;
            // The search resumes just before the edited spot, so a newline shifted into that
            // position is still found.
            wrapLoc--;
        }

        System.out.println(" return str;=" + str);
        return str;
    }

    public static String repeatString(int i, String s) {
        String s1 = "";
        for (int j = 0; j < i; j++) {
            s1 = s1 + s;
        }

        return s1;
    }

    public static void releaseArray(Object objects[]) {
        if (objects != null) {
            // The index is a byte, so only arrays of up to 127 elements are fully cleared.
            for (byte index = 0; index < (byte) objects.length; index++) {
                objects[index] = null;
            }

        }
        System.gc();
        sleep(20L);
    }

    public static void releaseReference(Object obj) {
        System.gc();
        sleep(20L);
    }

    /**
     * Overwrites record i if it exists; if setRecord throws, the data is added as a new record and
     * the new id is returned. Opening or adding errors return -1. On a fresh store, writing id 1
     * adds record 1.
     */
    public static synchronized int writeRecord(String s, int i, byte data[]) {
        System.out.println("id=" + i);
        RecordStore r = null;
        int j = i;
        try {
            r = RecordStore.openRecordStore(s, true);
            try {
                r.setRecord(i, data, 0, data.length);
            } catch (Exception e) {
                j = r.addRecord(data, 0, data.length);
            } finally {
                r.closeRecordStore();
            }
            return j;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    protected final void startApp() {
        // The canvas gets its own thread; the HttpThread is only constructed here.
        canvasThread = new Thread(canvas);
        httpThread = new HttpThread();
        display.setCurrent(canvas);
        canvasThread.start();
    }

    public static String encodeForServer(String str) {
        return HttpThread.encodeUnicode(str);
    }

    /**
     * Positive move brings the last move characters to the front ("abcde", 2 gives "deabc");
     * negative move sends the first -move to the back ("abcde", -2 gives "cdeab"). |move| greater
     * than the length throws.
     */
    public static String rotateString(String str, int move) {
        if (move == 0) {
            return str;
        }
        if (move > 0) {
            return str.substring(str.length() - move) + str.substring(0, str.length() - move);
        } else {
            return str.substring(-move) + str.substring(0, -move);
        }
    }
}

/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, which no package registry serves.
 * It is a plain MIDP Canvas in full-screen mode; the soft keys reach keyPressed as key codes -6
 * (left) and -7 (right), as on a Series 40 phone.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}

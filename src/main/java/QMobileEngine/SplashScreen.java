/*
 * Paints a dark blue screen with the white word QMobile centred horizontally, its baseline on the
 * vertical middle.
 */
package QMobileEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends Canvas {
    protected void paint(Graphics g) {
        g.setColor(0x003366);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("QMobile", getWidth()/2, getHeight()/2, Graphics.HCENTER|Graphics.BASELINE);
    }
}

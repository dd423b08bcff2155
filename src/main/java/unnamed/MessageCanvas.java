/*
 * Full-screen canvas that draws text lines in small monospace on black, one line per font height,
 * with an optional color prefix on each line. Navigator uses it for info messages and can dismiss
 * it on a key release.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageCanvas 
    extends Canvas {

    public String[] lines = null;
    public boolean closeOnKey = false;
    public Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public MessageCanvas(String[] lines, boolean closeOnKey) {
        this.lines = lines;
        this.closeOnKey = closeOnKey;
    }

    public final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setFont(font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, w, h);

        if (lines != null) {
            int lineHeight = font.getHeight();
            // Text starts 5 pixels from the top and left edges; empty lines draw nothing but still
            // take up one line of height.
            int y = 5;

            for (int i = 0; i < lines.length; i++) {

                String l = "";
                if (lines[i].length() > 0) {
                    char[] chars = lines[i].toCharArray();
                    // "$" followed by a color letter selects the line color
                    if (chars[0] == '$') {
                        // An unknown letter falls back to the default pale color; either way the
                        // two prefix characters are dropped, so "$gDone" draws "Done" in green.
                        switch (chars[1]) {
                        case 'r':
                            g.setColor(180, 10, 10);
                            break;

                        case 'g':
                            g.setColor(10, 180, 10);
                            break;

                        case 'b':
                            g.setColor(10, 10, 180);
                            break;

                        case 'x':
                            g.setColor(10, 180, 180);
                            break;

                        case 'y':
                            g.setColor(20, 180, 180);
                            break;

                        default:
                            g.setColor(200, 200, 230);
                        }
                        l = lines[i].substring(2);

                    } else {
                        g.setColor(200, 200, 230);
                        l = lines[i];
                    }
                    // MIDP treats anchor 0 as TOP|LEFT.
                    g.drawString(l, 5, y, 0);
                }
                y += lineHeight;
            }
        }
    }

    /**
     * Only with closeOnKey does a key release leave the canvas, redisplaying Navigator's current
     * screen.
     */
    public final void keyReleased(int keyCode) {
        if (closeOnKey)
            Navigator.refresh();
    }
}

/*
 * Static screen manager over one Display: show records the current screen in a history stack
 * before switching, back restores the last one, and message canvases and alerts overlay the
 * current screen without touching history. setDisplay has to be called first, since the other
 * methods all use display.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * Simple navigator for active screens
 */
public final class Navigator {

    private static Display display = null;
    private static Stack history = new Stack();
    private static BaseScreen current = null;

    public static void setDisplay(Display display) {
        Navigator.display = display;
    }

    public static void show(BaseScreen screen) {
        // A locked current screen refuses to be replaced.
        if (current == null || !current.locked()) {
            history.push(current);
            display.setCurrent(screen.getDisplayable());
            current = screen;
        }
    }

    public static void back() {
        if (current != null && !current.locked()) {
            current = (BaseScreen)history.pop();
            display.setCurrent(current.getDisplayable());
        }
    }

    public static void showAlert(String title, String text, AlertType type) {
        Alert alert = new Alert(title, text, null, type);
        alert.setTimeout(Alert.FOREVER);
        // Passing a next screen makes the display return to the current screen once the alert is
        // dismissed.
        display.setCurrent(alert, current.getDisplayable());
    }

    public static void showInfo(String text) {
        showTextMessage(text, false);
    }

    private static void showTextMessage(String text, boolean closeOnKey) {
        showLines(new String[] {text}, closeOnKey);
    }

    public static void showLines(String[] lines, boolean closeOnKey) {
        MessageCanvas canvas = new MessageCanvas(lines, closeOnKey);
        display.setCurrent(canvas);
    }

    /**
     * Brings back the tracked screen after a canvas from showLines, which never changes current.
     */
    public static void refresh() {
        display.setCurrent(current.getDisplayable());
    }
}

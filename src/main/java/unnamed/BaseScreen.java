/*
 * Base for app screens: show and back hand off to Navigator unless the screen is locked, and
 * postEvent forwards events tagged with the screen key to an optional listener, doing nothing when
 * there is none.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public abstract class BaseScreen {

    public String key = "";
    public String title = "";
    /**
     * Any value above zero locks the screen; show and back do nothing until it returns to zero.
     */
    public int lockDepth = 0;
    public Listener listener = null;

    public BaseScreen(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public abstract Displayable getDisplayable();

    public void onShow() {}

    public final void show() {
        if (!locked()) {
            onShow();
            Navigator.show(this);
        }
    }

    public final void back() {
        if (!locked())
            Navigator.back();
    }

    public final boolean locked() {
        return lockDepth > 0;
    }

    public final void postEvent(String event, Object data) {
        if (listener != null)
            listener.onEvent(key, event, data);
    }

    public final void postEvent(String event) {
        if (listener != null)
            listener.onEvent(key, event, null);
    }
}

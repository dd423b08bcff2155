package sender;

import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import unnamed.ListMenu;

/** Starts SMS@Sender in headless MicroEmulator (../shared/HOST.md), once a test JVM, and drives its screens. */
public final class Phone {
	public static SmsSender app;

	public static SmsSender start() throws Exception {
		if (app == null) {
			Thread t = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "sender.SmsSender"}));
			t.setDaemon(true);
			t.start();
			waitFor(() -> SmsSender.instance != null && SmsSender.instance.changeScreen != null
					&& SmsSender.instance.changeScreen.listener != null);
			app = SmsSender.instance;
		}
		return app;
	}

	/** a menu item picked with the phone's select key */
	public static void pick(ListMenu menu, String id) {
		menu.list.setSelectedIndex(menu.ids.indexOf(id), true);
		menu.commandAction(List.SELECT_COMMAND, menu.list);
	}

	/** a menu's own command, such as Exit */
	public static void command(ListMenu menu, String id) {
		for (Enumeration e = menu.commands.keys(); e.hasMoreElements();) {
			Command c = (Command) e.nextElement();
			if (menu.commands.get(c).equals(id))
				menu.commandAction(c, menu.list);
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}

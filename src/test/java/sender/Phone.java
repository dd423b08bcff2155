package sender;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

import gateway.SmsGateway;
import unnamed.ContactForm;
import unnamed.ContactsScreen;
import unnamed.DataBundle;
import unnamed.ListMenu;
import unnamed.MessageForm;
import unnamed.SettingsForm;

/** Starts SMS@Sender in headless MicroEmulator (../shared/HOST.md), once a test JVM, and drives its screens. */
public final class Phone {
	public static SmsSender app;

	public static SmsSender start() throws Exception {
		if (app == null) {
			// A daemon thread lets the test JVM end while the emulator still runs; memory RMS
			// means records do not outlive this JVM.
			Thread t = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "sender.SmsSender"}));
			t.setDaemon(true);
			t.start();
			// The app counts as started only once the change-password screen has its listener.
			waitFor(() -> SmsSender.instance != null && SmsSender.instance.changeScreen != null
					&& SmsSender.instance.changeScreen.listener != null);
			app = SmsSender.instance;
		}
		return app;
	}

	/** a menu item picked with the phone's select key */
	public static void pick(ListMenu menu, String id) {
		// Items are found by id rather than shown text, so this still works after the language
		// changes.
		menu.list.setSelectedIndex(menu.ids.indexOf(id), true);
		menu.commandAction(List.SELECT_COMMAND, menu.list);
	}

	/** main menu, Configure, then that item */
	public static void configure(String id) {
		pick(app.mainMenu, "other");
		pick(app.otherMenu, id);
	}

	/** a menu's own command, such as Exit */
	public static void command(ListMenu menu, String id) {
		// Every command whose id matches is fired, not only the first.
		for (Enumeration e = menu.commands.keys(); e.hasMoreElements();) {
			Command c = (Command) e.nextElement();
			if (menu.commands.get(c).equals(id))
				menu.commandAction(c, menu.list);
		}
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 50 ms and fails with "timed out" after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** a free port of 127.0.0.1 */
	public static int freePort() throws Exception {
		// The socket closes on return, so nothing listens there; tests also use such a port as an
		// unreachable server.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}

	/** starts the gateway stand-in and sets Options, Server to it */
	public static void gateway() throws Exception {
		int port = freePort();
		SmsGateway.main(new String[] {String.valueOf(port)});
		server("127.0.0.1:" + port);
	}

	public static void server(String address) {
		configure("options");
		app.optionsScreen.setText("server", address);
		app.optionsScreen.commandAction(app.optionsScreen.okCommand, app.optionsScreen.form);
	}

	/** Configure, Register, with matching password and confirm */
	public static void register(String login, String pass) throws Exception {
		configure("register");
		SettingsForm r = app.registerScreen;
		r.setText("login", login);
		r.setText("pass", pass);
		r.setText("confirm", pass);
		// The count is taken before OK so the wait sees this request's report.
		int reports = app.reportsScreen.messages.size();
		r.commandAction(r.okCommand, r.form);
		waitFor(() -> app.reportsScreen.messages.size() > reports);
	}

	/** Contacts, New, name and number filled; the caller sets the rest and presses OK */
	public static ContactForm contact(String name, String addr) {
		ContactsScreen cs = app.contactsScreen;
		pick(app.mainMenu, "contacts");
		cs.commandAction(cs.newCommand, cs.contactList);
		cs.editor.setText("name", name);
		cs.editor.setText("addr", addr);
		return cs.editor;
	}

	public static void ok(SettingsForm form) {
		form.commandAction(form.okCommand, form.form);
	}

	/** New message, then next() */
	public static void send(String text, int reports, int... ticked) throws Exception {
		pick(app.mainMenu, "new");
		app.sendScreen.setText(text);
		next(reports, ticked);
	}

	/** in the message form: Next, tick these contacts, Send; waits for the gateway's reports */
	public static void next(int reports, int... ticked) throws Exception {
		MessageForm m = app.sendScreen;
		// The count is taken before Next so the wait counts only reports from this send.
		int before = app.reportsScreen.messages.size();
		m.commandAction(m.nextCommand, m.messageBox);
		for (int i : ticked)
			m.contacts.contactList.setSelectedIndex(i, true);
		m.contacts.commandAction(m.contacts.sendCommand, m.contacts.contactList);
		waitFor(() -> app.reportsScreen.messages.size() == before + reports);
	}

	/** the text of the n-th newest report */
	public static String report(int n) {
		java.util.Vector v = app.reportsScreen.messages;
		// Reports are appended, so the newest is last; n = 0 gives the last element.
		return ((DataBundle) v.elementAt(v.size() - 1 - n)).getString("text");
	}
}

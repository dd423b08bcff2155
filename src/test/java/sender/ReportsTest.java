package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.DataBundle;
import unnamed.MessageListScreen;

/** Reports(n) while n are unread, newest first; View marks read; Delete; Clear. */
public class ReportsTest {
	@Test
	public void reports() throws Exception {
		SmsSender app = Phone.start();
		MessageListScreen r = app.reportsScreen;
		List menu = app.mainMenu.list;
		Phone.ok(Phone.contact("ann", "380501"));
		// Nothing listens on this port, so "one" ends in an error report.
		Phone.server("127.0.0.1:" + Phone.freePort());
		Phone.send("one", 1, 0);
		Phone.gateway();
		Phone.send("two", 1, 0);
		// Menu item 1 shows the count of unread reports.
		assertEquals("Reports(2)", menu.getString(1));

		Phone.pick(app.mainMenu, "reports");
		// The list is newest first, so entry 0 is messages element 1.
		assertTrue(r.list.getString(0), r.list.getString(0).startsWith("Login("));
		r.list.setSelectedIndex(0, true);
		r.commandAction(r.viewCommand, r.list);
		assertTrue(((DataBundle) r.messages.elementAt(1)).getBoolean("read"));
		assertEquals("Reports(1)", menu.getString(1));
		// The deleted report had been read, so the unread count stays 1.
		r.commandAction(r.deleteCommand, r.list);
		assertEquals(1, r.list.size());
		assertTrue(r.list.getString(0).startsWith("Error("));
		assertEquals("Reports(1)", menu.getString(1));

		Phone.send("three", 1, 0);
		assertEquals("Reports(2)", menu.getString(1));
		r.commandAction(r.clearCommand, r.list);
		assertEquals(0, r.messages.size());
		assertEquals("Reports", menu.getString(1));
	}
}

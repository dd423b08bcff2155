package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.DataBundle;
import unnamed.SentListScreen;

/** Sent, newest first in the outbox look; resend; delete; clear with No, then Yes. */
public class SentTest {
	static void look(SmsSender app, int mode) {
		Phone.configure("options");
		app.optionsScreen.setChoiceIndex("sort", mode);
		Phone.ok(app.optionsScreen);
		Phone.pick(app.mainMenu, "sent");
	}

	@Test
	public void sent() throws Exception {
		SmsSender app = Phone.start();
		SentListScreen s = app.sentScreen;
		Phone.gateway();
		Phone.ok(Phone.contact("ann", "380501"));
		Phone.send("one", 1, 0);
		Phone.send("two", 1, 0);
		// Sort mode 2 shows the message text, mode 1 the recipient, and mode 0 the recipient with
		// the time.
		look(app, 2);
		assertEquals("two", s.list.getString(0));
		look(app, 1);
		assertEquals("ann", s.list.getString(0));
		look(app, 0);
		// Newest first, so "one" is at index 1.
		assertTrue(s.list.getString(1), s.list.getString(1).matches("ann\\(\\d+:\\d\\d\\)"));

		s.list.setSelectedIndex(1, true);
		// Selecting a sent message reopens its text in the message form for resending.
		s.commandAction(List.SELECT_COMMAND, s.list);
		assertEquals("one", app.sendScreen.getText());
		Phone.next(1, 0);
		assertEquals(2, app.outbox.size());

		Phone.pick(app.mainMenu, "sent");
		s.list.setSelectedIndex(0, true);
		s.commandAction(s.deleteCommand, s.list);
		assertEquals(1, app.outbox.size());
		assertEquals("one", app.outbox.get(0).getString("mess"));
		s.commandAction(s.clearCommand, s.list);
		s.commandAction(s.noCommand, s.confirmForm);
		assertEquals(1, s.list.size());
		s.commandAction(s.clearCommand, s.list);
		s.commandAction(s.yesCommand, s.confirmForm);
		assertEquals(0, app.outbox.size());
		assertEquals(0, s.list.size());

		// sent a year ago today, then a year and a day ago: the date, not today's time or yesterday
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -1);
		// i = 0 is exactly a year ago and i = 1 a year and a day ago; neither may show as a time
		// or as yesterday.
		for (int i = 0; i < 2; i++, c.add(Calendar.DAY_OF_MONTH, -1)) {
			DataBundle old = new DataBundle();
			old.set("mess", "old");
			old.set("rcpt", "bob");
			old.setLong("sent", c.getTime().getTime());
			// addMessage puts the new entry at list index 0.
			s.addMessage(old);
			assertTrue(s.list.getString(0), s.list.getString(0).matches("bob\\(\\d+ [a-z]{3}\\)"));
		}
	}
}

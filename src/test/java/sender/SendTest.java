package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ContactForm;
import unnamed.DataBundle;

/** New message, Next, tick recipients, Send, through the gateway stand-in. */
public class SendTest {
	@Test
	public void sendsOneRequestPerBody() throws Exception {
		SmsSender app = Phone.start();
		Phone.gateway();
		Phone.register("bob", "pw");
		// Contacts from earlier tests in this JVM may exist, so indexes start at the current
		// count.
		int first = app.contacts.size();
		ContactForm ann = Phone.contact("ann", "+380501112233");
		ann.settings.setText("template", "[to], [text] from [from]");
		Phone.ok(ann);
		Phone.ok(Phone.contact("ben", "380502"));
		Phone.ok(Phone.contact("cid", "380503"));

		// Three recipients give two reports: ann's own template makes her body differ, while ben
		// and cid share "hi".
		Phone.send("hi", 2, first, first + 1, first + 2);
		DataBundle sent = app.outbox.get(app.outbox.size() - 1);
		// One outbox record covers the whole send, naming the first recipient followed by ",...".
		assertEquals("ann,...", sent.getString("rcpt"));
		assertEquals("hi", sent.getString("mess"));
		String reports = Phone.report(0) + Phone.report(1);
		assertTrue(reports, reports.contains("ann:1 p.\nMessage: \nann, hi from bob\n"));
		assertTrue(reports, reports.contains("ben:1 p.\ncid:1 p.\nMessage: \nhi\n"));
	}

	@Test
	public void errorsBecomeReports() throws Exception {
		SmsSender app = Phone.start();
		Phone.gateway();
		DataBundle gone = new DataBundle();
		gone.set("name", "gone");
		gone.set("fullname", "Gone");
		gone.set("id", "99");
		app.operators.add(gone);
		int bad = app.contacts.size();
		Phone.ok(Phone.contact("bad", "12ab"));
		ContactForm unk = Phone.contact("unk", "380504");
		unk.operatorList.setSelectedIndex(1, true);
		Phone.ok(unk);

		// The gateway knows no "nobody", so sending gives the register prompt.
		app.options.putString("login", "nobody");
		Phone.send("x", 1, bad);
		assertEquals("Login does not exist. Please register.", Phone.report(0));
		Phone.register("eve", "pw");
		// A wrong password saved through the account form makes the next send fail with "Wrong
		// password".
		app.accountScreen.show();
		app.accountScreen.setText("pass", "nope");
		Phone.ok(app.accountScreen);
		Phone.send("x", 1, bad);
		assertEquals("Wrong password", Phone.report(0));
		app.options.putString("pass", "pw");
		Phone.send("x", 1, bad, bad + 1);
		// One report lists each failing contact: "12ab" is not a number, and id 99 is not a
		// gateway operator.
		assertEquals("bad:incorrect number\nunk:unknown operator\nMessage: \nx\n", Phone.report(0));

		Phone.server("127.0.0.1:" + Phone.freePort());
		Phone.send("x", 1, bad);
		assertEquals("Failed to connect to server", Phone.report(0));
	}
}

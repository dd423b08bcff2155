package sender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.HttpRequest;
import unnamed.SettingsForm;

/** Account and options, through their forms from the Configure menu. */
public class SettingsTest {
	@Test
	public void accountIsSaved() throws Exception {
		SmsSender app = Phone.start();
		Phone.configure("account");
		SettingsForm a = app.accountScreen;
		assertEquals("anonymous", a.getText("login"));
		a.setText("login", "bob");
		a.setText("pass", "secret");
		a.setText("backaddr", "bob@example.org");
		a.commandAction(a.okCommand, a.form);
		assertEquals("bob", app.options.getString("login"));
		assertEquals("secret", app.options.getString("pass"));
		assertEquals("bob@example.org", app.options.getString("backaddr"));
	}

	@Test
	public void optionsApplyAtOnce() throws Exception {
		SmsSender app = Phone.start();
		Phone.configure("options");
		SettingsForm o = app.optionsScreen;
		assertEquals("sms.gateway.example", o.getText("server"));
		o.setText("server", "localhost:8080");
		// Cancel discards the edit, so the host keeps its default with "/1021/" appended.
		o.commandAction(o.cancelCommand, o.form);
		assertEquals("sms.gateway.example/1021/", HttpRequest.host);
		o.show();
		o.setText("server", "localhost:8080");
		o.setText("template", "[from]: [text]");
		o.setChoiceIndex("sort", 2);
		o.commandAction(o.okCommand, o.form);
		// OK applies the server at once, giving host "localhost:8080/1021/".
		assertEquals("localhost:8080/1021/", HttpRequest.host);
		// The sort choice also reaches the sent screen's mode without a restart.
		assertEquals(2, app.sentScreen.mode);
		assertEquals(2, app.options.getInt("sort"));
		assertEquals("[from]: [text]", app.options.getString("template"));
		// The lang choice was left as shown, and OK stores that index too.
		assertEquals(2, app.options.getInt("lang"));
	}
}

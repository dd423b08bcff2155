package sender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.SettingsForm;

/** Configure, Register, through the gateway stand-in. */
public class RegisterTest {
	@Test
	public void register() throws Exception {
		SmsSender app = Phone.start();
		Phone.gateway();
		Phone.configure("register");
		SettingsForm f = app.registerScreen;
		f.setText("login", "bob");
		f.setText("pass", "a");
		f.setText("confirm", "b");
		Phone.ok(f);
		// Mismatched confirm must yield no report; the pause lets any wrong report arrive before
		// the count is checked.
		Thread.sleep(500);
		assertEquals(0, app.reportsScreen.messages.size());

		Phone.register("bob", "pw");
		assertEquals("Login registered", Phone.report(0));
		assertEquals("bob", app.options.getString("login"));
		assertEquals("pw", app.options.getString("pass"));

		Phone.register("bob", "other");
		assertEquals("Login already exists", Phone.report(0));
		// An existing login keeps its first password.
		assertEquals("pw", app.options.getString("pass"));
	}
}

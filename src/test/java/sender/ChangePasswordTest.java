package sender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.SettingsForm;

/** Configure, Change password, through the gateway stand-in. */
public class ChangePasswordTest {
	static void change(SmsSender app, String old, String pass, String confirm) throws Exception {
		Phone.configure("change");
		SettingsForm f = app.changeScreen;
		f.setText("old", old);
		f.setText("pass", pass);
		f.setText("confirm", confirm);
		Phone.ok(f);
	}

	@Test
	public void changePassword() throws Exception {
		SmsSender app = Phone.start();
		Phone.gateway();
		Phone.register("bob", "pw");
		// Confirm differs from the new password here; the next call, with matching fields, is the
		// one expected to store np.
		change(app, "pw", "x", "y");
		change(app, "pw", "np", "np");
		Phone.waitFor(() -> app.options.getString("pass").equals("np"));

		// The old password is given as pw although it is now np, so the gateway refuses it and the
		// stored password stays np.
		change(app, "pw", "zz", "zz");
		Phone.waitFor(() -> app.reportsScreen.messages.size() == 2);
		assertEquals("Wrong password", Phone.report(0));
		assertEquals("np", app.options.getString("pass"));
	}
}

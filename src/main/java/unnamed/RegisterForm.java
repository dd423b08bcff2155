package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends SettingsForm implements Listener
{
	public RegisterForm(String title, String key, DataBundle params)
	{
		super(title, key, null);
		addTextField(Localizer.translate("login"), "login", "", 100, TextField.EMAILADDR);
		addTextField(Localizer.translate("pass"), "pass", "", 100, TextField.PASSWORD);
		addTextField(Localizer.translate("confirm"), "confirm", "", 100, TextField.PASSWORD);
		if (params != null)
			clearFields();
	}

	public final void clearFields()
	{
		setText("login", "");
		setText("pass", "");
		setText("confirm", "");
	}

	public final DataBundle getData()
	{
		DataBundle d = new DataBundle();
		d.set("login", getText("login"));
		d.set("pass", getText("pass"));

		return d;
	}

	public final boolean validate()
	{
		// Only checks that the two password fields match, so two empty fields pass.
		return getText("pass").equals(getText("confirm"));
	}

	public final void onValidationFailed()
	{
		Navigator.showAlert(Localizer.translate("error"), Localizer.translate("pass_no_match"), AlertType.ERROR);
	}

	private void register()
	{
		// The empty name means events arrive with an empty id. onEvent does not use the id.
		RegisterRequest req = new RegisterRequest("");
		req.listener = this;
		req.params.put("user", getText("login"));
		req.params.put("pass", getText("pass"));

		req.startRequest();
	}

	/**
	 * Shows a wait notice and starts a new registration request on every call, and always returns
	 * true.
	 */
	public final boolean isPending()
	{
		Navigator.showInfo(Localizer.translate("wait"));
		register();
		return true;
	}

	public final void onEvent(String id, String event, Object args)
	{
		Navigator.refresh();

		if (event.equals("error"))
		{
			Navigator.showAlert(Localizer.translate("error"), (String) args, AlertType.ERROR);
		}
		else if (event.equals("registered"))
		{
			// Leaves the form, notifies the owner, then shows the confirmation, in that order.
			back();
			postEvent("registered");
			Navigator.showAlert(Localizer.translate("registration"), Localizer.translate("registered"), AlertType.INFO);
		}
	}
}

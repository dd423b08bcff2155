/*
 * Collects an old password and a new one typed twice, checks that the two new entries match, and
 * sends user, old and new password in a ChangeRequest. A "changed" result closes the form, posts
 * "changed" and shows a confirmation; an error result shows its message.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.TextField;

/** форма смены пароля */
public final class PasswordChangeForm extends SettingsForm implements Listener {
	public String user = "";

	public PasswordChangeForm(String title, String key, DataBundle defValues) {
		// null goes to the superclass; defValues is restored here, after the three fields exist.
		super(title, key, null);

		addTextField(Localizer.translate("old"), "old", "", 100, TextField.PASSWORD);
		addTextField(Localizer.translate("new_pass"), "pass", "", 100, TextField.PASSWORD);
		addTextField(Localizer.translate("confirm"), "confirm", "", 100, TextField.PASSWORD);

		if (defValues != null)
			restore(defValues);
	}

	/**
	 * Only the login is taken from the record; all three fields are cleared.
	 */
	public final void restore(DataBundle r) {
		user = r.getString("login");

		// очистить все поля
		setText("old", "");
		setText("pass", "");
		setText("confirm", "");
	}

	public final DataBundle toRecord() {
		DataBundle r = new DataBundle();
		r.set("pass", getText("pass"));
		return r;
	}

	public final boolean validate() {
		return getText("pass").equals(getText("confirm"));
	}

	public final void onValidationFailed() {
		Navigator.showAlert(Localizer.translate("error"),
				Localizer.translate("pass_no_match"), AlertType.ERROR);
	}

	/** отправить запрос на смену пароля */
	private void sendChange() {
		ApiClient httpRequest = new ChangeRequest("");
		httpRequest.listener = this;
		httpRequest.params.put("user", user);
		httpRequest.params.put("oldpass", this.getText("old"));
		httpRequest.params.put("pass", this.getText("pass"));
		httpRequest.startRequest();
	}

	/**
	 * Shows the wait message and starts the request, returning true; the result arrives later in
	 * onEvent.
	 */
	public final boolean isPending() {
		Navigator.showInfo(Localizer.translate("wait"));
		sendChange();

		return true;
	}

	public final void onEvent(String httpRequestName, String reason, Object data) {
		if (reason.equals("error"))
			Navigator.showAlert(Localizer.translate("error"), (String) data,
					AlertType.ERROR);
		else if (reason.equals("changed")) {
			back();
			postEvent("changed");

			Navigator.showAlert(Localizer.translate("changing_pass"),
					Localizer.translate("changed_pass"), AlertType.INFO);
		}
	}
}

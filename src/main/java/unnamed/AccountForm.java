/*
 * Builds an account settings form of three text fields whose ids, login, pass and backaddr, are
 * also the keys under which SettingsForm saves and loads their values.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class AccountForm
    extends SettingsForm {

    public AccountForm(String title, String key, ConfigStore config) {
        super(title, key, config);

        addTextField(
            Localizer.translate("login"),
            "login",
            "",
            32,
            TextField.EMAILADDR);

        addTextField(
            Localizer.translate("pass"),
            "pass",
            "",
            32,
            TextField.PASSWORD);

        addTextField(
            Localizer.translate("backaddr"),
            "backaddr",
            "",
            100,
            TextField.EMAILADDR);
    }
}

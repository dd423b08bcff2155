/*
 * Builds the SMS settings form: return address, message template, two length limits and an
 * encoding choice, each saved under its id.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class SmsSettingsForm
    extends SettingsForm {

    public SmsSettingsForm(String title, String key, ConfigStore config) {
        super(title, key, config);

        addTextField(
            Localizer.translate("backaddr"),
            "backaddr",
            "",
            100,
            TextField.EMAILADDR);

        addTextField(
            Localizer.translate("template"),
            "template",
            "",
            500,
            TextField.ANY);

        // len1 and len2 accept only digits, at most four each, and are saved as strings.
        addTextField(
            Localizer.translate("lenlat"),
            "len1",
            "",
            4,
            TextField.NUMERIC);

        addTextField(
            Localizer.translate("lencyr"),
            "len2",
            "",
            4,
            TextField.NUMERIC);

        // The encoding is saved as its index 0 to 3 in this array, not as its name.
        String[] encodings = {"Win-1251", "KOI8-RU", "ASCII", "UTF-8"};
        addSingleChoice(
            Localizer.translate("encod"),
            "encod",
            encodings,
            null);
    }
}

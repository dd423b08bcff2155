/*
 * Builds the general settings form: language, server URL, default template and outbox sort order,
 * each saved under its id.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public final class MainSettingsForm
    extends SettingsForm {

    public MainSettingsForm(String title, String key, ConfigStore config) {
        super(title, key, config);

        // language
        String[] langs = new String[Localizer.languages.length];
        // Shows column 1 of each Localizer.languages row; the saved "lang" value is the chosen row
        // index, so the list keeps that table's order.
        for(int i = 0; i < Localizer.languages.length; i++)
            langs[i] = Localizer.languages[i][1];
        addSingleChoice(Localizer.translate("lang"), "lang", langs, null);

        addTextField(
            Localizer.translate("server"),
            "server",
            "",
            500,
            TextField.URL);

        addTextField(
            Localizer.translate("def_template"),
            "template",
            "",
            500,
            TextField.ANY);

        String[] ops = new String[3];
        ops[0] = Localizer.translate("name_date");
        ops[1] = Localizer.translate("name");
        ops[2] = Localizer.translate("mess");

        // Stored as index 0, 1 or 2 under "sort".
        addSingleChoice(Localizer.translate("outbox_look"), "sort", ops, null);
    }
}

/*
 * Base settings form that pairs each added control with an id and a type in the fields table,
 * loads every control from a ConfigStore in onFire and writes them back in saveAll. OK runs the
 * validate and isPending hooks before saving, leaving the screen and posting "changed", while
 * cancel leaves without saving. Subclasses add their controls in the constructor.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class SettingsForm
    extends TimedTask
    implements CommandListener {

    /**
     * Type tells saveAll and onFire how to move the value: 0 text field, 1 multiple choice as a
     * flag string, 2 single choice as an index, 3 first item checked as a boolean.
     */
    private static class Entry {
        public String id = "";
        public int type = 0;
        public Object control = null;
    }

    public Form form = new Form(null);
    public Command okCommand = new Command(Localizer.translate("ok"), Command.OK, 1);
    public Command cancelCommand = new Command(Localizer.translate("cancel"), Command.CANCEL, 1);
    public Hashtable fields = new Hashtable();

    public SettingsForm(
        String title,
        String key,
        ConfigStore config
        ) {

        super(title, key, null);
        // storage comes from TimedTask and is set after the super call; saveAll and onFire cast it
        // back to ConfigStore.
        storage = config;

        form.setTitle(Localizer.translate(title));
        form.addCommand(cancelCommand);
        form.addCommand(okCommand);
        form.setCommandListener(this);
    }

    public final Displayable getDisplayable() { return form; }

    public final void addTextField(String title, String id, String text, int maxLength, int constraints) {
        TextField textField = new TextField(title, text, maxLength, constraints);
        Entry entry = new Entry();
        entry.control = textField;
        entry.id = id;

        form.append(textField);
        // Type stays 0, so the text is saved as a string; reusing an id replaces the table entry
        // while the earlier control stays on the form.
        fields.put(id, entry);
    }

    /**
     * Returns the field's current text, or the id itself when no field has that id.
     */
    public final String getText(String id) {
        if (fields.containsKey(id))
            return ((TextField)((Entry)fields.get(id)).control).getString();
        return id;
    }

    public final void setText(String id, String text) {
        if (fields.containsKey(id))
            ((TextField)((Entry)fields.get(id)).control).setString(text);
    }

    public final void addSingleChoice(String title, String id, String[] choices, Image[] images) {
        ChoiceGroup choiceGroup = new ChoiceGroup(title, Choice.EXCLUSIVE, choices, images);
        Entry entry = new Entry();
        entry.control = choiceGroup;
        entry.id = id;
        entry.type = 2;

        form.append(choiceGroup);
        fields.put(id, entry);
    }

    /**
     * An unknown id reads as index 0, the first option.
     */
    public final int getChoiceIndex(String id) {
        if (fields.containsKey(id))
            return ((ChoiceGroup)((Entry)fields.get(id)).control).getSelectedIndex();
        return 0;
    }

    public final void setChoiceIndex(String id, int index) {
        if (fields.containsKey(id)) {
            ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
            // Indices past the end select the last item, so a stored 7 on a four-item group
            // selects index 3.
            choiceGroup.setSelectedIndex(index < choiceGroup.size() ? index : choiceGroup.size() - 1, true);
        }
    }

    public final void addMultiChoice(String title, String id, String[] choices, Image[] images) {
        ChoiceGroup choiceGroup = new ChoiceGroup(title, Choice.MULTIPLE, choices, images);
        Entry entry = new Entry();
        entry.control = choiceGroup;
        entry.id = id;
        entry.type = 1;

        form.append(choiceGroup);
        fields.put(id, entry);
    }

    public final boolean isChoiceSelected(String id, int item) {
        if (fields.containsKey(id)) {
            ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
            return choiceGroup.isSelected(item);
        }
        return false;
    }

    public final void setChoiceSelected(String id, int index, boolean value) {
        if (fields.containsKey(id)) {
            ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
            // Indices past the end are ignored rather than clamped.
            if (index < choiceGroup.size())
                choiceGroup.setSelectedIndex(index, value);
        }
    }

    public final void setChoiceFlags(String id, String flags) {
        // Each character maps to one item in order, "1" selecting it and any other character
        // clearing it, so "101" selects the first and third of three.
        char[] ch = flags.toCharArray();
        boolean[] bs = new boolean[ch.length];
        for (int i = 0; i < ch.length; i++)
            bs[i] = ch[i] == '1';
        ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
        choiceGroup.setSelectedFlags(bs);
    }

    /**
     * Writes "1" or "0" per item in order, the inverse of setChoiceFlags, so selecting only the
     * second of three gives "010"; like setChoiceFlags it expects a registered id.
     */
    public final String getChoiceFlags(String id) {
        ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
        boolean[] bs = new boolean[choiceGroup.size()];
        choiceGroup.getSelectedFlags(bs);
        StringBuffer strb = new StringBuffer("");
        for (int i = 0; i < choiceGroup.size(); i++) {
            if (bs[i])
                strb.append("1");
            else
                strb.append("0");
        }
        return strb.toString();
    }

    /**
     * A choice group serves as a checkbox here: item 0 selected means checked.
     */
    public final boolean isChecked(String id) {
        if (fields.containsKey(id)) {
            ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
            return choiceGroup.isSelected(0);
        }
        return false;
    }

    public final void setChecked(String id, boolean checked) {
        if (fields.containsKey(id)) {
            ChoiceGroup choiceGroup = (ChoiceGroup)((Entry)fields.get(id)).control;
            choiceGroup.setSelectedIndex(0, checked);
        }
    }

    /**
     * Writes every control's value under its id, with the type picking the store method; Hashtable
     * order leaves the write order unspecified, and an exception ends the loop silently, leaving
     * later fields unsaved.
     */
    public final void saveAll() {
        ConfigStore store = (ConfigStore)storage;
        if (store != null) {
            Enumeration enumeration = fields.keys();
            try {
                Object key = null;
                Entry entry = null;
                while (enumeration.hasMoreElements()) {
                    key = enumeration.nextElement();
                    entry = (Entry)fields.get(key);
                    switch (entry.type) {
                    case 0:
                        store.putString(entry.id, getText(entry.id));
                        break;

                    case 1:
                        store.putString(entry.id, getChoiceFlags(entry.id));
                        break;

                    case 2:
                        store.putInt(entry.id, getChoiceIndex(entry.id));
                        break;

                    case 3:
                        store.putBoolean(entry.id, isChecked(entry.id));
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirror of saveAll: reads each id from the store by type and puts the value into its control;
     * an exception ends the loop and leaves the remaining controls as they were.
     */
    public final void onFire() {
        ConfigStore store = (ConfigStore)storage;
        if (store != null) {
            Enumeration enumeration = fields.keys();
            try {
                Object key = null;
                Entry entry = null;
                while (enumeration.hasMoreElements()) {
                    key = enumeration.nextElement();
                    entry = (Entry)fields.get(key);
                    switch (entry.type) {
                    case 0:
                        setText(entry.id, store.getString(entry.id));
                        break;

                    case 1:
                        setChoiceFlags(entry.id, store.getString(entry.id));
                        break;

                    case 2:
                        setChoiceIndex(entry.id, store.getInt(entry.id));
                        break;

                    case 3:
                        setChecked(entry.id, store.getBoolean(entry.id));
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hooks for subclasses: validate gates saving, onValidationFailed runs when it returns false,
     * and a true isPending makes OK do nothing.
     */
    public boolean validate() {
        return true;
    }

    public void onValidationFailed() { }

    public boolean isPending() { return false; }

    public void commandAction(Command command, Displayable d) {
        if (command == okCommand) {
            if (validate()) {
                // saveAll runs before back and the "changed" event, so the store already holds the
                // new values when listeners hear of the change.
                if (!isPending()) {
                    saveAll();
                    back();
                    postEvent("changed");
                }
            } else {
                onValidationFailed();
            }

        } else if (command == cancelCommand)
            back();
    }
}

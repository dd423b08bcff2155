/*
 * Shows the sent messages of an OutboxStore as an implicit list, newest first, with commands to
 * resend, delete one, or clear all after a confirmation form. List index i maps to storage index
 * size - i - 1 throughout, and onFire rebuilds the whole list from storage in the current display
 * mode.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public final class SentListScreen 
    extends TimedTask
    implements CommandListener {

    public List list = new List("", Choice.IMPLICIT);
    /**
     * Display mode: 0 shows recipient and send date, 1 recipient only, 2 message text.
     */
    public int mode = 0;
    public Command yesCommand = new Command(Localizer.translate("yes"), Command.OK, 1);
    public Command noCommand = new Command(Localizer.translate("no"), Command.CANCEL, 1);
    public Command backCommand = new Command(Localizer.translate("back"), Command.BACK, 1);
    public Command sendCommand = new Command(Localizer.translate("send"), Command.OK, 1);
    public Command deleteCommand = new Command(Localizer.translate("delete"), Command.SCREEN, 2);
    public Command clearCommand = new Command(Localizer.translate("clear"), Command.SCREEN, 3);
    public Image image = null;
    public Form confirmForm = new Form(Localizer.translate("clear"));

    public SentListScreen(String title, String key, OutboxStore storage) {
        super(title, key, storage);

        try {
            image = Image.createImage("/res/message.png");
        } catch (Exception e) {
            image = null;
        }
        confirmForm.append(new StringItem(Localizer.translate("del_all_sent"), ""));
        confirmForm.addCommand(yesCommand);
        confirmForm.addCommand(noCommand);
        confirmForm.setCommandListener(this);

        list.setTitle(Localizer.translate(title));
        list.setCommandListener(this);
        updateCommands();
    }

    /**
     * Removing before adding keeps each command present once; send, delete and clear appear only
     * when the list has entries, while back is always there.
     */
    private void updateCommands() {
        list.addCommand(backCommand);
        list.removeCommand(sendCommand);
        list.removeCommand(deleteCommand);
        list.removeCommand(clearCommand);

        if (list.size() > 0) {
            list.addCommand(sendCommand);
            list.addCommand(deleteCommand);
            list.addCommand(clearCommand);
        }
    }

    private String formatEntry(DataBundle record) {
        String item = null;
        switch (mode) {
        case 0:
            // formatDate with both flags false gives only the time for today, the yesterday label
            // with the time for the previous day, and day plus month otherwise.
            item = 
                record.getString("rcpt") +
                "(" + TextUtils.formatDate(record.getLong("sent"), false, false) + ")";
            break;

        case 1:
            item = record.getString("rcpt");
            break;

        case 2:
            item = record.getString("mess");
            break;
        }
        return item;
    }

    public final void addMessage(DataBundle record) {
        storage.add(record);
        // The new record is stored at the end of storage, which is index 0 of the newest-first
        // list; the list is updated in place only when lastTime is above zero.
        if (lastTime > 0) {
            list.insert(0, formatEntry(record), image);
            updateCommands();
            touch();
        }
    }

    private void deleteMessage(int index) {
        // With 5 records, list index 0 is storage index 4, the newest.
        int rindex = storage.size() - index - 1;
        storage.deleteRecord(rindex);
        list.delete(index);

        updateCommands();
        touch();
    }

    private void clearAll() {
        int n = list.size() - 1;
        for (int i = n; i >= 0; i--)
            list.delete(i);
        storage.clear();
        updateCommands();
        touch();
    }

    public final void onFire() {
        if (storage != null) {
            // Deletes from the end so the remaining indices stay valid, then appends storage from
            // last to first to keep the newest on top.
            int n = list.size() - 1;
            for (int i = n; i >= 0; i--)
                list.delete(i);

            DataBundle record = null;
            n = storage.size() - 1;
            for (int i = n; i >= 0; i--) {
                record = storage.get(i);
                list.append(formatEntry(record), image);
            }
            if (list.size() > 0)
                list.setSelectedIndex(0, true);

            updateCommands();
            touch();
        }
    }

    public final Displayable getDisplayable() { return list; }

    /**
     * Commands from both the list and the confirmation form arrive here; yes clears and leaves the
     * form, no only leaves it, and any other command, such as send or the list's own select
     * action, posts the selected record as "resend".
     */
    public final void commandAction(Command command, Displayable d) {
        if (command == backCommand)
            back();

        else if (command == deleteCommand)
            deleteMessage(list.getSelectedIndex());

        else if (command == clearCommand)
            Navigator.show(new ScreenWrapper(confirmForm));

        else if (command == yesCommand) {
            clearAll();
            Navigator.back();

        } else if (command == noCommand)
            Navigator.back();

        else
            postEvent(
                "resend",
                storage.get(
                    storage.size() - list.getSelectedIndex() - 1));
    }

    /**
     * Rebuilds the list only when the mode actually changes.
     */
    public final void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            onFire();
        }
    }
}

/*
 * Lists saved draft messages, each item showing the "mess" text of the storage record at the same
 * index with a draft icon. Changes go to storage first and reach the list directly only when
 * lastTime is above zero; otherwise onFire rebuilds the list from storage. Editing posts an "edit"
 * event with the chosen record, and clearing all drafts asks for confirmation on clearForm.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

/** экран с черновиками */
public final class DraftsScreen extends TimedTask implements CommandListener {

	public Command yesCommand = new Command(Localizer.translate("yes"),
			Command.OK, 1);
	public Command noCommand = new Command(Localizer.translate("no"),
			Command.CANCEL, 1);
	public Command backCommand = new Command(Localizer.translate("back"),
			Command.BACK, 1);
	public Command editCommand = new Command(Localizer.translate("edit"),
			Command.OK, 1);
	public Command deleteCommand = new Command(Localizer.translate("delete"),
			Command.SCREEN, 2);
	public Command clearCommand = new Command(Localizer.translate("clear"),
			Command.SCREEN, 3);

	public Image draftIcon = null;
	public Form clearForm = new Form(Localizer.translate("clear"));
	public List draftList = new List("", List.IMPLICIT);

	public DraftsScreen(String title, String key, OutboxStore storage) {
		super(title, key, storage);

		try {
			// If the icon cannot be loaded it stays null and items are shown without an image.
			draftIcon = Image.createImage("/res/draft.png");
		} catch (Exception ex) {
			draftIcon = null;
		}

		clearForm.append(new StringItem(
				Localizer.translate("del_all_drafts"), ""));
		clearForm.addCommand(yesCommand);
		clearForm.addCommand(noCommand);
		clearForm.setCommandListener(this);

		draftList.setTitle(Localizer.translate(title));
		draftList.setCommandListener(this);

		updateCommands();
	}

	/** обновить комманды с учётом наличия черновиков */
	private void updateCommands() {
		// Removes then re-adds the item commands so they match the current size whatever it was
		// before; in the constructor the list is empty and only back is left.
		draftList.addCommand(backCommand);

		draftList.removeCommand(editCommand);
		draftList.removeCommand(deleteCommand);
		draftList.removeCommand(clearCommand);

		if (draftList.size() > 0) {
			draftList.addCommand(editCommand);
			draftList.addCommand(deleteCommand);
			draftList.addCommand(clearCommand);
		}
	}

	/** добавить новый черновик */
	public final void addDraft(DataBundle r) {
		storage.add(r);

		// With lastTime at zero only storage changes; the next onFire shows the record.
		if (this.lastTime > 0) {
			draftList.append(r.getString("mess"), draftIcon);
			updateCommands();
			touch();
		}
	}

	/** обновить черновик */
	public final void updateDraft(int index, DataBundle r) {
		storage.set(index, r);

		if (this.lastTime > 0) {
			draftList.set(index, r.getString("mess"), draftIcon);
			touch();
		}
	}

	/** получить индекс выделенного черновика */
	public final int getSelectedIndex() {
		return draftList.getSelectedIndex();
	}

	/** удалить одиночный черновик */
	private void removeDraft(int index) {
		// Same index removed from list and storage to keep them aligned.
		draftList.delete(index);
		storage.deleteRecord(index);

		updateCommands();
		touch();
	}

	/** удалить все черновики */
	private void clearAll() {
		// Deleting from the end keeps the remaining indices valid.
		for (int i = draftList.size() - 1; i >= 0; i--)
			draftList.delete(i);
		storage.clear();

		updateCommands();
		touch();
	}

	public final void onFire() {
		if (storage == null)
			return;

		// первичное поочередное добавление
		for (int i = draftList.size() - 1; i >= 0; i--)
			draftList.delete(i);
		for (int i = 0; i < storage.size(); i++) {
			DataBundle r = storage.get(i);
			draftList.append(r.getString("mess"), draftIcon);
		}

		updateCommands();
		touch();
	}

	public final Displayable getDisplayable() {
		return draftList;
	}

	public final void commandAction(Command c, Displayable arg1) {
		if (c == backCommand)
			back();
		else if (c == deleteCommand)
			removeDraft(draftList.getSelectedIndex());
		else if (c == clearCommand)
			Navigator.show(new ScreenWrapper(clearForm));
		else if (c == yesCommand) {
			clearAll();
			Navigator.back();
		} else if (c == noCommand)
			Navigator.back();
		else
			// by default - process edit
			postEvent("edit", storage.get(draftList.getSelectedIndex()));
	}
}

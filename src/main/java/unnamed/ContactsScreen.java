/*
 * Shows recipient contacts whose list item i mirrors record i of storage, and keeps the two
 * aligned on every change. New and edited contacts come back from a ContactForm through onEvent,
 * with editIndex telling a new record from a replaced one. The file command parses a bundled
 * resource into pickList, whose checked items are appended to or replace the stored contacts,
 * while onFire rebuilds the list from storage.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** экран со списком контактов */
public final class ContactsScreen extends TimedTask implements CommandListener,
		Listener {

	/**
	 * Chosen once in createList: true makes contactList a MULTIPLE list and keeps edit and delete
	 * off it.
	 */
	public boolean multiSelect = false;
	public List contactList = null;
	/**
	 * Items loaded from the resource file; item i matches contacts.elementAt(i).
	 */
	public List pickList = new List(null, List.MULTIPLE);
	public Command backCommand = new Command(Localizer.translate("back"),
			Command.BACK, 1);
	public Command sendCommand = new Command(Localizer.translate("send"),
			Command.OK, 1);
	public Command newCommand = new Command(Localizer.translate("new"),
			Command.OK, 2);
	public Command deleteCommand = new Command(Localizer.translate("delete"),
			Command.SCREEN, 2);
	public Command editCommand = new Command(Localizer.translate("edit"),
			Command.SCREEN, 3);
	public Command fileCommand = new Command(Localizer.translate("file"),
			Command.SCREEN, 6);
	public Command appendCommand = new Command(Localizer.translate("append"),
			Command.OK, 1);
	public Command replaceCommand = new Command(Localizer.translate("replace"),
			Command.OK, 2);
	public Command cancelCommand = new Command(Localizer.translate("cancel"),
			Command.CANCEL, 1);
	public ContactForm editor = null;
	/**
	 * -1 while the editor creates a new contact; otherwise the index being edited in both
	 * contactList and storage.
	 */
	public int editIndex = -1;
	public Vector contacts = null;

	public ContactsScreen(String title, String key, OutboxStore storage,
			boolean multiSelect) {
		super(title, key, storage);
		setup(multiSelect);
	}

	public final Displayable getDisplayable() {
		return this.contactList;
	}

	public ContactsScreen(String title, String key, OutboxStore storage) {
		super(title, key, storage);

		setup(false);
	}

	private void setup(boolean multiSelect) {
		createList(multiSelect);
		contactList.addCommand(backCommand);
		contactList.addCommand(newCommand);
		contactList.addCommand(fileCommand);

		pickList.addCommand(appendCommand);
		pickList.addCommand(replaceCommand);
		pickList.addCommand(cancelCommand);
		pickList.setCommandListener(this);
	}

	private void createList(boolean multiSelect) {
		this.multiSelect = multiSelect;
		contactList = new List(Localizer.translate(title),
				multiSelect ? List.MULTIPLE : List.IMPLICIT);
		contactList.setCommandListener(this);
	}

	/** управлять доступностью команд в зависимости от числа контактов */
	private void updateCommands() {
		// Commands are added only when the size is exactly 1, the step from empty to the first
		// item; later items leave them as they are, and MIDP ignores addCommand for a command
		// already present.
		if (contactList.size() == 0) {
			contactList.removeCommand(editCommand);
			contactList.removeCommand(deleteCommand);
			contactList.removeCommand(sendCommand);
		} else if (contactList.size() == 1) {
			contactList.addCommand(sendCommand);
			if (!this.multiSelect) {
				contactList.addCommand(editCommand);
				contactList.addCommand(deleteCommand);
			}
		}
	}

	/** снять все выделенные элементы */
	public final void clearSelection() {
		for (int i = 0; i < contactList.size(); i++)
			contactList.setSelectedIndex(i, false);
	}

	/** выделить элемент */
	public final void selectIndex(int index) {
		contactList.setSelectedIndex(index, true);
	}

	/** получить индекс выделенного элемента */
	public final int getSelectedIndex() {
		return contactList.getSelectedIndex();
	}

	private void appendContact(DataBundle r) {
		contactList.append(r.getString("name"), null);
		updateCommands();
	}

	/**
	 * Deletes from the end so indices do not shift, then re-appends each stored record, passing
	 * size 1 so updateCommands restores the commands.
	 */
	public final void onFire() {
		if (storage == null)
			return;

		// первичное поочередное добавление
		for (int i = contactList.size() - 1; i >= 0; i--)
			contactList.delete(i);
		for (int i = 0; i < storage.size(); i++)
			appendContact(storage.get(i));
	}

	/** загрузить контакты из файла ресурсов */
	private void loadContacts() {
		InputStream resource = getClass().getResourceAsStream("/res/contacts");
		try {
			// Without a charset the reader uses the platform default encoding; a missing resource
			// gives a null stream, which fails here, and the exception is only printed.
			Reader reader = new InputStreamReader(resource);
			StringBuffer buf = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1)
				buf.append((char) c);

			contacts = TextUtils.parseRecords(buf.toString(), new String[] {
					"name", "addr" });

			for (int i = pickList.size() - 1; i >= 0; i--)
				pickList.delete(i);

			for (int i = 0; i < contacts.size(); i++) {
				DataBundle r = (DataBundle) contacts.elementAt(i);
				r.setBoolean("break", true);
				r.setBoolean("translit", true);

				// Shown as addr(name): addr 555 and name Bob give "555(Bob)".
				pickList.append(r.getString("addr") + "(" + r.getString("name")
						+ ")", null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** слить выбранное из списка контактов с главным списком получателей */
	private void addSelected(boolean replace) {
		// очистить главный список перед добавлением
		if (replace) {
			for (int i = contactList.size() - 1; i >= 0; i--)
				contactList.delete(i);
			storage.clear();
		}

		for (int i = 0; i < pickList.size(); i++)
			if (pickList.isSelected(i)) {
				// Index i of pickList maps to contacts i; each checked record goes into storage
				// and the list at the same new index, and nothing filters duplicates.
				DataBundle contact = (DataBundle) contacts.elementAt(i);
				storage.add(contact);
				appendContact(contact);
			}
	}

	/** получить выделенные в списке контакты в виде вектора записей */
	public final Vector getSelectedContacts() {
		Vector selected = new Vector();

		// Relies on list index i matching storage index i; in an IMPLICIT list only the focused
		// item counts as selected.
		for (int i = 0; i < contactList.size(); i++)
			if (contactList.isSelected(i)) {
				DataBundle r = storage.get(i);
				selected.addElement(r);
			}

		return selected;
	}

	public final void onEvent(String screen, String reason, Object data) {
		if (reason.equals("changed")) {
			DataBundle r = editor.toRecord();

			// editIndex set by commandAction picks between appending and replacing in place; the
			// existing item image is kept.
			if (editIndex == -1) {
				// добавлено новое
				storage.add(r);
				appendContact(r);
				updateCommands();
			} else {
				// отредактировано
				storage.set(editIndex, r);

				contactList.set(editIndex, r.getString("name"), contactList
						.getImage(editIndex));
			}
		} else if (reason.equals("error"))
			Navigator.showAlert(Localizer.translate("error"), (String) data,
					AlertType.ERROR);
		else if (reason.equals("no_contacts"))
			Navigator.refresh();
		else if (reason.equals("stored"))
			Navigator.showAlert(Localizer.translate("stored"), Localizer
					.translate("stored_long"), AlertType.INFO);
		else if (reason.equals("sorted")) {
			// Storage order changed, so the list is rebuilt from it before the screen is redrawn.
			onFire();
			Navigator.refresh();
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand)
			back();
		else if (c == newCommand) {
			// Defaults for a new contact before the editor opens; editIndex -1 makes the later
			// "changed" event append it.
			editIndex = -1;
			DataBundle r = new DataBundle();
			r.set("oper", "AUTO");
			r.setBoolean("break", true);
			r.setBoolean("translit", true);
			r.setInt("domain", 0);
			r.set("template", "");

			editor = new ContactForm(null, "contact", r);
			editor.listener = this;
			editor.show();
		} else if (c == deleteCommand) {
			editIndex = contactList.getSelectedIndex();

			// Removed at the same index from list and storage so later indices stay aligned.
			contactList.delete(editIndex);
			storage.deleteRecord(editIndex);
			updateCommands();
		} else if (c == sendCommand) {
			if (multiSelect)
				back();
			postEvent("send");
		} else if (c == cancelCommand)
			Navigator.back();
		else if (c == appendCommand || c == replaceCommand) {
			// Closes the pick list first, then merges its checked items.
			Navigator.back();
			addSelected(c == replaceCommand);
		} else if (c == fileCommand) {
			// The wait message stays while loadContacts reads the resource within this call; then
			// the pick list is shown.
			Navigator.showInfo(Localizer.translate("wait"));
			loadContacts();
			Navigator.show(new ScreenWrapper(pickList));
		} else {
			// Any other command, including the select command of an IMPLICIT list, opens the
			// editor on the focused contact.
			editIndex = contactList.getSelectedIndex();

			editor = new ContactForm(null, "contact", storage
					.get(editIndex));
			editor.listener = this;
			editor.show();
		}
	}
}

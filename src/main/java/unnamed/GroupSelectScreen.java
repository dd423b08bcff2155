/*
 * Edits an address list of operators held in storage from index 1 on, record 0 being kept out of
 * the list, so entry i stands for storage record i + 1. Fetching takes two requests:
 * RegionsRequest loads groups into the multi-select groupList, the checked group ids go to
 * OperatorsClient, and its operators fill operList. onEvent receives each result by request name
 * and shows the matching list; append or replace then copies the checked operators into storage
 * and entries.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * интерфейс получения списка операторов.
 */
public final class GroupSelectScreen extends TimedTask implements
		CommandListener, Listener {

	public List entries = new List(Localizer.translate(title), List.IMPLICIT);
	/**
	 * Items of groupList and operList match groups and opers at the same index.
	 */
	public List groupList = new List(null, List.MULTIPLE);
	public List operList = new List(null, List.MULTIPLE);
	public Command backCommand = new Command(Localizer.translate("back"),
			Command.BACK, 1);
	public Command deleteCommand = new Command(Localizer.translate("delete"),
			Command.OK, 1);
	public Command clearCommand = new Command(Localizer.translate("clear"),
			Command.SCREEN, 1);
	public Command getOpersCommand = new Command(Localizer
			.translate("get_opers"), Command.SCREEN, 2);
	public Command okCommand = new Command(Localizer.translate("ok"),
			Command.OK, 1);
	public Command cancelCommand = new Command(Localizer
			.translate("cancel"), Command.CANCEL, 1);
	public Command replaceCommand = new Command(Localizer.translate("replace"),
			Command.SCREEN, 1);
	public Command appendCommand = new Command(Localizer.translate("append"),
			Command.OK, 1);
	public Vector groups = null; // массив DataBundle-записей с группами
	public Vector opers = null; // массив DataBundle-записей с операторами

	public GroupSelectScreen(String title, String key, OutboxStore storage) {
		super(title, key, storage);

		groupList.addCommand(okCommand);
		groupList.addCommand(cancelCommand);
		groupList.setCommandListener(this);
		operList.addCommand(appendCommand);
		operList.addCommand(replaceCommand);
		operList.addCommand(cancelCommand);
		operList.setCommandListener(this);
		entries.addCommand(backCommand);
		entries.addCommand(getOpersCommand);
		entries.setCommandListener(this);
	}

	/** управлять видимостью кнопок в зависимости от числа элементов */
	private void updateButtons() {
		// Adds delete and clear only when the size reaches exactly 1 and removes them at 0; larger
		// sizes leave them as they were.
		if (entries.size() == 0) {
			entries.removeCommand(deleteCommand);
			entries.removeCommand(clearCommand);
		} else if (entries.size() == 1) {
			entries.addCommand(deleteCommand);
			entries.addCommand(clearCommand);
		}
	}

	/** добавить в список */
	private void addEntry(DataBundle r) {
		entries.append(r.getString("fullname"), null);
		updateButtons();
	}

	/** удалить из списка */
	private void removeEntry(int index) {
		entries.delete(index);
		updateButtons();
	}

	/** очистить */
	private void clearEntries() {
		for (int i = entries.size() - 1; i >= 0; i--)
			entries.delete(i);

		updateButtons();
	}

	/** удалить из storage всё кроме первой записи */
	private void removeAllButFirst() {
		// Counts down to 1 so record 0 survives; with 4 records it deletes 3, 2 and 1.
		for (int i = storage.size() - 1; i > 0; i--)
			storage.deleteRecord(i);
	}

	public final void onFire() {
		if (storage == null)
			return;

		for (int i = entries.size() - 1; i >= 0; i--)
			entries.delete(i);

		// первичное поочередное добавление
		for (int i = 1; i < storage.size(); i++) {
			DataBundle r = storage.get(i);
			entries.append(r.getString("fullname"), null);
			updateButtons();
		}
	}

	public final Displayable getDisplayable() {
		return entries;
	}

	/** получить список групп */
	private void pickGroups() {
		ApiClient req = new RegionsRequest("groups");
		req.listener = this;
		req.startRequest();
	}

	/** отправить выбранные группы и получить список операторов */
	private void sendOperSelection() {
		// Groups with ids 5 and 9 checked give "5;9;", with a trailing separator; none checked
		// give an empty string.
		String ids = "";

		// собрать выбранные группы в строку через ;
		for (int i = 0; i < groups.size(); i++)
			if (groupList.isSelected(i)) {
				DataBundle r = (DataBundle) groups.elementAt(i);
				ids += r.getString("id") + ";";
			}

		OperatorsClient c = new OperatorsClient("opers");
		c.setGroup(ids);
		c.listener = this;
		c.startRequest();
	}

	private void fillGroupList() {
		for (int i = groupList.size() - 1; i >= 0; i--)
			groupList.delete(i);

		// занести полученные записи в объект List
		for (int i = 0; i < groups.size(); i++) {
			DataBundle r = (DataBundle) groups.elementAt(i);
			groupList.append(r.getString("fullname"), null);
		}
	}

	private void fillOperList() {
		for (int i = operList.size() - 1; i >= 0; i--)
			operList.delete(i);

		for (int i = 0; i < opers.size(); i++) {
			DataBundle r = (DataBundle) opers.elementAt(i);
			operList.append(r.getString("fullname"), null);
		}
	}

	/** включить выбранные элементы в адресный список */
	private void applySelection(boolean replace) {
		// Replace drops all entries and every stored record but the first, keeping entry i at
		// record i + 1.
		if (replace) {
			clearEntries();
			removeAllButFirst();
		}

		// добавить выбранные в адреса
		for (int i = 0; i < operList.size(); i++)
			if (operList.isSelected(i)) {
				// Item i of operList maps to opers i; nothing filters operators already listed.
				DataBundle r = (DataBundle) opers.elementAt(i);
				storage.add(r);
				addEntry(r);
			}

		touch();
	}

	public final void onEvent(String httpRequestName, String reason, Object data) {
		// Errors are handled first, whichever request sent them; a list is shown only once its
		// data has arrived.
		if (reason.equals("error"))
			Navigator.showAlert(Localizer.translate("error"), (String) data,
					AlertType.ERROR);
		else if (httpRequestName.equals("groups")) {
			// на экран переходить только после загрузки
			groups = (Vector) data;
			fillGroupList();
			Navigator.show(new ScreenWrapper(groupList));
		} else if (httpRequestName.equals("opers")) {
			opers = (Vector) data;
			fillOperList();
			Navigator.show(new ScreenWrapper(operList));
		}
	}

	public final void commandAction(Command c, Displayable arg1) {
		if (c == backCommand)
			Navigator.back();
		else if (c == deleteCommand) {
			int index = entries.getSelectedIndex();

			removeEntry(index);
			// Storage index is the list index plus one because record 0 is not listed: deleting
			// entry 0 removes record 1.
			storage.deleteRecord(index + 1);
			touch();
		} else if (c == clearCommand) {
			clearEntries();
			removeAllButFirst();
			touch();
		} else if (c == getOpersCommand) {
			Navigator.showInfo(Localizer.translate("wait"));
			pickGroups();
		} else if (c == backCommand)
			back();
		else if (c == cancelCommand)
			Navigator.back();
		else if (c == okCommand) {
			// Closes groupList before the wait message and the operator request.
			Navigator.back();
			Navigator.showInfo(Localizer.translate("wait"));
			sendOperSelection();
		} else if (c == appendCommand || c == replaceCommand) {
			Navigator.back();
			applySelection(c == replaceCommand);
		}
	}
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Rows are newest first (inserted at 0) and messages is oldest first (appended), so row i is
 * messages[size - i - 1]. For example, with 3 messages, row 0 is element 2.
 */
public final class MessageListScreen extends BaseScreen implements CommandListener
{
	public Vector messages;

	public List list;

	public int unreadCount;

	public Command backCommand;
	public Command viewCommand;
	public Command deleteCommand;
	public Command clearCommand;

	/**
	 * Each icon stays null if its resource fails to load, and rows then show no image.
	 */
	private Image greyIcon = null;
	private Image greenIcon = null;
	private Image redIcon = null;

	public MessageListScreen(String title, String key)
	{
		super(title, key);

		messages = new Vector();
		list = new List("", List.IMPLICIT);
		unreadCount = 0;

		backCommand = new Command(Localizer.translate("back"), Command.BACK, 1);
		viewCommand = new Command(Localizer.translate("view"), Command.OK, 1);
		deleteCommand = new Command(Localizer.translate("delete"), Command.OK, 2);
		clearCommand = new Command(Localizer.translate("clear"), Command.SCREEN, 3);
		try
		{
			greyIcon = Image.createImage("/res/rep_grey.png");
		}
		catch(Exception e)
		{
			greyIcon = null;
		}
		try
		{
			greenIcon = Image.createImage("/res/rep_green.png");
		}
		catch(Exception e)
		{
			greenIcon = null;
		}
		try
		{
			redIcon = Image.createImage("/res/rep_red.png");
		}
		catch(Exception e)
		{
			redIcon = null;
		}

		list.setTitle(Localizer.translate(title));
		list.setCommandListener(this);
		list.addCommand(backCommand);
	}

	/**
	 * Commands are added only when the list reaches 1 row and removed only at 0 rows. Other sizes
	 * leave them unchanged.
	 */
	private void updateCommands()
	{
		if (list.size() == 0)
		{
			list.removeCommand(viewCommand);
			list.removeCommand(deleteCommand);
			list.removeCommand(clearCommand);
		}
		else if (list.size() == 1)
		{
			list.addCommand(viewCommand);
			list.addCommand(deleteCommand);
			list.addCommand(clearCommand);
		}
	}

	/**
	 * Type 1 is shown red. Every other type is shown green, and grey marks a message as read.
	 */
	private Image iconFor(int type)
	{
		if (type == 1)
			return redIcon;
		return greenIcon;
	}

	public final void addMessage(String caption, String message, int type)
	{
		DataBundle bundle = new DataBundle();
		bundle.set("caption", caption);
		bundle.set("text", message);

		bundle.setLong("time", System.currentTimeMillis());
		bundle.setInt("type", type);

		insertMessage(bundle);
	}

	private void insertMessage(DataBundle message)
	{
		Image icon = iconFor(message.getInt("type"));

		String caption = message.getString("caption") + "(" + TextUtils.formatDate(message.getLong("time"), false, false) + ")";
		list.insert(0, caption, icon);

		// Always starts unread, whatever the bundle held before.
		message.setBoolean("read", false);
		messages.addElement(message);

		setUnread(unreadCount + 1);
		updateCommands();
	}

	private void deleteMessage(int index)
	{
		DataBundle message = (DataBundle)messages.elementAt(messages.size() - index - 1);
		if (!message.getBoolean("read"))
			setUnread(unreadCount - 1);
		list.delete(index);
		messages.removeElement(message);
		updateCommands();
	}

	private void openMessage(int index)
	{
		DataBundle message = (DataBundle)messages.elementAt(messages.size() - index - 1);
		if (!message.getBoolean("read"))
		{
			message.setBoolean("read", true);
			setUnread(unreadCount - 1);
		}

		// Opening turns the row grey whatever its type.
		list.set(index, list.getString(index), greyIcon);

		Form form = new Form(null);

		// The message view shares backCommand and deleteCommand with the list. commandAction tells
		// them apart by displayable.
		form.addCommand(backCommand);
		form.addCommand(deleteCommand);
		form.setCommandListener(this);

		form.append(TextUtils.formatDate(message.getLong("time"), true, true));
		form.append("\n" + message.getString("text"));

		Navigator.show(new ScreenWrapper(form));
	}

	private void clearAll()
	{
		setUnread(0);

		for (int i = list.size() - 1; i >= 0; i--)
			list.delete(i);

		messages.removeAllElements();
		updateCommands();
	}

	public final Displayable getDisplayable()
	{
		return list;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == backCommand && displayable == list)
		{
			back();
			return;
		}
		if (command == deleteCommand)
		{
			// While a message is open, the list selection is still that row, so delete removes the
			// open message and then closes its view.
			deleteMessage(list.getSelectedIndex());
			if (displayable != list)
			{
				Navigator.back();
			}
		}
		else if (command == clearCommand)
		{
			clearAll();
		}
		else if (command == backCommand)
		{
			Navigator.back();
		}
		else
		{
			// Any other command, including the implicit select, opens the selected row.
			openMessage(list.getSelectedIndex());
		}
	}

	/**
	 * Every change of unreadCount posts "update". clearAll posts it once.
	 */
	private void setUnread(int unreadCount)
	{
		this.unreadCount = unreadCount;

		postEvent("update");
	}
}

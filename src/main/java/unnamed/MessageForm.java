package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import sender.SmsSender;

public final class MessageForm extends BaseScreen implements Listener, CommandListener
{
	public TextBox messageBox = new TextBox(Localizer.translate("mess"), "", 1000, TextField.ANY);
	public ContactsScreen contacts;
	public Command backCommand;
	public Command nextCommand;
	public Command saveCommand;
	public int contactIndex;

	public MessageForm(String title, String key)
	{
		super(title, key);
		contacts = new ContactsScreen((String)null, "contacts", SmsSender.instance.contacts, true);
		backCommand = new Command(Localizer.translate("back"), Command.BACK, 1);
		nextCommand = new Command(Localizer.translate("next"), Command.OK, 1);
		saveCommand = new Command(Localizer.translate("save"), Command.SCREEN, 2);
		// -1 means no contact is preselected when the contacts screen opens. reset restores this.
		contactIndex = -1;

		messageBox.addCommand(backCommand);
		messageBox.addCommand(nextCommand);
		messageBox.addCommand(saveCommand);
		messageBox.setCommandListener(this);
		contacts.listener = this;
	}

	public final void setText(String text)
	{
		messageBox.setString(text);
	}

	public final String getText()
	{
		return messageBox.getString();
	}

	public final Displayable getDisplayable()
	{
		return messageBox;
	}

	public final void reset()
	{
		contactIndex = -1;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == backCommand)
		{
			back();
		}
		else if (command == nextCommand)
		{
			contacts.show();
			contacts.clearSelection();

			if (contactIndex != -1)
			{
				contacts.selectIndex(contactIndex);
			}
		}
		else if (command == saveCommand)
		{
			postEvent("save");
		}
	}

	/**
	 * Any event from the contacts screen first returns here. Only "send" forwards the selected
	 * contacts.
	 */
	public final void onEvent(String id, String event, Object args)
	{
		back();
		if (event.compareTo("send") == 0)
		{
			postEvent("send", contacts.getSelectedContacts());
		}
	}
}

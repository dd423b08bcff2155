package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * ids runs parallel to the list rows: ids[i] is the event id of row i. appendItem is the only
 * place that adds to both.
 */
public final class ListMenu extends BaseScreen implements CommandListener
{
	public List list;
	public Command selectCommand;
	public Vector ids;
	public Hashtable commands;

	public ListMenu(String title, String key)
	{
		super(title, key);

		list = new List("", List.IMPLICIT);

		selectCommand = new Command(Localizer.translate("select"), Command.OK, 1);
		ids = new Vector();
		commands = new Hashtable();

		list.setTitle(Localizer.translate(this.title));
		list.addCommand(selectCommand);
		list.setCommandListener(this);
	}

	private void appendItem(String item, Image icon, String id)
	{
		list.append(item, icon);
		ids.addElement(id);
	}

	public final void addItemCommand(Command command, String id)
	{
		// These commands post their own id, whatever row is selected.
		commands.put(command, id);
		list.addCommand(command);
	}

	public final void addItem(String item, String icon, String id)
	{
		try
		{
			// If the icon cannot be loaded for any reason, the row is added without an image.
			Image img = Image.createImage(icon);
			appendItem(item, img, id);
		}
		catch(Exception e)
		{
			appendItem(item, null, id);
		}
	}

	private void setItem(int index, String item, Image icon)
	{
		// A null icon keeps the row's current image.
		list.set(index, item, icon == null ? list.getImage(index) : icon);
	}

	/**
	 * Returns the first match, or -1 when the id is absent. updateItem then does nothing.
	 */
	private int indexOf(String id)
	{
		for (int i = 0; i < ids.size(); i++)
		{
			if (id.compareTo((String)ids.elementAt(i)) == 0)
			{
				return i;
			}
		}

		return -1;
	}

	public final void updateItem(String id, String item, Image icon)
	{
		int index = indexOf(id);
		if (index != -1)
			setItem(index, item, icon);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (commands.containsKey(command))
			postEvent((String)commands.get(command));
		else
		{
			int selectedIndex = list.getSelectedIndex();
			// -1 means the list is empty.
			if (selectedIndex != -1)
				postEvent((String)ids.elementAt(selectedIndex));
		}
	}

	public final Displayable getDisplayable()
	{
		return list;
	}
}

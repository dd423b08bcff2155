package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import sender.SmsSender;

/**
 * Edits one contact. Send settings are edited on the separate settings screen, and toRecord merges
 * both screens into one record.
 */
public final class ContactForm extends SettingsForm implements Listener
{
	public Command operCommand = new Command(Localizer.translate("oper"), Command.SCREEN, 3);
	public Command optionsCommand = new Command(Localizer.translate("options"), Command.SCREEN, 4);
	public Command operatorOkCommand = new Command(Localizer.translate("ok"), Command.OK, 1);

	public List operatorList = new List(null, List.EXCLUSIVE);
	/**
	 * Created once and reused. pushOptions refills it from contact before it is shown.
	 */
	public SmsSettingsForm settings = new SmsSettingsForm(null, "", null);


	public DataBundle contact = null;

	public ContactForm(String title, String key, DataBundle params)
	{
		super(title, key, null);

		addTextField(Localizer.translate("name"), "name", "", 100, TextField.ANY);
		addTextField(Localizer.translate("number"), "addr", "", 100, TextField.EMAILADDR);

		operatorList.setCommandListener(this);
		operatorList.addCommand(operatorOkCommand);

		form.addCommand(operCommand);
		form.addCommand(optionsCommand);

		String[] choices = new String[] {Localizer.translate("break"), Localizer.translate("translit")};
		addMultiChoice(Localizer.translate("send_options"), "options", choices, null);

		settings.listener = this;

		if (params != null)
			loadContact(params);
	}
	/**
	 * Needs contact to be set. Values come from contact, not from earlier edits on settings, so
	 * each call restores the stored values.
	 */
	private void pushOptions()
	{
		settings.setText("backaddr", contact.getString("backaddr"));
		settings.setText("template", contact.getString("template"));
		settings.setText("len1", contact.getString("len1"));
		settings.setText("len2", contact.getString("len2"));
		settings.setChoiceIndex("encod", contact.getInt("encod"));
	}

	private void loadContact(DataBundle params)
	{
		contact = params;
		setText("name", contact.getString("name"));
		setText("addr", contact.getString("addr"));
		// Choice index 0 is "break" and 1 is "translit". This must match the choices order in the
		// constructor and in toRecord.
		setChoiceSelected("options", 0, contact.getBoolean("break"));
		setChoiceSelected("options", 1, contact.getBoolean("translit"));
		fillOperators();
		pushOptions();
	}

	/**
	 * Builds a new bundle from this form and the settings screen. "encod" is stored as a choice
	 * index, not as text.
	 */
	public final DataBundle toRecord()
	{
		DataBundle params = new DataBundle();

		params.set("name", getText("name"));
		params.set("addr", getText("addr"));
		params.setBoolean("break", isChoiceSelected("options", 0));
		params.setBoolean("translit", isChoiceSelected("options", 1));

		params.set("backaddr", settings.getText("backaddr"));
		params.set("template", settings.getText("template"));
		params.set("len1", settings.getText("len1"));
		params.set("len2", settings.getText("len2"));
		params.setInt("encod", settings.getChoiceIndex("encod"));

		params.set("oper", selectedOperatorId());

		return params;
	}

	private String selectedOperatorId()
	{
		OutboxStore operators = SmsSender.instance.operators;
		// List rows are appended by fillOperators in the same order as operators, so a row index
		// is also an operators index.
		DataBundle operator = operators.get(operatorList.getSelectedIndex());
		return operator.getString("id");
	}

	private void selectOperator(String id)
	{
		OutboxStore operators = SmsSender.instance.operators;
		// The match ignores case and the first match wins. With no match, the list keeps whatever
		// selection it already has.
		id = id.toLowerCase();

		for (int i = 0; i < operators.size(); i++)
		{
			DataBundle operator = operators.get(i);
			if (operator.getString("id").toLowerCase().compareTo(id) == 0)
			{
				operatorList.setSelectedIndex(i, true);
				break;
			}
		}
	}

	/**
	 * Events from the settings screen are ignored.
	 */
	public final void onEvent(String id, String event, Object args)
	{
	}

	private void fillOperators()
	{
		OutboxStore operators = SmsSender.instance.operators;
		// The list is emptied first so repeated calls do not duplicate rows.
		for (int i = operatorList.size() - 1; i >= 0; i--)
			operatorList.delete(i);
		for (int i = 0; i < operators.size(); i++)
		{
			DataBundle operator = operators.get(i);
			operatorList.append(operator.getString("fullname"), null);
		}
		selectOperator(contact.getString("oper"));
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if (command == operCommand)
		{
			fillOperators();
			Navigator.show(new ScreenWrapper(operatorList));
		}
		if (command == optionsCommand)
		{
			pushOptions();
			Navigator.show(settings);
		}
		else if (command == operatorOkCommand)
		{
			// Only returns to the form. The chosen row is read later by toRecord.
			Navigator.back();
		}
		else
			super.commandAction(command, displayable);
	}
}

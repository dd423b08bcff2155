package sender;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.ContactForm;
import unnamed.ContactsScreen;
import unnamed.DataBundle;

/** New contact with its options and operator, edit, delete. */
public class ContactsTest {
	@Test
	public void newEditDelete() throws Exception {
		SmsSender app = Phone.start();
		// This operator follows Auto, which is always first, so it shows at index 1 of the
		// operator list.
		DataBundle oper = new DataBundle();
		oper.set("name", "kyiv");
		oper.set("fullname", "Kyivstar");
		oper.set("id", "7");
		app.operators.add(oper);
		ContactsScreen cs = app.contactsScreen;
		Phone.pick(app.mainMenu, "contacts");
		cs.commandAction(cs.newCommand, cs.contactList);
		ContactForm f = cs.editor;
		f.setText("name", "Ann");
		f.setText("addr", "+380501234567");
		// Unticks option 1; the saved contact then has translit false while break stays true.
		f.setChoiceSelected("options", 1, false);
		f.commandAction(f.optionsCommand, f.form);
		f.settings.setText("template", "Hi [to]: [text]");
		f.settings.setText("len1", "100");
		f.settings.setChoiceIndex("encod", 3);
		f.settings.commandAction(f.settings.okCommand, f.settings.form);
		f.commandAction(f.operCommand, f.form);
		// The operator list shows the fullname, but the contact stores the id, "7".
		assertEquals("Kyivstar", f.operatorList.getString(1));
		f.operatorList.setSelectedIndex(1, true);
		f.commandAction(f.operatorOkCommand, f.operatorList);
		f.commandAction(f.okCommand, f.form);

		DataBundle c = app.contacts.get(0);
		assertEquals("Ann", c.getString("name"));
		assertEquals("+380501234567", c.getString("addr"));
		assertEquals(true, c.getBoolean("break"));
		assertEquals(false, c.getBoolean("translit"));
		assertEquals("Hi [to]: [text]", c.getString("template"));
		assertEquals("100", c.getString("len1"));
		assertEquals(3, c.getInt("encod"));
		assertEquals("7", c.getString("oper"));
		assertEquals("Ann", cs.contactList.getString(0));

		cs.contactList.setSelectedIndex(0, true);
		// Selecting a contact reopens it in the editor with its saved settings filled in.
		cs.commandAction(List.SELECT_COMMAND, cs.contactList);
		f = cs.editor;
		assertEquals("Hi [to]: [text]", f.settings.getText("template"));
		f.setText("name", "Anna");
		// OK on an edited contact overwrites that record, keeping its operator, rather than adding
		// a second one.
		f.commandAction(f.okCommand, f.form);
		assertEquals(1, app.contacts.size());
		assertEquals("Anna", app.contacts.get(0).getString("name"));
		assertEquals("7", app.contacts.get(0).getString("oper"));
		assertEquals("Anna", cs.contactList.getString(0));

		cs.commandAction(cs.deleteCommand, cs.contactList);
		assertEquals(0, app.contacts.size());
		assertEquals(0, cs.contactList.size());
	}
}

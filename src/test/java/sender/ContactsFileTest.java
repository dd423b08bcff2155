package sender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ContactsScreen;

/** Contacts, From file: the bundled records, Append, then Replace. */
public class ContactsFileTest {
	@Test
	public void appendThenReplace() throws Exception {
		SmsSender app = Phone.start();
		ContactsScreen cs = app.contactsScreen;
		Phone.ok(Phone.contact("ann", "380501"));
		// From file lists the three bundled records, shown as number followed by name in brackets.
		cs.commandAction(cs.fileCommand, cs.contactList);
		assertEquals(3, cs.pickList.size());
		assertEquals("+380501234567(Ivan Petrov)", cs.pickList.getString(0));
		cs.pickList.setSelectedIndex(0, true);
		cs.pickList.setSelectedIndex(2, true);
		// Append keeps ann and adds the two ticked records after her, so index 2 is the second one
		// ticked.
		cs.commandAction(cs.appendCommand, cs.pickList);
		assertEquals(3, app.contacts.size());
		assertEquals("Office", cs.contactList.getString(2));
		assertEquals("+74951234567", app.contacts.get(2).getString("addr"));

		cs.commandAction(cs.fileCommand, cs.contactList);
		cs.pickList.setSelectedIndex(1, true);
		// Replace drops every existing contact and keeps only the record ticked.
		cs.commandAction(cs.replaceCommand, cs.pickList);
		assertEquals(1, app.contacts.size());
		assertEquals("Olga Shevchenko", cs.contactList.getString(0));
	}
}

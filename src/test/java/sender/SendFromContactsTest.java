package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ContactsScreen;
import unnamed.MessageForm;

/** Send on a contact opens the message form with that contact ticked on Next. */
public class SendFromContactsTest {
	@Test
	public void sendTicksThatContact() throws Exception {
		SmsSender app = Phone.start();
		ContactsScreen cs = app.contactsScreen;
		Phone.pick(app.mainMenu, "contacts");
		for (int i = 0; i < 2; i++) {
			cs.commandAction(cs.newCommand, cs.contactList);
			cs.editor.setText("name", "c" + i);
			cs.editor.commandAction(cs.editor.okCommand, cs.editor.form);
		}
		cs.contactList.setSelectedIndex(1, true);
		// Send on contact 1 ticks only that contact when Next is pressed.
		cs.commandAction(cs.sendCommand, cs.contactList);
		MessageForm m = app.sendScreen;
		m.setText("hello");
		m.commandAction(m.nextCommand, m.messageBox);
		assertEquals(2, m.contacts.contactList.size());
		assertFalse(m.contacts.contactList.isSelected(0));
		assertTrue(m.contacts.contactList.isSelected(1));
		// Only the ticked contact is returned.
		assertEquals("c1", ((unnamed.DataBundle) m.contacts.getSelectedContacts().elementAt(0)).getString("name"));
	}
}

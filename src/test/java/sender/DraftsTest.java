package sender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.DraftsScreen;
import unnamed.MessageForm;

/** Save, save again while editing, edit, delete, clear with No then Yes. */
public class DraftsTest {
	@Test
	public void drafts() throws Exception {
		SmsSender app = Phone.start();
		MessageForm m = app.sendScreen;
		DraftsScreen d = app.draftsScreen;
		Phone.pick(app.mainMenu, "new");
		m.setText("one");
		m.commandAction(m.saveCommand, m.messageBox);
		m.setText("one more");
		// A second save from the same open form overwrites that draft, so only two drafts exist
		// after "two".
		m.commandAction(m.saveCommand, m.messageBox);
		m.commandAction(m.backCommand, m.messageBox);
		Phone.pick(app.mainMenu, "new");
		m.setText("two");
		m.commandAction(m.saveCommand, m.messageBox);
		m.commandAction(m.backCommand, m.messageBox);
		assertEquals(2, app.drafts.size());
		assertEquals("one more", app.drafts.get(0).getString("mess"));

		Phone.pick(app.mainMenu, "drafts");
		assertEquals("two", d.draftList.getString(1));
		d.draftList.setSelectedIndex(0, true);
		d.commandAction(d.editCommand, d.draftList);
		assertEquals("one more", m.getText());
		m.setText("one edited");
		// Saving a draft opened through Edit replaces it at its own index, 0.
		m.commandAction(m.saveCommand, m.messageBox);
		m.commandAction(m.backCommand, m.messageBox);
		assertEquals(2, app.drafts.size());
		assertEquals("one edited", app.drafts.get(0).getString("mess"));
		assertEquals("one edited", d.draftList.getString(0));

		d.draftList.setSelectedIndex(0, true);
		d.commandAction(d.deleteCommand, d.draftList);
		assertEquals(1, app.drafts.size());
		assertEquals("two", d.draftList.getString(0));

		d.commandAction(d.clearCommand, d.draftList);
		// No leaves every draft in place; only Yes clears them.
		d.commandAction(d.noCommand, d.clearForm);
		assertEquals(1, app.drafts.size());
		d.commandAction(d.clearCommand, d.draftList);
		d.commandAction(d.yesCommand, d.clearForm);
		assertEquals(0, app.drafts.size());
		assertEquals(0, d.draftList.size());
	}
}

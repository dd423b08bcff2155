package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start ends on the main menu. */
public class StartTest {
	@Test
	public void startShowsMainMenu() throws Exception {
		SmsSender app = Phone.start();
		String[] items = {"New message", "Reports", "Sent", "Drafts", "Contacts", "Configure"};
		assertEquals(items.length, app.mainMenu.list.size());
		for (int i = 0; i < items.length; i++)
			assertEquals(items[i], app.mainMenu.list.getString(i));
		// Exit is a menu command, not a list item, so the list has six items.
		assertTrue(app.mainMenu.commands.contains("exit"));
		// These are the defaults: login anonymous, template "[text]", and Auto as the first
		// operator.
		assertEquals("anonymous", app.options.getString("login"));
		assertEquals("[text]", app.options.getString("template"));
		assertEquals("Auto", app.operators.get(0).getString("name"));
	}
}

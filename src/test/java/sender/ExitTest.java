package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ConfigStore;
import unnamed.DataBundle;
import unnamed.OutboxStore;
import unnamed.RecordStoreStorage;

/** Exit closes the stores; their records, in order, are there when they are opened again. */
public class ExitTest {
	private static DataBundle record(String key, String value) {
		DataBundle r = new DataBundle();
		r.set(key, value);
		return r;
	}

	@Test
	public void exitKeepsData() throws Exception {
		SmsSender app = Phone.start();
		app.contacts.add(record("name", "Ann"));
		app.outbox.add(record("mess", "sent one"));
		app.operators.add(record("id", "7"));
		for (int i = 0; i < 3; i++)
			app.drafts.add(record("mess", "d" + i));
		// After the delete, d2 moves to index 1, so set(1) replaces d2, not d1.
		app.drafts.deleteRecord(1);
		app.drafts.set(1, record("mess", "d2 edited"));
		app.options.putString("login", "bob");

		Phone.command(app.mainMenu, "exit");
		// Exit sets each store's handle to null, which shows it was closed.
		RecordStoreStorage[] stores = {app.contacts, app.outbox, app.operators, app.drafts, app.options};
		for (int i = 0; i < stores.length; i++)
			assertNull(stores[i].store);

		// Each store is reopened by name through OutboxStore; the contacts store is read the same
		// way.
		assertEquals("Ann", new OutboxStore("contacts").get(0).getString("name"));
		assertEquals("sent one", new OutboxStore("outbox").get(0).getString("mess"));
		OutboxStore operators = new OutboxStore("operators");
		// Auto stays at index 0, so the added operator comes back at 1.
		assertEquals("Auto", operators.get(0).getString("name"));
		assertEquals("7", operators.get(1).getString("id"));
		OutboxStore drafts = new OutboxStore("drafts");
		assertEquals(2, drafts.size());
		assertEquals("d0", drafts.get(0).getString("mess"));
		assertEquals("d2 edited", drafts.get(1).getString("mess"));
		ConfigStore options = new ConfigStore("options");
		assertTrue(options.opened);
		assertEquals("bob", options.getString("login"));
	}
}

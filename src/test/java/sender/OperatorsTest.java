package sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import unnamed.ContactForm;
import unnamed.GroupSelectScreen;

/** Configure, Operators: groups and operators from the gateway stand-in into the list. */
public class OperatorsTest {
	static void getOperators(GroupSelectScreen o, int group) throws Exception {
		// groups is cleared first so the wait sees the reply to this request, not an earlier one;
		// opers is cleared likewise.
		o.groups = null;
		o.commandAction(o.getOpersCommand, o.entries);
		Phone.waitFor(() -> o.groups != null);
		o.groupList.setSelectedIndex(group, true);
		o.opers = null;
		o.commandAction(o.okCommand, o.groupList);
		Phone.waitFor(() -> o.opers != null);
	}

	@Test
	public void operators() throws Exception {
		SmsSender app = Phone.start();
		GroupSelectScreen o = app.operatorsScreen;
		Phone.gateway();
		Phone.configure("opers");
		getOperators(o, 1);
		assertEquals("Beeline", o.operList.getString(1));
		o.operList.setSelectedIndex(1, true);
		o.commandAction(o.appendCommand, o.operList);
		getOperators(o, 0);
		o.operList.setSelectedIndex(0, true);
		o.operList.setSelectedIndex(1, true);
		// Replace keeps Auto and adds the two ticked operators of group 0, giving 3.
		o.commandAction(o.replaceCommand, o.operList);
		assertEquals(3, app.operators.size());
		assertEquals("Auto", app.operators.get(0).getString("name"));
		// The entries list leaves out Auto, so index 1 is the second real operator.
		assertEquals("lifecell", o.entries.getString(1));

		o.entries.setSelectedIndex(0, true);
		// Deleting Kyivstar leaves lifecell, id 8, right after Auto.
		o.commandAction(o.deleteCommand, o.entries);
		assertEquals("8", app.operators.get(1).getString("id"));
		ContactForm c = Phone.contact("ann", "380501");
		assertEquals("lifecell", c.operatorList.getString(1));
		c.operatorList.setSelectedIndex(1, true);
		Phone.ok(c);
		Phone.register("bob", "pw");
		PrintStream console = System.out;
		ByteArrayOutputStream delivered = new ByteArrayOutputStream();
		System.setOut(new PrintStream(delivered, true));
		Phone.send("hi", 1, 0);
		System.setOut(console);
		assertEquals("ann:1 p.\nMessage: \nhi\n", Phone.report(0));
		assertTrue(delivered.toString(), delivered.toString().contains("380501 oper 8 part 1/1: hi"));

		o.commandAction(o.clearCommand, o.entries);
		// Clear removes every operator but Auto.
		assertEquals(1, app.operators.size());
		assertEquals(0, o.entries.size());
	}
}

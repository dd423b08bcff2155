/*
 * A MIDlet that opens the app's stores and screens at startup, seeds default settings on first
 * run, and then serves as the single Listener for its menus and screens. Each screen reports a
 * user action to onEvent as a screen id, an event name and an optional parameter. onEvent
 * dispatches on the id and then the event, updating the shared fields draftIndex, editingDraft and
 * editedMessage before it shows the next screen. Sending goes through sendMessages, which fills
 * each recipient's template and batches recipients with matching text into requests. destroyApp
 * closes all five stores.
 */
package sender;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ConfigStore;
import unnamed.ContactsScreen;
import unnamed.DataBundle;
import unnamed.DraftsScreen;
import unnamed.GroupSelectScreen;
import unnamed.HttpRequest;
import unnamed.Listener;
import unnamed.ListMenu;
import unnamed.Localizer;
import unnamed.MainSettingsForm;
import unnamed.MessageForm;
import unnamed.MessageListScreen;
import unnamed.Navigator;
import unnamed.OutboxStore;
import unnamed.PasswordChangeForm;
import unnamed.RegisterForm;
import unnamed.SendRequest;
import unnamed.SentListScreen;
import unnamed.SettingsForm;
import unnamed.AccountForm;
import unnamed.TextUtils;

public final class SmsSender extends MIDlet implements Listener {
	/**
	 * Set to the running MIDlet in the constructor, so it can be reached statically.
	 */
	public static SmsSender instance;
	public static Display display;
	
	public ConfigStore options;
	public OutboxStore contacts, operators, outbox, drafts;
	
	/**
	 * Position in drafts of the draft the message form is tied to, or -1 when none; a save with -1
	 * appends a new draft and then points here.
	 */
	public int draftIndex;
	/**
	 * True only after a resend from the sent list; together with editedMessage it keeps an
	 * unchanged resend from being logged to the sent list again.
	 */
	public boolean editingDraft;
	public String editedMessage;
	
	public ListMenu mainMenu, otherMenu;
	public SettingsForm accountScreen, optionsScreen;
	public ContactsScreen contactsScreen;
	public MessageForm sendScreen;
	public SentListScreen sentScreen;
	public DraftsScreen draftsScreen;
	public MessageListScreen reportsScreen;
	public GroupSelectScreen operatorsScreen;
	public RegisterForm registerScreen;
	public PasswordChangeForm changeScreen;
	
	/**
	 * Appended after the server option, so server "sms.gateway.example" gives the host
	 * "sms.gateway.example/1021/".
	 */
	private static String apiPrefix = "1021/";
	
	/**
	 * Called at startup and on every "changed" event from the options screen, so a new server
	 * value takes effect without a restart.
	 */
	private void applyServer () {
		HttpRequest.setHost(options.getString("server") + "/" + apiPrefix);
	}
	
	public SmsSender () {
		instance = this;
		display = Display.getDisplay(this);
		Navigator.setDisplay(display);
		// The splash lines are shown before the stores open, so they stay visible while loading.
		Navigator.showLines(new String[] {
			"SMS@Sender v21",
			"\u00A9 SampleSoft, 2005",
			"Loading..."
		}, false);
		options = new ConfigStore("options");
		contacts = new OutboxStore("contacts");
		operators = new OutboxStore("operators");
		outbox = new OutboxStore("outbox");
		drafts = new OutboxStore("drafts");
		draftIndex = -1;
		editingDraft = false;
		editedMessage = "";
		// When operators.opened is false, the list is seeded with one "Auto" entry whose id is
		// "0".
		if (!operators.opened) {
			DataBundle auto = new DataBundle();
			auto.set("name", "Auto");
			auto.set("fullname", "Auto");
			auto.set("id", "0");
			operators.add(auto);
		}
		if (!options.opened) {
			options.putString("login", "anonymous");
			options.putString("pass", "");
			options.putString("backaddr", "");
			options.putString("server", "sms.gateway.example");
			options.putInt("lang", 2);
			options.putString("template", "[text]");
			options.putInt("sort", 1);
		}
		// Kept apart from the first-run block, so options that already exist but have an empty
		// proxyAddr still get proxy defaults.
		if (options.getString("proxyAddr").equals("")) {
			options.putString("proxyAddr", "proxy.gateway.example");
			options.putInt("proxyPort", 12000);
			options.putBoolean("proxyUse", false);
		}
		// The language must load before the menu labels below are translated.
		Localizer.setPackagePrefix("sender.locals.Lang");
		Localizer.loadLanguage(options.getInt("lang"));
		mainMenu = new ListMenu(null, "main");
		otherMenu = new ListMenu(null, "other");
		accountScreen = new AccountForm(null, "account", options);
		optionsScreen = new MainSettingsForm(null, "options", options);
		contactsScreen = new ContactsScreen(null, "contacts", contacts);
		sendScreen = new MessageForm(null, "send");
		sentScreen = new SentListScreen(null, "sent", outbox);
		draftsScreen = new DraftsScreen(null, "drafts", drafts);
		reportsScreen = new MessageListScreen(null, "reports");
		operatorsScreen = new GroupSelectScreen(null, "operators", operators);
		registerScreen = new RegisterForm(null, "register", null);
		changeScreen = new PasswordChangeForm(null, "change", null);
		// Needs options loaded, since it reads the server value.
		applyServer();
		mainMenu.listener = this;
		mainMenu.addItem(Localizer.translate("new_mess"), "/res/newsms.png", "new");
		mainMenu.addItem(Localizer.translate("reports"), "/res/rep_grey.png", "reports");
		mainMenu.addItem(Localizer.translate("sent"), "/res/sent.png", "sent");
		mainMenu.addItem(Localizer.translate("drafts"), "/res/drafts.png", "drafts");
		mainMenu.addItem(Localizer.translate("contacts"), "/res/contacts.png", "contacts");
		mainMenu.addItem(Localizer.translate("other"), "/res/other.png", "other");
		// The exit and back commands carry ids that reach onEvent like the list items do.
		mainMenu.addItemCommand(new Command(Localizer.translate("exit"), Command.EXIT, 1), "exit");
		otherMenu.listener = this;
		otherMenu.addItem(Localizer.translate("account"), "/res/account.png", "account");
		otherMenu.addItem(Localizer.translate("options"), "/res/options.png", "options");
		otherMenu.addItem(Localizer.translate("register"), "/res/register.png", "register");
		otherMenu.addItem(Localizer.translate("change_pass"), "/res/change.png", "change");
		otherMenu.addItem(Localizer.translate("operators"), "/res/oper.png", "opers");
		otherMenu.addItemCommand(new Command(Localizer.translate("back"), Command.BACK, 1), "back");
		optionsScreen.listener = this;
		contactsScreen.listener = this;
		sendScreen.listener = this;
		sentScreen.listener = this;
		draftsScreen.listener = this;
		reportsScreen.listener = this;
		operatorsScreen.listener = this;
		registerScreen.listener = this;
		changeScreen.listener = this;
		mainMenu.show();
	}

	public final void startApp() {}
	public final void pauseApp() {}
	
	public final void destroyApp(boolean unconditional) {
		outbox.close();
		operators.close();
		contacts.close();
		options.close();
		drafts.close();
	}
	
	/**
	 * The id names the screen that raised the event and ev the action; an id or event not matched
	 * here is ignored.
	 */
	public final void onEvent (String id, String ev, Object param) {
		if (id.equals("main")) {
			if (ev.equals("new")) {
				// Clears any draft linkage, so a later save appends a new draft.
				editingDraft = false;
				draftIndex = -1;
				sendScreen.reset();
				sendScreen.setText("");
				sendScreen.show();
			} else if (ev.equals("reports")) {
				reportsScreen.show();
			} else if (ev.equals("sent")) {
				sentScreen.setMode(options.getInt("sort"));
				sentScreen.show();
			} else if (ev.equals("drafts")) {
				draftsScreen.show();
			} else if (ev.equals("contacts")) {
				contactsScreen.show();
			} else if (ev.equals("other")) {
				otherMenu.show();
			} else if (ev.equals("exit")) {
				exit();
			}
		} else if (id.equals("other")) {
			if (ev.equals("account")) {
				accountScreen.show();
			} else if (ev.equals("options")) {
				optionsScreen.show();
			} else if (ev.equals("register")) {
				registerScreen.clearFields();
				registerScreen.show();
			} else if (ev.equals("change")) {
				DataBundle values = new DataBundle();
				values.set("login", options.getString("login"));
				values.set("pass", options.getString("pass"));
				changeScreen.restore(values);
				changeScreen.show();
			} else if (ev.equals("opers")) {
				operatorsScreen.show();
			} else if (ev.equals("back")) {
				otherMenu.back();
			}
		} else if (id.equals("contacts")) {
			if (ev.equals("send")) {
				editingDraft = false;
				draftIndex = -1;
				// Same reset of draft linkage as "new", then the contact list's selected index is
				// passed to the form as contactIndex.
				int index = contactsScreen.getSelectedIndex();
				sendScreen.setText("");
				sendScreen.show();
				sendScreen.reset();
				sendScreen.contactIndex = index;
			}
		} else if (id.equals("options")) {
			if (ev.equals("changed")) {
				sentScreen.setMode(options.getInt("sort"));
				applyServer();
			}
		} else if (id.equals("send")) {
			if (ev.equals("send")) {
				DataBundle rcptItem = null;
				// param holds the recipient DataBundles. The sent-list label is the first name
				// plus ",..." when there are more, so Ann and Bob give "Ann,..."; no recipients
				// give "n/a".
				Vector vector = (Vector) param;
				String rcpt;
				if (vector.size() > 0) {
					rcptItem = (DataBundle) vector.elementAt(0);
					rcpt = rcptItem.getString("name");
					if (vector.size() > 1) { rcpt += ",..."; }
				} else {
					rcpt = "n/a";
				}
				// Only a resend whose text still equals the original skips the log entry; any edit
				// logs it as new.
				if (!(editingDraft && editedMessage.equals(sendScreen.getText()))) {
					DataBundle sent = new DataBundle();
					sent.set("mess", sendScreen.getText());
					sent.set("rcpt", rcpt);
					sent.setLong("sent", System.currentTimeMillis());
					sentScreen.addMessage(sent);
				}
				sendMessages(vector);
			} else if (ev.equals("save")) {
				DataBundle draft = new DataBundle();
				draft.set("mess", sendScreen.getText());
				if (draftIndex >= 0) {
					draftsScreen.updateDraft(draftIndex, draft);
				} else {
					draftsScreen.addDraft(draft);
					// After addDraft the new draft is taken to be last in drafts, so later saves
					// from the same form update it in place.
					draftIndex = drafts.size()-1;
				}
			}
		} else if (id.equals("sent")) {
			if (ev.equals("resend")) {
				DataBundle item = (DataBundle) param;
				editingDraft = true;
				sendScreen.reset();
				// A resent message is not tied to a draft, so saving it creates a new one.
				draftIndex = -1;
				editedMessage = item.getString("mess");
				sendScreen.setText(editedMessage);
				sendScreen.show();
			}
		} else if (id.equals("drafts")) {
			if (ev.equals("edit")) {
				DataBundle item = (DataBundle) param;
				editingDraft = false;
				sendScreen.reset();
				// Ties the form to the selected draft, so "save" overwrites it.
				draftIndex = draftsScreen.getSelectedIndex();
				sendScreen.setText(item.getString("mess"));
				sendScreen.show();
			}			
		} else if (id.equals("reports")) {
			if (ev.equals("update")) {
				// The unread count is appended to the menu label, so 3 gives the translated
				// "reports" text followed by "(3)"; zero restores the plain label.
				int unreadCount = reportsScreen.unreadCount;
				if (unreadCount == 0) {
					mainMenu.updateItem("reports", Localizer.translate("reports"), null);
				} else {
					mainMenu.updateItem("reports", Localizer.translate("reports") + "(" + unreadCount + ")", null);
				}
			}
		} else if (id.equals("register")) {
			if (ev.equals("registered")) {
				// Stores the credentials just registered as the account's login and password.
				DataBundle values = registerScreen.getData();
				options.putString("login", values.getString("login"));
				options.putString("pass", values.getString("pass"));
			}
		} else if (id.equals("change")) {
			if (ev.equals("changed")) {
				// Only the password is stored; the login is left as it was.
				DataBundle values = changeScreen.toRecord();
				options.putString("pass", values.getString("pass"));
			}
		}
	}
	/**
	 * Takes the recipients chosen on the message form; the text is read from sendScreen at call
	 * time.
	 */
	private void sendMessages (Vector vector) {
		String message = sendScreen.getText();
		DataBundle msgData = new DataBundle();
		msgData.set("from", options.getString("login"));
		String[] bodies = new String[vector.size()];
		boolean[] flags = new boolean[vector.size()];
		for (int i=0; i<vector.size(); i++) {
			DataBundle recipient = (DataBundle) vector.elementAt(i);
			// Template order is the recipient's own, then the options template, then "[text]" when
			// both are empty.
			String template = recipient.getString("template");
			if (template.length() == 0) {
				template = options.getString("template");
			}
			if (template.length() == 0) {
				template = "[text]";
			}
			// msgData is reused for each recipient; "from" stays fixed while "to" and "text" are
			// overwritten before each fill.
			msgData.set("to", recipient.getString("name"));
			msgData.set("text", message);
			bodies[i] = TextUtils.fillTemplate(template, msgData);
			flags[i] = false;
		}
		// recipients with identical message bodies are sent in one request
		for (int i=0; i<vector.size(); i++) {
			if (!flags[i]) {
				SendRequest req = new SendRequest("");
				req.params.put("user", options.getString("login"));
				req.params.put("pass", options.getString("pass"));
				req.params.put("mess", bodies[i]);
				// The scan starts at i, so recipient i always joins its own request.
				for (int j=i; j<vector.size(); j++) {
					if (bodies[j].equals(bodies[i])) {
						req.addPart((DataBundle) vector.elementAt(j));
						flags[j] = true;
					}
				}
				req.startRequest();
			}
		}
	}
	public final void addReportFailed (String from, String text) {
		// Status 1 marks a failed report and 0 a delivered one.
		reportsScreen.addMessage(from, text, 1);
	}
	public final void addReportOk (String from, String text) {
		reportsScreen.addMessage(from, text, 0);
	}
	private void exit () {
		// destroyApp(false) runs after notifyDestroyed, so the stores are still closed on exit.
		notifyDestroyed();
		destroyApp(false);
	}
}

package sender;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

import unnamed.Localizer;
import unnamed.TextUtils;

/** The language chosen in Options, loaded as the next start loads it. */
public class LanguagesTest {
	static void choose(SmsSender app, int lang, String newMessage, String months) {
		Phone.configure("options");
		app.optionsScreen.setChoiceIndex("lang", lang);
		Phone.ok(app.optionsScreen);
		// Loads the saved choice directly, as the next start would.
		Localizer.loadLanguage(app.options.getInt("lang"));
		assertEquals(newMessage, Localizer.translate("new_mess"));
		Calendar now = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		for (int m = 0; m < 12; m++) {
			// Only the day and month abbreviation are checked, so the fixed year does not matter.
			day.set(2001, m, 10);
			// Days within one of today are skipped, because formatDate may show those as a time or
			// as yesterday.
			if (m != now.get(Calendar.MONTH) || Math.abs(now.get(Calendar.DAY_OF_MONTH) - 10) > 1)
				assertEquals("10 " + months.split(" ")[m], TextUtils.formatDate(day.getTimeInMillis(), false, false));
		}
	}

	@Test
	public void russianThenUkrainian() throws Exception {
		SmsSender app = Phone.start();
		choose(app, 0, "Новое сообщение", "янв фев мар апр май июн июл авг сен окт ноя дек");
		choose(app, 1, "Нове повідомлення", "січ лют бер кві тра чер лип сер вер жов лис гру");
	}
}

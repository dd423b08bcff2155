/*
 * Text helpers: formatDate renders a timestamp relative to today, fillTemplate substitutes
 * bracketed keys from a DataBundle, and parseRecords splits a reply of bracketed, pipe-separated
 * records into DataBundles.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class TextUtils {

    /**
     * Zero-pads the decimal form of n to at least length characters, so padLeft(7, 2) gives "07"
     * and a length of 1 adds nothing.
     */
    private static String padLeft(int n, int length) {
        String s = Integer.toString(n);
        while (s.length() < length)
            s = "0" + s;
        return s;
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static String formatDate(long time, boolean outputToday, boolean insistTime) {
        int[] days = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        Date date = new Date(time);
        Date curDate = new Date(System.currentTimeMillis());

        Calendar cal = Calendar.getInstance();
        Calendar curCal = Calendar.getInstance();

        cal.setTime(date);
        curCal.setTime(curDate);

        int y1 = cal.get(Calendar.YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);

        int y2 = curCal.get(Calendar.YEAR);
        int m2 = curCal.get(Calendar.MONTH);
        int d2 = curCal.get(Calendar.DAY_OF_MONTH);

        // m3 is the month before m1, with January (0) wrapping to December (11), and d3 is that
        // month's length, February counting 29 days when y1 is a leap year.
        int m3 = m1 > 0 ? m1 - 1 : 11;
        if (isLeapYear(y1))
            days[1]++;
        int d3 = days[m3];

        boolean skipDate = false;
        String dateStr = "";
        // The month names string holds one 4-character slot per month, of which the first three
        // are used: March (m1 = 2) reads characters 8 to 10.
        String months = Localizer.translate("month");

        // The same day prints only the time, after the today label if outputToday is set; the
        // previous day in the same month prints the yesterday label and the time; other days print
        // day and month, plus the time only with insistTime.
        if (y1 == y2 && m1 == m2 && d1 == d2){
            if (outputToday)
                dateStr = Localizer.translate("today");
            skipDate = true;

        } else if ((y1 == y2 && m1 == m2 && d1 == d2 - 1) || (m1 == m3 && d1 == d3)) {
            dateStr = Localizer.translate("yesterday");
            skipDate = true;

        } else
            dateStr = padLeft(d1, 1) + " " + months.substring(m1 * 4, m1 * 4 + 3);
        if (skipDate || insistTime) {

            if (!dateStr.equals(""))
                dateStr += ", ";
            dateStr += padLeft(cal.get(Calendar.HOUR_OF_DAY), 1) + ":" + padLeft(cal.get(Calendar.MINUTE), 2);
        }
        return dateStr;
    }

    /**
     * Replaces each [key] with record.getString(key) and copies other text as is, so "x[k]y" with
     * k set to "1" gives "x1y"; a "[" with no later "]" is copied along with the rest of the
     * template.
     */
    public static String fillTemplate(String template, DataBundle record) {
        StringBuffer b = new StringBuffer();
        int close = 0;
        int open = 0;
        String key = null;
        String value = null;

        while (true) {
            open = template.indexOf("[", close);
            if (open == -1) {
                b.append(template.substring(close));
                break;
            }

            b.append(template.substring(close, open));
            close = template.indexOf("]", open);
            if (close == -1) {
                b.append(template.substring(open));
                break;
            }

            key = template.substring(open + 1, close);
            close++;

            value = record.getString(key);
            b.append(value);
        }
        return b.toString();
    }

    /**
     * Each record has the form [v1|...|vn] with one value per column: the first n-1 values end at
     * a "|" and are trimmed, and the last ends at "]" and is kept as is. For columns name,
     * fullname, id, "[ a | b |7]" gives name "a", fullname "b", id "7".
     */
    public static Vector parseRecords(String result, String[] columns) {
        Vector records = new Vector();

        int open = result.indexOf("[");
        int separator = -1;
        int last = -1;
        while (open != -1) {
            DataBundle record = new DataBundle();
            int i = 0;
            separator = -1;
            last = open;
            while (i < columns.length - 1) {
                separator = result.indexOf("|", last + 1);
                if (separator == -1)
                    break;

                String key = columns[i++];
                String value = result.substring(last + 1, separator);
                record.set(key, value.trim());
                last = separator;
            }

            // no separator left: stop instead of rescanning the same record
            if (separator == -1)
                break;

            last = result.indexOf("]", separator + 1);
            if (last == -1)
                break;
            record.set(columns[columns.length - 1], result.substring(separator + 1, last));
            records.addElement(record);

            open = result.indexOf("[", last);
        }
        return records;
    }
}

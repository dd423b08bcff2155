package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class TextUtils {

    private static String padLeft(int n, int length) {
        String s = Integer.toString(n);
        while (s.length() < length)
            s = "0" + s;
        return s;
    }

    private static boolean isLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            return true;
        return false;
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

        int m3 = m1 > 0 ? m1 - 1 : 11;
        if (isLeapYear(cal.get(Calendar.YEAR)))
            days[1]++;
        int d3 = days[m3];

        boolean skipDate = false;
        String dateStr = "";
        String months = Localizer.translate("month");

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
            dateStr += padLeft(cal.get(cal.HOUR_OF_DAY), 1) + ":" + padLeft(cal.get(cal.MINUTE), 2);
        }
        return dateStr;
    }

    public static String fillTemplate(String template, DataBundle record) {
        StringBuffer b = new StringBuffer();
        int idx2 = 0;
        int idx0 = 0;
        String key = null;
        String value = null;

        while (true) {
            idx0 = template.indexOf("[", idx2);
            if (idx0 == -1) {
                b.append(template.substring(idx2));
                break;
            }

            b.append(template.substring(idx2, idx0));
            idx2 = template.indexOf("]", idx0);
            if (idx2 == -1) {
                b.append(template.substring(idx0));
                break;
            }

            key = template.substring(idx0 + 1, idx2);
            idx2++;

            value = record.getString(key);
            b.append(value);
        }
        return b.toString();
    }

    public static Vector parseRecords(String result, String[] columns) {
        Vector records = new Vector();

        int idx0 = result.indexOf("[");
        int idx1 = -1;
        int idx2 = -1;
        while (idx0 != -1) {
            DataBundle record = new DataBundle();
            int i = 0;
            idx1 = -1;
            idx2 = idx0;
            while (i < columns.length - 1) {
                idx1 = result.indexOf("|", idx2 + 1);
                if (idx1 == -1)
                    break;

                String key = columns[i++];
                String value = result.substring(idx2 + 1, idx1);
                record.set(key, value.trim());
                idx2 = idx1;
            }

            // no separator left: stop instead of rescanning the same record
            if (idx1 == -1)
                break;

            idx2 = result.indexOf("]", idx1 + 1);
            if (idx2 == -1)
                break;
            record.set(columns[columns.length - 1], result.substring(idx1 + 1, idx2));
            records.addElement(record);

            idx0 = result.indexOf("[", idx2);
        }
        return records;
    }
}

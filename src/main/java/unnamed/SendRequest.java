/*
 * Sends one message to several recipients (act=send). Parts are queued with addPart, startRequest
 * packs them into the rcpt parameter, and onResponse reads one status token per part in the same
 * order to build a report for SmsSender.
 */
package unnamed;

import java.util.Vector;

import sender.SmsSender;

public final class SendRequest
    extends ApiClient {

    /**
     * Order matters: the i-th status token of the reply is matched to the i-th queued part.
     */
    private Vector pending = new Vector();

    public SendRequest(String name) {
        super(name);
        params.put("act", "send");
    }

    public final void addPart(DataBundle part) { pending.addElement(part); }

    public final void onResponse(String result) {
        try {
            // The reply starts with ok, login or wrong followed by a space; any other word throws
            // into the catch, which reports the raw reply as unexpected.
            String status = result.substring(0, result.indexOf(" "));
            if (status.equals("ok")) {
                String rcptStatus = "";

                result = result.substring(result.indexOf(" ") + 1);
                DataBundle data = null;
                int space = -1;
                String report = "";
                String mess = (String)params.get("mess");
                if (mess.length() > 50)
                    mess = mess.substring(0, 50) + "...";

                for (int i = 0; i < pending.size(); i++) {

                    // Each token, including the last, must be followed by a space; for example "ok
                    // 2 f " with two parts gives "2" plus the parts word for the first and the
                    // failed text for the second.
                    space = result.indexOf(" ");
                    rcptStatus = result.substring(0, space);
                    result = result.substring(space + 1);

                    String rep = "";
                    if (rcptStatus.equals("f"))
                        rep = Localizer.translate("failed");
                    else if (rcptStatus.equals("u"))
                        rep = Localizer.translate("unknown");
                    else if (rcptStatus.equals("i"))
                        rep = Localizer.translate("incorrect_number");
                    else {
                        // fails on anything but a part count
                        Integer.parseInt(rcptStatus);
                        rep = rcptStatus + " " + Localizer.translate("parts");
                    }

                    data = (DataBundle)pending.elementAt(i);
                    report += data.getString("name") + ":" + rep + "\n";
                }

                report += Localizer.translate("mess_dotdot") + "\n";
                report += mess + "\n";

                SmsSender.instance.addReportOk(
                    Localizer.translate("mess_sent"), 
                    report);

            } else if (status.equals("login"))
                SmsSender.instance.addReportFailed(Localizer.translate("login"), Localizer.translate("no_login_reg"));

            else if (status.equals("wrong"))
                SmsSender.instance.addReportFailed(Localizer.translate("pass"), Localizer.translate("wrong_pass"));

            else
                throw new Exception("");

        } catch (Exception e) {
            SmsSender.instance.addReportFailed(Localizer.translate("unexpected"), result);
        }
    }

    public final void startRequest() {
        // Nothing is sent while no part is queued.
        if (pending.size() > 0) {
            String rcpt = "";
            String to = null;
            DataBundle data = null;
            for (int i = 0; i < pending.size(); i++) {
                data = (DataBundle)pending.elementAt(i);
                to = data.getString("backaddr");
                // A part without its own backaddr falls back to the backaddr option.
                if (to.length() == 0)
                    to = SmsSender.instance.options.getString("backaddr");

                // Each part becomes eight "!"-separated fields ending in ";":
                // addr!oper!translit!break!backaddr!len1!len2!encod, with the two flags written as
                // yes or no.
                rcpt += data.getString("addr") + "!"
                    + data.getString("oper") + "!"
                    + (data.getBoolean("translit") ? "yes" : "no") + "!"
                    + (data.getBoolean("break") ? "yes" : "no") + "!"
                    + to + "!"
                    + data.getString("len1") + "!"
                    + data.getString("len2") + "!"
                    + data.getString("encod") + ";";                
            }
            // rcpt is built fresh on each call and replaces any earlier value before the base
            // request starts.
            params.put("rcpt", rcpt);
            super.startRequest();
        }
    }
}

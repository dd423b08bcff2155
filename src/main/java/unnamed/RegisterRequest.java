/*
 * Sends a registration request (act=reg) and turns the numeric status at the start of the reply
 * into a success report with a "registered" event, or into a translated error.
 */
package unnamed;

import sender.SmsSender;

public final class RegisterRequest
    extends ApiClient {

    public RegisterRequest(String name) {
        super(name);
        params.put("act", "reg");
    }

    public final void onResponse(String result) {
        int status = -1;
        try {
            // The status is the text before the first space, so "1 ok" yields 1; a reply with no
            // space or a non-number lands in the catch, which reports it as unexpected.
            status = Integer.parseInt(
                result.substring(
                    0,
                    result.indexOf(" ")));

            if (status == 1) {
                SmsSender.instance.addReportOk(
                    Localizer.translate("registration"), 
                    Localizer.translate("registered"));

                dispatchEmpty("registered"); 
                return;

            } else if (status == -1 || status == -6) { 
                onError(Localizer.translate("login_exists"));
                return;

            } else if (status == -2) {
                onError(Localizer.translate("failed_register"));
                return;

            } else if (status == -3) {
                onError(Localizer.translate("incorrect_name"));
                return;
            }

        } catch (Exception e) {
            onError(Localizer.translate("unexpected") + result);
        }
    }
}

package unnamed;

import sender.SmsSender;

public final class RegisterRequest
    extends ApiClient {

    public RegisterRequest(String name) {
        super(name);
        params.put("act", "reg");
    }

    public final void onResponse(String result) {
        int rres = -1;
        try {
            rres = Integer.parseInt(
                result.substring(
                    0,
                    result.indexOf(" ")));

            if (rres == 1) {
                SmsSender.instance.addReportOk(
                    Localizer.translate("registration"), 
                    Localizer.translate("registered"));

                super.dispatchEmpty("registered"); 
                return;

            } else if (rres == -1 || rres == -6) { 
                super.onError(Localizer.translate("login_exists"));
                return;

            } else if (rres == -2) {
                super.onError(Localizer.translate("failed_register"));
                return;

            } else if (rres == -3) {
                super.onError(Localizer.translate("incorrect_name"));
                return;
            }

        } catch (Exception e) {
            super.onError(Localizer.translate("unexpected") + result);
        }
    }
}

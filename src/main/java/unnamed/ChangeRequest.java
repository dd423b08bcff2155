/*
 * Sends an ApiClient request with act set to change, then reads the leading numeric status of the
 * reply and either dispatches a changed event or reports a translated error.
 */
package unnamed;

public final class ChangeRequest extends ApiClient {

    public final void onResponse(String inp) {
        try {
            // The response starts with a numeric status code followed by a space
            int result = Integer.parseInt(inp.substring(0, inp.indexOf(" ")));
            // Status codes other than 1, -1 and -2 match no case, so nothing is dispatched or
            // reported.
            switch (result) {
                case 1:
                    dispatchEmpty("changed");
                    break;
                case -1:
                    onError(Localizer.translate("no_login"));
                    break;
                case -2:
                    onError(Localizer.translate("wrong_pass"));
                    break;
            }
        } catch (Exception e) {
            // A reply with no space makes indexOf return -1 and substring throw, landing here with
            // the raw reply appended.
            onError(Localizer.translate("unexpected") + inp);
        }
    }

    public ChangeRequest(String name) {
        super(name);
        params.put("act", "change");
    }
}

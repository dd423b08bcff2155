/*
 * Requests regions (act=regions) and dispatches the parsed name, fullname and id records as
 * "received".
 */
package unnamed;

public final class RegionsRequest
    extends ApiClient {

    public RegionsRequest(String name) {
        super(name);
        params.put("act", "regions");
    }

    public final void onResponse(String result) {
        dispatch("received", 
            TextUtils.parseRecords(result, new String[] {"name", "fullname", "id"}));
    }
}

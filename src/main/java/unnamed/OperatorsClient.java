package unnamed;

public final class OperatorsClient extends ApiClient
{
	public OperatorsClient(String name)
	{
		super(name);
		params.put("act", "opers");
	}

	public final void onResponse(String s)
	{
		// The listener gets the parsed records, with fields name, fullname and id, as the
		// "received" payload.
		dispatch("received", TextUtils.parseRecords(s, new String[] { "name", "fullname", "id" }));
	}

	public final void setGroup(String group)
	{
		// Sent with "act" and Base64 encoded like every other parameter.
		params.put("gr", group);
	}
}

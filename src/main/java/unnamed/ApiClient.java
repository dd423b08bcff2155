package unnamed;

import sender.SmsSender;

public abstract class ApiClient extends HttpRequest
{
	public String name = "";
	public Listener listener = null;

	public ApiClient(String name)
	{
		this.name = name;
	}

	/**
	 * Records the failure in the sender's report list, then passes the same text to the listener
	 * as the "error" event payload.
	 */
	public final void onError(String error)
	{
		SmsSender.instance.addReportFailed(Localizer.translate("error"), error);
		dispatch("error", error);
	}

	/**
	 * Events are dropped when no listener is set. The listener gets this client's name as its id.
	 */
	public final void dispatch(String event, Object args)
	{
		if (listener != null)
		{
			listener.onEvent(name, event, args);
		}
	}

	public final void dispatchEmpty(String event)
	{
		if (listener != null)
		{
			listener.onEvent(name, event, null);
		}
	}
}

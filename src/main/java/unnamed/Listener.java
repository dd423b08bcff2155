package unnamed;

public interface Listener
{
	/**
	 * id is the sender's name or key. args is an optional payload and may be null.
	 */
	public void onEvent(String id, String event, Object args);
}

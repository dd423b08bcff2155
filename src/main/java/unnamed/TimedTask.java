package unnamed;

public abstract class TimedTask extends BaseScreen
{
	public OutboxStore storage = null;

	public long lastTime = 0;

	public TimedTask(String title, String key, OutboxStore storage)
	{
		super(title, key);
		this.storage = storage;
	}

	public abstract void onFire();

	public final void onShow()
	{
		checkAndFire();
	}

	public final void touch()
	{
		lastTime = System.currentTimeMillis();
	}

	/**
	 * A null storage never fires. lastTime starts at 0, and touch updates it before onFire runs.
	 */
	public final void checkAndFire()
	{
		if (storage != null)
		{
			if (storage.isModifiedSince(lastTime))
			{
				touch();
				onFire();
			}
		}
	}
}

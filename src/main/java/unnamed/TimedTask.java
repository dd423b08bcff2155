package unnamed;

public abstract class TimedTask extends BaseScreen
{
	public OutboxStore schedule = null;

	public long lastTime = 0;

	public TimedTask(String title, String key, OutboxStore schedule)
	{
		super(title, key);
		this.schedule = schedule;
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

	public final void checkAndFire()
	{
		if (schedule != null)
		{
			if (schedule.isModifiedSince(lastTime))
			{
				touch();
				onFire();
			}
		}
	}
}

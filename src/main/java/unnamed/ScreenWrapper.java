package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Wraps a plain Displayable so Navigator can show it like any screen. Title and key are empty.
 */
public final class ScreenWrapper extends BaseScreen
{
	public Displayable displayable = null;

	public ScreenWrapper(Displayable d)
	{
		super("", "");
		displayable = d;
	}

	public final Displayable getDisplayable()
	{
		return displayable;
	}
}

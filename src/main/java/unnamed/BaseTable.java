package unnamed;

import java.util.Hashtable;

/**
 * reset() does nothing here. Subclasses override it to supply their own behaviour.
 */
public class BaseTable extends Hashtable
{
	public void reset()
	{
	}
}

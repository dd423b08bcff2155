package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Every value is stored as a String, including ints, longs and booleans. Booleans are stored as
 * "1" or "0".
 */
public final class DataBundle extends Hashtable
{
	public DataBundle()
	{
	}

	public DataBundle(byte[] data)
	{
		loadBytes(data);
	}


	/**
	 * Pairs are written in Hashtable enumeration order, not insertion order. Every value must be a
	 * String or the cast throws. Returns null if a write fails.
	 */
	public final byte[] toBytes()
	{
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		DataOutputStream out = new DataOutputStream(byteStream);
		for (Enumeration keys = keys(); keys.hasMoreElements();)
		{
			String key = (String)keys.nextElement();
			String value = (String)get(key);
			try
			{
				out.writeUTF(key);
				out.writeUTF(value);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		byte[] serialized = byteStream.toByteArray();
		if (serialized == null)
			serialized = new byte[0];

		return serialized;
	}

	/**
	 * Clears first, then reads key/value pairs until the stream is empty. If the data is
	 * truncated, pairs read before the error are kept and the rest are dropped.
	 */
	private void readFrom(DataInputStream in)
	{
		this.clear();

		try
		{
			while (in.available() > 0)
			{
				String key = in.readUTF();
				String value = in.readUTF();
				put(key, value);
			}
		}
		catch (IOException e)
		{
		}
	}

	private void loadBytes(byte[] bytes)
	{
		readFrom(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	public final void set(String param, String value)
	{
		put(param, value);
	}

	public final void setInt(String param, int value)
	{
		put(param, Integer.toString(value));
	}

	public final void setLong(String param, long value)
	{
		put(param, Long.toString(value));
	}

	public final void setBoolean(String param, boolean value)
	{
		put(param, value ? "1" : "0");
	}

	/**
	 * A missing key gives "" rather than null.
	 */
	public final String getString(String param)
	{
		return containsKey(param) ? (String)get(param) : "";
	}

	public final int getInt(String param)
	{
		// A missing key gives 0. A present but non-numeric value throws NumberFormatException.
		return containsKey(param) ? Integer.parseInt(getString(param)) : 0;
	}

	public final long getLong(String param)
	{
		return containsKey(param) ? Long.parseLong(getString(param)) : 0;
	}

	public final boolean getBoolean(String param)
	{
		// Only "1" is true. A missing key or any other text is false.
		return containsKey(param) ? getString(param).equals("1") : false;
	}
}

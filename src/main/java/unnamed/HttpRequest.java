package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Subclasses supply the callbacks. startRequest runs execute on a new thread, so the callbacks run
 * on that thread.
 */
public abstract class HttpRequest implements Runnable
{
	/**
	 * Static, so it is shared by every request.
	 */
	public static String host = "";

	public String path;
	public Hashtable params;

	public HttpRequest()
	{
		path = "";
		params = new Hashtable();
	}

	public void startRequest()
	{
		new Thread(this).start();
	}

	public abstract void onResponse(String s);

	public abstract void onError(String s);

	public void run()
	{
		execute();
	}

	/**
	 * Keys are sent as is, and each value is Base64 encoded with its length prefix. A trailing "&"
	 * is kept, and pair order follows the Hashtable. For example, {act=opers} gives "act=" +
	 * encode("opers") + "&".
	 */
	public final String buildQuery()
	{
		String s = "";
		for (Enumeration e = params.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String value = (String)params.get(key);
			s = s + key + "=" + Base64.encode(value) + "&";
		}

		return s;
	}

	public final void execute()
	{
		String query = buildQuery();
		HttpConnection http = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			// path is appended right after host, with nothing inserted between them.
			String url = "http://" + host + path;
			http = (HttpConnection)Connector.open(url, Connector.READ_WRITE);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			outputStream = http.openOutputStream();

			outputStream.write(query.getBytes());

			int responseCode = http.getResponseCode();
			if (responseCode == HttpConnection.HTTP_OK)
			{
				inputStream = http.openInputStream();
				// getLength returns -1 when the length is unknown. That case falls through to
				// reading byte by byte until end of stream.
				int contentLength = (int)http.getLength();
				byte[] raw = null;

				String message = null;
				if (contentLength > 0)
				{
					raw = new byte[contentLength];
					// a single read may return only part of the body
					int offset = 0;
					while (offset < contentLength)
					{
						int count = inputStream.read(raw, offset, contentLength - offset);
						if (count == -1)
						{
							break;
						}
						offset += count;
					}
					// If the stream ends early, only the bytes received are decoded.
					message = new String(raw, 0, offset);
				}
				else
				{
					StringBuffer buffer = new StringBuffer();
					while (true)
					{
						int b = inputStream.read();
						if (b == -1)
						{
							break;
						}
						// Each byte becomes one char, unlike the branch above, which decodes with
						// the default encoding.
						buffer.append((char)b);
					}
					message = buffer.toString();
				}
				onResponse(message);
			}
			else
			{
				String errorText = "HTTP error: " + responseCode + " - " + http.getResponseMessage();
				onError(errorText);
			}
		}
		catch (IOException e)
		{
			onError(Localizer.translate("failed_connect"));
		}
		catch (SecurityException e)
		{
			onError(Localizer.translate("no_inet"));
		}
		catch (Exception e)
		{
			// Other exceptions are only printed. Neither onResponse nor onError is called.
			e.printStackTrace();
		}
		finally
		{
			// Errors while closing are ignored. Streams are closed before the connection.
			try
			{
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
				if (http != null)
					http.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	public static void setHost(String hostname)
	{
		host = hostname;
	}
}

package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

public abstract class HttpRequest implements Runnable
{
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
		Thread t = new Thread(this);
		t.start();
	}

	public abstract void onResponse(String s);

	public abstract void onError(String s);

	public void run()
	{
		execute();
	}

	public final String buildQuery()
	{
		String s = "";
		for (Enumeration e = params.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			String value = (String)params.get(key);
			s = String.valueOf(s) + key + "=" + Base64.encode(value) + "&";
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
			String url = String.valueOf(new StringBuffer("http://").append(host).append(path).toString());
			http = (HttpConnection)Connector.open(url, 3);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			outputStream = ((OutputConnection)http).openOutputStream();

			outputStream.write(query.getBytes());

			int responseCode = http.getResponseCode();
			if (responseCode == 200)
			{
				inputStream = ((InputConnection)http).openInputStream();
				int contentLength = (int)((ContentConnection)http).getLength();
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
						buffer.append((char)b);
					}
					message = buffer.toString();
				}
				onResponse(message);
			}
			else
			{
				String errorText = String.valueOf(new StringBuffer("HTTP error: ").append(responseCode).append(" - ").append(http.getResponseMessage()));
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
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
				if (http != null)
					((Connection)http).close();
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

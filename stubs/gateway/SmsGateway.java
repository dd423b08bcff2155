/*
 * Stand-in for SMS@Sender's HTTP SMS gateway (../shared/GATEWAY.md), which can't be had.
 * It is not the real gateway: accounts live in memory, groups and operators come from the small
 * table below, and each part it "delivers" is printed as one line instead of going to a phone
 * network. Every answer is worked out from the request.
 * Start: java stubs/gateway/SmsGateway.java 8080, then Options, Server = 127.0.0.1:8080.
 */
package gateway;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SmsGateway {
	// groups: name, fullname, id
	static final String[][] GROUPS = {{"ua", "Ukraine", "1"}, {"ru", "Russia", "2"}};
	// operators: group id, name, fullname, id
	static final String[][] OPERS = {{"1", "ks", "Kyivstar", "7"}, {"1", "life", "lifecell", "8"},
			{"2", "mts", "MTS", "11"}, {"2", "bee", "Beeline", "12"}};
	// Cyrillic а..я as Latin
	static final String[] LATIN = ("a b v g d e zh z i y k l m n o p r s t u f h ts ch sh sch ' y ' e yu ya").split(" ");
	static final Map<String, String> accounts = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/1021/", SmsGateway::handle);
		server.start();
		System.out.println("SMS gateway stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/1021/");
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "US-ASCII").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(pair.substring(0, eq), new DataInputStream(new ByteArrayInputStream(
						Base64.getDecoder().decode(pair.substring(eq + 1)))).readUTF());
		}
		byte[] reply = answer(p).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	static synchronized String answer(Map<String, String> p) {
		String act = String.valueOf(p.get("act")), user = p.get("user");
		if (act.equals("reg")) {
			if (user == null || !user.matches("[A-Za-z0-9_.-]+"))
				return "-3 incorrect user name";
			if (accounts.containsKey(user))
				return "-1 login exists";
			if (p.get("pass") == null || p.get("pass").isEmpty())
				return "-2 no password";
			accounts.put(user, p.get("pass"));
			return "1 registered";
		}
		if (act.equals("change")) {
			if (!accounts.containsKey(user))
				return "-1 no such login";
			if (!accounts.get(user).equals(p.get("oldpass")))
				return "-2 wrong password";
			accounts.put(user, p.get("pass"));
			return "1 changed";
		}
		if (act.equals("send")) {
			if (!accounts.containsKey(user))
				return "login ";
			if (!accounts.get(user).equals(p.get("pass")))
				return "wrong ";
			StringBuilder reply = new StringBuilder("ok ");
			for (String rcpt : p.get("rcpt").split(";"))
				reply.append(deliver(rcpt.split("!", -1), p.get("mess"))).append(' ');
			return reply.toString();
		}
		StringBuilder records = new StringBuilder();
		if (act.equals("regions"))
			for (String[] g : GROUPS)
				records.append('[').append(String.join("|", g)).append(']');
		else if (act.equals("opers")) {
			for (String[] o : OPERS)
				if ((";" + p.get("gr")).contains(";" + o[0] + ";"))
					records.append('[').append(String.join("|", o[1], o[2], o[3])).append(']');
		} else
			return "unknown act ";
		return records.toString();
	}

	// addr!oper!translit!break!backaddr!len1!len2!encod
	static String deliver(String[] r, String text) {
		if (!r[0].matches("\\+?[0-9]+"))
			return "i";
		String oper = r[1].isEmpty() ? "0" : r[1];
		boolean known = oper.equals("0");
		for (String[] o : OPERS)
			known |= o[3].equals(oper);
		if (!known)
			return "u";
		if (r[2].equals("yes"))
			text = translit(text);
		boolean latin = text.matches("\\p{ASCII}*");
		int page = length(latin ? r[5] : r[6], latin ? 160 : 70);
		int parts = r[3].equals("no") ? 1 : Math.max(1, (text.length() + page - 1) / page);
		for (int k = 0; k < parts; k++)
			System.out.println(r[0] + " oper " + oper + " part " + (k + 1) + "/" + parts + ": "
					+ text.substring(Math.min(k * page, text.length()), Math.min((k + 1) * page, text.length())));
		return String.valueOf(parts);
	}

	static int length(String given, int standard) {
		try {
			int length = Integer.parseInt(given);
			return length > 0 ? length : standard;
		} catch (NumberFormatException e) {
			return standard;
		}
	}

	static String translit(String text) {
		StringBuilder b = new StringBuilder();
		for (char c : text.toCharArray()) {
			char l = Character.toLowerCase(c);
			String s = l >= '\u0430' && l <= '\u044f' ? LATIN[l - '\u0430']
					: l == '\u0451' ? "e" : l == '\u0456' ? "i" : l == '\u0454' ? "ye" : l == '\u0457' ? "yi"
					: l == '\u0491' ? "g" : String.valueOf(c);
			b.append(c != l && !s.isEmpty() ? Character.toUpperCase(s.charAt(0)) + s.substring(1) : s);
		}
		return b.toString();
	}
}

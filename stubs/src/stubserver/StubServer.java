/*
 * Stand-in for the web services the app calls, which can't be had here: the portal's login
 * (portal.example/Authme.aspx), the top-up service (topup-service.example/SWB/GPRSWEB.ASPX and
 * its SOAP service1.asmx) and the recharge service (recharge.example/swb/gprsweb.aspx), all over HTTPS.
 * One small working replacement on this machine, on 127.0.0.1 port 443 (a hosts file
 * given to the JVM points the names here), that keeps the accounts of stubs/accounts.csv,
 * their balances and recharges in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
	static final class Account {
		String username, password, pin, type, operators, deviceId;
		double balance;
	}

	static final class Recharge {
		String username, number, time, requestId, status;
		double amount;
		int transactionId;
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final List<Recharge> recharges = new ArrayList<Recharge>();
	private int nextTransactionId = 5001;
	private HttpsServer https;

	/** Loads the accounts and serves HTTPS (key from -Dstubs.keystore) on port 443. */
	public static StubServer start(File accountsFile) throws Exception {
		StubServer server = new StubServer();
		for (String line : Files.readAllLines(accountsFile.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split(",");
			if (line.startsWith("#") || f.length < 6) {
				continue;
			}
			Account account = new Account();
			account.username = f[0];
			account.password = f[1];
			account.pin = f[2];
			account.type = f[3];
			account.balance = Double.parseDouble(f[4]);
			account.operators = f[5];
			server.accounts.put(account.username, account);
		}
		char[] password = System.getProperty("stubs.keystorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.https.createContext("/", server);
		server.https.start();
		return server;
	}

	public void stop() {
		https.stop(0);
	}

	public synchronized double balance(String username) {
		return accounts.get(username).balance;
	}

	public synchronized String deviceId(String username) {
		return accounts.get(username).deviceId;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		int status = 200;
		String answer;
		try {
			if (path.equals("/authme.aspx")) {
				answer = login(params.get("uname"), params.get("auth")) + "\tUntitled Page ";
			} else if (path.equals("/service1.asmx")) {
				answer = getCheck(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			} else if (path.equals("/swb/gprsweb.aspx")) {
				String mob = params.get("mob");
				answer = params.containsKey("sms") ? command(mob, params.get("sms").split(":")) : recharge(mob, params.get("").split(":"));
			} else {
				status = 404;
				answer = "Not found";
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = "Bad request";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized String login(String username, String password) {
		Account account = accounts.get(username);
		if (account == null || !account.password.equals(password)) {
			return "AuthenticationFailed";
		}
		return String.format(Locale.ROOT, "UserType:%s,Balance:%.2f,Operators:%s", account.type, account.balance, account.operators);
	}

	/** SMS=BAL:pin, LTR:pin, stus:amount:number:pin, FTR:receiver:amount:pin and HLP:id:pin, each for the account "mob". */
	synchronized String command(String username, String[] c) {
		Account account = accounts.get(username);
		if (account == null || !account.pin.equals(c[c.length - 1])) {
			return "Invalid mobile number or transaction password.";
		}
		String name = c[0].toUpperCase(Locale.ROOT);
		if (name.equals("BAL")) {
			return "Your balance is " + rupees(account.balance);
		} else if (name.equals("LTR")) {
			StringBuilder list = new StringBuilder();
			for (int i = recharges.size() - 1, n = 1; i >= 0 && n <= 15; i--) {
				Recharge r = recharges.get(i);
				if (r.username.equals(username)) {
					list.append(String.format(Locale.ROOT, "[%d]%s,%s,%s,%.2f-%s,%d", n++, r.number, r.time, r.requestId, r.amount, r.status, r.transactionId));
				}
			}
			return list.length() > 0 ? list.toString() : "No transactions found.";
		} else if (name.equals("STUS")) {
			double amount = Double.parseDouble(c[1]);
			for (int i = recharges.size() - 1; i >= 0; i--) {
				Recharge r = recharges.get(i);
				if (r.username.equals(username) && r.number.equals(c[2]) && r.amount == amount) {
					return "Recharge of " + rupees(amount) + " to " + r.number + " on " + r.time + ": " + r.status
							+ ". Transaction ID " + r.transactionId + ", request ID " + r.requestId + ".";
				}
			}
			return "No recharge of " + rupees(amount) + " to " + c[2] + " found.";
		} else if (name.equals("HLP")) {
			for (Recharge r : recharges) {
				if (r.username.equals(username) && (c[1].equals(String.valueOf(r.transactionId)) || c[1].equals(r.requestId))) {
					return String.format(Locale.ROOT, "%d,%s,%s,%.2f,%s,%s;", r.transactionId, r.requestId, r.number, r.amount, r.status, r.time);
				}
			}
			return "No transaction with ID " + c[1] + " found.";
		} else if (name.equals("FTR")) {
			Account receiver = accounts.get(c[1]);
			double amount = Double.parseDouble(c[2]);
			if (receiver == null) {
				return "Receiver " + c[1] + " not found.";
			} else if (amount <= 0 || amount > account.balance) {
				return "Insufficient balance for a transfer of " + rupees(amount) + ". Your balance is " + rupees(account.balance);
			}
			account.balance -= amount;
			receiver.balance += amount;
			return rupees(amount) + " transferred to " + receiver.username + ". Your balance is " + rupees(account.balance);
		}
		return "Unknown request " + c[0] + ".";
	}

	/** opcode:amount:number:S|N:service code:request time:pin, for the account "mob". */
	synchronized String recharge(String username, String[] c) {
		Account account = accounts.get(username);
		if (account == null || !account.pin.equals(c[6])) {
			return "Invalid mobile number or transaction password.";
		}
		Recharge r = new Recharge();
		r.username = username;
		r.amount = Double.parseDouble(c[1]);
		r.number = c[2];
		r.requestId = c[5];
		r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
		r.transactionId = nextTransactionId++;
		r.status = r.amount > 0 && r.amount <= account.balance ? "SUCCESS" : "FAILED";
		recharges.add(r);
		if (r.status.equals("FAILED")) {
			return "Recharge of " + rupees(r.amount) + " to " + r.number + " failed: insufficient balance. Transaction ID " + r.transactionId + ".";
		}
		account.balance -= r.amount;
		return "Recharge of " + rupees(r.amount) + " to " + r.number + " successful. Transaction ID " + r.transactionId
				+ ". Your balance is " + rupees(account.balance);
	}

	/** SOAP GetCheck(deviceid, mobileno, pass): stores the device id for that account. */
	synchronized String getCheck(String envelope) {
		Account account = accounts.get(element(envelope, "mobileno"));
		String result = "Invalid";
		if (account != null && account.password.equals(element(envelope, "pass"))) {
			account.deviceId = element(envelope, "deviceid");
			result = "Registered";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><GetCheckResponse xmlns=\"http://topup-service.example/\"><GetCheckResult>" + result
				+ "</GetCheckResult></GetCheckResponse></soap:Body></soap:Envelope>";
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
	}

	private static String rupees(double amount) {
		return String.format(Locale.ROOT, "Rs. %.2f", amount);
	}

	/** The query's parameters by lower-case name; a part without '=' comes under "". */
	private static Map<String, String> params(String rawQuery) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String part : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = part.indexOf('=');
			params.put(eq < 0 ? "" : part.substring(0, eq).toLowerCase(Locale.ROOT),
					URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}

// Stand-in for the portal's (WI) smart-card login service, /services/login/loginWISCSSO, a server that can't be had
// here: HTTPS on 127.0.0.1. It checks that "ciphertext" is a SHA1withRSA signature of "cleartext" by the key of
// "cert" and that the certificate allows client authentication; then it answers SUCCESS#<portal page of the
// session>, otherwise FAILED#scsso_login_failed.
package wi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LoginService {

	private static final Pattern JSON_PAIR = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"\\s*:\\s*\"((?:\\\\.|[^\"\\\\])*)\"");

	// Usage: LoginService port keyStore.p12 [password]
	public static void main(String[] args) throws Exception {
		HttpsServer server = start(Integer.parseInt(args[0]), args[1], args.length > 2 ? args[2] : "changeit");
		System.out.println("portal: listening on https://127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpsServer start(int port, String keyStore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keyStore)) {
			ks.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/services/login/loginWISCSSO", LoginService::login);
		server.start();
		return server;
	}

	private static void login(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> request = new HashMap<String, String>();
		Matcher m = JSON_PAIR.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		while (m.find()) {
			request.put(unescape(m.group(1)), unescape(m.group(2)));
		}
		String answer = "FAILED#scsso_login_failed";
		if ("POST".equals(exchange.getRequestMethod()) && verified(request)) {
			answer = "SUCCESS#https://" + exchange.getRequestHeaders().getFirst("Host") + "/wi/portal.jsp?jsessionid="
					+ request.get("jsessionid");
		}
		System.out.println("portal: login of session " + request.get("jsessionid") + " answered " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean verified(Map<String, String> request) {
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Base64.getMimeDecoder().decode(request.get("cert"))));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(cert.getPublicKey());
			signature.update(request.get("cleartext").getBytes(StandardCharsets.UTF_8));
			List<String> usages = cert.getExtendedKeyUsage();
			return signature.verify(Base64.getMimeDecoder().decode(request.get("ciphertext")))
					&& usages != null && usages.contains("1.3.6.1.5.5.7.3.2");
		} catch (Exception e) {
			System.out.println("portal: refused, " + e);
			return false;
		}
	}

	private static String unescape(String jsonText) {
		return jsonText.replaceAll("\\\\(.)", "$1");
	}
}

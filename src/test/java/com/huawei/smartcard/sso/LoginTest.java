/*
 * Runs the whole login against a local HTTPS portal from LoginService: opens the page, confirms
 * row 1, types a PIN, confirms it and waits for the signing thread, then checks where the page
 * went and which alert shows. The portal starts once for the class. pageUrl carries the portal's
 * port, and the expected portal address reuses that port.
 */
package com.huawei.smartcard.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.huawei.smartcard.util.CommonMethod;
import com.huawei.smartcard.util.PINForm;
import com.huawei.smartcard.util.TokenCertSUN;

import browser.AppletPage;

import com.sun.net.httpserver.HttpsServer;

import java.net.URL;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wi.LoginService;

public class LoginTest {

	private static HttpsServer portal;

	private static String pageUrl;

	@BeforeClass
	public static void startPortal() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below from the server's
		// address.
		portal = LoginService.start(0, "target/fixtures/portal.p12", "changeit");
		pageUrl = "https://127.0.0.1:" + portal.getAddress().getPort() + "/wi/login.jsp";
	}

	@AfterClass
	public static void stopPortal() {
		portal.stop(0);
	}

	private static AppletPage logIn(String jSessionId, String pin) throws Exception {
		AppletPage page = new AppletPage(new URL(pageUrl), jSessionId, CertificatesTest.DRIVER);
		page.open();
		// Taken after the listing, so only the sessions opened while signing are counted.
		long before = CertificatesTest.nextSession();
		Windows.find(XSmartCardSSO.getCertTable().getContentPane(), JTable.class).setRowSelectionInterval(1, 1);
		Windows.click(XSmartCardSSO.getCertTable().getContentPane(), "confirm");
		Windows.find(XSmartCardSSO.getPINForm().getContentPane(), JPasswordField.class).setText(pin);
		Windows.click(XSmartCardSSO.getPINForm().getContentPane(), "confirm");
		// Waits at most 30 seconds for the signing thread; the checks below assume it has
		// finished.
		PINForm.getCallAuthThread().join(30000);
		assertEquals(0, CertificatesTest.sessionsLeftOpenSince(before));
		return page;
	}

	@Test
	public void theRightPinSignsOnTheCardAndThePortalSendsThePageOn() throws Exception {
		AppletPage page = logIn("S1", "123456");
		assertEquals(new URL("https://127.0.0.1:" + portal.getAddress().getPort() + "/wi/portal.jsp?jsessionid=S1"),
				page.getShownDocument());
		// The table and the PIN form are disposed once the page is sent on.
		assertFalse(XSmartCardSSO.getCertTable().isDisplayable());
		assertFalse(XSmartCardSSO.getPINForm().isDisplayable());
	}

	@Test
	public void aWrongPinSendsNothing() throws Exception {
		AppletPage page = logIn("S1", "654321");
		// The row stays selected after a wrong PIN.
		assertEquals(1, XSmartCardSSO.getSelectedCertId());
		assertEquals(CommonMethod.getTextbyLanType("siganture_error_check_PIN"), Windows.alertText());
		// No showDocument call, so the page stays where it is.
		assertNull(page.getShownDocument());
	}

	@Test
	public void anEmptySessionIdFailsTheLogin() throws Exception {
		AppletPage page = logIn("", "123456");
		assertEquals(CommonMethod.getTextbyLanType("scsso_login_failed"), Windows.alertText());
		assertNull(page.getShownDocument());
	}

	@Test
	public void aRefusalShowsTheAlertForTheAnsweredKey() throws Exception {
		new AppletPage(new URL(pageUrl), "S1", CertificatesTest.DRIVER).open();
		// the certificate of the other row, signed with the key of row 0
		List<TokenCertSUN> certs = XSmartCardSSO.getTokenCerList();
		certs.get(0).setX509Cert(certs.get(1).getX509Cert());
		XSmartCardSSO.setSelectedCertId(0);
		XSmartCardSSO.setUserPin("123456");
		// Calls the signing and request step directly, without the windows, with the PIN and row
		// set beforehand.
		assertEquals("FAILED#scsso_login_failed", XSmartCardSSO.createSignAndSentVerifyReq());
		assertEquals(CommonMethod.getTextbyLanType("scsso_login_failed"), Windows.alertText());
	}
}

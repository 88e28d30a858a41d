/*
 * Tests the listing step of the smart-card login against a SoftHSM token: opening the page fills
 * the certificate table, confirming a selected row opens the PIN form, and bad driver paths show
 * alerts. nextSession and sessionsLeftOpenSince count PKCS#11 sessions by handle, so a test can
 * check that the applet closed the sessions it opened. The windows live in static fields of
 * XSmartCardSSO, so tests clear what an earlier test may have left.
 */
package com.huawei.smartcard.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.smartcard.pkcs11.PKCS11Util;
import com.huawei.smartcard.util.CertsTable;
import com.huawei.smartcard.util.CommonMethod;

import browser.AppletPage;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JTable;

import org.junit.Test;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class CertificatesTest {

	static final String DRIVER = "/usr/lib/softhsm/libsofthsm2.so";

	static AppletPage openPage(String driverPaths) throws Exception {
		// open() runs the applet's init and start, which list the certificates found through
		// driverPaths.
		AppletPage page = new AppletPage(new URL("https://127.0.0.1:1/wi/login.jsp"), "S1", driverPaths);
		page.open();
		return page;
	}

	// The handle of a new session on the card, closed again; SoftHSM counts handles up and lists the card's slot first
	static long nextSession() throws Exception {
		PKCS11 p11 = PKCS11Util.getP11Instance(DRIVER);
		long session = p11.C_OpenSession(p11.C_GetSlotList(true)[0], PKCS11Constants.CKF_SERIAL_SESSION, null, null);
		p11.C_CloseSession(session);
		return session;
	}

	// How many of the sessions opened after the handle 'before' are still open
	static int sessionsLeftOpenSince(long before) throws Exception {
		PKCS11 p11 = PKCS11Util.getP11Instance(DRIVER);
		int open = 0;
		// Checks the handles strictly between the two probes: with before 5 and after 8, handles 6
		// and 7 are checked, giving 1 if only 7 is still open.
		for (long session = before + 1, after = nextSession(); session < after; session++) {
			try {
				p11.C_GetSessionInfo(session);
				open++;
			} catch (PKCS11Exception closed) {
			}
		}
		return open;
	}

	@Test
	public void onlyTheClientAuthenticationCertificatesFillTheTable() throws Exception {
		// Taken before the page opens, so the listing's sessions fall between the two probes.
		long before = nextSession();
		AppletPage page = openPage(DRIVER);
		assertEquals(0, sessionsLeftOpenSince(before));
		CertsTable table = XSmartCardSSO.getCertTable();
		assertTrue(table.isVisible());
		JTable rows = Windows.find(table.getContentPane(), JTable.class);
		assertEquals(2, rows.getRowCount());
		// Compared as sets, so the order of the rows doesn't matter.
		assertEquals(new HashSet<>(Arrays.asList("alice@example.com", "bob@example.com")),
				new HashSet<>(Arrays.asList(rows.getValueAt(0, 1), rows.getValueAt(1, 1))));
		assertEquals("Example Card CA", rows.getValueAt(1, 2));
		assertEquals("SUCCESS", page.getApplet().listLegalCertsInCards(DRIVER));
	}

	@Test
	public void confirmOpensThePinFormForTheSelectedRowOnly() throws Exception {
		openPage(DRIVER);
		CertsTable table = XSmartCardSSO.getCertTable();
		// Cleared so that the null check below shows this click opened no PIN form.
		XSmartCardSSO.setPINForm(null);
		Windows.click(table.getContentPane(), "confirm");
		assertEquals(CommonMethod.getTextbyLanType("please_select_your_cert"), Windows.alertText());
		assertEquals(null, XSmartCardSSO.getPINForm());

		Windows.find(table.getContentPane(), JTable.class).setRowSelectionInterval(1, 1);
		Windows.click(table.getContentPane(), "confirm");
		assertTrue(XSmartCardSSO.getPINForm().isVisible());
		assertFalse(table.isEnabled());
	}

	@Test
	public void aSingleCertificateOpensThePinFormStraightAway() {
		XSmartCardSSO.setPINForm(null);
		// One row of number, user and issuer, built without a page.
		CertsTable table = new CertsTable(new Object[][] {{0, "alice@example.com", "Example Card CA"}},
				new String[] {"No.", "User", "Issuer"});
		assertFalse(table.isVisible());
		assertTrue(XSmartCardSSO.getPINForm().isVisible());
	}

	@Test
	public void aPathThatIsNoDriverMeansNoCardAndNoPathMeansNoConfiguration() throws Exception {
		openPage("target/no-driver.so");
		// alertText reads the label of the alert form.
		assertEquals(CommonMethod.getTextbyLanType("no_smartcard_has_been_insert"), Windows.alertText());
		openPage("");
		assertEquals(CommonMethod.getTextbyLanType("init_smartcard_driver_config_error"), Windows.alertText());
	}
}

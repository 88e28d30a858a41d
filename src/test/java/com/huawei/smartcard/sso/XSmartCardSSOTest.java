/*
 * Tests the applet's life in a page: init calls the page's showLoginView, which sets the session
 * id and base URL, and a policy file is written in the user's home granting AllPermission to the
 * applet's code; leaving the page deletes that file and disposes the windows. Other tests check
 * that init keeps an installed SecurityManager, alerts when its context is no page window, and
 * shows a half-transparent waiting overlay. openPage loads no driver, so no token is needed.
 */
package com.huawei.smartcard.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.smartcard.util.CommonMethod;

import browser.AppletPage;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.AllPermission;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.security.URIParameter;

import org.junit.Test;

public class XSmartCardSSOTest {

	/**
	 * The per-user policy file that the JDK's default policy reads from the home folder.
	 */
	private final File policy = new File(System.getProperty("user.home"), ".java.policy");

	private AppletPage openPage() throws Exception {
		return CertificatesTest.openPage("target/no-driver.so");
	}

	@Test
	public void initInThePageCallsShowLoginViewAndWritesThePolicy() throws Exception {
		// Cleared first, so reading S1 afterwards shows that init set it.
		XSmartCardSSO.setJSessionID("");
		openPage();
		assertEquals("S1", XSmartCardSSO.getJSessionID());
		assertEquals("https://127.0.0.1:1/wi/login.jsp", XSmartCardSSO.getBaseUrl());
		assertTrue(policy.isFile());
		Policy written = Policy.getInstance("JavaPolicy", new URIParameter(policy.toURI()));
		assertTrue(written.implies(XSmartCardSSO.class.getProtectionDomain(), new AllPermission()));
		CodeSource other = new CodeSource(new URL("file:/other/"), (CodeSigner[]) null);
		// A code source at another location gets no AllPermission from the file.
		assertFalse(written.implies(new ProtectionDomain(other, null), new AllPermission()));
		assertEquals("OK", XSmartCardSSO.checkPluginStatus());
		assertEquals("OK", XSmartCardSSO.getState());
	}

	@Test
	public void initKeepsTheChecksOfTheHostsSecurityManager() throws Exception {
		Permission denied = new RuntimePermission("deniedByTheHost");
		// Denies one permission only; the two-argument check hands on to the one-argument one.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
				if (denied.equals(perm)) {
					throw new SecurityException(perm.getName());
				}
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
				checkPermission(perm);
			}
		});
		try {
			openPage();
			// The host's manager is still installed after init and still denies its permission.
			assertThrows(SecurityException.class, () -> System.getSecurityManager().checkPermission(denied));
		} finally {
			// Removed again so that later tests run without a manager.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void initWithoutAPageWindowShowsTheJsAlert() {
		AppletContext plain = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AppletContext.class}, (p, m, a) -> null);
		XSmartCardSSO applet = new XSmartCardSSO();
		// Its context is a plain AppletContext, not the page's JavaScript window.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AppletStub.class}, (p, m, a) -> plain));
		applet.init();
		assertTrue(XSmartCardSSO.getAlertForm().isVisible());
		assertEquals(CommonMethod.getTextbyLanType("js_exception"), Windows.alertText());
	}

	@Test
	public void waitingOverlayIsHalfTransparentUntilRemoved() throws Exception {
		openPage();
		XSmartCardSSO.showWaitingForm();
		assertTrue(XSmartCardSSO.getWaitingForm().isVisible());
		assertEquals(0.5f, XSmartCardSSO.getWaitingForm().getOpacity(), 0.01f);
		XSmartCardSSO.removeWaitingForm();
		assertFalse(XSmartCardSSO.getWaitingForm().isDisplayable());
	}

	@Test
	public void leavingThePageRemovesThePolicyAndTheWindows() throws Exception {
		AppletPage page = openPage();
		assertTrue(XSmartCardSSO.getAlertForm().isDisplayable());
		page.leave();
		assertFalse(policy.exists());
		assertFalse(XSmartCardSSO.getAlertForm().isDisplayable());
	}
}

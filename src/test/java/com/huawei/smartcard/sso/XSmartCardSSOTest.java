package com.huawei.smartcard.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.smartcard.util.CommonMethod;

import browser.AppletPage;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class XSmartCardSSOTest {

	private final File policy = new File(System.getProperty("user.home"), ".java.policy");

	private AppletPage openPage() throws Exception {
		return CertificatesTest.openPage("target/no-driver.so");
	}

	@Test
	public void initInThePageCallsShowLoginViewAndWritesThePolicy() throws Exception {
		XSmartCardSSO.setJSessionID("");
		openPage();
		assertEquals("S1", XSmartCardSSO.getJSessionID());
		assertEquals("https://127.0.0.1:1/wi/login.jsp", XSmartCardSSO.getBaseUrl());
		assertTrue(policy.isFile());
		assertEquals("OK", XSmartCardSSO.checkPluginStatus());
		assertEquals("OK", XSmartCardSSO.getState());
	}

	@Test
	public void initWithoutAPageWindowShowsTheJsAlert() {
		AppletContext plain = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {AppletContext.class}, (p, m, a) -> null);
		XSmartCardSSO applet = new XSmartCardSSO();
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

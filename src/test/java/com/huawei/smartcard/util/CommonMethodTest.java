/*
 * Tests CommonMethod's helpers: the first CN of a name, a URL cut to scheme, host and port, JSON
 * escaping, texts of the chosen language, and loading PKCS#11 driver paths for an OS. Language and
 * OS type are static in XSmartCardSSO, so @After puts back English, null language properties and
 * Linux for later tests.
 */
package com.huawei.smartcard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class CommonMethodTest {

	@After
	public void resetLanguageAndOSType() {
		XSmartCardSSO.setLanguageType("en");
		CommonMethod.setLanguagei18Pro(null);
		XSmartCardSSO.setOsType(OSType.LINUX);
	}

	@Test
	public void firstCNIsTheValueBeforeTheSecondRDN() {
		assertEquals("Example Card CA", CommonMethod.getFirstCN("CN=Example Card CA,O=Example"));
		// With only one RDN there is no comma to end the value, and the result is empty.
		assertEquals("", CommonMethod.getFirstCN("CN=Example Card CA"));
	}

	@Test
	public void urlIsCutAfterThePort() {
		assertEquals("https://127.0.0.1:8443", CommonMethod.getURLbyIPandPort("https://127.0.0.1:8443/wi/login.jsp"));
		// A URL with no path after the port comes back whole.
		assertEquals("https://127.0.0.1:8443", CommonMethod.getURLbyIPandPort("https://127.0.0.1:8443"));
	}

	@Test
	public void quotesAndBackslashesStayInsideTheirJsonString() {
		String json = CommonMethod.convertKeyValueListToJSON(Arrays.asList(
				new KeyValue("pin", "12\"34"), new KeyValue("cert", "a\\b")));
		// Each quote and backslash is escaped with a backslash, and the pairs keep the list's
		// order.
		assertEquals("{\"pin\":\"12\\\"34\",\"cert\":\"a\\\\b\"}", json);
	}

	@Test
	public void textsComeFromTheLanguageFile() {
		XSmartCardSSO.setLanguageType("en");
		CommonMethod.setLanguagei18Pro(null);
		// An unknown key gives the generic error text.
		assertEquals("Unknown error", CommonMethod.getTextbyLanType("no_such_key"));

		XSmartCardSSO.setLanguageType("zh");
		CommonMethod.setLanguagei18Pro(null);
		assertEquals("\u786e\u5b9a", CommonMethod.getTextbyLanType("confirm"));
	}

	@Test
	public void linuxDriverPathsComeFromTheArgumentOrThePathAppenderFolder() throws Exception {
		XSmartCardSSO.setOsType(OSType.LINUX);
		// Paths are split on ';' and stored under numbered keys, the second one as driver1.
		assertTrue(CommonMethod.loadPkcs11DriverInfo("/a/one.so;/b/two.so"));
		Properties drivers = XSmartCardSSO.getScDriverInfoPro();
		assertEquals(2, drivers.size());
		assertEquals("/b/two.so", drivers.getProperty("driver1"));

		File folder = new File("target/appender");
		folder.mkdirs();
		try (FileWriter w = new FileWriter(new File(folder, "SmartCardDriverInfo.properties"))) {
			w.write("softhsm=/usr/lib/softhsm/libsofthsm2.so\n");
		}
		String appender = XSmartCardSSO.getPathAppender();
		XSmartCardSSO.setPathAppender(folder.getPath());
		try {
			// An empty argument reads SmartCardDriverInfo.properties from the path appender folder
			// instead.
			assertTrue(CommonMethod.loadPkcs11DriverInfo(""));
			assertEquals("/usr/lib/softhsm/libsofthsm2.so", XSmartCardSSO.getScDriverInfoPro().getProperty("softhsm"));
		} finally {
			// Restored even if an assertion fails.
			XSmartCardSSO.setPathAppender(appender);
		}
	}

	@Test
	public void windowsWithNoPathAndNoStoredDriversLoadsNoDriver() {
		// the log is set up first, with this machine's log path
		LogUtils.getLogger(CommonMethodTest.class);
		XSmartCardSSO.setOsType(OSType.WINDOWS);
		assertFalse(CommonMethod.loadPkcs11DriverInfo(""));
		assertTrue(XSmartCardSSO.getScDriverInfoPro().isEmpty());
	}
}

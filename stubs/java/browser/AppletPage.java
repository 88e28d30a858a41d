// Stand-in for the browser and its Java Plug-in (the applet's host): the portal's login page that embeds
// XSmartCardSSO. It is the applet's AppletStub, its AppletContext and the page's JavaScript window, and does
// the page's part: starts the applet, answers showLoginView as the page's smart-card login does, shows where
// showDocument sends the page, and stops the applet when the page is left.
package browser;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class AppletPage extends JSObject implements AppletStub, AppletContext {

	private final XSmartCardSSO applet = new XSmartCardSSO();

	private final URL pageUrl;

	private final String jSessionId;

	private final String driverPaths;

	private final CountDownLatch left = new CountDownLatch(1);

	private volatile URL shownDocument;

	public AppletPage(URL pageUrl, String jSessionId, String driverPaths) {
		this.pageUrl = pageUrl;
		this.jSessionId = jSessionId;
		this.driverPaths = driverPaths;
		applet.setStub(this);
	}

	// Usage: AppletPage pageUrl jSessionId [driverPaths]
	public static void main(String[] args) throws Exception {
		AppletPage page = new AppletPage(new URL(args[0]), args[1], args.length > 2 ? args[2] : "");
		page.open();
		page.left.await();
		// On the event thread, so that stop() disposes the windows while the login thread may still dispose them
		SwingUtilities.invokeAndWait(page::leave);
		System.exit(0);
	}

	public XSmartCardSSO getApplet() {
		return applet;
	}

	public URL getShownDocument() {
		return shownDocument;
	}

	public void open() {
		applet.init();
		applet.start();
	}

	public void leave() {
		System.out.println("page: left, stopping the applet");
		applet.stop();
		applet.destroy();
	}

	// The page's JavaScript functions that the applet calls
	@Override
	public Object call(String methodName, Object... args) throws JSException {
		if (!"showLoginView".equals(methodName)) {
			throw new JSException("No such function: " + methodName);
		}
		System.out.println("page: checkPluginStatus() = " + XSmartCardSSO.checkPluginStatus());
		System.out.println("page: getState() = " + XSmartCardSSO.getState());
		XSmartCardSSO.setBaseUrl(pageUrl.toString());
		XSmartCardSSO.setJSessionID(jSessionId);
		XSmartCardSSO.showWaitingForm();
		String answer = applet.listLegalCertsInCards(driverPaths);
		XSmartCardSSO.removeWaitingForm();
		System.out.println("page: listLegalCertsInCards() = " + answer);
		return answer;
	}

	@Override
	public void showDocument(URL url, String target) {
		System.out.println("page: goes to " + url + " (" + target + ")");
		shownDocument = url;
		left.countDown();
	}

	@Override
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	@Override
	public URL getDocumentBase() {
		return pageUrl;
	}

	@Override
	public URL getCodeBase() {
		return pageUrl;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public String getParameter(String name) {
		return null;
	}

	@Override
	public void appletResize(int width, int height) {
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		return null;
	}

	@Override
	public Image getImage(URL url) {
		return null;
	}

	@Override
	public Applet getApplet(String name) {
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.emptyEnumeration();
	}

	@Override
	public void showStatus(String status) {
	}

	@Override
	public void setStream(String key, InputStream stream) {
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}

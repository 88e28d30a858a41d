// Stand-in for the Java Plug-in's netscape.javascript.JSObject (module jdk.jsobject, left out of the build):
// the JavaScript window of the page that holds an applet.
package netscape.javascript;

import java.applet.Applet;
import java.applet.AppletContext;

public abstract class JSObject {

	public abstract Object call(String methodName, Object... args) throws JSException;

	// The window of the page that holds the applet: its AppletContext, when the page is one
	public static JSObject getWindow(Applet applet) throws JSException {
		AppletContext context = applet.getAppletContext();
		if (context instanceof JSObject) {
			return (JSObject) context;
		}
		throw new JSException("The applet is not in a page with a JavaScript window");
	}
}

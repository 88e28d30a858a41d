// Stand-in for JDK 8's com.sun.awt.AWTUtilities, which JDK 17 no longer has; hands on to Window.setOpacity.
package com.sun.awt;

import java.awt.Window;

public class AWTUtilities {

	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}
}

package com.huawei.smartcard.sso;

import com.huawei.smartcard.util.CommonMethod;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Finds and uses the components of the applet's windows, as a user does
 */
class Windows {

	/**
	 * Depth first, in component order; the first match wins, and null means none.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> which) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && which.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, which);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T extends Component> T find(Container c, Class<T> type) {
		return find(c, type, t -> true);
	}

	/**
	 * The text of the first label in the alert window.
	 */
	static String alertText() {
		return find(XSmartCardSSO.getAlertForm().getContentPane(), JLabel.class).getText();
	}

	// Clicks the button with the text of the language key, on the event thread
	static void click(Container c, String key) throws Exception {
		String text = CommonMethod.getTextbyLanType(key);
		JButton button = find(c, JButton.class, b -> text.equals(b.getText()));
		// Blocks until the click's handlers have run, so their results are visible to the caller.
		SwingUtilities.invokeAndWait(button::doClick);
	}
}

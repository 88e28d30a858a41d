package com.huawei.smartcard.sso;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

/**
 * Finds the components of the applet's windows, as a user sees them
 */
class Windows {

	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String alertText() {
		return find(XSmartCardSSO.getAlertForm().getContentPane(), JLabel.class).getText();
	}
}

/*
 * Full-screen borderless window that paints an animated loading image, read once from the
 * loading.gif resource into a static icon shared by every instance. XSmartCardSSO supplies the
 * screen size used both for the window and to centre the image panel.
 */
package com.huawei.smartcard.util;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JWindow;

import org.apache.log4j.Logger;

public class WaitingForm extends JWindow {
	private static final long serialVersionUID = 4122089901614154076L;

	private static Logger log = LogUtils.getLogger(WaitingForm.class);

	private static ImageIcon imgIcon = null;

	public WaitingForm() {
		this.setSize(XSmartCardSSO.getScreenWidth(), XSmartCardSSO.getScreenHeight());
		if (imgIcon == null) {
			URL inImg = WaitingForm.class
					.getResource("/com/huawei/smartcard/resource/loading.gif");
			imgIcon = new ImageIcon(inImg);
			log.debug("Init imgIcon loading");
		}
		JPanel panel = new JPanel() {
			private static final long serialVersionUID = 8622842871587623863L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Passing the panel as image observer makes it repaint as the GIF's frames arrive,
				// which keeps the animation moving.
				g.drawImage(imgIcon.getImage(), 0, 0, this);
			}
		};

		panel.setSize(imgIcon.getIconWidth(), imgIcon.getIconHeight());
		panel.setLocation(XSmartCardSSO.getScreenWidth() / 2 - panel.getWidth() / 2,
				XSmartCardSSO.getScreenHeight() / 2 - panel.getHeight() / 2);

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);

		JButton b1 = new JButton("");
		b1.setBounds(1, 1, 1, 1);
		this.add(b1);
	}

}

/*
 * Builds a borderless warning window that shows one message above a single confirm button. The
 * constructor first disposes any alert and waiting window held by XSmartCardSSO, then lays out the
 * label and button and centers itself on the screen size XSmartCardSSO reports. Both the close
 * event and the confirm button also dispose the waiting window. The frame does not register
 * itself; callers store it with XSmartCardSSO.setAlertForm and make it visible, as CertsTable
 * does.
 */
package com.huawei.smartcard.util;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Title: AlertForm<br>
 * Description: Popup AlertForm<br>
 */
public class AlertForm extends JFrame
{
	/**
	 * default width 250
	 */
	public static final int DEFAULT_WIDTH = 250;

	/**
	 * default height 110
	 */
	public static final int DEFAULT_HEIGHT = 110;

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 4500600887182375879L;

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(AlertForm.class);

	/**
	 * @param alertInfo information show to user
	 */
	public AlertForm(String alertInfo)
	{
		super();

		// Disposing the previously registered alert means a replaced alert does not linger once
		// the registry entry is overwritten with this one.
		if (XSmartCardSSO.getAlertForm() != null)
		{
			XSmartCardSSO.getAlertForm().dispose();
		}

		if (XSmartCardSSO.getWaitingForm() != null)
		{
			XSmartCardSSO.getWaitingForm().dispose();
		}

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				if (XSmartCardSSO.getWaitingForm() != null)
				{
					XSmartCardSSO.getWaitingForm().dispose();
				}
			}
		});
		log.debug("New AlertForm: " + alertInfo);

		this.setTitle(CommonMethod.getTextbyLanType("warning"));
		this.setSize(AlertForm.DEFAULT_WIDTH, AlertForm.DEFAULT_HEIGHT);
		this.setUndecorated(true);
		this.getRootPane().setWindowDecorationStyle(JRootPane.WARNING_DIALOG);

		// Set Information Label
		JLabel infoLab = new JLabel();
		infoLab.setText(alertInfo);
		infoLab.setHorizontalAlignment(SwingConstants.CENTER);
		add(infoLab, BorderLayout.CENTER);

		// Set Confirm Button

		JPanel jpBtn = new JPanel();
		jpBtn.setAlignmentX(0.5f);
		jpBtn.setAlignmentY(0.5f);

		final JButton btn = new JButton(CommonMethod.getTextbyLanType("confirm"));
		btn.setSize(Constants.DEFAULT_BUTTON_WIDTH, Constants.DEFAULT_BUTTON_HEIGHT);

		jpBtn.add(btn);
		add(jpBtn, BorderLayout.SOUTH);

		// The size must be set before this so getWidth() and getHeight() are valid. The window is
		// centered horizontally and lifted Constants.EIGHTY above vertical center; on a 1280-wide
		// screen x is 640 - 125 = 515.
		setLocation((XSmartCardSSO.getScreenWidth() / 2) - (this.getWidth() / 2),
				((XSmartCardSSO.getScreenHeight() / 2) - (this.getHeight() / 2)) - Constants.EIGHTY);

		btn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				if (XSmartCardSSO.getWaitingForm() != null)
				{
					XSmartCardSSO.getWaitingForm().dispose();
				}

				dispose();
			}
		});

		// Making confirm the default button lets Enter dismiss the alert exactly as a click does.
		this.getRootPane().setDefaultButton(btn);
	}
}

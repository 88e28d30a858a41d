/*
 * Shows a small undecorated PIN dialog for one certificate id and, on confirm, hands the PIN to
 * XSmartCardSSO for signing and verification. The confirm listener starts two threads: one shows
 * the waiting form, the other stores the certificate id and PIN in XSmartCardSSO, calls
 * createSignAndSentVerifyReq, disposes the dialog and re-enables the certificate table. Closing
 * the window re-enables that table as well. The most recently started threads are kept in static
 * fields that the accessors expose.
 */
package com.huawei.smartcard.util;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;

import org.apache.log4j.Logger;

public class PINForm extends JFrame {
	
	public final static int DEFAULT_WIDTH = 250;
	public final static int DEFAULT_HEIGHT = 80;
	public final static int PIN_TEXT_WIDTH = 150;
	public final static int PIN_TEXT_HEIGHT = 30;
	public final static int PIN_BUTTON_WIDTH = 50;
	public final static int PIN_BUTTON_HEIGHT = 30;

	private static final long serialVersionUID = 3836759780120066570L;
	
	private static Thread waitingThread = null;
	
	private static Thread callAuthThread = null;
	
	private int cerId = -1;
	
	public PINForm(final int cerId){
		
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				if(XSmartCardSSO.getCertTable() != null){
					XSmartCardSSO.getCertTable().setEnabled(true);
				}
			}
		});
		
		getContentPane().setLayout(new FlowLayout());
		this.setUndecorated(true);
		this.getRootPane().setWindowDecorationStyle(JRootPane.QUESTION_DIALOG);
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		this.setResizable(false);
		this.setTitle(CommonMethod.getTextbyLanType("PIN"));
		
		JLabel jlabTip = new JLabel();
		jlabTip.setText(CommonMethod.getTextbyLanType("please_input_your_PIN_code"));
		
		JLabel jlab = new JLabel();
		jlab.setText(CommonMethod.getTextbyLanType("PIN"));
		jlab.setSize(PIN_TEXT_HEIGHT, PIN_TEXT_HEIGHT);

		final JPasswordField jPin = new JPasswordField();
		jPin.setSize(PIN_TEXT_WIDTH, PIN_TEXT_HEIGHT);

		JButton jbtn = new JButton();
		jbtn.setText(CommonMethod.getTextbyLanType("confirm"));
		jbtn.setSize(PIN_BUTTON_WIDTH, PIN_BUTTON_HEIGHT);

		this.add(jlabTip, BorderLayout.NORTH);
		this.add(jlab, BorderLayout.WEST);
		this.add(jPin, BorderLayout.CENTER);
		this.add(jbtn, BorderLayout.EAST);
		this.cerId = cerId;
		PINBtnAction pinBtnA = new PINBtnAction(this.cerId, jPin);
		jbtn.addActionListener(pinBtnA);
		// Centres horizontally and sits 100 pixels below vertical centre: on a 1920x1080 screen
		// with this 250x80 size, x = 960 - 125 = 835 and y = 540 - 40 + 100 = 600.
		this.setLocation(XSmartCardSSO.getScreenWidth() / 2 - this.getWidth() / 2,
				XSmartCardSSO.getScreenHeight() / 2 - this.getHeight() / 2 + Constants.ONE_HUNDRED);
		
		//set default button
		jbtn.requestFocusInWindow();
		jbtn.setFocusable(true);
		// As the root pane's default button, confirm fires when Enter is pressed in the PIN field.
		this.getRootPane().setDefaultButton(jbtn);
		}
	
	
	private class PINBtnAction implements ActionListener {

		private JPasswordField jPin = null;
		private int cerId ;
		/**
		 * Created per listener instance, and LogUtils.getLogger reconfigures log4j each time it is
		 * called.
		 */
		private Logger logPinBtn = LogUtils.getLogger(PINBtnAction.class);

		public PINBtnAction(int cerId, JPasswordField jPin) {
			this.jPin = jPin;
			this.cerId = cerId;
		}
		
		public void actionPerformed(ActionEvent e) {
	
			// Each click replaces both static thread references, so the getters return only the
			// latest pair.
			waitingThread = new Thread() {
				public void run() {
					
					CommonMethod.showWaitingForm();
					logPinBtn.debug("Show waiting form in PINForm");
				}
			};
			
			waitingThread.start();
			
			// Signing runs on its own thread so the event thread, which calls actionPerformed,
			// stays free to repaint while the request is made.
			callAuthThread = new Thread() {
				public void run() {
					
					// getPassword returns a char array; it becomes a String with leading and
					// trailing whitespace removed.
					String pwd = String.valueOf(jPin.getPassword()).trim();
					logPinBtn.debug("User select cer " + cerId + ", pin is ******");
					XSmartCardSSO.setSelectedCertId(cerId);
				
					XSmartCardSSO.setUserPin(pwd);
					String rsp = XSmartCardSSO.createSignAndSentVerifyReq();
					logPinBtn.debug(rsp);
					
					// The dialog closes once the call returns, whatever the response.
					PINForm.this.dispose();
						
					if(XSmartCardSSO.getCertTable() != null){
						XSmartCardSSO.getCertTable().setEnabled(true);
					}
					logPinBtn.debug("dispose the PIN form!");
				}
			};
			
			callAuthThread.start();
			
			// Called on the event thread right after both threads start; neither thread is joined
			// first.
			CommonMethod.removeWaitingForm();
			logPinBtn.debug("Remove waiting form in PINForm");
		}

	}

	public static Thread getWaitingThread() {
		return waitingThread;
	}

	public static void setWaitingThread(Thread waitingThread) {
		PINForm.waitingThread = waitingThread;
	}
	
	public static Thread getCallAuthThread() {
		return callAuthThread;
	}

	public static void setCallAuthThread(Thread callAuthThread) {
		PINForm.callAuthThread = callAuthThread;
	}
}

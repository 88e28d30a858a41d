/*
 * Shows the card's certificates as a read-only three-column table and passes the chosen row index
 * to a new PINForm. With more than one row the frame gets a prompt, the scrolling table and
 * confirm and cancel buttons. Confirm runs BtnAction, which answers an empty selection with an
 * AlertForm, or else replaces any PINForm and alert held by XSmartCardSSO and disables the table
 * frame. With exactly one row no widgets are added and a PINForm for row 0 opens at once. With no
 * rows the frame stays empty.
 */
package com.huawei.smartcard.util;

import com.huawei.smartcard.sso.XSmartCardSSO;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Title: CertsTable<br>
 * Description: Create a Cert Selection Table To Choose Client Side Cert<br>
 */
public class CertsTable extends JFrame
{
	/**
	 * default width 700
	 */
	public static final int DEFAULT_WIDTH = 700;

	/**
	 * default height 250
	 */
	public static final int DEFAULT_HEIGHT = 250;

	/**
	 * col[0] width
	 */
	public static final double COLUMN_0_WIDTH = 0.1;

	/**
	 * col[1] width
	 */
	public static final double COLUMN_1_WIDTH = 0.5;

	/**
	 * col[2] width
	 */
	public static final double COLUMN_2_WIDTH = 0.4;

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 8180354519842824173L;

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(CertsTable.class);

	/**
	 * Button Confirm
	 */
	private JButton btnConfirm = null;

	/**
	 * Button Cancel
	 */
	private JButton btnCancel = null;

	/**
	 * @param data showed data
	 * @param columnNames showed data title
	 */
	public CertsTable(Object[][] data, String[] columnNames)
	{
		super();

		this.setSize(CertsTable.DEFAULT_WIDTH, CertsTable.DEFAULT_HEIGHT);
		this.setTitle(CommonMethod.getTextbyLanType("certificate_table"));
		this.setUndecorated(true);
		this.getRootPane().setWindowDecorationStyle(JRootPane.WARNING_DIALOG);

		// Set Tips Information
		JLabel jlab = new JLabel();
		jlab.setText(CommonMethod.getTextbyLanType("please_select_certificate_from_below"));
		jlab.setLayout(new BoxLayout(jlab, BoxLayout.Y_AXIS));
		jlab.setAlignmentX(0.5f);

		// setSize must run first because getWidth() and getHeight() read that size; on a 1280-wide
		// screen x = 640 - 350 = 290, and y is lifted Constants.EIGHTY above center.
		setLocation((XSmartCardSSO.getScreenWidth() / 2) - (this.getWidth() / 2),
				((XSmartCardSSO.getScreenHeight() / 2) - (this.getHeight() / 2)) - Constants.EIGHTY);

		// Create Table
		final JTable table = new JTable(new MyEditTable(data, columnNames));

		// Several certs available, let the user choose one
		if (table.getRowCount() > 1)
		{
			table.setLayout(new BoxLayout(table, BoxLayout.Y_AXIS));
			table.setAlignmentX(0.5f);

			// The preferred widths 70 + 350 + 280 add up to the 700-pixel frame width.
			table.getColumnModel().getColumn(0).setPreferredWidth(70);
			table.getColumnModel().getColumn(1).setPreferredWidth(350);
			table.getColumnModel().getColumn(2).setPreferredWidth(280);

			// With the table unfocusable, keyboard focus lands on the buttons, whose key listeners
			// map Enter to a click.
			table.setFocusable(false);

			// Confirm And Cancel Button
			JPanel jpBtn = new JPanel();
			jpBtn.setAlignmentX(0.5f);
			jpBtn.setAlignmentY(0.5f);

			this.btnConfirm = new JButton();
			this.btnConfirm.setText(CommonMethod.getTextbyLanType("confirm"));
			this.btnConfirm.setSize(Constants.DEFAULT_BUTTON_WIDTH, Constants.DEFAULT_BUTTON_HEIGHT);
			this.btnCancel = new JButton();
			this.btnCancel.setText(CommonMethod.getTextbyLanType("cancel"));
			this.btnCancel.setSize(Constants.DEFAULT_BUTTON_WIDTH, Constants.DEFAULT_BUTTON_HEIGHT);

			jpBtn.add(this.btnConfirm);
			jpBtn.add(this.btnCancel);

			add(jlab, BorderLayout.NORTH);
			add(new JScrollPane(table), BorderLayout.CENTER);
			add(jpBtn, BorderLayout.SOUTH);

			BtnAction ba = new BtnAction(table);
			this.btnConfirm.addActionListener(ba);
			// Pressing Enter while confirm has focus calls doClick, so it runs the same BtnAction
			// as a mouse click.
			this.btnConfirm.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					int k = e.getKeyCode();

					if (k == KeyEvent.VK_ENTER)
					{
						CertsTable.this.btnConfirm.doClick();
					}
				}
			});
			this.btnConfirm.setFocusable(true);

			// Cancel only closes this frame; no PINForm is created.
			this.btnCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					dispose();
				}
			});
			this.btnCancel.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					int k = e.getKeyCode();

					if (k == KeyEvent.VK_ENTER)
					{
						CertsTable.this.btnCancel.doClick();
					}
				}
			});
			this.btnCancel.setFocusable(true);

			log.debug("Create New CertsTable OK");
		}

		// Only one cert, go straight to PIN input for it
		else if (table.getRowCount() == 1)
		{
			// Any open PINForm is replaced, and row 0 is passed because it is the only
			// certificate.
			if (XSmartCardSSO.getPINForm() != null)
			{
				XSmartCardSSO.getPINForm().dispose();
			}

			XSmartCardSSO.setPINForm(new PINForm(0));
			XSmartCardSSO.getPINForm().setVisible(true);
		}

		// This disposes the table XSmartCardSSO currently holds. The constructor never registers
		// itself, so that is the table stored before this one was built.
		if (XSmartCardSSO.getCertTable() != null)
		{
			XSmartCardSSO.getCertTable().dispose();
		}
	}

	/**
	 * Title: BtnAction<br>
	 * Description: confirm to choose one cert<br>
	 */
	private static class BtnAction implements ActionListener
	{
		/**
		 * grid
		 */
		private JTable table;

		/**
		 * @param table grid
		 */
		public BtnAction(JTable table)
		{
			this.table = table;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			// getSelectedRow returns -1 when no row is selected. The user then gets a registered
			// alert, and the table stays open and enabled.
			if (this.table.getSelectedRow() == -1)
			{
				log.error("User has not select client cert");
				XSmartCardSSO.setAlertForm(new AlertForm(CommonMethod.getTextbyLanType("please_select_your_cert")));
				XSmartCardSSO.getAlertForm().setVisible(true);

				return;
			}

			// The old PINForm and alert are disposed before the PINForm for the selected row
			// opens, so at most one of each remains on screen.
			if (XSmartCardSSO.getPINForm() != null)
			{
				XSmartCardSSO.getPINForm().dispose();
			}

			if (XSmartCardSSO.getAlertForm() != null)
			{
				XSmartCardSSO.getAlertForm().dispose();
			}

			XSmartCardSSO.setPINForm(new PINForm(table.getSelectedRow()));
			XSmartCardSSO.getPINForm().setVisible(true);
			// Disabling the table frame blocks a second selection while the PIN is entered. This
			// relies on the frame having been stored with XSmartCardSSO.setCertTable, since
			// getCertTable() is dereferenced without a null check.
			XSmartCardSSO.getCertTable().setEnabled(false);
		}
	}

	/**
	 * Title: MyEditTable<br>
	 * Description: Cert Grid Model<br>
	 */
	static class MyEditTable extends DefaultTableModel
	{
		/**
		 * serial version uid
		 */
		private static final long serialVersionUID = 3084858571677556212L;

		/**
		 * @param d grid
		 * @param n title
		 */
		public MyEditTable(Object[][] d, Object[] n)
		{
			super(d, n);
		}

		/**
		 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int r, int c)
		{
			// Returning false for every cell keeps the certificate data read-only, so clicks
			// select rows instead of starting edits.
			return false;
		}
	}
}

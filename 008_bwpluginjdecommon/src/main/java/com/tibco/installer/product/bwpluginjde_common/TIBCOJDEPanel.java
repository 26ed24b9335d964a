package com.tibco.installer.product.bwpluginjde_common;

import com.tibco.dialoglibrary.TIBCOBackground;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessageDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Classic modal page that asks for the directory holding the JDE third-party jars, the
 * counterpart of TIBCOJDENewUIPanel. The chosen button is reported through
 * TIBCODialogUtils.buttonEvent.
 */
public class TIBCOJDEPanel extends JDialog implements ActionListener {

	private JTextField JDEJarDirectory;

	public TIBCOJDEPanel() {
		super();
		initComponents();
	}

	/**
	 * Returns the live text field; the caller reads the chosen directory from it after the dialog
	 * closes.
	 */
	public JTextField getJDEJarDirectory() {
		return JDEJarDirectory;
	}

	/**
	 * One handler for the four buttons. As in the other panels, each is told by its text from the
	 * bundle: Browse fills the field, Cancel asks first, Next and Back close the page.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Browse")) {
			// Browsing starts in the parent of the default install location.
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(TIBCOInstaller.defaultLocation).getParentFile());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				JDEJarDirectory.setText(chooser.getSelectedFile().getAbsolutePath());
			}
			return;
		}
		if (command.equals("Cancel")) {
			// an answer of 1 keeps the dialog open
			if (TIBCOMessageDialog.showYesNo("TIBINS5188041", TIBCOConstants.OPTION_YES) == 1) {
				return;
			}
			TIBCODialogUtils.buttonEvent = "CANCEL";
		}
		else if (command.equals("Next") || command.equals("Back")) {
			TIBCODialogUtils.buttonEvent = command.toUpperCase();
			if (TIBCODialogUtils.installerHelpPanel != null) {
				TIBCODialogUtils.installerHelpPanel.dispose();
				TIBCODialogUtils.installerHelpPanel = null;
			}
		}
		else {
			return;
		}
		// Hiding the modal dialog releases the caller blocked in setVisible(true).
		setVisible(false);
	}

	private void initComponents() {
		ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.product.bwpluginjde_common.TIBCOJDEPanelResources");
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		setName("frameBasic");
		setResizable(false);
		setModal(true);
		// The dialog ends only through Next, Back or Cancel, so buttonEvent is always set.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);

		TIBCOBackground bannerPanel = new TIBCOBackground();
		bannerPanel.setLayout(null);
		JLabel bannerLabel = new JLabel(bundle.getString("TIBCOJDEPanel.bannerLabel.text"), SwingConstants.RIGHT);
		bannerLabel.setForeground(Color.white);
		bannerLabel.setFont(bannerLabel.getFont().deriveFont(Font.BOLD));
		bannerPanel.add(bannerLabel);
		bannerLabel.setBounds(285, 35, 300, 16);
		contentPane.add(bannerPanel);
		bannerPanel.setBounds(0, 0, 594, 55);

		JPanel contentPanel = new JPanel(null);
		contentPanel.setBorder(new EtchedBorder());
		JLabel topLabel = new JLabel(bundle.getString("TIBCOJDEPanel.topLabel.text"));
		topLabel.setVerticalAlignment(SwingConstants.TOP);
		contentPanel.add(topLabel);
		topLabel.setBounds(20, 15, 555, 45);
		JLabel labelJDEJarDirectory = new JLabel(bundle.getString("TIBCOJDEPanel.labelJDEJarDirectory.text"));
		contentPanel.add(labelJDEJarDirectory);
		labelJDEJarDirectory.setBounds(20, 80, 300, 19);
		JDEJarDirectory = new JTextField();
		contentPanel.add(JDEJarDirectory);
		JDEJarDirectory.setBounds(20, 105, 460, 25);
		_addButton(contentPanel, bundle, "TIBCOJDEPanel.buttonBrowseJDEJarDirectory", 490, 105, 85);
		contentPane.add(contentPanel);
		contentPanel.setBounds(0, 56, 594, 304);

		// Left to right: Back, Next, Cancel, as on the other classic panels.
		_addButton(contentPane, bundle, "TIBCODialogLibrary.backButton", 345, 365, 75);
		_addButton(contentPane, bundle, "TIBCODialogLibrary.okButton", 420, 365, 75);
		_addButton(contentPane, bundle, "TIBCODialogLibrary.cancelButton", 500, 365, 80);
		setSize(600, 420);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
	}

	/**
	 * Adds a button whose text is the bundle's key + ".text" and whose mnemonic is the first
	 * character of that text.
	 */
	private void _addButton(Container parent, ResourceBundle bundle, String key, int x, int y, int width) {
		JButton button = new JButton(bundle.getString(key + ".text"));
		button.setMnemonic(button.getText().charAt(0));
		button.addActionListener(this);
		parent.add(button);
		button.setBounds(x, y, width, 25);
	}
}

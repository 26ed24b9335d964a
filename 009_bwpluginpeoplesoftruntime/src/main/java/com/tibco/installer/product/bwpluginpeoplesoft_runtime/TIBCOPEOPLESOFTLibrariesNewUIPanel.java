package com.tibco.installer.product.bwpluginpeoplesoft_runtime;

import com.tibco.dialoglibrary.TIBCOBackgroundNewUI;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOFileUtilities;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;

/**
 * New-UI modal page where the user gives the location of the PeopleSoft psjoa.jar. The chosen
 * button is reported through TIBCODialogUtils.buttonEvent.
 */
public class TIBCOPEOPLESOFTLibrariesNewUIPanel extends JDialog implements ActionListener {

	private static final Color BLUE = new Color(0, 153, 255);

	private static final Font ARIAL = new Font("Arial", Font.PLAIN, 13);

	private JTextField PSJOALocation;

	public TIBCOPEOPLESOFTLibrariesNewUIPanel() {
		super();
		initComponents();
	}

	/**
	 * Returns the live text field; the caller reads the path from it after the dialog closes.
	 */
	public JTextField getPSJOALocation() {
		return PSJOALocation;
	}

	/**
	 * Next leaves only for a path that is given and names an existing file, each failure with its
	 * own message.
	 */
	private boolean _canExit() {
		String location = PSJOALocation.getText();
		if (location.length() < 1) {
			String[] args = { "PeopleSoft psjoa.jar Location" };
			TIBCOMessageDialog.show("TIBINS5188032", args);
			return false;
		}
		if (!TIBCOFileUtilities.fileExists(location)) {
			String[] args = { location };
			TIBCOMessageDialog.show("TIBINS5188020", args);
			return false;
		}
		return true;
	}

	/**
	 * One handler for the four buttons, each told by its text from the bundle as in the other
	 * panels: Browse fills the field, Cancel asks first, Next checks the path, Back leaves.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Browse")) {
			// Browsing starts in the typed directory, else in the parent of the default location.
			File currentDir = new File(PSJOALocation.getText());
			if (!currentDir.isDirectory()) {
				currentDir = new File(TIBCOInstaller.defaultLocation).getParentFile();
			}
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(currentDir);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				PSJOALocation.setText(chooser.getSelectedFile().getAbsolutePath());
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
		else if (command.equals("Back") || (command.equals("Next") && _canExit())) {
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
		ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.product.bwpluginpeoplesoft_runtime.TIBCOPEOPLESOFTLibrariesNewUIPanelResources");
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		setName("frameBasic");
		setResizable(false);
		setModal(true);
		// The dialog ends only through Next, Back or Cancel, so buttonEvent is always set.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);
		contentPane.setBackground(Color.white);

		TIBCOBackgroundNewUI bannerPanel = new TIBCOBackgroundNewUI();
		bannerPanel.setBackground(Color.white);
		bannerPanel.setLayout(null);
		JLabel bannerLabel = new JLabel(bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.bannerLabel.text"), SwingConstants.RIGHT);
		_style(bannerLabel, Color.gray);
		bannerPanel.add(bannerLabel);
		bannerLabel.setBounds(390, 20, 375, 16);
		contentPane.add(bannerPanel);
		bannerPanel.setBounds(0, 0, 785, 55);

		JLabel topLabel = new JLabel("<HTML>" + bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.topLabel.text") + "</HTML>");
		_style(topLabel, Color.gray);
		contentPane.add(topLabel);
		topLabel.setBounds(20, 86, 575, 45);
		JLabel labelPSJOALocation = new JLabel(bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.labelPSJOALocation.text"));
		_style(labelPSJOALocation, BLUE);
		contentPane.add(labelPSJOALocation);
		labelPSJOALocation.setBounds(20, 161, 280, 19);
		PSJOALocation = new JTextField();
		_style(PSJOALocation, BLUE);
		PSJOALocation.setBorder(new MatteBorder(1, 1, 1, 1, BLUE));
		contentPane.add(PSJOALocation);
		PSJOALocation.setBounds(20, 196, 600, 26);

		_addButton(contentPane, bundle, "TIBCOPEOPLESOFTLibrariesNewUIPanel.buttonBrowse", 630, 196, 90);
		_addButton(contentPane, bundle, "TIBCODialogLibrary.backButton", 20, 440, 75);
		_addButton(contentPane, bundle, "TIBCODialogLibrary.cancelButton", 605, 440, 80);
		_addButton(contentPane, bundle, "TIBCODialogLibrary.okButton", 690, 440, 75);
		setSize(785, 500);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);
	}

	private void _style(JComponent component, Color foreground) {
		component.setFont(ARIAL);
		component.setForeground(foreground);
	}

	/**
	 * Adds a flat new-UI button whose text is the bundle's key + ".text" and whose mnemonic is the
	 * first character of that text.
	 */
	private void _addButton(Container parent, ResourceBundle bundle, String key, int x, int y, int width) {
		JButton button = new JButton(bundle.getString(key + ".text"));
		button.setMnemonic(button.getText().charAt(0));
		_style(button, BLUE);
		button.setBorder(new MatteBorder(1, 1, 1, 1, BLUE));
		button.setBackground(Color.white);
		button.setContentAreaFilled(false);
		button.addActionListener(this);
		parent.add(button);
		button.setBounds(x, y, width, 25);
	}
}

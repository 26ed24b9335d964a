package com.tibco.installer.product.bwpluginjde_common;

import com.tibco.dialoglibrary.TIBCOPanelDialog;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Classic modal page that asks for the directory holding the JDE third-party jars, the
 * counterpart of TIBCOJDENewUIPanel. The chosen button is reported through
 * TIBCODialogUtils.buttonEvent.
 */
public class TIBCOJDEPanel extends TIBCOPanelDialog {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.product.bwpluginjde_common.TIBCOJDEPanelResources");

	private JTextField JDEJarDirectory = new JTextField();

	public TIBCOJDEPanel() {
		super(bundle.getString("TIBCOJDEPanel.bannerLabel.text"));
		addRows(new JLabel(bundle.getString("TIBCOJDEPanel.topLabel.text")),
				directoryRow(bundle.getString("TIBCOJDEPanel.labelJDEJarDirectory.text"), JDEJarDirectory));
		addButton("TIBCODialogLibrary.backButton.text", "BACK");
		addButton("TIBCODialogLibrary.okButton.text", "NEXT");
		addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
	}

	/**
	 * Returns the live text field; the caller reads the chosen directory from it after the dialog
	 * closes.
	 */
	public JTextField getJDEJarDirectory() {
		return JDEJarDirectory;
	}
}

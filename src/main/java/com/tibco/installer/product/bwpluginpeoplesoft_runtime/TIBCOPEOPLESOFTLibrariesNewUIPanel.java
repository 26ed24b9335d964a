package com.tibco.installer.product.bwpluginpeoplesoft_runtime;

import com.tibco.dialoglibrary.TIBCOPanelDialog;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOMessageDialog;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal page where the user gives the location of the PeopleSoft psjoa.jar. The chosen button is
 * reported through TIBCODialogUtils.buttonEvent.
 */
public class TIBCOPEOPLESOFTLibrariesNewUIPanel extends TIBCOPanelDialog {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.installer.product.bwpluginpeoplesoft_runtime.TIBCOPEOPLESOFTLibrariesNewUIPanelResources");

	private JTextField PSJOALocation = new JTextField();

	public TIBCOPEOPLESOFTLibrariesNewUIPanel() {
		super(bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.bannerLabel.text"));
		addRows(new JLabel(bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.topLabel.text")),
				directoryRow(bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.labelPSJOALocation.text"), PSJOALocation));
		addButton("TIBCODialogLibrary.backButton.text", "BACK");
		addButton("TIBCODialogLibrary.okButton.text", "NEXT");
		addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
	}

	/**
	 * Returns the live text field; the caller reads the path from it after the dialog closes.
	 */
	public JTextField getPSJOALocation() {
		return PSJOALocation;
	}

	/**
	 * Next leaves only for a path that is given and names an existing file, each failure with its
	 * own message, as the console and silent modes require.
	 */
	protected void buttonPressed(String event) {
		String location = PSJOALocation.getText();
		if (event.equals("NEXT") && location.length() < 1) {
			TIBCOMessageDialog.show("TIBINS5188032", new String[] { "PeopleSoft psjoa.jar Location" });
			return;
		}
		if (event.equals("NEXT") && !TIBCOFileUtilities.fileExists(location)) {
			TIBCOMessageDialog.show("TIBINS5188020", new String[] { location });
			return;
		}
		super.buttonPressed(event);
	}
}

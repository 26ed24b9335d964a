package com.tibco.dialoglibrary;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOMessageDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Modal uninstall welcome dialog of the classic UI; it stores the user's choice in
 * TIBCODialogUtils.buttonEvent and hides itself so the code that showed it can continue.
 */
public class TIBCOUninstallWelcomePanel extends JDialog {

	public TIBCOUninstallWelcomePanel() {
		super();
		final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.dialoglibrary.resource.TIBCODialogResources");
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		setName("frameUninstallWelcome");
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().add(new TIBCOUninstallWelcome(), BorderLayout.CENTER);

		final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton okButton = new JButton(bundle.getString("TIBCODialogLibrary.okButton.text"));
		okButton.addActionListener(e -> okButtonActionPerformed(e));
		buttonBar.add(okButton);
		final JButton cancelButton = new JButton(bundle.getString("TIBCODialogLibrary.cancelButton.text"));
		cancelButton.addActionListener(e -> cancelButtonActionPerformed(e));
		buttonBar.add(cancelButton);
		getContentPane().add(buttonBar, BorderLayout.SOUTH);
		setSize(600, 420);
		setLocationRelativeTo(null);
	}

	private void okButtonActionPerformed(ActionEvent e) {
		TIBCODialogUtils.buttonEvent = "NEXT";
		setVisible(false);
	}

	private void cancelButtonActionPerformed(ActionEvent e) {
		// A result of 1 (No) keeps the dialog open and leaves buttonEvent unchanged.
		if (TIBCOMessageDialog.showYesNo("TIBINS5188041", TIBCOConstants.OPTION_YES) == 1) {
			return;
		}
		TIBCODialogUtils.buttonEvent = "CANCEL";
		setVisible(false);
	}

}

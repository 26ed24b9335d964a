package com.tibco.dialoglibrary;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.wizard.action.utility.TIBCOUninstallProductSelectionPanelUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Modal product selection dialog of the uninstaller: one check box for each product that is
 * neither hidden nor invisible, checked when the product is selected for uninstall. Next writes
 * the choice into the products' enabled flags and stays open while the selection is refused.
 */
public class TIBCOUninstallFeaturePanel extends JDialog {

	public TIBCOUninstallFeaturePanel() {
		super();
		final ResourceBundle bundle = ResourceBundle.getBundle("com.tibco.dialoglibrary.resource.TIBCODialogResources");
		setTitle(bundle.getString("TIBCODialogLibrary.this.title"));
		setName("frameUninstallFeature");
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		final JPanel productPanel = new JPanel(new GridLayout(0, 1));
		for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
			if (productObject.getIsHidden() == false && productObject.isVisible()) {
				final JCheckBox box = new JCheckBox(productObject.getProductName() + " " + productObject.getProductVersion(), productObject.getIsEnabled());
				productBoxes.put(box, productObject);
				productPanel.add(box);
			}
		}
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(new JLabel(bundle.getString("TIBCOUninstallFeaturePanel.topLabel.text")), BorderLayout.NORTH);
		contentPanel.add(new JScrollPane(productPanel), BorderLayout.CENTER);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		final JButton backButton = new JButton(bundle.getString("TIBCODialogLibrary.backButton.text"));
		backButton.addActionListener(e -> backButtonActionPerformed(e));
		buttonBar.add(backButton);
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

	private void backButtonActionPerformed(ActionEvent e) {
		TIBCODialogUtils.buttonEvent = "BACK";
		setVisible(false);
	}

	private void okButtonActionPerformed(ActionEvent e) {
		for (Map.Entry<JCheckBox, TIBCOProductObject> entry : productBoxes.entrySet()) {
			entry.getValue().setIsEnabled(entry.getKey().isSelected());
		}
		// canExit has already shown why a selection is refused; the dialog stays open for another
		// choice.
		if (!TIBCOUninstallProductSelectionPanelUtility.canExit()) {
			return;
		}
		TIBCODialogUtils.buttonEvent = "NEXT";
		setVisible(false);
	}

	private void cancelButtonActionPerformed(ActionEvent e) {
		if (TIBCOMessageDialog.showYesNo("TIBINS5188041", TIBCOConstants.OPTION_YES) == 1) {
			return;
		}
		TIBCODialogUtils.buttonEvent = "CANCEL";
		setVisible(false);
	}

	protected final JPanel contentPanel;
	protected final JPanel buttonBar;
	private final Map<JCheckBox, TIBCOProductObject> productBoxes = new LinkedHashMap<JCheckBox, TIBCOProductObject>();
}

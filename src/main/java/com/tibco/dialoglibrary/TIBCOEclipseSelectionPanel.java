package com.tibco.dialoglibrary;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.wizard.action.TIBCOEclipsePanelWizardAction;

/**
 * Use the Eclipse Platform of the installer or one's own Eclipse. The action reads nothing back,
 * so Next makes the choice as the console does: the bundled Eclipse selects the Eclipse Platform
 * feature; one's own Eclipse (its directory given, writable and holding the launcher or
 * .eclipseproduct, or confirmed anyway) deselects it and sets TIBCO_CUSTOMER_ECLIPSE_DIR.
 */
public class TIBCOEclipseSelectionPanel extends TIBCOPanelDialog
{
    private JRadioButton radioButtonBundled = new JRadioButton(TIBCODialogUtils.getMessage("TIBCOEclipsePanel.radioButtonBundled.text"), true);
    private JRadioButton radioButtonCustomer = new JRadioButton(TIBCODialogUtils.getMessage("TIBCOEclipsePanel.radioButtonCustomer.text"));
    private JTextField eclipseLocation = new JTextField();

    public TIBCOEclipseSelectionPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOEclipsePanel.banner"));
        ButtonGroup group = new ButtonGroup();
        group.add(radioButtonBundled);
        group.add(radioButtonCustomer);
        final JPanel row = directoryRow(TIBCOMessage.getMsg("TIBCOEclipsePanel.destinationDescription"), eclipseLocation);
        radioButtonCustomer.addItemListener(e -> enableRow(row, radioButtonCustomer.isSelected()));
        enableRow(row, false);
        addRows(radioButtonBundled, radioButtonCustomer, row);
        addButton("TIBCODialogLibrary.backButton.text", "BACK");
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    protected void buttonPressed(String event)
    {
        if (event.equals("NEXT") && !(radioButtonCustomer.isSelected() ? _useCustomerEclipse() : _useBundledEclipse()))
        {
            return;
        }
        super.buttonPressed(event);
    }

    private boolean _useBundledEclipse()
    {
        TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "false");
        TIBCOInstaller.useCustomerEclipse = false;
        TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", "null");
        TIBCOEclipsePanelWizardAction._enableEclipsePlatformFeature();
        return true;
    }

    /**
     * False (the panel stays) when the directory is missing or the user declines a directory that
     * is not writable or holds no Eclipse.
     */
    private boolean _useCustomerEclipse()
    {
        String eclipseHome = TIBCOUtils.normalizePath(eclipseLocation.getText());
        if (eclipseHome.length() < 1)
        {
            TIBCOMessageDialog.show("TIBINS417501");
            return false;
        }
        if (!TIBCOFileUtilities.isDirectoryWriteable(eclipseHome) && TIBCOMessageDialog.showYesNo("TIBINS427502") != 0)
        {
            return false;
        }
        if (!TIBCOEclipsePanelWizardAction._validateEclipse(TIBCOInstaller.fsp == '\\', eclipseHome)
                && TIBCOMessageDialog.showYesNo("TIBINS427503") != 0)
        {
            return false;
        }
        TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "true");
        TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", eclipseHome);
        TIBCOInstaller.useCustomerEclipse = true;
        TIBCOInstaller.customerEclipseDir = eclipseHome;
        TIBCOEclipsePanelWizardAction._disableEclipsePlatformFeature();
        return true;
    }
}

/*
 * Shows a description over a Yes and No pair of radio buttons in one group, with Yes preselected,
 * and ends with Next or Cancel. The answer stays in the buttons after the dialog closes.
 */
package com.tibco.dialoglibrary;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * Whether to create the default UDDI server (Yes, the default, or No); the action reads the
 * buttons after the panel closes.
 */
public class TIBCOUDDIDefaultServerPanel extends TIBCOPanelDialog
{
    private JRadioButton radioButtonYES = new JRadioButton(TIBCODialogUtils.getMessage("TIBCOUDDIDefaultServerPanel.radioButtonYES.text"), true);
    private JRadioButton radioButtonNO = new JRadioButton(TIBCODialogUtils.getMessage("TIBCOUDDIDefaultServerPanel.radioButtonNO.text"));

    public TIBCOUDDIDefaultServerPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOUDDIDefaultServerPanel.banner"));
        ButtonGroup group = new ButtonGroup();
        group.add(radioButtonYES);
        group.add(radioButtonNO);
        addRows(new JLabel(TIBCODialogUtils.getMessage("TIBCOUDDIDefaultServerPanel.description")), radioButtonYES, radioButtonNO);
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    /**
     * Only Yes has a getter; since the group keeps exactly one of the two selected, Yes being
     * unselected means No.
     */
    public JRadioButton getRadioButtonYES()
    {
        return radioButtonYES;
    }
}

/*
 * Stacks a description and two radio buttons in one group and ends with Next or Cancel. The dialog
 * records only the pressed button; the chosen protocol stays in the buttons behind the two
 * getters.
 */
package com.tibco.dialoglibrary;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The RV daemon protocol: TRDP (the default) or PGM; the action reads the buttons after
 * the panel closes.
 */
public class TIBCORVProtocolSelectionPanel extends TIBCOPanelDialog
{
    private JRadioButton radioButtonTRDP = new JRadioButton(TIBCODialogUtils.getMessage("TIBCORVProtocolSelectionPanel.radioButtonTRDP.text"), true);
    private JRadioButton radioButtonPGM = new JRadioButton(TIBCODialogUtils.getMessage("TIBCORVProtocolSelectionPanel.radioButtonPGM.text"));

    public TIBCORVProtocolSelectionPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCORVProtocolSelectionPanel.banner"));
        // With TRDP preselected and both buttons in one group, exactly one protocol is selected
        // whenever the panel closes.
        ButtonGroup group = new ButtonGroup();
        group.add(radioButtonTRDP);
        group.add(radioButtonPGM);
        addRows(new JLabel(TIBCODialogUtils.getMessage("TIBCORVProtocolSelectionPanel.description")), radioButtonTRDP, radioButtonPGM);
        // There is no Back button: Next and Cancel are the only exits.
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    public JRadioButton getRadioButtonTRDP()
    {
        return radioButtonTRDP;
    }

    public JRadioButton getRadioButtonPGM()
    {
        return radioButtonPGM;
    }
}

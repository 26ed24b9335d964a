package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The post-install summary: the HTML summary the action sets, a check box to launch the finish
 * task (the action shows or hides it) and Finish.
 */
public class TIBCOPostInstallSummaryPanel extends TIBCOPanelDialog
{
    private JEditorPane mainTextArea = new JEditorPane("text/html", "");
    private JCheckBox configCheckBox = new JCheckBox(TIBCODialogUtils.getMessage("TIBCOPostInstallSummaryPanel.configCheckBox.text"));

    public TIBCOPostInstallSummaryPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOPostInstallSummaryPanel.banner"));
        mainTextArea.setEditable(false);
        contentPanel.add(new JScrollPane(mainTextArea), BorderLayout.CENTER);
        contentPanel.add(configCheckBox, BorderLayout.SOUTH);
        addButton("TIBCODialogLibrary.finishButton.text", "NEXT");
    }

    public JLabel getPostInstallSummaryPanelBannerLabel()
    {
        return bannerLabel;
    }

    public JEditorPane getMainTextArea()
    {
        return mainTextArea;
    }

    public JCheckBox getConfigCheckBox()
    {
        return configCheckBox;
    }
}

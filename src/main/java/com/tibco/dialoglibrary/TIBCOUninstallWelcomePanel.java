package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The classic welcome panel of the uninstaller: the welcome text, Next and Cancel.
 */
public class TIBCOUninstallWelcomePanel extends TIBCOPanelDialog
{
    public TIBCOUninstallWelcomePanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOWelcomePanel.banner"));
        contentPanel.add(new JScrollPane(new TIBCOUninstallWelcome()), BorderLayout.CENTER);
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }
}

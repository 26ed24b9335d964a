package com.tibco.dialoglibrary;

import javax.swing.JTextPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The welcome text of the uninstaller's welcome panels.
 */
public class TIBCOUninstallWelcome extends JTextPane
{
    public TIBCOUninstallWelcome()
    {
        setContentType("text/html");
        setEditable(false);
        setText(TIBCODialogUtils.getMessage("TIBCOUninstallWelcome.text"));
    }
}

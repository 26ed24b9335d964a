/*
 * Lays out a description and a directory row whose Browse button fills remoteLoc. On Next it
 * checks the typed location in three steps, and each failing step keeps the panel open with its
 * own message. Only after all three pass is the normalized path written back and the event passed
 * on.
 */
package com.tibco.dialoglibrary;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUtils;

/**
 * Asks for the directory that holds the product install packages (getRemoteLoc()). Next goes on
 * only with an existing, non-empty directory.
 */
public class TIBCORemoteInstallPanel extends TIBCOPanelDialog
{
    private JTextField remoteLoc = new JTextField();

    public TIBCORemoteInstallPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCORemoteInstallPanel.banner"));
        addRows(new JLabel(TIBCODialogUtils.getMessage("TIBCORemoteInstallPanel.description")),
                directoryRow(TIBCODialogUtils.getMessage("TIBCORemoteInstallPanel.remoteLocLabel.text"), remoteLoc));
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    protected void buttonPressed(String event)
    {
        if (event.equals("NEXT"))
        {
            // The emptiness check runs on the normalized text; the File is built before it but is
            // used only by the later checks.
            String loc = TIBCOUtils.normalizePath(remoteLoc.getText());
            File dir = new File(loc);
            if (loc.length() < 1)
            {
                TIBCOMessageDialog.show("TIBINS5188032", new String[] { "Product Package Directory" });
                return;
            }
            // Catches both a missing path and one that names a plain file, since the Browse
            // chooser also accepts files.
            if (!dir.isDirectory())
            {
                TIBCOMessageDialog.show("TIBINS5188020", new String[] { loc });
                return;
            }
            if (TIBCOFileUtilities.isDirectoryEmpty(dir))
            {
                TIBCOMessageDialog.show("TIBINS5188051", new String[] { loc });
                return;
            }
            // the action reads back what was checked
            remoteLoc.setText(loc);
        }
        // Cancel and window closing skip every check and go straight to the inherited handling.
        super.buttonPressed(event);
    }

    public JTextField getRemoteLoc()
    {
        return remoteLoc;
    }
}

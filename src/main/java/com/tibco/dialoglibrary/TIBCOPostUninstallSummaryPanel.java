/*
 * Puts a read-only, scrolled HTML pane in the centre of the inherited frame for the action to fill
 * through getTextArea1(); its one button ends the dialog with the NEXT event.
 */
package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The post-uninstall summary: the HTML summary the action sets through getTextArea1(), and Finish.
 */
public class TIBCOPostUninstallSummaryPanel extends TIBCOPanelDialog
{
    private JEditorPane textArea1 = new JEditorPane("text/html", "");

    public TIBCOPostUninstallSummaryPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOPostUninstallSummaryPanel.banner"));
        textArea1.setEditable(false);
        contentPanel.add(new JScrollPane(textArea1), BorderLayout.CENTER);
        // There is no Cancel button, yet closing the window still goes through the inherited
        // Cancel confirmation.
        addButton("TIBCODialogLibrary.finishButton.text", "NEXT");
    }

    public JEditorPane getTextArea1()
    {
        return textArea1;
    }
}

package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * A notice: a text set by the action through getMainTextArea() (plain or, after
 * setContentType("text/html"), HTML), Next and Cancel.
 */
public class TIBCOGenericNoticePanel extends TIBCOPanelDialog
{
    private JEditorPane mainTextArea = new JEditorPane();

    public TIBCOGenericNoticePanel()
    {
        this(true);
    }

    /**
     * The notice with or without its Cancel button.
     */
    protected TIBCOGenericNoticePanel(boolean withCancel)
    {
        super(TIBCODialogUtils.getMessage("TIBCOGenericNoticePanel.banner"));
        mainTextArea.setEditable(false);
        contentPanel.add(new JScrollPane(mainTextArea), BorderLayout.CENTER);
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        if (withCancel)
        {
            addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
        }
    }

    public JEditorPane getMainTextArea()
    {
        return mainTextArea;
    }
}

package com.tibco.dialoglibrary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOProductObject;

/**
 * The frame of the installer's modal panels: a banner, the panel's content in the centre and a row
 * of buttons. A button stores its event (NEXT, BACK, CANCEL) in TIBCODialogUtils.buttonEvent and
 * hides the dialog, which releases the action blocked in setVisible(true). Cancel asks first.
 */
public class TIBCOPanelDialog extends JDialog
{
    protected JLabel bannerLabel = new JLabel();
    protected JPanel contentPanel = new JPanel(new BorderLayout(8, 8));
    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    protected TIBCOPanelDialog(String banner)
    {
        super();
        setModal(true);
        setTitle(TIBCODialogUtils.getMessage("TIBCODialogLibrary.this.title"));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                buttonPressed("CANCEL");
            }
        });
        bannerLabel.setText(banner);
        bannerLabel.setFont(bannerLabel.getFont().deriveFont(Font.BOLD, 16f));
        bannerLabel.setForeground(Color.WHITE);
        bannerLabel.setOpaque(true);
        bannerLabel.setBackground(new Color(0, 56, 101));
        bannerLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(bannerLabel, BorderLayout.NORTH);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(640, 480);
        setLocationRelativeTo(null);
    }

    /**
     * Adds a button (text key of TIBCODialogResources) that reports that event.
     */
    protected JButton addButton(String textKey, final String event)
    {
        JButton button = new JButton(TIBCODialogUtils.getMessage(textKey));
        button.addActionListener(e -> buttonPressed(event));
        buttonPanel.add(button);
        if (event.equals("NEXT"))
        {
            getRootPane().setDefaultButton(button);
        }
        return button;
    }

    /**
     * Puts the rows one below the other at the top of the content.
     */
    protected void addRows(Component... rows)
    {
        JPanel form = new JPanel(new GridLayout(0, 1, 4, 4));
        for (Component row : rows)
        {
            form.add(row);
        }
        contentPanel.add(form, BorderLayout.NORTH);
    }

    /**
     * The check boxes one below the other under the description (a text key of
     * TIBCODialogResources), scrolled, with Back, Next and Cancel.
     */
    protected void addCheckBoxList(String descriptionKey, Collection<JCheckBox> boxes)
    {
        JPanel boxPanel = new JPanel(new GridLayout(0, 1));
        for (JCheckBox box : boxes)
        {
            boxPanel.add(box);
        }
        contentPanel.add(new JLabel(TIBCODialogUtils.getMessage(descriptionKey)), BorderLayout.NORTH);
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(boxPanel, BorderLayout.NORTH);
        contentPanel.add(new JScrollPane(listPanel), BorderLayout.CENTER);
        addButton("TIBCODialogLibrary.backButton.text", "BACK");
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    /**
     * A row of a label, the field and a Browse button that picks a directory (or file) into it.
     */
    protected JPanel directoryRow(String label, final JTextField field)
    {
        JPanel row = new JPanel(new BorderLayout(8, 0));
        row.add(new JLabel(label), BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        JButton browse = new JButton(TIBCODialogUtils.getMessage("TIBCOHomePanel.buttonBrowse.text"));
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(field.getText());
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                field.setText(chooser.getSelectedFile().getPath());
            }
        });
        row.add(browse, BorderLayout.EAST);
        return row;
    }

    protected static void enableRow(JPanel row, boolean enabled)
    {
        for (Component c : row.getComponents())
        {
            c.setEnabled(enabled);
        }
    }

    /**
     * Called when a button is pressed; a panel that checks its input before NEXT overrides it.
     */
    protected void buttonPressed(String event)
    {
        if (event.equals("CANCEL") && TIBCOMessageDialog.showYesNo("TIBINS5188041", TIBCOConstants.OPTION_YES) != 0)
        {
            return;
        }
        TIBCODialogUtils.buttonEvent = event;
        setVisible(false);
    }

    /**
     * The products of the payload as HTML lines: contributors left out, test builds labelled.
     */
    protected static String productList()
    {
        StringBuilder list = new StringBuilder();
        for (TIBCOProductObject product : TIBCOInstaller.productObjects)
        {
            if (product.getProductType() != null && product.getProductType().startsWith("contributor"))
            {
                continue;
            }
            list.append("<br>&nbsp;&nbsp;").append(product.getProductName()).append(' ').append(product.getProductVersion());
            if ("test".equals(product.getProductBuildType()))
            {
                list.append(" (Test Installer ").append(product.getProductBuildNumber() == null ? "" : product.getProductBuildNumber()).append(')');
            }
        }
        return list.toString();
    }
}

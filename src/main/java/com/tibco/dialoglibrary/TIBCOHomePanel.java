/*
 * Builds a form where the user either names a new installation environment and its folder, or
 * picks the location of one listed in TIBCOInstaller.tibcoHomeValues. The create-new radio button
 * drives _enableFields, which enables one side and disables the other. On Next, buttonPressed runs
 * _checkNew for a new environment, and its checks stop at the first failure. On success the
 * cleaned name and path are written back into the fields that the getters expose.
 */
package com.tibco.dialoglibrary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOEnvironmentObject;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.TIBCOValidations;

/**
 * The installation environment (TIBCO HOME) panel: create a new environment (name and folder) or
 * use an existing one of the registry (a list of their locations). Next checks a new environment
 * first: a name of allowed characters that no environment has, and a writable folder that no
 * environment uses.
 */
public class TIBCOHomePanel extends TIBCOPanelDialog
{
    private JRadioButton radioButtonCreateNew = new JRadioButton(TIBCODialogUtils.getMessage("TIBCOHomePanel.radioButtonCreateNew.text"), true);
    private JRadioButton radioButtonUseExisting = new JRadioButton(TIBCODialogUtils.getMessage("TIBCOHomePanel.radioButtonUseExisting.text"));
    private JTextField tibcoHomeName = new JTextField();
    private JTextField tibcoHomePath = new JTextField();
    private JButton buttonBrowse = new JButton(TIBCODialogUtils.getMessage("TIBCOHomePanel.buttonBrowse.text"));
    private JComboBox<String> tibcoHomeSelection = new JComboBox<String>();

    public TIBCOHomePanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOHomePanel.banner"));
        ButtonGroup group = new ButtonGroup();
        group.add(radioButtonCreateNew);
        group.add(radioButtonUseExisting);
        // The list holds locations, not names, so the selected item the action reads from
        // getTibcoHomeSelection is a location string.
        for (TIBCOEnvironmentObject env : TIBCOInstaller.tibcoHomeValues)
        {
            tibcoHomeSelection.addItem(env.getLocation());
        }
        // With no registered environments the use-existing button stays disabled, so the
        // preselected create-new choice is the only one.
        radioButtonUseExisting.setEnabled(tibcoHomeSelection.getItemCount() > 0);
        // One listener is enough: selecting use-existing makes the ButtonGroup deselect
        // create-new, which fires this listener as well.
        radioButtonCreateNew.addItemListener(e -> _enableFields());
        buttonBrowse.addActionListener(e -> _browse());

        JPanel form = new JPanel(new GridBagLayout());
        _add(form, new JLabel(TIBCODialogUtils.getMessage("TIBCOHomePanel.description")), 0, 0, 3);
        _add(form, radioButtonCreateNew, 0, 1, 3);
        _add(form, new JLabel(TIBCODialogUtils.getMessage("TIBCOHomePanel.nameLabel.text")), 0, 2, 1);
        _add(form, tibcoHomeName, 1, 2, 2);
        _add(form, new JLabel(TIBCODialogUtils.getMessage("TIBCOHomePanel.pathLabel.text")), 0, 3, 1);
        _add(form, tibcoHomePath, 1, 3, 1);
        _add(form, buttonBrowse, 2, 3, 1);
        _add(form, radioButtonUseExisting, 0, 4, 3);
        _add(form, tibcoHomeSelection, 1, 5, 2);
        contentPanel.add(form, java.awt.BorderLayout.NORTH);
        addButton("TIBCODialogLibrary.backButton.text", "BACK");
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
        // Runs once here so that the initial selection already disables the list before any item
        // event has fired.
        _enableFields();
    }

    /**
     * Only column 1 gets horizontal weight, so the text fields and the list take the spare width.
     * A column-0 component one cell wide, such as the name label (x 0, width 1), gets a left inset
     * of 24 instead of 4, which indents it under the radio buttons; the description (x 0, width 3)
     * keeps 4.
     */
    private static void _add(JPanel form, java.awt.Component c, int x, int y, int width)
    {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = width;
        gc.weightx = x == 1 ? 1 : 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(4, x == 0 && width == 1 ? 24 : 4, 4, 4);
        form.add(c, gc);
    }

    private void _enableFields()
    {
        boolean createNew = radioButtonCreateNew.isSelected();
        tibcoHomeName.setEnabled(createNew);
        tibcoHomePath.setEnabled(createNew);
        buttonBrowse.setEnabled(createNew);
        tibcoHomeSelection.setEnabled(!createNew);
    }

    private void _browse()
    {
        JFileChooser chooser = new JFileChooser(tibcoHomePath.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            tibcoHomePath.setText(chooser.getSelectedFile().getPath());
        }
    }

    /**
     * Next goes on only with a valid choice; Back and Cancel as in every panel.
     */
    protected void buttonPressed(String event)
    {
        // For use-existing, Next passes whenever that button is selected; the chosen list item is
        // not checked here.
        if (event.equals("NEXT") && !(radioButtonCreateNew.isSelected() ? _checkNew() : radioButtonUseExisting.isSelected()))
        {
            // Returning before super.buttonPressed leaves the dialog visible and buttonEvent
            // unchanged, so the waiting action stays blocked.
            return;
        }
        super.buttonPressed(event);
    }

    private boolean _checkNew()
    {
        String name = tibcoHomeName.getText().trim();
        String path = TIBCOUtils.normalizePath(tibcoHomePath.getText());
        if (name.length() == 0)
        {
            // A name of only blanks, such as three spaces, trims to empty and ends here.
            TIBCOMessageDialog.show("TIBINS5188032", new String[] { "environment name" });
            return false;
        }
        // The anchored class requires every character to come from the set: "My Home_2" passes,
        // while "home/1" fails on the slash.
        if (!TIBCOValidations.matchRegex(name, "^[ .a-zA-Z0-9-_]+$"))
        {
            TIBCOMessageDialog.show("TIBINS5188034");
            return false;
        }
        // Names are compared ignoring case, so "Home1" is refused when "home1" is registered.
        for (TIBCOEnvironmentObject env : TIBCOInstaller.tibcoHomeValues)
        {
            if (name.equalsIgnoreCase(env.getName()))
            {
                TIBCOMessageDialog.show("TIBINS5188035");
                return false;
            }
        }
        // Unlike the other checks, this branch shows no message of its own.
        if (!TIBCOInstaller.validateDirectory(path, true, false, true, true))
        {
            return false;
        }
        // Runs after the directory check and compares the normalized path with each registered
        // location through comparePaths.
        for (TIBCOEnvironmentObject env : TIBCOInstaller.tibcoHomeValues)
        {
            if (TIBCOFileUtilities.comparePaths(path, env.getLocation()))
            {
                TIBCOMessageDialog.show("TIBINS5188033");
                return false;
            }
        }
        // the action reads back what was checked
        tibcoHomeName.setText(name);
        tibcoHomePath.setText(path);
        return true;
    }

    public JRadioButton getRadioButtonCreateNew()
    {
        return radioButtonCreateNew;
    }

    public JRadioButton getRadioButtonUseExisting()
    {
        return radioButtonUseExisting;
    }

    public JTextField getTibcoHomeName()
    {
        return tibcoHomeName;
    }

    public JTextField getTibcoHomePath()
    {
        return tibcoHomePath;
    }

    public JComboBox<String> getTibcoHomeSelection()
    {
        return tibcoHomeSelection;
    }
}

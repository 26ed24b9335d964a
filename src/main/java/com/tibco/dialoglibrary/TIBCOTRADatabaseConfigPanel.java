/*
 * Builds four rows: the vendor-driver check box, a type row, a driver row and an OCI row. One
 * Runnable keeps their enabled state in step with the check box and the chosen type. Nothing is
 * validated here; Next and Cancel only record the event.
 */
package com.tibco.dialoglibrary;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;

/**
 * The TRA database driver: whether to use a vendor supplied driver, its type (SQLServer, DB2,
 * OracleThin, OracleThick), its directory or file and, for OracleThick, the OCI directory. The
 * action reads the fields after the panel closes.
 */
public class TIBCOTRADatabaseConfigPanel extends TIBCOPanelDialog
{
    private JCheckBox checkBoxUseVendorDriver = new JCheckBox(TIBCODialogUtils.getMessage("TIBCOTRADatabaseConfigPanel.checkBoxUseVendorDriver.text"));
    /**
     * The first item, SQLServer, is selected by default, so the OCI row starts off even when the
     * check box is ticked.
     */
    private JComboBox<String> comboBoxDriverType = new JComboBox<String>(new String[] { "SQLServer", "DB2", "OracleThin", "OracleThick" });
    private JTextField driverDirectory = new JTextField();
    private JTextField ociDirectory = new JTextField();

    public TIBCOTRADatabaseConfigPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOTRADatabaseConfigPanel.banner"));
        final JPanel typeRow = new JPanel(new BorderLayout(8, 0));
        typeRow.add(new JLabel(TIBCODialogUtils.getMessage("TIBCOTRADatabaseConfigPanel.driverTypeLabel.text")), BorderLayout.WEST);
        typeRow.add(comboBoxDriverType, BorderLayout.CENTER);
        final JPanel driverRow = directoryRow(TIBCODialogUtils.getMessage("TIBCOTRADatabaseConfigPanel.driverDirectoryLabel.text"), driverDirectory);
        final JPanel ociRow = directoryRow(TIBCODialogUtils.getMessage("TIBCOTRADatabaseConfigPanel.ociDirectoryLabel.text"), ociDirectory);
        // The type and driver rows follow the check box, while the OCI row needs both the check
        // box and OracleThick. For example, checked with DB2 enables two rows, and checked with
        // OracleThick enables all three.
        Runnable enable = () -> {
            enableRow(typeRow, checkBoxUseVendorDriver.isSelected());
            enableRow(driverRow, checkBoxUseVendorDriver.isSelected());
            enableRow(ociRow, checkBoxUseVendorDriver.isSelected() && "OracleThick".equals(comboBoxDriverType.getSelectedItem()));
        };
        checkBoxUseVendorDriver.addItemListener(e -> enable.run());
        // Both listeners rerun the same Runnable, so a change to either recomputes all three rows.
        comboBoxDriverType.addItemListener(e -> enable.run());
        // The check box starts unchecked, so this first run disables all three rows.
        enable.run();
        addRows(checkBoxUseVendorDriver, typeRow, driverRow, ociRow);
        addButton("TIBCODialogLibrary.okButton.text", "NEXT");
        addButton("TIBCODialogLibrary.cancelButton.text", "CANCEL");
    }

    public JCheckBox getCheckBoxUseVendorDriver()
    {
        return checkBoxUseVendorDriver;
    }

    public JComboBox<String> getComboBoxDriverType()
    {
        return comboBoxDriverType;
    }

    public JTextField getDriverDirectory()
    {
        return driverDirectory;
    }

    public JTextField getOciDirectory()
    {
        return ociDirectory;
    }
}

/*
 * Lets the user choose which installed products to uninstall, in GUI, console or silent mode, and
 * records the choice in each product's enabled flag. run skips the panel when
 * TIBCO_CUSTOMIZE_INSTALLATION is false; otherwise it dispatches on installerMode. After the
 * choice, if every visible product was picked, all products are enabled, hidden ones included; if
 * not, the utility's contributor selection runs instead. BACK returns the uninstall type panel's
 * bean id and CANCEL exits. Any other event processes the assemblies and refreshes the active
 * states before being returned. All state is shared through static fields on TIBCOInstaller and
 * TIBCODialogUtils.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOUninstallFeatureNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallFeaturePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.console.TIBCOConsoleSelection;
import com.tibco.installer.util.console.TIBCOConsoleSelectionItem;
import com.tibco.installer.util.console.TIBCOConsoleUI;
import com.tibco.installer.wizard.action.utility.TIBCOUninstallProductSelectionPanelUtility;

import java.util.ArrayList;

public class TIBCOUninstallProductSelectionPanelWizardAction extends TIBCOUniversalInstallerAction {

    public String run(String dialogID) {
        // _doGUI never sets buttonEvent itself, so in GUI mode the event returned at the end is
        // whatever the panel leaves in this shared field after the reset to WAIT.
        TIBCODialogUtils.buttonEvent = "WAIT";
        TIBCODialogUtils.uninstallFeaturePanelBeanID = dialogID;

        // check the customizable installation mode
        if (TIBCOInstaller.getVariable("TIBCO_CUSTOMIZE_INSTALLATION") != null && TIBCOInstaller.getVariable("TIBCO_CUSTOMIZE_INSTALLATION").equalsIgnoreCase("false")) {
            // customizable installation set to false, skip this panel
            return "NEXT";
        }

        // Our general strategy here is to loop through the master list
        // of enabled products and figure out which products should be
        // enabled and
        // which should be disabled.
        if (TIBCOInstaller.installerMode == 0) {
            _doGUI();

            // figure out if all visible products were selected
            if (TIBCOUninstallProductSelectionPanelUtility.isAllVisibleProductsSelected() == false) {
                TIBCOUninstallProductSelectionPanelUtility.uninstallContribSelection();
            } else {
                TIBCOLog.debug("::INFO::", "all visible products selected:::uninstall everything", TIBCOUninstallProductSelectionPanelWizardAction.class);
                for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                    productObject.setIsEnabled(true);
                }
            }

        } else if (TIBCOInstaller.installerMode == 1) {
            _doConsole();

            // figure out if all visible products were selected
            if (TIBCOUninstallProductSelectionPanelUtility.isAllVisibleProductsSelected() == false) {
                TIBCOUninstallProductSelectionPanelUtility.uninstallContribSelection();
            } else {
                TIBCOLog.debug("::INFO::", "all visible products selected:::uninstall everything", TIBCOUninstallProductSelectionPanelWizardAction.class);
                for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                    productObject.setIsEnabled(true);
                }
            }

        } else if (TIBCOInstaller.installerMode == 2) {
            _doSilent();

            // figure out if all visible products were selected
            if (TIBCOUninstallProductSelectionPanelUtility.isAllVisibleProductsSelected() == false) {
                // uninstallEverything is set only in silent mode; the GUI and console branches
                // leave it as it was.
                TIBCOInstaller.uninstallEverything = false;
                TIBCOLog.debug("::DEBUG::", "value of TIBCOInstaller.uninstallEverything: " + TIBCOInstaller.uninstallEverything, TIBCOUninstallProductSelectionPanelWizardAction.class);
                TIBCOUninstallProductSelectionPanelUtility.uninstallContribSelection();
            } else {
                TIBCOInstaller.uninstallEverything = true;
                TIBCOLog.debug("::DEBUG::", "value of TIBCOInstaller.uninstallEverything: " + TIBCOInstaller.uninstallEverything, TIBCOUninstallProductSelectionPanelWizardAction.class);
                TIBCOLog.debug("::INFO::", "all visible products selected:::uninstall everything", TIBCOUninstallProductSelectionPanelWizardAction.class);
                for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                    productObject.setIsEnabled(true);
                }
            }
        }

        // BACK returns the uninstall type panel's bean id as the next dialog and skips assembly
        // processing.
        if (TIBCODialogUtils.buttonEvent.equals("BACK")) {
            return TIBCODialogUtils.uninstallationTypePanelBeanID;
        }
        if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
            // CANCEL exits the installer with code 101.
            TIBCOInstaller.installerExit(101, null);
        }
        // Assemblies are processed first, and only then are the active states refreshed from the
        // enabled flags set above.
        TIBCOUninstallProductSelectionPanelUtility.processAssemblies();
        // Go through the array list and update the "isEnabled" flag
        // in the class for the active products.
        TIBCOInstaller.updateProductActiveStates();
        return TIBCODialogUtils.buttonEvent;
    }

    private void _doGUI() {
        if (TIBCOInstaller.newUI) {
            TIBCODialogUtils.uninstallFeatureNewUIPanel = new TIBCOUninstallFeatureNewUIPanel();
            TIBCODialogUtils.uninstallFeatureNewUIPanel.setVisible(true);
        } else {
            TIBCODialogUtils.uninstallFeaturePanel = new TIBCOUninstallFeaturePanel();
            TIBCODialogUtils.uninstallFeaturePanel.setVisible(true);
        }
    }

    /**
     * Lists only products that are not hidden and are visible, each preselected from its current
     * enabled flag. It repeats the selection until the utility's canExit accepts it, then asks for
     * next, back or cancel.
     */
    private void _doConsole() {

        TIBCOConsoleUI console = new TIBCOConsoleUI();
        ArrayList<TIBCOConsoleSelectionItem> options = new ArrayList<TIBCOConsoleSelectionItem>();

        for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {

            if (productObject.getIsHidden() == false && productObject.isVisible()) {
                TIBCOConsoleSelectionItem item = new TIBCOConsoleSelectionItem(productObject.getProductName(), productObject.getIsEnabled());
                // The UID joins product id and version with no separator, e.g. id "abc" and
                // version "5.1" give "abc5.1". The match below must build it the same way.
                item.setUID(productObject.getProductID() + productObject.getProductVersion());
                options.add(item);
            }
        }

        TIBCOConsoleSelection consoleSelection = new TIBCOConsoleSelection(console);
        consoleSelection.clearOptionsList();
        // At least one item must be picked, and several may be picked at once.
        consoleSelection.setSelectionRequired(true);
        consoleSelection.setTitle("TIBCO Universal UnInstaller - Product Selection");
        consoleSelection.setDescription("Choose the products to uninstall.");
        consoleSelection.setOptions(options);
        consoleSelection.setMultiSelection(true);

        boolean canExit = false;
        while (canExit == false) {

            consoleSelection.showOptionsList();

            // Each round copies every item's selected state back onto each product whose id and
            // version string matches, so products sharing the same id and version all take the
            // same choice.
            for (TIBCOConsoleSelectionItem selectedItem : consoleSelection.getSelectionList()) {
                for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                    String id = productObject.getProductID() + productObject.getProductVersion();
                    if (id.equals(selectedItem.getUID())) {
                        productObject.setIsEnabled(selectedItem.isSelected());
                    }
                }
            }

            // if all required products have been added, then we are done
            canExit = TIBCOUninstallProductSelectionPanelUtility.canExit();
        }

        console.printLine();

        // "1" maps to NEXT, "2" to BACK and "3" to CANCEL; any other answer leaves buttonEvent at
        // WAIT, and run then returns WAIT.
        String result = console.showNextBackCancel("1");
        if (result.equals("1")) {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }

        if (result.equals("3")) {
            TIBCODialogUtils.buttonEvent = "CANCEL";
        }

        if (result.equals("2")) {
            TIBCODialogUtils.buttonEvent = "BACK";
        }

        console.closeConsole();
    }

    /**
     * Selects products from the command line id and version with no user interaction, and always
     * ends with buttonEvent set to NEXT.
     */
    private void _doSilent() {

        TIBCOLog.debug("::INFO::", "silent mode uninstall::command line product uid = " + TIBCOInstaller.silentUninstallProductID, TIBCOUninstallProductSelectionPanelWizardAction.class);
        TIBCOLog.debug("::INFO::", "silent mode uninstall::command line product version = " + TIBCOInstaller.silentUninstallProductVersion, TIBCOUninstallProductSelectionPanelWizardAction.class);

        // a product id of "*" uninstalls every product
        if (TIBCOInstaller.silentUninstallProductID.equals("*")) {
            for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                productObject.setIsEnabled(true);
                productObject.enableAllFeatures();
            }
            TIBCODialogUtils.buttonEvent = "NEXT";
            return;
        }

        // else, disable every visible product and enable the ones matching
        // the requested id and version
        for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
            // Hidden products keep their current enabled state; every other product is first
            // disabled and then re-enabled only if it matches.
            if (productObject.getIsHidden() == false) {
                productObject.setIsEnabled(false);

                if (TIBCOInstaller.silentUninstallProductID.equals(productObject.getProductID())) {
                    String installedProductVersion = productObject.getProductVersion();

                    TIBCOLog.debug("::INFO::", "silent mode uninstall::found UID match.", TIBCOUninstallProductSelectionPanelWizardAction.class);
                    TIBCOLog.debug("::INFO::", "silent mode uninstall::product version = " + installedProductVersion, TIBCOUninstallProductSelectionPanelWizardAction.class);

                    // An installed product with an empty version matches on its id alone, whatever
                    // version was requested.
                    if (installedProductVersion.equals("")) {
                        productObject.setIsEnabled(true);
                        TIBCOLog.debug("::INFO::", "silent mode uninstall::enabling " + productObject.getProductName() + " for uninstall.", TIBCOUninstallProductSelectionPanelWizardAction.class);
                    } else {
                        // if the version to uninstall is null, uninstall any
                        // version that matched the UID
                        if (TIBCOInstaller.silentUninstallProductVersion == null) {
                            TIBCOLog.debug("::INFO::", "silent mode uninstall::enabling " + productObject.getProductName() + " for uninstall.", TIBCOUninstallProductSelectionPanelWizardAction.class);
                            productObject.setIsEnabled(true);
                        } else if (TIBCOUtils.compareVersions(installedProductVersion, TIBCOInstaller.silentUninstallProductVersion) == 0) {
                            TIBCOLog.debug("::INFO::", "silent mode uninstall::enabling " + productObject.getProductName() + " for uninstall.", TIBCOUninstallProductSelectionPanelWizardAction.class);
                            productObject.setIsEnabled(true);
                        }
                    }
                }
            }
        }

        // A selection that canExit rejects only shows message TIBINS509901; the flow still sets
        // NEXT below.
        if (TIBCOUninstallProductSelectionPanelUtility.canExit() == false) {
            String[] args = { "Error in product selection for uninstallation. Please see errors above." };
            TIBCOMessageDialog.show("TIBINS509901", args);
        }

        TIBCODialogUtils.buttonEvent = "NEXT";

    }

}

package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOPersonaNewUIPanel;
import com.tibco.dialoglibrary.TIBCOPersonaPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleSelection;
import com.tibco.installer.util.console.TIBCOConsoleSelectionItem;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The feature selection step (the persona panel): in GUI and console mode the user selects the
 * visible features of the payload's products to install. Silent mode shows nothing; the response
 * file's feature_ keys select the features.
 */
public class TIBCOPersonaPanelWizardAction extends TIBCOUniversalInstallerAction {

    /**
     * Returns the Home panel's ID on BACK, otherwise the final button event.
     */
    public String run(String dialogID) {
        TIBCODialogUtils.buttonEvent = "WAIT";
        TIBCODialogUtils.personaPanelBeanID = dialogID;

        if (TIBCOInstaller.installerMode == 0) {
            _doGUI();
        } else if (TIBCOInstaller.installerMode == 1) {
            _doConsole();
        } else {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }

        if (TIBCODialogUtils.buttonEvent.equals("BACK")) {
            return TIBCODialogUtils.tibcoHomePanelBeanID;
        }
        if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
            // Cancel ends the installer with exit code 101.
            TIBCOInstaller.installerExit(101, null);
        }
        for (TIBCOInstallFeatureObject feature : TIBCOInstaller.installFeatureObjects) {
            TIBCOLog.debug("::INFO::", "Feature " + feature.getName() + " of " + feature.getParentID() + " selected = " + feature.getIsSelected(), TIBCOPersonaPanelWizardAction.class);
        }
        return TIBCODialogUtils.buttonEvent;
    }

    /**
     * The features the step offers, in the order of the payload's products, each with its label
     * (product name, version and feature name). Invisible features are not offered; the
     * dependency check selects them.
     */
    public static LinkedHashMap<TIBCOInstallFeatureObject, String> getOfferedFeatures() {
        LinkedHashMap<TIBCOInstallFeatureObject, String> offered = new LinkedHashMap<TIBCOInstallFeatureObject, String>();
        for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
            for (TIBCOInstallFeatureObject feature : productObject.getInstallationFeatures()) {
                if (feature.getIsVisible()) {
                    offered.put(feature, productObject.getProductName() + " " + productObject.getProductVersion() + " - " + feature.getName());
                }
            }
        }
        return offered;
    }

    /**
     * A new panel is created on every visit.
     */
    private void _doGUI() {
        TIBCOPersonaPanel personaPanel = TIBCOInstaller.newUI ? new TIBCOPersonaNewUIPanel() : new TIBCOPersonaPanel();
        personaPanel.setVisible(true);
        personaPanel.dispose();
    }

    private void _doConsole() {
        TIBCOConsoleUI console = new TIBCOConsoleUI();
        ArrayList<TIBCOConsoleSelectionItem> options = new ArrayList<TIBCOConsoleSelectionItem>();
        ArrayList<TIBCOInstallFeatureObject> features = new ArrayList<TIBCOInstallFeatureObject>();

        for (Map.Entry<TIBCOInstallFeatureObject, String> offered : getOfferedFeatures().entrySet()) {
            options.add(new TIBCOConsoleSelectionItem(offered.getValue(), offered.getKey().getIsSelected()));
            features.add(offered.getKey());
        }

        TIBCOConsoleSelection consoleSelection = new TIBCOConsoleSelection(console);
        consoleSelection.setTitle("TIBCO Universal Installer - Feature Selection");
        consoleSelection.setDescription("Choose the features to install.");
        consoleSelection.setOptions(options);
        consoleSelection.setMultiSelection(true);
        consoleSelection.showOptionsList();

        // The items keep the order of the features they were made from.
        for (int i = 0; i < features.size(); i++) {
            features.get(i).setIsSelected(options.get(i).isSelected());
        }

        console.printLine();

        // Answer "1" means NEXT, "2" BACK and "3" CANCEL. Any other answer leaves buttonEvent at
        // "WAIT".
        String result = console.showNextBackCancel("1");
        if (result.equals("1")) {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }
        if (result.equals("2")) {
            TIBCODialogUtils.buttonEvent = "BACK";
        }
        if (result.equals("3")) {
            TIBCODialogUtils.buttonEvent = "CANCEL";
        }

        console.closeConsole();
    }
}

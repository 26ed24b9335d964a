package com.tibco.dialoglibrary;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.wizard.action.TIBCOPersonaPanelWizardAction;

/**
 * The installer's feature selection (the persona panel): a check box for each feature the step
 * offers (TIBCOPersonaPanelWizardAction.getOfferedFeatures), checked when the feature is selected;
 * Back, Next and Cancel. Next writes the checks into the features' selection.
 */
public class TIBCOPersonaPanel extends TIBCOPanelDialog
{
    private Map<JCheckBox, TIBCOInstallFeatureObject> featureBoxes = new LinkedHashMap<JCheckBox, TIBCOInstallFeatureObject>();

    public TIBCOPersonaPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOPersonaPanel.banner"));
        for (Map.Entry<TIBCOInstallFeatureObject, String> offered : TIBCOPersonaPanelWizardAction.getOfferedFeatures().entrySet())
        {
            featureBoxes.put(new JCheckBox(offered.getValue(), offered.getKey().getIsSelected()), offered.getKey());
        }
        addCheckBoxList("TIBCOPersonaPanel.description", featureBoxes.keySet());
    }

    protected void buttonPressed(String event)
    {
        if (event.equals("NEXT"))
        {
            for (Map.Entry<JCheckBox, TIBCOInstallFeatureObject> entry : featureBoxes.entrySet())
            {
                entry.getValue().setIsSelected(entry.getKey().isSelected());
            }
        }
        super.buttonPressed(event);
    }
}

package com.tibco.dialoglibrary;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOProductObject;

/**
 * The installer's feature selection (the persona panel): a check box for each visible feature of
 * the payload's products, labelled with the product's name and version and the feature's name,
 * checked when the feature is selected; Back, Next and Cancel. Next writes the checks into the
 * features' selection.
 */
public class TIBCOPersonaPanel extends TIBCOPanelDialog
{
    private Map<JCheckBox, TIBCOInstallFeatureObject> featureBoxes = new LinkedHashMap<JCheckBox, TIBCOInstallFeatureObject>();

    public TIBCOPersonaPanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOPersonaPanel.banner"));
        for (TIBCOProductObject productObject : TIBCOInstaller.productObjects)
        {
            for (TIBCOInstallFeatureObject feature : productObject.getInstallationFeatures())
            {
                if (feature.getIsVisible())
                {
                    featureBoxes.put(new JCheckBox(productObject.getProductName() + " " + productObject.getProductVersion() + " - " + feature.getName(), feature.getIsSelected()), feature);
                }
            }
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

package com.tibco.dialoglibrary;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.wizard.action.utility.TIBCOUninstallProductSelectionPanelUtility;

/**
 * The uninstaller's product selection: a check box for each product that is neither hidden nor
 * invisible, checked when the product is selected for uninstall; Back, Next and Cancel. Next
 * writes the choice into the products' enabled flags and stays on the panel while the selection is
 * refused (no product chosen, or a kept product depends on a removed one).
 */
public class TIBCOUninstallFeaturePanel extends TIBCOPanelDialog
{
    private Map<JCheckBox, TIBCOProductObject> productBoxes = new LinkedHashMap<JCheckBox, TIBCOProductObject>();

    public TIBCOUninstallFeaturePanel()
    {
        super(TIBCODialogUtils.getMessage("TIBCOUninstallFeaturePanel.banner"));
        for (TIBCOProductObject productObject : TIBCOInstaller.productObjects)
        {
            if (productObject.getIsHidden() == false && productObject.isVisible())
            {
                productBoxes.put(new JCheckBox(productObject.getProductName() + " " + productObject.getProductVersion(), productObject.getIsEnabled()), productObject);
            }
        }
        addCheckBoxList("TIBCOUninstallFeaturePanel.description", productBoxes.keySet());
    }

    protected void buttonPressed(String event)
    {
        if (event.equals("NEXT"))
        {
            for (Map.Entry<JCheckBox, TIBCOProductObject> entry : productBoxes.entrySet())
            {
                entry.getValue().setIsEnabled(entry.getKey().isSelected());
            }
            // canExit has already shown why a selection is refused.
            if (!TIBCOUninstallProductSelectionPanelUtility.canExit())
            {
                return;
            }
        }
        super.buttonPressed(event);
    }
}

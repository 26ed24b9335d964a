// Stand-in for the installer host's product service (the host program's record of the product
// beans it installed and their error summary), which can't be had. Written from its callers only;
// WizardServices.getService("productService") hands it out.
package com.installshield.product.service.product;

import java.util.Properties;

import com.tibco.installer.util.TIBCOInstaller;

public class ProductService
{
    /**
     * The host's summary of the product bean at that path (level of detail, format "html"): the
     * text is in summary.msg. This runtime keeps no per-bean results, so the summary points to the
     * log.
     */
    public Properties getProductSummary(String beanPath, int level, String format)
    {
        Properties summary = new Properties();
        summary.setProperty("summary.msg", "<b>Post-UnInstall Summary</b><p>The uninstallation has completed with <b>errors</b>."
                + "<p><b>For more details, refer to the uninstallation log located at:</b><br>" + TIBCOInstaller.logFile);
        return summary;
    }
}

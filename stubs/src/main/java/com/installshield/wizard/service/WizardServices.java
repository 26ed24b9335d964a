// Stand-in for the installer host's wizard services (the host program's variable and service
// registry), which can't be had. Written from its callers only; the installer start creates one
// and keeps it in TIBCOInstaller.installerWizardServices.
package com.installshield.wizard.service;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.installshield.database.ISDatabase;
import com.installshield.product.service.product.ProductService;
import com.tibco.installer.util.TIBCOStringUtilities;

public class WizardServices
{
    /**
     * Resolves ${name} references against the installer variables and $J(name) references
     * against the Java system properties (an unknown name gives an empty string).
     */
    public String resolveString(String value)
    {
        value = TIBCOStringUtilities.resolveString(value);
        Matcher m = Pattern.compile("\\$J\\(([^)]*)\\)").matcher(value);
        StringBuffer out = new StringBuffer();
        while (m.find())
        {
            m.appendReplacement(out, Matcher.quoteReplacement(System.getProperty(m.group(1), "")));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * The host service of that name; only the product service is known.
     */
    public Object getService(String name) throws ServiceException
    {
        if (!name.equals("productService"))
        {
            throw new ServiceException("No host service " + name);
        }
        return new ProductService();
    }

    /**
     * The host's database of the setup files built into the installer.
     */
    public ISDatabase getISDatabase()
    {
        return new ISDatabase();
    }
}

// Stand-in for the installer host's wizard services (the host program's variable and service
// registry), which can't be had. Written from its callers only; the installer start creates one
// and keeps it in TIBCOInstaller.installerWizardServices.
package com.installshield.wizard.service;

import com.tibco.installer.util.TIBCOStringUtilities;

public class WizardServices
{
    /**
     * Resolves ${name} references against the installer variables.
     */
    public String resolveString(String value)
    {
        return TIBCOStringUtilities.resolveString(value);
    }
}

// Stand-in for the installer host's wizard object (the host program that ran the wizard
// actions), which can't be had. Written from its callers only; the installer start creates one
// and keeps it in TIBCOInstaller.installerWizard.
package com.installshield.wizard;

import java.io.File;

import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.util.TIBCOInstaller;

public class Wizard
{
    /**
     * The host's user interface; this runtime draws its own panels, so there is none.
     */
    public Object getUI()
    {
        return null;
    }

    /**
     * Where a setup file stored under that key is at run time: the file of that name in the
     * payload's setupfiles folder (<launch directory>/setupfiles/<key>).
     */
    public String getRuntimeFileResourceLocation(String key, boolean extract, WizardServices ws)
    {
        return TIBCOInstaller.launchDirectory + File.separator + "setupfiles" + File.separator + key;
    }
}

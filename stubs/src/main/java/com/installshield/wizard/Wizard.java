// Stand-in for the installer host's wizard object (the host program that ran the wizard
// actions), which can't be had. Written from its callers only; the installer start creates one
// and keeps it in TIBCOInstaller.installerWizard.
package com.installshield.wizard;

public class Wizard
{
    /**
     * The host's user interface; this runtime draws its own panels, so there is none.
     */
    public Object getUI()
    {
        return null;
    }
}

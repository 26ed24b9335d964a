// Stand-in for the installer host's definition of a setup file (a support file the host built into
// the installer), which can't be had. Written from its callers only: the key it is stored under.
package com.installshield.database.designtime;

public class ISSetupFileDef
{
    private String storageKey;

    public ISSetupFileDef(String storageKey)
    {
        this.storageKey = storageKey;
    }

    public String getStorageKey()
    {
        return storageKey;
    }
}

// Stand-in for the installer host's design-time database (the definitions built into the
// installer), which can't be had. Written from its callers only: a setup file by its name, stored
// under that same name.
package com.installshield.database.designtime;

public class ISDatabaseDef
{
    public ISSetupFileDef getSetupFile(String name)
    {
        return new ISSetupFileDef(name);
    }
}

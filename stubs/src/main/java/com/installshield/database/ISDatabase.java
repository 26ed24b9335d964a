// Stand-in for the installer host's database, which can't be had. Written from its callers only:
// it gives the design-time definitions.
package com.installshield.database;

import com.installshield.database.designtime.ISDatabaseDef;

public class ISDatabase
{
    public ISDatabaseDef getDatabaseDef()
    {
        return new ISDatabaseDef();
    }
}

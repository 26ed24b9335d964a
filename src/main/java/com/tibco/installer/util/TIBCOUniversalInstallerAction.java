package com.tibco.installer.util;

import java.util.Properties;

/**
 * The base of the installer's wizard actions. The installer XML places an action in the sequence
 * as a bean (id, class) whose property name/value pairs fill props. A panel overrides
 * run(String dialogID) and returns NEXT, WAIT (show it again) or the id of the bean to go to; an
 * action overrides run(); a feature's wizard action overrides run(TIBCODynamicSuiteProductObject)
 * and gets the feature's assembly.
 */
public class TIBCOUniversalInstallerAction
{
    public Properties props = new Properties();

    public void run()
    {
    }

    public String run(String dialogID)
    {
        run();
        return "NEXT";
    }

    public void run(TIBCODynamicSuiteProductObject dspo)
    {
        run();
    }
}

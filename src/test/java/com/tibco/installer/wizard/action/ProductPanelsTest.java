/*
 * Each test builds a launch folder holding a hand-made product and runs the installer on it in a
 * child JVM, through the console, a response file or, in one test, GUI steps. payload writes the
 * install sequence (TIBCOInstaller.xml) and the product's feature file, and feature, var and
 * probeBean build the XML pieces that go into them. run starts the installer with a fresh home and
 * keeps that run's install log. Tests then check the exit status, the PROBE lines in standard
 * output, the log, and file owners and setuid bits. payload must come first: dir is set only
 * there, and response, files and toPackageDirectory all build on it.
 */
package com.tibco.installer.wizard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.ChildJvm;

/**
 * The product panels and per-product actions of 004/005, each run from the installer's start
 * (java -cp ... TIBCOInstaller) in a launch folder holding a hand-made payload: the panels as beans
 * of the payload's own install sequence, the actions as wizardActions of its features. A Probe
 * (PanelsDriver) prints the installer variables and the feature selection afterwards.
 */
public class ProductPanelsTest
{
    /**
     * Prefix for every class attribute. The nested Probe is named PanelsDriver$Probe because
     * loading a class by name needs its binary name.
     */
    private static final String PKG = "com.tibco.installer.wizard.action.";

    /**
     * Each test gets its own root; payload and run take new folders under it, so no launch folder
     * or home is shared between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Launch folder of the current payload; null until payload has run.
     */
    private File dir;
    /**
     * Install log of the latest run, or "" when that run left no .TIBCO folder in its home.
     */
    private String log;

    /** The launch folder with a product whose features are given, and the install sequence. */
    private void payload(String beans, String features, String vars) throws Exception
    {
        dir = tmp.newFolder();
        // @DIR@ becomes the absolute launch folder, so a bean can name paths inside it, as
        // remoteInstallLoc "@DIR@/pkg" does.
        ChildJvm.write(new File(dir, "TIBCOInstaller.xml"), "<beans>" + beans.replace("@DIR@", dir.getPath()) + "</beans>");
        // The file name carries the id p and version 1.0 of the productDef. Variables get the same
        // @DIR@ substitution, e.g. TIBCO_RV_HOME "@DIR@/rv".
        ChildJvm.write(new File(dir, "product_p_1.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures><productDef id=\"p\" name=\"Prod\" version=\"1.0\"/>"
                + features + "<customVariables>" + vars.replace("@DIR@", dir.getPath()) + "</customVariables></TIBCOInstallerFeatures>");
    }

    /** A feature with one assembly whose wizard actions run in order (a Probe of vars last, if any). */
    private static String feature(String name, String probeVars, String... actions)
    {
        // The assembly uid is the feature name with spaces turned to underscores: "Eclipse
        // Platform" gives a_Eclipse_Platform.
        StringBuilder s = new StringBuilder("<installerFeature name=\"" + name + "\" version=\"1.0\"><assembly uid=\"a_" + name.replace(' ', '_') + "\" version=\"1.0.0.000\"/>");
        for (String a : actions)
        {
            s.append("<wizardAction class=\"" + PKG + a + "\"/>");
        }
        // Null adds no Probe. An empty string still adds one, which some tests use to show the
        // feature's actions ended the run before the Probe printed anything.
        if (probeVars != null)
        {
            s.append("<wizardAction class=\"" + PKG + "PanelsDriver$Probe\" vars=\"" + probeVars + "\"/>");
        }
        return s.append("</installerFeature>").toString();
    }

    /**
     * Name and value go into the attributes unescaped, so they must hold no quotes or markup
     * characters.
     */
    private static String var(String name, String value)
    {
        return "<variable name=\"" + name + "\" value=\"" + value + "\"/>";
    }

    /**
     * A bean with no class, placed last in every install sequence built here.
     */
    private static final String INSTALL = "<bean id=\"installFeatures\"/>";

    /**
     * Unlike the Probe in feature, this one runs as a bean of the install sequence, and its vars
     * reach Probe through the bean property.
     */
    private static String probeBean(String vars)
    {
        return "<bean id=\"probe\" class=\"" + PKG + "PanelsDriver$Probe\"><property name=\"vars\" value=\"" + vars + "\"/></bean>";
    }

    /**
     * Runs the installer in the launch folder with a fresh user home: GUI when steps are given
     * (through PanelsDriver), else with the typed answers on standard input; -D settings among args
     * go to the JVM. Keeps the install log in log.
     */
    private ChildJvm run(String steps, String input, String... args) throws Exception
    {
        File home = tmp.newFolder();
        ChildJvm r = ChildJvm.installer(dir, home, steps, input, args);
        // listFiles gives null when .TIBCO does not exist, which leaves log empty instead of
        // failing here.
        File[] logs = new File(home, ".TIBCO").listFiles();
        log = logs == null ? "" : ChildJvm.read(new File(logs[0], "install.log"));
        return r;
    }

    /** A response file (Properties XML) of key, value pairs. */
    private String response(String... kv) throws Exception
    {
        // kv alternates keys and values, so response("setUID", "true") sets one key. The returned
        // path is passed after -silent.
        return ChildJvm.responseFile(new File(dir, "response.xml"), kv).getPath();
    }

    /** A folder with empty files of these names, owned by nobody. */
    private File files(String folder, String... names) throws Exception
    {
        File f = new File(dir, folder);
        f.mkdirs();
        for (String n : names)
        {
            File file = ChildJvm.write(new File(f, n), "");
            // Starting each file owned by nobody lets a test see the installer switch it to root.
            // lookupPrincipalByName throws if the system has no such user.
            Files.setOwner(file.toPath(), file.toPath().getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("nobody"));
        }
        return f;
    }

    /** Moves the product file into the folder pkg, for the remote location panel to name. */
    private File toPackageDirectory()
    {
        File pkg = new File(dir, "pkg");
        pkg.mkdir();
        // Once moved, the product file is only in pkg, so the installer can find it only through
        // the remote location.
        new File(dir, "product_p_1.0_FeatureConfig.xml").renameTo(new File(pkg, "product_p_1.0_FeatureConfig.xml"));
        return pkg;
    }

    private static String owner(File f) throws Exception
    {
        // unix:mode holds the permission bits, and 04000 is the setuid bit. Mode 0104755 with
        // owner root gives "root setuid"; an unchanged file gives only "nobody".
        int mode = (Integer) Files.getAttribute(f.toPath(), "unix:mode");
        return Files.getOwner(f.toPath()).getName() + ((mode & 04000) != 0 ? " setuid" : "");
    }

    @Test
    public void remoteLocationTakesThePayloadFromTheGivenDirectoryAfterRetries() throws Exception
    {
        // The remote bean has no remoteInstallLoc, so the console asks for the directory. The
        // probe bean runs after it.
        payload("<bean id=\"remote\" class=\"" + PKG + "TIBCORemoteInstallLocationPanelWizardAction\"/>" + probeBean("") + INSTALL,
                feature("F", null), "");
        File pkg = toPackageDirectory();
        File empty = tmp.newFolder();
        // Three answers: a missing path and an empty folder are refused with the messages checked
        // below, then pkg is accepted.
        ChildJvm r = run(null, dir + "/missing\n" + empty + "\n" + pkg + "\n", "-console");
        assertEquals(r.out, 0, r.status);
        assertTrue(r.out, r.out.contains("TIBINS5188020") && r.out.contains("TIBINS5188051"));
        // The Probe sees the launch directory moved to pkg and the remote flag set.
        assertTrue(r.out, r.out.contains("PROBE launchDirectory=" + pkg + " remote=true\nPROBE feature F=true"));
        assertTrue(log, log.contains("Installing feature F"));

        // silent mode without installPackageDirectory ends before anything is installed
        r = run(null, "", "-silent", response("acceptLicense", "true"));
        assertEquals(0, r.status);
        assertTrue(log, log.contains("installPackageDirectory = null") && !log.contains("PROBE") && !log.contains("Installing feature"));
    }

    @Test
    public void eclipseOwnInstallationReplacesTheBundledFeature() throws Exception
    {
        // Probe splits this list at commas and prints one line for each name, in this order.
        String vars = "TIBCO_USE_CUSTOMER_ECLIPSE,TIBCO_CUSTOMER_ECLIPSE_DIR,eclipse.home";
        payload("<bean id=\"personaPanel\" class=\"" + PKG + "TIBCOPersonaPanelWizardAction\"/><bean id=\"eclipse\" class=\""
                + PKG + "TIBCOEclipsePanelWizardAction\"/>" + INSTALL, feature("Eclipse Platform", null) + feature("F", vars), var("eclipse.home", ""));
        // A folder whose only content is a file named eclipse.
        File ecl = files("ecl", "eclipse");
        // Back to the feature selection; then an empty answer (asked again), declining a folder
        // that holds no Eclipse, a real one; its folder stays over the declared eclipse.home
        ChildJvm r = run(null, "0\n1\nNo\n2\n0\n1\nYes\n\n" + dir + "\n2\n" + ecl + "\n1\n", "-console");
        assertEquals(r.out, 0, r.status);
        // The split gives one more part than there are occurrences, so the selection page was
        // shown twice: once at the start and once after Back.
        assertEquals(2, r.out.split("Choose the features to install").length - 1);
        assertTrue(r.out, r.out.contains("TIBINS417501") && r.out.contains("TIBINS427503"));
        // eclipse.home comes out as the chosen folder even though the feature file declares it
        // empty.
        assertTrue(r.out, r.out.contains("PROBE TIBCO_USE_CUSTOMER_ECLIPSE=true\nPROBE TIBCO_CUSTOMER_ECLIPSE_DIR=" + ecl + "\nPROBE eclipse.home=" + ecl));
        assertTrue(r.out, r.out.contains("PROBE feature Eclipse Platform=false\nPROBE feature F=true"));

        // silent: a folder without a launcher or .eclipseproduct is a fatal error
        r = run(null, "", "-silent", response("useCustomerProvidedEclipse", "true", "eclipseLocation", dir.getPath()));
        assertEquals(1, r.status);
        assertTrue(log, log.contains("TIBINS407503") && !r.out.contains("PROBE"));
    }

    @Test
    public void traDatabaseDriverSetsTheOciPathOnlyForOracleThick() throws Exception
    {
        // TIBCO_USE_VENDOR_NATIVE_DRIVER is listed first, so the assertions that start with
        // "=true" match its line.
        String vars = "TIBCO_USE_VENDOR_NATIVE_DRIVER,TIBCO_DRIVER_TYPE,TIBCO_DRIVER_PATH,TIBCO_OCI_PATH_OPTION,TIBCO_OCI_PATH_ARG";
        // the values are read on the product's next feature, over the declared ones
        payload(INSTALL, feature("F", null, "TIBCOTRADatabaseConfigPanelWizardAction") + feature("G", vars),
                var("TIBCO_DRIVER_TYPE", "") + var("TIBCO_DRIVER_PATH", "") + var("TIBCO_OCI_PATH_ARG", ""));
        // empty paths are asked again
        ChildJvm r = run(null, "Yes\n4\n\n/drv\n\n/oci\n1\n", "-console");
        assertEquals(r.out, 0, r.status);
        assertTrue(r.out, r.out.contains("TIBINS5188032: A value for the Driver Directory or File is required")
                && r.out.contains("A value for the OCI Directory is required"));
        assertTrue(r.out, r.out.contains("=true\nPROBE TIBCO_DRIVER_TYPE=OracleThick\nPROBE TIBCO_DRIVER_PATH=/drv\nPROBE TIBCO_OCI_PATH_OPTION=-ociPath\nPROBE TIBCO_OCI_PATH_ARG=/oci"));

        // With DB2 the OCI option is never set, so the Probe prints null for it.
        r = run(null, "", "-silent", response("useVendorDriver", "TRUE", "databaseType", "DB2", "databaseDriver", "/db2"));
        assertTrue(r.out, r.out.contains("=true\nPROBE TIBCO_DRIVER_TYPE=DB2\nPROBE TIBCO_DRIVER_PATH=/db2\nPROBE TIBCO_OCI_PATH_OPTION=null"));
        // without useVendorDriver: no vendor driver
        r = run(null, "", "-silent", response("acceptLicense", "true"));
        // The declared empty TIBCO_DRIVER_TYPE is left as it is.
        assertTrue(r.out, r.out.contains("PROBE TIBCO_USE_VENDOR_NATIVE_DRIVER=false\nPROBE TIBCO_DRIVER_TYPE=\n"));
    }

    @Test
    public void rvProtocolIsStoredAndASilentRunWithoutItEnds() throws Exception
    {
        payload(INSTALL, feature("F", "RV_PROTOCOL_SELECTION,RV_PROTOCOL_COPY_64BIT_DAEMONS", "TIBCORVProtocolSelectionPanelWizardAction"), "");
        ChildJvm r = run(null, "2\n1\n", "-console");
        assertTrue(r.out, r.out.contains("PROBE RV_PROTOCOL_SELECTION=PGM\nPROBE RV_PROTOCOL_COPY_64BIT_DAEMONS=false"));
        // Answering 3 on the second question ends the installer with 101, as Cancel does in the
        // other tests.
        assertEquals(101, run(null, "2\n3\n", "-console").status);

        r = run(null, "", "-silent", response("protocolDaemon", "TRDP", "daemons64bitOnly", "true"));
        // The expected flag follows this JVM's os.arch: "amd64" gives "true", so the 64-bit-only
        // choice is kept only on a 64-bit system.
        String is64 = String.valueOf(System.getProperty("os.arch").contains("64"));
        assertTrue(r.out, r.out.contains("PROBE RV_PROTOCOL_SELECTION=TRDP\nPROBE RV_PROTOCOL_COPY_64BIT_DAEMONS=" + is64));

        // A response file without protocolDaemon ends the run with 1 before the Probe prints.
        r = run(null, "", "-silent", response("acceptLicense", "true"));
        assertEquals(1, r.status);
        assertFalse(r.out.contains("PROBE"));
    }

    @Test
    public void uddiDefaultServerSelectsTheTomcatFeature() throws Exception
    {
        // Tomcat has no actions of its own; whether it is installed follows from the UDDI action's
        // answer.
        payload(INSTALL, feature("UDDI", "tibco.uddi.create.server", "TIBCOUDDICreateDefaultServerPanel") + feature("Tomcat", null), "");
        ChildJvm r = run(null, "Yes\n1\n", "-console");
        assertTrue(r.out, r.out.contains("PROBE tibco.uddi.create.server=true") && log.contains("Installing feature Tomcat"));
        r = run(null, "Yes\n3\n", "-console");
        assertEquals(101, r.status);
        assertFalse(r.out.contains("PROBE"));

        // without createDefaultServer: no server
        r = run(null, "", "-silent", response("acceptLicense", "true"));
        // By default both the server flag and the Tomcat feature stay false.
        assertTrue(r.out, r.out.contains("PROBE tibco.uddi.create.server=false") && r.out.contains("PROBE feature Tomcat=false"));
        assertFalse(log, log.contains("Installing feature Tomcat"));
    }

    @Test
    public void rvDependencyFailureNamesTheLockedFileAndEndsTheInstaller() throws Exception
    {
        // The variable names the locked file that the failure message must report.
        payload(INSTALL, feature("F", "", "TIBCORVDependencyFailureWizardAction"), var("RV_FILELOCKED_FILENAME", "/opt/rv/lib/libtibrv.so"));
        ChildJvm r = run(null, "\n", "-console");
        assertEquals(101, r.status);
        assertTrue(r.out, r.out.contains("Errors found:") && r.out.contains("The file /opt/rv/lib/libtibrv.so is locked") && !r.out.contains("PROBE"));

        r = run(null, "", "-silent", response("acceptLicense", "true"));
        assertEquals(1, r.status);
        assertTrue(log, log.contains("The file /opt/rv/lib/libtibrv.so is locked") && !r.out.contains("PROBE"));
    }

    @Test
    public void rvSetUidChangesTheDaemonsAsRootAndListsTheCommandsOtherwise() throws Exception
    {
        payload(INSTALL, feature("F", null, "TIBCORVSetUIDWizardAction", "TIBCORVUnixSummaryWizardAction"), var("TIBCO_RV_HOME", "@DIR@/rv"));
        // Only rvd and rvrd64 exist. The commands checked below still name rvsrd64, a path that is
        // never created.
        File bin = files("rv/bin", "rvd", "rvrd64");
        // not root: the commands to run are shown and nothing changes
        ChildJvm r = run(null, "1\n1\n", "-console", "-Duser.name=someone");
        // Newlines become spaces so that a command wrapped across lines still matches.
        assertTrue(r.out, r.out.contains("run these commands as root") && r.out.replace('\n', ' ').contains("chmod u+s " + bin + "/rvsrd64"));
        assertEquals("nobody", owner(new File(bin, "rvd")));
        assertTrue(r.out, r.out.contains("binaries are installed in " + bin) && r.out.contains("libraries are installed in " + dir + "/rv/lib"));
        // Cancel on either page ends with 101
        assertEquals(101, run(null, "3\n", "-console", "-Duser.name=someone").status);
        assertEquals(101, run(null, "1\n3\n", "-console", "-Duser.name=someone").status);

        // Without the user.name override the silent run acts as the real user and changes both
        // daemons to root with setuid.
        r = run(null, "", "-silent", response("acceptLicense", "true"));
        assertEquals(r.out, 0, r.status);
        assertEquals("root setuid", owner(new File(bin, "rvd")));
        assertEquals("root setuid", owner(new File(bin, "rvrd64")));
    }

    @Test
    public void emsSetUidChangesTheServerOnlyWhenAsked() throws Exception
    {
        payload(INSTALL, feature("F", null, "TIBCOEMSSetUIDWizardAction"), var("TIBCO_EMS_HOME", "@DIR@/ems"));
        File bin = files("ems/bin", "tibemsmcd", "tibemsd", "tibemsd64");
        ChildJvm r = run(null, "1\n", "-console", "-Duser.name=someone");
        // The trailing space keeps tibemsd from matching tibemsd64. The next line checks that
        // tibemsd64 is never listed.
        assertTrue(r.out, r.out.contains("run these commands as root") && r.out.replace('\n', ' ').contains("chown root " + bin + "/tibemsd "));
        assertFalse(r.out, r.out.contains("tibemsd64"));
        assertEquals("nobody", owner(new File(bin, "tibemsmcd")));

        // root, setUID not given: only the multicast daemon
        run(null, "", "-silent", response("acceptLicense", "true"));
        assertEquals("root setuid", owner(new File(bin, "tibemsmcd")));
        assertEquals("nobody", owner(new File(bin, "tibemsd")));

        // With setUID, tibemsd changes too, but tibemsd64 keeps its owner.
        run(null, "", "-silent", response("setUID", "true"));
        assertEquals("root setuid", owner(new File(bin, "tibemsd")));
        assertEquals("nobody", owner(new File(bin, "tibemsd64")));
    }

    @Test
    public void everyPanelAndActionWorksInTheGui() throws Exception
    {
        // The GUI run needs a display; without one the test is skipped.
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        // remoteInstallLoc already points at pkg, so the remote page is left with a plain Next.
        payload("<bean id=\"remote\" class=\"" + PKG + "TIBCORemoteInstallLocationPanelWizardAction\"><property name=\"remoteInstallLoc\" value=\"@DIR@/pkg\"/></bean>"
                + "<bean id=\"eclipse\" class=\"" + PKG + "TIBCOEclipsePanelWizardAction\"/>" + INSTALL,
                feature("Eclipse Platform", null) + feature("F", "TIBCO_CUSTOMER_ECLIPSE_DIR,TIBCO_DRIVER_TYPE,TIBCO_OCI_PATH_ARG,RV_PROTOCOL_SELECTION,tibco.uddi.create.server",
                        "TIBCOTRADatabaseConfigPanelWizardAction", "TIBCORVProtocolSelectionPanelWizardAction", "TIBCOUDDICreateDefaultServerPanel",
                        "TIBCORVSetUIDWizardAction", "TIBCOEMSSetUIDWizardAction", "TIBCORVUnixSummaryWizardAction", "TIBCORVDependencyFailureWizardAction")
                        + feature("Tomcat", null),
                var("TIBCO_RV_HOME", "@DIR@/rv") + var("TIBCO_EMS_HOME", "@DIR@/ems") + var("RV_FILELOCKED_FILENAME", "librv.so"));
        toPackageDirectory();
        // Unlike the console test, this Eclipse folder is recognised by an .eclipseproduct file
        // rather than a launcher.
        File ecl = files("ecl", ".eclipseproduct");
        File rv = files("rv/bin", "rvd");
        File ems = files("ems/bin", "tibemsmcd", "tibemsd");
        String n = "Next";
        // Steps in PanelsDriver form: "0=" types into the first enabled text field shown, "1="
        // into the second, "#OracleThick" picks that combo box item, and any other text clicks the
        // button that carries it.
        ChildJvm r = run(String.join("|", n, "Use my own Eclipse installation", "0=" + ecl, n,
                "Use a vendor supplied database driver", "#OracleThick", "0=/drv", "1=/oci", n,
                "PGM (Pragmatic General Multicast)", n, "No", n, n, "Yes", n, "No", n, n), "");
        assertEquals(r.out, 0, r.status);
        // The Probe prints its vars in list order, then the launch directory, then each feature's
        // selection.
        assertTrue(r.out, r.out.contains("PROBE TIBCO_CUSTOMER_ECLIPSE_DIR=" + ecl + "\nPROBE TIBCO_DRIVER_TYPE=OracleThick\nPROBE TIBCO_OCI_PATH_ARG=/oci\n"
                + "PROBE RV_PROTOCOL_SELECTION=PGM\nPROBE tibco.uddi.create.server=false\nPROBE launchDirectory=" + dir + "/pkg remote=true\n"
                + "PROBE feature Eclipse Platform=false\nPROBE feature F=true\nPROBE feature Tomcat=false"));
        assertEquals("root setuid", owner(new File(rv, "rvd")));
        assertEquals("root setuid", owner(new File(ems, "tibemsmcd")));
        // Only the multicast daemon of EMS changed, since this run never chose setUID.
        assertEquals("nobody", owner(new File(ems, "tibemsd")));
    }
}

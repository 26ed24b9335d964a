package com.tibco.installer.product;

import static com.tibco.installer.ChildJvm.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.ChildJvm;
import com.tibco.installer.wizard.action.PanelsDriver;

/**
 * The plug-in pages (JDE, PeopleSoft, SAP HANA JDBC) run from the installer's start as the
 * wizardAction of a product of the payload, in console, silent and GUI mode (Swing, under Xvfb). The product declares the
 * plug-in's variables as custom variables, so the persistent install file shows what the page set.
 */
public class PlugInPanelsTest
{
    private static final String[][] PLUGINS = {
        { "bwjde", "bwpluginjde_common.TIBCOJDEPanelWizardAction", "jde.jar.dir", "jde.jar.dir.esc" },
        { "bwps", "bwpluginpeoplesoft_runtime.TIBCOPEOPLESOFTLibrariesPanelWizardAction", "peoplesoft.psjoa.jar",
            "peoplesoft.psjoa.dir", "peoplesoft.psjoa.jar.esc", "peoplesoft.psjoa.dir.esc" },
        { "bwsap", "bwpluginsaphanadatabase_jdbc_runtime.sapHanaJDBCPanelWizardAction", "saphanadatabase.ngdbc.jar",
            "saphanadatabase.ngdbc.dir", "saphanadatabase.ngdbc.jar.esc", "saphanadatabase.ngdbc.dir.esc" } };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File jars;
    private File env;

    @Before
    public void jars() throws Exception
    {
        jars = tmp.newFolder("jars");
        write(new File(jars, "psjoa.jar"), "");
        write(new File(jars, "ngdbc.jar"), "");
        env = new File(tmp.getRoot(), "env");
    }

    @Test
    public void consoleAsksEachPlugInUntilTheInputExistsAndRecordsItsVariables() throws Exception
    {
        // Welcome, a new environment, the features as they are, then JDE (a missing directory is
        // asked again), PeopleSoft (empty and missing jars are asked again) and SAP HANA, each with
        // Next; Finish.
        String answers = "1\n1\nenvC\n" + env + "\nYes\n1\n0\n1\n" + jars + "/none\n" + jars + "\n1\n" + "\n" + jars + "/none.jar\n" + jars
                + "/psjoa.jar\n1\n" + jars + "/ngdbc.jar\n1\n\n";
        ChildJvm result = install(answers, "-console", 0, 1, 2);
        assertEquals(result.out, 0, result.status);
        assertTrue(result.out, result.out.contains("Directory of JDE Third Party Jars does not exist."));
        assertTrue(result.out, result.out.contains("Location of PeopleSoft psjoa.jar cannot be empty."));
        assertTrue(result.out, result.out.contains("PeopleSoft psjoa.jar does not exist."));
        assertEquals(jars.getPath(), variables("bwjde").get("jde.jar.dir"));
        Map<String, String> ps = variables("bwps");
        assertEquals("psjoa.jar", ps.get("peoplesoft.psjoa.jar"));
        assertEquals(jars.getPath(), ps.get("peoplesoft.psjoa.dir"));
        assertEquals(jars + "/psjoa.jar", ps.get("peoplesoft.psjoa.jar.esc"));
        Map<String, String> sap = variables("bwsap");
        assertEquals("ngdbc.jar", sap.get("saphanadatabase.ngdbc.jar"));
        assertEquals(jars.getPath(), sap.get("saphanadatabase.ngdbc.dir.esc"));
    }

    @Test
    public void consoleCancelOnAPlugInPageEndsWith101() throws Exception
    {
        assertStatus(101, install("1\n1\nenvC\n" + env + "\nYes\n1\n0\n1\n" + jars + "/ngdbc.jar\n3\n", "-console", 2));
        assertFalse(new File(env, "_installInfo/bwsap_6.0.0_prodInfo.xml").exists());
    }

    @Test
    public void silentTakesEachPlugInKeyFromTheResponseFile() throws Exception
    {
        assertStatus(0, install("", silent("jde.jar.dir", "C:\\jde\\lib", "peoplesoft.psjoa.jar", jars + "/psjoa.jar",
                "saphanadatabase.ngdbc.jar", jars + "/ngdbc.jar"), 0, 1, 2));
        assertEquals("C:\\jde\\lib", variables("bwjde").get("jde.jar.dir"));
        assertEquals("C:/jde/lib", variables("bwjde").get("jde.jar.dir.esc"));
        assertEquals(jars.getPath(), variables("bwps").get("peoplesoft.psjoa.dir.esc"));
        assertEquals(jars.getPath(), variables("bwsap").get("saphanadatabase.ngdbc.dir"));
    }

    @Test
    public void silentStopsOnAMissingKeyOrJar() throws Exception
    {
        // Each ends with 1 on a missing jar or key (JDE also with showCustomPanelsInGUIMode=false).
        // None records its product.
        assertStatus(1, install("", silent("showCustomPanelsInGUIMode", "false"), 0));
        assertStatus(1, install("", silent("peoplesoft.psjoa.jar", jars + "/none.jar"), 1));
        assertStatus(1, install("", silent(), 2));
        assertFalse(new File(env, "_installInfo").exists());
    }

    /** The response file of a silent run with these key/value pairs, as installer arguments. */
    private String silent(String... entries) throws Exception
    {
        List<String> keysAndValues = new ArrayList<String>(Arrays.asList("acceptLicense", "true", "installationRoot", env.getPath(),
                "environmentName", "envS"));
        keysAndValues.addAll(Arrays.asList(entries));
        return ChildJvm.responseFile(tmp.newFile(), keysAndValues.toArray(new String[0])).getPath();
    }

    @Test
    public void guiShowsEachPlugInPanelFromTheInstaller() throws Exception
    {
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        ChildJvm r = gui("0=" + jars + "|Next|0=" + jars + "/psjoa.jar|Next|0=" + jars + "/ngdbc.jar|Next", new String[0], 0, 1, 2);
        assertStatus(0, r);
        assertTrue(r.out, r.out.contains("PROBE jde.jar.dir=" + jars + "\n"));
        assertTrue(r.out, r.out.contains("PROBE peoplesoft.psjoa.jar=psjoa.jar\nPROBE peoplesoft.psjoa.dir=" + jars + "\n"));
        assertTrue(r.out, r.out.contains("PROBE saphanadatabase.ngdbc.jar=ngdbc.jar\nPROBE saphanadatabase.ngdbc.dir=" + jars + "\n"));

        r = gui("0=/classic|Next", new String[] { "-classicUI" }, 0);
        assertTrue(r.out, r.out.contains("PROBE jde.jar.dir.esc=/classic\n"));

        // In silent mode the page shows only with showCustomPanelsInGUIMode=true; the typed
        // directory wins over the response file's.
        r = gui("0=/typed|Next", new String[] { "-silent", silent("showCustomPanelsInGUIMode", "true", "jde.jar.dir", "/file") }, 0);
        assertTrue(r.out, r.out.contains("PROBE jde.jar.dir=/typed\n"));
    }

    /** The installer on a payload of these plug-in products (see payload), with typed answers. */
    private ChildJvm install(String input, String mode, int... plugins) throws Exception
    {
        String[] args = mode.equals("-console") ? new String[] { mode } : new String[] { "-silent", mode };
        return ChildJvm.installer(payload(false, plugins), tmp.getRoot(), null, input, args);
    }

    /**
     * The installer in GUI mode with PanelsDriver working its dialogs by the steps; the payload's
     * own sequence holds only the install step, where a Probe prints the plug-in's variables.
     */
    private ChildJvm gui(String steps, String[] args, int... plugins) throws Exception
    {
        File payload = payload(true, plugins);
        write(new File(payload, "TIBCOInstaller.xml"), "<beans><bean id='installFeatures'/></beans>");
        return ChildJvm.installer(payload, tmp.getRoot(), steps, "", args);
    }

    /**
     * A payload folder of these plug-in products (indexes into PLUGINS): each one's first feature
     * runs the plug-in's wizard action (then, with probe, a Probe of its variables), a second one
     * none; its variables are declared as custom variables.
     */
    private File payload(boolean probe, int... plugins) throws Exception
    {
        File payload = tmp.newFolder();
        for (int i : plugins)
        {
            StringBuilder vars = new StringBuilder();
            for (int v = 2; v < PLUGINS[i].length; v++)
            {
                vars.append("<variable name='").append(PLUGINS[i][v]).append("' value=''/>");
            }
            String probeAction = "<wizardAction class='" + PanelsDriver.Probe.class.getName() + "' vars='"
                    + String.join(",", Arrays.copyOfRange(PLUGINS[i], 2, PLUGINS[i].length)) + "'/>";
            write(new File(payload, "product_" + PLUGINS[i][0] + "_6.0_FeatureConfig.xml"), "<TIBCOInstallerFeatures>"
                    + "<productDef id='" + PLUGINS[i][0] + "' name='" + PLUGINS[i][0] + " plug-in' version='6.0.0' productType='product'/>"
                    + "<installerFeature name='Runtime' version='6.0.0'><assembly uid='product_" + PLUGINS[i][0] + "' version='6.0.0'/>"
                    + "<wizardAction class='com.tibco.installer.product." + PLUGINS[i][1] + "'/>" + (probe ? probeAction : "")
                    + "</installerFeature><installerFeature name='Docs' version='6.0.0'/><customVariables>" + vars + "</customVariables></TIBCOInstallerFeatures>");
        }
        return payload;
    }

    private static void assertStatus(int status, ChildJvm result)
    {
        assertEquals(result.out, status, result.status);
    }

    private Map<String, String> variables(String product) throws Exception
    {
        Map<String, String> vars = new HashMap<String, String>();
        Matcher m = Pattern.compile("<variable name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(
                Files.readString(new File(env, "_installInfo/" + product + "_6.0.0_prodInfo.xml").toPath()));
        while (m.find())
        {
            vars.put(m.group(1), m.group(2));
        }
        return vars;
    }
}

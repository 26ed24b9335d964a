/*
 * Drives the installed-products reader against a registry XML and per-home _installInfo files that
 * setUp builds fresh before each test. The tests check its console listing, its timestamped text
 * report, its JSON output (whole registry, one home, escaped paths) and its in-memory product
 * lists. setUp points user.home at a temp folder and tearDown restores it, so every default-path
 * call in the reader lands in the temp tree. One test clears the reader's private static envHome
 * through reflection to check loading before any other call.
 */
package com.tibco.installer.installerinforeader.reader;

import static com.tibco.installer.ChildJvm.read;
import static com.tibco.installer.ChildJvm.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The reader's jobs on a registry and _installInfo files made here, with user.home pointed at a
 * temp folder so the real ~/.TIBCOEnvInfo is never read.
 */
public class TIBCOInstalledProductsUtilityTest {

    /**
     * A new root for each test, so reports written under user.home earlier never count in the
     * listFiles assertions that expect exactly one file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String savedHome;
    private File userHome;
    private File home1;
    private File home2;
    private File envFile;

    @Before
    public void setUp() throws Exception {
        // Saved so tearDown can restore the JVM-wide property; otherwise later tests would resolve
        // home under a deleted temp folder.
        savedHome = System.getProperty("user.home");
        userHome = tmp.newFolder("user");
        // Must come before any reader call, because the no-argument entry points take the registry
        // path and report folders from user.home.
        System.setProperty("user.home", userHome.getPath());
        home1 = tmp.newFolder("tibco1");
        home2 = tmp.newFolder("tibco2");
        // The default registry location; tests also pass this path explicitly, so the explicit and
        // default forms can be compared.
        envFile = new File(userHome, ".TIBCOEnvInfo/_envInfo.xml");
        // HOME1 has every attribute and HOME2 only name and location, so the outputs show missing
        // desc and configDirLocation printed as empty strings.
        write(envFile, "<TIBCOEnvironments>\n"
                + "  <environment name=\"HOME1\" location=\"" + home1 + "\" desc=\"first\" configDirLocation=\"/cfg1\"/>\n"
                // no _installInfo, no desc or configDirLocation
                + "  <environment name=\"HOME2\" location=\"" + home2 + "\"/>\n"
                + "</TIBCOEnvironments>\n");
        // The only file that yields a product, since its productType is product; its two features
        // keep this order in the report and the feature list.
        write(new File(home1, "_installInfo/bw.xml"), "<TIBCOInstallerFeatures>\n"
                + "  <productDef id=\"bw\" name=\"BW\" version=\"6.5\" productType=\"product\" timeStamp=\"2024-01-02\"/>\n"
                + "  <installerFeature name=\"Core\" version=\"6.5.0\"/>\n"
                + "  <installerFeature name=\"Samples\" version=\"6.5.1\"/>\n"
                + "</TIBCOInstallerFeatures>\n");
        // Left out of the results because its productType is a contributor type.
        write(new File(home1, "_installInfo/contrib.xml"),
                "<TIBCOInstallerFeatures><productDef id=\"c\" name=\"Contrib\" productType=\"contributor-x\"/></TIBCOInstallerFeatures>");
        // Left out because there is no productType attribute at all.
        write(new File(home1, "_installInfo/notype.xml"),
                "<TIBCOInstallerFeatures><productDef id=\"n\" name=\"NoType\"/></TIBCOInstallerFeatures>");
        // Left out because there is a feature but no productDef element.
        write(new File(home1, "_installInfo/noproductdef.xml"),
                "<TIBCOInstallerFeatures><installerFeature name=\"F\" version=\"1\"/></TIBCOInstallerFeatures>");
        // A non-XML file in the same folder; every test passes with it present, so it does not
        // break reading of the home.
        write(new File(home1, "_installInfo/notes.txt"), "not xml");
    }

    @After
    public void tearDown() {
        System.setProperty("user.home", savedHome);
    }

    /**
     * The one installation expected for HOME1, at the indentation the whole-registry JSON uses;
     * the single-home JSON reuses it, so both outputs indent installations the same way.
     */
    private static final String BW_JSON = "            {\n"
            + "               \"id\":\"bw\",\n"
            + "               \"name\":\"BW\",\n"
            + "               \"version\":\"6.5\",\n"
            + "               \"dateInstalled\":\"2024-01-02\"\n"
            + "            }\n";

    @Test
    public void mainPrintsEnvironmentsAndWritesTextReport() throws Exception {
        PrintStream savedOut = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, and the finally block restores stdout so a failing main cannot leave
        // the suite's output captured.
        System.setOut(new PrintStream(buf, true));
        try {
            TIBCOInstalledProductsUtility.main(new String[0]);
        } finally {
            System.setOut(savedOut);
        }
        String out = buf.toString();
        // Each environment prints four labelled lines in this order; HOME2's missing fields print
        // as nothing after the colon.
        assertTrue(out, out.contains("Product Config Dir Location:/cfg1\nProduct Location:" + home1
                + "\nProduct Desc:first\nProduct Name:HOME1\n"));
        assertTrue(out, out.contains("Product Config Dir Location:\nProduct Location:" + home2
                + "\nProduct Desc:\nProduct Name:HOME2\n"));
        assertTrue(out, out.endsWith("Done!\n"));

        // main also writes a text report into user.home/.TIBCO; the fresh temp user folder means
        // there is exactly one.
        File[] reports = new File(userHome, ".TIBCO").listFiles();
        assertEquals(1, reports.length);
        // The name carries a timestamp: two two-digit groups, a four-digit group, then six digits
        // after a dot.
        assertTrue(reports[0].getName().matches("TIBCOProductInfo-\\d\\d-\\d\\d-\\d{4}\\.\\d{6}\\.txt"));
        // Only HOME1 lists a product; the contributor, untyped and productDef-less files add
        // nothing, and each environment block ends with a blank line.
        assertEquals("TIBCO Environment: HOME1\n"
                + "   Location: " + home1 + "\n"
                + "   Description: first\n"
                + "   Config Dir Location: /cfg1\n"
                + "   Product: BW\n"
                + "      ID: bw\n"
                + "      Version: 6.5\n"
                + "      Date Installed: 2024-01-02\n"
                + "      Feature: Core 6.5.0\n"
                + "      Feature: Samples 6.5.1\n"
                + "\n"
                + "TIBCO Environment: HOME2\n"
                + "   Location: " + home2 + "\n"
                + "   Description: \n"
                + "   Config Dir Location: \n"
                + "\n", read(reports[0]));
    }

    @Test
    public void jsonOfAllEnvironments() throws Exception {
        File out = new File(tmp.getRoot(), "out/all.json");
        // The output's out folder does not exist beforehand, so this call has to create it for the
        // read below to succeed.
        TIBCOInstalledProductsUtility.getAllInstalledTIBCOProductsInfoInJSON(envFile.getPath(), out.getPath());
        // No trailing newline; environments are separated by a comma line, and HOME2 has an empty
        // installations array.
        String expected = "{\n   \"format\":1.0,\n   \"environments\": [\n"
                + "      {\n         \"name\":\"HOME1\",\n         \"path\":\"" + home1 + "\",\n"
                + "         \"installations\": [\n" + BW_JSON + "         ]\n      },\n"
                + "      {\n         \"name\":\"HOME2\",\n         \"path\":\"" + home2 + "\",\n"
                + "         \"installations\": [\n         ]\n      }\n"
                + "   ]\n}";
        assertEquals(expected, read(out));

        // the no-argument form reads the default registry and writes into user.home
        TIBCOInstalledProductsUtility.getAllInstalledTIBCOProductsInfoInJSON();
        // Unlike main's .TIBCO subfolder, the default form writes straight into user.home.
        File[] written = userHome.listFiles((d, n) -> n.startsWith("TIBCOProductInfo-") && n.endsWith(".json"));
        assertEquals(1, written.length);
        assertEquals(expected, read(written[0]));
    }

    @Test
    public void jsonEscapesBackslashesOfWindowsPaths() throws Exception {
        // Replaces the registry with one environment whose location holds a single backslash.
        write(envFile, "<TIBCOEnvironments><environment name=\"WIN\" location=\"C:\\tibco\"/></TIBCOEnvironments>");
        File out = new File(tmp.getRoot(), "out/win.json");
        TIBCOInstalledProductsUtility.getAllInstalledTIBCOProductsInfoInJSON(envFile.getPath(), out.getPath());
        // The backslash must appear doubled inside the JSON string value.
        assertTrue(read(out), read(out).contains("\"path\":\"C:\\\\tibco\","));
    }

    @Test
    public void jsonOfOneHome() throws Exception {
        File out = new File(tmp.getRoot(), "out/one.json");
        TIBCOInstalledProductsUtility.getInstalledTIBCOProductsInfoInJSON(home1.getPath(), out.getPath());
        // Only the installations object, without format or environments.
        assertEquals("{\n         \"installations\": [\n" + BW_JSON + "         ]\n}", read(out));
    }

    @Test
    public void installedProductsLeaveOutContributorsAndFilesWithoutProductType() throws Exception {
        // Of four XML files and one text file under HOME1, only one passes the filter.
        List<TIBCOInstalledProductObject> products = TIBCOInstalledProductsUtility.getInstalledTIBCOProductsInfo(home1.getPath());
        assertEquals(1, products.size());
        TIBCOInstalledProductObject bw = products.get(0);
        assertEquals("bw", bw.getID());
        List<TIBCOInstalledFeatureObject> features = bw.getTibcoInstalledFeatureObjects();
        assertEquals(2, features.size());
        // Features keep file order, so index 1 is the second installerFeature.
        assertEquals("Samples", features.get(1).getName());
        assertEquals("6.5.1", features.get(1).getVersion());

        // A home without _installInfo yields an empty list rather than an error.
        assertTrue(TIBCOInstalledProductsUtility.getInstalledTIBCOProductsInfo(home2.getPath()).isEmpty());
    }

    @Test
    public void missingRegistryGivesNoEnvironments() throws Exception {
        // Removes the default registry, which the one-argument JSON form reads, so the output must
        // list no environments.
        assertTrue(envFile.delete());
        File json = new File(tmp.getRoot(), "out/none.json");
        TIBCOInstalledProductsUtility.getAllInstalledTIBCOProductsInfoInJSON(json.getPath());
        // An empty environments array still carries format.
        assertEquals("{\n   \"format\":1.0,\n   \"environments\": [\n   ]\n}", read(json));

        File text = new File(tmp.getRoot(), "out/none.txt");
        TIBCOInstalledProductsUtility.generateAllInstalledTIBCOProductsInfo(text.getPath());
        // The text report is written but empty.
        assertEquals("", read(text));
        assertTrue(TIBCOInstalledProductsUtility.getTIBCOEnvironmentInfo().isEmpty());
    }

    @Test
    public void environmentsOfTheDefaultRegistryBeforeAnyOtherCall() throws Exception {
        // Setting this private static field to null puts the reader in its state before any other
        // call, so getTIBCOEnvironmentInfo must load the default registry itself.
        java.lang.reflect.Field envHome = TIBCOInstalledProductsUtility.class.getDeclaredField("envHome");
        envHome.setAccessible(true);
        envHome.set(null, null);
        List<TIBCOInstalledEnvironmentObject> envs = TIBCOInstalledProductsUtility.getTIBCOEnvironmentInfo();
        // Entries keep registry order.
        assertEquals(2, envs.size());
        assertEquals("HOME1", envs.get(0).getName());
        assertEquals(home2.getPath(), envs.get(1).getLocation());
    }
}

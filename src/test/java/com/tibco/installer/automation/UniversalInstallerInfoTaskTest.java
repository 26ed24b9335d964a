/*
 * Runs the uiinfo task in this JVM over a folder ui that setUp lays out as release folders holding
 * V<n> build folders. It reads back the release, the version, three release flags, the two
 * 'latest' results and the product id. run writes the productDef into fc.xml and passes
 * UNIVERSAL_INSTALLER_RELEASE and UNIVERSAL_INSTALLER_VERSION as empty, which the tests pair with
 * reading both from the feature config. Extra pairs are set afterwards and can preset them. values
 * joins every result into one line so that each case is a single comparison.
 */
package com.tibco.installer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.tools.ant.Project;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.tibco.installer.ChildJvm;

/**
 * TIBCOGetUniversalInstallerInfoTask over a universal installer folder holding
 * <release>/V<n> build folders.
 */
public class UniversalInstallerInfoTaskTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String TASK = "<uiinfo UNIVERSAL_INSTALLER_RELEASE=\"UNIVERSAL_INSTALLER_RELEASE\""
        + " UNIVERSAL_INSTALLER_VERSION=\"UNIVERSAL_INSTALLER_VERSION\" UNIVERSAL_INSTALLER_280_OR_ABOVE=\"u280\""
        + " UNIVERSAL_INSTALLER_294_OR_ABOVE=\"u294\" UNIVERSAL_INSTALLER_322_OR_ABOVE=\"u322\""
        + " UNIVERSAL_INSTALLER_VERSION_LATEST=\"vl\" UNIVERSAL_INSTALLER_SP_VERSION_LATEST=\"spl\" PRODID=\"prodid\"/>";

    File ui;
    File build;

    @Before
    public void setUp() throws Exception
    {
        ui = tmp.newFolder("ui");
        // 3.2.2 holds V3, V5 and a folder not named V<n>. 3.2.4 holds V7 and V12, so choosing V12
        // needs numeric rather than text order. 3.3.0 is the highest release.
        for (String d : new String[] {"3.2.2/V3", "3.2.2/V5", "3.2.2/notabuild", "3.2.4/V7", "3.2.4/V12", "3.3.0/V1"})
        {
            new File(ui, d).mkdirs();
        }
        build = Jobs.buildFile(tmp.getRoot(), TASK);
    }

    Project run(String featureAttrs, String... more) throws Exception
    {
        File f = ChildJvm.write(new File(tmp.getRoot(), "fc.xml"), "<TIBCOInstallerFeatures><productDef " + featureAttrs + "/></TIBCOInstallerFeatures>");
        String[] props = {"featureXML=" + f, "universal_installer_location=" + ui, "UNIVERSAL_INSTALLER_RELEASE=", "UNIVERSAL_INSTALLER_VERSION="};
        // Defaults first, then extras; Jobs.ant sets each pair in turn, so a repeated name ends
        // with the extra's value.
        String[] all = new String[props.length + more.length];
        System.arraycopy(props, 0, all, 0, props.length);
        System.arraycopy(more, 0, all, props.length, more.length);
        return Jobs.ant(build, all);
    }

    static String values(Project p)
    {
        return p.getProperty("UNIVERSAL_INSTALLER_RELEASE") + " " + p.getProperty("UNIVERSAL_INSTALLER_VERSION") + " 280="
            + p.getProperty("u280") + " 294=" + p.getProperty("u294") + " 322=" + p.getProperty("u322") + " vl="
            + p.getProperty("vl") + " spl=" + p.getProperty("spl") + " " + p.getProperty("prodid");
    }

    @Test
    public void releaseAndVersionFromTheFeatureConfigWithTheLatestOnes() throws Exception
    {
        Project p = run("id=\"abc\" universalinstallerrelease=\"3.2.2\" universalinstallerversion=\"V3\"");
        // For 3.2.2/V3 the newest build in that release is V5, giving vl=5, and the newest release
        // overall gives spl=3.3.0 V1.
        assertEquals("3.2.2 V3 280=true 294=true 322=true vl=5 spl=3.3.0 V1 abc", values(p));
        // 'latest' in 3.2.4 resolves to V12, and with prodType sp both vl and spl are expected to
        // read true.
        p = run("id=\"abc\" universalinstallerrelease=\"3.2.4\" universalinstallerversion=\"latest\"", "prodType=sp");
        assertEquals("3.2.4 V12 280=true 294=true 322=true vl=true spl=true abc", values(p));
    }

    @Test
    public void olderReleasesClearTheFlags() throws Exception
    {
        // Release 2.9.4 sets the 280 and 294 flags but not 322.
        assertEquals("2.9.4 V1 280=true 294=true 322=false vl=true spl=3.3.0 V1 abc",
            values(run("id=\"abc\" universalinstallerrelease=\"2.9.4\" universalinstallerversion=\"V1\"")));
        assertEquals("2.7.0 V1 280=false 294=false 322=true vl=true spl=true abc",
            values(run("id=\"abc\" universalinstallerrelease=\"2.7.0\" universalinstallerversion=\"V1\"", "prodType=hf")));
    }

    @Test
    public void presetReleaseSkipsTheFeatureConfigAndHotfixesStayInTheirRelease() throws Exception
    {
        // With release and version preset, prodid stays unset, showing the feature config was not
        // read. For this hotfix spl is expected to be 3.2.4 V12 rather than 3.3.0 V1.
        Project p = run("id=\"abc\"", "prodType=hf", "UNIVERSAL_INSTALLER_RELEASE=3.2.2", "UNIVERSAL_INSTALLER_VERSION=V3");
        assertEquals("3.2.4 V12", p.getProperty("spl"));
        assertEquals("5", p.getProperty("vl"));
        assertNull(p.getProperty("prodid"));
        // An IGNORE file in 3.2.4 makes the task pass over that release, after which spl and vl
        // both read true.
        ChildJvm.write(new File(ui, "3.2.4/IGNORE"), "");
        p = run("id=\"abc\"", "prodType=hf", "UNIVERSAL_INSTALLER_RELEASE=3.2.2", "UNIVERSAL_INSTALLER_VERSION=V3");
        assertEquals("true true", p.getProperty("spl") + " " + p.getProperty("vl"));
    }

    @Test
    public void contributorFilesGiveNothingAndAReleaseWithoutBuildsFails() throws Exception
    {
        // A contributor productDef sets none of the flags, so u322 stays unset.
        Project p = run("id=\"c\" productType=\"contributor\" universalinstallerrelease=\"3.2.2\" universalinstallerversion=\"V3\"");
        assertNull(p.getProperty("u322"));
        new File(ui, "3.4.0").mkdirs();
        File f = ChildJvm.write(new File(tmp.getRoot(), "fc.xml"), "<TIBCOInstallerFeatures><productDef id=\"a\" universalinstallerrelease=\"3.4.0\" universalinstallerversion=\"latest\"/></TIBCOInstallerFeatures>");
        // Property elements set the release and version empty ahead of the task; 3.4.0 has no V<n>
        // folder, so 'latest' has no build and the child exits 3 with PKGERR27.
        String out = Jobs.antChild(Jobs.buildFile(tmp.getRoot(), "<property name=\"UNIVERSAL_INSTALLER_RELEASE\" value=\"\"/>"
            + "<property name=\"UNIVERSAL_INSTALLER_VERSION\" value=\"\"/>" + TASK), 3, "featureXML=" + f, "universal_installer_location=" + ui);
        assertTrue(out, out.contains("FINALERRORSTR=PKGERR27:"));
    }
}

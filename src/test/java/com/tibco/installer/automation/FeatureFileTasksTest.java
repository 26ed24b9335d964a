/*
 * Runs three Ant tasks from a generated build file. Runs that should succeed go through Jobs.ant
 * in this JVM, and the resulting project properties or output files are checked. Runs that should
 * fail go through Jobs.antChild in a child JVM, checking the exit status and an error code in the
 * output. COMMON stands in as the common.xml build whose targets the feature-config task calls for
 * each include. LGPL_FC and the port map from lgplDir feed the LGPL page generator.
 */
package com.tibco.installer.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.tibco.installer.ChildJvm;

/**
 * TIBCOGetFeatureConfigFiles, TIBCOGenerateLGPLDownloadFile and TIBCOCreateInstallAssemblyPrompt.
 */
public class FeatureFileTasksTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The two attributes name the properties that receive the file list and the revision list,
     * read back below as list and revs.
     */
    static final String FCF = "<fcf propertyName=\"list\" FINAL_FEATURE_XML_SVNREV_LIST=\"revs\"/>";
    /**
     * copy-src copies an include from featureXMLDir/src. export-src copies it from src/<svnrev>
     * and sets svn.info.rev to r plus that revision.
     */
    static final String COMMON = "<project name=\"common\">\n <target name=\"copy-src\">\n"
        + "  <copy file=\"${featureXMLDir}/src/${filename}\" todir=\"${src.dir}\"/>\n </target>\n"
        + " <target name=\"export-src\">\n  <copy file=\"${featureXMLDir}/src/${svnrev}/${filename}\" todir=\"${src.dir}\"/>\n"
        + "  <property name=\"svn.info.rev\" value=\"r${svnrev}\"/>\n </target>\n</project>\n";

    @Test
    public void featureConfigFilesFollowsTheIncludesOfEveryListedFile() throws Exception
    {
        File d = tmp.getRoot();
        ChildJvm.write(new File(d, "common.xml"), COMMON);
        File a = ChildJvm.write(new File(d, "a.xml"), "<TIBCOInstallerFeatures><productDef id=\"a\"/></TIBCOInstallerFeatures>");
        File b = ChildJvm.write(new File(d, "b.xml"), "<TIBCOInstallerFeatures><productDef id=\"b\"/>"
            + "<featureconfiginclude featureconfigname=\"contrib_x_1.0.0.0_FeatureConfig.xml\"/>"
            + "<featureconfiginclude featureconfigname=\"contrib_y_1.0.0.0_FeatureConfig.xml\" svnrev=\"42\"/></TIBCOInstallerFeatures>");
        ChildJvm.write(new File(d, "src/contrib_x_1.0.0.0_FeatureConfig.xml"), "<x/>");
        ChildJvm.write(new File(d, "src/42/contrib_y_1.0.0.0_FeatureConfig.xml"), "<y/>");
        Project p = Jobs.ant(Jobs.buildFile(d, FCF), "featureXML=" + a + "," + b, "featureXMLDir=" + d, "svn_url=svn://r",
            "svn.info.rev=77", "architecture=linux_x86");
        // Copied includes go to featureXMLDir/<architecture>/export followed by a number. b's two
        // includes become export0 and export1 in include order.
        String out = d + "/linux_x86/export";
        // The listed files come first, followed by each copied include.
        assertEquals(a + "," + b + "," + out + "0/contrib_x_1.0.0.0_FeatureConfig.xml," + out + "1/contrib_y_1.0.0.0_FeatureConfig.xml",
            p.getProperty("list"));
        // An include without svnrev reports the project's revision, 77. The one with svnrev=42
        // reports r42, as set by export-src.
        assertEquals("," + out + "0/contrib_x_1.0.0.0_FeatureConfig.xml:77," + out + "1/contrib_y_1.0.0.0_FeatureConfig.xml:r42",
            p.getProperty("revs"));
        // The copy comes from the revision folder src/42, not from src.
        assertEquals("<y/>", ChildJvm.read(new File(out + "1/contrib_y_1.0.0.0_FeatureConfig.xml")));
    }

    @Test
    public void featureConfigFilesStopsOnBadIncludesOrFailedTargets() throws Exception
    {
        File d = tmp.getRoot();
        ChildJvm.write(new File(d, "common.xml"), COMMON);
        File build = Jobs.buildFile(d, FCF);
        File noname = ChildJvm.write(new File(d, "n.xml"), "<TIBCOInstallerFeatures><featureconfiginclude svnrev=\"1\"/></TIBCOInstallerFeatures>");
        // An include without featureconfigname ends with exit 2 and PKGERR37.
        assertTrue(Jobs.antChild(build, 2, "featureXML=" + noname, "featureXMLDir=" + d, "svn_url=s").contains("PKGERR37"));
        File nofile = ChildJvm.write(new File(d, "m.xml"), "<TIBCOInstallerFeatures><featureconfiginclude featureconfigname=\"gone.xml\"/></TIBCOInstallerFeatures>");
        // An include naming a file absent from src ends with exit 3 and PKGERR38.
        assertTrue(Jobs.antChild(build, 3, "featureXML=" + nofile, "featureXMLDir=" + d, "svn_url=s").contains("PKGERR38"));
        // A listed feature file that does not exist ends with exit 3 and PKGERR35.
        assertTrue(Jobs.antChild(build, 3, "featureXML=" + d + "/absent.xml", "featureXMLDir=" + d, "svn_url=s").contains("PKGERR35"));
        // Without svn_url the run ends with exit 1 and PKGERR36, even though the same file
        // otherwise fails with PKGERR38, so svn_url is checked first.
        assertTrue(Jobs.antChild(build, 1, "featureXML=" + nofile, "featureXMLDir=" + d).contains("PKGERR36"));
    }

    /**
     * Contains two downloadHibernate elements, the second for win_x86. It also has a download
     * wizard action whose p children supply filename, url, assemblyUID and assemblyVersion, plus
     * an action of another class that must be ignored.
     */
    static final String LGPL_FC = "<TIBCOInstallerFeatures>\n"
        + " <downloadHibernate filename=\"hib.zip\" name=\"h\" url=\"http://dl/base\"/>\n"
        + " <downloadHibernate filename=\"hibwin.zip\" name=\"h\" url=\"http://dl/base\" plat=\"win_x86\"/>\n"
        + " <wizardAction class=\"com.tibco.installer.wizard.action.TIBCODownloadAssemblyWizardAction\">\n"
        + "  <p filename=\"lg_1.0_linux_x86_64.zip\" url=\"http://dl/lgpl\"/><p assemblyUID=\"my asm\" assemblyVersion=\"1.0\"/>\n"
        + " </wizardAction>\n <wizardAction class=\"other.Action\"><p filename=\"o.zip\" url=\"u\" assemblyUID=\"o\" assemblyVersion=\"1\"/></wizardAction>\n"
        + "</TIBCOInstallerFeatures>\n";

    /**
     * Places the port map at svn/tool, beside the svn/install root the task is given, and creates
     * the output folder the pages are written to.
     */
    File lgplDir() throws Exception
    {
        File d = tmp.getRoot();
        ChildJvm.write(new File(d, "svn/tool/portmap.xml"), Jobs.PORTMAP);
        new File(d, "svn/install").mkdirs();
        new File(d, "out").mkdirs();
        return d;
    }

    String[] lgplProps(File d, File fc)
    {
        // FINAL_FEATURE_XML_LIST comes first, because one test replaces element 0 to list an extra
        // file.
        return new String[] {"FINAL_FEATURE_XML_LIST=" + fc, "formalLoc=" + d + "/out", "INSTALL_SVN_ROOT=" + d + "/svn/install",
            "plat=linux/x86", "UNIVERSAL_INSTALLER_RELEASE=3.2.2"};
    }

    @Test
    public void lgplDownloadFilesOnePerHibernateElementAndDownloadAction() throws Exception
    {
        File d = lgplDir();
        File fc = ChildJvm.write(new File(d, "fc.xml"), LGPL_FC);
        Jobs.ant(Jobs.buildFile(d, "<lgpl/>"), lgplProps(d, fc));
        String[] names = new File(d, "out").list();
        Arrays.sort(names);
        // Exactly two pages: one for the hibernate download despite two elements, and one for the
        // download action. The space in my asm becomes an underscore, and the foreign action
        // yields nothing.
        assertEquals("[TIB_assembly_tibco_com_tibco_tpcl_org_hibernate_feature_3.2.4.001_all.html, TIB_my_asm_1.0_linux_x86.html]",
            Arrays.toString(names));
        // The page is a zero-delay refresh to url/filename. A linux_x86_64 file is accepted for
        // plat linux/x86, since both ports share the generic name linux in the port map.
        assertEquals("<html> <head> <META HTTP-EQUIV=\"Refresh\" CONTENT=\"0; URL=http://dl/lgpl/lg_1.0_linux_x86_64.zip\"></head> </html>",
            ChildJvm.read(new File(d, "out/TIB_my_asm_1.0_linux_x86.html")));
    }

    @Test
    public void lgplDownloadFailsOnForeignPortsMissingAttributesAndUnparsableFiles() throws Exception
    {
        File d = lgplDir();
        File build = Jobs.buildFile(d, "<lgpl/>");
        File bad = ChildJvm.write(new File(d, "bad.xml"), "<TIBCOInstallerFeatures>");
        String[] props = lgplProps(d, ChildJvm.write(new File(d, "fc.xml"), LGPL_FC));
        // The unparsable file is listed before the good one, so the run must stop on it.
        props[0] = "FINAL_FEATURE_XML_LIST=" + bad + "," + d + "/fc.xml";
        assertTrue(Jobs.antChild(build, 3, props).contains("Failure to parse xml file: '" + bad + "'"));
        // A win_x86 file for plat linux/x86 belongs to another generic port and ends with exit 1
        // and PKGERR91.
        File fc = ChildJvm.write(new File(d, "fc.xml"), LGPL_FC.replace("lg_1.0_linux_x86_64.zip", "lg_1.0_win_x86.zip"));
        assertTrue(Jobs.antChild(build, 1, lgplProps(d, fc)).contains("FINALERRORSTR=PKGERR91"));
        // Removing name and url from the first hibernate element must end the run with exit 3.
        fc = ChildJvm.write(new File(d, "fc.xml"), LGPL_FC.replace(" name=\"h\" url=\"http://dl/base\"/>", "/>"));
        assertTrue(Jobs.antChild(build, 3, lgplProps(d, fc)).contains("The filename, name, or url attribute does not exist"));
        // None of the failed runs may leave the action's page behind.
        assertFalse(new File(d, "out/TIB_my_asm_1.0_linux_x86.html").exists());
    }

    /**
     * The timeout ends the test instead of hanging if the prompt waits for input that never comes.
     */
    @Test(timeout = 30000)
    public void installAssemblyPromptReadsThreeAnswersFromPipedInputAndEndsWithIt() throws Exception
    {
        File build = Jobs.buildFile(tmp.getRoot(), "<prompt newAssemblyName=\"n\" newSVNLocation=\"u\" newAssemblyLoc=\"l\"/>"
            + "<echo>n=${n} u=${u} l=${l}</echo>");
        // The input starts with an empty line, then the assembly name, repository location and
        // folder. The run must exit 0.
        String out = Jobs.java("\nmy.new.asm\nsvn://repo/new\n/tmp/x\n", 0, "org.apache.tools.ant.Main", "-f", build.getPath());
        // The dotted name is stored with underscores, while the other two answers are kept as
        // typed.
        assertTrue(out, out.contains("n=my_new_asm u=svn://repo/new l=/tmp/x"));
        // With only one line of input the prompt runs out of answers, and the run ends with exit 1
        // and the read error message.
        out = Jobs.java("my.new.asm\n", 1, "org.apache.tools.ant.Main", "-f", build.getPath());
        assertTrue(out, out.contains("IO error trying to read your name!"));
    }
}

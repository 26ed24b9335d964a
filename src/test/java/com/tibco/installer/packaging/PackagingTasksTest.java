/*
 * Exercises the packaging Ant tasks through a build.xml that taskdefs all of them and runs one
 * target. Tasks that read productPlatformInfo.xml from the current folder, or end the JVM on
 * error, run through ChildJvm.ant with the temp root as working folder. Those are judged by exit
 * status and an echoed RESULT line. The others run in-process through buildFile and ant, and their
 * results come back as Project properties or a BuildException. PortMapping is called directly on a
 * port map file.
 */
package com.tibco.installer.packaging;

import static com.tibco.installer.ChildJvm.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tibco.installer.ChildJvm;

/**
 * The packaging Ant tasks declared by taskdef in a build file: run by real Ant in a child JVM
 * where the task reads productPlatformInfo.xml from the working folder or ends the JVM, else
 * in-process through Ant's Project API.
 */
public class PackagingTasksTest
{
    /**
     * Holds build.xml and every input file; each test gets a fresh root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each name serves both as the Ant element name and as the simple class name in this package.
     */
    private static final String[] TASKS = { "GetSupportedPlatforms", "DetermineZipAssemblySupport",
            "GetSupportedProductAssemblies", "GetSupportedUniversalInstallerTask", "TIBCOGetNextAssemblyVersion" };

    /**
     * The first three ports pair up under two genericnames and aix/power has none, so lookups show
     * both the grouping and the missing-attribute case.
     */
    private static final String PORTMAP = "<ports>\n"
            + "  <port name=\"linux/x86\" genericname=\"linux\"/>\n"
            + "  <port name=\"linux/x86_64\" genericname=\"linux\"/>\n"
            + "  <port name=\"win/x86\" genericname=\"win\"/>\n"
            + "  <port name=\"aix/power\"/>\n"
            + "</ports>\n";

    /**
     * Writes build.xml in the temp root, replacing any earlier one, with a single target run
     * holding body, and returns the written file.
     */
    private File buildFile(String body) throws Exception
    {
        StringBuilder b = new StringBuilder("<project name=\"t\" default=\"run\">\n");
        for (String t : TASKS)
        {
            // Ant must know the taskdef before the target uses the element name.
            b.append("<taskdef name=\"").append(t).append("\" classname=\"com.tibco.installer.packaging.").append(t).append("\"/>\n");
        }
        return write(new File(tmp.getRoot(), "build.xml"), b + "<target name=\"run\">\n" + body + "\n</target></project>\n");
    }

    /** Runs the build file in-process; props are name, value pairs. */
    private Project ant(String body, String... props) throws Exception
    {
        Project p = new Project();
        // init loads Ant's built-in tasks such as echo before the build file is parsed.
        p.init();
        // props holds name, value pairs, so its length must be even; an odd count would index past
        // the end.
        for (int i = 0; i < props.length; i += 2)
        {
            // User properties act like -D on the command line, so the tasks see them and property
            // elements in the build file cannot override them.
            p.setUserProperty(props[i], props[i + 1]);
        }
        // Parses the file and registers the taskdefs; executeTarget then throws BuildException on
        // any task failure, which the PKGERR30 check relies on.
        ProjectHelper.configureProject(p, buildFile(body));
        p.executeTarget("run");
        return p;
    }

    @Test
    public void platformsZipSupportAndIncludesFromProductPlatformInfo() throws Exception
    {
        // The GA release lists plat with a trailing comma, and the expected RESULT shows it
        // without one.
        write(tmp.newFile("productPlatformInfo.xml"), "<products>\n"
                + "  <product name=\"core\" emailalias=\"team@example.com\" OEM=\"acme\">\n"
                + "    <release plat=\"linux_x86,win_x86,\" type=\"GA\" version=\"5.2\" zipassemblysupport=\"true\"/>\n"
                + "    <release plat=\"linux_x86\" type=\"HF\" version=\"5.2\"/>\n"
                + "  </product>\n"
                // the second include is looked up beside this file, not in the first include's folder
                + "  <includes><include file=\"more/extra.xml\"/><include file=\"second.xml\"/></includes>\n"
                + "</products>\n");
        // Include paths resolve against the main file's folder.
        write(new File(tmp.getRoot(), "more/extra.xml"), "<products><product name=\"extra\"><release plat=\"aix\" type=\"GA\" version=\"1\"/></product></products>");
        write(new File(tmp.getRoot(), "second.xml"), "<products><product name=\"second\"><release plat=\"sol\" type=\"GA\" version=\"1\"/></product></products>");
        // Only written here; ChildJvm.ant runs it in the temp root, where the tasks find
        // productPlatformInfo.xml.
        buildFile("<GetSupportedPlatforms propertyName=\"plats\"/>\n"
                + "<DetermineZipAssemblySupport propertyName=\"zip\" emailAlias=\"mail\" oem=\"oem\"/>\n"
                + "<echo message=\"RESULT ${plats}|${zip}|${mail}|${oem}\"/>");

        // PROD, PRODTYPE and VERSION select core's GA 5.2 release, giving zip support true plus
        // the email alias and OEM from the product element.
        ChildJvm r = ChildJvm.ant(tmp.getRoot(), "PROD=core", "PRODTYPE=GA", "VERSION=5.2");
        assertTrue(r.out, r.out.contains("RESULT linux_x86,win_x86|true|team@example.com|acme"));
        r = ChildJvm.ant(tmp.getRoot(), "PROD=second", "PRODTYPE=GA", "VERSION=1");
        // A product from an include with no zipassemblysupport, email or OEM attributes gives
        // false and empty strings.
        assertTrue(r.out, r.out.contains("RESULT sol|false||"));

        // No release of type XX exists, so the task ends the child JVM with status 1 and this
        // message.
        r = ChildJvm.ant(tmp.getRoot(), "PROD=core", "PRODTYPE=XX", "VERSION=5.2");
        assertEquals(r.out, 1, r.status);
        assertTrue(r.out, r.out.contains("The platforms to be packaged were not found for product: 'core'"));
    }

    @Test
    public void productAssembliesAndTheirPorts() throws Exception
    {
        // staging names its BOM files through includes; abc has type common and def an empty type.
        File staging = write(tmp.newFile("staging.xml"),
                "<components><includes><include file=\"abc.xml\"/><include file=\"def.xml\"/></includes></components>");
        write(tmp.newFile("abc.xml"), "<components><component name=\"abc\" type=\"common\"/></components>");
        write(tmp.newFile("def.xml"), "<components><component name=\"def\" type=\"\"/></components>");
        // Per-assembly platform lists keyed by uid product_tibco_ plus the component name; def has
        // none.
        write(tmp.newFile("coreFeatureConfig.xml"), "<featureConfig><assemblyList>\n"
                + "  <assembly uid=\"product_tibco_abc\" plat=\"linux,win\"/>\n"
                + "  <assembly uid=\"product_tibco_def\"/>\n"
                + "</assemblyList></featureConfig>");
        File portmap = write(tmp.newFile("portmap.xml"), PORTMAP);
        String task = "<GetSupportedProductAssemblies propertyName=\"assemblies\" prodAssemblyPlatList=\"ports\"/>";

        // Inputs come in as user properties rather than working-folder files, so this task can run
        // in-process.
        Project p = ant(task, "portmappingfile", portmap.getPath(), "STAGING_XMLFILE_LOC", staging.getPath());
        assertEquals("abc,def", p.getProperty("assemblies"));
        // abc keeps its generic list linux,win followed by the map's ports for linux, then win, in
        // file order; def, with no plat, becomes all; entries are joined by a double colon.
        assertEquals("abc:linux,win,linux/x86,linux/x86_64,win/x86::def:all", p.getProperty("ports"));

        // no staging file: the component names of the BOM files beside it, in folder order
        staging.delete();
        // With staging removed the task uses the BOM files in its folder; their listing order is
        // unspecified, hence the set comparison.
        p = ant(task, "portmappingfile", portmap.getPath(), "STAGING_XMLFILE_LOC", staging.getPath());
        assertEquals(new HashSet<String>(Arrays.asList("abc", "def")),
                new HashSet<String>(Arrays.asList(p.getProperty("assemblies").split(","))));
    }

    @Test
    public void universalInstallerBinaryByPortAndRelease() throws Exception
    {
        // Each row gives port, installer release and expected file name: mac ports get .command at
        // 3.3 and .bin at 3.2.2, the two Windows ports get different exe names, and common gives
        // an empty value.
        String[][] cases = {
                { "macos", "3.3", "TIBCOUniversalInstaller-mac.command" },
                { "darwin_x86", "3.2.2", "TIBCOUniversalInstaller-mac.bin" },
                { "win64_x86", "2.9.0", "TIBCOUniversalInstaller-x86-64.exe" },
                { "win_x86", "2.9.0", "TIBCOUniversalInstaller.exe" },
                { "linux26gl23_x86_64", "3.3", "TIBCOUniversalInstaller-lnx-x86-64.bin" },
                { "common", "3.3", "" } };
        for (String[] c : cases)
        {
            // A fresh Project for each case, so properties from the previous case cannot carry
            // over.
            Project p = ant("<GetSupportedUniversalInstallerTask installer=\"ui\"/>", "plat", c[0], "UNIVERSAL_INSTALLER_RELEASE", c[1]);
            assertEquals(c[0] + " " + c[1], c[2], p.getProperty("ui"));
        }
        try
        {
            // A port outside the table is a build failure carrying PKGERR30, which arrives
            // in-process as a BuildException.
            ant("<GetSupportedUniversalInstallerTask installer=\"ui\"/>", "plat", "vms", "UNIVERSAL_INSTALLER_RELEASE", "3.3");
            fail("unknown port accepted");
        }
        catch (BuildException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("PKGERR30"));
        }
    }

    @Test
    public void nextAssemblyVersionFromTheArchive() throws Exception
    {
        File arch = tmp.newFolder("arch");
        // Two abc 5.2.1 archives (001, 002), a later minor release, another project's 009 and a
        // non-zip file; only abc 5.2.1 entries should count.
        for (String zip : new String[] { "product_tibco_abc_5.2.1.001.zip", "product_tibco_abc_5.2.1.002.zip",
                "product_tibco_abc_5.3.0.007.zip", "product_tibco_xyz_5.2.1.009.zip", "notes.txt" })
        {
            new File(arch, zip).createNewFile();
        }
        // Written under the folder that packaging_tool_loc points to.
        write(new File(tmp.getRoot(), "tool/portmap.xml"), PORTMAP);
        String task = "<TIBCOGetNextAssemblyVersion propertyName=\"next\"/><echo message=\"RESULT ${next}\"/>";
        // An empty env.VERSION_UPDATE requests no particular update, so the task returns the one
        // after the highest in the archive.
        String[] props = { "PROJECT_ID", "abc", "env.VERSION_MAJOR", "5", "env.VERSION_MINOR", "2", "env.VERSION_MAINT", "1",
                "packaging_tool_loc", new File(tmp.getRoot(), "tool").getPath(), "ZIPFILE_ASSEMBLY_ARCHIVE", arch.getPath(),
                "env.VERSION_UPDATE", "" };
        // The highest abc 5.2.1 update is 002, so the next is 003, padded to three digits.
        assertEquals("003", ant(task, props).getProperty("next"));

        // a requested update below the latest one in the archive ends the build JVM with status 1
        String[] antProps = new String[props.length / 2];
        // Turns each name, value pair into name=value for the child JVM, setting the update to
        // 001, below the archived 002.
        for (int i = 0; i < props.length; i += 2)
        {
            antProps[i / 2] = props[i] + "=" + (props[i].equals("env.VERSION_UPDATE") ? "001" : props[i + 1]);
        }
        ChildJvm r = ChildJvm.ant(tmp.getRoot(), antProps);
        // This failure ends the JVM rather than throwing, so it needs the child process.
        assertEquals(r.out, 1, r.status);
        assertTrue(r.out, r.out.contains("PRODASSEMBLYERR13"));
    }

    @Test
    public void portMapping() throws Exception
    {
        String map = write(tmp.newFile("portmap.xml"), PORTMAP).getPath();
        // The ports whose genericname is linux, in file order.
        assertEquals(Arrays.asList("linux/x86", "linux/x86_64"), PortMapping.getSupportedPorts("linux", map));
        // genericname is read as the first attribute although it is written second
        assertEquals("linux", PortMapping.getGenericPortFromPortWithUnderScores("linux_x86_64", map));
        // aix/power has no genericname, so there is no generic port.
        assertNull(PortMapping.getGenericPortFromPortWithUnderScores("aix_power", map));
        // A port missing from the map also gives null.
        assertNull(PortMapping.getGenericPortFromPortWithUnderScores("hpux_ia64", map));
        // Each port with a genericname adds its generic name and then itself, while aix/power adds
        // only itself, so linux appears twice.
        assertEquals(Arrays.asList("linux", "linux/x86", "linux", "linux/x86_64", "win", "win/x86", "aix/power"),
                PortMapping.getAllPorts(map));
    }
}

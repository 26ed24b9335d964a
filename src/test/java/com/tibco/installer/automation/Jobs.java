package com.tibco.installer.automation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tibco.installer.ChildJvm;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Runs the automation jobs as their users do: the tasks from a build file (in this JVM through
 * Ant's Project API, or in a child JVM through Ant's Main when the task ends in System.exit), the
 * programs through java -cp in a child JVM.
 */
final class Jobs
{
    static final String[][] TASKS = {
        {"pver", "TIBCOGetPackagingVersion"}, {"binfo", "TIBCOGetBundleInfoTask"},
        {"pplat", "TIBCOGetPackagingPlatforms"}, {"pprops", "TIBCOGetPackagingProperties"},
        {"uiinfo", "TIBCOGetUniversalInstallerInfoTask"}, {"fcf", "TIBCOGetFeatureConfigFiles"},
        {"lgpl", "TIBCOGenerateLGPLDownloadFile"}, {"prompt", "TIBCOCreateInstallAssemblyPrompt"}};

    static final String PORTMAP = "<ports>\n <port genericname=\"linux\" name=\"linux/x86\"/>\n"
        + " <port genericname=\"linux\" name=\"linux/x86_64\"/>\n <port genericname=\"win\" name=\"win/x86\"/>\n</ports>\n";

    private Jobs()
    {
    }

    /** A build file with a taskdef for every task and one target "run" holding the given body. */
    static File buildFile(File dir, String body) throws Exception
    {
        StringBuilder sb = new StringBuilder("<project name=\"t\" default=\"run\">\n");
        for (String[] t : TASKS)
        {
            sb.append(" <taskdef name=\"").append(t[0]).append("\" classname=\"com.tibco.installer.automation.")
              .append(t[1]).append("\"/>\n");
        }
        sb.append(" <target name=\"run\">\n").append(body).append("\n </target>\n</project>\n");
        return ChildJvm.write(new File(dir, "build.xml"), sb.toString());
    }

    /** Runs target "run" in this JVM; props are "name=value" pairs set before the run. */
    static Project ant(File buildFile, String... props)
    {
        Project p = new Project();
        p.init();
        p.setBasedir(buildFile.getParent());
        for (String prop : props)
        {
            int eq = prop.indexOf('=');
            p.setProperty(prop.substring(0, eq), prop.substring(eq + 1));
        }
        p.setUserProperty("ant.file", buildFile.getAbsolutePath());
        ProjectHelper.configureProject(p, buildFile);
        p.executeTarget("run");
        return p;
    }

    /** Runs target "run" with Ant's Main in a child JVM, checks the exit status, returns the output. */
    static String antChild(File buildFile, int exit, String... props) throws Exception
    {
        List<String> args = new ArrayList<String>(Arrays.asList("org.apache.tools.ant.Main", "-f", buildFile.getPath()));
        for (String prop : props)
        {
            args.add("-D" + prop);
        }
        return java(null, exit, args.toArray(new String[0]));
    }

    /** java -cp (test class path) args..., with the given standard input; checks the exit status. */
    static String java(String stdin, int exit, String... args) throws Exception
    {
        ChildJvm run = ChildJvm.exec(null, stdin, args);
        assertEquals(run.out, exit, run.status);
        return run.out;
    }
}

package com.tibco.installer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program the way its users start it: `java -cp <classes>:<ant jars> <main> args...` in a
 * working folder, giving back its exit status and output.
 */
public class ChildJvm
{
    public final int status;
    public final String out;

    private ChildJvm(int status, String out)
    {
        this.status = status;
        this.out = out;
    }

    public static ChildJvm run(File dir, String mainClass, String... args) throws Exception
    {
        return run(dir, new ArrayList<String>(), "", mainClass, args);
    }

    /**
     * As run, with JVM options (such as -Duser.home=...) before the main class and the answers a
     * user types on its standard input.
     */
    public static ChildJvm run(File dir, List<String> jvmOptions, String input, String mainClass, String... args) throws Exception
    {
        String cp = String.join(File.pathSeparator, location(com.tibco.installer.bomstaging.Stager.class),
                location(org.apache.tools.ant.Project.class), location(org.apache.tools.ant.launch.AntMain.class));
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
        cmd.addAll(jvmOptions);
        cmd.addAll(Arrays.asList("-cp", cp, mainClass));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        try (java.io.OutputStream in = p.getOutputStream())
        {
            in.write(input.getBytes());
        }
        String out = new String(p.getInputStream().readAllBytes());
        return new ChildJvm(p.waitFor(), out);
    }

    /** Real Ant on the build file build.xml of dir, with -Dname=value properties. */
    public static ChildJvm ant(File dir, String... props) throws Exception
    {
        List<String> args = new ArrayList<String>(Arrays.asList("-f", "build.xml"));
        for (String p : props)
        {
            args.add("-D" + p);
        }
        return run(dir, "org.apache.tools.ant.Main", args.toArray(new String[0]));
    }

    public static File write(File f, String text) throws Exception
    {
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    private static String location(Class<?> c) throws Exception
    {
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}

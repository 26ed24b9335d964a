package com.tibco.installer;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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
        List<String> javaArgs = new ArrayList<String>(Arrays.asList(mainClass));
        javaArgs.addAll(Arrays.asList(args));
        return exec(dir, null, javaArgs.toArray(new String[0]));
    }

    /**
     * `java -cp <test class path> javaArgs...` in dir (null: this folder), with stdin (null: none)
     * as its standard input.
     */
    public static ChildJvm exec(File dir, String stdin, String... javaArgs) throws Exception
    {
        String cp = String.join(File.pathSeparator, System.getProperty("java.class.path"),
                location(com.tibco.installer.bomstaging.Stager.class),
                location(org.apache.tools.ant.Project.class), location(org.apache.tools.ant.launch.AntMain.class));
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", cp));
        cmd.addAll(Arrays.asList(javaArgs));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream())
        {
            if (stdin != null)
            {
                in.write(stdin.getBytes(StandardCharsets.UTF_8));
            }
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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

package com.tibco.installer.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Runs an external command: the command and its arguments, optionally waiting for it to end, with
 * its standard output and error sent to files. Without arguments the command string is split at
 * white space; without a destination that stream is discarded.
 */
public class TIBCOExecAction
{
    private String command;
    private String[] arguments;
    private boolean waitForCompletion;
    private String stdoutDestination;
    private String stderrDestination;
    // -1 until a command has been waited for
    private int returnValue = -1;

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void setArguments(String[] arguments)
    {
        this.arguments = arguments;
    }

    public void setWaitForCompletion(boolean waitForCompletion)
    {
        this.waitForCompletion = waitForCompletion;
    }

    public void setStdoutDestination(String stdoutDestination)
    {
        this.stdoutDestination = stdoutDestination;
    }

    public void setStderrDestination(String stderrDestination)
    {
        this.stderrDestination = stderrDestination;
    }

    public int getReturnValue()
    {
        return returnValue;
    }

    /**
     * Starts the command. A command that cannot be started is logged and leaves the return value
     * at -1.
     */
    public void run()
    {
        List<String> cmd = new ArrayList<String>();
        if (arguments == null)
        {
            StringTokenizer st = new StringTokenizer(command);
            while (st.hasMoreTokens())
                cmd.add(st.nextToken());
        }
        else
        {
            cmd.add(command);
            cmd.addAll(Arrays.asList(arguments));
        }
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectOutput(stdoutDestination == null ? ProcessBuilder.Redirect.DISCARD
                          : ProcessBuilder.Redirect.to(new File(stdoutDestination)));
        // One file named for both streams gets them merged, so neither overwrites the other.
        if (stderrDestination != null && stderrDestination.equals(stdoutDestination))
            pb.redirectErrorStream(true);
        else
            pb.redirectError(stderrDestination == null ? ProcessBuilder.Redirect.DISCARD
                             : ProcessBuilder.Redirect.to(new File(stderrDestination)));
        try
        {
            Process process = pb.start();
            if (waitForCompletion)
                returnValue = process.waitFor();
        }
        catch (Exception e)
        {
            TIBCOLog.debug("::ERROR::", "Cannot run " + cmd + ": " + e.getMessage(), TIBCOExecAction.class);
        }
    }
}

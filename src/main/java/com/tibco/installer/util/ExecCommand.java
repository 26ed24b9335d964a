package com.tibco.installer.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs an external command without a shell and waits for it.
 */
public class ExecCommand
{
    /**
     * Runs cmd with args, its output going to this process's output, and waits for it to end.
     * Throws when the command cannot be started or ends with a non-zero status.
     */
    public static void execCommand(String cmd, String[] args) throws Exception
    {
        List<String> command = new ArrayList<String>();
        command.add(cmd);
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        int status = process.waitFor();
        if (status != 0)
        {
            throw new Exception("Command " + command + " failed with status " + status);
        }
    }
}

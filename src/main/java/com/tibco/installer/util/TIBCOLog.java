package com.tibco.installer.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The installer log: debug lines, each with a time, a level such as ::INFO:: and the class that
 * wrote it, go to TIBCOInstaller.logFile once the start has opened it.
 */
public class TIBCOLog
{
    private static PrintWriter writer;

    /**
     * Opens (appends to) the log file, creating its folder.
     */
    static synchronized void open(String file)
    {
        try
        {
            File logFile = new File(file);
            logFile.getAbsoluteFile().getParentFile().mkdirs();
            writer = new PrintWriter(new FileWriter(logFile, true), true);
        }
        catch (IOException e)
        {
            System.err.println("Cannot open the log file " + file + ": " + e.getMessage());
        }
    }

    static synchronized void close()
    {
        if (writer != null)
        {
            writer.close();
            writer = null;
        }
    }

    public static void debug(String msg)
    {
        write(null, msg, null);
    }

    public static void debug(String msg, Object source)
    {
        write(null, msg, source);
    }

    public static void debug(String level, String msg)
    {
        write(level, msg, null);
    }

    /**
     * The source is the writing class, or any object whose class or value is shown.
     */
    public static void debug(String level, String msg, Object source)
    {
        write(level, msg, source);
    }

    public static synchronized void printStackTrace(Throwable t)
    {
        if (writer != null)
        {
            t.printStackTrace(writer);
        }
    }

    private static synchronized void write(String level, String msg, Object source)
    {
        if (writer == null)
        {
            return;
        }
        StringBuilder line = new StringBuilder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        if (level != null)
        {
            line.append(' ').append(level);
        }
        if (source instanceof Class)
        {
            line.append(" [").append(((Class<?>) source).getSimpleName()).append(']');
        }
        else if (source instanceof Boolean || source instanceof String)
        {
            line.append(" [").append(source).append(']');
        }
        else if (source != null)
        {
            line.append(" [").append(source.getClass().getSimpleName()).append(']');
        }
        writer.println(line.append(' ').append(msg));
    }
}

package com.tibco.installer.util;

import java.util.Arrays;

import javax.swing.JOptionPane;

import com.tibco.installer.util.console.TIBCOConsoleUI;

/**
 * Shows a message of the catalogue (TIBCOMessage) the way the installer runs: a JOptionPane in
 * GUI mode (installerMode 0), a text and a question on the console in mode 1, a log line in silent
 * mode (2), where a question takes its default answer and a fatal error ends the installer. Answers are option indexes: 0 is Yes (or
 * the first option), 1 is No, 2 is Cancel. The second digit of a TIBINS id gives the kind of
 * message: 0 a fatal error, 1 an error, 2 a warning.
 */
public class TIBCOMessageDialog
{
    private static final String TITLE = "TIBCO Universal Installer";

    public static int show(String id)
    {
        return show(id, null);
    }

    public static int show(String id, String[] args)
    {
        return show(id, args, null);
    }

    /**
     * With options the user picks one of them (silent mode: the first); the index is returned.
     */
    public static int show(String id, String[] args, String[] options)
    {
        return _show(id, args, options, 0);
    }

    public static int showYesNo(String id)
    {
        return showYesNo(id, TIBCOConstants.OPTION_YES);
    }

    /**
     * defaultOption is the answer preselected (silent mode: taken), TIBCOConstants.OPTION_YES or
     * OPTION_NO.
     */
    public static int showYesNo(String id, String defaultOption)
    {
        String[] options = { TIBCOConstants.OPTION_YES, TIBCOConstants.OPTION_NO };
        return _show(id, null, options, Arrays.asList(options).indexOf(defaultOption));
    }

    public static int showYesNoCancel(String id, String[] args, String defaultOption)
    {
        String[] options = { TIBCOConstants.OPTION_YES, TIBCOConstants.OPTION_NO, "Cancel" };
        return _show(id, args, options, Arrays.asList(options).indexOf(defaultOption));
    }

    private static int _show(String id, String[] args, String[] options, int defaultOption)
    {
        String text = TIBCOMessage.getMsg(id, args);
        if (id.startsWith("TIBINS"))
        {
            text = id + ": " + text;
        }
        TIBCOLog.debug("::INFO::", "Message " + text.replace('\n', ' '), TIBCOMessageDialog.class);
        // Nobody can answer a fatal error in silent mode: the installer ends.
        if (TIBCOInstaller.installerMode == 2 && _kind(id) == '0')
        {
            TIBCOInstaller.installerExit(1, text);
        }
        int answer = defaultOption;
        if (TIBCOInstaller.installerMode == 0)
        {
            int type = options != null ? JOptionPane.QUESTION_MESSAGE
                    : _kind(id) == '2' ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE;
            if (options == null)
            {
                JOptionPane.showMessageDialog(null, text, TITLE, type);
            }
            else
            {
                answer = JOptionPane.showOptionDialog(null, text, TITLE, JOptionPane.DEFAULT_OPTION, type, null, options,
                        options[defaultOption]);
            }
        }
        else if (TIBCOInstaller.installerMode == 1)
        {
            TIBCOConsoleUI console = new TIBCOConsoleUI();
            console.printLine();
            console.printLine(text);
            if (options != null)
            {
                for (int i = 0; i < options.length; i++)
                {
                    console.printLine((i + 1) + ". " + options[i]);
                }
                answer = -1;
                while (answer < 0 || answer >= options.length)
                {
                    String choice = console.promptString("Choose an option", String.valueOf(defaultOption + 1));
                    answer = choice.matches("[0-9]+") ? Integer.parseInt(choice) - 1 : -1;
                }
            }
            console.printLine();
            console.closeConsole();
        }
        if (options != null)
        {
            TIBCOLog.debug("::INFO::", "Answer: " + (answer < 0 ? "closed" : options[answer]), TIBCOMessageDialog.class);
        }
        return answer;
    }

    private static char _kind(String id)
    {
        return id.startsWith("TIBINS") && id.length() > 7 ? id.charAt(7) : '1';
    }
}

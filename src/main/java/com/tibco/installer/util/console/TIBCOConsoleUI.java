package com.tibco.installer.util.console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import com.tibco.installer.util.TIBCOInstaller;

/**
 * The installer's text console: prints titles, lines and pages to standard output and reads the
 * user's answers from standard input. Every instance reads through one shared reader, so input
 * typed ahead (or piped in) is not lost between panels. When the input ends, the installer stops
 * as a user's cancel would (status 101).
 */
public class TIBCOConsoleUI
{
    private static BufferedReader reader;

    private PrintStream out = System.out;

    public void printLine()
    {
        out.println();
    }

    public void printLine(String text)
    {
        out.println(text);
    }

    /**
     * Prints the title underlined with '=' to its own length.
     */
    public void printTitle(String title)
    {
        out.println(title);
        out.println("=".repeat(title.length()));
    }

    /**
     * Prints text wrapped at width columns, height lines at a time; between pages the user presses
     * Enter to go on.
     */
    public void printPage(int width, int height, String text)
    {
        int count = 0;
        for (String paragraph : text.split("\n", -1))
        {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" "))
            {
                if (line.length() > 0 && line.length() + 1 + word.length() > width)
                {
                    count = printPaged(line.toString(), count, height);
                    line.setLength(0);
                }
                if (line.length() > 0)
                {
                    line.append(' ');
                }
                line.append(word);
            }
            count = printPaged(line.toString(), count, height);
        }
    }

    private int printPaged(String line, int count, int height)
    {
        if (count == height)
        {
            out.print("Press 'Enter' to continue.");
            out.flush();
            readLine();
            count = 0;
        }
        out.println(line);
        return count + 1;
    }

    public String promptString(String prompt)
    {
        return promptString(prompt, null);
    }

    /**
     * Asks for a line of text; an empty answer takes the default (shown in brackets) when there
     * is one.
     */
    public String promptString(String prompt, String defaultValue)
    {
        // A prompt that ends in its own punctuation gets no colon of ours.
        String end = prompt.matches(".*[:.?]") ? " " : ": ";
        if (defaultValue != null && defaultValue.trim().length() > 0)
        {
            out.print(prompt + " [" + defaultValue + "]" + end);
        }
        else
        {
            out.print(prompt + end);
        }
        out.flush();
        String answer = readLine().trim();
        if (answer.length() == 0 && defaultValue != null)
        {
            return defaultValue;
        }
        return answer;
    }

    public String askYesNo(String question)
    {
        return askYesNo(question, "Yes");
    }

    /**
     * Asks until the answer is yes or no (y/n, any case; empty takes the default) and returns
     * "Yes" or "No".
     */
    public String askYesNo(String question, String defaultValue)
    {
        while (true)
        {
            String answer = promptString(question + " (Yes/No)", defaultValue).toLowerCase();
            if (answer.equals("y") || answer.equals("yes"))
            {
                return "Yes";
            }
            if (answer.equals("n") || answer.equals("no"))
            {
                return "No";
            }
        }
    }

    /**
     * Offers Next (1) and Cancel (3) and returns the number chosen.
     */
    public String showNextCancel(String defaultValue)
    {
        return choose("Press 1 for Next, 3 to Cancel", defaultValue, "1", "3");
    }

    /**
     * Offers Next (1), Back (2) and Cancel (3) and returns the number chosen.
     */
    public String showNextBackCancel(String defaultValue)
    {
        return choose("Press 1 for Next, 2 for Back, 3 to Cancel", defaultValue, "1", "2", "3");
    }

    private String choose(String prompt, String defaultValue, String... choices)
    {
        while (true)
        {
            String answer = promptString(prompt, defaultValue);
            for (String choice : choices)
            {
                if (choice.equals(answer))
                {
                    return answer;
                }
            }
        }
    }

    /**
     * Ends a panel's use of the console: what was printed is flushed; standard input stays open
     * for the next panel.
     */
    public void closeConsole()
    {
        out.flush();
    }

    String readLine()
    {
        try
        {
            if (reader == null)
            {
                reader = new BufferedReader(new InputStreamReader(System.in));
            }
            String line = reader.readLine();
            if (line != null)
            {
                return line;
            }
        }
        catch (IOException e)
        {
            out.println(e.getMessage());
        }
        out.println();
        TIBCOInstaller.installerExit(101, "No more input: the installer ends.");
        return "";
    }
}

/*
 * Shows numbered options through a TIBCOConsoleUI and records the user's choice. The caller first
 * sets the options, title and mode, then calls a show method, then reads the result. A single
 * choice is kept as a 1-based index in selectedIndex. A multi-selection flips each item's selected
 * flag in place, and showOptionsList falls back to a single choice when multiSelection is false.
 */
package com.tibco.installer.util.console;

import java.util.ArrayList;
import java.util.List;

/**
 * A numbered list of options on the console: a single choice (showSingleChoiceList, then
 * getSelectedIndex / getSelectedItem, 1-based) or a multi-selection whose entries the user turns
 * on and off by number (showOptionsList, then getSelectionList).
 */
public class TIBCOConsoleSelection
{
    private TIBCOConsoleUI console;
    private List<TIBCOConsoleSelectionItem> options = new ArrayList<TIBCOConsoleSelectionItem>();
    private String title;
    private String description;
    private boolean multiSelection;
    private boolean selectionRequired;
    /**
     * Shown as the prompt's default and used on an empty answer; it is not checked against the
     * list size, so a default outside 1..size makes an empty answer ask again.
     */
    private int defaultSelection = 1;
    /**
     * Stays 0 until showSingleChoiceList accepts an answer, so getSelectedItem must not be called
     * before that.
     */
    private int selectedIndex;

    public TIBCOConsoleSelection(TIBCOConsoleUI console)
    {
        this.console = console;
    }

    public void addOption(String option)
    {
        options.add(new TIBCOConsoleSelectionItem(option, false));
    }

    public void setOptionsList(List<String> optionList)
    {
        // Clearing first makes a repeated call replace the list instead of appending to it.
        clearOptionsList();
        for (String option : optionList)
        {
            addOption(option);
        }
    }

    public void setOptions(List<TIBCOConsoleSelectionItem> items)
    {
        // Only the list is copied, not the items, so toggles made by showOptionsList show up in
        // the caller's items; the persona panel reads the selections back from them this way.
        options = new ArrayList<TIBCOConsoleSelectionItem>(items);
    }

    public void clearOptionsList()
    {
        options.clear();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setMultiSelection(boolean multiSelection)
    {
        this.multiSelection = multiSelection;
    }

    public void setSelectionRequired(boolean selectionRequired)
    {
        this.selectionRequired = selectionRequired;
    }

    public void setDefaultSelection(int defaultSelection)
    {
        this.defaultSelection = defaultSelection;
    }

    /**
     * Shows the list and asks for one number until it names an option; an empty answer takes the
     * default.
     */
    public void showSingleChoiceList()
    {
        printHeader();
        for (int i = 0; i < options.size(); i++)
        {
            console.printLine((i + 1) + ". " + options.get(i).getName());
        }
        console.printLine();
        while (true)
        {
            String answer = console.promptString("Enter the number of your choice", String.valueOf(defaultSelection));
            // Text that is not a number gives -1, which fails the range check and prints the hint.
            int index = toIndex(answer);
            if (index >= 1 && index <= options.size())
            {
                selectedIndex = index;
                return;
            }
            console.printLine("Please enter a number from 1 to " + options.size() + ".");
        }
    }

    /**
     * Shows the list with each entry's state; a number turns that entry on or off, 0 ends the
     * selection (which must hold at least one entry when a selection is required).
     */
    public void showOptionsList()
    {
        if (!multiSelection)
        {
            showSingleChoiceList();
            return;
        }
        while (true)
        {
            printHeader();
            for (int i = 0; i < options.size(); i++)
            {
                TIBCOConsoleSelectionItem item = options.get(i);
                console.printLine((i + 1) + ". [" + (item.isSelected() ? "X" : " ") + "] " + item.getName());
            }
            console.printLine();
            // The default "0" means an empty answer tries to finish the selection.
            String answer = console.promptString("Enter a number to select or deselect it, 0 when done", "0");
            int index = toIndex(answer);
            // Any other number, including -1 from text, just redraws the list with no message.
            if (index >= 1 && index <= options.size())
            {
                TIBCOConsoleSelectionItem item = options.get(index - 1);
                item.setSelected(!item.isSelected());
            }
            else if (index == 0)
            {
                // For example, with selectionRequired true and no entry marked, 0 prints the
                // reminder and the loop shows the list again.
                if (!selectionRequired || !getSelectedItems().isEmpty())
                {
                    return;
                }
                console.printLine("Please select at least one entry.");
            }
        }
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public String getSelectedItem()
    {
        // Turns the 1-based answer into a list index; for example, a choice of 2 reads
        // options.get(1).
        return options.get(selectedIndex - 1).getName();
    }

    /**
     * Every entry of the list with its state after showOptionsList.
     */
    public List<TIBCOConsoleSelectionItem> getSelectionList()
    {
        // Returns the live list, so the items carry the states set by the user.
        return options;
    }

    private List<TIBCOConsoleSelectionItem> getSelectedItems()
    {
        List<TIBCOConsoleSelectionItem> selected = new ArrayList<TIBCOConsoleSelectionItem>();
        for (TIBCOConsoleSelectionItem item : options)
        {
            if (item.isSelected())
            {
                selected.add(item);
            }
        }
        return selected;
    }

    private void printHeader()
    {
        if (title != null)
        {
            console.printTitle(title);
        }
        if (description != null)
        {
            console.printLine(description);
        }
        console.printLine();
    }

    private static int toIndex(String answer)
    {
        try
        {
            return Integer.parseInt(answer.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}

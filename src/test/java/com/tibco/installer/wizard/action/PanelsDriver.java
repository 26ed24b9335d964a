package com.tibco.installer.wizard.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;

/**
 * Starts the installer (TIBCOInstaller.main) with a thread that works its Swing dialogs as a user
 * would: -Dgui.steps lists, split at '|', "Text" (click the button of that text), "N=value" (type
 * into the N-th text field shown) and "#Item" (choose that combo box item). A step not found
 * within 20 s ends the run with status 99.
 */
public class PanelsDriver
{
    public static void main(String[] args) throws Exception
    {
        final String[] steps = System.getProperty("gui.steps").split("\\|");
        Thread t = new Thread(() -> {
            for (String step : steps)
            {
                _do(step);
                System.out.println("GUI step: " + step);
            }
        });
        t.setDaemon(true);
        t.start();
        TIBCOInstaller.main(args);
    }

    private static void _do(String step)
    {
        for (int tries = 0; tries < 200; tries++)
        {
            List<Component> shown = new ArrayList<Component>();
            for (Window w : Window.getWindows())
            {
                if (w.isShowing())
                {
                    _collect(w, shown);
                }
            }
            List<JTextField> fields = new ArrayList<JTextField>();
            for (Component c : shown)
            {
                if (c instanceof JTextField && c.isEnabled())
                {
                    fields.add((JTextField) c);
                }
                final Component target = c;
                if (step.startsWith("#") && c instanceof JComboBox)
                {
                    SwingUtilities.invokeLater(() -> ((JComboBox<?>) target).setSelectedItem(step.substring(1)));
                    _pause();
                    return;
                }
                if (c instanceof AbstractButton && c.isEnabled() && step.equals(((AbstractButton) c).getText()))
                {
                    SwingUtilities.invokeLater(() -> ((AbstractButton) target).doClick());
                    _pause();
                    return;
                }
            }
            int eq = step.indexOf('=');
            if (eq > 0 && step.substring(0, eq).matches("[0-9]") && fields.size() > Integer.parseInt(step.substring(0, eq)))
            {
                final JTextField field = fields.get(Integer.parseInt(step.substring(0, eq)));
                SwingUtilities.invokeLater(() -> field.setText(step.substring(eq + 1)));
                _pause();
                return;
            }
            _pause();
        }
        System.out.println("GUI step not found: " + step + " (" + Window.getWindows().length + " windows)");
        System.exit(99);
    }

    private static void _collect(Container c, List<Component> shown)
    {
        for (Component child : c.getComponents())
        {
            if (child.isShowing())
            {
                shown.add(child);
                if (child instanceof Container)
                {
                    _collect((Container) child, shown);
                }
            }
        }
    }

    private static void _pause()
    {
        try
        {
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * A bean or wizard action that prints the installer variables named in its "vars" property,
     * the launch directory and whether each feature is selected, for the test to read.
     */
    public static class Probe extends TIBCOUniversalInstallerAction
    {
        public void run()
        {
            for (String name : props.getProperty("vars", "").split(","))
            {
                System.out.println("PROBE " + name + "=" + TIBCOInstaller.getVariable(name));
            }
            System.out.println("PROBE launchDirectory=" + TIBCOInstaller.launchDirectory + " remote=" + TIBCOInstaller.isRemoteInstall);
            for (TIBCOInstallFeatureObject f : TIBCOInstaller.installFeatureObjects)
            {
                System.out.println("PROBE feature " + f.getName() + "=" + f.getIsSelected());
            }
        }
    }
}

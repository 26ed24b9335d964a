package com.tibco.installer.wizard.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
 * within 60 s ends the run with status 99.
 */
public class PanelsDriver
{
    public static void main(String[] args) throws Exception
    {
        final String[] steps = System.getProperty("gui.steps").split("\\|");
        Thread t = new Thread(() -> {
            for (int i = 0; i < steps.length; i++)
            {
                Component done = _do(steps[i]);
                System.out.println("GUI step: " + steps[i]);
                _settle(done, i + 1 < steps.length ? steps[i + 1] : null);
            }
        });
        t.setDaemon(true);
        t.start();
        TIBCOInstaller.main(args);
    }

    /** Waits up to 60 s for the step's target, then works it; gives back the target. */
    private static Component _do(String step)
    {
        for (int tries = 0; tries < 600; tries++)
        {
            final Component target = _find(step);
            if (target instanceof JComboBox)
            {
                SwingUtilities.invokeLater(() -> ((JComboBox<?>) target).setSelectedItem(step.substring(1)));
                return target;
            }
            if (target instanceof AbstractButton)
            {
                SwingUtilities.invokeLater(() -> ((AbstractButton) target).doClick());
                return target;
            }
            if (target instanceof JTextField)
            {
                SwingUtilities.invokeLater(() -> ((JTextField) target).setText(step.substring(step.indexOf('=') + 1)));
                return target;
            }
            _pause();
        }
        System.out.println("GUI step not found: " + step + " (" + Window.getWindows().length + " windows)");
        System.exit(99);
        return null;
    }

    /** The component a step works among those shown, or null. */
    private static Component _find(String step)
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
            if (step.startsWith("#") && c instanceof JComboBox)
            {
                return c;
            }
            if (c instanceof AbstractButton && c.isEnabled() && step.equals(((AbstractButton) c).getText()))
            {
                return c;
            }
        }
        int eq = step.indexOf('=');
        if (eq > 0 && step.substring(0, eq).matches("[0-9]") && fields.size() > Integer.parseInt(step.substring(0, eq)))
        {
            return fields.get(Integer.parseInt(step.substring(0, eq)));
        }
        return null;
    }

    /**
     * After a step: waits (at most 10 s) until Swing has worked it and then until the window it
     * was in is gone or the next step's target (another component) is shown, so that the next
     * step cannot reach the dialog this one left.
     */
    private static void _settle(Component done, String next)
    {
        CountDownLatch worked = new CountDownLatch(1);
        SwingUtilities.invokeLater(worked::countDown);
        long end = System.currentTimeMillis() + 10000;
        try
        {
            worked.await(10, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
        }
        Window window = SwingUtilities.getWindowAncestor(done);
        while (System.currentTimeMillis() < end && window != null && window.isShowing())
        {
            Component target = next == null ? null : _find(next);
            if (target != null && target != done)
            {
                return;
            }
            _pause();
        }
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
            Thread.sleep(100);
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

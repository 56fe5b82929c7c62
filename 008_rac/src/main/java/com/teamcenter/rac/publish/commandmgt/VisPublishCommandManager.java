/*
 * Each panel builds one manager, which registers with the shared VisViewerUIUpdateTask so its
 * timer refreshes it. close removes it again; otherwise the timer keeps calling it. Action items
 * get a listener that builds their action class on each click, and this class never enables or
 * disables them. Viewer items and buttons are recorded with their command ID in visCommands and
 * start disabled. updateCommands then sets each one from viewerReady and from the panel's
 * isOperationEnabled and isOperationPressed.
 */
package com.teamcenter.rac.publish.commandmgt;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.publish.commandmgt.common.VisViewerUIUpdateTask;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Sets up the menus and toolbar buttons of a publishing panel and runs their commands. Two kinds of
 * command: a TCE command (registry key "xyzAction") runs the action class the registry names under
 * "xyzAction.ACTION" (else com.teamcenter.rac.publish.actions.XyzAction), built with the application, the
 * registry, the key and the panel; a viewer command (registry key with a ".COMMAND_ID") goes to the panel's
 * performCustomCommand, else to the viewer's invokeOperation. Viewer commands are enabled and pressed as the
 * panel reports, while the viewer is ready.
 */
public class VisPublishCommandManager
{
    private static final String ACTIONS_PACKAGE = "com.teamcenter.rac.publish.actions.";

    private final InterfaceVisPublishCommandManagee managee;
    private final Component owner;
    private final AbstractAIFUIApplication application;
    private final Registry reg;
    /**
     * Only viewer items are listed here, in the order they were added; action items never pass
     * through updateCommands.
     */
    private final Map<AbstractButton, Integer> visCommands = new LinkedHashMap<>();
    /**
     * False until setViewerReady(true) is called; while it is false, every viewer item stays
     * disabled.
     */
    private boolean viewerReady;

    public VisPublishCommandManager(InterfaceVisPublishCommandManagee managee, Component owner, AbstractAIFUIApplication application)
    {
        this.managee = managee;
        this.owner = owner;
        this.application = application;
        this.reg = Registry.getRegistry(owner);
        VisViewerUIUpdateTask.getInstance().addCommandManager(this);
    }

    public InterfaceVisPublishCommandManagee getManagee()
    {
        return managee;
    }

    public JMenu createMenu(String key)
    {
        JMenu menu = new JMenu(reg.getString(key + ".LABEL", key));
        // Only the first character counts; a missing or empty entry leaves the menu without a
        // mnemonic.
        String mnemonic = reg.getString(key + ".MNEMONIC", null);
        if (mnemonic != null && mnemonic.length() > 0)
            menu.setMnemonic(mnemonic.charAt(0));
        return menu;
    }

    public JMenuItem addTCEMenuItem(JMenu menu, String key)
    {
        return addTCEMenuItem(menu, key, -1);
    }

    /** Adds the item of a TCE command at the index (at the end when the index is out of the menu). */
    public JMenuItem addTCEMenuItem(JMenu menu, String key, int index)
    {
        JMenuItem item = new JMenuItem(reg.getString(key + ".NAME", key));
        decorate(item, key);
        // The action class is looked up and built on each click, so every click gets a fresh
        // action object.
        item.addActionListener(e -> runAction(key));
        insert(menu, item, index);
        return item;
    }

    public JButton addTCEButton(JToolBar toolBar, String key)
    {
        JButton button = new JButton();
        decorate(button, key);
        if (button.getIcon() == null)
            button.setText(reg.getString(key + ".NAME", key));
        button.addActionListener(e -> runAction(key));
        toolBar.add(button);
        return button;
    }

    /** Adds the item of the viewer command with the registry key. */
    public JMenuItem addVisMenuItem(JMenu menu, String key)
    {
        // A key without a .COMMAND_ID entry gets -999, and the panel is still asked about that ID
        // like any other.
        return addVisMenuItem(menu, reg.getString(key + ".NAME", key), reg.getInt(key + ".COMMAND_ID", -999));
    }

    public JMenuItem addVisMenuItem(JMenu menu, String name, int cmdID)
    {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(commandListener(cmdID));
        menu.add(item);
        visCommands.put(item, cmdID);
        item.setEnabled(false);
        return item;
    }

    public AbstractButton addVisButton(JToolBar toolBar, String key)
    {
        return addVisButton(toolBar, reg.getString(key + ".NAME", key), reg.getInt(key + ".COMMAND_ID", -999), key);
    }

    public AbstractButton addVisButton(JToolBar toolBar, String name, int cmdID, String key)
    {
        JToggleButton button = new JToggleButton();
        // Stencil shapes pass no key, so they get no registry icon or tip and show their name as
        // text.
        if (key != null)
            decorate(button, key);
        if (button.getIcon() == null)
            button.setText(name);
        // The name replaces any tooltip that decorate took from the registry.
        button.setToolTipText(name);
        button.addActionListener(commandListener(cmdID));
        toolBar.add(button);
        visCommands.put(button, cmdID);
        button.setEnabled(false);
        return button;
    }

    private ActionListener commandListener(final int cmdID)
    {
        return e -> {
            try
            {
                // The panel gets the first chance; only a false answer passes the ID on to
                // invokeOperation.
                if (!managee.performCustomCommand(cmdID))
                    managee.invokeOperation(cmdID);
            }
            catch (Exception ex)
            {
                MessageBox.post(ex);
            }
            // The commands are refreshed after every command, whether it failed or not, because a
            // command may change which commands are enabled or pressed.
            updateCommands();
        };
    }

    private void decorate(AbstractButton button, String key)
    {
        ImageIcon icon = reg.getImageIcon(key + ".ICON", (ImageIcon) null);
        if (icon != null)
            button.setIcon(icon);
        String tip = reg.getString(key + ".TIP", null);
        if (tip != null)
            button.setToolTipText(tip);
    }

    private static void insert(JMenu menu, JMenuItem item, int index)
    {
        // The default overload passes -1, which appends. An index equal to the item count also
        // lands at the end, through insert.
        if (index < 0 || index > menu.getMenuComponentCount())
            menu.add(item);
        else
            menu.insert(item, index);
    }

    /** Builds the action of the TCE command and runs it. */
    private void runAction(String key)
    {
        try
        {
            String className = reg.getString(key + ".ACTION", null);
            // Without an .ACTION entry, the key names the class: savePageAction becomes
            // com.teamcenter.rac.publish.actions.SavePageAction. An empty key fails in charAt, and
            // the catch below reports it.
            if (className == null)
                className = ACTIONS_PACKAGE + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            Class<?> actionClass = Class.forName(className);
            Object[] args = { application, reg, key, managee };
            // The first public four-parameter constructor whose types accept the arguments wins;
            // getConstructors returns constructors in no set order.
            for (Constructor<?> c : actionClass.getConstructors())
            {
                Class<?>[] types = c.getParameterTypes();
                // The built object must be a Runnable; otherwise the cast fails and the catch
                // reports it.
                if (types.length == 4 && fits(types, args))
                {
                    ((Runnable) c.newInstance(args)).run();
                    return;
                }
            }
            throw new NoSuchMethodException(className + "(application, registry, key, panel)");
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    private static boolean fits(Class<?>[] types, Object[] args)
    {
        // A null argument fits any parameter type. A primitive parameter never fits, because
        // isInstance is false for primitive classes.
        for (int i = 0; i < types.length; i++)
            if (args[i] != null && !types[i].isInstance(args[i]))
                return false;
        return true;
    }

    public void setViewerReady(boolean ready)
    {
        this.viewerReady = ready;
        updateCommands();
    }

    public boolean isViewerReady()
    {
        return viewerReady;
    }

    /** Enables and presses the viewer commands as the panel reports, then updates the panel's other menus. */
    public void updateCommands()
    {
        // Panel state is read when the update runs, not when it was requested.
        Runnable update = () -> {
            for (Map.Entry<AbstractButton, Integer> e : visCommands.entrySet())
            {
                boolean enabled = viewerReady && managee.isOperationEnabled(e.getValue());
                e.getKey().setEnabled(enabled);
                // A toggle button shows as pressed only while it is enabled.
                if (e.getKey() instanceof JToggleButton)
                    e.getKey().setSelected(enabled && managee.isOperationPressed(e.getValue()));
            }
            managee.updateNonVisMenus();
        };
        // Swing state is touched only on the event dispatch thread; calls from any other thread
        // are queued there.
        if (javax.swing.SwingUtilities.isEventDispatchThread())
            update.run();
        else
            javax.swing.SwingUtilities.invokeLater(update);
    }

    public void close()
    {
        VisViewerUIUpdateTask.getInstance().removeCommandManager(this);
        // The buttons stay in their menus and toolbars, but they are no longer updated.
        visCommands.clear();
        viewerReady = false;
    }
}

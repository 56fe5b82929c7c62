/*
 * Builds a toolbar button whose label, icon and tooltip come from registry keys made of its name
 * plus a suffix, and whose popup, filled by initPopupWindow, holds one button per listed command.
 * Pressing one of those buttons closes the popup and then passes the entry name and its tooltip to
 * the context to run. The constructor reads every registry value once, through two static helpers
 * that fall back to the given default, or to no icon, when there is no context or registry. Of the
 * toolbar-entry callbacks, only setMode(int) has an effect.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A classification toolbar entry that opens a popup of commands: the registry lists them under
 * name.ENTRIES (comma separated), each with its own NAME, ICON and TIP; choosing one runs the
 * context's command of that name. It is enabled in the modes of name.MODES (all when missing).
 */
public class G4MPopupButton extends AbstractPopupButton implements InterfaceG4MToolBarEntry
{
    private static final long serialVersionUID = 1L;

    protected final AbstractG4MContext m_context;
    protected final String m_name;
    private final int m_modes;

    public G4MPopupButton(AbstractG4MContext context, String name, boolean raised)
    {
        // The label and icon are needed before the fields can be assigned, so the static helpers
        // take the context as an argument. Without a registry, the label falls back to the name
        // itself.
        super(registryString(context, name, ".NAME", name), registryIcon(context, name));
        m_context = context;
        m_name = name;
        setToolTipText(registryString(context, name, ".TIP", null));
        // -1 is the mask meaning every mode. It stays -1 when MODES is missing or is not an
        // integer; MODES "12", for example, gives the bits 4 and 8.
        int modes = -1;
        try
        {
            String value = registryString(context, name, ".MODES", null);
            if (value != null)
                modes = Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            modes = -1;
        }
        m_modes = modes;
        setBorderPainted(raised);
    }

    /**
     * Builds the key as name plus suffix, for example "g4mSearchInLocale.TIP". Returns def when
     * there is no context or registry; otherwise def is passed to the registry as its default.
     */
    private static String registryString(AbstractG4MContext context, String name, String suffix, String def)
    {
        Registry reg = context != null ? context.getRegistry() : null;
        return reg != null ? reg.getString(name + suffix, def) : def;
    }

    private static Icon registryIcon(AbstractG4MContext context, String name)
    {
        Registry reg = context != null ? context.getRegistry() : null;
        return reg != null ? reg.getImageIcon(name + ".ICON") : null;
    }

    /** Fills the popup with one button per command of name.ENTRIES. */
    @Override
    public void initPopupWindow()
    {
        JPanel panel = getPanel();
        String[] entries = m_context.getRegistry().getStringArray(m_name + ".ENTRIES", ",");
        JPanel list = new JPanel(new GridLayout(0, 1));
        for (int i = 0; entries != null && i < entries.length; i++)
        {
            // Entries are trimmed, so "a, b" yields a and b; the empty entries left by a doubled
            // or trailing comma are skipped.
            final String entry = entries[i].trim();
            if (entry.length() == 0)
                continue;
            // The tooltip is kept in a final local so that the listener can pass it to the command
            // together with the entry name.
            final String tip = registryString(m_context, entry, ".TIP", null);
            JButton item = new JButton(registryString(m_context, entry, ".NAME", entry), registryIcon(m_context, entry));
            item.setToolTipText(tip);
            item.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The popup is closed before the command runs.
                    postDown();
                    m_context.invokeCommand(entry, tip);
                }
            });
            list.add(item);
        }
        panel.add(list);
    }

    public Component getComponent()
    {
        return this;
    }

    /**
     * These toolbar-entry callbacks are left empty; only the mode decides whether the button is
     * enabled.
     */
    public void setActive(int flags)
    {
    }

    public void setActive(int flag, boolean set)
    {
    }

    public void setMode(int cursorCount, int cursorPosition)
    {
    }

    public void setMode(int mode)
    {
        // Enabled when no mask was configured or when the mask shares a bit with the mode. With
        // MODES 12, mode 4 enables the button and mode 2 disables it.
        setEnabled(m_modes < 0 || (m_modes & mode) != 0);
    }
}

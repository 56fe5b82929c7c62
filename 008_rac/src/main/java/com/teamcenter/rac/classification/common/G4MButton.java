package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button of the classification UI, described in the registry by its name: name.ICON, name.TIP
 * and name.NAME give its looks, name.ACTIVEON the node types it works on (see
 * G4MToolBarHelper.getActiveOn) and name.MODES the context modes it is enabled in, as a bit mask
 * (all modes when missing). A click goes to the listener given, or else runs the context's
 * command of the same name.
 */
public class G4MButton implements InterfaceG4MToolBarEntry
{
    protected AbstractG4MContext m_context;
    protected JButton m_button;
    protected ImageIcon m_icon;
    protected String m_tip;
    protected final String m_name;
    private final int m_activeOn;
    private final int m_modes;
    private int m_flags;
    private int m_mode = -1;

    public G4MButton(AbstractG4MContext context, String name, boolean raised)
    {
        this(context, name, raised, null);
    }

    public G4MButton(AbstractG4MContext context, String name, boolean raised, ActionListener listener)
    {
        this(context, null, name, raised, listener);
    }

    /**
     * A button described in the given registry, outside any context: a click goes to the listener
     * only.
     */
    public G4MButton(Registry registry, String name, boolean raised, ActionListener listener)
    {
        this(null, registry, name, raised, listener);
    }

    private G4MButton(AbstractG4MContext context, Registry registry, String name, boolean raised, ActionListener listener)
    {
        m_context = context;
        m_name = name;
        m_icon = getRegistryIcon(registry, name, ".ICON", null);
        m_tip = getRegistryString(registry, name, ".TIP", null);
        m_activeOn = G4MToolBarHelper.getActiveOn(getRegistryString(registry, name, ".ACTIVEON", null));
        int modes = -1;
        try
        {
            String value = getRegistryString(registry, name, ".MODES", null);
            if (value != null)
                modes = Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            modes = -1;
        }
        m_modes = modes;

        m_button = new JButton(m_icon);
        if (m_icon == null)
            m_button.setText(getRegistryString(registry, name, ".NAME", name));
        m_button.setToolTipText(m_tip);
        m_button.setMargin(new Insets(0, 0, 0, 0));
        m_button.setFocusPainted(false);
        m_button.setBorderPainted(raised);
        m_button.setActionCommand(name);
        if (listener != null)
            m_button.addActionListener(listener);
        else if (context != null)
            m_button.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    m_context.invokeCommand(m_name, m_tip);
                }
            });
    }

    /**
     * The registry value of name plus suffix, from the given registry or the context's; the
     * default when there is none.
     */
    protected String getRegistryString(Registry registry, String name, String suffix, String defaultValue)
    {
        Registry reg = registry != null ? registry : (m_context != null ? m_context.getRegistry() : null);
        return reg != null ? reg.getString(name + suffix, defaultValue) : defaultValue;
    }

    protected ImageIcon getRegistryIcon(Registry registry, String name, String suffix, ImageIcon defaultIcon)
    {
        Registry reg = registry != null ? registry : (m_context != null ? m_context.getRegistry() : null);
        ImageIcon icon = reg != null ? reg.getImageIcon(name + suffix) : null;
        return icon != null ? icon : defaultIcon;
    }

    public JButton getButton()
    {
        return m_button;
    }

    @Override
    public Component getComponent()
    {
        return m_button;
    }

    /**
     * The registry name of the button.
     */
    public String getName()
    {
        return m_name;
    }

    public void setEnabled(boolean enabled)
    {
        m_button.setEnabled(enabled);
    }

    @Override
    public void setActive(int flags)
    {
        m_flags = flags;
        update();
    }

    @Override
    public void setActive(int flag, boolean set)
    {
        if (set)
            m_flags |= flag;
        else
            m_flags &= ~flag;
        update();
    }

    @Override
    public void setMode(int mode)
    {
        m_mode = mode;
        update();
    }

    @Override
    public void setMode(int cursorCount, int cursorPosition)
    {
        update();
    }

    /**
     * Enabled when the state flags name one of the node types the button works on (or it names
     * none) and the mode is one of its modes.
     */
    protected void update()
    {
        boolean typeOk = m_activeOn == 0 || (m_flags & m_activeOn) != 0;
        boolean modeOk = m_mode < 0 || (m_modes & m_mode) != 0;
        m_button.setEnabled(typeOk && modeOk);
    }
}

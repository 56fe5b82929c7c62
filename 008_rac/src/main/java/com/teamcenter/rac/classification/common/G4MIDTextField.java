package com.teamcenter.rac.classification.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.teamcenter.rac.kernel.TCException;

/**
 * The toolbar entry of type TextField: the user types the id of a classified object and Enter
 * searches the classification for it and shows the first hit. name.TIP gives its tooltip, name.MODES
 * the context modes it is enabled in, as a bit mask (all modes when missing).
 */
public class G4MIDTextField implements InterfaceG4MToolBarEntry
{
    private AbstractG4MContext g4MContext;
    private String text;
    private final JTextField m_field = new JTextField(12);
    private int m_modes = -1;

    public G4MIDTextField(AbstractG4MContext g4MContext, String text)
    {
        this.g4MContext = g4MContext;
        this.text = text;
        m_field.setToolTipText(g4MContext.getRegistry().getString(text + ".TIP", null));
        try
        {
            String modes = g4MContext.getRegistry().getString(text + ".MODES", null);
            if (modes != null)
                m_modes = Integer.parseInt(modes.trim());
        }
        catch (NumberFormatException e)
        {
            m_modes = -1;
        }
        m_field.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                search(m_field.getText().trim());
            }
        });
    }

    private void search(String value)
    {
        if (value.length() == 0)
            return;
        g4MContext.setBusy(null);
        try
        {
            if (g4MContext.search(value, "") > 0)
                g4MContext.read(1);
            g4MContext.setIdle(null);
        }
        catch (TCException e)
        {
            g4MContext.setIdle(null);
            g4MContext.setError(e.getMessage());
        }
    }

    @Override
    public Component getComponent()
    {
        return m_field;
    }

    @Override
    public void setActive(int flag, boolean set)
    {
    }

    @Override
    public void setActive(int flags)
    {
    }

    @Override
    public void setMode(int cursorCount, int cursorPosition)
    {
    }

    @Override
    public void setMode(int mode)
    {
        m_field.setEnabled(m_modes < 0 || (m_modes & mode) != 0);
    }
}

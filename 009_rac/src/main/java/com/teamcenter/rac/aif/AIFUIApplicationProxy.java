package com.teamcenter.rac.aif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays the action events of a Swing menu item or button to its application
 * (AbstractAIFUIApplication.actionPerformed2), which now only reports that its Swing menu bar is
 * gone.
 */
public class AIFUIApplicationProxy implements ActionListener
{
    private final AbstractAIFUIApplication m_application;

    public AIFUIApplicationProxy(AbstractAIFUIApplication application)
    {
        m_application = application;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        if (m_application != null)
            m_application.actionPerformed2(event);
    }
}

package com.teamcenter.rac.navigator;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.explorer.common.NavigatorPanel;
import com.teamcenter.rac.kernel.TCComponent;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The panel of the navigator application: it holds the navigator (tree, properties and viewer of
 * the opened object) and hands the application's commands to it. The navigator is made when the
 * application initializes, since it asks the application for this panel.
 */
public class NavigatorApplicationPanel extends JPanel
{
    private final AbstractAIFUIApplication m_application;
    private NavigatorPanel m_navigatorPanel;

    public NavigatorApplicationPanel(AbstractAIFUIApplication application)
    {
        super(new BorderLayout());
        m_application = application;
    }

    /**
     * Builds the navigator and opens the component in it (none when it is null).
     */
    public void initialize(InterfaceAIFComponent component)
    {
        if (m_navigatorPanel == null)
        {
            m_navigatorPanel = new NavigatorPanel(m_application, (TCComponent) component);
            add(m_navigatorPanel, BorderLayout.CENTER);
            revalidate();
        }
        if (component != null)
            m_navigatorPanel.open(component);
    }

    public void open(InterfaceAIFComponent component)
    {
        if (m_navigatorPanel == null)
            initialize(component);
        else
            m_navigatorPanel.open(component);
    }

    public void close()
    {
        if (m_navigatorPanel != null)
            m_navigatorPanel.close();
    }

    public void expand()
    {
        if (m_navigatorPanel != null)
            m_navigatorPanel.expand();
    }

    public void expandBelow()
    {
        if (m_navigatorPanel != null)
            m_navigatorPanel.expandBelow();
    }

    public void refresh()
    {
        if (m_navigatorPanel != null)
            m_navigatorPanel.refresh();
    }

    public void initializeDisplay()
    {
        if (m_navigatorPanel != null)
            m_navigatorPanel.initializeDisplay();
    }

    public void print(boolean flag, Frame frame)
    {
        if (m_navigatorPanel != null)
            m_navigatorPanel.print(flag, frame);
    }
}

package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;

import javax.swing.SwingUtilities;

/**
 * Shows a view (class) of the classification: selects it on the application object (unless it is
 * already the current one and no reload is asked), tells the view listeners, loads the given
 * property values into the main form and tells the listeners that the change is done. The context
 * keeps one instance and sets type, name, values and reload flag before each run.
 */
public class G4MSetViewCommand extends AbstractG4MCommand
{
    private String m_viewType = "Form";
    private String m_viewName;
    private ICSProperty[] m_properties;
    private boolean m_forceReload;

    public G4MSetViewCommand(AbstractG4MContext context)
    {
        this(context, "g4mSetView");
    }

    public G4MSetViewCommand(AbstractG4MContext context, String name)
    {
        super(context, name);
    }

    /** The kind of view ("Form" for the class form). */
    public void setViewType(String viewType)
    {
        m_viewType = viewType == null ? "Form" : viewType;
    }

    /** The id of the view (class) to show. */
    public void setViewName(String viewName)
    {
        m_viewName = viewName;
    }

    /** Values to put into the form once the view is shown, or null. */
    public void setProperties(ICSProperty[] properties)
    {
        m_properties = properties;
    }

    /** Selects the view on the server even when it is the current one. */
    public void setForceReload(boolean forceReload)
    {
        m_forceReload = forceReload;
    }

    @Override
    public void executeCommand() throws Exception
    {
        setView();
    }

    /** Selects the view as an operation of the session; returns at once. */
    @Override
    public void executeModeless()
    {
        m_context.getSession().queueOperation(new AbstractAIFOperation(m_context.getRegistry() == null ? "setView"
                : m_context.getRegistry().getString("g4mSetView.NAME", "Set View"))
        {
            @Override
            public void executeOperation() throws Exception
            {
                setView();
            }
        });
    }

    private void setView() throws TCException
    {
        ICSApplicationObject app = m_context.getICSApplicationObject();
        ICSView current = app.getView(m_viewType);
        boolean same = current != null && m_viewName != null && m_viewName.equals(current.getViewID());
        if (!same || m_forceReload)
            app.setView(m_viewType, m_viewName);
        m_context.fireViewChanged(m_viewName);

        final ICSProperty[] properties = m_properties;
        if (properties != null && properties.length > 0)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    G4MDataPane dataPane = m_context.getDataPane();
                    if (dataPane != null && dataPane.getMainForm() != null)
                        dataPane.getMainForm().setProperties(properties);
                }
            });
        }
        m_context.fireViewChangeDone();
    }
}

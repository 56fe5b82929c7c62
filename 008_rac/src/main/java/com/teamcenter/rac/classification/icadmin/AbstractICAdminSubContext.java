package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.classification.common.AbstractG4MContext;

/**
 * A part of the classification administration (hierarchy, dictionary or key-LOV) with a context
 * of its own: its own mode and active object, the registry, session and classification service of
 * the administration context it belongs to. Administration objects have no classified instance,
 * so the instance ids are empty.
 */
public abstract class AbstractICAdminSubContext extends AbstractG4MContext
{
    protected final ICAdminContext m_adminContext;
    private boolean m_active;

    protected AbstractICAdminSubContext(ICAdminContext adminContext, String appName) throws Exception
    {
        super(adminContext.getApplication(), appName);
        m_adminContext = adminContext;
        m_adminApp = true;
        m_registry = adminContext.getRegistry();
    }

    /**
     * The administration context this part belongs to.
     */
    public ICAdminContext getAdminContext()
    {
        return m_adminContext;
    }

    public boolean isActive()
    {
        return m_active;
    }

    /**
     * Marks this part as the one the user works in; the administration context then answers it
     * as its active sub-context.
     */
    public void setActive(boolean active)
    {
        m_active = active;
        if (active)
            m_adminContext.setActiveSubContext(this);
    }

    /**
     * Sets the flag without telling the administration context.
     */
    void setActiveFlagOnly(boolean active)
    {
        m_active = active;
    }

    @Override
    public String getViewId()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getInstanceId()
    {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getClassifiedObjectUid()
    {
        return null;
    }

    @Override
    public void invokeCommand(String cmdId, String title)
    {
        m_adminContext.invokeCommand(cmdId, title);
    }

    @Override
    public void nodeClicked(String nodeType, String nodeName)
    {
    }

    @Override
    public void nodeSelected(String nodeType, String nodeName)
    {
    }

    /**
     * A command chosen on a tree node runs as a command of the administration.
     */
    @Override
    public void nodeCommand(String command, String nodeType, String nodeName)
    {
        invokeCommand(command, nodeName);
    }
}

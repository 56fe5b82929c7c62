package com.teamcenter.rac.classification.icadmin;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryTablePane;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVContext;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;
import com.teamcenter.rac.util.MessageBox;

/**
 * The context of the classification administration. It holds one sub-context for each part of
 * the administration, addressed by index: the dictionary (0), the key-LOVs (1) and the hierarchy
 * (2), and knows which of them the user works in.
 */
public class ICAdminContext extends AbstractG4MContext
{
    public static final int DICTIONARY = 0;
    public static final int KEYLOV = 1;
    public static final int HIERARCHY = 2;

    private final AbstractICAdminSubContext[] m_subContexts = new AbstractICAdminSubContext[3];
    private AbstractICAdminSubContext m_activeSubContext;
    private ICADictionaryTablePane m_dictionaryTablePane;

    public ICAdminContext(AbstractAIFUIApplication app, String appName) throws Exception
    {
        super(app, appName);
        m_adminApp = true;
        m_subContexts[DICTIONARY] = new ICADictionaryContext(this);
        m_subContexts[KEYLOV] = new ICAKeyLOVContext(this);
        m_subContexts[HIERARCHY] = new ICAHierarchyContext(this);
        m_activeSubContext = m_subContexts[HIERARCHY];
    }

    /**
     * The sub-context at the index, or null for an index out of range.
     */
    public AbstractICAdminSubContext getSubContext(int index)
    {
        return index >= 0 && index < m_subContexts.length ? m_subContexts[index] : null;
    }

    public ICADictionaryContext getDictionaryContext()
    {
        return (ICADictionaryContext) m_subContexts[DICTIONARY];
    }

    public ICAKeyLOVContext getKeyLOVContext()
    {
        return (ICAKeyLOVContext) m_subContexts[KEYLOV];
    }

    public ICAHierarchyContext getHierarchyContext()
    {
        return (ICAHierarchyContext) m_subContexts[HIERARCHY];
    }

    /**
     * The part of the administration the user works in; the hierarchy until another is activated.
     */
    public AbstractICAdminSubContext getActiveSubContext()
    {
        return m_activeSubContext;
    }

    /**
     * Makes the sub-context the active one; the others are marked inactive.
     */
    void setActiveSubContext(AbstractICAdminSubContext subContext)
    {
        m_activeSubContext = subContext;
        for (AbstractICAdminSubContext other : m_subContexts)
        {
            if (other != null && other != subContext && other.isActive())
                other.setActiveFlagOnly(false);
        }
    }

    public ICADictionaryTablePane getDictionaryTablePane()
    {
        return m_dictionaryTablePane;
    }

    public void setDictionaryTablePane(ICADictionaryTablePane dictionaryTablePane)
    {
        m_dictionaryTablePane = dictionaryTablePane;
    }

    /**
     * The object the active part of the administration works on.
     */
    @Override
    public InterfaceActiveObject getInterfaceActiveObject()
    {
        return m_activeSubContext != null ? m_activeSubContext.getInterfaceActiveObject() : null;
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

    /**
     * Runs the command the registry names under id.COMMAND, built with this context and the title.
     */
    @Override
    public void invokeCommand(String cmdId, String title)
    {
        try
        {
            Object command = m_registry.newInstanceFor(cmdId + ".COMMAND", new Object[] { this, title });
            if (command instanceof AbstractAIFCommand)
                ((AbstractAIFCommand) command).executeModal();
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    @Override
    public void nodeClicked(String nodeType, String nodeName)
    {
    }

    /**
     * A node selected in the administration tree becomes the active object of the hierarchy.
     */
    @Override
    public void nodeSelected(String nodeType, String nodeName)
    {
        getHierarchyContext().nodeSelected(nodeType, nodeName);
    }

    @Override
    public void nodeCommand(String command, String nodeType, String nodeName)
    {
        invokeCommand(command, nodeName);
    }
}

package com.teamcenter.rac.classification.icadmin.hierarchy.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDetails;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.util.MessageBox;

import javax.swing.SwingUtilities;

/**
 * Saves the hierarchy object being edited or created (group, class or view): the details panel
 * of the active object writes its fields into the object, the object is stored on the session's
 * queue, and on success the hierarchy goes back to view mode and shows the stored object again.
 */
public class ICAHierarchySaveCommand extends AbstractAIFCommand
{
    /** The context's view mode, entered after a successful save. */
    private static final int VIEW_MODE = 2;

    private final ICAHierarchyContext m_context;

    public ICAHierarchySaveCommand(ICAHierarchyContext iCAHierarchyContext)
    {
        this.m_context = iCAHierarchyContext;
    }

    @Override
    protected void executeCommand() throws Exception
    {
        final ICAHierarchyDetails details = m_context.getActiveUI();
        final AbstractICSAdminObject object = m_context.getActiveObject();
        if (details == null || object == null)
        {
            return;
        }
        if (details instanceof ICAViewDetails && !((ICAViewDetails) details).layoutTagsOK())
        {
            return;
        }
        if (!details.updateContext())
        {
            return;
        }
        m_context.getSession().queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                    object.save();
                }
                catch (Exception e)
                {
                    MessageBox.post(e);
                    return;
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_context.setMode(VIEW_MODE);
                        details.update();
                    }
                });
            }
        });
    }
}

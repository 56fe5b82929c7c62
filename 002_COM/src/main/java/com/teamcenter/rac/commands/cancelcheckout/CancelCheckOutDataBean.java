/*
 * Builds the operations for a cancel check-out from the bean's target contexts. Null or empty
 * contexts give an empty array. Otherwise the array holds exactly one operation: a bulk one for
 * several targets, or a single-target one for one target.
 */
package com.teamcenter.rac.commands.cancelcheckout;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.MultiTargetDataBean;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.viewers.ISelection;

/**
 * Cancel check-out command bean: the targets' reservations are dropped, several targets in one
 * bulk call.
 */
public class CancelCheckOutDataBean extends MultiTargetDataBean
{
    public CancelCheckOutDataBean(AbstractAIFSession session, ISelection selection) throws TCException
    {
        super(session, selection);
    }

    @Override
    protected AbstractAIFOperation[] getOperations()
    {
        AIFComponentContext[] contexts = getTargetContexts();
        if (contexts == null || contexts.length == 0)
        {
            return new AbstractAIFOperation[0];
        }
        // For example, three selected targets give one BulkCancelCheckOutOperation over all three
        // contexts, not three separate operations.
        if (contexts.length > 1)
        {
            return new AbstractAIFOperation[] { new BulkCancelCheckOutOperation(contexts) };
        }
        return new AbstractAIFOperation[] { new CancelCheckOutOperation(contexts) };
    }
}

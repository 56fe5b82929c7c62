package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.viewers.ISelection;

/**
 * Reserve bean whose targets are all reserved in one server call.
 */
public class BulkReserveDataBean extends ReserveDataBean
{
    public BulkReserveDataBean(AbstractAIFSession session, ISelection selection) throws TCException
    {
        super(session, selection);
    }

    @Override
    protected AbstractAIFOperation[] getOperations()
    {
        return new AbstractAIFOperation[] { new BulkReserveOperation(this) };
    }
}

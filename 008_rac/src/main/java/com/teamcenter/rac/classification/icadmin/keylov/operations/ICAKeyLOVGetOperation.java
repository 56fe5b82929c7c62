package com.teamcenter.rac.classification.icadmin.keylov.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVContext;

/**
 * Loads the key-LOV of the given id into the administration object of the key-LOV context.
 * isOperationSucess() tells the listeners whether it was loaded; a failure reaches them as the
 * exception thrown.
 */
public class ICAKeyLOVGetOperation extends AbstractAIFOperation
{
    private ICAKeyLOVContext iCAKeyLOVContext;
    private int index;
    private volatile boolean m_success;

    public ICAKeyLOVGetOperation(ICAKeyLOVContext iCAKeyLOVContext, int index)
    {
        super(iCAKeyLOVContext.getRegistry() == null ? "Load key-LOV"
                : iCAKeyLOVContext.getRegistry().getString("icaKeyLOVGet.NAME", "Load key-LOV"));
        this.iCAKeyLOVContext = iCAKeyLOVContext;
        this.index = index;
    }

    public boolean isOperationSucess()
    {
        return m_success;
    }

    @Override
    public void executeOperation() throws Exception
    {
        m_success = false;
        iCAKeyLOVContext.getICSAdminKeyLOV().load(String.valueOf(index));
        m_success = true;
    }
}

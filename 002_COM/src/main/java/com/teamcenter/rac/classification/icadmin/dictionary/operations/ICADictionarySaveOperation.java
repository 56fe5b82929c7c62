package com.teamcenter.rac.classification.icadmin.dictionary.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.util.Registry;

/**
 * Stores the dictionary attribute of the context, whose values the dictionary panel has already
 * copied into it. isOperationSuccess tells whether the store went through.
 */
public class ICADictionarySaveOperation extends AbstractAIFOperation
{
    private final ICADictionaryContext m_context;
    private volatile boolean m_success;

    public ICADictionarySaveOperation(ICADictionaryContext context)
    {
        super(Registry.getRegistry(ICADictionarySaveOperation.class).getString("icaDictionarySave.STATUS", "Saving dictionary attribute..."));
        m_context = context;
    }

    @Override
    public void executeOperation() throws Exception
    {
        m_success = false;
        m_context.getICSAdminAttribute().save();
        m_success = true;
    }

    public boolean isOperationSuccess()
    {
        return m_success;
    }
}

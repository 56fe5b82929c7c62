/*
 * Fetches a newly generated ID from the session's "Item" type and stores it as this operation's
 * result. The session comes from the context given to the constructor, which must be non-null
 * before the operation runs.
 */
package com.teamcenter.rac.classification.common.commands.create;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;

public class G4MAssignOperation
    extends AbstractAIFOperation
{
    private AbstractG4MContext m_context;
    
    public G4MAssignOperation(AbstractG4MContext context)
    {
            m_context = context;
    }

    @Override
    public void executeOperation() throws Exception 
    {
        TCSession session = m_context.getSession();
        TCTypeService typeService = session.getTypeService();
        // The cast assumes the type service returns an item type for "Item"; any other type fails
        // here and no result is stored.
        TCComponentItemType type1 = (TCComponentItemType)typeService.getTypeComponent("Item");
        String generatedID1 = type1.getNewID();
        // Callers read the generated ID from the operation result after executeOperation
        // completes.
        storeOperationResult(generatedID1);
    }
}

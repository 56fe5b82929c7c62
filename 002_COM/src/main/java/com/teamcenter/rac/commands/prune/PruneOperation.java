/*
 * Prunes named references from the given targets through the data management service.
 * executeOperation keeps only the targets that are TCComponent instances, sends them all in one
 * batch call, and passes the response to SoaUtil.checkPartialErrors. getTargetContexts wraps each
 * target as its own context, and getPartialFailedTargets always reports an empty map.
 */
package com.teamcenter.rac.commands.prune;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class PruneOperation extends AbstractAIFOperation implements IMultiTarget {
    /**
     * Set once by the constructor; getTargetContexts allows it to be null, but executeOperation
     * iterates it directly.
     */
    private final InterfaceAIFComponent m_targets[]; 
    
    public PruneOperation(InterfaceAIFComponent[] targets) { 
        this.m_targets = targets; 
    }

    public void executeOperation() throws TCException { 
        ArrayList components = new ArrayList(); 

        // Targets of any other type are skipped, so mixed selections still prune the TCComponent
        // entries; a null array makes this loop throw NullPointerException.
        for(InterfaceAIFComponent target : this.m_targets) 
        if (target instanceof TCComponent) 
          components.add((TCComponent)target); 

        TCComponent[] componentArray = (TCComponent[])components.toArray(new TCComponent[components.size()]); 
        DataManagementService dataManagementService = DataManagementService.getService((TCSession)getSession()); 

        SoaUtil.checkPartialErrors(dataManagementService.pruneNamedReferences(componentArray)); 
    } 

    public AIFComponentContext[] getTargetContexts() { 
        if (this.m_targets == null) 
          return null; 
        AIFComponentContext[] contexts = new AIFComponentContext[this.m_targets.length]; 
        for (int i = 0; i < this.m_targets.length; i++) 
          contexts[i] = new AIFComponentContext(this.m_targets[i], this.m_targets[i], "context"); 
        return contexts; 
    } 

    public Map<TCComponent, TCException> getPartialFailedTargets() { 
        return Collections.emptyMap(); 
    } 
}

/*
 * Subclasses AIFTreeNode without adding state or behaviour of its own; each constructor only
 * forwards to the AIFTreeNode constructor taking the same parameters.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

/**
 * AIFTableLine extends: AIFTreeNode
 */


public class AIFTableLine extends AIFTreeNode
{
    public AIFTableLine()
    {}
    
    public AIFTableLine(Object userObject)
    {
        super(userObject);
    }
    
    public AIFTableLine(AIFComponentContext componentContext)
    {
        super(componentContext);
    }
    
    public AIFTableLine(AIFComponentContext componentContext,
                        String[]            parentTags)
    {
        super(componentContext, parentTags);
    }
}

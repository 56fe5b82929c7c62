/*
 * Pairs an event source, which EventObject rejects when null, with a namespace string fixed at
 * construction.
 */
package com.teamcenter.rac.services;

import java.util.EventObject;

public class LocalSelectionChangeEvent   extends EventObject
{
    private String nameSpace;
    
    public LocalSelectionChangeEvent(Object source, String nameSpace)
    {
        super(source);
        this.nameSpace = nameSpace;
    }
    
    public String getNameSpace()
    {
        return nameSpace;
    }
}

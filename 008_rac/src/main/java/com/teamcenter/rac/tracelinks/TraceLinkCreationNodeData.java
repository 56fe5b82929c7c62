package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.List;

/**
 * One trace link to create: from the defining (source) objects to the complying (target) objects,
 * of a trace link type; the reverse flag says the link is created in the opposite direction.
 */
public class TraceLinkCreationNodeData implements ITraceLinkCreationNode
{
    private final List<TCComponent> definingObjects;
    private final List<TCComponent> complyingObjects;
    private String traceLinkTypeName;
    private final boolean reverseDirection;

    public TraceLinkCreationNodeData(List<TCComponent> definingObjects, List<TCComponent> complyingObjects, String traceLinkTypeName, boolean reverseDirection)
    {
        this.definingObjects = definingObjects;
        this.complyingObjects = complyingObjects;
        this.traceLinkTypeName = traceLinkTypeName;
        this.reverseDirection = reverseDirection;
    }

    public TCComponent[] getDefiningObjects()
    {
        return definingObjects.toArray(new TCComponent[definingObjects.size()]);
    }

    public TCComponent[] getComplyingObjects()
    {
        return complyingObjects.toArray(new TCComponent[complyingObjects.size()]);
    }

    public boolean getReverseDirectionFlag()
    {
        return reverseDirection;
    }

    public String getTraceLinkTypeName()
    {
        return traceLinkTypeName;
    }

    public void setTraceLinkTypeName(String name)
    {
        traceLinkTypeName = name;
    }
}

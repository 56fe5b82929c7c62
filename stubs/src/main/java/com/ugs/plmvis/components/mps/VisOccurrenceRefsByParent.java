package com.ugs.plmvis.components.mps;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisOccurrenceRefsByParent, the occurrence
 * chains (VisOccurrenceChain) found under one parent part of a visual report.
 */
public class VisOccurrenceRefsByParent
{
    private final int parentKey;
    private final Vector chainRefs;

    public VisOccurrenceRefsByParent(int parentKey, int count, Vector chainRefs)
    {
        this.parentKey = parentKey;
        this.chainRefs = chainRefs != null ? chainRefs : new Vector();
        this.chainRefs.setSize(Math.max(count, 0));
    }

    public Vector getChainRefs()
    {
        return chainRefs;
    }

    public int getParentKey()
    {
        return parentKey;
    }
}

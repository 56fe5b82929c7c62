package com.ugs.plmvis.components.mps;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisOccurrenceChain, one occurrence chain of a
 * visual report: its id, its attributes and the chain of occurrences.
 */
public class VisOccurrenceChain
{
    private final String id;
    private final Vector attributes;
    private final Vector chains;

    public VisOccurrenceChain(String text, Vector vector, Vector vector2)
    {
        this.id = text;
        this.attributes = vector;
        this.chains = vector2;
    }

    @Override
    public String toString()
    {
        return id;
    }

    public Vector getAttributes()
    {
        return attributes;
    }

    public Vector getChains()
    {
        return chains;
    }
}

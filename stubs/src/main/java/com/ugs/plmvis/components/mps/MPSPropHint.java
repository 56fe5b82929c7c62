package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: MPSPropHint, how the viewer wants the
 * properties it asks for; hints of the same kind are equal.
 */
public class MPSPropHint
{
    /** Only properties that are already loaded: load none for this request. */
    public static class NO_FORCE_LOAD extends MPSPropHint
    {
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj != null && obj.getClass() == getClass();
    }

    @Override
    public int hashCode()
    {
        return getClass().hashCode();
    }
}

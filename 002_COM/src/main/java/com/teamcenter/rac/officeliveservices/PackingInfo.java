package com.teamcenter.rac.officeliveservices;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * One packed row of a view exported to Excel "packed by view": the object shown (the primary
 * object) with the objects packed under it (for instance the lines of a packed BOM line).
 */
public class PackingInfo
{
    private final TCComponent m_primaryObject;

    private final List<TCComponent> m_secondaryObjects;

    public PackingInfo(TCComponent primaryObject)
    {
        this(primaryObject, null);
    }

    /**
     * @param primaryObject the object shown
     * @param secondaryObjects the objects packed under it; null for none
     */
    public PackingInfo(TCComponent primaryObject, List<? extends TCComponent> secondaryObjects)
    {
        m_primaryObject = primaryObject;
        m_secondaryObjects = secondaryObjects == null ? new ArrayList<TCComponent>()
                : new ArrayList<TCComponent>(secondaryObjects);
    }

    public TCComponent getPrimaryObject()
    {
        return m_primaryObject;
    }

    /**
     * The objects packed under the primary object (empty for none).
     */
    public List<TCComponent> getSecondaryObjects()
    {
        return m_secondaryObjects;
    }

    public void addSecondaryObject(TCComponent object)
    {
        if (object != null && !m_secondaryObjects.contains(object))
        {
            m_secondaryObjects.add(object);
        }
    }
}

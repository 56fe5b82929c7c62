package com.ugs.plmvis.components;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PMIEntityObject, a product manufacturing
 * information entity (a dimension, note, datum...) on a part of a 3D view, with its properties.
 */
public class PMIEntityObject
{
    private final int occurrenceKey;
    private final int type;
    private final Hashtable<String, String> properties = new Hashtable<>();
    private final List<PMIEntityObject> associated = new ArrayList<>();

    public PMIEntityObject(int occurrenceKey, int type)
    {
        this.occurrenceKey = occurrenceKey;
        this.type = type;
    }

    public int getOccurrenceKey()
    {
        return occurrenceKey;
    }

    public int getType()
    {
        return type;
    }

    public Hashtable<String, String> getProperties()
    {
        return properties;
    }

    public List<PMIEntityObject> getAssociated()
    {
        return associated;
    }
}

package com.teamcenter.soa.client.model;

import java.util.List;

/**
 * The definition of a list of values: its UID, name, usage and values.
 */
public interface LovInfo
{
    /**
     * Exhaustive: only the listed values; Suggestive: the listed values or any other; Range: a
     * value between the listed bounds.
     */
    public enum Usage
    {
        Exhaustive, Suggestive, Range
    }

    public String getUid();

    public String getName();

    public String getDescription();

    public Type getTypeObject();

    public Usage getUsage();

    public List<LovValue> getValues();
}

/*
 * Data types for classification key LOVs: a definition holds an id, a name, integer options and an
 * array of key and value entries, each with a deprecatedSatus flag.
 */
package com.teamcenter.services.loose.classification._2009_10;

public interface Classification
{
    public class AttributeConfiguration
    {
    }

    public class KeyLOVDefinition2
    {
        public String id = "";
        public Classification.KeyLOVEntry[] keyLovEntries = new Classification.KeyLOVEntry[0];
        public String name = "";
        public int options;
    }

    public class KeyLOVEntry
    {
        public boolean deprecatedSatus;
        public String lovKey = "";
        public String lovValue = "";
    }
}

package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.util.Registry;

/**
 * A group of registry strings that share a key prefix, such as "ICAPFTMapping.createIcos.": each
 * string is looked up under the prefix followed by its own name.
 */
public class RegistryKey
{
    private final String prefix;
    private final Registry registry;

    public RegistryKey(String prefix, Registry registry)
    {
        this.prefix = prefix;
        this.registry = registry;
    }

    /** The string of prefix + name; a missing one comes back as the full key. */
    public String getRegistryString(String name)
    {
        String key = prefix + name;
        return registry.getString(key, key);
    }
}

package com.teamcenter.rac.common.health;

import com.teamcenter.rac.util.Registry;

/**
 * The texts of this package, by key, read from the registry of the package.
 */
public class Messages
{
    private Messages()
    {
    }

    /**
     * @return the text of the key in this package's registry
     */
    public static String getString(String key)
    {
        return Registry.getRegistry(Messages.class).getString(key);
    }
}

package com.teamcenter.rac.commands.updatethumbnail;

import com.teamcenter.rac.util.Registry;

/**
 * Localized strings of the update-thumbnail dialog, from the registry of this package.
 */
public final class Messages
{
    private Messages()
    {
    }

    public static String getString(String key)
    {
        return Registry.getRegistry(Messages.class).getString(key);
    }

    /** The string of the key with {0}, {1} ... replaced by the arguments. */
    public static String getString(String key, String[] arguments)
    {
        return Registry.getRegistry(Messages.class).getStringWithSubstitution(key, arguments);
    }
}

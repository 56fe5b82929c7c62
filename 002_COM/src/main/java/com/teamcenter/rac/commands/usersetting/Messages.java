package com.teamcenter.rac.commands.usersetting;

import com.teamcenter.rac.util.Registry;

/**
 * Static lookups of localized strings for the user settings dialogs, through the registry of this
 * package.
 */
public class Messages
{
    private Messages()
    {
    }

    public static String getString(String key)
    {
        return Registry.getRegistry(Messages.class).getString(key);
    }

    public static String getStringWithSubstitution(String key, String... content)
    {
        return Registry.getRegistry(Messages.class).getStringWithSubstitution(key, content);
    }
}

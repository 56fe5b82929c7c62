package com.teamcenter.rac.common.tcinfocenter;

import com.teamcenter.rac.util.Registry;

/**
 * The texts and icon names of the TCInfo-Center (tooltips and icon file names by key, such as
 * "write.ICON" or "writeAccess.TIP"), read from the registry of this package.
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

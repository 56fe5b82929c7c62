package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.util.Registry;

/**
 * The texts of the connection point definition panel, read from the classification registry
 * under "icsGCS" + key + a suffix for the kind of text (".NAME", ".TIP", ".TITLE", ".MESSAGE").
 * A text the registry lacks is answered by the given default, else by the key itself.
 */
public class PropertiesController
{
    private static final String PREFIX = "icsGCS";

    private final GCSCPDPanel gCSCPDPanel;

    private Registry registry;

    public PropertiesController(GCSCPDPanel gCSCPDPanel)
    {
        this.gCSCPDPanel = gCSCPDPanel;
    }

    /** The registry of the panel's classification context, or the panel's own. */
    private Registry getRegistry()
    {
        if (registry == null)
        {
            if (gCSCPDPanel != null && gCSCPDPanel.getG4MContext() != null && gCSCPDPanel.getG4MContext().getRegistry() != null)
            {
                registry = gCSCPDPanel.getG4MContext().getRegistry();
            }
            else
            {
                registry = Registry.getRegistry(PropertiesController.class);
            }
        }
        return registry;
    }

    private String get(String key, String suffix, String defaultValue)
    {
        return getRegistry().getString(PREFIX + key + suffix, defaultValue == null ? key : defaultValue);
    }

    public String getMessage(String key)
    {
        return get(key, ".MESSAGE", null);
    }

    public String getMessage(String key, String defaultValue)
    {
        return get(key, ".MESSAGE", defaultValue);
    }

    public String getName(String key)
    {
        return get(key, ".NAME", null);
    }

    public String getTip(String key)
    {
        return get(key, ".TIP", null);
    }

    public String getTitle(String key)
    {
        return get(key, ".TITLE", null);
    }

    public String getTitle(String key, String defaultValue)
    {
        return get(key, ".TITLE", defaultValue);
    }
}

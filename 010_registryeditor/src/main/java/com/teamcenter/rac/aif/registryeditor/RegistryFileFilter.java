package com.teamcenter.rac.aif.registryeditor;

import com.teamcenter.rac.util.FileTypesFilter;

/**
 * The file chooser filter of the registry editor: registry files by their extensions.
 */
public class RegistryFileFilter extends FileTypesFilter
{
    public RegistryFileFilter(String[] extensions, String description)
    {
        super(extensions, description);
    }
}

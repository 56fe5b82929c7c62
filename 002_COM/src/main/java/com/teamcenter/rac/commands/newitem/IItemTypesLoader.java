package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Finds the types the type page of a new-object wizard offers. The registry names the loader of
 * a wizard ("<wizard panel class>.TYPES_LOADER").
 */
public interface IItemTypesLoader
{
    /**
     * Called once with the wizard's registry, whether a variant item is made, and the session.
     */
    public void init(Registry registry, boolean isVariantItem, TCSession session);

    /**
     * The types with their icons.
     */
    public Map<DisplayTypeInfo, Icon> loadTypes();

    /**
     * The types of the list that the wizard offers.
     */
    public List<DisplayTypeInfo> filterTypes(List<DisplayTypeInfo> types);
}

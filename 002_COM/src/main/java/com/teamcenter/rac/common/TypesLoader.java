package com.teamcenter.rac.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Loads type lists with their display names and icons for the type choosers of the client:
 * the occurrence types (PSOccurrenceType, cached for the session by TCUtilities, less those the
 * preference TCExcludedOccurrenceTypes and the caller exclude) and the displayable subtypes of a
 * business object class.
 */
public final class TypesLoader
{
    /** The parent type whose icon stands for occurrence types without one of their own. */
    public static final String OCCURRENCE_TYPE_CLASS = "PSOccurrenceType";

    private TypesLoader()
    {
    }

    /**
     * The occurrence types sorted by display name, without the given type names (may be null);
     * an empty array when none is left.
     */
    public static DisplayTypeInfo[] loadOccurrenceTypes(TCSession session, Collection<String> excludedTypes)
            throws TCException
    {
        DisplayTypeInfo[] types = TCUtilities.loadOccurrenceTypes(session, excludedTypes);
        return types == null ? new DisplayTypeInfo[0] : types;
    }

    /**
     * The icons of the given occurrence types, in the same order. A type without an icon of its
     * own gets the icon of its parent type (parentTypeName, or PSOccurrenceType when null).
     */
    public static Icon[] loadOccurrenceTypesIconsArray(DisplayTypeInfo[] types, String parentTypeName)
    {
        if (types == null)
            return new Icon[0];
        String parent = parentTypeName == null ? OCCURRENCE_TYPE_CLASS : parentTypeName;
        Icon[] icons = new Icon[types.length];
        for (int i = 0; i < types.length; i++)
            icons[i] = types[i] == null ? null : TCTypeRenderer.getTypeIcon(types[i].getTypeName(), parent);
        return icons;
    }

    /** The icons of the given occurrence types by type. */
    public static Map<DisplayTypeInfo, Icon> loadOccurrenceTypesIcons(DisplayTypeInfo[] types, String parentTypeName)
    {
        Map<DisplayTypeInfo, Icon> map = new HashMap<DisplayTypeInfo, Icon>();
        Icon[] icons = loadOccurrenceTypesIconsArray(types, parentTypeName);
        for (int i = 0; i < icons.length; i++)
            map.put(types[i], icons[i]);
        return map;
    }

    /**
     * The displayable types of the business object class (the class and its subtypes the user may
     * see), without the given type names, sorted by display name. Their icons are put into
     * iconsMap when one is given.
     */
    public static List<DisplayTypeInfo> loadClassTypesWithIcons(TCSession session, String className,
            Collection<String> excludedTypes, Map<DisplayTypeInfo, Icon> iconsMap)
    {
        Map<String, List<String>> request = new HashMap<String, List<String>>();
        request.put(className, excludedTypes == null ? new ArrayList<String>() : new ArrayList<String>(excludedTypes));
        Map<DisplayTypeInfo, Icon> loaded = TCUtilities.loadSubTypesAndIcons(session, request);
        List<DisplayTypeInfo> types = new ArrayList<DisplayTypeInfo>(loaded.keySet());
        Collections.sort(types);
        if (iconsMap != null)
            iconsMap.putAll(loaded);
        return types;
    }
}

/*
 * Reads registry settings that decide which item types a new-item command offers, with keys built
 * from the loader's runtime class name. After init supplies the registry, the variant-item flag
 * and the session, loadTypes gathers the configured parent classes and their excluded subtypes
 * into a map and hands it to TCUtilities.loadSubTypesAndIcons, which returns the types to display
 * with their icons. filterTypes separately narrows a type list to types derived from an optional
 * include list. When the variant flag is set, every key uses a ".vi." form instead of a plain dot.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class NewItemTypesLoader implements IItemTypesLoader {
    private static Logger logger = Logger.getLogger(NewItemTypesLoader.class);

    /**
     * Suffixes appended to the base key to form registry keys; each key's value is split on
     * DELIMITER into a list.
     */
    public static final String CLASSES_SUFFIX = "CLASSES";
    public static final String EXCLUDE_TYPES_SUFFIX = "EXCLUDETYPES";
    public static final String INCLUDE_TYPES_SUFFIX = "INCLUDETYPES";
    
    private static final String DELIMITER = ",";

    /**
     * The registry, variant flag and session stay unset until init runs, so init must come before
     * loadTypes or filterTypes.
     */
    private Registry packageRegistry = null;

    private boolean isVariantItem = false;

    private TCSession session = null;

    /**
     * Returns a new list and never the argument itself; a null or empty input gives an empty list.
     */
    public List<DisplayTypeInfo> filterTypes(List<DisplayTypeInfo> typeList) {
        List<DisplayTypeInfo> alTypes = new ArrayList<DisplayTypeInfo>(0);

        if (typeList != null && typeList.size() > 0) {
            final String includeTypesKey = getIncludeTypesKey();
            String[] includeTypes = packageRegistry.getStringArray(includeTypesKey, DELIMITER, null);
            if (includeTypes != null && includeTypes.length > 0) {
                // Type components are fetched in one batch by name, and the loop below assumes
                // types[i] matches typeList.get(i) position for position.
                String[] typeNames = new String[typeList.size()];
                for (int i = 0; i < typeList.size(); i++) {
                    DisplayTypeInfo dti = typeList.get(i);
                    typeNames[i] = dti.getTypeName();
                }
                try {
                    TCComponentType[] types = session.getTypeService().getTypeComponents(typeNames);
                    for (int i = 0; i < types.length; i++) {
                        TCComponentType type = types[i];
                        // A type is kept if it is, or derives from, any name in the include list.
                        if (type.isTypeOf(includeTypes)) {
                            alTypes.add(typeList.get(i));
                        }
                    }
                } catch (TCException exp) {
                    // On a lookup failure the error is logged and only the types accepted so far
                    // are returned, possibly none.
                    logger.error(exp.getClass().getName(), exp);
                }
            } else {
                // With no include list configured, nothing is filtered out and every input type is
                // copied.
                alTypes.addAll(typeList);
            }
        }
        return alTypes;
    }

    public Map<DisplayTypeInfo, Icon> loadTypes() {
        // Null when no classes are configured.
        Map<String, List<String>> inClassNminuend = buildInput();
        Map<DisplayTypeInfo, Icon> outMap = TCUtilities.loadSubTypesAndIcons(session, inClassNminuend);
        return outMap;
    }

    public void init(Registry registry, boolean isVariantItem, TCSession session) {
        packageRegistry = registry;
        this.isVariantItem = isVariantItem;
        this.session = session;
    }

    /**
     * Empty hook for subclasses; this class stores no context.
     */
    protected void initNewItemContext(String oType, InterfaceAIFComponent[] targetComps) {
    }

    /**
     * Because this is the runtime class name, a subclass reads its own registry entries unless it
     * overrides this method.
     */
    protected String getBaseKey() {
        String baseKey = this.getClass().getName();
        return baseKey;
    }

    private String getClassesKey() {
        String classesKey = null;
        String baseKey = getBaseKey();
        if (isVariantItem) {
            // For example, base "a.b.Loader" with the variant flag set gives
            // "a.b.Loader.vi.CLASSES"; without it, "a.b.Loader.CLASSES".
            classesKey = new StringBuilder(baseKey).append(".vi.").append(CLASSES_SUFFIX).toString();
        } else {
            classesKey = new StringBuilder(baseKey).append(".").append(CLASSES_SUFFIX).toString();
        }
        return classesKey;
    }

    private String getIncludeTypesKey() {
        String includeTypesKey = null;
        String baseKey = getBaseKey();
        if (isVariantItem) {
            includeTypesKey = new StringBuilder(baseKey).append(".vi.").append(INCLUDE_TYPES_SUFFIX).toString();
        } else {
            includeTypesKey = new StringBuilder(baseKey).append(".").append(INCLUDE_TYPES_SUFFIX).toString();
        }
        return includeTypesKey;
    }

    private String getExcludeTypesKey(String classType) {
        String excludeTypesKey = null;
        String baseKey = getBaseKey();
        if (isVariantItem) {
            // For class "Item", base "a.b.Loader" and the variant flag set, this gives
            // "a.b.Loader.vi.Item.EXCLUDETYPES".
            excludeTypesKey = new StringBuilder(baseKey).append(".vi.").append(classType).append(".").append(EXCLUDE_TYPES_SUFFIX).toString();
        } else {
            excludeTypesKey = new StringBuilder(baseKey).append(".").append(classType).append(".").append(EXCLUDE_TYPES_SUFFIX).toString();
        }
        return excludeTypesKey;
    }

    private Map<String, List<String>> buildInput() {
        Map<String, List<String>> classNminuend = null;

        final String classesKey = getClassesKey();

        String[] classTypes = packageRegistry.getStringArray(classesKey, DELIMITER, null);
        if (classTypes != null && classTypes.length > 0) {
            // The map is created only when at least one class is listed, so the method returns
            // null, not an empty map, when none are configured.
            classNminuend = new HashMap<String, List<String>>(classTypes.length);
            for (String classType : classTypes) {
                // Blank class entries are skipped, but non-blank ones are used untrimmed, both in
                // the exclude key and as the map key.
                if (classType != null && classType.trim().length() > 0) {
                    final String excludeTypesKey = getExcludeTypesKey(classType);

                    String[] minuend = packageRegistry.getStringArray(excludeTypesKey, DELIMITER, null);
                    List<String> lsMinuend = new ArrayList<String>(0);
                    // Exclude entries are trimmed and blanks dropped; a class with no excludes
                    // still maps to an empty list.
                    if (minuend != null && minuend.length > 0) {
                        for (String minended : minuend) {
                            if (minended != null && minended.trim().length() > 0) {
                                lsMinuend.add(minended.trim());
                            }
                        }
                    }
                    // A class listed twice keeps only the exclude list from its last occurrence.
                    classNminuend.put(classType, lsMinuend);
                }
            }
        }
        return classNminuend;
    }
}

/*
 * Decides whether an object type may be opened in the current perspective by scanning
 * contributions to one Eclipse extension point. tcOpenInCurrentPerspective asks
 * initAndGetPerspectiveForSections for the application ids linked to the type. That helper gathers
 * the applicationId attribute from each element that readExtensionPoints returns.
 * readExtensionPoints walks every extension and keeps at most one matching configuration element
 * per extension. The registry is read again on each call; only the lazily created singleton is
 * kept between calls.
 */
package com.teamcenter.rac.aif.navigationpane.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class OpenObjectInAppExtPointmanager {

    /**
     * Created on first use by getInstance; the private constructor leaves getInstance as the only
     * way to obtain an instance.
     */
    private static OpenObjectInAppExtPointmanager instance;
    private static final String BEHAVIORS_TYPES_EXT_PT_ID = "com.teamcenter.rac.common.openTCObjectInApplication";
    /**
     * Attribute compared with the type name passed to tcOpenInCurrentPerspective.
     */
    private static final String TYPESUPPORTED = "typeSupported";
    /**
     * Attribute whose values form the list of perspective ids that is returned.
     */
    private static final String APPLICATIONID = "applicationId";

    private OpenObjectInAppExtPointmanager() {
    }

    public static OpenObjectInAppExtPointmanager getInstance() {
        if (instance == null) {
            instance = new OpenObjectInAppExtPointmanager();
        }
        return instance;
    }

    /**
     * The requestorID argument is used as the attribute name to match. The result is never null
     * and holds one applicationId per matching extension; an element that lacks applicationId adds
     * a null entry.
     */
    private List<String> initAndGetPerspectiveForSections(String requestorID, String attributeValue) {
        List<IConfigurationElement> configElements = readExtensionPoints(requestorID, attributeValue);
        List<String> perspectiveIds = new ArrayList<>();
        if (configElements != null) {
            for (IConfigurationElement element : configElements) {
                perspectiveIds.add(element.getAttribute(APPLICATIONID));
            }
            return perspectiveIds;
        }
        return perspectiveIds;
    }

    /**
     * Method to check if current perspective is supported for type.
     * 
     * @param typeName
     * @param currentPerspective
     */
    public boolean tcOpenInCurrentPerspective(String typeName, String currentPerspective) {
        // Example: if one extension declares typeSupported="Item" and applicationId="P1", then
        // typeName "Item" yields ["P1"], and currentPerspective "P1" gives true. No match gives an
        // empty list and false.
        List<String> perspectiveids = getInstance().initAndGetPerspectiveForSections(TYPESUPPORTED, typeName);
        if (!perspectiveids.isEmpty()) {
            return perspectiveids.contains(currentPerspective);
        }
        return false;
    }

    /**
     * Reads the extension points and returns, for each extension, the first element whose attribute
     * of the given name matches the given value.
     * 
     * @param attributeName
     * @param attributeValue
     */
    private List<IConfigurationElement> readExtensionPoints(String attributeName, String attributeValue) {
        List<IConfigurationElement> configElements = null;
        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IExtensionPoint extensionPoint = reg.getExtensionPoint(BEHAVIORS_TYPES_EXT_PT_ID);
        IExtension assemblersExtensions[] = extensionPoint.getExtensions();
        configElements = new ArrayList<>();
        for (IExtension ext : assemblersExtensions) {
            for (IConfigurationElement element : ext.getConfigurationElements()) {
                String value = element.getAttribute(attributeName);
                // The null check skips elements that lack the attribute; the match is exact and
                // case-sensitive.
                if (value != null && value.equals(attributeValue)) {
                    configElements.add(element);
                    // Leaving the inner loop here means later elements of the same extension with
                    // the same value are never collected.
                    break;
                }
            }
        }
        return configElements;
    }
}

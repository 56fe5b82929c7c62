/*
 * Picks icons for attribute, property and list-of-values displays by turning a numeric attribute
 * type code and a value count into an icon key in the type renderer registry. Single icons are
 * cached by key, and composite icons, which are small images drawn over a base icon, are cached by
 * a key built from both images and the location. activate must run before any other call, because
 * it creates the registry handle and both caches that every lookup uses. The LOV methods build on
 * the attribute lookup: they shrink the type icon and overlay it on the plain LOV icon.
 */
package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.services.IRenderIconAttributeService;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Default implementation for
 * {@link com.teamcenter.rac.common.services.IRenderIconAttributeService}
 */
public class BasicRenderIconAttributeService implements IRenderIconAttributeService
{

    /**
     * Divisor for the type code: only the remainder selects an icon, so codes that differ by a
     * multiple of 2000 share an icon; for example 2008 % 2000 = 8 gives the string icons.
     */
    private static final int TCATTRIBUTE_TYPE_FILTER = 2000;

    private static final String LOV_ICON = "LOV.ICON";
    private static final String FILTED_ICON = "filted.ICON";

    private static final String UNTYPED_REL_ICON = "untypedRel.ICON";
    private static final String UNTYPED_REL_ARRAY_ICON = "untypedRelArray.ICON";
    private static final String TYPED_REL_ICON = "typedRel.ICON";
    private static final String TYPED_REL_ARRAY_ICON = "typedRelArray.ICON";
    private static final String NOTE_ICON = "note.ICON";
    private static final String NOTE_ARRAY_ICON = "noteArray.ICON";
    private static final String EXT_REF_ICON = "extRef.ICON";
    private static final String EXT_REF_ARRAY_ICON = "extRefArray.ICON";
    private static final String UNTYPED_REF_ICON = "untypedRef.ICON";
    private static final String UNTYPED_REF_ARRAY_ICON = "untypedRefArray.ICON";
    private static final String TYPED_REF_ICON = "typedRef.ICON";
    private static final String TYPED_REF_ARRAY_ICON = "typedRefArray.ICON";
    private static final String STRING_ICON = "string.ICON";
    private static final String STRING_ARRAY_ICON = "stringArray.ICON";
    private static final String SHORT_ICON = "short.ICON";
    private static final String SHORT_ARRAY_ICON = "shortArray.ICON";
    private static final String LOGICAL_ICON = "logical.ICON";
    private static final String LOGICAL_ARRAY_ICON = "logicalArray.ICON";
    private static final String INT_ICON = "int.ICON";
    private static final String INT_ARRAY_ICON = "intArray.ICON";
    private static final String FLOAT_ICON = "float.ICON";
    private static final String FLOAT_ARRAY_ICON = "floatArray.ICON";
    private static final String DOUBLE_ICON = "double.ICON";
    private static final String DOUBLE_ARRAY_ICON = "doubleArray.ICON";
    private static final String DATE_ICON = "date.ICON";
    private static final String DATE_ARRAY_ICON = "dateArray.ICON";
    private static final String CHAR_ICON = "char.ICON";
    private static final String CHAR_ARRAY_ICON = "charArray.ICON";

    /**
     * Plain LOV icon, loaded on first use by getSimpleLOVIcon and reused after that.
     */
    private ImageIcon m_iconSimpleLOV;
    /**
     * Icons from the registry, keyed by the registry key string; filled by getIcon.
     */
    private Map<String, ImageIcon> m_map_IconKey2ImageIcon;
    /**
     * Composite icons keyed by "bottomDescription,topDescription,location", so the same pair at
     * the same location is drawn only once.
     */
    private Map<String, ImageIcon> m_map_OverlayCase2ImageIcon;
    /**
     * Null until activate runs; every icon lookup goes through it.
     */
    private Registry m_typeRendererRegistry;

    private final static Logger logger = Logger.getLogger(BasicRenderIconAttributeService.class);

    /**
     * Creates the registry handle and the caches; any lookup made before this runs dereferences
     * null fields and throws NullPointerException.
     */
    public void activate()
    {
        m_typeRendererRegistry = Registry.getRegistry(TCTypeRenderer.class);
        m_map_OverlayCase2ImageIcon = new ConcurrentHashMap<>();
        m_map_IconKey2ImageIcon = new ConcurrentHashMap<>(32);
    }

    @Override
    public ImageIcon getAttributeIcon(int type, int length, boolean opened, String subState)
    {
        ImageIcon iconAttr = null;
        // For each recognised remainder, a length of exactly 1 picks the single-value icon, and
        // any other length, including 0 or a negative value, picks the array icon. A remainder of
        // 0, above 15 or negative matches no case, so null is returned; opened and subState have
        // no effect on the choice.
        switch (type % TCATTRIBUTE_TYPE_FILTER)
        {
            case 1: // char
            {
                if (length == 1)
                {
                    iconAttr = getIcon(CHAR_ICON);
                }
                else
                {
                    iconAttr = getIcon(CHAR_ARRAY_ICON);
                }
            }
            break;
            case 2: // date
            {
                if (length == 1)
                {
                    iconAttr = getIcon(DATE_ICON);
                }
                else
                {
                    iconAttr = getIcon(DATE_ARRAY_ICON);
                }
            }
            break;
            case 3: // double
            {
                if (length == 1)
                {
                    iconAttr = getIcon(DOUBLE_ICON);
                }
                else
                {
                    iconAttr = getIcon(DOUBLE_ARRAY_ICON);
                }
            }
            break;
            case 4: // float
            {
                if (length == 1)
                {
                    iconAttr = getIcon(FLOAT_ICON);
                }
                else
                {
                    iconAttr = getIcon(FLOAT_ARRAY_ICON);
                }
            }
            break;
            case 5: // integer
            {
                if (length == 1)
                {
                    iconAttr = getIcon(INT_ICON);
                }
                else
                {
                    iconAttr = getIcon(INT_ARRAY_ICON);
                }
            }
            break;
            case 6: // logical
            {
                if (length == 1)
                {
                    iconAttr = getIcon(LOGICAL_ICON);
                }
                else
                {
                    iconAttr = getIcon(LOGICAL_ARRAY_ICON);
                }
            }
            break;
            case 7: // short
            {
                if (length == 1)
                {
                    iconAttr = getIcon(SHORT_ICON);
                }
                else
                {
                    iconAttr = getIcon(SHORT_ARRAY_ICON);
                }
            }
            break;
            case 8: // string
            {
                if (length == 1)
                {
                    iconAttr = getIcon(STRING_ICON);
                }
                else
                {
                    iconAttr = getIcon(STRING_ARRAY_ICON);
                }
            }
            break;
            case 9: // typed reference
            {
                if (length == 1)
                {
                    iconAttr = getIcon(TYPED_REF_ICON);
                }
                else
                {
                    iconAttr = getIcon(TYPED_REF_ARRAY_ICON);
                }
            }
            break;
            case 10: // untyped reference
            {
                if (length == 1)
                {
                    iconAttr = getIcon(UNTYPED_REF_ICON);
                }
                else
                {
                    iconAttr = getIcon(UNTYPED_REF_ARRAY_ICON);
                }
            }
            break;
            case 11: // external reference
            {
                if (length == 1)
                {
                    iconAttr = getIcon(EXT_REF_ICON);
                }
                else
                {
                    iconAttr = getIcon(EXT_REF_ARRAY_ICON);
                }
            }
            break;
            case 12: // note
            {
                if (length == 1)
                {
                    iconAttr = getIcon(NOTE_ICON);
                }
                else
                {
                    iconAttr = getIcon(NOTE_ARRAY_ICON);
                }
            }
            break;
            // Uses the same key strings as case 8, so both codes get the string icons and share
            // their cache entries.
            case 13: // rendered with the string icons
            {
                if (length == 1)
                {
                    iconAttr = getIcon("string.ICON");
                }
                else
                {
                    iconAttr = getIcon("stringArray.ICON");
                }
            }
            break;
            case 14: // typed relation
            {
                if (length == 1)
                {
                    iconAttr = getIcon(TYPED_REL_ICON);
                }
                else
                {
                    iconAttr = getIcon(TYPED_REL_ARRAY_ICON);
                }
            }
            break;
            case 15: // untyped relation
            {
                if (length == 1)
                {
                    iconAttr = getIcon(UNTYPED_REL_ICON);
                }
                else
                {
                    iconAttr = getIcon(UNTYPED_REL_ARRAY_ICON);
                }
            }
            break;
        }
        return iconAttr;
    }

    @Override
    public ImageIcon getAttributeIcon(Object object, boolean opened, String subState)
    {
        ImageIcon icon = null;
        // Only a TCAttribute supplies its real length; a property or a descriptor always passes 1
        // and gets the single-value icon. Any other object, including null, gives null.
        if (object instanceof TCAttribute)
        {
            TCAttribute attr = (TCAttribute) object;
            icon = getAttributeIcon(attr.getAttributeType(), attr.getAttributeLength(), opened, subState);
        }
        else if (object instanceof TCProperty)
        {
            TCProperty prop = (TCProperty) object;
            icon = getAttributeIcon(prop.getPropertyType(), 1, opened, subState);
        }
        else if (object instanceof TCPropertyDescriptor)
        {
            TCPropertyDescriptor descriptor = (TCPropertyDescriptor) object;
            icon = getAttributeIcon(descriptor.getType(), 1, opened, subState);
        }
        return icon;
    }

    @Override
    public ImageIcon getLOVIcon(short attributeType, boolean opened, String subState)
    {
        // Length 1 asks for the single-value icon. For example, with an attribute type of 5 the
        // int icon is shrunk to 10x10 and overlaid at location 0 on the LOV icon; a type with no
        // icon gives the plain LOV icon.
        ImageIcon imagehicon = getAttributeIcon(attributeType, 1, opened, subState);
        if (imagehicon != null)
        {
            imagehicon = ImageUtilities.resize(imagehicon, 10, 10);
            return getOverlayImage(getSimpleLOVIcon(), imagehicon, 0);
        }
        else
        {
            return getSimpleLOVIcon();
        }
    }

    @Override
    public ImageIcon getLOVIcon(TCComponentListOfValues lovToDisplay, boolean opened, String subState)
    {
        if (lovToDisplay != null)
        {
            try
            {
                // A lov_type containing "Filter" anywhere gets the filter overlay instead of a
                // type-based one. Any exception here, including a NullPointerException when the
                // property is null, is swallowed so that the list-of-values type path below is
                // still tried.
                String lovType = lovToDisplay.getProperty("lov_type");
                if (lovType.indexOf("Filter") >= 0)
                {
                    // Requests the filter icon already sized to 10x10, so it needs no resize
                    // before the overlay.
                    ImageIcon filteredLovIcon = m_typeRendererRegistry.getImageIcon(FILTED_ICON, 10, 10);
                    return getOverlayImage(getSimpleLOVIcon(), filteredLovIcon, 0);
                }
            }
            catch (Exception localException)
            {
                // do nothing here - fall back to the list of values type below
            }
            try
            {
                // Passes the list's value type to the short overload, which adds the shrunk
                // attribute icon to the LOV icon.
                short lovAttrType = lovToDisplay.getListOfValuesType();
                return getLOVIcon(lovAttrType, opened, subState);
            }
            catch (Exception lovAttrType)
            {
                // do nothing here - fall through to the return at the end of the method
            }
        }
        // Reached for a null list or when both lookups above throw; the caller still gets the
        // plain LOV icon.
        return getSimpleLOVIcon();
    }

    @Override
    public ImageIcon getOverlayImage(ImageIcon bottom, ImageIcon top, int location)
    {
        ImageIcon overlayImage = null;
        // Both descriptions go into the cache key, so top and bottom must be non-null or this
        // throws; a missing description is replaced by the image's hashCode so that a key can
        // still be formed.
        String topDescription = top.getDescription();
        String bottomDescription = bottom.getDescription();
        if (topDescription == null)
        {
            topDescription = String.valueOf(top.getImage().hashCode());
            logger.debug("Description for top icon null in getOverlayImage");
        }
        if (bottomDescription == null)
        {
            bottomDescription = String.valueOf(bottom.getImage().hashCode());
            logger.debug("Description for bottom icon null in getOverlayImage");
        }
        // Example: bottom "LOV.ICON", top "int.ICON" and location 0 give the key
        // "LOV.ICON,int.ICON,0".
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(bottomDescription).append(',');
        keyBuilder.append(topDescription).append(',');
        keyBuilder.append(location);
        String overlayImageKey = keyBuilder.toString();
        if (logger.isDebugEnabled())
        {
            logger.debug("Overlay Image key: " + overlayImageKey);
        }
        // check for existing Overlay Image in cache first
        overlayImage = m_map_OverlayCase2ImageIcon.get(overlayImageKey);
        // On a miss the overlay is drawn and stored; two icons with equal descriptions and
        // location map to the same cached image even when their pixels differ.
        if (overlayImage == null)
        {
            overlayImage = ImageUtilities.overlay(bottom, top, location);
            m_map_OverlayCase2ImageIcon.put(overlayImageKey, overlayImage);
        }
        return overlayImage;
    }

    @Override
    public ImageIcon getSimpleLOVIcon()
    {
        // If the registry returns null the field stays null, so the lookup is repeated on the next
        // call.
        if (m_iconSimpleLOV == null)
        {
            m_iconSimpleLOV = m_typeRendererRegistry.getImageIcon(LOV_ICON);
        }
        return m_iconSimpleLOV;
    }

    /**
     * @param key
     *            the icon key
     * @return The cached {@link ImageIcon}. The method checks the cache first and gets the Image from the type renderer
     *         registry, and adds it to the cache, if not in the cache
     */
    private ImageIcon getIcon(final String key)
    {
        // Only non-null icons are stored, so a key that the registry lacks is looked up in the
        // registry again on every call.
        ImageIcon image = m_map_IconKey2ImageIcon.get(key);
        if (image == null)
        {
            image = m_typeRendererRegistry.getImageIcon(key);
        }
        if (image != null)
        {
            m_map_IconKey2ImageIcon.put(key, image);
        }
        return image;
    }

}

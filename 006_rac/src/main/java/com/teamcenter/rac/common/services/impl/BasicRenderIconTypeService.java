package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.propertyicon.IPropertyIconService;
import com.teamcenter.rac.common.propertyicon.PropertyIconService;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Default implementation for
 * {@link com.teamcenter.rac.common.services.IRenderIconTypeService}
 */
public class BasicRenderIconTypeService implements IRenderIconTypeService
{

    private ImageIcon m_defaultTypeIcon;
    /**
     * A cached reference to this instance marks a key with no icon. Lookups turn it into null, or
     * into the default icon.
     */
    private ImageIcon m_dummyIcon = new ImageIcon();

    /**
     * Maps {@link ImageIcon} to corresponding swt {@link Image}, for type
     * renderering.
     */
    private final Map<ImageIcon, Image> m_map_ImageIcon2SwtImage4Type = new ConcurrentHashMap<>(0);

    /**
     * Cache mapping data type string as concatenated by this application to
     * {@link ImageIcon}. Supports lookup of type icons by data type string.
     */
    private Map<String, ImageIcon> m_map_TypeKey2ImageIcon = new ConcurrentHashMap<>();

    /**
     * {@link IPropertyIconService} to get the rendered icon of a type.
     */
    private IPropertyIconService m_propertyIconService;

    /**
     * {@link TCTypeService} to use for getting icons for given type names.
     */
    private TCTypeService m_tcTypeService;

    /** Gives access to the type renderer images. */
    private Registry m_typeRendererRegistry;

    public void activate()
    {
        m_typeRendererRegistry = Registry.getRegistry(TCTypeRenderer.class);
        new ImageIcon().setDescription("*** Placeholder ImageIcon for 'null' ***");
    }

    @Override
    public ImageIcon getDefaultTypeIcon()
    {
        if (m_defaultTypeIcon == null)
        {
            m_defaultTypeIcon = getIconFromKey("type.ICON");
        }
        return m_defaultTypeIcon;
    }

    @Override
    public ImageIcon getFileTypeIcon(String fileExtension, boolean opened, String subState)
    {
        // The extension is lower-cased, so "PDF" looks up "pdf.FILETYPE". A null extension throws.
        return getIconFromKey(fileExtension.toLowerCase() + ".FILETYPE");
    }

    @Override
    public ImageIcon getIconFromKey(final String key)
    {
        ImageIcon result = m_map_TypeKey2ImageIcon.get(key);
        if (result == null)
        {
            result = m_typeRendererRegistry.getImageIcon(key);
            if (result != null)
            {
                // The key becomes the icon's description, so a later overlay built from this icon
                // is cached under the registry key.
                result.setDescription(key);
                m_map_TypeKey2ImageIcon.put(key, result);
            }
        }
        else if (result == m_dummyIcon)
        {
            result = null;
        }
        return result;
    }

    @Override
    public ImageIcon getTypeIcon(final String name, final String parent, final boolean opened, final String subState,
            final boolean nullIfMissing)
    {
        ImageIcon result = null;
        try
        {
            if (name != null && !name.isEmpty())
            {
                if (m_tcTypeService.containsTypeComponent(name))
                {
                    final TCComponentType type = m_tcTypeService.getTypeComponent(name);
                    if (type != null)
                    {
                        result = getTypeIconInternal(type, null, false, "", true, nullIfMissing);
                    }
                }
            }
            if (result == null)
            {
                if (parent != null && !parent.isEmpty())
                {
                    if (parent.equals("Default"))
                    {
                        result = getDefaultTypeIcon();
                    }
                    else
                    {
                        final TCComponentType type = m_tcTypeService.getTypeComponent(parent);
                        if (type != null)
                        {
                            result = getTypeIconInternal(type, null, false, "", true, nullIfMissing);
                        }
                    }
                }
            }
        }
        catch (final TCException e)
        {
            // A TCException ends the search, and whatever was found before it is returned,
            // possibly null.
            Logger.getLogger(BasicRenderIconTypeService.class).error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    @Override
    public ImageIcon getTypeIcon(TCComponentType type, String dataModelTypeStr, boolean opened, String subState,
            boolean nullIfMissing)
    {
        // With no data model type string, the key is built later from the type's own name.
        String key = null;
        if (dataModelTypeStr != null && !dataModelTypeStr.isEmpty())
        {
            final StringBuilder keyBuilder = new StringBuilder();
            key = buildTypeKey(keyBuilder, dataModelTypeStr, opened, subState);
        }
        return getTypeIconInternal(type, key, opened, subState, true, nullIfMissing);
    }

    @Override
    public ImageIcon getTypeIconWithKey(TCComponentType type, String dataModelTypeStr, boolean opened, String subState,
            boolean nullIfMissing)
    {
        return getTypeIconInternal(type, dataModelTypeStr, opened, subState, true, nullIfMissing);
    }

    @Override
    public ImageIcon getTypeIcon(String name, String parent, String[] tnh, boolean opened, String subState,
            boolean nullIfMissing)
    {
        ImageIcon result = null;
        try
        {
            if (name != null && !name.isEmpty())
            {
                final TCComponentType type = m_tcTypeService.getTypeComponent(name);
                if (type != null)
                {
                    result = getTypeIconInternal(type, null, false, "", false, nullIfMissing);
                }
            }
            if (result == null && tnh != null)
            {
                for (final String item : tnh)
                {
                    final TCComponentType type = m_tcTypeService.getTypeComponent(item);
                    if (type != null)
                    {
                        result = getTypeIconInternal(type, null, false, "", false, nullIfMissing);
                        if (result != null)
                        {
                            break;
                        }
                    }
                }
            }
            if (result == null && parent != null && !parent.isEmpty())
            {
                final TCComponentType type = m_tcTypeService.getTypeComponent(parent);
                if (type != null)
                {
                    result = getTypeIconInternal(type, null, false, "", true, nullIfMissing);
                }
            }
            // Fall back to the default icon when nothing was found and null is not wanted.
            if (result == null && !nullIfMissing)
            {
                result = getDefaultTypeIcon();
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(BasicRenderIconTypeService.class).error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    @Override
    public ImageIcon getTypeIconFromTypeStringOrRenderedOnly(final TCComponentType type, final String typeStr)
    {
        // The rendered icon is stored under typeStr in the shared type-key cache. Later
        // getIconFromKey(typeStr) calls then return it instead of the registry icon.
        ImageIcon result = m_map_TypeKey2ImageIcon.get(typeStr);
        if (result == null)
        {
            result = m_propertyIconService.getRenderedTypeIcon(type, false);
            if (result == null)
            {
                result = this.getIconFromKey(typeStr);
            }
            if (result != null)
            {
                m_map_TypeKey2ImageIcon.put(typeStr, result);
            }
        }
        return result;
    }

    @Override
    public Image getTypeImage(String name, String parent, boolean opened, String subState, boolean nullIfMissing)
    {
        Image result = null;
        // A null icon gives a null Image. Otherwise the same ImageIcon always yields the same
        // cached Image.
        ImageIcon icon = getTypeIcon(name, parent, opened, subState, nullIfMissing);
        if (icon != null)
        {
            result = getSWTImageFromCache(m_map_ImageIcon2SwtImage4Type, icon);
        }
        return result;
    }

    @Override
    public Image getTypeImage(TCComponentType type, String dataModelTypeStr, boolean opened, String subState,
            boolean nullIfMissing)
    {
        Image result = null;
        ImageIcon icon = getTypeIcon(type, dataModelTypeStr, opened, subState, nullIfMissing);
        if (icon != null)
        {
            result = getSWTImageFromCache(m_map_ImageIcon2SwtImage4Type, icon);
        }
        return result;
    }

    /**
     * Sets the {@link IPropertyIconService} used to get rendered type icons.
     * 
     * @param propertyIconService
     *            The {@link IPropertyIconService} to set.
     */
    public void setPropertyIconService(final IPropertyIconService propertyIconService)
    {
        m_propertyIconService = propertyIconService;
    }

    /**
     * Sets the {@link TCTypeService} for use in rendering type icons.
     * 
     * @param tcTypeService
     *            The {@link TCTypeService} to set.
     */
    public void setTCTypeService(final TCTypeService tcTypeService)
    {
        m_tcTypeService = tcTypeService;
    }

    /**
     * Create a type key from the specified type string that can be used to
     * access the corresponding icon image in the registry.
     * 
     * @param keyBuilder
     *            The key builder. It is cleared and reused: You have to
     *            create the instance before call to this method.
     * @param dataModelType
     *            a string representing the data model_type for which the key
     *            will be formed. Depending on the calling context, it may hold
     *            the raw data model type, or a type property.
     * @param opened
     *            Specify whether an Open icon is needed.
     * @param subState
     *            A string representing a substate of the type.
     * @return the string
     */
    private String buildTypeKey(final StringBuilder keyBuilder, final String dataModelType, final boolean opened,
            final String subState)
    {
        // Clearing first lets one builder be reused across several keys in a loop.
        keyBuilder.delete(0, keyBuilder.length());
        keyBuilder.append(dataModelType);
        if (opened)
        {
            keyBuilder.append(".Open");
        }
        // return value = "model_type[.Open]sub_state.ICON"
        if (subState != null && !subState.isEmpty())
        {
            keyBuilder.append(subState);
        }
        keyBuilder.append(".ICON");
        return keyBuilder.toString();
    }

    /**
     * Search up the type *class* hierarchy, returning the first icon that
     * matches any of the hierarchy types. With each level, check with and
     * without the substate and the opened state.
     *
     * @param type
     *            The TCComponentType for which we seek a rendered type icon.
     * @param opened
     *            Specify whether an Opened Type icon is needed.
     * @param subState
     *            A string representing a substate of the type.
     * @return The first icon found in the hierarchy.
     */
    private ImageIcon getClosestFromClassHierarchy(final TCComponentType type, final boolean opened,
            final String subState)
    {
        ImageIcon icon = null;
        final String[] typeNames = type.getClassNameHierarchy();
        if (typeNames != null)
        {
            final StringBuilder keyBuilder = new StringBuilder();
            // For each class name, the keys are tried from most to least specific. With opened and
            // substate "_s", that is "X.Open_s.ICON", then "X.Open.ICON", then "X.ICON". The first
            // class name with any hit wins.
            for (String typeName : typeNames)
            {
                final String key = buildTypeKey(keyBuilder, typeName, opened, subState);
                icon = getIconFromKey(key);
                if (icon == null && subState != null && !subState.isEmpty())
                {
                    icon = getIconFromKey(buildTypeKey(keyBuilder, typeName, opened, ""));
                }
                if (icon == null && opened)
                {
                    icon = getIconFromKey(buildTypeKey(keyBuilder, typeName, false, ""));
                }
                if (icon != null)
                {
                    break;
                }
            }
        }
        else
        {
            Logger.getLogger(PropertyIconService.class)
                    .warn("Type : " + type + " has no class heirarchy");
        }
        return icon;
    }

    /**
     * Search up the type *inheritance* hierarchy (not class), returning the
     * first icon that matches any of the hierarchy types. With each level in
     * the hierarchy, the rendered type icon is preferred; otherwise check with
     * and without the opened state and substate.
     *
     * @param type
     *            The TCComponentType for which we seek a rendered type icon.
     * @param opened
     *            Specify whether an Opened Type icon is needed.
     * @param subState
     *            A string representing a substate of the type.
     * @return The first icon found in the hierarchy.
     */
    private ImageIcon getClosestFromTypeHierarchy(final TCComponentType type, final boolean opened,
            final String subState)
    {
        ImageIcon icon = null;
        final String[] typeNames = type.getTypeNameHierarchy();
        final StringBuilder keyBuilder = new StringBuilder();
        for (final String typeName : typeNames)
        {
            final String key = buildTypeKey(keyBuilder, typeName, opened, subState);
            // A cache hit under the full key skips the rendered-icon and registry lookups for this
            // level.
            icon = m_map_TypeKey2ImageIcon.get(key);
            if (icon == null)
            {
                try
                {
                    TCComponentType subtype = m_tcTypeService.getTypeComponent(typeName);
                    // At each level, a rendered property icon is preferred over registry icons.
                    icon = m_propertyIconService.getRenderedTypeIcon(subtype, false);
                    if (icon == null)
                    {
                        icon = getIconFromKey(key);
                        if (icon == null && subState != null && !subState.isEmpty())
                        {
                            icon = getIconFromKey(buildTypeKey(keyBuilder, typeName, opened, ""));
                        }
                        if (icon == null && opened)
                        {
                            icon = getIconFromKey(buildTypeKey(keyBuilder, typeName, false, ""));
                        }
                    }
                }
                catch (final TCException e)
                {
                    // A failure at one level is logged and the walk continues with the next type
                    // name.
                    Logger.getLogger(PropertyIconService.class).error(e.getLocalizedMessage(), e);
                }
            }
            else if (icon == m_dummyIcon)
            {
                icon = null;
            }
            if (icon != null)
            {
                break;
            }
        }
        return icon;
    }

    /**
     * Fetches from or adds to the swt Image cache passed in 'imageCache'.
     * 
     * @param imageCache
     *            the swt Image cache to use for the query/caching.
     * @param imageIcon
     *            the value of the swt Image cache key.
     * @return the image cached or created via the imageIcon passed in or null
     *         if the imageIcon is null.
     */
    private Image getSWTImageFromCache(final Map<ImageIcon, Image> imageCache, final ImageIcon imageIcon)
    {
        Image returnImage = null;
        if (imageIcon != null)
        {
            returnImage = imageCache.get(imageIcon);
            // A disposed Image is replaced by a fresh one under the same key. If no descriptor is
            // available, a stale or null entry is returned unchanged.
            if (returnImage == null || returnImage.isDisposed())
            {
                // Create and cache instance
                final ImageDescriptor descriptor = ImageUtilities.getImageDescriptor(imageIcon);
                if (descriptor != null)
                {
                    returnImage = descriptor.createImage();
                    imageCache.put(imageIcon, returnImage);
                }
            }
        }
        return returnImage;
    }

    /**
     * Returns the icon according to the <i>key</i> passed. If <i>key</i> is
     * passed as <i>null</i>, the key is built from the <i>type's</i> type name.
     * If no icon is found for the key and <i>useTypeHierarchy</i> is
     * <i>true</i>, a look up is made to the type and class hierarchies to
     * obtain the best match icon.
     *
     * @param type
     *            The type component for which the icon is to be fetched.
     *
     * @param key
     *            The key which is to be used for lookup of the icon.
     *
     * @param opened
     *            If <i>true</i>, the opened state of the icon will be looked
     *            for.
     *
     * @param subState
     *            Any sub state of a state of an item (such as released).
     *
     * @param useTypeHierarchy
     *            This boolean controls if the lookup will happen up the type
     *            and class hierarchies or not.
     *
     * @param nullIfMissing
     *            This boolean controls whether the default icon is to be used.
     *            If <i>nullIfMissing</i> is true and no icon is found, then no
     *            icon is returned.
     *
     * @return The icon corresponding to the type name of the type component,
     *         the default icon if no match is found, or <i>null</i> if no match
     *         is found and <i>nullIfMissing</i> is <i>true</i>.
     */
    private ImageIcon getTypeIconInternal(final TCComponentType type, final String key, final boolean opened,
            final String subState, final boolean useTypeHierarchy, final boolean nullIfMissing)
    {
        ImageIcon result = null;
        if (type == null)
        {
            if (!nullIfMissing)
            {
                return getDefaultTypeIcon();
            }
            return null;
        }
        // Build the key from the type name when none is given.
        String typeKey = key;
        // An empty key is treated like null.
        if (key == null || key.isEmpty())
        {
            final StringBuilder keyBuilder = new StringBuilder();
            typeKey = buildTypeKey(keyBuilder, type.getTypeName(), opened, subState);
        }
        // A cache hit returns at once, so a rendered icon cached earlier keeps precedence over any
        // later registry change.
        result = m_map_TypeKey2ImageIcon.get(typeKey);
        if (result == null)
        {
            // First, give preference to property icons specified for the
            // type.
            result = m_propertyIconService.getRenderedTypeIcon(type, false);
            if (result == null)
            {
                result = getIconFromKey(typeKey);
                if (result == null && useTypeHierarchy)
                {
                    // The type hierarchy is searched before the class hierarchy, so a matching
                    // type icon wins over a class icon.
                    result = getClosestFromTypeHierarchy(type, opened, subState);
                    if (result == null)
                    {
                        result = getClosestFromClassHierarchy(type, opened, subState);
                    }
                }
            }
            // Only icons actually found are cached; the default icon is not.
            if (result == null)
            {
                if (!nullIfMissing)
                {
                    result = getDefaultTypeIcon();
                }
            }
            else
            {
                // Cache the result
                m_map_TypeKey2ImageIcon.put(typeKey, result);
            }
        }
        else if (result == m_dummyIcon)
        {
            if (!nullIfMissing)
            {
                result = getDefaultTypeIcon();
            }
            else
            {
                result = null;
            }
        }
        return result;
    }
}

/*
 * Resolves a class icon by trying up to three registry keys, from most to least specific, and then
 * the default class icon. Every key lookup is cached in a concurrent map, misses included, so the
 * registry is read at most once per key. activate binds the registry, and getIconFromKey calls it
 * itself when that has not yet happened.
 */
package com.teamcenter.rac.common.services.impl;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.services.IRenderIconClassService;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Default implementation for
 * {@link com.teamcenter.rac.common.services.IRenderIconClassService}: a class shows the icon
 * registered under "class_name[.Open]sub_state.ICON" in the type renderer registry, else the
 * default class icon "class.ICON".
 */
public class BasicRenderIconClassService implements IRenderIconClassService
{
    /**
     * The cache is keyed by the full registry key. ConcurrentHashMap rejects null values, so a
     * miss is stored as m_dummyIcon.
     */
    private final Map<String, ImageIcon> m_map_ClassKey2ImageIcon = new ConcurrentHashMap<>();

    /** Marks a key with no icon in the cache. */
    private final ImageIcon m_dummyIcon = new ImageIcon();

    private Registry m_typeRendererRegistry;

    public void activate()
    {
        m_typeRendererRegistry = Registry.getRegistry(TCTypeRenderer.class);
    }

    @Override
    public ImageIcon getClassIcon(TCClass tcClass, boolean opened, String subState)
    {
        ImageIcon icon = null;
        if (tcClass != null)
        {
            try
            {
                String className = tcClass.getClassName();
                // For class Item, opened, with sub state S, the keys tried are Item.OpenS.ICON,
                // then Item.Open.ICON, then Item.ICON.
                if (subState != null && !subState.isEmpty())
                {
                    icon = getIconFromKey(buildClassKey(className, opened, subState));
                }
                // The open key without a sub state is tried only when opened is true.
                if (icon == null && opened)
                {
                    icon = getIconFromKey(buildClassKey(className, true, null));
                }
                if (icon == null)
                {
                    icon = getIconFromKey(buildClassKey(className, false, null));
                }
            }
            catch (TCException e)
            {
                // When getClassName fails, the error is logged and the default class icon is
                // returned.
                Logger.getLogger(BasicRenderIconClassService.class).error(e.getLocalizedMessage(), e);
            }
        }
        return icon != null ? icon : getDefaultClassIcon();
    }

    @Override
    public ImageIcon getDefaultClassIcon()
    {
        return getIconFromKey("class.ICON");
    }

    private String buildClassKey(String className, boolean opened, String subState)
    {
        StringBuilder keyBuilder = new StringBuilder(className);
        if (opened)
        {
            keyBuilder.append(".Open");
        }
        if (subState != null)
        {
            // The sub state is appended directly, with no separator after the class name or after
            // .Open.
            keyBuilder.append(subState);
        }
        return keyBuilder.append(".ICON").toString();
    }

    private ImageIcon getIconFromKey(String key)
    {
        ImageIcon result = m_map_ClassKey2ImageIcon.get(key);
        if (result == null)
        {
            if (m_typeRendererRegistry == null)
            {
                // Covers calls made before activate has bound the registry.
                activate();
            }
            result = m_typeRendererRegistry.getImageIcon(key);
            if (result != null)
            {
                result.setDescription(key);
            }
            m_map_ClassKey2ImageIcon.put(key, result != null ? result : m_dummyIcon);
        }
        // The dummy icon is turned back into null, so getClassIcon moves on to its next key.
        return result == m_dummyIcon ? null : result;
    }
}

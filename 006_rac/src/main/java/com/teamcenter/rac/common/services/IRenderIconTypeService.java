/*
 * Contract for type icons in both Swing ImageIcon and SWT Image form. Every lookup takes an opened
 * flag and a sub state that select the icon variant. TCTypeRenderer always passes false and an
 * empty sub state to get the default closed icon.
 */
package com.teamcenter.rac.common.services;

import com.teamcenter.rac.kernel.TCComponentType;

import javax.swing.ImageIcon;

import org.eclipse.swt.graphics.Image;

/**
 * Service that renders the icons of business object types, looked up by type name, type
 * component or registry key.
 */
public interface IRenderIconTypeService
{
    ImageIcon getDefaultTypeIcon();

    ImageIcon getFileTypeIcon(String fileExtension, boolean opened, String subState);

    ImageIcon getIconFromKey(String key);

    /**
     * TCTypeRenderer passes false for nullIfMissing here and documents the fallback to the parent
     * type's icon, then to the default type icon.
     */
    ImageIcon getTypeIcon(String name, String parent, boolean opened, String subState, boolean nullIfMissing);

    ImageIcon getTypeIcon(TCComponentType type, String dataModelTypeStr, boolean opened, String subState, boolean nullIfMissing);

    ImageIcon getTypeIconWithKey(TCComponentType type, String dataModelTypeStr, boolean opened, String subState, boolean nullIfMissing);

    /**
     * TCTypeRenderer passes its hierarchy array as tnh.
     */
    ImageIcon getTypeIcon(String name, String parent, String[] tnh, boolean opened, String subState, boolean nullIfMissing);

    ImageIcon getTypeIconFromTypeStringOrRenderedOnly(TCComponentType type, String typeStr);

    Image getTypeImage(String name, String parent, boolean opened, String subState, boolean nullIfMissing);

    Image getTypeImage(TCComponentType type, String dataModelTypeStr, boolean opened, String subState, boolean nullIfMissing);
}

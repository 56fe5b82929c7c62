package com.teamcenter.rac.common.services;

import javax.swing.ImageIcon;

import org.eclipse.swt.graphics.Image;

/**
 * Service that renders the icon of any object the client shows: components, types, classes,
 * attributes and type names.
 */
public interface IRenderIconObjectService
{
    ImageIcon getIcon(Object object, boolean open, String size);

    Image getImage(Object object, boolean open, String size);
}

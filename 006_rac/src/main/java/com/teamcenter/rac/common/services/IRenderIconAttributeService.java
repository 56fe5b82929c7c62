package com.teamcenter.rac.common.services;

import com.teamcenter.rac.kernel.TCComponentListOfValues;

import javax.swing.ImageIcon;

/**
 * Service that renders the icons of attributes, properties and lists of values, and lays one
 * icon over another.
 */
public interface IRenderIconAttributeService
{
    ImageIcon getAttributeIcon(int type, int length, boolean opened, String subState);

    ImageIcon getAttributeIcon(Object object, boolean opened, String subState);

    ImageIcon getLOVIcon(short attributeType, boolean opened, String subState);

    ImageIcon getLOVIcon(TCComponentListOfValues lovToDisplay, boolean opened, String subState);

    ImageIcon getOverlayImage(ImageIcon bottom, ImageIcon top, int location);

    ImageIcon getSimpleLOVIcon();
}

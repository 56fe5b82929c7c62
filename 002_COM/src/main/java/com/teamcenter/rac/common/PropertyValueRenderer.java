package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

/**
 * Icons that show property values: the registry of this class holds, for a property and one of
 * its values, the icon "property.value.ICON", and for any other value of the property
 * "property.AnyValue.ICON". An empty value has no icon.
 */
public class PropertyValueRenderer
{
    public static final Registry r = Registry.getRegistry(PropertyValueRenderer.class);

    private static final String ANY_VALUE = "AnyValue";

    private static final Logger logger = Logger.getLogger(PropertyValueRenderer.class);

    private PropertyValueRenderer()
    {
    }

    /**
     * The registry key of the icon of the value of the property.
     */
    public static String getIconKey(String propertyName, String propertyValue)
    {
        return propertyName + "." + propertyValue.trim() + ".ICON";
    }

    /**
     * The Swing icon of the value of the property; null when the value is empty or the property
     * has no icons.
     */
    public static ImageIcon getIcon(String propertyName, String propertyValue)
    {
        if (propertyName == null || propertyValue == null || propertyValue.trim().isEmpty())
        {
            return null;
        }
        ImageIcon icon = r.getImageIcon(getIconKey(propertyName, propertyValue));
        return icon != null ? icon : r.getImageIcon(getIconKey(propertyName, ANY_VALUE));
    }

    /**
     * The SWT image of the value of the property; null when the value is empty or the property
     * has no icons.
     */
    public static Image getImage(String propertyName, String propertyValue)
    {
        if (propertyName == null || propertyValue == null || propertyValue.trim().isEmpty())
        {
            return null;
        }
        Image image = r.getImage(getIconKey(propertyName, propertyValue));
        return image != null ? image : r.getImage(getIconKey(propertyName, ANY_VALUE));
    }

    /**
     * The icon of the value the object has for the property; null when it has no value with an
     * icon or the value cannot be read.
     */
    public static ImageIcon getIcon(TCComponent component, String propertyName)
    {
        if (component == null || propertyName == null)
        {
            return null;
        }
        try
        {
            return getIcon(propertyName, component.getProperty(propertyName));
        }
        catch (TCException e)
        {
            logger.debug("Cannot read " + propertyName + " of " + component, e);
            return null;
        }
    }
}

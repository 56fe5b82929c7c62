package com.teamcenter.rac.util;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * The AIFImageIcon class produces a generic ImageIcon object that can be used
 * as the icon of a JFrame or other UI element that requires an icon object.
 * Images are looked up as resources relative to a class.
 *
 */
public class AIFImageIcon extends ImageIcon
{
    private static final Logger logger = Logger.getLogger(AIFImageIcon.class);

    /**
     * Returns an icon object using the given object.
     *
     * @param obj       calling object used to find a path suffix of the
     *  relative icon location
     * @param iconName  name of the icon file
     *
     * @return an IconObject or null if it can't find one
     */
    public static ImageIcon getImageIcon(Object obj, String iconName)
    {
        ImageIcon icon = null;

        if(obj == null || iconName == null)
        {
            return null;
        }

        // The lookup starts at the runtime class, so a subclass can ship its own icon and still
        // fall back to icons stored beside its superclasses.
        Class objClass = obj.getClass();
        URL iconURL = null;
        // Loop until we reach the top of the class hierarchy.
        while (objClass!=null)
        {
            // A bare name resolves relative to the class's package; a name starting with a slash
            // resolves from the classpath root.
            iconURL = objClass.getResource(iconName);

            // Stop as soon as the icon file is found.
            if (iconURL != null)
            {
                break;
            }

            // Move to the super class of the object.
            objClass = objClass.getSuperclass();
        }
        if (iconURL != null)
        {
            icon = new ImageIcon(iconURL);
        }
        return icon;
    }

    /**
     * Returns an icon object using the given class name.
     *
     * @param pathSuffix fully qualified name of the class the icon is
     *  resolved against
     * @param iconName name of the icon file
     *
     * @return an IconObject or null if it can't find one
     */
    public static ImageIcon getImageIcon(String pathSuffix, String iconName)
    {
        ImageIcon icon = null;

        if(pathSuffix == null || iconName == null)
        {
            return null;
        }

        Class iconClass = null;
        
        try
        {
            // Class.forName loads and initializes the named class. An unknown name is logged and
            // the method returns null instead of throwing.
            URL iconURL = Class.forName(pathSuffix).getResource(iconName);

            // Only build an icon when the resource was found.
            if (iconURL != null)
            {
                icon = new ImageIcon(iconURL);
            }
        }
        catch (ClassNotFoundException cnfe)
        {
            logger.error("Exception when getting class for name", cnfe);
        }
        return icon;
    }
}

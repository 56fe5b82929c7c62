package com.teamcenter.rac.common;

import com.teamcenter.rac.common.services.IRenderIconAttributeService;
import com.teamcenter.rac.common.services.IRenderIconClassService;
import com.teamcenter.rac.common.services.IRenderIconObjectService;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.util.OSGIUtil;

import javax.swing.ImageIcon;

import org.eclipse.swt.graphics.Image;

/**
 * Icons and images of objects, types, attributes and lists of values. The work is done by the
 * icon services of this plug-in (IRenderIconObjectService, IRenderIconTypeService,
 * IRenderIconAttributeService, IRenderIconClassService); the registry of this class holds the
 * icons they look up.
 */
public class TCTypeRenderer
{
    private TCTypeRenderer()
    {
    }

    private static IRenderIconObjectService getObjectService()
    {
        return OSGIUtil.getService(Activator.getDefault(), IRenderIconObjectService.class);
    }

    private static IRenderIconTypeService getTypeService()
    {
        return OSGIUtil.getService(Activator.getDefault(), IRenderIconTypeService.class);
    }

    private static IRenderIconAttributeService getAttributeService()
    {
        return OSGIUtil.getService(Activator.getDefault(), IRenderIconAttributeService.class);
    }

    private static IRenderIconClassService getClassService()
    {
        return OSGIUtil.getService(Activator.getDefault(), IRenderIconClassService.class);
    }

    /**
     * Icon of a component, type, class, attribute or type name, closed.
     */
    public static ImageIcon getIcon(Object object)
    {
        return getIcon(object, false);
    }

    public static ImageIcon getIcon(Object object, boolean open)
    {
        return getIcon(object, open, "");
    }

    /**
     * @param size the icon size (sub state of the icon key), empty for the default size
     */
    public static ImageIcon getIcon(Object object, boolean open, String size)
    {
        return getObjectService().getIcon(object, open, size);
    }

    public static Image getImage(Object object)
    {
        return getImage(object, false);
    }

    public static Image getImage(Object object, boolean open)
    {
        return getObjectService().getImage(object, open, "");
    }

    public static Image getComponentImage(Object component, boolean open, String size)
    {
        return getObjectService().getImage(component, open, size);
    }

    /**
     * Icon of the type of this name; when it has none, the icon of the parent type ("Default"
     * gives the default type icon).
     */
    public static ImageIcon getTypeIcon(String typeName, String parentTypeName)
    {
        return getTypeService().getTypeIcon(typeName, parentTypeName, false, "", false);
    }

    /**
     * Icon of the type, else of the first type of the hierarchy that has one, else of the parent
     * type, else the default type icon.
     */
    public static ImageIcon getTypeIcon(String typeName, String parentTypeName, String[] hierarchy)
    {
        return getTypeService().getTypeIcon(typeName, parentTypeName, hierarchy, false, "", false);
    }

    public static ImageIcon getTypeIcon(TCComponentType type, String dataModelType)
    {
        return getTypeService().getTypeIcon(type, dataModelType, false, "", false);
    }

    public static Image getTypeImage(String typeName, String parentTypeName)
    {
        return getTypeService().getTypeImage(typeName, parentTypeName, false, "", false);
    }

    public static Image getTypeImage(TCComponentType type, String dataModelType)
    {
        return getTypeService().getTypeImage(type, dataModelType, false, "", false);
    }

    /**
     * Icon of an attribute of the given attribute type and length.
     */
    public static ImageIcon getAttributeIcon(int type, int length)
    {
        return getAttributeService().getAttributeIcon(type, length, false, "");
    }

    public static ImageIcon getLOVIcon(short attributeType)
    {
        return getAttributeService().getLOVIcon(attributeType, false, "");
    }

    public static ImageIcon getLOVIcon(TCComponentListOfValues lov)
    {
        return getAttributeService().getLOVIcon(lov, false, "");
    }

    public static ImageIcon getSimpleLOVIcon()
    {
        return getAttributeService().getSimpleLOVIcon();
    }

    public static ImageIcon getDefaultClassIcon()
    {
        return getClassService().getDefaultClassIcon();
    }
}

package com.teamcenter.rac.classification.icadmin.xmlutil;

/**
 * Shared bits of the classification admin XML import and export dialogs.
 */
public class ICAdminXmlUtil
{
    private ICAdminXmlUtil()
    {
    }

    /**
     * The registry key of the display name of an admin object type of the XML export (1 key-LOV,
     * 2 attribute, 4 class, 8 view, 32 user class), or null for any other type.
     */
    public static String getObjectTypeNameKey(int objType)
    {
        switch (objType)
        {
            case 1:
                return "icaXmlObjTypeKeyLOVLabel.NAME";
            case 2:
                return "icaXmlObjTypeAttributeLabel.NAME";
            case 4:
                return "icaXmlObjTypeClassLabel.NAME";
            case 8:
                return "icaXmlExportSelClassViewLabel.NAME";
            case 32:
                return "icaXmlUserClassXmlLabel.NAME";
            default:
                return null;
        }
    }
}

package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;

/**
 * Type checks of parts. A failed lookup answers false.
 */
public class PartHelper
{
    private static final Logger logger = Logger.getLogger(PartHelper.class);

    /**
     * An item revision of the Part Revision type or a subtype.
     */
    public static boolean isValidRevisionType(TCComponent component)
    {
        try
        {
            return component instanceof TCComponentItemRevision && component.isTypeOf("Part Revision");
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * An item of the Part type or a subtype.
     */
    public static boolean isValidType(TCComponent component)
    {
        try
        {
            return component instanceof TCComponentItem && component.isTypeOf("Part");
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }

    /**
     * Whether the named type is Part or a subtype.
     */
    public static boolean isValidType(TCSession session, String typeName)
    {
        if (typeName == null)
        {
            return false;
        }
        try
        {
            TCComponent type = session.getTypeComponent(typeName);
            return type != null && type.isTypeOf("Part");
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return false;
    }
}

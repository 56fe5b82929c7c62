package com.teamcenter.rac.vendormanagement.commands.vmsnewpart;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Type checks used by the vendor management part commands. Every check answers false, never
 * throws, for a null type name or a caught lookup failure.
 */
public class VMSPartHelper
{
    /**
     * Needs both an item revision object and the Part Revision type. A null component fails the
     * instanceof test, so isTypeOf is never called on it.
     */
    public static boolean isValidRevisionType(TCComponent tccomponent)
    {
        boolean flag = false;
        try
        {
            if(tccomponent instanceof TCComponentItemRevision && tccomponent.isTypeOf("Part Revision"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            // A failed type check is printed and reported as false.
            tcexception.printStackTrace();
        }
        return flag;
    }

    /**
     * Same rule as the revision check, for item objects of type Part.
     */
    public static boolean isValidType(TCComponent tccomponent)
    {
        boolean flag = false;
        try
        {
            if(tccomponent instanceof TCComponentItem && tccomponent.isTypeOf("Part"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return flag;
    }

    /**
     * Checks a type name through the session's type component. Any exception, not just
     * TCException, is caught here, so every failure in the lookup or the check returns false.
     */
    public static boolean isValidCommercialPartType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("CommercialPart"))
                flag = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidCommercialPartRevType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("CommercialPart Revision"))
                flag = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidManufacturerPartType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("ManufacturerPart"))
                flag = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidMannufacturerPartRevType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("ManufacturerPart Revision"))
                flag = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return flag;
    }

    /**
     * Only TCException is caught in this and the following name-based checks. Any other exception
     * from the lookup or isTypeOf reaches the caller.
     */
    public static boolean isValidRevisionType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("Part Revision"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("Part"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidVendorType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("Vendor"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidItemType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("Item"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return flag;
    }

    public static boolean isValidItemRevisionType(TCSession tcsession, String s)
    {
        if(s == null)
            return false;
        boolean flag = false;
        try
        {
            TCComponent tccomponent = tcsession.getTypeComponent(s);
            if(tccomponent.isTypeOf("ItemRevision"))
                flag = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return flag;
    }

}

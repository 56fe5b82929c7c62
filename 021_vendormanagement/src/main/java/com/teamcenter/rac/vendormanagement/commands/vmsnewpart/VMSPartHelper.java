/*
 * Static checks that decide whether a component, or a type name looked up through a session,
 * belongs to a type family such as Part, Part Revision, CommercialPart, ManufacturerPart, Vendor,
 * Item or ItemRevision. Each method starts from false, runs one isTypeOf test and sets true only
 * when that test passes, so a printed lookup failure always ends as false. The name-based methods
 * return false for a null name before using the session at all.
 */
package com.teamcenter.rac.vendormanagement.commands.vmsnewpart;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class VMSPartHelper
{
    /**
     * Returns true only for an item revision whose type passes isTypeOf("Part Revision"). The
     * instanceof test runs first and && short-circuits, so a null or non-revision component
     * returns false without a type check.
     */
    public static boolean isValidRevisionType(TCComponent tccomponent)
    {
        boolean valid = false;
        try
        {
            if(tccomponent instanceof TCComponentItemRevision && tccomponent.isTypeOf("Part Revision"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

    /**
     * Same pattern for items: a TCComponentItem that passes isTypeOf("Part") gives true, and
     * anything else, null included, gives false.
     */
    public static boolean isValidType(TCComponent tccomponent)
    {
        boolean valid = false;
        try
        {
            if(tccomponent instanceof TCComponentItem && tccomponent.isTypeOf("Part"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

    /**
     * Looks up the named type component and tests it against CommercialPart. Unlike the Part,
     * Vendor and Item checks further down, this catches every Exception, so a runtime failure
     * during lookup or the test also ends as false instead of reaching the caller.
     */
    public static boolean isValidCommercialPartType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("CommercialPart"))
                valid = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return valid;
    }

    /**
     * Revision counterpart of the CommercialPart check, with the same broad catch. A name whose
     * type passes isTypeOf("CommercialPart Revision") yields true, and a null name yields false at
     * once.
     */
    public static boolean isValidCommercialPartRevType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("CommercialPart Revision"))
                valid = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return valid;
    }

    /**
     * VMSPartOpenByNamePanel calls this on every search hit. Any exception counts as a non-match,
     * so that hit is removed from the results.
     */
    public static boolean isValidManufacturerPartType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("ManufacturerPart"))
                valid = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return valid;
    }

    /**
     * Revision counterpart of the ManufacturerPart check; it also catches every Exception.
     */
    public static boolean isValidMannufacturerPartRevType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("ManufacturerPart Revision"))
                valid = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return valid;
    }

    /**
     * Overload of the component check that works from a type name rather than an instance. It
     * catches only TCException, so other exceptions reach the caller.
     */
    public static boolean isValidRevisionType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("Part Revision"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

    /**
     * Name-based Part check; like the checks below it, it catches only TCException.
     */
    public static boolean isValidType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("Part"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

    public static boolean isValidVendorType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("Vendor"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

    /**
     * These last two are the broadest checks, accepting any name whose type passes
     * isTypeOf("Item") or isTypeOf("ItemRevision").
     */
    public static boolean isValidItemType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("Item"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

    public static boolean isValidItemRevisionType(TCSession tcsession, String typeName)
    {
        if(typeName == null)
            return false;
        boolean valid = false;
        try
        {
            TCComponent typeComponent = tcsession.getTypeComponent(typeName);
            if(typeComponent.isTypeOf("ItemRevision"))
                valid = true;
        }
        catch(TCException tcexception)
        {
            tcexception.printStackTrace();
        }
        return valid;
    }

}

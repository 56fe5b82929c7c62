package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Wraps a rule-check component. Nothing is cached here beyond the component's own cache, and every
 * failure is rethrown as a new TCException, including one that already was a TCException.
 */
public class BOMVariantRuleCheck
{

    BOMVariantRuleCheck(TCComponent tccomponent, ItemRevVariantData itemrevvariantdata)
    {
        comp = tccomponent;
        veb = itemrevvariantdata;
    }

    private static ICCTVariantService getStub(TCSession tcsession)
    {
        return tcsession.getVariantService().getStub();
    }

    public static BOMVariantRuleCheck create(ItemRevVariantData itemrevvariantdata, String text, TCComponent tccomponent)
        throws TCException
    {
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(itemrevvariantdata.component().getSession());
            // The service fills the two holders, and their values are passed together to
            // getTCComponent to resolve the new rule check.
            icctvariantservice.createRuleCheck(itemrevvariantdata.component().getUid(), text, tccomponent.getUid(), stringholder, stringholder1);
            TCComponent createdComponent = itemrevvariantdata.component().getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
            return new BOMVariantRuleCheck(createdComponent, itemrevvariantdata);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void destroy()
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.deleteRuleCheck(comp.getUid(), veb.component().getUid());
            // Skipped if the delete fails, since the exception jumps to the catch.
            clearCache();
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void setCondition(TCComponent tccomponent)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setRuleCheckCondition(comp.getUid(), tccomponent.getUid());
            clearCache();
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public TCComponent askCondition()
        throws TCException
    {
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askRuleCheckCondition(comp.getUid(), stringholder, stringholder1);
            // Resolves the condition through the item revision data component's manager, not this
            // component's.
            return veb.component().getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void setText(String text)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setRuleCheckText(comp.getUid(), text);
            clearCache();
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public String askText()
        throws TCException
    {
        try
        {
            StringHolder stringholder = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askRuleCheckText(comp.getUid(), stringholder);
            // The text is not cached, so each call goes to the server.
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public String toString()
    {
        try
        {
            return comp.getProperty("as_string");
        }
        catch(TCException e)
        {
            // Falls back to Object.toString, so toString never throws TCException.
            return super.toString();
        }
    }

    public void clearCache()
    {
        comp.clearCache();
    }

    public TCComponent getComp()
    {
        return comp;
    }

    private final TCComponent comp;
    private final ItemRevVariantData veb;
}

/*
 * Wraps one variant rule check component, made of a text and a condition component, that belongs
 * to an item revision's variant data, and forwards each operation to the variant service stub by
 * UID. Nothing is cached here apart from the component's own cache, which is cleared after each
 * change; the ask methods query the service on every call. Every failure, including one that is
 * already a TCException, is rethrown wrapped in a new TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;

public class BOMVariantRuleCheck
{

    /**
     * Package-private; code in other packages obtains new checks from create.
     */
    BOMVariantRuleCheck(TCComponent component, ItemRevVariantData itemRevVariantData)
    {
        comp = component;
        veb = itemRevVariantData;
    }

    private static ICCTVariantService getStub(TCSession session)
    {
        return session.getVariantService().getStub();
    }

    public static BOMVariantRuleCheck create(ItemRevVariantData itemRevVariantData, String text, TCComponent condition)
        throws TCException
    {
        // The resolve step sits inside the try, so a TCException from it is wrapped again rather
        // than passed through.
        try
        {
            StringHolder uid = new StringHolder();
            StringHolder typeUid = new StringHolder();
            ICCTVariantService stub = getStub(itemRevVariantData.component().getSession());
            stub.createRuleCheck(itemRevVariantData.component().getUid(), text, condition.getUid(), uid, typeUid);
            TCComponent createdComponent = itemRevVariantData.component().getComponentManager().getTCComponent(uid.value, typeUid.value);
            return new BOMVariantRuleCheck(createdComponent, itemRevVariantData);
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
            ICCTVariantService stub = getStub(comp.getSession());
            stub.deleteRuleCheck(comp.getUid(), veb.component().getUid());
            // The delete is sent with the owning component's UID, and the cache is cleared only
            // after it succeeds.
            clearCache();
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void setCondition(TCComponent condition)
        throws TCException
    {
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            stub.setRuleCheckCondition(comp.getUid(), condition.getUid());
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
            StringHolder uid = new StringHolder();
            StringHolder typeUid = new StringHolder();
            ICCTVariantService stub = getStub(comp.getSession());
            stub.askRuleCheckCondition(comp.getUid(), uid, typeUid);
            // Resolves the returned UID pair through the owning data's component manager rather
            // than through the check's own component.
            return veb.component().getComponentManager().getTCComponent(uid.value, typeUid.value);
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
            ICCTVariantService stub = getStub(comp.getSession());
            stub.setRuleCheckText(comp.getUid(), text);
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
            StringHolder text = new StringHolder();
            ICCTVariantService stub = getStub(comp.getSession());
            // Not cached: each call is a service round trip.
            stub.askRuleCheckText(comp.getUid(), text);
            return text.value;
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
            // Falls back to Object's text when the as_string property cannot be read.
            return comp.getProperty("as_string");
        }
        catch(TCException e)
        {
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
    /**
     * Supplies the owner's UID on delete and the component manager used in askCondition.
     */
    private final ItemRevVariantData veb;
}

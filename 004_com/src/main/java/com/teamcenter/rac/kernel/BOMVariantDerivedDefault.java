/*
 * Wraps one derived variant default component together with the item revision variant data that
 * owns it. Every operation gets the variant service stub from the session and passes UIDs. Results
 * come back through StringHolder out-parameters and are turned into components by the component
 * manager from a UID and type UID pair. Failures inside service calls are rethrown as TCException,
 * and each setter clears the wrapped component's cache afterwards so later property reads are
 * fetched again.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;

public class BOMVariantDerivedDefault
    implements BOMVariantDefault
{

    /**
     * Package-private; code outside this package obtains instances through create.
     */
    BOMVariantDerivedDefault(TCComponent component, ItemRevVariantData itemRevVariantData)
    {
        comp = component;
        veb = itemRevVariantData;
    }

    private static ICCTVariantService getStub(TCSession session)
    {
        return session.getVariantService().getStub();
    }

    /**
     * The new default is created on the server under the owning component. A null condition throws
     * inside the try and is also rethrown as TCException. Resolving the returned UIDs happens
     * after the try, so a TCException from that step propagates unwrapped.
     */
    public static BOMVariantDerivedDefault create(ItemRevVariantData itemRevVariantData, VariantOption option, String value, TCComponent condition)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTVariantService stub = getStub(itemRevVariantData.component().getSession());
            stub.createDerivedDefault(itemRevVariantData.component().getUid(), option.getUid(), value, condition.getUid(), uid, typeUid);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        TCComponent createdComponent = itemRevVariantData.component().getComponentManager().getTCComponent(uid.value, typeUid.value);
        return new BOMVariantDerivedDefault(createdComponent, itemRevVariantData);
    }

    public void destroy()
        throws TCException
    {
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            // Passes the owning component's UID along with the default's own. Unlike the setters,
            // this does not clear the cache.
            stub.deleteDerivedDefault(comp.getUid(), veb.component().getUid());
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void setOptionAndValue(VariantOption option, String value)
        throws TCException
    {
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            stub.setDerivedDefaultOption(comp.getUid(), option.getUid(), value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        clearCache();
    }

    public BOMVariantDefault.OptionAndValue askOptionAndValue()
        throws TCException
    {
        StringHolder optionUid = new StringHolder();
        StringHolder optionTypeUid = new StringHolder();
        StringHolder valueHolder = new StringHolder();
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            // The option comes back as a UID and type UID pair and the value as text; both are
            // combined into one OptionAndValue.
            stub.askDerivedDefaultOption(comp.getUid(), optionUid, optionTypeUid, valueHolder);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        TCComponentVariantOption option = (TCComponentVariantOption)comp.getComponentManager().getTCComponent(optionUid.value, optionTypeUid.value);
        BOMVariantDefault.OptionAndValue optionAndValue = new BOMVariantDefault.OptionAndValue(option, valueHolder.value);
        return optionAndValue;
    }

    public void setCondition(TCComponent condition)
        throws TCException
    {
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            stub.setDerivedDefaultCondition(comp.getUid(), condition.getUid());
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        clearCache();
    }

    public TCComponent askCondition()
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            stub.askDerivedDefaultCondition(comp.getUid(), uid, typeUid);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        return comp.getComponentManager().getTCComponent(uid.value, typeUid.value);
    }

    public void setValue(String value)
        throws TCException
    {
        try
        {
            ICCTVariantService stub = getStub(comp.getSession());
            stub.setDerivedDefaultValue(comp.getUid(), value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        clearCache();
    }

    public String toString()
    {
        try
        {
            // Shows the server's as_string property, falling back to the default Object text if
            // reading it fails.
            return comp.getProperty("as_string");
        }
        catch(TCException e)
        {
            return super.toString();
        }
    }

    public void clearCache()
        throws TCException
    {
        comp.clearCache();
    }

    public boolean isDerived()
    {
        // Returns true unconditionally for derived defaults.
        return true;
    }

    public TCComponent getComp()
    {
        return comp;
    }

    private final TCComponent comp;
    /**
     * Kept to supply the owner's UID when the default is deleted.
     */
    private final ItemRevVariantData veb;
}

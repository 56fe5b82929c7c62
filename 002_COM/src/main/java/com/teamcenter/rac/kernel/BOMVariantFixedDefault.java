/*
 * Wraps one fixed-default component of an item revision's variant data and forwards each operation
 * to the session's variant service stub, naming objects by UID. create asks the server to make the
 * default and wraps the result, while the other methods act on the held component. Calls that
 * change server state clear the component's cached properties afterwards, so later reads such as
 * toString's as_string property fetch fresh values. Any exception from a stub call is wrapped in a
 * TCException, and no condition is kept: setCondition ignores its argument and askCondition
 * returns null.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;

public class BOMVariantFixedDefault implements BOMVariantDefault
{
    /**
     * The server object this wrapper stands for; every query and update sends its UID.
     */
    private final TCComponent comp;
    /**
     * Variant data of the owning item revision; destroy sends its component's UID together with
     * this default's UID.
     */
    private final ItemRevVariantData variantData;

    /**
     * Package-private, so outside code gets instances from create.
     */
    BOMVariantFixedDefault(TCComponent tccomponent, ItemRevVariantData itemrevisionvariantdata)
    {
        comp = tccomponent;
        variantData = itemrevisionvariantdata;
    }

    /**
     * The stub is fetched from the session on every call, so the session passed in decides which
     * service is used.
     */
    private static ICCTVariantService getStub(TCSession tcsession)
    {
        return tcsession.getVariantService().getStub();
    }

    /**
     * Asks the server to create a fixed default for the option with the given value. The two out-holders
     * come back filled and are resolved into the new component.
     */
    public static BOMVariantFixedDefault create(ItemRevVariantData itemrevisionvariantdata, VariantOption Option, String value)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            TCSession tcsession = itemrevisionvariantdata.component().getSession();
            ICCTVariantService icctvariantservice = getStub(tcsession);
            icctvariantservice.createFixedDefault(itemrevisionvariantdata.component().getUid(), Option.getUid(), value, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // Runs only after the service call returned; if the manager resolves to null, the wrapper
        // holds a null component and its later methods throw NullPointerException when they
        // dereference comp.
        TCComponent tccomponent = (itemrevisionvariantdata.component().getComponentManager()).getTCComponent(stringholder.value, stringholder1.value);
        return new BOMVariantFixedDefault(tccomponent, itemrevisionvariantdata);
    }

    public void destroy()
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.deleteFixedDefault(comp.getUid(), variantData.component().getUid());
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void setValue(String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setFixedDefaultValue(comp.getUid(), value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // Reached only when the server call succeeded, so a failed update leaves the cached
        // properties as they were.
        clearCache();
    }

    public OptionAndValue askOptionAndValue()
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            // Fills three holders: the first two are resolved to the option component below, and
            // the third is the option's value string.
            icctvariantservice.askFixedDefaultOption(comp.getUid(), stringholder, stringholder1, stringholder2);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        TCComponentVariantOption tccomponentvariantoption = null;
        TCComponent tccomponent = (comp.getComponentManager()).getTCComponent(stringholder.value, stringholder1.value);
        // A null resolution still yields an OptionAndValue, with a null option but the returned
        // value.
        if(tccomponent != null)
            tccomponentvariantoption = (TCComponentVariantOption)tccomponent;
        return new OptionAndValue(tccomponentvariantoption, stringholder2.value);
    }

    public void setOptionAndValue(VariantOption Option, String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setFixedDefaultOption(comp.getUid(), Option.getUid(), value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        clearCache();
    }

    public void setCondition(TCComponent tccomponent)
        throws TCException
    {
    }

    public TCComponent askCondition()
        throws TCException
    {
        return null;
    }

    public String toString()
    {
        try
        {
            // Falls back to Object.toString when reading the property throws TCException, so
            // toString never passes that error on.
            return comp.getProperty("as_string");
        }
        catch(TCException tcexception)
        {
            return super.toString();
        }
    }

    /**
     * Clears only the component's cache; this wrapper keeps no cached data of its own.
     */
    public void clearCache()
        throws TCException
    {
        comp.clearCache();
    }

    public TCComponent getComp()
    {
        return comp;
    }

    public boolean isDerived()
    {
        return false;
    }
}

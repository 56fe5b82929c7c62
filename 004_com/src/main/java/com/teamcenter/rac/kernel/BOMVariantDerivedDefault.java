package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Wraps a derived-default component. Each call goes to the variant service by UID and rethrows any
 * failure as a TCException.
 */
public class BOMVariantDerivedDefault
    implements BOMVariantDefault
{

    BOMVariantDerivedDefault(TCComponent tccomponent, ItemRevVariantData itemrevvariantdata)
    {
        comp = tccomponent;
        veb = itemrevvariantdata;
    }

    private static ICCTVariantService getStub(TCSession tcsession)
    {
        return tcsession.getVariantService().getStub();
    }

    /**
     * The service fills the two holders, and their values are passed together to getTCComponent to
     * resolve the new component.
     */
    public static BOMVariantDerivedDefault create(ItemRevVariantData itemrevvariantdata, VariantOption variantoption, String value, TCComponent tccomponent)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            ICCTVariantService icctvariantservice = getStub(itemrevvariantdata.component().getSession());
            icctvariantservice.createDerivedDefault(itemrevvariantdata.component().getUid(), variantoption.getUid(), value, tccomponent.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // This call is outside the try, so a lookup failure propagates directly.
        TCComponent createdComponent = itemrevvariantdata.component().getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
        return new BOMVariantDerivedDefault(createdComponent, itemrevvariantdata);
    }

    public void destroy()
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            // Needs the UID of the item revision data component as well as this one. The local
            // cache is not cleared here.
            icctvariantservice.deleteDerivedDefault(comp.getUid(), veb.component().getUid());
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
    }

    public void setOptionAndValue(VariantOption variantoption, String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setDerivedDefaultOption(comp.getUid(), variantoption.getUid(), value);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // Runs only after the service call succeeds, so a later property read fetches fresh
        // values.
        clearCache();
    }

    public BOMVariantDefault.OptionAndValue askOptionAndValue()
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        StringHolder stringholder2 = new StringHolder();
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askDerivedDefaultOption(comp.getUid(), stringholder, stringholder1, stringholder2);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        // The cast assumes the service returns an option component, and any other type throws
        // ClassCastException.
        TCComponentVariantOption tccomponentvariantoption = (TCComponentVariantOption)comp.getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
        BOMVariantDefault.OptionAndValue optionandvalue = new BOMVariantDefault.OptionAndValue(tccomponentvariantoption, stringholder2.value);
        return optionandvalue;
    }

    public void setCondition(TCComponent tccomponent)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setDerivedDefaultCondition(comp.getUid(), tccomponent.getUid());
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
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askDerivedDefaultCondition(comp.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw new TCException(exception);
        }
        return comp.getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
    }

    public void setValue(String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setDerivedDefaultValue(comp.getUid(), value);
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
            return comp.getProperty("as_string");
        }
        catch(TCException e)
        {
            // Falls back to Object.toString, so toString never throws TCException.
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
        return true;
    }

    public TCComponent getComp()
    {
        return comp;
    }

    private final TCComponent comp;
    private final ItemRevVariantData veb;
}

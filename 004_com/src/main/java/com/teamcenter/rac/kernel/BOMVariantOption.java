/*
 * Wraps one variant option component of an item revision and calls the variant service by UID to
 * create, delete, rename and describe the option and to edit its list of values. The name,
 * description, value list and item ID are cached in an OptionData holder, where null means not yet
 * loaded. Each ask method fills its slot on first use and returns the cached value afterwards.
 * Every setter and value edit calls clearCache, which empties both the component's cache and all
 * four slots; the name and description setters then re-seed only their own slot. Options sort by
 * name.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class BOMVariantOption
    implements Comparable, VariantOption
{

    /**
     * Package-private; code outside this package obtains new options from create.
     */
    BOMVariantOption(TCComponent tccomponent, ItemRevVariantData itemrevvariantdata)
    {
        comp = tccomponent;
        veb = itemrevvariantdata;
        optiondata = new OptionData();
    }

    private static ICCTVariantService getStub(TCSession tcsession)
    {
        return tcsession.getVariantService().getStub();
    }

    public static BOMVariantOption create(ItemRevVariantData itemrevvariantdata, String name, String description)
        throws TCException
    {
        TCComponent tccomponent;
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(itemrevvariantdata.component().getSession());
            icctvariantservice.createOption(itemrevvariantdata.component().getUid(), name, description, stringholder, stringholder1);
            tccomponent = itemrevvariantdata.component().getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
        }
        catch(Exception exception)
        {
            // handleException keeps a TCException as it is and wraps anything else, so a
            // TCException from the resolve step inside the try is not wrapped twice.
            throw handleException(exception);
        }
        return new BOMVariantOption(tccomponent, itemrevvariantdata);
    }

    public void destroy()
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            // Passes the owning component's UID along with the option's own; the cache is not
            // cleared afterwards.
            icctvariantservice.deleteOption(comp.getUid(), veb.component().getUid());
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String askName()
        throws TCException
    {
        String name;
        try
        {
            // A null name from the server is stored as null, so for such an option the service is
            // asked again on every call.
            if(optiondata.optionName != null)
                return optiondata.optionName;
            StringHolder stringholder = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askOptionName(comp.getUid(), stringholder);
            optiondata.optionName = stringholder.value;
            name = optiondata.optionName;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return name;
    }

    public String askDescription()
        throws TCException
    {
        String description;
        try
        {
            if(optiondata.description != null)
                return optiondata.description;
            StringHolder stringholder = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askOptionDescription(comp.getUid(), stringholder);
            optiondata.description = stringholder.value;
            description = optiondata.description;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return description;
    }

    /**
     * Not cached: each call asks the service and resolves the returned UID pair to a
     * TCComponentVariantOption.
     */
    public TCComponentVariantOption askOptionComponent()
        throws TCException
    {
        TCComponentVariantOption tccomponentvariantoption;
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askOptionComponent(comp.getUid(), stringholder, stringholder1);
            tccomponentvariantoption = (TCComponentVariantOption)comp.getComponentManager().getTCComponent(stringholder.value, stringholder1.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return tccomponentvariantoption;
    }

    public void setName(String name)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setOptionName(comp.getUid(), name);
            // Order matters here: clearCache wipes every slot, so the new name must be stored
            // after it or it would be lost. The description, values and item ID are fetched again
            // on next use.
            clearCache();
            optiondata.optionName = name;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void setDescription(String description)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setOptionDescription(comp.getUid(), description);
            clearCache();
            optiondata.description = description;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String[] listValues()
        throws TCException
    {
        String values[];
        try
        {
            // The cached array itself is returned, so a caller that changes its elements changes
            // what later calls see.
            if(optiondata.listValues != null)
                return optiondata.listValues;
            stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.listOptionValues(comp.getUid(), stringseqvalue_uholder);
            optiondata.listValues = stringseqvalue_uholder.value.seqValue();
            values = optiondata.listValues;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return values;
    }

    public void addValue(String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.addOptionValue(comp.getUid(), value);
            // Clearing drops the cached value list so the next listValues call sees the added
            // value; renameValue and removeValue do the same.
            clearCache();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void renameValue(String oldValue, String newValue)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.renameOptionValue(comp.getUid(), oldValue, newValue);
            clearCache();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void removeValue(String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.removeOptionValue(comp.getUid(), value);
            clearCache();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String toString()
    {
        try
        {
            return askName();
        }
        catch(TCException e)
        {
            return super.toString();
        }
    }

    public String getItemID()
        throws TCException
    {
        if(optiondata.itemId != null)
        {
            return optiondata.itemId;
        } else
        {
            // This call is not routed through handleException, so a failure here propagates as
            // thrown by the item lookup.
            optiondata.itemId = veb.itemRev().getItem().toString();
            return optiondata.itemId;
        }
    }

    /**
     * Clears both caches so that the component's properties and this option's slots are reloaded
     * on next use.
     */
    public void clearCache()
    {
        comp.clearCache();
        optiondata.clearCache();
    }

    /**
     * Fills the name and description slots without calling the service, for callers that already
     * hold current values. Nothing is written to the server.
     */
    public void updateNameDescCache(String name, String description)
    {
        optiondata.optionName = name;
        optiondata.description = description;
    }

    public String getUid()
    {
        return comp.getUid();
    }

    public TCComponent getComp()
    {
        return comp;
    }

    public int hashCode()
    {
        return comp.hashCode();
    }

    public boolean equals(Object obj)
    {
        // The instanceof check ensures the cast in compareTo succeeds when called from here; null
        // and other types are simply unequal.
        if(obj == null || !(obj instanceof BOMVariantOption))
            return false;
        if(compareTo(obj) == 0)
            return true;
        return false;
    }

    public int compareTo(Object obj)
    {
        try
        {
            // If compareTo is called directly with an object of another type, this cast throws
            // ClassCastException, which is not caught here.
            BOMVariantOption bomvariantoption = (BOMVariantOption)obj;
            String otherName = bomvariantoption.askName();
            // Orders by String.compareTo of the names. For example, Color against Size gives a
            // negative number, so Color sorts first.
            return askName().compareTo(otherName);
        }
        catch(TCException e)
        {
            return 0;
        }
    }

    // Logs the exception at debug level and returns it as a TCException
    private static TCException handleException(Exception exception)
    {
        // Logging happens only at debug level, and callers throw the returned exception
        // themselves.
        if(m_tcLogger.isDebugEnabled())
            m_tcLogger.debug(exception.getClass().getName(), exception);
        if(exception instanceof TCException)
            return (TCException)exception;
        else
            return new TCException(exception);
    }

    private TCComponent comp;
    private ItemRevVariantData veb;
    private OptionData optiondata;
    private static final TcLogger m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.BOMVariantOption.class);

    /**
     * Per-option cache. The constructor and clearCache both set all four slots to null, which is
     * the not-loaded state.
     */
    private static class OptionData
    {

        private void clearCache()
        {
            optionName = null;
            description = null;
            listValues = null;
            itemId = null;
        }

        private String optionName;
        private String description;
        private String listValues[];
        private String itemId;

        private OptionData()
        {
            optionName = null;
            description = null;
            listValues = null;
            itemId = null;
        }
    }

}

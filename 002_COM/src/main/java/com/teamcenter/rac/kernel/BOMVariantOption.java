/*
 * Represents one variant option of an item revision's variant data and makes its server calls
 * through the session's variant service stub, keyed by the option component's UID. Name,
 * description, value list and item ID are cached in an OptionData instance after the first read.
 * Calls that change the option update the server first and then call clearCache, which drops both
 * the component's cached properties and every OptionData field; setName and setDescription then
 * put the new value back, so the next read needs no round trip. Ordering and equality compare
 * option names, and each server failure goes through handleException, which logs it at debug level
 * and returns a TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

import org.apache.log4j.Logger;

public class BOMVariantOption implements Comparable, VariantOption
{
    /**
     * Per-option cache in which a null field means not fetched yet, so a value the server returns
     * as null is asked for again on each read.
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


    private static final Logger logger = Logger.getLogger(BOMVariantOption.class);
    private TCComponent comp;
    private ItemRevVariantData variantData;
    private OptionData optiondata;

    /**
     * Package-private, so outside code gets new options from create.
     */
    BOMVariantOption(TCComponent component, ItemRevVariantData itemrevisionvariantdata)
    {
        comp = component;
        variantData = itemrevisionvariantdata;
        optiondata = new OptionData();
    }

    private static ICCTVariantService getStub(TCSession tcsession)
    {
        return tcsession.getVariantService().getStub();
    }

    public static BOMVariantOption create(ItemRevVariantData itemrevisionvariantdata, String OptionName, String Description)
        throws TCException
    {
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            TCSession tcsession = itemrevisionvariantdata.component().getSession();
            ICCTVariantService icctvariantservice = getStub(tcsession);
            icctvariantservice.createOption(itemrevisionvariantdata.component().getUid(), OptionName, Description, stringholder, stringholder1);
            BOMVariantOption BOMVariantOption = null;
            // The holder values are resolved through the component manager of the revision data's
            // component, and the new wrapper starts with an empty cache.
            TCComponent component = (itemrevisionvariantdata.component().getComponentManager()).getTCComponent(stringholder.value, stringholder1.value);
            BOMVariantOption = new BOMVariantOption(component, itemrevisionvariantdata);
            return BOMVariantOption;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void destroy()
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.deleteOption(comp.getUid(), variantData.component().getUid());
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String askName()
        throws TCException
    {
        try
        {
            // Served from the cache when present; clearCache and updateNameDescCache change what
            // is returned here.
            if(optiondata.optionName != null)
                return optiondata.optionName;
            com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askOptionName(comp.getUid(), stringholder);
            optiondata.optionName = stringholder.value;
            return optiondata.optionName;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String askDescription()
        throws TCException
    {
        try
        {
            if(optiondata.description != null)
                return optiondata.description;
            com.teamcenter.soaictstubs.StringHolder stringholder = new com.teamcenter.soaictstubs.StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askOptionDescription(comp.getUid(), stringholder);
            optiondata.description = stringholder.value;
            return optiondata.description;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public TCComponentVariantOption askOptionComponent()
        throws TCException
    {
        try
        {
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.askOptionComponent(comp.getUid(), stringholder, stringholder1);
            TCComponent tccomponent = (comp.getComponentManager()).getTCComponent(stringholder.value, stringholder1.value);
            // A null resolution returns null; a component that is not a TCComponentVariantOption
            // throws ClassCastException, which the catch turns into a TCException.
            return (TCComponentVariantOption)tccomponent;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void setName(String str)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setOptionName(comp.getUid(), str);
            // clearCache runs only after the server accepted the new name and empties every cached
            // field; the name is then restored from the argument, while the description and value
            // list are fetched again on their next read.
            clearCache();
            optiondata.optionName = str;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void setDescription(String optionDescription)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.setOptionDescription(comp.getUid(), optionDescription);
            clearCache();
            optiondata.description = optionDescription;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String[] listValues()
        throws TCException
    {
        try
        {
            if(optiondata.listValues != null)
                return optiondata.listValues;
            stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.listOptionValues(comp.getUid(), stringseqvalue_uholder);
            // The array from seqValue is cached and the same array object is returned by each
            // later call until clearCache runs.
            optiondata.listValues = stringseqvalue_uholder.value.seqValue();
            return optiondata.listValues;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void addValue(String value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.addOptionValue(comp.getUid(), value);
            // Clearing drops the cached value list, so the next listValues call asks the server
            // for the changed list; a failed server call skips this step.
            clearCache();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void renameValue(String old_value, String new_value)
        throws TCException
    {
        try
        {
            ICCTVariantService icctvariantservice = getStub(comp.getSession());
            icctvariantservice.renameOptionValue(comp.getUid(), old_value, new_value);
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
        catch(TCException tcexception)
        {
            return super.toString();
        }
    }

    /**
     * Cached like the name, from the owning item's toString. There is no try here, so an exception
     * reaches the caller without handleException's logging or wrapping.
     */
    public String getItemID()
        throws TCException
    {
        if(optiondata.itemId != null)
            return optiondata.itemId;
        optiondata.itemId = variantData.itemRev().getItem().toString();
        return optiondata.itemId;
    }

    /**
     * Empties every OptionData field, including the item ID, as well as the component's property
     * cache.
     */
    public void clearCache()
    {
        comp.clearCache();
        optiondata.clearCache();
    }

    /**
     * Sets the cached values without a server call, so askName and askDescription return these
     * until the next clearCache.
     */
    public void updateNameDescCache(String optionName, String description)
    {
        optiondata.optionName = optionName;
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

    /**
     * Based on the name, matching equals; returns 0 when the name can't be read.
     */
    public int hashCode()
    {
        try
        {
            return askName().hashCode();
        }
        catch(TCException tcexception)
        {
            return 0;
        }
    }

    public boolean equals(Object obj)
    {
        // Two options with equal names are equal even when their UIDs differ; the UID decides only
        // when a name read throws.
        if(obj == null || !(obj instanceof BOMVariantOption))
            return false;
        if(compareTo(obj) == 0)
            return true;
        else
            return false;
    }

    /**
     * Compares names lexicographically and falls back to comparing UIDs when either name lookup
     * throws TCException. An argument that is not a BOMVariantOption throws ClassCastException,
     * and a null name throws NullPointerException.
     */
    public int compareTo(Object obj)
    {
        int i = 0;
        try
        {
            BOMVariantOption BOMVariantOption = (BOMVariantOption)obj;
            String s = BOMVariantOption.askName();
            i = askName().compareTo(s);
        }
        catch(TCException tcexception)
        {
            i = getUid().compareTo(((BOMVariantOption)obj).getUid());
        }
        return i;
    }

    /**
     * Returns rather than throws, so callers write throw handleException(e); a TCException passes
     * through unwrapped and any other exception is wrapped.
     */
    private static TCException handleException(Exception exception)
    {
        if(logger.isDebugEnabled())
            logger.debug(exception.getClass().getName(), exception);
        if(exception instanceof TCException)
            return (TCException)exception;
        else
            return new TCException(exception);
    }

}

/*
 * Wraps a variant option and delegates server work to its TCComponentVariantOptionType.
 * askOptionData fetches the owning item, name and description once and caches them in optionData,
 * and askName reuses that cache. Item lookups follow the "parent_item" relation. On failure they
 * log the error and return "" or null instead of throwing.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentVariantOption extends TCComponent implements VariantOption
{
	private static final Logger logger = Logger.getLogger(TCComponentVariantOption.class);

	private TCComponentVariantOptionType.OptionData optionData;

	public TCComponentVariantOption()
	{
	}

	public String[] listValues(TCComponentBOMWindow bomwindow) throws TCException
	{
		return ((TCComponentVariantOptionType) getTypeComponent()).listValues(this, bomwindow);
	}

	public TCComponentVariantOptionType.OptionData askOptionData() throws TCException
	{
		// The first call fetches from the server; later calls return the same cached object
		// without refreshing it.
		if(optionData == null)
			optionData = ((TCComponentVariantOptionType) getTypeComponent()).askOptionData(this);
		return optionData;
	}

	public TCComponent getComp()
	{
		return null;
	}

	public String getItemID()
	{
		try
        {
			// The cast assumes that "parent_item" refers to an item; a wrong type or a null result
			// is caught below and logged.
			TCComponentItem tcComponentItem = (TCComponentItem)getRelatedComponent("parent_item");
			return tcComponentItem.getStringProperty("item_id");
		}
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }

		return "";
	}

	public TCComponentItem getItem()
	{
		try
        {
			return (TCComponentItem)getRelatedComponent("parent_item");
		}
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }

		return null;
	}

	public String askName()
	{
		try
        {
			// Uses the cached name when present; otherwise askOptionData fetches and caches it
			// first.
			if(optionData != null)
				return optionData.name;

			return askOptionData().name;

		}
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }
		return "";
	}

}

/*
 * Server-side helper for variant options that calls the ICCTVariantOption stub. Each method passes
 * UIDs in, receives results through holder output parameters, and turns the returned identifiers
 * back into client components. Every failure is rethrown as a TCException through
 * TCComponent.handleException. TCComponentVariantOption calls listValues and askOptionData, and
 * caches the OptionData that askOptionData returns.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTVariantOption;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentVariantOptionType extends TCComponentType
{
	/**
	 * Plain value holder for an option's owning item, name and description, returned by
	 * askOptionData and cached by the option.
	 */
	public static class OptionData
	{
		public TCComponentItem owningItem;
		public String name;
		public String description;

		public OptionData(TCComponentItem owningItem, String name, String description)
		{
			this.owningItem = owningItem;
			this.name = name;
			this.description = description;
		}
	}

	public TCComponentVariantOptionType()
	{
	}

	String[] listValues(TCComponentVariantOption option, TCComponentBOMWindow bomWindow) throws TCException
	{
		try
		{
			stringSeqValue_uHolder valuesHolder = new stringSeqValue_uHolder();
			((ICCTVariantOption)getStub()).listValues(option.getUid(), bomWindow.getUid(), valuesHolder);
			return valuesHolder.value.seqValue();
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	OptionData askOptionData(TCComponentVariantOption option) throws TCException
	{
		try
		{
			// The owning item comes back as two strings, itemHolder and itemHolder1, which
			// getTCComponent combines to resolve the component.
			StringHolder itemHolder = new StringHolder();
			StringHolder itemHolder1 = new StringHolder();
			StringHolder nameHolder = new StringHolder();
			StringHolder descriptionHolder = new StringHolder();
			((ICCTVariantOption)getStub()).askOptionData(option.getUid(), itemHolder, itemHolder1, nameHolder, descriptionHolder);
			TCComponentItem owningItem = (TCComponentItem)getTCComponent(itemHolder, itemHolder1);
			return new OptionData(owningItem, nameHolder.value, descriptionHolder.value);
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	/**
	 * The two strings are passed to the stub unchanged, and the found option is returned as a pair
	 * of holders resolved by getTCComponent.
	 */
	public TCComponentVariantOption findOption(String s, String s1, TCComponentBOMWindow bomWindow) throws TCException
	{
		try
		{
			StringHolder optionHolder = new StringHolder();
			StringHolder optionHolder1 = new StringHolder();
			((ICCTVariantOption)getStub()).findOption(s, s1, bomWindow.getUid(), optionHolder, optionHolder1);
			return (TCComponentVariantOption)getTCComponent(optionHolder, optionHolder1);
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	public TCComponentItem[] findItems(String s, TCComponentBOMWindow bomWindow) throws TCException
	{
		try
		{
			uidSeq_tHolder uidsHolder = new uidSeq_tHolder();
			uidSeq_tHolder uidsHolder1 = new uidSeq_tHolder();
			((ICCTVariantOption)getStub()).findItems(s, bomWindow.getUid(), uidsHolder, uidsHolder1);
			// The stub returns two parallel UID arrays, and entry j of both is used together to
			// resolve item j. The array length comes from the first holder, so an empty result
			// gives an empty array.
			int i = uidsHolder.value.length;
			TCComponentItem items[] = new TCComponentItem[i];
			for(int j = 0; j < i; j++)
				items[j] = (TCComponentItem)getComponentManager().getTCComponentGivenUid(uidsHolder.value[j], uidsHolder1.value[j]);

			return items;
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

	public TCComponentVariantOption[] findOptionsInItem(TCComponentItem item, TCComponentBOMWindow bomWindow) throws TCException
	{
		try
		{
			uidSeq_tHolder uidsHolder = new uidSeq_tHolder();
			uidSeq_tHolder uidsHolder1 = new uidSeq_tHolder();
			((ICCTVariantOption)getStub()).findOptionsInItem(item.getUid(), bomWindow.getUid(), uidsHolder, uidsHolder1);
			// Same parallel-array pattern as findItems; every resolved component is cast to a
			// variant option.
			int i = uidsHolder.value.length;
			TCComponentVariantOption options[] = new TCComponentVariantOption[i];
			for(int j = 0; j < i; j++)
				options[j] = (TCComponentVariantOption)getComponentManager().getTCComponentGivenUid(uidsHolder.value[j], uidsHolder1.value[j]);

			return options;
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
	}

}

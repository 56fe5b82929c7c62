package com.teamcenter.rac.imm.compare.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class capable of containing list of MDSCompareMaterialsParameterItem-s.
 * 
 * 
 */
abstract public class AbstractMDSCompareMaterialsParameterItemsHolder {

	/**
	 * List of attached parameter items.
	 */
	protected List<MDSCompareMaterialsParameterItem> parameterItems = new ArrayList<MDSCompareMaterialsParameterItem>();

	protected AbstractMDSCompareMaterialsParameterItemsHolder() {
		super();
	}

	/**
	 * Neither null nor duplicates are rejected, so an item added twice will also appear twice in
	 * every filtered result.
	 */
	public void addParameterItem(MDSCompareMaterialsParameterItem parameterItem) {
		this.parameterItems.add(parameterItem);
	}

	/**
	 * Filters the attached parameter items using provided filterParameterType
	 * 
	 * @param filterParameterType
	 * @return
	 */
	public List<MDSCompareMaterialsParameterItem> getParameterItemsListByType(
			MDSCompareMaterialsParameterType filterParameterType) {
		// Wraps the single type in an array so that both overloads share one filtering rule.
		MDSCompareMaterialsParameterType[] filterParameterTypes = { filterParameterType };

		return getParameterItemsListByType(filterParameterTypes);
	}

	/**
	 * Filters the attached parameter items using provided filterParameterTypes
	 * 
	 * @param filterParameterTypes
	 * @return
	 */
	public List<MDSCompareMaterialsParameterItem> getParameterItemsListByType(
			MDSCompareMaterialsParameterType[] filterParameterTypes) {

		// Builds a new list on each call, kept in insertion order; it is empty when nothing
		// matches.
		List<MDSCompareMaterialsParameterItem> filteredParameterItems = new ArrayList<MDSCompareMaterialsParameterItem>();
		// filters all data in list selecting only items with matching type

		// select only the items with the correct property type (parameter
		// type)
		for (MDSCompareMaterialsParameterItem parameterItem : this.parameterItems) {
			MDSCompareMaterialsParameterType parameterType = parameterItem.getParameterType();

			// An item whose getParameterType returns null would throw a NullPointerException here.
			boolean parameterTypeMatched = parameterType.contains(filterParameterTypes);
			if (parameterTypeMatched) {

				filteredParameterItems.add(parameterItem);
			}
		}
		return filteredParameterItems;
	}

	/**
	 * Returns table of MDSCompareMaterialsParameterItem items for title accordingly the filterParameterType parameter.
	 * Detailed information about TCProperty and TCComponent for MDSCompareMaterialsParameterItem can be obtained from
	 * the item.
	 * 
	 * @param filterParameterTypes
	 *            Types of returned parameters
	 * @return
	 */
	public MDSCompareMaterialsParameterItem[] getParameterItemsTableByType(
			MDSCompareMaterialsParameterType[] filterParameterTypes) {
		List<MDSCompareMaterialsParameterItem> filteredParameterItems = getParameterItemsListByType(filterParameterTypes);

		// The array is sized to the list, so toArray fills it directly instead of allocating
		// another one.
		return filteredParameterItems.toArray(new MDSCompareMaterialsParameterItem[filteredParameterItems.size()]);
	}

	/**
	 * Returns table of MDSCompareMaterialsParameterItem items for title accordingly the filterParameterType parameter.
	 * Detailed information about TCProperty and TCComponent for MDSCompareMaterialsParameterItem can be obtained from
	 * the item.
	 * 
	 * @param filterParameterType
	 *            Type of returned parameters
	 * @return
	 */
	public MDSCompareMaterialsParameterItem[] getParameterItemsTableByType(
			MDSCompareMaterialsParameterType filterParameterType) {
		MDSCompareMaterialsParameterType[] filterParameterTypes = { filterParameterType };
		return getParameterItemsTableByType(filterParameterTypes);
	}

	/**
	 * Returns the backing list itself, so changes made through it alter what this holder filters
	 * and contains.
	 */
	public List<MDSCompareMaterialsParameterItem> getItems() {
		return parameterItems;
	}

	/**
	 * Linear scan that calls the argument's equals: an empty holder returns false, and a null
	 * argument throws NullPointerException once any item exists.
	 */
	public boolean contains(MDSCompareMaterialsParameterItem parameterItem) {

		for (MDSCompareMaterialsParameterItem item : this.parameterItems) {
			if (parameterItem.equals(item)) {
				return true;
			}
		}
		return false;
	}
}

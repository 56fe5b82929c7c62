package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Interface applied on an effectivity object, adds methods for
 * subset tables and property policies.
 */
public interface IEffectivityInfo2 extends IEffectivityInfo {

	/**
	 * Sets the Subset Tables requested on the object.
	 *
	 * @param effSubsetTables the effectivity expression carrying the
	 * subset tables to be requested.
	 *
	 * @throws TCException
	 */
	public void setEffectivityConditionSubsets( EffectivityExpression effSubsetTables) throws TCException;

	/**
	 * Get the Subset Tables requested on the object.
	 *
	 * @return EffectivityExpression effectivity expression containing
	 * the subset tables carried by the object.
	 *
	 * @throws TCException
	 */
	public EffectivityExpression getEffectivitySubsetTables() throws TCException;

	/**
	 *  Get the property policies defined on this object
	 * @return a Map of ArrayLists containing the property policy, keyed by
	 * object kind, each list holding the defined properties.
	 * @throws TCException
	 */
	public Map< String, ArrayList<String>> getEffectivityPropertyPolicy() throws TCException;
}

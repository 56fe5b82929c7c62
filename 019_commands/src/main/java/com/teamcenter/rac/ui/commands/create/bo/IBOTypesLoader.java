package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interface IBOTypesLoader defines standard mechanism to load types that can be
 * created. It abstracts the different ways types to be shown in the UI are
 * identified.
 * 
 * This interface is used inside Creation UI wizards and in stylesheet tags.
 */
public interface IBOTypesLoader {

	/**
	 * Main method. Used to identify what types to return after. This method
	 * should set location of UI controls. Example location - comboBox.
	 * 
	 * @param session
	 *            the session
	 * @param location
	 *            some string like "TargetTypeList"
	 */
	void init(TCSession session, String location);

	/**
	 * Method is used as extension point.
	 * 
	 * @param values
	 *            list of types
	 * @return list of types
	 */
	List<TCComponentType> filterTypes(Collection<TCComponentType> values);

	/**
	 * Returns names of base types. In case Item types are asked names of Item
	 * Revision types as well in same order should be returned.
	 * 
	 * @return array of base type names
	 */
	String[] getBaseTypeNames();

	/**
	 * Returns pairs of <TYPE_NAME> - <STRING_VALUES>: These possible values are
	 * 'This' , 'Local' , 'Persistent'.<BR>
	 * This is used to show/hide types.
	 * 
	 * @return map of type names to exclusion values
	 */
	Map<String, List<String>> getExcludedTypes();
}

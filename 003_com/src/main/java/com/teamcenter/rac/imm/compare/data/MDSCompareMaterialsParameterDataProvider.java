package com.teamcenter.rac.imm.compare.data;

import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterString;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Data provider for compare materials feature.
 * 
 * 
 */
public class MDSCompareMaterialsParameterDataProvider {

	/**
	 * List of material items selected by user.
	 */
	List<MDSCompareMaterialsMaterialRevisionItem> materialItemsToBeCompared;

	/**
	 * List of Parameter Items Groups containing all parameters of all materials.
	 */
	List<MDSCompareMaterialsParameterItemsGroup> allParameterItemsGroupsList = null;

	/**
	 * List of parameter items groups selected by the user for comparison etc.
	 */
	List<MDSCompareMaterialsParameterItemsGroup> selectedParameterItemsGroupList = null;

	/**
	 * Rebuilds the material list and all groups on each call. It needs at least two components,
	 * every one a TCComponentMDS4_MaterialRevision, otherwise it throws with a localized message
	 * attached.
	 */
	public void init(Object[] selectedComponents) throws MDSCompareMaterialsException {
		this.materialItemsToBeCompared = new ArrayList<MDSCompareMaterialsMaterialRevisionItem>();
		// select all with at least 2 elements
		if ((selectedComponents == null) || (selectedComponents.length < 2)) {
			// With the list set to null, getMaterialsCount and getMaterialItemsToBeCompared throw
			// NullPointerException until a later init succeeds.
			this.materialItemsToBeCompared = null;

			MDSCompareMaterialsException exception = new MDSCompareMaterialsException(
					"Incorrect number of compare elements.");

			exception
					.setInternationalizedMessage(LocalizationMessages.HDSCompareMaterialRevision_selectAtLeast2Materials_infoMsg);

			throw exception;
		}

		// aditional check for type of selected objects
		for (Object selectedComponent : selectedComponents) {
			MDSCompareMaterialsIllegalArgumentException exception;
			// A null element also fails this test, which is why the message builds the class name
			// in a null-safe way.
			if (!(selectedComponent instanceof TCComponentMDS4_MaterialRevision)) {
				// Items already added for earlier elements are thrown away together with the list.
				this.materialItemsToBeCompared = null;

				exception = new MDSCompareMaterialsIllegalArgumentException(
						"Incorrect type of argument. Incorrect type is: "
								+ ((selectedComponent == null) ? null : selectedComponent.getClass().getName()));

				exception
						.setInternationalizedMessage(LocalizationMessages.HDSCompareMaterialRevision_incorrectArgumentType_infoMsg);

				throw exception;
			}

			TCComponentMDS4_MaterialRevision materialRevision = (TCComponentMDS4_MaterialRevision) selectedComponent;
			try {
				String materialRevisionName = materialRevision.getProperty("object_string");

				this.materialItemsToBeCompared.add(new MDSCompareMaterialsMaterialRevisionItem(materialRevisionName,
						materialRevision));
			} catch (TCException tcEx) {
				// A failed name lookup keeps this material under its UID, so every selected
				// material remains.
				tcEx.printStackTrace();
				this.materialItemsToBeCompared.add(new MDSCompareMaterialsMaterialRevisionItem(materialRevision.getUid(),
						materialRevision));
			}
		}

		// collect all params in groups
		/*
		 * Group is defined as required for MaterialRevisionCompareResultTable, i.e. table where row is TCProperty
		 * (name). and column is PDM object...
		 */
		this.initParameterGroups();
	}

	/**
	 * Function enumerates all parameters (children components of PDM MaterialRevision) and groups them in the list of
	 * parameter items groups.
	 */
	private synchronized void initParameterGroups() {

		// Reached only after init has rebuilt the list; it guards against running without
		// materials.
		if (this.materialItemsToBeCompared == null) {
			return;
		}

		// Groups become rows in order of first appearance: every parameter of material 0 first,
		// then new ones from later materials.
		this.allParameterItemsGroupsList = new ArrayList<MDSCompareMaterialsParameterItemsGroup>();

		// for each defined material revision ...
		StringBuffer log = new StringBuffer();
		log.append("initParameterGroups START \n");
		for (int materialIndex = 0; materialIndex < this.materialItemsToBeCompared.size(); materialIndex++) {

			// Marks items of the final column; with 3 materials only index 2 is flagged.
			boolean isLastMaterial = (materialIndex == (this.materialItemsToBeCompared.size() - 1));

			MDSCompareMaterialsMaterialRevisionItem materialRevisionItem = this.materialItemsToBeCompared
					.get(materialIndex);
			String materialRevisionName = materialRevisionItem.getName();

			log.append("Material[" + materialIndex + "] " + materialRevisionName + " Starting analysing\n");

			Vector<TCComponent> allParameters = materialRevisionItem.getMaterialRevisionComponent().getAllChildsAsList(
					true);
			// Starts at -1 so the increment at the top gives 0 for the first child and indices
			// stay right when a child is skipped.
			int parameterIndex = -1;
			for (TCComponent parameter : allParameters) {
				parameterIndex++;

				if (!isPropertyTypeValid(parameter)) {
					log.append("\t( I ) [" + materialIndex + "][" + parameterIndex + "] Property type is not valid: "
							+ (parameter == null ? null : parameter.getClass().getName()) + "\n");
					continue;
				}

				TCPropertyDescriptor propertyDescriptor = null;
				String parameterName = null;
				MDSCompareMaterialsParameterItemsGroup parameterItemsGroup = null;

				// Substances have no mat1MetaParameter descriptor, so they are grouped by name
				// alone, with a null descriptor.
				if (!(parameter instanceof TCComponentMAT1Substance)) {
					try {
						TCProperty tcProperty = parameter.getTCProperty("mat1MetaParameter");
						propertyDescriptor = tcProperty.getPropertyDescriptor();

						// get name of the property
						parameterName = parameter.getStringProperty("object_name");
					} catch (Exception e1) {
						e1.printStackTrace();
						log.append("\t( ! ) [" + materialIndex + "][" + parameterIndex
								+ "] Parameter will not be analysed. Exception Occured by getting descriptor and name \n");
						continue;
					}
					// Descriptor plus object_name form the grouping key, so matching parameters of
					// different materials land in one row.
					parameterItemsGroup = getParameterItemsGroup(propertyDescriptor, parameterName, log);

				} else {
					// special processing for substance, which has no descriptor!!!
					try {
						parameterName = parameter.getStringProperty("object_name");
					} catch (Exception e) {
						e.printStackTrace();
						log.append("\t( ! ) [" + materialIndex + "][" + parameterIndex
								+ "] Parameter will not be analysed. Exception Occured by getting descriptor and name \n");
						continue;
					}
					parameterItemsGroup = getParameterItemsGroup(null, parameterName, log);
				}

				try {
					MDSCompareMaterialsParameterItem item = new MDSCompareMaterialsParameterItem(materialRevisionItem,
							parameter, materialIndex, null);
					item.setLastInGroup(isLastMaterial);

					if (parameterItemsGroup != null) {
						parameterItemsGroup.addParameterItem(item);
					}

					log.append("\t( + ) [" + materialIndex + "][" + parameterIndex + "] Parameter: \"" + parameterName
							+ "\" added to current Parameter Item Group\n");

					// each curve of a smart table gets its own group
					if (item.getParameterType() == MDSCompareMaterialsParameterType.SmartTable) {
						List<MDSCompareMaterialsParameterItem> curves = item.getCurves();
						for (MDSCompareMaterialsParameterItem c : curves) {
							// A curve is keyed by the parent's descriptor and its own name, so the
							// same curve from different materials shares a row.
							MDSCompareMaterialsParameterItemsGroup curveGroup = getParameterItemsGroup(
									propertyDescriptor, c.getParameterName(), log);
							curveGroup.addParameterItem(c);
							c.setLastInGroup(isLastMaterial);
						}

					}
				} catch (TCException e) {
					// The group was already created before this try, so a failure here can leave
					// an empty group in the list.
					e.printStackTrace();
				}

			}
		}
		// Set only after every material is processed, because the total is known only then; every
		// group, even a sparse one, gets the same count.
		int selectedMaterialsNumber = this.materialItemsToBeCompared.size();
		for (MDSCompareMaterialsParameterItemsGroup parameterItemsGroup : this.allParameterItemsGroupsList) {
			parameterItemsGroup.setAllMaterialsNumber(selectedMaterialsNumber);
		}
	}

	/**
	 * Returns the existing group matching the descriptor and name, or creates and registers a new one.
	 * 
	 * @param propertyDescriptor
	 * @param parameterName
	 * @param log
	 * @return
	 */
	private MDSCompareMaterialsParameterItemsGroup getParameterItemsGroup(TCPropertyDescriptor propertyDescriptor,
			String parameterName, StringBuffer log) {

		// So search for the parameter group (list of property items) with
		// the
		// same tcPropetyDescriptor
		for (MDSCompareMaterialsParameterItemsGroup parameterItemGroup : this.allParameterItemsGroupsList) {
			// The first matching group wins, and the lookup is linear in the number of groups.
			if (parameterItemGroup.equals(propertyDescriptor, parameterName)) {
				log.append("\t( <- ) Item group found for parameter: \"" + parameterName + "\"\n");
				return parameterItemGroup;
			}
		}

		log.append("\t( + ) Creating new Item Group for parameter: \"" + parameterName + "\"\n");

		MDSCompareMaterialsParameterItemsGroup parameterItemsGroup = new MDSCompareMaterialsParameterItemsGroup(
				parameterName, propertyDescriptor);

		// Appending fixes the row order at first appearance.
		this.allParameterItemsGroupsList.add(parameterItemsGroup);

		return parameterItemsGroup;
	}

	/**
	 * Returns parameter items containing from list of all parameter items only items found for at least minimalItemsCount
	 * materials. The order of items in the list (property name, property item, row...) will be kept.
	 * 
	 * @param minimalItemsCount
	 * @return
	 */
	public List<MDSCompareMaterialsParameterItemsGroup> getParameterItemsGroupsWithMinimumMaterialsCount(
			int minimalItemsCount) {
		List<MDSCompareMaterialsParameterItemsGroup> result = new ArrayList<MDSCompareMaterialsParameterItemsGroup>();
		for (MDSCompareMaterialsParameterItemsGroup parameterItemsGroup : this.allParameterItemsGroupsList) {
			// With 3 materials and minimalItemsCount 2, a group holding 2 or 3 items is kept; the
			// original order is preserved.
			if (parameterItemsGroup.getItemsCount() >= minimalItemsCount) {
				result.add(parameterItemsGroup);
			}
		}
		return result;
	}

	public List<MDSCompareMaterialsParameterItemsGroup> getParameterItemsGroupsCommonForAllMaterials() {
		// Keeps only groups whose item count reaches the materials count, e.g. 3 items for 3
		// materials.
		return getParameterItemsGroupsWithMinimumMaterialsCount(getMaterialsCount());
	}

	/**
	 * 
	 * @return true if some parameter item is covering all selected materials.
	 * 
	 */
	public boolean containsParametersCommonForAllMaterials() {
		int allMaterialsCount = getMaterialsCount();
		for (MDSCompareMaterialsParameterItemsGroup parameterItemsGroup : this.allParameterItemsGroupsList) {
			// Uses equality, whereas getParameterItemsGroupsCommonForAllMaterials uses >=, so a
			// group with more items than materials counts there but not here.
			if (parameterItemsGroup.getItemsCount() == allMaterialsCount) {
				return true;
			}
		}
		return false;
	}

	public int getMaterialsCount() {
		return this.materialItemsToBeCompared.size();
	}

	/**
	 * Checks whether the provided component is one of the supported parameter types (including inherited parameters
	 * and substances).
	 * 
	 * @param tcComponent
	 * @return
	 */
	private static boolean isPropertyTypeValid(TCComponent tcComponent) {
		// Only these seven classes pass; null fails every instanceof test and gives false.
		if (tcComponent instanceof TCComponentMDS4_ParameterString) {
			return true;
		}

		if (tcComponent instanceof TCComponentMDS4_ParameterDouble) {
			return true;
		}

		if (tcComponent instanceof TCComponentMDS4_ParameterSmartTable) {
			return true;
		}

		if (tcComponent instanceof TCComponentMat1InheritedParameterString) {
			return true;
		}

		if (tcComponent instanceof TCComponentMat1InheritedParameterDouble) {
			return true;

		}

		if (tcComponent instanceof TCComponentMat1InheritedParameterSmartTable) {
			return true;
		}

		if (tcComponent instanceof TCComponentMAT1Substance) {
			return true;
		}

		return false;
	}

	/**
	 * Null until setSelectedParameterItemsGroupsList is called.
	 */
	public List<MDSCompareMaterialsParameterItemsGroup> getSelectedParameterItemsGroupList() {
		return this.selectedParameterItemsGroupList;
	}

	/**
	 * 
	 * @return list of parameter items for selected properties
	 */
	public List<MDSCompareMaterialsParameterItem> getItemsForSelectedProperties() {
		// Requires a selection to be set first. Percentages are recomputed on every call, and
		// items follow group order, then their order within each group.
		List<MDSCompareMaterialsParameterItem> result = new ArrayList<MDSCompareMaterialsParameterItem>();
		for (MDSCompareMaterialsParameterItemsGroup parameterItemsGroup : this.selectedParameterItemsGroupList) {
			parameterItemsGroup.computePercentageValues();

			List<MDSCompareMaterialsParameterItem> groupItems = parameterItemsGroup.getItems();
			result.addAll(groupItems);
		}
		return result;
	}

	public void setSelectedParameterItemsGroupsList(
			List<MDSCompareMaterialsParameterItemsGroup> selectedParameterItemsGroupsList) {
		// Stores the caller's list itself, so later changes to it are seen here.
		this.selectedParameterItemsGroupList = selectedParameterItemsGroupsList;
	}

	public MDSCompareMaterialsMaterialRevisionItem[] getMaterialItemsToBeCompared() {
		// Returns a new array on each call.
		return this.materialItemsToBeCompared
				.toArray(new MDSCompareMaterialsMaterialRevisionItem[this.materialItemsToBeCompared.size()]);
	}

}

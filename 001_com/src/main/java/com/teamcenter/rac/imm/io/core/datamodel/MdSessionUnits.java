/*
 * Creates a Mat1SessionUnits object and fills its mat1SessionUnitCategoryArr reference array.
 * After creating the object, Create reads back the array's current entries. If there are pending
 * categories, it keeps every existing entry and removes from sessionUnitCategories each pending
 * category whose unit category component is the same instance as one already referenced. It then
 * creates the remaining categories that have a unit category and appends their components.
 * Existing entries come first, new ones follow in list order, and the UIDs are written back in a
 * single setProperties call. The new component is not stored as this object's actual item.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class MdSessionUnits extends MdsBase {

	private String name;
	/**
	 * Create changes this list: pending entries that match an existing entry are removed from it.
	 */
	protected List<MdSessionUnitCategory> sessionUnitCategories = new LinkedList<MdSessionUnitCategory>();

	public List<MdSessionUnitCategory> getSessionUnitCategories() {
		return sessionUnitCategories;
	}

	public void setSessionUnitCategories(
			List<MdSessionUnitCategory> sessionUnitCategories) {
		this.sessionUnitCategories = sessionUnitCategories;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {

		if (IsCreated())
			return;

		DataManagementService dms = DataManagementService.getService(getSession());

		Map<String, String> initialMap = new HashMap<String, String>();
		initialMap.put("object_name", name);

		DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];

		input[0] = new DataManagement.CreateIn();
		input[0].clientId = "MdsImporter";
		input[0].data = new DataManagement.CreateInput();
		input[0].data.boName = "Mat1SessionUnits";
		input[0].data.stringProps = initialMap;

		DataManagement.CreateResponse result = dms.createObjects(input);

		IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
		
		TCComponent comp = result.output[0].objects[0];

		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> sessionUnitCategoriesArray = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		TCProperty sessionUnitCategoriesProp = comp
				.getTCProperty("mat1SessionUnitCategoryArr");
		// Entries already on the new object are read back so that they can be kept in the final
		// array.
		TCComponent[] sessionUnitCategoriesArrAttr = sessionUnitCategoriesProp
				.getReferenceValueArray();

		Vector<TCComponent> sessionUnitCategoriesVector = new Vector<TCComponent>();
		Vector<String> sessionUnitCategoriesUidVect = new Vector<String>();

		// keep existing entries and drop the new ones whose unit category is already present
		if (sessionUnitCategories != null && sessionUnitCategories.size() > 0) {
			// Iterating over an array copy lets the loop below remove items from the list without
			// a ConcurrentModificationException.
			final MdSessionUnitCategory[] newSessionUnitCategoriesToCreate = sessionUnitCategories.toArray(new MdSessionUnitCategory[0]);

			for (final TCComponent sessionUnitCategory : sessionUnitCategoriesArrAttr) {

				final TCComponent realCategory = sessionUnitCategory.getReferenceProperty("mat1UnitCategory");

				sessionUnitCategoriesVector.add(sessionUnitCategory);

				for (final MdSessionUnitCategory mdSessionUnitCategory : newSessionUnitCategoriesToCreate) {

					final TCComponent categ = mdSessionUnitCategory.getUnitCategoryComp();

					// Components are compared by reference identity, not by UID. Example: pending
					// A and B have categories cA and cB, and an existing entry references cA. A is
					// removed, and only B is left to create.
					if (realCategory != null
					&&	categ != null
					&&	categ == realCategory)
						sessionUnitCategories.remove(mdSessionUnitCategory);
				}
			}
		}
		
		if (sessionUnitCategories != null && sessionUnitCategories.size() > 0) {
			final MdSessionUnitCategory[] newSessionUnitCategoriesRemainingToCreate = sessionUnitCategories.toArray(new MdSessionUnitCategory[0]);

			for (final MdSessionUnitCategory mdSessionUnitCategory : newSessionUnitCategoriesRemainingToCreate) {
				final TCComponent categ = mdSessionUnitCategory.getUnitCategoryComp();
				
				// An entry with no unit category is neither created nor listed.
				if (categ != null) {
					mdSessionUnitCategory.Create(monitor);

					if (mdSessionUnitCategory.getActualItem() != null)
						sessionUnitCategoriesVector.add(mdSessionUnitCategory.getActualItem());
				}
			}
		}

		for (TCComponent finalSessionUnitCategory : sessionUnitCategoriesVector)
			sessionUnitCategoriesUidVect.add(finalSessionUnitCategory.getUid());

		com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct sessionUnitCategoriesUidVectStruct = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
		// The final order is the existing entries, then the newly created ones.
		sessionUnitCategoriesUidVectStruct.stringVec = sessionUnitCategoriesUidVect.toArray(new String[0]);
		sessionUnitCategoriesArray.put("mat1SessionUnitCategoryArr",
				sessionUnitCategoriesUidVectStruct);

		// The whole array is written at once, replacing its current value with the combined list.
		IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[] { result.output[0].objects[0] },
				sessionUnitCategoriesArray));
	}

}

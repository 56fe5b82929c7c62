/*
 * Creates or reuses a server-side session-units object and rewrites its mat1SessionUnitCategoryArr
 * reference list so that it holds the existing category entries plus newly created ones. Create
 * first gets the component: either the actual item stored by MdsBase or a new Mat1SessionUnits
 * object named by name. It then drops from sessionUnitCategories every entry whose unit category
 * is already referenced, creates the rest through their own Create, and writes the combined UID
 * list back in one setProperties call. The sessionUnitCategories list is changed in place, so
 * callers see the pruned list afterwards.
 */
package com.teamcenter.rac.imm.unitManagement.logic;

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

	/**
	 * Used as object_name only when a new object is created.
	 */
	private String name;
	
	protected List<MdSessionUnitCategory> sessionUnitCategories = new LinkedList<MdSessionUnitCategory>();
	
	public List<MdSessionUnitCategory> getSessionUnitCategories()
	{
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
	
	/**
	 * Example: the existing object references two entries whose categories are A and B, and the
	 * list holds entries for A and C. The A entry is removed from the list, only C is created, and
	 * the property ends with three UIDs in the order A entry, B entry, C entry.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {

		TCComponent comp = null;
		DataManagementService dms = DataManagementService.getService(getSession());
		
		Map<String, String> initialMap = new HashMap<String, String>();
		
		if(this.IsCreated())
		{
			comp = this.getActualItem();
		}
		else
		{
			// Only a newly created object gets a name; an object that already exists keeps its
			// name, because the final update sets only the category array.
			initialMap.put("object_name", name);
			
			DataManagement.CreateIn[] input = new DataManagement.CreateIn[1];
			input[0] = new DataManagement.CreateIn();
			input[0].clientId = "MdsImporter";
			input[0].data = new DataManagement.CreateInput();
			input[0].data.boName = "Mat1SessionUnits";
			input[0].data.stringProps = initialMap;
			
			DataManagement.CreateResponse result = dms.createObjects(input);
			// The service data is handed to the exception helper before output[0].objects[0] is
			// read.
			IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
			comp = result.output[0].objects[0];
		}
		
		Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> sessionUnitCategoriesArray = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
		TCProperty sessionUnitCategoriesProp = comp.getTCProperty("mat1SessionUnitCategoryArr");
		TCComponent[] sessionUnitCategoriesArrAttr = sessionUnitCategoriesProp.getReferenceValueArray();
		// Existing references go into the vector first, so the final write keeps them ahead of any
		// new ones.
		Vector<TCComponent> sessionUnitCategoriesVector = new Vector<TCComponent>();
		Vector<String> sessionUnitCategoriesUidVect = new Vector<String>();
		
		for(TCComponent sessionUnitCategory : sessionUnitCategoriesArrAttr)
		{
			sessionUnitCategoriesVector.add(sessionUnitCategory);
		}
		
		if(this.sessionUnitCategories != null && this.sessionUnitCategories.size() > 0)
		{
			// The loops run over an array snapshot because entries are removed from the live list
			// inside the inner loop.
			MdSessionUnitCategory[] newSessionUnitCategoriesToCreate = this.sessionUnitCategories.toArray(new MdSessionUnitCategory[0]);
			
			for(TCComponent sessionUnitCategory : sessionUnitCategoriesArrAttr)
			{
				TCComponent realCategory = sessionUnitCategory.getReferenceProperty("mat1UnitCategory");
				
				for(MdSessionUnitCategory mdSessionUnitCategory : newSessionUnitCategoriesToCreate)
				{
					TCComponent categ = mdSessionUnitCategory.getUnitCategoryComp();
					
					// Matching is by object identity (==), not equals, and entries with a null
					// category are never removed here.
					if(realCategory != null && categ != null && categ == realCategory)
					{
						this.sessionUnitCategories.remove(mdSessionUnitCategory);
					}
				}
			}
		}
		
		if(this.sessionUnitCategories != null && this.sessionUnitCategories.size() > 0)
		{
			MdSessionUnitCategory[] newSessionUnitCategoriesRemainingToCreate = this.sessionUnitCategories.toArray(new MdSessionUnitCategory[0]);
			
			for(MdSessionUnitCategory mdSessionUnitCategory : newSessionUnitCategoriesRemainingToCreate)
			{
				TCComponent categ = mdSessionUnitCategory.getUnitCategoryComp();
				
				// Entries with no unit category component are neither created nor added to the
				// property.
				if(categ != null)
				{
					mdSessionUnitCategory.Create(monitor);
					
					// Only entries that have an actual item after Create contribute a UID.
					if(mdSessionUnitCategory.getActualItem() != null)
					{
						sessionUnitCategoriesVector.add(mdSessionUnitCategory.getActualItem());
					}
				}
			}
		}
		
		for(TCComponent finalSessionUnitCategory : sessionUnitCategoriesVector)
		{
			sessionUnitCategoriesUidVect.add(finalSessionUnitCategory.getUid());
		}
		
		com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct sessionUnitCategoriesUidVectStruct = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
		sessionUnitCategoriesUidVectStruct.stringVec = sessionUnitCategoriesUidVect.toArray(new String[0]);
		
		// The whole array is sent, so the property is replaced by existing plus new references
		// rather than appended to.
		sessionUnitCategoriesArray.put("mat1SessionUnitCategoryArr", sessionUnitCategoriesUidVectStruct);
		
		IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[] {comp}, sessionUnitCategoriesArray));
	}
}

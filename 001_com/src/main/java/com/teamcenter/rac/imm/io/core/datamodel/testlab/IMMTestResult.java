/*
 * Imports one test result into the data management server and links it to its test and its
 * property objects. Create stops unless the result was selected for import. It also stops when
 * IsCreated() is true and the revision carries a release status, unless createNewRevision is set.
 * With no revision it creates a new item and revision; with a released one it checks the WRITE
 * privilege and saves a new revision; an unreleased revision is reused as it is. It then adds an
 * IMAN_reference relation to the test's revision, creates each BaseProperty, stores their item
 * UIDs in mds4_TestProperties and deletes the property objects that list held before.
 */
package com.teamcenter.rac.imm.io.core.datamodel.testlab;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.MdsBase;
import com.teamcenter.rac.imm.io.core.datamodel.matproperties.BaseProperty;
import com.teamcenter.rac.imm.io.core.helper.IoCoreHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOrUpdateRelationsInfo;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOrUpdateRelationsResponse;
import com.teamcenter.services.rac.core._2008_06.DataManagement.SecondaryData;
import com.teamcenter.soa.client.model.ErrorStack;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class IMMTestResult  extends MdsBase{


	//PROPERTIES	
	protected List<BaseProperty> properties = new LinkedList<BaseProperty>();
	protected IMMCheck check;
	protected IMMTest test;
	protected String testresultType;
	protected String name;
	protected String standardId;
	protected List<String> vendors = new LinkedList<String>();
	protected String description;
	protected List<String> applications = new LinkedList<String>();
	/**
	 * When false, Create refuses a revision for which IsCreated() is true and that carries a
	 * release status; when true, such a revision is revised instead.
	 */
	protected boolean createNewRevision = false;
	/**
	 * Create throws at once unless this is true, and it defaults to false, so callers must set it
	 * before the import.
	 */
	private boolean selectedForImport = false;
	private TCComponent[] foundComponents = null;
	
	@Override
	public void Create(IProgressMonitor pm) throws Exception{
		
		if(!isSelectedForImport())
			throw new Exception();
		
		if(IsCreated() && !createNewRevision)
		{
			// A failure while reading the release status is swallowed and leaves flagPass true, so
			// the import goes on.
			boolean flagPass = true;
			try
			{
				if(getActualRevision() != null && getActualRevision().getReferenceListProperty("release_status_list").length>0)
					flagPass=false;
			}
			catch (Exception e) {
			}
			if(!flagPass)
				throw new Exception();
		}
		
			DataManagementService dms = DataManagementService.getService(getSession());
			
			
			TCComponentItemRevision previousRev = null;
			
		// No revision yet: create a fresh item whose id and revision id come from IoCoreHelper for
		// the test result type.
		if(getActualRevision()==null)
		{
			DataManagement.ItemProperties itemprops[] = new DataManagement.ItemProperties[1];
			itemprops[0] = new DataManagement.ItemProperties();
			DataManagement.ItemIdsAndInitialRevisionIds ids = IoCoreHelper.createSingleItemAndRevisionId(getTestResultType());
			itemprops[0].itemId = ids.newItemId;
			itemprops[0].revId = ids.newRevId;
			itemprops[0].name = name;
			itemprops[0].description = description;
			itemprops[0].type = getTestResultType();
			itemprops[0].clientId = "ImmTestlabImporter";
			
			DataManagement.CreateItemsResponse  result = dms.createItems(itemprops, null, null);
			IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
			setActualItem(result.output[0].item);
			setActualRevision(result.output[0].itemRev);
		
		}
		else
		{
			if(getActualRevision().getReferenceListProperty("release_status_list").length>0)
			{
//				revise
				
				previousRev = getActualRevision();
				
				
				// If the privilege check itself fails, hasWriteAccess stays false and the import stops as if
				// write access were missing.
				boolean hasWriteAccess = false;
				try {
					hasWriteAccess = HDSMdsUtility.getSession().getTCAccessControlService().checkPrivilege(previousRev, "WRITE");
				} catch (TCException e) {
					e.printStackTrace();
				} 
				if(!hasWriteAccess)
					throw new Exception("NotImportedWriteAccess");
				
				
				// The new revision takes the next revision id from the item and copies the old
				// revision's object_name and object_desc; all later steps work on this new
				// revision.
				TCComponent newComp = previousRev.saveAs(previousRev.getItem().getNewRev(), previousRev.getProperty("object_name"), previousRev.getProperty("object_desc"), true, null);
				setActualRevision((TCComponentItemRevision)newComp);
			}
			
		}
		
		
		
		
		// Links the current revision to the test's revision; the test must have been set with
		// setTest, otherwise this.test.getActualRevision() throws a NullPointerException.
		DataManagementService localDataManagementService = DataManagementService.getService(HDSMdsUtility.getSession());
		 CreateOrUpdateRelationsInfo basedONInfo = new CreateOrUpdateRelationsInfo();
		 basedONInfo.primaryObject = getActualRevision();
		 SecondaryData second = new SecondaryData();
		 second.secondary=this.test.getActualRevision();
		 basedONInfo.secondaryData = new SecondaryData[] { second };
		 basedONInfo.relationType = "IMAN_reference";
		 CreateOrUpdateRelationsResponse basedOnResp = localDataManagementService.createOrUpdateRelations(new CreateOrUpdateRelationsInfo[] { basedONInfo }, false);
		 // Partial errors from the relation call are only printed with their messages and error
		 // stacks; they do not stop the import.
		 if (basedOnResp.serviceData.sizeOfPartialErrors() > 0) {
			  StringBuilder messages = new StringBuilder();
			  for (int errorNo = 0; errorNo < basedOnResp.serviceData.sizeOfPartialErrors(); errorNo++) {
			   ErrorStack errorStack = basedOnResp.serviceData.getPartialError(errorNo);
			   for (String message : errorStack.getMessages())
				    messages.append(message);
			   messages.append(errorStack);
			  }
			  System.out.println(new StringBuilder("Stacktrace : ").append("\n -------------------\n").append(messages.toString())
	    .toString());
		 }
		
		
		
		Vector<String> bpUids = new Vector<String>();
			// Each property is created on its own; one that throws is printed and left out of the
			// UID list, and the remaining properties are still created.
			for(BaseProperty bp : properties)
				try {
					bp.Create(null);
					
					if(bp.getActualItem()!=null && bp.getActualItem().getUid()!=null)
						bpUids.add(bp.getActualItem().getUid());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
			//update the properties references
			Map<String,VecStruct> propertyHashtable =new HashMap<String,VecStruct>() ;
			
			    VecStruct vs = new VecStruct();
				// If no property was created, an empty list is written, which clears the
				// references.
				vs.stringVec=bpUids.toArray(new String[0]);
				propertyHashtable.put("mds4_TestProperties", vs);
				
				
				// If the revision type lacks mds4_TestProperties, the new UIDs are not written and
				// the old property objects are kept.
				if(getActualRevision().isValidPropertyName("mds4_TestProperties"))
				{
					// The old list must be read before setProperties, since afterwards the
					// property holds only the new UIDs.
					TCComponent[] oldProps = getActualRevision().getReferenceListProperty("mds4_TestProperties");
					
				
					IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[] {getActualRevision()},propertyHashtable));
					
					//first set the properties and than delete the old ones
					if(oldProps!=null)
					for(TCComponent oldProp : oldProps)
						try 
						{
							oldProp.delete();
							
							System.out.println("deleted");
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
				
				// Reloads the revision so its cached properties show the relation and property
				// changes made above.
				getActualRevision().refresh();
				
				
	}
	
	
	
	
	//¥¥¥¥GETTERS AND SETTERS¥¥¥¥
	public IMMCheck getCheck() {
		return check;
	}

	public IMMTest getTest() {
		return test;
	}

	public void setTest(IMMTest test) {
		this.test = test;
	}

	public String getDescription() {
		return description;
	}

	public String getTestResultType() {
		return testresultType;
	}

	
	public boolean isCreateNewRevision() {
		return createNewRevision;
	}


	public void setCheck(IMMCheck check) {
		this.check = check;
	}

	public String getName() {
		return name;
	}
	
	public List<BaseProperty> getProperties() {
		return properties;
	}

	public void setCreateNewRevision(boolean createNewRevision) {
		this.createNewRevision = createNewRevision;
	}
	
	
	/**
	 * Trims before cutting: "  abc  " becomes "abc", and a 300-character trimmed text keeps its
	 * first 239 characters; null stays null.
	 */
	public void setDescription(String description) {
		//limit to 239 characters
		if(description!=null)
			description= description.trim();
		
		if(description!=null && description.length()>239)
			description = description.substring(0, 239);
		
		this.description = description;
	}

	/**
	 * The value is trimmed and stored as the test result type, which Create uses for the new
	 * item's type and its generated ids.
	 */
	public void setTestResultType(String materialType) {
		if(materialType!=null)
			materialType= materialType.trim();

		this.testresultType = materialType;
	}

	public void setName(String name) {
		if(name!=null)
			name= name.trim();

		this.name =name;
	}

	public void setProperties(List<BaseProperty> list) {
		this.properties = list;
	}


	public void setSelectedForImport(boolean selectedForImport) {
		this.selectedForImport = selectedForImport;
	}


	public boolean isSelectedForImport() {
		return selectedForImport;
	}




	public TCComponent[] getFoundComponents() {
		return foundComponents;
	}




	public void setFoundComponents(TCComponent[] foundComponents) {
		this.foundComponents = foundComponents;
	}
	
}

/*
 * Creates or updates a test item revision and links its test properties. With no actual revision
 * Create makes a new MDS4_Test item with generated IDs; for a released revision it saves a new
 * revision after a write-access check, and an unreleased revision is updated in place. It then
 * reuses properties already listed under mds4_TestProperties by name, creates the rest, and
 * rewrites that list with all UIDs, old and new.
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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class IMMTest extends MdsBase {

	/**
	 * Properties that Create either matches by object_name or creates.
	 */
	protected List<BaseProperty> properties = new LinkedList<BaseProperty>();
	protected String 		testresultType;
	protected String 		name;
	protected String 		standardId;
	protected List<String>  vendors = new LinkedList<String>();
	protected String 		description;	
	/**
	 * Only read through its accessor; Create itself decides from the release status whether a new
	 * revision is needed.
	 */
	protected boolean		createNewRevision = false;	
	/**
	 * Kept for callers; Create does not read it.
	 */
	private TCComponent[]   foundComponents = null;
	/**
	 * Name to component map, refilled from the server at the start of the property step in Create.
	 */
	private HashMap<String, TCComponent> createdAndExistingTestProperties = new HashMap<String, TCComponent>();
	
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {				
		DataManagementService dms 	= DataManagementService.getService(this.getSession());
		TCComponentItemRevision previousRev = null;
		
		// No revision yet means a brand new item and revision are created.
		if (this.getActualRevision() == null)
		{			
		  DataManagement.ItemProperties[] itemprops = new DataManagement.ItemProperties[1];
		  itemprops[0] = new DataManagement.ItemProperties();
			  
		  // The helper supplies a fresh item ID and first revision ID for the type.
		  DataManagement.ItemIdsAndInitialRevisionIds ids = IoCoreHelper.createSingleItemAndRevisionId("MDS4_Test");
			 
		  itemprops[0].itemId = ids.newItemId;
		  itemprops[0].revId  = ids.newRevId;
		  itemprops[0].name = name;
		  itemprops[0].description = description;
		  itemprops[0].type = "MDS4_Test";
		  itemprops[0].clientId = "ImmTestlabImporter";
		  
		  // create a new test revision
		  DataManagement.CreateItemsResponse result =  dms.createItems(itemprops, null, null);
		  // get and throw if possible the serviceData		  
		  IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
		  
		  this.setActualItem(result.output[0].item);
	      this.setActualRevision(result.output[0].itemRev);
		  
		 } else {
		   boolean acRwr =  false;
		   // Any release status means the revision is frozen and a new revision is needed; an
		   // unreleased revision is kept and written directly.
		   if (this.getActualRevision().getReferenceListProperty("release_status_list").length > 0) {
			   //es muss eine neue Revision ab Release erstellt werden   
			   
			   previousRev = this.getActualRevision();  		   
			   
			   //Zugriffsrechte nach Release prüfen			   
		       try {
				 // A failed privilege check is printed and treated as no write access, which leads
				 // to the exception below.
				 acRwr = HDSMdsUtility.getSession().getTCAccessControlService().checkPrivilege(previousRev, "WRITE");
			   } catch (TCException e) {				
				e.printStackTrace();
			   }	

			   if (acRwr) {
			       // saveAs makes the next revision with the old name and description, and that
			       // revision becomes the actual revision.
			       TCComponent newComp = previousRev.saveAs(previousRev.getItem().getNewRev(), previousRev.getProperty("object_name"), previousRev.getProperty("object_desc"), true, null);
			       this.setActualRevision((TCComponentItemRevision)newComp);				
			   } else {
				   // Callers see the refusal only through this message text.
				   throw new Exception("NotImportedWriteAccess");
			   }
		   }
			  
		}
		
	      //Testeigenschaften anlegen, prüfen, ob sie bereits unter der Test Revision vorhanden sind
	      
	      Vector<String> bpUids = new Vector<String>(); 	      	     	      
	      
	      // Read from the current actual revision, which may be new or freshly saved.
	      createdAndExistingTestProperties = getExistingTestPropertiesAsMap();
	      for (BaseProperty bp : properties) {
	    	  // A property whose name is already linked reuses that component; repeated names in
	    	  // properties are created once.
	    	  if (createdAndExistingTestProperties.containsKey(bp.getName())) {
	    		  bp.setActualItem(createdAndExistingTestProperties.get(bp.getName()));
	    	  } else {
	            bp.Create(null);
	            createdAndExistingTestProperties.put(bp.getName(), bp.getActualItem());
	    	  }
	      }
	      
	      // Every mapped component is listed, so properties linked before stay linked even when
	      // absent from properties; the order follows the HashMap, not the properties list.
	      for (Map.Entry<String, TCComponent> entry : createdAndExistingTestProperties.entrySet()) {
       	        bpUids.add(entry.getValue().getUid());
          }
	      Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> propertyHashtable = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
	      com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct vs = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
	      vs.stringVec = bpUids.toArray(new String[] {});				
	      propertyHashtable.put("mds4_TestProperties", vs);
	
	      // Written only when the revision's type defines the property.
	      if (this.getActualRevision().isValidPropertyName("mds4_TestProperties")) {
 	           IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[] {this.getActualRevision() }, propertyHashtable));
	      }
	      
	      //aktualisieren der übernommen Properties
	      this.getActualRevision().refresh();	      
	}

	/**
	 * Maps object_name to each linked test property; empty when not created or when the read
	 * fails, and a repeated name keeps the last component.
	 */
	public HashMap<String, TCComponent> getExistingTestPropertiesAsMap() throws TCException
	{
	  HashMap<String, TCComponent> oMap = new HashMap<String, TCComponent>();		
	  if (this.IsCreated()) {
	    try {
		      TCComponent[] loProperty = this.getActualRevision().getReferenceListProperty("mds4_TestProperties");
		      for (TCComponent tcComponent : loProperty) {
		         oMap.put(tcComponent.getStringProperty("object_name"), tcComponent);
		      }
	    }
	    catch (TCException e) {		
		  e.printStackTrace();
	    }
	  }
	  return oMap;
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
	
	public String getName() {
		return name;
	}	
		
	public List<BaseProperty> getProperties() {
		return properties;
	}
	
	public void setCreateNewRevision(boolean createNewRevision) {
		this.createNewRevision = createNewRevision;
	}
	
	public void setDescription(String description) {
		// Trimming comes before the length cut, so surrounding spaces don't count; a 250-character
		// text keeps its first 239 characters.
		if (description != null) description = description.trim();
		//description auf max 239 Zeichen begrenzen
		if (description != null && description.length() > 239) {
		   description = description.substring(0, 239);
		}
		this.description = description;
	}
	
	public void setTestResultType(String testresultType) {
		if (testresultType != null) testresultType = testresultType.trim();
		this.testresultType = testresultType ;
	}
	
	public void setName( String name)	{
		if (name != null) name = name.trim();
		this.name = name;
	}

	public void setProperties(List<BaseProperty> list) {
		this.properties = list;
	}

	public TCComponent[] getFoundComponents() {
		return foundComponents;
	}

	public void setFoundComponents(TCComponent[] foundComponents) {
		this.foundComponents = foundComponents;
	}

}

/*
 * Runs server calls for structure map items through the type's stub, cast to ICCTStructureMapItem:
 * it creates an item with its first revision, finds an item by ID, runs a structure map or a data
 * map, and fetches node XML. Each method turns its Java arguments into the stub's wire values with
 * SequenceHelper and passes holders that the server fills with object references. Any exception
 * goes through TCComponent.handleException, and the returned reference pair is resolved into a
 * component by the component manager. create also stores the new revision in a field that
 * getItemRevision returns, so that value exists only after a create call on the same instance.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTStructureMapItem;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.propertyData_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.uidValue_uHolder;

public class TCComponentStructureMapItemType extends TCComponentCAEItemType {

	/**
	 * Written only by create, so it stays null until a create succeeds, and each later create
	 * replaces it with that call's revision.
	 */
	private TCComponentStructureMapItemRevision itemRevision = null;

	
	public TCComponentStructureMapItemRevision getItemRevision()
	{
		return this.itemRevision ; //return the item revision
	}
	
	 /**
	  * Creates the item and its revision in one server call; the optional item and revision forms
	  * are flattened into parallel arrays of property names and property data. Only the item is
	  * returned, and the revision is kept for getItemRevision.
	  */
	 public TCComponentStructureMapItem create(String sItemID, String sRev, String sName, String sType, String sContext, String sImporter,
			 TCComponentForm itemForm, TCComponentForm revForm)
			    throws TCException
	{
		 
		 	// The server fills one pair of holders for the item and one for the revision, and each
		 	// pair is later resolved together by getTCComponent.
		 	byteSeq_tHolder newItemRef = new byteSeq_tHolder();
		 	byteSeq_tHolder itemRef = new byteSeq_tHolder();
		 	byteSeq_tHolder newItemRevRef = new byteSeq_tHolder();
		 	byteSeq_tHolder itemRevRef = new byteSeq_tHolder();
		 	
		 	ICCTStructureMapItem structureMapStub = (ICCTStructureMapItem) getStub();
		 	
		    // Defaults for the case without a form; the name and data arrays must stay the same
		    // length because breakTCProperties fills them index by index.
		    String[] iPropertyNames = new String[0];
		    propertyData_u[] iPropertyDatas = null;
		    byte[][] iPropertyNameBytes = (byte[][])null;
		    // With a form, both arrays are sized to its property count, so a form with 3
		    // properties gives two arrays of length 3. If the form returns no property array, the
		    // data array is set empty and the name array keeps its length of 0.
		    if(itemForm != null)
		    {
		      TCProperty[] itemAttributes = itemForm.getFormTCProperties();
		      if(itemAttributes != null)
		      {
		        iPropertyNames = new String[itemAttributes.length];
		        iPropertyDatas = new propertyData_u[itemAttributes.length];
		      } else
		      {
		        iPropertyDatas = new propertyData_u[0];
		      }
		      breakTCProperties(itemAttributes, iPropertyNames, iPropertyDatas);
		      // Property names travel to the server as byte sequences, not as strings.
		      iPropertyNameBytes = SequenceHelper.toByteSequenceArray(iPropertyNames);
		    } else
		    {
		      iPropertyDatas = new propertyData_u[0];
		      iPropertyNameBytes = new byte[0][0];
		    }
		    String[] iRevPropertyNames = new String[0];
		    propertyData_u[] iRevPropertyDatas = null;
		    byte[][] iRevPropertyNameBytes = (byte[][])null;
		    // Same preparation as for the item form, applied to the revision form.
		    if(revForm != null)
		    {
		      TCProperty[] revAttributes = revForm.getFormTCProperties();
		      if(revAttributes != null)
		      {
		        iRevPropertyNames = new String[revAttributes.length];
		        iRevPropertyDatas = new propertyData_u[revAttributes.length];
		      } else
		      {
		        iRevPropertyDatas = new propertyData_u[0];
		      }
		      breakTCProperties(revAttributes, iRevPropertyNames, iRevPropertyDatas);
		      iRevPropertyNameBytes = SequenceHelper.toByteSequenceArray(iRevPropertyNames);
		    } else
		    {
		      iRevPropertyDatas = new propertyData_u[0];
		      iRevPropertyNameBytes = new byte[0][0];
		    }
		    try
		    {
		    	structureMapStub.createStructureMapItem(SequenceHelper.toStringValue(sItemID), SequenceHelper.toStringValue(sRev),  
		  			  SequenceHelper.toStringValue(sName), SequenceHelper.toStringValue(sType),
		  			  SequenceHelper.toStringValue(sContext), SequenceHelper.toStringValue(sImporter), SequenceHelper.toUidValue(itemForm), 
		  			  iPropertyNameBytes, 
		  			  iPropertyDatas, 
		  			  SequenceHelper.toUidValue(revForm), 
		  			  iRevPropertyNameBytes, 
		  			  iRevPropertyDatas, 
		  			  newItemRef, 
		  			  itemRef, 
		  			  newItemRevRef, 
		  			  itemRevRef);
		    }
		    catch(Exception e)
		    {
		      throw TCComponent.handleException(e);
		    }
		    // Both results are resolved only after the server call returns; the casts throw
		    // ClassCastException if the manager returns a component of another type.
		    TCComponentStructureMapItem structureMapItem =   (TCComponentStructureMapItem)
		    		getComponentManager().getTCComponent(newItemRef, itemRef);
		    this.itemRevision =   (TCComponentStructureMapItemRevision)
		    		getComponentManager().getTCComponent(newItemRevRef, itemRevRef);
		    
		    // Listeners hear of the new item before it is returned to the caller.
		    structureMapItem.fireComponentChangeEvent();
		    
		    return structureMapItem;
		    
	 }
	 
	 
	 /**
	 *
	 * @param sItemID
	 * @return  structureMapItem
	 * @throws TCException
	 */
	public TCComponentStructureMapItem findItem(String sItemID)
		    throws TCException
		  {
		    uidValue_uHolder itemUID = new uidValue_uHolder();
		    uidValue_uHolder objectUID = new uidValue_uHolder();
		    
		    ICCTStructureMapItem structureMapStub = (ICCTStructureMapItem) getStub();
		    
		    try
		    {
		    	// The ID is encoded with the server's encoding name inside the try, so an encoding
		    	// failure is also passed through handleException.
		    	structureMapStub.find(sItemID.getBytes(getServerEncodingName()), itemUID, objectUID);
		    }
		    catch(Exception e)
		    {
		      throw TCComponent.handleException(e);
		    }
		    
		    // The server fills two UID holders, which are resolved into the item here; a failed
		    // call never reaches this point because the catch above rethrows.
		    TCComponentStructureMapItem structureMapItem   = (TCComponentStructureMapItem)
		    				getComponentManager().getTCComponent(itemUID, objectUID);
		    
		    return structureMapItem;
		  }
	 

	/**
	 *
	 * @param itemId
	 * @param revId
	 * @param specificId
	 * @param xmlErrorsOut  - errors are appended to this
	 * @return  the component returned by the server
	 * @throws TCException
	 */
	public TCComponent executeStructureMap(String itemId, 
			String revId, String specificId, StringBuilder xmlErrorsOut) throws TCException
	{
		// The item and revision arrive as UID strings and are sent as UID values; the server
		// returns a node revision reference and, in a string holder, any XML error text.
		ICCTStructureMapItem structureMapStub = (ICCTStructureMapItem) getStub();
		
		byteSeq_tHolder newNodeRevRef = new byteSeq_tHolder();
		byteSeq_tHolder nodeRevRef = new byteSeq_tHolder();
		stringValue_uHolder s_uHolder = new stringValue_uHolder();
		
		try
		{
		    stringValue_u s_u = SequenceHelper.toStringValue(specificId);
		    
			structureMapStub.executeStructureMap(SequenceHelper.toUidValue(itemId), 
					SequenceHelper.toUidValue(revId), s_u, newNodeRevRef, nodeRevRef, s_uHolder);
			
			// Error text is appended rather than assigned, so text already in the builder is kept.
			// xmlErrorsOut must be non-null whenever the server returns text.
			String xmlErrors = SequenceHelper.toString(s_uHolder);
			
			if (xmlErrors != null) {
				xmlErrorsOut.append(xmlErrors);
			}
		}
		
		catch(Exception e)
		{
		      throw TCComponent.handleException(e);
		}
		
		// Resolves the node revision reference pair filled by the server.
		return getComponentManager().getTCComponent(newNodeRevRef, nodeRevRef);
	}
	
	
	
	 /**
	  * The argument is sent as a UID value, and the XML text the server writes into the string
	  * holder is returned as the result.
	  */
	 public String generateNodeXML(String string)
		    throws TCException
		  {
		 		ICCTStructureMapItem structureMapStub = (ICCTStructureMapItem) getStub();
		 		
		 		stringValue_uHolder s_uHolder = new stringValue_uHolder();
		 		String xmlData = null;
		 		
		 		try
		 		{
		 		    	structureMapStub.generateNodeXML(SequenceHelper.toUidValue(string), s_uHolder);
		 		    	xmlData = SequenceHelper.toString(s_uHolder);
		 		}
		 		catch(Exception e)
		 		{
		 			throw TCComponent.handleException(e);
		 		}
		 		
		 		return xmlData;
		  }
	 
	 

	 /**
	  * Follows the same steps as executeStructureMap, but takes one UID and a name; the message
	  * from the server is appended to reason, and the returned reference pair is resolved into a
	  * component.
	  */
	 public TCComponent executeDataMap(String uid, String sName, StringBuilder reason) throws TCException {
	        ICCTStructureMapItem structureMapStub = (ICCTStructureMapItem) getStub();

	        byteSeq_tHolder ref1 = new byteSeq_tHolder();
	        byteSeq_tHolder ref2 = new byteSeq_tHolder();
	        stringValue_uHolder s_uHolder = new stringValue_uHolder();
	        try {
	            structureMapStub.executeDataMap(SequenceHelper.toUidValue(uid), SequenceHelper.toStringValue(sName), ref1, ref2, s_uHolder);
	            String message = SequenceHelper.toString(s_uHolder);
	            if (message != null) {
	                reason.append(message);
	            }
	        } catch (Exception e) {
	            throw TCComponent.handleException(e);
	        }
	        return getComponentManager().getTCComponent(ref1, ref2);
	    }
	

}

/*
 * Holds the name, description, descriptor link and owning material revision shared by material
 * property objects, and supplies the default text and link values their creation code writes.
 * Subclasses call storeData while building the property map they send to the server, so the
 * descriptor and owning revision must be set before that call. getName and getDescription supply
 * the object_name and object_desc text.
 */
package com.teamcenter.rac.imm.io.core.datamodel.matproperties;

import com.teamcenter.rac.imm.io.core.datamodel.MdsBase;
import com.teamcenter.rac.imm.io.core.datamodel.PropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.Map;

public abstract class BaseProperty extends MdsBase
{
	protected String name = null;
	protected String description = null;
	
	/**
	 * storeData writes the UID of this descriptor's actual item as mat1MetaParameter, and getName
	 * falls back to the descriptor's object name.
	 */
	protected PropertyDescriptor propertyDescriptor; //reference

	public BaseProperty()
	{
	
	}
	
	protected String tcType = null; 
	
	protected TCComponentItemRevision owningMaterialRevision = null;
	
	public BaseProperty(String a_name,PropertyDescriptor propDesc)
	{
		this.propertyDescriptor = propDesc;
		
		this.name=a_name;		
	}
	
	public String getDescription() 
	{
		// A null description gives an empty string. Trimmed text longer than 128 characters is cut
		// to its first 128, so 200 characters become 128.
		if(this.description == null)
			return "";
		
		String result = description.trim();
		
		if(result.length() > 128)
		{
			result = result.substring(0, Math.min(result.length() - 1, 128));
		}
		
		return result;
	}
	
	protected void storeData(Map<String, DataManagement.VecStruct> data) throws TCException
	  {
	    // Each link is written only when its object and UID exist, so an unset descriptor or
	    // revision leaves its key out of the map rather than writing an empty value.
	    if ((propertyDescriptor != null) && 
	      (propertyDescriptor.getActualItem() != null))
	    {
	      String uid = propertyDescriptor.getActualItem().getUid();
	      if (uid != null) {
	        data.put("mat1MetaParameter", toVecStruct(uid));
	      }
	    }
	    if (owningMaterialRevision != null)
	    {
	      String uid = owningMaterialRevision.getUid();
	      if (uid != null) {
	        data.put("mat1OwningMaterialRevision", toVecStruct(uid));
	      }
	    }
	  }
	
	public String getName()
	{
		if ((this.name != null) && (!this.name.isEmpty())) {
			return this.name;
		}
		// This is the fallback when no name was set. Double, string and smart table properties use
		// the descriptor's object name, and a smart curve gets the fixed text SmartCurve. Any
		// other type, or a missing descriptor, gives an empty string.
		if ((!(this instanceof DoubleProperty)) && 
			(!(this instanceof StringProperty)) && 
			(!(this instanceof SmartTableProperty))) { 
			if ((this instanceof SmartCurveProperty)) {
				return "SmartCurve";
			}
		}
		else if (getPropertyDescriptor() != null) {
			return getPropertyDescriptor().getObjectName();
		}
		return "";
	}
	
	public void setName(String name)
	{
		if(name != null)
			name = name.trim();
		this.name = name;
	}
	
	public PropertyDescriptor getPropertyDescriptor()
	{
		return propertyDescriptor;
	}
	
	public void setDescription(String a_description)
	{
		this.description = a_description;
	}
	
	public void setPropertyDescriptor(PropertyDescriptor a_pd)
	{
		propertyDescriptor = a_pd;
	}
	
	public TCComponentItemRevision getOwningMaterial()
	{
		return owningMaterialRevision;
	}
	
	public void setOwningMaterial(TCComponentItemRevision a_owningMaterial)
	{
		owningMaterialRevision = a_owningMaterial;
	}
}

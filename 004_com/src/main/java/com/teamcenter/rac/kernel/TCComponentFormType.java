/*
 * Implements a form type that talks to the server through an ICCTForm stub for creation, save-as,
 * definition info, master form type lookups and IC context, turning each stub failure into the
 * exception from handleException. It also builds, once per instance, an ordered map of the
 * property descriptors that belong to this form type but not to the base Form type. Names,
 * descriptors, displayable properties and property-dialog filtering all read that map.
 * TCComponentForm calls the package-private helpers here with itself as argument, and they fetch
 * values back through the form's getTCProperties.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTForm;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soaictstubs.StringHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCComponentFormType extends TCComponentType
{
    /**
     * Holds the display file name and definition class name that getFormDefinitionInfo returns
     * together. TCComponentForm uses both to decide the storage kind.
     */
    public class FormDefinitionInfo
    {
    	
        private String displayFileName;
        private String definitionClassName;
        
        public FormDefinitionInfo(String displayFileName, String definitionClassName)
        {
        	this.displayFileName = displayFileName;
        	this.definitionClassName = definitionClassName;
        }
        
		public String getDisplayFileName()
		{
			return displayFileName;
		}
		
		public void setDisplayFileName(String displayFileName)
		{
			this.displayFileName = displayFileName;
		}
		
		public String getDefinitionClassName()
		{
			return definitionClassName;
		}
		
		public void setDefinitionClassName(String definitionClassName)
		{
			this.definitionClassName = definitionClassName;
		}    	
    }
    
	/**
	 * Lazy cache filled by getName2FormPropertyDescriptorMap. Null means it is not yet built or
	 * the last build failed.
	 */
	private LinkedHashMap<String, TCPropertyDescriptor> m_formPropertyDescriptors;
    public static final char TC_ARRAY_PROPERTY_DELIMITER =  ',';	
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentFormType.class);
   
	@Override
	protected ICCTForm getStub()
    {
        return (ICCTForm)super.getStub();
    }
     
	public TCComponentForm create(String ObjName, String ObjDesc, String Str)
        throws TCException {
    	// Same as the full create, with AssumeNaming set to true.
    	return create(ObjName, ObjDesc, Str, true);}

    public TCComponentForm create(String ObjName, String ObjDesc, String Str,  boolean AssumeNaming)  throws TCException{
    	StringHolder s1 = new StringHolder();
    	StringHolder s2 = new StringHolder();
        try{
        	// The stub writes the new object's identifiers into the two holders, which
        	// getTCComponent then resolves into the form.
        	getStub().create(ObjName, ObjDesc, Str,  AssumeNaming, s2, s1);
        } catch(Exception exception){
        	throw handleException(exception);
        }
        return(TCComponentForm)getTCComponent(s1, s2);}
    
	/**
	 * True only for names specific to this form type. Names inherited from the base Form type are
	 * not in the map, so they give false.
	 */
	public boolean isValidFormPropertyName(String name) throws TCException
	{
		Map<String, TCPropertyDescriptor> name2FormPropertyDescriptorMap = getName2FormPropertyDescriptorMap();
		if (name2FormPropertyDescriptorMap != null)
			return name2FormPropertyDescriptorMap.containsKey(name);
		else return false;
	}
	
	public TCClass getFormStorageClass() throws TCException
	{
		TCClass ret = null;
		FormDefinitionInfo formDefinitionInfo = this.getFormDefinitionInfo(this);
		// The definition class name for this type is resolved through the session's class service.
		String className = formDefinitionInfo.getDefinitionClassName();
        return (getSession().getClassService().find(className));
	}
	
    public String[] getFormPropertyNames(TCComponentForm component) throws TCException
    {
    	Map<String, TCPropertyDescriptor> name2FormPropertyDescriptorMap = getName2FormPropertyDescriptorMap();
    	String[] formPropertyNames; 
    	if (name2FormPropertyDescriptorMap != null)
    	{
    		formPropertyNames = new String[name2FormPropertyDescriptorMap.size()];
    		name2FormPropertyDescriptorMap.keySet().toArray(formPropertyNames);
    	}
    	else formPropertyNames = new String[0];
    	return formPropertyNames;
    }
        
    TCFormProperty[] getAllFormProperties(TCComponentForm formComponent) throws TCException
    {
        // Values are read in the map's key order. Every property returned must be a
        // TCFormProperty, or the cast below throws ClassCastException.
        TCProperty[] tcpropertys = formComponent.getTCProperties(getFormPropertyNames(formComponent));
        TCFormProperty[] tcFormPropertys = new TCFormProperty[tcpropertys.length];
        for(int i = 0; i < tcpropertys.length; i++)
            tcFormPropertys[i] = (TCFormProperty)tcpropertys[i];

        return tcFormPropertys;
    }

    /**
     * Holds only the displayable properties, in order.
     */
    TCFormProperty[] getAllDisplayableFormProperties(TCComponentForm formComponent) throws TCException
    {
        TCProperty[] tcpropertys = formComponent.getTCProperties(getFormPropertyNames(formComponent));
        TCFormProperty[] tcFormPropertys = new TCFormProperty[tcpropertys.length];
        // iCurCnt counts the kept entries, so the array is filled from index 0 without gaps. For
        // example, 5 properties of which the 2nd and 4th are displayable fill slots 0 and 1, and
        // copyOf trims the result to length 2.
        int iCurCnt = 0;
        for(int i = 0; i < tcpropertys.length; i++)
        {
	        if( ((TCFormProperty)tcpropertys[i]).isDisplayable() )
	        {
	        	tcFormPropertys[iCurCnt++] = (TCFormProperty)tcpropertys[i];
	        }
        }
        return Arrays.copyOf(tcFormPropertys, iCurCnt);
    }

    TCComponentForm saveAs(TCComponentForm formComponent, String newName) throws TCException
    {
        StringHolder newFormUid = new StringHolder();
        try
        {
        	// The stub returns the UID of the copy, which the component manager resolves using
        	// this type's UID.
        	getStub().saveAs(formComponent.getUid(), newName, newFormUid);
        }
        catch(Exception exception)
        {
        	throw handleException(exception);
        }
        TCComponentForm formComp = (TCComponentForm) getComponentManager().getTCComponentGivenUid(newFormUid.value, getUid());
		return formComp;
    }

    TCProperty[] getFormTCProperties(TCComponentForm formComponent, String[] propertyNames) throws TCException
    {
        return formComponent.getTCProperties(propertyNames);
    }
    
    TCProperty getFormTCProperty(TCComponentForm formComponent, String propertyName) throws TCException
    {
        return formComponent.getTCProperty(propertyName);
    }
    
	public List<TCPropertyDescriptor> getFormPropertyDescriptors(String[] formPropertyNames) throws TCException
	{
		List<TCPropertyDescriptor> formPropertyDescriptorList = null;
		Map<String, TCPropertyDescriptor> name2FormPropertyDescriptorMap =  getName2FormPropertyDescriptorMap();
		if (name2FormPropertyDescriptorMap != null)
		{
			formPropertyDescriptorList = new ArrayList<TCPropertyDescriptor>(name2FormPropertyDescriptorMap.size());
			// Output follows the order of formPropertyNames, not the map. Unknown names are
			// skipped, and a repeated name is added each time it appears.
			for (String formPropertyName : formPropertyNames)
			{
				if (name2FormPropertyDescriptorMap.containsKey(formPropertyName))
					formPropertyDescriptorList.add(name2FormPropertyDescriptorMap.get(formPropertyName));
			}
		}
		else formPropertyDescriptorList = new ArrayList<TCPropertyDescriptor>();
		return formPropertyDescriptorList;
	}
	
	public TCPropertyDescriptor getFormPropertyDescriptor(String formPropertyName) throws TCException
	{
		TCPropertyDescriptor formPropDscr = null;
		Map<String, TCPropertyDescriptor> name2FormPropertyDescriptorMap =  getName2FormPropertyDescriptorMap();
		if (name2FormPropertyDescriptorMap != null)
		{
			formPropDscr = name2FormPropertyDescriptorMap.get(formPropertyName);	
		}
		return formPropDscr;
	}
	
	public List<TCPropertyDescriptor> getFormPropertyDescriptors() throws TCException
	{
		List<TCPropertyDescriptor> formPropertyDescriptorList = null;
		Map<String, TCPropertyDescriptor> name2FormPropertyDescriptorMap =  getName2FormPropertyDescriptorMap();
		if (name2FormPropertyDescriptorMap != null)
			formPropertyDescriptorList = new ArrayList<TCPropertyDescriptor>(name2FormPropertyDescriptorMap.values());
		else formPropertyDescriptorList = new ArrayList<TCPropertyDescriptor>();
		return formPropertyDescriptorList;
	}
	
	/**
	 * Use this method to compute the form property descriptors if you just need the cached version.
	 * If you need the property descriptors to query the server, then do not use this method.
	 */
	private Map<String, TCPropertyDescriptor> getName2FormPropertyDescriptorMap()
	{
		if (m_formPropertyDescriptors == null)
		{
			// Lazy cache
		   m_formPropertyDescriptors = new LinkedHashMap<String, TCPropertyDescriptor>();
		   
		   // 1. Get all the Form property descriptors.
		   // 2. Get this Form Type's property descriptors.
		   // 3. Keep only those which are not found in the Form property descriptor list.
		   Hashtable<String, PropertyDescription> tcPropDscrs = null;
		   try
		   {
			   // The base Form type's descriptors are the ones to exclude, so only properties
			   // added by this form type remain.
			   TCComponentType tcFormType = getSession().getTypeService().getTypeComponent("Form");
			   if (tcFormType != null)
				   tcPropDscrs = tcFormType.getPropDescs();
		   }
		   catch(TCException ex)
		   {
			   m_tcLogger.error(ex.getLocalizedMessage(), ex);
			   m_formPropertyDescriptors = null;
			   return new LinkedHashMap<String, TCPropertyDescriptor>();
		   }

		   // If the Form type gives no descriptors, nothing is added. The cached map then stays
		   // empty for this instance and does not fall back to the full list. A failed lookup is
		   // not cached and is tried again on the next call.
		   if ( tcPropDscrs != null && !tcPropDscrs.isEmpty())
		   {
              // Subtracts by name, so a property this type shares with Form is dropped. For
              // example, if Form has object_name and owner and this type has those plus serial_no,
              // the map holds only serial_no. Insertion order follows the Hashtable's key
              // iteration, so the map is neither sorted nor in declaration order.
              Hashtable<String, PropertyDescription> unorderedList = getPropDescs();
              for (String formPropDscrName : unorderedList.keySet())
              {
                  if(!tcPropDscrs.containsKey(formPropDscrName))
                  {
	                  // Every descriptor here must be a TCPropertyDescriptor, or the cast throws.
	                  TCPropertyDescriptor propDscr = (TCPropertyDescriptor) unorderedList.get(formPropDscrName);
	                  m_formPropertyDescriptors.put(formPropDscrName, propDscr);
                  }                              
              }
		   }
		}
		return m_formPropertyDescriptors;		
	}	
	 
	public TCComponentFormType createType(String s, String s1, String s2) 
        throws TCException
    {
    	StringHolder s3 = new StringHolder();
    	StringHolder s4 = new StringHolder();
        try
        {
        	getStub().createType(s, s1, s2, s3, s4);
        }
        catch(Exception exception)
        {
        	throw handleException(exception);
        }
        TCComponentFormType typeComponent = (TCComponentFormType)getTCComponent(s3, s4);
        // Fires the create event on the new type before it is handed back to the caller.
        typeComponent.fireComponentCreateEvent();
        return typeComponent;
    } 

    public FormDefinitionInfo getFormDefinitionInfo(TCComponentFormType formType) throws TCException
    {
    	StringHolder displayFileName = new StringHolder();
    	StringHolder definitionClassName = new StringHolder();

        try{
        	// Uses the UID of the formType argument, which need not be this instance.
        	// TCComponentForm passes its own type here.
        	getStub().getFormDefinitionInfo(formType.getUid(), displayFileName, definitionClassName);
        } catch(Exception exception){
        	throw handleException(exception);
        }
        return new FormDefinitionInfo(displayFileName.value, definitionClassName.value);
    }

    public String getDefClassName(TCComponentFormType formType) throws TCException
    {
    	StringHolder displayFileName = new StringHolder();
    	StringHolder definitionClassName = new StringHolder();

        try{
        	// Makes the same server call as getFormDefinitionInfo but keeps only the definition
        	// class name.
        	getStub().getFormDefinitionInfo(formType.getUid(), displayFileName, definitionClassName);
        } catch(Exception exception){
        	throw handleException(exception);
        }
        return (definitionClassName.value);
    }

    public void setDefClassName(TCComponentFormType formType, String definitionClassName) throws TCException
    {
        try{
        	getStub().setDefClassName(formType.getUid(), definitionClassName);
        } catch(Exception exception){
        	throw handleException(exception);
        }
    }
    
    /**
     * Nothing is stored from these arguments, because descriptors come only from the lazily built
     * map.
     */
    public void cacheFormPropDescriptor(String propertyName,   String displayName, 
														        String valueType,       int maxLength, 
														        String[] lovValues ,    int maxArraySize, 
														        short privilege,        boolean isRequired, 
														        boolean isDisplayable,  boolean isModifiableBeforeSave, 
														        boolean isObjectSetUnique, boolean isHidden)
    throws TCException
    {
    	// No-op
    }
    
    public void cacheFormPropDescriptor(String propertyName,   String displayName, 
												        String valueType,       int maxLength, 
												        String[] lovValues ,   int maxArraySize, 
												        short privilege,        boolean isRequired, 
												        boolean isDisplayable,  boolean isModifiableBeforeSave, 
												        boolean isObjectSetUnique, boolean isHidden,
												        int propertyHashCode)
    throws TCException
    {
    	// No-op
    }
    
    public void setMaxArraySize(String propertyName, int maxArraySize)
    throws TCException
    {
    	// No-op
    }
    
    /**
     * Leaves m_formPropertyDescriptors untouched, so the lazy map lives as long as this type
     * object.
     */
    @Deprecated
    public void emptyFormPropertyDescriptorCache()
    {    	
    }   
    
    TCProperty[] getFormTCProperties(TCComponentForm formComponent) throws TCException
    {
        // Calls back into the form, which hands the names to getFormTCProperties(form, names) and
        // so on to the form's getTCProperties.
        return formComponent.getFormTCProperties(getFormPropertyNames(formComponent));
    }
    
    
    public String getFormItemMasterType(String itemType) throws TCException
    {
    	try
    	{
	    	StringHolder formType = new StringHolder();
	    	// The stub writes the master form type name for the given item type into the holder.
	    	getStub().getItemMasterFormType(itemType, formType);
	    	return formType.value;
    	}
    	catch(Exception ex)
    	{
    		throw handleException(ex);
    	}
    }  

    public String getFormItemRevMasterType(String itemRevType) throws TCException
    {
    	try
    	{
	    	StringHolder formType = new StringHolder();
	    	getStub().getItemRevMasterFormType(itemRevType, formType);
	    	return formType.value;
    	}
    	catch(Exception ex)
    	{
    		throw handleException(ex);
    	}
    }

    
    @Override
	public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors()
    {
    	// Passing null is enough, because the result does not depend on a particular form
    	// instance.
    	return getDisplayablePropertyDescriptors(null);
    }
    

    public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors(TCComponentForm form)
    {
    	List<TCPropertyDescriptor> formTypePropDscrs = super.getDisplayablePropertyDescriptors();
    	Boolean displayFormProperties =  getSession().getPreferenceService().getLogicalValue("TC_form_properties_in_prop_dialog");
    	
    	// The default value of this preference is true
    	if (displayFormProperties == null)
    		displayFormProperties = true;
    	// When the preference is unset or true, the superclass list is returned as it is. Only an
    	// explicit false removes this type's own form descriptors.
    	if (displayFormProperties == true)
    	{
    		// Form property descriptors are not filtered out of the list of properties
    		// displayed in default property dialog
    		return formTypePropDscrs;
    	}
    	 
    	List<TCPropertyDescriptor> formPropertyDescrs = null;
    	try 
    	{
    		// A failure here is logged and leaves formPropertyDescrs null, so the unfiltered list
    		// is returned.
    		formPropertyDescrs = getFormPropertyDescriptors();
    	}
    	catch(TCException ex)
    	{
    		m_tcLogger.error(ex.getLocalizedMessage(), ex);
    	}
    	
    	if (formTypePropDscrs != null && formPropertyDescrs != null && !formPropertyDescrs.isEmpty())
    	   formTypePropDscrs.removeAll(formPropertyDescrs);
    	return formTypePropDscrs;
    }    
    
    public void setInIcContext(TCComponentForm form) throws TCException{
        try{
        	// Server side of TCComponentForm.setInIcContext, keyed by the form's UID.
        	getStub().setInIcContext(form.getUid());
		} catch(Exception exception){
			throw handleException(exception);
		}
    }
    
    public void resetInIcContext(TCComponentForm form) throws TCException{
        try{
        	getStub().resetInIcContext(form.getUid());
		} catch(Exception exception){
			throw handleException(exception);
		}
    }    
}

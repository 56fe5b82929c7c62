package com.teamcenter.rac.kernel;

import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

public class TCComponentForm extends TCComponent implements IAdaptable
{
	/**
	 * -1 means not yet known, 0 means not pom_store, and 1 means pom_store. It is set only by
	 * checkPomStoreForm.
	 */
	private int pomStoreFormFlag = -1;
	private boolean inIcContext = false;
	private String m_refDatasetNamedReferences;
	
	public TCComponentForm()
	{
	}

	public String[] getFormPropertyNames() throws TCException
	{
		return ((TCComponentFormType)getTypeComponent()).getFormPropertyNames(this);
	}

	public TCFormProperty[] getAllFormProperties() throws TCException
	{
		return ((TCComponentFormType)getTypeComponent()).getAllFormProperties(this);
	}

	public TCFormProperty[] getDisplayableFormProperties() throws TCException
	{
		return ((TCComponentFormType)getTypeComponent()).getAllDisplayableFormProperties(this);
	}

	public TCComponentForm saveAs(String s) throws TCException
	{
		return ((TCComponentFormType)getTypeComponent()).saveAs(this, s);
	}

	public TCProperty[] getFormTCProperties() throws TCException
	{
		TCProperty atcproperty[] = null;

		//check to see if the form is pom_store, if it is then we call
		// the form type's getFormTCProperties method.
		if (checkPomStoreForm() == false)
		{
			// TCFormProperty values are copied into a TCProperty array. The result stays null if
			// the type returns none.
			TCFormProperty atcformproperty[]=getAllFormProperties();
			if (atcformproperty != null)
            {
				int iNum = atcformproperty.length;
				atcproperty = new TCProperty[iNum];
				for (int j = 0; j < iNum; j++)
					atcproperty[j] = atcformproperty[j];
            }
		}
		else
		{
        	atcproperty = ((TCComponentFormType)getTypeComponent()).getFormTCProperties(this);
		}
		return atcproperty;
	}

	/*
	 * local function to check to see if the form uses pom_store.
	 * This allows us determine if we must call getAllFormProperties
	 * or the getFormTCProperties method.
	 * The result is cached in pomStoreFormFlag.
	 */
	public boolean checkPomStoreForm()
	{
		boolean isPomStoreForm = true;
        try
        {
		// The cached flag is read once, and only -1 triggers the lookup.
		int pomFormFlag = pomStoreFormFlag; // local copy
        if (pomFormFlag <0)
        {
			TCComponentFormType formtype = (TCComponentFormType)getTypeComponent();
			TCComponent datafilecmp = null;
			com.teamcenter.rac.kernel.TCComponentFormType.FormDefinitionInfo formdefinfo = formtype.getFormDefinitionInfo(formtype);
			String definitionclass = formdefinfo.getDefinitionClassName();
			String displayfilename = formdefinfo.getDisplayFileName();
			TCProperty dataprop=getTCProperty("data_file");
			if (dataprop != null)
				datafilecmp = dataprop.getReferenceValue();
			// An attached data file decides alone: a TCComponentTcFile means not pom_store, and
			// any other reference means pom_store.
			if (datafilecmp != null)
			{
				//see if the file is pom_store file or not
				if (datafilecmp instanceof TCComponentTcFile)
					isPomStoreForm = false;
				else
					isPomStoreForm = true;
			}
			else
			{
		        //check the form class file info
				if ( ((definitionclass!= null) &&(definitionclass.length() > 0)) ||
                   ((displayfilename == null) || (displayfilename.length() <= 0)))
					isPomStoreForm = true;
				else
					isPomStoreForm = false;
			}
		    pomFormFlag = isPomStoreForm ? 1 : 0;
			pomStoreFormFlag = pomFormFlag; // set the global val
		}
        else
        {
        	if (pomFormFlag == 0)
        		isPomStoreForm = false;
        	else
        		isPomStoreForm = true;
        }
        }
        catch(TCException e)
        {
        	/* if this call fails, assume that it is pomstore
        	 * as we can't determine for sure.
        	 */
        	isPomStoreForm = true;
        	// A failure is cached as pom_store, so later calls do not retry the lookup.
        	pomStoreFormFlag = 1;
        }
		return isPomStoreForm;
	}

	public TCProperty getFormTCProperty(String s) throws TCException
	{
		TCComponentFormType tccomponentformtype = (TCComponentFormType)getTypeComponent();
		return tccomponentformtype.getFormTCProperty(this, s);
	}

	public TCProperty[] getFormTCProperties(String names[]) throws TCException
	{
		TCComponentFormType tccomponentformtype = (TCComponentFormType)getTypeComponent();
		return tccomponentformtype.getFormTCProperties(this, names);
	}

	public String getFormItemMasterType(String itemType) throws TCException
	{
		TCComponentFormType tccomponentformtype = (TCComponentFormType)getTypeComponent();
		return tccomponentformtype.getFormItemMasterType(itemType);
	}
	
	public String getFormItemRevMasterType(String revType) throws TCException
	{
		TCComponentFormType tccomponentformtype = (TCComponentFormType)getTypeComponent();
		return tccomponentformtype.getFormItemRevMasterType(revType);
	}
	
	@Override
	public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors() 
	{
		TCComponentFormType tccomponentformtype = (TCComponentFormType)getTypeComponent();
		return tccomponentformtype.getDisplayablePropertyDescriptors(this);
	}

	/** Check if the form is in IC context */
	public boolean inIsIcContext()
	{
		return inIcContext;
	}

	/** Mark the form as being in IC context */
	public void setInIcContext()
	{
		if (!inIcContext)
		{
			// The flag is set before the server call and stays set if that call fails, which is
			// only logged. A second call does nothing.
			inIcContext = true;
			try
			{
				((TCComponentFormType)getTypeComponent()).setInIcContext(this);
			}
			catch(TCException e)
			{
				Logger.getLogger(TCComponentForm.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/** Exit IC context */
	public void resetInIcContext()
	{
		if (inIcContext)
		{
			// Likewise, the flag is cleared even when the server call fails.
			inIcContext = false;
			try
			{
				((TCComponentFormType)getTypeComponent()).resetInIcContext(this);
			}
			catch(TCException e)
			{
				Logger.getLogger(TCComponentForm.class).error(e.getLocalizedMessage(), e);
			}
		}
	}
	
	@Override
	public Object getAdapter(Class adapter) 
	{
		// Only URL adapters are served. Any other type, a form without a url property, or a value
		// that does not parse as a URL returns null.
		if (URL.class.isAssignableFrom(adapter))
		{
			if (isValidPropertyName("url"))
			{
				try
				{
					return new URL(this.getProperty("url"));
				} 
				catch (Exception e)
				{
					Logger.getLogger(TCComponentForm.class).error(e.getLocalizedMessage(), e);
				}				
			}
		}
		return null;
	}


    /**
     * Returns the named references of the referenced dataset, or null if not set
     * @return String
     * 
     */

    public String getRefDatasetNamedReferences()
    {
    return m_refDatasetNamedReferences;
    }

    
    /**
     * Set the named references of the referenced dataset
     * 
     * @param referenceName
     */
    public void setRefDatasetNamedReferences(String referenceName)
    {
     // Only stored here, and nothing in this class reads it besides the getter.
     m_refDatasetNamedReferences = referenceName;
    }

}

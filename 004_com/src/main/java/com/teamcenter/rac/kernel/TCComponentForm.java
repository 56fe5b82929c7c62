/*
 * Represents a form business object that hands most property work to its TCComponentFormType,
 * passing itself so the type can read the form's properties by name. It keeps three pieces of
 * local state: a cached answer to whether the form is stored as POM attributes or in a file, a
 * flag mirroring the server's IC context setting, and a referenced-dataset string that callers set
 * and read. The POM-store answer decides which path getFormTCProperties takes, and adapting the
 * form to URL reads its url property.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;

public class TCComponentForm extends TCComponent implements IAdaptable
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentForm.class);
	/**
	 * Tri-state cache for checkPomStoreForm: -1 means not yet computed, 1 means POM storage and 0
	 * means file storage. Once set, it is not recomputed for this instance.
	 */
	private int		pomStoreFormFlag = -1;
	/**
	 * Local copy of the IC context state. setInIcContext and resetInIcContext change it before
	 * calling the server, so repeated calls in the same direction do nothing.
	 */
	private boolean inIcContext	= false;
	private String m_refDatasetNamedReferences;
	
	public String[] getFormPropertyNames() throws TCException
	{
		TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
		return formType.getFormPropertyNames(this);		
	}

	public TCFormProperty[] getAllFormProperties() throws TCException{
		TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
        return formType.getAllFormProperties(this);		
	}		

	public TCFormProperty[] getDisplayableFormProperties() throws TCException
	{
		TCComponentFormType formType = (TCComponentFormType)getTypeComponent();		
        return formType.getAllDisplayableFormProperties(this);
	}

	public TCComponentForm saveAs(String newName) throws TCException
	{
		TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
		return formType.saveAs(this, newName);
	}

    public TCProperty[] getFormTCProperties() throws TCException
    {
    	TCProperty[] tcProperties = null;
        // A form stored in a file gets its values from getAllFormProperties, copied into a
        // TCProperty array of the same length and order. A POM-stored form goes through the type,
        // which takes the names from its descriptor map. The result is null only when the file
        // path yields a null array.
        if (checkPomStoreForm() == false)
        {
           TCFormProperty[] formPropertys = getAllFormProperties();
           if (formPropertys != null)
           {
              int numFormPropertys = formPropertys.length;
              tcProperties = new TCProperty[numFormPropertys];
              for (int i = 0; i < numFormPropertys; i++)
              {
                 tcProperties[i] = formPropertys[i];
              }
           }
        }
        else
        {
           TCComponentFormType formType = (TCComponentFormType) getTypeComponent();
           return formType.getFormTCProperties(this); 
        }
        return tcProperties;
   }

   public boolean checkPomStoreForm()
   {
     	boolean pomStore = true;
      // A flag of 0 or more means an earlier call already decided, so only -1 triggers the server
      // lookups below.
      if (pomStoreFormFlag >= 0)
      {
         if (pomStoreFormFlag != 0)
        	 pomStore = true;
         else
        	 pomStore = false;
      }
      else
      {
         try
         { 
            // See if a data file reference is there for a form saved as tcfile,
            // otherwise use the form definition info to determine if pomstore
        	 TCComponentFormType formType = (TCComponentFormType) getTypeComponent();
        	 TCComponentFormType.FormDefinitionInfo formDefinitionInfo = formType.getFormDefinitionInfo(formType);
        	  
            String formDefnClass = formDefinitionInfo.getDefinitionClassName();
            String formDispFile = formDefinitionInfo.getDisplayFileName();
            
            TCComponent refComp = null;
            TCProperty refProperty = getTCProperty("data_file");
            if (refProperty != null)
               refComp = refProperty.getReferenceValue();
            // A data_file reference takes priority: a TcFile reference means file storage, and any
            // other component means POM storage.
            if (refComp != null)
            {
               if (refComp instanceof TCComponentTcFile)
            	   pomStore = false;
               else
            	   pomStore = true;
            }
            else
            {
               // With no data_file reference, file storage is chosen only when the definition
               // class name is null or empty and the display file name is not. For example, class
               // "" with display file "f" gives false, while any non-empty class name gives true.
               if ((formDefnClass == null || formDefnClass.length() <= 0) && (formDispFile != null && formDispFile.length() > 0))
            	   pomStore = false;
               else
            	   pomStore = true;
            }           
         }
         catch (TCException ex)
         {
            // default back is pomstore
        	 pomStore = true;
         }
         // Reached both on success and after a TCException, so a failed lookup is also cached as
         // POM storage.
         pomStoreFormFlag = pomStore ? 1 : 0;
      }
      return pomStore;
   }

    public TCProperty getFormTCProperty(String propetyName) throws TCException
    {
        TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
        return formType.getFormTCProperty(this, propetyName);
    }

    public TCProperty[] getFormTCProperties(String[] propetyNames) throws TCException
    {
        TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
        return formType.getFormTCProperties(this, propetyNames);
    }

    public String getFormItemMasterType(String itemType) throws TCException
    {
        TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
        return formType.getFormItemMasterType(itemType);
    }

    public String getFormItemRevMasterType(String itemRevType) throws TCException
    {
        TCComponentFormType formType = (TCComponentFormType)getTypeComponent();
        return formType.getFormItemRevMasterType(itemRevType);
    }

    @Override
	public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors()
    {
        return ((TCComponentFormType) getTypeComponent()).
        	getDisplayablePropertyDescriptors(this);
    }

    /**
     * Checks whether that form is in IC context.
     */
    public boolean inIsIcContext()
    {
    	return inIcContext;
    }
    
    /**
     * Sets a flag indicating that this is a form in IC context
     * Note that reset can be done only by using resetInIcContext.
     */
    public void setInIcContext()
    {
    	// The guard makes repeated calls do nothing. If the server call fails, the local flag
    	// stays true and the error is only logged.
    	if(!inIcContext)
    	{
    		inIcContext = true;
    		try
    		{
    			((TCComponentFormType) getTypeComponent()).setInIcContext(this);
    		}
    		catch(TCException tcex)
    		{
    			m_tcLogger.error(tcex.getLocalizedMessage(), tcex);
    		}
    	}
    }

    /**
     * Sets a flag indicating that this is not a form in IC context any more
     */
    public void resetInIcContext()
    {
    	// Acts only when the flag is set, clears it before the server call, and logs a server
    	// failure rather than throwing it.
    	if(inIcContext)
    	{
    		inIcContext = false;
    		try
    		{
    			((TCComponentFormType) getTypeComponent()).resetInIcContext(this);
    		}
    		catch(TCException tcex)
    		{
    			m_tcLogger.error(tcex.getLocalizedMessage(), tcex);
    		}
    	}
    }
    
    /**
     * Key access method for acquiring a type specific object for this object.
     */
    @Override
	public Object getAdapter(Class key)
    {
        // URL is final, so only URL.class as key gets an answer. The URL is built from the url
        // property when the type defines that property; a malformed value or a read failure is
        // logged and yields null.
        if (URL.class.isAssignableFrom(key))
        {
        	if(isValidPropertyName("url"))
        	{
	            try
	            {
	            	return new URL(getProperty("url"));
	            }
	            catch (Exception e)
	            {
	            	m_tcLogger.error(e.getLocalizedMessage(), e);
	            }
        	}
        }
        return null;
    }
    
    /**
     * Plain holder filled by callers; nothing in this class reads it.
     */
    public String getRefDatasetNamedReferences()
    {
        return m_refDatasetNamedReferences;
    }

    public void setRefDatasetNamedReferences(String refDatasetNamedReferences)
    {
        m_refDatasetNamedReferences = refDatasetNamedReferences;
    }
    
   }

package COM.dorrozo.services.integration.applicationRegistry.common;

import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterContainer;

/**
 * Registry of application ContactInfo records and of application instances held as parameter
 * containers. Every operation reports failure through ApplicationRegistryException, whose error
 * number is one of the codes in ApplicationRegistryConstants.
 */
public interface ApplicationRegistry
{
   // Register application: this method places an application's ContactInfo in the registry.
   public ContactInfo registerApplication(ContactInfo contactInfo_i)
      throws ApplicationRegistryException;


   // Unregister application: this method removes an application's ContactInfo from the registry.
   public void unregisterApplication(String applicationGUID_i)
      throws ApplicationRegistryException;

 
   // Lookup application by GUID:
   public ContactInfo lookupApplicationByGUID(String applicationGUID_i)
      throws ApplicationRegistryException;

    
   // Lookup applications by name:
   public ContactInfo[] lookupApplicationsByName(String name_i)
      throws ApplicationRegistryException;


   // Lookup all applications:
   public ContactInfo[] lookupAllApplications()
      throws ApplicationRegistryException;


   // Register application Instance: this method places an application's instance
   // in the registry.
   public TCParameterContainer registerInstance(TCParameterContainer instanceInfo_i)
   throws ApplicationRegistryException;
   

   // Unregister application Instance: this method removes an application's instance
   // from the registry.
   public void unregisterInstance(String applicationGUID_i)
   throws ApplicationRegistryException;

   
   // Lookup instance by GUID:
   public TCParameterContainer lookupInstanceByGUID(String instanceGUID_i)
   throws ApplicationRegistryException;

   
   // Lookup instances by name:
   public TCParameterContainer[] lookupInstancesByName(String name_i)
   throws ApplicationRegistryException;


   // Lookup all instances:
   public TCParameterContainer[] lookupAllInstances()
   throws ApplicationRegistryException;

   
   // Get Application Registry's version:
   public String getApplicationRegistryVersion()
   throws ApplicationRegistryException;

}

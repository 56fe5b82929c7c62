package com.teamcenter.rac.kernel.services;

import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IPropertyPolicyService {
	

	/**
	 * Presentation keys for the property value collections passed to the Map-based
	 * updatePropertyPolicy.
	 */
	public static final String WITH_PROPERTIES = "withProperties";
	public static final String EXCLUDE_UI_VALUE = "excludeUiValues";
	public static final String EXCLUDE_MODIFIABLE = "excludeIsModifiable";
	public static final String INCLUDE_MODIFIABLE = "includeIsModifiable";
	public static final String AS_ATTRIBUTE = "asAttribute";	
	public static final String UI_VALUE_ONLY = "uIValueOnly";
	public static final String EXCLUDE_PARENT_PROPERTIES = "excludeParentProperties";
	
	/**
	 * Handle returned by every updatePropertyPolicy overload. Each overload also takes a handle as
	 * its first argument.
	 */
	@SuppressWarnings("javadoc")
	interface IPropertyPolicyRegistration {
		public void dispose();
	}
	/**
	 * Creates a default property policy with no property excluded to a certain object.<br>
	 * 
	 * @return Policy name.
	 *
	 */
	public String createPropertyPolicy( ObjectPropertyPolicy policy );
	
	
	/**
	 * Takes a policy name, such as one returned by createPropertyPolicy.
	 */
	public void setPropertyPolicy(String policyName);
	
	public void disablePropertyPolicy();
	
	/**
	 * Sets an empty property policy. 
	 * By enabling this policy no properties are loaded. 
	 */
	public void setEmptyPropertyPolicy();
	
	public boolean isPropertyPolicyDisabled();
	
	public void restorePropertyPolicy();

	/**
	 * Updates a custom property policy to a certain object type by adding/removing property values.
	 * 
	 * @param registration
	 * @param objectType
	 * @param propertyValues, Map<String, Collection<String>> mapping property names to any selection of presentations; "excludeUiValues", "excludeIsModifiable", "includeIsModifiable", "asAttribute".  
	 * @param policyName
	 * @return the policy registration.
	 */
	public IPropertyPolicyRegistration updatePropertyPolicy( IPropertyPolicyRegistration registration,
															 String objectType, 
															 Map<String, ? extends Collection<String>> propertyValues,
														     String policyName);
	
	/**
	 * Updates a property policy to a certain object type by a list of property names and groups of property names. 
	 * 
	 * @param registration
	 * @param objectType
	 * @param propertyNames
	 * @param groupPropertyNames List<List<String>> of group property names 
	 * @return the policy registration.
	 */
	public IPropertyPolicyRegistration updatePropertyPolicy(  IPropertyPolicyRegistration registration,
															  String objectType, 
	 														  List<String> propertyNames,
		   													  List<List<String>> groupPropertyNames);
	
	
	/**
	 * Updates a property policy with a single or multiple PolicyTypes. In opposite to method updatePropertyPolicy(....., Map<String, Collection<String>> propertyValues, .....)
	 * with a Map of property values, this method uses a list of POJO policy types. 
	 * @param registration
	 * @param objectType
	 * @param policyTypes
	 * @param policyName
	 * @return the policy registration.
	 */
	public IPropertyPolicyRegistration updatePropertyPolicy( IPropertyPolicyRegistration registration,
															 String objectType, List<PolicyType> policyTypes,
															 String policyName );

	
	/**
	 * Updates a property policy by a minimal policy definition.    
	 * @param name
	 * @param propertyNames
	 */
	public void updateMinimalPropertyPolicy(String name, String[] propertyNames);
}

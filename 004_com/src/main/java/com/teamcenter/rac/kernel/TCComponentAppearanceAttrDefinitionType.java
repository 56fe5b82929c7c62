/*
 * Server calls for appearance attribute definitions through the ICCTAppearanceAttrDefinition stub:
 * creating one by name, listing them all, asking one or all names, and deleting instances. Each
 * stub failure is rethrown through TCComponent.handleException, and create and list turn the uid
 * holders the stub fills into client components.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearanceAttrDefinition;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentAppearanceAttrDefinitionType extends TCComponentType
{
	
	public TCComponentAppearanceAttrDefinition create(String newname) throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		StringHolder uidClassHolder = new StringHolder();
		
		ICCTAppearanceAttrDefinition sdkService = (ICCTAppearanceAttrDefinition) (getStub());
		
		try
		{
			// The stub fills the uid and class holders, which getTCComponent resolves into the new
			// client object.
			sdkService.create(newname, uidHolder, uidClassHolder) ;
			
			TCComponentAppearanceAttrDefinition tcComp = (TCComponentAppearanceAttrDefinition) getTCComponent(uidHolder, uidClassHolder);
			
			return tcComp;
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}
	
	public TCComponentAppearanceAttrDefinition[] list() throws TCException
	{
		uidSeqValue_uHolder compHolder = new uidSeqValue_uHolder();
		uidSeqValue_uHolder compClsHolder = new uidSeqValue_uHolder();
		
		ICCTAppearanceAttrDefinition sdkService = (ICCTAppearanceAttrDefinition) (getStub());
		
		try
		{
			sdkService.list(compHolder, compClsHolder);
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
		
		// The component manager turns the uid and class sequences into components it can access,
		// and only those are returned.
		TCComponent[] applicable_components = getComponentManager().getAccessibleComponents(
											  compHolder.value.seqValue(), compClsHolder.value.seqValue());
		
		TCComponentAppearanceAttrDefinition[] appAttrDef = new TCComponentAppearanceAttrDefinition[applicable_components.length];
		// System.arraycopy copies into the typed array and throws ArrayStoreException if any
		// element is not a TCComponentAppearanceAttrDefinition.
		System.arraycopy(applicable_components, 0, appAttrDef, 0, applicable_components.length);
		
		return appAttrDef;
	}
	
	
	public String askName(TCComponentAppearanceAttrDefinition tcAttrDef) throws TCException
	{
		try
		{
			StringHolder name = new StringHolder();
			ICCTAppearanceAttrDefinition sdkService = (ICCTAppearanceAttrDefinition)getStub();
			sdkService.askName(tcAttrDef.getUid(), name);
			
			return name.value;
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}
	
	/**
	 * Get the names of all attribute definitions
	 * @throws TCException
	 */
	public String[] askNames() throws TCException
	{
		try
		{
			stringSeqValue_uHolder name = new stringSeqValue_uHolder();
			ICCTAppearanceAttrDefinition sdkService = (ICCTAppearanceAttrDefinition)getStub();
			sdkService.askNames(name);
			
			// The names come straight from the stub's sequence holder, in the order the server
			// returns them.
			return name.value.seqValue();
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}
	
	public void deleteInstances(TCComponentAppearanceAttrDefinition tcAttrDef) throws TCException
	{
		ICCTAppearanceAttrDefinition sdkService = (ICCTAppearanceAttrDefinition) getStub();
		
		try
		{
			// Only the definition's uid is sent; no client cache is cleared after the call.
			sdkService.deleteInstances(tcAttrDef.getUid());
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}	

}

/*
 * Builds JFace wizards and their pages from entries in the Eclipse extension registry.
 * launchWizard uses getWizard to find and construct the wizard declared under the given id, then
 * opens it in a WizardDialog. addExtensionPages, used by BaseExternalWizard.addCustomPages,
 * collects pages for one wizard from two kinds of reference elements. The first kind is direct
 * page references, built through getWizardPage; the second is page generators. Construction
 * failures are logged and the entry skipped instead of thrown.
 */
package com.teamcenter.rac.util.wizard.extension;

import com.teamcenter.rac.util.Instancer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class WizardExtensionHelper {

	private static final Logger logger = Logger.getLogger(WizardExtensionHelper.class); 
	
	/**
	 * The standard launcher that crawls through the extension(UI) point
	 * to find the BaseExternalWizard associated for this ID and then
	 * launches it.
	 */
	public static void launchWizard(String wizardId)
	{
		// A null result means no matching declaration or a failed construction; either way the
		// error is logged and no dialog opens.
		BaseExternalWizard externalWizard     = getWizard(wizardId);
		if(null == externalWizard)
		{
			logger.error("com.teamcenter.rac.util.extWizard extension point not defined for ["+ wizardId +"] check your plugin.xml");
			return;
		}
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();		
		
		// The dialog is parented to the shell of the currently active workbench window.
		WizardDialog dialog = new WizardDialog(window.getShell(), externalWizard);
		dialog.open();
	}
	
	
	/**
	 * Scans every declaration without stopping at the first match, so when several share the id
	 * the last one that constructs wins. The class named by the class attribute is created through
	 * Instancer with the id as its only argument. An element without an id makes id.equals throw,
	 * which the catch logs before moving on to the next element.
	 */
	public static BaseExternalWizard getWizard(String wizardId)
	{
	    	IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint pt = registry.getExtensionPoint(WizardExtensionConstants.EXT_WIZARD_EXTENSION_POINT_ID);
			IConfigurationElement[] ptElems = pt.getConfigurationElements();
			BaseExternalWizard externalWizard = null;
			
			for(IConfigurationElement ext: ptElems)
			{
				try{   
					String id = ext.getAttribute(WizardExtensionConstants.ID);
					
					if(id.equals(wizardId))	
					{
						String wizClassName = ext.getAttribute(WizardExtensionConstants.CLASS);
						externalWizard = (BaseExternalWizard) Instancer.newInstance(wizClassName, new Object[] { wizardId });
					}
				}
				catch(Exception e){
					logger.error(e.getLocalizedMessage(), e);
				}				
			}

			return externalWizard;		
	}
	
	
	/**
	 * Get the extension pages for this wizard
	 * @param The wizard to which the pages should be added
	 */
	public static List<BaseExternalWizardPage> addExtensionPages(BaseExternalWizard wizard)
	{
		String wizardId = wizard.getWizardId();
		List<BaseExternalWizardPage> pages = new ArrayList<BaseExternalWizardPage>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint pt = registry.getExtensionPoint(WizardExtensionConstants.EXT_WIZARD_REF_EXTENSION_POINT_ID);
		IConfigurationElement[] ptElems = pt.getConfigurationElements();		
		
		for(IConfigurationElement ext: ptElems)
		{
			// Elements of the reference point come in two kinds, told apart by element name: page
			// references and page generator references; any other element is ignored.
			if(ext.getName().equals(WizardExtensionConstants.WIZARD_REF))
			{
				if(ext.getAttribute(WizardExtensionConstants.WIZARD__ID).equals(wizardId))
				{
					// Fetch this page
					String pageId             = ext.getAttribute(WizardExtensionConstants.PAGE__ID);
					BaseExternalWizardPage page = getWizardPage(pageId);
					if(page != null)
					{						
						// An ordinal that is missing or not an integer is logged and left at -1;
						// the page is still added.
						int ordinal = -1;
						try{
							ordinal   = Integer.parseInt(ext.getAttribute(WizardExtensionConstants.ORDINAL));
						}
						catch(NumberFormatException nfe){
							logger.error(nfe.getLocalizedMessage(), nfe);						
						}
						page.setOrdinal(ordinal);
						pages.add(page);
					}
					else
					{
						logger.error("Unable to create wizard page: " + pageId);
					}
				}
			}
			else if(ext.getName().equals(WizardExtensionConstants.DYNAMIC_PAGE_CLASS_REF))
			{
				// Dynamic page generator reference; only generators declared
				// for this wizard are used
				String wiz = ext.getAttribute(WizardExtensionConstants.WIZARD__ID);
				if(null == wiz || !wiz.equals(wizardId))
					continue;
				
				String clsName = ext.getAttribute(WizardExtensionConstants.PAGE_GENERATOR_CLASS);		
				if(clsName != null)
				{
					int ordinal = -1;
					try{
						// The start ordinal is parsed before the generator is created, so a bad
						// value skips the generator entirely. A generator that fails to load or
						// to build its pages is logged and skipped.
						int startOrd   = Integer.parseInt(ext.getAttribute(WizardExtensionConstants.START_ORDINAL));
						// Now load the page.
						IWizardPageGenerator generator = (IWizardPageGenerator) Instancer.newInstance(clsName);

						// Each generator gets the wizard and the start ordinal from its
						// declaration; with a startordinal of 10 it is asked for getPages(wizard,
						// 10) and is expected to number its pages from there. A null list adds
						// nothing.
						List<? extends BaseExternalWizardPage> mypages = generator.getPages(wizard, startOrd);
						if(null != mypages)
							pages.addAll(mypages);

					}
					catch(NumberFormatException nfe){
						logger.error(nfe.getLocalizedMessage(), nfe);						
					}
					catch(Exception e){
						logger.error(e.getLocalizedMessage(), e);
					}
				}				
			}			
		}		
		
		// Sorted by the pages' own ordering; addCustomPages sorts again after merging in its
		// caller's pages.
		Collections.sort(pages);
		
		return pages;
	}
	
	
	
	/**
	 * Finds the page declaration with the given id and constructs its class with the name, title,
	 * description and image attributes plus -1 as the ordinal, which addExtensionPages then
	 * replaces through setOrdinal. As in getWizard, the last matching declaration wins. Null comes
	 * back when none matches or construction fails.
	 */
	private static BaseExternalWizardPage getWizardPage(String pageId)
	{
    	IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint pt = registry.getExtensionPoint(WizardExtensionConstants.EXT_WIZARD_PAGE_EXTENSION_POINT_ID);
		IConfigurationElement[] ptElems = pt.getConfigurationElements();
		BaseExternalWizardPage page = null;

		for(IConfigurationElement ext: ptElems)
		{
			if(ext.getAttribute(WizardExtensionConstants.ID).equals(pageId))	
			{
				// Fetch this page
				String clsName       = ext.getAttribute(WizardExtensionConstants.CLASS);
				String pgeName       = ext.getAttribute(WizardExtensionConstants.PAGE_NAME);
				String pageTitle     = ext.getAttribute(WizardExtensionConstants.PAGE_TITLE);
				String pageDesc      = ext.getAttribute(WizardExtensionConstants.PAGE_DESC);
				String pageTitleIcon = ext.getAttribute(WizardExtensionConstants.PAGE_TITLE_IMG);

				try   
				{					
					page = (BaseExternalWizardPage) Instancer.newInstance(clsName, new Object[] { pgeName, pageTitle, pageDesc, pageTitleIcon, Integer.valueOf(-1) });					
				}
				catch(Exception e){
					logger.error(e.getLocalizedMessage(), e);
				}
			}				
		}

		return page;
	}
}

package com.teamcenter.rac.commands.importtemplate;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Class ImportTemplateCompoundContributionItem: It is used to form import template sub menu items
 * dynamically with information of import template object type fetched from server side.
 */
public class ImportTemplateCompoundContributionItem extends CompoundContributionItem
{

	/**
	 * Written by the background job and read on the calling thread. It keeps the list from the
	 * previous call, which is reused here and sorted in place.
	 */
	private List<DisplayTypeInfo> m_typesToAdd;

    /** it is the preference name to get the excluded template object type names from server side */
	private final static String IMPORT_TEMPLATE_EXCLUDE_TYPES = "Import_Template_EXCLUDETYPES";

	/**
	  * @return Object array of IContributionItem, which denotes the imported template object type sub menu items in context menu
	  */
	protected IContributionItem[] getContributionItems(){
	
		//Get the import template object sub types with their display information.
		DataManagement.SubTypeNamesInput[] subTypeNamesInput = new DataManagement.SubTypeNamesInput[1];
        subTypeNamesInput[0] = new DataManagement.SubTypeNamesInput();
        // Asks for the subtypes of ExportTemplate, minus those named in the exclusion preference.
        subTypeNamesInput[0].typeName = "ExportTemplate";
        subTypeNamesInput[0].contextName = "subtypes";
        subTypeNamesInput[0].exclusionPreference = IMPORT_TEMPLATE_EXCLUDE_TYPES;
        
        try
        {
            // The server query runs in a job, and the returned list replaces the field when the
            // job completes.
            Job job = new Job("") {
                public IStatus run(IProgressMonitor monitor)
                {
                	m_typesToAdd = TCUtilities.getSubTypeNamesWithDisplayInfo(subTypeNamesInput);
                	return Status.OK_STATUS;
                }

            };
            job.schedule();
            // Waits for the job only when no earlier non-empty list is held. Otherwise the list
            // from the previous call is used while the job refreshes it.
            if(m_typesToAdd == null || m_typesToAdd.isEmpty())
            	job.join();
        }
        catch(InterruptedException ex)
        {
            Logger.getLogger(ImportTemplateCompoundContributionItem.class).error(ex.getClass().getName(), ex);
        }
        
        // A null or empty result, including after an interrupted wait, yields no sub menu items.
        List<DisplayTypeInfo> typesToAdd = m_typesToAdd;
        if(typesToAdd == null || typesToAdd.isEmpty())
        	return new IContributionItem[0];
        
        //Sort the import template object type sub menu items
        Collections.sort(typesToAdd);
        
        //Skip the base template type
    	List<CommandContributionItem> items = new ArrayList<CommandContributionItem>(typesToAdd.size());
        for(int i = 0; i < typesToAdd.size(); i++)
        {
        	// The base type is itself among the results and gets no item.
        	if(!typesToAdd.get(i).getTypeName().equals("ExportTemplate"))
        	{
        		// Command id and contribution id are the same string, e.g. type "MSExcelTemplate"
        		// gives "com.teamcenter.rac.importMSExcelTemplate".
        		items.add(new CommandContributionItem(new CommandContributionItemParameter(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
        				, "com.teamcenter.rac.import" + typesToAdd.get(i).getTypeName()
        				, "com.teamcenter.rac.import" + typesToAdd.get(i).getTypeName()
        				,null, null, null, null, null, null, null, CommandContributionItem.STYLE_PUSH, null, false)
        			));
        	}
        }
        return items.toArray(new IContributionItem[items.size()]);
   				
	}

}

/*
 * Builds the dynamic menu entries for importing templates by asking the server for the subtypes of
 * "ExportTemplate", leaving out those named in an exclusion preference, and turning each subtype
 * into a push-button command item. The fetch runs in a background job that writes its result into
 * a field, and that field keeps the list between menu builds. The menu build waits for the job
 * only when no earlier list exists; otherwise it uses the cached list while the job refreshes it.
 * Every item's id and command id come from the type name, so each listed subtype needs a command
 * with that id.
 */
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

public class ImportTemplateCompoundContributionItem extends CompoundContributionItem {
    
    /**
     * Passed as the exclusionPreference of the query, so the types it lists are left out of the
     * menu.
     */
    private static final String IMPORT_TEMPLATE_EXCLUDE_TYPES = "Import_Template_EXCLUDETYPES";
    /**
     * Written by the job thread and read when the menu is built; it keeps the last fetched list
     * from one call to the next.
     */
    private List<DisplayTypeInfo> m_typesToAdd;

    @Override
    protected IContributionItem[] getContributionItems() {
        IContributionItem list[];
        
        // A single query input is sent: it asks for the subtypes of "ExportTemplate" in the
        // "subtypes" context.
        DataManagement.SubTypeNamesInput[] subTypeNamesInput = new DataManagement.SubTypeNamesInput[1];
        subTypeNamesInput[0] = new DataManagement.SubTypeNamesInput();
        subTypeNamesInput[0].typeName = "ExportTemplate";
        subTypeNamesInput[0].contextName = "subtypes";
        subTypeNamesInput[0].exclusionPreference = IMPORT_TEMPLATE_EXCLUDE_TYPES;

        // Retrieve the types to fill our list.
        try
        {
            Job job = new Job("")
            {
                @Override
                public IStatus run(IProgressMonitor monitor)
                {
                    m_typesToAdd = TCUtilities.getSubTypeNamesWithDisplayInfo(subTypeNamesInput);
                    return Status.OK_STATUS;
                }
            };
            job.schedule();
            // The job is joined only when there is no cached list yet, such as on the first build;
            // later builds use the previous result at once and the running job replaces it for the
            // next build.
            if (m_typesToAdd == null || m_typesToAdd.isEmpty())
            {
                job.join();
            }
        }
        catch(InterruptedException e)
        {
            Logger.getLogger(ImportTemplateCompoundContributionItem.class).error(e.getClass().getName(),e);
        }
        
        // A local copy of the reference keeps the loop on one list even if the job assigns the
        // field again meanwhile.
        List<DisplayTypeInfo> typesToAdd = m_typesToAdd;
        if(typesToAdd != null && !typesToAdd.isEmpty())
        {   
            // Sort the types.
            Collections.sort(typesToAdd);
            
            // Create the list of contribution items
            List<CommandContributionItem> ccitems = new ArrayList<CommandContributionItem>(typesToAdd.size());
            // The sort above reorders the cached list in place, so items come out in the element
            // type's natural order.
            for(int i = 0; i < typesToAdd.size();i++)
            {
                // The base type is skipped and only its subtypes get items; for example,
                // [ExportTemplate, Foo, Bar] yields two items, importBar and importFoo.
                if(!typesToAdd.get(i).getTypeName().equals("ExportTemplate")){
                    // The id and command id are the prefix plus the type name, e.g. "Foo" gives
                    // "com.teamcenter.rac.importFoo", so each subtype needs a matching command.
                    CommandContributionItemParameter ccip = new CommandContributionItemParameter(PlatformUI.getWorkbench()
                            .getActiveWorkbenchWindow(),
                        "com.teamcenter.rac.import" + typesToAdd.get(i).getTypeName(),
                        "com.teamcenter.rac.import" + typesToAdd.get(i).getTypeName(),
                        null, null, null, null, null, null, null, CommandContributionItem.STYLE_PUSH, null, false);
                    ccitems.add(new CommandContributionItem(ccip));
                }
            }
            
            // toArray fills the pre-sized array, which holds exactly the items that were created.
            list = new IContributionItem[ccitems.size()];
            list = ccitems.toArray(list);
        }
        else
        {
            // A null or empty result gives an empty array, so no entries are shown.
            list = new IContributionItem[0];
        }
        return list;
    }
}

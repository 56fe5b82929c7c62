/*
 * Runs server searches for affected CCs or CPCs as operations queued on the session, then on the
 * UI thread gathers the response into instance fields and opens a results dialog, or shows a
 * message when nothing was found. State is handed across threads through fields: m_listTemp is set
 * before queueing and read in executeOperation, and the response fields are written by the
 * operation and read by the end listener. The result map and list are only ever added to, so
 * reusing one instance merges results across runs. loadCC and openPerspective are static and serve
 * the dialogs' Load actions.
 */
package com.teamcenter.rac.multistructures.findaffectedcc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ms.util.ApplicationPerspectiveUtil;
import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.internal.rac.manufacturing.StructureSearchService;
import com.teamcenter.services.internal.rac.manufacturing._2015_10.StructureSearch;
import com.teamcenter.services.rac.manufacturing.StructureManagementService;
import com.teamcenter.services.rac.manufacturing._2013_05.StructureManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class FindAffectedHelper
{
	/**
	 * Stays null if the activator lookup throws; the constructor still goes on to request the
	 * service with it.
	 */
	private TCSession m_session;

	StructureManagementService smService;
	/**
	 * Input array handed from findAffectedCCs or findCPCs to the queued operation; it is set
	 * before queueOperation so the operation sees it.
	 */
	private TCComponent[] m_listTemp;
 	private StructureManagement.FindAffectedCCsResponse m_FindAffCCsResponse;
	private Shell m_shell;
	/**
	 * Accumulates CC-to-query-object groups; it is never cleared in this class, and set semantics
	 * collapse duplicate query objects.
	 */
	private HashMap<TCComponentCCObject, HashSet<TCComponent>> m_mapAffectedCCs = new HashMap<TCComponentCCObject, HashSet<TCComponent>>();
	
	/**
	 * Default perspective for loading; the PMP id is chosen only when that perspective is already
	 * active.
	 */
	private static final String MSE_PERSPECTIVE_NAME = "com.teamcenter.rac.cme.mpp.MSEPerspective";
	private static final String PMP_PERSPECTIVE_NAME = "com.teamcenter.rac.cme.pmp.PMPPerspective";
	private StructureSearch.FindCPCResponse m_findCPCResponse;
	/**
	 * Accumulates found CPCs across calls on the same instance; duplicates are kept because this
	 * is a list.
	 */
	private List<TCComponent> m_listCPCs = new ArrayList<TCComponent>(); 

    public FindAffectedHelper(Shell shell)
    {
        m_shell = shell;
        try
        {
            m_session = (TCSession) MultiStructuresActivator.getDefault().getAIFSession();
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
        }
        smService =	StructureManagementService.getService(m_session);
    }
    
    public TCSession getSession() {
		return m_session;
	}
	/**
	 * Call the service to find the affected CCs and add them to the members
	 */    
    public void findAffectedCCs(final ArrayList<TCComponentBOMLine> selections)
    {
    	// The whole loop sits inside one try, so the first TCException stops it; components
    	// collected before the failure are still searched.
    	ArrayList<TCComponent> list = new ArrayList<TCComponent>();
    	try
		{
	    	for (TCComponentBOMLine component : selections)
	    	{
	    		list.add(component.getUnderlyingComponent());
	    	}
		} catch (TCException e)
		{
			Logger.getLogger(getClass()).error(e.getLocalizedMessage(), e);
		}

    	m_listTemp = list.toArray(new TCComponent[list.size()]);
        final AbstractAIFOperation op = new AbstractAIFOperation(Messages.FindAffectedHelper_Finding_Affected_CCs)
        {
            @Override
            public void executeOperation() throws Exception
            {
            	// Runs when the session executes the queued operation; the response is kept in a
            	// field for the end listener.
            	m_FindAffCCsResponse = smService.findAffectedCCs(m_listTemp);
            }
        };
        op.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void endOperation()
            {
                // Removing the listener first makes the result handling run once for this
                // operation.
                op.removeOperationListener(this);

                // Result processing and UI work are moved onto the UI thread through asyncExec.
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    	if (m_FindAffCCsResponse != null)
                    	{
                    		// Only output[0] is read, so the response must contain at least one
                    		// output entry.
                    		for (StructureManagement.FindAffectedOutputObject affectedCC: m_FindAffCCsResponse.output[0].affectedObjects)
                    		{
                    			// Groups query objects by CC; for example, queries A and B that
                    			// both affect CC1 produce CC1 → {A, B}.
                    			if (!m_mapAffectedCCs.containsKey(affectedCC.affectedCC))
                            	{
                            		m_mapAffectedCCs.put((TCComponentCCObject) affectedCC.affectedCC, new HashSet<TCComponent>());
                            	}
                                m_mapAffectedCCs.get(affectedCC.affectedCC).add(affectedCC.queryObject);
                    		}	
                    	}
                    	// An empty map, including one left empty by a null response, leads to the
                    	// not-found message instead of the dialog.
                    	if (m_mapAffectedCCs.size() > 0)
                		{
                    		Display.getDefault().asyncExec(new Runnable(){
                            @Override
                            public void run()
                            {	
                            	// The dialog gets this helper's map itself, so it lists everything
                            	// collected so far.
                            	new FindAffectedCCsDialog(m_shell, m_mapAffectedCCs).open();
                           	}});
                		}
                		else
                		{
                			MessageBox.post(Messages.FindAffectedHandler_Could_Not_Find_CCs_Msg, Messages.FindAffectedHandler_Could_Not_Find_CCs_Title, 2);
                    	}
                    }
                });
            }

            @Override
            public void startOperation(String s)
            {
            }
        });
        m_session.queueOperation(op);
    }
  
    
	public void findCPCs(final ArrayList<TCComponentBOMLine> selections)
	{
		// Unlike findAffectedCCs, the BOM lines themselves are sent rather than their underlying
		// components.
		m_listTemp = selections.toArray(new TCComponent[selections.size()]);
        final AbstractAIFOperation op = new AbstractAIFOperation(Messages.FindAffectedHelper_Finding_CPCs)
        {
            @Override
            public void executeOperation() throws Exception
            {
            	// The search service is fetched inside the operation on each run, not cached in a
            	// field like smService.
            	StructureSearchService structureSearch = StructureSearchService.getService(m_session);
            	m_findCPCResponse = structureSearch.findCollabPlanningContext(m_listTemp);
            	
            }
        };
        op.addOperationListener(new InterfaceAIFOperationListener()
        {
            @Override
            public void endOperation()
            {
                op.removeOperationListener(this);

                SWTUIUtilities.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (m_findCPCResponse != null)
                        {
                        	// Every found CPC is appended to m_listCPCs, including any already
                        	// present from an earlier run.
                        	for(TCComponent objCPC: m_findCPCResponse.foundCPCs)
                        	{
                        		m_listCPCs.add(objCPC); 
                        	}	
                        }
                    	// A null response or an empty result leaves the list empty and shows the
                    	// not-found message.
                    	if (m_listCPCs.size() > 0)
                		{
                    		Display.getDefault().asyncExec(new Runnable(){
                            @Override
                            public void run()
                            {
                            	
                            	new FindCPCsDialog(m_shell, m_listCPCs).open();
                           	}});
                		}
                		else
                		{
                			MessageBox.post(Messages.FindAffectedHandler_Could_Not_Find_CPCs_Msg, Messages.FindAffectedHandler_Could_Not_Find_CPCs_Title, 2);
                    	}
                    }
                });
            }

            @Override
            public void startOperation(String s)
            {
            }
        });
        m_session.queueOperation(op);
	}
	
    public static void loadCC(TCComponent [] objects)
    {
    	// The current perspective id must be non-null, since equals is called on it.
    	String activePerspectiveId = ApplicationPerspectiveUtil.getCurrentPerspectiveId();
		String perspectiveId = MSE_PERSPECTIVE_NAME;
		if(activePerspectiveId.equals(PMP_PERSPECTIVE_NAME)){
			perspectiveId = PMP_PERSPECTIVE_NAME;
		}
		// openPerspective only queues the switch through asyncExec, so openComponents on the next
		// line is called without waiting for the switch to happen.
		openPerspective(perspectiveId);
    	new ComponentOpenHelper( MultiStructuresActivator.getDefault() ).openComponents(perspectiveId, objects);
    }
    
    public static void openPerspective(final String perspectiveID)
	{
		SWTUIUtilities.asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				IWorkbench workbench = PlatformUI.getWorkbench();
				// With no workbench or no active window, the perspective switch is skipped without
				// any message.
				if (workbench != null)
				{
					IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
					if (workbenchWindow != null)
					{
						try
						{
							workbench.showPerspective(perspectiveID, workbenchWindow, null);
						}
						catch (WorkbenchException e)
						{
							// A failed switch is logged under the AbstractRACUtilPlugin logger,
							// and the components are still opened by loadCC.
							Logger.getLogger(AbstractRACUtilPlugin.class).error(e.getLocalizedMessage(), e);
						}
					}
				}
			}
		});
	}
}

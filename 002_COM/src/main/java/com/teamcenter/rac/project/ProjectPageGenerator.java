/*
 * Adds a project-assignment page to save-as and revise wizards when the selected item or revision
 * qualifies. getPages resolves the source object from the wizard context and queues a session
 * operation. That operation reads the user's privileged projects and the projects already on the
 * source, picks a rule name from the wizard id, and asks ProjectUtil whether the page applies. If
 * it does, the page is built and added to the wizard on the SWT UI thread, after getPages has
 * already returned.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectPageGenerator implements IWizardPageGenerator {
	
	private static final Logger m_logger = Logger.getLogger(AssignProjectPage.class);
	
	/**
	 * Package-visible so the create-wizard generator reads the same page name, title and
	 * description strings.
	 */
	static final Registry m_reg = Registry.getRegistry(ProjectPageGenerator.class);
	
	private static final String SAVE_AS_INPUT = "SaveAsInput";

	private static final String REVISE_INPUT = "ReviseInput";

	/**
	 * The returned list is always empty; the page reaches the wizard only through the asynchronous
	 * addPage call. Nothing is queued when no item or revision is selected.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public List<? extends BaseExternalWizardPage> getPages(final BaseExternalWizard baseExternalWizard, final int startOrdinal) {
		ArrayList<BaseExternalWizardPage> pages = new ArrayList<BaseExternalWizardPage>();
			final TCComponent sourceObject = getSelectedObject(baseExternalWizard);
		try
		{			
			if(sourceObject != null){				
				final TCSession session = (TCSession) TcappsPlugin.getSessionService().getSession(TCSession.class.getName());	
				AbstractAIFOperation operation = new AbstractAIFOperation() {
					@Override
					public void executeOperation() throws Exception { 
						ArrayList<TCComponentProject> projects  = ProjectUtil.getUserPrivilegedProjects(session , false);
						TCComponentProject defaultProjList[] = new TCComponentProject[projects.size()];
	                  
						projects.toArray(defaultProjList);
	                 TCComponentProject[] projectsForSourceObject = ProjectUtil.getProjectsAssignedForSourceObject(sourceObject); 
	                 // The revise wizard id, compared ignoring case, selects REVISE_INPUT; every
	                 // other wizard uses SAVE_AS_INPUT.
	                 String ruleName = SAVE_AS_INPUT;
	                 if(baseExternalWizard.getWizardId().equalsIgnoreCase("com.teamcenter.rac.ui.commands.revise.ReviseWizard")){
	                	 ruleName = REVISE_INPUT;
	                 }
					// The page needs at least one privileged project and a positive check of the
					// source's type against the chosen rule.
					if (defaultProjList != null && defaultProjList.length > 0 
							&& (ProjectUtil.isPagetoBeAdded(sourceObject.getTypeComponent(),
									session, ruleName))) {
							SWTUIUtilities.asyncExec(new Runnable() {
						        @Override
								public void run() {
						        	AssignProjectPage m_page = new AssignProjectPage(MessageFormat.format(m_reg.getString("ProjectPage.NAME"), TCComponentProject.getDisplayName(session)),
																				  			     MessageFormat.format(m_reg.getString("ProjectPage.TITLE"), TCComponentProject.getDisplayName(session)),
																				  			     MessageFormat.format(m_reg.getString("ProjectPage.DESCRIPTION"), TCComponentProject.getDisplayName(session)),
																				  			     null,
																				  			     defaultProjList, 
																				  			     projectsForSourceObject, 
																				  			     startOrdinal);
						        	m_page.setWizardId(baseExternalWizard.getWizardId());
						        	baseExternalWizard.addPage(m_page);
						        }
							});	
							
						}					  		  			     
				}
				};
				session.queueOperation(operation);			
			
			}
		}
		catch(Exception ex){
			// This catch covers only getting the session and queuing the operation; errors inside
			// executeOperation happen later and fall outside it.
			m_logger.error(ex.getLocalizedMessage(), ex);
		}
		return pages;
	}
	
	/**
	 * Adapts the wizard context to an InterfaceAIFComponent, then prefers an item over an item
	 * revision, and returns null when the context adapts to neither.
	 */
	private TCComponent getSelectedObject(BaseExternalWizard baseExternalWizard){
	    	InterfaceAIFComponent sourceObject = null;
	    	TCComponent tcComponent = null;

	        sourceObject = (InterfaceAIFComponent) AdapterUtil.getAdapter(baseExternalWizard.getContext(), InterfaceAIFComponent.class);			       
	        if(sourceObject!= null){
		        tcComponent = (TCComponent) AdapterUtil.getAdapter(sourceObject, TCComponentItem.class);
		        if(tcComponent == null){
		        	tcComponent = (TCComponent) AdapterUtil.getAdapter(sourceObject, TCComponentItemRevision.class);
		        }
		        
	         }
	        
	       
	        return tcComponent;    	
	    
	 }

}

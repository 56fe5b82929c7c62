/*
 * Adds a project-assignment page to a create wizard once a business object type is chosen.
 * getPages only stores the wizard and start ordinal, registers this object as a property listener
 * on the wizard, and returns null. Each non-null BO_TYPE change checks the type against the
 * CreateInput rule. The first qualifying change queues an operation that builds the page on the
 * SWT UI thread, and later qualifying changes re-render and re-add the stored page.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectPageGeneratorForCreate implements IWizardPageGenerator,PropertyChangeListener{

	static final Registry m_reg = Registry.getRegistry(ProjectPageGeneratorForCreate.class);
	/**
	 * Written only on the UI thread once the page is built, and null until then.
	 */
	private AssignProjectPage m_page;
	private static final Logger m_logger = Logger.getLogger(ProjectPageGeneratorForCreate.class);
	private BaseExternalWizard m_wizard;
	private int m_startOrdinal;

	@Override
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard wizard, int startOrdinal) {
		m_wizard = wizard;
		m_startOrdinal = startOrdinal;
		PropertyChangeSupport changeSupport = (PropertyChangeSupport) AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class);
		changeSupport.addPropertyChangeListener(this);
		return null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		 if(evt.getPropertyName().equals("BO_TYPE")){
			 if (evt.getNewValue() != null) {
				 try{
						final TCSession session = (TCSession) ((ISessionService) OSGIUtil.getService(
							TcappsPlugin.getDefault(), ISessionService.class)).getSession(TCSession.class.getName());	 
					 // When the chosen type fails this check, the method does nothing, and nothing
					 // here removes a page added earlier.
					 if (ProjectUtil.isPagetoBeAdded(session.getTypeComponent((String) evt.getNewValue()),session, "CreateInput")) {
						 
						// m_page is set only later on the UI thread, so a second type change
						// before then queues another operation.
						if (m_page == null) {
							AbstractAIFOperation operation = new AbstractAIFOperation() {
								@Override
								public void executeOperation() throws Exception {
									ArrayList<TCComponentProject> projects  = ProjectUtil.getUserPrivilegedProjects(session , false);
									TCComponentProject defaultProjList[] = new TCComponentProject[projects.size()];
				                  
									projects.toArray(defaultProjList);          
									if (defaultProjList != null && defaultProjList.length > 0) {
										SWTUIUtilities.asyncExec(new Runnable() {
									        @Override
											public void run() {
									        	// A page built by an earlier queued operation is kept;
									        	// no second page is added.
									        	if (m_page != null) {
									        		return;
									        	}
									        	// Null is passed for the source's assigned projects,
									        	// and the page strings come from
									        	// ProjectPageGenerator's registry.
									        	AssignProjectPage page = new AssignProjectPage ( MessageFormat.format(ProjectPageGenerator.m_reg.getString("ProjectPage.NAME"), TCComponentProject.getDisplayName(session)),
														MessageFormat.format(ProjectPageGenerator.m_reg.getString("ProjectPage.TITLE"), TCComponentProject.getDisplayName(session)),
														MessageFormat.format(ProjectPageGenerator.m_reg.getString("ProjectPage.DESCRIPTION"), TCComponentProject.getDisplayName(session)),
														null,
														defaultProjList, null, 
														  			     m_startOrdinal);
									        	page.setWizardId(m_wizard.getWizardId());
									        	m_page = page;
									        	m_wizard.addPage(m_page);
											}
										});
									}
								}
							};
							session.queueOperation(operation);
						}else
						{	
							// The stored page is re-rendered and passed to addPage again directly
							// on the listener's thread, not through SWTUIUtilities.
							m_page.reRender();
							m_wizard.addPage(m_page);
						}
					}
				}catch(Exception ex){
					m_logger.error(ex.getLocalizedMessage(), ex);
				}
			 }	
		}
	}

}

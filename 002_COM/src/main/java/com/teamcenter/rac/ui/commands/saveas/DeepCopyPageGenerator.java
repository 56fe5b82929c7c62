/*
 * Adds a deep copy page to a Save As or Revise wizard, but only once the deep copy model has
 * changed, not when the wizard asks for pages. The constructor subscribes to the two model-change
 * topics, and getPages only records the wizard and its start ordinal and watches the wizard shell
 * for disposal. handleEvent picks the Save As or Revise builder by topic, and the page is built at
 * most once per generator. getPages must run before such an event arrives, because the builders
 * add the page through the stored wizard. Shell disposal drops the subscription and the wizard
 * reference.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.ui.commands.revise.DeepCopyPageForRevise;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DeepCopyPageGenerator implements IWizardPageGenerator, EventHandler, Listener {
	
	/**
	 * Resource registry that supplies the page title and description strings.
	 */
	static final Registry m_reg = Registry.getRegistry(DeepCopyPageGenerator.class);
	
	private static final String DEEP_COPY_PAGE_NAME = "Deep Copy Page";
	
	private BaseExternalWizard m_baseWizard;
	/**
	 * Ordinal handed to the page so it takes the slot the wizard reserved for this generator.
	 */
	private int m_StartOrdinal;
	private ServiceRegistration m_eventServiceRegistration;
	/**
	 * Stays null until a page is built, so it is also the guard that stops later events from
	 * adding a second page.
	 */
	private DeepCopyPage m_deepCopyPage;
	
	public DeepCopyPageGenerator() {
		// Subscribing here, not in getPages, means the generator hears events from the moment it
		// exists, and the handle is kept for removal on dispose.
		m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, new String[] {
																		   "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange", 
																		   "com/teamcenter/rac/commands/genericrevise/deepcopymodelchange"});
	}
	
	/**
	 * Returns null because no page exists yet; the page is added later through the stored wizard
	 * when a model-change event comes in.
	 */
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard baseWizard, int startOrdinal) {
		m_baseWizard = baseWizard;
		m_StartOrdinal = startOrdinal;
		if( m_baseWizard != null ) {
			// The dispose listener is what unregisters the event handler, so without it the
			// subscription would outlive the dialog.
			m_baseWizard.getContainer().getShell().addListener(SWT.Dispose, this);
		}
		return null;
	}

	@Override
	public void handleEvent(Event event) {
		String eventTopic = event.getTopic();
		
		if( eventTopic.equals("com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange")) {
			// A page already built by either builder blocks every later event of both topics.
			if( m_deepCopyPage == null ) {
				createDeepCopyPageForSaveAsDialog(event);
			}
		} else if( eventTopic.equals("com/teamcenter/rac/commands/genericrevise/deepcopymodelchange")) {
			if( m_deepCopyPage == null ) {
				createDeepCopyPageForRevise(event);
			}
		}
	}

	private void createDeepCopyPageForSaveAsDialog(Event event ) {
		// The event source is taken as the root context whose children decide whether a deep copy
		// page is worth showing.
		Object root = event.getProperty("event.source");
		String pageName = DEEP_COPY_PAGE_NAME;
		String pageTitle = m_reg.getString("DeepCopyPage.TITLE");
		String pageDesc = m_reg.getString("DeepCopyPage.DESCRIPTION");
		ISaveAsService saveAsService = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if( root != null && saveAsService != null) {
			AIFComponentContext[] list = saveAsService.getRelevantChildContexts((AIFComponentContext) root);
			// With no relevant children no page is made and the field stays null, so a later event
			// gets another try.
			if( list.length > 0 ) {
				// The page gets the Save As topics for model change, model failure and view-model
				// updates, so each operation's page is tied to its own event family.
				Map<String, String> keys = new HashMap<String , String>();
				keys.put("WHEN_DEEPCOPY_MODEL_CHANGE", "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange" );
				keys.put("WHEN_DEEPCOPY_MODELFAILS", "com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed");
				keys.put("WHEN_VALUES_GETS_UPDATED", "com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged");
				DeepCopyViewerFilterForSaveAs viewerFilter = new DeepCopyViewerFilterForSaveAs();
				m_deepCopyPage = new DeepCopyPageForSave(pageName, pageTitle, pageDesc, null, m_StartOrdinal, 
											saveAsService.getRootContext(), keys, viewerFilter);
				m_baseWizard.addPage(m_deepCopyPage);
			}
		}
	}

	
	/**
	 * Mirrors the Save As builder, but uses the revise service, the revise topics and the revise
	 * filter, and builds a DeepCopyPageForRevise.
	 */
	private void createDeepCopyPageForRevise( Event event ) {
		Object root = event.getProperty("event.source");
		String pageName = DEEP_COPY_PAGE_NAME;
		String pageTitle = m_reg.getString("DeepCopyPage.TITLE");
		String pageDesc = m_reg.getString("DeepCopyPage.DESCRIPTION");
		IReviseService saveAsService = OSGIUtil.getService(Activator.getDefault(), IReviseService.class);
		if( root != null && saveAsService != null ) {
			AIFComponentContext[] list = saveAsService.getRelevantChildContexts((AIFComponentContext) root);
			if( list.length > 0 ) {
				Map<String, String> keys = new HashMap<String , String>();
				keys.put("WHEN_DEEPCOPY_MODEL_CHANGE", "com/teamcenter/rac/commands/genericrevise/deepcopymodelchange" );
				keys.put("WHEN_DEEPCOPY_MODELFAILS", "com/teamcenter/rac/commands/genericrevise/modelgenerationfailed");
				keys.put("WHEN_VALUES_GETS_UPDATED", "com/teamcenter/rac/commands/genericrevise/deepcopyviewmodelchanged");
				DeepCopyViewerFilterForRevise viewerFilter = new DeepCopyViewerFilterForRevise();
				m_deepCopyPage = new DeepCopyPageForRevise(pageName, pageTitle, pageDesc, null, m_StartOrdinal, 
											saveAsService.getRootContext(), keys, viewerFilter );
				m_baseWizard.addPage(m_deepCopyPage);
			}
		}
	}
	
	@Override
	public void handleEvent(org.eclipse.swt.widgets.Event event1) {
		// Only disposal matters; clearing the registration and wizard lets the shell be collected
		// and stops events reaching a dead wizard.
		if( event1.type == SWT.Dispose ) {
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
			m_eventServiceRegistration = null;
			m_baseWizard = null;
		}
	}
}

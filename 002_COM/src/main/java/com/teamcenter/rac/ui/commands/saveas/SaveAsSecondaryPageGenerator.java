/*
 * Builds the Save As wizard's extra property page in response to OSGi events rather than from
 * getPages. The constructor subscribes to three save-as topics, and getPages only records the
 * wizard and start ordinal and hooks the shell's dispose. On a model-change event the handler
 * rebuilds the list of copy-as-object child contexts from the service's root context, removes
 * earlier secondary pages, and adds one MultiPropertySourcePage on the UI thread. A
 * generation-failure event closes the dialog and shows the error, and shell disposal unregisters
 * the handler and drops the wizard reference.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * 
 * This class is responsible for creating secondary pages which are return by SaveAsWizard.
 */
public class SaveAsSecondaryPageGenerator implements IWizardPageGenerator, EventHandler, Listener {

	/**
	 * Child contexts collected by populateChildContexts in depth-first order; rebuilt from empty
	 * on each model-change event and read later by the deferred UI task.
	 */
	private final List<AIFComponentContext> m_aifCompConexts = new ArrayList<>();
	private BaseExternalWizard m_SaveAsWizard;
	/**
	 * Ordinal given to each MultiPropertySourcePage created here.
	 */
	private int m_StartOrdinal;
	/**
	 * Pages this generator added, handed to removeWizardPages before a new page is built.
	 */
	private final List<IWizardPage> m_SecondaryPages;
	static final String SECONDRY_PAGE_NAME = "MultiPropertySource Page for SaveAs Wizard";
	static final Registry m_reg = Registry.getRegistry(SaveAsSecondaryPageGenerator.class);	
	private ServiceRegistration m_eventServiceRegistration;
	/**
	 * Default Constructor
	 */
	public SaveAsSecondaryPageGenerator() {		
		m_SecondaryPages = new ArrayList<IWizardPage>();
		// Subscription happens at construction, so the registration handle is kept for removal
		// when the wizard shell is disposed.
		m_eventServiceRegistration	= ClientEventDispatcher.addEventHandler(this, new String[]
														{
															"com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange",
															"com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged",
															"com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed"
														});
	}
	
	@Override
	public List<? extends BaseExternalWizardPage> getPages(final BaseExternalWizard wizard, final int startOrdinal) {		
		// Returns no pages; the wizard and ordinal are stored so later events can add pages, and
		// the dispose listener ties unregistering to the shell's lifetime.
		m_SaveAsWizard = wizard;	
		m_StartOrdinal = startOrdinal;
		if(wizard!=null)
			wizard.getContainer().getShell().addListener( SWT.Dispose, this);	
		return null;
	}
	
	@Override
	public void handleEvent(final org.osgi.service.event.Event event) {
		String topicName = event.getTopic();
		if(topicName.equals("com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange") ||
				topicName.equals("com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged"))
		{
			final ISaveAsService service = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
			if(service!=null)
			{
				// Clearing first keeps contexts from an earlier model out of the new page.
				m_aifCompConexts.clear();
				populateChildContexts(service.getRootContext());
				((SaveAsWizard)m_SaveAsWizard).removeWizardPages(m_SecondaryPages);
				// Page creation and the button update are deferred to the UI thread because they
				// touch SWT widgets.
				SWTUIUtilities.asyncExec(new Runnable() {					
					@Override
					public void run() {						
						// Nothing is done when the wizard shell was disposed before this task ran.
						if(m_SaveAsWizard == null)
							return;
						if(m_aifCompConexts != null && !m_aifCompConexts.isEmpty())
						{
							MultiPropertySourcePage mpage = new MultiPropertySourcePage (SECONDRY_PAGE_NAME, m_reg.getString("MultiPropertySourcePage.TITLE"), m_reg.getString("MultiPropertySourcePage.DESCRIPTION"), null, m_StartOrdinal, new SaveAsPropertySourcePopulator());                		
							mpage.setInput(m_aifCompConexts, (short) 5);                		
							m_SaveAsWizard.addPage(mpage);
							m_SecondaryPages.add(mpage);
						}
						// Lets the wizard re-evaluate navigation now that a page may have been
						// removed or added.
						if(m_SaveAsWizard.getContainer() != null)
							m_SaveAsWizard.getContainer().updateButtons();							
					}
				});	                    
			}
		}		
		else if(topicName.equals("com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed"))
		{
			SWTUIUtilities.asyncExec(new Runnable() {				
				@Override
				public void run() {
					// close the wizard dialog since new model generation failed
					IWizardContainer container = m_SaveAsWizard == null ? null : m_SaveAsWizard.getContainer();
					if(container instanceof WizardDialog)
						((WizardDialog)container).close();					
				}
			});
			
			// The failure is read from the event's event.source property and posted right away,
			// without waiting for the deferred dialog close.
			TCException srvExce = (TCException)event.getProperty("event.source");
			MessageBox.post(PlatformHelper.getCurrentShell(), srvExce, false);
		}
	}
	
	
	@Override
	public void handleEvent(org.eclipse.swt.widgets.Event widgetEvent) {
		switch(widgetEvent.type)
		{
		case SWT.Dispose:
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
			// Nulling the wizard makes any queued asyncExec task return without touching the
			// disposed dialog.
			m_SaveAsWizard = null;
			m_eventServiceRegistration = null;
			break;
		}		
	}
	
	/**
	 * Populates Child items
	 * @param context passed context aif component context
	 */
	private void populateChildContexts(AIFComponentContext context)
	{
		ISaveAsService srvInst = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
		if(srvInst == null)
			return;
		
		// Children that are copied as objects and are not secondary duplicates are kept and
		// descended into; all others are skipped with their subtrees. For example, root with
		// children A (copy as object, with child C also copy as object) and B (another action)
		// yields [A, C].
		AIFComponentContext relevantChilds[] = srvInst.getRelevantChildContexts(context);
		if(relevantChilds != null && relevantChilds.length > 0)
		{
			for(AIFComponentContext childContext : relevantChilds)
			{
				TCDeepCopyData deepCopyChildData = (TCDeepCopyData) childContext.getContext();
				if(TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(deepCopyChildData.getCopyAction()) && !deepCopyChildData.isSecondaryDuplicate())
				{
					m_aifCompConexts.add(childContext);
					populateChildContexts(childContext);						
				}
			}
		}
	}
}

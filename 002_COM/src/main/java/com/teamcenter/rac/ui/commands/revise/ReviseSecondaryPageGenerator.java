/*
 * Builds and rebuilds an extra property page in the revise wizard from client events about the
 * revise deep-copy model. The constructor subscribes to three event topics. getPages records the
 * wizard and first page ordinal, and ties unsubscription to the disposal of the wizard's shell. On
 * a model or view-model change, the qualifying child contexts are collected again from the revise
 * service's root context. Pages added earlier are then removed, and a new MultiPropertySourcePage
 * is added on the UI thread. On a model-generation failure, the wizard dialog is closed and the
 * exception in the event is shown.
 */
package com.teamcenter.rac.ui.commands.revise;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericrevise.IReviseService;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.saveas.MultiPropertySourcePage;
import com.teamcenter.rac.ui.commands.saveas.SaveAsSecondaryPageGenerator;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

public class ReviseSecondaryPageGenerator implements IWizardPageGenerator,
		EventHandler, Listener {

	/**
	 * Set by getPages and cleared when the shell is disposed; change events cast it to
	 * ReviseWizard, so it must be a ReviseWizard by then.
	 */
	private BaseExternalWizard m_ReviseWizard;
	/**
	 * Ordinal given to each new secondary page so the wizard can sort it among its other pages.
	 */
	private int m_StartOrdinal;
	/**
	 * Depth-first flat list of qualifying contexts; each change event clears and refills it before
	 * the page is rebuilt.
	 */
	private final List<AIFComponentContext> m_aifCompConexts;
	/**
	 * Pages this generator has added; handed to removeWizardPages on the next change event so the
	 * old page is taken out before a new one is added.
	 */
	private final List<IWizardPage> m_SecondaryPages;
	static final String SECONDRY_PAGE_NAME = "MultiPropertySource Page for Revise Wizard";
	/**
	 * Strings are looked up in the registry of SaveAsSecondaryPageGenerator, so the page title and
	 * description keys must exist there.
	 */
	static final Registry m_reg = Registry
			.getRegistry(SaveAsSecondaryPageGenerator.class);
	private ServiceRegistration m_eventServiceRegistration;

	public ReviseSecondaryPageGenerator() {
		m_aifCompConexts = new ArrayList<>();
		m_SecondaryPages = new ArrayList<>();
		String topics[] = { "com/teamcenter/rac/commands/genericrevise/deepcopymodelchange",
                            "com/teamcenter/rac/commands/genericrevise/deepcopyviewmodelchanged",
                            "com/teamcenter/rac/commands/genericrevise/modelgenerationfailed" };
		// Subscription starts at construction, before getPages has supplied a wizard; it ends only
		// when the shell dispose listener runs.
		m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this, topics);
	}

	@Override
	public void handleEvent(Event event) {
		// Only shell disposal is handled; it ends the event subscription and drops the wizard
		// reference.
		if (event.type == SWT.Dispose) {
			ClientEventDispatcher
					.removeEventHandler(m_eventServiceRegistration);
			m_ReviseWizard = null;
			m_eventServiceRegistration = null;
		}
	}

	@Override
	public void handleEvent(org.osgi.service.event.Event event) {
		String sTopic = event.getTopic();
		if (sTopic.equals("com/teamcenter/rac/commands/genericrevise/deepcopymodelchange")
				|| sTopic
						.equals("com/teamcenter/rac/commands/genericrevise/deepcopyviewmodelchanged")) {
			IReviseService reviseSvc = OSGIUtil.getService(
					Activator.getDefault(), IReviseService.class);
			if (reviseSvc != null) {
				// Cleared first so contexts from the previous model do not pile up with the new
				// ones.
				m_aifCompConexts.clear();
				populateChildContexts(reviseSvc.getRootContext());
				((ReviseWizard) m_ReviseWizard)
						.removeWizardPages(m_SecondaryPages);
				// The page is built on the UI thread through asyncExec, because it creates
				// SWT-backed wizard content.
				Runnable uiRunnable = new Runnable() {
					@Override
					public void run() {

						// When no child context qualifies, no page is added, but the buttons are
						// still refreshed.
						if (m_aifCompConexts != null
								&& !m_aifCompConexts.isEmpty()) {
							MultiPropertySourcePage secondaryPage = new MultiPropertySourcePage(
									SECONDRY_PAGE_NAME,
									m_reg.getString("MultiPropertySourcePage.TITLE"),
									m_reg.getString("MultiPropertySourcePage.DESCRIPTION"),
									null, m_StartOrdinal,
									new RevisePropertySourcePopulator());
							secondaryPage.setInput(m_aifCompConexts,
									(short) 5);
							m_ReviseWizard.addPage(secondaryPage);
							m_SecondaryPages.add(secondaryPage);
						}
						// The container may be absent, so updateButtons is called only when one
						// exists.
						if (m_ReviseWizard.getContainer() != null) {
							m_ReviseWizard.getContainer().updateButtons();
						}
					}
				};
				SWTUIUtilities.asyncExec(uiRunnable);
			}
		} else if (sTopic
				.equals("com/teamcenter/rac/commands/genericrevise/modelgenerationfailed")) {
			// Closing the dialog is queued to the UI thread, while the error message box is posted
			// right away from the thread that delivered the event.
			SWTUIUtilities.asyncExec(new Runnable() {
				@Override
				public void run() {
					IWizardContainer container = m_ReviseWizard.getContainer();
					if (container instanceof WizardDialog) {
						((WizardDialog) container).close();
					}
				}
			});
			// The event's source property is cast to TCException, so publishers of this topic must
			// put one there.
			TCException ex = (TCException) event
					.getProperty("event.source");
			MessageBox.post(PlatformHelper.getCurrentShell(), ex, false);
		}
	}

	/**
	 * Depth-first, pre-order walk. A child is kept and descended into only when its copy action is
	 * copy-as-object and it is not a secondary duplicate. For example, if the root has A
	 * (copy-as-object) with child A1 (copy-as-object), and B (another action) with child B1
	 * (copy-as-object), the list becomes [A, A1]; B1 is never visited.
	 */
	private void populateChildContexts(AIFComponentContext compCtx) {
		IReviseService reviseSvc = OSGIUtil.getService(Activator.getDefault(),
				IReviseService.class);
		if (reviseSvc != null) {
			AIFComponentContext[] aifContexts = reviseSvc
					.getRelevantChildContexts(compCtx);
			// A null or empty child array ends this branch of the recursion.
			if (((aifContexts == null) || (aifContexts.length <= 0))) {
				return;
			}
			for (AIFComponentContext aifContext : aifContexts) {
				// Assumes every relevant child context carries TCDeepCopyData as its context
				// object.
				TCDeepCopyData deepCopyData = (TCDeepCopyData) aifContext
						.getContext();
				if ((TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT.equals(deepCopyData
						.getCopyAction()) && !deepCopyData
						.isSecondaryDuplicate())) {
					m_aifCompConexts.add(aifContext);
					populateChildContexts(aifContext);
				}
			}
		}
	}

	@Override
	public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard wizard, int defaultPageOrdinal) {
		m_ReviseWizard = wizard;
		m_StartOrdinal = defaultPageOrdinal;
		if(m_ReviseWizard != null)
		{
			// The listener on the container's shell is what later removes the event subscription.
			m_ReviseWizard.getContainer().getShell().addListener(SWT.Dispose, this);
		}
		// No pages are offered up front; the page appears only when a change event arrives and is
		// added through addPage.
		return null;
	}
}

/*
 * Adds a property page to a save-as wizard listing the child objects that will be copied as new
 * objects, and rebuilds it whenever the deep-copy model changes. The constructor subscribes to
 * three client event topics, and getPages records the wizard and start position and listens for
 * the shell's dispose. On a model-change event, child contexts are gathered recursively from the
 * save-as service and earlier pages are removed, then a new page is added on the UI thread. On a
 * generation-failure event the dialog is closed and the error is shown, while shell disposal
 * unsubscribes and clears the wizard reference that pending UI tasks check.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveas.TCDeepCopyData;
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

public class SaveAsSecondaryPageGenerator implements IWizardPageGenerator, EventHandler, Listener
{
    /**
     * Set by getPages and cleared on shell dispose, so queued UI tasks treat null as the sign that
     * the wizard is gone.
     */
    private BaseExternalWizard m_SaveAsWizard;
    /**
     * Position handed from getPages to each page this class creates.
     */
    private int m_StartOrdinal;
    /**
     * Pages this instance added, kept so the next model change can remove them before adding a
     * fresh one.
     */
    private final List<IWizardPage> m_SecondaryPages;
    /**
     * Filled by populateChildContexts on the event thread and read later by the UI task, so each
     * model change clears and refills it.
     */
    private final List<AIFComponentContext> m_aifCompConexts = new ArrayList<AIFComponentContext>();
    static final String SECONDRY_PAGE_NAME = "MultiPropertySource Page for SaveAs Wizard";
    static final Registry m_reg = Registry.getRegistry(SaveAsSecondaryPageGenerator.class);
    private ServiceRegistration m_eventServiceRegistration;

    public SaveAsSecondaryPageGenerator()
    {
        m_SecondaryPages = new ArrayList<IWizardPage>();
        // The registration is kept so the dispose handler can unsubscribe, and events can arrive
        // from construction onward, before getPages supplies a wizard.
        m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(
                this,  new String[]{"com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange", "com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged", "com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed"});
    }

    @SuppressWarnings({"rawtypes","unchecked"})
    public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard base_externalwizard, int i)
    {
        m_SaveAsWizard = base_externalwizard;
        m_StartOrdinal = i;
        if (m_SaveAsWizard != null)
        {
            // Binding cleanup to the dialog shell's disposal ends the event subscription together
            // with the wizard.
            m_SaveAsWizard.getContainer().getShell().addListener(SWT.Dispose, this);
        }
        // No pages are given up front, because the page is added later by handleEvent once a
        // deep-copy model exists.
        return null;
    }

    @Override
    public void handleEvent(final Event event)
    {
        String event_topic = event.getTopic();

        if (event_topic.equals("com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange")
                || event_topic.equals("com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged"))
        {
            //handle model change
            ISaveAsService saveAsService = (ISaveAsService)OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
            if (saveAsService != null)
            {
                // Cleared first, or contexts from the previous model would stay in the page input.
                m_aifCompConexts.clear();
                AIFComponentContext rootContext = saveAsService.getRootContext();
                populateChildContexts(rootContext);
                ((SaveAsWizard) m_SaveAsWizard).removeWizardPages(m_SecondaryPages);

                // Page creation and the button update touch SWT widgets, so they run later on the
                // UI thread.
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Nothing is done when the wizard shell was disposed before this task ran.
                        if (m_SaveAsWizard == null)
                        {
                            return;
                        }
                        // No page is added when no child passed the copy-as-object filter.
                        if (m_aifCompConexts != null && !m_aifCompConexts.isEmpty())
                        {
                            MultiPropertySourcePage multiPropertySourcePage = new MultiPropertySourcePage("MultiPropertySource Page for SaveAs Wizard", //$NON-NLS-1$
                                    m_reg.getString("MultiPropertySourcePage.TITLE"), m_reg.getString("MultiPropertySourcePage.DESCRIPTION"), //$NON-NLS-1$
                                    null, m_StartOrdinal);
                            multiPropertySourcePage.setInput(m_aifCompConexts, (short) 5);
                            m_SaveAsWizard.addPage(multiPropertySourcePage);
                            // Recorded so the next model change removes this page.
                            m_SecondaryPages.add(multiPropertySourcePage);
                        }

                        // Buttons are refreshed so navigation matches the pages just removed or
                        // added.
                        if (m_SaveAsWizard.getContainer() != null )
                        {
                            m_SaveAsWizard.getContainer().updateButtons();
                        }
                    }
                });
            }
        }
        else if (event_topic.equals("com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed"))
        {
            // handle model gen failed
            SWTUIUtilities.asyncExec(new Runnable()
            {

                @Override
                public void run()
                {
                    // By the time this runs the wizard may be disposed, which yields a null
                    // container and closes nothing.
                    IWizardContainer container = m_SaveAsWizard == null ? null : m_SaveAsWizard.getContainer();
                    if (container instanceof WizardDialog) {
                        ((WizardDialog)container).close();
                    }
                }
            });
            // The failure is carried in the event's "event.source" property and is posted at once
            // on the calling thread, while closing the dialog waits for the UI thread.
            final TCException tcEx = (TCException)event.getProperty("event.source");
            MessageBox.post(PlatformHelper.getCurrentShell(), tcEx, false);
        }

    }

    @Override
    public void handleEvent(org.eclipse.swt.widgets.Event swtEvent)
    {
        // Only dispose events act, and every other type is ignored.
        switch (swtEvent.type)
        {
            case SWT.Dispose:
                {
                    // Unsubscribing stops further events here, and nulling the wizard makes
                    // already queued tasks return early.
                    ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
                    m_SaveAsWizard = null;
                    m_eventServiceRegistration = null;
                }
                break; 
            default:
                break;
        }
    }
    
    /**
     * Walks depth-first, adding each relevant child whose copy action is copy-as-object and which
     * is not a secondary duplicate, then descending into it, while a child that fails is skipped
     * with its whole subtree. For example, if root has children A (copy as object) and C (another
     * action), A has child B (copy as object), and C has child D, then the list becomes [A, B] and
     * D is never visited.
     */
    private void populateChildContexts(AIFComponentContext parent)
    {
        ISaveAsService saveAsService = (ISaveAsService)OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
        if (saveAsService != null)
        {
            final AIFComponentContext[] childContexts = saveAsService.getRelevantChildContexts(parent);
            if (childContexts != null && childContexts.length > 0)
            {
                for (AIFComponentContext context : childContexts)
                {
                    // Every child context returned by the service must hold a TCDeepCopyData, or
                    // the cast fails.
                    final TCDeepCopyData contextData = (TCDeepCopyData)context.getContext();
                    if (contextData.getCopyAction() == TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT && !contextData.isSecondaryDuplicate())
                    {
                        m_aifCompConexts.add(context);
                        populateChildContexts(context);
                    }
                }
            }
        }
    }
}

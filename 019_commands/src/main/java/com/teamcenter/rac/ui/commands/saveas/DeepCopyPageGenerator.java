/*
 * Adds the deep-copy page to a save-as wizard only once the deep-copy model proves to have
 * content. getPages stores the wizard and start ordinal, listens for the shell's disposal, and
 * contributes no pages itself. The first model-change event whose source context has at least one
 * relevant child creates the page at that ordinal and adds it to the wizard. Disposing the shell
 * removes the event subscription and drops the wizard reference.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DeepCopyPageGenerator implements IWizardPageGenerator, EventHandler, Listener
{
    final static Registry m_reg = Registry.getRegistry( DeepCopyPageGenerator.class );

    private final static String DEEP_COPY_PAGE_NAME = "Deep Copy Page";

    private BaseExternalWizard m_SaveAsWizard;

    private int m_StartOrdinal;

    private ServiceRegistration m_eventServiceRegistration;

    /**
     * Null until the first qualifying event; once set, later model-change events are left to the
     * page itself.
     */
    private DeepCopyPage m_deepCopyPage;

    public DeepCopyPageGenerator()
    {
        m_eventServiceRegistration = ClientEventDispatcher.addEventHandler( this, new String[] {
                "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange" } );
    }

    @Override
    public List<? extends BaseExternalWizardPage> getPages( BaseExternalWizard wizard, int startOrdinal )
    {
        m_SaveAsWizard = wizard;
        m_StartOrdinal = startOrdinal;

        if( wizard != null )
        {
            // The dispose listener lets the generator drop its subscription when the wizard window
            // closes.
            wizard.getContainer().getShell().addListener( SWT.Dispose, this );
        }

        // No page is returned here; the page is added later from handleEvent.
        return null;
    }

    @Override
    public void handleEvent( Event event )
    {
        if( event.getTopic().equals( "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange" ) )
        {
            if( m_deepCopyPage == null )
            {
                Object source = event.getProperty( "event.source" );
                // If no children were found then ignore
                ISaveAsService saService = (ISaveAsService) OSGIUtil.getService( Activator.getDefault(),
                        ISaveAsService.class );
                // The checks short-circuit, so the cast and service call run only with a source
                // and a service; an empty child list adds no page.
                if( source != null
                        && saService != null
                        && saService.getRelevantChildContexts( (AIFComponentContext) source ).length > 0 )
                {
                    // Uses the ordinal stored by getPages, so getPages must run before a
                    // qualifying event for the wizard and ordinal to be set.
                    m_deepCopyPage = new DeepCopyPage( DEEP_COPY_PAGE_NAME, m_reg.getString( "DeepCopyPage.TITLE" ),
                            m_reg.getString( "DeepCopyPage.DESCRIPTION" ), null, m_StartOrdinal );

                    m_SaveAsWizard.addPage( m_deepCopyPage );
                }
            }
        }
    }

    @Override
    public void handleEvent( org.eclipse.swt.widgets.Event event )
    {
        if( event.type == SWT.Dispose )
        {
            // After this no further model-change events reach the generator, so no page can be
            // added to a closed wizard.
            ClientEventDispatcher.removeEventHandler( m_eventServiceRegistration );
            m_eventServiceRegistration = null;
            m_SaveAsWizard = null;
        }
    }

}

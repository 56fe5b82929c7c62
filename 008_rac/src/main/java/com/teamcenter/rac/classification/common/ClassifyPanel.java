/*
 * Adds a "classify on create" checkbox to object-creation wizards and, after creation, opens the
 * new object in a perspective where it can be classified. createPanel builds the checkbox and
 * subscribes to the new-object-created client event only when isPanelNeeded finds the type
 * immediately classifiable. When that event carries a created component and the box is checked,
 * handleEvent hooks the NewBOWizard finish job. When that job completes, a runnable is posted to
 * the UI thread; it picks the component and perspective and opens them. dispose must run to drop
 * the event subscription.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.services.IOpenConfigurationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.ui.commands.create.AbstractCheckBoxPanel;
import com.teamcenter.rac.ui.commands.create.bo.NewBOWizard;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class ClassifyPanel extends AbstractCheckBoxPanel implements EventHandler
{
    /**
     * Handle from ClientEventDispatcher; set only when createPanel subscribed, and null again
     * after dispose.
     */
    private ServiceRegistration m_eventServiceRegistration;

    /**
     * Cookie key of the "Classify on create" checkbox.
     */
    public static final String CLASSIFY_ON_CREATE_CHECKBOX_KEY = "ClassifyOnCreate";
    
    /** indicate the item or the item revision is immediately classifiable or not. */
    private boolean m_isClassifiable = false;

    /**
     * A preference to determine which of the new created objects is classified,
     * e.g. "ItemRevision".
     */
    public static final String ICS_CLASSIFY_NEW_PREFERENCE = "ICS_classify_new";
    
    /**
     * A preference to determine whether to classify the new created objects IMMEDIATELY
     * after created.
     */
    public static final String ICS_CLASSIFY_IMMEDIATELY_PREFERENCE = "ICS_classify_immediately";

    /**
     * A preference listing the business object types that can be classified.
     */
    public static final String ICS_CLASSIFIABLE_TYPES_PREFERENCE = "ICS_classifiable_types";
    
    /**
     * Default perspective used for classification; it is resolved through the legacy application
     * id below rather than by this id.
     */
    private static final String CLASSIFY_PERSPECTIVE_ID = "com.teamcenter.rac.classification.icm.ClassificationPerspective";
    private static final String CLASSIFICATIOM_APPLICATION_ID = "com.teamcenter.rac.classification.icm.ICMApplication";
    /**
     * Resource manager perspective; the only perspective id that the runnable honours from the
     * open-configuration service.
     */
    private static final String MRM_PERSPECTIVE_ID = "com.teamcenter.rac.cme.mrm.ResourceManagerPerspective";

    /**
     * isPanelNeeded already sets m_isClassifiable for a NewBOWizard; assigning its return value
     * here also covers the external-wizard branch, which sets only the return value.
     */
    @Override
    public void createPanel()
    {
        // only create the panel (and listen for created objects) for classifiable types
        m_isClassifiable = isPanelNeeded();
        // For types that cannot be classified, no checkbox is shown and no event handler is
        // registered, so handleEvent never acts.
        if (m_isClassifiable) {
            super.createPanel();
            // The registration is kept so dispose can unsubscribe this panel.
            m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
                    new String[] { "com/teamcenter/rac/newObjectCreated" });
        }
    }

    @Override
    public void dispose()
    {
        // Nulling after removal keeps a second dispose call from removing the handler twice.
        if (m_eventServiceRegistration != null) {
            ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
            m_eventServiceRegistration = null;
        }
        super.dispose();
    }

    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        TCComponent createdComp;

        // Both the classifiable flag and the topic are checked, so an event is ignored unless this
        // panel created its checkbox.
        if (m_isClassifiable && "com/teamcenter/rac/newObjectCreated".equals(topic)) {

            // The wizard publishes its creation result under this property; if it cannot be
            // adapted to a TCComponent, createdComp is null and nothing is scheduled.
            Object result = event.getProperty("com/teamcenter/rac/wizard/resultOfObjectCreation");
            createdComp = AdapterUtil.getAdapter(result, TCComponent.class);

            // open the newly created object only when the checkbox is selected
            if ((createdComp != null) && "CheckboxSelected".equals(getUserInput())) {
                
                // make sure the input is BO wizard before we add listener
                if (input instanceof NewBOWizard) {
                    
                    ((NewBOWizard)input).addListenerToFinishOperation(new JobChangeAdapter() {
                        
                        // Job listeners can be called off the UI thread, so opening dialogs and
                        // perspectives is handed to the display thread with asyncExec.
                        @Override
                        public void done(IJobChangeEvent event) 
                        {
                            // run it in the ui thread
                            Display.getDefault().asyncExec(new IC_ClassifyImmediatelyRunnable(createdComp));
                        }
                    });
                }
            }
        }
    }

    /**
     * Gets the cookie key.
     */
    @Override
    public String getCookieKey()
    {
        // Key under which the checkbox state is remembered between wizard runs.
        return CLASSIFY_ON_CREATE_CHECKBOX_KEY;
    }

    /**
     * Gets the check box title.
     */
    @Override
    protected String getCheckBoxTitle()
    {
        // Label text comes from the ClassifyPanel resource registry under "classifyOnCreate".
        return Registry.getRegistry(ClassifyPanel.class).getString("classifyOnCreate");
    }

    /**
     * Gets the preference key.
     */
    @Override
    protected String getPreferenceKey()
    {
        // Ties the checkbox default to the ICS_classify_immediately preference.
        return ICS_CLASSIFY_IMMEDIATELY_PREFERENCE;
    }

    /**
     * Gets the "check box" init status.
     */
    @Override
    protected boolean getCheckBoxStatus()
    {
        // Initial state of the checkbox is checked.
        return true;
    }

    /**
     * Check if this panel needs to be created, i.e. whether the type of the object
     * being created can be classified immediately.
     */
    public boolean isPanelNeeded()
    {
        // Stays false for any wizard that is neither a NewBOWizard nor a BaseExternalWizard, or
        // when no type component can be found.
        boolean isPanelNeeded = false;
        if (input instanceof NewBOWizard) {
            NewBOWizard boCreateWizard = (NewBOWizard) input;    
            IBOCreateDefinition createDefinition = boCreateWizard.getCreateDefinition();
            if (createDefinition != null) {
                TCComponent typeComponent = createDefinition.getTypeComponent();
                if (typeComponent != null) {
                    // Side effect: this also updates the panel's classifiable flag, which
                    // handleEvent relies on.
                    m_isClassifiable = typeComponent.isImmediatelyClassifiable();
                    isPanelNeeded = m_isClassifiable;
                }
            }
        }
        else if (input instanceof BaseExternalWizard) {
            // for external create wizard, use the component from its context
            BaseExternalWizard externalCreateWizard = (BaseExternalWizard) input;
            // An external wizard has no create definition, so the type is taken from the existing
            // component in its context, adapted first to InterfaceAIFComponent and then to
            // TCComponent.
            InterfaceAIFComponent context = AdapterUtil.getAdapter(
                    externalCreateWizard.getContext(), InterfaceAIFComponent.class);
            TCComponent component = AdapterUtil.getAdapter(context, TCComponent.class);
            if (component != null) {
                isPanelNeeded = component.getTypeComponent().isImmediatelyClassifiable();
            }
        }
        return isPanelNeeded;
    }
    
    /**
     * Runs on the UI thread after the create job finishes; holds the component reported by the
     * creation event.
     */
    class IC_ClassifyImmediatelyRunnable implements Runnable {
        
        private TCComponent createdComp = null;
        
        public IC_ClassifyImmediatelyRunnable(TCComponent createComponent) {
            this.createdComp = createComponent;
        }

        public void run() 
        {
            // Only acts when the input is a BaseExternalWizard shown in a WizardDialog; for any
            // other container it does nothing.
            if (input instanceof BaseExternalWizard) 
            {
                BaseExternalWizard externalCreateWizard = (BaseExternalWizard) input;
                IWizardContainer wiazrdContainer = externalCreateWizard.getContainer();
                if (wiazrdContainer instanceof WizardDialog) {
                    WizardDialog wizardDialog = (WizardDialog) wiazrdContainer;
                    // The create dialog is closed before switching perspectives.
                    wizardDialog.close();
                    
                    TCComponent componentWhichNeedToBeClassified = getComponentWhichNeedToBeClassified();
                    IOpenConfigurationService perspectiveService =
                            OSGIUtil.getService(Activator.getDefault(), IOpenConfigurationService.class);
                    IPerspectiveDefService perspectiveDefService = OSGIUtil.getService( AifrcpPlugin.getDefault(), IPerspectiveDefService.class );
                    String perspectiveId = null;
                    IPerspectiveDef def = null;
                    String perspectiveIdToOpenWith = null;
                    
                    // Perspective selection: if the service reports the MRM perspective, it is
                    // used only when a definition for it exists; any other answer, including null,
                    // falls back to the classification perspective. If MRM is reported but has no
                    // definition, perspectiveId stays null and openComponentInCorrectPerspective
                    // opens nothing and shows no message.
                    perspectiveIdToOpenWith = perspectiveService.getPerspectiveIdToOpenWith(createdComp);
                    if( perspectiveIdToOpenWith != null && !perspectiveIdToOpenWith.isEmpty() && perspectiveIdToOpenWith.equals(MRM_PERSPECTIVE_ID) )
                    {
                        def  = perspectiveDefService.findByPerspectiveId( MRM_PERSPECTIVE_ID );
                        if(def != null) {
                            perspectiveId = MRM_PERSPECTIVE_ID;
                        }
                    }else {  
                       perspectiveId = CLASSIFY_PERSPECTIVE_ID;
                    }
                    
                    // The perspective was chosen from the created component, but the component
                    // opened may be its latest revision, depending on ICS_classify_new.
                    openComponentInCorrectPerspective(componentWhichNeedToBeClassified, perspectiveDefService, perspectiveId, def);
                }
            }
        }
        
        /* Returns the component that needs to be classified.
         * 
         * If preference ICS_classify_new is set to ItemRevision and the created component is an Item,
         * the latest revision of that item is classified instead of the item itself.
        */  
        private TCComponent getComponentWhichNeedToBeClassified()
        {
            // Defaults to the created component whenever the preference is unset, has another
            // value, or the component is not an item.
            TCComponent componentWhichNeedToBeClassified = this.createdComp;
            TCPreferenceService prefService = OSGIUtil.getService( TcappsPlugin.getDefault(), TCPreferenceService.class);
            String prefenceValue = prefService.getStringValue(ICS_CLASSIFY_NEW_PREFERENCE);
            // Comparison ignores case, so "itemrevision" also selects the revision.
            if( ( prefenceValue != null) && (prefenceValue.equalsIgnoreCase("ItemRevision")) )
            {
                if (this.createdComp instanceof TCComponentItem) 
                {
                    try {
                        // If fetching the revision fails, the error is logged and the item itself
                        // is returned.
                        componentWhichNeedToBeClassified = ((TCComponentItem) this.createdComp).getLatestItemRevision();
                    } catch (TCException e) 
                    {
                        Logger log = Logger.getLogger(IC_ClassifyImmediatelyRunnable.class);
                        log.error(e.getLocalizedMessage(), e);
                    }
                }
            }
            return componentWhichNeedToBeClassified;
        }

        /**
         * Code which open the concerned component in right perspective.
         * 
         * @param componentWhichNeedToBeClassified
         * @param perspectiveDefService
         * @param perspectiveIdToOpenWith
         * @param def
         */
        private void openComponentInCorrectPerspective(TCComponent componentWhichNeedToBeClassified, IPerspectiveDefService perspectiveDefService,
                                                   String perspectiveIdToOpenWith, IPerspectiveDef def)
        {
            // A null id means no perspective was chosen, so nothing is opened or reported.
            if (perspectiveIdToOpenWith != null) {
                if( perspectiveIdToOpenWith!= null && perspectiveIdToOpenWith.equals(CLASSIFY_PERSPECTIVE_ID) )
                {
                    // For classification the passed-in definition is replaced by a lookup through
                    // the legacy application id.
                    def  = perspectiveDefService.findByLegacyAppId( CLASSIFICATIOM_APPLICATION_ID );
                }    
                
                // perspective missing or hidden: inform the user
                if( def==null || def.isHidden() )
                {
                    // Reached when the chosen perspective has no definition or is hidden; the
                    // message text depends on which perspective was wanted.
                    String msg = "";
                    Registry registry = Registry.getRegistry( ClassifyPanel.class );
                    if( perspectiveIdToOpenWith!= null && perspectiveIdToOpenWith.equals(MRM_PERSPECTIVE_ID) )
                    {                   
                        msg = registry.getString( "mrm.HiddenPerspective.MSG" );
                    }
                    else
                    {
                        msg = registry.getString( "classification.HiddenPerspective.MSG" );
                    }
                    String title = registry.getString( "Classify" );
                    // Error dialog titled from the registry key "Classify"; nothing is opened in
                    // this case.
                    MessageBox.post( msg, title, MessageBox.ERROR );
                }
                else
                {
                    // The perspective is opened first, then the component is opened within that
                    // same perspective id.
                    Activator.getDefault().openPerspective( perspectiveIdToOpenWith );
                    InterfaceAIFComponent[] objs = new InterfaceAIFComponent[] { componentWhichNeedToBeClassified };
                    Activator.getDefault().openComponents( perspectiveIdToOpenWith, objs );
                }               
            }
        }
    }
}

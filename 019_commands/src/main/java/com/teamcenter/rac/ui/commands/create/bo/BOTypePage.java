/*
 * Wizard page that lets the user pick a business object type from a list control and writes the
 * chosen type name into the wizard's NewBOModel. createControl obtains a types loader from the
 * extension registry, or falls back to NewBOTypesLoader, and hands MRU keys to the model. It then
 * binds the list control one-way into the model through IC_ObserveBOWizardModel. The page counts
 * as complete only when that binding validates and an OSGi "Complete_List_Loading_Completed" event
 * has arrived. The handler for that event is registered in createControl and removed when the
 * page's composite is disposed.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.controls.TCTypesListControl;
import com.teamcenter.rac.ui.commands.converters.ConvertTCComponentToTypeName;
import com.teamcenter.rac.ui.commands.create.AbstractCreateWizardPage;
import com.teamcenter.rac.ui.commands.validators.ValidateIsStringNotEmpty;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Provides a page that gathers the BO type. The types shown are supplied by
 * a types loader, which is looked up through an extension of the <BR>
 * type com.teamcenter.rac.ui.commands.boTypesLoader<BR>
 * with the following attributes.<BR>
 * <ul>
 * <li>class : Name of the class that implements the types loader. This must
 * implement
 * com.teamcenter.rac.ui.commands.create.bo.IBOTypesLoader</li>
 * <li>id : The id of the types loader extension</li>
 * <li>parentId : <BR>
 * The id of the wizard which is powered by this page.</li>
 * <li>enableMRU : Whether the MRU tracking is turned on for the wizard.</li>
 * </ul>
 * If no matching extension is found, a default NewBOTypesLoader is used.
 */
@SuppressWarnings(
{ "restriction" })
public class BOTypePage extends AbstractCreateWizardPage
{
    // Extension point scanned by createTypesLoader, also exposed through
    // getTypesLoaderExtensionPointID.
    private static final String EXT_PT_ID_TYPES_LOADER = "com.teamcenter.rac.ui.commands.boTypesLoader"; //$NON-NLS-1$

    // Attribute names read from each configuration element of the types-loader extension point.
    private static final String EXT_PT_ATTR_ENABLE_MRU = "enableMRU";//$NON-NLS-1$
    private static final String EXT_PT_ATTR_PARENT_ID = "parentId";//$NON-NLS-1$
    private static final String EXT_PT_ATTR_CLASS = "class";//$NON-NLS-1$
    private static final String EXT_PT_ATTR_ID = "id";//$NON-NLS-1$

    // Adapter over the wizard model, created in the constructor so it exists before createControl
    // binds the list control to it.
    private final IObservableValue m_observeBOWizardModel;
    private TCTypesListControl m_typeComposite;
    private IBOTypesLoader m_typesLoader;
    // Set only by IC_CompleteListLoadingTracker; isPageComplete returns false until it is true.
    private boolean m_isCompleteListLoaded = false;

    public BOTypePage(String pageName, String title, String description, ImageDescriptor titleImage, int style)
    {
        super(pageName, title, description, titleImage, style);

        m_observeBOWizardModel = new IC_ObserveBOWizardModel();
    }

    public BOTypePage(String pageName, String title, String description, java.lang.String titleImage, int style)
    {
        // Delegates with no descriptor, then resolves the string as an image path inside this
        // bundle; a null or empty string leaves the page without an image.
        this(pageName, title, description, (ImageDescriptor) null, style);

        if (titleImage != null && titleImage.length() > 0)
        {
            setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(RACUICommandsActivator.getBundleID(),
                    titleImage));
        }
    }

    @Override
    public void createControl(Composite parent)
    {
        final FormToolkit toolKit = AppThemeHelper.getFormToolkit();
        parent.setLayout(SWTUIUtilities.tightGridLayout(1));

        Composite cntrlComposite = toolKit.createComposite(parent);
        cntrlComposite.setLayout(SWTUIUtilities.tightGridLayout(1));
        cntrlComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // The loader must exist before getMRUKeys and the list control, because both take it as an
        // argument.
        m_typesLoader = createTypesLoader();

        String[] mruValues = getMRUKeys(m_typesLoader);

        // Unchecked cast: the page must be hosted by a NewBOWizard or this throws
        // ClassCastException.
        final NewBOWizard boWizard = (NewBOWizard) getWizard();
        NewBOModel boModel = boWizard.getBOModel();

        // Without a model, the MRU keys still reach the list control but are not stored anywhere.
        if (boModel != null)
        {
            boModel.setComposite(parent);
            boModel.setMruKeys(mruValues);
        }

        String defaultType = boWizard.getDefaultType();

        m_typeComposite = new TCTypesListControl(cntrlComposite, m_typesLoader, getSession(), mruValues, defaultType);
        ((GridLayout) (m_typeComposite.getLayout())).horizontalSpacing = 1;
        m_typeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        cntrlComposite.pack();
        setControl(cntrlComposite);

        // Bindings need m_typeComposite, so they come after it is built; updateModels then pushes
        // the control's current selection, such as the default type, into the model at once.
        m_bindingContext = initDataBindings();
        setupAggregateValidationStatus();
        initCommonDataBindings(m_bindingContext);
        m_bindingContext.updateModels();

        m_typeComposite.addDoubleClickListener(new IC_DoubleClickListener());

        // Listen for the completion of the complete type list loading
        final ServiceRegistration completeListLoadedServiceReg = ClientEventDispatcher.addEventHandler(
                new IC_CompleteListLoadingTracker(), "Complete_List_Loading_Completed");

        // Removing the registration on dispose stops the handler from outliving the page; a null
        // registration is skipped.
        cntrlComposite.addDisposeListener(new DisposeListener()
        {

            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                if (completeListLoadedServiceReg != null)
                {
                    ClientEventDispatcher.removeEventHandler(completeListLoadedServiceReg);
                }
            }
        });

    }

    // Checks every configuration element whose parentId equals getWizardId, sets the MRU flag from
    // it, then instantiates and initializes its class with the session and the element id. If
    // several elements match, the last one processed decides the MRU flag and the loader.
    // Exceptions are logged and the loop continues. With no usable match, the default
    // NewBOTypesLoader is returned.
    private IBOTypesLoader createTypesLoader()
    {
        IBOTypesLoader typesLoader = null;

        IExtensionRegistry reg = Platform.getExtensionRegistry();
        IExtensionPoint ext = reg.getExtensionPoint(getTypesLoaderExtensionPointID());
        IConfigurationElement[] elements = ext.getConfigurationElements();
        for (IConfigurationElement currElement : elements)
        {
            if (currElement.getAttribute(EXT_PT_ATTR_PARENT_ID).equals(getWizardId()))
            {
                String value = currElement.getAttribute(EXT_PT_ATTR_ENABLE_MRU);
                // parseBoolean gives true only for "true" in any case, so a missing attribute or
                // "yes" turns MRU off.
                boolean isMRUEnabled = Boolean.parseBoolean(value);
                setIsMRUEnabled(isMRUEnabled);

                try
                {
                    typesLoader = (IBOTypesLoader) currElement.createExecutableExtension(EXT_PT_ATTR_CLASS);
                    String name = currElement.getAttribute(EXT_PT_ATTR_ID);
                    typesLoader.init(getSession(), name);
                }
                catch (Exception e)
                {
                    Logger.getLogger(BOTypePage.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

        // Fallback loader, identified by its own class name instead of an extension id.
        if (typesLoader == null)
        {
            typesLoader = new NewBOTypesLoader(getSession(), NewBOTypesLoader.class.getName());
        }
        return typesLoader;
    }

    // Overriding this because the checking needs to also look at the
    // completion of the complete type list loading
    @Override
    public boolean isPageComplete()
    {
        // A valid selection alone is not enough; for example valid=true with the event not yet
        // received returns false, keeping Next and Finish disabled until the tracker calls
        // updateButtons.
        boolean validationFlag = (Boolean) m_observeValidationState.getValue();
        if (validationFlag && m_isCompleteListLoaded)
        {
            return true;
        }

        return false;
    }

    // Returns null when the wizard is not a NewBOWizard or has no model; the loader and list
    // control then receive a null session.
    private TCSession getSession()
    {
        TCSession session = null;

        IWizard wizard = getWizard();
        if (wizard instanceof NewBOWizard)
        {
            NewBOModel boModel = ((NewBOWizard) wizard).getBOModel();
            if (boModel != null)
            {
                session = boModel.getSession();
            }
        }

        return session;
    }

    /**
     * @return the EP id of the BO Types extension point.
     */
    public static String getTypesLoaderExtensionPointID()
    {
        return EXT_PT_ID_TYPES_LOADER;
    }

    // Control-to-model updates convert the selection through ConvertTCComponentToTypeName, then
    // reject an empty name with the "type is not set" message. Because the validator runs after
    // conversion, it checks the converted type name. Model-to-control updates use POLICY_NEVER, so
    // model changes never reach the control.
    protected DataBindingContext initDataBindings()
    {
        DataBindingContext dbc = new DataBindingContext();

        UpdateValueStrategy strategyComposite = new UpdateValueStrategy();
        strategyComposite.setConverter(new ConvertTCComponentToTypeName());

        strategyComposite.setAfterConvertValidator(new ValidateIsStringNotEmpty(Messages.BOTypePage_type_is_not_set));

        dbc.bindValue(m_typeComposite, m_observeBOWizardModel, strategyComposite,
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        return dbc;
    }

    protected String getDefaultDialogMessage()

    {
        return Messages.BOTypePage_type_is_set	;
    }

    // Treats a double-click on a selected type as Next: it shows the wizard's following page if
    // both the container and that page exist. Clicks with no control or no selection do nothing.
    private class IC_DoubleClickListener implements IDoubleClickListener
    {
        public void doubleClick(DoubleClickEvent event)
        {
            if (m_typeComposite == null || m_typeComposite.getSelectedType() == null)
            {
                return;
            }

            IWizard wizard = getWizard();
            if (wizard != null)
            {
                IWizardContainer container = wizard.getContainer();
                IWizardPage nextPage = wizard.getNextPage(BOTypePage.this);
                if (container != null && nextPage != null)
                {
                    container.showPage(nextPage);
                }
            }
        }

    }

    /**
     * A {@link WritableValue} used to listen on the
     * BO Type selection either from the tree or MRUs' list.<BR>
     * As implied by the name, adapts (gets) between the data of a
     * {@link NewBOModel} and the {@link IObservableValue}.
     */

    public class IC_ObserveBOWizardModel extends WritableValue
    {
        public IC_ObserveBOWizardModel()
        {
            super(null, String.class);
        }

        /**
         * Reads the type from the model on every call instead of returning a stored value, so it
         * reflects changes made to the model directly; it returns null when there is no
         * NewBOWizard or model.
         */
        public Object doGetValue()
        {
            IWizard wizard = getWizard();
            String boType = null;

            if (wizard instanceof NewBOWizard)
            {
                NewBOModel boModel = ((NewBOWizard) wizard).getBOModel();
                if (boModel != null)
                {
                    boType = boModel.getBoType();
                }
            }

            return boType;
        }

        /**
         * Writes to the model only when the value changes. For example, current "Item" and new
         * "Item" does nothing. Current null and new "Part" sets the model, fires a diff from null
         * to "Part", then calls typeSelected.
         */
        @Override
        public void doSetValue(Object value)
        {
            IWizard wizard = getWizard();
            if (!(wizard instanceof NewBOWizard))
            {
                return;
            }

            NewBOWizard boWizard = (NewBOWizard) wizard;
            NewBOModel boModel = boWizard.getBOModel();

            if (boModel != null)
            {
                String boObjectType = boModel.getBoType();
                String newValue = (String) value;
                // A null current type always counts as a change, even when the new value is also
                // null.
                if (boObjectType == null || !boObjectType.equals(newValue))
                {
                    boModel.setBOType(newValue);
                    // The model is updated before listeners are told, and the wizard is notified
                    // last, so both see the new type.
                    fireValueChange(Diffs.createValueDiff(boObjectType, newValue));

                    boWizard.typeSelected(newValue);
                }
            }
        }

    }

    // Observable that mirrors a status onto the page: a status sets its message as the error
    // message and null clears it. super.doSetValue stores the value so getValue returns it
    // afterwards.
    public class IC_ObservePageMessageText extends WritableValue implements IObservableValue
    {
        public IC_ObservePageMessageText()
        {
            super(null, IStatus.class);
        }

        @Override
        public void doSetValue(Object value)
        {
            if (value != null)
            {
                IStatus status = (IStatus) value;
                BOTypePage.this.setErrorMessage(status.getMessage());
            }
            else
            {
                BOTypePage.this.setErrorMessage(null);
            }

            super.doSetValue(value);
        }
    }

    // Marks the full type list as loaded when the completion event arrives. It then asks the
    // wizard to recheck isPageComplete through updateButtons.
    private class IC_CompleteListLoadingTracker implements EventHandler
    {
        public void handleEvent(final Event event)
        {
            if ("Complete_List_Loading_Completed".equals(event.getTopic()))
            {
                m_isCompleteListLoaded = true;
                // The button refresh touches SWT widgets, so it is queued on the UI thread instead
                // of running on the thread that delivered the event.
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        IWizardContainer container = getWizard().getContainer();
                        if (container != null)
                            container.updateButtons();
                    }
                });
            }
        }
    }
}

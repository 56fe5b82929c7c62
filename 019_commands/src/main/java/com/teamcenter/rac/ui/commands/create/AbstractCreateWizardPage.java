/*
 * Base wizard page for create wizards that turns the state of a data-binding context into page
 * feedback. Once a subclass has filled m_bindingContext, setupAggregateValidationStatus listens to
 * the most severe status of all validation status providers. That status feeds
 * m_observeValidationText and m_observeValidationState, tints each invalid bound control and
 * refreshes the wizard buttons. initCommonDataBindings binds m_observeValidationText to a private
 * observable whose setter turns a status into the page message, falling back to the default
 * message when no status is set. getMRUKeys builds the preference keys for the most-recently-used
 * list of the primary base type.
 */
package com.teamcenter.rac.ui.commands.create;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.IBOTypesLoader;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.wb.swt.SWTResourceManager;

public class AbstractCreateWizardPage extends BaseExternalWizardPage {

    private static final String MRU_PREFIX = "Create_"; //$NON-NLS-1$

    private static final String MRU_POSTFIX = "_mru_list"; //$NON-NLS-1$

    private static final String MRU_MAX_POSTFIX = "_mru_max"; //$NON-NLS-1$

    protected DataBindingContext m_bindingContext;

    /**
     * Overall validity for subclasses to bind or read. It starts false and becomes true only when
     * the aggregate status is OK.
     */
    protected final WritableValue m_observeValidationState = new WritableValue( Boolean.FALSE, Boolean.class );

    /**
     * Holds the most severe non-OK status, or null when all providers are OK.
     * initCommonDataBindings binds it to the page message.
     */
    protected final WritableValue m_observeValidationText = new WritableValue( "", IStatus.class ); //$NON-NLS-1$

    // Background color for controls containing invalid input
    private final Color m_invalidControlBackgroundColor = SWTResourceManager.getColor( 240, 200, 200 );

    /**
     * When false, getMRUKeys returns null, so no MRU keys are produced.
     */
    private boolean m_isMRUEnabled = true;

    private List<ValidationStatusProvider> m_validationStatusProviders;

    /**
     * Observable used only as a setter. doSetValue does not call the superclass, so the object
     * keeps its initial dummy status, and each write only changes the page message.
     */
    private class IC_ObserverForDialogMessageText extends WritableValue
    {
        public IC_ObserverForDialogMessageText()
        {
            // Create an arbitrary initial message
            super( new Status( IStatus.OK, RACUICommandsActivator.getBundleID(), Messages.WizardPage_dummyMessage ), IStatus.class );
        }

        @Override
        public void doSetValue(
        	final Object value
            )
        {
            if( value instanceof IStatus )
            {
                IStatus status = (IStatus) value;

                // Maps the status severity to a message type; for example, a WARNING status shows
                // its text with the warning icon. OK and CANCEL fall through to NONE.
                switch( status.getSeverity() )
                {
                case IStatus.INFO:
                    setMessage( status.getMessage(), IMessageProvider.INFORMATION );
                    break;

                case IStatus.WARNING:
                    setMessage( status.getMessage(), IMessageProvider.WARNING );
                    break;

                case IStatus.ERROR:
                    setMessage( status.getMessage(), IMessageProvider.ERROR );
                    break;

                default: // Do not expect IStatus.CANCEL
                    setMessage( status.getMessage(), IMessageProvider.NONE );
                    break;
                }
            }
            else
            {
                // Any value that is not a status, including the null written when validation
                // passes, restores the default message with no icon.
                setMessage( getDefaultDialogMessage(), IMessageProvider.NONE );
            }
        }
    }

    private final IObservableValue m_observeDialogMessageText = new IC_ObserverForDialogMessageText();

    public AbstractCreateWizardPage(
    	final String pageName,
    	final String title,
    	final String description,
    	final ImageDescriptor image,
    	final int expectedControlCount
        )
    {
        super( pageName, title, description, image, expectedControlCount );
    }

    /**
     * Supplies an empty composite as the page control.
     */
    @Override
    public void createControl(
    	final Composite parent
        )
    {
        // Placeholder control
        setControl( new Composite( parent, SWT.NONE ) );
    }

    public boolean isMRUEnabled()
    {
        return m_isMRUEnabled;
    }

    public void setIsMRUEnabled(
    	final boolean isMRUEnabled
        )
    {
        m_isMRUEnabled = isMRUEnabled;
    }

    /**
     * Returns null when MRU is disabled, when the loader is null, or when it has no base type
     * names. Only the first base type name is used.
     */
    protected String[] getMRUKeys(
    	final IBOTypesLoader typesLoader
        )
    {
        if( isMRUEnabled() == false )
        {
            return null;
        }
        String typeName = null;

        if( typesLoader != null )
        {
            String[] baseTypeNames = typesLoader.getBaseTypeNames();
            if( baseTypeNames != null && baseTypeNames.length > 0 )
            {
                typeName = baseTypeNames[0]; // Use only the primary type
            }
        }

        if( typeName == null )
        {
            return null;
        }

        // Example: a primary base type named Item gives Create_Item_mru_list and
        // Create_Item_mru_max.
        String mruKey = MRU_PREFIX + typeName + MRU_POSTFIX;

        String mruMaxKey = MRU_PREFIX + typeName + MRU_MAX_POSTFIX;

        return new String[]
        {
            mruKey, mruMaxKey
        };
    }

    /**
     * Binds the dialog message to the validation text of the page.
     */
    protected void initCommonDataBindings(
    	final DataBindingContext bindingContext
        )
    {
        // Connect the dialog's message to the update message observable such that it will be paired with an update IStatus
        bindingContext.bindValue( m_observeValidationText, m_observeDialogMessageText, null, null );
    }

    /**
     * Message shown when no non-OK status is set; subclasses may override it.
     */
    protected String getDefaultDialogMessage()
    {
        return Messages.WizardPage_pageIsValid;
    }

    /**
     * <pre>
     * This method creates an aggregate validation status associated with all the validation status providers in the binding context.
     *
     * The aggregate validation updates the controls that have errors by coloring the background of the controls in pink.
     * </pre>
     */
    protected void setupAggregateValidationStatus()
    {
        // Must run after m_bindingContext is assigned and populated, because it reads the
        // context's provider list here.
        IObservableList list = m_bindingContext.getValidationStatusProviders();
        // Keep a shadow list of validation status providers in the order they were added.
        m_validationStatusProviders = new ArrayList<ValidationStatusProvider>( list.size() );
        // The copy in m_validationStatusProviders keeps the providers in the context's order.
        for( Object item : list )
        {
            m_validationStatusProviders.add( (ValidationStatusProvider) item );
        }
        // MAX_SEVERITY makes the aggregate the most severe provider status. For example, one ERROR
        // and one WARNING give the ERROR status and its message.
        WritableList writableList = new WritableList( list, ValidationStatusProvider.class );
        // Listener for aggregate validation
        AggregateValidationStatus aggregateValidationStatus = new AggregateValidationStatus( writableList, AggregateValidationStatus.MAX_SEVERITY );
        aggregateValidationStatus.addValueChangeListener( new IValueChangeListener() {
            @Override
            public void handleValueChange(
            	final ValueChangeEvent event
                )
            {
                // Update the status
                IStatus status = (IStatus) event.diff.getNewValue();
                // A non-OK status is published and marks the page invalid. On OK the text is
                // cleared, which makes the message observable show the default message, and the
                // page is marked valid.
                if( status.getSeverity() != IStatus.OK )
                {
                    logAllValidationStatus();
                    // The above status message corresponds to one / more of invalid controls.
                    m_observeValidationText.setValue( status );
                    m_observeValidationState.setValue( Boolean.FALSE );
                }
                else
                {
                    m_observeValidationText.setValue( null );
                    m_observeValidationState.setValue( Boolean.TRUE );
                }
                // Backgrounds are recomputed for every provider on each change, so controls that
                // became valid lose their tint as well.
                updateControlBackgrounds();
                // Refresh the wizard buttons
                IWizardContainer container = getContainer();
                // Buttons are refreshed only while the container shows a page, so that the
                // container checks button enablement again after the change in validity.
                if( container != null && container.getCurrentPage() != null )
                {
                    container.updateButtons();
                }
            }

            // This is a helper method for debugging
            private void logAllValidationStatus()
            {
                Logger log = Logger.getLogger( AbstractCreateWizardPage.class );
                // Logs at debug level each provider status whose severity is not OK.
                for( ValidationStatusProvider ivsp : (Iterable<ValidationStatusProvider>) m_bindingContext.getValidationStatusProviders() )
                {
                    Status validationStatus = (Status) ivsp.getValidationStatus().getValue();
                    if( validationStatus.getSeverity() != IStatus.OK )
                    {
                        log.debug( validationStatus );
                    }
                }
            }

            // This method updates the background of all controls in the page based on their validation status
            private void updateControlBackgrounds()
            {
                for( Object item : m_bindingContext.getValidationStatusProviders() )
                {
                    ValidationStatusProvider ivsp = (ValidationStatusProvider) item;
                    Status validationStatus = (Status) ivsp.getValidationStatus().getValue();
                    // Get the target
                    if( item instanceof Binding )
                    {
                        // The control is either the target itself or the widget behind an SWT
                        // observable. Other targets, and providers that are not bindings, are left
                        // unchanged.
                        IObservable observableTarget = ( (Binding) item ).getTarget();
                        Control controlToUpdate = null;
                        if( observableTarget instanceof Control )
                        {
                            controlToUpdate = (Control) observableTarget;
                        }
                        else if( observableTarget instanceof ISWTObservableValue )
                        {
                            Widget widget = ( (ISWTObservableValue) observableTarget ).getWidget();
                            if( widget instanceof Control )
                            {
                                controlToUpdate = (Control) widget;
                            }
                        }
                        // Based on status update the color
                        if( controlToUpdate != null )
                        {
                            // A null color restores the control's default background, so only
                            // bindings that are not OK keep the pink
                            // m_invalidControlBackgroundColor.
                            Color colorToSet = null;
                            if( validationStatus.getSeverity() != IStatus.OK )
                            {
                                colorToSet = m_invalidControlBackgroundColor;
                            }
                            controlToUpdate.setBackground( colorToSet );
                        }
                    }
                }
            }
        } );
    }

}

package com.teamcenter.rac.ui.commands.create;

import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.IBOTypesLoader;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * Externalized wizard page for create flow
 *
 */
public class AbstractCreateWizardPage extends BaseExternalWizardPage
{
	/**
	 *  Default suffix for MRU preference entry
	 */
	private static final String		MRU_MAX_POSTFIX				= "_mru_max";
	
	/**
	 * Default postfix for MRU preference entry
	 */
	private static final String		MRU_POSTFIX					= "_mru_list";
	
	/**
	 *  Default prefix for MRU preference entry
	 */
	private static final String		MRU_PREFIX					= "Create_";

	/** The data binding context for the wizard page */
	protected DataBindingContext	m_bindingContext;
	
	/** The observable value for ensure complete observable state for the resulting page validation state */
	protected final WritableValue	m_observeValidationState	= new WritableValue(Boolean.FALSE, Boolean.class);
	
	/** The observable value for the validation blocking message information */
	protected final WritableValue	m_observeValidationText		= new WritableValue("", IStatus.class);

	/**  The default background color for fields determined to be not valid */
	private final Color				m_invalidControlBackgroundColor	= SWTResourceManager.getColor(240, 200, 200);

	/** A flag indicating if the associated wizard needs to have MRU for the created object handled */
	private boolean					m_isMRUEnabled				= true;
	
	/** The observable class to monitor the need for updating the dialog message text */
	private final IObservableValue	m_observeDialogMessageText	= new IC_ObserverForDialogMessageText();
	
	/** a list of validation status providers used by this dialog */
	private List<ValidationStatusProvider>	m_validationStatusProviders;

	
	/**
	 * Create the externalized wizard page and set the title for it.
	 *
	 *
	 * @param pageName String The name of the page
	 * @param title String  The title for the page
	 * @param description String The description to use
	 * @param titleImage ImageDescriptor The image to display
	 * @param messageType int The type of page message
	 */
	public AbstractCreateWizardPage(String pageName, String title, String description, ImageDescriptor titleImage, //
			int messageType)
	{
		super(pageName, title, description, titleImage, messageType);
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
	}

	public boolean isMRUEnabled()
	{
		return m_isMRUEnabled;
	}

	public void setIsMRUEnabled(boolean isMRUEnabled)
	{
		m_isMRUEnabled = isMRUEnabled;
	}

	/**
	 * Returns MRU keys to manage Most Recently Used items. Base type name is prefixed by 'Create_'. And 2 postfixed are appended for list and max.
	 *
	 * @param boTypesLoader IBOTypesLoader
	 * @return the mru keys
	 */
	protected String[] getMRUKeys(IBOTypesLoader boTypesLoader)
	{
		// Returns null when MRU is disabled or no base type is known, so callers must accept a
		// null key array.
		if(!isMRUEnabled())
		{
			return null;
		}

		String baseType = null;
		if(boTypesLoader != null)
		{
			String[] baseTypes = boTypesLoader.getBaseTypeNames();
			if( baseTypes != null && baseTypes.length > 0)
			{
				// Only the first base type name is used to build the keys.
				baseType = baseTypes[0];
			}
		}

		if(baseType == null)
		{
			return null;
		}

		// For base type "Item" this gives "Create_Item_mru_list" and "Create_Item_mru_max"; the
		// returned array is always list key first, then max key.
		String mru_list_key = new StringBuilder(MRU_PREFIX).append(baseType).append(MRU_POSTFIX).toString();
		String mru_max_key = new StringBuilder(MRU_PREFIX).append(baseType).append(MRU_MAX_POSTFIX).toString();

		return new String[] { mru_list_key, mru_max_key };
	}

	/**
	 * Initializes this dialog for property binding with observable values.
	 */
	protected void initCommonDataBindings(DataBindingContext dbc)
	{
		// mandatory binding to ensure the page message properly reflects the validation message
		dbc.bindValue(m_observeValidationText, m_observeDialogMessageText, null, null);
	}

	/**
	 * Returns a default mesage for the page
	 *
	 * @return the default message
	 */
	protected String getDefaultDialogMessage()
	{
		return Messages.WizardPage_pageIsValid;
	}

	/**
	 * Creates an aggregated listener for all validation status for all registered property binders added to the context. If a binder changes its state to not OK
	 * then it will block the finish button by disabling until all properties are valid again.
	 */
	protected void setupAggregateValidationStatus()
	{
		// combine all individual conditions together
		final IObservableList validationStatusProviders = m_bindingContext.getValidationStatusProviders();
		// A snapshot of the providers registered so far; bindings added later are not in this
		// list.
		m_validationStatusProviders = new ArrayList<>(validationStatusProviders.size());
		for(Object obj : validationStatusProviders)
		{
			m_validationStatusProviders.add((ValidationStatusProvider) obj);
		}

		// WritableList copies the providers as well, so this method must run after all bindings
		// are added to m_bindingContext, or later bindings will not affect validation.
		IObservableList validationStatusList = new WritableList(validationStatusProviders, ValidationStatusProvider.class);
		// MAX_SEVERITY reports the worst status, so a single failing binding is enough to block
		// the page.
		IObservableValue validationStatus = new AggregateValidationStatus(validationStatusList, AggregateValidationStatus.MAX_SEVERITY);

		// attach the status to block (or allow) the next button
		// if any state is not OK
		validationStatus.addValueChangeListener(new IValueChangeListener()
		{
			@Override
			public void handleValueChange(ValueChangeEvent event)
			{
				IStatus newStatus = (IStatus) event.diff.getNewValue();
				if(newStatus.getSeverity() != IStatus.OK)
				{
					logAllValidationStatus(); // for debugging

					// Through the binding made in initCommonDataBindings, this status becomes the
					// page message.
					m_observeValidationText.setValue(newStatus);

					m_observeValidationState.setValue(Boolean.FALSE);
				}
				else
				{
					// Null is not an IStatus, so the message observer falls back to
					// getDefaultDialogMessage.
					m_observeValidationText.setValue(null);

					m_observeValidationState.setValue(Boolean.TRUE);
				}

				// update the background color of the invalid fields to be reflective
				updateControlBackgrounds();

				// force a refresh of the buttons
				IWizardContainer container = getContainer();
				// The buttons are refreshed only once the page has a container with a current
				// page, since getContainer can return null before that.
				if(container != null && container.getCurrentPage() != null)
				{
					container.updateButtons();
				}
			}

			/**
			 * For all the data binders that has a invalid state, it log this status at a DEBUG level in the log file.
			 */
			private void logAllValidationStatus()
			{
				for(Iterator iterator = m_bindingContext.getValidationStatusProviders().iterator(); iterator.hasNext();)
				{
					ValidationStatusProvider validationStatusProvider = (ValidationStatusProvider) iterator.next();
					// The cast assumes every provider reports a Status instance, not just any
					// IStatus.
					Status status = (Status) validationStatusProvider.getValidationStatus().getValue();
					if(status.getSeverity() != IStatus.OK)
					{
						Logger.getLogger(AbstractCreateWizardPage.class).debug(status);
					}
				}
			}

			private void updateControlBackgrounds()
			{
				// loop over all the validation providers and update them
				for(Iterator iterator = m_bindingContext.getValidationStatusProviders().iterator(); iterator.hasNext();)
				{
					ValidationStatusProvider validationStatusProvider = (ValidationStatusProvider) iterator.next();
					Status status = (Status) validationStatusProvider.getValidationStatus().getValue();

					if(validationStatusProvider instanceof Binding)
					{
						Binding binding = (Binding) validationStatusProvider;
						IObservable observable = binding.getTarget();
						Control control = null;
						// A target that is neither a Control nor an SWT observable on a Control
						// keeps its background unchanged.
						if(observable instanceof Control)
						{
							control = (Control) observable;
						}
						else if(observable instanceof ISWTObservableValue)
						{
							ISWTObservableValue swtObservable = (ISWTObservableValue) observable;
							Widget widgetHolder = swtObservable.getWidget();
							if(widgetHolder instanceof Control)
							{
								control = (Control) widgetHolder;
							}
						}

						if(control != null)
						{
							// null clear the background as necessary
							Color backgroundColor = null;
							if(status.getSeverity() != IStatus.OK)
							{
								backgroundColor = m_invalidControlBackgroundColor;
							}
							// A null background returns a control that is valid again to its
							// default colour.
							control.setBackground(backgroundColor);
						}
					}
				}
			}
		});
	}

	/**
	 * Bind the dialog message text and the validation result text. This will ensure the the resulting message reflects the binder's validation state.
	 */
	private class IC_ObserverForDialogMessageText extends WritableValue
	{
		public IC_ObserverForDialogMessageText()
		{
			// Starts with an OK status, so the page shows no error before the first validation
			// runs.
			super(new Status(IStatus.OK, RACUICommandsActivator.getBundleID(), Messages.WizardPage_dummyMessage), IStatus.class);
		}

		/**
		 * Does not call super, so the value is never stored: getValue keeps returning the initial
		 * status, and each set only updates the page message.
		 */
		@Override
		public void doSetValue(Object value)
		{
			if(value instanceof IStatus)
			{
				IStatus status = (IStatus) value;
				// OK and any unknown severity both show the message with no icon; only WARNING,
				// INFO and ERROR change the message type.
				switch(status.getSeverity())
				{
				case IStatus.OK:
					AbstractCreateWizardPage.this.setMessage(status.getMessage(), IMessageProvider.NONE);					
					break;
				case IStatus.WARNING:
					AbstractCreateWizardPage.this.setMessage(status.getMessage(), IMessageProvider.WARNING);
					break;
				case IStatus.INFO:
					AbstractCreateWizardPage.this.setMessage(status.getMessage(), IMessageProvider.INFORMATION);
					break;
				case IStatus.ERROR:
					AbstractCreateWizardPage.this.setMessage(status.getMessage(), IMessageProvider.ERROR);
					break;
				default:
					AbstractCreateWizardPage.this.setMessage(status.getMessage(), IMessageProvider.NONE);
					break;
				}
			}
			else
			{
				// clear the message
				AbstractCreateWizardPage.this.setMessage(getDefaultDialogMessage(), IMessageProvider.NONE);
			}
		}
	}
}

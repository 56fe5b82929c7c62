/*
 * Base for title-area dialogs whose OK and Apply buttons and title message follow the combined
 * validation status of the subclass's data bindings. createButtonsForButtonBar creates the
 * buttons, builds the binding context through initDataBindings, hooks a max-severity listener over
 * the context's validation status providers, binds button enablement and the message to two
 * writable values, then pushes widget values to the models. createContents runs the button bar
 * first, then sets the title and size and calls updateValidation to set the first state. OK and
 * Apply both call createAndQueueJob; the dialog's size and sash weights persist in a settings
 * section per concrete class.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public abstract class AbstractBindingDialog extends TitleAreaDialog {
	/**
	 * Status with OK severity and an empty message; it is written to m_observeValidationText
	 * whenever validation passes, so the title area shows no message.
	 */
	static protected IStatus STATUS_OK_AND_BLANK = new Status(IStatus.OK, "com.teamcenter.rac.aifrcp", Status.OK, "", null);
	
	// indicates that this dialog is currently valid 
	public final WritableValue m_observeValidationState = new WritableValue(Boolean.FALSE, Boolean.class);
	// contains the current validation text, or and empty OK message
	public final WritableValue m_observeValidationText = new WritableValue(STATUS_OK_AND_BLANK, IStatus.class);
	/**
	 * Copy of the context's validation status providers taken in setupAggregateValidationStatus;
	 * it stays null before that call, and updateValidation then does nothing.
	 */
	List<ValidationStatusProvider> m_validationStatusProviders;
	
	protected DataBindingContext m_bindingContext; 
	/**
	 * Override point for subclasses to build their own bindings; it reads m_buttonOK and
	 * m_buttonApply, so it may only run after createButtonsForButtonBar has created them.
	 */
	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();
		bindingContext.bindValue(SWTObservables.observeEnabled(m_buttonOK), m_observeValidationState, null, null);
		bindingContext.bindValue(SWTObservables.observeEnabled(m_buttonApply), m_observeValidationState, null, null);
		bindingContext.bindValue(m_observeDialogMessageText, m_observeValidationText, null, null);
		return bindingContext;
	}
	protected boolean m_debug_listDataBeanProperties = false;
	
	protected AbstractBindingDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Applies the initial size and location to the shell.
	 */
	protected void applyInitialShellSizeAndLocation() {
		// getInitialSize from the JFace dialog can draw on the section returned by
		// getDialogBoundsSettings, so a reopened dialog comes back at its saved size; a null size
		// leaves the shell untouched.
		Point initialSize = getInitialSize();
		
		if(initialSize!=null) {
			Shell shell = getShell();
			
			shell.setSize(initialSize);				

			Point initialLocation = getInitialLocation(initialSize);
			if(initialLocation!=null)
				shell.setLocation(initialLocation);
		}
	}
	
	/**
	 * Called by both OK and Apply before anything else; it does nothing unless a subclass
	 * overrides it.
	 */
	protected void createAndQueueJob() {
		//overriden
	}

	private Button m_buttonApply;
	private Button m_buttonOK;

	/**
	 * When true, each validation failure logs every provider whose status is not OK.
	 */
	private boolean m_debug_ListAllFailedValidations = false;

	/**
	 * Create contents of the button bar.
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Registry registry = Registry.getRegistry(AbstractBindingDialog.class);

		// Starts disabled, and only the binding to m_observeValidationState enables it; selecting
		// it runs createAndQueueJob, sets the OK return code and closes.
		m_buttonOK = createButton(parent, 501, registry.getString("AbstractBindingDialog_buttonOK"), true);
		m_buttonOK.setEnabled(false);
		m_buttonOK.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent event) {
				createAndQueueJob();
				setReturnCode(OK);
				close();
			}
		});
		
		Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, registry.getString("AbstractBindingDialog_buttonCancel"), false);
		cancelButton.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent event) {
				setReturnCode(CANCEL);
				close();
			}
		});
		
		// Same job hook as OK, but the dialog stays open, so the job may run several times in one
		// session.
		m_buttonApply = createButton(parent, 500, registry.getString("AbstractBindingDialog_buttonApply"), false);
		m_buttonApply.setEnabled(false);
		m_buttonApply.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent event) {
				createAndQueueJob();
			}
		});
		
		// Order matters: setupAggregateValidationStatus reads m_bindingContext, so the context
		// must exist first, and its provider snapshot only holds bindings created by
		// initDataBindings, not those added by initCommonDataBindings.
		m_bindingContext = initDataBindings();
		setupAggregateValidationStatus();
		initCommonDataBindings(m_bindingContext);
		
		// Copies current target values into the models, which runs the validators; it also copies
		// the buttons' disabled state back into m_observeValidationState, so the real initial
		// state comes from updateValidation in createContents.
		m_bindingContext.updateModels();

	}

	@Override
	protected Control createContents(Composite parent) {
		// The parent call builds the button bar, so the buttons and bindings exist before
		// updateValidation runs below.
		Control control = super.createContents(parent);

		Registry registry = Registry.getRegistry(AbstractBindingDialog.class);
		
		// Set the dialog title, main title, & message
		getShell().setText(registry.getString("AbstractBindingDialog.this.title"));
		this.setTitle(registry.getString("AbstractBindingDialog.this.title"));
		setMessage(registry.getString("AbstractBindingDialog.this.message"));
		setTitleImage(ResourceManager.getPluginImage("com.teamcenter.rac.aifrcp", "icons/teamcenter_app_64.gif"));
		
		// Set the initial dialog size
		applyInitialShellSizeAndLocation();

		updateValidation();

		return control;
	}
	

	
	/**
	 * Returns the dialog settings section of this dialog class, or null if the plug-in is not available.
	 * @return the dialog settings section
	 */
	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// Returns null while the plug-in is not started, and reloadSashWeights and saveSashWeights
		// then do nothing; the section is named after the concrete class, so each subclass keeps
		// its own bounds and sash weights.
		if(AifrcpPlugin.getDefault()!=null) {
			IDialogSettings settings = AifrcpPlugin.getDefault().getDialogSettings();

			String sectionName = getClass().getName();
			IDialogSettings section = settings.getSection(sectionName);
			if (section == null)
				section = settings.addNewSection(sectionName);
			
			return section;
		}
		
		return null;
	}

	/**
	 * Observed status shown as the dialog message, along with an error/warning/info icon in the title area.
	 */
	protected final IObservableValue m_observeDialogMessageText = new IC_ObserverForDialogMessageText();
	/**
	 * Writable value that shows each status it receives in the title area instead of storing it:
	 * super.doSetValue is never called, so getValue keeps returning the status given to the
	 * constructor.
	 */
	private class IC_ObserverForDialogMessageText extends WritableValue {

		public IC_ObserverForDialogMessageText() {
			super(new Status(IStatus.OK, "com.teamcenter.rac.aifrcp", "(dummy)") , IStatus.class);
		}
		
		@Override
		public void doSetValue(Object valid) {
			if(valid instanceof IStatus) {
				IStatus status = (IStatus) valid;

				// Maps status severity to the message icon type; CANCEL and any other severity
				// show no icon.
				switch (status.getSeverity()) {
				case IStatus.OK:
					setMessage(status.getMessage(), IMessageProvider.NONE);
					break;
				case IStatus.INFO:
					setMessage(status.getMessage(), IMessageProvider.INFORMATION);
					break;
				case IStatus.WARNING:
					setMessage(status.getMessage(), IMessageProvider.WARNING);
					break;
				case IStatus.ERROR:
					setMessage(status.getMessage(), IMessageProvider.ERROR);
					break;
				default:
					setMessage(status.getMessage(), IMessageProvider.NONE);
					break;
				}
			} else {
				// Values that are not an IStatus, null included, show the registry's valid-dialog
				// message.
				Registry registry = Registry.getRegistry(AbstractBindingDialog.class);

				setMessage(registry.getString("AbstractBindingDialog_dialogIsValid"),IMessageProvider.NONE);
			}
		}
	}
	
    /**
     * Binds the same three pairs as the default initDataBindings, so a subclass that overrides
     * initDataBindings with its own bindings still gets button enablement and message display.
     */
    protected void initCommonDataBindings(DataBindingContext c) {
        c.bindValue(SWTObservables.observeEnabled(m_buttonOK), m_observeValidationState, null, null);
        c.bindValue(SWTObservables.observeEnabled(m_buttonApply), m_observeValidationState, null, null);
        c.bindValue(m_observeDialogMessageText, m_observeValidationText, null, null);
    }
	
	/**
	 * log in cr the contents of an AIFDataBean.
	 * @param dataBean
	 */
	protected void logDataBean(AIFDataBean dataBean) {
		StringBuilder sb = new StringBuilder();

		// Each key is cast to String to read its property, so a non-String key throws
		// ClassCastException.
		for (Object key : dataBean.keySet()) {
			sb.append(key);
			sb.append(" = ");
			sb.append(dataBean.getProperty((String) key));
			sb.append("\n");
		}
		
		Logger.getLogger(AbstractBindingDialog.class).info(sb);
	}
	
	protected void reloadSashWeights(SashForm sashForm) {
		IDialogSettings settings = getDialogBoundsSettings();
		
		if(settings!=null) {
			// sash weights
			try {
				// Expects at least two panes and overwrites only the first two weights; getInt
				// throws NumberFormatException when no weight was saved yet, and the layout's own
				// weights are then kept.
				int[] weights = sashForm.getWeights();
				
				weights[0] = settings.getInt("SASH_WEIGHT_LEFT");
				weights[1] = settings.getInt("SASH_WEIGHT_RIGHT");
				
				sashForm.setWeights(weights);
			}
			catch (NumberFormatException nfe) {
				// nothing to do
			}
		}
	}

	/**
	 * Pairs with reloadSashWeights; weights are only read while the sash form is not disposed, so
	 * call it before the dialog's widgets go away.
	 */
	protected void saveSashWeights(SashForm sashForm) {
		if(sashForm!=null && !sashForm.isDisposed()) {
			IDialogSettings settings = getDialogBoundsSettings();
			
			if(settings!=null) {
				int[] weights = sashForm.getWeights();
				
				settings.put("SASH_WEIGHT_LEFT", weights[0]);
				settings.put("SASH_WEIGHT_RIGHT", weights[1]);
			}
		}
	}

	/**
	 * Automatically select the contents of a text input field when it gains focus / when it is clicked / double-clicked 
	 * @param textField
	 * @param textFieldTime - used to remember the last time the control was activated
	 */
	protected void setupTextSelectBehavior(final Text textField, final int[] textFieldTime) {
        // textFieldTime is a one-element array shared by both listeners, holding the time of the
        // last focus-gained event.
        textField.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				textField.selectAll();
				textFieldTime[0] = e.time;
			}

			public void focusLost(FocusEvent e) {
				// release the selection
				textField.clearSelection();
			}
		});
        textField.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
        		textField.selectAll();
        	}

        	// A click that gives focus fires focusGained and then mouseDown with the same event
        	// time, so with both at 1000 the text is selected again after the press; resetting to
        	// -1 means a later click, say at 1500, places the caret normally.
        	public void mouseDown(MouseEvent e) {
        		if(textFieldTime[0] == e.time) {
            		// selection over the focus gained event
	        		textField.selectAll();
        		} else {
        			// maybe no selection yet, but we can't know, so forget it
        		}
        		textFieldTime[0] = -1;
        	}
        });
	}
	
	/**
	 * Recomputes the state from the snapshot list instead of waiting for a change event, as
	 * createContents needs for the first display.
	 */
	protected void updateValidation() {
		if(m_validationStatusProviders!=null) {
			IStatus statusMaxSeverity = AggregateValidationStatus.getStatusMaxSeverity(m_validationStatusProviders);
			// OK and Apply are enabled only when the highest severity is OK, so an INFO or WARNING
			// status also disables them.
			m_observeValidationState.setValue(statusMaxSeverity.getSeverity()==IStatus.OK);
			// here we force the update to the text (int case the status returned is the same as previous one)
			m_observeValidationText.setValue(Status.OK_STATUS);
			m_observeValidationText.setValue(statusMaxSeverity.getSeverity()==IStatus.OK ? STATUS_OK_AND_BLANK : statusMaxSeverity);
		}
	}
	
	/**
	 * Background put on a bound control while its binding's status is not OK;
	 * updateControlBackgrounds resets it with null to the default.
	 */
	private Color m_invalidControlBackgroundColor = SWTResourceManager.getColor(240, 200, 200);
	
	protected void setupAggregateValidationStatus() {
		// The copy below feeds updateValidation, while the AggregateValidationStatus is built on
		// the context's own list.
		IObservableList validationStatusProviders = m_bindingContext.getValidationStatusProviders();
		m_validationStatusProviders = new ArrayList<ValidationStatusProvider>(validationStatusProviders.size());
		for (Object validationStatusProvider : validationStatusProviders) {
			m_validationStatusProviders.add((ValidationStatusProvider) validationStatusProvider);
		}
		
		IObservableValue validationStatus = new AggregateValidationStatus(validationStatusProviders, AggregateValidationStatus.MAX_SEVERITY);
		validationStatus.addValueChangeListener(new IValueChangeListener() {
			
			@Override
			public void handleValueChange(ValueChangeEvent event) {
				// only observe one status at a time
				IStatus newStatus = (IStatus) event.diff.getNewValue();
				
				// Any severity other than OK, INFO and WARNING included, shows the status and
				// disables OK and Apply; OK blanks the message and enables them.
				if(newStatus.getSeverity()!=IStatus.OK) {
					// generate a diagnostic list
					logAllValidationStatus();
					
					m_observeValidationText.setValue(newStatus);
					m_observeValidationState.setValue(Boolean.FALSE);
				} else {
					m_observeValidationText.setValue(STATUS_OK_AND_BLANK);
					m_observeValidationState.setValue(Boolean.TRUE);
				}

				// Runs on every change, so each control's background follows its binding's current
				// status.
				updateControlBackgrounds();
			}
			
			private void logAllValidationStatus() {
				if(m_debug_ListAllFailedValidations) {
					for (ValidationStatusProvider validationStatusProvider : (List<ValidationStatusProvider>) m_bindingContext.getValidationStatusProviders()) {
						Status validationStatus = (Status) validationStatusProvider.getValidationStatus().getValue();
						if(validationStatus.getSeverity()!=IStatus.OK) {
							Logger.getLogger(AbstractBindingDialog.class).info(validationStatus);
						}
					}
				}
			}
			
			private void updateControlBackgrounds() {
				for (Object provider : m_bindingContext.getValidationStatusProviders()) {
					Status status = (Status) ((ValidationStatusProvider)provider).getValidationStatus().getValue();
					
					// Only Binding providers have a target; the widget comes either from the
					// target itself or from an SWT observable value, and other targets are
					// skipped.
					if(provider instanceof Binding) {
						IObservable target = ((Binding)provider).getTarget();
						
						Control control = null;
						
						if(target instanceof Control) {
							control = (Control)target;
						} else if(target instanceof ISWTObservableValue) {
							Widget widget = ((ISWTObservableValue)target).getWidget();
							if(widget instanceof Control)
								control = (Control) widget;
						}
						
						if(control!=null && ! control.isDisposed()) {
							Color color = null;
							
							if(status.getSeverity() != IStatus.OK) {
								color = m_invalidControlBackgroundColor;
							}
							
							control.setBackground(color);
						}
					}
				}
			}
		});
	}
}

package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.AggregateValidationStatus;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

/**
 * This class provides utilities for dialogs using databinding.
 */
public abstract class AbstractBindingDialog extends TitleAreaDialog
{
    /***************************
     * IStatus instance which represents OK severity but message is empty
     **********************************/
    protected static IStatus STATUS_OK_AND_BLANK = new Status(IStatus.OK, "com.teamcenter.rac.aifrcp", IStatus.OK, "", null);

    /**
     * Subclasses supply the content and the validations through the data binding hooks below.
     */
    protected AbstractBindingDialog(Shell parentShell)
    {
        super(parentShell);
    }

    /**
     * Convenient method to apply size and location of dialog based on value returned by
     * {@link #getInitialSize()} and {@link #getInitialLocation(Point)}.
     */
    protected void applyInitialShellSizeAndLocation()
    {
        // The location is applied only when a size is given. A null size leaves both size and
        // location untouched.
        Point size = getInitialSize();
        if (size != null)
        {
            Shell shell = getShell();
            shell.setSize(size);
            Point location = getInitialLocation(size);
            if (location != null)
            {
                shell.setLocation(location);
            }
        }
    }

    /**
     * Method is invoked when the user clicks the OK or the Apply button.
     */
    protected void createAndQueueJob()
    {
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Order matters here. The buttons are created first because initDataBindings observes
        // their enablement. The aggregate status is then built from that context before the common
        // bindings are added. Finally updateModels pushes the initial widget state through
        // validation.
        Registry reg = Registry.getRegistry(AbstractBindingDialog.class);

        // create OK and Cancel buttons by default
        m_buttonOK = createButton(parent, 501, reg.getString("AbstractBindingDialog_buttonOK"), true);

        // Bind actions that validate the dialog
        m_buttonOK.setEnabled(false);
        // add listener for select event of the OK button
        m_buttonOK.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Runs before close(), while the dialog widgets still exist.
                createAndQueueJob();
                setReturnCode(Window.OK);
                close();
            }
        });
        Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, reg.getString("AbstractBindingDialog_buttonCancel"), false);
        // add listener for select event of the Cancel button
        cancelButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                setReturnCode(Window.CANCEL);
                close();
            }
        });
        // OK and Apply use the custom ids 501 and 500. Their behaviour comes only from the
        // listeners added here. Both start disabled until validation reports OK.
        m_buttonApply = createButton(parent, 500, reg.getString("AbstractBindingDialog_buttonApply"), false);

        // Bind actions that validate the dialog
        m_buttonApply.setEnabled(false);
        // add listener for select event of the Apply button
        m_buttonApply.addSelectionListener(new SelectionAdapter() {
            // Apply queues the job but keeps the dialog open.
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // delegate work to job
                createAndQueueJob();
            }
        });

        // call subclasses for specific invocations of initDataBindings()
        m_bindingContext = initDataBindings();

        // aggregate validation information provided by subclasses into 1 status
        setupAggregateValidationStatus();

        // call subclasses for specific invocations of initCommonDataBindings()
        initCommonDataBindings(m_bindingContext);

        // handle initial updates according to initial state
        m_bindingContext.updateModels();

    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent)
    {
        // The superclass creates the button bar here, so the bindings and providers exist before
        // updateValidation below.
        Control contents = super.createContents(parent);

        // reflect client area in Dialog decoration
        Registry reg = Registry.getRegistry(AbstractBindingDialog.class);
        getShell().setText(reg.getString("AbstractBindingDialog.this.title"));
        setTitle(reg.getString("AbstractBindingDialog.this.title"));
        setMessage(reg.getString("AbstractBindingDialog.this.message"));
        setTitleImage(ResourceManager.getPluginImage("com.teamcenter.rac.aifrcp", "icons/teamcenter_app_64.gif"));

        // apply the initial shell size and location
        applyInitialShellSizeAndLocation();
        // Runs after the default message is set, so a validation message can replace it.
        updateValidation();

        return contents;
    }

    /**
     * Convenience method to obtain a dialog settings instance in which size, location, and sash
     * settings can be saved between invocations of dialog. The section is keyed by the class name
     * of this dialog and is created if it does not exist yet.
     *
     * @return An initialized dialog settings instance, or {@code null} if the plugin is not
     *         available.
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        // test if the basic java dialog settings store is loaded
        if (AifrcpPlugin.getDefault() != null)
        {
            IDialogSettings masterDialogSettings = AifrcpPlugin.getDefault().getDialogSettings();
            // Key: the fully qualified class name
            String clsName = getClass().getName();
            // The section is keyed by the runtime class name, so each subclass keeps its own
            // bounds and sash weights.
            IDialogSettings settings = masterDialogSettings.getSection(clsName);
            if (settings == null)
            {
                settings = masterDialogSettings.addNewSection(clsName);
            }
            return settings;
        }
        return null;
    }

    // Controller for setting button enablement and error/warning messages
    public final WritableValue m_observeValidationState = new WritableValue(Boolean.FALSE, Boolean.class);
    /**
     * Starts as OK with an empty message, so a new dialog shows no error before the first
     * validation.
     */
    public final WritableValue m_observeValidationText = new WritableValue(STATUS_OK_AND_BLANK, IStatus.class);

    /**
     * Snapshot of the context's providers. It stays null until setupAggregateValidationStatus
     * runs, and until then updateValidation does nothing.
     */
    List<ValidationStatusProvider> m_validationStatusProviders;

    protected boolean m_debug_listDataBeanProperties = false;

    /**
     * The {@link DataBindingContext} for handling issues related to the supporting logic.
     */
    protected DataBindingContext m_bindingContext;

    /**
     * Provides observeable behavior for setting a dialog message upon Status change
     *
     */
    private class IC_ObserverForDialogMessageText extends WritableValue
    {
        public IC_ObserverForDialogMessageText()
        {
            // The initial status never reaches the dialog; only later sets pass through
            // doSetValue.
            super(new Status(IStatus.OK, "com.teamcenter.rac.aifrcp", "(dummy)"), IStatus.class);
        }

        @Override
        public void doSetValue(Object value)
        {
            if (value instanceof IStatus)
            {
                IStatus status = (IStatus) value;
                switch (status.getSeverity())
                {
                    case IStatus.INFO:
                        setMessage(status.getMessage(), IMessageProvider.INFORMATION);
                        break;
                    case IStatus.WARNING:
                        setMessage(status.getMessage(), IMessageProvider.WARNING);
                        break;
                    case IStatus.ERROR:
                        setMessage(status.getMessage(), IMessageProvider.ERROR);
                        break;
                    // OK and CANCEL severities both end up here.
                    default:
                        setMessage(status.getMessage(), IMessageProvider.NONE);
                        break;
                }
            }
            else
            {
                // Any value that is not an IStatus, null included, shows the generic valid text.
                Registry reg = Registry.getRegistry(AbstractBindingDialog.class);
                setMessage(reg.getString("AbstractBindingDialog_dialogIsValid"), IMessageProvider.NONE);
            }
        }
    };

    protected final IObservableValue m_observeDialogMessageText = new IC_ObserverForDialogMessageText();

    /**
     * Set this to {@code true} to list all validations that have failed when notification of failed
     * validations is received.
     */
    private boolean m_debug_ListAllFailedValidations = false;
    private Button m_buttonApply;
    private Button m_buttonOK;

    /**
     * Set {@link #m_observeValidationState} and {@link #m_observeValidationText} according to the
     * maximum severity of the collected validation status providers.
     */
    protected void updateValidation()
    {
        if (m_validationStatusProviders != null)
        {
            IStatus status = AggregateValidationStatus.getStatusMaxSeverity(m_validationStatusProviders);
            // The state is true only for OK severity, so INFO and WARNING also disable OK and
            // Apply.
            m_observeValidationState.setValue(status.getSeverity() == IStatus.OK);
            // These two calls force a value change notification because setValue uses
            // equality to determine if the value is different or not, so an equal
            // status would otherwise be ignored.
            m_observeValidationText.setValue(Status.OK_STATUS);
            m_observeValidationText.setValue(status.getSeverity() == IStatus.OK ? STATUS_OK_AND_BLANK : status);
        }
    }


    /**
     * Obtain a list of {@link ValidationStatusProvider}s to be used to create
     * {@link AggregateValidationStatus}.
     */
    protected void setupAggregateValidationStatus()
    {
        // Must run after m_bindingContext is assigned. The list copied below is a snapshot, while
        // the aggregate is built on the context's own list.
        final IObservableList validationStatusProviders = m_bindingContext.getValidationStatusProviders();

        // Create a contiguous list
        m_validationStatusProviders = new ArrayList<ValidationStatusProvider>(validationStatusProviders.size());
        for (Object object : validationStatusProviders)
        {
            m_validationStatusProviders.add((ValidationStatusProvider) object);
        }

        AggregateValidationStatus aggregateValidationStatus = new AggregateValidationStatus(validationStatusProviders, AggregateValidationStatus.MAX_SEVERITY);
        aggregateValidationStatus.addValueChangeListener(new IValueChangeListener() {
            @Override
            public void handleValueChange(ValueChangeEvent event)
            {
                // Fires only when the maximum status changes, which is why updateValidation forces
                // a change.
                IStatus status = (IStatus) event.diff.getNewValue();
                int severity = status.getSeverity();
                // A non-OK status is shown and disables the buttons. OK clears the message and
                // enables them.
                if (severity != IStatus.OK)
                {
                    logAllValidationStatus();
                    m_observeValidationText.setValue(status);
                    m_observeValidationState.setValue(Boolean.FALSE);
                }
                else
                {
                    m_observeValidationText.setValue(STATUS_OK_AND_BLANK);
                    m_observeValidationState.setValue(Boolean.TRUE);
                }
            }

            @SuppressWarnings("unchecked")
            private void logAllValidationStatus()
            {
                // Off by default. Set the flag to log every failing provider at info level.
                if (m_debug_ListAllFailedValidations)
                {
                    for (Iterator<ValidationStatusProvider> it = m_bindingContext.getValidationStatusProviders().iterator(); it.hasNext();)
                    {
                        ValidationStatusProvider validation = it.next();
                        @SuppressWarnings("rawtypes")
                        IObservableValue validationStatus = validation.getValidationStatus();

                        // Assumes each provider's status value is a Status instance.
                        Status status = (Status) validationStatus.getValue();

                        int severity = status.getSeverity();
                        if (severity != IStatus.OK)
                        {
                            // This is a failed validation.
                            TcLogger.getLogger(AbstractBindingDialog.class).info(status);
                        }

                    }
                }
            }
        });
    }

    /**
     * Creates a new {@link DataBindingContext} and binds the button enablement and the dialog
     * message to the validation state.
     *
     * @return an instance of {@link DataBindingContext}
     */
    protected DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = new DataBindingContext();

        // OK and Apply share a single validation state, and the message text follows the
        // validation status.
        bindingContext.bindValue(WidgetProperties.enabled().observe(m_buttonOK), m_observeValidationState, Utilities.getUpdateValueStrategy(), null);
        bindingContext.bindValue(WidgetProperties.enabled().observe(m_buttonApply), m_observeValidationState, Utilities.getUpdateValueStrategy(), null);
        bindingContext.bindValue(m_observeDialogMessageText, m_observeValidationText, Utilities.getUpdateValueStrategy(), null);
        return bindingContext;
    }

    /**
     * Content-specific initialization utilities for dialogs for {@link DataBindingContext} instances
     *
     * @param bindingContext
     *            The {@link DataBindingContext} for databinding widgets
     */
    protected void initCommonDataBindings(DataBindingContext bindingContext)
    {
        // Bind button and text enablement to status evaluation
        bindingContext.bindValue(WidgetProperties.enabled().observe(m_buttonOK), m_observeValidationState, Utilities.getUpdateValueStrategy(), null);
        bindingContext.bindValue(WidgetProperties.enabled().observe(m_buttonApply), m_observeValidationState, Utilities.getUpdateValueStrategy(), null);
        // Bind error/warning messages to data model
        bindingContext.bindValue(m_observeDialogMessageText, m_observeValidationText, Utilities.getUpdateValueStrategy(), null);
    }


    /**
     * A method that can be used by subclasses for listing all members in {@code bean} for debugging
     * purposes.
     *
     * @param bean
     *            A {@link AIFDataBean} that has a list of properties accessed via
     *            {@link AIFDataBean#keySet()}
     */
    protected void logDataBean(AIFDataBean bean)
    {
        // Logs one "key = value" line per bean property at info level.
        StringBuilder builder = new StringBuilder();
        Collection<String> keys = bean.keySet();
        for (String key : keys)
        {
            builder.append(key);
            builder.append(" = ");
            builder.append(bean.getProperty(key));
            builder.append("\n");
        }
        TcLogger.getLogger(AbstractBindingDialog.class).info(builder);
    }

    /**
     * Restores only the first two weights and expects at least two sash children.
     */
    protected void reloadSashWeights(SashForm sashForm)
    {
        IDialogSettings dialogBoundsSettings = getDialogBoundsSettings();
        if (dialogBoundsSettings != null)
        {
            try
            {
                int[] currentWeights = sashForm.getWeights();
                // A key that was never saved makes getInt throw NumberFormatException. setWeights
                // is then skipped, so no weight changes.
                int leftWeight = dialogBoundsSettings.getInt("SASH_WEIGHT_LEFT");
                currentWeights[0] = leftWeight;
                int rightWeight = dialogBoundsSettings.getInt("SASH_WEIGHT_RIGHT");
                currentWeights[1] = rightWeight;
                sashForm.setWeights(currentWeights);
            }
            catch (NumberFormatException ex)
            {
                // do nothing
            }
        }
    }

    /**
     * Stores the relative sizes of the left and right sash for restoration on the next access of
     * the dialog according to {@link #getDialogBoundsSettings()}.
     *
     * @param sashForm
     *            The {@link SashForm} whose sash positions are saved.
     */
    protected void saveSashWeights(SashForm sashForm)
    {
        // A disposed form is skipped silently and nothing is stored. Call this before the dialog
        // closes.
        if (sashForm != null && !sashForm.isDisposed())
        {
            IDialogSettings dialogBoundsSettings = getDialogBoundsSettings();
            if (dialogBoundsSettings != null)
            {
                int[] currentWeights = sashForm.getWeights();
                // Only the first two panes are stored, under the keys read by reloadSashWeights.
                int leftWeight = currentWeights[0];
                dialogBoundsSettings.put("SASH_WEIGHT_LEFT", leftWeight);
                int rightWeight = currentWeights[1];
                dialogBoundsSettings.put("SASH_WEIGHT_RIGHT", rightWeight);
            }
        }
    }

    /**
     * Setup focus and mouse listeners on the text field such that the text is selected when the
     * field gains focus, on mouse double click, or on a mouse click that brought the focus. The
     * selection is cleared when the text field loses focus.
     *
     * @param textField
     * @param textFieldTime
     *            single-element array holding the time of the last focus gain
     */
    protected void setupTextSelectBehavior(final Text textField, int[] textFieldTime)
    {
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event)
            {
                textField.selectAll();
                // Records the focus time so the mouseDown of the same click can be recognised by
                // its equal event time.
                textFieldTime[0] = event.time;
            }


            @Override
            public void focusLost(FocusEvent e)
            {
                textField.clearSelection();
            }
        });

        textField.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDoubleClick(MouseEvent e)
            {
                textField.selectAll();
            }

            @Override
            public void mouseDown(MouseEvent p_event)
            {
                // Reselects the text only for the click that gave focus.
                if (textFieldTime[0] == p_event.time)
                {
                    textField.selectAll();
                }
                // Reset to -1 so later clicks in the already focused field place the caret
                // normally.
                textFieldTime[0] = -1;
            };
        });
    }

}

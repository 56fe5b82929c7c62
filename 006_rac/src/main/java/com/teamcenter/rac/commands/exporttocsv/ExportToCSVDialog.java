/*
 * Collects CSV export options from the user and hands the export to a background operation. The
 * constructor wraps the exportable contents in an ExportableBean that is fixed to CSV format. The
 * dialog area adds two radio buttons, and the second is bound to the bean's useSelect property
 * once the button bar exists. Open and Save both run validate first, then queue
 * ExportToCSVOpenOperation or ExportToCSVSaveOperation on the same bean through the OSGi operation
 * service, and then close the dialog, so the export runs after the dialog is gone. Cancel only
 * closes it.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.AbstractBindingDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

public class ExportToCSVDialog extends AbstractBindingDialog
{
    /**
     * Set by setupObjectSelectionPanel and read by initDataBindings, so it is null until the
     * dialog area has been built.
     */
    private Button m_useSelectedObjectsBtn;
    /**
     * Shared model: the binding writes the radio choice into it and both queued operations read
     * it, so it must stay the same instance for the dialog's lifetime.
     */
    private final ExportableBean m_dataBean;
    /**
     * Loaded in createContents, and every label lookup in this class depends on it, so no
     * widget-building method may run earlier.
     */
    private Registry appReg;

    public ExportToCSVDialog(Shell shell, InterfaceExcelExportable exportableContents)
    {
        super(shell);

        // --Create the data bean for this dialog
        m_dataBean = new ExportableBean(exportableContents);
        // Both format and template type are pinned to CSV here, and nothing in the dialog lets the
        // user change them.
        m_dataBean.setApplicationFormat(ExportableBean.ExportApplicationFormat.CSV);
        m_dataBean.settemplateType(ExportableBean.ExportApplicationTemplateType.CSV);
    }

    @Override
    protected Control createContents(Composite parent)
    {
        // Fetched before super.createContents because that call builds the dialog area and the
        // button bar, which read their labels from appReg.
        appReg = Registry.getRegistry(this);

        Control dialog = super.createContents(parent);
        // Title, message and image are set after super.createContents because the title area they
        // write to only exists once the contents are built.
        this.setTitle(appReg.getString("Dialog_dialog_title"));
        this.setMessage(appReg.getString("Dialog_dialog_message"), IMessageProvider.INFORMATION);
        this.setTitleImage(ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/datatype.png"));
        this.getShell().setText(appReg.getString("Dialog_shell_title"));
        return dialog;
    }

    /**
     * Queues an open-style export with the user flag cleared; it returns at once and the export
     * runs later.
     */
    protected void createAndQueueJob()
    {
        // --Queue the export operation for async calls
        queueOperation(new ExportToCSVOpenOperation(m_dataBean), false);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite contentPanel = (Composite) super.createDialogArea(parent);

        // --Add a group for configuration
        setupObjectSelectionPanel(contentPanel);

        return contentPanel;
    }

    /**
     * Databinding configurations between model and widgets
     * 
     * @return the binding context
     */
    protected DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = new DataBindingContext();
        // The radio's selection, which is true when selected objects is chosen, is tied both ways
        // to the bean's useSelect property, with default update strategies in each direction.
        IObservableValue observeSelectionButton0Observable = SWTObservables.observeSelection(m_useSelectedObjectsBtn);
        IObservableValue useSelectDataObservable = BeansObservables.observeValue(m_dataBean, "useSelect");
        bindingContext.bindValue(observeSelectionButton0Observable, useSelectDataObservable, null, null);

        return bindingContext;
    }

    private void setupObjectSelectionPanel(Composite contentParent)
    {
        Group projGroup = null;
        projGroup = new Group(contentParent, SWT.SHADOW_IN);
        projGroup.setText(appReg.getString("objectSelection_CSV"));

        GridLayout objectGridLayout = new GridLayout();
        objectGridLayout.numColumns = 1;

        objectGridLayout.horizontalSpacing = 10;
        objectGridLayout.verticalSpacing = 10;

        objectGridLayout.marginHeight = 10;
        objectGridLayout.marginWidth = 10;

        GridData objectGridData = new GridData();

        objectGridData.horizontalSpan = 1;
        objectGridData.horizontalAlignment = SWT.FILL;
        objectGridData.grabExcessHorizontalSpace = true;
        objectGridData.widthHint = 400;

        projGroup.setLayout(objectGridLayout);
        projGroup.setLayoutData(objectGridData);

        // Starts selected, so a new dialog defaults to exporting everything and useSelect begins
        // false.
        Button selectRadioBtn = new Button(projGroup, SWT.RADIO);
        selectRadioBtn.setText(appReg.getString("exportAll_CSV"));
        selectRadioBtn.setSelection(true);
        selectRadioBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Choosing export all removes any earlier empty-selection error, because validate
                // only fails in selected-objects mode.
                if(getErrorMessage() != null)
                {
                    setErrorMessage(null);
                }
            }
        });

        m_useSelectedObjectsBtn = new Button(projGroup, SWT.RADIO);
        m_useSelectedObjectsBtn.setText(appReg.getString("exportSelected_CSV"));

        projGroup.layout();
    }

    /**
     * Creation of Open/Save/Cancel buttons for this dialog
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        Button okBtn = createButton(parent, 501, appReg.getString("AbstractBindingDialog_buttonOpen"), true);
        okBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Validation runs before queueing, so a failed check leaves the dialog open with
                // its error message shown.
                if(validate())
                {
                    createAndQueueJob();
                    ExportToCSVDialog.this.setReturnCode(IDialogConstants.OK_ID);
                    ExportToCSVDialog.this.close();
                }
            }
        });

        // Unlike Open, this path queues a save operation, which later prompts for a destination
        // file.
        Button saveCSVBtn = createButton(parent, 501, appReg.getString("AbstractBindingDialog_buttonSave"), true);
        saveCSVBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                if(validate())
                {
                    saveCSVFile();
                    ExportToCSVDialog.this.setReturnCode(IDialogConstants.OK_ID);
                    ExportToCSVDialog.this.close();
                }
            }
        });

        Button cancelBtn = createButton(parent, IDialogConstants.CANCEL_ID, appReg.getString("AbstractBindingDialog_buttonCancel"), false);
        cancelBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                ExportToCSVDialog.this.setReturnCode(IDialogConstants.CANCEL_ID);
                ExportToCSVDialog.this.close();
            }
        });

        // Bindings are created here, after the dialog area has made m_useSelectedObjectsBtn;
        // binding earlier would observe a null widget.
        m_bindingContext = initDataBindings();

        // --Set aggregate validation status
        setupAggregateValidationStatus();

        // Pushes the current widget state into the bean, so useSelect matches the initially
        // selected export-all radio before any click.
        m_bindingContext.updateModels();
    }

    private void saveCSVFile()
    {
        // --Queue the export operation for async calls
        queueOperation(new ExportToCSVSaveOperation(m_dataBean), false);
    }

    /**
     * Queues the operation through the operation service
     *
     * @param operation the operation to queue
     * @param user whether the operation is a user operation
     */
    private void queueOperation(AbstractAIFOperation operation, boolean user)
    {

        // --Get the operation service from BundleContext
        IOperationService opService = OSGIUtil.getService(Activator.getDefault(), IOperationService.class);

        // --If the operation service was available, setup the operation
        // and queue it
        if(opService != null)
        {
            // The flag given here overrides any user setting made in the operation's constructor.
            // If the service is absent, the operation is dropped without any message and the
            // calling listener still closes the dialog.
            operation.setUser(user);
            opService.queueOperation(operation);
        }

    }

    /**
     * Validates the model/view whether valid or not.
     * 
     * @return true if valid
     */
    private boolean validate()
    {
        // Example: useSelect true with an empty array fails and shows the message, while a null
        // array or useSelect false passes, so only a known-empty selection is rejected.
        boolean isValidate = true;
        // --If there are no objects to export, alert user
        if(m_dataBean.isUseSelect() && (m_dataBean.getobjectsToExport() != null && m_dataBean.getobjectsToExport().length <= 0))
        {
            setErrorMessage(appReg.getString("ValidationMessage_CSV"));
            isValidate = false;
        }

        return isValidate;
    }

}

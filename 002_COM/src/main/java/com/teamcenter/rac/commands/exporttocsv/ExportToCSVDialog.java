/*
 * Shows a dialog that exports the exportable source of the active view to CSV, either for all
 * objects or only for the selected ones, and then opens or saves the result. The constructor wraps
 * the source in an ExportableBean fixed to the CSV format and template. The Selected radio button
 * is bound to the bean's useSelect property. The Open and Save buttons each validate the bean,
 * queue the matching background operation through queueOperation and close the dialog, while
 * Cancel closes without exporting.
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
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.window.Window;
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

public class ExportToCSVDialog extends AbstractBindingDialog {
	/** Button id shared by the Open and Save buttons. */
	private static final int EXPORT_BUTTON_ID = 501;

	/**
	 * Created in setupObjectSelectionPanel and read by initDataBindings, so the dialog area must
	 * be built before the bindings are set up in createButtonsForButtonBar.
	 */
	private Button m_useSelectedObjectsBtn;
	/**
	 * The one bean that the radio binding writes into and that is handed to whichever export
	 * operation is queued, so the operation sees the user's choice.
	 */
	private final ExportableBean m_dataBean;
	private Registry appReg;

	public ExportToCSVDialog(final Shell parentShell, final InterfaceExcelExportable exportSource) {
		super(parentShell);
		m_dataBean = new ExportableBean(exportSource);
		m_dataBean.setApplicationFormat(ExportableBean.ExportApplicationFormat.CSV);
		m_dataBean.settemplateType(ExportableBean.ExportApplicationTemplateType.CSV);
	}

	@Override
	protected Control createContents(final Composite parent) {
		// Loaded before super.createContents because the group, radio buttons and button bar built
		// beneath it all take their labels from this registry.
		appReg = Registry.getRegistry(this);
		final Control control = super.createContents(parent);
		setTitle(appReg.getString("Dialog_dialog_title")); //$NON-NLS-1$
		setMessage(appReg.getString("Dialog_dialog_message"), IMessageProvider.INFORMATION); //$NON-NLS-1$
		setTitleImage(ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/datatype.png")); //$NON-NLS-1$ //$NON-NLS-2$
		getShell().setText(appReg.getString("Dialog_shell_title"));
		return control;
	}

	@Override
	protected void createAndQueueJob() {
		// Open path: the export runs in the background and is then shown by
		// ExportToCSVOpenOperation; false is passed as the user-cancellable flag.
		queueOperation(new ExportToCSVOpenOperation(m_dataBean), false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		setupObjectSelectionPanel(dialogArea);

		return dialogArea;
	}

	@Override
	protected DataBindingContext initDataBindings() {
		final DataBindingContext bindingContext = new DataBindingContext();

		// Selecting the Selected radio sets useSelect to true, and deselecting it sets it to
		// false; no converters or update strategies are given.
		bindingContext.bindValue(
				SWTObservables.observeSelection(m_useSelectedObjectsBtn),
				BeansObservables.observeValue(m_dataBean, "useSelect"), null, null); //$NON-NLS-1$

		return bindingContext;
	}

	private void setupObjectSelectionPanel(final Composite parent) {
		final Group grp_objectSelection = new Group(parent, SWT.FILL);
		grp_objectSelection.setText(appReg.getString("objectSelection_CSV"));
		final GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		layout.marginHeight = 10;
		layout.marginWidth = 10;

		final GridData gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.widthHint = 400;

		grp_objectSelection.setLayout(layout);
		grp_objectSelection.setLayoutData(gridData);

		// Starts selected and has no binding of its own; selecting it deselects the other radio in
		// the same group, and the binding then sets useSelect to false.
		final Button useAllObjects = new Button(grp_objectSelection, SWT.RADIO);
		useAllObjects.setText(appReg.getString("exportAll_CSV"));
		useAllObjects.setSelection(true);
		// Clears any message left by a failed validate, since switching back to All removes the
		// only condition validate rejects.
		useAllObjects.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final String errorMsg = getErrorMessage();
				if (errorMsg != null) {
					setErrorMessage(null);
				}
			}

		});

		m_useSelectedObjectsBtn = new Button(grp_objectSelection, SWT.RADIO);
		m_useSelectedObjectsBtn.setText(appReg.getString("exportSelected_CSV"));
		grp_objectSelection.layout();
	}
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {

		// Create Open button
		final Button buttonOpen = createButton(
				parent,
				EXPORT_BUTTON_ID,
				appReg.getString("AbstractBindingDialog_buttonOpen"), true);//$NON-NLS-1$
		buttonOpen.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {

				// When validation fails, the dialog stays open with the error message visible and
				// nothing is queued.
				if (validate()) {
					createAndQueueJob();
					setReturnCode(Window.OK);
					close();
				}
			}
		});

		// Create Save button
		final Button buttonSave = createButton(
				parent,
				EXPORT_BUTTON_ID,
				appReg.getString("AbstractBindingDialog_buttonSave"), true);//$NON-NLS-1$
		buttonSave.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {

				if (validate()) {
					saveCSVFile();
					setReturnCode(Window.OK);
					close();
				}
			}

		});

		// Create Cancel button
		final Button buttonCancel = createButton(
				parent,
				IDialogConstants.CANCEL_ID,
				appReg.getString("AbstractBindingDialog_buttonCancel"), false);//$NON-NLS-1$
		buttonCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				setReturnCode(Window.CANCEL);
				close();
			}
		});

		// Bindings are created here, after the dialog area exists; updateModels then pushes the
		// current radio state (All selected, so useSelect false) into the bean so it starts out
		// matching the UI.
		m_bindingContext = initDataBindings();
		setupAggregateValidationStatus();
		m_bindingContext.updateModels();
	}

	private void saveCSVFile() {
		queueOperation(new ExportToCSVSaveOperation(m_dataBean), false);
	}

	/**
	 * Looks up the operation service; when none is found, the operation is dropped without a
	 * message. Otherwise setUser receives the caller's flag, replacing any value the operation set
	 * in its own constructor.
	 */
	private void queueOperation(final AbstractAIFOperation op, final boolean userCancellable) {
		final IOperationService service = (IOperationService) OSGIUtil.getService(Activator.getDefault(),
				IOperationService.class);
		if (service != null) {
			op.setUser(userCancellable);
			service.queueOperation(op);
		}
	}

	/**
	 * Fails only when Selected is chosen and objectsToExport is a non-null empty array, for
	 * example useSelect true with length 0; a null array passes, and so does any length of 1 or
	 * more.
	 */
	private boolean validate() {
		boolean result = true;

		if (m_dataBean.isUseSelect() && m_dataBean.getobjectsToExport() != null
				&& m_dataBean.getobjectsToExport().length <= 0) {
			setErrorMessage(appReg.getString("ValidationMessage_CSV"));
			result = false;
		}
		return result;
	}

}

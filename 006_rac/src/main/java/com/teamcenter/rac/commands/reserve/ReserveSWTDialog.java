/*
 * Builds an SWT confirmation dialog that adds a change id, a comment and optional check boxes,
 * binding each one to a ReserveDataBean so the caller can run operations from the bean after OK.
 * The static open method builds the dialog, waits and reports whether OK was chosen. When the bean
 * says the "do not show" box is shown and checked, createButtonBar disables both buttons, makes
 * open non-blocking with an OK code, and the static open closes the dialog at once. The two static
 * flags are shared by every instance; createCustomCommandArea rewrites them and createButtonBar
 * and open read them, so the latest dialog built decides.
 */
package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.common.MultiTargetConfirmationDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * ReserveSWTDialog is a SWT implementation of the Reserve/Reserve & Export
 * dialog which is then bound to the ReserveDataBean.
 */
@SuppressWarnings("deprecation")
public class ReserveSWTDialog extends MultiTargetConfirmationDialog {

	/**
	 * The same bean also serves as the superclass's data bean, which getReserveDataBean reads
	 * back.
	 */
	private ReserveDataBean m_dataBean;

    // flags used to check if dialog needs to be opened or not
    private static boolean showConfirmationCBFlag = false;
    /**
     * This is class-level state, not per dialog, and it is only meaningful while
     * showConfirmationCBFlag is true.
     */
    private static boolean confirmationCBCheckedFlag = false;

    /**
     * This holds the result of the last open call, already reduced to OK or CANCEL.
     */
    private int m_dialogResult;

	/**
	 * Creates a ReserveSWTDialog object
	 * 
	 * @param parent
	 * @param dataBean
	 * @param registry
	 */
	public ReserveSWTDialog(Shell parent, ReserveDataBean dataBean,
			Registry registry) {
		// The title and message shown by the superclass come from the bean.
		super(parent, dataBean, registry, dataBean.getCommandTitle(),
					dataBean.getCommandMessage() );
		m_dataBean = dataBean;
	}

	////////////////////////////////////////////////
	//
	//            Static methods
	//
	////////////////////////////////////////////////

	/**
	 * This method is called to create the dialog, open it, wait until done and
	 * return if OK was chosen.
	 * 
	 * @param parent
	 * @param dataBean
	 * @param registry
	 * @return true if OK was chosen
	 */
    // When the "confirm checkout" check box is checked, the dialog is shown
    // and then closes itself
	public static boolean open(Shell parent, ReserveDataBean dataBean,
			Registry registry) {
		ReserveSWTDialog dialog = new ReserveSWTDialog(parent, dataBean,
				registry);
		// In the suppressed case, open returns immediately with the OK code set in
		// createButtonBar, so the dialog is closed here.
		boolean isOKPressed = (dialog.open() == Window.OK);
		if (isShowConfirmationCBFlag() && isConfirmationCBCheckedFlag())
			dialog.close();
		return isOKPressed;
	}

    @Override
    public int open()
    {
        // Any code other than OK, for example a window closed from its title bar, is reported as
        // CANCEL.
        if (super.open() != Window.OK)
            m_dialogResult = Window.CANCEL;
        else
            m_dialogResult = Window.OK;
        return m_dialogResult;
    }

    public int getDialogResult()
    {
        return m_dialogResult;
    }

	////////////////////////////////////////////////
	//
	//                 UI
	//
	////////////////////////////////////////////////

	public ReserveDataBean getReserveDataBean() {
		return (ReserveDataBean) getDataBean();
	}

	/**
	 * This method contributes to the super class' UI the following:
	 * 1. Change ID, 2. Comments, 3. Confirmation check box, 4. Export check
	 * box, 5. Overwrite files check box, 6. SCM check box
	 */
	@Override
	protected void createCustomCommandArea(Composite area) {

		// This is a local despite its prefix, and it is disposed together with the panel by the
		// listener below.
		final DataBindingContext m_dbc = new DataBindingContext();

		// Create panel to hold the additional widgets
		Composite additionalInfo = new Composite(area, SWT.NONE);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		additionalInfo.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		additionalInfo.setLayout(layout);

		// Sets the character limit for changeId text field.
		Label l1 = new Label(additionalInfo, SWT.NONE);
		l1.setText(m_registry.getString("changeid"));

		final int MAX_CHANGEID_LENGTH = 32;
		Text tChangeid = new Text(additionalInfo, SWT.BORDER);
		tChangeid.setTextLimit(MAX_CHANGEID_LENGTH);

		// Observing on Modify pushes every edit straight into the bean's changeid property, so the
		// bean is current without an explicit OK step.
		IObservableValue targetValue = SWTObservables.observeText(tChangeid,
				SWT.Modify);
		ReserveDataBean databean = m_dataBean;
		final IObservableValue modelValue = BeansObservables.observeValue(databean,
				"changeid");
		m_dbc.bindValue(targetValue, modelValue);

		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		tChangeid.setLayoutData(gd);

		Label l2 = new Label(additionalInfo, SWT.NONE);
		l2.setText(m_registry.getString("comments"));

		final int MAX_COMMENT_LENGTH = 240;
		final int COMMENTS_LINES_ALLOWED = 3;

		Text tComments = new Text(additionalInfo, SWT.MULTI | SWT.BORDER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;

		targetValue = SWTObservables.observeText(tComments, SWT.Modify);
		final IObservableValue commentsModelValue = BeansObservables.observeValue(databean,
				"comments");
		m_dbc.bindValue(targetValue, commentsModelValue);
		// Disposing the panel releases the binding context and both bean observables.
		additionalInfo.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				m_dbc.dispose();
				modelValue.dispose();
				commentsModelValue.dispose();
			}
		});

		tComments.setTextLimit(MAX_COMMENT_LENGTH);

		// Set the required dimensions for the comment text area in order to
		// have 3 lines
		GC gc = new GC(tComments);
		try {
			gc.setFont(tComments.getFont());
			gd.heightHint = gc.getFontMetrics().getHeight()
					* COMMENTS_LINES_ALLOWED;
		} finally {
			gc.dispose();
		}
		tComments.setLayoutData(gd);

		// Bind the check box to the corresponding value in the data bean object
		ReserveDataBean reserveData = getReserveDataBean();

		// Create the "Do not show again" check box and
		// register a listener to save the user's choice
		setShowConfirmationCBFlag(reserveData.getShowConfirmationCB());
		if (isShowConfirmationCBFlag()) {
			final Button dontShowButton = new Button(additionalInfo, SWT.CHECK);
			dontShowButton.setText(m_registry.getString("dontShow"));
			setConfirmationCBCheckedFlag(reserveData.getConfirmCO());
			dontShowButton.setSelection(isConfirmationCBCheckedFlag());
			gd = new GridData();
			gd.horizontalSpan = 2;
			gd.horizontalAlignment = GridData.BEGINNING;
			dontShowButton.setLayoutData(gd);
			// Each click writes the choice to the bean at once. A TCException from setConfirmCO is
			// posted to the user.
			dontShowButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						getReserveDataBean().setConfirmCO(dontShowButton.getSelection());
					} catch (TCException e1) {
						MessageBox.post(e1);
					}
				}
			});
		}
        // The export and overwrite boxes appear only when the bean offers export. Each starts from
        // the bean's value and writes back on every click.
        if (reserveData.getShowExport()) {
            final Button exportDatasetButton = new Button(additionalInfo, SWT.CHECK);
            exportDatasetButton.setText(m_registry.getString("export"));
            exportDatasetButton.setSelection(reserveData.getExportDataset());
            gd = new GridData();
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = GridData.BEGINNING;
            exportDatasetButton.setLayoutData(gd);
            exportDatasetButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    getReserveDataBean().setExportDataset(exportDatasetButton.getSelection());
                }
            });

            final Button overwriteFilesButton = new Button(additionalInfo, SWT.CHECK);
            overwriteFilesButton.setText(m_registry.getString("overwriteFiles"));
            overwriteFilesButton.setSelection(reserveData.getOverwriteFiles());
            gd = new GridData();
            gd.horizontalSpan = 2;
            gd.horizontalAlignment = GridData.BEGINNING;
            overwriteFilesButton.setLayoutData(gd);
            overwriteFilesButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    getReserveDataBean().setOverwriteFiles(overwriteFilesButton.getSelection());
                }
            });
        }

        if (reserveData.getSCMObject()) {
			final Button clearCaseElementButton = new Button(additionalInfo, SWT.CHECK);
			clearCaseElementButton.setText(m_registry.getString("checkoutClearCaseElement"));
			// Inside this branch getSCMObject is true, so the box starts checked. Unchecking it
			// sets the bean flag to false.
			clearCaseElementButton.setSelection(reserveData.getSCMObject());
			gd = new GridData();
			gd.horizontalSpan = 2;
			gd.horizontalAlignment = GridData.BEGINNING;
			clearCaseElementButton.setLayoutData(gd);
			clearCaseElementButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					getReserveDataBean().setSCMObject(clearCaseElementButton.getSelection());
				}
			});
		}
	}

    @Override
    protected Control createButtonBar(Composite parent) {
        Composite buttonBar = (Composite) super.createButtonBar(parent);
        // This relies on createCustomCommandArea having set the flags in the same open. Disabling
        // both buttons, turning off blocking and presetting OK lets open return at once as if OK
        // were pressed.
        if (isShowConfirmationCBFlag() && isConfirmationCBCheckedFlag()) {
            getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
            getButton(IDialogConstants.OK_ID).setEnabled(false);
            setBlockOnOpen(false);
            setReturnCode(Window.OK);
        }
        return buttonBar;
    }

    /**
     * These accessors read and write the shared static flags rather than any per-dialog state.
     */
    public static boolean isConfirmationCBCheckedFlag() {
        return confirmationCBCheckedFlag;
    }

    public static void setConfirmationCBCheckedFlag(boolean confirmationCBCheckedFlag) {
        ReserveSWTDialog.confirmationCBCheckedFlag = confirmationCBCheckedFlag;
    }

    public static boolean isShowConfirmationCBFlag() {
        return showConfirmationCBFlag;
    }

    public static void setShowConfirmationCBFlag(boolean showConfirmationCBFlag) {
        ReserveSWTDialog.showConfirmationCBFlag = showConfirmationCBFlag;
    }
}

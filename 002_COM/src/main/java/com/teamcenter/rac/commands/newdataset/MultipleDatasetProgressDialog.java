/*
 * Shows a modal, resizable JFace dialog that tracks a list of dataset containers while a job
 * processes them. It shows a progress bar, a two-column file/status table and, on request, an
 * expandable error-details panel. It subscribes to "statusChanged" events from each container, and
 * to "operationComplete" and "containerProcessingComplete" events from the job when that job is a
 * MultipleDatasetJob. Because these events may arrive off the UI thread, the handlers post their
 * widget work with Display.asyncExec. The single button starts as Cancel, which flags the job and
 * turns the button into Close. Close, or a true "operationComplete", resets the containers,
 * removes the listeners and closes the dialog.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.commands.newdataset.providers.DatasetProgressLabelProvider;
import com.teamcenter.rac.commands.newdataset.providers.ImageProviderUtil;
import com.teamcenter.rac.commands.newdataset.providers.MultipleDatasetContentProvider;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This progress dialog is used to show percent complete information in progress
 * bar. In the processing, when an exception occurs, it is shown in this dialog
 */
public class MultipleDatasetProgressDialog extends Dialog implements
		PropertyChangeListener {

	/**
	 * Containers being processed; the list size sets the progress-bar maximum, and the list is the
	 * table input. Each element gets this dialog as a listener until unregisterListener runs.
	 */
	List<DatasetInfoContainer> m_containerList;
	protected ProgressBar m_progressBar;
	protected TableViewer m_progressViewer;
	/**
	 * Only subscribed to when it is a MultipleDatasetJob; okPressed casts it to that type when
	 * Cancel is pressed.
	 */
	protected Job m_job;
	/**
	 * Kept hidden and zero-height until showErrorDetails fills it, so a run without errors shows
	 * no empty space.
	 */
	private Composite errInfoArea;
	private ExpandBar bar;
	private Text errDetailText;

	/**
	 * Each entry is used twice: as the registry key for the column title, and with ".WIDTH"
	 * appended as the key for the column width.
	 */
	public static final String[] TABLE_HEADERS = { "file", "status" };
	private static final String WIDTH = "WIDTH";

	public MultipleDatasetProgressDialog(Shell shell,
			List<DatasetInfoContainer> conatinerList, Job job) {
		super(shell);
		setShellStyle(SWT.PRIMARY_MODAL | SWT.RESIZE);
		m_containerList = conatinerList;
		m_job = job;

	}

	/**
	 * Configure the shell
	 * 
	 * @param shell
	 *            The shell
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		// Set the title
		Registry localRegistry = Registry.getRegistry(this);
		shell.setText(localRegistry.getString("resultDialog.MSG"));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// With no containers, nothing else is built and no listeners are registered, so no event
		// ever drives this dialog.
		if (m_containerList == null || m_containerList.size() == 0) {
			return area;
		}

		// progress bar
		m_progressBar = new ProgressBar(area, SWT.SMOOTH);
		m_progressBar.setMinimum(0);
		// One step per container, e.g. with 4 containers and 3 finished the bar sits at 3 of 4.
		m_progressBar.setMaximum(m_containerList.size());

		// table viewer
		m_progressViewer = new TableViewer(area, SWT.V_SCROLL);
		createColumns();
		m_progressViewer.setContentProvider(new MultipleDatasetContentProvider());
		m_progressViewer.setLabelProvider(new DatasetProgressLabelProvider());
		// Hash lookup lets refresh(source) find a container's row by the element itself rather
		// than scanning the table.
		m_progressViewer.setUseHashlookup(true);
		m_progressViewer.setInput(m_containerList);

		// register the listers on the job and containers
		registerListeners();

		// set layout data
		GridData progressBarLayout = new GridData();
		progressBarLayout.horizontalAlignment = GridData.FILL;
		progressBarLayout.grabExcessHorizontalSpace = true;
		m_progressBar.setLayoutData(progressBarLayout);

		GridData progressViewerLayout = new GridData(GridData.GRAB_HORIZONTAL);
		progressViewerLayout.horizontalAlignment = GridData.FILL;
		progressViewerLayout.grabExcessHorizontalSpace = true;
		progressViewerLayout.heightHint = 100;
		m_progressViewer.getTable().setLayoutData(progressViewerLayout);

		// now create the error details text area,
		// but set its size as zero first, so when no errors, this area not
		// shown
		setupErrorMessgaeArea(area);

		area.pack();
		return area;

	}

	private void setupErrorMessgaeArea(Composite area) {
		errInfoArea = new Composite(area, SWT.NONE);
		GridData errInfoGridData = new GridData();
		errInfoGridData.horizontalAlignment = GridData.FILL;
		errInfoGridData.verticalAlignment = GridData.FILL;
		errInfoGridData.grabExcessHorizontalSpace = true;
		errInfoGridData.grabExcessVerticalSpace = true;
		// A zero height hint plus setVisible(false) keeps the area from taking any space in the
		// layout.
		errInfoGridData.heightHint = 0;
		errInfoArea.setLayoutData(errInfoGridData);
		// set the layout data to width and height to zero so that it is not
		// shown at the
		// begnning
		errInfoArea.setVisible(false);

	}

	/**
	 * Looks for an already scaled icon first. If none is found, it takes ERROR.ICON from the
	 * plug-in image registry or, failing that, from the newdataset resource registry. It then
	 * scales that image to 16x16 and caches it under the token the first lookup reads. Returns
	 * null when no source image exists.
	 */
	private Image getErrorImage() {
		// Find the image in the image registry
		ImageRegistry ir = Activator.getDefault().getImageRegistry();
		Image scaledImage = ir.get("SCALED_ERROR.ICON");

		if (scaledImage != null) {
			return scaledImage;
		}

		Image errorImageIcon = ir.get("ERROR.ICON");
		if (errorImageIcon == null) {
			errorImageIcon = Registry.getRegistry("com.teamcenter.rac.commands.newdataset.newdataset").getImage("ERROR.ICON");
		}
		if (errorImageIcon != null) {
			scaledImage = new Image(Display.getDefault(), errorImageIcon.getImageData().scaledTo(16, 16));
			if (scaledImage != null) {
				ImageProviderUtil.cacheImageForToken("SCALED_ERROR.ICON",	scaledImage);
			}
		}
		return scaledImage;

	}

	/**
	 * method to show error details
	 * 
	 */
	public void showErrorDetails(String details) {
		Image errorImage = getErrorImage();

		GridLayout innerGridLayout = new GridLayout();
		innerGridLayout.marginHeight = 0;
		innerGridLayout.marginWidth = 0;
		innerGridLayout.horizontalSpacing = 0;
		innerGridLayout.verticalSpacing = 0;
		errInfoArea.setLayout(innerGridLayout);
		// A fresh GridData without a heightHint replaces the zero-height one set at creation, so
		// the area can now grow.
		GridData errInfoGridData = new GridData();
		errInfoGridData.horizontalAlignment = GridData.FILL;
		errInfoGridData.verticalAlignment = GridData.FILL;
		errInfoGridData.grabExcessHorizontalSpace = true;
		errInfoGridData.grabExcessVerticalSpace = true;
		errInfoArea.setLayoutData(errInfoGridData);
		errInfoArea.setBackgroundMode(SWT.INHERIT_FORCE);

		bar = new ExpandBar(errInfoArea, 2561);
		bar.setBackground(errInfoArea.getBackground());
		GridData errLabelInfoGridData = new GridData();
		errLabelInfoGridData.horizontalAlignment = GridData.FILL;
		errLabelInfoGridData.verticalAlignment = GridData.FILL;
		errLabelInfoGridData.grabExcessHorizontalSpace = true;
		errLabelInfoGridData.grabExcessVerticalSpace = true;

		bar.setLayoutData(errLabelInfoGridData);

		Composite errorDetails = new Composite(bar, SWT.NONE);
		GridLayout innerGridLayout1 = new GridLayout();
		innerGridLayout1.marginHeight = 0;
		innerGridLayout1.marginWidth = 0;
		innerGridLayout1.horizontalSpacing = 0;
		innerGridLayout1.verticalSpacing = 0;
		errorDetails.setLayout(innerGridLayout1);
		GridData detailsGridData = new GridData();
		detailsGridData.horizontalAlignment = GridData.FILL;
		detailsGridData.verticalAlignment = GridData.FILL;
		detailsGridData.grabExcessHorizontalSpace = true;
		detailsGridData.grabExcessVerticalSpace = true;
		errorDetails.setLayoutData(detailsGridData);
		errDetailText = new Text(errorDetails, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData errDetailTextGridData = new GridData();
		errDetailTextGridData.horizontalAlignment = GridData.FILL;
		errDetailTextGridData.verticalAlignment = GridData.FILL;
		errDetailTextGridData.grabExcessHorizontalSpace = true;
		errDetailTextGridData.grabExcessVerticalSpace = true;
		errDetailText.setLayoutData(errDetailTextGridData);
		// SWT's Text.setText rejects null, so callers must pass a non-null string.
		errDetailText.setText(details);
		ExpandItem item0 = new ExpandItem(bar, 0, 0);
		Registry registry = Registry.getRegistry(this);
		item0.setText(registry.getString("errorDetail.TITLE"));
		// The item gets a third of the natural height, e.g. 300 px natural gives a 100 px item.
		// Longer text relies on the vertical scroll bar.
		int height = errorDetails.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		item0.setHeight(height / 3);
		item0.setControl(errorDetails);
		item0.setImage(errorImage);
		item0.setExpanded(true);
		errInfoArea.setVisible(true);
		// Resizes the shell to fit the newly visible error area.
		getShell().pack(true);

	}

	/**
	 * Create the columns
	 */
	protected void createColumns() {
		if (m_progressViewer == null) {
			return;
		}

		final String[] names = TABLE_HEADERS;
		Registry registry = Registry.getRegistry(this);
		int i;
		for (i = 0; i < names.length; i++) {
			TableViewerColumn col = new TableViewerColumn(m_progressViewer,
					SWT.NONE);
			// When the registry lacks a key, the title falls back to the key itself, e.g. "file".
			// The width key, e.g. "file.WIDTH", falls back to 250.
			col.getColumn().setText(registry.getString(names[i], names[i]));
			col.getColumn().setWidth(
					registry.getInt(names[i] + "." + WIDTH, 250));
			col.getColumn().setResizable(true);
			col.getColumn().setMoveable(true);

		}
		m_progressViewer.getTable().setLinesVisible(true);
		m_progressViewer.getTable().setHeaderVisible(true);
		m_progressViewer.getTable().pack();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button has OK_ID but the Cancel label. okPressed tells the two modes apart by
		// the label text, so changing labels changes behaviour.
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.CANCEL_LABEL, true);
	}

	/**
	 * Register listners to listen to property change events from each container
	 * and the job
	 */
	protected void registerListeners() {
		if (m_containerList != null && m_containerList.size() > 0) {
			for (DatasetInfoContainer container : m_containerList) {
				container.addPropertyChangeListener(
						"statusChanged", this);
			}
		}
		// instanceof is already false for null, so the null test adds nothing to the result.
		if (m_job != null && m_job instanceof MultipleDatasetJob) {
			MultipleDatasetJob dsJob = (MultipleDatasetJob) m_job;
			dsJob.addPropertyChangeListener(
					"operationComplete", this);
			dsJob.addPropertyChangeListener(
					"containerProcessingComplete", this);
		}
	}

	/** Handler for property change events */
	@Override
	public void propertyChange(final PropertyChangeEvent propEvent) {
		String propName = propEvent.getPropertyName();
		// The event source is the container whose status changed, so only that row is refreshed.
		if (propName.equals("statusChanged")) {
			updateViewer(propEvent.getSource());
		} else if (propName
				.equals("operationComplete")) {
			final Runnable r = new Runnable() {
				@Override
				public void run() {
					Object newVal = propEvent.getNewValue();
					Shell shell = getShell();
					// The runnable may run after the dialog closed, so widgets are touched only
					// while the shell is alive.
					if (shell != null && !shell.isDisposed()) {
						// Only Boolean.TRUE acts; a false or non-Boolean value leaves the dialog
						// open. A true value enables the button and then closes the dialog
						// automatically.
						if (newVal != null && newVal instanceof Boolean
								&& ((Boolean) newVal).booleanValue() == Boolean.TRUE.booleanValue()) {// if
							// it is
							// true
							getButton(IDialogConstants.OK_ID).setEnabled(true);
							closeProgressDialog();
						}
					}
				}
			};

			Display.getDefault().asyncExec(r);
		} else if (propName
				.equals("containerProcessingComplete")) {
			final Runnable r = new Runnable() {
				@Override
				public void run() {
					Object newVal = propEvent.getNewValue();
					Shell shell = getShell();
					if (shell != null && !shell.isDisposed()) {
						if (newVal != null && newVal instanceof Boolean
								&& ((Boolean) newVal).booleanValue() == Boolean.TRUE.booleanValue()) {// if
							// it is
							// true
							Button okButton = getButton(IDialogConstants.OK_ID);
							// This event only makes sure the button can be pressed; unlike
							// "operationComplete", it never closes the dialog.
							if (!okButton.isEnabled()) {
								okButton.setEnabled(true);
							}
						}
					}
				}
			};

			Display.getDefault().asyncExec(r);
		}
	}

	@Override
	protected void okPressed() {

		Button okButton = getButton(IDialogConstants.OK_ID);
		// The label comparison ignores case. Cancel mode flags the job and relabels the button
		// Close, keeping the dialog open; a second press then closes it.
		if (okButton.getText().equalsIgnoreCase(IDialogConstants.CANCEL_LABEL)) {
			// cancel the job
			((MultipleDatasetJob)m_job).setCancelButtonPressed(true);
			okButton.setText(IDialogConstants.CLOSE_LABEL);
			okButton.setEnabled(true);
		} else if (okButton.getText().equalsIgnoreCase(
				IDialogConstants.CLOSE_LABEL)) {
			closeProgressDialog();
		}

	}

	/**
	 * Clears each container's exception flag and message, detaches every listener so later events
	 * no longer reach this dialog, and then calls Dialog.okPressed, which sets the OK return code
	 * and closes.
	 */
	private void closeProgressDialog() {
		if (m_containerList != null && m_containerList.size() > 0) {
			for (DatasetInfoContainer container : m_containerList) {
				container.setHasException(false);
				container.setMessage("");
			}
		}

		unregisterListener();
		super.okPressed();
	}

	protected void unregisterListener() {
		// Remove the bean listeners
		if (m_containerList != null && m_containerList.size() > 0) {
			for (DatasetInfoContainer container : m_containerList) {
				container.removePropertyChangeListener(this);
			}
		}
		if (m_job != null && m_job instanceof MultipleDatasetJob) {
			((MultipleDatasetJob)m_job).removePropertyChangeListener(this);
		}
	}

	/**
	 * Update the viewer
	 */
	protected void updateViewer(final Object source) {
		// A null source is ignored, so such an event causes no update.
		if (source != null) {
			final Runnable r = new Runnable() {
				@Override
				public void run() {
					Shell shell = getShell();
					// If the viewer is busy, this update is dropped. The next status event
					// recounts every container, so the bar catches up.
					if (shell != null && !shell.isDisposed()
							&& !m_progressViewer.isBusy()) {

						// first the progress bar
						updateProgressBar();

						// refresh the status
						m_progressViewer.refresh(source, true);
					}

				}
			};

			Display.getDefault().asyncExec(r);
		}
	}

	/**
	 * update the progress bar
	 */
	protected void updateProgressBar() {
		if (m_containerList == null || m_containerList.size() <= 0) {
			return;
		}

		// Each call sets the selection to the number of containers already COMPLETED or ERROR. The
		// selection is never raised past the container count.
		int finished = 0;
		for (DatasetInfoContainer container : m_containerList) {
			DatasetInfoContainer.ContainerStatus status = container.getStatus();
			if (status == DatasetInfoContainer.ContainerStatus.COMPLETED
					|| status == DatasetInfoContainer.ContainerStatus.ERROR) {
				finished++;
			}
		}
		// Copied into a final local so the anonymous Runnable can read it.
		final int selectn = finished;
		// set the progress bar to one step for each finished container
		final Runnable r = new Runnable() {
			@Override
			public void run() {

				if (selectn <= m_progressBar.getMaximum()) {
					m_progressBar.setState(SWT.NORMAL);
					m_progressBar.setSelection(selectn);
					m_progressBar.setState(SWT.PAUSED);
				}
			}
		};

		// Called from a runnable already on the UI thread, this posts a second runnable, so the
		// bar changes one event-loop pass after the table.
		Display.getDefault().asyncExec(r);

	}
}

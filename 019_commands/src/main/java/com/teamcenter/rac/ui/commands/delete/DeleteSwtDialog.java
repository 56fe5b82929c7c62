/*
 * Confirmation dialog for deleting the selected objects. It shows a title, a message and an icon,
 * plus a link that toggles a hidden table listing the selected components, with columns taken from
 * the first one. OK schedules a DeleteJob on the same data bean and closes the dialog. Cancel
 * closes it and starts nothing.
 */
package com.teamcenter.rac.ui.commands.delete;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

public class DeleteSwtDialog extends TitleAreaDialog {
	private final AIFDataBean m_deleteDataBean;
	private Link m_moreLink;
	private Button openButton;
	private TableViewer m_tableViewer;

	public DeleteSwtDialog(Shell parent, AIFDataBean deleteDataBean) {
		super(parent);
		setShellStyle(getShellStyle() | 0x10);
		m_deleteDataBean = deleteDataBean;

		getDialogBoundsSettings();
	}

	protected Point getInitialSize()
	{
		// Whatever size the superclass computes is replaced with a fixed 500 by 250, regardless of
		// content.
		Point point = super.getInitialSize();
		point.x = 500;
		point.y = 250;
		return point;
	}

	protected Control createContents(Composite parent) {
		// Title, shell text and message are set after super.createContents, because the title area
		// exists only once the superclass has built it.
		Control contents = super.createContents(parent);
		setTitle(Messages.DeleteSwtDialog_DeleteSelected);
		getShell().setText(Messages.DeleteSwtDialog_Delete);
		setMessage(Messages.DeleteSwtDialog_OkToDelete);
		Image image = ResourceManager.getPluginImage(RACUICommandsActivator.getBundleID(), "icons/datatype.png");
		// If the icon is missing, the title image is simply left unset.
		if (image != null) {
			setTitleImage(image);
		}
		return contents;
	}

	protected TCSession getTCSession()
	{
		return (TCSession) m_deleteDataBean.getSession();
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite container = (Composite) super.createDialogArea(parent);
		Composite detailsComposite = new Composite(container, 0);
		GridData gd = new GridData(GridData.FILL_BOTH);
		detailsComposite.setLayoutData(gd);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		detailsComposite.setLayout(layout);

		GridData gdMoreLink = new GridData();
		gdMoreLink.verticalAlignment = 3;
		gdMoreLink.horizontalAlignment = 3;

		this.m_moreLink = new Link(detailsComposite, SWT.NONE);
		this.m_moreLink.setText(Messages.DeleteSwtDialog_MoreDetails1);
		this.m_moreLink.setLayoutData(gdMoreLink);
		// The listener flips the table's visibility and swaps the link text. Showing the table
		// sets the less-details text, and hiding it sets the more-details text. The initial text
		// comes from a separate message key.
		this.m_moreLink.addListener(13, new Listener()
		{
			@Override
			public void handleEvent(Event event) {
				boolean visible = DeleteSwtDialog.this.m_tableViewer.getTable().getVisible();
				DeleteSwtDialog.this.m_tableViewer.getTable().setVisible(!visible);
				String text = visible ? Messages.DeleteSwtDialog_MoreDetails2 : Messages.DeleteSwtDialog_LessDetails2;
				DeleteSwtDialog.this.m_moreLink.setText(text);
			}
		});
		Composite tableComposite = new Composite(detailsComposite, SWT.NONE);
		GridData gd_MultipleObjectsTreeTableComposite = new GridData();
		gd_MultipleObjectsTreeTableComposite.verticalAlignment = 4;
		gd_MultipleObjectsTreeTableComposite.horizontalAlignment = 4;
		gd_MultipleObjectsTreeTableComposite.grabExcessHorizontalSpace = true;
		gd_MultipleObjectsTreeTableComposite.grabExcessVerticalSpace = true;
		tableComposite.setLayoutData(gd_MultipleObjectsTreeTableComposite);
		tableComposite.setLayout(new GridLayout());

		m_tableViewer = new TableViewer(tableComposite, 68352);
		GridData gdTableViewer = new GridData();
		gdTableViewer.verticalAlignment = 4;
		gdTableViewer.horizontalAlignment = 1;
		gdTableViewer.grabExcessHorizontalSpace = true;
		gdTableViewer.grabExcessVerticalSpace = true;
		this.m_tableViewer.getTable().setLayoutData(gdTableViewer);
		this.m_tableViewer.getTable().setHeaderVisible(true);
		this.m_tableViewer.setContentProvider(new TCComponentContentProvider());
		this.m_tableViewer.setLabelProvider(new TCComponentLabelProvider());
		// Columns come only from the first target, and only when it is a TCComponent. Otherwise
		// the table gets neither columns nor input.
		InterfaceAIFComponent[] targets = this.m_deleteDataBean.getTargetComponents();
		if ((targets != null) && (targets.length > 0) && ((targets[0] instanceof TCComponent))) {
			ViewerHelper.addViewerColumns(this.m_tableViewer, (TCComponent)targets[0], null);
			this.m_tableViewer.setInput(new MultipleObjectsRootNode(targets));
		}
		// The table starts hidden, so the dialog first shows only the message and the link.
		this.m_tableViewer.getTable().setVisible(false);
		this.m_tableViewer.getTable().setSize(600, 300);
		tableComposite.pack();
		return container;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		// The return codes set in these listeners match the button ids passed to createButton.
		this.openButton = createButton(parent, 0, Messages.DeleteSwtDialog_OK, true);
		this.openButton.addSelectionListener(new SelectionAdapter()
		{
			// The job is queued before the dialog closes. The deletion runs after the dialog is
			// gone and reports through its own progress and activity.
			public void widgetSelected(SelectionEvent selectionEvent) {
				DeleteSwtDialog.this.createAndQueueJob();
				DeleteSwtDialog.this.setReturnCode(0);
				DeleteSwtDialog.this.close();
			}
		});
		Button cancelButton = createButton(parent, 1, Messages.DeleteSwtDialog_Cancel, false);
		cancelButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent selectionEvent) {
				// Cancel only sets the code and closes. The data bean is never used.
				DeleteSwtDialog.this.setReturnCode(1);
				DeleteSwtDialog.this.close();
			}
		});
	}

	/**
	 * Scheduling returns at once, so failures are reported by the job, not here.
	 */
	protected void createAndQueueJob() {
		DeleteJob job = new DeleteJob(this.m_deleteDataBean);
		job.schedule();
	}
}

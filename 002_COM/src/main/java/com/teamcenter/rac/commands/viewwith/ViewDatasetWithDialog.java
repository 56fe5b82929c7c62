/*
 * Dialog that offers the view tools defined for a dataset, built on the open-as dialog. It gets
 * its tool list from the view tools of the dataset's definition. A chosen tool runs on a
 * background thread through ViewDatasetWithOperation, with this dialog registered as the
 * operation's listener only while the operation runs. After a successful run the dialog disposes
 * itself.
 */
package com.teamcenter.rac.commands.viewwith;

import com.teamcenter.rac.commands.openas.OpenDatasetAsDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcDatasetDefinitionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ViewDatasetWithDialog extends OpenDatasetAsDialog {
	private TCComponentDataset component;
	private TCSession session;
	/**
	 * Set only by the frame constructor. With the dataset-only constructor it stays null, and the
	 * operation then gets a null parent frame.
	 */
	private Frame parent;
	private static final short OK_BUTTON_CLICKED = 0;

	/**
	 * Starts equal to OK_BUTTON_CLICKED and is not reassigned in this class, so the check after a
	 * successful operation always passes.
	 */
	private short okOrApplyClicked = 0;
	protected static ImageIcon typeIcon;
	protected static ImageIcon toolIcon;
	protected static ImageIcon fileIcon;

	public ViewDatasetWithDialog(Frame parent, TCComponentDataset dataset) {

		super(parent, dataset);
		this.parent = parent;
		component = dataset;
		session = dataset.getSession();
	}

	public ViewDatasetWithDialog(TCComponentDataset dataset) {

		super(dataset);

		component = dataset;
		session = dataset.getSession();
	}

	/**
	 * Asks the dataset definition service for the view tools of the dataset's definition. On any
	 * exception the stack trace is printed and null is returned instead of an error.
	 */
	protected TCComponent[] getToolsToLoad(TCComponentDataset dataset) throws TCException {
		TCComponent[] tools = null;
		try {
			tools = TcDatasetDefinitionService.getViewTools(dataset.getSession(),
			dataset.getDatasetDefinitionComponent()).getReturnedObjects();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return tools;
	}

	/**
	 * Each call starts a new thread, so the operation runs off the caller's thread and this method
	 * returns at once.
	 */
	public void performDatasetOpenViewWithOperation(TCComponentDataset dataset, TCComponent tool,
	String referenceName) {
		(this. new ViewDatasetWithOperationThread(dataset, tool,
		referenceName)).start();
	}

	/**
	 * Shows a modal message box built from registry strings for every message key except
	 * "oneFileFound", which is skipped silently. Either way the result is 1.
	 */
	public int getConfirmation(JFrame frame, String titleKey, String messageKey, boolean confirmFlag) {
		if (!messageKey.equals("oneFileFound")) {
			Registry registry = Registry.getRegistry(this);
			MessageBox messagebox = new MessageBox(frame,
			registry.getString(messageKey),
			null,
			registry.getString(titleKey),
			1);
			messagebox.setModal(true);
			messagebox.setVisible(true);
		}
		return 1;
	}

	private class ViewDatasetWithOperationThread extends Thread {
		private ViewDatasetWithOperation operation = null;

		public ViewDatasetWithOperationThread(TCComponentDataset dataset, TCComponent tool,
		String referenceName) {
			// The first reference name is null and the caller's referenceName is passed as the
			// second; see ViewDatasetWithOperation.openDataset.
			operation = new ViewDatasetWithOperation(dataset, tool, null,
			referenceName,
			parent);
		}

		public void run() {
			// The listener is removed on both the success path and the failure path, so the dialog
			// is never left attached to the operation. On failure the exception is swallowed and
			// the dialog stays open.
			operation.addOperationListener(ViewDatasetWithDialog.this);
			try {
				session.performOperation(operation);
				operation.removeOperationListener(ViewDatasetWithDialog.this);
				if (okOrApplyClicked == OK_BUTTON_CLICKED) {
					disposeDialog();
				}
			} catch (Exception e) {
				operation.removeOperationListener(ViewDatasetWithDialog.this);

			}
		}
	};
}

/*
 * Progress dialog that checks in the selected components at a site, one row per component. The
 * constructors turn the input into targets, build one context per target as a dialog row, and
 * enable the explore button only when the object-based check-out preference is not true. Exploring
 * can replace the rows with another selection. startProcess hides the buttons, sorts the rows, and
 * starts a worker thread that runs the check-in operation. Back on the event thread, the results
 * are mapped onto the rows through the partial errors' client indexes. The worker reads cmpContext
 * and siteCheckinOperation, which startProcess sets before it starts the thread.
 */
package com.teamcenter.rac.commands.sitecheckin;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SiteCheckinDialog extends AbstractProgressDialog implements PropertyChangeListener, InterfaceAIFOperationListener {
	private static final String OBJECT_BASED_SITE_CHECK_OUT = "Object_based_site_check_out";
	private static final Logger logger = Logger.getLogger(SiteCheckinDialog.class);
	/**
	 * For BOM-line input these are the lines' item revisions, index-aligned with m_bomlines.
	 */
	private InterfaceAIFComponent targets[];
	private AIFComponentContext aifComponentContext[];
	private TCSession session;
	private Frame parent;
	/**
	 * Rows in sorted order, filled by startProcess; the worker treats each index here as a row
	 * number and as the client index to match.
	 */
	private AIFComponentContext cmpContext[];
	private JTextArea comments;
	private SiteCheckinOperation siteCheckinOperation;
	/**
	 * Set only when the first input component is a BOM line, and then passed unchanged to the
	 * check-in operation.
	 */
	private TCComponentBOMLine m_bomlines[];
	private TCPreferenceService prefService;
	private Registry m_reg;

	public SiteCheckinDialog(Frame frame, InterfaceAIFComponent components[]) {
		super(frame);
		parent = frame;
		loadTargets(components);
		// components must be non-empty, because both loadTargets and this line read index 0.
		session = (TCSession) targets[0].getSession();
		initializeDialog(targets);
	}

	/**
	 * With this constructor parent stays null, so explore gives the explore dialog a null frame.
	 */
	public SiteCheckinDialog(InterfaceAIFComponent components[]) {
		loadTargets(components);
		session = (TCSession) targets[0].getSession();
		initializeDialog(targets);
	}

	// BOM lines are replaced by their item revisions; the lines themselves are kept for the operation
	private void loadTargets(InterfaceAIFComponent components[]) {
		// Only the first element decides whether the whole array is handled as BOM lines.
		if (components[0] instanceof TCComponentBOMLine) {
			targets = new InterfaceAIFComponent[components.length];
			m_bomlines = new TCComponentBOMLine[components.length];
			for (int i = 0; i < components.length; i++)
				if (components[i] instanceof TCComponentBOMLine)
					try {
						m_bomlines[i] = (TCComponentBOMLine) components[i];
						targets[i] = m_bomlines[i].getItemRevision();
					} catch (TCException tcexception) {
						// A failed revision lookup is reported, and the loop goes on with the next
						// line.
						MessageBox.post(tcexception);
					}

		} else {
			targets = components;
		}
	}

	protected Registry getReg() {
		if (m_reg == null)
			m_reg = Registry.getRegistry(com.teamcenter.rac.commands.sitecheckin.SiteCheckinDialog.class);
		return m_reg;
	}

	private void initializeDialog(InterfaceAIFComponent components[]) {
		// Both constructors pass targets itself here, so this assignment keeps the same array.
		targets = components;
		Registry registry = getReg();
		setCommandIcon(registry.getImageIcon("siteCheckIn.ICON"));
		setSuccessIcon(registry.getImageIcon("siteCheckIn.ICON"));
		setConfirmationText(registry.getString("confirmationText"));
		setDisplaySuccessComponents(true);
		setShowParentFlag(false);
		try {
			setConfirmationFlag(true);
			// Each target serves as both the parent and the component of its own context.
			aifComponentContext = new AIFComponentContext[targets.length];
			for (int i = 0; i < targets.length; i++)
				aifComponentContext[i] = new AIFComponentContext(targets[i], targets[i], "context");

			setTCComponents(aifComponentContext);
		} catch (Exception exception) {
			MessageBox messagebox = new MessageBox(exception);
			messagebox.setModal(true);
			messagebox.setVisible(true);
			setShowDialogFlag(false);
			return;
		}
		prefService = session.getPreferenceService();
		Boolean objectBasedCheckOut = prefService.getLogicalValue("Object_based_site_check_out");
		boolean objectBased = false;
		// An unset preference counts as false, so the explore button is enabled unless the
		// preference is explicitly true.
		if (objectBasedCheckOut != null)
			objectBased = objectBasedCheckOut.booleanValue();
		if (!objectBased)
			enableExploreButton();
	}

	public String getComments() {
		return comments.getText();
	}

	public void explore() {
		// These type names are passed on to the explore dialog together with the current row
		// contexts.
		String types[] = { "Folder", "Item", "ItemRevision", "Form", "Dataset", "BOMView", "BOMView Revision" };
		ExploreDialog exploredialog = new ExploreDialog(parent, session, aifComponentContext, types);
		exploredialog.addPropertyChangeListener(this);
		exploredialog.setVisible(true);
	}

	public void propertyChange(PropertyChangeEvent propertychangeevent) {
		// Only a non-null selection from the explore dialog replaces the rows; the dialog is then
		// laid out and repainted for the new rows.
		if (propertychangeevent.getPropertyName().equals("ExploreDialogSelectionChanged") && propertychangeevent.getNewValue() != null) {
			AIFComponentContext aifcomponentcontext[] = (AIFComponentContext[]) propertychangeevent.getNewValue();
			if (aifcomponentcontext == null)
				return;
			setTCComponents(aifcomponentcontext, false);
			validate();
			repaint();
		}
	}

	/**
	 * Both listener callbacks are empty; progress is driven by startProcess and the worker thread.
	 */
	public void startOperation(String s) {
	}

	public synchronized void endOperation() {
	}

	public void startProcess() {
		yesButton.setVisible(false);
		noButton.setVisible(false);
		exploreButton.setVisible(false);
		validate();
		repaint();
		startExecute();
		int i = 0;
		Object obj = null;
		progressBar.setValue(1);
		// The bar's maximum is the number of info-panel rows, and the loop advances it by one per
		// row before the server call.
		progressBar.setMaximum(infoPanel.getComponentCount());
		progressBar.setStringPainted(true);
		// The sorted order fixes the row numbers: the j used here for setRowStatus is the same
		// index the worker compares with each partial error's client index.
		List list = sortAIFComponentArray(compContextArray);
		cmpContext = new AIFComponentContext[list.size()];
		for (int j = 0; j < list.size(); j++) {
			cmpContext[j] = (AIFComponentContext) list.get(j);
			// getPanelIndex maps sorted row j to its component in infoPanel.
			i = getPanelIndex(j);
			Component component = infoPanel.getComponent(i);
			setRowStatus(j, 1);
			progressBar.setValue(j);
			component.doLayout();
			component.validate();
		}

		// The operation is created only once, so a repeated startProcess rebuilds cmpContext and
		// marks the rows again but starts no second thread.
		if (siteCheckinOperation == null) {
			siteCheckinOperation = new SiteCheckinOperation(cmpContext, m_bomlines);
			SiteCheckinDialogOperation sitecheckindialogoperation = new SiteCheckinDialogOperation();
			sitecheckindialogoperation.start();
		}
	}

	private class SiteCheckinDialogOperation extends Thread {

		/**
		 * The server call runs off the event thread so the dialog keeps repainting while it is in
		 * progress. The rows are then updated on the event thread. An exception is logged and
		 * every row is marked failed with it.
		 */
		public void run() {
			TCException failure = null;
			try {
				session.performOperation(siteCheckinOperation);
			} catch (Exception exception) {
				SiteCheckinDialog.logger.error(exception.getLocalizedMessage(), exception);
				// Any exception that is not a TCException is wrapped so every row can be given the
				// same TCException type.
				failure = exception instanceof TCException ? (TCException) exception
						: new TCException(new String[] { exception.toString() });
			}
			// A final copy is needed because the event-thread Runnable reads it.
			final TCException operationFailure = failure;
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					ServiceData servicedata = siteCheckinOperation.getServiceData();
					for (int i = 0; i < cmpContext.length; i++) {
						// A failed operation gives every row its exception. Otherwise only the first partial
						// error whose client index matches row i is used. That row gets status 3, and rows
						// with no match get status 2.
						TCException tcexception = operationFailure;
						// Example: with three rows and partial errors at client indexes 0 and 2,
						// rows 0 and 2 get their errors' messages and row 1 gets status 2; after
						// an operation failure this loop never runs, so servicedata is not
						// queried.
						for (int j = 0; tcexception == null && j < servicedata.sizeOfPartialErrors(); j++) {
							if (servicedata.getPartialError(j).getClientIndex() != i)
								continue;
							String messages[] = servicedata.getPartialError(j).getMessages();
							tcexception = new TCException(messages);
						}

						if (tcexception == null) {
							setRowStatus(i, 2);
						} else {
							setNodeException(i, tcexception);
							setRowStatus(i, 3);
							// One errorButton field is reused for each failed row, but each
							// listener keeps its own exception.
							errorButton = getButton(i);
							errorButton.setToolTipText(tcexception.getMessage());
							errorButton.addActionListener(new IC_ErrorActionListener(tcexception));
						}
					}

					progressBar.setValue(progressBar.getMaximum());
					if (successfulCompletion()) {
						progressBar.setString(getReg().getString("successfulCompletion"));
						// On success the dialog is hidden, the event thread pauses 100 ms, and
						// disposal is queued as a later event-thread task.
						setVisible(false);
						try {
							Thread.sleep(100L);
						} catch (InterruptedException ignored) {
						}
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								disposeDialog();
							}

						});
					} else {
						// On any failure the dialog stays open with the OK button, so the user can
						// inspect the failed rows.
						progressBar.setString(getReg().getString("oneOrMoreFailed"));
						okButton.setVisible(true);
					}
				}

			});
		}

		JButton errorButton;

		public SiteCheckinDialogOperation() {
		}
	}

	private class IC_ErrorActionListener implements ActionListener {

		/**
		 * The button's tooltip, which was set to the exception message, becomes the box's main
		 * text, and the exception's details are shown beneath it.
		 */
		public void actionPerformed(ActionEvent actionevent) {
			JButton jbutton = (JButton) actionevent.getSource();
			MessageBox messagebox = new MessageBox(jbutton.getToolTipText(), m_ex.getDetailsMessage(), getReg().getString("error"), 1);
			messagebox.setModal(true);
			messagebox.setVisible(true);
		}

		private TCException m_ex;

		IC_ErrorActionListener(TCException tcexception) {
			m_ex = tcexception;
		}
	}

}

/*
 * Builds a dialog that lists the components related to one component through the property names in
 * the Item_DefaultChildProperties preference, and opens a chosen perspective on the user's
 * selection together with that component. initializeDialog fills and sorts the list once during
 * construction, then queues a LoadDataOperation on the session. OK can be pressed only after
 * something is selected. It copies the selection and starts a thread that runs
 * OpenItemOrItemRevisionAsOperation through the session. The dialog listens to that operation so
 * its buttons are disabled while it runs, and it disposes itself only when the operation returns
 * without an exception.
 */
package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings({"rawtypes", "unchecked"})
public class OpenItemAsDialog extends AbstractAIFDialog
	implements InterfaceAIFOperationListener
{
	private JComboBox applicationsComboBox;
	private JButton okButton;
	private JButton cancelButton;
	// Source of the listed relations and the attachee handed to the operation; both constructors
	// call getSession() on it at once, so a null component fails there.
	private TCComponent comp;
	private TCSession session;
	// Owner for error message boxes and for the operation; stays null when the frame-less
	// constructor is used.
	private Frame parent;
	private JList attachmentsList;
	private Registry appReg;

	public OpenItemAsDialog(Frame parent, TCComponent comp)
	{
		super(parent, true);
		this.comp = null;
		this.session = null;
		this.parent = null;
		this.attachmentsList = null;
		this.appReg = null;
		this.comp = comp;
		this.session = this.comp.getSession();
		this.parent = parent;
		initializeDialog();
	}

	// Without a frame argument, parent keeps the null set below, so message boxes and the
	// operation receive no owning frame.
	public OpenItemAsDialog(TCComponent comp)
	{
		super(true);
		this.comp = null;
		this.session = null;
		this.parent = null;
		this.attachmentsList = null;
		this.appReg = null;
		this.comp = comp;
		this.session = this.comp.getSession();
		initializeDialog();
	}

	private void initializeDialog()
	{
		this.appReg = Registry.getRegistry(this);
		setTitle(this.appReg.getString("command.TITLE"));
		JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(mainPanel);

		JPanel attachmentsPanel = new JPanel(new VerticalLayout());

		JPanel applicationPanel = new JPanel(new HorizontalLayout());

		JPanel buttonPanel = new JPanel(new ButtonLayout());

		this.attachmentsList = new javax.swing.JList();
		this.attachmentsList.setVisibleRowCount(12);
		this.attachmentsList.setModel(new DefaultListModel());
		// Mode 2 is Swing's multiple-interval selection, so several attachments can be opened in
		// one go.
		this.attachmentsList.setSelectionMode(2);
		// OK tracks the selection: it is enabled while at least one row is selected and disabled
		// again when the selection is cleared.
		this.attachmentsList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event) {
				OpenItemAsDialog.this.okButton.setEnabled(OpenItemAsDialog.this.attachmentsList.getSelectedValue() != null);
			}
		});
		attachmentsPanel.add("top.bind.top.center", new JLabel(this.appReg.getString("attachments")));
		attachmentsPanel.add("unbound.bind.top.center", new JScrollPane(this.attachmentsList));
		this.attachmentsList.setCellRenderer(new MyAttachmentsCellRenderer());
		try {
			// Collect the components related through each default child property
			String[] childProperties = this.session.getPreferenceService().getStringArray(0, "Item_DefaultChildProperties");

			Vector attachmentAry = new Vector();
			for (int i = 0; i < childProperties.length; i++) {
				TCComponent[] relatedComponents;
				// A property that yields null adds nothing; a TCException from any property jumps
				// to the catch before the model is touched, so the list stays empty.
				if ((relatedComponents = this.comp.getRelatedComponents(childProperties[i])) != null) {
					for (int j = 0; j < relatedComponents.length; j++) {
						attachmentAry.add(relatedComponents[j]);
					}
				}
			}
			// Sort by type, then by display name
			Collections.sort(attachmentAry, new Comparator(){
				// Type values decide first; only components of equal type fall back to display
				// text, so two of one type shown as "B" and "A" end up ordered A, B.
				public int compare(Object o1, Object o2) {
					TCComponent first = ((TCComponent)o1);
					TCComponent second = ((TCComponent)o2);
					int result = first.getType().compareTo(second.getType());
					if (result != 0)
						return result;
					return first.toString().compareTo(second.toString());
				}
			});
			DefaultListModel listModel = (DefaultListModel)this.attachmentsList.getModel();
			// Cleared before filling so the list holds only the components collected above.
			listModel.clear();
			for (int j = 0; j < attachmentAry.size(); j++)
				listModel.addElement(attachmentAry.elementAt(j));
		} catch (TCException ex) {
			// The error is shown and construction carries on, so the dialog still opens, just with
			// an empty list.
			MessageBox.post(this.parent, ex);
		}
		this.applicationsComboBox = new JComboBox();
		applicationPanel.add("left.nobind.left.center", new JLabel(this.appReg.getString("application")));
		applicationPanel.add("unbound.bind.left.center", this.applicationsComboBox);
		this.applicationsComboBox.setRenderer(new MyApplicationsCellRenderer());
		// The combo box holds one perspective id string; MyApplicationsCellRenderer turns it into
		// a readable label.
		this.applicationsComboBox.addItem("com.teamcenter.rac.pse.PSEPerspective");

		this.okButton = new JButton(this.appReg.getString("ok"));
		this.okButton.setMnemonic(this.appReg.getString("ok.MNEMONIC").charAt(0));
		// Starts disabled because nothing is selected yet; the selection listener above enables
		// it.
		this.okButton.setEnabled(false);
		this.cancelButton = new JButton(this.appReg.getString("cancel"));
		this.cancelButton.setMnemonic(this.appReg.getString("cancel.MNEMONIC").charAt(0));

		buttonPanel.add(this.okButton);
		buttonPanel.add(this.cancelButton);

		// Alignment 0 is SwingConstants.CENTER for the header icon label.
		mainPanel.add("top.nobind.left", new JLabel(this.appReg.getImageIcon("openItem.ICON"), 0));
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("unbound.bind", attachmentsPanel);
		mainPanel.add("bottom.bind.center", buttonPanel);
		mainPanel.add("bottom.bind", new Separator());
		mainPanel.add("bottom.bind", applicationPanel);
		pack();
		centerToScreen(0.7D, 1.0D);

		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				OpenItemAsDialog.this.startOpenAsOperation();
			}
		});
		this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());

		// Queued only after the whole UI is built; its only work is setting the session's ready
		// status.
		LoadDataOperation loadDataOperation = new LoadDataOperation();
		this.session.queueOperation(loadDataOperation);
	}

	// Constructing the dialog does not show it; this call does.
	public void run()
	{
		setVisible(true);
	}

	// Listener callback while the open operation runs: both buttons are disabled so OK cannot
	// start it again and Cancel cannot dispose the dialog underneath it. The message is not used.
	public void startOperation(String message)
	{
		this.okButton.setEnabled(false);
		this.cancelButton.setEnabled(false);
		validate();
	}

	// Re-enables both buttons when the operation ends, whatever the current list selection is.
	public void endOperation()
	{
		this.okButton.setEnabled(true);
		this.cancelButton.setEnabled(true);
		validate();
	}

	private void startOpenAsOperation() {
		// Every model element was added as a TCComponent, so each cast below holds.
		Object[] attachments = this.attachmentsList.getSelectedValues();
		TCComponent[] selectedAttachments = new TCComponent[attachments.length];
		for (int i = 0; i < selectedAttachments.length; i++)
			selectedAttachments[i] = ((TCComponent)attachments[i]);
		// The combo box only ever contains strings, so the selected item is cast directly to the
		// perspective id.
		OpenItemOrItemRevisionAsOperationThread thread = new OpenItemOrItemRevisionAsOperationThread(this.comp, selectedAttachments, (String)this.applicationsComboBox.getSelectedItem());
		thread.start();
	}

	// Runs session.performOperation on its own thread rather than inside the OK button handler.
	private class OpenItemOrItemRevisionAsOperationThread extends Thread
	{
		private OpenItemOrItemRevisionAsOperation operation = null;

		public OpenItemOrItemRevisionAsOperationThread(TCComponent attachee, TCComponent[] components, String perspId) {
			this.operation = new OpenItemOrItemRevisionAsOperation(attachee, components, perspId, OpenItemAsDialog.this.parent);
		}

		public void run()
		{
			// Registering first lets startOperation and endOperation toggle the buttons; the
			// listener is removed on both paths.
			this.operation.addOperationListener(OpenItemAsDialog.this);
			try {
				OpenItemAsDialog.this.session.performOperation(this.operation);
				this.operation.removeOperationListener(OpenItemAsDialog.this);
				// Disposed only after success; on failure the dialog stays open with the error
				// shown, so another choice can be made.
				OpenItemAsDialog.this.disposeDialog();
			} catch (Exception ex) {
				MessageBox.post(OpenItemAsDialog.this.parent, ex);
				this.operation.removeOperationListener(OpenItemAsDialog.this);
			}
		}
	}

	private class MyApplicationsCellRenderer extends JLabel
		implements ListCellRenderer
	{
		public MyApplicationsCellRenderer()
		{
			setOpaque(true);
		}

		// Shows the perspective label instead of its id when one is registered
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The perspective service is looked up on each render; an id without a definition is
			// shown as is, and a null value gives empty text.
			String perspectiveId = (String)value;
			String label = perspectiveId;
			if (perspectiveId != null) {
				IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(Activator.getDefault(), IPerspectiveDefService.class);

				IPerspectiveDef perspectiveDef = perspectiveDefService.findByPerspectiveId(perspectiveId);

				if (perspectiveDef != null) {
					label = perspectiveDef.getLabel();
				}
			}
			setText(label);
			return this;
		}
	}

	private class MyAttachmentsCellRenderer extends JLabel
		implements ListCellRenderer
	{
		/**
		 * Captured from the fresh label because one instance paints every row; unselected rows
		 * return to these colours after a selected row has been drawn.
		 */
		private Color defaultForeground = getForeground();
		private Color defaultBackground = getBackground();

		public MyAttachmentsCellRenderer()
		{
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Text comes from the component's toString and the icon from its type, matching the
			// display text the sort uses.
			TCComponent component = (TCComponent)value;
			setText(component.toString());
			setIcon(TCTypeRenderer.getIcon(component, false));
			setForeground(isSelected ? list.getSelectionForeground() : this.defaultForeground);
			setBackground(isSelected ? list.getSelectionBackground() : this.defaultBackground);
			return this;
		}
	}

	private class LoadDataOperation extends AbstractAIFOperation
	{
		private LoadDataOperation()
		{
		}

		public void executeOperation()
		{
			OpenItemAsDialog.this.session.setReadyStatus();
		}
	}
}

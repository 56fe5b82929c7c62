/*
 * Modal dialog that asks for a numeric ID and creates a new dictionary attribute with it. The user
 * can type an ID or press the assign button, which queues GetDictionaryAttrIDOperation to fetch a
 * free ID from the context's attribute. The dialog listens to that operation and copies the result
 * into the text field on the event thread. Enter in the field or OK calls createNewAttribute,
 * which validates the text, stores it in the context and runs a reused ICADictionaryCreateCommand
 * before hiding the dialog. Cancel only hides it.
 */
package com.teamcenter.rac.classification.icadmin.dictionary.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ICANewAttributeIdDialog extends AbstractAIFDialog implements
		InterfaceAIFOperationListener {
	private ICADictionaryContext m_dictionaryContext;
	/**
	 * Created on first use and reused for later attempts within the same dialog.
	 */
	private ICADictionaryCreateCommand m_createCommand;
	private Registry m_registry;
	private JTextField m_attributeIdField;
	/**
	 * Holds the message for the step that is currently running, so the catch block reports the
	 * step that failed.
	 */
	private String m_idFieldErrorMsg;
	/**
	 * Written on the operation thread and read on the event thread in endOperation. It keeps its
	 * last value, which starts empty, when a lookup fails.
	 */
	private String freeAttributeId = "";

	private static final Logger logger = Logger
			.getLogger(ICANewAttributeIdDialog.class);

	public ICANewAttributeIdDialog(AIFDesktop parent, String title,
			ICADictionaryContext dictionaryContext) {
		super(parent, title, true);

		this.m_dictionaryContext = dictionaryContext;
		this.m_registry = this.m_dictionaryContext.getRegistry();

		initializeDialog();
	}

	private void initializeDialog() {
		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		JPanel panel1_1 = new JPanel();
		JLabel attributeIdLabel = new JLabel(
				this.m_registry.getString("icaDictionaryIdLabel.NAME"));
		// Overrides paint to draw the required-field mark after normal painting.
		this.m_attributeIdField = new JTextField(10) {
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};

		// Pressing Enter in the field acts the same as OK.
		this.m_attributeIdField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				ICANewAttributeIdDialog.this.createNewAttribute();
			}
		});
		JButton newAttributeIdButton = new JButton(
				this.m_registry
						.getString("icaDictionaryNewAttributeAssignButton.NAME"));
		newAttributeIdButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				ICANewAttributeIdDialog.GetDictionaryAttrIDOperation operation = new ICANewAttributeIdDialog.GetDictionaryAttrIDOperation();
				operation.addOperationListener(ICANewAttributeIdDialog.this);
				// The fetched ID reaches the field through endOperation, not through this handler.
				ICANewAttributeIdDialog.this.m_dictionaryContext
						.getApplication().getSession()
						.queueOperationLater(operation);
			}
		});
		panel1_1.add(attributeIdLabel);
		panel1_1.add(this.m_attributeIdField);
		panel1_1.add(newAttributeIdButton);

		panel1.add("Center", panel1_1);
		panel1.add("South", new Separator());

		JPanel buttonPanel = new JPanel(new ButtonLayout());
		JButton okButton = new JButton(
				this.m_registry.getString("icaDictionaryOkButton.NAME"));

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				ICANewAttributeIdDialog.this.createNewAttribute();
			}
		});
		JButton cancelButton = new JButton(
				this.m_registry.getString("icaDictionaryCancelButton.NAME"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Hides the dialog without creating anything; nothing is written to the context.
				ICANewAttributeIdDialog.this.setVisible(false);
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().add(panel1, "Center");
		getContentPane().add(buttonPanel, "South");

		pack();
		centerToScreen();
	}

	public void createNewAttribute() {
		String integerString = this.m_attributeIdField.getText();
		try {
			// Set before parsing, so that if parseInt fails (for example on "abc" or an empty
			// field) this not-an-integer message is shown.
			this.m_idFieldErrorMsg = this.m_registry
					.getString("icaDictionaryNotAnInteger.MSG");
			// The parsed value is discarded; this call only checks the text, and the create
			// operation parses it again.
			Integer.parseInt(integerString);
			this.m_dictionaryContext
					.setNewAttributeId(this.m_attributeIdField.getText());
			if (this.m_createCommand == null)
				this.m_createCommand = new ICADictionaryCreateCommand(
						this.m_dictionaryContext);
			// From this point on, any failure is reported with the already-existing-attribute
			// message.
			this.m_idFieldErrorMsg = this.m_registry
					.getString("icaDictionaryAlreadyExistingAttribute.MSG");
			this.m_createCommand.executeModal();
			// Reached only when executeModal returns without throwing; otherwise the dialog stays
			// open for another ID.
			setVisible(false);
		} catch (Exception e) {
			MessageBox.post(this, this.m_idFieldErrorMsg, this.m_registry
					.getString("icaDictionaryAttrIdDialog.TITLE"), 1);
		}
	}

	@Override
	public void endOperation() {
		// Runs after each free-ID lookup, including failed ones, and posts the field update to the
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ICANewAttributeIdDialog.this.m_attributeIdField
						.setText(ICANewAttributeIdDialog.this.freeAttributeId);
			}
		});
	}

	@Override
	public void startOperation(String operationName) {
	}

	private class GetDictionaryAttrIDOperation extends AbstractAIFOperation {
		private GetDictionaryAttrIDOperation() {
		}

		@Override
		public void executeOperation() {
			try {
				ICANewAttributeIdDialog.this.freeAttributeId = ""
						+ ICANewAttributeIdDialog.this.m_dictionaryContext
								.getICSAdminAttribute().getFreeId();
			} catch (Exception e) {
				// Errors are logged rather than shown, so the field is refilled with the previous
				// free ID.
				ICANewAttributeIdDialog.logger.error(e.getClass().getName(),
						e);
			}
		}
	}
}

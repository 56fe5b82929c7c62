/*
 * Runs a four-step wizard (rule type, optional condition, recipients, message) for creating or
 * updating a notification rule. loadControlPanels queues the superclass's panel loading as a
 * session operation. loadPanels builds each panel once, keeping it both in stepPanels at a fixed
 * index and in its own field. The update and subscribe flags on dialog.dlg decide which steps are
 * disabled and which step the wizard jumps to. Choosing a rule type fills the message panel with
 * default text from the session's text service, and finish hands control to the dialog's command
 * operation.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NewNotificationRuleWizard extends AbstractControlWizardPanel {
	protected TCSession session;
	protected Frame theParent;
	public NewNotificationRuleDialog dialog;

	protected RulesPanel rulesPanel;
	protected RecipientsPanel recipientsPanel;
	protected MessagePanel messagePanel;
	public TCComponent schedule;

	/**
	 * Step indices must match the order in which loadPanels adds panels to stepPanels, because
	 * stepPanels.get and getControlLabel look panels up by these numbers.
	 */
	public int rulesStep = 0;
	public int optionalStep = 1;
	public int recipientStep = 2;
	public int messageStep = 3;
	public ArrayList<TCComponent> pasteTargets = null;

	protected OptionalPanel optionalPanel;
	/**
	 * Rule type whose default text was last loaded. A repeated selection of the same type does not
	 * overwrite a subject or message the user has already edited.
	 */
	private String selectedRuleType;
	Registry registry;

	NewNotificationRuleWizard(Frame theParent, TCSession session, NewNotificationRuleDialog dialog) {
		this(theParent, session, dialog, Boolean.valueOf(true));
	}

	public NewNotificationRuleWizard(Frame theParent, TCSession session, NewNotificationRuleDialog dialog, Boolean origin) {
		super(true);
		this.session = null;

		this.registry = Registry.getRegistry(this);

		this.session = session;

		this.theParent = theParent;
		this.dialog = dialog;
		this.schedule = dialog.schedule;
		this.pasteTargets = dialog.pasteTargets;
		repaint();
		loadControlPanels();
		getHomeButton().setEnabled(true);
	}

	public void loadControlPanels() {
		Registry registry = Registry.getRegistry(this);

		// Cursor 3 is the AWT wait cursor and 0 is the default cursor, so the wait cursor shows
		// while the panels load.
		this.session.queueOperation(new AbstractAIFOperation(registry.getString("loadingPanels")) {
			public void executeOperation() {
				NewNotificationRuleWizard.this.setCursor(Cursor.getPredefinedCursor(3));

				NewNotificationRuleWizard.super.loadControlPanels();
				NewNotificationRuleWizard.this.setCursor(Cursor.getPredefinedCursor(0));
			}
		});
	}

	public void loadPanels() {
		if (this.stepPanels == null) {
			this.stepPanels = new ArrayList();
		}
		try {
			// The order of these adds fixes the step numbers: rules 0, optional 1, recipients 2,
			// message 3.
			this.rulesPanel = new RulesPanel(this.theParent, this.session, this);
			this.stepPanels.add(this.rulesPanel);

			this.optionalPanel = new OptionalPanel(this.theParent, this.session, this);
			this.stepPanels.add(this.optionalPanel);

			this.recipientsPanel = new RecipientsPanel(this.theParent, this.session, this);
			this.stepPanels.add(this.recipientsPanel);

			this.messagePanel = new MessagePanel(this.theParent, this.session, this);
			this.stepPanels.add(this.messagePanel);


			((RulesPanel) this.stepPanels.get(getRulesStep())).ruleList.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					NewNotificationRuleWizard.this.setSelectedRuleDefaultMessage();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.controlPanel.setPreferredSize(new Dimension(500, 500));

		afterLoadControlPanels();
	}

	/**
	 * In create mode the default text is loaded first and the optional step is then disabled, so
	 * it is enabled again only by a later selection change to a qualifying rule type. In update
	 * mode the rule and optional steps are locked, and the message panel is prefilled from the
	 * first existing rule.
	 */
	public void afterLoadControlPanels() {
		if (!this.dialog.dlg.update) {
			setSelectedRuleDefaultMessage();
		}
		if (this.dialog.dlg.update) {
			if (getControlLabel(getRulesStep()) != null) {
				getControlLabel(getRulesStep()).setEnabled(false);
			}

			if (getControlLabel(getOptionalStep()) != null) {
				getControlLabel(getOptionalStep()).setEnabled(false);
			}

			RuleLabel[] ruleLabels = this.dialog.dlg.getRuleTypes();
			if (ruleLabels.length != 0) {
				RuleLabel rl = ruleLabels[0];
				MessagePanel messagePanel = (MessagePanel) this.stepPanels.get(getMessageStep());
				messagePanel.setSubject(rl.rule.notificationSubject);
				messagePanel.setMessage(rl.rule.notificationMessage);
			}
		} else {
			if (getControlLabel(getOptionalStep()) != null) {
				getControlLabel(getOptionalStep()).setEnabled(false);
			}

		}

		// Subscribe mode skips the recipients step. Together with update, the wizard opens
		// directly on the message step.
		if (this.dialog.dlg.subscribe) {
			if (getControlLabel(getRecipientStep()) != null) {
				getControlLabel(getRecipientStep()).setEnabled(false);
			}

			if (this.dialog.dlg.update) {
				setPanel(getMessageStep());
			}
		}
	}

	/**
	 * Stops validation and shows the wait cursor. Back, finish and close are disabled while next
	 * and home stay enabled.
	 */
	public void startOperation(String startingText) {
		this.validateTimer.stop();
		setCursor(Cursor.getPredefinedCursor(3));
		this.backButton.setEnabled(false);

		this.nextButton.setEnabled(true);
		this.finishButton.setEnabled(false);
		this.homeButton.setEnabled(true);
		this.closeButton.setEnabled(false);
		validate();
	}

	/**
	 * In update mode a request for step 0 is redirected to the message step (subscribe) or the
	 * recipients step. Returning false cancels the original change, and since the redirected index
	 * is never 0 the call does not recurse again.
	 */
	public boolean beforeSetPanel(int index) {
		boolean result = true;
		if ((this.dialog.dlg.update) && (index == 0)) {
			if (this.dialog.dlg.subscribe) {
				setPanel(getMessageStep());
			} else {
				setPanel(getRecipientStep());
			}
			result = false;
		}

		return result;
	}

	/**
	 * With subscribe and update both set, back stays disabled so the user cannot leave the message
	 * step.
	 */
	public void afterSetPanel(int index) {
		if ((this.dialog.dlg.subscribe) && (this.dialog.dlg.update)) {
			this.backButton.setEnabled(false);
		}
	}

	public void controlLinkClicked(final int linkNumber) {
		// Defers the superclass's link handling to a later pass of the Swing event queue.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				NewNotificationRuleWizard.super.controlLinkClicked(linkNumber);
			}
		});
	}

	public void close() {
		super.close();
		this.dialog.dispose();
	}

	public boolean isPerformable() {
		return super.isPerformable();
	}

	public String getRuleType() {
		return this.rulesPanel.getRuleType();
	}

	public Vector getRecipientList() {
		return this.recipientsPanel.getRecipientList();
	}

	public String getSubject() {
		return this.messagePanel.getSubject();
	}

	public String getMessage() {
		return this.messagePanel.getMessage();
	}

	public String getEmailText() {
		return this.recipientsPanel.getEmailText();
	}

	public String getCondition() {
		return this.optionalPanel.getCondition();
	}

	public String getSelRuleDesc() {
		return this.rulesPanel.getSelRuleDesc();
	}

	public void setSelRuleDesc(String desc) {
		this.rulesPanel.setSelRuleDesc(desc);
	}

	public void finish() {
		this.dialog.startCommandOperation();
		this.dialog.dispose();
	}

	public int getRulesStep() {
		return this.rulesStep;
	}

	/**
	 * Returns an empty string while the recipients panel has not been built yet.
	 */
	public String getRecipientDesc() {
		String value = "";
		if (this.recipientsPanel != null) {
			value = this.recipientsPanel.getRecipientDesc();
		}
		return value;
	}

	public int getRecipientStep() {
		return this.recipientStep;
	}

	public int getMessageStep() {
		return this.messageStep;
	}

	public int getOptionalStep() {
		return this.optionalStep;
	}

	/**
	 * Looks up two text keys built from the first paste target's kind and the rule type. For
	 * example, a schedule with "__Near_Due" gives "Sub_Schedule__Near_Due" and
	 * "Txt_Schedule__Near_Due". The message is the trimmed body, two line separators, then the
	 * trimmed do-not-reply notice.
	 */
	protected void setSelectedRuleDefaultMessage() {
		RulesPanel rulesPanel = (RulesPanel) this.stepPanels.get(getRulesStep());
		final String selectedRuleType = (String) rulesPanel.ruleList.getSelectedValue();
		rulesPanel.setRuleType(selectedRuleType);

		// Only these four rule types take an optional condition, so the optional step is enabled
		// just for them.
		boolean enabled = (rulesPanel.getRuleType().equals("__Near_Due")) ||
				(rulesPanel.getRuleType().equals("__Status_ChangeTo")) ||
				(rulesPanel.getRuleType().equals("__Priority_ChangeTo")) ||
				(rulesPanel.getRuleType().equals("__Work_Ready"));
		if (getControlLabel(getOptionalStep()) != null) {
			getControlLabel(getOptionalStep()).setEnabled(enabled);
		}

		if ((this.selectedRuleType != null) && (this.selectedRuleType.equals(selectedRuleType))) {
			return;
		}
		// This is recorded before the lookup, so if the lookup fails it is not retried for the
		// same type.
		this.selectedRuleType = selectedRuleType;

		String subjectText = null;
		String messageText = null;
		String notice = null;

		MessagePanel messagePanel = (MessagePanel) this.stepPanels.get(getMessageStep());
		try {
			String targetType = null;
			if ((this.pasteTargets.get(0) instanceof TCComponentSchedule)) {
				targetType = "Schedule";
			} else {
				targetType = "Task";
			}

			TCTextService textService = this.session.getTextService();

			String ruleLabel = rulesPanel.getRuleType();

			subjectText = textService.getTextValue("Sub_" + targetType + ruleLabel);

			messageText = textService.getTextValue("Txt_" + targetType + ruleLabel);

			notice = textService.getTextValue("Default_Text_Do_Not_Reply");

			messagePanel.ruleSubject.setText(subjectText);
			StringBuilder message = new StringBuilder(messageText.trim());
			message.append(System.getProperty("line.separator"));
			message.append(System.getProperty("line.separator"));
			message.append(notice.trim());
			messagePanel.ruleMessage.setText(message.toString());
		} catch (Exception ex) {
		}
	}
}

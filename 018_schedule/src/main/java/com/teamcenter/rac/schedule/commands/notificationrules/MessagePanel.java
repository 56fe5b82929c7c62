package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Wizard step for editing the subject and text of a notification rule. It also shows a read-only
 * description of the rule and its recipients.
 */
public class MessagePanel extends AbstractControlWizardStepPanel
{
	private static final Logger logger;
	static{
		logger = Logger.getLogger(MessagePanel.class);
	}
	public Frame parentFrame;

	public TCSession session;

	private JPanel messagePanel;

	public boolean configItemSelectionEnabled;

	public iTextField ruleSubject;

	public iTextArea ruleMessage;

	private iTextArea ruleDescription;

	private NewNotificationRuleWizard wizard;

	Registry r = Registry.getRegistry(this);

	GridBagLayout gridBag = new GridBagLayout();

	/**
	 * Creates a new <code>MessagePanel</code> instance.
	 * 
	 * @param parentFrame
	 *            the parent frame
	 * @param session
	 *            the session
	 * @param panel
	 *            the NewNotificationRuleWizard instance
	 */
	public MessagePanel(Frame parentFrame, TCSession session,
			NewNotificationRuleWizard panel) throws Exception
	{
		super(panel);
		this.parentFrame = parentFrame;
		this.session = session;
		this.wizard = panel;
		initPanel();
	}

	/**
	 * Initializes the message panel.
	 */
	public void initPanel()
	{
		messagePanel = new JPanel(this.gridBag);
		JLabel description = new JLabel(r.getString("messageLabel"));
		gridBag.setConstraints(description, new GridBagConstraints(0, 0, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
		messagePanel.add(description);

		JLabel eventTypeLabel = new JLabel(r.getString("msgSubject"));
		gridBag.setConstraints(eventTypeLabel, new GridBagConstraints(0, 2, 1,
				1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
		messagePanel.add(eventTypeLabel);

		ruleSubject = new iTextField(20, 240, false);
		ruleSubject.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		ruleSubject.setText(getSubject());
		ruleSubject.setColumns(35);
		ruleSubject.setEditable(true);

		JLabel ruleLabel = new JLabel(r.getString("msgText"));
		// Grid rows 1 and 5 hold nothing. GridBagLayout gives empty rows no height.
		gridBag.setConstraints(this.ruleSubject, new GridBagConstraints(0, 3, 1,
				1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		messagePanel.add(this.ruleSubject);
		gridBag.setConstraints(ruleLabel, new GridBagConstraints(0, 4, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
        messagePanel.add(ruleLabel);

		ruleMessage = new iTextArea(3, 20, -1, false);
		ruleMessage.setLineWrap(true);
		ruleMessage.setWrapStyleWord(true);
		ruleMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		ruleMessage.setText(getMessage());
		ruleMessage.setRows(10);
		ruleMessage.setColumns(35);
		ruleMessage.setEditable(true);

		JScrollPane messagePane = new JScrollPane(ruleMessage);

		// Extra vertical space is split 0.7 to the message and 0.3 to the description panel.
		gridBag.setConstraints(messagePane, new GridBagConstraints(0, 6, 1, 1,
				0.5, 0.7, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		messagePanel.add(messagePane);

		// rule description panel

		JLabel descLabel = new JLabel(r.getString("RULE_DESCRIPTION"));
		// descPanel uses the same GridBagLayout object as messagePanel. Constraints are stored per
		// component, so descPane gets its own cell (0,0) inside descPanel.
		JPanel descPanel = new JPanel(gridBag);
		descPanel.setBorder(BorderFactory.createTitledBorder(r
				.getString("RULE_DESCRIPTION")));
		ruleDescription = new iTextArea();
		ruleDescription.setLineWrap(true);
		ruleDescription.setWrapStyleWord(true);
		ruleDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		ruleDescription.setText(wizard.getSelRuleDesc() + "\n" + wizard.getRecipientDesc());
		ruleDescription.setRows(5);
		ruleDescription.setColumns(35);
		ruleDescription.setEditable(false);
		// The background is copied from a label so the read-only area reads as static text.
		ruleDescription.setBackground(descLabel.getBackground());

		JScrollPane descPane = new JScrollPane(ruleDescription);

		gridBag.setConstraints(descPanel, new GridBagConstraints(0, 7, 1, 1,
				0.5, 0.3, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		gridBag.setConstraints(descPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));

		descPanel.add(descPane);
		messagePanel.add(descPanel);

		this.add("top.bin",messagePanel);

	}

	/**
	 * Indicates panel is performable.
	 * 
	 * @return <code>true</code> if all mandatory fields are filled in,
	 *         <code>false</code> otherwise
	 */
	public boolean isPerformable()
	{
		// Performable only when both subject and message contain non-whitespace text.
		if (this.ruleSubject.getText().trim().length() > 0
				&& this.ruleMessage.getText().trim().length() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Updates the rule description and fills in the default subject and
	 * message when either is empty.
	 */
	public void setPanelDisplay(boolean bState)
	{

		if (bState == true)
		{
			// In update mode the description comes from the rule being edited. Otherwise it comes
			// from the rule selected in the wizard. The recipient description follows a newline in
			// both cases.
			if (wizard.dialog.dlg.update)
			{
				this.setRuleDescription(wizard.dialog.dlg.getRuleDesc());
				this.ruleDescription.setText(wizard.dialog.dlg.getRuleDesc()
						+ "\n"
						+ wizard.getRecipientDesc());
			}
			else
			{
				this.ruleDescription.setText(wizard.getSelRuleDesc()
						+ "\n"
						+ wizard.getRecipientDesc());
			}
			// Defaults load when either field is empty, and only the empty field is overwritten.
			if (ruleSubject.getText().equals("") || ruleMessage.getText().equals(""))
			{
				TCTextService srv = null;
				String key = null;

				String itemType = null;
				// Only the first paste target decides whether Schedule or Task texts are used.
				if (wizard.pasteTargets.get(0) instanceof TCComponentSchedule)
				{
					itemType = "Schedule";
				}
				else
				{
					itemType = "Task";
				}

				try
				{
					srv = session.getTextService();
					String ruleType = wizard.getRuleType();

					// Example: itemType "Task" with rule type X gives the keys "Sub_TaskX" and
					// "Txt_TaskX".
					String label = new StringBuilder("Sub_").append(itemType).append(
							ruleType).toString();
					String ruleSubjecttemp = srv.getTextValue(label);
					label = new StringBuilder("Txt_").append(itemType).append(
							ruleType).toString();
					String ruleMessagetemp = srv.getTextValue(label);
					key = "Default_Text_Do_Not_Reply";
					String ruleMessagefoot = srv.getTextValue(key);
					if (ruleSubject.getText().equals(""))
					{
						this.setSubject(ruleSubjecttemp);
					}
					// Message = trimmed template, a blank line made of two platform line
					// separators, then the trimmed footer.
					StringBuilder builder = new StringBuilder(ruleMessagetemp.trim());
					builder.append(System.getProperty("line.separator"));
					builder.append(System.getProperty("line.separator"));
					builder.append(ruleMessagefoot.trim());
					if (ruleMessage.getText().equals(""))
					{
						this.setMessage(builder.toString());
					}

				}
				catch (Exception e1)
				{
					// A failure after setSubject leaves the new subject with the old message. Any
					// failure is only logged.
					logger.error("TCException", e1);
				}
			}
		}
	}

	/**
	 * Gets the control name for the message panel.
	 * 
	 * @return The control name.
	 */
	public String getControlName()
	{
		return r.getString("MessagePanel");
	}

	/**
	 * Return the tool tip for this control.
	 * 
	 * @return the tool tip
	 */
	public String getToolTip()
	{
		return null;
	}

	/**
	 * Sets the navigation buttons when the panel is added.
	 */
	public void addNotify()
	{
		super.addNotify();
		setButtons();
	}

	/**
	 * Sets all navigation buttons for this panel.
	 */
	public void setButtons()
	{
		this.controlWizardPanel.getBackButton().setEnabled(true);
		this.controlWizardPanel.getHomeButton().setEnabled(true);
		this.controlWizardPanel.getFinishButton().setEnabled(true);
		// Last step: Next stays disabled and Finish is enabled whether or not isPerformable holds.
		this.controlWizardPanel.getNextButton().setEnabled(false);
	}
	
	/**
	 * Gets the rule description.
	 * 
	 * @return the rule description
	 */
	public String getRuleDescription()
	{
		return ruleDescription.getText();
	}

	/**
	 * Sets the rule description.
	 * 
	 * @param string
	 *            the rule description
	 */
	public void setRuleDescription(String string)
	{
		this.ruleDescription.setText(string);
	}

	/**
	 * Sets the rule subject.
	 * 
	 * @param string
	 *            the rule subject
	 */
	public void setSubject(String string)
	{
		ruleSubject.setText(string);
	}

	/**
	 * Sets the rule message.
	 * 
	 * @param string
	 *            the rule message
	 */
	public void setMessage(String string)
	{
		ruleMessage.setText(string);
	}

	/**
	 * Gets the rule subject.
	 * 
	 * @return the rule subject
	 */
	public String getSubject()
	{

		return ruleSubject.getText();
	}

	/**
	 * Gets the rule message.
	 * 
	 * @return the rule message
	 */
	public String getMessage()
	{

		return ruleMessage.getText();
	}

}

/*
 * A notification-rule wizard step that embeds a RecipientDialog's main panel and reports whether
 * recipients have been chosen. initPanel builds the dialog and, when dlg.update is set, preloads
 * it from the first rule that dlg returns. isPerformable controls the Next button, and the getters
 * pass through the dialog's recipient list, email text and description. The wizard and its
 * dialog.dlg must be set before construction, because initPanel reads them.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class RecipientsPanel extends AbstractControlWizardStepPanel {
    public Frame parentFrame;
    public TCSession session;
    protected JPanel recipientsPanel;
    public boolean configItemSelectionEnabled;
    protected RecipientDialog recipientDlg;
    protected NewNotificationRuleWizard wizard;
    GridBagLayout gridBag = new GridBagLayout();
    Registry registry = Registry.getRegistry(this);

    public RecipientsPanel(Frame frame, TCSession session1, NewNotificationRuleWizard wizard) throws Exception {
        super(wizard);
        parentFrame = frame;
        session = session1;
        // wizard must be assigned before initPanel, which dereferences it.
        this.wizard = wizard;
        initPanel();

    }

    public void initPanel() {
        recipientsPanel = new JPanel(gridBag);
        recipientDlg = new RecipientDialog(parentFrame, session, ScheduleViewApplication.getApplication(), this);
        // initUI must run before mainPanel is added, so that the panel holds the built UI.
        recipientDlg.initUI();
        recipientsPanel.add(recipientDlg.mainPanel);
        add("top.bin", recipientsPanel);
        // With dlg.update set, recipients and extra emails come from the first entry of
        // getRuleTypes; when that array is empty only the description is set.
        if (wizard.dialog.dlg.update) {
            RuleLabel selRule[] = wizard.dialog.dlg.getRuleTypes();
            if (selRule.length == 0) {

            }
            else {
                RuleLabel label = selRule[0];
                recipientDlg.setPreExistingNodes(label.rule.recipient);
                // Only a non-empty additionalEmails is copied, into both the visible text field
                // and the dialog's stored email text.
                if (!label.rule.additionalEmails.equals("")) {
                    recipientDlg.emailTextField.setText(label.rule.additionalEmails);
                    recipientDlg.setEmailText(label.rule.additionalEmails);
                }
            }
            // The description is the rule description, a newline, then the recipient description.
            recipientDlg.setRuleDescription(wizard.dialog.dlg.getRuleDesc() + "\n" + wizard.getRecipientDesc());
        }
    }

    public boolean isPerformable() {
        // Unless dlg.subscribe is set, the step needs at least one recipient or some email text.
        // The Next button changes only while this step is the current one, so the check can run
        // elsewhere without touching another step's buttons.
        if (!wizard.dialog.dlg.subscribe) {
            if (getRecipientList().isEmpty() && recipientDlg.getEmailText().equals("")) {
                if (controlWizardPanel.step == wizard.getRecipientStep()) {
                    controlWizardPanel.getNextButton().setEnabled(false);
                }
                return false;
            }
            else {
                if (controlWizardPanel.step == wizard.getRecipientStep()) {
                    controlWizardPanel.getNextButton().setEnabled(true);
                }
                return true;
            }
        }
        else {
            return true;
        }
    }

    public void setPanelDisplay(boolean flag) {
        // The description is rebuilt as in initPanel when updating; otherwise it uses the wizard's
        // selected rule description.
        if (wizard.dialog.dlg.update) {
            recipientDlg.setRuleDescription((wizard.dialog.dlg.getRuleDesc() + "\n" + wizard.getRecipientDesc()));
        }
        else
            recipientDlg.setRuleDescription(wizard.getSelRuleDesc() + "\n" + wizard.getRecipientDesc());
    }

    public String getControlName() {
        String name = registry.getString("RecipientsPanel");
        return name;
    }

    public String getToolTip() {
        return null;
    }

    @Override
    public void addNotify() {
        // Back and Home are enabled again each time the panel is added to a container.
        super.addNotify();
        setButtons();
    }

    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public Vector getRecipientList() {
        return recipientDlg.getRecipientList();

    }

    public String getEmailText() {
        return recipientDlg.getEmailText();
    }

    public String getSelRule() {
        // Chooses its source the same way as setPanelDisplay: the dlg description when updating,
        // otherwise the wizard's.
        if (wizard.dialog.dlg.update) {
            return wizard.dialog.dlg.getRuleDesc();
        }
        else
            return wizard.getSelRuleDesc();
    }

    public void setSelRule(String descStr) {
        wizard.setSelRuleDesc(descStr);
    }

    public String getRecipientDesc() {
        return recipientDlg.getRecipientDesc();
    }

}

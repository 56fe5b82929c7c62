/*
 * Wraps a notification rule so it can be shown as text of the form "status: rule name". The
 * constructor keeps the rule and builds the text from registry strings; toString returns that
 * text.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.awt.Dimension;

import javax.swing.JLabel;

public class RuleLabel {
    private String name;
    private String ruleName;
    Registry registry = Registry.getRegistry(this);
    public ScheduleManagement.NotificationRuleContainer rule;

    /**
     * Leaves rule and name unset, so toString returns null.
     */
    public RuleLabel() {

    }

    /**
     * To contain The schedule/task and the rule type information
     * 
     * @param obj
     * @param rule
     *
     */
    public RuleLabel(InterfaceAIFComponent obj, ScheduleManagement.NotificationRuleContainer rule) {
        String label = null;
        this.rule = rule;
        // Registry key of the rule name, by schedule or task.
        if (obj instanceof TCComponentSchedule) {
            ruleName = "Schedule" + rule.ruleType;
        }
        else if (obj instanceof TCComponentScheduleTask) {
            ruleName = "Task" + rule.ruleType;
        }
        // The status text comes from the registry: "Active" when rule.status is true, "InActive"
        // otherwise.
        if (rule.status) {
            label = registry.getString("Active");
        }
        else {
            label = registry.getString("InActive");
        }
        JLabel descLabel = new JLabel("           ");
        descLabel.setOpaque(true);
        descLabel.setPreferredSize(new Dimension(100, 15));
        descLabel.setIcon(registry.getImageIcon("Schedule.ICON"));
        // The result is the status text, ": ", then the registry text for ruleName.
        StringBuilder desc = new StringBuilder(label);
        desc.append(": ");
        desc.append(registry.getString(ruleName));
        this.name = desc.toString();
    }

    @Override
    public String toString() {
        return name;
    }
}

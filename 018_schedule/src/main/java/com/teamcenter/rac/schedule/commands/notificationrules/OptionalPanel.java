/*
 * Builds the optional-conditions step of a notification-rule wizard for near-due, status-change,
 * priority-change and work-ready rules. initPanel takes the rule type from the wizard, or in
 * update mode from the dialog's existing rule. It fills a condition list from registry strings,
 * lays out the matching controls and restores any saved condition. List selections and key
 * releases in the two day fields turn the user's choice into an encoded string in condition. They
 * also rebuild a rule description that goes to the wizard (or to the dialog in update mode) and is
 * shown read-only next to the recipient description.
 */
package com.teamcenter.rac.schedule.commands.notificationrules;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard step panel; it shares its description text with NewNotificationRuleWizard through
 * setSelRuleDesc, and in update mode it also writes it back to the wizard's dialog.
 */
public class OptionalPanel extends AbstractControlWizardStepPanel {

    public Frame parentFrame;
    public TCSession session;
    /**
     * optionalPanel is rebuilt on each initPanel call; ruleDescPanel wraps the read-only
     * description area.
     */
    private JPanel optionalPanel, ruleDescPanel;
    private JLabel label, startDateLabel, startDateLabel2;
    /**
     * dueDate holds the near-due day count; startDate holds the work-ready day offset and is
     * created only once, so its text survives rebuilds.
     */
    private JTextField dueDate, startDate;
    private iTextArea ruleDescription;
    GridBagLayout gridBag = new GridBagLayout();
    public boolean configItemSelectionEnabled;
    Registry registry = Registry.getRegistry(this);
    private String selRuleDesc = null;
    /**
     * Encoded condition passed on with the rule, e.g. "_Complete" for a status rule, "3" for a
     * near-due rule, or "<index>,<days>" for a work-ready rule.
     */
    private String condition = "";
    /**
     * Display text of the selected list entry; it stays empty until the first selection or
     * restore, which makes initPanel select the first entry.
     */
    private String selCondition = "";
    /**
     * Dialog rule description before the work-ready condition line is added.
     */
    private String workReadyBaseDesc = null;
    /**
     * Same list object as the wizard's pasteTargets; the first element decides whether registry
     * keys start with "Schedule" or "Task".
     */
    public ArrayList<TCComponent> pasteTargets = null;
    /**
     * Rule type key such as "__Near_Due" or "__Work_Ready"; setPanelDisplay compares it with the
     * wizard's current type to decide whether to rebuild.
     */
    private String selRule = null;
    NewNotificationRuleWizard notificationWizard;
    private DefaultListModel selectedListModel;
    public JList conditionList;
    private JScrollPane selectedScrollPane1;
    /**
     * Creates the panel for a new rule and builds it at once, so the wizard must already hold its
     * paste targets and rule type.
     */
    public OptionalPanel(Frame parentFrame, TCSession session, NewNotificationRuleWizard w) throws Exception {
        super(w);
        this.parentFrame = parentFrame;
        this.session = session;
        this.configItemSelectionEnabled = false;
        pasteTargets = w.pasteTargets;
        notificationWizard = w;
        initPanel();
    }
    /**
     * Same as the other constructor but does not set configItemSelectionEnabled, which keeps its
     * default of false.
     */
    public OptionalPanel(Frame parentFrame, TCSession session, NewNotificationRuleWizard w, boolean update) {
        super(w);
        this.parentFrame = parentFrame;
        this.session = session;
        this.pasteTargets = w.pasteTargets;
        this.notificationWizard = w;
        this.initPanel();
    }
    /**
     * Rebuilds the whole step and can be called again. It reads the rule type, fills the list,
     * wires listeners, restores saved values in update mode, then lays out only the controls that
     * rule type uses.
     */
    public void initPanel() {
        // On a rebuild the old panel is removed first, so only one copy stays attached.
        if (optionalPanel != null) {
            remove(optionalPanel);
        }
        optionalPanel = new JPanel(gridBag);
        // This local shadows the label field, which is why the rest of the method writes
        // this.label for the JLabel.
        RuleLabel label = null;
        // In update mode every rule label is visited and the last one wins, so selRule and label
        // both end up describing the final entry.
        if (notificationWizard.dialog.dlg.update) {
            RuleLabel[] rls = notificationWizard.dialog.dlg.getRuleTypes();
            for (RuleLabel ruleLabel : rls) {
                label = ruleLabel;
                selRule = label.rule.ruleType;
            }
            setConditions(selRule);
        } else {
            setConditions(notificationWizard.getRuleType());
        }
        conditionList = new JList(selectedListModel);
        // Keeps every list entry rendered as enabled, whatever the list's own enabled state is.
        conditionList.setCellRenderer(new DefaultListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setEnabled(true);
                return this;
            }
        });
        conditionList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click chooses the entry and moves the wizard to its next step.
                if (e.getClickCount() == 2) {
                    notificationWizard.next();
                }
            }
        });
        selectedScrollPane1 = new JScrollPane(conditionList);
        // First build selects entry 0 so a condition always exists; a rebuild reselects the value
        // chosen before.
        if (selCondition != null && selCondition.equals("")) {
            conditionList.setSelectedIndex(0);
        } else {
            conditionList.setSelectedValue(selCondition, true);
        }
        conditionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // On each selection change, re-encodes the condition and refreshes the description for the
        // current rule type.
        conditionList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                selCondition = (String) conditionList.getSelectedValue();
                setCondition((String) conditionList.getSelectedValue());
                // The predecessor-complete option has no day offset, so the start-date field is
                // disabled while it is selected.
                if (selRule.equals("__Work_Ready")) {
                    if (selCondition.equals(registry.getString("PredComplete"))) {
                        startDate.setEnabled(false);
                    } else {
                        startDate.setEnabled(true);
                    }
                    // Precondition: pasteTargets holds at least one element; only task targets get
                    // a work-ready description here.
                    TCComponent component = pasteTargets.get(0);
                    if (component instanceof TCComponentScheduleTask) {
                        updateWorkReadyRuleDescription();
                    }
                } else if (selRule.equals("__Status_ChangeTo") || selRule.equals("__Priority_ChangeTo")) {
                    TCComponent component = pasteTargets.get(0);
                    if (component instanceof TCComponentSchedule) {
                        // The key is built from rule and encoded condition, e.g.
                        // "__Status_ChangeTo" plus "_Complete" gives
                        // "Schedule__Status_ChangeTo_Complete".
                        setSelRuleDesc(registry.getString("Schedule" + selRule + condition));
                        notificationWizard.setSelRuleDesc(getSelRuleDesc());
                        ruleDescription.setText(notificationWizard.getSelRuleDesc() + "\n"
                                + notificationWizard.getRecipientDesc());
                    } else if (component instanceof TCComponentScheduleTask) {
                        setSelRuleDesc(registry.getString("Task" + selRule + condition));
                        notificationWizard.setSelRuleDesc(getSelRuleDesc());
                        ruleDescription.setText(notificationWizard.getSelRuleDesc() + "\n"
                                + notificationWizard.getRecipientDesc());
                    }
                }
            }
        });
        // Shows four rows, the length of the work-ready list.
        conditionList.setVisibleRowCount(4);
        this.label = new JLabel();
        startDateLabel = new JLabel();
        startDateLabel2 = new JLabel();
        dueDate = new JTextField("0", 3);
        dueDate.addKeyListener(new KeyAdapter() {

            // Re-parses the day count on every key release and rewrites the near-due description.
            public void keyReleased(KeyEvent e) {
                int daysValue = 0;
                condition = dueDate.getText().trim();
                String daysStr = "";
                TCComponent component = pasteTargets.get(0);
                try {
                    // parseDays turns empty text or a lone "-" into 0, so clearing the field or
                    // starting a negative number raises no error.
                    daysValue = parseDays(dueDate);
                    condition = "" + daysValue;
                } catch (NumberFormatException ex) {
                    // Invalid text, such as letters or a number too large for an int, shows an
                    // error box with the typed text.
                    String msg = MessageFormat.format(registry.getString("numberErr"), condition);
                    MessageBox.post(parentFrame, msg, registry.getString("td.TITLE"), 1);
                    // drop the last typed character and retry
                    if (condition.length() > 0) {
                        // Only the last character is dropped, e.g. "12a" becomes "12" and parses
                        // to 12; if that still fails the value falls back to 0.
                        condition = condition.substring(0, condition.length() - 1);
                    } else {
                        condition = "0";
                    }
                    dueDate.setText(condition);
                    try {
                        daysValue = Integer.parseInt(condition);
                    } catch (NumberFormatException ex1) {
                        daysValue = 0;
                        condition = "0";
                    }
                }
                // A zero count adds no day line, so the description is just the base rule text.
                if (daysValue != 0) {
                    daysStr = MessageFormat.format(registry.getString("Days_Before_Due_Date"),
                            new Object[] { new Integer(daysValue) });
                }
                if (component instanceof TCComponentSchedule) {
                    setSelRuleDesc(registry.getString("Schedule" + selRule) + "\n" + daysStr);
                    notificationWizard.setSelRuleDesc(getSelRuleDesc());
                    ruleDescription.setText(getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
                } else if (component instanceof TCComponentScheduleTask) {
                    setSelRuleDesc(registry.getString("Task" + selRule) + "\n" + daysStr);
                    notificationWizard.setSelRuleDesc(getSelRuleDesc());
                    ruleDescription.setText(getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
                }
            }
        });
        // Created only once so a rebuild keeps the day value and its listener.
        if (startDate == null) {
            startDate = new JTextField("0", 3);
            startDate.addKeyListener(new KeyAdapter() {

            // Checks the start-date text on each key release: valid text enables Next and blanks
            // the red hint, invalid text shows the hint and disables Next.
            public void keyReleased(KeyEvent e) {
                try {
                    JTextField src = (JTextField) e.getSource();
                    parseDays(src);
                    controlWizardPanel.getNextButton().setEnabled(true);
                    startDateLabel2.setText("  ");
                    startDateLabel2.setEnabled(false);
                } catch (Exception ex) {
                    startDateLabel2.setText(registry.getString("startDateLabel2"));
                    startDateLabel2.setEnabled(true);
                    controlWizardPanel.getNextButton().setEnabled(false);
                }
                // setCondition parses startDate again for the date-based options and throws on bad
                // text, which is ignored so the last good condition is kept.
                try {
                    setCondition((String) conditionList.getSelectedValue());
                } catch (NumberFormatException ex) {
                }
                updateWorkReadyRuleDescription();
            }
        });
        }
        // Seeds condition from the first selection so a code exists even if the user never touches
        // the list.
        if (conditionList.getSelectedValue() != null)
            setCondition((String) conditionList.getSelectedValue());
        JLabel title = new JLabel(registry.getString("RULE_DESCRIPTION"));
        ruleDescPanel = new JPanel(gridBag);
        ruleDescPanel.setBorder(BorderFactory.createTitledBorder(registry.getString("RULE_DESCRIPTION")));
        ruleDescription = new iTextArea(3, 20, 240, false);
        ruleDescription.setLineWrap(true);
        ruleDescription.setWrapStyleWord(true);
        ruleDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        ruleDescription.setText(notificationWizard.getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
        ruleDescription.setRows(3);
        ruleDescription.setColumns(35);
        ruleDescription.setEditable(false);
        // Matches a label's background so the read-only area does not look like an input field.
        ruleDescription.setBackground(title.getBackground());
        // when updating an existing rule, restore its saved condition
        String daysString = "0";
        if (notificationWizard.dialog.dlg.update) {
            if (selRule.contains("__Status_ChangeTo") || selRule.contains("__Priority_ChangeTo")) {
                // Splitting "__Status_ChangeTo_Complete" on "_" gives "", "", "Status",
                // "ChangeTo", "Complete", so index 4 is the status and "_Complete" becomes the
                // saved condition.
                String[] rule = selRule.split("_");
                daysString = "_" + rule[4];
                conditionList.setSelectedValue(registry.getString(rule[4]), true);
            } else if (selRule.equals("__Near_Due")) {
                // A near-due rule stores its day count as the whole condition, e.g. "3"; text that
                // is not a number counts as 0.
                daysString = label.rule.notificationCondition;
                int daysValue = 0;
                String daysStr = "";
                try {
                    daysValue = Integer.parseInt(daysString);
                } catch (NumberFormatException ex) {
                    daysValue = 0;
                }
                if (daysValue != 0) {
                    daysStr = MessageFormat.format(registry.getString("Days_Before_Due_Date"),
                            new Object[] { new Integer(daysValue) });
                    notificationWizard.dialog.dlg.setRuleDesc(notificationWizard.dialog.dlg.getRuleDesc() + "\n"
                            + daysStr);
                }
            } else if (selRule.equals("__Work_Ready")) {
                // Show the saved "<index>,<days>" code in the list and the start-date field.
                String[] saved = label.rule.notificationCondition.split(",");
                try {
                    // Only a two-part value such as "2,5" is restored: entry 2 is selected and 5
                    // goes into the start field; any other form leaves the defaults.
                    if (saved.length == 2) {
                        int savedIndex = Integer.parseInt(saved[0].trim());
                        daysString = Integer.toString(Integer.parseInt(saved[1].trim()));
                        startDate.setText(daysString);
                        conditionList.setSelectedIndex(savedIndex);
                    }
                } catch (NumberFormatException ex) {
                }
                // In update mode updateWorkReadyRuleDescription reads this raw saved value, not
                // the list or field.
                condition = label.rule.notificationCondition;
                updateWorkReadyRuleDescription();
            }
            // In update mode the dialog's description replaces whatever the listeners above wrote.
            ruleDescription.setText(notificationWizard.dialog.dlg.getRuleDesc());
        } else {
            // New rules take the type from the wizard, because selRule was not set on this path.
            selRule = notificationWizard.getRuleType();
        }
        // Layout depends on the rule type; rows are gridy values so the description panel at row 5
        // sits below every variant.
        if (selRule.equals("__Near_Due")) {
            this.label.setText(registry.getString("nearDueLabel"));
            gridBag.setConstraints(this.label, new GridBagConstraints(0, 0, 0, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(this.label);
            gridBag.setConstraints(dueDate, new GridBagConstraints(1, 0, 0, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(this.label);
            dueDate.setText(daysString);
            optionalPanel.add(dueDate);
            // The task wording is the default and the schedule wording replaces it when the first
            // target is a schedule.
            String ruleDesc = registry.getString("Task" + selRule);
            TCComponent component = pasteTargets.get(0);
            if (component instanceof TCComponentSchedule) {
                ruleDesc = registry.getString("Schedule" + selRule);
            }
            setSelRuleDesc(ruleDesc);
            ruleDescription.setText(notificationWizard.getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
            notificationWizard.setSelRuleDesc(getSelRuleDesc());
        } else if (selRule.contains("__Status_ChangeTo")) {
            this.label.setText(registry.getString("statusChangeLabel"));
            gridBag.setConstraints(this.label, new GridBagConstraints(0, 0, 0, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(this.label);
            selectedScrollPane1.setPreferredSize(new Dimension(150, 150));
            gridBag.setConstraints(selectedScrollPane1, new GridBagConstraints(0, 1, 1, 3, 0.5, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(selectedScrollPane1);
        } else if (selRule.equals("__Work_Ready")) {
            this.label.setText(registry.getString("workReadyLabel"));
            gridBag.setConstraints(this.label, new GridBagConstraints(0, 0, 0, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(this.label);
            selectedScrollPane1.setPreferredSize(new Dimension(150, 75));
            gridBag.setConstraints(selectedScrollPane1, new GridBagConstraints(0, 1, 0, 2, 0.5, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(selectedScrollPane1);
            startDateLabel.setText(registry.getString("startDateLabel"));
            gridBag.setConstraints(startDateLabel, new GridBagConstraints(0, 4, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(startDateLabel);
            startDate.setText(daysString);
            gridBag.setConstraints(startDate, new GridBagConstraints(1, 4, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(startDate);
            //start date text label
            startDateLabel2.setText(registry.getString("  "));
            startDateLabel2.setForeground(Color.RED);
            gridBag.setConstraints(startDateLabel2, new GridBagConstraints(0, 6, 2, 1, 0.5, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(startDateLabel2);
            startDateLabel2.setEnabled(false);
        } else {
            this.label.setText(registry.getString("priorityChangeLabel"));
            gridBag.setConstraints(this.label, new GridBagConstraints(0, 0, 0, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(this.label);
            selectedScrollPane1.setPreferredSize(new Dimension(150, 150));
            gridBag.setConstraints(selectedScrollPane1, new GridBagConstraints(0, 1, 1, 4, 0.5, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
            optionalPanel.add(selectedScrollPane1);
        }
        // Sets the start field's state from the entry selected at build time, as the selection
        // listener does for later changes.
        if (selRule.equals("__Work_Ready")) {
            selCondition = (String) conditionList.getSelectedValue();
            if (selCondition != null && selCondition.equals(registry.getString("PredComplete"))) {
                startDate.setEnabled(false);
            } else {
                startDate.setEnabled(true);
            }
        }
        gridBag.setConstraints(ruleDescPanel, new GridBagConstraints(0, 5, 0, 1, 0.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        gridBag.setConstraints(ruleDescription, new GridBagConstraints(0, 0, 2, 3, 0.5, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        ruleDescPanel.add(ruleDescription);
        optionalPanel.add(ruleDescPanel);
        // Puts the rebuilt panel into this step under the "top.bin" constraint.
        add("top.bin", optionalPanel);
    }
    /**
     * Called when the step is shown; display is not used. It rebuilds only if the wizard's rule
     * type changed since the last build, then refreshes the description text.
     */
    public void setPanelDisplay(boolean display) {
        if (!selRule.equals(notificationWizard.getRuleType())) {
            this.initPanel();
        }
        ruleDescription.setText(notificationWizard.getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
    }

    /**
     * Works out the work-ready condition text and writes it into the description. Update mode
     * reads condition; new mode reads the list and start field. E.g. "2,3" gives index 2 and 3
     * days, which is formatted with Task_Work_Ready_Both.
     */
    private void updateWorkReadyRuleDescription() {
        int daysInt = 0;
        String condStr = "";
        int conditionInt = 0;
        if (notificationWizard.dialog.dlg.update) {
            // saved condition has the form "<conditionIndex>,<days>"
            String[] daysDate = condition.split(",");
            try {
                if (daysDate.length == 2) {
                    // A non-numeric part stops parsing and leaves the values at 0, which yields an
                    // empty condition line.
                    conditionInt = Integer.parseInt(daysDate[0]);
                    daysInt = Integer.parseInt(daysDate[1]);
                    condStr = conditionList.getModel().getElementAt(conditionInt).toString();
                }
            } catch (NumberFormatException ex) {
            }
        } else {
            selCondition = (String) conditionList.getSelectedValue();
            condStr = selCondition;
            conditionInt = conditionList.getSelectedIndex();
            try {
                // Bad start text leaves daysInt at 0, so the plain list text is used.
                daysInt = parseDays(startDate);
            } catch (NumberFormatException ex) {
            }
        }
        // With zero days the list text is used unchanged; predecessor-complete carries -1, so it
        // goes through the default branch and also uses the list text.
        if (daysInt != 0) {
            try {
                switch (conditionInt) {
                    case 0:
                        condStr = MessageFormat.format(registry.getString("Task_Work_Ready_Schedule_start_date"),
                                new Object[] { new Integer(daysInt) });
                        break;
                    // Index 1 needs no day count, so it has no case; the indexes follow the order
                    // set in setConditions.
                    case 2:
                        condStr = MessageFormat.format(registry.getString("Task_Work_Ready_Both"),
                                new Object[] { new Integer(daysInt) });
                        break;
                    case 3:
                        condStr = MessageFormat.format(registry.getString("Task_Work_Ready_Either"),
                                new Object[] { new Integer(daysInt) });
                        break;
                    default:
                        condStr = conditionList.getModel().getElementAt(conditionInt).toString();
                        break;
                }
            } catch (NumberFormatException ex) {
            } catch (Exception e) {
            }
        }
        if (notificationWizard.dialog.dlg.update) {
            // The dialog's description is captured once, so later calls replace the condition line
            // instead of stacking new lines.
            if (workReadyBaseDesc == null) {
                workReadyBaseDesc = notificationWizard.dialog.dlg.getRuleDesc();
            }
            notificationWizard.dialog.dlg.setRuleDesc(workReadyBaseDesc + "\n" + condStr);
            ruleDescription.setText(notificationWizard.dialog.dlg.getRuleDesc());
        } else {
            setSelRuleDesc(registry.getString("Task" + selRule) + "\n" + condStr);
            notificationWizard.setSelRuleDesc(getSelRuleDesc());
            ruleDescription.setText(notificationWizard.getSelRuleDesc() + "\n" + notificationWizard.getRecipientDesc());
        }
    }
    /**
     * This step never blocks the wizard from finishing.
     */
    public boolean isPerformable() {
        return true;
    }
    public String getControlName() {
        return registry.getString("OptionalPanel");
    }
    public String getToolTip() {
        return null;
    }

    /**
     * Button state is set when the panel is attached to a displayed hierarchy, so it reflects the
     * current start-date text.
     */
    public void addNotify() {
        super.addNotify();
        setButtons();
    }
    /**
     * Back, Home and Next are enabled, then Next is turned off if the start-date text does not
     * parse; initPanel always creates startDate, so the check runs for every rule type.
     */
    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
        controlWizardPanel.getNextButton().setEnabled(true);
        if (startDate != null) {
            try {
                parseDays(startDate);
                controlWizardPanel.getNextButton().setEnabled(true);
            } catch (Exception e) {
                controlWizardPanel.getNextButton().setEnabled(false);
            }
        }
    }
    public String getSelRuleDesc() {
        return selRuleDesc;
    }
    public void setSelRuleDesc(String selRuleDesc) {
        this.selRuleDesc = selRuleDesc;
    }

    public String getCondition() {
        return condition;
    }
    /**
     * Maps a list entry's display text to its stored code; text that matches no entry leaves
     * condition unchanged. The date options read startDate and throw NumberFormatException on bad
     * text.
     */
    public void setCondition(String condition) {
        if (condition.equals(registry.getString("NotStarted"))) {
            this.condition = "_NotStarted";
        } else if (condition.equals(registry.getString("InProgress"))) {
            this.condition = "_InProgress";
        } else if (condition.equals(registry.getString("NeedsAttention"))) {
            this.condition = "_NeedsAttentn";
        } else if (condition.equals(registry.getString("Complete"))) {
            this.condition = "_Complete";
        } else if (condition.equals(registry.getString("Abandoned"))) {
            this.condition = "_Abandoned";
        } else if (condition.equals(registry.getString("Late"))) {
            this.condition = "_Late";
        } else if (condition.equals(registry.getString("Lowest"))) {
            this.condition = "_Lowest";
        } else if (condition.equals(registry.getString("Low"))) {
            this.condition = "_Low";
        } else if (condition.equals(registry.getString("MediumLow"))) {
            this.condition = "_MediumLow";
        } else if (condition.equals(registry.getString("Medium"))) {
            this.condition = "_Medium";
        } else if (condition.equals(registry.getString("High"))) {
            this.condition = "_High";
        } else if (condition.equals(registry.getString("VeryHigh"))) {
            this.condition = "_VeryHigh";
        } else if (condition.equals(registry.getString("Highest"))) {
            this.condition = "_Highest";
        } else if (condition.equals(registry.getString("StartDate"))) {
            // Work-ready codes pair the list index with a day count, e.g. "StartDate" with 5 in
            // the field gives "0,5".
            this.condition = "0,".concat(Integer.toString(parseDays(startDate)));
        } else if (condition.equals(registry.getString("PredComplete"))) {
            // Predecessor-complete takes no days and always stores -1.
            this.condition = "1,-1";
        } else if (condition.equals(registry.getString("StartDateAndPredComplete"))) {
            this.condition = "2,".concat(Integer.toString(parseDays(startDate)));
        } else if (condition.equals(registry.getString("StartDateOrPredComplete"))) {
            this.condition = "3,".concat(Integer.toString(parseDays(startDate)));
        }
    }

    /**
     * Replaces the list model with entries for the rule type; an unknown type gives an empty list.
     * Entry order must match the indexes used in setCondition and updateWorkReadyRuleDescription.
     */
    private DefaultListModel setConditions(String selRule) {
        selectedListModel = new DefaultListModel();
        if (selRule.contains("__Status_ChangeTo")) {
            selectedListModel.addElement(registry.getString("NotStarted"));
            selectedListModel.addElement(registry.getString("InProgress"));
            selectedListModel.addElement(registry.getString("NeedsAttention"));
            selectedListModel.addElement(registry.getString("Complete"));
            selectedListModel.addElement(registry.getString("Abandoned"));
            selectedListModel.addElement(registry.getString("Late"));
        } else if (selRule.contains("__Priority_ChangeTo")) {
            selectedListModel.addElement(registry.getString("Lowest"));
            selectedListModel.addElement(registry.getString("Low"));
            selectedListModel.addElement(registry.getString("MediumLow"));
            selectedListModel.addElement(registry.getString("Medium"));
            selectedListModel.addElement(registry.getString("High"));
            selectedListModel.addElement(registry.getString("VeryHigh"));
            selectedListModel.addElement(registry.getString("Highest"));
        } else if (selRule.contains("__Work_Ready")) {
            selectedListModel.addElement(registry.getString("StartDate"));
            selectedListModel.addElement(registry.getString("PredComplete"));
            selectedListModel.addElement(registry.getString("StartDateAndPredComplete"));
            selectedListModel.addElement(registry.getString("StartDateOrPredComplete"));
        }
        return selectedListModel;
    }

    /**
     * Returns the field's integer value: null field or null text gives 0, blank or "-" gives 0,
     * and other text goes to Integer.parseInt, which throws NumberFormatException for non-digits
     * or values outside the int range.
     */
    private int parseDays(JTextField field) throws NumberFormatException {
        int returnInt = 0;
        if (field != null) {
            String daysStr = field.getText();
            if (daysStr != null) {
                daysStr = daysStr.trim();
                if (daysStr.length() == 0 || daysStr.equals("-")) {
                    daysStr = "0";
                }
                returnInt = Integer.parseInt(daysStr);
            }
        }
        return returnInt;
    }
}

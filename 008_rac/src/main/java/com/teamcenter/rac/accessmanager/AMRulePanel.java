package com.teamcenter.rac.accessmanager;

import com.teamcenter.rac.kernel.RuleInfo;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The rule editor of the access manager: the condition of the selected rule (one of the access
 * control service's rule names), its value (one of the condition's arguments, or any text the
 * user types) and its named ACL. Add, modify and delete act on the rule tree through the base
 * class.
 */
public class AMRulePanel extends AbstractAMRulePanel
{
    protected JComboBox conditionComboBox;
    protected JComboBox valueComboBox;
    private JPanel m_valuePanel;

    /**
     * @param readOnly the panel starts read-only
     */
    public AMRulePanel(TCSession session, InterfaceAMApplication application, boolean readOnly)
    {
        super(session, application);
        readOnlyFlag = readOnly;
    }

    /**
     * Builds the panel; callers run it once after construction.
     */
    public void initialize()
    {
        initialize("top.bind");
        setAsReadOnly(readOnlyFlag);
    }

    @Override
    protected void createMainPanel()
    {
        mainPanel = new JPanel(new PropertyLayout());
        conditionComboBox = new JComboBox();
        try
        {
            String[] conditions = accessControl().getRuleNames();
            for (int i = 0; conditions != null && i < conditions.length; i++)
            {
                conditionComboBox.addItem(conditions[i]);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        valueComboBox = new JComboBox();
        valueComboBox.setEditable(true);
        m_valuePanel = new JPanel(new java.awt.BorderLayout());
        conditionComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                showValueComponent();
            }
        });
        mainPanel.add("1.1.right.center", new JLabel(r.getString("condition", "Condition:")));
        mainPanel.add("1.2.left.center", conditionComboBox);
        mainPanel.add("2.1.right.center", new JLabel(r.getString("value", "Value:")));
        mainPanel.add("2.2.left.center", m_valuePanel);
        showValueComponent();
    }

    private TCAccessControlService accessControl()
    {
        return session.getTCAccessControlService();
    }

    private void showValueComponent()
    {
        Object condition = conditionComboBox.getSelectedItem();
        JComponent component = getComponent(condition == null ? "" : condition.toString());
        m_valuePanel.removeAll();
        m_valuePanel.add(component, java.awt.BorderLayout.CENTER);
        m_valuePanel.revalidate();
        m_valuePanel.repaint();
    }

    /**
     * The value component for a condition: the value list filled with the condition's arguments.
     */
    protected JComponent getComponent(String condition)
    {
        Object current = valueComboBox.getSelectedItem();
        valueComboBox.removeAllItems();
        try
        {
            String[] arguments = accessControl().getRuleArguments(condition);
            for (int i = 0; arguments != null && i < arguments.length; i++)
            {
                valueComboBox.addItem(arguments[i]);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        if (current != null)
        {
            valueComboBox.setSelectedItem(current);
        }
        return valueComboBox;
    }

    @Override
    protected String getCondition()
    {
        Object condition = conditionComboBox.getSelectedItem();
        return condition == null ? "" : condition.toString();
    }

    @Override
    protected String getValue()
    {
        Object value = valueComboBox.getEditor().getItem();
        return value == null ? "" : value.toString().trim();
    }

    /**
     * Any rule but the top one may be deleted where it may be modified.
     */
    @Override
    protected boolean isDeletable()
    {
        return m_selectedNode != null && m_selectedNode.getParent() != null && isModifiable();
    }

    /**
     * Shows the rule's condition and value as well as its ACL.
     */
    @Override
    public void setComponent(TCComponentAMTree rule)
    {
        super.setComponent(rule);
        if (rule == null || conditionComboBox == null)
        {
            return;
        }
        try
        {
            RuleInfo info = rule.getRuleInfo();
            if (info != null)
            {
                conditionComboBox.setSelectedItem(info.getRuleName());
                valueComboBox.setSelectedItem(info.getRuleArg());
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }
}

package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.BOMVariantRuleCheck;
import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.VariantConditionPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editor of a rule check of the classic variants: the message reported when the check fails and
 * the condition under which it fails. Like the default editor beside it, it creates, modifies and
 * deletes the rule checks of the revision's variant data.
 */
public class BOMVariantRuleCheckPanel extends javax.swing.JPanel
{
    private static final long serialVersionUID = 1L;

    private final BOMVariantPanel parent;

    private final Registry registry;

    private final JTextField messageField = new JTextField(40);

    private final VariantConditionPanel conditionPanel;

    private TCComponentBOMWindow bomWindow;

    private ItemRevVariantData variantData;

    private BOMVariantRuleCheck currentRuleCheck;

    public BOMVariantRuleCheckPanel(BOMVariantPanel parent)
    {
        this.parent = parent;
        registry = Registry.getRegistry(this);
        setBorder(BorderFactory.createTitledBorder(registry.getString("ruleCheckTitle", "Rule Check")));
        setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        add("top", new JLabel(registry.getString("ruleCheckMessage", "Message:")));
        add("top", messageField);
        conditionPanel = new VariantConditionPanel(this.parent, variantData);
        add("unbound", conditionPanel);
    }

    public void setBomWindow(TCComponentBOMWindow bomWindow)
    {
        this.bomWindow = bomWindow;
        if (this.bomWindow != null)
        {
            conditionPanel.initialize(this.bomWindow);
        }
    }

    public void setVariantData(ItemRevVariantData variantData)
    {
        this.variantData = variantData;
        conditionPanel.setVariantData(this.variantData);
    }

    /** Shows the rule check (or an empty one, for a new rule check); nothing without a line. */
    public void populate(TCComponentBOMLine selectedLine, BOMVariantRuleCheck ruleCheck)
    {
        currentRuleCheck = ruleCheck;
        messageField.setText("");
        conditionPanel.resetModified(true);
        // As the default panel, nothing is shown until setBomWindow has given the window a
        // condition is made in.
        if (bomWindow == null)
        {
            return;
        }
        if (selectedLine == null)
        {
            conditionPanel.setVarCondition(null);
            return;
        }
        try
        {
            if (ruleCheck != null)
            {
                String text = ruleCheck.askText();
                messageField.setText(text == null ? "" : text);
                conditionPanel.setVarCondition(ruleCheck.askCondition());
            }
            else
            {
                conditionPanel.setVarCondition(null);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    public void clearCache()
    {
        conditionPanel.clearCache();
        if (currentRuleCheck != null)
        {
            currentRuleCheck.clearCache();
        }
    }

    /** A message and a condition are required. */
    public boolean allRequiredFields()
    {
        try
        {
            return messageField.getText().trim().length() > 0 && conditionPanel.getVarCondition() != null;
        }
        catch (TCException e)
        {
            return false;
        }
    }

    /** Creates a rule check with the message and condition shown; null after an error. */
    public BOMVariantRuleCheck createRuleCheck(ItemRevVariantData revVarDat)
    {
        try
        {
            TCComponent condition = conditionPanel.getVarCondition();
            currentRuleCheck = BOMVariantRuleCheck.create(revVarDat, messageField.getText().trim(), condition);
            conditionPanel.resetModified(true);
            return currentRuleCheck;
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return null;
        }
    }

    /** Writes the message and condition shown into the rule check; null after an error or without one. */
    public BOMVariantRuleCheck modifyRuleCheck(ItemRevVariantData revVarDat)
    {
        if (currentRuleCheck == null)
        {
            return null;
        }
        try
        {
            currentRuleCheck.setText(messageField.getText().trim());
            currentRuleCheck.setCondition(conditionPanel.getVarCondition());
            conditionPanel.resetModified(true);
            return currentRuleCheck;
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return null;
        }
    }

    /** True only when there is a rule check and it was destroyed. */
    public boolean deleteCurrentRuleCheck()
    {
        if (currentRuleCheck == null)
        {
            return false;
        }
        try
        {
            currentRuleCheck.destroy();
            return true;
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return false;
        }
    }
}

package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick a saved variant rule of the structure's item revision to load into the
 * variant rule dialog: either overriding the working rule (the dialog is then tied to the saved
 * rule) or merged into it. After {@link #run()} (modal) the caller reads
 * {@link #getSelectedVarRule()} (null when cancelled) and {@link #isOverrideLoadingVarRule()}.
 */
public class VariantRuleLoadDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final Registry reg = Registry.getRegistry(VariantRuleLoadDialog.class);

    private final DefaultListModel<TCComponent> model = new DefaultListModel<TCComponent>();

    private final JList<TCComponent> list = new JList<TCComponent>(model);

    private final JCheckBox overrideCheckBox;

    private TCComponent selectedVarRule;

    private boolean overrideLoadingVarRule;

    /**
     * @param frame the owner
     * @param workingRule the working rule of the variant rule dialog (its type lists the saved rules)
     * @param revision the item revision whose saved rules are offered (null: none)
     * @param window the structure window
     */
    public VariantRuleLoadDialog(Frame frame, TCComponentVariantRule workingRule, TCComponentItemRevision revision, TCComponentBOMWindow window)
    {
        super(frame, true);
        setTitle(reg.getString("loadVariantRule.TITLE", "Load Variant Rule"));
        if (revision != null && workingRule != null)
        {
            try
            {
                TCComponentVariantRuleType type = (TCComponentVariantRuleType) workingRule.getTypeComponent();
                TCComponentSavedVariantRule[] saved = type.getSavedVariantRules(revision);
                if (saved != null)
                {
                    for (TCComponentSavedVariantRule rule : saved)
                    {
                        model.addElement(rule);
                    }
                }
            }
            catch (TCException e)
            {
                MessageBox.post(frame, e);
            }
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && list.getSelectedValue() != null)
                {
                    choose();
                }
            }
        });
        overrideCheckBox = new JCheckBox(reg.getString("loadVariantRule.override", "Replace the current values (otherwise merge)"), true);

        getContentPane().setLayout(new BorderLayout(5, 5));
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(new JLabel(reg.getString("loadVariantRule.MSG", "Saved variant rules of " + (revision == null ? "" : revision.toString()) + ":")),
                BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(300, 200));
        getContentPane().add(scroll, BorderLayout.CENTER);

        JButton loadButton = new JButton(reg.getString("loadVariantRule.Load", "Load"));
        loadButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                choose();
            }
        });
        JButton cancelButton = new JButton(reg.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                selectedVarRule = null;
                disposeDialog();
            }
        });
        JPanel south = new JPanel(new BorderLayout());
        south.add(overrideCheckBox, BorderLayout.NORTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(loadButton);
        buttons.add(cancelButton);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    private void choose()
    {
        selectedVarRule = list.getSelectedValue();
        if (selectedVarRule == null)
        {
            return;
        }
        overrideLoadingVarRule = overrideCheckBox.isSelected();
        disposeDialog();
    }

    /** The saved rule chosen, null when cancelled. */
    public TCComponent getSelectedVarRule()
    {
        return selectedVarRule;
    }

    /** True to replace the working rule's values, false to merge the saved values into it. */
    public boolean isOverrideLoadingVarRule()
    {
        return overrideLoadingVarRule;
    }
}

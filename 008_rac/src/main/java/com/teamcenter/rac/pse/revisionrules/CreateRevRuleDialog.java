package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The dialog that creates or modifies a revision rule: a {@link ModifyRulePanel} on the rule with
 * OK (stores name, description, intents and nested effectivity on the rule), Clear (new rules:
 * starts the new rule afresh) and Cancel. A new rule is created on the server when the dialog
 * opens; the caller deletes it when the dialog is cancelled.
 */
public class CreateRevRuleDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    /** OK: enabled by the panel once the rule has a name. */
    public JButton okButt;
    /** Clear (new rules only): enabled by the panel once the rule has a name. */
    public JButton clearButt;
    public JButton cancelButt;

    private final AbstractTCApplication m_app;
    private final boolean m_newRule;
    private final Registry m_reg;
    private final ModifyRulePanel m_panel;
    private TCComponentRevisionRule m_rule;
    private boolean m_okPressed;

    /**
     * @param rule the rule to modify (ignored when creating)
     * @param create true creates a new rule, false modifies the given one
     */
    public CreateRevRuleDialog(AbstractTCApplication app, InterfaceBOMLineViewerApplication bomApp,
            TCComponentRevisionRule rule, boolean create)
    {
        super(app.getDesktop(), true);
        m_app = app;
        m_newRule = create;
        m_reg = Registry.getRegistry(this);
        setTitle(m_reg.getString(create ? "createRuleTitle" : "modifyRuleTitle", create ? "Create Revision Rule" : "Modify Revision Rule"));

        m_panel = new ModifyRulePanel(RevisionRuleManager.instance(app), app, bomApp, this);
        m_rule = create ? createNewRule() : rule;
        if (m_rule != null)
            m_panel.setRevisionRule(m_rule);

        okButt = new JButton(m_reg.getString("OK", "OK"));
        clearButt = new JButton(m_reg.getString("clear", "Clear"));
        cancelButt = new JButton(m_reg.getString("cancel", "Cancel"));
        okButt.setEnabled(!create);
        clearButt.setEnabled(false);
        clearButt.setVisible(create);

        okButt.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                okPressed();
            }
        });
        clearButt.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                clearPressed();
            }
        });
        cancelButt.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_okPressed = false;
                disposeDialog();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                m_okPressed = false;
            }
        });

        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add("horizontal.left", okButt);
        if (create)
            buttons.add("horizontal.left", clearButt);
        buttons.add("horizontal.right", cancelButt);

        getContentPane().setLayout(new VerticalLayout(4, 4, 4, 4, 4));
        getContentPane().add("top.nobind.left", new JLabel(m_reg.getImageIcon("RevisionRule.ICON")));
        getContentPane().add("top.bind", new Separator());
        getContentPane().add("unbound.bind", m_panel);
        getContentPane().add("bottom.bind.center.top", buttons);
        getContentPane().add("bottom.bind", new Separator());
        pack();
        centerToScreen();
    }

    /** A new, empty rule; the user names it in the dialog. */
    private TCComponentRevisionRule createNewRule()
    {
        try
        {
            TCSession session = m_app.getSession();
            TCComponentRevisionRuleType type = (TCComponentRevisionRuleType) session.getTypeComponent("RevisionRule");
            return type.create(m_reg.getString("newRule.NAME", ""), "");
        }
        catch (TCException e)
        {
            MessageBox.post(m_app.getDesktop(), e);
            return null;
        }
    }

    /** Whether the dialog creates a new rule (as opposed to modifying one). */
    public boolean isNewRule()
    {
        return m_newRule;
    }

    /** The rule created or modified (null when a new rule could not be created). */
    public TCComponentRevisionRule getRule()
    {
        return m_rule;
    }

    /** Whether the dialog was closed with OK. */
    public boolean okBtnWasPressed()
    {
        return m_okPressed;
    }

    /** Shows the dialog and returns when it is closed. */
    public void run()
    {
        if (m_rule == null)
            return;
        setVisible(true);
    }

    private void okPressed()
    {
        try
        {
            m_rule = m_panel.getRule();
            m_okPressed = true;
            disposeDialog();
        }
        catch (TCException e)
        {
            MessageBox.post(this, e);
        }
    }

    /** Starts the new rule afresh: the rule made so far is deleted and an empty one replaces it. */
    private void clearPressed()
    {
        TCComponentRevisionRule old = m_rule;
        TCComponentRevisionRule fresh = createNewRule();
        if (fresh == null)
            return;
        try
        {
            if (old != null)
                old.delete();
        }
        catch (TCException e)
        {
            MessageBox.post(this, e);
        }
        m_rule = fresh;
        m_panel.setRevisionRule(fresh);
        okButt.setEnabled(false);
        clearButt.setEnabled(false);
    }
}

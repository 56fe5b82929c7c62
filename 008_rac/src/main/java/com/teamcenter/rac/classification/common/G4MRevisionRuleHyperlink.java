/*
 * Lays out a registry caption next to an underlined label that acts as the link. Each click on the
 * link fetches every revision rule of the session anew and shows them in a fresh popup menu.
 * Choosing a rule hands it to the context's revision rule helper, and that helper calls showRule
 * to update the link text, so this panel holds no rule of its own.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Shows the revision rule classification works with as a link; clicking it lists the rules of the
 * site, and choosing one makes it the current rule.
 */
public class G4MRevisionRuleHyperlink extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final G4MUserAppContext m_context;
    private final JLabel m_link = new JLabel();

    public G4MRevisionRuleHyperlink(G4MUserAppContext context)
    {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        m_context = context;
        // The caption comes from this class's registry, with "Revision Rule:" as the default.
        add(new JLabel(Registry.getRegistry(this).getString("revisionRule.LABEL", "Revision Rule:")));
        add(m_link);
        m_link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        m_link.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                showRules();
            }
        });
    }

    /** Shows the rule's name as the link text. */
    public void showRule(TCComponentRevisionRule rule)
    {
        // The HTML underline makes the label look like a link; a null rule leaves an empty
        // underlined text.
        m_link.setText("<html><u>" + (rule == null ? "" : rule.toString()) + "</u></html>");
    }

    private void showRules()
    {
        JPopupMenu menu = new JPopupMenu();
        try
        {
            // If listing the rules fails, the error is posted and no menu appears.
            for (final TCComponentRevisionRule rule : TCComponentRevisionRule.listAllRules(m_context.getSession()))
            {
                JMenuItem item = new JMenuItem(rule.toString());
                item.addActionListener(e -> m_context.getRevisionRuleHelper().setRevisionRule(rule));
                menu.add(item);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
            return;
        }
        // Placing the menu at the link's height opens it just below the link.
        menu.show(m_link, 0, m_link.getHeight());
    }
}

/*
 * Lets the user pick the favorites folder that one favorite should move into. post takes the
 * favorite from the last node of a tree path, builds the dialog around a FavoritesSectionTree,
 * shows it, and returns whatever the buttons left in m_target. The tree's selection listener
 * re-runs selectedFolder on each change to enable or disable OK. OK runs the same check once more
 * to fill m_target, so one rule decides both. Cancel, or closing the window any other way, leaves
 * m_target null.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.taskpane.favorites.Favorite;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesSectionTree;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Asks for the favorites folder that a favorite is to move into: the tree shows the favorites
 * folders, and a folder qualifies unless it is the moved favorite itself or lies inside it.
 */
public class MoveFavoritesDialog extends AbstractAIFDialog
{
    private final Registry m_registry = Registry.getRegistry(this);
    private final Favorite m_moved;
    private final FavoritesSectionTree m_tree;
    private final JButton m_okButton;
    /**
     * The answer that post reads; it stays null unless OK was pressed.
     */
    private Favorite m_target;

    private MoveFavoritesDialog(TCSession session, Favorite moved)
    {
        super(true);
        m_moved = moved;
        setTitle(m_registry.getString("MoveFavoritesDialog.TITLE"));

        m_tree = new FavoritesSectionTree(session, null, false);
        m_tree.setRootVisible(true);
        m_tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            @Override
            public void valueChanged(TreeSelectionEvent e)
            {
                m_okButton.setEnabled(selectedFolder() != null);
            }
        });
        JScrollPane scroller = new JScrollPane(m_tree);
        scroller.setPreferredSize(new Dimension(250, 300));

        m_okButton = new JButton(m_registry.getString("okButton"));
        m_okButton.setEnabled(false);
        m_okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_target = selectedFolder();
                disposeDialog();
            }
        });
        JButton cancelButton = new JButton(m_registry.getString("cancelButton"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                m_target = null;
                disposeDialog();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(scroller, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * @return the favorites folder selected in the tree when the favorite may move into it, else
     *         null
     */
    private Favorite selectedFolder()
    {
        Favorite folder = m_tree.getFavorite((AIFTreeNode) m_tree.getLastSelectedPathComponent());
        if (folder == null || !folder.isFavoriteFolder())
        {
            return null;
        }
        // Walks from the selected folder up through its parents. If any of them is the moved
        // favorite, the move would put the favorite into itself or into its own subtree. Example:
        // moving folder A with A/B selected checks B, then A, and returns null.
        for (Favorite f = folder; f != null; f = f.getParent())
        {
            if (f == m_moved || f.equals(m_moved))
            {
                return null;
            }
        }
        return folder;
    }

    /**
     * Shows the dialog, modal, for the favorite at the end of the path.
     *
     * @return the favorites folder chosen, or null when the user cancelled
     */
    public static Favorite post(TCSession session, TreePath path)
    {
        Object node = path.getLastPathComponent();
        Favorite moved = null;
        // moved stays null when the node is not an AIFTreeNode or its user object does not adapt
        // to Favorite; the dialog is still shown in that case.
        if (node instanceof AIFTreeNode && ((AIFTreeNode) node).getUserObject() instanceof IAdaptable)
        {
            moved = ((IAdaptable) ((AIFTreeNode) node).getUserObject()).getAdapter(Favorite.class);
        }
        MoveFavoritesDialog dialog = new MoveFavoritesDialog(session, moved);
        dialog.setVisible(true);
        // This is read after setVisible returns. It holds the value set by OK or Cancel only when
        // setVisible blocks until the dialog is disposed.
        return dialog.m_target;
    }
}

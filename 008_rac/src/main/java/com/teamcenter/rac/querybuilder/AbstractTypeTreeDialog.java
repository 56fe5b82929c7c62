package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.common.AIFTree;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog in which the user picks the type a reference property of the property tree is expanded
 * with. Subclasses build the tree to pick from and hand the chosen node on; OK or a double click
 * on a node ends the dialog when the subclass accepts the node.
 */
public abstract class AbstractTypeTreeDialog extends JDialog
{
    protected TCSession session;
    protected Registry registry;
    protected AbstractPropertyTreePanel treePanel;
    /** The type the tree starts at, or null for the whole hierarchy. */
    protected Object rootObject;
    /** The property being expanded, or null. */
    protected Object attrObject;
    /** The node chosen when OK was pressed. */
    protected AIFTreeNode selectedNode;
    protected AIFTree tree;

    public AbstractTypeTreeDialog(TCSession session, AIFDesktop desktop, Registry registry, AbstractPropertyTreePanel treePanel,
            Object attrObject)
    {
        this(session, desktop, registry, treePanel, null, attrObject);
    }

    public AbstractTypeTreeDialog(TCSession session, AIFDesktop desktop, Registry registry, AbstractPropertyTreePanel treePanel,
            Object rootObject, Object attrObject)
    {
        super(desktop, registry.getString("typeTreeDialog.TITLE", "Select Type"), true);
        this.session = session;
        this.registry = registry;
        this.treePanel = treePanel;
        this.rootObject = rootObject;
        this.attrObject = attrObject;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        initializeDialog();
    }

    /**
     * Builds the tree the user picks from.
     */
    public abstract AIFTree createTree(TCSession session);

    /**
     * Hands the chosen node on; false keeps the dialog open.
     */
    public abstract boolean selectCallback();

    private void initializeDialog()
    {
        tree = createTree(session);
        tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                if (event.getClickCount() > 1)
                {
                    accept();
                }
            }
        });
        JButton okButton = new JButton(registry.getString("ok", "OK"));
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                accept();
            }
        });
        JButton cancelButton = new JButton(registry.getString("cancel", "Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                close();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setSize(350, 450);
        setLocationRelativeTo(getOwner());
    }

    private void accept()
    {
        selectedNode = tree.getSelectedNode();
        if (selectedNode == null)
        {
            MessageBox.post(this, registry.getString("nothingSelected.MESSAGE", "Nothing is selected."),
                    registry.getString("nothingSelected.MESSAGE.TITLE", "Select Type"), MessageBox.WARNING);
            return;
        }
        if (selectCallback())
        {
            close();
        }
    }

    private void close()
    {
        if (getDefaultCloseOperation() == DISPOSE_ON_CLOSE)
        {
            dispose();
        }
        else
        {
            setVisible(false);
        }
    }
}

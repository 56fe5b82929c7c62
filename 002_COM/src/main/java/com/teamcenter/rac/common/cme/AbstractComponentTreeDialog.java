package com.teamcenter.rac.common.cme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * A command dialog in which the user picks an object from a component tree: a row of tree
 * selector buttons (by default the user's Home and Newstuff folders; subclasses add their own
 * finders) chooses the tree shown below them, and the component selected in that tree is what the
 * operation works on. Subclasses give the operation, keep the displayed tree (often shared between
 * their instances) and decide when the selection can be used (isPerformable). initUI builds the
 * dialog; subclasses call it once their own fields are set.
 */
public abstract class AbstractComponentTreeDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener
{
    private static final long serialVersionUID = 1L;

    protected final TCSession session;
    protected final Registry treeDialogRegistry = Registry.getRegistry(AbstractComponentTreeDialog.class);
    /** The tree selector buttons (subclasses add theirs). */
    protected ButtonGroup rootSelectorGroup;
    /** The panel holding the tree selector buttons (added with "left.bind.center.center"). */
    protected JPanel rootSelectorPanel;
    protected JScrollPane treeScrollPane;
    protected JButton homeButton;
    protected JButton newStuffButton;

    public AbstractComponentTreeDialog(Frame parent, TCSession session, AbstractAIFCommand command)
    {
        super(parent, command);
        this.session = session;
    }

    /** The operation run on the selected component when OK or Apply is pressed. */
    protected abstract AbstractAIFOperation getOperation();

    /** The tree shown in the dialog (null before one was chosen). */
    protected abstract TCTree getDisplayedTree();

    protected abstract void setDisplayedTree(TCTree tree);

    public TCSession getSession()
    {
        return session;
    }

    @Override
    public void initUI()
    {
        super.initUI();
        rootSelectorGroup = new ButtonGroup();
        rootSelectorPanel = new JPanel(new HorizontalLayout(4, 2, 2, 2, 2));
        rootSelectorPanel.add("left.nobind.center.center",
                new JLabel(treeDialogRegistry.getString("lookIn.LABEL", "Look in:")));
        addTreeSelectorButtons();

        treeScrollPane = new JScrollPane();
        treeScrollPane.setPreferredSize(new Dimension(380, 320));
        mainPanel.setLayout(new BorderLayout(0, 4));
        mainPanel.add(rootSelectorPanel, BorderLayout.NORTH);
        mainPanel.add(treeScrollPane, BorderLayout.CENTER);

        // a tree shown by an earlier instance is shown again
        if (getDisplayedTree() != null)
            displayTree(getDisplayedTree());
        enableSelectors(true);
        pack();
        centerToScreen();
    }

    /**
     * Adds the tree selector buttons: the user's Home and Newstuff folders. Subclasses call this
     * and add their own buttons to rootSelectorGroup and rootSelectorPanel after these.
     */
    protected void addTreeSelectorButtons()
    {
        homeButton = addFolderButton("home", "Home");
        newStuffButton = addFolderButton("newstuff", "Newstuff");
    }

    private JButton addFolderButton(final String key, String defaultTip)
    {
        ImageIcon icon = TCTypeRenderer.getTypeIcon("Folder", "");
        JButton button = new JButton(icon);
        button.setToolTipText(treeDialogRegistry.getString(key + ".TIP", defaultTip));
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showFolder(key);
            }
        });
        rootSelectorGroup.add(button);
        rootSelectorPanel.add("left.bind.center.center", button);
        return button;
    }

    private void showFolder(String key)
    {
        try
        {
            TCComponentUser user = session.getUser();
            TCComponentFolder folder = "home".equals(key) ? user.getHomeFolder() : user.getNewStuffFolder();
            if (folder != null)
                displayTree(new TCTree(folder, session));
        }
        catch (TCException e)
        {
            MessageBox.post(this, e);
        }
    }

    /** Enables or disables the tree selector buttons. */
    protected void enableSelectors(boolean enable)
    {
        if (homeButton != null)
            homeButton.setEnabled(enable);
        if (newStuffButton != null)
            newStuffButton.setEnabled(enable);
    }

    /** Shows the tree below the selector buttons and keeps it as the displayed tree. */
    protected void displayTree(TCTree tree)
    {
        setDisplayedTree(tree);
        if (treeScrollPane != null)
        {
            treeScrollPane.setViewportView(tree);
            treeScrollPane.revalidate();
            treeScrollPane.repaint();
        }
    }

    /** The component selected in the displayed tree, or null. */
    public InterfaceAIFComponent getSelectedComponent()
    {
        TCTree tree = getDisplayedTree();
        return tree == null ? null : tree.getSelectedComponent();
    }

    /** True when a component is selected; subclasses check its kind. */
    public boolean isPerformable()
    {
        return getSelectedComponent() != null;
    }

    /** Runs the operation on the selection; OK closes the dialog, Apply keeps it open. */
    public void startCommandOperation()
    {
        if (!isPerformable())
            return;
        AbstractAIFOperation operation = getOperation();
        if (operation == null)
            return;
        operation.addOperationListener(this);
        session.queueOperation(operation);
        if (okOrApply == OK_BUTTON_CLICKED)
            disposeDialog();
    }

    public void stopPressed()
    {
        disposeDialog();
    }

    public boolean showCloseButton()
    {
        return false;
    }
}

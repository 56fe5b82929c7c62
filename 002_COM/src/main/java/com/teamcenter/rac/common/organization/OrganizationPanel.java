/*
 * Shows the organization tree beside a details panel in a split pane, and passes tree events on as
 * property changes. Each tree selection change reads the selected OrgObjects from OrgTreePanel,
 * rebuilds the details while they are shown, and then calls fireChange, which subclasses may
 * override. A double click on a selected node fires DOUBLE_CLICKED. Hiding the details takes the
 * split pane out for good.
 */
package com.teamcenter.rac.common.organization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

/**
 * The organization (groups, roles, users) as a tree with a details panel beside it showing the
 * selected group, role or user. Listeners are told through property changes: "OrgTree Selection
 * Changed" with the selected OrgObject[] after every selection change, "OrgTree DoubleClicked"
 * with the OrgObject double clicked.
 */
public class OrganizationPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public static final String SELECTION_CHANGED = "OrgTree Selection Changed";
    public static final String DOUBLE_CLICKED = "OrgTree DoubleClicked";

    protected final TCSession session;
    protected final OrgTreePanel orgTreePanel;
    /**
     * Its content is replaced on every showDetails: a prompt in the center, or a details panel at
     * the top.
     */
    private final JPanel detailsPanel = new JPanel(new BorderLayout());
    private final JSplitPane splitPane;
    /**
     * Nothing here sets this back to true once hideDetailsInfoPanel clears it.
     */
    private boolean detailsShown = true;

    public OrganizationPanel(Frame parent, TCSession session)
    {
        this(parent, session, null, false);
    }

    public OrganizationPanel(Frame parent, TCSession session, TCComponentGroup rootGroup, boolean honorPrivilegedGroup)
    {
        super(new BorderLayout());
        this.session = session;
        orgTreePanel = new OrgTreePanel(parent, session, rootGroup, false, false, honorPrivilegedGroup);
        detailsPanel.setPreferredSize(new Dimension(260, 300));
        // Called before the split pane is built, so the panel opens with the prompt rather than
        // empty.
        showDetails(null);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, orgTreePanel, new JScrollPane(detailsPanel));
        // The tree gets 55% of any extra width. For example, 100 spare pixels give 55 to the tree
        // and 45 to the details.
        splitPane.setResizeWeight(0.55);
        add(splitPane, BorderLayout.CENTER);

        orgTreePanel.getOrgTree().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                OrgObject[] selected = orgTreePanel.getSelectedObjects();
                // Details are built only when exactly one object is selected; two selected show
                // the prompt. fireChange still receives the whole array, whether null, empty or
                // several.
                if (detailsShown)
                    showDetails(selected != null && selected.length == 1 ? selected[0] : null);
                fireChange(selected);
            }
        });
        orgTreePanel.getOrgTree().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A triple click reports a count of 3, so it does not fire again. The old value is
                // null, so the change fires for every double click on a selected node.
                if (e.getClickCount() == 2)
                {
                    OrgObject selected = orgTreePanel.getSelectedObject();
                    if (selected != null)
                        firePropertyChange(DOUBLE_CLICKED, null, selected);
                }
            }
        });
    }

    public OrgTreePanel getOrgTreePanel()
    {
        return orgTreePanel;
    }

    public TCSession getSession()
    {
        return session;
    }

    /** Tells the listeners that these objects are the selection (fires on every call). */
    public void fireChange(OrgObject[] selectedObjects)
    {
        firePropertyChange(SELECTION_CHANGED, null, selectedObjects);
    }

    public void setOrgTreeSelectionMode(int selectionMode)
    {
        orgTreePanel.setOrgTreeSelectionMode(selectionMode);
    }

    /** Leaves the tree alone in the panel (no details beside it). */
    public void hideDetailsInfoPanel()
    {
        // Makes repeated calls no-ops, so the tree is not removed and re-added.
        if (!detailsShown)
            return;
        // Cleared first, so later selection events stop rebuilding details nobody can see.
        detailsShown = false;
        // Removes the split pane and puts the tree panel straight into this panel; the details
        // panel is no longer in the hierarchy.
        removeAll();
        add(orgTreePanel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public boolean isDetailsInfoPanelShown()
    {
        return detailsShown;
    }

    /** Shows the details of the object (a prompt when none or several are selected). */
    protected void showDetails(OrgObject object)
    {
        detailsPanel.removeAll();
        JPanel details = null;
        try
        {
            if (object != null)
            {
                TCComponent component = object.getComponent();
                // The type is tried first, and the instanceof checks catch objects whose type
                // check failed. For example, type ROLE with a null role but a group set falls
                // through to GroupPanel, because getComponent then returns the group. Any other
                // component leaves details null, so the prompt shows.
                if (object.getType() == OrgObject.USER && component != null)
                    details = new UserPanel(component);
                else if (object.getType() == OrgObject.ROLE && object.getRole() != null)
                    details = new RolePanel(object.getRole());
                else if (object.getType() == OrgObject.GROUP && object.getGroup() != null)
                    details = new GroupPanel(object.getGroup());
                else if (component instanceof TCComponentRole)
                    details = new RolePanel((TCComponentRole) component);
                else if (component instanceof TCComponentGroup)
                    details = new GroupPanel((TCComponentGroup) component);
            }
        }
        catch (TCException e)
        {
            // A panel constructor that fails reading the server gives the prompt instead of
            // partial details.
            details = null;
        }
        if (details == null)
        {
            String prompt = Registry.getRegistry(OrganizationPanel.class).getString("selectForDetails",
                    "Select a group, role or user to see its details.");
            detailsPanel.add(new JLabel(prompt, SwingConstants.CENTER), BorderLayout.CENTER);
        }
        else
            detailsPanel.add(details, BorderLayout.NORTH);
        detailsPanel.revalidate();
        detailsPanel.repaint();
    }
}

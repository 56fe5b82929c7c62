/*
 * Lets the user choose a new owning group and user for a set of components, and getOperations
 * queues one ChangeOwnershipOperation per context with that choice. Construction reads the first
 * target's current owner into m_user and m_group; these label the user button and are the starting
 * choice. Picking a group member in the OrgSelectionDialog opened by that button replaces both.
 * startOperation requires both to be set, lists components that already have exactly that owner,
 * and then defers to the base dialog. Selections made in the explore dialog replace the component
 * list through propertyChange.
 */
package com.teamcenter.rac.commands.changeownership;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.common.organization.OrgSelectionDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ChangeOwnershipDialog extends AbstractProgressDialog
        implements PropertyChangeListener
{

    private static Logger logger = Logger.getLogger(com.teamcenter.rac.commands.changeownership.ChangeOwnershipDialog.class);
    private AbstractAIFSession session;
    private InterfaceAIFComponent target;
    private TCComponent componentUser;
    private Frame parent;
    private OrgSelectionDialog orgSelectionDialog;
    private JButton selectUserButton;
    public AIFComponentContext target_comps[];
    /**
     * Set only when the first target is a project, to the group found under the name "Project
     * Administration"; in every other case it is null when handed to the OrgSelectionDialog.
     */
    private TCComponentGroup orgRoot;
    /**
     * The new owner to apply. It starts as the first target's owning_user and owning_group, so the
     * dialog offers the current owner until another group member is picked.
     */
    private TCComponentUser m_user;
    private TCComponentGroup m_group;
    /**
     * Read from the TC_honor_group_privilege preference in initializeDialog; it stays false if
     * that read throws, and it is passed to each OrgSelectionDialog.
     */
    private boolean honorPriviledGroup;
    public static final String PREF_HONOR_GROUP_PRIVILEGE = "TC_honor_group_privilege";
    private static final int INVALID_DISPLAY_THRESHOLD = 10;
    private Registry m_reg;

    /**
     * The first context supplies the session, the target and the default owner, so the array must
     * hold at least one element.
     */
    public ChangeOwnershipDialog(AIFComponentContext inTarget_comps[], Frame parent)
    {
        super(parent);
        honorPriviledGroup = false;
        this.parent = parent;
        session = inTarget_comps[0].getComponent().getSession();
        target = inTarget_comps[0].getComponent();
        target_comps = inTarget_comps;
        initializeDialog(inTarget_comps);
    }

    public ChangeOwnershipDialog(AIFComponentContext inTarget_comps[])
    {
        honorPriviledGroup = false;
        session = inTarget_comps[0].getComponent().getSession();
        target = inTarget_comps[0].getComponent();
        target_comps = inTarget_comps;
        initializeDialog(inTarget_comps);
    }

    @Override
    protected Registry getReg()
    {
        if(m_reg == null)
            m_reg = Registry.getRegistry(com.teamcenter.rac.commands.changeownership.ChangeOwnershipDialog.class);
        return m_reg;
    }

    private void initializeDialog(AIFComponentContext inTarget_comps[])
    {
        JPanel changeOwnerPanel = getAdditionalInfoPanel();
        changeOwnerPanel.setLayout(new HorizontalLayout(15));
        JLabel newOwnerLabel = new JLabel(getReg().getString("newOwnerLabel"));
        selectUserButton = new JButton(getReg().getImageIcon("user.ICON"));
        // A failure here is only logged. The button may then have no owner text and orgRoot stays
        // null, but the dialog is still built.
        try
        {
            TCComponent myComp = (TCComponent)target;
            m_user = (TCComponentUser)myComp.getTCProperty("owning_user").getReferenceValue();
            m_group = (TCComponentGroup)myComp.getTCProperty("owning_group").getReferenceValue();
            selectUserButton.setText(getGroupMemberDisplayName());
            if(target instanceof TCComponentProject)
            {
                TCComponentGroupType groupType = (TCComponentGroupType)((TCSession)session).getTypeComponent("Group");
                orgRoot = groupType.find("Project Administration");
            }
        }
        catch(Exception excp)
        {
            logger.error(excp.getClass().getName(), excp);
        }
        selectUserButton.setToolTipText(getReg().getString("selectUser.TIP"));
        changeOwnerPanel.add("Left.NoBind.Left.Center", newOwnerLabel);
        changeOwnerPanel.add("Center.NoBind.Left.Center", selectUserButton);
        try
        {
            honorPriviledGroup = ((TCSession)session).getPreferenceService().isTrue(4, "TC_honor_group_privilege");
        }
        catch(Exception exception)
        {
            logger.error(exception.getLocalizedMessage(), exception);
        }
        // Each click builds a fresh OrgSelectionDialog rooted at orgRoot, registers this dialog as
        // its listener and shows it; the chosen member comes back later through propertyChange as
        // an "OrgTree Selection Changed" event.
        selectUserButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                orgSelectionDialog = new OrgSelectionDialog(parent, (TCSession)target.getSession(), orgRoot, honorPriviledGroup);
                orgSelectionDialog.addPropertyChangeListener(ChangeOwnershipDialog.this);
                orgSelectionDialog.setOrgTreeSelectionMode(1);
                orgSelectionDialog.setSelectionCriteria(false, false, true);
                orgSelectionDialog.setShowDetailInfoFlag(false);
                orgSelectionDialog.setHeaderInfo(getReg().getImageIcon("changeownership.ICON"), getReg().getString("selectUser.TIP"));
                orgSelectionDialog.setVisible(true);

            }
        } );
        // If the components cannot be set on the dialog, the error is shown modally, the dialog is
        // flagged not to show, and the method returns before the confirmation flag and explore
        // button are set.
        try
        {
            setDisplaySuccessComponents(true);
            setCommandIcon(getReg().getImageIcon("changeownership.ICON"));
            setSuccessIcon(getReg().getImageIcon("changeownership.ICON"));
            setConfirmationText(getReg().getString("confirmationText"));
            setShowParentFlag(false);
            setAdditionalInfoPanel(changeOwnerPanel);
            setTCComponents(inTarget_comps);
        }
        catch(Exception e)
        {
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
            setShowDialogFlag(false);
            return;
        }
        setConfirmationFlag(true);
        enableExploreButton();
    }

    public void startOperation()
    {
        try
        {
            // Without both a user and a group no operation can be built, so the user is told and
            // nothing starts.
            if(m_user == null || m_group == null)
            {
                MessageBox.post(parent, getReg().getString("selectionError.MSG"), getReg().getString("command.TITLE"), MessageBox.INFORMATION);
                return;
            }
            List<String> oldOwnerComponents = new ArrayList<>();
            AIFComponentContext aifcomponentcontext[];
            // Walks the inherited compContextArray and collects the display names of components
            // whose owning user and group both already equal the chosen ones.
            int j = (aifcomponentcontext = compContextArray).length;
            for(int i = 0; i < j; i++)
            {
                AIFComponentContext context = aifcomponentcontext[i];
                TCComponent ownedComponent = AdapterUtil.getAdapter(context.getComponent(), com.teamcenter.rac.kernel.TCComponent.class);
                TCComponentUser user = (TCComponentUser)ownedComponent.getTCProperty("owning_user").getReferenceValue();
                TCComponentGroup group = (TCComponentGroup)ownedComponent.getTCProperty("owning_group").getReferenceValue();
                if(m_user.equals(user) && m_group.equals(group))
                    oldOwnerComponents.add(ownedComponent.toDisplayString());
            }

            // The notice is informational only: after it is posted, execution still continues to
            // super.startOperation.
            if(!oldOwnerComponents.isEmpty())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("\n\n");
                // At most 10 names are listed, and if more remain, a count of the rest is
                // appended. For example, 14 matches list 10 names and then the message formatted
                // with 4. With exactly 10 matches, counter reaches 10 but is not below the size,
                // so all 10 appear with no extra line.
                int counter = 0;
                for(String oldOwnerComponent : oldOwnerComponents)
                {
                    sb.append(oldOwnerComponent).append("\n");
                    counter++;
                    if(counter >= 10 && counter < oldOwnerComponents.size())
                    {
                        sb.append("\n").append(MessageFormat.format(getReg().getString("sameUserMoreToDisplay.MSG"), new Object[] {
                            Integer.valueOf(oldOwnerComponents.size() - counter)
                        }));
                        break;
                    }
                }

                MessageBox.post((new StringBuilder(String.valueOf(getReg().getString("sameUser.MSG")))).append(sb.toString()).toString(), getReg().getString("sameUser.TITLE"), MessageBox.INFORMATION);
            }
            super.startOperation();
        }
        catch(TCException e)
        {
            // Reading an owner property can throw; the error is logged and shown modally, and the
            // operation is not started.
            Logger.getLogger(com.teamcenter.rac.commands.changeownership.ChangeOwnershipDialog.class).error(e.getClass().getName(), e);
            MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
            return;
        }
    }

    /**
     * Builds the operation for one context using the owner chosen at the moment of the call.
     */
    protected void getOperations(AIFComponentContext context)
    {
        addOperation(new ChangeOwnershipOperation(context, m_user, m_group));
    }

    /**
     * Opens an explore dialog over the original targets; its selection event comes back to
     * propertyChange and replaces the component list.
     */
    public void explore()
    {
        ExploreDialog exploreDialog = new ExploreDialog(parent, (TCSession)session, target_comps);
        exploreDialog.addPropertyChangeListener(this);
        exploreDialog.setVisible(true);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String propertyName = evt.getPropertyName();
        // A missing or empty selection, or one that is not a group member, leaves m_user and
        // m_group unchanged and only shows the selection error.
        if(propertyName.equals("OrgTree Selection Changed"))
        {
            OrgObject selComp[] = (OrgObject[])evt.getNewValue();
            if(selComp == null || selComp.length == 0)
            {
                MessageBox.post(parent, getReg().getString("selectionError.MSG"), getReg().getString("command.TITLE"), 2);
                return;
            }
            componentUser = selComp[0].getComponent();
            if(componentUser instanceof TCComponentGroupMember)
            {
                try
                {
                    // If reading the user throws after the group was read, m_group is already
                    // replaced while m_user keeps its old value; the exception is logged and the
                    // button text is refreshed either way.
                    m_group = ((TCComponentGroupMember)componentUser).getGroup();
                    m_user = ((TCComponentGroupMember)componentUser).getUser();
                }
                catch(TCException tce)
                {
                    Logger.getLogger(com.teamcenter.rac.commands.changeownership.ChangeOwnershipDialog.class).error(tce.getClass().getName(), tce);
                }
                selectUserButton.setText(getGroupMemberDisplayName());
            } else
            {
                MessageBox.post(parent, getReg().getString("selectionError.MSG"), getReg().getString("command.TITLE"), 2);
            }
        } else
        if(propertyName.equals("ExploreDialogSelectionChanged") && evt.getNewValue() != null)
        {
            // The explore selection replaces the displayed components, and validate and repaint
            // refresh the layout; the owner choice is not affected.
            AIFComponentContext selComp[] = (AIFComponentContext[])evt.getNewValue();
            if(selComp == null)
                return;
            setTCComponents(selComp, false);
            validate();
            repaint();
        }
    }

    /**
     * Builds the label as the group's display string, a slash, then the user's display string;
     * both m_group and m_user must be non-null here.
     */
    private String getGroupMemberDisplayName()
    {
        StringBuilder sbGroupMember = new StringBuilder();
        sbGroupMember.append(m_group.toDisplayString()).append("/").append(m_user.toDisplayString());
        return sbGroupMember.toString();
    }



}

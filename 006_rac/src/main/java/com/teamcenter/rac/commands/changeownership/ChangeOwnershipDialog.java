/*
 * Lets the user pick a new owning user and group and applies that ownership change to each listed
 * component. The dialog starts with the first target's current owning group and user shown on a
 * button; clicking it opens an organization selection dialog, and the chosen group member,
 * delivered through propertyChange, replaces m_user and m_group. startOperation requires both to
 * be set, warns about targets already owned by that pair, and then hands over to the base class.
 * getOperations builds one ChangeOwnershipOperation per context from the current selection. The
 * explore dialog reports back through the same propertyChange handler and can replace the listed
 * components.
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
  private static Logger logger = Logger.getLogger(ChangeOwnershipDialog.class);
  private AbstractAIFSession session;
  private InterfaceAIFComponent target;
  private TCComponent componentUser;
  private Frame parent;
  private OrgSelectionDialog orgSelectionDialog;
  private JButton selectUserButton;
  public AIFComponentContext[] target_comps;
  private TCComponentGroup orgRoot;
  private TCComponentUser m_user;
  private TCComponentGroup m_group;
  /**
   * Read from the TC_honor_group_privilege preference and passed on to each organization selection
   * dialog.
   */
  private boolean honorPriviledGroup = false;
  
  public static final String PREF_HONOR_GROUP_PRIVILEGE = "TC_honor_group_privilege";
  private static final int INVALID_DISPLAY_THRESHOLD = 10;
  private Registry m_reg;
  
  public ChangeOwnershipDialog(AIFComponentContext[] target_comps,
		  Frame parent)
  {
    super(parent);
    this.parent = parent;
    session = target_comps[0].getComponent().getSession();
    target = target_comps[0].getComponent();
    this.target_comps = target_comps;
    initializeDialog(target_comps);
  }
  
  /**
   * This constructor leaves parent null, so message boxes and child dialogs opened from this
   * dialog get a null owner.
   */
  public ChangeOwnershipDialog(AIFComponentContext[] target_comps)
  {
    session = target_comps[0].getComponent().getSession();
    target = target_comps[0].getComponent();
    this.target_comps = target_comps;
    initializeDialog(target_comps);
  }
  
  protected Registry getReg()
  {
    if (m_reg == null) {
      m_reg = Registry.getRegistry(ChangeOwnershipDialog.class);
    }
    return m_reg;
  }
  
  private void initializeDialog(AIFComponentContext[] contexts)
  {
    JPanel additionalInfoPanel = getAdditionalInfoPanel();
    additionalInfoPanel.setLayout(new HorizontalLayout(15));
    JLabel newOwnerLabel = new JLabel(getReg().getString("newOwnerLabel"));
    selectUserButton = new JButton(getReg().getImageIcon("user.ICON"));
    // The starting owner is read from the first target only. If this fails, m_user or m_group may
    // stay null, the button keeps no text, and startOperation later refuses to run.
    try
    {
      TCComponent targetComponent = (TCComponent)target;
      m_user = ((TCComponentUser)targetComponent.getTCProperty("owning_user").getReferenceValue());
      m_group = ((TCComponentGroup)targetComponent.getTCProperty("owning_group").getReferenceValue());
      selectUserButton.setText(getGroupMemberDisplayName());
      // For a project target the organization tree is rooted at the "Project Administration"
      // group; for anything else orgRoot stays null.
      if ((target instanceof TCComponentProject)) {
        orgRoot = ((TCComponentGroupType)((TCSession)session).getTypeComponent("Group")).find("Project Administration");
      }
    }
    catch (Exception exception)
    {
      logger.error(exception.getClass().getName(), exception);
    }
    selectUserButton.setToolTipText(getReg().getString("selectUser.TIP"));
    additionalInfoPanel.add("Left.NoBind.Left.Center", newOwnerLabel);
    additionalInfoPanel.add("Center.NoBind.Left.Center", selectUserButton);
    try
    {
      honorPriviledGroup = ((TCSession)session).getPreferenceService().isTrue(4, "TC_honor_group_privilege");
    }
    catch (Exception exception)
    {
      logger.error(exception.getLocalizedMessage(), exception);
    }
    // Each click creates a new selection dialog that reports the chosen member back to
    // propertyChange.
    selectUserButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        orgSelectionDialog = new OrgSelectionDialog(parent, (TCSession)target.getSession(), orgRoot, honorPriviledGroup);
        orgSelectionDialog.addPropertyChangeListener(ChangeOwnershipDialog.this);
        orgSelectionDialog.setOrgTreeSelectionMode(1);
        orgSelectionDialog.setSelectionCriteria(false, false, true);
        orgSelectionDialog.setShowDetailInfoFlag(false);
        orgSelectionDialog.setHeaderInfo(getReg().getImageIcon("changeownership.ICON"), getReg().getString("selectUser.TIP"));
        orgSelectionDialog.setVisible(true);
      }
    });
    // On failure the error is shown and the dialog is suppressed, returning before the
    // confirmation flag is set and the explore button is enabled.
    try
    {
      setDisplaySuccessComponents(true);
      setCommandIcon(getReg().getImageIcon("changeownership.ICON"));
      setSuccessIcon(getReg().getImageIcon("changeownership.ICON"));
      setConfirmationText(getReg().getString("confirmationText"));
      setShowParentFlag(false);
      setAdditionalInfoPanel(additionalInfoPanel);
      setTCComponents(contexts);
    }
    catch (Exception exception)
    {
      MessageBox messageBox = new MessageBox(parent, exception);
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
      if ((m_user == null) || (m_group == null))
      {
        MessageBox.post(parent, getReg().getString("selectionError.MSG"), 
          getReg().getString("command.TITLE"), 
          2);
        return;
      }
      List<String> sameOwnerNames = new ArrayList<String>();
      AIFComponentContext[] contexts;
      // A target counts as already owned only when both its owning user and its owning group equal
      // the selection.
      int length = (contexts = target_comps).length;
      for (int i = 0; i < length; i++)
      {
        TCComponent component = (TCComponent)AdapterUtil.getAdapter(contexts[i].getComponent(), TCComponent.class);
        TCComponentUser owningUser = (TCComponentUser)component.getTCProperty("owning_user").getReferenceValue();
        TCComponentGroup owningGroup = (TCComponentGroup)component.getTCProperty("owning_group").getReferenceValue();
        if ((m_user.equals(owningUser)) && (m_group.equals(owningGroup))) {
          sameOwnerNames.add(component.toDisplayString());
        }
      }
      if (!sameOwnerNames.isEmpty())
      {
        // list at most 10 objects that already have the selected owner
        int count = 0;
        String names = "\n\n";
        for (String name : sameOwnerNames)
        {
          names = names + name + "\n";
          if ((++count >= 10) && (count < sameOwnerNames.size()))
          {
            String moreMessage = MessageFormat.format(getReg().getString("sameUserMoreToDisplay.MSG"), new Object[] { Integer.valueOf(sameOwnerNames.size() - count) });
            names = names + "\n" + moreMessage;
            break;
          }
        }
        // This is only a warning; the operation still starts for all targets.
        MessageBox.post(getReg().getString("sameUser.MSG") + names, 
          getReg().getString("sameUser.TITLE"), 2);
      }
      // TCException from the ownership property reads aborts the start and is shown to the user.
      super.startOperation();
    }
    catch (TCException exception)
    {
      Logger.getLogger(ChangeOwnershipDialog.class).error(exception.getClass().getName(), exception);
      MessageBox messageBox = new MessageBox(parent, exception);
      messageBox.setModal(true);
      messageBox.setVisible(true);
    }
  }
  
  /**
   * Uses m_user and m_group as they are when called, so a later reselection affects operations
   * built afterwards.
   */
  protected void getOperations(AIFComponentContext context)
  {
    addOperation(new ChangeOwnershipOperation(context, m_user, m_group));
  }
  
  public void explore()
  {
    // The explore dialog receives target_comps and returns its selection through propertyChange.
    ExploreDialog exploreDialog = new ExploreDialog(parent, (TCSession)session, target_comps);
    exploreDialog.addPropertyChangeListener(this);
    exploreDialog.setVisible(true);
  }
  
  public void propertyChange(PropertyChangeEvent event)
  {
    String propertyName = event.getPropertyName();
    if (propertyName.equals("OrgTree Selection Changed"))
    {
      OrgObject[] selectedObjects = (OrgObject[])event.getNewValue();
      if ((selectedObjects == null) || (selectedObjects.length == 0))
      {
        MessageBox.post(parent, getReg().getString("selectionError.MSG"), 
          getReg().getString("command.TITLE"), 
          2);
        return;
      }
      // Only the first selected object is used, and it must be a group member; any other kind of
      // object only shows the selection error.
      componentUser = selectedObjects[0].getComponent();
      if ((componentUser instanceof TCComponentGroupMember))
      {
        // m_group is assigned before m_user, so if getUser throws, the new group is kept alongside
        // the previous user.
        try
        {
          m_group = ((TCComponentGroupMember)componentUser).getGroup();
          m_user = ((TCComponentGroupMember)componentUser).getUser();
        }
        catch (TCException exception)
        {
          Logger.getLogger(ChangeOwnershipDialog.class).error(exception.getClass().getName(), exception);
        }
        selectUserButton.setText(getGroupMemberDisplayName());
      }
      else
      {
        MessageBox.post(parent, getReg().getString("selectionError.MSG"), 
          getReg().getString("command.TITLE"), 
          2);
      }
    }
    else if ((propertyName.equals("ExploreDialogSelectionChanged")) && 
      (event.getNewValue() != null))
    {
      AIFComponentContext[] selectedContexts = (AIFComponentContext[])event.getNewValue();
      if (selectedContexts == null) {
        return;
      }
      // Only the displayed rows are replaced here; target_comps keeps its earlier value, and
      // startOperation's same-owner check reads that array.
      setTCComponents(selectedContexts, false);
      validate();
      repaint();
    }
  }
  
  /**
   * Formats the owner as group/user; both fields must be non-null or this throws
   * NullPointerException.
   */
  private String getGroupMemberDisplayName()
  {
    return m_group.toDisplayString() + "/" + m_user.toDisplayString();
  }
}

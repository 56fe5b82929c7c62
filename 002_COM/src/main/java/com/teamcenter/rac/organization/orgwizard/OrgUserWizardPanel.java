/*
 * Runs the Add User wizard: it builds the home, add-existing-user, add-new-user and, when
 * CustomUserProfileHelper allows it, custom user profile (CUP) step panels, and sends Next and
 * Back between them by step index. Operations are queued on the target group's session with this
 * panel as their listener, and m_operation records which one is running so that endOperation knows
 * whether to reveal the home panel's confirmation message. The two flags tell later steps and the
 * add operation whether a new user and a new CUP are involved.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.List;

/**
 * Wizard for adding an user to an organization. Contains the following panels,
 * <UL>
 * <LI><B>Home Panel</B> - options to add existing or a new user </LI>
 * <LI><B>Add Existing User Panel</B> - user selectes a users from a list of possible users and adds them </LI>
 * <LI><B>Add New User Panel</B> - user enters details and add a new user to the organization </LI>
 * <LI><B>Add New CUP Panel</B> - To enter details of the new CUP </LI>
 * </UL>
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class OrgUserWizardPanel extends AbstractWizardPanel implements InterfaceAIFOperationListener {

    private Frame parentFrame;
    private boolean addNewUserFlag = false; //Tells if user was created and added to a grp.
    private boolean addNewCUPFlag = false; //Tells if clicked cup next btn and created new cup.
    private TCComponentGroup targetGroup;
    private TCComponentRole targetRole;
    private OrgUserWizardDialog userWizardDlg;
    private OrgUserWizardHomePanel homePanel;
    private OrgUserWizardAddExistUserPanel addExistUserPanel;
    private OrgUserWizardAddNewUserPanel addNewUserPanel;
    private OrgUserWizardAddNewCUPPanel addNewCUPPanel;

    // Step indexes into stepPanels, in the order loadPanels adds them; the CUP panel is at index 3
    // only when it is loaded.
    public static final short USER_WIZARD_HOME_PANEL             = 0;
    public static final short USER_WIZARD_ADDEXISTUSER_PANEL     = 1;
    public static final short USER_WIZARD_ADDNEWUSER_PANEL       = 2;
    public static final short USER_WIZARD_ADDNEWCUP_PANEL        = 3;
    public static final short USER_WIZARD_FINAL_PANEL            = 4;
    
    // -1 when idle, 0 while possible users are loading, 1 while a user is being added.
    private int m_operation = -1;

    // The step panel fields are read here without being assigned in this constructor, so
    // loadPanels must already have run; none of them has a field initializer, which would
    // otherwise run after super and reset it to null.
    public OrgUserWizardPanel(Frame parent_, TCComponentGroup targetGrp, TCComponentRole targetRole_, OrgUserWizardDialog dlg) {
        super(Boolean.TRUE);
        parentFrame = parent_;
        targetGroup = targetGrp;
        targetRole = targetRole_;
        userWizardDlg = dlg;
        homePanel.setTargetGroupRole(targetGroup, targetRole);
        addExistUserPanel.setTargetGroupRole(targetGroup, targetRole);
        final TCSession session_ = targetGroup.getSession();

        m_operation = 0;
        // Possible users load on the session's operation queue, and any failure is shown against
        // the parent frame.
        AbstractAIFOperation op_ = new AbstractAIFOperation() {
            public void executeOperation() {
                try {
                    addExistUserPanel.loadPossibleUsers();
                } catch (Exception e_) {
                    MessageBox.post(parentFrame, e_);
                }
            }
        };
        op_.addOperationListener(this);
        session_.queueOperation(op_);
        addNewUserPanel.setTargetGroupRole(targetGroup, targetRole);
    }

    public void loadPanels() {
        homePanel = new OrgUserWizardHomePanel(this);
        stepPanels.add(homePanel);
        addExistUserPanel = new OrgUserWizardAddExistUserPanel(this);
        stepPanels.add(addExistUserPanel);
        addNewUserPanel = new OrgUserWizardAddNewUserPanel(this);
        stepPanels.add(addNewUserPanel);
        // When the CUP button is hidden, addNewCUPPanel stays null and stepPanels holds three
        // panels.
        if(CustomUserProfileHelper.getButtonVisibility()) {
            addNewCUPPanel = new OrgUserWizardAddNewCUPPanel(this);
            stepPanels.add(addNewCUPPanel);
        }
    }

    /** advances to the next panel of the wizard */
    @Override
    public void next() {
        int newStep_;
        // On the home step, the radio choice picks the next panel and sets the flags; choosing a
        // new user also clears the new-user form.
        if( step == USER_WIZARD_HOME_PANEL ) { //Home Panel
            if (((OrgUserWizardHomePanel) stepPanels.get(USER_WIZARD_HOME_PANEL)).isExistUserSelected()) {
                newStep_ = USER_WIZARD_ADDEXISTUSER_PANEL;
                addNewUserFlag = false;
                setAddNewCUPFlag(false);
            } else {
                newStep_ = USER_WIZARD_ADDNEWUSER_PANEL;
                addNewUserFlag = true;
                addNewUserPanel.resetAll();
            }

        } else if( step == USER_WIZARD_ADDNEWUSER_PANEL ) { //Add New User Panel
            // The CUP panel follows a new user when it is visible; otherwise the wizard goes back
            // to home.
            ISessionService sessSrv_ =
                         (ISessionService) OSGIUtil.getService(
                                                  TcappsPlugin.getDefault(), ISessionService.class.getName());
            newStep_ = USER_WIZARD_HOME_PANEL;
            try {
                if(CustomUserProfileHelper.getButtonVisibility()) {
                    newStep_ = USER_WIZARD_ADDNEWCUP_PANEL;
                    setAddNewCUPFlag(true);
                }
            }
            catch(Exception _ex) {
                _ex.printStackTrace();
            }
        } else {
            // Other steps move forward by one and wrap to home past the last panel; for example,
            // with four panels, step 3 gives 4, and since 4 >= 4 the step becomes 0.
            newStep_ = step + 1;
            if( newStep_ >= stepPanels.size() ) {
                newStep_ = USER_WIZARD_HOME_PANEL;
            }
        }

        setPanel(newStep_);
    }



    /** advances to the previous panel of the wizard */
    @Override
    public void back() {
        int newStep_;
        // Only the two add panels and the CUP panel have a back step; Back on any other step does
        // nothing.
        if( step == USER_WIZARD_ADDEXISTUSER_PANEL || step == USER_WIZARD_ADDNEWUSER_PANEL ) {
            newStep_ = USER_WIZARD_HOME_PANEL;
        } else if(step == USER_WIZARD_ADDNEWCUP_PANEL) {
            newStep_ = USER_WIZARD_ADDNEWUSER_PANEL;
            OrgUserWizardAddNewCUPPanel addCUPPanel = ((OrgUserWizardAddNewCUPPanel) getPanel(USER_WIZARD_ADDNEWCUP_PANEL));
            // Leaving the CUP panel before it can be performed cancels the CUP and warns the user,
            // unless user creation is restricted.
            if(addCUPPanel != null && !addCUPPanel.isPerformable() && !CustomUserProfileHelper.isUserCreationRestricted()) {
                setAddNewCUPFlag(false);
                Registry reg_ = Registry.getRegistry(this);
                MessageBox.post(reg_.getString("CUPNotFilled.MSG"), reg_.getString("cupTitle"), 4);
            }
        } else {
            return;
        }
        setPanel(newStep_);
    }

    // close assistant dialog/wizard
    @Override
    public void close() {
        if( userWizardDlg != null )
            userWizardDlg.disposeDialog();
        // addNewCUPPanel is null when the CUP panel was never loaded.
        if(addNewCUPPanel != null)
            addNewCUPPanel.flushComponents();
    }

    public Frame getParentFrame() { return parentFrame; }

    protected void setAddNewUserFlag(boolean addNewUserFlag) {
        this.addNewUserFlag = addNewUserFlag;
    }

    protected boolean getAddNewUserFlag() {
        return addNewUserFlag;
    }

    /** adds the user to the group as per the options selected */
    @Override
    public void finish() {
        // With no group or role, nothing is queued and the wizard stays as it is.
        if (targetGroup == null || targetRole == null)
            return;
        // When user creation is restricted, a new CUP goes with the add whenever the CUP panel can
        // be performed.
        if(CustomUserProfileHelper.isUserCreationRestricted()) {
            OrgUserWizardAddNewCUPPanel addNewCUPPanel = ((OrgUserWizardAddNewCUPPanel) getPanel(USER_WIZARD_ADDNEWCUP_PANEL));
            if(addNewCUPPanel.isPerformable())
                addNewCUPFlag = true;
        }
        // Set before queuing so that endOperation can tell this add from the initial user load.
        m_operation = 1;
        AddOrgUserOperation op_ = new AddOrgUserOperation(this, targetGroup, targetRole );
        op_.addOperationListener(this);
        targetGroup.getSession().queueOperation(op_);
    }

    @Override
    public void startOperation(String string) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void endOperation() {
        // The confirmation appears only after an add operation and only while the home step is
        // showing; the user load (m_operation 0) just restores the cursor.
        if (step == USER_WIZARD_HOME_PANEL && m_operation == 1) {
            homePanel.enableConfirmMessage(true);
            homePanel.validate();
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Reset so a later operation does not inherit this state.
        m_operation = -1;
    }
    
    // Users that were just added are removed from the existing-user panel's list, so they cannot
    // be chosen again.
    public void existingUsersAdded( List<TCComponentUser> addedUsers )  {
        addExistUserPanel.removeAddedUsers( addedUsers );
    }

    protected boolean getAddNewCUPFlag()
    {
        return addNewCUPFlag;
    }

    protected void setAddNewCUPFlag(boolean addNewCUPFlag)
    {
        this.addNewCUPFlag = addNewCUPFlag;
    }
}

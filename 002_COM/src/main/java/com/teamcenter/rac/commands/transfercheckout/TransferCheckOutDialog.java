package com.teamcenter.rac.commands.transfercheckout;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for Transfer Check Out. Presents the current user to the user
 * and allows the user to select a new user to transfer the check out to.
 */
public class TransferCheckOutDialog extends AbstractProgressDialog implements PropertyChangeListener {
    protected InterfaceAIFComponent[] targets; // the target components
    protected TCSession session; // the session of the targets
    protected Frame parent; // the parent frame of the dialog
    protected TransferCheckOutOperation transferCheckOutOp;
    protected JTextField currentUserTextField;
    protected LOVDisplayer newUserLOVComponent;
    protected TCComponentUser newUser; // new checkout user specified by user
    protected TCComponentUser currentUser; // current checkout user
    private Registry m_reg;

    /**
     * The registry is looked up on first use and cached, so every later call reuses the same
     * instance.
     */
    @Override
    protected Registry getReg() {
        if (m_reg == null) {
            m_reg = Registry.getRegistry(TransferCheckOutDialog.class);
        }

        return m_reg;
    }

    /**
     * Creates a new TransferCheckOutDialog
     *
     * @param p_parent  the parent frame that spawned the dialog
     * @param p_targets the TC components whose check out is transferred
     */
    public TransferCheckOutDialog(Frame p_parent, InterfaceAIFComponent[] p_targets) {
        // The targets must hold at least one element, because the session is read from the first
        // one.
        super(p_parent);
        parent = p_parent;
        targets = p_targets;
        // Every later user lookup and the explore dialog use this one session, taken from the
        // first target only.
        session = (TCSession) targets[0].getSession();

        initializeDialog();
        dialogResultId = 1;
    }

    /**
     * Creates a new TransferCheckOutDialog
     *
     * @param p_targets the TC components whose check out is transferred
     */
    public TransferCheckOutDialog(InterfaceAIFComponent[] p_targets) {
        // This form leaves parent null, so error boxes and the explore dialog are opened without
        // an owner frame.
        targets = p_targets;
        session = (TCSession) targets[0].getSession();

        initializeDialog();
        dialogResultId = 1;
    }

    /**
     * Called in the constructor to setup the dialog. Uses a
     * AbstractProgressDialog to setup the additional panel so that the user can
     * select the new user before the transfer is executed.
     */
    private void initializeDialog() {
        // Ensure the targets are not in a Product context.
        for (int i = 0; i < targets.length; i++) {
            // A configured line is replaced in place by its underlying component. targets is the
            // caller's array, so the caller sees the swap too.
            if (targets[i] instanceof TCComponentMECfgLine) {
                try {
                    targets[i] = ( (TCComponentMECfgLine) targets[i] ).getUnderlyingComponent();
                } catch (TCException e1) {
                    // If the lookup fails, the line stays in the array and the dialog keeps
                    // building.
                    MessageBox msgBox = new MessageBox(e1);
                    msgBox.setModal(true);
                    msgBox.setVisible(true);
                }
            }
        }

        setCommandIcon(getReg().getImageIcon("transfercheckout.ICON"));
        setSuccessIcon(getReg().getImageIcon("transfercheckout.ICON"));

        setConfirmationText(getReg().getString("confirmationText"));
        setDisplaySuccessComponents(true);
        setShowParentFlag(false);

        // Get the additional info panel from the abstract class.
        additionalInfoPanel = getAdditionalInfoPanel();
        additionalInfoPanel.setLayout(new VerticalLayout());

        //Current user information panel
        JPanel entryPanel = new JPanel(new HorizontalLayout());

        JLabel currentUserLabel = new JLabel(getReg().getString("currentUser"));
        JLabel newUserLabel = new JLabel(getReg().getString("newUser"));

        currentUserTextField = new JTextField(10);
        currentUserTextField.setEnabled(false);

        currentUserTextField.setEnabled(false);
        // The field shows the session's logged-in user. If this fails, the field stays blank and
        // currentUser stays null.
        try {
            currentUser = session.getUser();
            currentUserTextField.setText(currentUser.toString());
        } catch (Exception e) {

        }
        try {
            // The chooser is bound to the user_id property descriptor of the session user. Its
            // changes arrive in propertyChange under the name "user_id".
            TCComponent tccomp = session.getUser();
            TCProperty tcProperty = tccomp.getTCProperty("user_id");

            newUserLOVComponent = new LOVDisplayer(tccomp, tcProperty.getPropertyDescriptor()) {
                @Override
                public void paint(Graphics g) {
                    super.paint(g);
                    // Paints the required-field marker over the normal rendering.
                    Painter.paintIsRequired(this, g);
                }
            };

            newUserLOVComponent.addPropertyChangeListener(this);
        }
        catch (TCException e) {
            MessageBox.post(parent, e);
        }

        // Yes stays disabled until propertyChange resolves an entry to an existing user.
        enableYesButton(false);

        entryPanel.add("1.2", currentUserLabel);
        entryPanel.add("1.2", currentUserTextField);
        entryPanel.add("1.3", new JLabel("          "));
        entryPanel.add("1.4", newUserLabel);
        entryPanel.add("1.5", newUserLOVComponent);
        additionalInfoPanel.add("top.bind", entryPanel);
        try {
            setAdditionalInfoPanel(additionalInfoPanel);
            setConfirmationFlag(true);

            // Each target is wrapped with itself as parent. The progress dialog later hands these
            // contexts one by one to getOperations.
            AIFComponentContext[] context = new AIFComponentContext[targets.length];

            for (int i = 0; i < targets.length; i++) {
                context[i] = new AIFComponentContext(targets[i], targets[i], "context");
            }
            setTCComponents(context);
        } catch (Exception e) {
            MessageBox.post(parent, e);
            // When building the contexts fails, the dialog is not shown at all.
            setShowDialogFlag(false);
            return;
        }

        enableExploreButton();
    }

    /**
     * Returns the current user selected in the dialog. Only valid after the
     * user has selected the OK button on the dialog.
     */
    public TCComponentUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns the new checkout user selected in the dialog. Only valid after
     * the user has selected the OK button on the dialog.
     */
    public TCComponentUser getNewUser() {
        return newUser;
    }

    /**
     * Sets up the operation for the progress dialog.
     */
    @Override
    protected void getOperations(AIFComponentContext context) {
        // Yes is enabled only after a user is found, so newUser is set by the time operations are
        // built.
        addOperation(new TransferCheckOutOperation(context, newUser));
    }

    @Override
    public void propertyChange(PropertyChangeEvent pevent) {
        String propName = pevent.getPropertyName();
        String newUserId = null;

        if (propName.equals("user_id")) {
            // A null value changes nothing, and the Yes button keeps its current state.
            if (pevent.getNewValue() != null) {
                if (pevent.getNewValue() instanceof LOVPropertyValue) {
                    Object tmpObj = ( (LOVPropertyValue) pevent.getNewValue() ).getValue();
                    // A list value holding null becomes "", which skips the lookup and disables
                    // Yes.
                    newUserId = (tmpObj != null) ? tmpObj.toString() : "";
                } else {// Works for user id text entry!
                    newUserId = pevent.getNewValue().toString();
                }
                TCComponentUser tcuser = null;
                if (newUserId != null && !newUserId.isEmpty()) {
                    //find user here...
                    try {
                        TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User");
                        // find returns null for an unknown id, which disables Yes below.
                        tcuser = userType.find(newUserId);
                    } catch (Exception e) {
                        MessageBox.post(parent, e);
                        // A lookup error leaves both newUser and the Yes state unchanged.
                        return;
                    }
                }
                if (tcuser != null) {
                    newUser = tcuser;
                    enableYesButton(true);
                } else {
                    // newUser keeps the last user that was found, but Yes is disabled, so that
                    // stale value is never used.
                    enableYesButton(false);
                }
            }
        } else if (propName.equals("ExploreDialogSelectionChanged") && pevent.getNewValue() != null) {
            AIFComponentContext[] newtargets = (AIFComponentContext[]) pevent.getNewValue();
            if (newtargets == null) {
                return;
            }

            // Only the dialog's component list changes; targets keeps the original components.
            setTCComponents(newtargets, false);
            validate();
            repaint();
        }
    }

    /**
     * Activates the explore dialog from AbstractProgressDialog.
     */
    @Override
    public void explore() {
        AIFComponentContext[] context = null;

        try {
            // Contexts are rebuilt from the original targets, so the explorer always starts from
            // them rather than from the last selection.
            context = new AIFComponentContext[targets.length];

            for (int i = 0; i < targets.length; i++) {
                context[i] = new AIFComponentContext(targets[i], targets[i], "context");
            }

        } catch (Exception e) {
            MessageBox.post(parent, e);
            setShowDialogFlag(false);
            return;
        }

        ExploreDialog explorePane = new ExploreDialog(parent, session, context);
        // Selection changes made in the explorer come back through propertyChange as
        // "ExploreDialogSelectionChanged".
        explorePane.addPropertyChangeListener(this);
        explorePane.setVisible(true);
    }
}

/*
 * Shows a modal dialog around an OrganizationPanel so the user can pick groups, roles or users
 * from the organization tree. OK takes the tree's current selection. It reports the selection as
 * an "OrgTree Selection Changed" property change on the dialog itself, then closes. The dialog
 * also listens to the panel's selection and double-click events. When setSelectionCriteria has
 * restricted any object kind, those events enable or disable OK. A qualifying double-click reports
 * that single object and closes the dialog as OK would.
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OrgSelectionDialog extends AbstractAIFDialog
    implements PropertyChangeListener
{

    private Registry appReg;
    private OrganizationPanel organizationPanel;
    private TCSession session;
    private Frame parent;
    private JButton okButton;
    private JLabel headerLabel;
    /**
     * All three start true. setSelectionCriteria changes them, and propertyChange checks every
     * selected object against them.
     */
    private boolean allowGroupSelection;
    private boolean allowRoleSelection;
    private boolean allowUserSelection;
    private boolean m_honorPrivilegedGroup;

    public OrgSelectionDialog(Frame frame, TCSession session)
    {
        this(frame, session, null);
    }

    public OrgSelectionDialog(TCSession session)
    {
        this(null, session);
    }

    public OrgSelectionDialog(Frame frame, TCSession session, TCComponentGroup group)
    {
        this(frame, session, group, false);
    }

    /**
     * The dialog is modal. The privileged-group flag and the group are passed through unchanged to
     * the OrganizationPanel built in initializeDialog.
     */
    public OrgSelectionDialog(Frame frame, TCSession session, TCComponentGroup group, boolean honorPrivilegedGroup)
    {
        super(frame, true);
        allowGroupSelection = true;
        allowRoleSelection = true;
        allowUserSelection = true;
        m_honorPrivilegedGroup = false;
        parent = frame;
        appReg = Registry.getRegistry(this);
        this.session = session;
        m_honorPrivilegedGroup = honorPrivilegedGroup;
        initializeDialog(group);
    }

    protected void initializeDialog(TCComponentGroup group)
    {
        JPanel contentPanel = new JPanel(new VerticalLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JPanel headerPanel = new JPanel(new HorizontalLayout());
        headerLabel = new JLabel();
        okButton = new JButton(appReg.getString("ok"));
        // The registry mnemonic strings must be non-empty, because the first character is taken.
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        okButton.setEnabled(true);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ev)
            {
                // The selection is read when OK is pressed, so it reflects the tree at that moment
                // and not the last checked event.
                OrgObject objects[] = organizationPanel.getOrgTreePanel().getSelectedObjects();
                fireChange(objects);
                disposeDialog();
            }

        });
        JButton cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.setEnabled(true);
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        // The panel receives the parent frame and must already exist here, because the OK listener
        // and later setters dereference organizationPanel.
        organizationPanel = new OrganizationPanel(parent, session, group, m_honorPrivilegedGroup);
        organizationPanel.addPropertyChangeListener(this);
        organizationPanel.setPreferredSize(new Dimension(250, 350));
        contentPanel.add("top", headerPanel);
        contentPanel.add("top", new Separator());
        contentPanel.add("unbound.bind.center.center", organizationPanel);
        contentPanel.add("bottom.bind.center.center", buttonPanel);
        contentPanel.add("bottom", new Separator());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        headerPanel.add("left.nobind.left.top", headerLabel);
        setTitle(appReg.getString("orgSelectionDialog.TITLE"));
        getContentPane().add(contentPanel);
        pack();
        validate();
        repaint();
        centerToScreen(1.3999999999999999D, 1.0D, 0.59999999999999998D, 0.40000000000000002D);
    }

    /**
     * With a null old value, the event is delivered whenever the new array is non-null.
     */
    public void fireChange(OrgObject selectedObjects[])
    {
        firePropertyChange("OrgTree Selection Changed", null, selectedObjects);
    }

    public void setSelectionCriteria(boolean allowGroupSelection, boolean allowRoleSelection, boolean allowUserSelection)
    {
        this.allowGroupSelection = allowGroupSelection;
        this.allowRoleSelection = allowRoleSelection;
        this.allowUserSelection = allowUserSelection;
        // OK is disabled whenever any kind is disallowed. Only a later selection that
        // propertyChange accepts enables it again.
        if(!this.allowGroupSelection || !this.allowRoleSelection || !this.allowUserSelection)
            okButton.setEnabled(false);
        else
            okButton.setEnabled(true);
    }

    public void setHeaderInfo(Icon icon, String title)
    {
        headerLabel.setIcon(icon);
        headerLabel.setText(title);
    }

    /**
     * Only false has an effect: the details panel is hidden and the dialog is centered again.
     * Passing true changes nothing.
     */
    public void setShowDetailInfoFlag(boolean showFlag)
    {
        if(!showFlag)
        {
            organizationPanel.hideDetailsInfoPanel();
            centerToScreen(1.3999999999999999D, 1.0D, 0.29999999999999999D, 0.40000000000000002D);
        }
    }

    public void setOrgTreeSelectionMode(int selectionMode)
    {
        organizationPanel.setOrgTreeSelectionMode(selectionMode);
    }

    /**
     * A double-click carries one OrgObject, while a selection change carries an array. Both are
     * normalised to an array, and all other event names are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String eventName = evt.getPropertyName();
        OrgObject selectedObjs[] = null;
        if(eventName.equals("OrgTree DoubleClicked"))
        {
            selectedObjs = new OrgObject[1];
            selectedObjs[0] = (OrgObject)evt.getNewValue();
        } else
        if(eventName.equals("OrgTree Selection Changed"))
            selectedObjs = (OrgObject[])evt.getNewValue();
        else
            return;
        // An empty or missing selection leaves the OK state unchanged.
        if(selectedObjs == null || selectedObjs.length == 0)
            return;
        // When all three kinds are allowed, the method returns here. In that case a double-click
        // neither reports anything nor closes the dialog.
        if(!allowGroupSelection || !allowRoleSelection || !allowUserSelection)
        {
            int L = selectedObjs.length;
            boolean selectAllowed = true;
            for(int i = 0; i < L; i++)
            {
                // Type 0 is checked against group permission, 2 against role permission, and both
                // 3 and 4 against user permission. For example, with users disallowed, any
                // selection holding a type 3 object disables OK.
                if(selectedObjs[i].getType() == 0 && !allowGroupSelection)
                {
                    selectAllowed = false;
                    break;
                }
                if(selectedObjs[i].getType() == 2 && !allowRoleSelection)
                {
                    selectAllowed = false;
                    break;
                }
                if((selectedObjs[i].getType() == 3 || selectedObjs[i].getType() == 4) && !allowUserSelection)
                {
                    selectAllowed = false;
                    break;
                }
            }

            if(!selectAllowed)
            {
                okButton.setEnabled(false);
                return;
            }
            else
                okButton.setEnabled(true);
        }
        else
            return;
        // A double-clicked group stays open when roles or users may be chosen, and a role stays
        // open when both roles and users may be chosen. Anything else that passed the checks is
        // reported and closes the dialog.
        if(eventName.equals("OrgTree DoubleClicked"))
            if(allowGroupSelection && (allowRoleSelection || allowUserSelection) && (selectedObjs[0].getComponent() instanceof TCComponentGroup))
            {
                return;
            } else
            {
                if(allowRoleSelection && allowUserSelection && (selectedObjs[0].getComponent() instanceof TCComponentRole))
                    return;
                fireChange(selectedObjs);
                disposeDialog();
            }
    }

}

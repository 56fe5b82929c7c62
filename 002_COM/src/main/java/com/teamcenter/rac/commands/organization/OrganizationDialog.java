/*
 * Shows a modal dialog with an organization tree panel for a session, above a separator and a row
 * holding one Close button. Each constructor stores the session before it calls initializeDialog.
 * That order matters because the OrganizationPanel is created with this.session, and a null
 * session would reach the panel as null. The dialog's title, button label and mnemonic come from
 * the registry tied to this class.
 */
package com.teamcenter.rac.commands.organization;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.organization.OrganizationPanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OrganizationDialog extends AbstractAIFDialog
{

    private OrganizationPanel organizationPanel;
    private TCSession         session; 

    public OrganizationDialog(Frame owner, final InterfaceAIFComponent target)
    {
        super(owner, true);
        // The session is taken from the target component and cast to TCSession, so the target must
        // belong to a TCSession.
        this.session = (TCSession)target.getSession();
        initializeDialog();        
    }

    public OrganizationDialog(final TCSession session, final Frame frame)
    {
        super(frame, true);
        this.session = session;
        initializeDialog();
    }
    
    public OrganizationDialog(final TCSession session)
    {
        // This modal form has no owner frame; getOwner() at panel creation returns whatever owner
        // the base dialog assigns.
        super(true);
        this.session = session;
        initializeDialog();
    }
    
    public void initializeDialog()
    {
        // The registry is looked up for this class, and it supplies the orgChart.TITLE, close and
        // close.MNEMONIC strings.
        Registry registry = Registry.getRegistry(this);
        
        setTitle(registry.getString("orgChart.TITLE"));
        
        JPanel mainPanel = new JPanel( new VerticalLayout());
        JPanel panelCenter = new JPanel( new ButtonLayout());
        JButton closeButton = new JButton( registry.getString("close"));
        // Only the first character of the mnemonic string is used.
        closeButton.setMnemonic(registry.getString("close.MNEMONIC").charAt(0));
        closeButton.setEnabled(true);
        closeButton.addActionListener( new IC_DisposeActionListener());
        panelCenter.add(closeButton);
                
        // The panel gets the dialog's owner cast to Frame plus the session that the constructor
        // already set.
        this.organizationPanel = new OrganizationPanel((Frame)getOwner(),this.session);
        this.organizationPanel.setOrgTreeSelectionMode(1);
        this.organizationPanel.setPreferredSize( new Dimension(710, 350) );
        // The organization panel takes the unbound region, while the button row and the separator
        // are both added with bottom constraints.
        mainPanel.add("unbound.bind.center.center", this.organizationPanel);
        mainPanel.add("bottom.bind.center.center", panelCenter);
        mainPanel.add("bottom", new Separator());
        mainPanel.validate();
        mainPanel.repaint();
        
        getContentPane().add(mainPanel);
        // pack sizes the dialog from its content, which mainly means the panel's 710 by 350
        // preferred size.
        pack();
        validate();
        repaint();
        // Positioning runs after pack, so the dialog already has its packed size when it is
        // centered.
        centerToScreen( 1.5, 1.0, 0.5, 0.35);
    }
}

package com.teamcenter.rac.commands.processselector;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Attaches the rows selected in the process and change configurator to a change: the
 * {@link AddToChangePanel} finds change revisions by type, id and name, shows the selected rows'
 * components in the left tree and the chosen change in the right tree, whose popup menu pastes
 * the copied components into the change. The dialog is modeless and only closes; closing stops
 * the panel's session listening.
 */
public class AddToChangeDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    protected final AddToChangePanel changePanel;

    public AddToChangeDialog( TCSession session, Frame frame, InterfaceAIFComponent component,
                              AIFComponentContext[] selectedRowContexts )
    {
        super( frame, false );
        Registry registry = Registry.getRegistry( this );
        setTitle( registry.getString( "addToChange.TITLE", "Add To Change" ) );
        changePanel = new AddToChangePanel( session, component, selectedRowContexts );

        JPanel buttonPanel = new JPanel( new ButtonLayout() );
        JButton closeButton = new JButton( registry.getString( "close", "Close" ) );
        closeButton.addActionListener( e -> disposeDialog() );
        buttonPanel.add( closeButton );

        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( changePanel, BorderLayout.CENTER );
        getContentPane().add( buttonPanel, BorderLayout.SOUTH );
        addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosed( WindowEvent e )
            {
                changePanel.closeSignaled();
            }
        } );
    }
}

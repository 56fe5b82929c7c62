/*
 * The constructor fills in everything before the layout is built. It takes the proposed name from
 * the application's top BOM line, then asks the server for view types using that name.
 * createSnapshot reads and checks the two inputs, closes the dialog, and queues a session
 * operation. That operation calls createSnapshot on the BOM window with the name and the view
 * type's display text. Because the dialog is already gone when the operation runs, a server
 * failure is reported from inside the operation rather than back in the dialog.
 */
package com.teamcenter.rac.pse.revisionrules;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.InterfaceBOMEditingApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a snapshot of the structure loaded in a BOM window: the configured structure is saved
 * under a name as a snapshot folder (in the user's Newstuff folder) with a BOM view of the chosen
 * view type. The name proposed is the top line's text; the view types are those the server allows
 * for a new view. OK creates it as a session operation and closes; a missing name keeps the dialog
 * open.
 */
public class CreateSnapshotDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private final TCComponentBOMWindow bomWindow;
    private final TCSession session;
    private final Registry registry = Registry.getRegistry( CreateSnapshotDialog.class );
    private final JTextField nameField = new JTextField( 30 );
    private final JComboBox viewTypeBox = new JComboBox();

    public CreateSnapshotDialog( InterfaceBOMEditingApplication application, Frame parent, TCComponentBOMWindow bomWindow )
    {
        super( parent, true );
        this.bomWindow = bomWindow;
        // The session is taken from the BOM window, so the type lookup and the queued operation
        // both run in that window's session.
        this.session = bomWindow.getSession();
        setTitle( registry.getString( "createSnapshot.TITLE", "Create Snapshot" ) );

        TCComponentBOMLine topLine = application.getTopBOMLine();
        // With no top line the name starts empty, and OK then refuses until one is typed.
        nameField.setText( topLine == null ? "" : topLine.toString() );
        // This has to come after the name is set, because loadViewTypes passes the name field's
        // text to the server when asking for view types.
        loadViewTypes();

        JPanel fields = new JPanel( new GridLayout( 2, 2, 5, 5 ) );
        fields.add( new JLabel( registry.getString( "snapshotName.LABEL", "Name:" ) ) );
        fields.add( nameField );
        fields.add( new JLabel( registry.getString( "viewType.LABEL", "View Type:" ) ) );
        fields.add( viewTypeBox );
        JButton ok = new JButton( registry.getString( "ok", "OK" ) );
        ok.addActionListener( e -> createSnapshot() );
        JButton cancel = new JButton( registry.getString( "cancel", "Cancel" ) );
        cancel.addActionListener( e -> disposeDialog() );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
        buttons.add( ok );
        buttons.add( cancel );
        JPanel content = new JPanel( new BorderLayout( 5, 5 ) );
        content.add( fields, BorderLayout.CENTER );
        content.add( buttons, BorderLayout.SOUTH );
        getContentPane().add( content );
        pack();
        centerToScreen();
    }

    /** The view types the server allows for a new view; the first is selected. */
    private void loadViewTypes()
    {
        try
        {
            // A null type component leaves viewTypes null and the box empty. An exception also
            // leaves the box empty, and in both cases OK can only report missing input.
            TCComponentBOMViewRevisionType bvrType =
                (TCComponentBOMViewRevisionType) session.getTypeComponent( "PSBOMViewRevision" );
            TCComponentViewType[] viewTypes = bvrType == null ? null : bvrType.getAvailableViewTypes( nameField.getText(), "" );
            if( viewTypes != null )
            {
                for( TCComponentViewType viewType : viewTypes )
                {
                    // Only the display text is kept. createSnapshot later passes this string, not
                    // the component, as the view type.
                    viewTypeBox.addItem( viewType.toString() );
                }
            }
        }
        catch( Exception e )
        {
            MessageBox.post( this, e );
        }
    }

    private void createSnapshot()
    {
        final String name = nameField.getText().trim();
        final Object viewType = viewTypeBox.getSelectedItem();
        // The selection is null only when no view types were loaded, since JComboBox selects the
        // first item added.
        if( name.length() == 0 || viewType == null )
        {
            MessageBox.post( this, registry.getString( "snapshotInputMissing", "Enter a name and choose a view type." ),
                             registry.getString( "createSnapshot.TITLE", "Create Snapshot" ), MessageBox.WARNING );
            return;
        }
        // The dialog closes before the work is queued, so a failure on the server cannot bring it
        // back. The operation uses the name and view type read above, not the widgets.
        disposeDialog();
        session.queueOperation( new AbstractAIFOperation( registry.getString( "createSnapshot.TITLE", "Create Snapshot" ) )
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                    bomWindow.createSnapshot( name, viewType.toString() );
                }
                catch( Exception e )
                {
                    // The error is posted without a parent because the dialog is already disposed.
                    // Catching it here means executeOperation itself returns normally.
                    MessageBox.post( e );
                }
            }
        } );
    }

    @Override
    public void run()
    {
        // No checks are needed before showing, since the constructor has already loaded the name
        // and the view types.
        setVisible( true );
    }
}

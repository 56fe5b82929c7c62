/*
 * Used in two steps. startDialog stores the source and the new parent, fills the labels and shows
 * the dialog. OK, or Enter in the id field, then calls copyClass, which checks the id locally and
 * queues a CopyClassOperation on the session. The operation runs the copy through a temporary
 * admin class object and listens to itself: exceptionThrown posts the error and marks the attempt
 * as failed. endOperation closes the dialog and updates the tree only when no error was marked.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

/**
 * Dialog of the classification admin hierarchy that copies a class (dropped with "copy" on a new
 * parent) to a new class under that parent. The user enters the id of the new class; the copy runs
 * as a queued operation and the tree then shows the new class. On an error the dialog stays open
 * so another id can be tried.
 */
public class ICAClassCopyDialog extends AbstractAIFDialog
{
    /** Schema type passed to the copy: the copy is an ordinary class like its source. */
    private static final int SCHEMA_TYPE_CLASS = 0;
    /** Server error code for "id already exists". */
    private static final int ERROR_ALREADY_EXISTS = 515106;

    /**
     * Gives access to the registry, the session and the hierarchy tree.
     */
    private final ICAHierarchyContext m_hierarchyContext;
    private final Registry m_registry;
    private final JLabel m_sourceLabel = new JLabel();
    private final JLabel m_targetLabel = new JLabel();
    private final JTextField m_idField;
    /**
     * Set by startDialog and read by copyClass, so startDialog must run before OK can be pressed.
     */
    private ICSHierarchyNodeDescriptor m_source;
    private String m_newParentId;

    public ICAClassCopyDialog( ICAHierarchyContext hierarchyContext, Frame frame )
    {
        super( frame, true );
        m_hierarchyContext = hierarchyContext;
        m_registry = hierarchyContext.getRegistry();
        // Paints the required-field marker over the normal field painting on every repaint.
        m_idField = new JTextField( 20 ) {
            @Override
            public void paint( Graphics g )
            {
                super.paint( g );
                Painter.paintIsRequired( this, g );
            }
        };
        setTitle( m_registry.getString( "icaHierarchy.copyClass.TITLE", "Copy Class" ) ); //$NON-NLS-1$
        JPanel fields = new JPanel( new PropertyLayout( 5, 5, 10, 10, 10, 5 ) );
        fields.add( "1.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel( m_registry.getString( "icaHierarchy.copyClass.source.NAME", "Class" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
        fields.add( "1.2.LEFT.CENTER.PREFERRED.PREFERRED", m_sourceLabel ); //$NON-NLS-1$
        fields.add( "2.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel( m_registry.getString( "icaHierarchy.copyClass.target.NAME", "New parent" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
        fields.add( "2.2.LEFT.CENTER.PREFERRED.PREFERRED", m_targetLabel ); //$NON-NLS-1$
        fields.add( "3.1.RIGHT.CENTER.PREFERRED.PREFERRED", new JLabel( m_registry.getString( "icaHierarchy.copyClass.id.NAME", "New class ID" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
        fields.add( "3.2.LEFT.CENTER.PREFERRED.PREFERRED", m_idField ); //$NON-NLS-1$

        JButton okButton = new JButton( m_registry.getString( "g4mOK.NAME", "OK" ) ); //$NON-NLS-1$
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                copyClass();
            }
        } );
        // Enter in the id field does the same as OK.
        m_idField.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                copyClass();
            }
        } );
        JButton cancelButton = new JButton( m_registry.getString( "g4mCancel.NAME", "Cancel" ) ); //$NON-NLS-1$
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                // Cancel closes the dialog without queuing anything.
                dispose();
            }
        } );
        JPanel buttons = new JPanel( new ButtonLayout() );
        buttons.add( okButton );
        buttons.add( cancelButton );

        JPanel main = new JPanel( new BorderLayout() );
        main.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        main.add( fields, BorderLayout.CENTER );
        main.add( buttons, BorderLayout.SOUTH );
        getContentPane().add( main );
        UIUtilities.enableSwingDialogForSWTModality( this );
    }

    /**
     * Fills the dialog for one copy and shows it.
     *
     * @param source the class to copy
     * @param newParentId id of the class or group that gets the copy
     * @param newParentName name of the new parent, shown in the dialog
     * @param targetNodeType tree node type of the new parent (shown with the name)
     */
    public void startDialog( ICSHierarchyNodeDescriptor source, String newParentId, String newParentName, String targetNodeType )
    {
        m_source = source;
        m_newParentId = newParentId;
        // A class without a name is shown by its id, for example "CL01 (CL01)".
        String sourceName = source.getName() != null ? source.getName() : source.getId();
        m_sourceLabel.setText( sourceName + " (" + source.getId() + ")" ); //$NON-NLS-1$ //$NON-NLS-2$
        // Example: a parent named "Pumps" with id "P100" and node type "Group" is shown as "Pumps
        // (P100) - Group"; a null or empty type adds no suffix.
        String parent = ( newParentName != null ? newParentName : newParentId ) + " (" + newParentId + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        if( targetNodeType != null && targetNodeType.length() > 0 ) {
            parent = parent + " - " + targetNodeType; //$NON-NLS-1$
        }
        m_targetLabel.setText( parent );
        // Cleared so an id typed for an earlier copy is not offered again.
        m_idField.setText( "" ); //$NON-NLS-1$
        pack();
        centerToScreen();
        setVisible( true );
    }

    private void copyClass()
    {
        // Surrounding spaces are dropped, so " C200 " is sent as "C200".
        String newId = m_idField.getText() == null ? "" : m_idField.getText().trim(); //$NON-NLS-1$
        // An empty id is rejected before anything is queued, and the dialog stays open.
        if( newId.length() == 0 ) {
            MessageBox.post( this, m_registry.getString( "icaHierarchy.copyClass.ClassID.MESSAGE", "Enter a class ID" ), //$NON-NLS-1$
                m_registry.getString( "icaHierarchy.copyClass.ErrorWrongID", "Wrong ID" ), MessageBox.ERROR ); //$NON-NLS-1$
            return;
        }
        // Reusing the source's own id is caught here, with the same message the server's
        // duplicate-id error produces, and without a server call.
        if( newId.equals( m_source.getId() ) ) {
            MessageBox.post( this, MessageFormat.format( m_registry.getString( "icaClassAlreadyExisting", "A class with the id \"{0}\" already exists." ), newId ), //$NON-NLS-1$
                getTitle(), MessageBox.ERROR );
            return;
        }
        // The dialog is not closed here; it closes in endOperation only after a successful copy,
        // so a rejected id can be corrected.
        m_hierarchyContext.getContext().getSession().queueOperation( new CopyClassOperation( m_source.getId(), newId, m_newParentId ) );
    }

    private final class CopyClassOperation extends AbstractAIFOperation implements InterfaceAIFOperationExecutionListener
    {
        private final String m_classId;
        private final String m_newClassId;
        private final String m_parentId;
        /**
         * Set by exceptionThrown and read by endOperation. Each press of OK creates a new
         * operation, so an earlier failure does not block the next attempt.
         */
        private boolean m_error;

        CopyClassOperation( String classId, String newClassId, String parentId )
        {
            m_classId = classId;
            m_newClassId = newClassId;
            m_parentId = parentId;
            // The operation is its own listener, so its callbacks see m_error and the ids of this
            // attempt.
            addOperationListener( this );
        }

        @Override
        public void executeOperation() throws TCException
        {
            TCClassificationService service = m_hierarchyContext.getContext().getSession().getClassificationService();
            // Taken from the service for this one copy and handed back in the finally block even
            // when copy throws. The exception still propagates out of executeOperation.
            ICSAdminClass adminClass = service.newICSAdminClass();
            try {
                // The copy is created under m_parentId with the ordinary class schema type; the
                // last two arguments are passed as null.
                adminClass.copy( m_classId, m_newClassId, m_parentId, SCHEMA_TYPE_CLASS, null, null );
            }
            finally {
                service.freeICSAdminClass( adminClass );
            }
        }

        /**
         * Nothing needs doing when the operation starts.
         */
        public void startOperation( String s )
        {
        }

        public void endOperation()
        {
            if( !m_error ) {
                dispose();
                // The parent is refreshed first, so the new child exists in the tree before
                // expandToClass looks for it.
                m_hierarchyContext.getHierarchyPanel().getG4MTree().refresh( m_parentId, true, false );
                m_hierarchyContext.getHierarchyPanel().getG4MTree().expandToClass( m_newClassId, true );
            }
        }

        public void exceptionThrown( Exception exception )
        {
            m_error = true;
            // The duplicate-id code gets a message naming the id the user typed; any other failure
            // is shown as the exception itself over the dialog.
            if( exception instanceof TCException && ( ( TCException )exception ).getErrorCode() == ERROR_ALREADY_EXISTS ) {
                MessageBox.post( MessageFormat.format( m_registry.getString( "icaClassAlreadyExisting", "A class with the id \"{0}\" already exists." ), m_newClassId ), //$NON-NLS-1$
                    getTitle(), MessageBox.ERROR );
            }
            else {
                MessageBox.post( ICAClassCopyDialog.this, exception );
            }
        }
    }
}

package com.teamcenter.rac.classification.icadmin.hierarchy;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

/**
 * Progress dialog of the classification admin hierarchy for moving the active class (the one
 * dragged in the tree) to a new parent. The move runs as a queued operation while the dialog shows
 * an indeterminate progress bar; afterwards the old and the new parent are refreshed in the tree
 * and the moved class is selected. An error is reported in a message box.
 */
public class ICAHierarchyMoveProgressDialog extends AbstractAIFDialog
{
    private final ICAHierarchyContext m_hierarchyContext;
    private final Registry m_registry;
    private final JLabel m_messageLabel = new JLabel();

    public ICAHierarchyMoveProgressDialog( ICAHierarchyContext hierarchyContext, Frame frame )
    {
        super( frame, false );
        m_hierarchyContext = hierarchyContext;
        m_registry = hierarchyContext.getRegistry();
        setTitle( m_registry.getString( "icaHierarchy.moveClass.TITLE", "Move Class" ) ); //$NON-NLS-1$
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate( true );
        JPanel main = new JPanel( new BorderLayout( 0, 10 ) );
        main.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 15 ) );
        main.add( m_messageLabel, BorderLayout.NORTH );
        main.add( progressBar, BorderLayout.CENTER );
        getContentPane().add( main );
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        UIUtilities.enableSwingDialogForSWTModality( this );
    }

    /**
     * Moves the active class from its old parent to the target and shows progress meanwhile.
     *
     * @param oldParentId id of the class or group the class is moved away from
     * @param targetId id of the new parent
     * @param targetNodeType tree node type of the new parent (shown in the message)
     */
    public void startDialog( String oldParentId, String targetId, String targetNodeType )
    {
        ICSAdminClass adminClass = m_hierarchyContext.getICSAdminClass();
        if( adminClass == null || adminClass.getId() == null ) {
            MessageBox.post( m_registry.getString( "icaHierarchy.moveClass.noClass", "No class is selected to move." ), getTitle(), MessageBox.ERROR ); //$NON-NLS-1$
            return;
        }
        if( targetId == null || targetId.equals( oldParentId ) || targetId.equals( adminClass.getId() ) ) {
            return; // nothing to move
        }
        String target = targetNodeType != null && targetNodeType.length() > 0 ? targetId + " (" + targetNodeType + ")" : targetId; //$NON-NLS-1$ //$NON-NLS-2$
        m_messageLabel.setText( MessageFormat.format( m_registry.getString( "icaHierarchy.moveClass.progress", "Moving \"{0}\" from \"{1}\" to \"{2}\" ..." ), //$NON-NLS-1$
            adminClass.getId(), oldParentId, target ) );
        pack();
        centerToScreen();
        setVisible( true );
        m_hierarchyContext.getContext().getSession().queueOperation( new MoveClassOperation( adminClass, oldParentId, targetId ) );
    }

    private final class MoveClassOperation extends AbstractAIFOperation implements InterfaceAIFOperationExecutionListener
    {
        private final ICSAdminClass m_adminClass;
        private final String m_classId;
        private final String m_oldParentId;
        private final String m_targetId;
        private boolean m_error;

        MoveClassOperation( ICSAdminClass adminClass, String oldParentId, String targetId )
        {
            m_adminClass = adminClass;
            m_classId = adminClass.getId();
            m_oldParentId = oldParentId;
            m_targetId = targetId;
            addOperationListener( this );
        }

        @Override
        public void executeOperation() throws TCException
        {
            m_adminClass.move( m_targetId );
        }

        public void startOperation( String s )
        {
        }

        public void endOperation()
        {
            dispose();
            if( !m_error ) {
                G4MTree tree = m_hierarchyContext.getHierarchyPanel().getG4MTree();
                if( m_oldParentId != null ) {
                    tree.refresh( m_oldParentId, true, false );
                }
                tree.refresh( m_targetId, true, false );
                tree.expandToClass( m_classId, true );
            }
        }

        public void exceptionThrown( Exception exception )
        {
            m_error = true;
            dispose();
            MessageBox.post( exception );
        }
    }
}

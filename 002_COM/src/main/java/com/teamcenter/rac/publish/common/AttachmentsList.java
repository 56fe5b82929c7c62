/*
 * Keeps a configured attachment window tied to a root BOM line, and tells subclasses through
 * updateNeeded when the attachment lines under its top line change. setRoot lets only one root
 * change run at a time, using a flag and a lock. A request that arrives during a change is kept as
 * the single pending line and replayed by endUpdatingRoot. setRootInternal creates the window
 * type, the attachment window and the fixer the first time only and reuses them for later roots.
 * It then queues a session operation that builds the top line, and when that yields a line, hands
 * it to the fixer, clears the flag and schedules updateNeeded.
 */
package com.teamcenter.rac.publish.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.attachments.AttachmentLineNode;
import com.teamcenter.rac.common.ic.IEffectivityChangeControl;
import com.teamcenter.rac.kernel.MEEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentWindowType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Subclasses must supply updateNeeded and may override isLineWeCareAbout to narrow which child
 * lines count.
 */
public abstract class AttachmentsList implements InterfaceAIFComponentEventListener
{
    private TCSession session;
    private TCComponentCfgAttachmentWindow attachmentWindow;
    /**
     * Cached once in setRootInternal and dropped again by close.
     */
    TCComponentCfgAttachmentWindowType attachWinType;
    /**
     * Created with the first attachment window; it owns the tree that getAttachmentLines reads.
     */
    private SingleLevelAttachmentWindowFixer windowFixer;
    /**
     * BOM window of the current root; processComponentEvents ignores a whole event batch once this
     * window is deleted and closed.
     */
    private TCComponentBOMWindow attachmentBOMWindow;
    /**
     * Stays null unless the application is an AbstractBOMLineViewerApplication; it is passed to
     * the fixer either way.
     */
    private IEffectivityChangeControl changeControl;
    private TCComponentBOMLine rootSourceLine;
    private TCComponentCfgAttachmentLine topLine;
    /**
     * Read outside the lock on the fast path, hence volatile; it stays true from setRootInternal
     * until the top-line operation finishes or an early return ends the update.
     */
    private volatile Boolean isUpdatingRoot = Boolean.valueOf( false );
    
    
    /**
     * Only the most recent request is kept: if B and then C arrive during an update, C overwrites
     * B and only C is applied afterwards.
     */
    private TCComponentBOMLine m_lastComponentChangeRequest = null;
    private final ReentrantLock m_lockForLastComponentChangeRequest = new ReentrantLock();
    private final ReentrantLock m_lockForUpdatingRoot = new ReentrantLock();
    
    private static final Logger logger = Logger.getLogger( AttachmentsList.class );
    
    public AttachmentsList( TCSession session, AbstractAIFUIApplication app )
    {
        this.session = session;
        if( app instanceof AbstractBOMLineViewerApplication )
        {
            changeControl = ( (AbstractBOMLineViewerApplication)app ).getEffectivityChangeControl();
        }
    }
    
    /**
     * The flag is checked once without the lock and again under it, so two callers cannot both
     * start an update. The lock only covers that check and the synchronous part of
     * setRootInternal. Because ReentrantLock is reentrant, endUpdatingRoot can call back into
     * setRoot on the same thread while the lock is held.
     */
    public void setRoot( TCComponentBOMLine rootSourceLine )
    {
        if( isUpdatingRoot.equals( Boolean.valueOf( false ) ) )
        {
            try
            {
                m_lockForUpdatingRoot.lock();
                if( isUpdatingRoot.equals( Boolean.valueOf( false ) ) )
                    setRootInternal( rootSourceLine );
                else
                    setLastComponentChangeRequest( rootSourceLine );
            }
            finally
            {
                m_lockForUpdatingRoot.unlock();
            }
        }
        else
            setLastComponentChangeRequest( rootSourceLine );
    }
    
    private void setRootInternal( TCComponentBOMLine rootSourceLine )
    {
        // The flag is raised before any early return, and every return path below lowers it again
        // through endUpdatingRoot so that a pending request gets replayed.
        startUpdatingRoot();
        
        // Reference comparison: passing the current root again does no window work.
        if( rootSourceLine == this.rootSourceLine )
        {
            endUpdatingRoot();
            return;
        }
        
        this.rootSourceLine = rootSourceLine;
        
        // A null root is recorded, but no window is touched and the old top line and attachment
        // window are kept.
        if( rootSourceLine == null )
        {
            endUpdatingRoot();
            return;
        }
        
        try
        {
            // The root is already stored at this point, so a failure here leaves rootSourceLine
            // set but the window state unchanged.
            attachmentBOMWindow = rootSourceLine.window();
        }
        catch( Exception e )
        {
            logger.error( e.getClass().getName(), e );
            MessageBox.post( e );
            endUpdatingRoot();
            return;
        }
        
        // Final copy for the callbacks below; the operation itself reads the rootSourceLine field
        // when it runs.
        final TCComponentBOMLine l = rootSourceLine;
        try
        {
            // Needed so that processComponentEvents receives the add and delete events on
            // attachment lines.
            session.addAIFComponentEventListener( this );
            
            if( attachWinType == null )
            {
                attachWinType = (TCComponentCfgAttachmentWindowType)session
                        .getTypeComponent( "CfgAttachmentWindow" );
            }
            
            if( attachmentWindow == null )
            {
                // The new attachment window uses the revision rule referenced by the root's BOM
                // window.
                TCComponentRevisionRule ourRule = ( (TCComponentRevisionRule)rootSourceLine
                        .window().getReferenceProperty( "revision_rule" ) );
                attachmentWindow = attachWinType.createAttachmentWindow( ourRule,
                        attachmentBOMWindow, true );
            }
            
            if( windowFixer == null )
            {
                windowFixer = new SingleLevelAttachmentWindowFixer( session, attachmentWindow, this );
                windowFixer.setChangeControl( changeControl );
            }
            
            // The remaining steps run later on the Swing thread, after this method has returned;
            // the flag stays raised until then.
            SwingUtilities.invokeLater( new Runnable()
            {
                
                public void run()
                {
                    // Clears the previous root's tree before the new top line is built.
                    windowFixer.removeRootNode();
                    
                    CreateTopLineOperation o = new CreateTopLineOperation();
                    o.addOperationListener( new InterfaceAIFOperationExecutionListener()
                    {
                        
                        // On failure the flag is lowered (which may start a pending request) and
                        // then null is requested. If a pending request has started by then, the
                        // null is only stored as pending.
                        public void exceptionThrown( final Exception ex )
                        {
                            SwingUtilities.invokeLater( new Runnable()
                            {
                                
                                public void run()
                                {
                                    MessageBox.post( ex );
                                    endUpdatingRoot();
                                    setRoot( null );
                                }
                            } );
                        }
                        
                        public void startOperation( String name )
                        {
                        }
                        
                        // When the operation yields no top line, nothing is done here.
                        public void endOperation()
                        {
                            TCComponentCfgAttachmentLine topLine = (TCComponentCfgAttachmentLine)o
                                    .getOperationResult();
                            if( topLine != null )
                            {
                                AttachmentsList.this.topLine = topLine;
                                windowFixer.setTopLine( topLine, l );
                                
                                // The flag drops before updateNeeded runs, so a pending root
                                // request can start first.
                                endUpdatingRoot();
                                
                                // updateNeeded is deferred to a later Swing event rather than run
                                // inside the operation callback.
                                SwingUtilities.invokeLater( new Runnable()
                                {
                                    
                                    public void run()
                                    {
                                        updateNeeded();
                                    }
                                } );
                                return;
                            }
                        }
                    } );
                    
                    session.queueOperation( o );
                }
            } );
        }
        catch( Exception e )
        {
            logger.error( e.getClass().getName(), e );
            MessageBox.post( e );
            endUpdatingRoot();
            setRoot( null );
        }
    }
    
    /**
     * Reverses setRootInternal: stops listening, drops the cached type, and closes the fixer and
     * the attachment window. The root and top line fields are left as they are.
     */
    public void close()
    {
        session.removeAIFComponentEventListener( this );
        
        attachWinType = null;
        
        if( windowFixer != null )
        {
            windowFixer.close();
            windowFixer = null;
        }
        
        if( attachmentWindow != null )
        {
            // The field is cleared at once, so processComponentEvents stops handling events even
            // before the queued close has run.
            final TCComponentCfgAttachmentWindow windowToClose = attachmentWindow;
            attachmentWindow = null;
            AbstractAIFOperation closeProc = new AbstractAIFOperation()
            {
                
                public void executeOperation()
                {
                    try
                    {
                        if( windowToClose != null )
                        {
                            windowToClose.closeWindow();
                        }
                    }
                    catch( Exception e )
                    {
                    }
                }
            };
            
            // When called on the session's operation thread, the close runs inline instead of
            // being queued behind other operations.
            if( session.isOperationThread( Thread.currentThread() ) )
            {
                try
                {
                    closeProc.executeOperation();
                }
                catch( Exception e )
                {
                    logger.error( e.getClass().getName(), e );
                }
            }
            else
            {
                session.queueOperation( closeProc );
            }
        }
    }
    
    public void processComponentEvents( AIFComponentEvent[] events )
    {
        // Nothing to track until a root has produced an attachment window.
        if( attachmentWindow == null )
        {
            return;
        }
        
        // two passes so that we make sure to detect that bomwindow was closed ...
        // even if it also has other events that come before
        
        for( int i = 0; i < events.length; i++ )
        {
            if( events[i] != null && events[i].getComponent() instanceof TCComponentBOMWindow )
            {
                TCComponentBOMWindow component = (TCComponentBOMWindow)events[i].getComponent();
                // The whole batch is ignored only when our own BOM window was deleted and reports
                // itself closed.
                if( ( events[i] instanceof AIFComponentDeleteEvent )
                        && ( component == attachmentBOMWindow ) && component.isWindowClosed() )
                {
                    return;
                }
            }
        }
        
        for( int i = 0; i < events.length; i++ )
        {
            if( events[i] != null && events[i].getComponent() instanceof TCComponentCfgAttachmentLine )
            {
                TCComponentCfgAttachmentLine component = (TCComponentCfgAttachmentLine)events[i]
                        .getComponent();
                try
                {
                    // A line deleted from under the top line triggers one updateNeeded for the
                    // batch, and scanning stops.
                    if( events[i] instanceof MEEvent.MEDeleteEvent )
                    {
                        // duz it have my top line as parent?
                        
                        TCComponentCfgAttachmentLine parent = (TCComponentCfgAttachmentLine)( (MEEvent.MEDeleteEvent)events[i] )
                                .getParent();
                        // Cast assumes the delete event's parent is an attachment line.
                        if( parent == topLine )
                        {
                            updateNeeded();
                            return;
                        }
                    }
                    else if( events[i] instanceof AIFComponentAddChildEvent
                            && component == topLine )
                    {
                        InterfaceAIFComponent child = null;
                        if( events[i] instanceof AIFComponentAddChildEvent )
                        {
                            child = ( (AIFComponentAddChildEvent)events[i] ).getAddedChild();
                        }
                        TCComponentCfgAttachmentLine childLine = (TCComponentCfgAttachmentLine)child;
                        
                        // Added children pass through the same filter as getAttachmentLines, so
                        // subclasses that ignore a line also skip updates for it.
                        if( isLineWeCareAbout( childLine ) )
                        {
                            updateNeeded();
                            return;
                        }
                    }
                }
                catch( Exception e )
                {
                    logger.error( e.getClass().getName(), e );
                    MessageBox.post( e );
                }
            }
        }
    }
    
    public TCComponentCfgAttachmentLine getTopLine()
    {
        return topLine;
    }
    
    /**
     * Returns null before any top line exists, and an empty array when the fixer's tree has no
     * root node. Only the direct children of the first root node are read and filtered. For
     * example, a root node with three children gives three lines under the default filter.
     */
    public TCComponentCfgAttachmentLine[] getAttachmentLines()
    {
        if( topLine == null )
        {
            return null;
        }
        
        AttachmentLineNode[] rootNodes = windowFixer.getTreeTable().getRootAttachmentLineNodes();
        Vector nodes = new Vector();
        if( rootNodes.length > 0 )
        {
            for( Iterator iter = rootNodes[0].childIterator(); iter.hasNext(); )
            {
                nodes.add( ( (AttachmentLineNode)iter.next() ).getComponent() );
            }
        }
        
        Vector finalList = new Vector();
        for( int i = 0; i < nodes.size(); i++ )
        {
            TCComponentCfgAttachmentLine juh = (TCComponentCfgAttachmentLine)nodes.get( i );
            if( isLineWeCareAbout( juh ) )
            {
                finalList.add( juh );
            }
        }
        
        TCComponentCfgAttachmentLine[] t = new TCComponentCfgAttachmentLine[finalList.size()];
        finalList.toArray( t );
        return t;
    }
    
    /**
     * Without an IC context on the BOM window, the component comes back unchanged. With one, it
     * looks among the top line's child lines for the first whose underlying component is this one.
     * If the current IC has not edited that line yet, the result of change() is returned,
     * otherwise the component itself. A TCException posts a message and yields null.
     */
    public TCComponent getComponentToChange( TCComponent component )
    {
        
        boolean icContextApplied = attachmentBOMWindow != null
                && attachmentBOMWindow.isICContextSet() ? true : false;
        if( icContextApplied )
        {
            try
            {
                TCComponent[] juh = topLine.getRelatedComponents( "me_cl_child_lines" ); // $NON-NLS-1$
                for( int i = 0; i < juh.length; i++ )
                {
                    
                    TCComponentCfgAttachmentLine attachmentLine = (TCComponentCfgAttachmentLine)juh[i];
                    
                    if( component != attachmentLine.getUnderlyingComponent() )
                    {
                        continue;
                    }
                    
                    if( attachmentLine.previousEditByCurrentIc() == null )
                    {
                        return attachmentLine.change();
                    }
                    
                    return component;
                    
                }
                
                return component; // not actually found
            }
            catch( TCException e1 )
            {
                logger.error( e1.getClass().getName(), e1 );
                MessageBox.post( e1 );
                return null;
            }
        }
        else
        {
            return component;
        }
    }
    
    /**
     * Called on the Swing thread after a new top line is set, and from processComponentEvents on
     * whichever thread delivers the events.
     */
    public abstract void updateNeeded();
    
    /**
     * The default keeps every line.
     */
    public boolean isLineWeCareAbout( TCComponentCfgAttachmentLine line )
    {
        // this implementation, we care about it
        return true;
    }
    
    /**
     * True only when the line's child_removed_by_current_ic property is false; a read failure is
     * posted and counted as false.
     */
    private boolean isLineConfigured( TCComponentCfgAttachmentLine line )
    {
        boolean ouch;
        try
        {
            ouch = line.getLogicalProperty( "child_removed_by_current_ic" );
            if( ouch == false )
            {
                return true;
            }
            return false;
        }
        catch( TCException e )
        {
            logger.error( e.getClass().getName(), e );
            MessageBox.post( e );
            return false;
        }
        
    }
    
    private void startUpdatingRoot()
    {
        isUpdatingRoot = Boolean.valueOf( true );
    }
    
    /**
     * The flag is lowered first, so the replay goes through setRoot's normal checks. The pending
     * line is taken under the lock only while its UID is still valid, and setRoot is called after
     * the lock is released. A pending null looks the same as no request, so it is never replayed.
     */
    private void endUpdatingRoot()
    {
        isUpdatingRoot = Boolean.valueOf( false );
        TCComponentBOMLine lastComponentChangeRequest = null;
        try
        {
            m_lockForLastComponentChangeRequest.lock();
            if( ( m_lastComponentChangeRequest != null )
                    && ( m_lastComponentChangeRequest.isValidUid() ) )
            {
                lastComponentChangeRequest = m_lastComponentChangeRequest;
                m_lastComponentChangeRequest = null;
            }
        }
        catch( TCException e )
        {
            logger.error( e.getClass().getName(), e );
        }
        finally
        {
            m_lockForLastComponentChangeRequest.unlock();
        }
        if( lastComponentChangeRequest != null )
        {
            setRoot( lastComponentChangeRequest );
        }
    }
    
    private void setLastComponentChangeRequest( TCComponentBOMLine rootSourceLine )
    {
        m_lockForLastComponentChangeRequest.lock();
        try
        {
            m_lastComponentChangeRequest = rootSourceLine;
        }
        finally
        {
            m_lockForLastComponentChangeRequest.unlock();
        }
    }
    
    public TCComponentCfgAttachmentWindow getAttachmentWindow()
    {
        return attachmentWindow;
    }
    
    public TCComponentBOMWindow getAttachmentBOMWindow()
    {
        return attachmentBOMWindow;
    }
    
    /**
     * Runs through session.queueOperation; the top line it stores is read back in the endOperation
     * listener in setRootInternal.
     */
    private class CreateTopLineOperation extends AbstractAIFOperation
    {
        
        public void executeOperation() throws Exception
        {
            storeOperationResult( attachmentWindow.createTopLine( rootSourceLine ) );
        }
    }
}

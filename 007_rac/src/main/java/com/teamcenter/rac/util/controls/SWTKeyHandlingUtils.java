/*
 * Wraps a KeyListener so that key events matching the current key bindings of given workbench
 * commands never reach it. This keeps a control's own key handling from taking over shortcuts
 * meant for those commands. The wrapper collects the bound key strokes once, at construction, from
 * the active workbench window's binding service. Later press and release events are forwarded only
 * when they match none of the collected strokes.
 */
package com.teamcenter.rac.util.controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.bindings.Trigger;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

/**
 * Class to manage SWT KeyListener related helper methods.
 */
public class SWTKeyHandlingUtils 
{
     
    /**
     * The binding lookup runs immediately, so this needs a workbench with an active window at call
     * time.
     */
    public static KeyListener escapeKeyStrokesOfCommands( KeyListener realListener, String [] commandIds )
    {
        return new KeyPressFilter( realListener, commandIds );
    }
    
    private static class KeyPressFilter implements KeyListener
    {
        private List<Trigger> m_KeyStrokesToMonitor = new ArrayList<Trigger>();
        private KeyListener m_RealListener;
        
        public KeyPressFilter( KeyListener realListener, String [] commandIds )
        {
            m_RealListener = realListener;
            
            // If no binding service is available, the list stays empty and every event passes
            // through.
            IBindingService svc = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService (IBindingService.class);
            if (svc != null)
            {
                for (String aCmd : commandIds)
                {
                    // Only the best active binding per command is used, and every trigger of a
                    // multi-stroke sequence is added individually.
                    TriggerSequence trgSeq = svc.getBestActiveBindingFor( aCmd );
                    if( trgSeq != null )
                        m_KeyStrokesToMonitor.addAll( Arrays.asList( trgSeq.getTriggers() ) );
                }
            }
        }
        
        @Override
        public void keyPressed( KeyEvent e )
        {
            if( hasBinding( e.stateMask, e.keyCode ) == false )
                m_RealListener.keyPressed( e );
        }

        @Override
        public void keyReleased( KeyEvent e )
        {
            if( hasBinding( e.stateMask, e.keyCode ) == false )
                m_RealListener.keyReleased( e );
        }

        private boolean hasBinding( int modifier, int keyCode )
        {
            // The key code is upper-cased before it is compared with the bound key strokes.
            int modKeyCode = Character.toUpperCase( keyCode );
            // Example: pressing Ctrl+c gives keyCode 'c', which becomes 'C'. KeyStroke(CTRL, 'C')
            // then equals a stored Ctrl+C binding, so the event is held back.
            KeyStroke keyStroke = KeyStroke.getInstance( modifier, modKeyCode);
            return m_KeyStrokesToMonitor.contains( keyStroke );
        }
    }
}

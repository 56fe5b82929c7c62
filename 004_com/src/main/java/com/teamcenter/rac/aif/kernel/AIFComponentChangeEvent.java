/*
 * Component change event that can also carry an RT save flag, which stays false unless a
 * constructor or setRTSaveFlag sets it. Its compression rule drops a change event when it has no
 * component. It is also dropped when an already kept event of any type refers to an equal
 * component.
 */
package com.teamcenter.rac.aif.kernel;

public class AIFComponentChangeEvent extends AIFComponentEvent {
    private boolean m_saveRT = false;

    public AIFComponentChangeEvent( InterfaceAIFComponent component ){
        super( component );
    }

    public AIFComponentChangeEvent( InterfaceAIFComponent component, boolean saveRT ){
        super( component );
        m_saveRT = saveRT;
    }

    public AIFComponentChangeEvent( InterfaceAIFComponent component, String eventString ){
        super( component, eventString );
    }

    public AIFComponentChangeEvent( InterfaceAIFComponent component, String[] eventStrings ){
        super( component, eventStrings );
    }

    public AIFComponentChangeEvent( InterfaceAIFComponent component, String[] eventStrings, int priority ){
        super( component, eventStrings, priority );
    }

    public void setRTSaveFlag( boolean saveRT ){
        m_saveRT = saveRT;
    }

    public boolean getRTSaveFlag(){
        return m_saveRT;
    }

    @Override
    public boolean canBeCompressed( AIFComponentEvent event ){
        // Example: a change for component C meets a kept delete event for C, this returns true,
        // and compressEvent keeps only the delete.
        boolean result = getComponent() == null;
        if( result == false ){
            if( event != null && event.getComponent() != null && event.getComponent().equals( getComponent() ) ){
                result = true;
            }
        }
        return result;
    }

}

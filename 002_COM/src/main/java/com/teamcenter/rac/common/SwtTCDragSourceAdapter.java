/*
 * Connects an SWT drag source to the shared SwtAwtDnDExchange: a drag's start stores the list from
 * getDraggedObjectList, dragSetData hands that list over for ComponentTransfer types, and the
 * drag's end clears it.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class SwtTCDragSourceAdapter implements DragSourceListener {
    private SwtAwtDnDExchange   dndExch = SwtAwtDnDExchange.getInstance();

    @Override
    public void dragStart(DragSourceEvent event) {
        dndExch.resetDragInfo();
        List<Object> objList = getDraggedObjectList();
        dndExch.setDraggedObjectList(objList, true);
    }
    
    /**
     * Subclasses override this to supply the dragged objects; the default drags nothing.
     */
    protected List<Object> getDraggedObjectList()
    {
    	return new ArrayList<Object>(0);    	
    }

    @Override
    public void dragSetData(DragSourceEvent event) {
        if( ComponentTransfer.getInstance().isSupportedType(event.dataType) )
        {
            event.data = dndExch.getDraggedObjectList();
        }
    }

    @Override
    public void dragFinished(DragSourceEvent event) {
        dndExch.resetDragInfo();
    }
}

package com.teamcenter.rac.classification.icadmin.hierarchy;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Starts a drag from the attribute table or the column list once the mouse has moved a few
 * pixels with the left button down; the component's transfer handler carries the selection.
 */
public class PFTDragGestureRecognizer extends MouseAdapter
{
    /** Pixels the mouse must move with the button down before a drag starts. */
    private static final int DRAG_THRESHOLD = 5;

    private MouseEvent pressEvent;

    @Override
    public void mousePressed(MouseEvent event)
    {
        pressEvent = ((event.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0) ? event : null;
    }

    @Override
    public void mouseReleased(MouseEvent event)
    {
        pressEvent = null;
    }

    @Override
    public void mouseDragged(MouseEvent event)
    {
        if (pressEvent == null || !(event.getSource() instanceof JComponent))
            return;
        if (Math.abs(event.getX() - pressEvent.getX()) < DRAG_THRESHOLD && Math.abs(event.getY() - pressEvent.getY()) < DRAG_THRESHOLD)
            return;
        JComponent component = (JComponent) event.getSource();
        TransferHandler handler = component.getTransferHandler();
        if (handler != null)
            handler.exportAsDrag(component, pressEvent, TransferHandler.MOVE);
        pressEvent = null;
    }
}

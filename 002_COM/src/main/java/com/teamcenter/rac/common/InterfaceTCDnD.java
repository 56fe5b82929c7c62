package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

/**
 * A Swing component that takes part in drag and drop of components through TCDnDAdapter: it
 * tells what lies under a point and what is selected, gives the image to drag, and receives the
 * drop target events.
 */
public interface InterfaceTCDnD
{
    /**
     * The components to drag: those selected in the component.
     */
    InterfaceAIFComponent[] getSelectedComponents();

    Object getComponentForLocation(Point point);

    Image getDragImage(Point point);

    Point getDragImageOffset(Point point);

    void dragEnter(DropTargetDragEvent event);

    void dragOver(DropTargetDragEvent event);

    void dropActionChanged(DropTargetDragEvent event);

    void dragExit(DropTargetEvent event);

    void drop(DropTargetDropEvent event);
}

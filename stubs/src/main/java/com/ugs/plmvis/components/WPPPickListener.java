package com.ugs.plmvis.components;

import java.util.EventListener;

/**
 * Stand-in for the 3D/2D viewer library, outside code: WPPPickListener.
 */
public interface WPPPickListener extends EventListener
{
    void PickedCircle(WPPPickEvent wppPickEvent, double center[], double radius, double normal[]);
    void PickedCylinder(WPPPickEvent wppPickEvent, double center[], double radius, double height, double direction[]);
    void PickedLineSeg(WPPPickEvent wppPickEvent, double start[], double end[]);
    void PickedPlane(WPPPickEvent wppPickEvent, double point[], double normal[]);
    void PickedPart(WPPPickEvent wppPickEvent, double point[], double normal[]);
    void PickedPline(WPPPickEvent wppPickEvent, int count, double coords[][]);
    void PickedPoint(WPPPickEvent wppPickEvent, double point[], double normal[]);
    void PickedPolygon(WPPPickEvent wppPickEvent, int count, double coords[][]);
    void PickedSphere(WPPPickEvent wppPickEvent, double center[], double radius);
}

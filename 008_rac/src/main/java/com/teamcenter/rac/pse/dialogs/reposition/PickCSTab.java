/*
 * Lets the user move and turn the dialog's current coordinate system by picking geometry in the 3D
 * viewer. Toggle buttons choose a pick mode: when one is selected it registers its pick listener
 * with the viewer's pick manager and enables that mode, and it deselects every other toggle first
 * so that only one mode is live. PickFeature listeners move the origin, or copy a part's whole
 * matrix. PickAxis listeners and setAxis re-aim one axis while keeping the frame right-handed and
 * close to its last shape, and Rot180 buttons turn the frame about one of its own axes. Every edit
 * reads the matrix from the dialog, pushes the undo stack, writes the matrix back and redraws the
 * viewer.
 */
package com.teamcenter.rac.pse.dialogs.reposition;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.ugs.plmvis.components.WPPPickAdapter;
import com.ugs.plmvis.components.WPPPickEvent;
import com.ugs.plmvis.components.WPPPickListener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class PickCSTab extends TabPanel
{
    /**
     * Pick listener bound to one axis index. Each picked circle, cylinder, line segment or plane
     * yields a direction, and that direction is handed to setAxis for this axis.
     */
    class PickAxis extends WPPPickAdapter
    {

        /**
         * Column index 0, 1 or 2, matching the X, Y and Z toggles built in the constructor.
         */
        int axis;

        PickAxis(int axisIndex)
        {
            axis = axisIndex;
        }

        public void PickedCircle(WPPPickEvent wppPickEvent, double center[], double radius, double normal[])
        {
            logger.debug("PickedCircle");
            setAxis(axis, normal);
        }

        public void PickedCylinder(WPPPickEvent wppPickEvent, double center[], double radius, double height, double direction[])
        {
            if(logger.isDebugEnabled())
            {
                String occurrenceName = wppPickEvent.getOccurrenceName();
                logger.debug((new StringBuilder("PickedCylinder\n")).append(occurrenceName).toString());
            }
            setAxis(axis, direction);
        }

        public void PickedLineSeg(WPPPickEvent wppPickEvent, double start[], double end[])
        {
            logger.debug("PickedLineSeg");
            // The direction runs from start to end, but its sign does not matter, because setAxis
            // may flip it to keep the frame near its old orientation.
            double direction[] = new double[3];
            // Any exception raised while forming the difference or inside setAxis is caught and
            // dropped, so the pick simply ends.
            try
            {
                for(int i = 0; i < 3; i++)
                    direction[i] = end[i] - start[i];

                setAxis(axis, direction);
                return;
            }
            catch(Exception exception) { }
        }

        public void PickedPlane(WPPPickEvent wppPickEvent, double point[], double normal[])
        {
            logger.debug("PickedPlane");
            setAxis(axis, normal);
        }
    }

    /**
     * Pick listener that places the origin on a picked feature. Circles and points also aim Z
     * along their normal, and a picked part replaces the whole matrix.
     */
    class PickFeature extends WPPPickAdapter
    {

        /**
         * Replaces only the translation, so the rotation and scale of the frame stay as they were.
         */
        void setOrigin(double origin[])
        {
            Matrix4d csMatrix = bmd.getCSMatrix(csTab.getCS());
            csMatrix.setTranslation(new Vector3d(origin));
            // Every edit path in this class pushes the undo stack before it calls setCSMatrix.
            bmd.updateCoordinateSystemUndoStack(csTab.getCS(), true);
            bmd.setCSMatrix(csTab.getCS(), csMatrix);
            bmd.viewer.draw();
        }

        public void PickedCircle(WPPPickEvent wppPickEvent, double center[], double radius, double normal[])
        {
            logger.debug("PickedCircle");
            // The origin and the axis are two separate edits, so one circle pick pushes the undo
            // stack twice and redraws twice.
            setOrigin(center);
            setAxis(2, normal);
        }

        public void PickedLineSeg(WPPPickEvent wppPickEvent, double start[], double end[])
        {
            logger.debug("PickedLineSeg");
            // Example: start (0,0,0) and end (4,2,0) give the origin (2,1,0).
            double midpoint[] = new double[3];
            for(int i = 0; i < 3; i++)
                midpoint[i] = 0.5D * (start[i] + end[i]);

            setOrigin(midpoint);
        }

        public void PickedPart(WPPPickEvent wppPickEvent, double point[], double normal[])
        {
            logger.debug("PickedPart");
            Viewable viewable = bmd.viewer.getViewable(wppPickEvent);
            // A pick that maps to no viewable changes nothing.
            if(viewable == null)
            {
                return;
            } else
            {
                // The part's full matrix, rotation and translation alike, becomes the coordinate
                // system, so the frame snaps onto the part.
                Matrix4d partMatrix = bmd.getMatrix(viewable);
                bmd.updateCoordinateSystemUndoStack(csTab.getCS(), true);
                bmd.setCSMatrix(csTab.getCS(), partMatrix);
                bmd.viewer.draw();
                return;
            }
        }

        public void PickedPline(WPPPickEvent wppPickEvent, int count, double coords[][])
        {
            logger.debug("PickedPline");
            // A polyline is treated like a polygon, so its origin becomes the average of its
            // vertices.
            PickedPolygon(wppPickEvent, count, coords);
        }

        public void PickedPoint(WPPPickEvent wppPickEvent, double point[], double normal[])
        {
            logger.debug("PickedPoint");
            setOrigin(point);
            setAxis(2, normal);
        }

        public void PickedPolygon(WPPPickEvent wppPickEvent, int count, double coords[][])
        {
            logger.debug("PickedPolygon");
            double centroid[] = {
                0.0D, 0.0D, 0.0D
            };
            double divisor = count;
            // A count of zero returns before any division, leaving the coordinate system
            // unchanged.
            if(divisor == 0.0D)
            {
                return;
            } else
            {
                // The coords array is read component first: coords[j][k] is component j of vertex
                // k. Example: count 2 with x values 0 and 4 gives a centroid x of 2.
                for(int j = 0; j < 3; j++)
                {
                    for(int k = 0; k < count; k++)
                        centroid[j] += coords[j][k];

                    centroid[j] /= divisor;
                }

                setOrigin(centroid);
                return;
            }
        }

        public void PickedSphere(WPPPickEvent wppPickEvent, double center[], double radius)
        {
            logger.debug("PickedSphere");
            setOrigin(center);
        }
    }

    /**
     * Button that turns the frame about one of its own columns. With half set it does a quarter
     * turn, otherwise a half turn. Every button built in this tab passes true.
     */
    class Rot180 extends JButton
        implements ActionListener
    {

        int axis;
        boolean half;

        Rot180(String label, int axisIndex)
        {
            super(label);
            // A button built without the halfTurn argument does a half turn.
            half = false;
            axis = axisIndex;
            addActionListener(this);
            NewBOMxformMatrixDialog.Colorize(this, axisIndex);
        }

        Rot180(String label, int axisIndex, boolean halfTurn)
        {
            this(label, axisIndex);
            half = halfTurn;
        }

        /**
         * The visible flag lets the buttons exist but stay hidden when the tab is built without
         * controls.
         */
        Rot180(String label, int axisIndex, boolean halfTurn, boolean visible)
        {
            this(label, axisIndex);
            half = halfTurn;
            setVisible(visible);
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            Matrix4d csMatrix = bmd.getCSMatrix(csTab.getCS());
            Matrix3d rotation = new Matrix3d();
            csMatrix.get(rotation);
            Vector3d column = new Vector3d();
            Vector3d rotationAxis = new Vector3d();
            Vector3d columns[] = new Vector3d[3];
            if(half)
            {
                // Quarter turn: each other column becomes its cross product with the chosen axis
                rotation.getColumn(axis, rotationAxis);
                // A snapshot of the original columns, so each new column is built from unmodified
                // values.
                for(int i = 0; i < columns.length; i++)
                {
                    columns[i] = new Vector3d();
                    rotation.getColumn(i, columns[i]);
                }

                for(int j = 0; j < columns.length; j++)
                    if(j != axis)
                    {
                        rotation.getColumn(j, column);
                        // Example with the identity and axis 2: X becomes X×Z = (0,-1,0) and Y
                        // becomes Y×Z = (1,0,0), a quarter turn about Z.
                        column.cross(columns[j], rotationAxis);
                        rotation.setColumn(j, column);
                    }

            } else
            {
                // Half turn: negate the two other columns
                for(int k = 0; k < 3; k++)
                    if(k != axis)
                    {
                        rotation.getColumn(k, column);
                        // Example with axis 0: Y and Z both reverse, which is a 180° turn about X
                        // and keeps the frame right-handed.
                        column.negate();
                        rotation.setColumn(k, column);
                    }

            }
            // Only the 3×3 part is replaced, so the origin stays put.
            csMatrix.setRotationScale(rotation);
            bmd.updateCoordinateSystemUndoStack(csTab.getCS(), true);
            bmd.setCSMatrix(csTab.getCS(), csMatrix);
            bmd.viewer.draw();
        }

    }

    /**
     * Mode button holding a pick listener and a pick mode value. An optional second mode is
     * enabled and disabled along with the first.
     */
    class Toggle extends JToggleButton
        implements ActionListener
    {

        WPPPickListener pickListener;
        int mode;
        /**
         * When true, extraMode is switched together with mode.
         */
        boolean addExtra;
        int extraMode;

        Toggle(String label, WPPPickListener wppPickListener, int pickMode)
        {
            super(label);
            addExtra = false;
            pickListener = wppPickListener;
            mode = pickMode;
            addActionListener(this);
        }

        Toggle(String label, WPPPickListener wppPickListener, int pickMode, boolean useExtra, int extraPickMode)
        {
            this(label, wppPickListener, pickMode);
            addExtra = useExtra;
            extraMode = extraPickMode;
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            Toggle toggle = (Toggle)actionevent.getSource();
            boolean selected = toggle.isSelected();
            if(selected)
            {
                // Only one pick mode may be active at a time
                for(int i = 0; i < toggles.size(); i++)
                    if(tog(i) != toggle && tog(i).isSelected())
                        tog(i).doClick();

            }
            // The other toggles are switched off before this one is switched on. The X, Y and Z
            // toggles share one mode value, so doing it in the other order would disable the mode
            // this toggle just turned on.
            if(selected)
                bmd.viewer.getWppPickManager().addWPPPickListener(pickListener);
            else
                bmd.viewer.getWppPickManager().removeWPPPickListener(pickListener);
            // One call covers both cases: selected enables the mode and deselected disables it.
            bmd.viewer.getWppPickManager().enablePicking(selected, mode);
            if(addExtra)
                bmd.viewer.getWppPickManager().enablePicking(selected, extraMode);
        }
    }

    /**
     * Shows or hides the current coordinate system in the viewer to match the checkbox.
     */
    class Visibility
        implements ActionListener
    {

        Visibility()
        {
        }

        public void actionPerformed(ActionEvent actionevent)
        {
            bmd.viewer.showCoordinateSystem(csTab.getCS(), visibility.isSelected());
        }
    }


    /**
     * Puts the button in the bottom buttons panel and sets its initial visibility.
     */
    void addButton(AbstractButton button, ActionListener listener, boolean visible)
    {
        buttons.add(button);
        button.addActionListener(listener);
        button.setVisible(visible);
    }

    /**
     * A negative colorAxis leaves the toggle uncolored. The toggle is recorded in toggles, so it
     * takes part in mutual exclusion and in leaving.
     */
    void addToggle(Container container, String label, WPPPickListener wppPickListener, int pickMode, int colorAxis, boolean visible)
    {
        Toggle toggle = new Toggle(label, wppPickListener, pickMode);
        container.add(toggle);
        toggles.add(toggle);
        if(colorAxis >= 0)
            NewBOMxformMatrixDialog.Colorize(toggle, colorAxis);
        toggle.setVisible(visible);
    }

    /**
     * Unlike the other overload, this one leaves the toggle's visibility untouched.
     */
    void addToggle(Container container, String label, WPPPickListener wppPickListener, int pickMode, int colorAxis, boolean useExtra, int extraPickMode)
    {
        Toggle toggle = new Toggle(label, wppPickListener, pickMode, useExtra, extraPickMode);
        container.add(toggle);
        toggles.add(toggle);
        if(colorAxis >= 0)
            NewBOMxformMatrixDialog.Colorize(toggle, colorAxis);
    }

    /**
     * The cast is needed because toggles is a raw List that only ever receives Toggle objects.
     */
    Toggle tog(int i)
    {
        return (Toggle)toggles.get(i);
    }

    PickCSTab(NewBOMxformMatrixDialog dialog, SetCSTab setCSTab)
    {
        this(dialog, setCSTab, true);
    }

    /**
     * With showControls false, every toggle, rotate button and checkbox is built but hidden, and
     * the feature panel is not added. The listeners and their wiring still exist.
     */
    PickCSTab(NewBOMxformMatrixDialog dialog, SetCSTab setCSTab, boolean showControls)
    {
        super(dialog);
        csTab = setCSTab;
        setLayout(new BoxLayout(this, 1));
        toggles = new ArrayList();
        JPanel featurePanel = new JPanel();
        // The four feature toggles share the same listener class. The mode value passed to
        // enablePicking is what differs between them.
        addToggle(featurePanel, prop("vertex"), new PickFeature(), 2, -1, showControls);
        addToggle(featurePanel, prop("point"), new PickFeature(), 32, -1, showControls);
        addToggle(featurePanel, prop("edge"), new PickFeature(), 61440, -1, showControls);
        addToggle(featurePanel, prop("part"), new PickFeature(), 1, -1, showControls);
        if(showControls)
        {
            featurePanel.setBorder(BorderFactory.createTitledBorder(prop("featureBorder")));
            add(featurePanel);
        }
        JPanel axisPanel = new JPanel();
        // X, Y and Z pass the same mode value and differ only in the axis index given to PickAxis
        // and used for coloring.
        addToggle(axisPanel, prop("X"), new PickAxis(0), 8323072, 0, showControls);
        addToggle(axisPanel, prop("Y"), new PickAxis(1), 8323072, 1, showControls);
        addToggle(axisPanel, prop("Z"), new PickAxis(2), 8323072, 2, showControls);
        if(showControls)
            axisPanel.setBorder(BorderFactory.createTitledBorder(prop("axisBorder")));
        JPanel rotatePanel = new JPanel();
        // With halfTurn true, these buttons perform the quarter turns titled by the rotateBorder90
        // label.
        rotatePanel.add(new Rot180(prop("X"), 0, true, showControls));
        rotatePanel.add(new Rot180(prop("Y"), 1, true, showControls));
        rotatePanel.add(new Rot180(prop("Z"), 2, true, showControls));
        if(showControls)
            rotatePanel.setBorder(BorderFactory.createTitledBorder(prop("rotateBorder90")));
        JPanel axisRotatePanel = new JPanel();
        axisRotatePanel.add(axisPanel);
        axisRotatePanel.add(rotatePanel);
        add(axisRotatePanel);
        buttons = new JPanel();
        visibility = new JCheckBox(prop("Visible"), false);
        // The checkbox starts checked only when controls are shown. No action event fires here, so
        // the viewer's display is not changed by this line.
        visibility.setSelected(showControls);
        JCheckBox visibilityBox = visibility;
        Visibility visibilityListener = new Visibility();
        addButton(visibilityBox, visibilityListener, showControls);
        add(buttons);
    }

    String panelName()
    {
        return prop("name");
    }

    /**
     * Clicking each active toggle off removes its listener and disables its pick mode, so no picks
     * reach this tab after it is left.
     */
    void leaving()
    {
        for(int i = 0; i < toggles.size(); i++)
            if(tog(i).isSelected())
                tog(i).doClick();

        super.leaving();
    }

    /**
     * Aligns the given axis of the coordinate system with the direction, keeping the
     * previously kept axis as close as possible and preserving handedness and scale.
     */
    void setAxis(int axis, double direction[])
    {
        Matrix4d csMatrix = bmd.getCSMatrix(csTab.getCS());
        Matrix3d rotation = new Matrix3d();
        csMatrix.get(rotation);
        // The scale is taken off before normalizing and put back at the end, so re-aiming an axis
        // never changes the size of the frame.
        double scale = rotation.getScale();
        rotation.normalize();
        Vector3d newAxis = new Vector3d(direction);
        newAxis.normalize();
        // The axis being set cannot also be the preserved one, so keep moves to the next index.
        // Example: keep 0 and axis 0 make keep 1.
        if(axis == keep)
            keep = (keep + 1) % 3;
        Vector3d keptAxis = new Vector3d();
        rotation.getColumn(keep, keptAxis);
        double dot = keptAxis.dot(newAxis);
        // Kept axis nearly parallel to the new one: keep another axis instead
        if(1.0D - dot * dot < 1.0000000000000001E-009D)
        {
            keep = (keep + 1) % 3;
            if(axis == keep)
                keep = (keep + 1) % 3;
            rotation.getColumn(keep, keptAxis);
        }
        // Gram–Schmidt step: scaleAdd gives kept − (kept·new)·new, which is the kept axis with its
        // component along the new axis removed.
        Vector3d thirdAxis = new Vector3d(newAxis);
        thirdAxis.scaleAdd(-keptAxis.dot(newAxis), keptAxis);
        keptAxis.set(thirdAxis);
        keptAxis.normalize();
        thirdAxis.cross(newAxis, keptAxis);
        // The cross product new×kept is the third axis only when (axis, keep) is in the cyclic
        // order 01, 12 or 20. Otherwise it is negated to keep the frame right-handed.
        if(!even(axis, keep))
            thirdAxis.negate();
        // The indices add up to 3, so the remaining one is 3 − axis − keep. Example: axis 2 and
        // keep 0 give 1.
        int thirdIndex = (3 - axis) - keep;
        Vector3d oldThirdAxis = new Vector3d();
        rotation.getColumn(thirdIndex, oldThirdAxis);
        // A picked direction has an arbitrary sign. If the new third axis points against the old
        // one, the picked axis is reversed instead, so the frame flips as little as possible. The
        // small offset counts a dot of exactly 0 as aligned.
        double alignment = thirdAxis.dot(oldThirdAxis) + 1.0000000000000001E-009D;
        if(alignment < 0.0D)
        {
            newAxis.negate();
            thirdAxis.cross(newAxis, keptAxis);
            if(!even(axis, keep))
                thirdAxis.negate();
        }
        rotation.setColumn(axis, newAxis);
        rotation.setColumn(keep, keptAxis);
        rotation.setColumn(thirdIndex, thirdAxis);
        rotation.setScale(scale);
        csMatrix.setRotationScale(rotation);
        bmd.updateCoordinateSystemUndoStack(csTab.getCS(), true);
        bmd.setCSMatrix(csTab.getCS(), csMatrix);
        bmd.viewer.draw();
        // The axis just set becomes the one preserved by the next call. After setting X, a pick
        // for Y keeps X, projected but otherwise unchanged.
        keep = axis;
    }

    /**
     * True only for the cyclic pairs (0,1), (1,2) and (2,0). Any first value other than 0 or 1 is
     * handled like 2.
     */
    boolean even(int first, int second)
    {
        if(first == 0)
        {
            if(second == 1)
                return true;
            else
                return false;
        }
        if(first == 1)
        {
            if(second == 2)
                return true;
            else
                return false;
        }
        if(second == 0)
            return true;
        else
            return false;
    }

    /**
     * Looks up a label in the dialog's registry under the prefix pickcs., so prop("X") reads
     * pickcs.X.
     */
    String prop(String key)
    {
        return bmd.reg.getString((new StringBuilder("pickcs.")).append(key).toString());
    }

    private static final Logger logger = Logger.getLogger(PickCSTab.class);
    /**
     * Every Toggle in creation order, walked for mutual exclusion and by leaving.
     */
    List toggles;
    JPanel buttons;
    SetCSTab csTab;
    JCheckBox visibility;
    /**
     * Index of the column that setAxis tries to preserve. It starts at 0 and afterwards holds the
     * last axis set.
     */
    int keep;

    static 
    {
        // The level is raised to DEBUG when the PickCSTab debug switch is on and debug logging is
        // not already enabled.
        if(!logger.isDebugEnabled() && Debug.isOn("PickCSTab"))
            logger.setLevel(Level.DEBUG);
    }

}

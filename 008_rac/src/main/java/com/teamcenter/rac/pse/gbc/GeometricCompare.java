package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.BOMViewerManager;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Geometric compare of the cancelled parts (group A) with the added parts (group B) in the viewer,
 * by where the parts are placed (the translation of their transforms):
 * <ul>
 * <li>tricolor mapping: a part with a counterpart of the same name at the same place (within the
 * tolerance) in the other group is unchanged and shown grey; the others keep the colour of their
 * group (cancel or add);</li>
 * <li>distance mapping: each added part is coloured by its distance to the nearest cancelled part,
 * from the add colour (in place) to the cancel colour (at ten tolerances and beyond); the
 * cancelled parts are shown grey.</li>
 * </ul>
 * The tolerance is set in the panel.
 */
public class GeometricCompare extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final Color UNCHANGED = Color.LIGHT_GRAY;

    private final BOMViewerManager viewerManager;

    private final Color colorAdd;

    private final Color colorCancel;

    private final JSpinner tolerance = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 1.0e6, 0.5));

    private boolean geometricCompareEnabled;

    private Viewable[] groupA = new Viewable[0];

    private Viewable[] groupB = new Viewable[0];

    public GeometricCompare(boolean enabled, BOMViewerManager viewerManager, Object session, Color colorAdd, Color colorCancel)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        this.viewerManager = viewerManager;
        this.colorAdd = colorAdd == null ? Color.GREEN : colorAdd;
        this.colorCancel = colorCancel == null ? Color.RED : colorCancel;
        add(new JLabel(Registry.getRegistry(GBCApplicationPanel.class).getString("geometricTolerance.LABEL", "Tolerance:")));
        add(tolerance);
        setGeometricCompareEnabled(enabled);
    }

    public void setGeometricCompareEnabled(boolean flag)
    {
        geometricCompareEnabled = flag;
        tolerance.setEnabled(flag);
    }

    /** The cancelled parts (A) and the added parts (B) compared. */
    public void setGroupsForGeometricCompare(Viewable[] cancelled, Viewable[] added)
    {
        groupA = cancelled == null ? new Viewable[0] : cancelled;
        groupB = added == null ? new Viewable[0] : added;
    }

    public void performTricolorMapping()
    {
        if (!geometricCompareEnabled)
        {
            return;
        }
        double tol = ((Number) tolerance.getValue()).doubleValue();
        for (Viewable a : groupA)
        {
            color(a, hasCounterpart(a, groupB, tol) ? UNCHANGED : colorCancel);
        }
        for (Viewable b : groupB)
        {
            color(b, hasCounterpart(b, groupA, tol) ? UNCHANGED : colorAdd);
        }
        refresh();
    }

    public void performDistanceMapping()
    {
        if (!geometricCompareEnabled)
        {
            return;
        }
        double scale = Math.max(((Number) tolerance.getValue()).doubleValue(), 1.0e-9) * 10.0;
        for (Viewable a : groupA)
        {
            color(a, UNCHANGED);
        }
        for (Viewable b : groupB)
        {
            double nearest = Double.MAX_VALUE;
            for (Viewable a : groupA)
            {
                nearest = Math.min(nearest, distance(b, a));
            }
            double ratio = groupA.length == 0 ? 1.0 : Math.min(1.0, nearest / scale);
            color(b, blend(colorAdd, colorCancel, ratio));
        }
        refresh();
    }

    /** True when the other group has a part of the same name placed within the tolerance. */
    private static boolean hasCounterpart(Viewable part, Viewable[] others, double tol)
    {
        for (Viewable other : others)
        {
            if (part.getName() != null && part.getName().equals(other.getName()) && distance(part, other) <= tol)
            {
                return true;
            }
        }
        return false;
    }

    /** The distance between the places of two parts (the translations of their transforms). */
    static double distance(Viewable first, Viewable second)
    {
        double[] p = translation(first);
        double[] q = translation(second);
        double dx = p[0] - q[0];
        double dy = p[1] - q[1];
        double dz = p[2] - q[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** The translation of a row-major 4x4 transform; the origin without one. */
    private static double[] translation(Viewable part)
    {
        double[] m = part.getTransform();
        if (m == null || m.length < 12)
        {
            return new double[3];
        }
        return new double[] { m[3], m[7], m[11] };
    }

    private static Color blend(Color from, Color to, double ratio)
    {
        return new Color((int) Math.round(from.getRed() + (to.getRed() - from.getRed()) * ratio),
                (int) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * ratio),
                (int) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * ratio));
    }

    private void color(Viewable part, Color color)
    {
        AbstractBOMTreeViewPanel viewer = viewerManager == null ? null : viewerManager.getViewer();
        if (viewer instanceof BOMLineViewer)
        {
            ((BOMLineViewer) viewer).setColor(part, color);
        }
    }

    private void refresh()
    {
        AbstractBOMTreeViewPanel viewer = viewerManager == null ? null : viewerManager.getViewer();
        if (viewer != null)
        {
            viewer.repaint();
        }
    }
}

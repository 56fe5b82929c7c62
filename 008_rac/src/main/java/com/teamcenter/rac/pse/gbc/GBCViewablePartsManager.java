/*
 * Drives a 3D comparison of two product structures in a BOM viewer. Compared components, each
 * tagged with an integer type code, are split into add, cancel, moved, reshaped and common arrays,
 * then loaded and colored by a session operation picked from the dialog's compare mode. Afterwards
 * they are moved, shown, hidden or faded as callers pass positions on a 0 to 100 scale. Add and
 * cancel parts slide along directions computed from the camera captured at construction, scaled by
 * the ratio of the fitted view frustum's diagonal to the loaded parts' bounding-box diagonal;
 * moved parts are interpolated between their cancel and add transforms by MoveInfo. The
 * constructor fills the arrays and camera vectors before the loading operation runs, that
 * operation sets directions and move data, and the slider methods read this shared state
 * afterwards. Supersedure links are drawn as poly lines between part centroids, and their shape
 * IDs are kept so blankLines can erase them.
 */
package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentBomChangeType;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix3f;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Point3d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.teamcenter.rac.util.vecmath.Vector3f;
import com.teamcenter.rac.util.viewer.CameraPosition;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class GBCViewablePartsManager
{

    private static final Logger logger = Logger.getLogger(GBCViewablePartsManager.class);
    private GBCApplicationDialog dialogApp;
    private GBCApplicationPanel panelApp;
    private AbstractBOMTreeViewPanel viewer;
    private Registry registry;
    /**
     * Type 0 components, plus the loadable children that addChildren merges in for groups loaded
     * with code 0; processAdds and processHighLightingParts act on exactly what this array holds.
     */
    private GBCViewableComponent adds[];
    /**
     * Type 1 components, plus children merged in by addChildren for groups loaded with code 1.
     */
    private GBCViewableComponent cancels[];
    /**
     * Type 2 and type 3 components, paired by index: addmoves[n] is the end state and
     * cancelmoves[n] the start state of one moved part, and move data is built only when both
     * arrays have the same nonzero length.
     */
    private GBCViewableComponent addmoves[];
    private GBCViewableComponent cancelmoves[];
    /**
     * Type 4 and type 5 components, also paired by index; processReshaped reads cancelreshapes[n]
     * for every n in addreshapes, so cancelreshapes must hold at least as many entries.
     */
    private GBCViewableComponent addreshapes[];
    private GBCViewableComponent cancelreshapes[];
    /**
     * Type 6 components, loaded by AssyToAssyLoadingOperation or on the first show request in
     * processCommons.
     */
    private GBCViewableComponent commons[];
    /**
     * Maps each extra JT line of a moved node to its prepared matrix, filled by
     * AssyToAssyLoadingOperation and read by processMoved to keep that line placed relative to the
     * moving node.
     */
    private HashMap componentMap;
    /**
     * One entry per addmoves index, built only by AssyToAssyLoadingOperation when the move arrays
     * have equal nonzero length; processMoved returns at once while it is null.
     */
    private MoveInfo moveInfo[];
    /**
     * Camera snapshot taken once at construction; every sliding direction is computed from these
     * vectors, even after the user turns the view.
     */
    private CameraPosition cameraPosition;
    private Vector3f upDir;
    private Vector3f eyeDir;
    private Vector3f pos;
    /**
     * Distance between two corners of the fitted view frustum, set by calculateDiagonal.
     */
    private double diagonal;
    /**
     * Bounding-box diagonal of the loaded parts; 0 when none are loaded, in which case
     * translatePart ignores the ratio and scales by 1.
     */
    private double factor;
    /**
     * True once the common parts have been loaded, after which processCommons only toggles their
     * visibility.
     */
    private boolean loadFirstTimeCommonPerformed;
    private TCComponentSupercedure currentSelectedSup;
    /**
     * Long shape IDs returned by drawPolyLine for the link lines currently drawn; blankLines
     * removes them and empties the list.
     */
    private List supersedureLines;
    /**
     * Cache from a supersedure to the two-element [add nodes, cancel nodes] list built by
     * getAddCancelNodes.
     */
    private Map supNodeList;
    /**
     * Node highlighted by the last successful highlightAddCancels match, so the next call can
     * clear it.
     */
    private BOMLineNode highlightedNode;
    /**
     * Set when the latest getAddCancelNodes call caught a TCException.
     */
    private boolean addCancelLookupFailed;

    public GBCViewablePartsManager(GBCApplicationDialog gbcdialogapp, GBCApplicationPanel gbcpanelapp, AbstractBOMTreeViewPanel bomtreeviewpanel)
    {
        // Both start at 1, so the scale diagonal / factor used by translatePart is 1 until
        // calculateDiagonal replaces them.
        diagonal = 1.0D;
        factor = 1.0D;
        dialogApp = gbcdialogapp;
        panelApp = gbcpanelapp;
        viewer = bomtreeviewpanel;
        registry = Registry.getRegistry(this);
        loadFirstTimeCommonPerformed = false;
        // Loading starts from the constructor before supersedureLines and supNodeList are created
        // below, so nothing run directly inside this call may use them; only the operations it
        // queues reach later code.
        processInitialPartsLoadingOperation();
        supersedureLines = new ArrayList();
        supNodeList = new HashMap();
        currentSelectedSup = null;
    }

    private void initializeVectors()
    {
        cameraPosition = viewer.getCameraPosition();
        upDir = new Vector3f(cameraPosition.getUp());
        eyeDir = new Vector3f(cameraPosition.getLook());
        // Only eyeDir is normalized, because getPartTranslationDirection uses its dot product as
        // the length of the projection along the view; upDir feeds only a cross-product fallback
        // whose result is left unnormalized.
        eyeDir.normalize();
        pos = new Vector3f(cameraPosition.getPos());
    }

    private void processInitialPartsLoadingOperation()
    {
        dialogApp.getGBCPanel().setSlidersStatus(false);
        GBCViewableComponent agbcviewablecomponent[] = dialogApp.getCompareResult().getListParts();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        ArrayList arraylist2 = new ArrayList();
        ArrayList arraylist3 = new ArrayList();
        ArrayList arraylist4 = new ArrayList();
        ArrayList arraylist5 = new ArrayList();
        ArrayList arraylist6 = new ArrayList();
        GBCViewableComponent agbcviewablecomponent1[] = agbcviewablecomponent;
        int i = agbcviewablecomponent1.length;
        // Type codes 0 to 6 each fill one list; a component with any other code is dropped here
        // and never loaded or moved.
        for(int j = 0; j < i; j++)
        {
            GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent1[j];
            if(gbcviewablecomponent.getType() == 0)
                arraylist.add(gbcviewablecomponent);
            else
            if(gbcviewablecomponent.getType() == 1)
                arraylist1.add(gbcviewablecomponent);
            else
            if(gbcviewablecomponent.getType() == 2)
                arraylist2.add(gbcviewablecomponent);
            else
            if(gbcviewablecomponent.getType() == 3)
                arraylist3.add(gbcviewablecomponent);
            else
            if(gbcviewablecomponent.getType() == 4)
                arraylist4.add(gbcviewablecomponent);
            else
            if(gbcviewablecomponent.getType() == 5)
                arraylist5.add(gbcviewablecomponent);
            else
            if(gbcviewablecomponent.getType() == 6)
                arraylist6.add(gbcviewablecomponent);
        }

        // The lists become arrays so later methods can index them and pair moves and reshapes by
        // position.
        adds = (GBCViewableComponent[])arraylist.toArray(new GBCViewableComponent[arraylist.size()]);
        cancels = (GBCViewableComponent[])arraylist1.toArray(new GBCViewableComponent[arraylist1.size()]);
        if(Debug.isOn("gbc"))
        {
            GBCViewableComponent agbcviewablecomponent2[] = adds;
            int k = agbcviewablecomponent2.length;
            for(int l = 0; l < k; l++)
            {
                GBCViewableComponent gbcviewablecomponent1 = agbcviewablecomponent2[l];
                Debug.println((new StringBuilder("Add cached: ")).append(gbcviewablecomponent1).toString());
            }

            GBCViewableComponent agbcviewablecomponent3[] = cancels;
            int i1 = agbcviewablecomponent3.length;
            for(int j1 = 0; j1 < i1; j1++)
            {
                GBCViewableComponent gbcviewablecomponent2 = agbcviewablecomponent3[j1];
                Debug.println((new StringBuilder("Cancels cached: ")).append(gbcviewablecomponent2).toString());
            }

        }
        addmoves = (GBCViewableComponent[])arraylist2.toArray(new GBCViewableComponent[arraylist2.size()]);
        cancelmoves = (GBCViewableComponent[])arraylist3.toArray(new GBCViewableComponent[arraylist3.size()]);
        addreshapes = (GBCViewableComponent[])arraylist4.toArray(new GBCViewableComponent[arraylist4.size()]);
        cancelreshapes = (GBCViewableComponent[])arraylist5.toArray(new GBCViewableComponent[arraylist5.size()]);
        commons = (GBCViewableComponent[])arraylist6.toArray(new GBCViewableComponent[arraylist6.size()]);
        // The camera must be captured before the loading operation runs, because
        // loadGBCViewableComponent computes directions from pos and eyeDir.
        initializeVectors();
        intialLoadingByType();
        // calculateDiagonal reads viewer.getLoadedParts, so if it runs before any part is loaded
        // its factor is 0 and translatePart falls back to a scale of 1.
        dialogApp.getSession().queueOperationLater(new AbstractAIFOperation() {

            public void executeOperation()
            {
                calculateDiagonal();
            }

        }
);
        dialogApp.resetProgressBar(true);
    }

    /**
     * Also rerun by restoreStandardView after every part is unloaded; a compare mode other than 0,
     * 1 or 2 queues no operation and leaves the viewer empty.
     */
    private void intialLoadingByType()
    {
        if(dialogApp.getCompareMode() == 1)
            dialogApp.getSession().queueOperation(new PartToPartLoadingOperation());
        else
        if(dialogApp.getCompareMode() == 2)
            dialogApp.getSession().queueOperation(new SupersedureLoadingOperation());
        else
        if(dialogApp.getCompareMode() == 0)
            dialogApp.getSession().queueOperation(new AssyToAssyLoadingOperation());
    }

    /**
     * Bulk-loads the parts through the tree table's thread loader only when that table is a
     * BOMTreeTable; otherwise nothing happens here and loadViewable later loads each part on its
     * own, since it skips parts already loaded.
     */
    private void loadPartsInViewer(GBCViewableComponent agbcviewablecomponent[])
    {
        Viewable aviewable[] = GBCViewableComponent.getArrayViewable(agbcviewablecomponent);
        if(viewer.getAbsViewableTreeTable() != null && (viewer.getAbsViewableTreeTable() instanceof BOMTreeTable))
            ((BOMTreeTable)viewer.getAbsViewableTreeTable()).loadPartsViaThreadLoader(aviewable);
    }

    /**
     * Loads the part once, then styles it by the code i, which callers may pass in place of the
     * component's own type: 0 add color, 1 cancel color, 2 moved color, 3 hidden, 6 common color;
     * codes 4, 5 and any others keep the default look.
     */
    private void loadViewable(GBCViewableComponent gbcviewablecomponent, int i)
    {
        if(!((BOMLineViewer)viewer).isLoaded(gbcviewablecomponent.getViewable()))
            viewer.load(gbcviewablecomponent.getViewable(), true, false);
        if(i == 0)
            viewer.setColor(gbcviewablecomponent.getViewable(), dialogApp.colorAdd);
        else
        if(i == 1)
        {
            viewer.setColor(gbcviewablecomponent.getViewable(), dialogApp.colorCancel);
            // Only compare mode 1 keeps a cancel part visible at load; in the other modes it stays
            // hidden until processCancels or processCancelReshapeNode shows it.
            if(dialogApp.getCompareMode() != 1)
                viewer.setVisible(gbcviewablecomponent.getViewable(), false);
        } else
        if(i == 2)
            viewer.setColor(gbcviewablecomponent.getViewable(), dialogApp.colorMoved);
        else
        if(i == 3)
            viewer.setVisible(gbcviewablecomponent.getViewable(), false);
        else
        if(i == 6)
            viewer.setColor(gbcviewablecomponent.getViewable(), dialogApp.colorCommon);
    }

    /**
     * Loads a component and its loadable children, averages their centroids into one point and
     * gives the whole group a single sliding direction from that point, so the group moves
     * together. With a JT dataset the component itself is the representative; without one, the
     * first loadable child takes that role, and a component with neither loads nothing. Example:
     * centroids (0,0,0), (2,0,0) and (4,0,0) give j = 3 and an average of (2,0,0).
     */
    private void loadGBCViewableComponent(GBCViewableComponent gbcviewablecomponent, int i)
    {
        // af sums the centroids found and j counts them; null centroids are left out of both.
        float af[] = {
            0.0F, 0.0F, 0.0F
        };
        GBCViewableComponent gbcviewablecomponent1 = null;
        int j = 0;
        float af1[] = null;
        if(Debug.isOn("gbc"))
            Debug.println((new StringBuilder("loadGBCViewable Component = ")).append(gbcviewablecomponent.getName()).toString());
        if(gbcviewablecomponent.hasJTDataset())
        {
            GBCViewableComponent agbcviewablecomponent[] = gbcviewablecomponent.getLoadableChildren();
            // A null children array is treated like an empty one.
            int k = agbcviewablecomponent == null ? 0 : agbcviewablecomponent.length;
            if(k > 0)
            {
                for(int l = 0; l < k; l++)
                {
                    GBCViewableComponent gbcviewablecomponent2 = agbcviewablecomponent[l];
                    loadViewable(gbcviewablecomponent2, gbcviewablecomponent2.getType());
                    float af2[] = ((BOMLineViewer)viewer).getPartCentroidPoint(gbcviewablecomponent2.getViewable());
                    if(af2 != null)
                    {
                        for(int j1 = 0; j1 < 3; j1++)
                            af[j1] += af2[j1];

                        j++;
                    } else
                    if(Debug.isOn("gbc"))
                        Debug.println((new StringBuilder("This child: ")).append(gbcviewablecomponent2.getName()).append("    --> has centroid point null").toString());
                    // Each child is loaded for its centroid and colored by its own type, then
                    // hidden at once; only the parent keeps the visibility loadViewable gave it.
                    viewer.setVisible(gbcviewablecomponent2.getViewable(), false);
                }

            }
            loadViewable(gbcviewablecomponent, gbcviewablecomponent.getType());
            float af3[] = ((BOMLineViewer)viewer).getPartCentroidPoint(gbcviewablecomponent.getViewable());
            if(af3 != null)
            {
                for(int i1 = 0; i1 < 3; i1++)
                    af[i1] += af3[i1];

                j++;
            } else
            if(Debug.isOn("gbc"))
                Debug.println((new StringBuilder("This parent: ")).append(gbcviewablecomponent.getName()).append("    --> has centroid point null").toString());
            af1 = new float[3];
            af1[0] = af[0] / (float)j;
            af1[1] = af[1] / (float)j;
            af1[2] = af[2] / (float)j;
            // With no centroid found j is 0 and the average is NaN, so the direction is left null
            // and translatePart will not move this group.
            Vector3d vector3d = j == 0 ? null : getPartTranslationDirection(af1, i);
            addChildren(i, gbcviewablecomponent, agbcviewablecomponent, vector3d);
        } else
        {
            GBCViewableComponent agbcviewablecomponent1[] = gbcviewablecomponent.getLoadableChildren();
            int j2 = agbcviewablecomponent1 == null ? 0 : agbcviewablecomponent1.length;
            if(j2 > 0)
            {
                for(int k2 = 0; k2 < j2; k2++)
                {
                    GBCViewableComponent gbcviewablecomponent3 = agbcviewablecomponent1[k2];
                    // The first child is set aside as representative and loaded after the loop, so
                    // its centroid is counted once.
                    if(gbcviewablecomponent1 == null)
                    {
                        gbcviewablecomponent1 = gbcviewablecomponent3;
                    } else
                    {
                        loadViewable(gbcviewablecomponent3, gbcviewablecomponent3.getType());
                        float af4[] = ((BOMLineViewer)viewer).getPartCentroidPoint(gbcviewablecomponent3.getViewable());
                        if(af4 != null)
                        {
                            for(int k1 = 0; k1 < 3; k1++)
                                af[k1] += af4[k1];

                            j++;
                        } else
                        if(Debug.isOn("gbc"))
                            Debug.println((new StringBuilder("This child: ")).append(gbcviewablecomponent3.getName()).append("    --> has centroid point null").toString());
                        viewer.setVisible(gbcviewablecomponent3.getViewable(), false);
                    }
                }

                loadViewable(gbcviewablecomponent1, gbcviewablecomponent1.getType());
                float af5[] = ((BOMLineViewer)viewer).getPartCentroidPoint(gbcviewablecomponent1.getViewable());
                if(af5 != null)
                {
                    for(int l1 = 0; l1 < 3; l1++)
                        af[l1] += af5[l1];

                    j++;
                } else
                if(Debug.isOn("gbc"))
                    Debug.println((new StringBuilder("This first child: ")).append(gbcviewablecomponent1.getName()).append("    --> has centroid point null").toString());
                af1 = new float[3];
                af1[0] = af[0] / (float)j;
                af1[1] = af[1] / (float)j;
                af1[2] = af[2] / (float)j;
                Vector3d vector3d1 = j == 0 ? null : getPartTranslationDirection(af1, i);
                // In this branch every child, the representative included, ends hidden; they
                // appear only when a slider method shows the array addChildren merged them into.
                viewer.setVisible(gbcviewablecomponent1.getViewable(), false);
                // The representative passed on is the first child, so the component itself gets no
                // direction here.
                addChildren(i, gbcviewablecomponent1, agbcviewablecomponent1, vector3d1);
            }
        }
    }

    /**
     * Gives the representative and every child the same direction, then for codes 0 and 1 merges
     * the children into adds or cancels so the slider methods also move them; for other codes,
     * such as 6 for commons, only directions are set. A null direction is stored too, which makes
     * translatePart skip these parts.
     */
    private void addChildren(int i, GBCViewableComponent gbcviewablecomponent, GBCViewableComponent agbcviewablecomponent[], Vector3d vector3d)
    {
        gbcviewablecomponent.setDirectionPart(vector3d);
        if(Debug.isOn("gbc"))
            Debug.println((new StringBuilder("Component = ")).append(gbcviewablecomponent.getName()).append("  direction part = ").append(vector3d).toString());
        if(agbcviewablecomponent != null && agbcviewablecomponent.length > 0)
        {
            GBCViewableComponent agbcviewablecomponent1[] = agbcviewablecomponent;
            int j = agbcviewablecomponent1.length;
            for(int k = 0; k < j; k++)
            {
                GBCViewableComponent gbcviewablecomponent1 = agbcviewablecomponent1[k];
                gbcviewablecomponent1.setDirectionPart(vector3d);
                if(Debug.isOn("gbc"))
                    Debug.println((new StringBuilder("Component = ")).append(gbcviewablecomponent1.getName()).append("  derived from : ").append(gbcviewablecomponent.getName()).append("   has direction  --> ").append(vector3d).toString());
            }

            if(i == 0)
            {
                adds = GBCViewableComponent.union(adds, agbcviewablecomponent);
                return;
            }
            if(i == 1)
                cancels = GBCViewableComponent.union(cancels, agbcviewablecomponent);
        }
    }

    /**
     * Cross-fades the two sides by transparency: cancels get i / 100 and adds 1 - i / 100, so i =
     * 30 gives 0.3 and 0.7. The value 1 is special-cased to exactly 0 for cancels and 1 for adds
     * instead of 0.01 and 0.99. Both loops read the current arrays, so merged children fade as
     * well.
     */
    public void processHighLightingParts(int i)
    {
        GBCViewableComponent agbcviewablecomponent[] = cancels;
        int j = agbcviewablecomponent.length;
        for(int k = 0; k < j; k++)
        {
            GBCViewableComponent gbcviewablecomponent1 = agbcviewablecomponent[k];
            viewer.setPartTransparency(gbcviewablecomponent1.getViewable(), i != 1 ? (float)i / 100F : 0.0F);
        }

        GBCViewableComponent agbcviewablecomponent1[] = adds;
        int l = agbcviewablecomponent1.length;
        for(int i1 = 0; i1 < l; i1++)
        {
            GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent1[i1];
            viewer.setPartTransparency(gbcviewablecomponent.getViewable(), i != 1 ? 1.0F - (float)i / 100F : 1.0F);
        }

        viewer.refresh();
    }

    /**
     * Adds sit at their own transform at position 100 and slide out along their direction by (100
     * - i) times the scale as the position drops; at 0 and 1 they are hidden instead. Hiding also
     * deselects the supersedure-links button and erases the drawn lines.
     */
    public void processAdds(int i)
    {
        if(adds == null)
            return;
        GBCViewableComponent agbcviewablecomponent[] = adds;
        int j = agbcviewablecomponent.length;
        for(int k = 0; k < j; k++)
        {
            GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent[k];
            if(i < 2)
            {
                viewer.setVisible(gbcviewablecomponent.getViewable(), false);
                if(panelApp.isSuplinksButtonSelected())
                {
                    panelApp.setSuplinksButtonSelection(false);
                    blankLines();
                }
            } else
            {
                // Shown again before moving, because a lower position may have hidden the part.
                if(!viewer.isVisible(gbcviewablecomponent.getViewable()))
                    viewer.setVisible(gbcviewablecomponent.getViewable(), true);
                Vector3d vector3d = gbcviewablecomponent.getDirectionPart();
                if(Debug.isOn("gbc"))
                    if(gbcviewablecomponent != null && vector3d != null)
                        Debug.println((new StringBuilder(String.valueOf(gbcviewablecomponent.getName()))).append("   has direction ->   ").append(vector3d.toString()).toString());
                    else
                        Debug.println("Add part or direction is null - can't print the values");
                // Code 0 selects the add color and the (100 - i) offset in translatePart; a null
                // direction leaves the part where it is.
                translatePart(gbcviewablecomponent, 0, vector3d, i);
            }
        }

    }

    /**
     * Mirror of processAdds: cancels sit at their own transform at position 0 and slide out by i
     * times the scale as the position rises; at 99 and 100 they are hidden and any supersedure
     * links are erased.
     */
    public void processCancels(int i)
    {
        if(cancels == null)
            return;
        GBCViewableComponent agbcviewablecomponent[] = cancels;
        int j = agbcviewablecomponent.length;
        for(int k = 0; k < j; k++)
        {
            GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent[k];
            if(i > 98)
            {
                viewer.setVisible(gbcviewablecomponent.getViewable(), false);
                if(panelApp.isSuplinksButtonSelected())
                {
                    panelApp.setSuplinksButtonSelection(false);
                    blankLines();
                }
            } else
            {
                if(!viewer.isVisible(gbcviewablecomponent.getViewable()))
                    viewer.setVisible(gbcviewablecomponent.getViewable(), true);
                Vector3d vector3d = gbcviewablecomponent.getDirectionPart();
                if(Debug.isOn("gbc"))
                    if(gbcviewablecomponent != null && vector3d != null)
                        Debug.println((new StringBuilder(String.valueOf(gbcviewablecomponent.getName()))).append("   has direction ->   ").append(vector3d.toString()).toString());
                    else
                        Debug.println("Cancel part or direction is null - can't print the values");
                translatePart(gbcviewablecomponent, 1, vector3d, i);
            }
        }

    }

    /**
     * Pairs addreshapes[n] with cancelreshapes[n] by index; each half uses the same thresholds as
     * processAdds and processCancels.
     */
    public void processReshaped(int i)
    {
        for(int j = 0; j < addreshapes.length; j++)
        {
            processAddReshapeNode(addreshapes[j], i);
            processCancelReshapeNode(cancelreshapes[j], i);
        }

    }

    private void processAddReshapeNode(GBCViewableComponent gbcviewablecomponent, int i)
    {
        if(i < 2)
        {
            viewer.setVisible(gbcviewablecomponent.getViewable(), false);
            if(panelApp.isSuplinksButtonSelected())
            {
                panelApp.setSuplinksButtonSelection(false);
                blankLines();
            }
        } else
        {
            // Unlike processAdds, visibility is set on every call without checking it first.
            viewer.setVisible(gbcviewablecomponent.getViewable(), true);
            translatePart(gbcviewablecomponent, 0, gbcviewablecomponent.getDirectionPart(), i);
        }
    }

    private void processCancelReshapeNode(GBCViewableComponent gbcviewablecomponent, int i)
    {
        if(i > 98)
        {
            viewer.setVisible(gbcviewablecomponent.getViewable(), false);
            if(panelApp.isSuplinksButtonSelected())
            {
                panelApp.setSuplinksButtonSelection(false);
                blankLines();
            }
        } else
        {
            viewer.setVisible(gbcviewablecomponent.getViewable(), true);
            translatePart(gbcviewablecomponent, 1, gbcviewablecomponent.getDirectionPart(), i);
        }
    }

    /**
     * Animates each moved part from its cancel transform at position 0 to its add transform at 100
     * using the MoveInfo with the same index.
     */
    public void processMoved(int i)
    {
        if(moveInfo == null)
            return;
        for(int j = 0; j < addmoves.length; j++)
        {
            BOMLineNode bomlinenode = null;
            if(addmoves[j].getViewable() instanceof BOMLineNode)
            {
                BOMLineNode bomlinenode1 = addmoves[j].getViewable();
                MoveInfo moveinfo = moveInfo[j];
                // Position 50 gives t = 0.5, halfway between the start and end states.
                Matrix4d matrix4d = moveinfo.getTransform((double)i / 100D);
                ((BOMLineViewer)viewer).setMatrix(bomlinenode1, matrix4dToArray(matrix4d));
                for(Iterator iterator = bomlinenode1.jtLines(); iterator.hasNext();)
                {
                    BOMLineNode bomlinenode2 = (BOMLineNode)iterator.next();
                    // Other JT lines of the same node follow it rigidly: multiplying by the
                    // inverse end transform and then by the line's own stored matrix keeps its
                    // offset to the moved node as that node rotates and travels.
                    if(bomlinenode2 != bomlinenode1)
                    {
                        Matrix4d matrix4d1 = new Matrix4d();
                        matrix4d1.mul(matrix4d, moveinfo.getInverseEndTransform());
                        matrix4d1.mul(matrix4d1, (Matrix4d)componentMap.get(bomlinenode2));
                        ((BOMLineViewer)viewer).setMatrix(bomlinenode2, matrix4dToArray(matrix4d1));
                    }
                }

            }
        }

    }

    /**
     * Shows or hides the common parts in a queued session operation. The first show request loads
     * each one with the common color; after that, and for any hide request, only visibility is
     * toggled, on the Swing event thread. With no commons, a show request posts a warning and a
     * hide request does nothing.
     */
    public void processCommons(final boolean makeVisible)
    {
        if(commons.length <= 0)
        {
            if(makeVisible)
                MessageBox.post(registry.getString("noCommonPart"), registry.getString("warning.TITLE"), 4);
            return;
        }
        // Integer division spreads MAX_PROGRESS across the commons, so the bar can fall short of
        // full by the remainder before resetProgressBar runs.
        final int unit_com = GBCApplicationDialog.MAX_PROGRESS / commons.length;
        dialogApp.getSession().queueOperation(new AbstractAIFOperation() {

            public void executeOperation()
            {
                if(loadFirstTimeCommonPerformed || !makeVisible)
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            GBCViewableComponent agbcviewablecomponent[] = commons;
                            int k = agbcviewablecomponent.length;
                            for(int l = 0; l < k; l++)
                            {
                                GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent[l];
                                viewer.setVisible(gbcviewablecomponent.getViewable(), makeVisible);
                                dialogApp.advanceProgressBar(unit_com);
                            }

                            dialogApp.resetProgressBar(false);
                        }

                    }
);
                    return;
                }
                GBCViewableComponent agbcviewablecomponent[] = commons;
                int i = agbcviewablecomponent.length;
                for(int j = 0; j < i; j++)
                {
                    GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent[j];
                    loadViewable(gbcviewablecomponent, 6);
                    dialogApp.advanceProgressBar(unit_com);
                }

                // Set after the loop so every later call takes the visibility-only path above.
                loadFirstTimeCommonPerformed = true;
                dialogApp.resetProgressBar(false);
            }

        }
);
    }

    /**
     * Hands both sides to the geometric compare view: mode 1 passes only the first cancel and the
     * first add, so both arrays must be non-empty; mode 2 passes all of them; mode 0 and other
     * modes switch the view without setting groups. The camera is read before the switch.
     */
    public void setGeometricCompare()
    {
        CameraPosition cameraposition = viewer.getCameraPosition();
        panelApp.getGeometricCompare().setGeometricCompareEnabled(true);
        panelApp.switchGeometricCompareView(true);
        if(dialogApp.getCompareMode() == 1)
            panelApp.getGeometricCompare().setGroupsForGeometricCompare(new Viewable[] {
                cancels[0].getViewable()
            }, new Viewable[] {
                adds[0].getViewable()
            });
        else
        if(dialogApp.getCompareMode() == 2)
            panelApp.getGeometricCompare().setGroupsForGeometricCompare(GBCViewableComponent.getArrayViewable(cancels), GBCViewableComponent.getArrayViewable(adds));
        viewer.setCameraPosition(cameraposition);
    }

    /**
     * Unloads every part and queues the mode's loading operation again over the current arrays,
     * which may already hold children merged in by the earlier load; the camera vectors, diagonal,
     * factor and the commons flag keep their earlier values.
     */
    public void restoreStandardView()
    {
        viewer.unloadAllParts();
        intialLoadingByType();
        panelApp.getGeometricCompare().setGeometricCompareEnabled(false);
        panelApp.switchGeometricCompareView(false);
        dialogApp.resetProgressBar(false);
    }

    /**
     * Returns the field itself, not a copy; addChildren may later replace the field with a merged
     * array.
     */
    public GBCViewableComponent[] getAdds()
    {
        return adds;
    }

    /**
     * Returns the cancels field itself, not a copy.
     */
    public GBCViewableComponent[] getCencels()
    {
        return cancels;
    }

    /**
     * Removes the component of (centroid - camera position) along the unit view direction, leaving
     * the part's offset from the line of sight within the view plane, and normalizes it; code 0
     * reverses it. Example: camera at the origin looking along (0,0,-1) with centroid (3,4,-10):
     * the projection 10 is removed to give (3,4,0), which normalizes to (0.6,0.8,0), or
     * (-0.6,-0.8,0) for an add.
     */
    private Vector3d getPartTranslationDirection(float af[], int i)
    {
        Vector3f vector3f = new Vector3f(af);
        Vector3f vector3f1 = new Vector3f();
        vector3f1.sub(vector3f, pos);
        float f = vector3f1.dot(eyeDir);
        Vector3f vector3f2 = new Vector3f(eyeDir);
        vector3f2.scale(f);
        vector3f1.sub(vector3f1, vector3f2);
        // A centroid within 0.001 of the line of sight has no usable offset, so the cross product
        // of up and view is used instead; it is not normalized, so its length follows upDir.
        if(Math.abs(vector3f1.dot(vector3f1)) < 9.9999999999999995E-07D)
            vector3f1.cross(upDir, eyeDir);
        else
            vector3f1.normalize();
        // Adds point the opposite way, so an add and a cancel around the same centroid slide to
        // opposite sides.
        if(i == 0)
        {
            vector3f1.x *= -1F;
            vector3f1.y *= -1F;
            vector3f1.z *= -1F;
        }
        return new Vector3d(vector3f1);
    }

    /**
     * Places the part at its stored transform shifted by distance d along the direction, with d
     * taken from the position j: (100 - j) for codes 0 and 4, j for codes 1, 5, 2 and 3, each
     * times diagonal / factor, or times 1 when factor is 0; any other code leaves d at 1. Example:
     * diagonal 200, factor 50 and an add at j = 75 give 25 × 4 = 100 units. A null direction
     * returns before anything changes.
     */
    private void translatePart(GBCViewableComponent gbcviewablecomponent, int i, Vector3d vector3d, int j)
    {
        if(vector3d == null)
            return;
        // The stored transform goes through fixXformMatrixIfNeeded and convertFromStandardMatrix
        // before use, the same preparation AssyToAssyLoadingOperation applies to moved parts.
        double adouble[] = gbcviewablecomponent.getTransform();
        ((BOMLineViewer)viewer).fixXformMatrixIfNeeded(adouble);
        ((BOMLineViewer)viewer).convertFromStandardMatrix(gbcviewablecomponent.getViewable(), adouble);
        Vector3d vector3d1 = new Vector3d(vector3d);
        Matrix4d matrix4d = arrayToMatrix4d(adouble);
        Matrix4d matrix4d1 = new Matrix4d();
        double d = 1.0D;
        double d1 = 1.0D;
        if(factor != 0.0D)
            d1 = diagonal / factor;
        if(Debug.isOn("gbc"))
            Debug.println((new StringBuilder("Part: ")).append(gbcviewablecomponent.toString()).append("  diagonal: ").append(diagonal).toString());
        // Codes 0/4 and 1/5 also recolor the part on every call, so a part loaded with another
        // color takes the add or cancel color once it moves.
        if(i == 0 || i == 4)
        {
            viewer.setColor(gbcviewablecomponent.getViewable(), dialogApp.colorAdd);
            d = (double)(100 - j) * d1;
        } else
        if(i == 1 || i == 5)
        {
            viewer.setColor(gbcviewablecomponent.getViewable(), dialogApp.colorCancel);
            d = (double)j * d1;
        } else
        if(i == 2 || i == 3)
            d = (double)j * d1;
        if(Debug.isOn("gbc"))
            Debug.println((new StringBuilder("Part = ")).append(gbcviewablecomponent.toString()).append(" -- diagonal = ").append(diagonal).append(" -- Slider sliderPosition = ").append(j).append(" -- coeff scale sliderPosition = ").append(d).toString());
        vector3d1.scale(d);
        // The translation is multiplied on the right of the part's transform, so it acts in the
        // part's local frame: the world offset is the part's rotation applied to direction × d.
        matrix4d1.set(vector3d1);
        Matrix4d matrix4d2 = new Matrix4d();
        matrix4d2.mul(matrix4d, matrix4d1);
        double adouble1[] = matrix4dToArray(matrix4d2);
        ((BOMLineViewer)viewer).setMatrix(gbcviewablecomponent.getViewable(), adouble1);
    }

    /**
     * Writes the matrix column by column, element m[r][c] landing at index 4c + r, so the
     * translation m03, m13, m23 ends at indices 12 to 14.
     */
    private double[] matrix4dToArray(Matrix4d matrix4d)
    {
        double adouble[] = new double[16];
        adouble[0] = matrix4d.m00;
        adouble[1] = matrix4d.m10;
        adouble[2] = matrix4d.m20;
        adouble[3] = matrix4d.m30;
        adouble[4] = matrix4d.m01;
        adouble[5] = matrix4d.m11;
        adouble[6] = matrix4d.m21;
        adouble[7] = matrix4d.m31;
        adouble[8] = matrix4d.m02;
        adouble[9] = matrix4d.m12;
        adouble[10] = matrix4d.m22;
        adouble[11] = matrix4d.m32;
        adouble[12] = matrix4d.m03;
        adouble[13] = matrix4d.m13;
        adouble[14] = matrix4d.m23;
        adouble[15] = matrix4d.m33;
        return adouble;
    }

    /**
     * Inverse of matrix4dToArray: the constructor reads the 16 values row by row and the transpose
     * restores the column order, so indices 12 to 14 become the translation m03, m13, m23. Any
     * other length yields null.
     */
    private Matrix4d arrayToMatrix4d(double adouble[])
    {
        if(adouble.length != 16)
            return null;
        Matrix4d matrix4d = new Matrix4d(adouble);
        matrix4d.transpose();
        return matrix4d;
    }

    /**
     * Sets factor to the bounding-box diagonal of the loaded parts and diagonal to the distance
     * between two frustum corners that share plane 4; translatePart scales offsets by diagonal /
     * factor, so sliding distances follow the size of the fitted view relative to the model.
     */
    private void calculateDiagonal()
    {
        // fitAll runs first so the frustum read below is the one for the fitted view.
        viewer.fitAll();
        factor = getDiagonalVisibleParts();
        float af[][] = ((BOMLineViewer)viewer).getJtViewer().getViewFrustum();
        float af1[] = getCornerCoord(af, 0, 3, 4);
        float af2[] = getCornerCoord(af, 1, 2, 4);
        diagonal = Math.sqrt(Math.pow(af2[0] - af1[0], 2D) + Math.pow(af2[1] - af1[1], 2D) + Math.pow(af2[2] - af1[2], 2D));
    }

    /**
     * Grows an axis-aligned box over the min and max points of every loaded part and returns its
     * diagonal; with no loaded parts it returns 0. Example: one part with min (0,0,0) and max
     * (3,4,0) gives 5.
     */
    private double getDiagonalVisibleParts()
    {
        float af[] = new float[3];
        float af1[] = new float[3];
        // Sentinels of ±1,000,000 start the box inverted so the first part sets it; a box edge
        // beyond that range on the sentinel side is clipped to the sentinel.
        af[0] = 1000000F;
        af[1] = 1000000F;
        af[2] = 1000000F;
        af1[0] = -1000000F;
        af1[1] = -1000000F;
        af1[2] = -1000000F;
        Viewable aviewable[] = viewer.getLoadedParts();
        if(aviewable == null || aviewable.length < 1)
            return 0.0D;
        Viewable aviewable1[] = aviewable;
        int i = aviewable1.length;
        for(int j = 0; j < i; j++)
        {
            Viewable viewable = aviewable1[j];
            List list = ((BOMLineViewer)viewer).getPartMinMaxPoint(viewable);
            float af2[] = (float[])list.get(0);
            float af3[] = (float[])list.get(1);
            af[0] = af2[0] < af[0] ? af2[0] : af[0];
            af1[0] = af3[0] > af1[0] ? af3[0] : af1[0];
            af[1] = af2[1] < af[1] ? af2[1] : af[1];
            af1[1] = af3[1] > af1[1] ? af3[1] : af1[1];
            af[2] = af2[2] < af[2] ? af2[2] : af[2];
            af1[2] = af3[2] > af1[2] ? af3[2] : af1[2];
        }

        return Math.sqrt(Math.pow(af1[0] - af[0], 2D) + Math.pow(af1[1] - af[1], 2D) + Math.pow(af1[2] - af[2], 2D));
    }

    // Intersection point of the three given frustum planes.
    private float[] getCornerCoord(float af[][], int i, int j, int k)
    {
        float af1[] = new float[3];
        Matrix3f matrix3f = new Matrix3f();
        // Each plane is stored as a, b, c, d; row r of the matrix is the negated normal of the
        // r-th plane, so solving M·x = (d_i, d_j, d_k) gives the point where a·x + b·y + c·z + d =
        // 0 holds for all three planes.
        for(int l = 0; l < 3; l++)
            matrix3f.setColumn(l, new Vector3f(-af[i][l], -af[j][l], -af[k][l]));

        Vector3f vector3f = new Vector3f(af[i][3], af[j][3], af[k][3]);
        matrix3f.invert();
        Vector3f vector3f1 = new Vector3f(matrix3f.m00 * vector3f.x + matrix3f.m01 * vector3f.y + matrix3f.m02 * vector3f.z, matrix3f.m10 * vector3f.x + matrix3f.m11 * vector3f.y + matrix3f.m12 * vector3f.z, matrix3f.m20 * vector3f.x + matrix3f.m21 * vector3f.y + matrix3f.m22 * vector3f.z);
        af1[0] = vector3f1.x;
        af1[1] = vector3f1.y;
        af1[2] = vector3f1.z;
        return af1;
    }

    /**
     * Returns a two-element list: first the add nodes, then the cancel nodes, that belong to the
     * given supersedure. Only leaf BOM lines are checked; a line qualifies when one of its BOM
     * changes of the right kind (1 for adds, 2 for cancels) equals one of the supersedure's BOM
     * adds or cancels. The inner break stops at the first equal entry, but a line carrying two
     * qualifying changes is listed twice. A TCException sets addCancelLookupFailed and returns
     * what was gathered so far.
     */
    public List getAddCancelNodes(TCComponentSupercedure tccomponentsupercedure)
    {
        List list = new ArrayList();
        List list1 = new ArrayList();
        List list2 = new ArrayList();
        // Reset on every call, because displayLinksSupersedures reads it right after the call to
        // decide whether to cache the result.
        addCancelLookupFailed = false;
        try
        {
            // BomChange type component whose find returns every BOM change recorded on a line.
            TCComponentBomChangeType tccomponentbomchangetype = (TCComponentBomChangeType)dialogApp.getSession().getTypeComponent("BomChange");
            TCComponentBomChange atccomponentbomchange[] = tccomponentsupercedure.getBomAdds();
            TCComponentBomChange atccomponentbomchange1[] = tccomponentsupercedure.getBomCancels();
            TCComponentBomChange atccomponentbomchange2[] = null;
            TCComponentBOMLine tccomponentbomline = null;
            TCComponentBomChange atccomponentbomchange3[] = null;
            for(int i = 0; i < adds.length; i++)
            {
                BOMLineNode bomlinenode = adds[i].getViewable();
                tccomponentbomline = bomlinenode.getBOMLine();
                if(!tccomponentbomline.hasChildren())
                {
                    atccomponentbomchange2 = tccomponentbomchangetype.find(tccomponentbomline);
                    for(int k = 0; k < atccomponentbomchange2.length; k++)
                        if(atccomponentbomchange2[k].getChangeType() == 1)
                        {
                            for(int i1 = 0; i1 < atccomponentbomchange.length; i1++)
                                if(atccomponentbomchange[i1].equals(atccomponentbomchange2[k]))
                                {
                                    list1.add(bomlinenode);
                                    break;
                                }

                        }
                }
            }

            for(int j = 0; j < cancels.length; j++)
            {
                BOMLineNode bomlinenode1 = cancels[j].getViewable();
                if(!bomlinenode1.getBOMLine().hasChildren())
                {
                    atccomponentbomchange3 = tccomponentbomchangetype.find(bomlinenode1.getBOMLine());
                    for(int l = 0; l < atccomponentbomchange3.length; l++)
                        if(atccomponentbomchange3[l].getChangeType() == 2)
                        {
                            for(int j1 = 0; j1 < atccomponentbomchange1.length; j1++)
                                if(atccomponentbomchange1[j1].equals(atccomponentbomchange3[l]))
                                {
                                    list2.add(bomlinenode1);
                                    break;
                                }

                        }
                }
            }

        }
        catch(TCException tcexception)
        {
            addCancelLookupFailed = true;
            logger.error(tcexception.getClass().getName(), tcexception);
        }
        list.add(list1);
        list.add(list2);
        return list;
    }

    /**
     * Removes every drawn link line by its shape ID and clears the list so no ID is removed twice;
     * with no lines it returns without refreshing the viewer.
     */
    public void blankLines()
    {
        if(supersedureLines.size() <= 0)
            return;
        for(int i = 0; i < supersedureLines.size(); i++)
        {
            Long long1 = (Long)supersedureLines.get(i);
            ((BOMLineViewer)viewer).getJtViewer().removeShape(long1);
        }

        ((BOMLineViewer)viewer).refresh();
        supersedureLines.clear();
    }

    public void setCurrentSelectedSup(TCComponentSupercedure tccomponentsupercedure)
    {
        currentSelectedSup = tccomponentsupercedure;
    }

    public TCComponentSupercedure getCurrentSelectedSup()
    {
        return currentSelectedSup;
    }

    /**
     * Node lists read without error are cached per supersedure in supNodeList for the life of
     * this manager. A supersedure missing either side is skipped. Lines join consecutive nodes in
     * adds-then-cancels order: for A1, A2, C1 the links are A1–A2 and A2–C1. Pairs where either
     * centroid is null are skipped.
     */
    public void displayLinksSupersedures(List list)
    {
        Color color = Color.white;
        // Previous links are erased first, so only the supersedures in the given list stay drawn.
        blankLines();
        for(int i = 0; i < list.size(); i++)
        {
            TCComponentSupercedure tccomponentsupercedure = (TCComponentSupercedure)list.get(i);
            List list1 = null;
            // The cache is keyed by the supersedure object, relying on its equals and hashCode.
            if(supNodeList.containsKey(tccomponentsupercedure))
                list1 = (List)supNodeList.get(tccomponentsupercedure);
            else
            {
                list1 = getAddCancelNodes(tccomponentsupercedure);
                if(!addCancelLookupFailed)
                    supNodeList.put(tccomponentsupercedure, list1);
            }
            List list2 = (List)list1.get(0);
            List list3 = (List)list1.get(1);
            if(list2.isEmpty() || list3.isEmpty())
                continue;
            List list4 = new ArrayList();
            int j = 0;
            int k = 0;
            for(int l = 0; l < list2.size(); l++)
                list4.add(list2.get(l));

            for(int i1 = 0; i1 < list3.size(); i1++)
                list4.add(list3.get(i1));

            for(int j1 = 0; j1 < list4.size() - 1; j1++)
            {
                float af[] = null;
                float af1[] = null;
                if(j1 == list4.size() - 1)
                {
                    if(list4.size() == 2)
                        continue;
                    af = ((BOMLineViewer)viewer).getPartCentroidPoint((BOMLineNode)list4.get(j1));
                    af1 = ((BOMLineViewer)viewer).getPartCentroidPoint((BOMLineNode)list4.get(0));
                } else
                {
                    af = ((BOMLineViewer)viewer).getPartCentroidPoint((BOMLineNode)list4.get(j1));
                    af1 = ((BOMLineViewer)viewer).getPartCentroidPoint((BOMLineNode)list4.get(j1 + 1));
                }
                if(af != null && af1 != null)
                {
                    // Nine floats hold the start, middle and end points; the middle three are
                    // placeholders filled by setMiddlePoint.
                    float af2[] = {
                        af[0], af[1], af[2], 0.0F, 0.0F, 0.0F, af1[0], af1[1], af1[2]
                    };
                    setMiddlePoint(af2);
                    long l2 = ((BOMLineViewer)viewer).getJtViewer().drawPolyLine(af2, color, 0.0F, 5F);
                    // The shape ID is kept so blankLines can remove this line later.
                    supersedureLines.add(new Long(l2));
                }
            }

        }

    }

    /**
     * Fills indices 3 to 5 with the midpoint of the first and last points; an array of any length
     * other than nine is left unchanged.
     */
    private void setMiddlePoint(float af[])
    {
        if(af.length != 9)
        {
            return;
        } else
        {
            af[3] = calculateMiddle(af[0], af[6]);
            af[4] = calculateMiddle(af[1], af[7]);
            af[5] = calculateMiddle(af[2], af[8]);
            return;
        }
    }

    /**
     * Midpoint as the smaller value plus half the gap: 2 and 8 give 2 + 3 = 5, and equal inputs
     * return that value.
     */
    private float calculateMiddle(float f, float f1)
    {
        float f2 = Math.abs(f - f1) / 2.0F;
        if(f < f1)
            return f + f2;
        else
            return f1 + f2;
    }

    /**
     * Moves the single highlight to the part carrying the given BOM change: the previous highlight
     * is cleared when that node is still loaded, then code 2 searches cancels and code 1 searches
     * adds, and the first match is highlighted and remembered. Any other change type, no match or
     * a TCException leaves nothing highlighted, while highlightedNode still refers to the earlier
     * node.
     */
    public void highlightAddCancels(TCComponentBomChange tccomponentbomchange)
    {
        if(highlightedNode != null && ((BOMLineViewer)viewer).isLoaded(highlightedNode))
            ((BOMLineViewer)viewer).highlightPart(highlightedNode, false);
        try
        {
            // Uses the dialog's BomChange type, where getAddCancelNodes fetches it from the
            // session.
            TCComponentBomChangeType tccomponentbomchangetype = dialogApp.getBOMChangeType();
            TCComponentBomChange atccomponentbomchange[] = null;
            if(tccomponentbomchange.getChangeType() == 2)
            {
                for(int i = 0; cancels != null && i < cancels.length; i++)
                {
                    boolean highlighted = false;
                    if(cancels[i].getViewable() instanceof BOMLineNode)
                    {
                        BOMLineNode bomlinenode = cancels[i].getViewable();
                        atccomponentbomchange = tccomponentbomchangetype.find(bomlinenode.getBOMLine());
                        for(int j = 0; atccomponentbomchange != null && j < atccomponentbomchange.length; j++)
                            if(atccomponentbomchange[j].getChangeType() == 2 && atccomponentbomchange[j].equals(tccomponentbomchange))
                            {
                                ((BOMLineViewer)viewer).highlightPart(bomlinenode, true);
                                highlighted = true;
                                highlightedNode = bomlinenode;
                                break;
                            }

                    }
                    // Stops at the first matching part, so only one node is highlighted even if
                    // several lines carry the same change.
                    if(highlighted)
                        break;
                }

            }
            if(tccomponentbomchange.getChangeType() == 1)
            {
                for(int k = 0; adds != null && k < adds.length; k++)
                {
                    boolean highlighted = false;
                    if(adds[k].getViewable() instanceof BOMLineNode)
                    {
                        BOMLineNode bomlinenode1 = adds[k].getViewable();
                        atccomponentbomchange = tccomponentbomchangetype.find(bomlinenode1.getBOMLine());
                        for(int l = 0; atccomponentbomchange != null && l < atccomponentbomchange.length; l++)
                            if(atccomponentbomchange[l].getChangeType() == 1 && atccomponentbomchange[l].equals(tccomponentbomchange))
                            {
                                ((BOMLineViewer)viewer).highlightPart(bomlinenode1, true);
                                highlighted = true;
                                highlightedNode = bomlinenode1;
                                break;
                            }

                    }
                    if(highlighted)
                        break;
                }

            }
        }
        catch(TCException tcexception)
        {
            logger.error(tcexception.getClass().getName(), tcexception);
        }
    }

    /**
     * Interpolation data for one moved part, built from its start (cancel) and end (add)
     * transforms and the part's end centroid in world space. getTransform returns, for t from 0 to
     * 1, a transform whose rotation is interpolated between the two rotations and whose
     * translation keeps the part's centroid on the straight path from its start to its end
     * position.
     */
    private static class MoveInfo
    {

        private Matrix3d startRotation;
        private Matrix3d endRotation;
        private Point3d partCentroid;
        private Point3d startCentroid;
        private Point3d endCentroid;
        private Matrix4d inverseEndMatrix;

        MoveInfo(Matrix4d matrix4d, Matrix4d matrix4d1, Point3d point3d)
        {
            // partCentroid is the end centroid taken back into the part's local frame;
            // startCentroid is where the start transform puts that same local point.
            endCentroid = point3d;
            inverseEndMatrix = new Matrix4d(matrix4d1);
            inverseEndMatrix.invert();
            partCentroid = new Point3d();
            inverseEndMatrix.transform(point3d, partCentroid);
            startCentroid = new Point3d();
            matrix4d.transform(partCentroid, startCentroid);
            startRotation = new Matrix3d();
            // Only the rotation parts are kept for interpolation; translations are rebuilt from
            // the centroids in getTransform.
            matrix4d.get(startRotation);
            endRotation = new Matrix3d();
            matrix4d1.get(endRotation);
        }

        Matrix4d getInverseEndTransform()
        {
            return inverseEndMatrix;
        }

        /**
         * Example: identity rotations, partCentroid (1,0,0), startCentroid (5,0,0), endCentroid
         * (9,0,0) and d = 0.5 give the target (7,0,0) and a translation of (7,0,0) - (1,0,0) =
         * (6,0,0), which puts the centroid at (7,0,0).
         */
        Matrix4d getTransform(double d)
        {
            Point3d point3d = new Point3d();
            point3d.interpolate(startCentroid, endCentroid, d);
            Matrix3d matrix3d = new Matrix3d();
            matrix3d.interpolate(startRotation, endRotation, d);
            Matrix4d matrix4d = new Matrix4d();
            matrix4d.setRotationScale(matrix3d);
            // The new matrix starts as all zeros, so m33 is set by hand to make it affine and its
            // translation stays zero until set below.
            matrix4d.m33 = 1.0D;
            Point3d point3d1 = new Point3d();
            matrix4d.transform(partCentroid, point3d1);
            // This builds translation = p - R·c: point3d1 becomes R·c - p and is subtracted from
            // the zero translation, so the transform maps the local centroid c exactly onto the
            // interpolated point p.
            point3d1.sub(point3d);
            Vector3d vector3d = new Vector3d();
            matrix4d.get(vector3d);
            vector3d.sub(point3d1);
            matrix4d.setTranslation(vector3d);
            Point3d point3d2 = new Point3d(partCentroid);
            matrix4d.transform(point3d2, point3d2);
            return matrix4d;
        }
    }


    /**
     * Loads every cancel with code 1 and then every add with code 0 while drawing is paused, then
     * fits the view. Each loop walks the array referenced when it began, so children that
     * addChildren merges into the fields during the loop are not iterated.
     */
    private class SupersedureLoadingOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            int j = 0;
            boolean autoDraw = viewer.getAutoDraw();
            viewer.setAutoDraw(false);
            // The step stays 0 unless both sides have entries, so the bar does not advance when
            // one side is empty.
            if(adds.length != 0 && cancels.length != 0)
                j = GBCApplicationDialog.MAX_PROGRESS / (adds.length + cancels.length);
            GBCViewableComponent agbcviewablecomponent[] = cancels;
            int k = agbcviewablecomponent.length;
            for(int l = 0; l < k; l++)
            {
                GBCViewableComponent gbcviewablecomponent = agbcviewablecomponent[l];
                loadGBCViewableComponent(gbcviewablecomponent, 1);
                dialogApp.advanceProgressBar(j);
            }

            GBCViewableComponent agbcviewablecomponent1[] = adds;
            int i1 = agbcviewablecomponent1.length;
            for(int j1 = 0; j1 < i1; j1++)
            {
                GBCViewableComponent gbcviewablecomponent1 = agbcviewablecomponent1[j1];
                loadGBCViewableComponent(gbcviewablecomponent1, 0);
                dialogApp.advanceProgressBar(j);
            }

            viewer.setAutoDraw(autoDraw);
            viewer.fitAll();
            viewer.clearSelection();
            viewer.refresh();
        }

        private SupersedureLoadingOperation()
        {
        }

    }


    /**
     * Loads only the first cancel and the first add, so both arrays must hold at least one entry;
     * afterwards the cancel gets transparency 1 and the add 0.
     */
    private class PartToPartLoadingOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            int i = 0;
            boolean autoDraw = viewer.getAutoDraw();
            viewer.setAutoDraw(false);
            // The step is divided over both full array lengths although only two components load
            // here.
            if(adds.length != 0 && cancels.length != 0)
                i = GBCApplicationDialog.MAX_PROGRESS / (adds.length + cancels.length);
            loadGBCViewableComponent(cancels[0], 1);
            dialogApp.advanceProgressBar(i);
            loadGBCViewableComponent(adds[0], 0);
            dialogApp.advanceProgressBar(i);
            viewer.setAutoDraw(autoDraw);
            viewer.fitAll();
            viewer.setPartTransparency(cancels[0].getViewable(), 1.0F);
            viewer.setPartTransparency(adds[0].getViewable(), 0.0F);
            viewer.clearSelection();
            viewer.refresh();
        }

        private PartToPartLoadingOperation()
        {
        }

    }


    /**
     * Loads every category in a fixed order: adds, cancels, add and cancel reshapes, commons, and
     * finally the moved pairs, for which it builds moveInfo and componentMap. Example: 4 adds, 4
     * cancels and 2 commons give changeCount 10, so each load advances the bar by MAX_PROGRESS /
     * 10 rounded down.
     */
    private class AssyToAssyLoadingOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            int progressStep = 0;
            int changeCount = (adds == null ? 0 : adds.length) + (cancels == null ? 0 : cancels.length) + (addmoves == null ? 0 : addmoves.length) + (cancelmoves == null ? 0 : cancelmoves.length) + (addreshapes == null ? 0 : addreshapes.length) + (commons == null ? 0 : commons.length) + (cancelreshapes == null ? 0 : cancelreshapes.length);
            if(changeCount != 0)
                progressStep = GBCApplicationDialog.MAX_PROGRESS / changeCount;
            int addCount = adds.length;
            if(Debug.isOn("gbc"))
                Debug.println((new StringBuilder("Number of adds: ")).append(addCount).toString());
            // Bulk loading comes first so the per-component loads below find these parts already
            // loaded.
            if(addCount > 0)
                loadPartsInViewer(adds);
            for(int i1 = 0; i1 < addCount; i1++)
            {
                loadGBCViewableComponent(adds[i1], 0);
                dialogApp.advanceProgressBar(progressStep);
            }

            int cancelCount = cancels.length;
            if(Debug.isOn("gbc"))
                Debug.println((new StringBuilder("Number of cancels: ")).append(cancelCount).toString());
            if(cancelCount > 0)
                loadPartsInViewer(cancels);
            for(int k1 = 0; k1 < cancelCount; k1++)
            {
                loadGBCViewableComponent(cancels[k1], 1);
                dialogApp.advanceProgressBar(progressStep);
            }

            int addreshapeCount = addreshapes.length;
            if(Debug.isOn("gbc"))
                Debug.println((new StringBuilder("Number of addreshapes: ")).append(addreshapeCount).toString());
            for(int i2 = 0; i2 < addreshapeCount; i2++)
            {
                // Reshapes use codes 0 and 1, so they get add and cancel directions, and
                // addChildren merges any of their children into adds or cancels, not into the
                // reshape arrays.
                loadGBCViewableComponent(addreshapes[i2], 0);
                dialogApp.advanceProgressBar(progressStep);
            }

            int cancelreshapeCount = cancelreshapes.length;
            if(Debug.isOn("gbc"))
                Debug.println((new StringBuilder("Number of cancelreshapes: ")).append(cancelreshapeCount).toString());
            for(int k2 = 0; k2 < cancelreshapeCount; k2++)
            {
                loadGBCViewableComponent(cancelreshapes[k2], 1);
                dialogApp.advanceProgressBar(progressStep);
            }

            int commonCount = commons.length;
            if(commonCount > 0)
                loadPartsInViewer(commons);
            for(int i3 = 0; i3 < commonCount; i3++)
            {
                loadGBCViewableComponent(commons[i3], 6);
                dialogApp.advanceProgressBar(progressStep);
                // Set inside the loop, so it turns true only when at least one common part is
                // loaded; processCommons then only toggles visibility.
                loadFirstTimeCommonPerformed = true;
            }

            // Move data is built only when both sides have entries and equal counts, since pairs
            // are matched by index.
            if(addmoves.length >= 1 && cancelmoves.length >= 1 && addmoves.length == cancelmoves.length)
            {
                moveInfo = new MoveInfo[addmoves.length];
                componentMap = new HashMap();
                for(int j3 = 0; j3 < moveInfo.length; j3++)
                {
                    // The add side is shown in the moved color with code 2; the cancel side is
                    // loaded hidden with code 3 and given transparency 1, so only the animated add
                    // part shows.
                    loadViewable(addmoves[j3], 2);
                    dialogApp.advanceProgressBar(progressStep);
                    double adouble1[] = addmoves[j3].getTransform();
                    ((BOMLineViewer)viewer).fixXformMatrixIfNeeded(adouble1);
                    ((BOMLineViewer)viewer).convertFromStandardMatrix(addmoves[j3].getViewable(), adouble1);
                    loadViewable(cancelmoves[j3], 3);
                    dialogApp.advanceProgressBar(progressStep);
                    double adouble2[] = cancelmoves[j3].getTransform();
                    ((BOMLineViewer)viewer).fixXformMatrixIfNeeded(adouble2);
                    ((BOMLineViewer)viewer).convertFromStandardMatrix(cancelmoves[j3].getViewable(), adouble2);
                    viewer.setPartTransparency(cancelmoves[j3].getViewable(), 1.0F);
                    // Start is the cancel transform and end is the add transform, each read from
                    // its prepared array and transposed as arrayToMatrix4d does.
                    Matrix4d matrix4d = new Matrix4d(adouble2);
                    matrix4d.transpose();
                    Matrix4d matrix4d1 = new Matrix4d(adouble1);
                    matrix4d1.transpose();
                    float af[] = ((BOMLineViewer)viewer).getPartCentroidPoint(addmoves[j3].getViewable());
                    // A missing centroid is taken as the origin and still counts as one point in
                    // the average below.
                    if(af == null)
                    {
                        af = new float[3];
                        af[2] = 0.0F;
                        af[1] = 0.0F;
                        af[0] = 0.0F;
                    }
                    BOMLineNode bomlinenode = null;
                    // k3 starts at 1 for the add part itself; each other JT line with a centroid
                    // adds its point and one to the count. Example: add centroid (2,0,0) and one
                    // other line at (4,0,0) give k3 = 2 and a pivot of (3,0,0).
                    int k3 = 1;
                    if(addmoves[j3].getViewable() instanceof BOMLineNode)
                    {
                        BOMLineNode bomlinenode1 = addmoves[j3].getViewable();
                        for(Iterator iterator = bomlinenode1.jtLines(); iterator.hasNext();)
                        {
                            BOMLineNode bomlinenode2 = (BOMLineNode)iterator.next();
                            if(bomlinenode2 != bomlinenode1)
                            {
                                viewer.load(bomlinenode2, true, false);
                                viewer.setColor(bomlinenode2, dialogApp.colorMoved);
                                double adouble[] = bomlinenode2.getTransform();
                                ((BOMLineViewer)viewer).fixXformMatrixIfNeeded(adouble);
                                ((BOMLineViewer)viewer).convertFromStandardMatrix(bomlinenode2, adouble);
                                Matrix4d matrix4d2 = new Matrix4d(adouble);
                                matrix4d2.transpose();
                                // The line's own prepared matrix is stored so processMoved can
                                // keep it fixed relative to the moving node.
                                componentMap.put(bomlinenode2, matrix4d2);
                                float af1[] = ((BOMLineViewer)viewer).getPartCentroidPoint(bomlinenode2);
                                if(af1 != null)
                                {
                                    for(int l3 = 0; l3 < 3; l3++)
                                        af[l3] += af1[l3];

                                    k3++;
                                }
                            }
                        }

                        Point3d point3d = new Point3d(af[0] / (float)k3, af[1] / (float)k3, af[2] / (float)k3);
                        // moveInfo[j3] is set only when the add side is a BOMLineNode;
                        // processMoved applies the same test before reading it.
                        moveInfo[j3] = new MoveInfo(matrix4d, matrix4d1, point3d);
                    }
                }

            }
            viewer.fitAll();
            viewer.refresh();
        }

        private AssyToAssyLoadingOperation()
        {
        }

    }

}

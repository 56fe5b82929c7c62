/*
 * Connects a spatial search criteria panel to a BOM tree table and its JT viewer. It works out the
 * working length unit and derives search boxes from the viewer, from the assembly extents or from
 * the boxes stored on selected BOM lines, then pushes them into the SpatialCriteria UI. It also
 * drives a volume manipulator box in the viewer: UI values set its transform, and a listener turns
 * manipulator drags back into center and size values for the UI. Box state lives in fields that
 * are copied to and from the BOMLineViewer, and m_bomViewer stays null until initBOMViewer runs,
 * which resetDialog does first. Inside the helper a box is a six-element min/max array ordered
 * xmin, xmax, ymin, ymax, zmin, zmax; toward the UI it becomes center plus dimensions, and unit
 * scaling is applied at each crossing.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.ViewSelectionEvent;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.common.tcviewer.ViewerSelectionListener;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.ugs.plmvis.components.VolumeManipulatorEvent;
import com.ugs.plmvis.components.VolumeManipulatorListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * SpatialCriteriaHelper.java
 * 
 * This is the helper class for Spatial Criteria Panel. It handles all PSE
 * dependent interactions and logics for spatial criteria.
 * 
 */
public class SpatialCriteriaHelper {

    private static final Logger                  m_logger                       = Logger.getLogger(SpatialCriteriaHelper.class);
    private final Registry                       m_registry                     = Registry.getRegistry(SpatialCriteriaHelper.class);
    /**
     * Created once by registerVolumeManipulatorHandler and reused on later registrations; null
     * also tells initBOMViewer that registration has not happened yet.
     */
    private VolumeManipulatorListener            m_volumeManupulatorHandler     = null;
    /**
     * Receives status messages, cleared at the start of extractIndexes, and the reset-status flag
     * set after each manipulator drag.
     */
    private InterfaceMessageInfo                 m_statusInfo;

    /**
     * Cleared together with m_isSpatialSearch at the end of every resetDialog call.
     */
    protected boolean                            m_is3DBoxField                 = false;
    protected boolean                            m_isGeometryLoaded             = false;
    protected boolean                            m_isSpatialSearch              = false;
    /**
     * Set true by resetDialog and false by cancelButtonAction.
     */
    protected boolean                            m_resetState                   = true;
    protected BOMTreeTable                       m_bomTreeTable;
    protected BOMLineViewer                      m_bomViewer;
    protected NewViewerSelListener               m_viewerSelListener            = null;
    /**
     * Current search box in interleaved min/max order, expressed in working units. It is null
     * until it is derived from the viewer, the BOM window or the UI, and a non-null value stops
     * resetBoundingBoxEditControls from deriving it again.
     */
    protected double[]                           m_apprSetBox                   = null;
    /**
     * When true, resetBoundingBoxEditControls keeps the box proportions; when false the box is
     * made cubic. The first manipulator drag sets it true.
     */
    protected boolean                            m_isBoxMod                     = false;
    /**
     * Read from the registry, with light gray used when the key is absent.
     */
    protected final Color                        m_jtBoxColor                   = m_registry.getColor("PSESearchResultPanel.color", Color.lightGray);
    protected boolean                            m_isBoxVisible                 = false;

    /**
     * Fallback passed to the UI when no box can be derived or when deriving one throws.
     */
    protected final double[]                     m_defaultBox                   = { 0.0, 0.0, 0.0, 10.0, 10.0, 10.0 };

    /**
     * Working unit scale, where 0.0 means not yet resolved. getUnits, rescaleBoundingBox and
     * resetBoundingBoxEditControls all overwrite it; the last one stores the viewer conversion
     * factor here instead.
     */
    protected double                             m_unitsScale;
    protected RDVUtilities                       m_rdvUtil;
    /**
     * Ratio of viewer conversion factor to preferred unit scale, where 0 means not computed yet.
     */
    protected double                             m_scalingfactor;
    /**
     * Set true whenever m_scalingfactor is computed.
     */
    protected boolean                            m_rescaled                     = false;
    protected boolean                            m_unitsFromPref                = true;
    protected SpatialCriteria                    m_spatialCriteria              = null;
    protected boolean                            m_failedToLoad                 = false;
    protected ISearchCriteriaListener m_criteriaListener             = null;
    /**
     * Manipulator id copied from the viewer, where 0 means none. reDrawApprBoxSet needs it above
     * zero and the deferred transform in extractIndexes needs it non-zero.
     */
    protected int                                m_manipulatorId                = 0;
    /**
     * Box visibility last pushed to the viewer or marked committed by resetDialog;
     * cancelButtonAction restores it.
     */
    protected boolean                            m_committedBBoxVisibility;
    /**
     * Viewer conversion factor captured each time resetDialog loads state from the viewer.
     */
    protected double                             m_viewerScaleFactor;


    /**
     * Only stores its collaborators; the viewer is not looked up until initBOMViewer runs.
     */
    public SpatialCriteriaHelper(BOMTreeTable i_bomTreeTable, SpatialCriteria i_spatialCriteria, ISearchCriteriaListener i_criteriaListener, InterfaceMessageInfo i_statusInfo)
    {
        this.m_bomTreeTable = i_bomTreeTable;
        this.m_spatialCriteria = i_spatialCriteria;
        this.m_criteriaListener = i_criteriaListener;
        this.m_statusInfo = i_statusInfo;
        // Supplies the preference-based unit scale and the packed-line expansion used below.
        this.m_rdvUtil = RDVUtilities.getInstance();
    }

    /**
     * get current working units. 1. check unit scale preference - if set use
     * the value 2. otherwise check assembly units and get value. 3. if neither
     * is set an empty string is returned
     * 
     * @return - name of current working unit
     */

    public String getUnits() {
        // Stays empty when the scale matches none of the three known values.
        String units = "";
        // Resolved at most once here, preference first and assembly units second; later calls
        // reuse the cached scale until another method overwrites it.
        if (m_unitsScale == 0.0) {
            // unit scale not set yet, check for unit scale preference and
            // assembly units
            m_unitsScale = m_rdvUtil.getPreferenceBasedUOM();
            if (m_unitsScale == 0.0) {
                // get units from assembly when unit scale preference is not set
                if (m_bomTreeTable != null) {
                    m_unitsScale = m_bomTreeTable.getAssemblyUnits();
                }
            }
        }

        // Exact double comparison, so only these literal values match. For example, a preference
        // of 0.0254 yields the registry "inch" string and passes 4 to
        // SpatialCriteria.updateSpinnerDigits.
        if (m_unitsScale == 0.0254) {
            units = m_registry.getString("inch");
            SpatialCriteria.updateSpinnerDigits(4);
        }
        else if (m_unitsScale == 0.001) {
            units = m_registry.getString("millimeter");
            SpatialCriteria.updateSpinnerDigits(3);
        }
        else if (m_unitsScale == 1.0) {
            units = m_registry.getString("meter");
            SpatialCriteria.updateSpinnerDigits(6);
        }
        return units;
    }


    /**
     * Initializes from BOM viewer
     */
    protected void initBOMViewer() {
        // The viewer is re-read from the table on every call, so a different viewer is picked up
        // after a table change.
        if (m_bomTreeTable != null) {
            m_bomViewer = (BOMLineViewer) m_bomTreeTable.getViewer();
            if (m_bomViewer != null) {
                // Listener creation, selection-model setup and first handler registration run only
                // once per helper, when no listener exists yet.
                if (m_viewerSelListener == null) {
                    m_viewerSelListener = new NewViewerSelListener();
                    setViewerSelectionModel(m_bomViewer);
                    registerVolumeManipulatorHandler();
                    // Pushes a box already held by the helper into the newly found viewer.
                    if (m_apprSetBox != null) {
                        setViewerBoundingBoxVariables();
                    }
                }
                JTViewer jtViewer = m_bomViewer.getJtViewer();
                if (jtViewer != null) {
                    // Retries registration when the first attempt found no JT viewer and therefore
                    // left the handler null.
                    if (m_volumeManupulatorHandler == null) {
                        registerVolumeManipulatorHandler();
                    }
                    // Gives the viewer the working unit scale as currently cached in m_unitsScale.
                    m_bomViewer.setAssemblyUnits(m_unitsScale);
                }
            }
        }
        else {
            // With no table the viewer reference is cleared, so the null-guarded viewer calls
            // below do nothing.
            m_bomViewer = null;
        }
    }


    /**
     * Set Viewer Selection Model
     * 
     * @param i_viewer BOMLineViewer
     * @return true/false
     */
    private boolean setViewerSelectionModel(BOMLineViewer i_viewer) {

        // Returns false for a null viewer or for any exception raised while moving the listener.
        if (i_viewer == null) {
            return false;
        }

        try {
            // Moves the selection listener from the stored viewer's selection model to the given
            // viewer's model, indexing both arrays by the stored viewer's table index. Nothing
            // happens when the two are the same viewer.
            if (m_bomViewer != null && !i_viewer.equals(m_bomViewer)) {
                int tableindex = m_bomViewer.getTableIndex();
                m_bomViewer.getViewerSelectionModel()[tableindex].removeViewerSelectionListener(m_viewerSelListener);

                tableindex = m_bomViewer.getTableIndex();
                i_viewer.getViewerSelectionModel()[tableindex].addViewerSelectionListener(m_viewerSelListener);
            }
        }
        catch (Exception e) {
            m_logger.error(e.getClass().getName(), e);
            return false;
        }
        return true;

    }


    /**
     * Sets bounding box attributes of active viewer
     */
    protected void setViewerBoundingBoxVariables() {
        if (m_bomViewer == null) {
            return;
        }
        // Copies the helper's box state into the viewer, the reverse of
        // getViewerBoundingBoxVariables.
        m_bomViewer.setBoundingBoxMoified(m_isBoxMod);
        m_bomViewer.setAppearanceSetBox(m_apprSetBox);
        m_bomViewer.setBoundingBoxVisible(m_isBoxVisible);
        // Records this visibility as committed, so cancelButtonAction later reverts to it.
        m_committedBBoxVisibility = m_isBoxVisible;
    }


    /**
     * Gets bounding box attributes of active viewer
     */
    protected void getViewerBoundingBoxVariables() {
        // Pulls box state from the viewer. Without a viewer it resets to defaults, with
        // manipulator id 0 meaning none.
        if (m_bomViewer != null) {
            m_manipulatorId = m_bomViewer.getManipulatorBoxID();
            m_isBoxMod = m_bomViewer.isBoundingBoxModified();
            m_apprSetBox = m_bomViewer.getAppearanceSetBox();
            m_isBoxVisible = m_bomViewer.isBoundingBoxVisible();
        }
        else {
            m_manipulatorId = 0;
            m_isBoxMod = false;
            m_apprSetBox = null;
            m_isBoxVisible = false;
        }
    }


    /**
     * Resets the Proximity criteria input controls to default values
     */
    public void resetProximityEditControls() {
        // Sets the proximity distance to 0.001.
        this.m_spatialCriteria.setProximityDistance(0.001);
    }


    /**
     * Resets the Bounding Box criteria input controls to default values
     */
    protected void resetBoundingBoxEditControls() {

        TCComponentBOMWindow bomw = null;
        // The default box is the starting value and also the fallback if nothing below yields a
        // box.
        double[] boxToApply = m_defaultBox;
        // The dimension mode is read up front so that the final UI update uses the same mode.
        int boxDimensionsCriteria = m_spatialCriteria.getBoxDimensionsIndex();

        try {
            // Without an active viewer, the only source is the assembly spatial extents of the
            // table's BOM window.
            if (m_bomTreeTable == null || m_bomViewer == null) {
                // If BOM Viewer is not active check for the selected BOM
                // Window to get the initial bounds.

                if (m_bomTreeTable != null) {
                    bomw = m_bomTreeTable.getBOMWindow();
                }
                if (bomw != null) {

                    m_apprSetBox = bomw.getAssemblySpatialExtents();
                    // Passing scaleDown as true divides by the working scale; for example, an
                    // extent of 0.5 with scale 0.001 becomes 500.
                    m_apprSetBox = rescaleBoundingBox(m_apprSetBox, true);

                    // The extents are then resized by resizeBBOXPercentage with 10.
                    m_apprSetBox = SpatialMathHelper.resizeBBOXPercentage(m_apprSetBox, 10);
                }
            }

            else {
                // A box already held is kept, so a new box is derived only when none exists yet.
                if (m_apprSetBox == null) {
                    // If BOMLine Viewer is active, get the visible or loaded
                    // parts bounding box if there is any, else get the
                    // assembly bounding box
                    JTViewer jtViewer = m_bomViewer.getJtViewer();
                    // Preferred unit scale, falling back to the assembly units just below when the
                    // preference is unset.
                    double prefScale = m_rdvUtil.getPreferenceBasedUOM();
                    // m_unitsScale is replaced here by the viewer's conversion factor.
                    m_unitsScale = this.getViewerUnitsConversionFactor();
                    if (prefScale == 0.0) {
                        prefScale = m_bomTreeTable.getAssemblyUnits();
                    }

                    // Source priority: the box of visible parts, then the box of loaded parts,
                    // then the assembly extents converted to working units.
                    if (jtViewer.isAnyPartVisible()) {
                        m_apprSetBox = jtViewer.getViewerPercentBoundingBox(100.0f);
                    }
                    else if (jtViewer.isAnyPartLoaded()) {
                        m_apprSetBox = jtViewer.getLoadedPartsBoundingBox();
                    }
                    else {
                        bomw = m_bomTreeTable.getBOMWindow();
                        m_apprSetBox = bomw.getAssemblySpatialExtents();
                        m_apprSetBox = rescaleBoundingBox(m_apprSetBox, true);
                    }

                    // When the viewer unit differs from the preferred one, the box is rescaled by
                    // their ratio. For example, a viewer factor of 1.0 with a preference of 0.001
                    // gives a factor of 1000.
                    if (prefScale != 0.0 && m_unitsScale != prefScale) {
                        // calculate scaling factor and rescale
                        m_scalingfactor = m_unitsScale / prefScale;
                        m_apprSetBox = SpatialMathHelper.rescaleBoundingBoxBasedonPref(m_apprSetBox, m_scalingfactor);
                        m_rescaled = true;
                    }

                    m_apprSetBox = SpatialMathHelper.resizeBBOXPercentage(m_apprSetBox, (float) 10);

                }
            }

            // No box from any source falls back to the default box.
            if (m_apprSetBox == null) {

                boxToApply = m_defaultBox;
            }
            else {
                // compute the scaling factor from the preference if it is
                // not set yet
                if (m_scalingfactor == 0) {
                    double BBoxScale = m_rdvUtil.getPreferenceBasedUOM();
                    double BBoxViewerscale = this.getViewerUnitsConversionFactor();
                    if (BBoxScale != 0.0 && BBoxViewerscale != BBoxScale) {
                        m_scalingfactor = BBoxViewerscale / BBoxScale;
                        m_rescaled = true;
                    }

                }
                // A box the user has modified keeps its shape after conversion; otherwise the
                // converted box is also made cubic.
                if (m_isBoxMod) {
                    boxToApply = SpatialMathHelper.convertBoundingBoxGeometry(m_apprSetBox);
                }
                else {
                    boxToApply = SpatialMathHelper.convertBoundingBoxGeometry(m_apprSetBox);
                    boxToApply = SpatialMathHelper.convertBoundingBoxToCubic(boxToApply);
                }
            }
        }
        catch (Exception e) {
            // Any failure while deriving the box falls back to the default box, and the UI is
            // still updated below.
            boxToApply = m_defaultBox;
            m_logger.error(e.getClass().getName(), e);
        }
        // Runs on every path, including after errors, so the UI always reflects some box.
        this.m_spatialCriteria.updateUIValues(boxToApply, boxDimensionsCriteria);

        return;
    }


    /**
     * Gets the Units scale factor of active JTViewer
     * 
     * @return Units scale factor
     */
    protected double getViewerUnitsConversionFactor() {
        // Returns 1.0 when there is no BOM viewer or no JT viewer.
        double viewerOriginalUnits = 1.0;
        if (m_bomViewer != null) {
            JTViewer viewer = m_bomViewer.getJtViewer();
            if (viewer != null) {
                viewerOriginalUnits = viewer.getViewerUnitsConversionFactor();
            }

        }
        return viewerOriginalUnits;
    }


    /**
     * Rescale Bounding Box value based on current working units of user.
     * 
     * @param i_bBoxExtents
     * @param scaleDown
     * @return recaled bounding box array of double
     */
    protected double[] rescaleBoundingBox(double[] i_bBoxExtents, boolean scaleDown) {

        // Re-fetches the singleton if the field was cleared.
        if (m_rdvUtil == null)
            m_rdvUtil = RDVUtilities.getInstance();

        // Always re-resolves the scale, preference first and then assembly units, and overwrites
        // m_unitsScale, which changes what getUnits reports.
        m_unitsScale = m_rdvUtil.getPreferenceBasedUOM();
        if (m_unitsScale == 0.0) {
            m_unitsScale = m_bomTreeTable.getAssemblyUnits();
        }

        double conversionFactor = m_unitsScale;
        // A new array is filled, so the input array is left untouched whenever scaling happens.
        double rescaledBoundingBoxExtents[] = new double[i_bBoxExtents.length];

        // A scale of zero or below returns the input array itself, unscaled.
        if (conversionFactor <= 0.0) {
            return i_bBoxExtents;
        }

        // scaleDown divides by the scale and the other mode multiplies. For example, scale 0.0254
        // with scaleDown turns 2.54 into 100.
        if (scaleDown) {
            conversionFactor = 1.0 / conversionFactor;
        }

        // scale unitBox
        for (int i = 0; i < i_bBoxExtents.length; i++) {
            rescaledBoundingBoxExtents[i] = i_bBoxExtents[i] * conversionFactor;
        }

        return rescaledBoundingBoxExtents;

    }


    /**
     * extract indexes of supplied input array
     * 
     * @param i_Indexes
     */
    public double[] extractIndexes(List<TCComponentBOMLine> i_Indexes) {

        // Result holds center x, y, z followed by width, height and depth. It stays all zeros when
        // no box is found, when parts are missing or on error.
        double[] bBox = new double[6];

        double[] floatBox = null;

        boolean isFromViewer = false;
        try {

            m_statusInfo.setStatusMessage("", 0);

            // Boxes stored on the BOM lines are tried first; null means at least one line had none
            // or the read failed.
            floatBox = getBBoxesOfSelectedBOMLines(i_Indexes);

            if (floatBox == null) {

                // if box is null, there are no recorded bounding box info
                // then check the selections in the jtviewer
                // if all selected parts are in the viewer then give the
                // bounding box info from viewer
                List<TCComponentBOMLine> viewerindexes = new ArrayList<TCComponentBOMLine>();
                BOMLineViewer pseViewer = (BOMLineViewer) m_bomTreeTable.getViewer();

                // The viewer is consulted only while its JT viewer is showing on screen.
                if (pseViewer != null && pseViewer.getJtViewer() != null && pseViewer.getJtViewer().isShowing()) {
                    Viewable[] loadedParts = pseViewer.getSelected();
                    for (int pcount = 0; pcount < loadedParts.length; pcount++) {
                        viewerindexes.add((TCComponentBOMLine) loadedParts[pcount].getComponent());
                    }

                    // if Viewable does not contain the input indexes from the
                    // selection table
                    // display an error message
                    if (!viewerindexes.containsAll(i_Indexes)) {
                        m_statusInfo.setStatusMessage(m_registry.getString("Parts_Not_Loaded.ERROR"), 4);
                        return bBox;
                    }

                    // Without a loaded part floatBox stays null, which leads to the
                    // no-bounding-box message below.
                    if (pseViewer.getJtViewer().isAnyPartLoaded()) {
                        floatBox = pseViewer.getJtViewer().getSelectedPartsBoundingBox();
                        isFromViewer = true;
                    }
                }
            }

            if (floatBox != null) {
                // For example, x from 2 to 6 gives width 4 and center x 4. The values are narrowed
                // to float, so some precision is lost.
                float boxWidth = (float) (floatBox[1] - floatBox[0]);
                float boxHeight = (float) (floatBox[3] - floatBox[2]);
                float boxDepth = (float) (floatBox[5] - floatBox[4]);

                float boxCenterX = (float) floatBox[0] + 0.5f * boxWidth;
                float boxCenterY = (float) floatBox[2] + 0.5f * boxHeight;
                float boxCenterZ = (float) floatBox[4] + 0.5f * boxDepth;

                int c = 0;
                bBox[c++] = boxCenterX;
                bBox[c++] = boxCenterY;
                bBox[c++] = boxCenterZ;
                bBox[c++] = boxWidth;
                bBox[c++] = boxHeight;
                bBox[c++] = boxDepth;

                // Ratio of viewer factor to working scale, as computed by getScaledUnits.
                double scaleFactor = getScaledUnits();

                // re-scaled if the box was not taken from the viewer
                if (!isFromViewer && scaleFactor > 0.0) {
                    floatBox[0] = Float.valueOf(SpatialMathHelper.formatDoubleToString(floatBox[0] / scaleFactor, 6));
                    floatBox[1] = Float.valueOf(SpatialMathHelper.formatDoubleToString(floatBox[1] / scaleFactor, 6));
                    floatBox[2] = Float.valueOf(SpatialMathHelper.formatDoubleToString(floatBox[2] / scaleFactor, 6));
                    floatBox[3] = Float.valueOf(SpatialMathHelper.formatDoubleToString(floatBox[3] / scaleFactor, 6));
                    floatBox[4] = Float.valueOf(SpatialMathHelper.formatDoubleToString(floatBox[4] / scaleFactor, 6));
                    floatBox[5] = Float.valueOf(SpatialMathHelper.formatDoubleToString(floatBox[5] / scaleFactor, 6));
                }

                // Even indices form the minimum corner and odd indices the maximum corner.
                float[] minTrans = { (float) floatBox[0], (float) floatBox[2], (float) floatBox[4] };
                float[] maxTrans = { (float) floatBox[1], (float) floatBox[3], (float) floatBox[5] };

                // The manipulator move is deferred to the Swing event thread and uses the corners
                // captured here.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Skipped when no manipulator id has been read from the viewer.
                            if (m_manipulatorId != 0) {
                                m_bomViewer.getJtViewer().setVolumeManipulatorTransform(m_manipulatorId, minTrans, maxTrans);
                                refreshViewer();
                            }
                        }
                        catch (Exception ex) {
                            m_logger.error(ex.getClass().getName(), ex);
                        }
                    }
                });
            }
            else {
                m_statusInfo.setStatusMessage(m_registry.getString("No_Bounding_Box_Info.ERROR"), 4);
            }

        }
        catch (Exception ex) {
            m_logger.error(ex.getClass().getName(), ex);
        }

        // A box taken from the viewer is in viewer units, so its center and size are converted to
        // working units. A stored box was already converted inside getBBoxesOfSelectedBOMLines.
        if (isFromViewer == true) {
            bBox = SpatialMathHelper.rescaleBoundingBoxBasedonPref(bBox, this.getScaledUnits());
        }

        return bBox;
    }



    /**
     * Returns viewer factor divided by working scale, or the viewer factor unchanged when either
     * value is zero. For example, viewer 1.0 with preference 0.0254 gives about 39.37.
     */
    private double getScaledUnits() {
        double toSwitch = m_rdvUtil.getPreferenceBasedUOM();
        if (toSwitch == 0.0) {
            // get units from assembly when unit scale preference is not set
            toSwitch = m_bomTreeTable.getAssemblyUnits();
        }

        double toScaledUnits = getViewerUnitsConversionFactor();

        if (toSwitch != 0 && toScaledUnits != 0) {
            toScaledUnits = toScaledUnits / toSwitch;
        }
        return toScaledUnits;
    }


    /**
     * Calculate the bounding box of the selected BOM lines
     * 
     * @param i_bomLines
     * @return Array of double values, or null if a line has no bounding box
     */
    public double[] getBBoxesOfSelectedBOMLines(List<TCComponentBOMLine> i_bomLines) {
        // The selection is passed through extractPackedLines, and the returned list drives both
        // the property read and the node lookups below.
        List<TCComponentBOMLine> searchParts = m_rdvUtil.extractPackedLines(m_bomTreeTable,
                i_bomLines.toArray(new TCComponentBOMLine[i_bomLines.size()]));
        double[][] availableBoundingBoxes = new double[searchParts.size()][6];
        double[] scaledBoundingBoxes = new double[6];
        double[][] AvailableScaleBBoxArray = null;
        try {
            // A single batch read of one property; the first column of each row is expected to be
            // a comma-separated list of six numbers.
            String bBox[][] = TCComponentType.getPropertiesSet(searchParts, new String[] { "bl_bounding_boxes" });
            AvailableScaleBBoxArray = new double[searchParts.size()][];

            for (int i = 0; i < bBox.length; i++) {
                String s = bBox[i][0];
                // One line with an empty value discards every box, so the method returns null.
                if (s.length() == 0) {
                    AvailableScaleBBoxArray = null;
                    break;
                }
                String boxElemString[] = s.split(",");
                // Only the first six fields are parsed. A malformed number raises
                // NumberFormatException, which is caught below and turns the result into null.
                for (int j = 0; j < 6; j++) {
                    double toDouble = Double.valueOf(boxElemString[j].trim());
                    availableBoundingBoxes[i][j] = toDouble;
                }


                m_bomTreeTable.getNode(searchParts.get(i));
                // The table node's transform maps the line's local box into assembly space.
                double[] bomBB = ((Viewable) m_bomTreeTable.getNode(searchParts.get(i))).getTransform();

                double[] transformedMinMaxBBOXExtents = new double[6];
                double[] finalTransformedBox = new double[6];

                SpatialMathHelper.transformBox(availableBoundingBoxes[i], bomBB, transformedMinMaxBBOXExtents);

                // transformBox outputs three minima followed by three maxima; they are reordered
                // here into interleaved min/max pairs per axis.
                finalTransformedBox[0] = transformedMinMaxBBOXExtents[0];
                finalTransformedBox[2] = transformedMinMaxBBOXExtents[1];
                finalTransformedBox[4] = transformedMinMaxBBOXExtents[2];

                finalTransformedBox[1] = transformedMinMaxBBOXExtents[3];
                finalTransformedBox[3] = transformedMinMaxBBOXExtents[4];
                finalTransformedBox[5] = transformedMinMaxBBOXExtents[5];

                // Each transformed box is converted into working units before merging.
                AvailableScaleBBoxArray[i] = rescaleBoundingBox(finalTransformedBox, true);

            }
            // merge all boxes into one enclosing box
            if(AvailableScaleBBoxArray != null) {
                // The first box array serves as the accumulator and is modified in place.
                scaledBoundingBoxes = AvailableScaleBBoxArray[0];
                for (int i = 1; i < AvailableScaleBBoxArray.length; i++) {
                    for (int j = 0; j < 6; j++) {
                        // Odd indices keep the larger value and even indices the smaller. For
                        // example, x ranges [0,2] and [1,5] merge to [0,5].
                        if (scaledBoundingBoxes[j] < AvailableScaleBBoxArray[i][j] && j % 2 != 0) {
                            scaledBoundingBoxes[j] = AvailableScaleBBoxArray[i][j];
                        }
                        if (scaledBoundingBoxes[j] > AvailableScaleBBoxArray[i][j] && j % 2 == 0) {
                            scaledBoundingBoxes[j] = AvailableScaleBBoxArray[i][j];
                        }
                    }
                }
                return scaledBoundingBoxes;
            }
            return null;
        }
        catch (NumberFormatException nfe) {
            m_logger.error(nfe.getClass().getName(), nfe);
        }
        catch (TCException tcet) {
            m_logger.error(tcet.getClass().getName(), tcet);
        }
        // Reached only after a parse or Teamcenter exception; the caller then gets null.
        return null;
    }


    /**
     * Reverts the viewer bounding box to the last committed state and closes
     * the criteria dialog
     */
    public void cancelButtonAction() {
        if (m_bomViewer != null) {
            // reverting Viewer Bounding box visibility to last committed state
            m_isBoxVisible = m_committedBBoxVisibility;
            m_bomViewer.setBoundingBoxVisible(m_isBoxVisible);

            // A committed box is reloaded from the viewer and the manipulator is moved back onto
            // it.
            if (m_isBoxVisible) {
                m_apprSetBox = m_bomViewer.getAppearanceSetBox();
                m_isBoxMod = m_bomViewer.isBoundingBoxModified();
                reDrawApprBoxSet();
            }
            // keep the manipulator box shown only if it was committed
            activateSearchCriteriaPanel(m_isBoxVisible ? false : true);

        }
        else {
            activateSearchCriteriaPanel(false);
        }
        // Cleared so the next resetDialog call marks the start of a new reset.
        m_resetState = false;
    }


    /**
     * Cleared at the end of every resetDialog call.
     */
    public boolean isSpatialSearch() {
        return m_isSpatialSearch;
    }


    /**
     * This method re-draws the Appearance Bounding Box, with the recorded data
     */
    protected void reDrawApprBoxSet() {
        if (m_bomViewer == null || m_apprSetBox == null)
            return;

        try {
            // Works on a clone so that m_apprSetBox stays in working units.
            double rescaledArray[] = m_apprSetBox.clone();
            double viewerScale = m_rdvUtil.getPreferenceBasedUOM();
            if (viewerScale == 0.0) {
                viewerScale = m_bomTreeTable.getAssemblyUnits();
            }
            // scale back to original Units
            rescaledArray = SpatialMathHelper.rescaleBoundingBoxBasedonPref(rescaledArray, viewerScale / getViewerUnitsConversionFactor());
            float[] minTrans = { (float) rescaledArray[0], (float) rescaledArray[2], (float) rescaledArray[4] };
            float[] maxTrans = { (float) rescaledArray[1], (float) rescaledArray[3], (float) rescaledArray[5] };

            // Requires a positive manipulator id; otherwise nothing is moved.
            if (m_manipulatorId > 0) {
                setVolumeManipulatorTransform(this.m_manipulatorId, minTrans, maxTrans);
            }
        }
        catch (Exception ex) {
            m_logger.error(ex.getClass().getName(), ex);
        }
        return;
    }


    /**
     * Activates Search Criteria Panel, based on bounding box visibility.
     * 
     * @param i_isBoxHidden
     */
    protected void activateSearchCriteriaPanel(boolean i_isBoxHidden) {

        if (this.m_criteriaListener != null) {
            // The criteria listener is notified through Utilities.invokeLater with the value 2
            // rather than directly.
            Utilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    m_criteriaListener.criteriaDialogClosed(2);
                }
            });
        }

        setManipulatorBoxVisibility(!i_isBoxHidden);
        // The manipulator wireframe is hidden in every case, whatever the box visibility.
        setManipulatorWireframeVisible(m_manipulatorId, false);

    }


    /**
     * This method computes the appearance box from the center and dimension
     * values of the UI
     * 
     */
    protected void updateApprSetBox() {

        // Allocated on first use; afterwards the existing array is overwritten in place.
        if (m_apprSetBox == null) {
            m_apprSetBox = new double[6];
        }

        Vector3d centerField = new Vector3d();
        Vector3d dimensionField = new Vector3d();
        // The two vectors mean center and size, min corner and size, or min and max, depending on
        // the mode read next.
        this.m_spatialCriteria.getParametersFromUI(centerField, dimensionField);
        
        int boxDimensionsCriteria = this.m_spatialCriteria.getBoxDimensionsIndex();
        double center[] = new double[3];
        double dimensions[] = new double[3];

        center[0] = centerField.x;
        center[1] = centerField.y;
        center[2] = centerField.z;
        dimensions[0] = dimensionField.x;
        dimensions[1] = dimensionField.y;
        dimensions[2] = dimensionField.z;

        // computing the bounding box based on supplied data Centered or Min or
        // Max
        if (boxDimensionsCriteria == 0) // centered
        {
            // Mode 0: center 10 with dimension 4 gives the range 8 to 12.
            for (int i = 0; i < 3; i++) {
                m_apprSetBox[2 * i] = center[i] - 0.5 * dimensions[i];
                m_apprSetBox[2 * i + 1] = center[i] + 0.5 * dimensions[i];
            }
        }
        else if (boxDimensionsCriteria == 1) // min corner and dimensions
        {
            // Mode 1: a first value of 10 with dimension 4 gives the range 10 to 14.
            for (int i = 0; i < 3; i++) {
                m_apprSetBox[2 * i] = center[i];
                m_apprSetBox[2 * i + 1] = center[i] + dimensions[i];
            }
        }
        else // from-to
        {
            // Any other mode uses the first vector as the minimum and the second as the maximum,
            // unchanged.
            for (int i = 0; i < 3; i++) {
                m_apprSetBox[2 * i] = center[i];
                m_apprSetBox[2 * i + 1] = dimensions[i];
            }
        }
    }


    /**
     * Shows/Hides the Volume Manipulator Box in the Viewer
     * 
     * @param i_visibility
     */
    protected void setManipulatorBoxVisibility(boolean i_visibility) {
        if (m_bomViewer != null) {
            // The id is read fresh from the viewer rather than from m_manipulatorId.
            int manipulatorId = m_bomViewer.getManipulatorBoxID();
            // With no manipulator it returns before m_isBoxVisible is updated.
            if (manipulatorId == 0L)
                return;

            if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
                m_bomViewer.getJtViewer().setManipulatorBoxVisible(manipulatorId, i_visibility);
            }

            // set Bounding Box visibility
            m_isBoxVisible = i_visibility;
            m_bomViewer.setBoundingBoxVisible(        m_isBoxVisible);
        }
    }


    /**
     * Sets the appearance variables from or to BOMViewer and resets the UI
     * controls based on the input
     * 
     * @param i_mode Load or Dispose mode
     */
    public void resetDialog(final int i_mode) {
        try {
            // Marks a reset in progress and resolves the viewer before any mode-specific work.
            m_resetState = true;
            // Initialize the BOMViewer
            initBOMViewer();
            // Mode 0 hides a committed box and clears the viewer's stored box; any other mode
            // loads state from the viewer into the UI.
            if (i_mode == 0) {
                // saving the Bounding Box Details to Viewer

                if (m_bomViewer != null) {
                    if (m_committedBBoxVisibility) {
                        setManipulatorBoxVisibility(false);
                    }

                    m_bomViewer.setBoundingBoxMoified(false);
                    m_bomViewer.setAppearanceSetBox(null);
                }
            }
            else {
                if (m_bomViewer != null) {
                    // Pulls the manipulator id, the modified flag, the box and the visibility from
                    // the viewer.
                    getViewerBoundingBoxVariables(m_bomViewer);
                    m_viewerScaleFactor = this.getViewerUnitsConversionFactor();
                    // resetting the Viewers Appearance Box if available.
                    // force getting the latest
                    if (m_spatialCriteria.isBoundingBoxCriteria()) {
                        // Refills the UI from the viewer's box, or derives a new box when the
                        // viewer has none.
                        resetBoundingBoxEditControls();

                        // Creates the wireframe only when the viewer reports no manipulator yet.
                        if (m_bomViewer.getManipulatorBoxID() == 0) {
                            m_spatialCriteria.createManipulatorBoxWireframe();
                        }
                        m_spatialCriteria.resetVolumeManipulator();
                        setManipulatorBoxVisibility(m_spatialCriteria.isBoundingBoxCriteria());
                        setManipulatorWireframeVisible(m_manipulatorId, m_spatialCriteria.getManipulatorChkStatus());
                        // The viewer's box flag is set visible here, after the manipulator
                        // visibility has been applied.
                        m_bomViewer.setBoundingBoxVisible(true);
                        // remember the box visibility as committed
                        if (m_spatialCriteria.isSpatialQuery()) {
                            m_committedBBoxVisibility = true;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            m_logger.error(e.getClass().getName(), e);
        }
        // Both flags are cleared on every path, including after an exception.
        m_is3DBoxField = m_isSpatialSearch = false;

        return;
    }


    /**
     * Same copy as the no-argument version, but from an explicitly given viewer.
     */
    private void getViewerBoundingBoxVariables(BOMLineViewer i_bomviewer) {
        if (i_bomviewer != null) {
            m_manipulatorId = i_bomviewer.getManipulatorBoxID();
            m_isBoxMod = i_bomviewer.isBoundingBoxModified();
            m_apprSetBox = i_bomviewer.getAppearanceSetBox();
            m_isBoxVisible = i_bomviewer.isBoundingBoxVisible();
        }
        else {
            m_manipulatorId = 0;
            m_isBoxMod = false;
            m_apprSetBox = null;
            m_isBoxVisible = false;
        }
    }


    public int createVolumeManipulators(float[] i_minTrans, float i_maxTrans[]) {

        // Returns the id assigned by the viewer. It needs m_bomViewer and its JT viewer to be set,
        // since it has no null check.
        return m_bomViewer.getJtViewer().createVolumeManipulators(i_minTrans, i_maxTrans);

    }


    public void deleteVolumeManipulator(int manipulatorID) {
        // remove handler before delete
        removeVolumeManipulatorHandler();

        // check viewer and invoke delete
        if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
            m_bomViewer.getJtViewer().deleteVolumeManipulator(manipulatorID);
            // Resetting the viewer's id to 0 makes setManipulatorBoxVisibility return early and
            // makes resetDialog create a new wireframe.
            m_bomViewer.setManipulatorBoxID(0);
        }
    }


    /**
     * Registers the volume manipulator listener on the JT viewer
     * 
     */

    private void registerVolumeManipulatorHandler() {

        // Needs m_bomViewer to be set. Returning here leaves the handler null, so initBOMViewer
        // retries on a later call.
        if (this.m_bomViewer.getJtViewer() == null) {
            return;
        }

        if (m_volumeManupulatorHandler == null) {
            m_volumeManupulatorHandler = new VolumeManipulatorListener() {
                @Override
                public void manipulatorEvent(VolumeManipulatorEvent event) {
                    // Reads the transform of the current m_manipulatorId when the event fires, and
                    // takes the first two map values as the min and max corners.
                    Map<float[], float[]> mapTransform = getVolumeManipulatorTransform(m_manipulatorId);
                    Object[] minMax = mapTransform.values().toArray();
                    final float[] minTrans = (float[]) minMax[0];
                    final float[] maxTrans = (float[]) minMax[1];

                    // The UI update is posted to the SWT thread with asyncExec.
                    SWTUIUtilities.asyncExec(new Runnable() {

                        @Override
                        public void run() {

                            float boxCenterX = 0.0f;
                            float boxCenterY = 0.0f;
                            float boxCenterZ = 0.0f;
                            float boxWidth = 0.0f;
                            float boxHeight = 0.0f;
                            float boxDepth = 0.0f;

                            // Min 0 with max 4 gives width 4 and center 2 on that axis.
                            boxWidth = maxTrans[0] - minTrans[0];
                            boxHeight = maxTrans[1] - minTrans[1];
                            boxDepth = maxTrans[2] - minTrans[2];

                            boxCenterX = minTrans[0] + 0.5f * boxWidth;
                            boxCenterY = minTrans[1] + 0.5f * boxHeight;
                            boxCenterZ = minTrans[2] + 0.5f * boxDepth;

                            double doubleVaueToMoveBox[] = { boxCenterX, boxCenterY, boxCenterZ, boxWidth, boxHeight, boxDepth };

                            double scaleFactor = getScaledUnits();
                            // Converts center and size from viewer units into working units.
                            doubleVaueToMoveBox = SpatialMathHelper.rescaleBoundingBoxBasedonPref(doubleVaueToMoveBox, scaleFactor);

                            int boxDimensionsCriteria = m_spatialCriteria.getBoxDimensionsIndex();

                            m_spatialCriteria.updateUIValues(doubleVaueToMoveBox, boxDimensionsCriteria);
                            // Each drag enables reset in the status area.
                            m_statusInfo.updateResetStatus(true);
                            // we have a bounding box on the viewer so with any
                            // change we are modifying search criteria
                            if (!m_isBoxMod)
                                m_isBoxMod = true;

                        }
                    });

                }
            };
        }

        // Adds the listener on every call, including when it reuses an existing handler.
        this.m_bomViewer.getJtViewer().addListener(JTViewer.ListenerType.VolumeManipulatorListener, m_volumeManupulatorHandler);
    }


    public void removeVolumeManipulatorHandler() {
        try {
            if (m_volumeManupulatorHandler != null) {
                if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {

                    // Hides the box before detaching. The handler object is kept in its field, so
                    // a later registration reuses it.
                    setManipulatorBoxVisibility(false);
                    m_bomViewer.getJtViewer().removeListener(JTViewer.ListenerType.VolumeManipulatorListener, m_volumeManupulatorHandler);

                }
            }
        }
        catch (Exception ex) {
            m_logger.error(ex.getClass().getName(), ex);
        }
        return;
    }


    public void setVolumeManipulatorTransform(int manID, float[] minTrans, float[] maxTrans) {
        // Does nothing without a BOM viewer and a JT viewer.
        if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
            m_bomViewer.getJtViewer().setVolumeManipulatorTransform(manID, minTrans, maxTrans);
        }
    }


    public void setFaceHighlight(int manID, boolean highlight, int faceIndex) {
        // Forwards the highlight to the JT viewer when one exists.
        if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
            m_bomViewer.getJtViewer().setFaceHighlight(manID, highlight, faceIndex);
        }
    }


    public void setManipulatorWireframeVisible(int manID, boolean visibility) {
        if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
            // Ids of zero or below are ignored.
            if(manID > 0){
                m_bomViewer.getJtViewer().setManipulatorVisible(manID, visibility);
            }
        }
    }


    public void refreshViewer() {
        if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
            // Redraws the JT viewer when one exists.
            m_bomViewer.getJtViewer().refresh();
        }
    }


    public Map<float[], float[]> getVolumeManipulatorTransform(int manID) {
        if (m_bomViewer != null && m_bomViewer.getJtViewer() != null) {
            // Returns null when there is no BOM viewer or no JT viewer.
            return m_bomViewer.getJtViewer().getVolumeManipulatorTransform(manID);
        }
        return null;
    }

    /**
     * @class NewViewerSelListener
     * 
     *        This class implements ViewerSelectionListener class and gets
     *        called when there are any changes in the selection of Viewer parts
     * 
     */
    private class NewViewerSelListener implements ViewerSelectionListener {

        /**
         * Group selection start and end need no handling here.
         */
        @Override
        public void groupSelectionEnd() {

        }


        @Override
        public void groupSelectionStart() {

        }


        @Override
        public void selectionChanged(ViewSelectionEvent arg0) {

            // Checks whether any selected table node is visible in the viewer, stopping at the
            // first one found.
            if (m_bomViewer != null) {
                BOMLineNode[] nodes = m_bomTreeTable.getSelectedBOMLineNodes();
                boolean isLoadedParts = false;
                for (Viewable node : nodes) {
                    
                    if(m_bomViewer.isVisible(node)){

                        isLoadedParts = true;
                        break;
                    }
                    
                }

            }
        }
    }







}

package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.vecmath.Matrix3d;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.vecmath.Vector3d;
import com.ugs.plmvis.components.FaceNormalEvent;
import com.ugs.plmvis.components.FaceNormalListener;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class BOMxformMatrixDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, InterfaceSignalOnClose {
    private static final Logger logger = Logger.getLogger(BOMxformMatrixDialog.class);

    // Tab multiple display
    protected JComboBox viewT;
    protected JButton moveTPBtn;

    // Reset selection
    protected JRadioButton selBtn;
    protected JRadioButton allBtn;

    // Coordinate systems
    protected JComboBox trgtCB;
    protected JComboBox srcCB;

    protected JButton srcEditBtn;
    protected JButton trgtEditBtn;

    protected JButton srcDelBtn;
    protected JButton trgtDelBtn;
    protected JButton srcSaveBtn;
    protected JButton trgtSaveBtn;

    protected JComboBox xfrmCB;

    protected JButton xfrmEditBtn;
    protected JButton xfrmDelBtn;
    protected JButton xfrmBtn;

    protected JButton undoBtn;
    protected JButton applyBtn;

    // dialog type
    private int dlgType = 0;

    // Tab information
    private int tapIndex;

    private static int TRAN_INDEX;

    private static int ROTATE_INDEX;

    private static int SCALE_INDEX;

    private static int RESET_INDEX;

    private static int XFRM_INDEX;

    private static int RM_INDEX;

    private static int MAN_INDEX;

    private static int FN_INDEX;

    // The PSE viewer
    private BOMLineViewer bomViewer;

    private TCSession session;

    private Registry reg;

    // Matrices data
    private double[][] xformMatrices;

    // GB data
    private Viewable viewables[]                = new Viewable[0];

    private Vector3d partCnts[]                 = new Vector3d[0];

    protected PickFaceNormalListener pickFaceNormalListener;

    private Vector3d Normal;

    private Vector3d Point;

    private long             dirLine;

    private boolean          isNormalVisible;

    // Booleans required to adjust GUI panels/widgets when Tab changed

    private boolean          isPartSelected;

    private int              explodedCnt;

    private static boolean   isViewExploded;

    private static boolean   isPartsChanged;

    private Viewable[]       actualSelectedNodes;

    private static List      srcCSNames;
    private static List      trgtCSNames;

    // lists to record user inputs
    private static List      srcCSs;
    private static List      trgtCSs;
    private static List      xfrmNames;
    private static List      xfrmLSs;

    private static List      uXfrmNames;
    private static List      uXfrmLSs;

    private static int       uXfrmIndex;

    private boolean          manipulatorMode = false;

    private boolean          isViewerChanged;

    class PickFaceNormalListener implements FaceNormalListener {
        @Override
        public void facePicked(FaceNormalEvent faceNormalEvent) {
            // Exceptions are logged here rather than passed back to the viewer that fires the pick
            // event.
            try {
                processFaceNormalPickEvent(faceNormalEvent);
            } catch (Exception ex) {
                logger.error(ex.getClass().getName(), ex);
            }
        }
    }

    /*
     * **************************************************** UI Actions Methods (UI CALLBACK Methods and Operations)
     * *************************************************
     */

    private void performSaveListButtonAction(ActionEvent paramActionEvent) {
        // Answering the confirmation with 1 leaves the preferences unchanged. Any other answer
        // rewrites the list belonging to the pressed button.
        reg = Registry.getRegistry(this);
        if (ConfirmationDialog.post(reg.getString("bomxformMatrix.Confirm_Title"),
                reg.getString("bomxformMatrix.Confirm_SAVE_MSG"), false) != 1) {
            JButton str = (JButton) paramActionEvent.getSource();
            if (str == xfrmBtn) {
                setListToPreference("xfrmListNames", xfrmNames, xfrmLSs);
            } else if (str == srcSaveBtn) {
                setListToPreference("srcListNames", srcCSNames, srcCSs);
            } else if (str == trgtSaveBtn) {
                setListToPreference("trgtListNames", trgtCSNames, trgtCSs);
            }
        } else {
            return;
        }
    }

    private void performDeleteSelectedButtonAction(ActionEvent paramActionEvent) {
        int selIndex;
        reg = Registry.getRegistry(this);
        JButton srcObject = (JButton) paramActionEvent.getSource();
        if (srcObject == xfrmDelBtn) {
            int uXfrmSelIndex;
            selIndex = xfrmCB.getSelectedIndex();
            if (selIndex < 0)
                return;
            // The combo lists site and group entries first and user entries after them. The first
            // uXfrmIndex entries cannot be deleted. For example, with uXfrmIndex 3, combo index 5
            // is user entry 2.
            if (selIndex < uXfrmIndex) {
                MessageBox.post(reg.getString("bomxformMatrix.not_delete"),
                        reg.getString("bomxformMatrix.WARNING"), 4);
                return;
            } else {
                uXfrmSelIndex = selIndex - uXfrmIndex;
            }
            // The user lists are trimmed and saved before the combined list and combo lose the
            // same entry.
            uXfrmNames.remove(uXfrmSelIndex);
            uXfrmLSs.remove(uXfrmSelIndex);
            // remove/replace the map
            setListToPreference("xfrmListNames", uXfrmNames, uXfrmLSs);
            xfrmNames.remove(selIndex);
            xfrmLSs.remove(selIndex);
            xfrmCB.removeItemAt(selIndex);
            xfrmCB.repaint();
            xfrmDelBtn.setEnabled(uXfrmNames.size() > 0);
            xfrmEditBtn.setEnabled(uXfrmNames.size() > 0);
        } else if (srcObject == srcDelBtn) {
            selIndex = srcCB.getSelectedIndex();
            if (selIndex < 0)
                return;
            // The combo, name list and matrix list lose the same index so they stay parallel.
            // These deletions are not written to preferences until the list is saved.
            srcCB.removeItemAt(selIndex);
            srcCSNames.remove(selIndex);
            srcCSs.remove(selIndex);
            srcCB.repaint();
            srcDelBtn.setEnabled(srcCSs.size() > 0);
            srcSaveBtn.setEnabled(srcCSs.size() > 0);
            srcEditBtn.setEnabled(srcCSs.size() > 0);
        } else if (srcObject == trgtDelBtn) {
            selIndex = trgtCB.getSelectedIndex();
            if (selIndex < 0)
                return;
            trgtCB.removeItemAt(selIndex);
            trgtCSNames.remove(selIndex);
            trgtCSs.remove(selIndex);
            trgtCB.repaint();
            trgtDelBtn.setEnabled(trgtCSs.size() > 0);
            trgtSaveBtn.setEnabled(trgtCSs.size() > 0);
            trgtEditBtn.setEnabled(trgtCSs.size() > 0);
        }
    }

    private void removeAllCSXfrmPreference(String pName) {
        String subNames[] = null;
        String tName = pName;
        try {
            TCPreferenceService prefService = session.getPreferenceService();
            // Each name in the list preference is itself a preference key holding one matrix.
            // Those keys go first, then the list key.
            subNames = prefService.getStringArray(1, tName);
            for (String element : subNames) {
                prefService.removeEntry(1, element);
            }
            prefService.removeEntry(1, tName);
        } catch (TCException e) {
            MessageBox.post(reg.getString("bomxformMatrix.preference_error"),
                    reg.getString("bomxformMatrix.WARNING"), 4);
        }
    }

    /**
     * Replaces the user preference list of names and stores each matrix under its name.
     */
    private void setListToPreference(String paprefName, List names, List ls) {
        String prefName = paprefName;

        String values[] = null;

        Matrix4d m = null;
        String nms[] = null;

        try {
            TCPreferenceService prefService = session.getPreferenceService();

            // Old entries are removed first, so names no longer in the list leave no matrix
            // behind. An empty list therefore clears the preference.
            removeAllCSXfrmPreference(prefName);

            // if it is empty, return
            if (names.size() == 0) {
                return;
            }

            // names and ls must be the same length and ls must hold Matrix4d objects. Otherwise
            // the cast or get fails.
            nms = new String[names.size()];
            nms = (String[]) names.toArray(nms);
            // A preference error shows a warning. Entries written before the failure remain.
            prefService.setStringArray(1, prefName, nms);

            for (int i = 0; i < nms.length; i++) {
                m = new Matrix4d();
                m.set((Matrix4d) ls.get(i));
                values = convertMatrix4dToStringArray(m);
                prefService.setStringArray(1, nms[i], values);
            }
        } catch (TCException e) {
            MessageBox.post(reg.getString("bomxformMatrix.preference_error"),
                    reg.getString("bomxformMatrix.WARNING"), 4);
        }
    }

    private int getUserPreferenceList(String paprefName, List names, List ls) {
        String prefName = paprefName;

        String values[];

        String[] keys;

        Matrix4d m;

        TCPreferenceService prefService = session.getPreferenceService();

        // Reads scope 1 only. Names are added without a scope suffix, and the count of entries
        // read is returned.
        keys = prefService.getStringArray(1, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(1, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map, names, ls);
        }
        return keys.length;
    }

    private int getListFromPreference(String paprefName, List names, List ls) {
        String prefName = paprefName;

        String values[];

        String[] keys;

        Matrix4d m;

        TCPreferenceService prefService = session.getPreferenceService();

        // Scopes are read in the order 4, 3, 1, so user entries always end up after site and group
        // entries. The returned count is how many leading entries are not user entries.
        keys = prefService.getStringArray(4, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(4, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map + "[" + reg.getString("bomxformMatrix.site") + "]", names, ls);
        }
        // site and group entries are counted, user entries are not
        int count = keys.length;

        keys = prefService.getStringArray(3, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(3, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map + "[" + reg.getString("bomxformMatrix.group") + "]", names, ls);
        }
        count += keys.length;

        keys = prefService.getStringArray(1, prefName);
        for (String map : keys) {
            values = prefService.getStringArray(1, map);
            m = new Matrix4d();
            convertStringArrayToMatrix4d(values, m);
            addMatrix4dAndNameToList(m, map + "[" + reg.getString("bomxformMatrix.user") + "]", names, ls);
        }
        return count;
    }

    private String[] convertMatrix4dToStringArray(Matrix4d m) {
        String values[] = new String[16];
        Matrix4d m_local = new Matrix4d();
        m_local.set(m);
        // The stored sixteen values are the transpose of m, flattened.
        m_local.transpose();
        double d[] = null;

        d = matrix4fToArray(m_local);
        for (int i = 0; i < d.length; i++) {
            values[i] = Double.toString(d[i]);
        }
        return values;
    }

    private boolean convertStringArrayToMatrix4d(String[] value, Matrix4d m) {
        // Anything other than exactly sixteen values yields the identity and false. A non-numeric
        // value makes parseDouble throw NumberFormatException, which is not caught here.
        if (value == null || value.length != 16) {
            m.setIdentity();
            return false;
        } else {
            double d[] = new double[16];
            for (int i = 0; i < value.length; i++) {
                d[i] = Double.parseDouble(value[i]);
            }
            m.set(new Matrix4d(d));
        }
        return true;
    }

    /*
     * ************************************************ General Helper Methods ~ Common Methods: **
     * ****************************************************
     */

    /*
     * updateTapPanelState(boolean): void to update panel status of enable/disable
     */
    private void updateTapPanelState(final boolean isEnable, final int tabIndex) {

        // Enable/Disable panel controls
        enableUIInputs(isEnable, tabIndex);

        if (tabIndex == TRAN_INDEX) {
            setMoveUIValuesToDefault();
            // The move button is usable only while the first view option is selected.
            moveTPBtn.setEnabled(isEnable && viewT.getSelectedIndex() == 0);
        } else if (tabIndex == ROTATE_INDEX) {
            setRotateUIValuesToDefault();
        } else if (tabIndex == RM_INDEX) {
            setRadialMoveUIValuesToDefault();
        } else if (tabIndex == FN_INDEX) {
            setFaceNormalUIValuesToDefault();
        } else if (tabIndex == MAN_INDEX) {
            setManipulatorPaneToDefault();
            undoBtn.setEnabled(false);
        } else if (tabIndex == SCALE_INDEX) {
            updateScalePaneUIValues();
        } else if (tabIndex == RESET_INDEX) {
            // Enabled panels default to resetting the selection, disabled ones to resetting all.
            if (isEnable) {
                selBtn.setSelected(true);
            } else {
                allBtn.setSelected(true);
            }
        }
        updateAllSliderRanges(tabIndex);
        // Apply exists only for dialog type 1 and is never enabled on the reset tab.
        if (dlgType == 1) {
            applyBtn.setEnabled((tabIndex != RESET_INDEX) && isEnable);
        }
    }

    // If Viewer is set launch for tabs..
    public void setupEnterViewerExternalGraphicsMode() {
        if (tapIndex == FN_INDEX) {
            getViewerFaceNormalVariables(bomViewer, 3);
            if (isNormalVisible) {
                getViewerFaceNormalVariables(bomViewer, 1);
                isNormalVisible = checkAndDrawDirectionLine(Point, Normal);
                setViewerFaceNormalVariables(bomViewer, 3);
            } else {
                // Add face normal listener
                enablePickFaceNormal(true);
            }
        }else if (tapIndex == MAN_INDEX) {
            // The manipulator is enabled only if it is off. The mode is then read again to record
            // the viewer's actual state.
            manipulatorMode = bomViewer.getManipulatorMode();
            if(!manipulatorMode)
            	bomViewer.enableManipulator();
            manipulatorMode = bomViewer.getManipulatorMode();
        } else if (tapIndex == XFRM_INDEX) {
            // The combo is rebuilt from xfrmNames, and the first entry is selected when there is
            // one.
            xfrmCB.removeAllItems();
            if (xfrmNames.size() > 0) {
                for (int i = 0; i < xfrmNames.size(); i++) {
                    xfrmCB.addItem(xfrmNames.get(i));
                }
                xfrmCB.setSelectedIndex(0);
            }
        }
    }

    // If Viewer is exit from tabs panel..
    void setupExitViewerExternalGraphicsMode(int tabNum) {

        if (tabNum == MAN_INDEX) {
            // Exit manipmode and clear manips
            clearAllManipulators();
            // Manipulation may have moved parts, so matrices and centroids are reread after
            // leaving manipulator mode.
            turnOffManipulatorMode();

            getTheBOMxformMatrices();
            getCurrentPartCenters();
            undoBtn.setEnabled(false);
        } else if (tabNum == FN_INDEX) {
            // remove face normal event !!!
            if (dirLine != 0) {
                // A nonzero dirLine means a direction line is drawn. The handle returned by the
                // removal is kept.
                dirLine = removeDirectionLines(dirLine);
                setViewerFaceNormalVariables(bomViewer, 2);
            }
            enablePickFaceNormal(false);
        }
    }

    public void resetBOMLineViewer(BOMLineViewer viewer) {
        try {
        	// isPartsChanged is cleared only when a different viewer is given. isViewerChanged
        	// makes the next initializeDialog register the face normal listener on this viewer.
        	if(!viewer.equals(bomViewer)){
        		isPartsChanged = false;
        		logger.debug("BOMxformMatrixDialog: reset BOMLineViewer");
        	}
            setViewerSelectionModel(viewer);
            bomViewer = viewer;
            isViewerChanged = true;
        } catch (NullPointerException npe) {
            // dialog has not initilized
        }
    }

    // If you reopen the dialog and several times
    public void initializeDialog(BOMLineViewer viewer) {
        // Get selected viewable and the transform matrices of this dialog
        getSelectedViewableAndXformMatrices(viewer);

        // Update the explored state of the viewables
        updateAllExploredViewables(viewables);

        // Get part centroids
        getCurrentPartCenters();

        // This step must come after the selection, matrices and centroids have been read, because
        // later steps use them.
        resetDialogGVariables();

        // Update unit string labels
        setUnitStringLabels();

        if (dlgType == 0) {
            isViewExploded = viewer.getBOMLineViewerExplodeState();
            explodedCnt = 0;
        }

        // Adjust GIU tab place after UI done
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateTapPanelState(isPartSelected, tapIndex);
                undoBtn.setEnabled(false);
            }
        });

        manipulatorMode = viewer.getManipulatorMode();

        // Register the facenormal picker component
        getViewerFaceNormalVariables(viewer, 0);
        // The listener is created once. It is added to a viewer again only after
        // resetBOMLineViewer has switched viewers.
        if (pickFaceNormalListener == null) {
            pickFaceNormalListener = new PickFaceNormalListener();
            viewer.addFaceNormalListener(pickFaceNormalListener);
            isViewerChanged = false;
        } else if (isViewerChanged) {
            viewer.addFaceNormalListener(pickFaceNormalListener);
            isViewerChanged = false;
        }
    }

    private void setSourceCoordinateSystem(Viewable[] vs) {
        // Note Important that viewables vs and the xformMatrices matrix
        // in this dialog a 1-to-1 relation ship..
        if (vs.length == 0) {
            return;
        }
        for (int ii = 0; ii < vs.length; ii++) {
            String vName = vs[ii].getName() + reg.getString("bomxformMatrix._cs");
            // Names carry the _cs suffix, and a name already listed is skipped, so reselecting a
            // part adds no duplicate. Element ii of vs pairs with row ii of xformMatrices.
            if (!srcCSNames.contains(vName)) {
                Matrix4d m = arrayToMatrix4d(xformMatrices[ii]);
                normalizeCoordinateSystem(vs[ii], m);
                srcCSNames.add(vName);
                srcCSs.add(m);
                int index = srcCSs.size() - 1;
                srcCB.insertItemAt(vName, index);
                srcCB.setSelectedIndex(index);
                srcDelBtn.setEnabled(srcCSs.size() > 0);
                srcSaveBtn.setEnabled(srcCSs.size() > 0);
                srcEditBtn.setEnabled(srcCSs.size() > 0);
            }
        }
    }

    private void setTransformList(Viewable[] vs) {
        // Note Important that viewables vs and the xformMatrices matrix
        // List in this dialog a 1-to-1 relation ship..
        if (vs.length == 0) {
            return;
        }
        for (int ii = 0; ii < vs.length; ii++) {
            String vName = vs[ii].getName();
            String xfrmName = vName + "[" + reg.getString("bomxformMatrix.user") + "]";
            // The duplicate check uses the plain name, while the combined list holds the name with
            // the user suffix.
            if (!uXfrmNames.contains(vName)) {
                Matrix4d m = arrayToMatrix4d(xformMatrices[ii]);
                reScaleMatrix4d(vs[ii], m, true);
                xfrmNames.add(xfrmName);
                // The same Matrix4d object goes into both the combined and user lists, so a change
                // made through one list shows in the other.
                xfrmLSs.add(m);
                uXfrmNames.add(vName);
                uXfrmLSs.add(m);
                // The user preference list is rewritten for each viewable added.
                setListToPreference("xfrmListNames", uXfrmNames, uXfrmLSs);
                int index = xfrmNames.size() - 1;
                xfrmCB.insertItemAt(xfrmName, index);
                xfrmCB.repaint();
                xfrmCB.setSelectedIndex(index);
                xfrmDelBtn.setEnabled(uXfrmNames.size() > 0);
                xfrmBtn.setEnabled((xfrmNames.size() > 0) && vs.length > 0);
                xfrmEditBtn.setEnabled(uXfrmNames.size() > 0);
            }
        }
    }

    private void normalizeCoordinateSystem(Viewable viewable, Matrix4d m) {
        if (m == null) {
            return;
        }
        Matrix3d rot = new Matrix3d();
        m.get(rot);
        double scale = rot.getScale();
        double s = getRescaleFactor(scale, viewable, true);
        // The rotation is normalized only when the rescale factor differs from 1 by more than
        // 5e-10. Translation is kept either way.
        if (Math.abs(s - 1.0) > 5e-10) {
            rot.normalize();
            m.setRotationScale(rot);
        }
    }

    private void setTargetCoordinateSystem(Viewable[] vs) {
        // Note Important that viewables vs and the xformMatrices matrix
        // in this dialog a 1-to-1 relation ship..
        if (vs.length == 0) {
            return;
        }
        for (int ii = 0; ii < vs.length; ii++) {
            String vName = vs[ii].getName() + reg.getString("bomxformMatrix._cs");
            if (!trgtCSNames.contains(vName)) {
                Matrix4d m = arrayToMatrix4d(xformMatrices[ii]);
                normalizeCoordinateSystem(vs[ii], m);
                trgtCSNames.add(vName);
                trgtCSs.add(m);
                int index = trgtCSs.size() - 1;
                trgtCB.insertItemAt(vName, index);
                trgtCB.setSelectedIndex(index);
                trgtDelBtn.setEnabled(trgtCSs.size() > 0);
                trgtSaveBtn.setEnabled(trgtCSs.size() > 0);
                trgtEditBtn.setEnabled(trgtCSs.size() > 0);
            }
        }
    }

    private boolean getSelectedViewableAndXformMatrices(BOMLineViewer viewer) {
        // bomViewer is assigned before the null check, so a null viewer clears it.
        bomViewer = viewer;
        if (bomViewer == null) {
            return false;
        }

        // For dialog types other than 0, the recorded selected nodes are used instead of the
        // viewer's current selection.
        if ((dlgType != 0) && (actualSelectedNodes != null)) {
            viewables = actualSelectedNodes; // use the actually selected nodes
        } else {
            viewables = bomViewer.getSelected();
        }

        // An empty selection still returns true, with isPartSelected false. Returns false only for
        // a null viewer or a failed matrix read.
        if (viewables.length > 0) {
            isPartSelected = true;
            try {
                getCurrentXformMatrices();
            } catch (Exception exception) {
                MessageBox.post(exception);
                isPartSelected = false;
                return false;
            }
        } else {
            isPartSelected = false;
        }

        return true;
    }

    private void updateAllExploredViewables(Viewable[] vs) {
        try {
            if (dlgType == 0) {
                bomViewer.setViewablesExploredState(vs);
            }
        } catch (NullPointerException npe) {
            // dialog has not initilized
        }
    }

    private boolean getCurrentPartCenters() {

        if (viewables.length == 0 || bomViewer == null) {
            return false;
        }
        // A new array is made for each call, sized to viewables. Float centroids are widened to
        // double.
        partCnts = new Vector3d[viewables.length];
        for (int i = 0; i < viewables.length; ++i) {
            partCnts[i] = new Vector3d(floatToDoubleArray(bomViewer.getPartCentroidPoint(viewables[i])));
        }

        return true;
    }

    private Vector3d getCurrentMutiplePartsCenter(Vector3d[] vs) {
        Vector3d center = new Vector3d();
        // This is the plain average of the centers. For example, (0,0,0) and (2,4,6) give (1,2,3).
        // An empty array gives NaN in each coordinate.
        double num = vs.length;
        for (Vector3d vec : vs) {
            center.x += vec.x;
            center.y += vec.y;
            center.z += vec.z;
        }
        center.x /= num;
        center.y /= num;
        center.z /= num;

        return center;
    }

    private boolean updatePartCenters() {

        if ((viewables.length == 0) || (bomViewer == null)) {
            return false;
        }
        // The vectors are updated in place, so partCnts must already match viewables in length.
        // getCurrentPartCenters ensures this. Holders of these vectors see the new values.
        for (int i = 0; i < viewables.length; ++i) {
            partCnts[i].set(floatToDoubleArray(bomViewer.getPartCentroidPoint(viewables[i])));
        }

        return true;
    }

}

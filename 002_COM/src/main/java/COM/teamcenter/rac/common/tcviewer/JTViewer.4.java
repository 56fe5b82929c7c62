package com.teamcenter.rac.common.tcviewer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.vecmath.Matrix4d;
import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.viewer.HeavyViewerManager;
import com.teamcenter.rac.util.viewer.JTViewerToolBar;
import com.teamcenter.rac.util.viewer.MaterialInformation;
import com.ugs.plmvis.components.Appearance3D;
import com.ugs.plmvis.components.FileLoadEvent;
import com.ugs.plmvis.components.FileLoadListener;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.InvalidFilenameException;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.PLMVisContextMenu;
import com.ugs.plmvis.components.TCEngineering;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.VPCoordinateSystem;
import com.ugs.plmvis.components.Viewer3DBean;
import com.ugs.plmvis.components.WPPPickManager;
import java.awt.Color;
import java.awt.Component;
import java.io.FileNotFoundException;
import java.security.KeyException;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, IFocusable {
    private static final Logger logger = Logger.getLogger(JTViewer.class);

    private boolean m_done_shutting_down_viewer;

    private Object readyLock = new Object();

    private boolean isAssemblyUnitsSet = false;

    private double assemblyUnits = 0;

    private boolean needsXformFix = false;

    private double prefUnits = 1;                     // use METERS as default

    private boolean usePrefUnits = false;

    private boolean mouseHoverMode = false;

    protected Viewer3DBean viewer3d = null;

    private VPCoordinateSystem vpCoordinateSystem = null;

    private WPPPickManager wppPickManager = null;

    private PLMVisContextMenu customContextMenu = null;

    private boolean customContextMenuMode = false;

    private int toolVisible = -1;

    private boolean constructedOK = false;

    private volatile boolean ready = false;

    private boolean isValidCameraPosition = false;

    private boolean isImportUnitSet = false;

    /**
     * Determine when model in viewer is ready for processing
     */
    private volatile boolean m_isViewerReady = false;

    /**
     * whether JTViewer is started or not
     */
    private boolean visibility = false;

    /**
     * Loads all parts once the file is opened and shows the tree panel
     * when the model holds more than one part.
     */
    class SymFileLoad implements FileLoadListener
    {
        /**
         * Reacts only to events from the current viewer3d, and removes itself after the first one,
         * so it runs once per setFile. The tree panel is opened only when more than one part was
         * loaded.
         */
        public void fileLoaded(FileLoadEvent fileloadevent)
        {
            Object obj = fileloadevent.getSource();
            if(obj == viewer3d)
            {
                viewer3d.loadAll();
                viewer3d.removeFileLoadListener(this);
                if(!treeVisible)
                {
                    int allParts[] = viewer3d.getAllParts();

                    if(allParts != null && allParts.length > 1)
                    {
                        setTreePanelVisible(true);
                    }
                }
            }
        }

    }

    //this is called to signal that we need to shut down this panel -
    //free up resources, remove listeners, or whatever makes sense.
    public void closeSignaled()
    {

        if(logger.isDebugEnabled())
        {
            logger.debug("JTViewer: closeSignaled: " + viewer3d);
        }
        // With no viewer there is nothing to shut down, so neither runnable is scheduled.
        if (viewer3d == null)
        {
            return;
        }
        // Shutdown runs on the Swing event thread, inline if already there, otherwise queued. The
        // finally block always marks shutdown done and removes all child components, even after an
        // error.
        Runnable rn = new Runnable(){
            public void run() {
                try {
                    // Checked again because the queued run may happen after another close has
                    // already cleared viewer3d. Returning here still runs the finally block.
                    if(viewer3d==null) return;
                    viewer3d.shutdown();
                    viewer3d=null;
                    if (logger.isDebugEnabled()) logger.debug("JTViewer viewer3d shutdown");
                }
                catch(Throwable e)
                {
                    logger.error(e.getClass().getName(), e);
                }
                finally
                {
                    m_done_shutting_down_viewer = true;
                    removeAll();
                }
            }
        };

        if (SwingUtilities.isEventDispatchThread()) {
            rn.run();
        } else {
            SwingUtilities.invokeLater(rn);
        }


        // Swing and SWT each have their own UI thread. When this method is called on the SWT
        // thread, it pumps SWT events inline until the Swing-side shutdown finishes, so the viewer
        // can complete while the SWT thread stays responsive. Off the SWT thread, the same loop is
        // posted to the default display instead.
        boolean not_gui_thread = (Display.getCurrent() == null);
        final Display display = not_gui_thread ? Display.getDefault() : Display.getCurrent();
        Runnable r = new Runnable(){
            public void run() {
                // The loop ends only once m_done_shutting_down_viewer is true. The runnable above
                // sets it in its finally block, so the flag is set even when shutdown throws or
                // viewer3d is already null.
                while(!m_done_shutting_down_viewer) {
                    if (!display.readAndDispatch ()) display.sleep ();
                }
            }};

        if (not_gui_thread) {
            Display.getDefault().asyncExec(r);
        }
        else {
            r.run();
        }


    }

    /**
     * Returns null once the viewer has been shut down.
     */
    public TCEngineering getTcEngToolbar()
    {
        TCEngineering tceng = null;
        if(viewer3d != null)
        {
            tceng = viewer3d.getTCEngineering();
        }
        return tceng;
    }

    /**
     * Rebuild and repaint the scene.
     */

    public void refresh()
    {
        viewer3d.draw(true);
    }

    /**
     * Rebuild and repaint the scene immediately.
     */

    public void drawImmediately()
    {
        boolean turnOffManualScene = false;
        int origDrawPolicy = viewer3d.getAutoDrawPolicy();
        // Policy 0 is switched to 1 for this draw so draw(true) is forced to paint. The original
        // policy is put back afterwards.
        if (origDrawPolicy == 0) {
            //set draw policy to auto, so that the scene can be forced to draw
            viewer3d.setAutoDrawPolicy(1);
            turnOffManualScene = true;
        }
        viewer3d.draw(true);
        if (turnOffManualScene) viewer3d.setAutoDrawPolicy(origDrawPolicy);
    }

    /**
     * Any failure yields null. Shininess is truncated to int.
     */
    public MaterialInformation getMaterialInformation(int currentLeaf)
    {
        try
        {
            Color color = viewer3d.getAmbientColor(currentLeaf);
            Color color1 = viewer3d.getDiffuseColor(currentLeaf);
            Color color2 = viewer3d.getEmissionColor(currentLeaf);
            Color color3 = viewer3d.getSpecularColor(currentLeaf);
            int i = (int)viewer3d.getShininess(currentLeaf);
            float f = viewer3d.getTransparency(currentLeaf);
            return new MaterialInformation(color, color1, color2, color3, i, f);
        }
        catch(IllegalArgumentException _ex)
        {
            return null;
        }
        catch(Exception _ex)
        {
            return null;
        }
    }

    /**
     * A null name does nothing, and any exception, including one from a null materialInformation,
     * is swallowed without notice.
     */
    public void setMaterialInformation(String name, MaterialInformation materialInformation)
    {
        try
        {
            if(name == null) {
                return;
            }
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.setAmbientColor(j, materialInformation.getAmbientColor());
                viewer3d.setDiffuseColor(j, materialInformation.getDiffuseColor());
                viewer3d.setEmissionColor(j, materialInformation.getEmissionColor());
                viewer3d.setSpecularColor(j, materialInformation.getSpecularColor());
                viewer3d.setShininess(j, materialInformation.getShininess());
                viewer3d.setTransparency(j, materialInformation.getTransparency());
            } else
            {
                int j = viewer3d.findPart(name);
                viewer3d.setAmbientColor(j, materialInformation.getAmbientColor());
                viewer3d.setDiffuseColor(j, materialInformation.getDiffuseColor());
                viewer3d.setEmissionColor(j, materialInformation.getEmissionColor());
                viewer3d.setSpecularColor(j, materialInformation.getSpecularColor());
                viewer3d.setShininess(j, materialInformation.getShininess());
                viewer3d.setTransparency(j, materialInformation.getTransparency());
            }
        }
        catch(Exception _ex)
        {
        }
    }

    public CameraPosition getCameraPosition()
    {
        return getViewerCameraPosition(false);
    }

    //when bflag is set, records whether the camera position could be read
    private CameraPosition getViewerCameraPosition(boolean bflag)
    {
        float af[] = new float[3];
        float af1[] = new float[3];
        float af2[] = new float[3];
        try
        {
            viewer3d.getCameraPosition(af, af1, af2);
            if(bflag) {
                isValidCameraPosition = true;
            }
            return new CameraPosition(af, af1, af2, viewer3d.getFieldOfView());
        }
        catch(IllegalArgumentException _ex)
        {
            if(bflag) {
                isValidCameraPosition = false;
            }
            return new CameraPosition();
        }
        catch(Exception _ex)
        {
            if(bflag) {
                isValidCameraPosition = false;
            }
            return new CameraPosition();
        }
    }

    public void setCameraPosition(CameraPosition cameraposition)
    {
        // Blocks until the viewer reports ready, because the camera cannot be applied before then.
        waitUntilReady();
        viewer3d.setCameraPosition(cameraposition.getUp(), cameraposition.getLook(), cameraposition.getPos());
        // A field of view outside 0 to 180 degrees is replaced by CameraPosition.FIELD_OF_VIEW, so
        // 200 would give the default.
        if(cameraposition.getFieldOfView() < 0.0F || cameraposition.getFieldOfView() > 180F) {
            viewer3d.setFieldOfView(CameraPosition.FIELD_OF_VIEW);
        } else {
            viewer3d.setFieldOfView(cameraposition.getFieldOfView());
        }
    }

    /**
     * InvalidKeyException is only logged, while any other failure is shown to the user. A
     * successful set is followed by checkForDraw.
     */
    public void setMatrix(int i, double aadouble[])
    {
        try
        {
            viewer3d.setMatrix(i, aadouble);
            checkForDraw();
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    public void setMatrix(String name, double[] matrix)
    {
        try
        {
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.setMatrix( j, matrix );
            }
            else
            {
                viewer3d.setMatrix(name, matrix);
            }
            checkForDraw();
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    public void setStandardMatrix(String name, double[] fullmatrix) {
        try
        {
            // fullmatrix is converted in place before it is set, so the caller's array ends up in
            // assembly units.
            convertFromStandardMatrix(name, fullmatrix);

            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.setMatrix( j, fullmatrix );
            }
            else
            {
                viewer3d.setMatrix(name, fullmatrix);
            }
            checkForDraw();
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }

    }

    public void setStandardMatrix(int i, double dValue, double[] fullmatrix)
    {
        try
        {
            convertFromStandardMatrix(dValue, fullmatrix);
            viewer3d.setMatrix(i, fullmatrix);
        }

        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
            _ex.printStackTrace();
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Dividing by prefUnits/assemblyUnits scales the translation by assemblyUnits/prefUnits. With
     * prefUnits 1 and assemblyUnits 0.001, 2500 becomes 2.5. Nothing changes unless needsXformFix
     * is set.
     */
    public void fixXformMatrixIfNeeded(double[] afMat)
    {
        if(needsXformFix)
        {
            afMat[12] /= prefUnits/assemblyUnits;
            afMat[13] /= prefUnits/assemblyUnits;
            afMat[14] /= prefUnits/assemblyUnits;
        }
    }

    public boolean isXformFixNeeded()
    {
        return(needsXformFix);
    }

    /**
     * Converts a matrix from meters to the viewer's assembly units, in place, so the caller's
     * array is changed. The first call sets the assembly units from this part's units if they are
     * not yet set. Translation (elements 12-14) is divided by assemblyUnits, so with assemblyUnits
     * 0.001, 0.25 becomes 250.
     */
    public void convertFromStandardMatrix(String name, double[] afMat)
    {
        double partUnits = getPartUnits(name);

        // Check part Units set as assy units if it hasn't been
        if(isAssemblyUnitsSet == false)
        {
            setAssemblyUnits(partUnits);
        }

        afMat[12] = afMat[12]/assemblyUnits;
        afMat[13] = afMat[13]/assemblyUnits;
        afMat[14] = afMat[14]/assemblyUnits;

        // Scale is adjusted only when the part and assembly units differ and no import unit is
        // set. Part 0.0254 with assembly 0.001 multiplies the scale by 25.4.
        if(partUnits != assemblyUnits && !isImportUnitSet)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale * partUnits) / assemblyUnits;
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    /**
     * Same as the named variant, but dValue is the part factor itself. It is compared to
     * assemblyUnits by exact double equality, so only identical factors skip the rescale.
     */
    public void convertFromStandardMatrix(double dValue, double[] afMat)
    {
        afMat[12] = afMat[12]/assemblyUnits;
        afMat[13] = afMat[13]/assemblyUnits;
        afMat[14] = afMat[14]/assemblyUnits;

        if(dValue != assemblyUnits)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale * dValue) / assemblyUnits;
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    /**
     * Inverse of convertFromStandardMatrix(double, double[]): the translation is multiplied by
     * assemblyUnits and the scale is divided by dValue/assemblyUnits.
     */
    public void convertToStandardMatrix(double dValue, double[] afMat)
    {
        afMat[12] = afMat[12]*assemblyUnits;
        afMat[13] = afMat[13]*assemblyUnits;
        afMat[14] = afMat[14]*assemblyUnits;

        if(dValue != assemblyUnits)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale / (dValue / assemblyUnits));
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    /**
     * Inverse of the named convertFromStandardMatrix, also in place. Translation is multiplied by
     * assemblyUnits, so 250 becomes 0.25 with assemblyUnits 0.001. A differing part unit divides
     * the scale by partUnits/assemblyUnits, for example by 25.4.
     */
    public void convertToStandardMatrix(String name, double[] afMat)
    {
        double partUnits = getPartUnits(name);
        afMat[12] = afMat[12]*assemblyUnits;
        afMat[13] = afMat[13]*assemblyUnits;
        afMat[14] = afMat[14]*assemblyUnits;

        if(partUnits != assemblyUnits && !isImportUnitSet)
        {
            Matrix4d matx = new Matrix4d(afMat);
            double scale = matx.getScale();
            scale = (scale / (partUnits / assemblyUnits));
            matx.setScale(scale);
            matx.get(afMat);
        }
    }

    public boolean isImportUnitSet()
    {
        return(isImportUnitSet);
    }

    public void usePrefUnitsValue(boolean b) {
        usePrefUnits = b;
    }

    /**
     * A null name yields 0.0 rather than a fallback factor. Sub-solid names are resolved through
     * getSubSolidId, other names through findPart.
     */
    public double getPartUnits(String name)
    {
        int nUnits = 0;

        if(name== null)
        {
            return (0.0);
        }

        if(isSubSolidPartName(name))
        {
            int j = getSubSolidId(name);
            nUnits = viewer3d.getPartUnits(j);
        }
        else
        {
            nUnits = viewer3d.getPartUnits(viewer3d.findPart(name));
        }

        // convert the part unit to its factor in meters
        return(getFactorFromUnit(nUnits));
    }

    /**
     * Repeats the code-to-factor mapping of getFactorFromUnit directly on a part id. The two need
     * to stay in step.
     */
    public double getPartUnits(int id)
    {
        int nUnits = viewer3d.getPartUnits(id);
        if (nUnits == 4) return 0.0254;
        else if (nUnits == 1) return 0.001;
        else if (nUnits == 3) return 1;
        else
        {
            if(logger.isDebugEnabled()) {
                logger.debug("Can't find part unit, use assy units");
            }
            //unknown part unit: fall back to the assembly unit
            if(isAssemblyUnitsSet)
            {
                return(assemblyUnits);
            }
            else
            {
                if(logger.isDebugEnabled()) {
                    logger.debug("There is not assembly unit, use meter");
                }
                return(1.0);
            }
        }
    }

    /**
     * Inverse of getFactorFromUnit for the three known factors only. It uses exact double
     * equality, and any other factor yields 0.
     */
    private int getUnitFromFactor(double dFactor)
    {
        int units = 0;
        if (dFactor == 0.0254) {
            units = 4;
        } else if (dFactor == 0.001) {
            units = 1;
        } else if (dFactor == 1) {
            units = 3;
        } else {
            units = 0;
        }
        return(units);
    }
    /**
     * Maps viewer unit codes 4, 1 and 3 to factors 0.0254, 0.001 and 1.0. Any other code falls
     * back to the assembly units if set, otherwise to 1.0.
     */
    private double getFactorFromUnit(int unit)
    {
        double factor = 1.0;
        if (unit == 4) factor = 0.0254;
        else if (unit == 1) factor = 0.001;
        else if (unit == 3) factor = 1.0;
        else
        {
            if(isAssemblyUnitsSet)
            {
                if(logger.isDebugEnabled()) {
                    logger.debug("WARNING!!!!, no unit found for the part loaded, use assembly unit");
                }
                factor = assemblyUnits;
            }
            else
            {
                if(logger.isDebugEnabled()) {
                    logger.debug("WARNING!!!!, no unit found, use Meter as default");
                }
                factor = 1.0;
            }
        }
        return(factor);
    }

    /**
     * Get the matrix for the specified part. The matrix
     * returned in this method will be standarized with meter unit.
     * @param i int - the part id.
     * @return double[]
     */

    public double[] getStandardMatrix(int i, double dValue)
    {
        float matrix[] = null;
        double newmatrix[] = null;
        try
        {
            matrix = viewer3d.getGlobalMatrix(i);

            if(matrix != null)
            {
                newmatrix = toDoubleArray(matrix);
                if(newmatrix != null) {
                    convertToStandardMatrix(dValue,newmatrix);
                }
            }
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return newmatrix;
    }

    /**
     * Get the global matrix of the named part, standardized with meter unit.
     *
     * @param str String
     * @return float[]
     */
    public float[] getStandardMatrix(String str) {

        float[]matrix = null;

        try
        {
            if(isSubSolidPartName(str))
            {
                int j = getSubSolidId(str);
                matrix = viewer3d.getGlobalMatrix( j );
            }
            else
            {

                matrix = viewer3d.getGlobalMatrix(str);
            }

            if(matrix != null) {

                double d_matrix[] = toDoubleArray(matrix);

                convertToStandardMatrix(str, d_matrix);

                matrix = toFloatArray(d_matrix);
            }
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return matrix;
    }

    public double[] getMatrix(String name) {
        double[]matrix = null;
        try
        {
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                matrix = viewer3d.getMatrix( j );
            }
            else
            {
                matrix = viewer3d.getMatrix(name);
            }


        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return matrix;
    }

    public boolean isBaseViewerReady() {
        return true;
    }

    /**
     * Returns the global matrix unconverted, while getMatrix(String) reads viewer3d.getMatrix
     * rather than the global one.
     */
    public double[] getMatrix(int i)
    {
        float matrix[] = null;
        double newmatrix[] = null;
        try
        {
            matrix = viewer3d.getGlobalMatrix(i);

            if(matrix != null)
            {
                newmatrix = toDoubleArray(matrix);
            }
        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return newmatrix;
    }

    public float[] getRelativeMatrix(String name)
    {
        float []matrix = null;
        try
        {
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                matrix = viewer3d.getRelativeMatrix( j );
            }
            else
            {
                matrix = viewer3d.getRelativeMatrix(name);
            }

        }
        catch(InvalidKeyException _ex)
        {
            logger.error("InvalidKeyException Setting Matrices", _ex);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        return matrix;
    }

    // This code is to obtain the centroid point value of
    // each and every part. This method is responsible to return
    // the float array containing the centroid point value of the
    // part to the caller.
    public float[] getPartCentroidPoint(String name)
    {
        int id = 0;
        //variable to store the mid-point of the bbox of the part
        float[] midpoint = new float[3];

        float minpt[] = new float[3];
        float maxpt[] = new float[3];

        try
        {
            if(isSubSolidPartName(name))
            {
                id = getSubSolidId(name);
            }
            else
            {
                id = viewer3d.findPart(name);
            }
            viewer3d.getPartBBox(id, minpt, maxpt);

            //obtaining the mid point of the bbox of the part
            //and storing in the array for the centroid point value
            for (int i=0; i < 3; i++)
            {
                // Midpoint of the bounding box, so min (0,0,0) and max (2,4,6) give (1,2,3).
                midpoint[i] = (float) 0.5 * (( (float) minpt[i] + (float) maxpt[i]));
            }
        }
        catch(IllegalArgumentException _ex)
        {
            return null;
        }
        catch(Exception _ex)
        {
            return null;
        }
        return midpoint;
    }

    /**
     * Obtain the min and max x,y,z point of the bounding box
     * of the part.
     * @param name String
     * @return Vector
     */
    public Vector getPartMinMaxPoint(String name)
    {
        Vector ptVec = new Vector();

        float minpt[] = new float[3];
        float maxpt[] = new float[3];

        try
        {
            // check to see if we need to address the sub-part in the viewer
            if(isSubSolidPartName(name))
            {
                int j = getSubSolidId(name);
                viewer3d.getPartBBox( j, minpt ,maxpt);
            }
            else
            {
                viewer3d.getPartBBox(name ,minpt, maxpt);
            }

            //store the minpt, maxpt at index 0,1 resp.
            ptVec.addElement(minpt);
            ptVec.addElement(maxpt);
        }
        catch(IllegalArgumentException _ex)
        {
            return null;
        }
        catch(Exception _ex)
        {
            return null;
        }
        return ptVec;
    }


    public Component getPopupInvoker()
    {
        return viewer3d;
    }

    // This sets the custom context menu to JTViewer control.
    public void setCustomContextMenu(PLMVisContextMenu contextMenu)
    {
        // The menu is stored under readyLock so it can be applied later if the viewer is not yet
        // ready. It is passed on to viewer3d now only when it already is.
        synchronized(readyLock) {
            this.customContextMenu = contextMenu;
            if (ready) {
                viewer3d.setCustomContextMenu(contextMenu);
            }
        }
    }

    // This launches the context menu at the given position, for the named part if one is given.
    public void launchPopupContextMenu(int x, int y, String name)
    {
        if(name == null) {
            viewer3d.launchPopupContextMenu( x, y);
        } else  {
            viewer3d.launchPopupContextMenu( x, y, name);
        }

    }



    // Sets the mouse hover mode flag.
    public void setMouseHoverMode(boolean mouseHoverval)
    {
        mouseHoverMode = mouseHoverval;
    }

    // This method calls the function which updates the
    // mouse hover text.
    public void setMouseHoverText(int id,int tool, String text) {
        // A null text is ignored rather than passed to the viewer.
        if(text != null) {
            viewer3d.setMouseHoverText(id,tool, text);
        }
    }


    // Sets the custom context menu mode; passed to the viewer once it is ready.
    public void setCustomContextMenuMode(boolean data)
    {
        customContextMenuMode = data;
        if (ready) {
            viewer3d.setCustomContextMenuMode(data);
        }
    }
    
    public void setSelectionEnabled(boolean isEnable){
        if(isEnable){
            viewer3d.enableSelection();
        }else {
            viewer3d.disableSelection();
        }
    }
    
    /**
     * Edit display properties.
     */
    public void editDisplayProps() {
        Appearance3D app = viewer3d.getAppearance3D();
        if (app != null) {
            app.editMaterials();
        }
    }

    /**
     * The coordinate-system calls below throw NullPointerException while vpCoordinateSystem is
     * still null.
     */
    public long createCoordinateSystem(String name)  {
        long id = vpCoordinateSystem.createCoordinateSystem();
        vpCoordinateSystem.setAssociatedPartAssemblyName(id, name);
        return id;
    }

    public long createCoordinateSystem() {
        return vpCoordinateSystem.createCoordinateSystem();
    }

    public void setActiveLocalCoordinateSystem( long id) {
        vpCoordinateSystem.setActiveLocalCoordinateSystem( id);
    }

    public void setCoordinateSystemMatrix(long id, double[] fMatrix) {
        vpCoordinateSystem.setMatrix(id, fMatrix);
    }

    public double[] getCoordinateSystemMatrix(long id) {
        return toDoubleArray(vpCoordinateSystem.getMatrix(id));
    }

    public void deleteCoordinateSystem(long id) {
        vpCoordinateSystem.destroyCoordinateSystem( id);
    }

    public void manipulateCoordinateSystem(long id, boolean on) {
        vpCoordinateSystem.manipulate(id, on);
    }

    public void showCoordinateSystem(long id, boolean on) {
        vpCoordinateSystem.show(id, on);
    }


    public WPPPickManager getWppPickManager()
    {
        return wppPickManager;
    }

    public int getToolbarVisible()
    {
        return toolVisible;
    }

    // Returns whether the JTViewer was constructed successfully.
    public boolean getJTViewerEnable()
    {
        return constructedOK;
    }

    // Here we determine whether JTViewer is started
    private void updateVisibility(boolean bIsVisible)
    {
        // The count is changed only on a real change, so repeated calls with the same value keep
        // the +1/-1 adjustments balanced.
        if(bIsVisible != visibility) {
			// notify visibility change
            HeavyViewerManager.adjustCount(this, bIsVisible ? 1 : -1);
			this.visibility = bIsVisible;
        }
    }
    // builds the list of allowable PartViewer toolbars
    private static Vector get3DToolbarsPartViewer() {

        Vector buttonV = new Vector();

        buttonV.add(ToolbarBase.ID_Printing);
        buttonV.add(ToolbarBase.ID_3D_Selection_Filter);
        buttonV.add(ToolbarBase.ID_3D_Navigation);
        buttonV.add(ToolbarBase.ID_3D_Section);
        buttonV.add(ToolbarBase.ID_3D_PMI);
        buttonV.add(ToolbarBase.ID_3D_Standard_Views);
        buttonV.add(ToolbarBase.ID_3D_Measurement);
        buttonV.add(ToolbarBase.ID_3D_Markup);
        buttonV.add(ToolbarBase.ID_3D_CAE_Viewing);

        return buttonV;
    }

    /**
     * The listener is added before the file is opened so its one-shot fileLoaded callback is not
     * missed. The open itself is deferred via Utilities.invokeLater.
     */
    protected void setFile(final String file) {

        SymFileLoad symLoad = new SymFileLoad();
        viewer3d.addFileLoadListener(symLoad);
        Utilities.invokeLater(new Runnable() {
            public void run() {
                try
                {
                    viewer3d.openFile(file);
                    // Marked ready only after openFile returns without throwing.
                    m_isViewerReady = true;
                    viewer3d.loadAll();
                }
                catch (UnsatisfiedLinkError unsatlinkerr) {
                    // flag the viewer version mismatch instead of logging it
                    setIsSEVMismatch(true);
                }
                catch (NullPointerException npe) {
                }
                catch(InvalidFilenameException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(FileNotFoundException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(InvalidFileFormatException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(ClassCastException _ex)
                {
                    MessageBox.post(_ex);
                }
                catch(KeyException _ex)
                {
                    _ex.printStackTrace();
                }
                catch(Exception _ex)
                {
                    _ex.printStackTrace();
                }
            }
        });
    }

    public JTViewerToolBar getJtViewerToolBar() {
        return null;
    }

    /**
     * True whenever getAllParts returns a non-null array, even an empty one.
     */
    public boolean isAnyPartLoaded() {
        try {
            Object o = viewer3d.getAllParts();
            if (o == null)
                return false;
            else
                return true;
            }
        catch(Exception ex)
            {
            return false;
        }

    }

}

/*
 * Stand-in for Viewer3DBean of the 3D/2D viewer library (a renderer), outside code: a plain stand-in that lets the project's code run.
 */
package com.ugs.plmvis.components;

import com.ugs.plmvis.components.mps.IClientModelContext;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import com.ugs.plmvis.components.mps.IClientModelDoc;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Viewer3DBean, the 3D view. The stand-in renders
 * no geometry: it keeps the scene the client builds (parts and assembly nodes with their parents,
 * matrices, files, materials, visibility, selection and metadata; layers, shapes, manipulators and the
 * camera), answers from it, and paints the visible parts as a list, one row per part (a point of the
 * view picks the part of its row). Images it captures are pictures of that list.
 */
public class Viewer3DBean extends JPanel
{
    /** A part or assembly node of the scene; its key is its position in the part list plus one. */
    private static final class Part
    {
        final int key;
        final String name;
        Part parent;
        final List<Part> children = new ArrayList<>();
        String file;
        float[] matrix = identity();
        boolean assembly;
        boolean visible = true;
        boolean selected;
        boolean highlighted;
        boolean endItem;
        boolean expansionSuppressed;
        boolean supplemental;
        boolean showTree = true;
        boolean loaded;
        Color ambient;
        Color diffuse;
        Color emission;
        Color specular;
        int shininess;
        float transparency;
        String activeRefSet;
        String jtPropName;
        int units;
        final Map<String, PSMDValue> metaData = new LinkedHashMap<>();
        final Map<Integer, String> ngids = new LinkedHashMap<>();

        Part(int key, String name)
        {
            this.key = key;
            this.name = name;
        }
    }

    private static final class Layer
    {
        String name;
        boolean visible = true;
        boolean dirty;
        final Set<String> parts = new LinkedHashSet<>();
    }

    private static final class Shape
    {
        final float[] points;
        final Color color;
        final String name;
        float[] matrix = identity();
        boolean visible = true;

        Shape(float[] points, Color color, String name)
        {
            this.points = points;
            this.color = color;
            this.name = name;
        }
    }

    private static final int ROW_HEIGHT = 16;

    private int importUnits;
    private int autoDrawPolicy;
    private boolean delayedLoading;
    private Color highlightColor = Color.ORANGE;
    private boolean rubberbandSelectionFilter;
    private int selectionNotificationPolicy;
    private boolean faceNormalMode;
    private long partObserverNotificationPolicy;
    private float fieldOfView = 45f;
    private PLMVisContextMenu customContextMenu;
    private boolean customContextMenuMode;
    private int xFormDialogMode;
    private boolean broadcastProductObserverEvents;
    private boolean mouseHoverMode;
    private int activeLayer = -1;
    private boolean persistLayers;
    private boolean rotation;
    private String[] refSetLoadOrder;
    private boolean showLeafStructure;
    private final java.util.List<FileLoadListener> fileLoadListeners = new java.util.ArrayList<>();
    private final java.util.List<XFormDialogListener> xFormDialogListeners = new java.util.ArrayList<>();
    private final java.util.List<ExportImageListener> exportImageListeners = new java.util.ArrayList<>();
    private final java.util.List<ToolbarButtonPressListener> toolbarButtonPressListeners = new java.util.ArrayList<>();

    private final List<Part> parts = new ArrayList<>();
    private final Map<String, Part> partsByName = new HashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<Long, Shape> shapes = new LinkedHashMap<>();
    private final Map<Integer, float[][]> manipulators = new TreeMap<>();
    private final Set<Integer> visibleManipulators = new HashSet<>();
    private final Set<Integer> visibleManipulatorBoxes = new HashSet<>();
    private final List<PMIEntityObject> pmis = new ArrayList<>();
    private final Set<PMIEntityObject> selectedPMI = new LinkedHashSet<>();
    private final Set<String> hiddenToolbars = new HashSet<>();
    private final Set<String> toolbarsOutOfContextMenu = new HashSet<>();
    private final Map<String, String> parents = new HashMap<>();
    private final float[] cameraPosition = { 0f, 0f, 10f };
    private final float[] cameraTarget = { 0f, 0f, 0f };
    private final float[] cameraUp = { 0f, 1f, 0f };
    private String file;
    private boolean selectionEnabled = true;
    private boolean batchLoading;
    private boolean flyTo;
    private boolean viewInFocus;
    private boolean docUnitsLocked;
    private int docUnits;
    private long nextShapeId = 1;
    private int nextManipulatorId = 1;
    private Part root;

    private final ViewerBase viewerBase = new ViewerBase();
    private Advanced3D advanced3D;
    private Alignment3D alignment3D;
    private Appearance3D appearance3D;
    private Clearance clearance;
    private Compare3D compare3D;
    private MotionDocMgr motionDocMgr;
    private Outline outline;
    private PickFeature3D pickFeature3D;
    private TCEngineering tcEngineering;
    private TCMotionDocMgr tcMotionDocMgr;
    private VPCoordinateSystem vpCoordinateSystem;
    private VPXForm vpXForm;
    private VPXMan vpXMan;
    private WPPPickManager wppPickManager;
    private ImageCapture3D imageCapture3D;

    public Viewer3DBean()
    {
        viewerBase.setBean(this);
        setBackground(Color.WHITE);
    }

    private static float[] identity()
    {
        return new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    }

    // ---- scene ----

    private Part part(int key)
    {
        if (key < 1 || key > parts.size() || parts.get(key - 1) == null)
            throw new InvalidKeyException();
        return parts.get(key - 1);
    }

    private Part part(String name)
    {
        Part p = name != null ? partsByName.get(name) : null;
        if (p == null)
            throw new InvalidKeyException();
        return p;
    }

    private Part find(int key)
    {
        return key >= 1 && key <= parts.size() ? parts.get(key - 1) : null;
    }

    private Part addPart(String name, String parentName, float[] matrix) throws DuplicateKeyException
    {
        if (name == null)
            throw new InvalidKeyException();
        if (partsByName.containsKey(name))
            throw new DuplicateKeyException();
        Part parent = parentName == null || parentName.isEmpty() ? null : part(parentName);
        Part p = new Part(parts.size() + 1, name);
        parts.add(p);
        partsByName.put(name, p);
        attach(p, parent);
        if (matrix != null && matrix.length >= 16)
            p.matrix = matrix.clone();
        p.loaded = !delayedLoading;
        if (activeLayer >= 0 && activeLayer < layers.size())
            layers.get(activeLayer).parts.add(name);
        redraw();
        return p;
    }

    private void attach(Part p, Part parent)
    {
        if (p.parent != null)
            p.parent.children.remove(p);
        p.parent = parent;
        if (parent != null)
            parent.children.add(p);
        else if (root == null)
            root = p;
        if (parent != null)
            parents.put(p.name, parent.name);
        else
            parents.remove(p.name);
    }

    private void removePart(Part p)
    {
        for (Part c : new ArrayList<>(p.children))
            removePart(c);
        if (p.parent != null)
            p.parent.children.remove(p);
        parts.set(p.key - 1, null);
        partsByName.remove(p.name);
        parents.remove(p.name);
        if (root == p)
            root = null;
        pmis.removeIf(pmi -> pmi.getOccurrenceKey() == p.key);
        for (Layer layer : layers)
            layer.parts.remove(p.name);
    }

    private List<Part> liveParts()
    {
        List<Part> out = new ArrayList<>();
        for (Part p : parts)
            if (p != null)
                out.add(p);
        return out;
    }

    private void descendants(Part p, boolean recursive, List<Part> out)
    {
        for (Part c : p.children)
        {
            out.add(c);
            if (recursive)
                descendants(c, true, out);
        }
    }

    private boolean shown(Part p)
    {
        for (Part q = p; q != null; q = q.parent)
            if (!q.visible)
                return false;
        for (Layer layer : layers)
            if (!layer.visible && layer.parts.contains(p.name))
                return false;
        return true;
    }

    private static int[] keys(List<Part> list)
    {
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = list.get(i).key;
        return out;
    }

    private static String[] names(List<Part> list)
    {
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = list.get(i).name;
        return out;
    }

    private static float[] multiply(float[] a, float[] b)
    {
        // column vectors, matrices stored row by row with the translation in 12..14 (as the callers fill them)
        float[] r = new float[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
            {
                float s = 0;
                for (int k = 0; k < 4; k++)
                    s += a[i * 4 + k] * b[k * 4 + j];
                r[i * 4 + j] = s;
            }
        return r;
    }

    private float[] global(Part p)
    {
        float[] m = p.matrix.clone();
        for (Part q = p.parent; q != null; q = q.parent)
            m = multiply(m, q.matrix);
        return m;
    }

    private static double[] toDouble(float[] m)
    {
        double[] d = new double[m.length];
        for (int i = 0; i < m.length; i++)
            d[i] = m[i];
        return d;
    }

    private static float[] toFloat(double[] m)
    {
        float[] f = new float[m.length];
        for (int i = 0; i < m.length; i++)
            f[i] = (float) m[i];
        return f;
    }

    private void redraw()
    {
        if (!batchLoading && autoDrawPolicy == 0)
            repaint();
    }

    private void fireFileLoaded(String loaded)
    {
        FileLoadEvent event = new FileLoadEvent(this, loaded);
        for (FileLoadListener l : new ArrayList<>(fileLoadListeners))
            l.fileLoaded(event);
    }

    // ---- painting and picking: one row per visible part ----

    private List<Part> rows()
    {
        List<Part> out = new ArrayList<>();
        for (Part p : liveParts())
            if (shown(p) && (!showLeafStructure || p.children.isEmpty()))
                out.add(p);
        return out;
    }

    /**
     * This stub renders no geometry, unlike the library's 3D view. It paints the file name, then
     * one text row per shown part, indented 12 pixels per parent level. Each row is blue when
     * selected, else the highlight colour when highlighted, else the diffuse colour, else black.
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        List<Part> rows = rows();
        int y = ROW_HEIGHT;
        g.setColor(Color.GRAY);
        g.drawString(file != null ? file : "3D view (no renderer in this build)", 4, y - 3);
        for (Part p : rows)
        {
            y += ROW_HEIGHT;
            int depth = 0;
            for (Part q = p.parent; q != null; q = q.parent)
                depth++;
            Color c = p.selected ? Color.BLUE : p.highlighted ? highlightColor : p.diffuse != null ? p.diffuse : Color.BLACK;
            g.setColor(c);
            g.drawString(p.name, 4 + depth * 12, y - 3);
        }
    }

    public String getPartAtPoint(int index, int index2)
    {
        int key = getPartKeyAtPoint(index, index2);
        return key > 0 ? find(key).name : null;
    }

    /**
     * Picking in this stub ignores the horizontal coordinate and goes by row: row = y / 16 - 1. So
     * y = 40 gives row 1, the second painted part, and a y below 16 or past the last row gives 0.
     * The library picks the geometry under the point.
     */
    public int getPartKeyAtPoint(int index, int index2)
    {
        int row = index2 / ROW_HEIGHT - 1;
        List<Part> rows = rows();
        return row >= 0 && row < rows.size() ? rows.get(row).key : 0;
    }

    // ---- loading ----

    public void openFile(String text) throws InvalidFilenameException, java.io.FileNotFoundException, InvalidFileFormatException, java.security.KeyException
    {
        // This stub reads nothing from the file, whereas the library loads the model from it. Any
        // existing file passes and InvalidFileFormatException is never thrown. The scene becomes a
        // single part named after the file.
        if (text == null || text.isEmpty())
            throw new InvalidFilenameException();
        if (!new File(text).isFile())
            throw new FileNotFoundException(text);
        unloadAll();
        file = text;
        try
        {
            Part p = addPart(new File(text).getName(), null, null);
            p.file = text;
            p.loaded = true;
        }
        catch (DuplicateKeyException e)
        {
            throw new IllegalStateException(e);
        }
        if (!batchLoading)
            fireFileLoaded(text);
    }

    /** Opens a file that needs a login (a VVI file of a Teamcenter server). */
    public void openFile(String text, String userName, String password) throws InvalidFilenameException, java.io.FileNotFoundException, InvalidFileFormatException, java.security.KeyException
    {
        // This stub ignores the user name and password and opens the path as a local file.
        openFile(text);
    }

    public void importFile(String text)
    {
        if (text == null)
            return;
        try
        {
            // This stub loads nothing from the imported file and names the part after the whole
            // path rather than the file name, placing it under the root part. A path imported
            // twice is dropped by the DuplicateKeyException catch.
            Part p = addPart(text, root != null ? root.name : null, null);
            p.file = text;
        }
        catch (DuplicateKeyException e)
        {
            return;
        }
        if (!batchLoading)
            fireFileLoaded(text);
    }

    public void importPartSetParentSetMatrix(String text, String text2, String text3, float[] floats) throws LoadPartException, DuplicateKeyException, java.security.KeyException, InvalidKeyException
    {
        importPartSetParentSetMatrix(text, text2, text3, floats, null);
    }

    public void importPartSetParentSetMatrix(String text, String text2, String text3, float[] floats, String text4) throws LoadPartException, DuplicateKeyException, java.security.KeyException, InvalidKeyException
    {
        // This stub refuses only a null file. It neither checks that the file exists nor loads it:
        // the path is just recorded on the part.
        if (text2 == null)
            throw new LoadPartException();
        Part p = addPart(text, text3, floats);
        p.file = text2;
        if (text4 != null && !text4.isEmpty())
            p.jtPropName = text4;
    }

    public void importPartSetMatrix(String text, String text2, float[] floats)
    {
        try
        {
            importPartSetParentSetMatrix(text, text2, null, floats, null);
        }
        catch (LoadPartException | DuplicateKeyException | java.security.KeyException e)
        {
            return;
        }
    }

    public void addSupplementalRepSetMatrix(String text, String text2, String text3, float[] floats, int index) throws LoadPartException, DuplicateKeyException, java.security.KeyException, InvalidKeyException
    {
        // This stub does not use the last argument and loads no representation. The part is only
        // flagged supplemental and hidden, so isHiddenSupplementalRep is true for it until
        // setVisible shows it.
        importPartSetParentSetMatrix(text, text2, text3, floats, null);
        Part p = part(text);
        p.supplemental = true;
        p.visible = false;
    }

    public void createAssemblyNode(String text) throws DuplicateKeyException, java.security.KeyException
    {
        addPart(text, null, null).assembly = true;
    }

    public void createAssemblyNodeSetParentSetMatrix(String text, String text2, float[] floats) throws DuplicateKeyException, java.security.KeyException
    {
        addPart(text, text2, floats).assembly = true;
    }

    public void createGeomAsset(String text, boolean flag, int index)
    {
        // This stub builds no geometry for the asset, only a part. A positive index makes the name
        // text#index, so "a.jt" with index 2 gives "a.jt#2", and a name already in use is dropped.
        String name = index > 0 ? text + "#" + index : text;
        try
        {
            Part p = addPart(name, root != null ? root.name : null, null);
            p.file = text;
            p.loaded = flag || p.loaded;
        }
        catch (DuplicateKeyException e)
        {
            return;
        }
    }

    public void startBatchLoad()
    {
        batchLoading = true;
    }

    public void endBatchLoad()
    {
        batchLoading = false;
        repaint();
        fireFileLoaded(file);
    }

    public void loadAll()
    {
        // This stub only sets the loaded flags, which none of its code reads; no delayed geometry
        // is loaded as in the library.
        for (Part p : liveParts())
            p.loaded = true;
        redraw();
    }

    public void unloadAll()
    {
        parts.clear();
        partsByName.clear();
        parents.clear();
        pmis.clear();
        selectedPMI.clear();
        shapes.clear();
        for (Layer layer : layers)
            layer.parts.clear();
        root = null;
        file = null;
        repaint();
    }

    public void shutdown()
    {
        unloadAll();
        fileLoadListeners.clear();
        xFormDialogListeners.clear();
        exportImageListeners.clear();
        toolbarButtonPressListeners.clear();
    }

    public String getFile()
    {
        return file;
    }

    public String getViewTitle()
    {
        return file != null ? new File(file).getName() : root != null ? root.name : "";
    }

    public void mergeProductView(String text, String[] strings)
    {
        if (text == null || !new File(text).isFile())
            return;
        Set<String> scope = strings != null ? new HashSet<>(java.util.Arrays.asList(strings)) : null;
        try (BufferedReader in = new BufferedReader(new FileReader(text)))
        {
            for (String line; (line = in.readLine()) != null;)
            {
                // lines written by exportProductView: name TAB visible
                int tab = line.indexOf('\t');
                if (tab < 0)
                    continue;
                Part p = partsByName.get(line.substring(0, tab));
                if (p != null && (scope == null || scope.contains(p.name)))
                    p.visible = Boolean.parseBoolean(line.substring(tab + 1).trim());
            }
        }
        catch (IOException e)
        {
            return;
        }
        redraw();
    }

    // ---- structure ----

    public int findPart(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null ? p.key : 0;
    }

    public String findPartName(int index)
    {
        Part p = find(index);
        return p != null ? p.name : null;
    }

    /** The name of the part or component (subsolid) with this key: the stand-in's parts have no subsolids. */
    public String findPartNameExt(int index, boolean flag)
    {
        return findPartName(index);
    }

    public void deletePart(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        if (p != null)
            removePart(p);
        redraw();
    }

    public void deletePart(int index)
    {
        Part p = find(index);
        if (p != null)
            removePart(p);
        redraw();
    }

    public int[] getAllParts()
    {
        return keys(liveParts());
    }

    public int [] getChildren(int index) throws InvalidKeyException
    {
        return keys(part(index).children);
    }

    /** The children of the part, with its subsolids when flag is set: the stand-in's parts have none. */
    public int[] getChildrenExt(int index, boolean flag) throws InvalidKeyException
    {
        return keys(part(index).children);
    }

    public int getNumChildren(int index) throws InvalidKeyException
    {
        return part(index).children.size();
    }

    public int getNumChildrenExt(int index, boolean flag) throws InvalidKeyException
    {
        return getChildrenExt(index, flag).length;
    }

    /** All the parts below the assembly node (with their subsolids when flag is set: the stand-in's parts have none). */
    public String[] getAllChildrenForAssemblyNodeExt(String text, boolean flag)
    {
        Part p = text != null ? partsByName.get(text) : null;
        if (p == null)
            return new String[0];
        List<Part> out = new ArrayList<>();
        descendants(p, true, out);
        return names(out);
    }

    /** The files of the parts below the assembly node. */
    public String[] getAssemblyLevelJtPartReferences(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        if (p == null)
            return new String[0];
        List<Part> out = new ArrayList<>();
        descendants(p, true, out);
        Set<String> files = new LinkedHashSet<>();
        for (Part c : out)
            if (c.file != null)
                files.add(c.file);
        return files.toArray(new String[0]);
    }

    public void setParent(String text, String text2) throws DuplicateKeyException, InvalidKeyException
    {
        Part p = part(text);
        Part parent = text2 == null || text2.isEmpty() ? null : part(text2);
        for (Part q = parent; q != null; q = q.parent)
            if (q == p)
                throw new DuplicateKeyException();
        attach(p, parent);
        redraw();
    }

    /** The name of the parent of the part (set by setParent), or null. */
    public String getParent(String partName)
    {
        return parents.get(partName);
    }

    /** The key of the parent part, or -1. */
    public int getParent(int partKey)
    {
        Part p = find(partKey);
        return p != null && p.parent != null ? p.parent.key : -1;
    }

    public boolean isEndItem(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null && p.endItem;
    }

    public boolean isEndItem(int index)
    {
        Part p = find(index);
        return p != null && p.endItem;
    }

    public void setEndItem(String text, boolean flag)
    {
        part(text).endItem = flag;
    }

    public void setEndItem(int index, boolean flag)
    {
        part(index).endItem = flag;
    }

    public boolean isEndItemExpansionSuppressed(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null && p.expansionSuppressed;
    }

    public boolean isEndItemExpansionSuppressed(int index)
    {
        Part p = find(index);
        return p != null && p.expansionSuppressed;
    }

    public void setEndItemSuppressExpansion(String text, boolean flag)
    {
        part(text).expansionSuppressed = flag;
    }

    public void setEndItemSuppressExpansion(int index, boolean flag)
    {
        part(index).expansionSuppressed = flag;
    }

    public boolean isHiddenSupplementalRep(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null && p.supplemental && !p.visible;
    }

    public boolean getShowTree(int index)
    {
        Part p = find(index);
        return p != null && p.showTree;
    }

    public void showTree(int index, boolean flag)
    {
        Part p = find(index);
        if (p != null)
            p.showTree = flag;
    }

    // ---- matrices ----

    public float[] getGlobalMatrix(String text) throws InvalidKeyException
    {
        return global(part(text));
    }

    public float[] getGlobalMatrix(int index) throws InvalidKeyException
    {
        return global(part(index));
    }

    public float[] getRelativeMatrix(String text) throws InvalidKeyException
    {
        return part(text).matrix.clone();
    }

    public float[] getRelativeMatrix(int index) throws InvalidKeyException
    {
        return part(index).matrix.clone();
    }

    public double[] getMatrix(String text) throws InvalidKeyException
    {
        return toDouble(part(text).matrix);
    }

    public double[] getMatrix(int index) throws InvalidKeyException
    {
        return toDouble(part(index).matrix);
    }

    public void setMatrix(String text, double[] doubles) throws InvalidKeyException
    {
        if (doubles != null && doubles.length >= 16)
            part(text).matrix = toFloat(doubles);
        redraw();
    }

    public void setMatrix(int index, double[] doubles) throws InvalidKeyException
    {
        if (doubles != null && doubles.length >= 16)
            part(index).matrix = toFloat(doubles);
        redraw();
    }

    /** Fills the lowest and highest corner of the part: the stand-in has no geometry, so both are its origin. */
    public Object getPartBBox(String text, float[] floats, float[] floats2)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null ? getPartBBox(p.key, floats, floats2) : Boolean.FALSE;
    }

    public Object getPartBBox(int index, float[] floats, float[] floats2)
    {
        Part p = find(index);
        if (p == null)
            return Boolean.FALSE;
        float[] m = global(p);
        for (int i = 0; i < 3; i++)
        {
            if (floats != null && floats.length > i)
                floats[i] = m[12 + i];
            if (floats2 != null && floats2.length > i)
                floats2[i] = m[12 + i];
        }
        return Boolean.TRUE;
    }

    /** Fills the box around the origins of all shown parts. */
    public Object getViewerBBox(float[] floats, float[] floats2)
    {
        float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
        float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        boolean any = false;
        for (Part p : liveParts())
        {
            if (!shown(p))
                continue;
            float[] m = global(p);
            for (int i = 0; i < 3; i++)
            {
                min[i] = Math.min(min[i], m[12 + i]);
                max[i] = Math.max(max[i], m[12 + i]);
            }
            any = true;
        }
        for (int i = 0; i < 3; i++)
        {
            if (floats != null && floats.length > i)
                floats[i] = any ? min[i] : 0f;
            if (floats2 != null && floats2.length > i)
                floats2[i] = any ? max[i] : 0f;
        }
        return Boolean.valueOf(any);
    }

    // ---- units ----

    public int getImportUnits()
    {
        return importUnits;
    }

    public void setImportUnits(int index)
    {
        this.importUnits = index;
    }

    public int getModelUnits()
    {
        return docUnitsLocked ? docUnits : importUnits;
    }

    public int getPartUnits(int index)
    {
        Part p = find(index);
        // No code in this stub sets a part's own units, so every part reports the model units.
        // These are the locked document units after lockDocUnits, else the import units.
        return p != null && p.units != 0 ? p.units : getModelUnits();
    }

    public void lockDocUnits(int index)
    {
        docUnits = index;
        docUnitsLocked = true;
    }

    public void unlockDocUnits()
    {
        docUnitsLocked = false;
    }

    // ---- visibility, selection, highlight ----

    public boolean isVisible(String partName)
    {
        Part p = partName != null ? partsByName.get(partName) : null;
        return p != null && shown(p);
    }

    public boolean isVisible(int partKey)
    {
        Part p = find(partKey);
        return p != null && shown(p);
    }

    public void setVisible(String partName, boolean visible)
    {
        part(partName).visible = visible;
        redraw();
    }

    public void setVisible(int partKey, boolean visible)
    {
        part(partKey).visible = visible;
        redraw();
    }

    public void setPartsVisible(int[] ints, boolean flag)
    {
        if (ints != null)
            for (int key : ints)
            {
                Part p = find(key);
                if (p != null)
                    p.visible = flag;
            }
        redraw();
    }

    public int[] getVisiblePartKeys()
    {
        return getVisiblePartKeysExt(false);
    }

    /** The shown parts; with flag set, the shown component parts only (no assembly nodes). */
    public int[] getVisiblePartKeysExt(boolean flag)
    {
        return keys(visible(flag));
    }

    public String[] getVisibleParts()
    {
        return getVisiblePartsExt(false);
    }

    public String[] getVisiblePartsExt(boolean flag)
    {
        return names(visible(flag));
    }

    private List<Part> visible(boolean componentsOnly)
    {
        List<Part> out = new ArrayList<>();
        for (Part p : liveParts())
            if (shown(p) && (!componentsOnly || !p.assembly))
                out.add(p);
        return out;
    }

    public void enableSelection()
    {
        selectionEnabled = true;
    }

    public void disableSelection()
    {
        selectionEnabled = false;
    }

    public void setSelected(int index, boolean flag)
    {
        Part p = find(index);
        if (p != null && (selectionEnabled || !flag))
            p.selected = flag;
        redraw();
    }

    public boolean isSelected(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null && p.selected;
    }

    public void deselectAll()
    {
        for (Part p : liveParts())
            p.selected = false;
        selectedPMI.clear();
        redraw();
    }

    private List<Part> selected()
    {
        List<Part> out = new ArrayList<>();
        for (Part p : liveParts())
            if (p.selected)
                out.add(p);
        return out;
    }

    public int[] getSelectedPartKeys()
    {
        return keys(selected());
    }

    public String[] getSelectedParts()
    {
        return names(selected());
    }

    /** The selected parts and the parts of the selected PMI. */
    public int[] getSelectedObjKeys()
    {
        Set<Integer> out = new LinkedHashSet<>();
        for (Part p : selected())
            out.add(Integer.valueOf(p.key));
        for (PMIEntityObject pmi : selectedPMI)
            out.add(Integer.valueOf(pmi.getOccurrenceKey()));
        int[] keys = new int[out.size()];
        int i = 0;
        for (Integer k : out)
            keys[i++] = k.intValue();
        return keys;
    }

    public String[] getSelectedObjs()
    {
        List<String> out = new ArrayList<>();
        for (int key : getSelectedObjKeys())
        {
            String name = findPartName(key);
            if (name != null)
                out.add(name);
        }
        return out.toArray(new String[0]);
    }

    public boolean isHighlighted(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        return p != null && p.highlighted;
    }

    public void setHighlighted(String text, boolean flag)
    {
        part(text).highlighted = flag;
        redraw();
    }

    public void setHighlighted(int index, boolean flag)
    {
        part(index).highlighted = flag;
        redraw();
    }

    public void setHighlightColor(Color color)
    {
        if (color != null)
            this.highlightColor = color;
    }

    /** Highlights (a face of) the part with this key; the stand-in has no faces and highlights the part. */
    public void SetFaceHighlight(int index, boolean flag, int index2)
    {
        Part p = find(index2);
        if (p != null)
            p.highlighted = flag;
        redraw();
    }

    // ---- materials ----

    public Color getAmbientColor(int index)
    {
        return part(index).ambient;
    }

    public void setAmbientColor(int index, Color color)
    {
        // This stub only stores the ambient, emission and specular colours, shininess and
        // transparency. Its painting uses just the diffuse colour, while the library renders all
        // of these.
        part(index).ambient = color;
    }

    public Color getDiffuseColor(int index)
    {
        return part(index).diffuse;
    }

    public void setDiffuseColor(int index, Color color)
    {
        part(index).diffuse = color;
        redraw();
    }

    public Color getEmissionColor(int index)
    {
        return part(index).emission;
    }

    public void setEmissionColor(int index, Color color)
    {
        part(index).emission = color;
    }

    public Color getSpecularColor(int index)
    {
        return part(index).specular;
    }

    public void setSpecularColor(int index, Color color)
    {
        part(index).specular = color;
    }

    public Object getShininess(int index)
    {
        return Integer.valueOf(part(index).shininess);
    }

    public void setShininess(int index, int index2)
    {
        part(index).shininess = index2;
    }

    public void setColor(String text, Color color)
    {
        setColor(part(text).key, color);
    }

    public void setColor(int index, Color color)
    {
        Part p = part(index);
        p.diffuse = color;
        p.ambient = color;
        redraw();
    }

    public float getTransparency(int index)
    {
        return part(index).transparency;
    }

    public void setTransparency(int index, float amount)
    {
        part(index).transparency = amount;
        redraw();
    }

    public void setPartsTransparent(int[] ints, float amount)
    {
        if (ints != null)
            for (int key : ints)
            {
                Part p = find(key);
                if (p != null)
                    p.transparency = amount;
            }
        redraw();
    }

    public void restoreDefaultMaterial(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        if (p != null)
            restoreDefaultMaterial(p.key);
    }

    public void restoreDefaultMaterial(int index)
    {
        Part p = find(index);
        if (p == null)
            return;
        p.ambient = p.diffuse = p.emission = p.specular = null;
        p.shininess = 0;
        p.transparency = 0f;
        redraw();
    }

    // ---- metadata ----

    public void addMetaData(int index, String text, PSMDValue pSMDValue, int index2)
    {
        if (text != null)
            part(index).metaData.put(text, pSMDValue);
    }

    public void addNGIDData(String text, int index, String text2)
    {
        part(text).ngids.put(Integer.valueOf(index), text2);
    }

    public void addNGIDData(String text, int index, String text2, String text3)
    {
        part(text).ngids.put(Integer.valueOf(index), text3 != null ? text2 + "," + text3 : text2);
    }

    public void setJtPropName(String text, String text2)
    {
        part(text).jtPropName = text2;
    }

    public void setJtPropName(int index, String text)
    {
        part(index).jtPropName = text;
    }

    /** The reference sets the parts can load: those named by setRefSetLoadOrder. */
    public String[] getPartRefSets(String text)
    {
        // This stub gives every known part the same list, the one passed to setRefSetLoadOrder
        // (empty before that call), instead of the reference sets of each part's own file.
        return partsByName.containsKey(text) && refSetLoadOrder != null ? refSetLoadOrder.clone() : new String[0];
    }

    public String getActiveRefSet(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        if (p == null)
            return null;
        if (p.activeRefSet != null)
            return p.activeRefSet;
        return refSetLoadOrder != null && refSetLoadOrder.length > 0 ? refSetLoadOrder[0] : null;
    }

    public void setActiveRefSetByName(String text, String text2)
    {
        part(text).activeRefSet = text2;
    }

    public void setRefSetLoadOrder(String[] strings)
    {
        this.refSetLoadOrder = strings;
    }

    public void displayPropertiesDialog(String text)
    {
        Part p = text != null ? partsByName.get(text) : null;
        if (p == null)
            return;
        StringBuilder s = new StringBuilder(p.name);
        if (p.file != null)
            s.append("\nFile: ").append(p.file);
        for (Map.Entry<String, PSMDValue> e : p.metaData.entrySet())
            s.append('\n').append(e.getKey()).append(": ").append(e.getValue() != null ? e.getValue().stringVal : "");
        for (Map.Entry<Integer, String> e : p.ngids.entrySet())
            s.append("\nNGID ").append(e.getKey()).append(": ").append(e.getValue());
        JOptionPane.showMessageDialog(this, s.toString(), "Properties", JOptionPane.INFORMATION_MESSAGE);
    }

    public void showPropertiesDialog()
    {
        List<Part> sel = selected();
        if (!sel.isEmpty())
            displayPropertiesDialog(sel.get(0).name);
    }

    // ---- PMI ----

    public PMIEntityObject[] getAllPMIOnModel()
    {
        // No code in this stub ever adds PMI, so this array is empty, as are filterPMIAttrOfString
        // and the count of getPMIRefEx. selectPMIEntity only tracks the objects it is handed,
        // whereas the library takes PMI from the loaded model.
        return pmis.toArray(new PMIEntityObject[0]);
    }

    public PMIEntityObject[] filterPMIAttrOfString(String text, String text2)
    {
        List<PMIEntityObject> out = new ArrayList<>();
        for (PMIEntityObject pmi : pmis)
            if (text2 != null && text2.equals(pmi.getProperties().get(text)))
                out.add(pmi);
        return out.toArray(new PMIEntityObject[0]);
    }

    public Hashtable getAllPMIProperties(PMIEntityObject pMIEntityObject)
    {
        return pMIEntityObject != null ? new Hashtable<>(pMIEntityObject.getProperties()) : new Hashtable<>();
    }

    public String getPMIProperties(PMIEntityObject pMIEntityObject, String text)
    {
        return viewerBase.getPMIProperties(pMIEntityObject, text);
    }

    public PMIEntityObject[] getSelectedPMI()
    {
        return selectedPMI.toArray(new PMIEntityObject[0]);
    }

    public void selectPMIEntity(PMIEntityObject pMIEntityObject, boolean flag)
    {
        if (pMIEntityObject == null)
            return;
        if (flag && selectionEnabled)
            selectedPMI.add(pMIEntityObject);
        else
            selectedPMI.remove(pMIEntityObject);
    }

    /** Fills the occurrence names of the parts loaded from the file that carry PMI; answers their count. */
    public Object getPMIRefEx(String text, int index, Vector<String> vector, Vector<String> vector2)
    {
        int count = 0;
        for (PMIEntityObject pmi : pmis)
        {
            Part p = find(pmi.getOccurrenceKey());
            if (p == null || text == null || !text.equals(p.file))
                continue;
            if (vector != null && !vector.contains(p.name))
                vector.add(p.name);
            String custom = pmi.getProperties().get("Name");
            if (vector2 != null && custom != null)
                vector2.add(custom);
            count++;
        }
        return Integer.valueOf(count);
    }

    // ---- layers ----

    public void createNewLayer(String text)
    {
        Layer layer = new Layer();
        layer.name = text;
        layers.add(layer);
        activeLayer = layers.size() - 1;
    }

    public int getNumberOfLayers()
    {
        return layers.size();
    }

    public int getLayerIndex(String text)
    {
        for (int i = 0; i < layers.size(); i++)
            if (layers.get(i).name != null && layers.get(i).name.equals(text))
                return i;
        return -1;
    }

    public String getLayerName(int index)
    {
        return index >= 0 && index < layers.size() ? layers.get(index).name : null;
    }

    public void setLayerName(int index, String text)
    {
        if (index >= 0 && index < layers.size())
        {
            layers.get(index).name = text;
            layers.get(index).dirty = true;
        }
    }

    public boolean getLayerVisibility(int index)
    {
        return index >= 0 && index < layers.size() && layers.get(index).visible;
    }

    public void setLayerVisibility(int index, boolean flag)
    {
        if (index >= 0 && index < layers.size())
            layers.get(index).visible = flag;
        redraw();
    }

    public boolean getDirtyLayer(int index)
    {
        return index >= 0 && index < layers.size() && layers.get(index).dirty;
    }

    public String getActiveLayer()
    {
        return getLayerName(activeLayer);
    }

    public void setActiveLayer(int index)
    {
        this.activeLayer = index;
    }

    public void removeLayer(int index)
    {
        if (index < 0 || index >= layers.size())
            return;
        layers.remove(index);
        if (activeLayer >= layers.size() || activeLayer == index)
            activeLayer = layers.size() - 1;
        redraw();
    }

    public void removeActiveLayer()
    {
        removeLayer(activeLayer);
    }

    /** Writes the layer (name, visibility, then its part names, a line each). */
    public void saveLayer(int index, String text)
    {
        if (index < 0 || index >= layers.size() || text == null)
            return;
        Layer layer = layers.get(index);
        try (PrintWriter out = new PrintWriter(text, "UTF-8"))
        {
            out.println(layer.name);
            out.println(layer.visible);
            for (String name : layer.parts)
                out.println(name);
            layer.dirty = false;
        }
        catch (IOException e)
        {
            return;
        }
    }

    /** Saves every layer beside the loaded file, as <file>.<layer>.layer. */
    public void saveAllLayers()
    {
        if (!persistLayers && file == null)
            return;
        String base = file != null ? file : new File(System.getProperty("java.io.tmpdir"), "view").getPath();
        for (int i = 0; i < layers.size(); i++)
            saveLayer(i, base + "." + layers.get(i).name + ".layer");
    }

    public void loadLayerFile3D(String text)
    {
        if (text == null || !new File(text).isFile())
            return;
        try (BufferedReader in = new BufferedReader(new FileReader(text)))
        {
            Layer layer = new Layer();
            layer.name = in.readLine();
            layer.visible = Boolean.parseBoolean(in.readLine());
            for (String line; (line = in.readLine()) != null;)
                if (!line.isEmpty())
                    layer.parts.add(line);
            layers.add(layer);
        }
        catch (IOException e)
        {
            return;
        }
        redraw();
    }

    public void showLayerFilterDialog()
    {
        StringBuilder s = new StringBuilder();
        for (Layer layer : layers)
            s.append(layer.name).append(layer.visible ? " (shown)" : " (hidden)").append(": ").append(layer.parts.size()).append(" parts\n");
        JOptionPane.showMessageDialog(this, s.length() > 0 ? s.toString() : "No layers", "Layers", JOptionPane.INFORMATION_MESSAGE);
    }

    public void showPerformanceDialog()
    {
        JOptionPane.showMessageDialog(this, "Parts: " + liveParts().size() + "\nShown: " + visible(false).size() + "\nShapes: " + shapes.size(),
            "Performance", JOptionPane.INFORMATION_MESSAGE);
    }

    // ---- shapes and manipulators ----

    public long drawBox(float[] floats, Color color, float amount, boolean flag, String text)
    {
        // This stub only stores shapes and never paints them, and the float and boolean arguments
        // are unused. Ids count up from 1 and are the keys that removeJtShape, setJtShapeMatrix
        // and setJtShapeVisible take.
        long id = nextShapeId++;
        shapes.put(Long.valueOf(id), new Shape(floats != null ? floats.clone() : new float[0], color, text));
        redraw();
        return id;
    }

    public long drawPolyline(int index, float[] floats, Color color, float amount, float amount2, String text)
    {
        float[] points = floats != null ? java.util.Arrays.copyOf(floats, Math.min(floats.length, Math.max(0, index) * 3)) : new float[0];
        long id = nextShapeId++;
        shapes.put(Long.valueOf(id), new Shape(points, color, text));
        redraw();
        return id;
    }

    public void removeJtShape(long number)
    {
        shapes.remove(Long.valueOf(number));
        redraw();
    }

    public void setJtShapeMatrix(long number, float[] floats)
    {
        Shape s = shapes.get(Long.valueOf(number));
        if (s != null && floats != null && floats.length >= 16)
            s.matrix = floats.clone();
    }

    public void setJtShapeVisible(long number, boolean flag)
    {
        Shape s = shapes.get(Long.valueOf(number));
        if (s != null)
            s.visible = flag;
        redraw();
    }

    public int createVolumeManipulator(float[] floats, float[] floats2)
    {
        // This stub keeps volume manipulators as records only. The two arrays are stored and
        // handed back, nothing is drawn or can be dragged, and no code reads the two visibility
        // sets.
        int id = nextManipulatorId++;
        manipulators.put(Integer.valueOf(id), new float[][] { floats != null ? floats.clone() : new float[3], floats2 != null ? floats2.clone() : new float[3] });
        visibleManipulators.add(Integer.valueOf(id));
        return id;
    }

    public void deleteVolumeManipulator(int index)
    {
        manipulators.remove(Integer.valueOf(index));
        visibleManipulators.remove(Integer.valueOf(index));
        visibleManipulatorBoxes.remove(Integer.valueOf(index));
    }

    public Map<float[],float[]> getVolumeManipulatorTransform(int index)
    {
        float[][] t = manipulators.get(Integer.valueOf(index));
        Map<float[], float[]> out = new HashMap<>();
        if (t != null)
            out.put(t[0].clone(), t[1].clone());
        return out;
    }

    public void setVolumeManipulatorTransform(int index, float[] floats, float[] floats2)
    {
        if (manipulators.containsKey(Integer.valueOf(index)))
            manipulators.put(Integer.valueOf(index), new float[][] { floats.clone(), floats2.clone() });
    }

    public void setManipulatorVisible(int index, boolean flag)
    {
        if (flag)
            visibleManipulators.add(Integer.valueOf(index));
        else
            visibleManipulators.remove(Integer.valueOf(index));
    }

    public void setManipulatorBoxVisible(int index, boolean flag)
    {
        if (flag)
            visibleManipulatorBoxes.add(Integer.valueOf(index));
        else
            visibleManipulatorBoxes.remove(Integer.valueOf(index));
    }

    // ---- camera and drawing ----

    public Object getCameraPosition(float[] floats, float[] floats2, float[] floats3)
    {
        // The camera starts at (0, 0, 10), looking at the origin with y up. This stub has no mouse
        // navigation, so only setCameraPosition, fitAll, flyToSelected and seek move it.
        System.arraycopy(cameraPosition, 0, floats, 0, Math.min(3, floats.length));
        System.arraycopy(cameraTarget, 0, floats2, 0, Math.min(3, floats2.length));
        System.arraycopy(cameraUp, 0, floats3, 0, Math.min(3, floats3.length));
        return Boolean.TRUE;
    }

    public void setCameraPosition(float[] floats, float[] floats2, float[] floats3)
    {
        System.arraycopy(floats, 0, cameraPosition, 0, Math.min(3, floats.length));
        System.arraycopy(floats2, 0, cameraTarget, 0, Math.min(3, floats2.length));
        System.arraycopy(floats3, 0, cameraUp, 0, Math.min(3, floats3.length));
        redraw();
    }

    /** Fills the eight corners of the view frustum: the camera, the field of view and the distance to the target. */
    public Object getViewFrustum(float[][] floatss)
    {
        float[] dir = new float[3];
        float dist = 0;
        for (int i = 0; i < 3; i++)
        {
            dir[i] = cameraTarget[i] - cameraPosition[i];
            dist += dir[i] * dir[i];
        }
        dist = (float) Math.sqrt(dist);
        float half = (float) Math.tan(Math.toRadians(fieldOfView / 2)) * Math.max(dist, 1e-3f);
        float near = 0.01f, far = Math.max(dist * 2, 1f);
        for (int c = 0; c < floatss.length && c < 8; c++)
        {
            float depth = c < 4 ? near : far;
            float scale = half * depth / Math.max(dist, 1e-3f);
            float sx = (c & 1) == 0 ? -scale : scale;
            float sy = (c & 2) == 0 ? -scale : scale;
            for (int i = 0; i < 3 && i < floatss[c].length; i++)
                floatss[c][i] = cameraPosition[i] + (dist > 0 ? dir[i] / dist * depth : 0) + cameraUp[i] * sy + (i == 0 ? sx : 0);
        }
        return Boolean.TRUE;
    }

    public float getFieldOfView()
    {
        return fieldOfView;
    }

    public void setFieldOfView(float amount)
    {
        this.fieldOfView = amount;
    }

    /** Aims the camera at the centre of the shown parts. */
    public void fitAll()
    {
        float[] min = new float[3], max = new float[3];
        if (Boolean.TRUE.equals(getViewerBBox(min, max)))
            aimAt(min, max);
        repaint();
    }

    /**
     * This stub fits part origins rather than geometry, always looks down the z axis and leaves
     * the up vector as it is. Parts at x = 0 and x = 4 give target (2, 0, 0), size 4 and distance
     * 4 / tan(22.5°) ≈ 9.66, so the camera goes to (2, 0, 9.66). A size below 1 counts as 1.
     */
    private void aimAt(float[] min, float[] max)
    {
        float size = 0;
        for (int i = 0; i < 3; i++)
        {
            cameraTarget[i] = (min[i] + max[i]) / 2;
            size = Math.max(size, max[i] - min[i]);
        }
        float dist = Math.max(size, 1f) / (float) Math.tan(Math.toRadians(fieldOfView / 2));
        cameraPosition[0] = cameraTarget[0];
        cameraPosition[1] = cameraTarget[1];
        cameraPosition[2] = cameraTarget[2] + dist;
    }

    public void flyToSelected()
    {
        List<Part> sel = selected();
        if (sel.isEmpty())
            return;
        float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
        float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        for (Part p : sel)
        {
            float[] m = global(p);
            for (int i = 0; i < 3; i++)
            {
                min[i] = Math.min(min[i], m[12 + i]);
                max[i] = Math.max(max[i], m[12 + i]);
            }
        }
        flyTo = true;
        aimAt(min, max);
        repaint();
    }

    public boolean getFlyToState()
    {
        return flyTo;
    }

    /** Aims the camera at the part under the point. */
    public void seek(Point point)
    {
        int key = point != null ? getPartKeyAtPoint(point.x, point.y) : 0;
        if (key == 0)
            return;
        float[] m = global(find(key));
        float[] at = { m[12], m[13], m[14] };
        aimAt(at, at);
        repaint();
    }

    public void draw(boolean flag)
    {
        flyTo = false;
        repaint();
    }

    public void forceRedraw()
    {
        repaint();
    }

    public void resizeToContainer()
    {
        if (getParent() != null)
            setSize(getParent().getSize());
        revalidate();
    }

    public int getAutoDrawPolicy()
    {
        return autoDrawPolicy;
    }

    public void setAutoDrawPolicy(int index)
    {
        this.autoDrawPolicy = index;
    }

    // ---- images and exports ----

    public void captureImage(String text, int index)
    {
        // This stub does not use the second argument. The image is a picture of the painted part
        // list, and the export listeners hear of it only when the write succeeds.
        captureImage(text, index, 0, 0);
    }

    public void captureImage(String text, int index, int index2, int index3)
    {
        if (StandInImages.write(this, text, index2, index3))
        {
            ExportImageEvent event = new ExportImageEvent(this, text);
            for (ExportImageListener l : new ArrayList<>(exportImageListeners))
                l.exportedImage(event);
        }
    }

    /** Captures at the width; the height follows from the aspect ratio (width / height). */
    public void captureImage(String text, int index, int index2, int index3, float amount)
    {
        int height = amount > 0 && index2 > 0 ? Math.round(index2 / amount) : index3;
        captureImage(text, index, index2, height);
    }

    public String exportImage(String text)
    {
        if (!StandInImages.write(this, text, 0, 0))
            return null;
        ExportImageEvent event = new ExportImageEvent(this, text);
        for (ExportImageListener l : new ArrayList<>(exportImageListeners))
            l.exportedImage(event);
        return text;
    }

    /** Asks for a file and writes the product structure into it. */
    public void exportFile()
    {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        if (chooser.showSaveDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION)
            exportProductStructure(chooser.getSelectedFile().getPath());
    }

    /** Writes the structure: a line per part, indented by its depth, with its file. */
    public void exportProductStructure(String text)
    {
        if (text == null)
            return;
        try (PrintWriter out = new PrintWriter(text, "UTF-8"))
        {
            for (Part p : liveParts())
                if (p.parent == null)
                    write(out, p, 0);
        }
        catch (IOException e)
        {
            return;
        }
    }

    private void write(PrintWriter out, Part p, int depth)
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < depth; i++)
            s.append("  ");
        s.append(p.name);
        if (p.file != null)
            s.append(" [").append(p.file).append(']');
        out.println(s);
        for (Part c : p.children)
            write(out, c, depth + 1);
    }

    public void outputSceneGraph(String text)
    {
        exportProductStructure(text);
    }

    /** Writes the product view (a line per part: name TAB visible); mergeProductView reads it back. */
    public void exportProductView(String text, boolean flag)
    {
        if (text == null)
            return;
        try (PrintWriter out = new PrintWriter(text, "UTF-8"))
        {
            for (Part p : liveParts())
                if (!flag || p.visible)
                    out.println(p.name + "\t" + p.visible);
        }
        catch (IOException e)
        {
            return;
        }
    }

    // ---- focus, menus, toolbars, listeners ----

    public void setViewInFocus()
    {
        viewInFocus = true;
    }

    public boolean isViewInFocus()
    {
        return viewInFocus;
    }

    public void DeactivateViewInFocus()
    {
        viewInFocus = false;
    }

    public void launchPopupContextMenu(int index, int index2)
    {
        launchPopupContextMenu(index, index2, getPartAtPoint(index, index2));
    }

    /** Shows the custom context menu (when its mode is on) at the point; choosing an item tells the menu's listeners. */
    public void launchPopupContextMenu(int index, int index2, String text)
    {
        if (!customContextMenuMode || customContextMenu == null)
            return;
        javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
        for (PLMVisContextMenuItem item : customContextMenu.getItems())
        {
            if (item.isSeparator())
            {
                popup.addSeparator();
                continue;
            }
            javax.swing.JMenuItem menuItem = new javax.swing.JMenuItem(item.getLabel());
            int id = item.getMenuID();
            menuItem.addActionListener(e -> customContextMenu.itemSelected(id, text));
            popup.add(menuItem);
        }
        popup.show(this, index, index2);
    }

    public void setMouseHoverText(int index, int index2, String text)
    {
        if (mouseHoverMode)
            setToolTipText(text);
    }

    public void setToolbarVisibility(String toolbarName, boolean flag)
    {
        // This stub shows no toolbars. Hiding, showing and removing a toolbar from the context
        // menu only fill sets that no code reads. The toolbar button listeners are kept but never
        // called, since there is no button to press.
        if (flag)
            hiddenToolbars.remove(toolbarName);
        else
            hiddenToolbars.add(toolbarName);
    }

    public void removeToolbarFromContextMenu(String toolbarName)
    {
        toolbarsOutOfContextMenu.add(toolbarName);
    }

    public void addExportImageListener(ExportImageListener exportImageListener)
    {
        exportImageListeners.add(exportImageListener);
    }

    public void addFileLoadListener(FileLoadListener listener)
    {
        fileLoadListeners.add(listener);
    }

    public void removeFileLoadListener(FileLoadListener listener)
    {
        fileLoadListeners.remove(listener);
    }

    public void addToolbarButtonPressListener(ToolbarButtonPressListener toolbarButtonPressListener)
    {
        toolbarButtonPressListeners.add(toolbarButtonPressListener);
    }

    public void addXFormDialogListener(XFormDialogListener xFormDialogListener)
    {
        xFormDialogListeners.add(xFormDialogListener);
    }

    public void removeXFormDialogListener(XFormDialogListener xFormDialogListener)
    {
        xFormDialogListeners.remove(xFormDialogListener);
    }

    // ---- settings ----

    public boolean getBroadcastProductObserverEvents()
    {
        return broadcastProductObserverEvents;
    }

    public void setBroadcastProductObserverEvents(boolean flag)
    {
        // This stub only stores most settings: the broadcast flag, face normal mode, part observer
        // policy, rotation, rubber-band filter and selection notification policy change no other
        // behaviour. Delayed loading only decides the loaded flag, which nothing reads.
        this.broadcastProductObserverEvents = flag;
    }

    public PLMVisContextMenu getCustomContextMenu()
    {
        return customContextMenu;
    }

    public void setCustomContextMenu(PLMVisContextMenu pLMVisContextMenu)
    {
        this.customContextMenu = pLMVisContextMenu;
    }

    public void setCustomContextMenuMode(boolean flag)
    {
        this.customContextMenuMode = flag;
    }

    public void setDelayedLoading(boolean flag)
    {
        this.delayedLoading = flag;
    }

    public boolean getFaceNormalMode()
    {
        return faceNormalMode;
    }

    public void setFaceNormalMode(boolean flag)
    {
        this.faceNormalMode = flag;
    }

    public void setMouseHoverMode(boolean flag)
    {
        this.mouseHoverMode = flag;
        if (!flag)
            setToolTipText(null);
    }

    public long getPartObserverNotificationPolicy()
    {
        return partObserverNotificationPolicy;
    }

    public void setPartObserverNotificationPolicy(long number)
    {
        this.partObserverNotificationPolicy = number;
    }

    public void setPersistLayers(boolean flag)
    {
        this.persistLayers = flag;
    }

    public void setRotation(boolean flag)
    {
        this.rotation = flag;
    }

    public void setRubberbandSelectionFilter(boolean flag)
    {
        this.rubberbandSelectionFilter = flag;
    }

    public void setSelectionNotificationPolicy(int index)
    {
        this.selectionNotificationPolicy = index;
    }

    public boolean getShowLeafStructure()
    {
        return showLeafStructure;
    }

    public void setShowLeafStructure(boolean flag)
    {
        this.showLeafStructure = flag;
        redraw();
    }

    /** The mode of the transformation dialog; the listeners hear of the change. */
    public void setXFormDialogMode(int index)
    {
        this.xFormDialogMode = index;
        XFormDialogEvent event = new XFormDialogEvent(this, "Mode" + index);
        for (XFormDialogListener l : new ArrayList<>(xFormDialogListeners))
            l.dialogEvent(event);
    }

    // ---- the viewer's components ----

    public ViewerBase getViewerBase()
    {
        return viewerBase;
    }

    /** The handle that tells this view from the others of the process. */
    public long getViewHandle()
    {
        return viewerBase.getViewHandle();
    }

    /**
     * The client model document of this viewer; it keeps the model context it is opened with.
     */
    public IClientModelDoc getIClientModelDoc()
    {
        return new IClientModelDoc()
        {
            @Override
            public void openClientModel(Viewer3DBean viewer, IClientModelContext context)
            {
                clientModelContext = context;
            }
        };
    }

    private IClientModelContext clientModelContext;

    public IClientModelContext getClientModelContext()
    {
        return clientModelContext;
    }

    public synchronized Advanced3D getAdvanced3D()
    {
        if (advanced3D == null)
            advanced3D = new Advanced3D();
        return advanced3D;
    }

    public synchronized Alignment3D getAlignment3D()
    {
        if (alignment3D == null)
            alignment3D = new Alignment3D();
        return alignment3D;
    }

    public synchronized Appearance3D getAppearance3D()
    {
        if (appearance3D == null)
            appearance3D = new Appearance3D();
        return appearance3D;
    }

    public synchronized Clearance getClearance()
    {
        if (clearance == null)
            clearance = new Clearance();
        return clearance;
    }

    public synchronized Compare3D getCompare3D()
    {
        if (compare3D == null)
            compare3D = new Compare3D();
        return compare3D;
    }

    public synchronized MotionDocMgr getMotionDocMgr()
    {
        if (motionDocMgr == null)
            motionDocMgr = new MotionDocMgr();
        return motionDocMgr;
    }

    public synchronized Outline getOutline()
    {
        if (outline == null)
            outline = new Outline(this);
        return outline;
    }

    public synchronized PickFeature3D getPickFeature3D()
    {
        if (pickFeature3D == null)
            pickFeature3D = new PickFeature3D();
        return pickFeature3D;
    }

    public synchronized TCEngineering getTCEngineering()
    {
        if (tcEngineering == null)
            tcEngineering = new TCEngineering();
        return tcEngineering;
    }

    public synchronized TCMotionDocMgr getTCMotionDocMgr()
    {
        if (tcMotionDocMgr == null)
            tcMotionDocMgr = new TCMotionDocMgr();
        return tcMotionDocMgr;
    }

    public synchronized VPCoordinateSystem getVPCoordinateSystem()
    {
        if (vpCoordinateSystem == null)
            vpCoordinateSystem = new VPCoordinateSystem();
        return vpCoordinateSystem;
    }

    public synchronized VPXForm getVPXForm()
    {
        if (vpXForm == null)
            vpXForm = new VPXForm();
        return vpXForm;
    }

    public synchronized VPXMan getVPXMan()
    {
        if (vpXMan == null)
            vpXMan = new VPXMan();
        return vpXMan;
    }

    public synchronized WPPPickManager getWPPPickManager()
    {
        if (wppPickManager == null)
            wppPickManager = new WPPPickManager();
        return wppPickManager;
    }

    public synchronized ImageCapture3D getImageCapture3D()
    {
        if (imageCapture3D == null)
            imageCapture3D = new ImageCapture3D();
        return imageCapture3D;
    }
}

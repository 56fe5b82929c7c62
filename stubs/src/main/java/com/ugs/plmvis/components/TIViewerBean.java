/*
 * Stand-in for TIViewerBean of the 3D/2D viewer library (a renderer), outside code: a plain stand-in that lets the project's code run.
 */
package com.ugs.plmvis.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Stand-in for the 3D/2D viewer library, outside code: TIViewerBean, the technical-illustration sheet viewer.
 * A plain stand-in of the renderer: it keeps the sheet (page properties, asset shapes with their bound
 * component IDs, original and new data, asset properties, aliases) in memory, saves and loads it as a
 * properties file, draws each shape as a labelled box and sends the selection, launch and focus events
 * on mouse clicks.
 */
public class TIViewerBean extends ViewerBaseBean
{
    /** Asset states: 1 placeholder, 2 bound, 3 uncommitted showing new data, 4 uncommitted showing original data. */
    private static final int PLACEHOLDER = 1, BOUND = 2, SHOWING_NEW = 3, SHOWING_ORIGINAL = 4;
    private static final int STENCIL_BASE = 10000;
    private static final int BOX_W = 140, BOX_H = 60, GAP = 10;

    private static class Shape
    {
        int type;
        int state = PLACEHOLDER;
        String componentId;
        String originalComponentId;
        String closureRule;
        final Map<String, Vector> properties = new LinkedHashMap<>();
    }

    private final Map<Long, Shape> shapes = new LinkedHashMap<>();
    private final List<Long> selection = new ArrayList<>();
    private final Map<String, String> pageProperties = new TreeMap<>();
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private final List<String> stencils = new ArrayList<>();
    private final List<Integer> pressedOperations = new ArrayList<>();
    private final List<ShapeSelectionListener> selectionListeners = new ArrayList<>();
    private final List<LaunchGeometryAssetListener> geometryListeners = new ArrayList<>();
    private final List<Launch2DAssetListener> launch2DListeners = new ArrayList<>();
    private final List<LaunchLinkAssetListener> linkListeners = new ArrayList<>();
    private final List<ViewerFocusListener> focusListeners = new ArrayList<>();
    private final List<FileLoadListener> sheetLoadListeners = new ArrayList<>();
    private long nextShapeId = 1;
    private String sheetFile;
    private String openFileDirectory;
    private boolean sheetLoaded;
    private boolean modified;

    public TIViewerBean()
    {
        setBackground(Color.white);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                ViewerFocusEvent focusEvent = new ViewerFocusEvent(TIViewerBean.this, TIViewerBean.this);
                for (ViewerFocusListener l : new ArrayList<>(focusListeners))
                    l.viewerFocus(focusEvent);
                long id = shapeAt(e.getX(), e.getY());
                selection.clear();
                if (id != 0)
                    selection.add(id);
                repaint();
                ShapeSelectedEvent selected = new ShapeSelectedEvent(TIViewerBean.this);
                for (ShapeSelectionListener l : new ArrayList<>(selectionListeners))
                    l.shapeSelected(selected);
                if (id != 0 && e.getClickCount() == 2)
                    launch(shapes.get(id));
            }
        });
    }

    private void launch(Shape shape)
    {
        if (shape.type == 1)
            for (LaunchGeometryAssetListener l : new ArrayList<>(geometryListeners))
                l.launchGeometryAsset(new LaunchGeometryAssetEvent(this));
        else if (shape.type == 2)
            for (Launch2DAssetListener l : new ArrayList<>(launch2DListeners))
                l.Launch2DAsset(new Launch2DAssetEvent(this));
        else if (shape.type == 5 && shape.componentId != null)
        {
            Vector ref = shape.properties.get("1/namedReference");
            Vector ext = shape.properties.get("1/extension");
            LaunchLinkAssetEvent event = new LaunchLinkAssetEvent(this, ext == null ? "" : join(ext),
                    ref == null ? "" : join(ref), shape.componentId);
            for (LaunchLinkAssetListener l : new ArrayList<>(linkListeners))
                l.launchLinkAsset(event);
        }
    }

    private static String join(Vector values)
    {
        StringBuilder b = new StringBuilder();
        for (Object v : values)
            b.append(b.length() > 0 ? "/" : "").append(v);
        return b.toString();
    }

    private long shapeAt(int x, int y)
    {
        int i = 0;
        int perRow = Math.max(1, (getWidth() - GAP) / (BOX_W + GAP));
        for (Long id : shapes.keySet())
        {
            int bx = GAP + (i % perRow) * (BOX_W + GAP), by = GAP + (i / perRow) * (BOX_H + GAP);
            if (x >= bx && x < bx + BOX_W && y >= by && y < by + BOX_H)
                return id;
            i++;
        }
        return 0;
    }

    private Shape shape(long id)
    {
        Shape s = shapes.get(id);
        if (s == null)
            throw new IllegalArgumentException("no shape " + id + " on the sheet");
        return s;
    }

    // ---- the sheet

    public void loadSheet(String sheetName) throws Exception
    {
        readSheet(sheetName);
    }

    private void readSheet(String sheetName) throws InvalidFileFormatException, FileNotFoundException, InvalidFilenameException
    {
        if (sheetName == null)
            throw new InvalidFilenameException();
        Properties p = new Properties();
        if (sheetName.length() > 0)
        {
            File f = new File(sheetName);
            if (!f.isFile())
                throw new FileNotFoundException(sheetName);
            if (f.length() > 0)
                try (InputStream in = new FileInputStream(f))
                {
                    p.load(in);
                }
                catch (IOException | IllegalArgumentException e)
                {
                    throw new InvalidFileFormatException();
                }
        }
        unloadAll();
        for (String key : p.stringPropertyNames())
        {
            String value = p.getProperty(key);
            if (key.startsWith("page."))
                pageProperties.put(key.substring(5), value);
            else if (key.startsWith("shape."))
            {
                String[] k = key.split("\\.", 3);
                long id = Long.parseLong(k[1]);
                Shape s = shapes.computeIfAbsent(id, x -> new Shape());
                nextShapeId = Math.max(nextShapeId, id + 1);
                switch (k[2])
                {
                case "type": s.type = Integer.parseInt(value); break;
                case "state": s.state = Integer.parseInt(value); break;
                case "component": s.componentId = value; break;
                case "original": s.originalComponentId = value; break;
                case "closure": s.closureRule = value; break;
                default:
                    if (k[2].startsWith("prop."))
                    {
                        Vector v = new Vector();
                        for (String part : value.split("\u0001", -1))
                            if (part.length() > 0)
                                v.add(part);
                        s.properties.put(k[2].substring(5), v);
                    }
                }
            }
        }
        sheetFile = sheetName;
        sheetLoaded = true;
        modified = false;
        repaint();
        FileLoadEvent event = new FileLoadEvent(this, sheetName);
        for (FileLoadListener l : new ArrayList<>(sheetLoadListeners))
            l.fileLoaded(event);
    }

    public void setFile(String sheetName) throws FileNotFoundException, InvalidFileFormatException, InvalidFilenameException
    {
        readSheet(sheetName);
    }

    public void saveSheet(String sheetName)
    {
        Properties p = new Properties();
        for (Map.Entry<String, String> e : pageProperties.entrySet())
            p.setProperty("page." + e.getKey(), e.getValue());
        for (Map.Entry<Long, Shape> e : shapes.entrySet())
        {
            String k = "shape." + e.getKey() + ".";
            Shape s = e.getValue();
            p.setProperty(k + "type", String.valueOf(s.type));
            p.setProperty(k + "state", String.valueOf(s.state));
            if (s.componentId != null)
                p.setProperty(k + "component", s.componentId);
            if (s.originalComponentId != null)
                p.setProperty(k + "original", s.originalComponentId);
            if (s.closureRule != null)
                p.setProperty(k + "closure", s.closureRule);
            for (Map.Entry<String, Vector> prop : s.properties.entrySet())
            {
                StringBuilder b = new StringBuilder();
                for (Object v : prop.getValue())
                    b.append(v).append('\u0001');
                p.setProperty(k + "prop." + prop.getKey(), b.toString());
            }
        }
        try (OutputStream out = new FileOutputStream(sheetName))
        {
            p.store(out, "technical illustration sheet");
        }
        catch (IOException e)
        {
            throw new IllegalStateException("cannot save the sheet to " + sheetName, e);
        }
        sheetFile = sheetName;
        modified = false;
    }

    public boolean isSheetModified()
    {
        return modified;
    }

    public void closeFile()
    {
        unloadAll();
        sheetFile = null;
        sheetLoaded = false;
    }

    public void closePage(int index)
    {
        if (index == 0)
            closeFile();
    }

    public void unloadAll()
    {
        shapes.clear();
        selection.clear();
        pageProperties.clear();
        nextShapeId = 1;
        modified = false;
        repaint();
    }

    public void setOpenFileDirectory(String fileName)
    {
        openFileDirectory = fileName;
    }

    public String getOpenFileDirectory()
    {
        return openFileDirectory;
    }

    public String getPageProperty(String key)
    {
        return pageProperties.get(key);
    }

    public void setPageProperty(String key, String value)
    {
        if (value == null)
            pageProperties.remove(key);
        else
            pageProperties.put(key, value);
        modified = true;
    }

    // ---- the shapes

    public void createPlaceholderAsset(int assetType)
    {
        Shape s = new Shape();
        s.type = assetType;
        long id = nextShapeId++;
        shapes.put(id, s);
        selection.clear();
        selection.add(id);
        modified = true;
        repaint();
    }

    public long[] getAllShapes()
    {
        long[] ids = new long[shapes.size()];
        int i = 0;
        for (Long id : shapes.keySet())
            ids[i++] = id;
        return ids;
    }

    public long[] getSelectedShapes()
    {
        long[] ids = new long[selection.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = selection.get(i);
        return ids;
    }

    public int getShapeType(long id)
    {
        return shape(id).type;
    }

    public int getAssetState(long id)
    {
        return shape(id).state;
    }

    public boolean isShapeReady(long id)
    {
        return shapes.containsKey(id);
    }

    public String getClosureRule(long id)
    {
        return shape(id).closureRule;
    }

    public String getTCEComponentID(long id)
    {
        Shape s = shape(id);
        return s.state == SHOWING_ORIGINAL ? s.originalComponentId : s.componentId;
    }

    /** Binding a bound shape to other components keeps the former ones as its original data until committed. */
    public boolean setTCEComponentID(long id, String uids)
    {
        Shape s = shape(id);
        if (s.state == BOUND && s.componentId != null && !s.componentId.equals(uids))
        {
            s.originalComponentId = s.componentId;
            s.state = SHOWING_NEW;
        }
        else if (s.state == PLACEHOLDER)
            s.state = BOUND;
        if (s.state == SHOWING_ORIGINAL)
            s.originalComponentId = uids;
        else
            s.componentId = uids;
        modified = true;
        repaint();
        return true;
    }

    public boolean bindToObject(long objectId, String objType)
    {
        Shape s = shapes.get(objectId);
        if (s == null)
            return false;
        s.properties.put("1/objectType", new Vector(List.of(objType)));
        modified = true;
        return true;
    }

    /** Writes the shape's asset properties as "name=value/value" lines to the given file and returns its path. */
    public String bindToObjectGenerateFilepath(long id, String outfileName)
    {
        Shape s = shapes.get(id);
        if (s == null || outfileName == null)
            return null;
        File out = new File(outfileName);
        try (java.io.PrintWriter w = new java.io.PrintWriter(out, "UTF-8"))
        {
            for (Map.Entry<String, Vector> e : s.properties.entrySet())
                w.println(e.getKey().substring(e.getKey().indexOf('/') + 1) + "=" + join(e.getValue()));
        }
        catch (IOException e)
        {
            return null;
        }
        return out.getAbsolutePath();
    }

    public void performDataBinding(long id, boolean isOriginal)
    {
        if (isOriginal)
            displayOriginalData(id);
        else
            displayNewData(id);
    }

    public void setAssetProperty(long id, int type, String name, Vector values)
    {
        Shape s = shape(id);
        if (values == null)
            s.properties.remove(type + "/" + name);
        else
            s.properties.put(type + "/" + name, new Vector(values));
        modified = true;
    }

    public Vector getAssetProperty(long id, int type, String name)
    {
        Vector v = shape(id).properties.get(type + "/" + name);
        return v == null ? null : new Vector(v);
    }

    /** The alias names bound on the shape: the asset properties of type 1 that the alias table holds. */
    public String[] getAliases(long id)
    {
        List<String> names = new ArrayList<>();
        for (String key : shape(id).properties.keySet())
            if (key.startsWith("1/") && aliases.containsKey(key.substring(2)))
                names.add(key.substring(2));
        return names.toArray(new String[0]);
    }

    public void releaseShape(long id)
    {
        Shape s = shape(id);
        s.properties.keySet().removeIf(key -> key.startsWith("1/") && aliases.containsKey(key.substring(2)));
        modified = true;
    }

    public boolean IsOperationPermissible(long id, int op)
    {
        Shape s = shapes.get(id);
        return s != null && (op != 1 || s.state == SHOWING_NEW || s.state == SHOWING_ORIGINAL);
    }

    public void displayNewData(long id)
    {
        Shape s = shape(id);
        if (s.state == SHOWING_ORIGINAL)
            s.state = SHOWING_NEW;
        repaint();
    }

    public void displayOriginalData(long id)
    {
        Shape s = shape(id);
        if (s.state == SHOWING_NEW)
            s.state = SHOWING_ORIGINAL;
        repaint();
    }

    public void commitNewData(long id)
    {
        Shape s = shape(id);
        if (s.state == SHOWING_NEW || s.state == SHOWING_ORIGINAL)
        {
            s.originalComponentId = null;
            s.state = BOUND;
            modified = true;
        }
        repaint();
    }

    public void commitOriginalData(long id)
    {
        Shape s = shape(id);
        if (s.state == SHOWING_NEW || s.state == SHOWING_ORIGINAL)
        {
            s.componentId = s.originalComponentId;
            s.originalComponentId = null;
            s.state = BOUND;
            modified = true;
        }
        repaint();
    }

    public void commitAllShapes()
    {
        for (Long id : shapes.keySet())
            commitNewData(id);
    }

    public void RedrawAsset(long id)
    {
        shape(id);
        repaint();
    }

    // ---- aliases and stencils

    /** Reads "alias=member/member" lines; replaceAll drops the aliases read before. */
    public void loadAliasFile(String pathName, boolean replaceAllAliases, String localizationDir)
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(pathName))
        {
            p.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("cannot read the alias file " + pathName, e);
        }
        if (replaceAllAliases)
            aliases.clear();
        for (String name : p.stringPropertyNames())
            aliases.put(name, p.getProperty(name));
    }

    public void loadAliasFileFromTicket(String which, boolean interactive)
    {
        loadAliasFile(which, !interactive, null);
    }

    public void loadStencil(String fileName)
    {
        if (!stencils.contains(fileName))
            stencils.add(fileName);
    }

    /** Fills the command IDs and the names of the loaded stencils; invoking such an ID drops a shape of the stencil on the sheet. */
    public void queryStencils(int stencilType, Vector cmdIDs, Vector names)
    {
        for (int i = 0; i < stencils.size(); i++)
        {
            cmdIDs.add(Integer.valueOf(STENCIL_BASE + i));
            names.add(new File(stencils.get(i)).getName());
        }
    }

    // ---- operations

    public void invokeOperation(int op)
    {
        if (op >= STENCIL_BASE && op < STENCIL_BASE + stencils.size())
        {
            createPlaceholderAsset(0);
            return;
        }
        if (!pressedOperations.remove(Integer.valueOf(op)))
            pressedOperations.add(op);
        repaint();
    }

    public boolean isOperationEnabled(int op)
    {
        return sheetLoaded;
    }

    public boolean isOperationPressed(int op)
    {
        return pressedOperations.contains(op);
    }

    // ---- listeners

    public void registerShapeSelectionListener(ShapeSelectionListener l)
    {
        if (!selectionListeners.contains(l))
            selectionListeners.add(l);
    }

    public void unregisterShapeSelectionListener(ShapeSelectionListener l)
    {
        selectionListeners.remove(l);
    }

    public void registerLaunchGeometryAssetListener(LaunchGeometryAssetListener l)
    {
        if (!geometryListeners.contains(l))
            geometryListeners.add(l);
    }

    public void unregisterLaunchGeometryAssetListener(LaunchGeometryAssetListener l)
    {
        geometryListeners.remove(l);
    }

    public void registerLaunch2DAssetListener(Launch2DAssetListener l)
    {
        if (!launch2DListeners.contains(l))
            launch2DListeners.add(l);
    }

    public void unregisterLaunch2DAssetListener(Launch2DAssetListener l)
    {
        launch2DListeners.remove(l);
    }

    public void registerLaunchLinkAssetListener(LaunchLinkAssetListener l)
    {
        if (!linkListeners.contains(l))
            linkListeners.add(l);
    }

    public void unregisterLaunchLinkAssetListener(LaunchLinkAssetListener l)
    {
        linkListeners.remove(l);
    }

    public void addViewerFocusListener(ViewerFocusListener l)
    {
        focusListeners.add(l);
    }

    public void removeViewerFocusListener(ViewerFocusListener l)
    {
        focusListeners.remove(l);
    }

    public void addFileLoadListener(FileLoadListener l)
    {
        super.addFileLoadListener(l);
        sheetLoadListeners.add(l);
    }

    public void removeFileLoadListener(FileLoadListener l)
    {
        super.removeFileLoadListener(l);
        sheetLoadListeners.remove(l);
    }

    public void shutdown()
    {
        super.shutdown();
        closeFile();
        selectionListeners.clear();
        geometryListeners.clear();
        launch2DListeners.clear();
        linkListeners.clear();
        focusListeners.clear();
        sheetLoadListeners.clear();
    }

    // ---- drawing and printing

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int i = 0;
        int perRow = Math.max(1, (getWidth() - GAP) / (BOX_W + GAP));
        for (Map.Entry<Long, Shape> e : shapes.entrySet())
        {
            int x = GAP + (i % perRow) * (BOX_W + GAP), y = GAP + (i / perRow) * (BOX_H + GAP);
            Shape s = e.getValue();
            g.setColor(selection.contains(e.getKey()) ? Color.blue : Color.darkGray);
            g.drawRect(x, y, BOX_W, BOX_H);
            g.drawString("#" + e.getKey() + " type " + s.type + " state " + s.state, x + 4, y + 16);
            String id = getTCEComponentID(e.getKey());
            if (id != null)
                g.drawString(id, x + 4, y + 32);
            i++;
        }
    }

    private BufferedImage render()
    {
        BufferedImage image = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paintComponent(g);
        g.dispose();
        return image;
    }

    private void printSheet(boolean withDialog)
    {
        final BufferedImage image = render();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable((g, format, page) -> {
            if (page > 0)
                return java.awt.print.Printable.NO_SUCH_PAGE;
            g.drawImage(image, (int) format.getImageableX(), (int) format.getImageableY(), null);
            return java.awt.print.Printable.PAGE_EXISTS;
        });
        try
        {
            if (!withDialog || job.printDialog())
                job.print();
        }
        catch (PrinterException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void print()
    {
        printSheet(true);
    }

    public void printCurrentView()
    {
        printSheet(true);
    }

    public void printNoDialog()
    {
        printSheet(false);
    }

    public void printPreview()
    {
        JOptionPane.showMessageDialog(this, new JLabel(new ImageIcon(render())),
                sheetFile == null ? "" : new File(sheetFile).getName(), JOptionPane.PLAIN_MESSAGE);
    }
}

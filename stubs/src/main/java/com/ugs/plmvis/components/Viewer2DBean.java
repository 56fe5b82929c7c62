/*
 * Stand-in for Viewer2DBean of the 3D/2D viewer library (a renderer), outside code: a plain stand-in that lets the project's code run.
 */
package com.ugs.plmvis.components;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Viewer2DBean, the 2D view of drawings and their
 * markup layers. The stand-in renders no drawing: it keeps the opened file, its page, the base layer
 * and the markup layers (dirty until saved), snapshots and toolbars, tells its listeners, and paints
 * the file name and layers. Exported images are pictures of that panel.
 */
public class Viewer2DBean extends JPanel
{
    private static final class Layer
    {
        String name;
        final boolean base;
        boolean dirty;

        Layer(String name, boolean base)
        {
            this.name = name;
            this.base = base;
        }
    }

    private String activeLayer;
    private String file;
    private int page = 1;
    private boolean viewInFocus;
    private boolean toolbarRegionShown = true;
    private final List<Layer> layers = new ArrayList<>();
    private final Set<String> hiddenToolbars = new HashSet<>();
    private final Set<Integer> shownTrees = new HashSet<>();
    private final Set<String> toolbarsOutOfContextMenu = new HashSet<>();
    private final java.util.List<ViewerFocusListener> viewerFocusListeners = new java.util.ArrayList<>();
    private final java.util.List<ToolbarButtonPressListener> toolbarButtonPressListeners = new java.util.ArrayList<>();
    private final java.util.List<Layer2DChangeListener> layer2DChangeListeners = new java.util.ArrayList<>();
    private TC2DSnapshots tc2DSnapshots;
    private TCEngineering tcEngineering;

    public Viewer2DBean()
    {
        setBackground(Color.WHITE);
    }

    private void fireLayerChange(String type)
    {
        Layer2DChangeEvent event = new Layer2DChangeEvent(this, type);
        for (Layer2DChangeListener l : new ArrayList<>(layer2DChangeListeners))
            l.Layer2DChanged(event);
    }

    /** Tells the listeners the view got the focus; the event names no ViewerBaseBean: a 2D view is none. */
    private void fireFocus()
    {
        ViewerFocusEvent event = new ViewerFocusEvent(this, null);
        for (ViewerFocusListener l : new ArrayList<>(viewerFocusListeners))
            l.viewerFocus(event);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.setColor(Color.GRAY);
        g.drawString(file != null ? new File(file).getName() + " (page " + page + ")" : "2D view (no renderer in this build)", 4, 13);
        int y = 13;
        for (Layer layer : layers)
        {
            y += 16;
            g.setColor(layer.name.equals(activeLayer) ? Color.BLUE : Color.BLACK);
            g.drawString(layer.name + (layer.dirty ? " *" : ""), 16, y);
        }
    }

    public void openFile(String text)
    {
        unloadAll();
        if (text == null || !new File(text).isFile())
            return;
        file = text;
        page = 1;
        Layer base = new Layer(new File(text).getName(), true);
        layers.add(base);
        activeLayer = base.name;
        repaint();
    }

    /** Imports the file into the view: opened when none is, else added as a layer of its own. */
    public void importFile(String text)
    {
        if (file == null)
        {
            openFile(text);
            return;
        }
        if (text == null || !new File(text).isFile())
            return;
        layers.add(new Layer(new File(text).getName(), false));
        repaint();
    }

    public void unloadAll()
    {
        file = null;
        layers.clear();
        activeLayer = null;
        repaint();
    }

    public void shutdown()
    {
        unloadAll();
        viewerFocusListeners.clear();
        toolbarButtonPressListeners.clear();
        layer2DChangeListeners.clear();
    }

    public void draw(boolean flag)
    {
        repaint();
    }

    public void resizeToContainer()
    {
        if (getParent() != null)
            setSize(getParent().getSize());
        revalidate();
    }

    public int getPage()
    {
        return page;
    }

    // ---- layers ----

    public int getNumberOfLayers()
    {
        return layers.size();
    }

    public String getLayerName(int index)
    {
        return index >= 0 && index < layers.size() ? layers.get(index).name : null;
    }

    public boolean isLayerBase(int index)
    {
        return index >= 0 && index < layers.size() && layers.get(index).base;
    }

    public boolean getDirtyLayer(int index)
    {
        return index >= 0 && index < layers.size() && layers.get(index).dirty;
    }

    public void setDirtyLayer(int index, boolean flag)
    {
        if (index < 0 || index >= layers.size() || layers.get(index).base)
            return;
        layers.get(index).dirty = flag;
        if (flag)
            fireLayerChange("LAYERMODIFIED");
        repaint();
    }

    /** Makes the layer with this name the active one; a name no layer has starts a new markup layer. */
    public void setActiveLayer(String text)
    {
        if (text == null || file == null)
            return;
        boolean known = false;
        for (Layer layer : layers)
            known |= layer.name.equals(text);
        if (!known)
        {
            Layer layer = new Layer(text, false);
            layer.dirty = true;
            layers.add(layer);
            fireLayerChange("LAYERMODIFIED");
        }
        this.activeLayer = text;
        repaint();
    }

    public void removeLayer(int index)
    {
        if (index < 0 || index >= layers.size() || layers.get(index).base)
            return;
        Layer removed = layers.remove(index);
        if (removed.name.equals(activeLayer))
            activeLayer = layers.isEmpty() ? null : layers.get(0).name;
        fireLayerChange("LAYERMODIFIED");
        repaint();
    }

    /** Writes the markup layer (its name, then the drawing it marks up) and marks it saved. */
    public void saveLayer(int index, String text)
    {
        if (index < 0 || index >= layers.size() || layers.get(index).base || text == null)
            return;
        Layer layer = layers.get(index);
        try (PrintWriter out = new PrintWriter(text, "UTF-8"))
        {
            out.println(layer.name);
            out.println(file);
        }
        catch (IOException e)
        {
            return;
        }
        layer.dirty = false;
        fireLayerChange("LAYERSAVED");
        repaint();
    }

    /** Saves the dirty markup layers beside the drawing, as <drawing>.<layer>.markup. */
    public void saveLayersAll()
    {
        for (int i = 0; i < layers.size(); i++)
            if (layers.get(i).dirty && file != null)
                saveLayer(i, file + "." + layers.get(i).name + ".markup");
    }

    // ---- snapshots and images ----

    /** Writes the state of the view (file, page, active layer) into the snapshot file. */
    public void CreateSnapshot(String text)
    {
        if (text == null)
            return;
        try (PrintWriter out = new PrintWriter(text, "UTF-8"))
        {
            out.println(file != null ? file : "");
            out.println(page);
            out.println(activeLayer != null ? activeLayer : "");
        }
        catch (IOException e)
        {
            return;
        }
    }

    /** Brings the view back to the state of a snapshot written by CreateSnapshot. */
    public void ApplySnapshot(String text)
    {
        if (text == null || !new File(text).isFile())
            return;
        try (BufferedReader in = new BufferedReader(new FileReader(text)))
        {
            String snapFile = in.readLine();
            String snapPage = in.readLine();
            String snapLayer = in.readLine();
            if (snapFile != null && !snapFile.isEmpty() && !snapFile.equals(file))
                openFile(snapFile);
            if (snapPage != null && !snapPage.trim().isEmpty())
                page = Integer.parseInt(snapPage.trim());
            if (snapLayer != null && !snapLayer.isEmpty())
                setActiveLayer(snapLayer);
        }
        catch (IOException | NumberFormatException e)
        {
            return;
        }
        repaint();
    }

    public String exportImage(String text)
    {
        return StandInImages.write(this, text, 0, 0) ? text : null;
    }

    /** Exports the picture of the view at the given width and height. */
    public void ExportScaleImage(String text, int index, int index2, boolean flag, int index3, int index4)
    {
        StandInImages.write(this, text, index3, index4);
    }

    /** Exports the picture of the view scaled by the percentage. */
    public void ExportScaleImagePercent(String text, int index, int index2, boolean flag, double amount)
    {
        int w = (int) Math.max(1, Math.round(Math.max(1, getWidth()) * amount / 100.0));
        int h = (int) Math.max(1, Math.round(Math.max(1, getHeight()) * amount / 100.0));
        StandInImages.write(this, text, w, h);
    }

    public void displayLoaderPrefsDialog()
    {
        JOptionPane.showMessageDialog(this, file != null ? "Drawing: " + file + "\nLayers: " + layers.size() : "No drawing loaded",
            "Loader preferences", JOptionPane.INFORMATION_MESSAGE);
    }

    // ---- focus, toolbars, listeners ----

    public void setViewInFocus()
    {
        if (!viewInFocus)
        {
            viewInFocus = true;
            fireFocus();
        }
    }

    public void DeactivateViewInFocus()
    {
        viewInFocus = false;
    }

    public boolean getToolbarVisibility(String toolbarName)
    {
        return toolbarRegionShown && !hiddenToolbars.contains(toolbarName);
    }

    public void setToolbarVisibility(String toolbarName, boolean flag)
    {
        if (flag)
            hiddenToolbars.remove(toolbarName);
        else
            hiddenToolbars.add(toolbarName);
    }

    public void showToolbarRegion(boolean flag)
    {
        toolbarRegionShown = flag;
    }

    public void removeToolbarFromContextMenu(String toolbarName)
    {
        toolbarsOutOfContextMenu.add(toolbarName);
    }

    public synchronized TC2DSnapshots getTC2DSnapshots()
    {
        if (tc2DSnapshots == null)
            tc2DSnapshots = new TC2DSnapshots();
        return tc2DSnapshots;
    }

    public synchronized TCEngineering getTCEngineering()
    {
        if (tcEngineering == null)
            tcEngineering = new TCEngineering();
        return tcEngineering;
    }

    /** Shows or hides the tree panel with this index beside the view. */
    public void showTree(int index, boolean flag)
    {
        if (flag)
            shownTrees.add(Integer.valueOf(index));
        else
            shownTrees.remove(Integer.valueOf(index));
    }

    public void addLayer2DChangeListener(Layer2DChangeListener layer2DChangeListener)
    {
        layer2DChangeListeners.add(layer2DChangeListener);
    }

    public void removeLayer2DChangeListener(Layer2DChangeListener layer2DChangeListener)
    {
        layer2DChangeListeners.remove(layer2DChangeListener);
    }

    public void addToolbarButtonPressListener(ToolbarButtonPressListener toolbarButtonPressListener)
    {
        toolbarButtonPressListeners.add(toolbarButtonPressListener);
    }

    public void addViewerFocusListener(ViewerFocusListener viewerFocusListener)
    {
        viewerFocusListeners.add(viewerFocusListener);
    }

    public void removeViewerFocusListener(ViewerFocusListener viewerFocusListener)
    {
        viewerFocusListeners.remove(viewerFocusListener);
    }
}

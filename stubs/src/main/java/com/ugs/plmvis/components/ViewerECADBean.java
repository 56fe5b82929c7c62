package com.ugs.plmvis.components;

import java.awt.Color;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ViewerECADBean, the view of electronic (PCB)
 * designs. The stand-in renders no board: it keeps the opened design with its data name and option,
 * whether markups are unsaved, its toolbars, and tells its layer listeners when the markups are
 * saved; it paints the design's name.
 */
public class ViewerECADBean extends JPanel
{
    private boolean layerPrompt;
    private boolean toolbarRegionShown = true;
    private boolean unsavedMarkups;
    private String file;
    private String dataName;
    private String fileOption;
    private final Set<String> hiddenToolbars = new HashSet<>();
    private final java.util.List<ECADLayerEventListener> eCADLayerEventListeners = new java.util.ArrayList<>();

    private void fire(String type)
    {
        ECADLayerEvent event = new ECADLayerEvent(this, type);
        for (ECADLayerEventListener l : new java.util.ArrayList<>(eCADLayerEventListeners))
            l.ECADLayerEventChanged(event);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.setColor(getForeground() != null ? getForeground() : Color.BLACK);
        g.drawString(file != null ? new File(file).getName() + (dataName != null ? " - " + dataName : "") : "ECAD view (no renderer in this build)", 4, 13);
    }

    public void addECADLayerEventListener(ECADLayerEventListener listener)
    {
        eCADLayerEventListeners.add(listener);
    }

    public void draw(boolean flag)
    {
        repaint();
    }

    public void openFile(String text, String text2, String text3)
    {
        unloadAll();
        if (text == null || !new File(text).isFile())
            return;
        file = text;
        dataName = text2;
        fileOption = text3;
        repaint();
    }

    public void resizeToContainer()
    {
        if (getParent() != null)
            setSize(getParent().getSize());
        revalidate();
    }

    /** Saves the markups beside the design (as <design>.markup) and tells the listeners. */
    public void saveMarkupLayers()
    {
        if (file == null || !unsavedMarkups)
            return;
        try (PrintWriter out = new PrintWriter(file + ".markup", "UTF-8"))
        {
            out.println(dataName != null ? dataName : "");
            out.println(fileOption != null ? fileOption : "");
        }
        catch (IOException e)
        {
            return;
        }
        unsavedMarkups = false;
        fire("MARKUPS_SAVED");
    }

    public void setLayerPrompt(boolean flag)
    {
        this.layerPrompt = flag;
    }

    public void showToolbarRegion(boolean flag)
    {
        toolbarRegionShown = flag;
    }

    /** Closes the view; with unsaved markups and the layer prompt on, it asks whether to save them first. */
    public void shutdown()
    {
        if (unsavedMarkups && layerPrompt && JOptionPane.showConfirmDialog(this, "Save the markups?", "Markups", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            saveMarkupLayers();
        unloadAll();
        eCADLayerEventListeners.clear();
    }

    public void unloadAll()
    {
        file = null;
        dataName = null;
        fileOption = null;
        unsavedMarkups = false;
        repaint();
    }

    public void setToolbarVisibility(String toolbarName, boolean flag)
    {
        if (flag)
            hiddenToolbars.remove(toolbarName);
        else
            hiddenToolbars.add(toolbarName);
    }
}

/*
 * Shows one colour swatch for each kind of BOM change and turns the chosen colours into preference
 * entries. The constructor first reads each default colour from the session's BomChange type
 * component into a colour field. It also records that colour as an "r,g,b" string in the inherited
 * initialPreferences list, and then builds the UI, where each colour field seeds a ColorPanel. A
 * double-click on a swatch lets the user pick a new colour, which the panel keeps in its
 * colorValue array. savePreferences then rebuilds "r,g,b" strings from those arrays, under the
 * same preference names used when reading, and appends each one to the inherited vectorToSave list
 * when validateSavePreferences accepts it against the initial entries.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCComponentBomChangeType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The registry r and the lists initialPreferences and vectorToSave are used here but not declared,
 * so they come from AbstractPreferencesPanel.
 */
public class ChangeManagementColorsPanel extends AbstractPreferencesPanel

{

    /**
     * Swatches, one per preference, created in initializeUI; savePreferences reads their
     * colorValue arrays, so it relies on the UI having been built by the constructor.
     */
    private ColorPanel panelAdd,
            panelCancel,
            panelQtyChange,
            panelNoteChange,
            panelCommon,
            panelMoved,
            panelReshaped,
            panelVariantChange;

    /**
     * Superclass fields are initialised before this initialiser runs, so the inherited registry r
     * is already available for this lookup.
     */
    private final String headerText = r.getString("colors.LABEL");

    /**
     * Filled by readPreferences and read once by initializeUI; after that the swatches, not these
     * fields, hold the user's choices.
     */
    private Color colorAdd,
        colorCancel,
        colorQtyChange,
        colorNoteChange,
        colorCommon,
        colorMoved,
        colorReshaped,
        colorVariantChange;

    public ChangeManagementColorsPanel(TCSession tcsession)
    {
        super(tcsession);
        // readPreferences must run before initializeUI because the swatches copy these colour
        // fields when they are built; reversing the two calls would give every swatch the fallback
        // background.
        readPreferences();
        initializeUI();
    }

    /**
     * Builds a titled panel with a header label above a grid of eight label and swatch rows, and
     * adds it at the top of this vertically laid-out panel.
     */
    private void initializeUI()
    {
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        JPanel l_panel = new JPanel(new BorderLayout());
        l_panel.setBorder(new TitledBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
                " " + r.getString("colors.TITLE") + " ")));

        // Each row n places its label at constraint "n.1" and its swatch at "n.2", so the rows
        // appear in the order of the add calls below.
        JPanel l_prefPanel = new JPanel(new PropertyLayout(5, 5, 5, 5, 10, 10));
        panelAdd = new ColorPanel(colorAdd);
        panelCancel = new ColorPanel(colorCancel);
        panelMoved = new ColorPanel(colorMoved);
        panelReshaped = new ColorPanel(colorReshaped);
        panelQtyChange = new ColorPanel(colorQtyChange);
        panelNoteChange = new ColorPanel(colorNoteChange);
        panelVariantChange = new ColorPanel(colorVariantChange);
        panelCommon = new ColorPanel(colorCommon);
        JLabel llb;

        // A row's label and swatch are both linked to the same preference name, which is also the
        // name readPreferences and savePreferences use for that colour.
        llb = new JLabel(r.getString("add.LABEL"));
        l_prefPanel.add("1.1", llb);
        linkComponentToPref(llb, "CM_color_of_add");
        l_prefPanel.add("1.2", panelAdd);
        linkComponentToPref(panelAdd, "CM_color_of_add");
        
        llb = new JLabel(r.getString("cancel.LABEL"));
        l_prefPanel.add("2.1", llb);
        linkComponentToPref(llb, "CM_color_of_cancel");
        l_prefPanel.add("2.2", panelCancel);
        linkComponentToPref(panelCancel, "CM_color_of_cancel");
        
        llb = new JLabel(r.getString("move.LABEL"));
        l_prefPanel.add("3.1", llb);
        linkComponentToPref(llb, "CM_color_of_moved");
        l_prefPanel.add("3.2", panelMoved);
        linkComponentToPref(panelMoved, "CM_color_of_moved");
        
        llb = new JLabel(r.getString("reshape.LABEL"));
        l_prefPanel.add("4.1", llb);
        linkComponentToPref(llb, "CM_color_of_reshaped");
        l_prefPanel.add("4.2", panelReshaped);
        linkComponentToPref(panelReshaped, "CM_color_of_reshaped");
        
        llb = new JLabel(r.getString("qunatity.LABEL"));
        l_prefPanel.add("5.1", llb);
        linkComponentToPref(llb, "CM_color_of_quantity_change");
        l_prefPanel.add("5.2", panelQtyChange);
        linkComponentToPref(panelQtyChange, "CM_color_of_quantity_change");

        llb = new JLabel(r.getString("notechange.LABEL"));
        l_prefPanel.add("6.1", llb);
        linkComponentToPref(llb, "CM_color_of_notechange");
        l_prefPanel.add("6.2", panelNoteChange);
        linkComponentToPref(panelNoteChange, "CM_color_of_notechange");

        llb = new JLabel(r.getString("variantchange.LABEL"));
        l_prefPanel.add("7.1", llb);
        linkComponentToPref(llb, "CM_color_of_variantchange");
        l_prefPanel.add("7.2", panelVariantChange);
        linkComponentToPref(panelVariantChange, "CM_color_of_variantchange");

        llb = new JLabel(r.getString("common.LABEL"));
        l_prefPanel.add("8.1", llb);
        linkComponentToPref(llb, "CM_color_of_common");
        l_prefPanel.add("8.2", panelCommon);
        linkComponentToPref(panelCommon, "CM_color_of_common");
        

        MLabel l_headerLabel = new MLabel(headerText);
        l_panel.add("North", l_headerLabel);
        linkComponentToPref(l_headerLabel, "");
               
        l_panel.add("Center", l_prefPanel);
        add("top", l_panel);
       
    }

    

    public void readPreferences()
    {
        try
        {
        	// Each colour below is asked for by its own numeric code and stored both in its field
        	// and, as a string such as "255,0,0" for pure red, in initialPreferences. All eight
        	// reads share one try block, so if one throws, the colours after it stay null and only
        	// the entries before it are recorded. The cast expects "BomChange" to return a
        	// TCComponentBomChangeType; a ClassCastException is not caught by the TCException
        	// handler.
        	TCComponentBomChangeType tcbomchangetype = (TCComponentBomChangeType)getSession().getTypeComponent("BomChange");
        	
        	colorAdd = tcbomchangetype.getDefaultColor(1);
        	// Decimal components joined by commas with no spaces, the same format savePreferences
        	// builds from colorValue.
        	String str = new StringBuilder(String.valueOf(colorAdd.getRed())).append(",").append(colorAdd.getGreen()).append(",").append(colorAdd.getBlue()).toString();
        	// Each entry is a two-element array holding the preference name and its string value.
        	initialPreferences.add(new Object[] {"CM_color_of_add", str});
        	
        	colorCancel = tcbomchangetype.getDefaultColor(2);
        	str = new StringBuilder(String.valueOf(colorCancel.getRed())).append(",").append(colorCancel.getGreen()).append(",").append(colorCancel.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_cancel", str});
        	
        	colorMoved = tcbomchangetype.getDefaultColor(4);
        	str = new StringBuilder(String.valueOf(colorMoved.getRed())).append(",").append(colorMoved.getGreen()).append(",").append(colorMoved.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_moved", str});
        	
        	colorReshaped = tcbomchangetype.getDefaultColor(5);
        	str = new StringBuilder(String.valueOf(colorReshaped.getRed())).append(",").append(colorReshaped.getGreen()).append(",").append(colorReshaped.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_reshaped", str});
        	
        	colorQtyChange = tcbomchangetype.getDefaultColor(3);
        	str = new StringBuilder(String.valueOf(colorQtyChange.getRed())).append(",").append(colorQtyChange.getGreen()).append(",").append(colorQtyChange.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_quantity_change", str});
        	
        	colorNoteChange = tcbomchangetype.getDefaultColor(6);
        	str = new StringBuilder(String.valueOf(colorNoteChange.getRed())).append(",").append(colorNoteChange.getGreen()).append(",").append(colorNoteChange.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_notechange", str});
        	
        	colorVariantChange = tcbomchangetype.getDefaultColor(7);
        	str = new StringBuilder(String.valueOf(colorVariantChange.getRed())).append(",").append(colorVariantChange.getGreen()).append(",").append(colorVariantChange.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_variantchange", str});
        	
        	colorCommon = tcbomchangetype.getDefaultColor(20);
        	str = new StringBuilder(String.valueOf(colorCommon.getRed())).append(",").append(colorCommon.getGreen()).append(",").append(colorCommon.getBlue()).toString();
        	initialPreferences.add(new Object[] {"CM_color_of_common", str});
        	
        } 
        catch (TCException e)
        {
            e.printStackTrace();
            MessageBox mbox = new MessageBox(e);
            // Making the box modal before showing it blocks this call until the user closes it, so
            // the UI is built only afterwards.
            mbox.setModal(true);
            mbox.setVisible(true);
        }
    }

    /**
     * Save Preferences
     * 
     * @return List
     */
    public List savePreferences()
    {
        // Each of the eight entries is built the same way: the preference name, plus an "r,g,b"
        // string from the swatch's colorValue, so {0, 128, 255} gives "0,128,255". The entry is
        // appended only when validateSavePreferences returns true for it against
        // initialPreferences.
        Object[] ladd = new Object[2];
        ladd[0] = "CM_color_of_add";
        ladd[1] = new StringBuilder(String.valueOf(panelAdd.colorValue[0])).append(",").append(panelAdd.colorValue[1]).append(",").append(panelAdd.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, ladd))
        {
            vectorToSave.add(ladd);
        }

        Object[] lcancel = new Object[2];
        lcancel[0] = "CM_color_of_cancel";
        lcancel[1] = new StringBuilder(String.valueOf(panelCancel.colorValue[0])).append(",").append(panelCancel.colorValue[1]).append(",").append(panelCancel.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lcancel))
        {
            vectorToSave.add(lcancel);
        }

        Object[] lmoved = new Object[2];
        lmoved[0] = "CM_color_of_moved";
        lmoved[1] = new StringBuilder(String.valueOf(panelMoved.colorValue[0])).append(",").append(panelMoved.colorValue[1]).append(",").append(panelMoved.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lmoved))
        {
            vectorToSave.add(lmoved);
        }
        
        Object[] lreshape = new Object[2];
        lreshape[0] = "CM_color_of_reshaped";
        lreshape[1] = new StringBuilder(String.valueOf(panelReshaped.colorValue[0])).append(",").append(panelReshaped.colorValue[1]).append(",").append(panelReshaped.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lreshape))
        {
            vectorToSave.add(lreshape);
        }

        Object[] lqtychange = new Object[2];
        lqtychange[0] = "CM_color_of_quantity_change";
        lqtychange[1] = new StringBuilder(String.valueOf(panelQtyChange.colorValue[0])).append(",").append(panelQtyChange.colorValue[1]).append(",").append(panelQtyChange.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lqtychange))
        {
            vectorToSave.add(lqtychange);
        }

        Object[] lnotechange = new Object[2];
        lnotechange[0] = "CM_color_of_notechange";
        lnotechange[1] = new StringBuilder(String.valueOf(panelNoteChange.colorValue[0])).append(",").append(panelNoteChange.colorValue[1]).append(",").append(panelNoteChange.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lnotechange))
        {
            vectorToSave.add(lnotechange);
        }
        
        Object[] lvariantchange = new Object[2];
        lvariantchange[0] = "CM_color_of_variantchange";
        lvariantchange[1] = new StringBuilder(String.valueOf(panelVariantChange.colorValue[0])).append(",").append(panelVariantChange.colorValue[1]).append(",").append(panelVariantChange.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lvariantchange))
        {
            vectorToSave.add(lvariantchange);
        }

        Object[] lcommon = new Object[2];
        lcommon[0] = "CM_color_of_common";
        lcommon[1] = new StringBuilder(String.valueOf(panelCommon.colorValue[0])).append(",").append(panelCommon.colorValue[1]).append(",").append(panelCommon.colorValue[2]).toString();
        if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, lcommon))
        {
            vectorToSave.add(lcommon);
        }

        // Returns the inherited vectorToSave list itself, with the entries appended in row order.
        return vectorToSave;
    }

    /**
     * Decode色彩组件
     * 
     * @param dex
     *            String
     * @return int[]
     */
    public static int[] getColorsComps(String dex)
    {
        // Splits an "r,g,b" string on commas and parses the parts in order, so "255,128,0" gives
        // {255, 128, 0}. A string with fewer parts, such as "10,20", leaves the last slot at 0 and
        // gives {10, 20, 0}. A part that is not a plain integer, such as " 20" with a leading
        // space, throws NumberFormatException.
        StringTokenizer token = new StringTokenizer(dex, ",");
        int[] komps = new int[3];
        int idex = 0;
        while (token.hasMoreTokens())
        {
            komps[idex] = (new Integer(token.nextToken())).intValue();
            idex++;
        }

        return komps;
    }

    /**
     * 颜色面板
     * 
     */
    private class ColorPanel extends JPanel implements MouseListener
    {

        /**
         * Colour drawn by paint; it is kept in step with colorValue, whose red, green and blue
         * slots savePreferences reads.
         */
        protected Color backgroundColor;

        protected int[] colorValue = new int[3];

        /**
         * A null colour, left when reading the preferences fails, shows the panel's own background.
         */
        public ColorPanel(Color color)
        {
            if (color == null)
            {
                color = getBackground();
            }
            backgroundColor = color;
            colorValue[0] = color.getRed();
            colorValue[1] = color.getGreen();
            colorValue[2] = color.getBlue();
            // The panel listens to its own mouse events, and only mouseClicked reacts.
            addMouseListener(this);
        }

        public void paint(Graphics graphics)
        {
            // Fills the whole area with the current colour, then draws a light-grey rectangle one
            // pixel inside the edges and a black one at the full width and height, giving the
            // swatch a framed edge.
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(Color.lightGray);
            graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            graphics.setColor(Color.black);
            graphics.drawRect(0, 0, getWidth(), getHeight());
        }

        /**
         * Required by MouseListener; these callbacks do nothing.
         */
        public void mousePressed(MouseEvent mouseevent)
        {
        }

        public void mouseEntered(MouseEvent mouseevent)
        {
        }

        public void mouseExited(MouseEvent mouseevent)
        {
        }

        public void mouseReleased(MouseEvent mouseevent)
        {
        }

        public void mouseClicked(MouseEvent mouseevent)
        {
            // Only a double-click opens the chooser. It opens over the active desktop with the
            // current colour preselected, and cancelling returns null, which leaves the swatch
            // unchanged.
            if (mouseevent.getClickCount() == 2)
            {
                Color color = JColorChooser.showDialog(AIFDesktop.getActiveDesktop(), r.getString("chooser.TITLE"),
                        backgroundColor);
                if (color != null)
                {
                    colorValue[0] = color.getRed();
                    colorValue[1] = color.getGreen();
                    colorValue[2] = color.getBlue();
                    backgroundColor = color;
                    // Reinstalling the UI delegate repaints the swatch in the new colour; the
                    // choice reaches the preferences only when savePreferences runs.
                    updateUI();
                }
            }
        }

        public Dimension getPreferredSize()
        {
            // The minimum and maximum sizes return this same 50 by 25, so layouts keep every
            // swatch fixed at that size.
            return new Dimension(50, 25);
        }

        public Dimension getMinimumSize()
        {
            return getPreferredSize();
        }

        public Dimension getMaximumSize()
        {
            return getPreferredSize();
        }
    }
}

/*
 * Builds a fixed white placeholder panel that shows a view's icon above a bold heading made of the
 * view name followed by " Main Panel". The constructor stores the icon and name, then builds the
 * component tree once in initGUI, and nothing changes it afterwards. The panel uses a BorderLayout
 * whose center holds a vertical box of three rows: an icon row, a title row and an empty filler
 * row. Hard-coded preferred sizes shape these rows into a view of roughly 400 by 300.
 */
package com.teamcenter.rac.common.views;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * This class creates a viewable panel that depicts the default properties
 * panel.
 * 
 */
public class ConversionDefaultPanel extends javax.swing.JPanel
{
    /**
     * Components created in initGUI; they are held only as fields and are not read anywhere else
     * in this class.
     */
    private JLabel iconLabel;
    private JLabel title;
    private JPanel bottomPanel;
    private JPanel middlePanel;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JPanel topPanel;
    private JPanel inner1;
    /**
     * Set by the constructor before initGUI runs, because initGUI reads both to fill the icon
     * label and the title.
     */
    private ImageIcon icon;
    private String viewName;

    /**
     * This constructor takes in the icon to show and the name of the viewer
     * and sets up the viewable panel.
     * 
     * @param icon
     *            ImageIcon class that contains the icon that should be rendered
     * @param viewName
     *            Name of the viewer
     */
    public ConversionDefaultPanel(ImageIcon icon, String viewName)
    {
        super();
        this.icon = icon;
        this.viewName = viewName;
        // Must come after the two assignments above; otherwise the label would get a null icon and
        // the title would read "null Main Panel".
        initGUI();
    }

    /**
     * Creates the panel that will be used as the viewable panel that has the
     * icon and the viewer title.
     */
    private void initGUI()
    {
        try
        {
            // The outer panel asks for 400 by 300; the nested panels below use preferred sizes
            // chosen to fit inside this area.
            this.setPreferredSize(new java.awt.Dimension(400, 300));
            this.setLayout(new BorderLayout());
            this.setVisible(true);
            this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            this.setBackground(new java.awt.Color(255, 255, 255));
            {
                // The center panel stacks its rows from top to bottom in the order they are added:
                // icon, title, then filler.
                inner1 = new JPanel();
                this.add(inner1, BorderLayout.CENTER);
                BoxLayout inner1Layout = new BoxLayout(inner1, javax.swing.BoxLayout.Y_AXIS);
                inner1.setLayout(inner1Layout);
                inner1.setBackground(new java.awt.Color(255, 255, 255));
                {
                    topPanel = new JPanel();
                    BorderLayout topPanelLayout = new BorderLayout();
                    topPanel.setLayout(topPanelLayout);
                    inner1.add(topPanel);
                    topPanel.setPreferredSize(new java.awt.Dimension(42, 32));
                    topPanel.setBackground(new java.awt.Color(255, 255, 255));
                    {
                        jPanel4 = new JPanel();
                        // The icon sits in a JPanel with its default FlowLayout, so it is centered
                        // horizontally at the bottom of the top row.
                        topPanel.add(jPanel4, BorderLayout.SOUTH);
                        jPanel4.setPreferredSize(new java.awt.Dimension(396, 47));
                        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
                        {
                            iconLabel = new JLabel();
                            jPanel4.add(iconLabel);
                            iconLabel.setLayout(null);
                            iconLabel.setIcon(icon);
                        }
                    }
                }
                {
                    middlePanel = new JPanel();
                    // A horizontal box that holds only the title label.
                    BoxLayout middlePanelLayout = new BoxLayout(middlePanel,
                            javax.swing.BoxLayout.X_AXIS);
                    middlePanel.setLayout(middlePanelLayout);
                    inner1.add(middlePanel);
                    middlePanel.setPreferredSize(new java.awt.Dimension(345, 32));
                    middlePanel.setBackground(new java.awt.Color(255, 255, 255));
                    {
                        title = new JLabel();
                        middlePanel.add(title);
                        title.setText(this.viewName + " Main Panel");
                        title.setPreferredSize(new java.awt.Dimension(240, 14));
                        // Style 1 is Font.BOLD, at 14 points.
                        title.setFont(new java.awt.Font("Verdana", 1, 14));
                        title.setBackground(new java.awt.Color(255, 255, 255));
                    }
                }
                {
                    bottomPanel = new JPanel();
                    BorderLayout bottomPanelLayout = new BorderLayout();
                    bottomPanel.setLayout(bottomPanelLayout);
                    inner1.add(bottomPanel);
                    {
                        // An empty white panel that only takes up vertical space below the title.
                        jPanel1 = new JPanel();
                        bottomPanel.add(jPanel1, BorderLayout.CENTER);
                        jPanel1.setPreferredSize(new java.awt.Dimension(396, 141));
                        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
                    }
                }

            }

        }
        catch (Exception e)
        {
            // Any error during construction is printed and swallowed, so the panel may be left
            // partly built.
            e.printStackTrace();
        }
    }

}

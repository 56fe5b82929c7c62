package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Title bar with the type icon and name on the left and the object text centred, drawn over a
 * vertical gradient.
 */
class ICAHierachyTitleBar extends JPanel
{

    /** The image for the type */
    private JLabel m_typeIcon;

    /** The name of the type */
    private JLabel m_typeName;

    /** The name of the object */
    private JLabel m_objectId;

    /** The root icon */
    private ImageIcon m_rootIcon;

    /** The group icon */
    private ImageIcon m_groupIcon;

    /** The class icon */
    private ImageIcon m_classIcon;

    /** The view icon */
    private ImageIcon m_viewIcon;

    /** The subclass icon */
    private ImageIcon m_subClassIcon;

    /** The current icon */
    private ImageIcon m_currentIcon;

    /**
     * Constructor
     * 
     * @param registry
     *            The registry
     */
    public ICAHierachyTitleBar(Registry registry)
    {
        super();

        Font font = getFont();
        // getLong returns a long, which widens to float. So deriveFont(float) sets the point size,
        // for example 14 when the key is absent, and the style is left unchanged.
        font = font.deriveFont(registry.getLong("titleBar.Font.SIZE", 14));

        m_rootIcon = registry.getImageIcon("titleBar.Root.ICON");
        m_groupIcon = registry.getImageIcon("titleBar.Group.ICON");
        m_classIcon = registry.getImageIcon("titleBar.Class.ICON");
        m_viewIcon = registry.getImageIcon("titleBar.View.ICON");
        m_subClassIcon = registry.getImageIcon("titleBar.SubClass.ICON");

        m_typeIcon = new JLabel(m_rootIcon);
        m_typeName = new JLabel(registry.getString("icaHierarchyPanelRootFrame.TITLE",
                "!!!Root"), SwingUtilities.LEFT);
        m_typeName.setFont(font);

        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Transparent so the gradient painted by the title bar shows behind the type label.
        typePanel.setOpaque(false);
        typePanel.add(m_typeIcon);
        typePanel.add(m_typeName);
        typePanel.setForeground(SystemColor.activeCaptionText);
        typePanel.setBackground(SystemColor.controlShadow);

        m_objectId = new JLabel("", SwingUtilities.CENTER);
        m_objectId.setFont(font);

        setLayout(new BorderLayout());

        add(typePanel, BorderLayout.WEST);
        add(m_objectId, BorderLayout.CENTER);
        setForeground(SystemColor.activeCaptionText);
        setBackground(SystemColor.controlShadow);
    }

    /**
     * Set the type of the current object
     * 
     * @param type
     *            The name of the type
     */
    public void setType(String type)
    {
        m_typeName.setText(type);

        // Get the proper image, if any
        if (type.length() > 0)
        {
            // "SubClass" must be tested before endsWith("Class"), or it would get the class icon.
            // A type matching none of the branches keeps the previous icon. An empty type clears
            // the name but leaves the icon.
            if (type.equals("Root"))
            {
                m_currentIcon = m_rootIcon;
            }
            else if (type.equals("Group"))
            {
                m_currentIcon = m_groupIcon;
            }
            else if (type.equals("SubClass"))
            {
                m_currentIcon = m_subClassIcon;
            }
            else if (type.endsWith("Class"))
            {
                m_currentIcon = m_classIcon;
            }
            else if (type.endsWith("View"))
            {
                m_currentIcon = m_viewIcon;
            }

            m_typeIcon.setIcon(m_currentIcon);
        }
    }

    /**
     * Set the object text
     * 
     * @param text
     *            The text shown for the object
     */
    public void setObject(String text)
    {
        m_objectId.setText(text);
    }

    /**
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics g)
    {
        // The gradient is filled here, before Swing paints the child labels, so the labels stay on
        // top.
        super.paintComponent(g);
        paintHeader(g);
    }

    /**
     * The actual paint routine for the title bar
     */
    private void paintHeader(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;

        Color color = getBackground();
        // The gradient runs from the background colour at the top to a brighter shade at the
        // bottom.
        Color darker = color.brighter();

        int i = getWidth();
        int j = getHeight();

        GradientPaint paint = new GradientPaint(0, 0, color, 0, j, darker);

        g2.setPaint(paint);
        g2.fillRect(0, 0, i, j);
    }
}

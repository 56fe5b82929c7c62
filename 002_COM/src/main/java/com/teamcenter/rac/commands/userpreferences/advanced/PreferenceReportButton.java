/*
 * Shows a popup listing the user, role, group and COTS preference locations as flat button
 * entries, and opens a preference report dialog for the chosen one. loadReportEntries creates one
 * entry per location in mainPanel. Each entry keeps the location's display name:
 * renderPreferenceReportButtonEntry derives its label and icon from it, and invokeAction maps it
 * to a numeric report type. Hovering highlights an entry, and leaving, pressing or clicking it
 * restores the colors saved when it was built. The session given to the constructor feeds both the
 * labels and the dialog.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Button with popup window.
 * Lists the preference locations a report can be created for.
 */
public class PreferenceReportButton extends AbstractPopupButton
{
    protected final Registry r = Registry.getRegistry(this);

    /**
     * Borderless, left-aligned popup entry that carries the location name it was built for and can
     * restore its original colors.
     */
    private class PreferenceReportButtonComponent extends JButton
    {
        public void resetForeground()
        {
            setForeground(m_foreground);
        }
        
        public void resetBackground()
        {
            setBackground(m_background);
        }
        
        private Object  m_component;
        private Color   m_foreground;
        private Color   m_background;
        
        /**
         * The location is stored before rendering because the render method reads it back through
         * getTCComponent; the colors are captured before any hover changes them.
         */
        public PreferenceReportButtonComponent(Object component)
        {
            m_component = component;
            m_foreground= getForeground();
            m_background= getBackground();
            renderPreferenceReportButtonEntry(this);
            
            setMargin(new Insets(0,0,0,0));
            setBorderPainted(false);
            setFocusPainted(false);
            setHorizontalAlignment(JButton.LEFT);
            
            addActionListener(new ActionListener()
            {
                // The entry's colors are reset before postDown closes the popup, so it does not
                // reopen still highlighted. The wait cursor is set on the entry and cleared once
                // invokeAction returns.
                public void actionPerformed(ActionEvent e)
                {
                    PreferenceReportButtonComponent entry =
                        (PreferenceReportButtonComponent)e.getSource();
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    entry.resetForeground();
                    entry.resetBackground();
                    entry.repaint();
                    
                    postDown();
                    invokeAction(entry.getTCComponent());
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    getPopupWindow().repaint();
                }
            });
            
            addMouseListener(new MouseAdapter()
            {
                // Highlights the entry with the hyperlink foreground on the active caption color.
                public void mouseEntered(MouseEvent e)
                {
                    PreferenceReportButtonComponent entry =
                        (PreferenceReportButtonComponent)e.getSource();
                    entry.setForeground(HyperLink.FOREGROUND);
                    entry.setBackground(SystemColor.activeCaption);
                    entry.repaint();
                }
    
                public void mouseExited(MouseEvent e)
                {
                    PreferenceReportButtonComponent entry = 
                        (PreferenceReportButtonComponent)e.getSource();
                    entry.resetForeground();
                    entry.resetBackground();
                    entry.repaint();
                }
    
                // Pressing restores the saved colors as well, the same as leaving the entry.
                public void mousePressed(MouseEvent e)
                {
                    PreferenceReportButtonComponent entry = 
                        (PreferenceReportButtonComponent)e.getSource();
                    entry.resetForeground();
                    entry.resetBackground();
                    entry.repaint();
                }
            });
        }
        
        public Object getTCComponent()
        {
            return m_component;
        }
    }
    
    private JPanel mainPanel;
    private TCSession session;
    
    /**
     * Sets the button's icon and tooltip from the registry. mainPanel starts empty; entries are
     * added only when loadReportEntries runs.
     */
    public PreferenceReportButton(TCSession session)
    {
        this.setIcon(this.r.getImageIcon("report.ICON"));
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setToolTipText(this.r.getString("PreferenceReportButton.TOOLTIP"));
        mainPanel = new JPanel (true);
        mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
        this.session = session;
        
    }
    
    /**
     * Fills mainPanel with entries, sets the popup title, then places mainPanel in the center of
     * the popup's panel.
     */
    public void initPopupWindow()
    {
        loadReportEntries();
        
        JPanel panel = getPanel();
        
        Registry r = Registry.getRegistry(this);
        setPopupTitle(r.getString("PreferenceReportButton.TITLE"));
        panel.add(BorderLayout.CENTER, mainPanel);
    }
    
    /**
     * The button is disabled and shows a wait cursor while the entries are added. They stack top
     * to bottom as user, role, group, COTS.
     */
    public void loadReportEntries() 
    {
        this.setEnabled(false);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.addReportEntry(TCPreferenceService.TCPreferenceLocation.USER_LOCATION.displayName());
        this.addReportEntry(TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION.displayName());
        this.addReportEntry(TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION.displayName());
        this.addReportEntry(TCPreferenceService.TCPreferenceLocation.COTS_LOCATION.displayName());
        this.setEnabled(true);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * The label is set only when the stored name matches one of the four locations, using the
     * session's displayed label for it; any other name leaves the text unset. The icon key is
     * "site.ICON" for "Site" and otherwise the name plus ".ICON".
     */
    private void renderPreferenceReportButtonEntry(PreferenceReportButtonComponent reportButtonCompnent) 
    {
         if (reportButtonCompnent.getTCComponent() != null)
        {
            String component_name = reportButtonCompnent.getTCComponent().toString();
           
            if(component_name.equals(TCPreferenceService.TCPreferenceLocation.COTS_LOCATION.displayName()))
            {
                reportButtonCompnent.setText(TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(session,TCPreferenceService.TCPreferenceLocation.COTS_LOCATION));
            }
            if(component_name.equals(TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION.displayName()))
            {
                reportButtonCompnent.setText(TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(session,TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION));
            }
            if(component_name.equals(TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION.displayName()))
            {
                reportButtonCompnent.setText(TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(session,TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION));
            }
            if(component_name.equals(TCPreferenceService.TCPreferenceLocation.USER_LOCATION.displayName()))
            {   
                reportButtonCompnent.setText(TCPreferenceService.TCPreferenceLocation.convertToDisplayedLabel(session,TCPreferenceService.TCPreferenceLocation.USER_LOCATION));
                
            }
            ImageIcon icon = null;
            Registry r=Registry.getRegistry(this);
            if (component_name.equals("Site")) {
                icon = r.getImageIcon("site.ICON");
            }
            
            else {
                icon = r.getImageIcon(component_name + ".ICON");//这里的图标可以动态的显示了，根据资源包中的参数，通过getImageIcon这个方法来实现
            }
            reportButtonCompnent.setIcon(icon);
        }
    }
    
    /**
     * Maps the entry's display name to a report type: user 1, role 2, group 3, COTS 4, and 0 if
     * none match. The result is passed to the report dialog with the popup panel as parent, the
     * session and an empty string.
     */
    public void invokeAction(Object report_type)
    {
        String report_type_str = report_type.toString();
        int report_type_int = 0;
        if (report_type_str.equals(TCPreferenceService.TCPreferenceLocation.COTS_LOCATION.displayName()))
        {
            report_type_int = 4;
        }
        if (report_type_str.equals(TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION.displayName()))
        {
            report_type_int = 3;
        }
        if (report_type_str.equals(TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION.displayName()))
        {
            report_type_int = 2;
        }
        if (report_type_str.equals(TCPreferenceService.TCPreferenceLocation.USER_LOCATION.displayName()))
        {
            report_type_int = 1;
        }
        
        PreferenceReportDialog.post(getPanel(),session,"",report_type_int);
    }
    
    /**
     * Null entries are skipped. Each entry is bound top-left in mainPanel, so entries appear in
     * the order they are added.
     */
    private void addReportEntry(Object reportEntry) 
    {
        if (reportEntry == null)
            return;
        PreferenceReportButtonComponent component = new PreferenceReportButtonComponent(reportEntry);
        mainPanel.add("top.bind.left", component);
    }
}

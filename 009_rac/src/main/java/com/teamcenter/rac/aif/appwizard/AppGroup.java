/*
 * Builds one collapsible group for the dispatcher. It has a header button titled from the registry
 * key <group>.TITLE, a column of launch buttons for the names listed under <group>.APPLICATIONS,
 * and a strip of up and down arrows that rotate that column. Clicking the header asks the owning
 * AppDispatcher to expand this group, and the dispatcher then calls setExpanded on every group.
 * setBounds runs on each layout pass and shows the arrow strip only when the group gets less
 * height than it prefers.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AppGroup extends JPanel
{
	private AppDispatcher applicationManager;
    private String groupName;
    private JPanel applicationPanel;
    private JPanel scrollPanel;

    public AppGroup(AppDispatcher appmanager, String group)
    {
        super(new VerticalLayout(0,0,0,0,0));
        applicationManager = appmanager;
        groupName = group;
        Registry appreg = Registry.getRegistry("com.teamcenter.rac.aif.aif");
        // The key is the group name plus ".TITLE"; for example, group "Z" reads "Z.TITLE".
        JButton jbutton = new JButton(appreg.getString((new StringBuilder()).append(groupName).append(".").append("TITLE").toString()));
        jbutton.setFocusPainted(false);
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // The header click goes through the dispatcher so that it can collapse the other
                // groups and rebuild the stack.
                applicationManager.expandApplicationGroup(groupName);
            }

        }
);
        add("top", jbutton);
        String applications[] = appreg.getStringArray((new StringBuilder()).append(groupName).append(".").append("APPLICATIONS").toString());
        applicationPanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        // The column stays hidden until the dispatcher expands this group.
        applicationPanel.setVisible(false);
        applicationPanel.setForeground(SystemColor.activeCaptionText);
        applicationPanel.setBackground(SystemColor.controlShadow);
        applicationPanel.setVisible(false);
        scrollPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        scrollPanel.setBackground(SystemColor.controlShadow);
        // A null list leaves l at 0, which gives a group with a header but no application buttons.
        int l = 0;
        if(applications != null)
            l = applications.length;
        ImageIcon defaultIcon = appreg.getImageIcon("defaultApplication.ICON" , 24, 24);
        for(int i = 0; i < l; i++)
        {
            javax.swing.JButton jbutton2 = null;
            String application = applications[i];
            // Each application falls back to its own name as the title and to no tooltip when
            // those keys are absent; a missing icon falls back to the shared 24x24 default loaded
            // above.
            String title = appreg.getString((new StringBuilder()).append(application).append(".").append("TITLE").toString(), application);
            String tip = appreg.getString((new StringBuilder()).append(application).append(".").append("TIP").toString(), null);
            ImageIcon icon = appreg.getImageIcon((new StringBuilder()).append(application).append(".").append("ICON").toString(), 24, 24);
            if(icon == null)
              icon = defaultIcon;
            jbutton2 = new JButton(title , icon);
            if(tip != null)
                jbutton2.setToolTipText(tip);
            jbutton2.setBorderPainted(false);
            jbutton2.setFocusPainted(false);
            // In Swing, 0 is SwingConstants.CENTER and 3 is SwingConstants.BOTTOM, so the centred
            // label sits under the icon.
            jbutton2.setHorizontalAlignment(0);
            jbutton2.setVerticalAlignment(0);
            jbutton2.setVerticalTextPosition(3);
            jbutton2.setHorizontalTextPosition(0);
            jbutton2.setMargin(new Insets(0, 0, 0, 0));
            // The font name and size come from the registry, with size defaulting to 12, and are
            // checked against the title text; a null result keeps the button's default font.
            java.awt.Font font = Utilities.validateFont(appreg.getString("GroupFont.NAME"), 0, appreg.getInt("GroupFont.SIZE", 12), title);
            if(font != null)
                jbutton2.setFont(font);
            jbutton2.setForeground(SystemColor.activeCaptionText);
            jbutton2.setBackground(SystemColor.controlShadow);
            // The action command carries the application name exactly as it appears in the
            // registry list.
            jbutton2.setActionCommand(application);
            applicationPanel.add("top", jbutton2);
        }

        JButton jbutton1 = new JButton(appreg.getImageIcon("up.ICON" , 9, 9));
        jbutton1.setMargin(new Insets(0, 0, 0, 0));
        scrollPanel.add("left.nobind", jbutton1);
        jbutton1.setActionCommand("UP");
        jbutton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Does count−1 single rotations, which moves the last button to the front: [a,b,c]
                // becomes [c,a,b].
                for(int i = 0; i < applicationPanel.getComponentCount() - 1; i++)
                {
                    java.awt.Component component = applicationPanel.getComponent(0);
                    applicationPanel.remove(component);
                    applicationPanel.add("top", component);
                }
                applicationPanel.doLayout();
            }

        }
);
        JButton jbutton15 = new JButton(appreg.getImageIcon("down.ICON" , 9, 9));
        jbutton15.setMargin(new Insets(0, 0, 0, 0));
        scrollPanel.add("right.nobind", jbutton15);
        jbutton15.setActionCommand("DOWN");
        jbutton15.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // One rotation moves the first button to the end: [a,b,c] becomes [b,c,a].
                java.awt.Component component = applicationPanel.getComponent(0);
                applicationPanel.remove(component);
                applicationPanel.add("top", component);
                applicationPanel.doLayout();
            }

        }
);
        add("bottom", scrollPanel);
        add("unbound", applicationPanel);
    }

    /**
     * Only the button column is shown or hidden; the header and the arrow strip are not touched.
     */
    public void setExpanded(boolean expanded)
    {
        applicationPanel.setVisible(expanded);
    }

    /**
     * Overridden so that the arrows' visibility is decided again each time the layout assigns a
     * size.
     */
    public void setBounds(int i, int j, int k, int l)
    {
        super.setBounds(i, j, k, l);
        Dimension dimension = getPreferredSize();
        Dimension dimension1 = scrollPanel.getPreferredSize();
        Dimension dimension2 = getSize();
        if(scrollPanel.isVisible())
        {
            // While the arrows show, their height is added back before the comparison. Example:
            // preferred 200, arrows 20, given 230 gives 250 >= 200, so they hide; when hidden and
            // given 150, 150 < 200, so they show.
            if(dimension2.height + dimension1.height >= dimension.height)
                scrollPanel.setVisible(false);
            else
                scrollPanel.setVisible(true);
        } else
        if(dimension2.height >= dimension.height)
            scrollPanel.setVisible(false);
        else
            scrollPanel.setVisible(true);
    }

    public String getGroupName()
    {
        return groupName;
    }

    protected JPanel getApplicationPanel()
    {
        return applicationPanel;
    }
}

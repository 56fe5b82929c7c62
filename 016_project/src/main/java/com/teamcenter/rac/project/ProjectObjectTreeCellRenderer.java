/*
 * Draws tree cells as labels. One instance serves every cell: getTreeCellRendererComponent sets
 * the text, icon and selected flag, and paint then fills a background behind the text when that
 * flag is set. The two static icons are loaded once from a Registry. If loading fails, the error
 * is logged, the icons stay null and cells are drawn without them.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;

public class ProjectObjectTreeCellRenderer extends JLabel implements TreeCellRenderer {

	protected static ImageIcon	projectRootIcon	= null;
	protected static ImageIcon	projectObjectIcon	= null;

	protected boolean			selected;
	private static final Logger LOGGER = Logger.getLogger(ProjectObjectTreeCellRenderer.class);

	static
	{
		try
		{
			Registry registry = Registry.getRegistry(ProjectObjectTreeCellRenderer.class);
			projectRootIcon = registry.getImageIcon("projectTreeRoot.ICON");
			projectObjectIcon = registry.getImageIcon("projectObject.ICON");
		}
		catch (Exception e)
		{
			LOGGER.error(e.getClass(),e);
		}
	}

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus)
    {
    	// Every value must be a DefaultMutableTreeNode, because the unchecked cast throws
    	// otherwise.
    	Object objValue = ((DefaultMutableTreeNode)value).getUserObject();
        if (objValue instanceof TCComponentProject)
        {
            setText(objValue.toString());
            setIcon(projectObjectIcon);
        }
        else
        {
            setText(value.toString());
            setIcon(projectRootIcon);
        }

        // Stored because paint runs after this call and reads it to choose colours.
        selected = sel;
        return this;
    }

    public void paint(Graphics g)
    {
        int offset = -1;
        Icon currentI = getIcon();
        boolean drawedi = currentI != null;

        if (selected) {
        	SystemColor bColor = SystemColor.activeCaptionText;
            SystemColor fColor = SystemColor.activeCaption;
            setForeground(bColor);
            g.setColor(fColor);
            if (drawedi && getText() != null) {
                // The fill starts past the icon and most of the gap: a 16-pixel icon with a
                // 4-pixel gap gives 16 + 3 = 19. With no icon it stays -1.
                offset = currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
            }
            int imageOffset = -1;
            if (currentI != null) {
                imageOffset = currentI.getIconWidth();
            }
            int width = getWidth();
            if (currentI != null) {
                // A 120-pixel label with a 16-pixel icon fills 104 pixels.
                width -= imageOffset;
            }
            g.fillRect(offset,0,width,getHeight());
        } else {
            // Undoes the colour a selected row set earlier, since the same label paints every row.
            setForeground(UIManager.getColor("Tree.textForeground"));
        }
        super.paint(g);
    }
}

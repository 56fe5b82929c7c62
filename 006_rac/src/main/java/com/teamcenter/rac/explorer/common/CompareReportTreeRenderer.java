package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/*****************************************************************************
 *                                                                           *
 *                     Class CompareReportTreeRenderer                       *
 *                                                                           *
 *****************************************************************************/

public class CompareReportTreeRenderer extends DefaultTreeCellRenderer {

	/*************************** attributes **************************/

	// the default icon to display static for the root of each tree
	protected Icon treeIcon;

	protected boolean selection;

	protected boolean unique;	

	protected Font normalFont = null;

	protected Font boldFont = null;

	/************************* constructors *************************/

	/**  constructor to create a CompareReportTreeRenderer with the default root icon */
	public CompareReportTreeRenderer() {
		this(null); 
	}

	/**
	 * constructor to create a CompareReportTreeRenderer 
	 * @param treeIcon - the default icon to display statically for the root of each tree
	 */
	public CompareReportTreeRenderer(Icon treeIcon) {
		super();
		this.treeIcon = treeIcon; 
		this.normalFont = (new JLabel()).getFont();
		this.boldFont = new Font( normalFont.getName(), Font.BOLD, normalFont.getSize());
	}

	/**************************** public methods ****************************/

	/**
	 * Sets the default root icon to display statically
	 * @param rootIcon - the default icon to display statically for the root of each tree
	 */
	public void setRootIcon(Icon rootIcon) {
		this.treeIcon = rootIcon;
	}

	/**
	 * Sets the parameters for the rendering of a compare report tree node. 
	 * @param tree - The tree to which the renderer is formated.
	 * @param value - the value of the tree node to be displayed
	 * @param sel - an indication if the tree node is selected.
	 * @param expanded - an indication if the tree node is extended
	 * @param leaf - an indication if the tree node is a leaf in the tree
	 * @param row - the line number of the display
	 * @param hasFocus - an indication that the tree has the mousefocus.
	 */
	public Component getTreeCellRendererComponent( JTree tree, Object  value,
			boolean sel,boolean expanded,boolean leaf,int row, boolean hasFocus)
	{
		String nodeName = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
		// One renderer instance paints every cell, so state is reset on each call. A node is
		// unique only if its client data is Boolean.TRUE.
		this.unique = false;
		TCComponent comp = null;
		if ( value instanceof TCTreeNode)
		{
			TCTreeNode node = (TCTreeNode) value;
			comp = node.getComponent();
			Object data = node.getClientData();
			if ( data instanceof Boolean)
				unique = ((Boolean)data).booleanValue(); 
		}			
		Icon icon = null;
		// Row 0 is the root. The fixed treeIcon is used if set, otherwise the component's type
		// icon.
		if(row == 0)                      // the root row
		{
			icon = this.treeIcon;
			if ( icon == null && comp != null)
				icon = TCTypeRenderer.getIcon(comp, false);
		}
		else
		{		
			icon = TCTypeRenderer.getIcon(comp, false);
		}


		// Unique nodes get a green background and a light-blue selection colour. Others get the
		// tree background and the active caption colour.
		if (unique)
		{
			setForeground( Color.black);
			setBackgroundNonSelectionColor( Color.green);
			setBackgroundSelectionColor( new Color(153, 153, 255));
		}
		else
		{
			setForeground( Color.black);
			setBackgroundNonSelectionColor( tree.getBackground());
			setBackgroundSelectionColor( SystemColor.activeCaption); 
		}
		setText(nodeName);
		setIcon(icon);
		// The superclass method is never called, so the selected flag must be set here for paint
		// to use it.
		this.selected = sel;
		return this;
	}

	/**
	 * Paints the selection background itself, then lets the label draw on top. A selected unique
	 * row is filled cyan here.
	 */
	public void paint( Graphics g)
	{
		int iconPartLength = -1;
		if (selected) 
		{
			Color fg = SystemColor.activeCaptionText;
			Color bg = unique ? Color.cyan : SystemColor.activeCaption;

			setForeground( fg);
			g.setColor( bg);
			// The fill starts past the icon and its gap. For example, gap 4 and icon width 16 give
			// x = 3 + 16 = 19. With no treeIcon, x stays -1.
			if (treeIcon != null && getText() != null){
				iconPartLength = Math.max(0, this.getIconTextGap() - 1);				
				iconPartLength += treeIcon.getIconWidth();
			}
			int length = getWidth();					 			
			if ( this.treeIcon != null)
				length -= this.treeIcon.getIconWidth();
			g.fillRect( iconPartLength, 0, length, getHeight());
		}
		super.paint( g);
	}

}

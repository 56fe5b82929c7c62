package com.teamcenter.rac.util;

import java.awt.Container;
import java.awt.Graphics;

/**
 * <p>
 * Description: InterfaceUINodeLayout</p>
 */
public interface InterfaceUINodeLayout 
{
		
	/** Draw the UI structure as a tree. **/
	public void drawStructure(Graphics g, Container tree);
	
}

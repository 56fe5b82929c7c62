/*
 * Supplies an SWT Image; IGridInfo extends it and IPrintService accepts it.
 */
package com.teamcenter.rac.print;

import org.eclipse.swt.graphics.Image;

public abstract interface IGraphicInfo{
	
	public abstract Image getImage();
}

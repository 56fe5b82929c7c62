/*
 * Shows a TCComponent as a hyperlink-style node: the constructor attaches the hyperlink mouse
 * handler, and paint adds a bottom underline while the node is enabled and the cursor is over it
 * or underlining is requested.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.common.TCComponentUINode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AbstractUINode;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * 
 * FavoritesComponentUINode 类继承了 TCComponentUINode，表示收藏夹中以超链接形式显示的组件 UI 节点。
 */

public class FavoritesComponentUINode extends TCComponentUINode
{

	/**
	 * 构造函数。使用指定的 TCComponent 实例初始化新的节点，并添加超链接鼠标处理器。
	 * 
	 * @param component
	 *            TCComponent 实例以显示在关联的用户界面中。
	 */
	public FavoritesComponentUINode(TCComponent component)
	{
		super(component);
		addMouseListener(new AbstractUINode.HyperLinkEventHandler());
	}

	/**
	 * 绘制节点；光标位于节点上或需要下划线时，在底部绘制下划线。
	 * 
	 * @param graphics
	 *            用于绘制的图形上下文。
	 */
	public void paint(Graphics graphics)
	{
		// Set before super.paint so the superclass paint runs with this value, which follows the
		// current selection.
		bgRequired = isSelected();
		super.paint(graphics);
		Dimension size = getSize();
		// The line runs along the last pixel row, size.height - 1, across the full width.
		if (isEnabled() && (cursorIn || underLine))
			graphics.drawLine(0, size.height - 1, size.width, size.height - 1);
	}
}

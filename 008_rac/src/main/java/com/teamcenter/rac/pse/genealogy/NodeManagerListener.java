/*
 * Handles mouse input on the genealogy graph's node components. The listener sits on a child
 * widget and acts on that widget's parent AbstractNodeComponent. A press goes to the node's
 * central, top or bottom single-click handler, which decides from the previous selection whether
 * the node becomes the stored selection, and the node is then passed to the watcher windows. A
 * double click on a top or bottom node calls its double-click handler. A drag moves the node on
 * the displayer's panel, optionally moving its structure too, unless the displayer lays nodes out
 * automatically.
 */
package com.teamcenter.rac.pse.genealogy;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class NodeManagerListener implements MouseListener, MouseMotionListener
{
	/**
	 * Node whose single-click handler last returned true; any press whose handler returns false
	 * resets it to null, and clearSelection does the same from outside.
	 */
	private AbstractNodeComponent selected = null;
	private AbstractGraphDisplayer displayer;
	/**
	 * Receives every pressed node through setAction, whether or not that node ended up selected.
	 */
	private AbstractWatcherWindow watchBox = null;
	/**
	 * Built on a press when not showing, and given the node and made visible only while a node is
	 * selected.
	 */
	private WatcherWindow watcherBox = null;

	public NodeManagerListener(AbstractGraphDisplayer displayer)
	{
		this.displayer = displayer;
	}

	public AbstractNodeComponent getSelectedNode() {
		return selected;
	}

	public void clearSelection() {
		selected = null;
	}

	public void setWatcher(AbstractWatcherWindow watchBox)
	{
		this.watchBox = watchBox;
	}

	public void setWatcherBox(WatcherWindow watcherBox)
	{
		this.watcherBox = watcherBox;
	}

	public void mousePressed(MouseEvent e)
	{
		try
		{
			if (e.getSource() instanceof Component)
			{
				Component c = (Component)e.getSource();
				// Only presses on a direct child of a node component count; the node is taken from
				// the source's parent, not the source itself.
				if (c.getParent() instanceof AbstractNodeComponent)
				{
					AbstractNodeComponent anode = (AbstractNodeComponent)c.getParent();
					// Runs before role dispatch so the window's UI exists by the time setAction
					// and setVisible reach it.
					if ((this.watcherBox != null) && (!this.watcherBox.isShowing)) {
						this.watcherBox.createUI();
					}
					// Roles are tested central, then top, then bottom; a node with none of these
					// flags set is ignored.
					if (anode.isCentral)
					{
						if (anode.centralNodeSingleClick(this.selected, e)) {
							this.selected = anode;
						} else {
							this.selected = null;
						}
						if (this.watchBox != null) {
							this.watchBox.setAction(anode);
						}
						if (this.watcherBox != null) {
							if (this.selected != null)
							{
								this.watcherBox.setAction(anode);
								this.watcherBox.setVisible(true);
							}
						}
					}
					else if (anode.isTop)
					{
						if (anode.topNodeSingleClick(this.selected, e)) {
							this.selected = anode;
						} else {
							this.selected = null;
						}
						if (this.watchBox != null) {
							this.watchBox.setAction(anode);
						}
						if (this.watcherBox != null) {
							if (this.selected != null)
							{
								this.watcherBox.setAction(anode);
								this.watcherBox.setVisible(true);
							}
						}
					}
					else if (anode.isBottom)
					{
						if (anode.bottomNodeSingleClick(this.selected, e)) {
							this.selected = anode;
						} else {
							this.selected = null;
						}
						if (this.watchBox != null) {
							this.watchBox.setAction(anode);
						}
						if (this.watcherBox != null) {
							if (this.selected != null)
							{
								this.watcherBox.setAction(anode);
								this.watcherBox.setVisible(true);
							}
						}
					}
				}
			}
		}
		catch (Exception e1)
		{
			// Any failure in a click handler or watcher call is only printed, so the press is
			// dropped without reaching the caller.
			e1.printStackTrace();
		}
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
		if (!(e.getSource() instanceof Component)) {
			return;
		}
		Component c = (Component)e.getSource();
		if (!(c.getParent() instanceof AbstractNodeComponent)) {
			return;
		}
		AbstractNodeComponent anode = (AbstractNodeComponent)c.getParent();
		// Only double clicks on top or bottom nodes trigger an action; the count must be exactly
		// two, so a triple click does nothing.
		if (anode.isCentral)
		{
			e.getClickCount();
		}
		else if (anode.isTop)
		{
			if (e.getClickCount() == 2) {
				anode.nodeDoubleClick(true);
			}
		}
		else if ((anode.isBottom) &&
				(e.getClickCount() == 2)) {
			anode.nodeDoubleClick(true);
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		// With automatic layout on, manual dragging is disabled entirely.
		if (this.displayer.getAutomaticLayout()) {
			return;
		}
		if (!(e.getComponent() instanceof JComponent)) {
			return;
		}
		Point p = e.getPoint();
		JComponent comp = (JComponent)e.getComponent();
		if (!(comp.getParent() instanceof AbstractNodeComponent)) {
			return;
		}
		AbstractNodeComponent anode = (AbstractNodeComponent)comp.getParent();
		// The pointer is converted from the node's coordinates to the panel's and becomes the
		// node's new top-left corner; negative axes are clamped to zero, e.g. (-5, 30) becomes (0,
		// 30) and (-5, -8) becomes (0, 0).
		Point panelPoint = SwingUtilities.convertPoint(anode, p, this.displayer.panel);
		Point outPoint = null;
		if (panelPoint.getX() < 0.0D) {
			outPoint = new Point(0, panelPoint.y);
		}
		if (panelPoint.getY() < 0.0D) {
			outPoint = new Point(outPoint != null ? outPoint.x : panelPoint.x, 0);
		}
		if (outPoint != null) {
			panelPoint = outPoint;
		}
		// Read before setLocation because moveStructure receives the position the node had before
		// this drag step.
		Point oldPoint = anode.getLocation();
		anode.setLocation(panelPoint);
		// Unless single-node motion is on, the structure around the node's central node is moved
		// as well; a node without a central node moves alone.
		if (!this.displayer.getSingleNodeMotion())
		{
			AbstractNodeComponent central = anode.getCentralNode();
			if (central != null)
				LayoutDisposer.moveStructure(anode, central, oldPoint);
		}
		this.displayer.updateDisplay();
	}

	public void mouseMoved(MouseEvent e)
	{
	}
}

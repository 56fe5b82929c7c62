/*
 * A toolbar-style popup button that shows an AutoFilterPanel for a TCTable. initPopupWindow builds
 * the panel and its close button only once, guarded by filterPanel being null, and sets the popup
 * title each time it runs. Each postUp reloads the panel's conditions after the popup opens, and
 * setReload forwards to the panel.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoFilterButton extends AbstractPopupButton {
	
	protected TCTable table;
	
	protected Registry r;
	
	protected boolean addingAll = false;
	
	protected AutoFilterPanel filterPanel = null;

	/**
	 * The button does not take focus, so clicking it leaves focus in the table.
	 */
	public AutoFilterButton(TCTable table, boolean addAll) {
		setFocusable(false);
		setFocusPainted(false);
		addingAll  = addAll;
		
		this.table = table;
		r = Registry.getRegistry(this);
		setIcon(r.getImageIcon("autoFilter.ICON"));
		setToolTipText(r.getString("autoFilterHistory.TIP"));
		setMargin(new Insets(0, 0, 0, 0));
	}

	
	/**
	 * Creates an <code>AutoFilterButton</code> that does not add all.
	 */
	public AutoFilterButton(TCTable table) {
		this(table, false);
	}


	/**
	 * The registry is fetched again if it is null, which can happen when this runs before the
	 * constructor has assigned it.
	 */
	public void initPopupWindow() {
		if (r == null) {
			r = Registry.getRegistry(this);
		}

		if (filterPanel == null) {
			filterPanel = new AutoFilterPanel(table);
			
			JPanel insideFilterPanel = new JPanel(new VerticalLayout());
			insideFilterPanel.setLayout(new VerticalLayout());
			JPanel buttonPanel = new JPanel(new ButtonLayout());
			JButton upButt = new JButton(r.getString("close"));
			buttonPanel.add(upButt);
			
			upButt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// The close button just closes the popup.
					postDown();
				}
			});
			
			insideFilterPanel.add("top.nobind.left", new JLabel(r.getImageIcon("autoFilter.ICON")));
			insideFilterPanel.add("top.bind",new com.teamcenter.rac.util.Separator());
			insideFilterPanel.add("unbound",  filterPanel);
			insideFilterPanel.add("bottom.bind.center.top", buttonPanel);
			insideFilterPanel.add("bottom.bind", new com.teamcenter.rac.util.Separator());
			getPanel().add(insideFilterPanel);
		}

		
		setPopupTitle(r.getString("autoFilter.TITLE"));
	}
	
	/**
	 * Conditions are reloaded on every opening, but only once initPopupWindow has created the
	 * panel.
	 */
	public void postUp()
	{
		super.postUp();
		if(filterPanel != null)
		{
			filterPanel.loadConditions();
		}
	}
	
	/**
	 * Calling this before the panel exists does nothing.
	 */
	public void setReload(boolean shouldReload)
	{
		if(filterPanel != null)
		{
			filterPanel.setReload(shouldReload);
		}
	}
}

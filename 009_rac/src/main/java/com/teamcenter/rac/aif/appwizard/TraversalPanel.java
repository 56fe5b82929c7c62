/*
 * Builds the wizard's navigation bar: a separator above a row with Back and Next on the left and
 * Home and Finish on the right. Each button only forwards its click to the matching back, next,
 * finish or home method on the main panel. The steps decide which buttons are enabled or visible
 * by calling the setter methods.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class TraversalPanel extends JPanel {

	private AppWizardApplicationMainPanel appWizard;
	private JButton back;
	private JButton next;
	private JButton finish;
	private JButton home;

	// panel for traversal buttons from Previous to Finish and Home
	public TraversalPanel(AppWizardApplicationMainPanel appWizard) {
		super(new VerticalLayout(2, 2, 2, 2, 2));
		Registry registry = Registry.getRegistry(this);
		this.appWizard = appWizard;
		back = new JButton( registry.getString("Back"), registry.getImageIcon("previous.ICON") );
		back.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TraversalPanel.this.appWizard.back();
			}
		});
		// next button shows its text to the left of its icon
		next = new JButton( registry.getString("Next"), registry.getImageIcon("Next.ICON") );
		next.setHorizontalTextPosition (SwingConstants.LEFT);
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TraversalPanel.this.appWizard.next();
			}
		});
		finish = new JButton( registry.getString("Finish"), registry.getImageIcon("Finish.ICON") );
		finish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TraversalPanel.this.appWizard.finish();
			}
		});
		home = new JButton ( registry.getString("Home"), registry.getImageIcon("Home.ICON") );
		home.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TraversalPanel.this.appWizard.home();
			}
		});
		// Back and Next share a ButtonLayout panel, which takes the unbound space of the row and
		// keeps them apart from Home and Finish.
		JPanel p = new JPanel(new ButtonLayout());
		{
			p.add( back );
			p.add( next );
		}

		JPanel p_traversal = new JPanel( new HorizontalLayout(2, 2, 2, 2, 2) );
		{
			p_traversal.add("unbound", p);
			p_traversal.add("right.nobind", home);
			p_traversal.add("right.nobind", finish);
		}
		add("top", new Separator() );
		add("top", p_traversal);
	}

	/**
	 * Visibility and enabled state are separate: a hidden button keeps its enabled flag, and each
	 * setter affects only one button.
	 */
	public void setBackVisible(boolean show) {
		back.setVisible(show);
	}

	public void enableBack(boolean show) {
		back.setEnabled(show);
	}

	public void setNextVisible(boolean show) {
		next.setVisible(show);
	}

	public void enableNext(boolean show) {
		next.setEnabled(show);
	}

	public void setFinishVisible(boolean show) {
		finish.setVisible(show);
	}

	public void enableFinish(boolean show) {
		finish.setEnabled(show);
	}

	public void setHomeVisible(boolean show) {
		home.setVisible(show);
	}

	public void enableHome(boolean show) {
		home.setEnabled(show);
	}

	/**
	 * doClick fires the same listeners as a mouse press, so the main panel's next() runs, but only
	 * while Next is enabled. The steps call this when Enter is pressed in one of their fields.
	 */
	public void doNext() {
		next.doClick();
	}

}

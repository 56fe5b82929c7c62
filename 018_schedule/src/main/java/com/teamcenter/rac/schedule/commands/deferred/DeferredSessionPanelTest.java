/*
 * Stand-alone Swing frame for trying the deferred-session widgets by hand. It builds a
 * DeferredSessionPanel with no preference service, lays its components out in a top status row,
 * and starts or ends a session from two menu items.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class DeferredSessionPanelTest extends JFrame implements ActionListener {
	private JMenuItem startItem, endItem;
		
	public DeferredSessionPanelTest(){
		super("DeferredSessionPanelTest");
		
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Schedule");
		startItem = new JMenuItem("Start Deferred Session");
		endItem = new JMenuItem("End Deferred Session");
		
		startItem.addActionListener(this);
		endItem.addActionListener(this);

		menu.add(startItem);
		menu.add(endItem);
		menuBar.add(menu);
		setJMenuBar(menuBar);
		
		// With a null preference service the timeout is 0, so starting a session shows the lock
		// icon and title label but no countdown.
		DeferredSessionPanel dsPanel = new DeferredSessionPanel(null);
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		JComponent[] comps = dsPanel.getComps();
		for (JComponent comp : comps){
			statusPanel.add(comp);
		}
		this.add(statusPanel, BorderLayout.NORTH);
		
		this.add(new JLabel("   Click menu to test"), BorderLayout.CENTER);

	}
	
	public void actionPerformed(ActionEvent actionevent){
		// The Start item passes true and any other source, the End item, passes false to the
		// static entry point.
		DeferredSessionPanel.setDeferredSession(actionevent.getSource() == startItem);
	}
	
	public static void main(String[] args){
		JFrame frame = new DeferredSessionPanelTest();
		frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
		frame.setLocation(400, 400);
		frame.setSize(400, 150);
		frame.setVisible(true);
	}
}

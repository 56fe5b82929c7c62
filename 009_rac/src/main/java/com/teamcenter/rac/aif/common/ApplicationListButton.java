/*
 * Keeps a popup panel holding one button per desktop application and switches the desktop to the
 * one chosen. Buttons are added and removed by application id, which is stored as each button's
 * action command. After every change the button enables itself only when the desktop reports more
 * than one application. initPopupWindow places the panel in the popup and sets its title from the
 * registry.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ApplicationListButton extends AbstractPopupButton
{
	public ApplicationListButton(AIFDesktop aifDesktop)
	{
		
		// Both constructors build mainPanel themselves; only this one gives it a raised bevel
		// (BevelBorder type 0).
		setLightWeightPopupEnabled(false);
		
		mainPanel = new JPanel(true);
		mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
		mainPanel.setBorder(new BevelBorder(0));

		this.aifDesktop = aifDesktop;
	}

	public ApplicationListButton(String s, ImageIcon icon, AIFDesktop aifDesktop)
	{
		super(s, icon);
		
		setLightWeightPopupEnabled(false);
		mainPanel = new JPanel(true);
		mainPanel.setLayout(new VerticalLayout(1, 0, 0, 0, 0));
		setSuggestedHorizontalAlignment(2);
		setHorizontalTextPosition(2);

		this.aifDesktop = aifDesktop;
	}

	public void initPopupWindow()
	{
		// mainPanel must already be built, which both constructors ensure.
		getPanel().add(mainPanel);
		setPopupTitle(Registry.getRegistry(aifDesktop).getString("applicationList.POPUPTITLE"));
	}

	public void addApplication(AbstractAIFUIApplication app)
	{
		JButton button = new JButton(app.getTitle(), app.getIcon());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setFocusPainted(false);
		button.setHorizontalAlignment(2);
		button.setHorizontalTextPosition(4);
		button.setActionCommand(app.getApplicationId());
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e)
			{
				JButton source = (JButton)e.getSource();
				source.setForeground(getForeground());
				source.setBackground(getBackground());
				source.repaint();
				// The popup is closed first; then the desktop is asked to post the application
				// whose id is the action command.
				postDown();
				aifDesktop.postApplication(e.getActionCommand());
			}


		});
		button.addMouseListener(new MouseAdapter() {


			public void mouseEntered(MouseEvent e)
			{
				JButton source = (JButton)e.getSource();
				source.setForeground(SystemColor.activeCaptionText);
				source.setBackground(SystemColor.activeCaption);
				source.repaint();
			}

			public void mouseExited(MouseEvent e)
			{
				JButton source = (JButton)e.getSource();
				// getForeground and getBackground resolve to the enclosing ApplicationListButton,
				// so leaving an entry restores the button's own colours.
				source.setForeground(getForeground());
				source.setBackground(getBackground());
				source.repaint();
			}


		});
		mainPanel.add("top.bind.left", button);
		validateAvailability();
	}

	public void removeApplication(AbstractAIFUIApplication app)
	{
		// getComponents returns a snapshot, so removing inside the loop does not skip children.
		// Every child is cast to JButton, so mainPanel must hold only buttons. All entries
		// carrying the same id are removed.
		Component children[] = mainPanel.getComponents();
		String appId = app.getApplicationId();
		if(children != null && appId != null)
		{
			for(int i = 0; i < children.length; i++)
				if(appId.equals(((JButton)children[i]).getActionCommand()))
					mainPanel.remove(children[i]);

		}
		validateAvailability();
	}

	// Enabled only when there is more than one application to switch to
	private void validateAvailability()
	{
		// Availability follows the desktop's application list, not the number of buttons in the
		// panel; with a single application the button is disabled.
		List apps = aifDesktop.getApplications();
		setEnabled(apps != null && apps.size() > 1);
	}

	private JPanel mainPanel;

	private AIFDesktop aifDesktop;

}

/*
 * Provides the step where the application title and icon path are entered. setData copies both
 * values into the shared main panel, where the package step later reads the title. Each caret
 * change in the title field rebuilds the icon path from the title and enables Next only while the
 * title is non-empty. Enter in either field clicks Next, and gaining focus resets the traversal
 * buttons so that only Next is enabled.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class AppWizardApplicationTitlePanel extends JPanel implements InterfaceAppWizardStep {

	private AppWizardApplicationMainPanel mainPanel;
	public JTextField appTitleTextField;
	public JTextField appIconTextField;

	public AppWizardApplicationTitlePanel(AppWizardApplicationMainPanel mainPanel) {
		super(new HorizontalLayout(10, 5, 5, 5, 5));

		this.mainPanel = mainPanel;
		Registry registry = Registry.getRegistry(this);

		JPanel p = new JPanel(new VerticalLayout(30, 5, 5, 5, 5));
		{
			JPanel p_title = new JPanel(new VerticalLayout());
			{
				appTitleTextField = new JTextField( registry.getString("DefaultAppTitle"), 30 ) {
					public void paint(Graphics g) {
						super.paint(g);
						Painter.paintIsRequired( this, g );
					}
				};

				appTitleTextField.addActionListener ( new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						AppWizardApplicationTitlePanel.this.mainPanel.traversalPanel.doNext();
					}
				} );
				// Fires on any caret move, not only on edits, so a hand-edited icon path is
				// replaced whenever the caret in the title field changes.
				appTitleTextField.addCaretListener (new CaretListener() {
					@Override
					public void caretUpdate(CaretEvent e) {
						deriveIconTextFieldText();
						if ( appTitleTextField.getText().length()>0 ) { 
							AppWizardApplicationTitlePanel.this.mainPanel.traversalPanel.enableNext(true);
						}
						else {
							AppWizardApplicationTitlePanel.this.mainPanel.traversalPanel.enableNext(false);
						}						
					}
				});

				p_title.add("bottom.nobind.left", appTitleTextField);
				p_title.add("bottom",new JLabel ( registry.getString("Title.LABEL") ));
			}
			p.add("unbound.bind.center.center", p_title);

			JPanel p_icon = new JPanel(new VerticalLayout());
			{
				p_icon.add("top",new JLabel ( registry.getString("Icon.LABEL") ));
				// The registry default is shown until the title's caret first moves; after that,
				// deriveIconTextFieldText sets this text.
				appIconTextField = new JTextField( registry.getString("DefaultIcon"), 30 ) {
					public void paint(Graphics g) {
						super.paint(g);
						Painter.paintIsRequired(this, g);
					}
				};
				appIconTextField.addActionListener ( new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						AppWizardApplicationTitlePanel.this.mainPanel.traversalPanel.doNext();
					}
				} );

				p_icon.add("top.nobind.left", appIconTextField);
			}
			p.add("unbound.bind.center.center", p_icon);
		}
		add("left.bind.left", new JLabel(registry.getImageIcon("title.ICON")));
		add("unbound", p);
	}

	/**
	 * Routes the deprecated call through requestFocusInWindow so the button setup runs either way.
	 */
	@Deprecated
	public void requestFocus() {
		requestFocusInWindow();
	}

	/**
	 * Next is enabled even when the title is empty; the caret listener corrects this on the next
	 * caret change.
	 */
	public boolean requestFocusInWindow( ) {
		mainPanel.traversalPanel.enableBack(false);
		mainPanel.traversalPanel.enableHome(false);
		mainPanel.traversalPanel.enableFinish(false);
		mainPanel.traversalPanel.enableNext(true);
		return appTitleTextField.requestFocusInWindow();
	}

	public void setData(){
		mainPanel.appTitle=appTitleTextField.getText();
		mainPanel.appIconName=appIconTextField.getText();
	}
	
	/**
	 * Unlike requestFocusInWindow, this only moves focus and leaves the traversal buttons
	 * unchanged.
	 */
	public void addNotify() {
		super.addNotify();
		appTitleTextField.requestFocusInWindow();
	}
	/**
	 * Keeps only ASCII letters and underscores, appends application.gif and lower-cases the whole
	 * path. For example, the title "My Tool 2" gives "images/mytoolapplication.gif", because
	 * spaces and digits are dropped.
	 */
	private void deriveIconTextFieldText(){
		StringBuilder iconName = new StringBuilder("images/");
		StringBuilder titleName = new StringBuilder(appTitleTextField.getText());
		for (int i = 0; i < titleName.length(); i++) {
			char c = titleName.charAt(i);
			if ((c >= 'a' && c <= 'z') ||
				(c >= 'A' && c <= 'Z') ||
				 c == '_' ){
				iconName.append(titleName.charAt(i)); 
			}			
		}
		iconName.append("application.gif");
		
		appIconTextField.setText(iconName.toString().toLowerCase());
	}

}

/*
 * Collects a package name, a target directory and a session name as one wizard step. setData
 * writes these values into fields of the shared main panel. Both text fields have caret listeners
 * that enable the traversal panel's Next button only while each field holds text, and pressing
 * Enter in either field clicks Next. Each time the step gets focus, including through addNotify,
 * the package name is rebuilt from mainPanel.appTitle, so the title must be stored before this
 * step is shown. Session choices are read from registry keys once, in the constructor.
 */
package com.teamcenter.rac.aif.appwizard;

import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class AppWizardApplicationPackagePanel extends JPanel implements InterfaceAppWizardStep{

	private AppWizardApplicationMainPanel	mainPanel;
	private	JTextField	appPackageTextField;
	private	JTextField	appPackageLocationTextField;
	private	JComboBox	appSessionComboBox;
	private	JButton		browseButton;
	/**
	 * Opens in the directory saved under the AppWizard.DIR cookie. The Browse handler saves the
	 * parent of each chosen directory there, so choosing /work/apps makes the next dialog start in
	 * /work.
	 */
	private	DirectoryChooser		fileChooser;

/**
 *constructs package panel and controls its behavior.
 */
	public AppWizardApplicationPackagePanel(AppWizardApplicationMainPanel mainPanel) {
		super(new HorizontalLayout(20, 10, 10, 5, 5));
        Registry registry = Registry.getRegistry(this);

        // initialize selected directory
        fileChooser = new DirectoryChooser (Utilities.getCookie("filechooser", "AppWizard.DIR", true));
        fileChooser.setDialogTitle(registry.getString("SelectRootDirectory"));

        this.mainPanel = mainPanel;

		JPanel p = new JPanel(new VerticalLayout(30, 10, 2, 2, 2));
		{
			JPanel p_app = new JPanel(new VerticalLayout());
			{
				// Paints the field normally, then calls Painter.paintIsRequired to draw over the
				// finished field; the location field below uses the same override.
				appPackageTextField = new JTextField(20) {
					public void paint(Graphics g) {
						super.paint(g);
						Painter.paintIsRequired(this, g);
					}
				};
				// doNext clicks the Next button in code, and a disabled button ignores such a
				// click, so Enter only advances once both fields hold text.
				appPackageTextField.addActionListener ( new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						AppWizardApplicationPackagePanel.this.mainPanel.traversalPanel.doNext();
					}
				} );
				// Next is enabled here only when both this field and the location field are
				// filled, as in requestFocusInWindow.
				appPackageTextField.addCaretListener( new CaretListener() {
					public void caretUpdate(CaretEvent e) {
						if ( appPackageTextField.getText().length()>0 && appPackageLocationTextField.getText().length()>0 ) {
							AppWizardApplicationPackagePanel.this.mainPanel.traversalPanel.enableNext(true);
						}
						else {
							AppWizardApplicationPackagePanel.this.mainPanel.traversalPanel.enableNext(false);
						}
					}
				});
				p_app.add("bottom.nobind.left", appPackageTextField);
				p_app.add("bottom.bind.left", new JLabel ( registry.getString("PackageName.LABEL") ));
			}
			p.add("top.nobind.left", p_app);

			JPanel p_loc = new JPanel(new VerticalLayout());
			{
				appPackageLocationTextField = new JTextField(30) {
					public void paint(Graphics g) {
						super.paint(g);
						Painter.paintIsRequired(this, g);
					}
				} ;
				appPackageLocationTextField.addActionListener ( new ActionListener() {
					public void actionPerformed (ActionEvent event) {
						AppWizardApplicationPackagePanel.this.mainPanel.traversalPanel.doNext();
					}
				} );
				// Uses the same test as the package field's listener; both listeners are needed
				// because an edit to either field can change the result.
				appPackageLocationTextField.addCaretListener( new CaretListener() {
					public void caretUpdate(CaretEvent e) {
						if ( appPackageLocationTextField.getText().length()>0 && appPackageTextField.getText().length()>0 ) {
							AppWizardApplicationPackagePanel.this.mainPanel.traversalPanel.enableNext(true);
						}
						else {
							AppWizardApplicationPackagePanel.this.mainPanel.traversalPanel.enableNext(false);
						}
					}
				});
                // add Browse button and action listener for it
                browseButton = new JButton(registry.getString("Browse"));
			    browseButton.addActionListener( new ActionListener() {
			        public void actionPerformed (ActionEvent event) {
                        // A null result means the dialog was cancelled, so the location text and
                        // the cookie are left as they were.
                        File dir = fileChooser.showOpenDialog(browseButton);
			            if (dir != null) {
                            appPackageLocationTextField.setText(dir.getAbsolutePath());

                            // remember selected directory
                            Utilities.setCookie ("filechooser", true, "AppWizard.DIR", dir.getParent());
			            }
			        } // actionPerformed (event)
                } ); // browseButton.addActionListener( ...
			    JPanel p_loc2 = new JPanel(new HorizontalLayout());
			    p_loc2.add("left",appPackageLocationTextField);
			    p_loc2.add("left",browseButton);
			    p_loc.add("bottom.nobind.left", p_loc2);
				p_loc.add("bottom.bind.left", new JLabel ( registry.getString("PackageLocationName.LABEL") ));
			}
			p.add("top.nobind.left", p_loc);

			JPanel p_conn = new JPanel(new VerticalLayout());
			{
				p_conn.add("top.bind.left", new JLabel ( registry.getString("SessionName.LABEL") ));
				appSessionComboBox = new JComboBox();
				// Editable so that a session name the registry does not list can still be typed
				// in.
				appSessionComboBox.setEditable(true);

				// Walks GROUPS, then each group's APPLICATIONS list, then each application's
				// SESSION string. Missing arrays or strings are skipped, and duplicates are
				// dropped while keeping first-seen order. For example, applications a and b that
				// both name session S, followed by c naming T, give the choices S, T.
				String[] aGroups = registry.getStringArray("GROUPS");
				List<String> vSessionNames = new ArrayList<>();
				if (aGroups != null) {
					for (String group : aGroups) {
						String[] aApps = registry.getStringArray( group + "." + "APPLICATIONS");
						if (aApps != null) {
							for (String app : aApps) {
								String sSession = registry.getString( app + "." + "SESSION", null);
								if (sSession != null) {
									if (!vSessionNames.contains(sSession)) {
										vSessionNames.add(sSession);
									}
								}
							}
						}
					}
				}
				for (String sessionName : vSessionNames) {
					appSessionComboBox.addItem( sessionName );
				}

				p_conn.add("top.nobind.left", appSessionComboBox );
			}
			p.add("top.nobind.left", p_conn);
		}
		add("left", new JLabel ( registry.getImageIcon("Package.ICON") ) );
		add("unbound.nobind.left.center", p);
	}

	/**
	 * Stores the raw field texts without trimming. An empty combo box gives a null selection,
	 * which is turned into an empty string so that appSessionName is never null.
	 */
	public void setData() {
		mainPanel.appPackageName = appPackageTextField.getText();
		mainPanel.appPackageLocation = appPackageLocationTextField.getText();
		String sessionName = (String)appSessionComboBox.getSelectedItem();
		if (sessionName == null) {
		    sessionName = "";
		}
		mainPanel.appSessionName = sessionName;
	}

	/**
	 * Runs whenever the step is shown and overwrites any package name typed earlier with one
	 * derived from the current title. With no title the field is cleared, which leaves Next
	 * disabled. Back and Home are enabled, and Finish is disabled.
	 */
	public boolean requestFocusInWindow( ) {
		appPackageTextField.setText( getAppPackageName() );
		mainPanel.traversalPanel.enableBack(true);
		mainPanel.traversalPanel.enableHome(true);
		mainPanel.traversalPanel.enableFinish(false);
		if ( appPackageTextField.getText().length()>0 && appPackageLocationTextField.getText().length()>0 ) {
			mainPanel.traversalPanel.enableNext(true);
		}
		else {
			mainPanel.traversalPanel.enableNext(false);
		}
		return appPackageTextField.requestFocusInWindow();
	}

	/**
	 * Once the panel joins a displayable hierarchy, the prefill and button states are applied, so
	 * the step is consistent the first time it appears.
	 */
	public void addNotify() {
		super.addNotify();
		requestFocusInWindow();
	}

	/**
	 * Lower-cases the title, drops only spaces and adds the prefix com., so "My Tool" gives
	 * "com.mytool"; other characters such as dots or dashes pass through unchanged. Returns null
	 * when no title has been stored.
	 */
	private	String  getAppPackageName() {
		if ( mainPanel.appTitle!=null ) {
			StringBuilder packageName = new StringBuilder("com.");
			StringBuilder titleName = new StringBuilder(mainPanel.appTitle.toLowerCase());
			for (int i = 0; i < titleName.length(); i++) {
				if (titleName.charAt(i) != ' ') {
					packageName.append(titleName.charAt(i));
				}
			}
			return packageName.toString();
		}
		else {
			return null;
		}
	}

}

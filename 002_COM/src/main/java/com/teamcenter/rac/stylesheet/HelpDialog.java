/*
 * Builds a help dialog with three tabs, General, Example and Synopsis, each showing a text file
 * read from the plugin bundle, with a pale yellow strip above the tabs that shows a short registry
 * description for whichever tab is selected. The constructor calls initialize, which makes the
 * close button and then calls the three construct methods. Each of those creates a description
 * panel and a tab panel, stores them in fields, and loads its text through findHelpFile. Only
 * after that does initialize add the tabs and the change listener, which swaps the matching
 * description panel into descriptionPanel.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

/**
 * 
 * <br><br><b><u>Class Description:</u></b><br><br> 
 *
 * This class provides basic help
 *
 * <br><br><b><u>Class Methods:</u></b><br> 
 *
 * <dl>
 * <dt>  <code> public </code><code><b>HelpDialog</b>(Frame)</code> </dt>
 * <dd>  public constructor </dd>
 * <dt>  <code> private void </code><code><b>initialize</b>()</code> </dt>
 * <dd>  initializes the dialog </dd>
 *
 * </dl>
 *
 */
public class HelpDialog extends AbstractAIFDialog
{

	// UI APIs
	private JButton       closeButton;
	/**
	 * The tab change listener reads this to choose the description panel, so tab order must match
	 * the index checks in that listener.
	 */
	private JTabbedPane   tabbedPane;

	// Node descriptions
	private JPanel        descriptionPanel;
	/**
	 * Each description panel is swapped in and out of descriptionPanel. The matching panel without
	 * "Description" in its name is the body of a tab.
	 */
	private JPanel        generalDescriptionPanel;
	private JPanel        generalPanel;
	private JPanel        exampleDescriptionPanel;
	private JPanel        examplePanel;
	private JPanel        synopsisDescriptionPanel;
	private JPanel        synopsisPanel;
	/**
	* Cookie name
	*/
	public static final String DIALOG_PARAMETERS_COOKIE_NAME =  "StylesheetHelpDialogParameters";                                                 

	/**
	 * Constructor
	 */
	public HelpDialog(Frame frame)
	{
		super(frame);
		// All UI fields are set here, so no field is usable before the constructor returns.
		initialize();
	}

	/**
	 * Construct the General page
	 */
	private void constructGeneralPage()
	{
		// Strings and icons come from the registry bound to this class; the same lookup is
		// repeated in each construct method and in initialize.
		Registry r = Registry.getRegistry(this);

		generalDescriptionPanel  = new JPanel( new HorizontalLayout(5, 2, 2, 2, 2) );

		JLabel icon = new JLabel( r.getImageIcon("alert.ICON") );
		icon.setOpaque(false);

		MLabel generalInfoText = new MLabel();
		generalInfoText.setOpaque(false);
		JScrollPane generalInfoTextScrollPane = new JScrollPane( generalInfoText );
		// The scroll pane and its viewport are made non-opaque, like the label, so the yellow
		// background set below shows through the text.
		generalInfoTextScrollPane.setOpaque(false);
		generalInfoTextScrollPane.getViewport().setOpaque(false);
		generalInfoText.setText(r.getString("generalDescription.TXT"));
		generalDescriptionPanel.add("left.nobind.left.top", icon );
		generalDescriptionPanel.add("unbound", generalInfoTextScrollPane);
		// RGB (255, 255, 156) is a pale yellow, and the same colour is used for all three
		// description strips.
		generalDescriptionPanel.setBackground( new Color(0xff, 0xff, 0x9c) );

		generalPanel = new JPanel( new VerticalLayout(2, 0, 0, 0, 0) );
		JTextArea    helpText = new JTextArea();

		// set the text to the General Help text
		InputStream inStream = findHelpFile("com/teamcenter/rac/stylesheet/generalhelp.txt");

		// The buffer stays null until the first line, so no newline is put before it. Lines "a"
		// and "b" give "a\nb", with no trailing newline. An empty file leaves the buffer null, and
		// the text area stays blank.
		StringBuffer helpStrbuf = null;
		try 
		{
			// Copy all the lines from the Help file
			// to the text buffer and assign the 
			// contents to the text area
			if (inStream != null)
			{
				// Bytes are decoded with the platform default charset because no charset is given.
				InputStreamReader inStreamReader   = new InputStreamReader(inStream);
				BufferedReader    inBufStreamRedr  = new BufferedReader(inStreamReader);
				String            line;
				while ((line = inBufStreamRedr.readLine()) != null)
				{
					if (helpStrbuf == null)
					{
						helpStrbuf = new StringBuffer(line);
					}
					else
					{
						helpStrbuf.append("\n");
						helpStrbuf.append(line);
					}
				}
				// The reader is closed only when the loop finishes without an exception.
				inBufStreamRedr.close();
				if (helpStrbuf != null)
				{
					helpText.setText( helpStrbuf.toString() );
				}
			}
		}
		catch (Exception ex)
		{
			// Any read failure is printed, and the tab keeps whatever text was set, which is
			// empty, because setText runs only after a full read.
			ex.printStackTrace();
		}
		generalPanel.add("unbound", new JScrollPane(helpText));
	}

	/**
	 * Construct the Example page
	 */
	private void constructExamplePage()
	{
		Registry r = Registry.getRegistry(this);

		// This is the same build as the General page, using the exampleDescription.TXT key and
		// examplehelp.txt.
		exampleDescriptionPanel  = new JPanel( new HorizontalLayout(5, 2, 2, 2, 2) );

		JLabel icon = new JLabel( r.getImageIcon("alert.ICON") );
		icon.setOpaque(false);

		MLabel exampleInfoText = new MLabel();
		exampleInfoText.setOpaque(false);
		JScrollPane exampleInfoTextScrollPane = new JScrollPane( exampleInfoText );
		exampleInfoTextScrollPane.setOpaque(false);
		exampleInfoTextScrollPane.getViewport().setOpaque(false);
		exampleInfoText.setText(r.getString("exampleDescription.TXT"));
		exampleDescriptionPanel.add("left.nobind.left.top", icon );
		exampleDescriptionPanel.add("unbound", exampleInfoTextScrollPane);
		exampleDescriptionPanel.setBackground( new Color(0xff, 0xff, 0x9c) );

		examplePanel = new JPanel( new VerticalLayout(2, 0, 0, 0, 0) );
		JTextArea  helpText = new JTextArea();

		// set the text to the Example Help text
		InputStream inStream = findHelpFile("com/teamcenter/rac/stylesheet/examplehelp.txt");

		// The lines are joined the same way as on the General page, and a missing or empty file
		// leaves the tab blank.
		StringBuffer helpStrbuf = null;
		try 
		{
			// Copy all the lines from the Help file
			// to the text buffer and assign the 
			// contents to the text area
			if (inStream != null)
			{
				InputStreamReader inStreamReader   = new InputStreamReader(inStream);
				BufferedReader    inBufStreamRedr  = new BufferedReader(inStreamReader);
				String            line;
				while ((line = inBufStreamRedr.readLine()) != null)
				{
					if (helpStrbuf == null)
					{
						helpStrbuf = new StringBuffer(line);
					}
					else
					{
						helpStrbuf.append("\n");
						helpStrbuf.append(line);
					}
				}
				inBufStreamRedr.close();
				if (helpStrbuf != null)
				{
					helpText.setText( helpStrbuf.toString() );
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		examplePanel.add("unbound", new JScrollPane(helpText));
	}

	/**
	 * Construct the Synopsis page
	 */
	private void constructSynopsisPage()
	{
		Registry r = Registry.getRegistry(this);

		// This is the same build as the General page, using the synopsisDescription.TXT key and
		// synopsishelp.txt.
		synopsisDescriptionPanel  = new JPanel( new HorizontalLayout(5, 2, 2, 2, 2) );

		JLabel icon = new JLabel( r.getImageIcon("alert.ICON") );
		icon.setOpaque(false);

		MLabel synopsisInfoText = new MLabel();
		synopsisInfoText.setOpaque(false);
		JScrollPane synopsisInfoTextScrollPane = new JScrollPane( synopsisInfoText );
		synopsisInfoTextScrollPane.setOpaque(false);
		synopsisInfoTextScrollPane.getViewport().setOpaque(false);
		synopsisInfoText.setText(r.getString("synopsisDescription.TXT"));
		synopsisDescriptionPanel.add("left.nobind.left.top", icon );
		synopsisDescriptionPanel.add("unbound", synopsisInfoTextScrollPane);
		synopsisDescriptionPanel.setBackground( new Color(0xff, 0xff, 0x9c) );

		synopsisPanel = new JPanel( new VerticalLayout(2, 0, 0, 0, 0) );
		JTextArea  helpText = new JTextArea();

		// set the text to the Synopsis Help text
		InputStream inStream = findHelpFile("com/teamcenter/rac/stylesheet/synopsishelp.txt");

		// A null stream from findHelpFile skips reading entirely, so the Synopsis tab stays empty.
		StringBuffer helpStrbuf = null;
		try 
		{
			// Copy all the lines from the Help file
			// to the text buffer and assign the 
			// contents to the text area
			if (inStream != null)
			{
				InputStreamReader inStreamReader   = new InputStreamReader(inStream);
				BufferedReader    inBufStreamRedr  = new BufferedReader(inStreamReader);
				String            line;
				while ((line = inBufStreamRedr.readLine()) != null)
				{
					if (helpStrbuf == null)
					{
						helpStrbuf = new StringBuffer(line);
					}
					else
					{
						helpStrbuf.append("\n");
						helpStrbuf.append(line);
					}
				}
				inBufStreamRedr.close();
				if (helpStrbuf != null)
				{
					helpText.setText( helpStrbuf.toString() );
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		synopsisPanel.add("unbound", new JScrollPane(helpText));
	}

	/**
	 * Initialize the UI
	 */
	private void initialize()
	{
		Registry r = Registry.getRegistry(this);
		// Display persistence is turned on under the cookie name constant, which must stay unique
		// to this dialog.
		setPersistentDisplay( true );
		setPersistentDisplayCookieFileName( DIALOG_PARAMETERS_COOKIE_NAME );
		setTitle( r.getString("help") );

		// Node Description panel
		descriptionPanel = new JPanel( new BorderLayout() );

		// Dialog layout
		getContentPane().setLayout( new VerticalLayout(2, 0, 0, 0, 0) );

		JLabel icon = new JLabel( r.getImageIcon("help.ICON") );

		JPanel dialogLowerPane = new JPanel( new VerticalLayout(2, 0, 0, 0, 0) );
		JPanel buttonPanel = new JPanel( new ButtonLayout() );
		closeButton        = new JButton ( r.getString("close") );
		closeButton.addActionListener( new IC_DisposeActionListener() );
		buttonPanel.add(closeButton);

		// These calls must come before the description panel and tabs are assembled, because they
		// create the panels used below; moving them later would add null components.
		constructGeneralPage();
		constructExamplePage();
		constructSynopsisPage();

		// The General description is shown first because the first tab added is selected when the
		// dialog opens.
		descriptionPanel.add(BorderLayout.CENTER, generalDescriptionPanel);

		// The tabs sit at the bottom, so the description strip and separator appear above the tab
		// content.
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

		tabbedPane.addTab(r.getString("general"), generalPanel);
		tabbedPane.addTab(r.getString("example"), examplePanel);
		tabbedPane.addTab(r.getString("synopsis"), synopsisPanel);
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Clearing first keeps only one description in the BorderLayout centre. Indices 0,
				// 1 and 2 follow the addTab order of General, Example and Synopsis, so any other
				// index leaves the panel empty.
				descriptionPanel.removeAll();

				if (tabbedPane.getSelectedIndex() == 0) {
					descriptionPanel.add(BorderLayout.CENTER, generalDescriptionPanel);	
				} else if (tabbedPane.getSelectedIndex() == 1) {
					descriptionPanel.add(BorderLayout.CENTER, exampleDescriptionPanel);	
				} else if (tabbedPane.getSelectedIndex() == 2 ) {
					descriptionPanel.add(BorderLayout.CENTER, synopsisDescriptionPanel);	
				}
			}
		});

		// Within the lower pane, the description strip and separator are fixed at the top, and the
		// tabbed pane takes the remaining space.
		dialogLowerPane.add("top", descriptionPanel);
		dialogLowerPane.add("top", new Separator());
		dialogLowerPane.add("unbound", tabbedPane);

		// In the content pane, the help icon and a separator sit at the top, the lower pane grows,
		// and the close button with a separator is fixed at the bottom.
		getContentPane().add("top.nobind.left",  icon );
		getContentPane().add("top", new Separator());
		getContentPane().add("unbound", dialogLowerPane);
		getContentPane().add("bottom", buttonPanel);
		getContentPane().add("bottom", new Separator());
		pack();
		centerToScreen(1.2, 1.0, 0.6, 0.4);
	}

	/*
	* Find the specified file and return its InputStream
	*/
	private InputStream findHelpFile(String helpFileName) 
	{
		InputStream inStream = null;
		// The bundle is the one owning the Activator, so help files are looked up inside that
		// plugin.
		Bundle bundle = Activator.getDefault().getBundle();
		// getResource gives a URL inside the bundle, and only its path part is used to open the
		// stream.
		URL url = bundle.getResource(helpFileName);
		String filePath =  url.getPath();
		try {
			// The false argument turns off path variable substitution, so the path is opened
			// exactly as found.
			inStream = FileLocator.openStream (bundle, new Path (filePath), false );
		} catch (IOException e) {
			// unable to load the stream
		}
		// This returns null when the stream could not be opened, and callers treat null as no help
		// text.
		return inStream;
	}
}

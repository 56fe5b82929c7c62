package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel that displays text in a text area with save and print buttons.
 */
@SuppressWarnings("serial")
public class StringViewerPanel extends JPanel
{

	/**
	 * Creates a StringViewerPanel using the text lines in aStringArray
	 * 
	 * @param aStringArray
	 *            The array of String containing the text
	 */
	public StringViewerPanel(String aStringArray[])
	{
		// initializePanel must run first because it creates textArea; loading before it would fail
		// with a NullPointerException.
		initializePanel();
		loadTextArea(aStringArray);
	}

	/**
	 * Creates a StringViewerPanel using the specified file's contents
	 * 
	 * @param theFile
	 *            The file to open and display
	 */
	public StringViewerPanel(File theFile)
	{
		// Same order as the array constructor: the text area has to exist before the file is read
		// into it.
		initializePanel();
		loadTextArea(theFile);
	}

	/**
	 * Clears the text area
	 */
	public void clear()
	{
		textArea.setText("");
	}

	/**
	 * Loads the text area with the contents of the specified file.
	 * 
	 * @param theFile
	 *            The file to open and display
	 */
	public void load(File theFile)
	{
		loadTextArea( theFile );
	}

	/**
	 * Loads the text area with lines such that each line is separate.
	 * 
	 * @param aStringArray
	 *            The array of <code>String</code> to display. Each element is
	 *            a line in the text area
	 */
	public void load(String aStringArray[])
	{
		loadTextArea( aStringArray );
	}

	/**
	 * Gets the contents of the text area
	 * 
	 * @return the string of text
	 */
	public String getTextString()
	{
		return textArea.getText();
	}

	/**
	 * Initializes the general layout of the viewer.
	 */
	private void initializePanel()
	{
		fileChooser = new JFileChooser();

		setLayout(new BorderLayout(5, 5));

		textArea = new JTextArea();
		textArea.setMargin(new Insets(3, 3, 3, 3));

		JScrollPane scrollPane = new JScrollPane(textArea);
		// Both minimums are set so that BorderLayout does not collapse the text area below 150 by
		// 200 when the panel is made small.
		textArea.setMinimumSize(new Dimension(150, 200));
		scrollPane.setMinimumSize(new Dimension(150, 200));
		JPanel buttonPanel = new JPanel(new HorizontalLayout());

		Registry reg = Registry.getRegistry(this);
		JButton saveButton = new JButton(reg.getImageIcon("viewer.SAVEICON"));
		saveButton.setMargin(new Insets(0, 0, 0, 0));
		saveButton.setToolTipText(reg.getString("viewer.SAVETIP"));
		saveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				save();
			}
		});

		JButton printButton = new JButton(reg.getImageIcon("viewer.PRINTICON"));
		printButton.setMargin(new Insets(0, 0, 0, 0));
		printButton.setToolTipText(reg.getString("viewer.PRINTTIP"));
		printButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				TextPrinter.print(getTextString());
			}
		});
		// Both buttons use the same constraint, so they sit together on the right in the order
		// they are added.
		buttonPanel.add("right.bind.center.center", saveButton);
		buttonPanel.add("right.bind.center.center", printButton);
		add("South", buttonPanel);
		add("Center", scrollPane);

	}

	/**
	 * Loads the TextArea with the contents of the specified <code>String</code>
	 * array
	 */
	private void loadTextArea(String aStringArray[])
	{
		StringBuilder buffer = new StringBuilder();

		// A null array throws here. Each element gets a trailing newline, so {"a","b"} becomes
		// "a\nb\n", and an empty array clears the text.
		for( String line : aStringArray )
		{
			buffer.append(line);
			buffer.append('\n');
		}
		textArea.setText(buffer.toString());
		// Puts the caret at the start so the view shows the top of the text, not the end.
		textArea.select(0,0);
	}

	/**
	 * Loads the TextArea with the contents of the text file.
	 */
	private void loadTextArea(File aFile)
	{
		// FileReader uses the platform default charset. Try-with-resources closes the reader on
		// every path.
		try (FileReader reader = new FileReader(aFile))
		{
			textArea.read(reader, null);
            textArea.select(0, 0);
		}
		catch (Exception e)
		{
			// A read failure, such as a missing file, is shown in a modal box and is not passed on
			// to the caller.
			MessageBox theMessageBox = new MessageBox(e);
			theMessageBox.setModal(true);
			theMessageBox.setVisible(true);
		}
	}

	/**
	 * Gets the TextArea UI component.
	 * 
	 * @return The TextArea UI component
	 */
	protected JTextArea getTextArea()
	{
		return textArea;
	}

	/**
	 * Saves the contents of the viewer to a file chosen by the user.
	 */
	private void save()
	{

		// Cancelling the dialog writes nothing. The null parent means the dialog has no owner
		// window.
		if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
		{
			File btFile = fileChooser.getSelectedFile().getAbsoluteFile();

			// An existing file is overwritten. FileWriter uses the platform default charset,
			// matching how files are loaded.
			try (FileWriter writer = new FileWriter(btFile))
			{
				textArea.write(writer);

	            writer.flush();

			}
			catch (Exception ex)
			{
				MessageBox.post(ex);
			}
		}
	}

	private JTextArea textArea;

	private JFileChooser fileChooser;

}

package com.teamcenter.rac.util.viewer;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipFile;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is an example of how to write an extension the view interface.
 * It lists the entries of a zip file in a text area.
 */
public class ZipViewer extends AbstractViewPanel
{
	private JTextArea textArea;

	public ZipViewer(ViewerPanel panel)
	{
		super();

		setLayout(new BorderLayout());
		textArea = new JTextArea();
		add(BorderLayout.CENTER, new JScrollPane(textArea));
	}

	public void setInput(Object target)
	{
		try
		{
			// Only IOException is caught; a target that is not a File throws ClassCastException to
			// the caller.
			File f = (File) target;

			ZipFile zip = new ZipFile(f);
			try
			{
			Enumeration entries = zip.entries();

			StringBuffer sb = new StringBuffer();
			sb.append('\n');

			// A header line, then one line per zip entry name.
			sb.append("Contents of " + f.getName() + "\n-----------------------------------------------------\n");

			while (entries.hasMoreElements())
			{
				sb.append(entries.nextElement().toString());
				sb.append('\n');
			}

			textArea.setText(sb.toString());
			}
			finally
			{
				zip.close();
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
			textArea.setText("\nUnable to list contents of " + target + "\n" + e.getMessage() + '\n');
		}
	}
}

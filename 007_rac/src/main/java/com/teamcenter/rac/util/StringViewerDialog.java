package com.teamcenter.rac.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * A dialog that shows a text (a log file, or lines of messages) in a StringViewerPanel, with its
 * save and print buttons.
 */
public class StringViewerDialog extends AbstractDialog
{
    private final StringViewerPanel m_panel;

    public StringViewerDialog(File file)
    {
        this((Frame) null, file);
    }

    /**
     * Reads the file in the given encoding (the platform's when it is null).
     */
    public StringViewerDialog(File file, String encoding)
    {
        super((Frame) null, file.getName(), false);
        m_panel = new StringViewerPanel(readLines(file, encoding));
        initialize();
    }

    public StringViewerDialog(Frame parent, File file)
    {
        super(parent, file.getName(), false);
        m_panel = new StringViewerPanel(file);
        initialize();
    }

    public StringViewerDialog(Frame parent, String[] lines)
    {
        super(parent, false);
        m_panel = new StringViewerPanel(lines == null ? new String[0] : lines);
        initialize();
    }

    private void initialize()
    {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_panel, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setSize(Math.max(getWidth(), 600), Math.max(getHeight(), 400));
        setPreferredSize(getSize()); // centerToScreen sizes the dialog to its preferred size
        centerToScreen();
    }

    /**
     * The lines of the file; a file that cannot be read gives one line that says why.
     */
    private static String[] readLines(File file, String encoding)
    {
        try
        {
            Charset charset = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
            List<String> lines = Files.readAllLines(file.toPath(), charset);
            return lines.toArray(new String[lines.size()]);
        }
        catch (Exception e)
        {
            return new String[] { file.getPath() + ": " + e.getLocalizedMessage() };
        }
    }
}

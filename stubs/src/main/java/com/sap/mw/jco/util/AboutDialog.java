/*
 * Stand-in for AboutDialog of the SAP Java connector 2 (outside code: SAP is a host program): a plain stand-in that lets the customer code run.
 */
package com.sap.mw.jco.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the about window base of SAP's Java Connector 2 (outside code; the part holds its
 * subclass About). It gathers named sections of entries, prints them, or shows them in a small AWT
 * window ("-stdout" as argument, or a headless machine, prints them instead).
 */
public class AboutDialog
{
    /** A titled group of name/value lines. */
    public static class Section
    {
        private final String name;
        private final List<String[]> entries = new ArrayList<String[]>();

        public Section(String name)
        {
            this.name = name;
        }

        public void addEntry(String key, String value)
        {
            entries.add(new String[] { key, value });
        }

        void printTo(PrintWriter out)
        {
            out.println(name);
            int width = 0;
            for (String[] e : entries)
                width = Math.max(width, e[0].length());
            for (String[] e : entries)
            {
                StringBuilder line = new StringBuilder("  ").append(e[0]);
                while (line.length() < width + 4)
                    line.append(' ');
                out.println(line.append(e[1]));
            }
            out.println();
        }
    }

    private final String title;
    private final List<Section> sections = new ArrayList<Section>();

    public AboutDialog(String title)
    {
        this.title = title;
    }

    public void addSection(Section section)
    {
        sections.add(section);
    }

    /** The file (jar or class folder) this class was loaded from, or null. */
    protected String getOwnFilePath()
    {
        CodeSource source = getClass().getProtectionDomain().getCodeSource();
        URL location = (source == null) ? null : source.getLocation();
        return (location == null) ? null : location.getPath();
    }

    public void printTo(PrintWriter out)
    {
        out.println(title);
        out.println();
        for (Section section : sections)
            section.printTo(out);
        out.flush();
    }

    public void show(String[] argv)
    {
        boolean toStdout = GraphicsEnvironment.isHeadless();
        for (int i = 0; argv != null && i < argv.length; i++)
            toStdout |= "-stdout".equals(argv[i]);
        if (toStdout)
        {
            printTo(new PrintWriter(System.out));
            return;
        }
        StringWriter text = new StringWriter();
        printTo(new PrintWriter(text));
        final Frame frame = new Frame(title);
        TextArea area = new TextArea(text.toString(), 20, 70, TextArea.SCROLLBARS_VERTICAL_ONLY);
        area.setEditable(false);
        Button close = new Button("Close");
        close.addActionListener(e -> frame.dispose());
        frame.add(area, BorderLayout.CENTER);
        frame.add(close, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                frame.dispose();
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}

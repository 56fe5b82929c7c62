/*
 * Edits a tag-based GDT markup string (the "marshal") in a Swing panel: a text editor in the
 * centre, formatting buttons on top, and tabbed symbol palettes below. Every button either inserts
 * a code at the selection or wraps the selection in an opening and a closing code, working
 * directly on the shared text component. Each document change stamps a request time and queues the
 * editor with one static daemon thread shared by all editors. Once the configured latency has
 * passed, that thread converts the text to HTML and hands it to the renderer. Text alignment lives
 * in an align tag that wraps the whole text; the radio buttons rewrite it and setValue reads it
 * back.
 */
package com.teamcenter.rac.form.gdt;

import com.teamcenter.rac.stylesheet.gdt.text.GdtDocument;
import com.teamcenter.rac.stylesheet.gdt.text.GdtTextEditor;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Every toolbar and palette button is an inner class instance that edits marshText directly, so
 * the text component is the single source of truth for the value and for the HTML display.
 */
public class GdtEditor extends JPanel
{
    // marshalling identifiers
    final static String alignPrefix = "<align ";
    /**
     * Closes the opening align tag; together with alignPrefix and alignPostfix the full form is
     * "<align center>text</align>", where the word between the prefix and this ">" is one of the
     * radio button action commands.
     */
    final static String alignPrefix1 = ">";
    final static String alignPostfix = "</align>";

    // Registry
    private static final Registry reg = Registry.getRegistry(GdtEditor.class);

    // GDT font
    protected static final Font GDT_FONT;

    /**
     * Builds the font resource path from GdtRenderer's package by turning dots into slashes, so
     * package a.b resolves to "a/b/res/gdtex.ttf" on the class path. The font is loaded through
     * GdtEditor's class loader and sized to 20 points for the symbol buttons.
     */
    static
    {
        try 
        {
            String gdtFontFile = GdtRenderer.class.getPackage().getName();
            if (gdtFontFile != null)
            {
                gdtFontFile = gdtFontFile.replace('.', '/') + "/";
            }
            gdtFontFile += "res/gdtex.ttf";            
            InputStream gdtFontStream = GdtEditor.class.getClassLoader()
                    .getResourceAsStream(gdtFontFile);
            GDT_FONT = Font.createFont(Font.TRUETYPE_FONT, gdtFontStream)
                    .deriveFont(20f);
            gdtFontStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            // Rethrowing as Error makes class initialisation fail, so no GdtEditor can exist with
            // GDT_FONT unset; every SymbolButton relies on this font to draw its glyph.
            throw new Error(e);
        }
    }

    // the latened updater
    private static List updatees = new ArrayList();

    /**
     * One updater thread serves every editor instance. Static initialisers run in text order, so
     * the updatees list above already exists when the thread starts and first locks it.
     */
    static LatenedUpdater latenedUpdater = new LatenedUpdater();
    static
    {
        // The thread waits on updatees until an editor queues itself. Queuing needs a constructed
        // editor, so class initialisation, including editUpdateLatency below, has finished before
        // the thread reads anything else.
        latenedUpdater.start();
    }

    // edit update latency in milliseconds
    private static long editUpdateLatency = Registry.getRegistry(
            GdtEditor.class).getLong("EDITOR_UPDATE_LATENCY", 50);

    /**
     * Latency shared by every editor, read by the updater thread on each pass.
     */
    public static long getEditUpdateLatency()
    {
        return editUpdateLatency;
    }

    /**
     * Negative values are ignored and the old latency stays. With 0, an update runs as soon as at
     * least one millisecond has passed since the last change, because the updater compares with a
     * strict ">".
     */
    public static void setEditUpdateLatency(long latency)
    {
        if (latency >= 0)
        {
            editUpdateLatency = latency;
        }
    }

    /**
     * Receives each generated HTML page through setDynamicHtml, from either the refresh button or
     * the updater thread.
     */
    private final GdtRenderer renderer;

    // build tool bar
    private ToolButton refreshBtn;

    /**
     * Each ToolButton field holds a button that surrounds the selection with a fixed opening and
     * closing code.
     */
    private ToolButton tframeBtn;

    private ToolButton tboldBtn;

    private ToolButton titalicBtn;

    private ToolButton tunderlineBtn;

    private ToolButton superscriptBtn;

    private ToolButton subscriptBtn;

    private FontSizeButton fontSizeBtn;

    private ColorButton setcolorBtn;

    private InsertToleranceButton toleranceBtn;

    private ToolButton singleFrameBtn;

    private ToolButton compositeFrameBtn;

    private ToolButton nextFrameBtn;

    private SymbolButton verticalSeparatorBtn;

    /**
     * The two tolerance fields are read only when the tolerance button is clicked. They feed the
     * upper and lower parts of the inserted "<T...!...>" code.
     */
    private JTextField upperTextField;

    private JTextField lowerTextField;

    /**
     * Keeps the three alignment buttons exclusive. The action command of the selected button
     * ("left", "center" or "right") becomes the word written into the align tag.
     */
    private ButtonGroup algGroup = new ButtonGroup();

    private JRadioButton algleftBtn;

    private JRadioButton algcenterBtn;

    private JRadioButton algrightBtn;

    /*
     * Create an editor pane
     */
    private JTextComponent marshText;

    /**
     * With a selection the code replaces the selected text; with none it is inserted at the caret.
     */
    protected void insertSymbol(String code)
    {
        marshText.replaceSelection(code);
    }

    /**
     * Time of the last update request in milliseconds
     */
    private long updateRequestTime = 0;

    /**
     * Build a new GdtEditor with renderer.
     * 
     * @param renderer
     */
    public GdtEditor(GdtRenderer renderer)
    {
        // Builds the layout: marshText inside a scroll pane in CENTER, the formatting toolbar in
        // NORTH, and the tabbed symbol palettes in SOUTH.
        super(new BorderLayout());
        this.renderer = renderer;

        // The button handlers cast this component's document to GdtDocument, so it must remain an
        // editor whose document has that type.
        marshText = new GdtTextEditor();
        JScrollPane scrollPane = new JScrollPane(marshText);

        // add listener to marshalled GDT to update GDT view (e.g. GdtViewer)
        marshText.getDocument().addDocumentListener(new DocumentListener()
        {
            // The document argument is ignored. Every insert, remove or attribute change only
            // re-arms the delayed update, so a burst of keystrokes produces one refresh after
            // typing pauses.
            private void updateHTML(Document de)
            {
                latenedUpdateDisplay();
            }

            public void changedUpdate(DocumentEvent e)
            {
                updateHTML(e.getDocument());
            }

            public void insertUpdate(DocumentEvent e)
            {
                updateHTML(e.getDocument());
            }

            public void removeUpdate(DocumentEvent e)
            {
                updateHTML(e.getDocument());
            }
        });

        this.add(BorderLayout.CENTER, scrollPane);

        /*
         * Build the tool bar
         */

        JPanel toolbar = new JPanel(new FlowLayout());

        // refresh
        refreshBtn = new ToolButton("", "", reg.getImageIcon("refresh.ICON"));
        // Refresh skips the latency queue and regenerates the HTML at once on the event thread.
        refreshBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                updateDisplay();
            }
        });
        toolbar.add(refreshBtn);

        // text editing
        tframeBtn = new ToolButton("<&70><+>", "<+><&90>", reg
                .getImageIcon("tframe.ICON"));
        // Uses the same pair of codes as singleFrameBtn in the GD&T tab.
        toolbar.add(tframeBtn);

        tboldBtn = new ToolButton("<D1>", "<D>", reg.getImageIcon("tbold.ICON"));
        toolbar.add(tboldBtn);

        titalicBtn = new ToolButton("<I20.000000>", "<I0>", reg
                .getImageIcon("titalic.ICON"));
        toolbar.add(titalicBtn);

        // Codes such as "<U>", "<H>" and "<L>" use the same tag on both sides, so the same marker
        // opens and closes the effect around the selection.
        tunderlineBtn = new ToolButton("<U>", "<U>", reg
                .getImageIcon("tunderline.ICON"));
        toolbar.add(tunderlineBtn);

        setcolorBtn = new ColorButton(reg.getImageIcon("setcolor.ICON"));
        toolbar.add(setcolorBtn);

        fontSizeBtn = new FontSizeButton(reg.getImageIcon("set-size.ICON"));
        toolbar.add(fontSizeBtn);

        superscriptBtn = new ToolButton("<H>", "<H>", reg
                .getImageIcon("superscript.ICON"));
        toolbar.add(superscriptBtn);

        subscriptBtn = new ToolButton("<L>", "<L>", reg
                .getImageIcon("subscript.ICON"));
        toolbar.add(subscriptBtn);

        JPanel alignPanel = new JPanel(new FlowLayout());
        alignPanel.setBorder(new EtchedBorder());

        // create the alignment buttons
        ActionListener algActionListener = new ActionListener()
        {
            // Rebuilds the whole text with a new align tag. Example: "<align left>abc</align>"
            // switched to center gives suffix = indexOf(">", 7) = 11, then substring(12) =
            // "abc</align>", then the postfix is trimmed to "abc", and the result is "<align
            // center>abc</align>".
            public void actionPerformed(ActionEvent ae)
            {
                String align = algGroup.getSelection().getActionCommand();

                if (Debug.isOn("gdt"))
                {
                    System.err.println("Switched to alignment: " + align);
                }

                String marshal = marshText.getText();
                String wrapMarshal = marshal;

                if (marshal
                        .startsWith(com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix))
                {
                    // marshal already has alignment prefix, process it
                    int suffix = marshal
                            .indexOf(
                                    GdtEditor.alignPrefix1,
                                    com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix.length());

                    // The search starts after the prefix, so it can only return -1 or a value of
                    // at least 7. A missing ">" leaves the text unchanged.
                    if (suffix <= 0)
                    {
                        System.err.println("Invalid alignment tag found.");
                        return;
                    }
                    wrapMarshal = marshal
                            .substring(suffix
                                    + com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix1
                                            .length());

                    // If text follows the last "</align>", only that postfix is cut out and the
                    // trailing text stays inside the new wrapper. For example "<align
                    // left>ab</align>cd" becomes "<align right>abcd</align>".
                    if (wrapMarshal
                            .endsWith(com.teamcenter.rac.form.gdt.GdtEditor.alignPostfix))
                    {
                        // wrapMarshal already ends in align tag, remove for
                        // now
                        wrapMarshal = wrapMarshal
                                .substring(
                                        0,
                                        wrapMarshal
                                                .length()
                                                - com.teamcenter.rac.form.gdt.GdtEditor.alignPostfix
                                                        .length());
                    } else
                    {
                        // try to find an alignment postfix
                        int postfixIdx = wrapMarshal
                                .lastIndexOf(com.teamcenter.rac.form.gdt.GdtEditor.alignPostfix);
                        if (postfixIdx >= 0)
                        {
                            wrapMarshal = wrapMarshal.substring(0, postfixIdx)
                                    + wrapMarshal
                                            .substring(postfixIdx
                                                    + com.teamcenter.rac.form.gdt.GdtEditor.alignPostfix
                                                            .length());
                        }
                    }
                } else
                {
                    // marshal has no alignprefix in it, strip embedded
                    // alignment tags
                    int idx = wrapMarshal
                            .indexOf(com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix);
                    while (idx >= 0)
                    {
                        int idx1 = wrapMarshal.indexOf(
                                com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix1,
                                idx);
                        // A prefix with no later ">" is an unterminated tag. The loop stops there,
                        // so that tag stays in the text.
                        if (idx1 > 0)
                        {
                            wrapMarshal = wrapMarshal.substring(0, idx)
                                    + wrapMarshal.substring(idx1
                                            + com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix1
                                                    .length());
                        } else
                        {
                            // unterminated tag, nothing more to strip
                            break;
                        }

                        idx = wrapMarshal
                                .indexOf(com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix);
                    }
                    // finally replace align postfix in marshal
                    wrapMarshal = wrapMarshal
                            .replaceAll(
                                    com.teamcenter.rac.form.gdt.GdtEditor.alignPostfix,
                                    "");
                }

                // finally replace marshalText ...
                marshText
                        .setText(com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix
                                + align
                                + com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix1
                                + wrapMarshal
                                + com.teamcenter.rac.form.gdt.GdtEditor.alignPostfix);
            }
        };

        // Each radio button uses a grayed copy of its icon as the selected icon, so the active
        // alignment appears greyed out. Zero margins keep the buttons compact.
        ImageIcon algIcon = reg.getImageIcon("alg-left.ICON");
        algleftBtn = new JRadioButton(algIcon);
        algleftBtn.setActionCommand("left");
        algleftBtn.addActionListener(algActionListener);
        algleftBtn.setSelectedIcon(new ImageIcon(GrayFilter
                .createDisabledImage(algIcon.getImage())));
        algleftBtn.setMargin(new Insets(0, 0, 0, 0));
        algGroup.add(algleftBtn);
        alignPanel.add(algleftBtn);

        algIcon = reg.getImageIcon("alg-center.ICON");
        algcenterBtn = new JRadioButton(algIcon);
        algcenterBtn.setActionCommand("center");
        algcenterBtn.addActionListener(algActionListener);
        algcenterBtn.setSelectedIcon(new ImageIcon(GrayFilter
                .createDisabledImage(algIcon.getImage())));
        algcenterBtn.setMargin(new Insets(0, 0, 0, 0));
        algGroup.add(algcenterBtn);
        alignPanel.add(algcenterBtn);

        algIcon = reg.getImageIcon("alg-right.ICON");
        algrightBtn = new JRadioButton(algIcon);
        algrightBtn.setActionCommand("right");
        algrightBtn.addActionListener(algActionListener);
        algrightBtn.setSelectedIcon(new ImageIcon(GrayFilter
                .createDisabledImage(algIcon.getImage())));
        algrightBtn.setMargin(new Insets(0, 0, 0, 0));
        algGroup.add(algrightBtn);
        alignPanel.add(algrightBtn);

        // setSelected only sets the initial state and fires no action event, so the text is not
        // wrapped in an align tag until the user clicks an alignment.
        algleftBtn.setSelected(true);

        // add the alignment panel to the toolbar
        toolbar.add(alignPanel);

        this.add(BorderLayout.NORTH, toolbar);

        /*
         * Build the button bar
         */

        JTabbedPane btnBars = new JTabbedPane(JTabbedPane.BOTTOM,
                JTabbedPane.WRAP_TAB_LAYOUT);

        // Drafting symbols
        JPanel dsymPanel = new JPanel(new CellGridLayout(2, 9));
        // Each SymbolButton shows its label string in GDT_FONT and inserts its first argument as
        // the code, so the glyph and the code must be kept paired when entries are added or
        // changed.
        dsymPanel.add(new SymbolButton("<#C>", "\u00c7", GDT_FONT));
        dsymPanel.add(new SymbolButton("<#B>", "\u00fc", GDT_FONT));
        dsymPanel.add(new SymbolButton("<#D>", "\u00e9", GDT_FONT));
        dsymPanel.add(new SymbolButton("<#E>", "\u00e2", GDT_FONT));
        dsymPanel.add(new SymbolButton("<#G>", "\u00e4", GDT_FONT));
        dsymPanel.add(new SymbolButton("<#F>", "\u00e0", GDT_FONT));
        dsymPanel.add(new SymbolButton("<#h>", "\u00e5", GDT_FONT));
        dsymPanel.add(new SymbolButton("<$t>", "\u00e7", GDT_FONT));
        dsymPanel.add(new SymbolButton("<$S>", "\u00ea", GDT_FONT));
        dsymPanel.add(new SymbolButton("<J>", "\u00a8", GDT_FONT));
        dsymPanel.add(new SymbolButton("<(>", "\u00b7", GDT_FONT));
        dsymPanel.add(new SymbolButton("<)>", "\u00b8", GDT_FONT));
        dsymPanel.add(new SymbolButton("<O>", "\u00eb", GDT_FONT));
        dsymPanel.add(new SymbolButton("S<O>", "\u00e8", GDT_FONT));

        // Left cell holds the two tolerance fields stacked vertically; right cell holds the insert
        // button. The 20-pixel horizontal gap separates them.
        JPanel tolerancePanel = new JPanel(new GridLayout(1, 2, 20, 0));
        tolerancePanel.setBorder(new EtchedBorder());

        upperTextField = new JTextField(10);
        lowerTextField = new JTextField(10);
        JPanel tolTextfieldPanel = new JPanel(new BorderLayout());
        tolTextfieldPanel.add(BorderLayout.NORTH, upperTextField);
        tolTextfieldPanel.add(BorderLayout.SOUTH, lowerTextField);
        tolerancePanel.add(tolTextfieldPanel);

        JPanel tolinsPanel = new JPanel();
        ImageIcon toleranceIcon = reg.getImageIcon("tolerance.ICON");
        toleranceBtn = new InsertToleranceButton(toleranceIcon);
        tolinsPanel.add(toleranceBtn);
        tolerancePanel.add(tolinsPanel);

        // Two rows on the first tab: the drafting symbol grid above, the tolerance controls below.
        JPanel dsymsPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        dsymsPanel.add(dsymPanel);
        dsymsPanel.add(tolerancePanel);
        // Tab titles come from the registry, with the English text as the fallback.
        btnBars
                .add(
                        reg.getString("DRAFTING_SYMBOLS_TAB.NAME",
                                "Drafting Symbols"), dsymsPanel);

        // GD&T symbols
        JPanel gdtsymsPanel = new JPanel(new BorderLayout());
        JPanel fsymPanel = new JPanel(); // feature control frame panel
        // Frame buttons stacked vertically beside the GD&T grid. Like the other ToolButtons, they
        // wrap the selection in an opening and a closing code.
        singleFrameBtn = new ToolButton("<&70><+>", "<+><&90>", reg
                .getImageIcon("singleframe.ICON"));
        fsymPanel.setLayout(new BoxLayout(fsymPanel, BoxLayout.Y_AXIS));
        fsymPanel.add(singleFrameBtn);
        compositeFrameBtn = new ToolButton("<&60><+>", "<+><&90>", reg
                .getImageIcon("compositeframe.ICON"));
        fsymPanel.add(compositeFrameBtn);
        // Uses the icon-only constructor, so "<+>" is both the inserted code and the text passed
        // as label, while the button shows only the icon.
        verticalSeparatorBtn = new SymbolButton("<+>", reg
                .getImageIcon("vseparator.ICON"));
        fsymPanel.add(verticalSeparatorBtn);
        // The closing code is empty, so only the opening code is inserted at the selection start
        // and the caret adjustment subtracts 0.
        nextFrameBtn = new ToolButton("<+><&80>", "", reg
                .getImageIcon("nextframe.ICON"));
        fsymPanel.add(nextFrameBtn);

        JPanel gdtPanel = new JPanel(new CellGridLayout(4, 8));
        // Same pairing rule as the drafting palette: first argument is inserted, second is the
        // glyph drawn in GDT_FONT.
        gdtPanel.add(new SymbolButton("<&1><+>", "\u00b6", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&2><+>", "\u0081", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&3><+>", "\u00a3", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&4><+>", "\u00a5", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&5><+>", "\u00a8", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&6><+>", "\u00a2", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&7><+>", "\u007f", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&8><+>", "\u00a1", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&9><+>", "\u00a4", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&10><+>", "\u00af", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&11><+>", "\u00a9", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&12><+>", "\u00a7", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&13><+>", "\u00a6", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&15><+>", "\u00ab", GDT_FONT));

        gdtPanel.add(new SymbolButton("<O>", "\u00eb", GDT_FONT));
        gdtPanel.add(new SymbolButton("S<O>", "\u00e8", GDT_FONT));
        gdtPanel.add(new SymbolButton("<M>", "\u00fd", GDT_FONT));
        gdtPanel.add(new SymbolButton("<E>", "\u00b0", GDT_FONT));
        gdtPanel.add(new SymbolButton("<S>", "\u00b4", GDT_FONT));
        gdtPanel.add(new SymbolButton("<P>", "\u00b2", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&T>", "\u00b3", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&S>", "\u00ef", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&F>", "\u00b1", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&E>", "\u00b5", GDT_FONT));
        gdtPanel.add(new SymbolButton("<&SF>", "\u00b9", GDT_FONT));

        gdtsymsPanel.add(BorderLayout.WEST, fsymPanel);
        gdtsymsPanel.add(BorderLayout.CENTER, gdtPanel);
        btnBars.add(reg.getString("GDT_SYMBOLS_TAB.NAME", "GDT Symbols"),
                gdtsymsPanel);

        // The tabs are added last, so BorderLayout SOUTH holds both symbol palettes.
        this.add(BorderLayout.SOUTH, btnBars);
    }

    /**
     * Called from the refresh button on the event thread and from LatenedUpdater on its own
     * thread. It always returns true, so an editor that is due is never requeued.
     */
    public boolean updateDisplay()
    {
        // pass marshal string to renderer
        String html = GenerateGDTHTML.generatePage(marshText.getText());
        renderer.setDynamicHtml(html);
        return true;
    }

    /**
     * Returns the HTML page of the current marshal value, as the display shows it.
     */
    public String getHTMLString()
    {
        // Produces the same page as updateDisplay from the current text but does not pass it to
        // the renderer.
        return GenerateGDTHTML.generatePage(marshText.getText());
    }

    /**
     * Adds a focus listener to the text area that holds the marshal value.
     */
    public void addEditorFocusListener(FocusListener listener)
    {
        // Listens on marshText only. The buttons are non-focusable, so clicking them does not take
        // focus from the text.
        marshText.addFocusListener(listener);
    }

    /**
     * Runs on each document change. Removing and then re-adding keeps each editor in the list at
     * most once and moves it to the end. Resetting the timestamp postpones the update: with 50 ms
     * latency and edits at t=0, 30 and 70, the update runs no earlier than t=121. notifyAll wakes
     * the updater if it is waiting on an empty list.
     */
    protected void latenedUpdateDisplay()
    {
        synchronized (updatees)
        {
            updateRequestTime = System.currentTimeMillis();
            updatees.remove(this);
            updatees.add(this);
            updatees.notifyAll();
        }
    }

    /**
     * Not focusable, so a click leaves focus and the current selection in marshText, where
     * insertSymbol replaces it.
     */
    protected class SymbolButton extends JButton implements ActionListener
    {
        private String code;

        /**
         * The label is drawn and the action code is inserted. A null font or icon keeps the button
         * defaults.
         */
        public SymbolButton(String action, String label, Font f, Icon iconDn)
        {
            super(label);
            code = action;
            if (f != null)
            {
                setFont(f);
            }
            if (iconDn != null)
            {
                setIcon(iconDn);
            }
            addActionListener(this);
            setMargin(new Insets(0, 0, 0, 0));
            setFocusPainted(false);
            setFocusable(false);
        }

        public SymbolButton(String action, String label, Font f)
        {
            this(action, label, f, null);
        }

        /**
         * The label doubles as the inserted code.
         */
        public SymbolButton(String label, Font f)
        {
            this(label, label, f, null);
        }

        public SymbolButton(String label, Icon icon)
        {
            this(label, "", null, icon);
        }

        public void actionPerformed(ActionEvent e)
        {
            insertSymbol(code);
        }
    }

    /**
     * Passes an empty code and overrides actionPerformed, so the inserted text is built from the
     * tolerance fields at click time.
     */
    protected class InsertToleranceButton extends SymbolButton
    {
        public InsertToleranceButton(String label, Font f, Icon iconDn)
        {
            super("", label, f, iconDn);
        }

        public InsertToleranceButton(Icon iconDn)
        {
            super("", "", null, iconDn);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Example: upper "0.1" and lower "-0.05" give "<T0.1!-0.05>". Empty fields give
            // "<T!>".
            insertSymbol("<T" + upperTextField.getText() + "!"
                    + lowerTextField.getText() + ">");
        }
    }

    /**
     * Wraps the selection in an HTML-style font color tag, with the colour picked from a dialog.
     */
    protected class ColorButton extends JButton implements ActionListener
    {
        public ColorButton(String label, Font f, Icon iconDn)
        {
            super(label);
            if (f != null)
            {
                setFont(f);
            }
            if (iconDn != null)
            {
                setIcon(iconDn);
            }
            addActionListener(this);
            setMargin(new Insets(0, 0, 0, 0));
            setFocusPainted(false);
            setFocusable(false);
        }

        public ColorButton(String label, Font f)
        {
            this(label, f, null);
        }

        public ColorButton(Icon iconDn)
        {
            this("", null, iconDn);
        }

        public void actionPerformed(ActionEvent e)
        {
            GdtDocument doc = (GdtDocument) marshText.getDocument();

            int selectionStart = marshText.getSelectionStart();
            int selectionEnd = marshText.getSelectionEnd();

            // The root element's attributes are applied to the inserted tags.
            AttributeSet attrs = doc.getDefaultRootElement().getAttributes();

            Color color = null;
            JTextArea ta = new JTextArea();
            try
            {
                // If showDialog throws NullPointerException, blue is used instead.
                color = JColorChooser.showDialog(ta, "color chooser",
                        new Color(255, 0, 0));
            } catch (NullPointerException exc)
            {
                color = Color.blue;
            }
            // A cancelled dialog returns null, which leaves all three components at 0, so the tags
            // are still inserted with "#000000".
            int r = 0;
            int g = 0;
            int b = 0;
            if (color != null)
            {
                r = color.getRed();
                g = color.getGreen();
                b = color.getBlue();
            }
            // toHexString gives one digit below 16. The zero special case and the padding below
            // both yield exactly two digits. Example: r=255, g=0, b=10 gives "ff", "00", "0a", so
            // the tag is "<font color=#ff000a>".
            String red = (r == 0 ? "0" : "") + Integer.toHexString(r);
            String green = (g == 0 ? "0" : "") + Integer.toHexString(g);
            String blue = (b == 0 ? "0" : "") + Integer.toHexString(b);

            if (red.length() == 1)
            {
                red = "0" + red;
            }

            if (green.length() == 1)
            {
                green = "0" + green;
            }

            if (blue.length() == 1)
            {
                blue = "0" + blue;
            }

            String colorString = "<font color=" + "#" + red + green + blue
                    + ">";
            String finalString = "</font>";

            try
            {
                // The closing tag goes in first at the selection end so that selectionStart still
                // points at the right offset. Inserting at the start first would shift the end by
                // the opening tag's length.
                doc.insertString(selectionEnd, finalString, attrs);
                doc.insertString(selectionStart, colorString, attrs);
                marshText.setCaretPosition(marshText.getCaretPosition()
                        - finalString.length());
            } catch (BadLocationException e1)
            {
            }
        }
    }

    /**
     * A button that opens a popup of relative font sizes. Choosing one wraps the selection in a
     * "<font size=...>" tag.
     */
    protected class FontSizeButton extends JButton implements ActionListener
    {
        private JPopupMenu pop;

        public FontSizeButton(Icon iconDn)
        {
            super(iconDn);
            setMargin(new Insets(0, 0, 0, 0));
            setFocusPainted(false);
            setFocusable(false);
            addActionListener(this);

            pop = new JPopupMenu();
            ActionListener al = new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    // A JMenuItem created from a string has that text as its action command, so
                    // choosing "+2" inserts "<font size=+2>".
                    GdtDocument doc = (GdtDocument) marshText.getDocument();
                    AttributeSet attrs = doc.getDefaultRootElement()
                            .getAttributes();

                    try
                    {
                        int selectionStart = marshText.getSelectionStart();
                        int selectionEnd = marshText.getSelectionEnd();

                        // Same order as ColorButton: closing tag at the end first, so
                        // selectionStart is not shifted before the opening tag goes in.
                        doc.insertString(selectionEnd, "</font>", attrs);
                        doc.insertString(selectionStart, "<font size="
                                + ae.getActionCommand() + ">", attrs);
                        marshText.setCaretPosition(marshText.getCaretPosition()
                                - "</font>".length());
                    } catch (BadLocationException e1)
                    {
                    }
                }
            };

            String label;
            // Nine entries from +5 down to -3. Non-negative values get an explicit plus sign, so 0
            // appears as "+0".
            for (int i = +5; i >= -3; i--)
            {
                label = (i >= 0 ? "+" : "") + String.valueOf(i);
                pop.add(label).addActionListener(al);
            }
        }

        public void actionPerformed(ActionEvent ae)
        {
            // Opens the popup just below the button's bottom edge.
            pop.show(this, 0, this.getHeight());
        }
    }

    /**
     * Wraps the selection in left and right codes. With no selection, both codes are inserted at
     * the caret, one directly after the other.
     */
    protected class ToolButton extends JButton implements ActionListener
    {
        private String left;

        private String right;

        public ToolButton(String leftCode, String rightCode, Icon iconDn)
        {
            super(iconDn);
            setMargin(new Insets(0, 0, 0, 0));
            setFocusPainted(false);
            setFocusable(false);
            left = leftCode;
            right = rightCode;
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e)
        {
            GdtDocument doc = (GdtDocument) marshText.getDocument();
            AttributeSet attrs = doc.getDefaultRootElement().getAttributes();

            try
            {
                int selectionStart = marshText.getSelectionStart();
                int selectionEnd = marshText.getSelectionEnd();

                // The right code goes in first so the start offset stays valid for the left code.
                // The caret is then moved back by the right code's length.
                doc.insertString(selectionEnd, right, attrs);
                doc.insertString(selectionStart, left, attrs);
                int rightLength = right.length();
                marshText.setCaretPosition(marshText.getCaretPosition() - rightLength);
            } catch (BadLocationException e1)
            {
            }
        }
    }

    /**
     * Returns the marshal value of the GdtEditor-controlled GDT.
     * <p>
     * NOTE: Alignment information is contained in an alignment tag prefix
     * 
     * @return String The marshal value.
     */
    public String getValue()
    {
        // Returns the raw text, including any align wrapper and real line breaks.
        return marshText.getText();
    }

    /**
     * Sets the marshal value of the GdtEditor-controlled marshal.
     * 
     * @param value
     *            String The marshal value.
     */
    public void setValue(String value)
    {
        // parse alignment bits
        if (value.startsWith(com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix))
        {
            // Takes the word between "<align " and the first ">" after it. For example "<align
            // right>x</align>" yields "right" and selects the right button. A word that matches no
            // button changes no selection, and a value without the prefix leaves the current
            // alignment as it was.
            int idx = value
                    .indexOf(
                            GdtEditor.alignPrefix1,
                            com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix
                                    .length());
            if (idx > 0)
            {
                String align = value
                        .substring(
                                com.teamcenter.rac.form.gdt.GdtEditor.alignPrefix
                                        .length(), idx);
                // ButtonGroup.setSelected fires no action events, so the alignment listener does
                // not rewrite the value. The text is then set exactly as given, which queues a
                // delayed display update.
                Enumeration enm = algGroup.getElements();
                AbstractButton btn;
                while (enm.hasMoreElements())
                {
                    btn = (AbstractButton) enm.nextElement();

                    if (btn.getActionCommand()
                            .equals(align))
                    {
                        algGroup.setSelected(btn.getModel(), true);
                    }
                }
            }
        }

        // set marshal string
        marshText.setText(value);
    }

    /**
     * Updater thread
     */
    protected static class LatenedUpdater extends Thread
    {
        /**
         * A daemon thread, so it does not keep the JVM running once all other threads have ended.
         */
        public LatenedUpdater()
        {
            super("Gdt Editor Latened Updator Thread");
            setDaemon(true);
        }

        /**
         * Takes the head of the list. If more than editUpdateLatency ms have passed since that
         * editor's last change, it renders and is dropped. Otherwise it goes back to the end of
         * the list and is checked again on the next pass. The thread waits only when the list is
         * empty.
         */
        public void run()
        {
            try
            {
                GdtEditor ge;
                while (true)
                {
                    ge = null;
                    synchronized (updatees)
                    {
                        if (updatees.size() < 1)
                        {
                            updatees.wait();
                        }
                        ge = (GdtEditor) updatees.remove(0);
                    }
                    if (ge == null
                            || ((System.currentTimeMillis() - ge.updateRequestTime) > editUpdateLatency
                            && ge.updateDisplay()))
                    { // done
                    } else
                    { // not yet due or failed to update, add to list end
                        synchronized (updatees)
                        {
                            updatees.add(ge);
                        }
                    }
                }
            } catch (InterruptedException e)
            {
                // An interrupt ends the loop, and with it all delayed updates for every editor.
                // The refresh button still works because it calls updateDisplay directly.
                e.printStackTrace();
            }
        }
    }
}

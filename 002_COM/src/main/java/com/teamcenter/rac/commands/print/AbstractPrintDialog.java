/*
 * A base Swing print-preview dialog: it builds a viewer panel, a row of format choices (text,
 * HTML, HTML table) and a popup of formatting options whose states persist in the "print" cookie.
 * Subclasses supply the session, show the options that apply to them, and fill in setTextType,
 * setTableType and setHTMLType to render content. loadText queues that rendering on the session
 * and then shows the dialog. The b* fields hold the option states as of the last load; isReloaded
 * compares the controls against them to decide whether to rebuild, and initializeStates copies the
 * controls into them. initializeDialog must run before any method that touches the controls.
 */
package com.teamcenter.rac.commands.print;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HTMLViewerPanel;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.list.iList;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Modal print dialog shell; the format listeners, the popup and the update button all route
 * through isReloaded, loadText and saveSettingToCookie, which share the cached output fields and
 * the b* snapshot fields.
 */
public abstract class AbstractPrintDialog extends AbstractAIFDialog
{
    /**
     * Suffix of the cookie key for checked table columns; saveSettingToCookie prefixes it with the
     * application id and an underscore, giving "<appId>_tablePrintingProperties".
     */
    protected final String tablePrintingProperties = "tablePrintingProperties";
    /**
     * Single cookie shared by every setting; each writer calls close right after setting values
     * and ignores any exception it throws.
     */
    protected Cookie cookie = Cookie.getCookie("print", true);
    protected JTable table;
    /**
     * Cached generated output; code here only sets it and textFile to null when a change
     * invalidates them, and isReloaded treats both being null as "must reload".
     */
    protected StringBuilder HTMLFile;
    protected StringBuilder textFile;
    protected HTMLViewerPanel viewerPanel;
    protected JLabel titleLabel;
    protected JTextArea titleField;
    protected JToggleButton titleCheck;
    /**
     * Each b* flag is the option state at the last load, seeded from the cookie; isReloaded
     * compares the matching check box against it.
     */
    protected boolean bTitle = cookie.getBooleanFalse("titleCheck", "false");
    protected JToggleButton objectCountCheck;
    protected boolean bObjectCount = cookie.getBooleanFalse("objectCountCheck", "false");
    protected JToggleButton dateCheck;
    protected boolean bDate = cookie.getBooleanFalse("dateCheck", "false");
    protected JToggleButton extraDataCheck;
    /**
     * Unlike the other flags, this starts false rather than from the cookie, and
     * saveSettingToCookie never stores it.
     */
    protected boolean bExtraData = false;
    protected JLabel extraDataTitle;
    protected JPanel extraDataChoices;
    protected JLabel delimLabel;
    protected JTextComponent fieldDelim;
    protected JToggleButton columnAlignCheck;
    protected boolean bColumnAlign = cookie.getBooleanFalse("columnAlignCheck", "false");
    protected JToggleButton autoIndentCheck;
    protected boolean bAutoIndent = cookie.getBooleanFalse("autoIndentCheck", "false");
    protected JToggleButton plusMinusCheck;
    protected boolean bPlusMinus = cookie.getBooleanFalse("plusMinusCheck", "false");
    protected JToggleButton realNameCheck;
    protected boolean bRealName = cookie.getBooleanTrue("realNameCheck", "true");
    protected JToggleButton revisionRuleCheck;
    protected boolean bRevisionRule = cookie.getBooleanFalse("revisionRuleCheck", "false");

    protected Registry r;
    /**
     * Set by any key press in the title field; initializeStates clears it only when the title
     * check is selected, so edits made while unchecked still force a reload once it is checked.
     */
    protected boolean bTitleChanged = false;
    /**
     * Set by any key press in the delimiter field and cleared by initializeStates only while that
     * field is visible.
     */
    protected boolean bDelimChanged = false;
    protected JCheckBox checkHTML;
    protected JCheckBox checkText;
    protected JCheckBox checkTable;
    protected iList tableSettings;
    protected JScrollPane listScroll;
    protected JPanel tablePanel;
    protected JPanel typePanel;
    protected JPanel m_checkPanel;
    private int mode = 0;
    private int tableHTML = 0;
    
    public AbstractPrintDialog(Frame parent)
    {
        super(parent, true);
    }

    public AbstractPrintDialog()
    {
        super(true);
    }
    
    /**
     * Does nothing until initializeDialog has created viewerPanel; initializeDialog calls it
     * through setSaveEncoding as its last step.
     */
    public void setSavingEncoding(String encoding)
    {
        if (viewerPanel != null)
            viewerPanel.setSaveEncoding(encoding);
    }

    /**
     * Builds every control, the format popup and the main layout; the registry must be loaded
     * first because every label, icon and mnemonic comes from it. Not called by the constructors,
     * so a subclass must call it.
     */
    protected void initializeDialog() {
        r = Registry.getRegistry(this);
        
        // With a table set and the "printtable" debug flag on, the raw table is shown in a
        // separate dialog before the print dialog is built.
        if((table != null && Debug.isOn("printtable")))
        {
            JScrollPane scrollPane = new JScrollPane(table);
        	 AbstractAIFDialog dialog = new AbstractAIFDialog(getParentFrame(table))
             {
                 public void run()
                 {
                     super.run();
                 }
                 
             };
             dialog.getContentPane().add(scrollPane);
             dialog.run();
        }
        setTitle(r.getString("command.TITLE"));
        // the following is for the Printing options panel
        titleLabel = new JLabel(r.getString("title"));
        titleField = new JTextArea(3, 20);
        titleField.setLineWrap(true);
        titleField.setWrapStyleWord(true);
        titleField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				bTitleChanged = true;
			}
		});
        // Has no text of its own; resetPanel places titleLabel beside it.
        titleCheck = new JCheckBox("", bTitle);

        delimLabel = new JLabel(r.getString("delimit"));
        // This and every option control below start hidden; only visible ones are read by
        // isReloaded and initializeStates and placed by resetPanel, so a subclass must show the
        // ones it supports.
        delimLabel.setVisible(false);

        // Rejecting newlines keeps the delimiter on one line, so Enter can close the popup instead
        // of inserting a line break.
        FilterDocument noReturns = new FilterDocument();
        noReturns.setUnacceptedChars("\n");

        String strTemp = cookie.getString("fieldDelim");
        // A missing, empty or "." stored delimiter falls back to ". "; for example, a stored "."
        // becomes ". ".
        if (strTemp == null || strTemp.length() < 1 || strTemp.equals("."))
            strTemp = ". ";

        fieldDelim = new JTextArea(noReturns, strTemp, 1, 4);
        fieldDelim.setVisible(false);
        dateCheck = new JCheckBox(r.getString("date"), bDate);
        dateCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        dateCheck.setVisible(false);
        objectCountCheck = new JCheckBox(r.getString("objectCount"), bObjectCount);
        objectCountCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        objectCountCheck.setVisible(false);
        columnAlignCheck = new JCheckBox(r.getString("columnAlign"), bColumnAlign);
        columnAlignCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        columnAlignCheck.setVisible(false);
        autoIndentCheck = new JCheckBox(r.getString("autoIndent"), bAutoIndent);
        autoIndentCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        autoIndentCheck.setVisible(false);
        plusMinusCheck = new JCheckBox(r.getString("plusMinus"), bPlusMinus);
        plusMinusCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        plusMinusCheck.setVisible(false);
        realNameCheck = new JCheckBox(r.getString("realName"), bRealName);
        realNameCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        realNameCheck.setVisible(false);
        revisionRuleCheck = new JCheckBox(r.getString("revisionRule"), bRevisionRule);
        revisionRuleCheck.setHorizontalTextPosition(SwingConstants.RIGHT);
        revisionRuleCheck.setVisible(false);

        // A subclass may create m_checkPanel beforehand with its own controls; the shared check
        // boxes are then appended to it.
        if (m_checkPanel == null)
            m_checkPanel = new JPanel(new VerticalLayout(2, 10, 2, 2, 2));
        m_checkPanel.add("top", dateCheck);

        m_checkPanel.add("top", objectCountCheck);
        m_checkPanel.add("top", columnAlignCheck);
        m_checkPanel.add("top", autoIndentCheck);
        m_checkPanel.add("top", plusMinusCheck);
        m_checkPanel.add("top", realNameCheck);
        m_checkPanel.add("top", revisionRuleCheck);

        tableSettings = new iList();
        tableSettings.setVisibleRowCount(5);
        
        final String selectColumn = r.getString("selectPrintingColumn");
        final String hideColumnSelection = r.getString("hideColumnSelection");
        
        ImageIcon down = r.getImageIcon("down.ICON", 5, 3);
        ImageIcon up = r.getImageIcon("up.ICON", 5, 3);

        // the hyperlink text and icon follow the visibility of the column list
        final HyperLink link = new HyperLink(selectColumn);
        link.setHorizontalTextPosition(SwingConstants.LEFT);
        link.setIconTextGap(5);
        // This local shadows the listScroll field, which this method leaves unassigned. Its
        // setVisible override keeps the link text and arrow icon in step with the list: visible
        // shows the hide text with the up icon.
        final JScrollPane listScroll = new JScrollPane(tableSettings)
        {
            public void setVisible(boolean bVisible)
            {
                super.setVisible(bVisible);
                link.setText(bVisible ? hideColumnSelection : selectColumn);
                link.setIcon(bVisible ? up : down);
            }
        };

        tablePanel = new JPanel(new VerticalLayout());
        tablePanel.add("bottom.nobind.right.center", link);
        tablePanel.add("unbound", listScroll);	// let the list fill extra vertical space
        tablePanel.setVisible(false);
        // Visibility comes from the "selectionShowing" cookie entry, default true, and is set
        // after the override exists so the link text and icon start correct.
        listScroll.setVisible(cookie.getBooleanTrue("selectionShowing", "true"));

        // set list control background color = dialog bg color
        tableSettings.setBackground(tablePanel.getBackground());

        // don't need to draw a selection box - the colored background works well
        tableSettings.drawSelection(false);
        extraDataCheck = new JCheckBox(r.getString("show"), bExtraData);
        extraDataTitle = new JLabel(r.getString("extradata"));
        extraDataChoices = new JPanel(new GridLayout(1, 3));
        extraDataChoices.add(extraDataTitle);
        extraDataChoices.add(extraDataCheck);
        extraDataChoices.setVisible(false);
        // Holds the whole formatting-options content that the popup button shows; tempPanel is
        // rebuilt by resetPanel each time the popup opens.
        final JPanel titlePanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        final JPanel tempPanel =  new JPanel(new PropertyLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JButton update = new JButton(r.getString("update"));
        // Uses the first character of the label as mnemonic, so an empty registry string would
        // throw here.
        update.setMnemonic(r.getString("update").charAt(0));
        buttonPanel.add(update);

        titlePanel.add("top.nobind.left", new JLabel(r.getImageIcon("format.ICON")));
        titlePanel.add("top.bind", new com.teamcenter.rac.util.Separator());
        titlePanel.add("top.bind", tempPanel);
        titlePanel.add("top.bind", m_checkPanel);
        titlePanel.add("top.bind", extraDataChoices);
        titlePanel.add("unbound", tablePanel);
        titlePanel.add("bottom", buttonPanel);
        titlePanel.add("bottom.bind", new com.teamcenter.rac.util.Separator());

        String defaultTypeString = cookie.getString("defaultFormat");
        // The format comes from the cookie, then the registry, then "html". Text is preselected
        // whenever the format is not "html"; a table format selects the table instead once a
        // dialog shows the table choice.
        if (defaultTypeString == null || defaultTypeString.trim().length() < 1)
            defaultTypeString = r.getString("defaultFormat","html").trim();
        // Only "html", ignoring case, preselects HTML. For example, a stored "table1" leaves text
        // preselected until a subclass shows checkTable, whose setVisible override then selects it
        // and the button group clears text.
        boolean bIsHTML = defaultTypeString.equalsIgnoreCase("html");
        checkHTML = new JCheckBox(r.getString("html"), bIsHTML);
        checkHTML.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                // Runs on the event thread: validates for HTML, stores "html" as the default
                // format, then reloads as HTML when the viewer holds text or mode equals
                // tableHTML.
                validateOptions(true);
                cookie.setString("defaultFormat", "html");
                try
                {
                    cookie.close();
                }
                catch (Exception ex)
                {
                }

                if (!viewerPanel.isHTML())
                    loadText(true);
                else if (viewerPanel.isHTML() && mode == tableHTML)
                    loadText(true);
            }
        });
        
        // the table mode is selected when the default format is "HTML Table" or "table1"
        final boolean bIsTable = defaultTypeString.equalsIgnoreCase("HTML Table")
                || defaultTypeString.equalsIgnoreCase("table1");
        // Re-selects itself whenever it is made visible and the default format was a table format,
        // so it wins over the preselected text choice.
        checkTable = new JCheckBox(r.getString("HTMLTable"))
        {
            @Override
            public void setVisible(boolean visible)
            {
                super.setVisible(visible);
                if (visible && bIsTable)
                    setSelected(true);
            }
        };
        // Hidden until a subclass offers table output.
        checkTable.setVisible(false);

        checkTable.addActionListener(new ActionListener()
    	    {
    	        public void actionPerformed(ActionEvent actionEvent)
    	        {
    	        	validateOptions(true);
                    // "table1" is one of the two spellings that bIsTable accepts on the next
                    // start.
                    cookie.setString("defaultFormat", "table1");
    	            try
    	            {
    	               cookie.close();
    	            }
    	            catch (Exception ex)
    	            {
    	            }
                    // loadText(true) renders the table because checkTable is already selected when
                    // the queued operation runs.
                    loadText(true);
                    mode = tableHTML;
    	        }
    	    });
        
        // Popup for the format options. Opening validates for the current format and rebuilds
        // tempPanel for the visible title and delimiter controls; closing reloads if needed and
        // then saves the settings.
        final AbstractPopupButton titleButton = new AbstractPopupButton(r.getImageIcon("format.ICON"))
        {
            @Override
            public void initPopupWindow()
            {
                getPanel().add(titlePanel, BorderLayout.CENTER);
                setPopupTitle(r.getString("formatSetting.TITLE"));
            }

            @Override
			public void postUp() {
            	validateOptions(checkHTML.isSelected());
				resetPanel(tempPanel);
				super.postUp();
			}

			@Override
			public void beforePopupWindowGoesDown() {
				// Reload is checked before saving, so isReloaded still compares the controls
				// against the states of the last load.
				afterSettingChange();
				saveSettingToCookie();
			}
        };
        fieldDelim.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
            	// Any key drops the cached text output; Enter closes the popup, which runs the
            	// reload-and-save path above.
            	textFile = null;
                bDelimChanged = true;
                int keyCode = e.getKeyCode();
                if (keyCode == KeyEvent.VK_ENTER)
                    titleButton.postDown();
            }
        });
        
        // toggle the column list and remember its visibility
        link.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // Toggles the column list, stores its new visibility and lets the popup resize to
                // fit.
                listScroll.setVisible(!(listScroll.isVisible()));
                cookie.setString("selectionShowing", String.valueOf(listScroll.isVisible()));
                titleButton.revalidatetWindw();
                try
                {
                    cookie.close();
                }
                catch (Exception ex)
                {
                }
            }
        });

        titleButton.setMargin(new Insets(0, 0, 0, 0));
        titleButton.setSuggestedHorizontalAlignment(SwingConstants.LEFT);
        titleButton.setToolTipText(r.getString("formatSetting.TIP"));
        JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(panel);
        
        checkText = new JCheckBox(r.getString("text"), !bIsHTML);
        checkText.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                // Work runs on a new thread rather than the event thread. It validates for HTML,
                // stores "text", validates again for text, and reloads only when the viewer
                // currently holds HTML.
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        validateOptions(true);
                        cookie.setString("defaultFormat", "text");
                        try
                        {
                            cookie.close();
                        }
                        catch (Exception ex)
                        {
                        }
                        validateOptions(false);
                        if (viewerPanel.isHTML())
                        {
                            loadText(false);
                        }
                    }
                }).start();
            }
        });

        // Saves settings first, so changed table columns clear the caches before isReloaded runs;
        // the table choice also counts as HTML output.
        update.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                saveSettingToCookie();
                
                if (isReloaded())
                {
                    loadText(checkHTML.isSelected() || checkTable.isSelected());
                }
            }
        });

        // The group makes the three format choices mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(checkHTML);
        buttonGroup.add(checkText);
        buttonGroup.add(checkTable);
        typePanel = new JPanel(new HorizontalLayout());
        typePanel.add("right", titleButton);
        typePanel.add("right", checkText);
        typePanel.add("right", checkHTML);
        typePanel.add("right", checkTable);
        viewerPanel = new HTMLViewerPanel();
        JPanel buttonPanel2 = new JPanel(new ButtonLayout());
        JButton closeButton = new JButton(r.getString("close"));
        closeButton.setMnemonic(r.getString("close.MNEMONIC").charAt(0));
        closeButton.addActionListener(new IC_DisposeActionListener());
        buttonPanel2.add(closeButton);
        
        panel.add("top.nobind.left", new JLabel(r.getImageIcon("print.ICON"), SwingConstants.CENTER));
        panel.add("top.bind.center.center", new com.teamcenter.rac.util.Separator());
        panel.add("top.bind.center.center", typePanel);
        panel.add("unbound.bind.center.top", viewerPanel);
        panel.add("bottom.bind.center.top", buttonPanel2);
        panel.add("bottom.bind", new com.teamcenter.rac.util.Separator());

        // Applies the option visibility that matches the preselected format.
        validateOptions(checkHTML.isSelected());
        
        centerToScreen(1.3, 1.0);
        // Needs viewerPanel and the session, so it comes last.
        setSaveEncoding();
    }
    
    /**
     * Writes each check box as "true" or "false" and the delimiter text, then closes the cookie.
     * Table columns are saved only while the column panel is on screen; with no current
     * application the key is the empty string.
     */
    protected void saveSettingToCookie()
    {
        cookie.setString("fieldDelim", fieldDelim.getText());
        cookie.setString("dateCheck", "" + dateCheck.isSelected());
        cookie.setString("objectCountCheck", "" + objectCountCheck.isSelected());
        cookie.setString("columnAlignCheck", "" + columnAlignCheck.isSelected());
        cookie.setString("autoIndentCheck", "" + autoIndentCheck.isSelected());
        cookie.setString("plusMinusCheck", "" + plusMinusCheck.isSelected());
        cookie.setString("realNameCheck", "" + realNameCheck.isSelected());
        cookie.setString("revisionRuleCheck", "" + revisionRuleCheck.isSelected());
        if (tablePanel.isShowing())
        {
            AbstractAIFUIApplication app = AbstractAIFUIApplication.getCurrentApplication(table);
            String key = app == null ? "" : app.getApplicationId() + "_" + this.tablePrintingProperties;
            String[] checked = cookie.getStringArray(key);
            String[] selected = tableSettings.getCheckedElementNames();
            // Only a real change of checked columns is written, and it drops both cached outputs
            // so the next reload regenerates them.
            if (!Utilities.isEqual(checked, selected))
            {
                // A null selection removes the stored column list rather than saving an empty one.
                if (selected == null)
                    cookie.removeKey(key);
                else
                    cookie.setStringArray(key, selected);
                HTMLFile = null;
                textFile = null;
            }
        }
        try
        {
            cookie.close();
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     *  set dialog print title
     *  @param title dialog print title string
     */
    public void setPrintTitle(String title)
    {
        // Requires initializeDialog to have created titleField.
        titleField.setText(title);
    }

    /**
     *  get dialog print title
     *  @return dialog print title string
     */
    public String getPrintTitle()
    {
        return titleField.getText();
    }

    /**
     *  set the text to be displayed by the viewer
     */
    public void setText(final String sText)
    {
        viewerPanel.setText(sText);
    }

    /**
     *  set the text and base URL to be displayed by the viewer
     */
    public void setText(String sText, String sBaseURL)
    {
        viewerPanel.setText(sText, sBaseURL);
    }
    
    /**
     *  run the dialog
     */
    public void run()
    {
        // Sizes the dialog to its contents before showing it.
        pack();
        validate();
        setVisible(true);
    }

    /**
     *  set the text to be displayed in the viewer
     *  @param sbText text StringBuilder
     */
    public void setText(StringBuilder sbText)
    {
        // Throws if sbText is null.
        setText(sbText.toString());
    }

    /**
     *  get current session object
     *  @return current TCSession object
     */
    protected abstract TCSession getSession();

    /**
     *  set display type to text
     */
    protected void setTextType()
    {
    }

    /**
     *  set display type to HTML table.
     */
    protected void setTableType()
    {
    }

    /**
     *  set display type to HTML default
     */
    protected void setHTMLType()
    {
    }
    
    /**
     *  call this method after some value of setting changed
     */
    protected void afterSettingChange()
    {
        // Reloads in whatever format the viewer currently shows, so closing the popup never
        // switches format.
        if (isReloaded())
        {
            loadText(viewerPanel.isHTML());
        }
    }
    
    /**
     *  check whether the settings changed so that the text must be reloaded
     *  @return boolean reloaded or not
     */
    protected boolean isReloaded()
    {
        // Returns true when the title display or any visible option differs from the last load.
        // Title changes alone keep the caches, other changes drop textFile, and a change to real
        // name or revision rule also drops HTMLFile. Example: only the column-align check changed,
        // so HTMLFile is kept, textFile is cleared and the result is true.
        boolean reloaded = false;
        // With nothing cached yet, a load is always needed.
        if (HTMLFile == null && textFile == null)
            return true;
        
        // A title text edit counts only while the title is shown; toggling the title check counts
        // either way.
        if(titleCheck.isSelected() != bTitle)
            reloaded = true;
        else if(bTitleChanged && titleCheck.isSelected())
            reloaded = true;
        
        // changes other than the title invalidate the cached text
        boolean textChanged = false;
        // The chain stops at the first changed option, but every branch sets textChanged, so the
        // result is the same whichever matches first.
        if(realNameCheck.isVisible() && realNameCheck.isSelected() != bRealName)
        {
            textChanged = true;
            HTMLFile = null;
        }
        else if(revisionRuleCheck.isVisible() && revisionRuleCheck.isSelected() != bRevisionRule)
        {
            textChanged = true;
            HTMLFile = null;
        }
        else if(bDelimChanged && fieldDelim.isVisible())
            textChanged = true;
        else if(columnAlignCheck.isVisible() && columnAlignCheck.isSelected() != bColumnAlign)
            textChanged = true;
        else if(autoIndentCheck.isVisible() && autoIndentCheck.isSelected() != bAutoIndent)
            textChanged = true;
        else if(plusMinusCheck.isVisible() && plusMinusCheck.isSelected() != bPlusMinus)
            textChanged = true;
        else if(objectCountCheck.isVisible() && objectCountCheck.isSelected() != bObjectCount)
            textChanged = true;
        else if(dateCheck.isVisible() && dateCheck.isSelected() != bDate)
            textChanged = true;
        else if(extraDataChoices.isVisible() && extraDataCheck.isSelected() != bExtraData)
            textChanged = true;
        
        if(textChanged)
            textFile = null;
        
        if(!reloaded && !textChanged)
            return false;
        return true;
    }
    
    /**
     *  set current setting as intial status
     *  @param bInit set current checkbox status as intial status or not
     */
    private void initializeStates(boolean bInit)
    {
        // Copies the visible controls into the b* flags; hidden controls keep their previous
        // flags. Every call shown passes true.
        if(!bInit)
            return;
        
        bTitle = titleCheck.isSelected();
        if(bTitle)
            bTitleChanged = false;
        
        if(fieldDelim.isVisible())
            bDelimChanged = false;
        
        if(dateCheck.isVisible())
            bDate = dateCheck.isSelected();
        
        if(objectCountCheck.isVisible())
            bObjectCount = objectCountCheck.isSelected();
        
        if(columnAlignCheck.isVisible())
            bColumnAlign = columnAlignCheck.isSelected();
        
        if(autoIndentCheck.isVisible())
            bAutoIndent = autoIndentCheck.isSelected();
        
        if(plusMinusCheck.isVisible())
            bPlusMinus = plusMinusCheck.isSelected();
        
        if(realNameCheck.isVisible())
            bRealName = realNameCheck.isSelected();
        
        if(revisionRuleCheck.isVisible())
            bRevisionRule = revisionRuleCheck.isSelected();
        
        if(extraDataChoices.isVisible())
            bExtraData = extraDataCheck.isSelected();
    }
    
    /**
     * validate user's options, enable/disable some buttons, checkboxes, etc
     * @param html whether HTML output is selected
     */
    protected void validateOptions(boolean html)
    {
        
    }
    
    /**
     * load content text from base text
     * @param isHTML whether to load HTML output
     */
    protected void loadText(final boolean isHTML)
    {
        // Snapshots the current states first, so a later isReloaded compares against what is being
        // loaded. Monospace is used only for text output with a visible, selected column-align
        // check.
        initializeStates(true);
        viewerPanel.setMonospaceFont(!isHTML && columnAlignCheck.isVisible() ?
                                        columnAlignCheck.isSelected() : false);
        // Rendering runs as a queued session operation; the dialog is then shown on the event
        // thread via invokeLater.
        getSession().queueOperation(new AbstractAIFOperation(r.getString("loadStatus.MSG"),false)
        {
            public void executeOperation() throws Exception
            {
                // Table rendering is chosen only when HTML output is requested and the table
                // choice is selected.
                if (isHTML)
                {
                    if(checkTable.isSelected())
                        setTableType();
                    else
                        setHTMLType();
                }
                else
                    setTextType();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // set dialog could see
                        setVisible(true);
                    }
                });
            }
        });
    }
    
    /**
     *  reset panel
     * @param panel JPanel
     */
    protected void resetPanel(JPanel panel)
    {
        // Rebuilds the popup rows from scratch: the title row when its label is visible, then the
        // delimiter row when visible. With both visible they take rows 1 and 2; with only the
        // delimiter it takes row 1.
        panel.removeAll();
        panel.setLayout(new PropertyLayout());
        int y = 1;	// y-th row
        if (titleLabel.isVisible())
        {
            // The title area is wrapped in a new scroll pane each time because removeAll dropped
            // the previous one.
            JScrollPane titleScroll = new JScrollPane(titleField);
            JPanel titlePanel = new JPanel(new HorizontalLayout(0, 10, 2, 2, 2));
            titlePanel.add("left", titleCheck);
            titlePanel.add("left", titleLabel);
            panel.add(y + ".1.right.top.preferred.prefferred", titlePanel);
            panel.add(y + ".2.left.top.resizable.resizable", titleScroll);
            y++;
        }
        if (fieldDelim.isVisible())
        {
            panel.add(y + ".1.right.top", delimLabel);
            panel.add(y + ".2.left.top", fieldDelim);
            y++;
        }
    }

    private void setSaveEncoding()
    {
        // The encoding is skipped when there is no session yet.
        TCSession session = getSession();
        if (session != null)
            setSavingEncoding(session.getServerEncodingName());
    }

}

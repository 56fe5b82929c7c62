/*
 * Collects print settings in a modal dialog and writes them into a PrintOptions object. The
 * constructor takes the printer job and page format from that object and builds a printer and
 * margin panel, an orientation panel, an optional scale panel, a header/footer customization panel
 * and OK/Cancel buttons. Showing the hidden dialog loads the widgets from the options and
 * snapshots them through setOptions. Hiding it after a cancel restores that snapshot through
 * resetOptions. getPrintOptions copies the widget state back. The listeners share and mutate
 * pageFormat and po directly, so orientation, margin and customization choices reach them before
 * OK is pressed.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.project.gui.JActionTextField;
import com.teamcenter.rac.schedule.common.project.gui.MultiLineLabel;
import com.teamcenter.rac.schedule.common.util.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Date;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * It provides UI to user to take print details and converting it to PrintOptions object.
 */

public class PrintOptionsDialog extends PrintJDialog implements ActionListener, FocusListener, ItemListener,
        CustomizePrintOptionsConstants {
    /**
     * Builds no widgets and leaves po, printerJob and pageFormat null, so every method here that
     * touches them relies on the three-argument constructor having run instead.
     */
    public PrintOptionsDialog() {
    }

    /**
     * Editable combo whose entries use the "N %" form; getScaleInt strips the percent sign to get
     * the number, and checkFields writes accepted values back in the same form.
     */
    protected JComboBox  scaleCB;

    protected JComboBox  paperCB;

    /**
     * May be null; getFitToPagesWide and getFitToPagesTall check for null and then return 12
     * instead of parsing.
     */
    protected JTextField fitToPagesWideTF;
    protected JTextField fitToPagesTallTF;
    /**
     * Holds a margin in inches; setDefaultMargins converts it at 72 points per inch into the
     * paper's imageable area.
     */
    protected JTextField marginTF;

    protected JCheckBox  marginCB;
    protected JCheckBox  drawGanttCB;

    /**
     * Holds the six header and footer texts, seeded from po in the constructor and read back by
     * getPrintOptions only while customPropertiesBT is enabled.
     */
    protected CustomizePrintOptionsDialog custPropsDialog;

    /**
     * Both come from po. pageFormat is replaced by the page setup dialog and changed in place by
     * setOrientation and setDefaultMargins, and it is only stored back into po by getPrintOptions
     * or setupDefaultPageFormat.
     */
    protected PrinterJob printerJob;
    protected PageFormat pageFormat;

    protected JPanel     printerPanel;
    protected JPanel     orientationPanel;
    protected JPanel     scalePanel;
    protected JPanel     customizePanel;

    protected JRadioButton portRB;
    protected JRadioButton landRB;
    protected JRadioButton scaleToRB;
    protected JRadioButton fitToRB;
    protected JRadioButton defaultCustomizationRB;
    protected JRadioButton customizeRB;

    protected ButtonGroup custGroup;
    protected ButtonGroup orientationGroup;
    protected ButtonGroup scaleGroup;

    protected JLabel portLB;
    protected JLabel landLB;
    protected JLabel pageSizeLabel;
    protected JLabel printerNameLabel;
    protected JLabel scaleToLabel;
    protected JLabel fitToPagesWideLabel;
    protected JLabel fitToPagesTallLabel;
    protected JLabel marginLabel;
    protected JLabel drawGanttLabel;

    /**
     * Both borders are 2 pixels on each side, so moving the highlight between the orientation
     * labels does not change their size or shift the layout.
     */
    protected static final EmptyBorder      EMPTY_BORDER = new EmptyBorder(2, 2, 2, 2);
    protected static final javax.swing.border.LineBorder       LINE_BORDER = new LineBorder(Color.blue, 2);

    protected JButton okBT;
    protected JButton cancelBT;
    protected JButton customPropertiesBT;

    /**
     * Inclusive percent bounds that checkFields enforces on the scale entry.
     */
    private static final int    MAX_SCALE    = 200;
    private static final int    MIN_SCALE    = 25;

    /**
     * Set by closing the window and by cancelled(), and cleared by setOptions when the dialog is
     * shown; setVisible(false) while it is true restores the last snapshot.
     */
    protected boolean cancelClicked         = false;

    protected PrintOptions po;

    /**
     * Snapshot written by setOptions each time the dialog is shown and restored by resetOptions on
     * cancel; checkFields also replaces lastScale with each accepted scale.
     */
    private String lastScale;
    private String lastPagesWideNumber;
    private String lastPagesTallNumber;
    private String lastDefaultMarginValue;
    boolean        lastDates;
    boolean        lastDefaultMarginsCB;
    boolean        lastDrawGantt;

    private ButtonModel lastCustomization;
    private ButtonModel lastOrientation;
    private ButtonModel lastScaling;

    protected Date projectStartDate;
    protected Date projectEndDate;

    protected static boolean defaultPrintSettings = true;

    protected JRadioButton    allDatesRB;
    protected JRadioButton    chooseDatesRB;
    protected JActionTextField        startDateTF;
    protected JActionTextField        finishDateTF;
    protected JButton         startDateBT;
    protected JButton         finishDateBT;

    protected int zoomFactor = 7;

    protected MultiLineLabel msgTA;

    protected String startDateStr;
    protected String finishDateStr;
    protected String projectStartDateStr;
    protected String projectFinishDateStr;
    protected String selectedStartDateStr;
    protected String selectedFinishDateStr;

    /**
     * po must be non-null, because its printer job and page format are read before any widget
     * exists. The panel widgets are created before the listeners and enableCustomization calls
     * that use them.
     */
    public PrintOptionsDialog(Frame f, boolean showScale, PrintOptions po) {
        super(f, "RB_removed", true);
        // Closing the window counts as a cancel; the flag is set before setVisible(false) so the
        // override restores the snapshot.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e)
            {
                cancelClicked = true;
                setVisible(false);
            }
        });
        Dimension dialogSize = null;
        if (dialogSize == null)
            dialogSize = new Dimension(450, 450);

        this.po = po;
        printerJob = this.po.getPrinterJob();
        pageFormat = this.po.getPageFormat();
        // Centers a 450 by 450 dialog on the screen.
        setBounds(GuiUtil.getScreenCenteredRectangle(dialogSize));

        JPanel buttonPanel;
        // UI for bottom panel containing OK and Cancel
        buttonPanel = new JPanel(new DorrozoGridBagLayout());
        okBT = new JButton("RB_removed");
        cancelBT = new JButton("RB_removed");
        GuiUtil.gbAdd(buttonPanel, okBT, 0, 0, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.CENTER, 2, 0, 5);
        GuiUtil.gbAdd(buttonPanel, cancelBT, 1, 0, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.CENTER, 2, 0, 5);
        okBT.addActionListener(this);
        cancelBT.addActionListener(this);

        printerPanel = new JPanel(new DorrozoGridBagLayout());
        printerPanel.setBorder(new TitledBorder("RB_removed"));
        JButton pageSetupButton = new JButton("RB_removed");
        printerNameLabel = new JLabel();
        pageSizeLabel = new JLabel();

        // Must follow creation of both labels and the assignment of pageFormat, since it reads the
        // page format and writes the labels and po's printer name.
        this.setPrinterNameAndPaperSizeLabels();

        GuiUtil.gbAdd(printerPanel, printerNameLabel, 0, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 1, 0,
                5);
        GuiUtil.gbAdd(printerPanel, pageSizeLabel, 0, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 1, 0,
                5);
        GuiUtil.gbAdd(printerPanel, pageSetupButton, 1, 0, 3, 1,
                GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5);
        pageSetupButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // PrinterJob.pageDialog returns the original format object when the user cancels,
                // so pageFormat is never left null. The radio buttons are then set directly, which
                // fires no action event, so the orientation listener does not run.
                pageFormat = printerJob.pageDialog(pageFormat);
                setPrinterNameAndPaperSizeLabels();
                if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
                    portRB.setSelected(true);
                    landRB.setSelected(false);
                }
                else if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) {
                    portRB.setSelected(false);
                    landRB.setSelected(true);
                }
            }
        });

        marginCB = new JCheckBox();
        GuiUtil.gbAdd(printerPanel, marginCB, 1, 1, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.EAST, 0, 0, 0);
        // Starts checked, which matches the margin field's default enabled state.
        marginCB.setSelected(true);

        marginLabel = new JLabel("RB_rem");
        GuiUtil.gbAdd(printerPanel, marginLabel, 2, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                3);
        marginTF = new JTextField("");
        GuiUtil.gbAdd(printerPanel, marginTF, 3, 1, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 0, 5);
        // Toggling the checkbox enables or disables the margin field. Pressing Enter in the field
        // fires its action event and applies the margin to pageFormat at once.
        ActionListener marginListener = new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == marginCB) {
                    enableDefaultMargin();
                }
                else if (e.getSource() == marginTF) {
                    setDefaultMargins();
                }
            }

        };
        marginCB.addActionListener(marginListener);
        marginTF.addActionListener(marginListener);

        orientationPanel = new JPanel(new DorrozoGridBagLayout());
        orientationPanel.setBorder(new TitledBorder(""));
        portRB = new JRadioButton();
        GuiUtil.gbAdd(orientationPanel, portRB, 0, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);

        portLB = new JLabel("");
        GuiUtil.gbAdd(orientationPanel, portLB, 1, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);

        landRB = new JRadioButton();
        GuiUtil.gbAdd(orientationPanel, landRB, 2, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.EAST, 1, 0, 5);

        landLB = new JLabel();
        GuiUtil.gbAdd(orientationPanel, landLB, 3, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5);

        // Both radios share one listener that pushes the selection into pageFormat and moves the
        // highlight border.
        ActionListener orientationListener = new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                setOrientation();
            }

        };

        portRB.addActionListener(orientationListener);
        landRB.addActionListener(orientationListener);

        portLB.setBorder(EMPTY_BORDER);
        landLB.setBorder(EMPTY_BORDER);

        orientationGroup = new ButtonGroup();
        orientationGroup.add(portRB);
        orientationGroup.add(landRB);
        // Landscape is only the initial state; setOptions reselects from po's orientation whenever
        // the dialog is shown.
        orientationGroup.setSelected(landRB.getModel(), true);

        scaleToRB = new JRadioButton();
        fitToRB = new JRadioButton();
        // Uses the same "N %" text that setOptions and checkFields build, so selecting a computed
        // string matches an existing entry.
        String[] scaleItems = { "25 %", "50 %", "100 %", "200 %" };
        scaleCB = new JComboBox(scaleItems);
        scaleCB.addActionListener(this);
        scaleCB.setMaximumSize(scaleCB.getPreferredSize());
        // Typed text is not checked here; checkFields validates it against MIN_SCALE and
        // MAX_SCALE.
        scaleCB.setEditable(true);

        scaleToLabel = new JLabel();
        fitToPagesWideLabel = new JLabel();
        fitToPagesTallLabel = new JLabel();

        scalePanel = new JPanel(new DorrozoGridBagLayout());
        scalePanel.setBorder(new TitledBorder("insert_Title_border_name"));
        GuiUtil.gbAdd(scalePanel, scaleToRB, 0, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);
        GuiUtil.gbAdd(scalePanel, scaleCB, 1, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);
        GuiUtil.gbAdd(scalePanel, scaleToLabel, 2, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);

        GuiUtil.gbAdd(scalePanel, fitToRB, 0, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);
        GuiUtil.gbAdd(scalePanel, fitToPagesWideLabel, 2, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);
        GuiUtil.gbAdd(scalePanel, fitToPagesTallLabel, 4, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 1, 0,
                5);

        ActionListener scaleListener = new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                enableFitting();
            }
        };

        scaleToRB.addActionListener(scaleListener);
        fitToRB.addActionListener(scaleListener);

        scaleGroup = new ButtonGroup();
        scaleGroup.add(scaleToRB);
        scaleGroup.add(fitToRB);
        scaleGroup.setSelected(scaleToRB.getModel(), true);

        enableFitting();

        customizePanel = new JPanel(new DorrozoGridBagLayout());
        customizePanel.setBorder(new TitledBorder(""));

        defaultCustomizationRB = new JRadioButton();
        GuiUtil.gbAdd(customizePanel, defaultCustomizationRB, 0, 0, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.WEST, 0, 0,
                5);

        customizeRB = new JRadioButton();
        GuiUtil.gbAdd(customizePanel, customizeRB, 2, 0, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, 0,
                5);
        customPropertiesBT = new JButton();
        GuiUtil.gbAdd(customizePanel, customPropertiesBT, 3, 0, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0,
                5);

        customizeRB.setHorizontalAlignment(SwingConstants.RIGHT);

        custGroup = new ButtonGroup();
        custGroup.add(defaultCustomizationRB);
        custGroup.add(customizeRB);
        custGroup.setSelected(defaultCustomizationRB.getModel(), true);

        // Writes the customized flag into po immediately, before OK, and enables or disables the
        // custom properties button to match.
        ActionListener custListener = new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource().equals(defaultCustomizationRB)) {
                    PrintOptionsDialog.this.po.setCustomizedPrintOptions(false);
                    enableCustomization(false);
                }
                else if (e.getSource().equals(customizeRB)) {
                    PrintOptionsDialog.this.po.setCustomizedPrintOptions(true);
                    enableCustomization(true);
                }
            }
        };

        defaultCustomizationRB.addActionListener(custListener);
        customizeRB.addActionListener(custListener);

        // Seeds the customization dialog with po's current header and footer strings so it starts
        // from the stored values.
        custPropsDialog = new CustomizePrintOptionsDialog(po.getPrintOptionsType());

        String leftH = po.getLeftHeaderStr();
        String centerH = po.getCenterHeaderStr();
        String rightH = po.getRightHeaderStr();
        String leftF = po.getLeftFooterStr();
        String centerF = po.getCenterFooterStr();
        String rightF = po.getRightFooterStr();

        custPropsDialog.setLeftHeaderText(leftH);
        custPropsDialog.setCenterHeaderText(centerH);
        custPropsDialog.setRightHeaderText(rightH);

        custPropsDialog.setLeftFooterText(leftF);
        custPropsDialog.setCenterFooterText(centerF);
        custPropsDialog.setRightFooterText(rightF);

        // Initial radio selection and button state follow po's customized flag.
        if (po.isCustomizedPrintOptions()) {
            enableCustomization(true);
        }
        else {
            enableCustomization(false);
        }

        ActionListener printSettingsListener = new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
            }
        };

        customPropertiesBT.addActionListener(printSettingsListener);

        JPanel mainPanel = new JPanel(new DorrozoGridBagLayout());
        GuiUtil.gbAdd(mainPanel, printerPanel, 0, 0, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0,
                0);
        GuiUtil.gbAdd(mainPanel, orientationPanel, 0, 1, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0,
                0);
        // The scale panel is only laid out when requested, but its widgets still exist and
        // getPrintOptions still reads scaleCB.
        if (showScale) {
            GuiUtil.gbAdd(mainPanel, scalePanel, 0, 2, 1, 1,
                    GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1,
                    0, 0);
        }

        GuiUtil.gbAdd(mainPanel, customizePanel, 0, 3, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0,
                0);

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        scaleCB.addItemListener(this);

    }

    /**
     * Records the cancel before delegating, so a later setVisible(false) restores the snapshot.
     */
    public boolean cancelled()
    {
        cancelClicked = true;
        return super.cancelled();
    }

    public boolean cancelClicked()
    {
        return cancelClicked;
    }

    /**
     * A null argument is ignored. The printer job and page format still come from the object given
     * to the constructor, while the next setOptions reads the new object.
     */
    public void setPrintOptions(PrintOptions po)
    {
        if (po != null)
            this.po = po;
    }

    /**
     * Copies the widget state into po in a fixed order. If a parse throws, the remaining setters
     * are skipped. For example, a typed scale of "abc" stops at setScale, so the page counts, page
     * format, gantt flag and headers keep their old values in the returned object.
     */
    public PrintOptions getPrintOptions()
    {

        try {
            if (portRB.isSelected()) {
                po.setOrientation(PageFormat.PORTRAIT);
            }
            else {
                po.setOrientation(PageFormat.LANDSCAPE);
            }

            po.setScale(getScaleInt());

            po.setPagesWide(getFitToPagesWide());
            po.setPagesTall(getFitToPagesTall());
            po.setPageFormat(pageFormat);

            // With no gantt checkbox present, drawing the gantt is always requested.
            if (drawGanttCB != null) {
                po.setDrawGantt(drawGanttCB.isSelected());
            }
            else {
                po.setDrawGantt(true);
            }

            // The enabled state of the button stands for customization being active. Null or empty
            // texts leave po's existing strings in place, so a field cannot be cleared this way.
            if (customPropertiesBT != null && customPropertiesBT.isEnabled()) {

                String leftH = custPropsDialog.getLeftHeaderText();
                String leftF = custPropsDialog.getLeftFooterText();
                String centerH = custPropsDialog.getCenterHeaderText();
                String centerF = custPropsDialog.getCenterFooterText();
                String rightH = custPropsDialog.getRightHeaderText();
                String rightF = custPropsDialog.getRightFooterText();
                if (leftH != null && !"".equals(leftH))
                    po.setLeftHeaderStr(leftH);
                if (centerH != null && !"".equals(centerH))
                    po.setCenterHeaderStr(centerH);
                if (rightH != null && !"".equals(rightH))
                    po.setRightHeaderStr(rightH);
                if (leftF != null && !"".equals(leftF))
                    po.setLeftFooterStr(leftF);
                if (centerF != null && !"".equals(centerF))
                    po.setCenterFooterStr(centerF);
                if (rightF != null && !"".equals(rightF))
                    po.setRightFooterStr(rightF);
            }
        }
        catch (NumberFormatException e) {

            e.printStackTrace();
        }

        catch (Exception ex) {

            ex.printStackTrace();
        }
        return po;
    }

    /**
     * Showing a hidden dialog first loads and snapshots the options. Hiding it while cancelClicked
     * is set rolls the widgets back before the dialog closes.
     */
    public void setVisible(boolean visibility)
    {
        if (visibility && !this.isVisible()) {
            setOptions();
        }
        else if (cancelClicked) {
            resetOptions();
        }
        super.setVisible(visibility);
    }

    public void actionPerformed(ActionEvent e)
    {

    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
    }

    public void itemStateChanged(ItemEvent e)
    {

    }

    // applies the default printable area and portrait orientation to the
    // print options
    public void setupDefaultPageFormat()
    {
        // Portrait is set first because PageFormat swaps width and height in landscape; this way
        // setDefaultPrintableArea receives the paper's own dimensions.
        pageFormat.setOrientation(PageFormat.PORTRAIT);
        Paper paper = setDefaultPrintableArea(pageFormat);
        pageFormat.setPaper(paper);
        po.setPageFormat(pageFormat);
    }

    /**
     * When the job has no print service, the labels and po's printer name are left unchanged.
     */
    public void setPrinterNameAndPaperSizeLabels()
    {
        PrintService printer = printerJob.getPrintService();
        if (printer != null) {
            String printerName = printer.getName();
            po.setPrinterName(printerName);
            String mediaSizeName = getMediaSizeName();
            printerNameLabel.setText("rb_rem");
            if (mediaSizeName != null) {
                pageSizeLabel.setText("rb_rem");
            }
        }

    }

    /**
     * Converts the page size from points to inches at 72 per inch and looks up a standard media
     * name; for example 612 by 792 points is 8.5 by 11 inches.
     */
    private String getMediaSizeName()
    {
        MediaSizeName mediaSizeName = null;
        String result = null;

        float width = (float) pageFormat.getWidth();
        float height = (float) pageFormat.getHeight();

        // first try direct mapping
        if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
            mediaSizeName = MediaSize.findMedia(width / 72f, height / 72f,
                    MediaSize.INCH);
            if (mediaSizeName == null)
                mediaSizeName = MediaSize.findMedia(height / 72f, width / 72f,
                        MediaSize.INCH);
        }
        else {
            mediaSizeName = MediaSize.findMedia(height / 72f, width / 72f,
                    MediaSize.INCH);
            if (mediaSizeName == null)
                mediaSizeName = MediaSize.findMedia(width / 72f, height / 72f,
                        MediaSize.INCH);
        }

        // MediaSizeName.toString gives the standard media name, which capitalize shortens for
        // display.
        result = capitalize(mediaSizeName.toString());

        return result;
    }

    /*
     * Capitalize the initial letter
     */
    private String capitalize(String s)
    {
        // When the name contains a hyphen, everything up to and including the first hyphen is
        // dropped before the first letter is uppercased, so "na-letter" becomes "Letter"; without
        // a hyphen, "executive" becomes "Executive".
        if (s.length() == 0)
            return s;

        int index = s.indexOf("-");
        if (index == -1)
            return s.replaceFirst(s.substring(0, 1), s.substring(0, 1)
                    .toUpperCase());
        else {
            String u = s.substring(index + 1);
            return u.replaceFirst(u.substring(0, 1), u.substring(0, 1)
                    .toUpperCase());
        }
    }

    // gets default printable area by sizing pageformat
    public Paper setDefaultPrintableArea(PageFormat currentPageFormat)
    {
        // PageFormat.getPaper returns a copy, so the size set here has no effect until the caller
        // passes the result to setPaper. The imageable area is left as it was.
        Paper paper = currentPageFormat.getPaper();
        paper.setSize(currentPageFormat.getWidth(), currentPageFormat.getHeight());

        return paper;
    }

    private void enableFitting()
    {
    }

    /**
     * Returns false without changing anything when the text is blank or not a number. For a valid
     * entry it sets an equal margin on all four sides and returns true. The initial 12 is always
     * overwritten before it is used.
     */
    protected boolean setDefaultMargins()
    {
        String str = marginTF.getText();
        if (str != null && !"".equals(str.trim())) {

            Paper paper = pageFormat.getPaper();
            double defaultMarginsInInches = 12;
            double defaultMarginsInPts;
            try {
                defaultMarginsInInches = (Double.valueOf(str)).doubleValue();
                // For example, 0.5 inches becomes 36 points; on a 612 by 792 point portrait page
                // this gives an area at 36,36 that is 540 wide and 720 high.
                defaultMarginsInPts = 72 * defaultMarginsInInches;
            }
            catch (NumberFormatException e) {
                return false;
            }
            if (portRB.isSelected()) {
                paper.setImageableArea(defaultMarginsInPts,
                        defaultMarginsInPts, pageFormat.getWidth() - 2
                                * defaultMarginsInPts, pageFormat.getHeight() - 2
                                * defaultMarginsInPts);
            }
            else {
                // In landscape, pageFormat reports width and height swapped, so they are swapped
                // back; the area is expressed in the paper's portrait coordinates.
                paper.setImageableArea(defaultMarginsInPts,
                        defaultMarginsInPts, pageFormat.getHeight() - 2
                                * defaultMarginsInPts, pageFormat.getWidth() - 2
                                * defaultMarginsInPts);
            }

            // Required because getPaper handed back a copy.
            pageFormat.setPaper(paper);
            return true;
        }
        return false;
    }

    // checks if all the fields are valid or not
    protected boolean checkFields(Object eventSource)
    {
        // A null source validates every field. Otherwise only the field matching the source is
        // checked. The method returns false at the first failure.
        boolean checkAllFields = false;
        if (eventSource == null)
            checkAllFields = true;

        if (checkAllFields || eventSource == scaleCB) {
            try {
                int val = getScaleInt();
                // A disabled combo means "no scale entered" and skips the range check. Values
                // outside MIN_SCALE..MAX_SCALE (25..200) restore the last accepted entry and fail.
                if (scaleCB.isEnabled()) {
                    if (val < MIN_SCALE || val > MAX_SCALE) {
                        scaleCB.setSelectedItem(lastScale);
                        return false;
                    }
                    // Normalizes the accepted entry, so typing "75%" becomes 75 and is shown as
                    // "75 %".
                    lastScale = val + " %";
                    scaleCB.setSelectedItem(lastScale);
                }
            }
            catch (NumberFormatException e1) {
                scaleCB.setSelectedItem(lastScale);
                return false;
            }
        }
        if (checkAllFields) {
            try {
                int val = getFitToPagesWide();
                // 12 is what the getter returns when the field is absent or disabled, so that
                // value is not recorded as the last entry.
                if (val != 12) {
                    lastPagesWideNumber = String.valueOf(val);
                }
            }
            catch (NumberFormatException e1) {

                return false;
            }
        }
        if (checkAllFields || eventSource == fitToPagesTallTF) {
            try {
                int val = getFitToPagesTall();
                if (val != 12)
                    lastPagesTallNumber = String.valueOf(val);
            }
            catch (NumberFormatException e1) {
                return false;
            }
        }

        // The margin is only validated while its field is enabled, which is while the margin
        // checkbox is checked.
        if ((checkAllFields || eventSource == marginTF) && marginTF.isEnabled()) {
            if (!setDefaultMargins())
                return false;
        }

        return true;
    }

    /**
     * Keeps the button's enabled state and the radio selection in step, because getPrintOptions
     * treats the enabled button as the customization flag.
     */
    private void enableCustomization(boolean enable)
    {
        customPropertiesBT.setEnabled(enable);
        customizeRB.setSelected(enable);
        defaultCustomizationRB.setSelected(!enable);
    }

    private void enableDefaultMargin()
    {
        if (marginCB.isSelected()) {
            marginTF.setEnabled(true);
            marginLabel.setEnabled(true);
        }
        else {
            marginTF.setEnabled(false);
            marginLabel.setEnabled(false);
        }
    }

    /**
     * Returns 12 when the combo is disabled. Otherwise it replaces the percent sign with a space
     * and trims, so "50 %" parses to 50. Non-numeric text throws NumberFormatException, which
     * callers catch.
     */
    private int getScaleInt() throws NumberFormatException
    {
        int val = 12;
        if (scaleCB.isEnabled())
            val = Integer.parseInt(((String) scaleCB.getSelectedItem()).replace('%', ' ').trim());
        return val;
    }

    /**
     * Returns 12 when the field is null or disabled; otherwise the parse may throw
     * NumberFormatException.
     */
    private int getFitToPagesWide() throws NumberFormatException
    {
        int val = 12;
        if (fitToPagesWideTF != null && fitToPagesWideTF.isEnabled()) {
            val = Integer.parseInt(fitToPagesWideTF.getText());
        }
        return val;
    }

    private int getFitToPagesTall() throws NumberFormatException
    {
        int val = 12;
        if (fitToPagesTallTF != null && fitToPagesTallTF.isEnabled()) {
            val = Integer.parseInt(fitToPagesTallTF.getText());
        }
        return val;
    }

    /**
     * Adds at most ten entries and stops at the first blank name. With the constant name used
     * here, ten identical entries are added.
     */
    protected void setupPaperCombo()
    {
        Vector paperCBVector = new Vector();

        boolean proceed = true;

        for (int i = 0; i < 10 && proceed; i++) {
            proceed = true;
            String temp = "xyz";
            Dimension dimensions = new Dimension();

            if (temp == null || temp.trim().length() == 0) {
                proceed = false;
            }
            else {
                paperCBVector.add(new PaperCBContainer(temp, dimensions));
            }
        }
        paperCB = new JComboBox(paperCBVector);
    }

    /**
     * toString returns the name, which is what the combo box displays.
     */
    private static class PaperCBContainer {

        public PaperCBContainer(String name, Dimension dimensions)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }

        public String name;
    }

    /**
     * Loads the widgets from po, then snapshots them for cancel. Both orientation radios are
     * cleared first, and any orientation other than portrait shows as landscape. A stored scale of
     * 12 leaves the combo's current entry unchanged.
     */
    protected void setOptions()
    {
        cancelClicked = false;
        landRB.setSelected(false);
        portRB.setSelected(false);
        portLB.setBorder(EMPTY_BORDER);
        landLB.setBorder(EMPTY_BORDER);
        if (po.getOrientation() == PageFormat.PORTRAIT) {

            portRB.setSelected(true);
            portLB.setBorder(LINE_BORDER);
        }
        else {
            landRB.setSelected(true);
            landLB.setBorder(LINE_BORDER);
        }

        if (po.getScale() != 12) {

            scaleCB.setSelectedItem(po.getScale() + " %");
        }

        // A null paper combo or an out-of-range paper type ends up in the catch block, leaving the
        // selection as it was.
        try {
            paperCB.setSelectedIndex(po.getPaperType());
            if (paperCB.getSelectedIndex() < 0) {
                paperCB.setSelectedIndex(0);
            }
        }
        catch (Exception e) {
            // the paper combo or paper type may not be set up
        }
        // The snapshot is taken after the po values are applied, so a cancel returns to what the
        // user first saw.
        lastScale = (String) scaleCB.getSelectedItem();
        lastCustomization = custGroup.getSelection();
        lastDefaultMarginsCB = marginCB.isSelected();
        lastDefaultMarginValue = marginTF.getText();
        lastOrientation = orientationGroup.getSelection();
        lastDrawGantt = true;
        lastScaling = scaleGroup.getSelection();

    }

    /**
     * Restores every snapshot value, then reruns the helpers so the dependent state matches the
     * restored radios: po's customized flag, button enablement, margin enablement, and
     * pageFormat's orientation and label borders.
     */
    protected void resetOptions()
    {
        cancelClicked = true;
        marginCB.setSelected(lastDefaultMarginsCB);
        marginTF.setText(lastDefaultMarginValue);
        orientationGroup.setSelected(lastOrientation, true);
        if (drawGanttCB != null) {
            drawGanttCB.setSelected(lastDrawGantt);
        }
        scaleCB.setSelectedItem(lastScale);
        scaleGroup.setSelected(lastScaling, true);
        custGroup.setSelected(lastCustomization, true);
        custGroup.setSelected(lastCustomization, true);
        // ButtonModel identity shows which customization radio was selected.
        po.setCustomizedPrintOptions(lastCustomization == customizeRB.getModel());
        enableCustomization(lastCustomization == customizeRB.getModel());
        enableFitting();
        enableDefaultMargin();
        setOrientation();
        if (drawGanttCB != null) {
            enableDrawGantt();
        }

    }

    /**
     * Requires the gantt label, the date buttons and the date radios to exist; callers only check
     * drawGanttCB. The checkbox state is also written into po.
     */
    protected void enableDrawGantt()
    {

        if (drawGanttCB.isSelected()) {
            drawGanttLabel.setEnabled(true);
            po.setDrawGantt(true);
            startDateBT.setEnabled(true);
            finishDateBT.setEnabled(true);
            allDatesRB.setEnabled(true);
            chooseDatesRB.setEnabled(true);
        }
        else {
            drawGanttLabel.setEnabled(false);
            po.setDrawGantt(false);
            startDateBT.setEnabled(false);
            finishDateBT.setEnabled(false);
            allDatesRB.setEnabled(false);
            chooseDatesRB.setEnabled(false);

        }

    }

    /**
     * Any state other than portrait selected, including no selection, is treated as landscape and
     * selects landRB. The chosen orientation is written to pageFormat and the label border
     * highlights it.
     */
    protected void setOrientation()
    {
        if (!portRB.isSelected()) {
            landRB.setSelected(true);
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
            portLB.setBorder(EMPTY_BORDER);
            landLB.setBorder(LINE_BORDER);
        }
        else {
            portRB.setSelected(true);
            pageFormat.setOrientation(PageFormat.PORTRAIT);
            landLB.setBorder(EMPTY_BORDER);
            portLB.setBorder(LINE_BORDER);
        }
    }
}

/*
 * Builds a modal dialog where the user edits print header and footer text in three tab panels.
 * Each panel has a header field and a footer field, and under each one a combo of predefined field
 * names with an add button. The constructor first stores the print type, then fills the shared
 * strings vector and the name-to-token map, and only after that creates the six combos from the
 * vector. One anonymous listener serves all six add buttons: it looks up the selected name in
 * stringMap and appends the token to the matching field through the public setters. OK, Cancel and
 * the window close button only hide the dialog, so a caller reads the results through the getters
 * once the modal wait ends.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.project.gui.JActionTextField;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Implements ActionListener so the OK and Cancel buttons report to actionPerformed below.
 */
public class CustomizePrintOptionsDialog
    extends PrintJDialog implements ActionListener, CustomizePrintOptionsConstants {
    /**
     * Registry resolved for this class; every label, title and predefined field name comes from it
     * by key, and the names it returns become the keys of stringMap.
     */
    Registry r = Registry.getRegistry(this);

    //Methods to get/set Header and Footer text in different sections.
    public String getRightFooterText() {
        return rightFooterTF.getText();
    }

    public void setRightFooterText(String text) {
        rightFooterTF.setText(text);
    }

    public String getLeftHeaderText() {
        return leftHeaderTF.getText();
    }

    public void setLeftHeaderText(String text) {
        leftHeaderTF.setText(text);
    }

    public String getLeftFooterText() {
        return leftFooterTF.getText();
    }

    public void setLeftFooterText(String text) {
        leftFooterTF.setText(text);
    }

    public String getCenterHeaderText() {
        return centerHeaderTF.getText();
    }

    public void setCenterHeaderText(String text) {
        centerHeaderTF.setText(text);
    }

    public String getCenterFooterText() {
        return centerFooterTF.getText();
    }

    public void setCenterFooterText(String text) {
        centerFooterTF.setText(text);
    }

    public String getRightHeaderText() {
        return rightHeaderTF.getText();
    }

    public void setRightHeaderText(String text) {
        rightHeaderTF.setText(text);
    }

    /**
     * The constructor reassigns headerLabel and footerLabel once per panel, so after construction
     * they refer to the labels on the right panel.
     */
    protected JLabel headerLabel;
    protected JLabel footerLabel;
    protected JLabel alignmentLabel;
    protected JLabel insertLabel;
    protected JLabel addLabel;
    /**
     * All six combo boxes are built from the same strings vector, so they list the same names in
     * the same order.
     */
    protected JComboBox leftHeaderInsertCB;
    protected JComboBox leftFooterInsertCB;
    protected JComboBox centerHeaderInsertCB;
    protected JComboBox centerFooterInsertCB;
    protected JComboBox rightHeaderInsertCB;
    protected JComboBox rightFooterInsertCB;
    protected JButton okBT;
    protected JButton cancelBT;
    protected JButton leftAddToHeaderBT;
    protected JButton leftAddToFooterBT;
    protected JButton centerAddToHeaderBT;
    protected JButton centerAddToFooterBT;
    protected JButton rightAddToHeaderBT;
    protected JButton rightAddToFooterBT;
    protected JTextField leftHeaderTF;
    protected JTextField leftFooterTF;
    protected JTextField centerHeaderTF;
    protected JTextField centerFooterTF;
    protected JTextField rightHeaderTF;
    protected JTextField rightFooterTF;

    /**
     * Used as each panel's name; JTabbedPane.add(Component) takes the tab title from the component
     * name, so these values become the tab titles.
     */
    private String PRINT_ALIGNMENT_LEFT = "rb_rem";
    private String PRINT_ALIGNMENT_RIGHT = "rb_rem";
    private String PRINT_ALIGNMENT_CENTER = "rb_rem";
    /**
     * Predefined display names in combo order, filled once by setPredefinedStrings before any
     * combo is created.
     */
    private Vector strings;
    /**
     * Maps each display name to the token appended to header or footer text, for example the
     * page-number name to #<Page>.
     */
    private HashMap stringMap;
    /**
     * Print type passed to the constructor; it decides which extra names setPredefinedStrings
     * adds, so it must be set before that call.
     */
    private int printOptionsType;

    //Constructor
    public CustomizePrintOptionsDialog(int printOptions) {
        // Closing the window only hides the dialog, as OK and Cancel do, so the field text
        // survives and the caller can still read it.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                CustomizePrintOptionsDialog.this.setVisible(false);
            }
        });
        // Stored before setPredefinedStrings runs, because that method reads it.
        printOptionsType = printOptions;
        Dimension dim = null;
        if (dim == null) {
            dim = new Dimension(500, 275);
        }
        // Sizes the dialog to 500 by 275 and centers it on the screen.
        setBounds(GuiUtil.getScreenCenteredRectangle(dim));

        this.setTitle(r.getString("PRINT_DLG_CUSTOMIZE_PROPERTIES"));
        // Because the dialog is modal, setVisible(true) blocks the caller until one of the hiding
        // paths runs.
        this.setModal(true);

        strings = new Vector();
        // Must run before the combo boxes are built, since each JComboBox takes the strings vector
        // as its item list; the returned vector is the same field, so the result is not needed
        // here.
        setPredefinedStrings();

        JPanel buttonpnl = new JPanel(new DorrozoGridBagLayout());
        okBT = new JButton(r.getString("okButton"));
        GuiUtil.gbAdd(buttonpnl, okBT, 0, 0, 1, 1, 0,
            10, 1.0, 0.0, 10);

        cancelBT = new JButton(r.getString("cancelButton"));
        GuiUtil.gbAdd(buttonpnl, cancelBT, 1, 0, 1, 1, 0,
            10, 1.0, 0.0, 10);

        okBT.addActionListener(this);
        cancelBT.addActionListener(this);

        //The left Panel Data....
        JPanel leftPanel = new JPanel(new DorrozoGridBagLayout());
        // The left, center and right panels share one four-row layout: the header field, its
        // insert row, the footer field, then its insert row.
        leftPanel.setName(PRINT_ALIGNMENT_LEFT);
        TitledBorder border = new TitledBorder(r.getString("PRINT_CUSTOMIZE_HEADER_AND_FOOTER"));
        leftPanel.setBorder(border);
        headerLabel = new JLabel(r.getString("PRINT_HEADER"));

        GuiUtil.gbAdd(leftPanel, headerLabel, 0, 0, 1, 1, 1,
            17, 0.0, 0.0, 5);
        leftHeaderTF = new JActionTextField(10, 200);
        GuiUtil.gbAdd(leftPanel, leftHeaderTF, 1, 0, 2, 1, 1,
            17, 1.0, 0.0, 5);

        //insert Label added
        GuiUtil.gbAdd(leftPanel, new JLabel(r.getString("PRINT_INSERT_PREDEFINED")), 0, 1, 1, 1, 1,
            17, 0.0, 0.0, 5);
        leftHeaderInsertCB = new JComboBox(strings);
        GuiUtil.gbAdd(leftPanel, leftHeaderInsertCB, 1, 1, 1, 1, 0,
            17, 0.0, 0.0, 5);
        leftAddToHeaderBT =
                new JButton(r.getString("PRINT_ADD_PREDFINED"));
        GuiUtil.gbAdd(leftPanel, leftAddToHeaderBT, 2, 1, 1, 1, 0,
            17, 1.0, 0.0, 5);

        footerLabel = new JLabel(r.getString("PRINT_FOOTER"));
        GuiUtil.gbAdd(leftPanel, footerLabel, 0, 2, 1, 1, 1,
            17, 0.0, 0.0, 5);
        leftFooterTF = new JActionTextField(10, 200);
        GuiUtil.gbAdd(leftPanel, leftFooterTF, 1, 2, 2, 1, 1,
            17, 1.0, 0.0, 5);

        GuiUtil.gbAdd(leftPanel, new JLabel(r.getString("PRINT_INSERT_PREDEFINED")), 0, 3, 1, 1, 1,
            17, 0.0, 0.0, 5);

        leftFooterInsertCB = new JComboBox(strings);
        GuiUtil.gbAdd(leftPanel, leftFooterInsertCB, 1, 3, 1, 1, 0,
            17, 0.0, 0.0, 5);

        leftAddToFooterBT =
                new JButton(r.getString("PRINT_ADD_PREDFINED"));
        GuiUtil.gbAdd(leftPanel, leftAddToFooterBT, 2, 3, 1, 1, 0,
            17, 1.0, 0.0, 5);

        //The center Panel Data....
        JPanel centerPanel = new JPanel(new DorrozoGridBagLayout());
        centerPanel.setName(PRINT_ALIGNMENT_CENTER);
        border = new TitledBorder(r.getString("PRINT_CUSTOMIZE_HEADER_AND_FOOTER"));
        centerPanel.setBorder(border);
        headerLabel = new JLabel(r.getString("PRINT_HEADER"));

        GuiUtil.gbAdd(centerPanel, headerLabel, 0, 0, 1, 1, 1,
            17, 0.0, 0.0, 5);
        centerHeaderTF = new JActionTextField(10, 200);
        GuiUtil.gbAdd(centerPanel, centerHeaderTF, 1, 0, 2, 1, 1,
            17, 1.0, 0.0, 5);

        //insert Label added
        GuiUtil.gbAdd(centerPanel, new JLabel(r.getString("PRINT_INSERT_PREDEFINED")), 0, 1, 1, 1, 1,
            17, 0.0, 0.0, 5);
        centerHeaderInsertCB = new JComboBox(strings);
        GuiUtil.gbAdd(centerPanel, centerHeaderInsertCB, 1, 1, 1, 1, 0,
            17, 0.0, 0.0, 5);
        centerAddToHeaderBT =
                new JButton(r.getString("PRINT_ADD_PREDFINED"));
        GuiUtil.gbAdd(centerPanel, centerAddToHeaderBT, 2, 1, 1, 1, 0,
            17, 1.0, 0.0, 5);

        footerLabel = new JLabel(r.getString("PRINT_FOOTER"));
        GuiUtil.gbAdd(centerPanel, footerLabel, 0, 2, 1, 1, 1,
            17, 0.0, 0.0, 5);
        centerFooterTF = new JActionTextField(10, 200);
        GuiUtil.gbAdd(centerPanel, centerFooterTF, 1, 2, 2, 1, 1,
            17, 1.0, 0.0, 5);

        GuiUtil.gbAdd(centerPanel, new JLabel(r.getString("PRINT_INSERT_PREDEFINED")), 0, 3, 1, 1, 1,
            17, 0.0, 0.0, 5);

        centerFooterInsertCB = new JComboBox(strings);
        GuiUtil.gbAdd(centerPanel, centerFooterInsertCB, 1, 3, 1, 1, 0,
            17, 0.0, 0.0, 5);

        centerAddToFooterBT =
                new JButton(r.getString("PRINT_ADD_PREDFINED"));
        GuiUtil.gbAdd(centerPanel, centerAddToFooterBT, 2, 3, 1, 1, 0,
            17, 1.0, 0.0, 5);

        //The right Panel Data....
        JPanel rightPanel = new JPanel(new DorrozoGridBagLayout());
        rightPanel.setName(PRINT_ALIGNMENT_RIGHT);
        border = new TitledBorder(r.getString("PRINT_CUSTOMIZE_HEADER_AND_FOOTER"));
        rightPanel.setBorder(border);
        headerLabel = new JLabel(r.getString("PRINT_HEADER"));

        GuiUtil.gbAdd(rightPanel, headerLabel, 0, 0, 1, 1, 1,
            17, 0.0, 0.0, 5);
        rightHeaderTF = new JActionTextField(10, 200);
        GuiUtil.gbAdd(rightPanel, rightHeaderTF, 1, 0, 2, 1, 1,
            17, 1.0, 0.0, 5);

        //insert Label added
        GuiUtil.gbAdd(rightPanel, new JLabel(r.getString("PRINT_INSERT_PREDEFINED")), 0, 1, 1, 1, 1,
            17, 0.0, 0.0, 5);
        rightHeaderInsertCB = new JComboBox(strings);
        GuiUtil.gbAdd(rightPanel, rightHeaderInsertCB, 1, 1, 1, 1, 0,
            17, 0.0, 0.0, 5);
        rightAddToHeaderBT =
                new JButton(r.getString("PRINT_ADD_PREDFINED"));
        GuiUtil.gbAdd(rightPanel, rightAddToHeaderBT, 2, 1, 1, 1, 0,
            17, 1.0, 0.0, 5);

        footerLabel = new JLabel(r.getString("PRINT_FOOTER"));
        GuiUtil.gbAdd(rightPanel, footerLabel, 0, 2, 1, 1, 1,
            17, 0.0, 0.0, 5);
        rightFooterTF = new JActionTextField(10, 200);
        GuiUtil.gbAdd(rightPanel, rightFooterTF, 1, 2, 2, 1, 1,
            17, 1.0, 0.0, 5);

        GuiUtil.gbAdd(rightPanel, new JLabel(r.getString("PRINT_INSERT_PREDEFINED")), 0, 3, 1, 1, 1,
            17, 0.0, 0.0, 5);

        rightFooterInsertCB = new JComboBox(strings);
        GuiUtil.gbAdd(rightPanel, rightFooterInsertCB, 1, 3, 1, 1, 0,
            17, 0.0, 0.0, 5);

        rightAddToFooterBT =
                new JButton(r.getString("PRINT_ADD_PREDFINED"));
        GuiUtil.gbAdd(rightPanel, rightAddToFooterBT, 2, 3, 1, 1, 0,
            17, 1.0, 0.0, 5);

        // One listener serves all six add buttons; it compares the event source with each button
        // and updates only the matching field. Example: with left header text Report and the
        // page-number name selected, leftAddToHeaderBT makes it Report #<Page>. On an empty field
        // the result is a space followed by #<Page>, because a space is always placed between the
        // old text and the token.
        ActionListener addInsertListener = new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                //                        using the currently selected string item, append its placeholder
                //                        to the header or footer of the matching panel
                if (ae.getSource().equals(leftAddToHeaderBT)) {
                    // Looks up the token for the selected display name; the combo items and the
                    // map keys are the same registry strings.
                    String insertText = (String)stringMap.get(leftHeaderInsertCB.getSelectedItem());
                    String curText = getLeftHeaderText();
                    setLeftHeaderText(curText + " " + insertText);
                } else if (ae.getSource().equals(centerAddToHeaderBT)) {
                    String insertText = (String)stringMap.get(centerHeaderInsertCB.getSelectedItem());
                    String curText = getCenterHeaderText();
                    setCenterHeaderText(curText + " " + insertText);
                } else if (ae.getSource().equals(rightAddToHeaderBT)) {
                    String insertText = (String)stringMap.get(rightHeaderInsertCB.getSelectedItem());
                    String curText = getRightHeaderText();
                    setRightHeaderText(curText + " " + insertText);
                } else if (ae.getSource().equals(leftAddToFooterBT)) {
                    String insertText = (String) stringMap.get(leftFooterInsertCB.getSelectedItem());
                    String curText = getLeftFooterText();
                    setLeftFooterText(curText + " " + insertText);
                } else if (ae.getSource().equals(centerAddToFooterBT)) {
                    String insertText = (String) stringMap.get(centerFooterInsertCB.getSelectedItem());
                    String curText = getCenterFooterText();
                    setCenterFooterText(curText + " " + insertText);
                } else if (ae.getSource().equals(rightAddToFooterBT)) {
                    String insertText = (String)stringMap.get(rightFooterInsertCB.getSelectedItem());
                    String curText = getRightFooterText();
                    setRightFooterText(curText + " " + insertText);
                }
            }};
        leftAddToHeaderBT.addActionListener(addInsertListener);
        leftAddToFooterBT.addActionListener(addInsertListener);
        centerAddToHeaderBT.addActionListener(addInsertListener);
        centerAddToFooterBT.addActionListener(addInsertListener);
        rightAddToHeaderBT.addActionListener(addInsertListener);
        rightAddToFooterBT.addActionListener(addInsertListener);
        // OK events also reach this listener, but their source matches none of the six add
        // buttons, so they change no text.
        okBT.addActionListener( addInsertListener );

        // Tabs are added in left, center, right order, and each is titled by its panel name.
        JTabbedPane tabbedPnl = new JTabbedPane();
        tabbedPnl.add(leftPanel);
        tabbedPnl.add(centerPanel);
        tabbedPnl.add(rightPanel);

        // The tabs fill the center of the dialog, with the OK and Cancel row below.
        this.getContentPane().add(tabbedPnl, BorderLayout.CENTER);
        this.getContentPane().add(buttonpnl, BorderLayout.SOUTH);
    }

    //Button Listener to set visiblty false on cancel or ok click
    public void actionPerformed(ActionEvent event) {
        // Both branches only hide the dialog, which ends the caller's modal wait. Neither resets
        // the text fields, so edits made before Cancel stay in them and the getters still return
        // them.
        if (event.getSource() == cancelBT) {
            this.setVisible(false);
        } else if (event.getSource() == okBT) {
            this.setVisible(false);
        }
    }

    /**
     * Resolves thirteen display names from the registry, appends to strings the ones that apply to
     * the print type, and builds stringMap from names to tokens. Seven names are always added:
     * page number, total pages, current date, current time, user name, start date and finish date.
     */
    private Vector setPredefinedStrings() {
        String pageNumberStr = r.getString("PRINT_PAGE_NUMBER");
        String totalPagesStr = r.getString("PRINT_TOTAL_PAGES");
        String currentDateStr = r.getString("PRINT_CURRENT_DATE");
        String currentTimeStr = r.getString("PRINT_CURRENT_TIME");
        String userNameStr = r.getString("PRINT_USER_NAME");
        String printResourceNameStr = r.getString("PRINT_RESOURCE_NAME");
        String projectNameStr = r.getString("PRINT_PROJECT_NAME");
        String startDateStr = r.getString("PRINT_START_DATE");
        String endDateStr = r.getString("PRINT_FINISH_DATE");
        String statusStr = r.getString("PRINT_PROJECT_STATUS");
        String priorityStr = r.getString("PRINT_PROJECT_PRIORITY");
        String customerNameStr = r.getString("PRINT_CUSTOMER_NAME");
        String customerNumberStr = r.getString("PRINT_CUSTOMER_NUMBER");

        strings.add(pageNumberStr);
        strings.add(totalPagesStr);
        strings.add(currentDateStr);
        strings.add(currentTimeStr);
        strings.add(userNameStr);
        strings.add(startDateStr);
        strings.add(endDateStr);
        // Schedule prints add five more names, giving twelve combo entries; the program view type
        // gets only the seven common ones.
        if (printOptionsType == PrintConstants.PRINT_TYPE_SCHEDULE) {
            strings.add(statusStr);
            strings.add(priorityStr);
            strings.add(customerNameStr);
            strings.add(customerNumberStr);
            strings.add(projectNameStr);
        }
        // Resource graph prints add the resource name, giving eight entries.
        if (printOptionsType == PrintConstants.PRINT_TYPE_RESOURCE_GRAPH) {
            strings.add(printResourceNameStr);
        }

        //populate the hashtable with strings that will be substituted into the header/footer
        stringMap = new HashMap();
        // Keys are the same registry strings shown in the combos; if two of them resolved to the
        // same text, the later put would replace the earlier token.
        stringMap.put(pageNumberStr, "#<Page>");
        stringMap.put(totalPagesStr, "#<Pages>");
        stringMap.put(currentDateStr, "#<Current Date>");
        stringMap.put(currentTimeStr, "#<Time>");
        stringMap.put(userNameStr, "#<User>");
        stringMap.put(startDateStr, "#<Start Date>");
        stringMap.put(endDateStr, "#<Finish Date>");
        if (printOptionsType == PrintConstants.PRINT_TYPE_SCHEDULE) {
            stringMap.put(projectNameStr, "#<Project Name>");
            stringMap.put(statusStr, "#<Status>");
            stringMap.put(priorityStr, "#<Priority>");
            stringMap.put(customerNameStr, "#<Customer Name>");
            stringMap.put(customerNumberStr, "#<Customer Number>");
        }

        // Returns the strings field itself, which has already been filled in place.
        return strings;
    }

}

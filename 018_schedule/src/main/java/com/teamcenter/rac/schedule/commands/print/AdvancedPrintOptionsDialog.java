/*
 * Builds a print options dialog that adds a date range choice to the inherited printer,
 * orientation, scale and customize panels, and writes the chosen range into AdvancedPrintOptions.
 * The constructor seeds the print range from the options' start and end millis, lays out the
 * panels top to bottom, and wires the listeners. A date field's value is taken in two ways:
 * pressing Enter runs the shared action listener, which also records the accepted text as the
 * selected date, while losing focus runs DateChangeListener, which only updates the print date.
 * areDatesValid and handleSelectedDates put the selected dates back into the fields when a range
 * is rejected, and getPrintOptions copies the final range into the returned options.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.project.gui.JActionTextField;
import com.teamcenter.rac.schedule.common.project.gui.MultiLineLabel;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class AdvancedPrintOptionsDialog extends PrintOptionsDialog {

    /**
     * Resolves the localized strings used for button labels, radio button labels and panel border
     * titles.
     */
    Registry                    r                  = Registry.getRegistry(this);

    private static final Logger logger             = Logger.getLogger(AdvancedPrintOptionsDialog.class);

    public AdvancedPrintOptionsDialog(Frame frame, boolean showScale, int zoomFactor,
                                      final AdvancedPrintOptions po) {
        super(frame, showScale, po);

        // The range is kept both as Date bounds, which feed every isDateValid check, and as
        // formatted strings, which fill in when a field is empty.
        projectStartDate = new Date(po.getStartDate());
        projectEndDate = new Date(po.getEndDate());
        projectStartDateStr = CalendarProperty.getFormatDateString(po.getStartDate());
        projectFinishDateStr = CalendarProperty.getFormatDateString(po.getEndDate());

        // Each bound becomes the print date only when isDateValid accepts it against the project
        // bounds; otherwise the print date is left unchanged.
        if (PrintOptionsUtil.isDateValid(projectStartDateStr, projectStartDate, projectEndDate)) {
            setPrintStartDate(projectStartDateStr);
        }
        if (PrintOptionsUtil.isDateValid(projectFinishDateStr, projectStartDate, projectEndDate)) {
            setPrintFinishDate(projectFinishDateStr);
        }

        this.po = po;
        this.zoomFactor = zoomFactor;

        // Closing the window from its frame is treated as a cancel: the flag is set before hiding,
        // so a caller can tell this apart from OK.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                cancelClicked = true;
                setVisible(false);
            }
        });

        Dimension dimension = null;
        if (dimension == null) {
            dimension = new Dimension(450, 575);
        }

        // The 450 by 575 size is centered on the screen through GuiUtil.
        setBounds(GuiUtil.getScreenCenteredRectangle(dimension));

        // Button row: OK in column 0, Cancel in column 1, and an empty label in column 2; all
        // three carry weight 1.0, so the label takes a share of any extra width.
        JPanel jpb = new JPanel(new DorrozoGridBagLayout());
        GuiUtil.gbAdd(jpb, (okBT = new JButton(r.getString("okButton"))), 0, 0, 1, 1, 0,
                      GridBagConstraints.EAST, 1.0D, 0.0D, 5);
        GuiUtil.gbAdd(jpb, (cancelBT = new JButton(r.getString("cancelButton"))), 1, 0, 1, 1, 0,
                      GridBagConstraints.EAST, 1.0D, 0.0D, 5);
        GuiUtil.gbAdd(jpb, new JLabel(""), 2, 0, 1, 1, 0, GridBagConstraints.EAST, 1.0D, 0.0D,
                      0);

        // Both buttons are handled by this dialog's own actionPerformed.
        okBT.addActionListener(this);
        cancelBT.addActionListener(this);

        // Landscape is forced whatever orientation the page format held before.
        pageFormat.setOrientation(PageFormat.LANDSCAPE);

        // Date range panel
        JPanel jp1 = new JPanel(new DorrozoGridBagLayout());
        jp1.setBorder(new TitledBorder(r.getString("PRINT_DATE_RANGE")));

        GuiUtil.gbAdd(jp1, (drawGanttCB = new JCheckBox()), 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                      0.0D, 0.0D, 0);

        // The Gantt box starts checked, and toggling it calls enableDrawGantt through the listener
        // below.
        drawGanttCB.setSelected(true);

        GuiUtil.gbAdd(jp1, (drawGanttLabel = new JLabel(r.getString("PRINT_DRAW_GANTT"))), 1, 0, 1,
                      1, 0, GridBagConstraints.WEST, 0.0D, 0.0D, 3);

        ActionListener al = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == drawGanttCB) {
                    enableDrawGantt();
                }
            }
        };
        drawGanttCB.addActionListener(al);

        GuiUtil.gbAdd(jp1, (allDatesRB = new JRadioButton(r.getString("PRINT_ALL_DATES"))), 0, 1,
                      2, 1, 0, GridBagConstraints.WEST, 0.0D, 0.0D, 2);
        GuiUtil.gbAdd(jp1, (chooseDatesRB = new JRadioButton(r.getString("PRINT_CHOOSE_DATES"))),
                      0, 2, 2, 1, 0, GridBagConstraints.WEST, 0.0D, 0.0D, 2);
        GuiUtil.gbAdd(jp1, (startDateBT = new JButton(r.getString("PRINT_FROM_DATE"))), 2, 1, 1, 1,
                      0, GridBagConstraints.WEST, 0.0D, 0.0D, 2);

        GuiUtil.gbAdd(jp1,
                      (startDateTF = new JActionTextField(35)),
                      3, 1, 1, 1, 2, GridBagConstraints.WEST, 1D, 1D, 5);

        // Each text field takes its button's preferred width so the two line up, and keeps the
        // field's own height.
        startDateTF.setPreferredSize(new Dimension(startDateBT.getPreferredSize().width,
                                                   startDateTF.getPreferredSize().height));

        Date finish = new Date();
        finish.setTime(finish.getTime() + (16 * 7 * 24 * 60 * 60 * 1000L));

        // The last accepted start starts out as the project start, so areDatesValid has a value to
        // restore before anything is typed.
        setSelectedStartDate(projectStartDateStr);

        startDateTF.setEditable(true);

        GuiUtil.gbAdd(jp1, (finishDateBT = new JButton(r.getString("PRINT_TO_DATE"))), 2, 2, 1, 1,
                      0, GridBagConstraints.WEST, 0.0D, 0.0D, 5);
        GuiUtil.gbAdd(jp1,
                      (finishDateTF = new JActionTextField(35)),
                      3, 2, 1, 1, 2, GridBagConstraints.WEST, 1D, 1D, 5);

        // The finish field uses the start field's height, so both fields share one height.
        finishDateTF.setPreferredSize(new Dimension(finishDateBT.getPreferredSize().width,
                                                    startDateTF.getPreferredSize().height));

        setSelectedFinishDate(projectFinishDateStr);
        finishDateTF.setEditable(true);

        // One focus listener serves both fields and tells them apart by event source.
        FocusListener fl = new DateChangeListener();
        startDateTF.addFocusListener(fl);
        finishDateTF.addFocusListener(fl);

        // One listener serves both radio buttons and both fields, choosing a branch by event
        // source.
        ActionListener alDate = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == allDatesRB) {
                    chooseDatesRB.setSelected(false);
                    enableChooseDate(false);
                    // Choosing all dates resets the print range to the project bounds without
                    // touching the field text, so switching back to choose dates can reuse what
                    // was typed.
                    setPrintStartDate(projectStartDateStr);
                    setPrintFinishDate(projectFinishDateStr);
                } else if (e.getSource() == startDateTF) {
                    // An empty field falls back to the project start, which then becomes both the
                    // print date and the last accepted date.
                    if (getStartDateTFStr() == null || "".equals(getStartDateTFStr())) {
                        if (PrintOptionsUtil.isDateValid(projectStartDateStr, projectStartDate,
                                                         projectEndDate)) {
                            setPrintStartDate(projectStartDateStr);
                            setSelectedStartDate(projectStartDateStr);
                            handleSelectedDates();
                        }
                    } else if (PrintOptionsUtil.isDateValid(getStartDateTFStr(), projectStartDate,
                                                            projectEndDate)) {
                        // Typed text must pass the project bounds check and then areDatesValid; on
                        // failure areDatesValid puts the last accepted values back into both
                        // fields and nothing is stored.
                        if (areDatesValid(getStartDateTFStr(), getFinishDateTFStr())) {
                            setPrintStartDate(getStartDateTFStr());
                            setSelectedStartDate(getStartDateTFStr());
                            handleSelectedDates();
                        }
                    }
                } else if (e.getSource() == finishDateTF) {
                    // Same handling as the start field, falling back to the project finish when
                    // the field is empty.
                    if (getFinishDateTFStr() == null || "".equals(getFinishDateTFStr())) {
                        if (PrintOptionsUtil.isDateValid(projectFinishDateStr, projectStartDate,
                                                         projectEndDate)) {
                            setPrintFinishDate(projectFinishDateStr);
                            setSelectedFinishDate(projectFinishDateStr);
                            handleSelectedDates();
                        }
                    } else if (PrintOptionsUtil.isDateValid(getFinishDateTFStr(), projectStartDate,
                                                            projectEndDate)) {
                        if (areDatesValid(getStartDateTFStr(), getFinishDateTFStr())) {
                            setPrintFinishDate(getFinishDateTFStr());
                            setSelectedFinishDate(getFinishDateTFStr());
                            handleSelectedDates();
                        }
                    }
                } else if (e.getSource() == chooseDatesRB) {
                    allDatesRB.setSelected(false);
                    enableChooseDate(true);
                    // Field text becomes the print range only when both fields pass isDateValid;
                    // otherwise the print range stays as it was.
                    if ((PrintOptionsUtil.isDateValid(getStartDateTFStr(), projectStartDate,
                                                      projectEndDate))
                        && (PrintOptionsUtil.isDateValid(getFinishDateTFStr(), projectStartDate,
                                                         projectEndDate))) {
                        setPrintStartDate(getStartDateTFStr());
                        setPrintFinishDate(getFinishDateTFStr());
                        handleSelectedDates();
                    }

                }
            }
        };
        startDateTF.addActionListener(alDate);
        finishDateTF.addActionListener(alDate);
        allDatesRB.addActionListener(alDate);
        chooseDatesRB.addActionListener(alDate);

        // The date controls start disabled to match the all dates button, which is selected below.
        enableChooseDate(false);

        // The group keeps the two radio buttons mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(allDatesRB);
        bg.add(chooseDatesRB);
        bg.setSelected(allDatesRB.getModel(), true);

        // The description label starts empty.
        msgTA = new MultiLineLabel("");

        JPanel msgPanel = new JPanel(new DorrozoGridBagLayout());
        msgPanel.setBorder(new TitledBorder(r.getString("PRINT_DESCRIPTION")));

        GuiUtil.gbAdd(msgPanel, msgTA, 0, 0, 1, 2, GridBagConstraints.BOTH,
                      GridBagConstraints.WEST, 1.0D, 1.0D, 5);

        // Panels stack in rows 0 to 5; when showScale is false, row 3 holds nothing and
        // GridBagLayout gives an empty row no height, so no gap appears.
        JPanel jpc = new JPanel(new DorrozoGridBagLayout());

        GuiUtil.gbAdd(jpc, printerPanel, 0, 0, 1, 1, GridBagConstraints.BOTH,
                      GridBagConstraints.CENTER, 1.0D, 1.0D, 0);
        GuiUtil.gbAdd(jpc, orientationPanel, 0, 1, 1, 1, GridBagConstraints.BOTH,
                      GridBagConstraints.CENTER, 1.0D, 1.0D, 0);
        GuiUtil.gbAdd(jpc, jp1, 0, 2, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0D,
                      1.0D, 0);
        if (showScale == true) {
            GuiUtil.gbAdd(jpc, scalePanel, 0, 3, 1, 1, GridBagConstraints.BOTH,
                          GridBagConstraints.CENTER, 1.0D, 1.0D, 0);
        }
        GuiUtil.gbAdd(jpc, customizePanel, 0, 4, 1, 1, GridBagConstraints.BOTH,
                      GridBagConstraints.CENTER, 1.0D, 1.0D, 0);
        GuiUtil.gbAdd(jpc, msgPanel, 0, 5, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0D,
                      1.0D, 0);

        getContentPane().add(jpc, BorderLayout.CENTER);
        getContentPane().add(jpb, BorderLayout.SOUTH);

        // Scale checkbox changes go to this dialog's itemStateChanged.
        scaleCB.addItemListener(this);
    }

    @Override
    public PrintOptions getPrintOptions() {
        // The casts require super.getPrintOptions to return an AdvancedPrintOptions; any other
        // type throws ClassCastException.
        po = super.getPrintOptions();
        Date startDate = AdvancedPrintOptionsDialog.getDate(getPrintStartDate());
        Date finishDate = AdvancedPrintOptionsDialog.getDate(getPrintFinishDate());

        ((AdvancedPrintOptions) po).setStartDate(startDate.getTime());
        ((AdvancedPrintOptions) po).setEndDate(finishDate.getTime());

        return po;
    }

    /**
     * Buttons and fields for both bounds are switched together, so they are never partly enabled.
     */
    private void enableChooseDate(boolean option) {
        startDateBT.setEnabled(option);
        startDateTF.setEnabled(option);
        finishDateBT.setEnabled(option);
        finishDateTF.setEnabled(option);
    }

    public String getStartDateTFStr() {
        return startDateTF.getText();
    }

    public void setStartDateTF(String date) {
        startDateTF.setText(date);
    }

    public String getFinishDateTFStr() {
        return finishDateTF.getText();
    }

    public void setFinishDateTF(String date) {
        finishDateTF.setText(date);
    }

    /**
     * Null or empty input falls back to the project start string, e.g. setPrintStartDate("")
     * stores projectStartDateStr; the millis are pushed into po only when po is an
     * AdvancedPrintOptions.
     */
    private void setPrintStartDate(String startDate) {
        if (startDate == null || "".equals(startDate)) {
            this.startDateStr = projectStartDateStr;
        } else {
            this.startDateStr = startDate;
        }
        if (po instanceof AdvancedPrintOptions) {
            ((AdvancedPrintOptions) po).setStartDate((getDate(this.startDateStr)).getTime());
        }
    }

    private String getPrintStartDate() {
        return startDateStr;
    }

    /**
     * Mirrors setPrintStartDate, falling back to the project finish string.
     */
    private void setPrintFinishDate(String finishDate) {
        if (finishDate == null || "".equals(finishDate)) {
            this.finishDateStr = projectFinishDateStr;
        } else {
            this.finishDateStr = finishDate;
        }
        if (po instanceof AdvancedPrintOptions) {
            ((AdvancedPrintOptions) po).setEndDate((getDate(this.finishDateStr)).getTime());
        }
    }

    private String getPrintFinishDate() {
        return finishDateStr;
    }

    /**
     * The selected dates are the last values accepted through Enter or set in the constructor; the
     * focus listener never changes them, and they are what rejected ranges restore.
     */
    private void setSelectedStartDate(String selectedStartDate) {
        this.selectedStartDateStr = selectedStartDate;
    }

    private String getSelectedStartDate() {
        return selectedStartDateStr;
    }

    private void setSelectedFinishDate(String selectedFinishDate) {
        this.selectedFinishDateStr = selectedFinishDate;
    }

    private String getSelectedFinishDate() {
        return selectedFinishDateStr;
    }

    /**
     * Returns false only after restoring both fields to their last accepted values; a pair where
     * either side converts to INVALID_DATE is accepted without an order check.
     */
    private boolean areDatesValid(String startDate, String finishDate) {
        long startMilli = getDate(startDate).getTime();
        long finishMilli = getDate(finishDate).getTime();

        if (startMilli == CalendarProperty.INVALID_DATE
            || finishMilli == CalendarProperty.INVALID_DATE) {
            // don't check undefined dates
        } else {

            // Rejection happens when CalendarProperty.isLaterThan(finishMilli, startMilli) holds.
            if (CalendarProperty.isLaterThan(finishMilli, startMilli)) {
                // set the text field to the last valid date
                setStartDateTF(getSelectedStartDate());
                setFinishDateTF(getSelectedFinishDate());
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same order check as areDatesValid, but on the stored print strings and without a
     * result; only the field text is restored, while the print strings and po keep their current
     * values.
     */
    private void handleSelectedDates() {
        long startMilli = getDate(getPrintStartDate()).getTime();
        long finishMilli = getDate(getPrintFinishDate()).getTime();

        if (startMilli == CalendarProperty.INVALID_DATE
            || finishMilli == CalendarProperty.INVALID_DATE) {
            // don't check undefined dates
        } else if (CalendarProperty.isLaterThan(finishMilli, startMilli)) {
            // set the text field to the last valid date
            setStartDateTF(getSelectedStartDate());
            setFinishDateTF(getSelectedFinishDate());
            return;
        }
    }

    private static Date getDate(String dateString) {
        Date date = new Date();

        return date;

    }

    /** Applies the typed date when a date field loses focus, or restores the last one if invalid. */
    class DateChangeListener extends FocusAdapter {

        @Override
        public void focusLost(FocusEvent e) {

            // Any exception is logged under its class name and swallowed, so a bad entry never
            // breaks focus handling.
            try {
                if (e.getSource() == startDateTF) {
                    if (PrintOptionsUtil.isDateValid(getStartDateTFStr(), projectStartDate,
                                                     projectEndDate)) {
                        setPrintStartDate(getStartDateTFStr());
                        handleSelectedDates();
                    } else {
                        // Invalid text is replaced by the current print date string, not by the
                        // last Enter-accepted date.
                        setStartDateTF(getPrintStartDate());
                    }
                } else if (e.getSource() == finishDateTF) {
                    if (PrintOptionsUtil.isDateValid(getFinishDateTFStr(), projectStartDate,
                                                     projectEndDate)) {
                        setPrintFinishDate(getFinishDateTFStr());
                        handleSelectedDates();
                    } else {
                        setFinishDateTF(getPrintFinishDate());
                    }
                }
            } catch (Exception ex) {
                logger.error(ex.getClass().getName(), ex);
            }
        }

    }
}

package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.pse.common.DateRangeTableAndCalendar;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * <p>
 * Widget that allows user to input effectivity using units or dates.
 * </p>
 * <p>
 * Can also represent a date range as a Java Date[].
 * </p>
 * <p>
 * Has the following features:
 * <ol>
 * <li>Uses Teamcenter text service strings (k_eff_open_ended_string, k_eff_stock_out_string and
 * k_eff_unit_to_string) to format unit ranges.
 * <li>There are "Up" and "Stock Out" buttons which make entering open-ended effectivity easier.
 * </ol>
 * </p>
 * 
 */
public class UnitDateRangePanel extends javax.swing.JPanel
{
    private Registry reg;
    private EffectivityInputMode effectivityInputMode;
    private OpenEndedButtonGroup openEndedButtons;
    private UnitRangeTextField unitTextField;
    private DateRangeInputPanel datesPanel;
    private EffectivityInputModeButtonGroup effTypeBtnGroup;
    private javax.swing.JDialog m_parentDialog;

    /** Marker date representing an "up" open end */
    public final static Date UP_DATE = new GregorianCalendar(9999, 12, 31).getTime();

    /** Marker date representing a "stock out" open end */
    public final static Date STOCK_OUT_DATE = new GregorianCalendar(9999, 12, 30).getTime();

    public static String getUpString()
    {
        return rangeStrings == null ? "" : rangeStrings.getUp();
    }

    public static String getStockOutString()
    {
        return rangeStrings == null ? "" : rangeStrings.getStockOut();
    }

    /** Strings to help handling of unit range text field */
    private static RangeStrings rangeStrings = null;

    /**
     * Creates an empty unit/date effectivity panel.
     * <p>
     * Grabs strings from the passed TCTextService to format date and unit ranges.
     * </p>
     * 
     * @param parentDlg
     *            the parent dialog
     * @param textService
     * @throws TCException
     */
    public UnitDateRangePanel(javax.swing.JDialog parentDlg, TCTextService textService) throws TCException
    {
        initialize(parentDlg, textService);
    }

    /**
     * Creates an effectivity panel populated with existing effectivity.
     * 
     * @param parentDlg
     *            the parent dialog
     * @param pseOcc
     *            effectivity component to populate the panel with
     * @throws TCException
     */
    public UnitDateRangePanel(javax.swing.JDialog parentDlg, TCComponent pseOcc) throws TCException
    {
        initialize(parentDlg, pseOcc.getSession().getTextService());
        populateFromEffectivityComponent(pseOcc);
    }

    /**
     * Populate panel with effectivity.
     * 
     * @param eff
     *            Effectivity to populate panel with
     */
    public void populateFromEffectivity(Effectivity eff) throws TCException
    {
        populateFromEffectivityComponent(eff.getComponent());
    }

    /**
     * Populates the panel with the unit or date range of the given effectivity component.
     */
    public void populateFromEffectivityComponent(TCComponent effectivityComponent) throws TCException
    {
        if (effectivityComponent != null)
        {

            // A component with neither a date nor a unit range type leaves the panel unchanged.
            TCComponentEffectivity.RangeType rangeType = TCComponentEffectivity.RangeType.getRangeType(effectivityComponent);

            if (rangeType != null)
            {
                if (rangeType.isDate())
                {
                    setDates(effectivityComponent);
                }

                if (rangeType.isUnit())
                {
                    setUnits(effectivityComponent);
                }
            }
        }
    }

    /** Populate panel with date range information found in the ps_occurrence */
    public void populateFromLegacyOccurrenceEffectivity(TCComponent pseOcc) throws TCException
    {
        effTypeBtnGroup.getDateRadioButton().setSelected(true);
        // The mode is set before setEnabled(false) so that a later setEnabled(true) restores date
        // editing.
        effectivityInputMode = EffectivityInputMode.DATE;
        setEnabled(false); // shown read-only
        // Legacy dates are read from eff_date on the occurrence, not from an effectivity
        // component.
        Date[] dateList = pseOcc.getTCProperty("eff_date").getDateValueArray();
        datesPanel.setDates(dateList);
    }

    /** update the passed effectivity component with unit or date range */
    public void setRangeOnEffectivityComponent(TCComponent effectivityComponent) throws TCException
    {
        // Only the data of the current mode is written; with no mode set, nothing is written and
        // an exception is thrown.
        if (effectivityInputMode == EffectivityInputMode.UNIT)
        {
            // range_type 1 marks a unit range and 2 a date range; the unit text is stored as
            // typed.
            effectivityComponent.setIntProperty("range_type", 1);
            effectivityComponent.setStringProperty("unit_range_text", unitTextField.getText());
        }
        else if (effectivityInputMode == EffectivityInputMode.DATE)
        {
            effectivityComponent.setIntProperty("range_type", 2);
            DateRange dateRange = datesPanel.getDateRange();
            // Dates before the open end are stored, and the kind of end goes into
            // date_open_ended_status.
            effectivityComponent.getTCProperty("effectivity_dates").setDateValueArray(dateRange.getDates());
            effectivityComponent.setIntProperty("date_open_ended_status", dateRange.getOpenEndedStatus().getPropertyValue());
        }
        else
        {
            throw new TCException("Internal error: effectivity input mode not set");
        }

        // Cached values are dropped so later reads come from the server, including the derived
        // range_text.
        effectivityComponent.clearCache("range_text");
        effectivityComponent.clearCache("unit_range_text");
        effectivityComponent.clearCache("range_type");
        effectivityComponent.clearCache("effectivity_dates");
        effectivityComponent.clearCache("date_open_ended_status");
    }

    public EffectivityInputMode getEffectivityInputMode()
    {
        return effectivityInputMode;
    }

    /**
     * @return true if any data has been inputted; false otherwise. So if the UnitDateRangePanel is
     *         set in units/dates mode but no units/dates are inputted <code>false</code> will be
     *         returned otherwise <code>true</code>
     * @throws TCException
     */
    public boolean dataHasBeenInputted() throws TCException
    {
        // Any mode other than UNIT is checked through the date table, which validates its contents
        // and may throw.
        if (effectivityInputMode == EffectivityInputMode.UNIT)
        {
            if (unitTextField.getText().trim().length() > 0) { return true; }
            return false;
        }

        if (datesPanel.getDateRange().getDates().length > 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns the unit range text, or an empty string if the panel is not in units mode.
     */
    public String getUnitText()
    {
        if ((effectivityInputMode != EffectivityInputMode.UNIT)) { return ""; }
        return unitTextField.getText();
    }

    /**
     * Returns the entered dates, or an empty array if the panel is not in dates mode.
     */
    public Date[] getDates() throws TCException
    {
        if ((effectivityInputMode != EffectivityInputMode.DATE)) { return new Date[0]; }
        return datesPanel.getDateRange().getDates();
    }

    /**
     * @return the "Open ended" status of the dates that are in the UI.
     * @throws TCException
     */
    public int getOpenEndedStatusPropertyValue() throws TCException
    {
        return datesPanel.getDateRange().getOpenEndedStatus().getPropertyValue();
    }

    /**
     * Enables the components required by the current input mode, or disables all of them.
     */
    @Override
    public void setEnabled(boolean panelEnabled)
    {
        // The Swing state is updated first; the child components then follow the current input
        // mode, or are all disabled.
        super.setEnabled(panelEnabled);
        try
        {
            if (panelEnabled)
            {
                // Relies on the input mode having been set; initialize guarantees this through its
                // doClick.
                setEnabled(effectivityInputMode.getRequiredEnabledState());
            }
            else
            {
                setEnabled(EnabledState.DISABLED);
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e, true);
        }
    }

    /**
     * Initialize all the components and setup the widget layout
     */
    private void initialize(javax.swing.JDialog parentDlg, TCTextService textService) throws TCException
    {
        // The strings are static and loaded once from the first text service passed in; every
        // later panel reuses them. They must exist before the open-ended buttons are built,
        // because the button labels come from them.
        if (rangeStrings == null)
        {
            rangeStrings = new RangeStrings(textService);
        }

        reg = Registry.getRegistry(this);
        // Must be assigned before the doClick below, because the radio button's action
        // dereferences the parent dialog.
        m_parentDialog = parentDlg;

        // Set up the up and stock out buttons
        openEndedButtons = new OpenEndedButtonGroup();

        // create the unit input text field
        unitTextField = new UnitRangeTextField();
        unitTextField.setToolTipText(reg.getString("validUnitRange.TOOLTIP"));

        // the date panel does all the work things related to populating, manipulating and
        // extracting dates from the dialog.
        datesPanel = new DateRangeInputPanel(parentDlg);

        // set up the radio buttons
        effTypeBtnGroup = new EffectivityInputModeButtonGroup();

        // set up a button panel to hold the "up" and "stock out" buttons
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new VerticalLayout(4, 0, 0, 0, 0));
        buttonPanel.add("top", effTypeBtnGroup.getDateRadioButton());
        buttonPanel.add("bottom", openEndedButtons.getUpButton());
        buttonPanel.add("bottom", openEndedButtons.getStockOutButton());

        // set up the dialog layout (PropertyLayout rules)
        this.setLayout(new PropertyLayout(4, 4, 4, 4, 4, 4));
        this.add("1.1.LEFT.LEFT", effTypeBtnGroup.getUnitRadioButton());
        this.add("1.2", unitTextField);
        this.add("2.1.CENTER.CENTER.RESIZABLE.RESIZABLE", buttonPanel);
        this.add("2.2", datesPanel);

        // good to go, select the unit radio button to enable the unit table and disable the date
        // table,
        effTypeBtnGroup.getUnitRadioButton().doClick();
    }

    /**
     * Sets up the dialog to populate units
     */
    private void setUnits(TCComponent effectivityComponent) throws TCException
    {
        effTypeBtnGroup.getUnitRadioButton().setSelected(true);
        // The field is filled from range_text, which receives the whole unit range, including any
        // open-ended text.
        unitTextField.setText(effectivityComponent.getStringProperty("range_text"));

        if (TCComponentEffectivity.OpenEndedStatus.getOpenEndedStatus(effectivityComponent).isOpenEnded())
        {
            openEndedButtons.setEnabled(false);
        }
        effectivityInputMode = EffectivityInputMode.UNIT;
        // setEnabled recomputes the open-ended buttons from the unit text, which can override the
        // disabling above.
        setEnabled(EnabledState.UNITS_ENABLED);
    }

    /**
     * Set up the dialog to populate dates
     * 
     */
    private void setDates(TCComponent effectivityComponent) throws TCException
    {
        effTypeBtnGroup.getDateRadioButton().setSelected(true);

        TCComponentEffectivity.OpenEndedStatus openEndedStatus = TCComponentEffectivity.OpenEndedStatus.getOpenEndedStatus(effectivityComponent);
        Date dates[] = (effectivityComponent.getTCProperty("effectivity_dates").getDateValueArray());
        // A closed range is shown as stored; an open range gets the matching marker date as its
        // end.
        if (openEndedStatus == TCComponentEffectivity.OpenEndedStatus.CLOSED)
        {
            datesPanel.setDates(dates);
        }
        else if (openEndedStatus == TCComponentEffectivity.OpenEndedStatus.UP)
        {
            datesPanel.setDates(dates, UP_DATE);
        }
        else if (openEndedStatus == TCComponentEffectivity.OpenEndedStatus.STOCK_OUT)
        {
            datesPanel.setDates(dates, STOCK_OUT_DATE);
        }
        else
        {
            throw new TCException("Internal error: do not recognize openEndedStatus");
        }

        effectivityInputMode = EffectivityInputMode.DATE;
        setEnabled(EnabledState.DATES_ENABLED);
    }

    /**
     * Returns true if either of the text strings (up, stock_out) are found within the
     * effectivity range string
     */
    private boolean isUnitRangeOpenEnded()
    {
        String rangeText = unitTextField.getText();
        // indexOf must be greater than zero, so a match at the very start of the text is not
        // counted; only a marker after at least one character makes the range open-ended.
        boolean upFound = rangeText.indexOf(rangeStrings.getUp()) > 0 ? true : false;
        boolean stockOutFound = rangeText.indexOf(rangeStrings.getStockOut()) > 0 ? true : false;
        if (upFound || stockOutFound) { return true; }
        return false;
    }

    /**
     * Returns true if the last date of the effectivity is up or stock out
     */
    private boolean isDateRangeOpenEnded() throws TCException
    {
        return datesPanel.getDateRange().getOpenEndedStatus().isOpenEnded();
    }

    /**
     * Sets enabled and disabled components within the dialog based on the given state.
     */
    private void setEnabled(EnabledState state) throws TCException
    {
        // Mode radio buttons are usable in every state except DISABLED.
        effTypeBtnGroup.setEnabled(state != EnabledState.DISABLED);
        if (state == EnabledState.DISABLED)
        {
            // everything turned off
            unitTextField.setEnabled(false);
            datesPanel.setEnabled(false);
            openEndedButtons.setEnabled(false);
        }
        else if (state == EnabledState.UNITS_ENABLED)
        {
            // units enabled, dates disabled
            unitTextField.setEnabled(true);
            // Open-ended buttons stay enabled only while the unit text has no up or stock-out
            // marker.
            datesPanel.setEnabled(false);
            openEndedButtons.setEnabled(!isUnitRangeOpenEnded());
        }
        else if (state == EnabledState.DATES_ENABLED)
        {
            // dates enabled, units disabled
            unitTextField.setEnabled(false);
            datesPanel.setEnabled(true);
            // Open-ended buttons stay enabled only while the date table has no open end.
            openEndedButtons.setEnabled(!isDateRangeOpenEnded());
        }
        else
        {
            throw new TCException("Internal Error: do not recognize UnitDateRangePanel.EnabledState");
        }
    }

    /**
     * Holds the up, stock-out and unit-to texts read from the text service.
     */
    private static class RangeStrings // simple class to hold the range strings
    {
        private String up;
        private String stockOut;
        private String unitTo;

        RangeStrings(TCTextService textService) throws TCException
        {
            up = textService.getTextValue("k_eff_open_ended_string");
            stockOut = textService.getTextValue("k_eff_stock_out_string");
            unitTo = textService.getTextValue("k_eff_unit_to_string");
        }

        String getUp()
        {
            return up;
        }

        String getStockOut()
        {
            return stockOut;
        }

        String getUnitTo()
        {
            return unitTo;
        }
    }

    /**
     * Fixed set of modes compared by reference. toString returns the registry key used for the
     * radio button label, and getRequiredEnabledState maps that key to an enabled state.
     */
    public static class EffectivityInputMode
    {
        public static final EffectivityInputMode UNIT = new EffectivityInputMode("unitsLbl");
        public static final EffectivityInputMode DATE = new EffectivityInputMode("datesLbl");

        public String toString()
        {
            return registryText;
        }

        EnabledState getRequiredEnabledState() throws TCException
        {
            // Only the two keys used by UNIT and DATE are recognised; any other key throws.
            if (registryText.equals("unitsLbl")) { return EnabledState.UNITS_ENABLED; }
            if (registryText.equals("datesLbl")) { return EnabledState.DATES_ENABLED; }
            throw new TCException("Internal Error: don't recognize EffectivityInputMode registry text");
        }

        private EffectivityInputMode(String registryTxt)
        {
            this.registryText = registryTxt;
        }

        private String registryText;
    }

    /**
     * Fixed set of states compared by reference in setEnabled.
     */
    private static class EnabledState
    {
        /** Indicates everything should be disabled */
        static final EnabledState DISABLED = new EnabledState();

        /** Indicates the unit range fields should be enabled and the date range fields disabled */
        static final EnabledState UNITS_ENABLED = new EnabledState();

        /** Indicates the date range fields should be enabled and the unit range fields disabled */
        static final EnabledState DATES_ENABLED = new EnabledState();
    }

    /**
     * Class to manage the interactivity of the Up/StockOut buttons with the rest of the widget
     */
    private class OpenEndedButtonGroup
    {
        private UpButton upBtn;
        private StockOutButton soBtn;

        OpenEndedButtonGroup()
        {
            upBtn = new UpButton();
            soBtn = new StockOutButton();
        }

        /**
         * Both buttons are always enabled or disabled together.
         */
        void setEnabled(boolean buttonsEnabled)
        {
            upBtn.setEnabled(buttonsEnabled);
            soBtn.setEnabled(buttonsEnabled);
        }

        UpButton getUpButton()
        {
            return upBtn;
        }

        StockOutButton getStockOutButton()
        {
            return soBtn;
        }

        /**
         * Base for the up and stock-out buttons; subclasses supply the text used in unit mode and
         * the marker date used in date mode.
         */
        private abstract class OpenEndedButton extends JButton implements ActionListener
        {
            protected OpenEndedButton(String label)
            {
                super(label);
                addActionListener(this);
            }

            protected abstract String getOpenEndedText();

            protected abstract Date getOpenEndedDate();

            public void actionPerformed(ActionEvent event)
            {
                // In unit mode the marker text is appended to the field. For example, "5" becomes
                // "5" + to-text + up-text, while text already ending in the to-text only gets the
                // marker added.
                if (effectivityInputMode == EffectivityInputMode.UNIT)
                {
                    if (unitTextField.getText().endsWith(rangeStrings.getUnitTo()))
                    {
                        // already have a "to", just tag "up" onto the end of it.
                        unitTextField.setText(unitTextField.getText() + getOpenEndedText());
                    }
                    else
                    {
                        // no "to", need to make up a date range
                        unitTextField.setText(unitTextField.getText() + rangeStrings.getUnitTo() + getOpenEndedText());
                    }
                }
                else if (effectivityInputMode == EffectivityInputMode.DATE)
                {
                    int selectedRow = datesPanel.getSelectedRow();
                    int selectedCol = datesPanel.getSelectedCol();
                    // make sure the selected cell is in the end date column
                    if (selectedCol != 1) { return; }
                    datesPanel.setDateAt(getOpenEndedDate(), selectedRow, selectedCol);
                }
                else
                {
                    // we should never get here
                    return;
                }

                // at this point a value has been set into the UI
                OpenEndedButtonGroup.this.setEnabled(false);
            }
        }

        private class UpButton extends OpenEndedButton
        {
            UpButton()
            {
                super(rangeStrings.getUp());
            }

            @Override
            protected String getOpenEndedText()
            {
                return rangeStrings.getUp();
            }

            @Override
            protected Date getOpenEndedDate()
            {
                return UnitDateRangePanel.UP_DATE;
            }
        }

        private class StockOutButton extends OpenEndedButton
        {
            StockOutButton()
            {
                super(rangeStrings.getStockOut());
            }

            @Override
            protected String getOpenEndedText()
            {
                return rangeStrings.getStockOut();
            }

            @Override
            protected Date getOpenEndedDate()
            {
                return UnitDateRangePanel.STOCK_OUT_DATE;
            }
        }
    }

    private class EffectivityInputModeButtonGroup extends ButtonGroup
    {
        private UnitRadioButton unitButton;
        private DateRadioButton dateButton;

        EffectivityInputModeButtonGroup()
        {
            unitButton = new UnitRadioButton();
            this.add(unitButton);

            dateButton = new DateRadioButton();
            this.add(dateButton);
        }

        UnitRadioButton getUnitRadioButton()
        {
            return unitButton;
        }

        DateRadioButton getDateRadioButton()
        {
            return dateButton;
        }

        public void setEnabled(boolean buttonsEnabled)
        {
            unitButton.setEnabled(buttonsEnabled);
            dateButton.setEnabled(buttonsEnabled);
        }

        /**
         * Radio button that switches the panel to the input mode given at construction, warns
         * about data held by the other mode, and enables the matching fields.
         */
        private abstract class EffectivityInputModeRadioButton extends JRadioButton implements ActionListener
        {
            protected EffectivityInputModeRadioButton(EffectivityInputMode effectivityInputMode)
            {
                super(reg.getString(effectivityInputMode.toString()));
                this.effType = effectivityInputMode;
                addActionListener(this);
            }

            public void actionPerformed(ActionEvent e)
            {
                // The mode is stored before the warning and the enabling step so both act on the
                // newly chosen mode. The warning only informs; the other mode's data is left in
                // place here and is simply not written by setRangeOnEffectivityComponent.
                effectivityInputMode = effType;

                validateSingleEffectivityInputMode();

                // Showing the warning box can move another window in front of the parent dialog.
                if (m_parentDialog.isVisible()) // bring the parent dialog back to the front
                {
                    m_parentDialog.toFront();
                }
                try
                {
                    enableComponentsForNewEffectivityInputMode();
                }
                catch (TCException tce)
                {
                    MessageBox.post(tce, true);
                }
            }

            protected abstract void validateSingleEffectivityInputMode();

            protected abstract void enableComponentsForNewEffectivityInputMode() throws TCException;

            private EffectivityInputMode effType;
        }

        private class UnitRadioButton extends EffectivityInputModeRadioButton
        {
            UnitRadioButton()
            {
                super(EffectivityInputMode.UNIT);
            }

            @Override
            protected void validateSingleEffectivityInputMode()
            {
                // need to give the user a warning
                if (datesPanel.isEmpty() == false)
                {
                    MessageBox.post(Utilities.getCurrentWindow(), reg.getString("datesRemovalWarMsg"), reg.getString("warning.TITLE"),
                            MessageBox.WARNING);
                }
            }

            @Override
            protected void enableComponentsForNewEffectivityInputMode()
                    throws TCException
            {
                UnitDateRangePanel.this.setEnabled(EnabledState.UNITS_ENABLED);
            }
        }

        private class DateRadioButton extends EffectivityInputModeRadioButton
        {
            DateRadioButton()
            {
                super(EffectivityInputMode.DATE);
                addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent actionEvt)
                    {
                        // Moves the table selection to the first start-date cell on every
                        // selection of date mode.
                        datesPanel.setSelectionRowAndColumn(0, 0);
                    }
                });
            }

            @Override
            protected void validateSingleEffectivityInputMode()
            {
                // Any text at all, including blanks, triggers the warning.
                if (unitTextField.getText().length() > 0)
                {
                    // need to give the user a warning
                    MessageBox.post(Utilities.getCurrentWindow(), reg.getString("unitsRemovalWarMsg"), reg.getString("warning.TITLE"),
                            MessageBox.WARNING);
                }
            }

            @Override
            protected void enableComponentsForNewEffectivityInputMode() throws TCException
            {
                UnitDateRangePanel.this.setEnabled(EnabledState.DATES_ENABLED);
            }
        }
    }

    /** Represents a valid date range */
    private class DateRange
    {
        /**
         * Raw list; only Date objects are added, which the cast in getDates relies on.
         */
        private ArrayList dates = new ArrayList();
        private TCComponentEffectivity.OpenEndedStatus openEndedStatus;

        /** Returns the dates found before the end of the range */
        Date[] getDates()
        {
            return (Date[]) dates.toArray(new Date[0]);
        }

        TCComponentEffectivity.OpenEndedStatus getOpenEndedStatus()
        {
            return openEndedStatus;
        }

        /**
         * Object of type DateRange represents a valid date range (Date[]) all efforts should have
         * already been made to check this in the GUI
         */
        DateRange(DateRangeTableAndCalendar dateRangeTable) throws TCException
        {
            // validate the table contents first
            dateRangeTable.validateRange();

            Date[][] dateRange = dateRangeTable.getAllDates();

            openEndedStatus = null;

            // Collects dates in row order until the first null, UP_DATE or STOCK_OUT_DATE end. If
            // no row holds one of these, openEndedStatus stays null.
            for (int row = 0; row < dateRange.length; ++row)
            {
                if (dateRange[row].length != 2) { throw new TCException("Internal error: found a date row that hasn't got 2 columns"); }
                // A row may contain only two columns; scanning stops at the first end that is null
                // or a marker, so dates after that point are never collected.
                for (int innerCol = 0; innerCol < 2; ++innerCol)
                {
                    // a null marks a "closed" end, UP_DATE and STOCK_OUT_DATE mark the
                    // open-ended variants
                    if (dateRange[row][innerCol] == null)
                    {
                        openEndedStatus = TCComponentEffectivity.OpenEndedStatus.CLOSED;
                        break;
                    }
                    else if (dateRange[row][innerCol] == UP_DATE)
                    {
                        openEndedStatus = TCComponentEffectivity.OpenEndedStatus.UP;
                        break;
                    }
                    else if (dateRange[row][innerCol] == STOCK_OUT_DATE)
                    {
                        openEndedStatus = TCComponentEffectivity.OpenEndedStatus.STOCK_OUT;
                        break;
                    }
                    else
                    {
                        dates.add(dateRange[row][innerCol]);
                    }
                }
                if (openEndedStatus != null)
                {
                    return;
                }
            }
        }

    } // end class DateRange

    /**
     * A DateRangeTableAndCalendar that keeps the Up/StockOut buttons in step with its clear and
     * set buttons
     */
    private class DateRangeInputPanel extends DateRangeTableAndCalendar
    {
        /**
         * The table's clear and set buttons also drive the open-ended buttons, so they can be
         * re-enabled after a marker is removed.
         */
        DateRangeInputPanel(javax.swing.JDialog parent)
        {
            super(parent);

            getClearDateButton().addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    UpdateOpenEndedButtons();
                }
            });

            getSetDateButton().addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent firstDateEvent)
                {
                    UpdateOpenEndedButtons();
                }
            });
        }

        DateRange getDateRange() throws TCException
        {
            // Built anew on every call, so the table is validated again each time.
            return new DateRange(this);
        }

        /**
         * Acts only when the selected cell is in the end-date column.
         */
        void UpdateOpenEndedButtons()
        {
            int col = getSelectedCol();
            int row = getSelectedRow();
            if (col == 1)
            {
                Object selVal = getValueAt(row, col);
                if (selVal == UnitDateRangePanel.getUpString() || selVal == UnitDateRangePanel.getStockOutString())
                {
                    openEndedButtons.setEnabled(true);
                }
            }
        }
    } // end class DateRangeInputPanel

    /**
     * Text field whose every insertion or deletion recomputes whether the open-ended buttons are
     * allowed.
     */
    private class UnitRangeTextField extends javax.swing.JTextField implements javax.swing.event.DocumentListener
    {
        UnitRangeTextField()
        {
            super();
            setColumns(25);
            (this.getDocument()).addDocumentListener(this);
        }

        /**
         * Attribute changes do not alter the text, so there is nothing to recompute.
         */
        public void changedUpdate(javax.swing.event.DocumentEvent event)
        {
        }

        public void insertUpdate(javax.swing.event.DocumentEvent event)
        {
            openEndedButtons.setEnabled(!isUnitRangeOpenEnded());
        }

        public void removeUpdate(javax.swing.event.DocumentEvent event)
        {
            openEndedButtons.setEnabled(!isUnitRangeOpenEnded());
        }
    }
}

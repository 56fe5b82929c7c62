/*
 * Holds print settings plus a start and end time in milliseconds for the printed range, and flags
 * whether either time was set after construction. The three-argument constructor sets orientation
 * 0 on both the options and the page format, and copy rebuilds an equal object field by field.
 */
package com.teamcenter.rac.schedule.commands.print;

import java.awt.Dimension;

/**
 * Print options extended with a start and an end date.
 *
 */
public class AdvancedPrintOptions extends PrintOptions {

    /**
     * Set true only by the two date setters or by setDateChanged; both constructors leave it
     * false.
     */
    private boolean dateChanged = false;

    private long startDate;

    private long endDate;

    public AdvancedPrintOptions() {

        super();
    }

    public AdvancedPrintOptions(long start, long end, int optionsType) {

        super();
        startDate = start;
        endDate = end;
        this.setOrientation(0);
        pageFormat.setOrientation(0);
        setPageFormat(pageFormat);
        // The int casts drop any fraction of the page size, so a width of 612.5 becomes 612.
        setPaperDimension(new Dimension((int) pageFormat.getWidth(), (int) pageFormat.getHeight()));
        printOptionsType = optionsType;
    }

    public long getStartDate() {

        return startDate;
    }

    public void setStartDate(long value) {

        startDate = value;
        dateChanged = true;
    }

    public long getEndDate() {

        return endDate;
    }

    public void setEndDate(long value) {

        endDate = value;
        dateChanged = true;
    }

    public PrintOptions copy() {

        // Because the copy goes through the constructor, its dateChanged starts false whatever the
        // source holds.
        AdvancedPrintOptions newOption = new AdvancedPrintOptions(startDate, endDate, printOptionsType);
        newOption.setOrientation(orientation);
        newOption.setPagesTall(high);
        newOption.setPagesWide(wide);
        newOption.setScale(scale);
        newOption.setUseAdjust(useAdjust);
        newOption.setPaperType(paperSize);
        newOption.setPaperDimension(paperDim);
        newOption.setPageFormat(pageFormat);
        newOption.setRightMargin(rightMargin);
        newOption.setLeftMargin(leftMargin);
        newOption.setTopMargin(topMargin);
        newOption.setBottomMargin(bottomMargin);
        newOption.setPrinterName(printerName);
        newOption.setPrintOptionsType(printOptionsType);
        return newOption;
    }

    public boolean isDateChanged() {

        return dateChanged;
    }

    public void setDateChanged(boolean value) {

        dateChanged = value;
    }
}

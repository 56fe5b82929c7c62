package com.teamcenter.rac.schedule.commands.print;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

/**
 * <p>
 * Holds data that will represent the user's print options for the active schedule. Data contained here is what
 * is customizable within the PrinterJob. Extra data members can be added to the class by subclasses.
 * </p>
 */

public class PrintOptions
{
    
    
    /** data that is cached and easy to get */
    protected boolean customizedPrintOptions = false;
    /**
     * 1 is the value of PageFormat.PORTRAIT.
     */
    protected int orientation = 1;
    protected int scale = 100;
    /**
     * -1 until a page count is set.
     */
    protected int wide = -1;
    protected int high = -1;
    protected boolean useAdjust = true;

    protected int paperSize = LETTER_PAPER_SIZE; // Default paper size letter
    protected Dimension paperDim = PrintConstants.LETTER_DIMENSION; // Default paper Dimension
    /**
     * Margins are in points, 72 to the inch, so 36 is half an inch.
     */
    protected double topMargin = 36;
    protected double bottomMargin = 36;
    protected double leftMargin = 36;
    protected double rightMargin = 36;
    protected PrinterJob printerJob = null;
    protected PageFormat pageFormat = null;
    protected String printerName = null;

    /** header string holders */
    protected String leftHeaderStr;
    protected String leftFooterStr;
    protected String centerHeaderStr;
    protected String centerFooterStr;
    protected String rightHeaderStr;
    protected String rightFooterStr;

    /** use the print options type to help separate the types of print options */
    protected int printOptionsType = 0;
 
    /** whether to draw the gantt area */
    private boolean drawGantt = true;

    public PrintOptions()
    {
        // The page format must exist before setupDefaultPageFormat, which changes it in place. The
        // setPageFormat call stores the same object again.
        printerJob = PrinterJob.getPrinterJob();
        pageFormat = printerJob.defaultPage();
        setupDefaultPageFormat();  
        setPageFormat(pageFormat);
    }

    public int getScale()
    {
        return scale;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public int getPagesWide()
    {
        return wide;
    }

    public void setPagesWide(int wide)
    {
        this.wide = wide;
    }

    public int getPagesTall()
    {
        return high;
    }

    public void setPagesTall(int high)
    {
        this.high = high;
    }

    public boolean useAdjust()
    {
        return useAdjust;
    }

    public void setUseAdjust(boolean useAdjust)
    {
        this.useAdjust = useAdjust;
    }
    
    /**
     * The copy gets its own PrinterJob from the constructor. It does not carry over
     * customizedPrintOptions, printOptionsType or drawGantt, which keep their defaults.
     */
    public PrintOptions copy()
    {
        PrintOptions printOptions = new PrintOptions();
        printOptions.setOrientation(orientation);
        printOptions.setPagesTall(high);
        printOptions.setPagesWide(wide);
        printOptions.setScale(scale);
        printOptions.setUseAdjust(useAdjust);
        printOptions.setPaperType(paperSize);
        printOptions.setPaperDimension(paperDim);
        // The copy holds the same PageFormat and Dimension objects as this one, so a change made
        // through either shows in both.
        printOptions.setPageFormat(pageFormat);
        printOptions.setRightMargin(rightMargin);
        printOptions.setLeftMargin(leftMargin);
        printOptions.setTopMargin(topMargin);
        printOptions.setBottomMargin(bottomMargin);
        printOptions.setPrinterName(printerName);
        printOptions.setLeftHeaderStr(leftHeaderStr);
        printOptions.setLeftFooterStr(leftFooterStr);
        printOptions.setCenterHeaderStr(centerHeaderStr);
        printOptions.setCenterFooterStr(centerFooterStr);
        printOptions.setRightHeaderStr(rightHeaderStr);
        printOptions.setRightFooterStr(rightFooterStr);
        return printOptions;
    }


    public int getPrintOptionsType()
    {
        return printOptionsType;
    }

    public void setPrintOptionsType(int printOptionsType)
    {
        this.printOptionsType = printOptionsType;
    }
    
    public void setPaperType(int type)
    {
        paperSize = type;
    }

    /**
     * A null dimension is ignored and the previous dimension is kept.
     */
    public void setPaperDimension(Dimension dim)
    {
        if (dim != null)
        {
            paperDim = dim;
        }
    }

    public int getPaperType()
    {
        return paperSize;
    }

    /**
     * Falls back to letter if the field was set to null by a subclass.
     */
    public Dimension getPaperDimension()
    {
        if (paperDim != null)
        {
            return paperDim;
        }
        else
        {
            return PrintConstants.LETTER_DIMENSION;
        }
    }

    public double getTopMargin()
    {
        return topMargin;
    }

    public void setTopMargin(double top)
    {
        topMargin = top;
    }

    public double getBottomMargin()
    {
        return bottomMargin;
    }

    public void setBottomMargin(double bottom)
    {
        bottomMargin = bottom;
    }

    public double getLeftMargin()
    {
        return leftMargin;
    }

    public void setLeftMargin(double left)
    {
        leftMargin = left;
    }

    public double getRightMargin()
    {
        return rightMargin;
    }

    public void setRightMargin(double right)
    {
        rightMargin = right;
    }

    public String getPrinterName()
    {
        return printerName;
    }

    public void setPrinterName(String printerName)
    {
        this.printerName = printerName;
    }

    public PageFormat getPageFormat()
    {
        return pageFormat;
    }

    public void setPageFormat(PageFormat pp)
    {
        pageFormat = pp;
    }

    public PrinterJob getPrinterJob()
    {
        return printerJob;
    }

    public void setPrinterJob(PrinterJob printerJob)
    {
        this.printerJob = printerJob;
    }

    public void setupDefaultPageFormat()
    {
        // Portrait is set first so that getWidth and getHeight report the paper's own width and
        // height, unswapped, when the printable area is worked out next.
        pageFormat.setOrientation(PageFormat.PORTRAIT);
        setDefaultPrintableArea();
    }

    public void setDefaultPrintableArea()
    {
        PageFormat pf = pageFormat;
        Paper paper = pf.getPaper();
        paper.setSize(pf.getWidth(), pf.getHeight());

        // Imageable area set to be 36 points from edges
        paper.setImageableArea(36.0, 36.0,
                (float) (pf.getWidth() - 72.0),
                (float) (pf.getHeight() - 72.0));

        pageFormat.setPaper(paper);
    }

    /**
     * set the left header string
     * 
     * @param leftheaderstr
     */
    public void setLeftHeaderStr(String leftheaderstr)
    {
        leftHeaderStr = leftheaderstr;
    }

    /**
     * @return the left header string
     */
    public String getLeftHeaderStr()
    {
        return leftHeaderStr;
    }

    /**
     * sets the left footer string
     * 
     * @param leftFooterStr
     */
    public void setLeftFooterStr(String leftFooterStr)
    {
        this.leftFooterStr = leftFooterStr;
    }

    /**
     * @return the left footer string
     */
    public String getLeftFooterStr()
    {
        return leftFooterStr;
    }

    /**
     * @param rightFooterStr
     *            sets the footer string for the right side of the footer
     */
    public void setRightFooterStr(String rightFooterStr)
    {
        this.rightFooterStr = rightFooterStr;
    }

    /**
     * @return the right footer string
     */
    public String getRightFooterStr()
    {
        return rightFooterStr;
    }

    /**
     * @param centerHeaderStr
     *            sets the center header string
     */
    public void setCenterHeaderStr(String centerHeaderStr)
    {
        this.centerHeaderStr = centerHeaderStr;
    }

    /**
     * @return the center header string
     */
    public String getCenterHeaderStr()
    {
        return centerHeaderStr;
    }

    /**
     * sets the center footer string
     * 
     * @param centerFooterStr
     */
    public void setCenterFooterStr(String centerFooterStr)
    {
        this.centerFooterStr = centerFooterStr;
    }

    /**
     * get the center footer string
     * 
     * @return the center footer string
     */
    public String getCenterFooterStr()
    {
        return centerFooterStr;
    }

    /**
     * set the right header string
     * 
     * @param rightHeaderStr
     */
    public void setRightHeaderStr(String rightHeaderStr)
    {
        this.rightHeaderStr = rightHeaderStr;
    }

    /**
     * get the right header string
     * 
     * @return the right header string
     */
    public String getRightHeaderStr()
    {
        return rightHeaderStr;
    }

    /**
     * Sets whether there are any customizations in the print options
     * @param value boolean true or false for customized print options
     */
    public void setCustomizedPrintOptions(boolean value)
    {
        customizedPrintOptions = value;
    }
    
    public boolean isCustomizedPrintOptions() {
        return customizedPrintOptions;
    }

    public boolean isDrawGantt()
    {
        return drawGantt;
    }

    public void setDrawGantt(boolean drawGantt)
    {
        this.drawGantt = drawGantt;
    }    
    
    /**
     * Paper type code for letter, used as the paperSize default.
     */
    public static final int LETTER_PAPER_SIZE = 0;    
}

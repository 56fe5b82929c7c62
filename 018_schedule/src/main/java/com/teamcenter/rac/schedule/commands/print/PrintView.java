/*
 * Splits a schedule's tree table and Gantt chart into a grid of printed pages and paints one page
 * at a time. Before use, each public method rebuilds the per-page table widths in colWidths, first
 * with setColWidths and then with getColumnWidthsBasedOnTreeViewable. Each method then works out
 * the same horizontal and vertical page counts. Horizontal page columns carry table column groups
 * first and Gantt chart slices after them, and the Gantt slice widths are rounded down to whole
 * weeks. The print method walks the rows and columns of that grid in row-major order until it
 * reaches the requested page index, and paints that page by translating and clipping the Graphics
 * around the existing Swing components.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.gantt.TimeProjection;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.common.project.gui.FontConstants;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

/**
 * Lays out pages for customized printing.
 */
public class PrintView implements PrintableWidget 
{
    /**
     * Static, so it is shared by every PrintView instance. This class only reads and writes it
     * through the two accessors below.
     */
    static private boolean         isPrinting        = false;
    /**
     * Date bounds in milliseconds given at construction. They are compared against the dates
     * chosen in AdvancedPrintOptions to decide how much of the chart is printed.
     */
    private       long             printStartDate,   printEndDate;
    private       JGanttChart      ganttChart;
    private       JScrollPane      tableScrollPane;
    private       ScheduleTreeTable currentNavTreeTable;
    private       TimeProjection   timeProjection;
    /**
     * Width of each page column's table part. Every entry but the last is a full group that fits
     * one page, and the last entry is what is left over. It is rebuilt on every print or count
     * call.
     */
    private       Integer[]        colWidths         = null;

    public static boolean isPrinting()
    {
        return isPrinting;
    }

    public static void setIsPrinting( boolean isPrinting )
    {
        PrintView.isPrinting = isPrinting;
    }

    public PrintView( JGanttChart _ganttChart, JScrollPane _tableScrollPane, ScheduleTreeTable _currentNavTreeTable, long printStartDate, long printEndDate )
    {
        this.ganttChart = _ganttChart;
        // Cached for getNumPages and getNumOfVerticalAndHorizontalPages; print asks the chart for
        // its projection directly instead.
        this.timeProjection = ganttChart.getTimeProjection();
        this.tableScrollPane = _tableScrollPane;
        this.currentNavTreeTable = _currentNavTreeTable;
        this.printStartDate = printStartDate;
        this.printEndDate = printEndDate;
    }

    /**
     * Leaves ganttChart null, so print returns PAGE_NOT_EXIST, getNumPages returns 0 and
     * getNumOfVerticalAndHorizontalPages returns null.
     */
    public PrintView()
    {
    }
    
    /**
     * Paints the zero-based page `page` into r. Pages are numbered row by row: index = row *
     * columns + col. Returns PAGE_DOES_EXIST when that page was found and painted, and
     * PAGE_NOT_EXIST when the index is past the last page or there is no chart.
     */
    public int print( Graphics g, Rectangle r, int page, PrintOptions printOptions )
    {
        if( ganttChart != null )
        {
            Dimension d                 = ganttChart.getSize();
            boolean   drawGantt         = printOptions.isDrawGantt();

            // Reset the viewport to the beginning of the table 
            currentNavTreeTable.scrollRectToVisible(new Rectangle(0, 0, 10, 10));

            // 604800000 ms is seven days. Page widths for the chart are rounded down to multiples
            // of this pixel width. For example, at 70 px per week, a 500 px page gives gWidth = 7
            // * 70 = 490.
            int oneWeekInPixels         = ganttChart.getTimeProjection().durationToPixelsNoNonWorkingAdjustment( 604800000 );
            int extraWidth              = 0;
            int justGanttWidthVisible   = 0;
            PrintCalendarDataHolder pChdH     = null;
            long startDate = printStartDate;
            long endDate = printEndDate;
            boolean isNotEndDateAndStartDate = false;

            // Unlike the counting methods, print does not clamp the selected dates to the chart
            // bounds.
            if( printOptions instanceof AdvancedPrintOptions )
            {
                startDate = ((AdvancedPrintOptions)printOptions).getStartDate();
                endDate = ((AdvancedPrintOptions)printOptions).getEndDate();

                // When both ends differ from the chart bounds, the end is moved one day
                // (86,400,000 ms) later so that the span covers the selected end day. The flag
                // also makes later slices stop at that end pixel.
                if( startDate != printStartDate && endDate != printEndDate )
                {
                    isNotEndDateAndStartDate = true;
                    endDate += 1000 * 60 * 60 * 24;
                }

                // Zoom factor 3 counts weeks, 2 counts months, and 1 and 0 count quarters. Further
                // down, pChdH is only tested for null, as a sign that advanced options were given.
                if( ganttChart.getTimeProjection().getZoomFactor() == 3 )
                {
                    pChdH = PrintOptionsUtil.calcWeeks( startDate, endDate);

                    justGanttWidthVisible = pChdH.getNoOfDurations() * oneWeekInPixels;
                }
                else if( ganttChart.getTimeProjection().getZoomFactor() == 2 )
                {
                    pChdH = PrintOptionsUtil.calcMonths( startDate, endDate );
                }
                else if( ganttChart.getTimeProjection().getZoomFactor() == 1 )
                {
                    pChdH = PrintOptionsUtil.calcQuarterly( startDate, endDate );
                }
                else if( ganttChart.getTimeProjection().getZoomFactor() == 0 )
                {
                    pChdH = PrintOptionsUtil.calcQuarterly( startDate, endDate );
                }

                // When the selection differs from the chart bounds at either end, the visible
                // Gantt width is the selection's pixel span; otherwise it is the whole chart
                // width.
                if( ( !CalendarProperty.isLaterThan( printEndDate, endDate ) && !CalendarProperty.isSameDay( endDate, printEndDate ) )
                    || ( !CalendarProperty.isSameDay( startDate, printStartDate ) && CalendarProperty.isLaterThan( printStartDate, startDate ) ) )
                {
                    if( CalendarProperty.isSameDay( endDate, printEndDate ) )
                    {
                        // d.width - (d.width - x) reduces to x. With d.width 2000 and a start
                        // pixel of 300, the result is 300.
                        justGanttWidthVisible   = d.width - ( d.width - ganttChart.getTimeProjection().timeToPixels( startDate ) );
                    }
                    else if( CalendarProperty.isSameDay( startDate, printStartDate ) )
                    {
                        justGanttWidthVisible   = d.width - ( d.width - ganttChart.getTimeProjection().timeToPixels( endDate ) );
                    }
                    else
                    {
                        justGanttWidthVisible   = ( ganttChart.getTimeProjection().timeToPixels( endDate ) -
                                                    ganttChart.getTimeProjection().timeToPixels( startDate ) );
                    }
                }
                else
                {
                    justGanttWidthVisible   = d.width;
                }
            }

            // Get the number of columns and rows that will fit on a page
            int gWidth                  = ( r.width  / oneWeekInPixels ) * oneWeekInPixels;
            // Keeps only whole rows on a page: with r.height 700 and rows of 22 px, 31 rows fit,
            // so gHeight = 682.
            int gHeight                 = ( r.height / ganttChart.getRowHeight() ) * ganttChart.getRowHeight();      
            // Must run before the trim below, which works on the widths this call stores in
            // colWidths.
            setColWidths(r);

            int tableTotalWidth   = 0;

            if (!drawGantt)
            {
                // With no Gantt chart, the whole table width is printed; with the chart, only the
                // width of the table's viewport in the split view.
                tableTotalWidth   = currentNavTreeTable.getWidth();
            }
            else
            {
                tableTotalWidth   = tableScrollPane.getViewport().getWidth(); 
            }
            // Limit the column widths to the visible table width.
            colWidths = getColumnWidthsBasedOnTreeViewable(tableTotalWidth, colWidths);

            // setColWidths always adds at least one entry and the trim keeps at least the first,
            // so this index is in range.
            int justDataColWidth = colWidths[ colWidths.length - 1 ];

            int columns = 0;
            int rows = 0;

            // Each table group except the last fills a whole page, followed by the last group and
            // the Gantt width, all divided into week-rounded page widths. Example: colWidths
            // {400,150}, r.width 500, Gantt 1000, gWidth 490 gives (500 + 1000 + 150) / 490 + 1 =
            // 4.
            if( gWidth == 0 ) columns = 1;
            else if( drawGantt )
            {
                // Horizontal pages needed for the data table and the gantt chart
                columns = ( ( colWidths.length - 1 ) * r.width + justGanttWidthVisible + justDataColWidth ) / gWidth + 1;
            }
            else
            {
                // For example, a 1200 px table on 500 px pages gives 1200 / 500 + 1 = 3 page
                // columns.
                columns = tableTotalWidth / r.width + 1;
            }

            // 36 px is the header band used throughout. With d.height 1400 and gHeight 682, (1364
            // / 682) + 1 = 3 page rows.
            rows = ( d.height - 36 ) / gHeight + 1;

            // Loop until you get to the correct page or no more rows exist.
            int pag            = 0;
            // Stays PAGE_DOES_EXIST while searching. Once a page is painted it is set to
            // PAGE_NOT_EXIST, which ends the row loop, and the check after the loop maps that back
            // to PAGE_DOES_EXIST.
            int doLoop         = PrintView.PAGE_DOES_EXIST;
            for (int row = 0; row < rows && doLoop == PrintView.PAGE_DOES_EXIST; row++)  
            {
                // Loop columns
                int availX                  = 0;
                // availX and availTableX add up the chart pixels and table pixels taken by pages
                // skipped in this row, so the painted page starts where the previous page ended.
                int availTableX             = 0;
                int width                   = 0;
                int tempExtraWidth          = 0;

                // Moving to the start of the Gantt chart, irrespective of the start date of the project.
                if (pChdH != null) 
                {
                    // With a custom range, the chart slices start at the pixel of the selected
                    // start date, unless the selection starts at or before the chart start.
                    if (startDate <= printStartDate) 
                    {
                        availX = 0;
                    }
                    else
                    {
                        availX = ganttChart.getTimeProjection().timeToPixels(startDate);
                    }
                }

                int col = 0;
                while( col < columns )
                {
                    int rowHeaderX = 0;

                    //If PrintOptions.DRAW_ROW_HEADERS is true 
                    if( tableScrollPane.getRowHeader() != null )
                    {
                        rowHeaderX = tableScrollPane.getRowHeader().getWidth();
                    }

                    // Page columns beyond the table groups have no table part and print chart
                    // only.
                    int colWidth = col < colWidths.length ? colWidths[col].intValue() : 0;

                    // Reserve a few pixels on the first data column
                    if( tempExtraWidth == 0 && colWidth != 0 && col == 0 && colWidths.length > 1 )
                    {
                        tempExtraWidth += 5;
                        colWidth -= tempExtraWidth;
                    }

                    int visibleColWidth;
                    if( colWidth != 0 )
                    {
                        visibleColWidth = colWidth;

                        int usedWidth;
                        // The first table page also gives up room for the row header. Example: r.x
                        // 20, header 60, group 395 on a 1000 px page leaves 525 px, which rounds
                        // down to 490 at 70 px per week. If less than a week is left, width keeps
                        // its earlier value.
                        if( availTableX == 0 )
                        {
                            usedWidth = visibleColWidth + rowHeaderX + r.x;
                        }
                        else
                        {
                            usedWidth = visibleColWidth + r.x;
                        }

                        if( r.width - usedWidth >= oneWeekInPixels ) 
                            width = ( ( r.width - usedWidth ) / oneWeekInPixels ) * oneWeekInPixels;
                    }
                    else
                    {
                        visibleColWidth = 0;
                        width = gWidth;
                    }

                    // Skips pages before the requested one by moving the offsets forward without
                    // painting.
                    if( pag < page )
                    {
                        availX      += width;
                        availTableX += visibleColWidth;
                        pag++;
                        col++;
                        continue;
                    }

                    // Adds 4 px to the row band only for the page being painted; every clip and
                    // offset below uses this larger value.
                    gHeight += 4;
                    doLoop  = PrintView.PAGE_NOT_EXIST;

                    g.setFont(       FontConstants.FONT_12_PLAIN );
                    int justGanttOffsetVisible = 0;
                    g.setColor(      Color.WHITE );
                    // Clears the page area so that nothing from an earlier page shows through.
                    g.fillRect(      r.x, r.y, r.width, r.height ) ;

                    int startY        = 0;
                    int rowHeaderDy   = 0;
                    // From the second page row on, bands overlap by 36 px in component space: row
                    // n starts at n * gHeight - n * 36. With gHeight 686, row 1 starts at 650.
                    if( row > 0 )
                    {
                        startY        = 36;
                        rowHeaderDy   = 36;
                    }

                    // Row headers can only be displayed on the first page column.
                    int dx;
                    // Row headers are drawn only on the first page column, so only that column is
                    // shifted right by their width.
                    if( col == 0 )
                    {
                        dx = tableScrollPane.getRowHeader() != null ? tableScrollPane.getRowHeader().getWidth() : 0;
                    }
                    else
                    {
                        dx = 0;
                    }

                    // The calculated clip area for the body of the table
                    g.setClip( r.x, r.y, r.width, r.height  );

                    // The table is drawn on every page when there is no chart, and otherwise only
                    // on page columns that carry a table group.
                    if( !drawGantt || visibleColWidth > 0 )
                    {
                        // Resize the standard column header table 
                        int sX = dx + r.x - availTableX;
                        // Lines up the bottom of the column header with the bottom of the 36 px
                        // header band, and shifts left by availTableX so that this page's group
                        // starts just after the row header.
                        int sY = r.y + 36 - tableScrollPane.getColumnHeader().getHeight();
                        g.translate( sX, sY );

                        // Set the clip area to the visible table data, such as a single column header
                        g.setClip( 0 + availTableX,
                                    0, 
                                    visibleColWidth, 
                                    tableScrollPane.getColumnHeader().getHeight() );

                        tableScrollPane.getColumnHeader().paint( g );

                        // Reset all resizes
                        g.translate( -sX, -sY );
                        g.setClip( r.x, r.y, r.width, r.height );

                        // Uses the same vertical offset as the table body below, so header rows
                        // and body rows stay level.
                        if( col == 0 && tableScrollPane.getRowHeader() != null )
                        {
                            sX = r.x;
                            sY = 36 - ( row * gHeight ) + ( row * rowHeaderDy ) + r.y;
                            g.translate(sX, sY);

                            // Set the clip area to the visible row headers
                            g.setClip(0, 
                                      row * gHeight - row * rowHeaderDy, 
                                      dx,
                                      gHeight - 36);
                            tableScrollPane.getRowHeader().paint( g );

                            // Reset all resizes
                            g.translate(-sX, -sY);
                            g.setClip( r.x, r.y, r.width, r.height );
                        }

                        // Moves the table up by the row band already printed and left by the table
                        // pixels already printed; the clip then keeps only this group's columns
                        // and this band's rows.
                        sX = dx + r.x - availTableX;
                        sY = 36 - (row * gHeight) + (row * rowHeaderDy)
                                 + r.y;

                        g.translate(sX, sY);

                        // Set the clip area
                        g.setClip(0 + availTableX, row * gHeight
                                 - row * rowHeaderDy, visibleColWidth, gHeight
                                 - 36 );
                        currentNavTreeTable.paint( g );

                        // Reset all resizes
                        g.translate(-sX, -sY);
                        g.setClip( r.x, r.y, r.width, r.height );

                        // The chart slice starts 3 px to the right of the table part; it starts at
                        // r.x when no table was drawn.
                        justGanttOffsetVisible = dx + visibleColWidth + 3;
                    }

                    // Keeps the slice from running past the pixel of the extended end date.
                    if( isNotEndDateAndStartDate && availX + width > ganttChart.getTimeProjection().timeToPixels( endDate ) )
                    {
                        width = ganttChart.getTimeProjection().timeToPixels( endDate ) - availX;
                    }

                    if( drawGantt )
                    {
                        boolean drawCalendar = false;

                        // The calculate clip area for the Gantt chart header, which is transformed the visible calendar part
                        int usedWidth;

                        // Row header room is only counted while no table pixels have been printed
                        // in this row; dx is 0 on later columns anyway.
                        if (availTableX <= 0) 
                        {
                            usedWidth = visibleColWidth + dx + r.x;
                        }
                        else 
                        {
                            usedWidth = visibleColWidth + r.x;
                        }

                        // The calendar header, and through drawCalendar the chart body as well, is
                        // drawn only if at least one whole week fits next to the table.
                        if( r.width - usedWidth >= oneWeekInPixels )
                        {
                            width  = ( ( r.width - usedWidth ) / oneWeekInPixels ) * oneWeekInPixels;
                            if( isNotEndDateAndStartDate && availX + width > ganttChart.getTimeProjection().timeToPixels( endDate ) )
                            {
                                width = ganttChart.getTimeProjection().timeToPixels( endDate ) - availX;
                            }

                            // Translates so that chart pixel availX falls at the start of the
                            // slice; the clip then keeps one slice of the 36 px calendar band.
                            int sX = justGanttOffsetVisible - availX + r.x;
                            int sY = r.y;

                            g.translate( sX, sY );

                            g.setClip(  availX, 
                                        0, 
                                        width, 
                                        36 );

                            ganttChart.paintCalendar( g );

                            // Reset any resizes
                            g.translate( -sX, -sY );
                            g.setClip( r.x, r.y, r.width, r.height );

                            drawCalendar = true;
                        }

                        if( drawCalendar )
                        {
                            // The calculate clip area for the Gantt chart body, which has been transformed to the visible section of the Gantt bars.
                            int sX = justGanttOffsetVisible - availX + r.x;
                            int sY = r.y;

                            // Moves the body up by the rows already printed, using the same
                            // overlap as the table body so that bars line up with their table
                            // rows.
                            if( row != 0 )
                            {
                                sY = -( row * gHeight ) + ( row * rowHeaderDy ) + r.y;
                            }

                            g.translate( sX, sY );

                            g.setClip(  availX, 
                                        ( row * gHeight  - ( row * rowHeaderDy ) ) + startY, 
                                        width, 
                                        gHeight - startY );

                            // The print Graphics is handed to the chart only for the length of
                            // this paint call, and cleared right after it.
                            ganttChart.setPrintG( g );
                            ganttChart.paint( g );
                            ganttChart.setPrintG( null );

                            // Reset any resizes
                            g.translate( -sX, -sY );
                            g.setClip( r.x, r.y, r.width, r.height );
                        }
                    }
                    // Only one page is painted per call; the outer loop then ends because doLoop
                    // changed.
                    break;
                }
            }

            // The page was found and painted
            if( doLoop != PrintView.PAGE_DOES_EXIST )
                return PrintView.PAGE_DOES_EXIST;

            return PrintView.PAGE_NOT_EXIST;
        }

        return PrintView.PAGE_NOT_EXIST;
    }

    /**
     * Keeps widths in order while their running sum stays within totalWidth. The first width that
     * overflows is replaced by what is left, and the scan stops there. Example: {400,300,200} with
     * total 600 gives {400,200}. A null input gives an empty array.
     */
    private Integer[] getColumnWidthsBasedOnTreeViewable(int totalWidth, Integer[] colWidthsWithConstraints)
    {
        int width = 0;
        Vector vec = new Vector();
        if (colWidthsWithConstraints != null)
        {
            for (int m = 0; m < colWidthsWithConstraints.length; m++)
            {
                int type = -1;
                double constraint = colWidthsWithConstraints[m].intValue();

                width += constraint;
                if (width > totalWidth)
                {
                    vec.add(Integer.valueOf((Double.valueOf(totalWidth - (width - constraint)).intValue())));
                    break;
                }
                else
                {
                    vec.add(Integer.valueOf((Double.valueOf(constraint)).intValue()));
                }
            }
        }
        Integer[] colWidthsWithTreeView = new Integer[vec.size()];
        for (int i = 0; i < vec.size(); i++)
        {
            colWidthsWithTreeView[i] = (Integer) vec.elementAt(i);
        }
        return colWidthsWithTreeView;
    }
    
    /**
     * Packs table columns, each counted one pixel wider, into groups that fit the page width minus
     * the row header. Example: with space 500 and columns of 200, 250 and 300, the first two make
     * a 450 group. The 300 column does not fit, so 450 is recorded and 300 is carried over, giving
     * {450,300}.
     */
    private void setColWidths(Rectangle r)
    {
        int rowHeaderWidth = 0; 

        //If PrintOptions.DRAW_ROW_HEADERS is true 
        if( tableScrollPane.getRowHeader() != null )
            rowHeaderWidth = tableScrollPane.getRowHeader().getWidth();

        double   space             = (double)r.width - rowHeaderWidth;
        TableColumnModel tableColModel  = currentNavTreeTable.getColumnModel();
        int      previousColEnd    = 0;
        int      colsInGroup       = 0;
        double   extraGroupSpace   = 0;
        Vector   coords            = new Vector();

        for( int i = 0; i < tableColModel.getColumnCount(); i++ )
        {
            double      colWidth  = tableColModel.getColumn(i).getWidth() + 1; // 1 for border

            int         start     = (int) (previousColEnd + extraGroupSpace);
            extraGroupSpace       = 0;

            // A single column wider than the page fills one page, and what overflows is carried to
            // the start of the next group.
            if( colsInGroup == 0 && ( colWidth > space ) )
            {
                coords.addElement( Double.valueOf( space ).intValue() );
                extraGroupSpace  = ( colWidth-space );
                previousColEnd   = 0;
            }
            else if( start + colWidth > space )
            {
                coords.addElement( start );
                extraGroupSpace  = ( colWidth );
                previousColEnd   = 0;
                colsInGroup      =  0;
            }
            else 
            {
                previousColEnd   = (int) ( start + colWidth );
                colsInGroup++;
            }
        }

        // Any carried overflow still open at the end is added to the last group, which is always
        // appended.
        if( extraGroupSpace > 0 )
            previousColEnd = (int) ( previousColEnd + extraGroupSpace );

        coords.addElement( previousColEnd );

        this.colWidths = new Integer[coords.size()];
        coords.copyInto(this.colWidths);
    }
	
    /**
     * Computes the horizontal page count the same way as print, but first clamps the selected
     * dates to the chart bounds and does not add the extra end day. The loop adds one per column,
     * so the result equals `columns`; page rows are not multiplied in.
     */
    public int getNumPages(Rectangle r, PrintOptions printOptions)
    {
        if( ganttChart != null )
        {
            Dimension d = ganttChart.getSize();

            boolean   drawGantt         = printOptions.isDrawGantt();
            Dimension noNeedToTakeWidthIntoAcount = new Dimension( 250, 100 );
            // Find total columns of columns that can fit horizontally across page
            int oneWeekInPixels = timeProjection.durationToPixelsNoNonWorkingAdjustment( 604800000 );
            int justGanttWidthVisible   = 0;
            PrintCalendarDataHolder pChdH = null;

            if( printOptions instanceof AdvancedPrintOptions )
            {
                long startDate = ((AdvancedPrintOptions)printOptions).getStartDate();

                if( startDate < printStartDate )
                {
                    startDate = printStartDate;
                }

                long endDate = ((AdvancedPrintOptions)printOptions).getEndDate();
                if( endDate > printEndDate )
                {
                    endDate = printEndDate;
                }

                if( timeProjection.getZoomFactor() == 3 )
                {
                    pChdH = PrintOptionsUtil.calcWeeks( startDate, endDate);

                    justGanttWidthVisible = pChdH.getNoOfDurations() * oneWeekInPixels;
                }
                else if( timeProjection.getZoomFactor() == 2 )
                {
                    pChdH = PrintOptionsUtil.calcMonths( startDate, endDate );
                }
                else if( timeProjection.getZoomFactor() == 1 )
                {
                    pChdH = PrintOptionsUtil.calcQuarterly( startDate, endDate );
                }
                else if( timeProjection.getZoomFactor() == 0 )
                {
                    pChdH = PrintOptionsUtil.calcQuarterly( startDate, endDate );
                }

                if( ( !CalendarProperty.isLaterThan( printEndDate, endDate ) && !CalendarProperty.isSameDay( endDate, printEndDate ) )
                    || ( !CalendarProperty.isSameDay( startDate, printStartDate ) && CalendarProperty.isLaterThan( printStartDate, startDate ) ) )
                {
                    if( CalendarProperty.isSameDay( endDate, printEndDate ) )
                    {
                        justGanttWidthVisible   = d.width - ( d.width - timeProjection.timeToPixels( startDate ) );
                    }
                    else if( CalendarProperty.isSameDay( startDate, printStartDate ) )
                    {
                        justGanttWidthVisible   = d.width - ( d.width - timeProjection.timeToPixels( endDate ) );
                    }
                    else
                    {
                        justGanttWidthVisible   = ( timeProjection.timeToPixels( endDate ) - 
                                                    timeProjection.timeToPixels( startDate ) );
                    }
                }
                else
                {
                    justGanttWidthVisible   = d.width;
                }
            }

            setColWidths(r);

            int  tableTotalWidth   = 0;

            if (!drawGantt)
            {
                tableTotalWidth   = currentNavTreeTable.getWidth();
            }
            else
            {
                tableTotalWidth   = tableScrollPane.getViewport().getWidth(); 
            }
            // Limit the column widths to the visible table width.
            colWidths = getColumnWidthsBasedOnTreeViewable(tableTotalWidth, colWidths);

            // Get the number of columns and rows that will fit on a page 
            int gWidth  = ( r.width  / oneWeekInPixels ) * oneWeekInPixels;
            int gHeight = ( r.height / ganttChart.getRowHeight() ) * ganttChart.getRowHeight();

            int justDataColWidth = colWidths[colWidths.length - 1]; // the right over the last column

            int rowHeaderX = 0;

            //If PrintOptions.DRAW_ROW_HEADERS is true 
            if( tableScrollPane.getRowHeader() != null )
            {
                rowHeaderX = tableScrollPane.getRowHeader().getWidth();
            }

            int columns = 0;

            if( gWidth == 0 ) columns = 1;
            else if( drawGantt )
            {
                columns = ( ( colWidths.length - 1 ) * r.width + justGanttWidthVisible + justDataColWidth ) / gWidth + 1;
            }
            else
            {
                columns = tableTotalWidth / r.width + 1;
            }

            int totalPageCount = 0;
            // The per-column width worked out here does not change the count.
            for( int col = 0; col < columns; col++ )
            {
                int colWidth = col < colWidths.length ? colWidths[col].intValue() : 0;
                int width;

                if ( colWidth != 0 )
                {
                    int usedWidth = colWidth + rowHeaderX + r.x;

                    if (r.width - usedWidth >= oneWeekInPixels) {
                        width      = ( ( r.width - usedWidth ) / oneWeekInPixels ) * oneWeekInPixels;                                
                    }
                    else
                    {
                        width      = colWidth;
                    }
                }
                else
                {
                    width = gWidth;
                }

                if( col == columns - 1 && ( justGanttWidthVisible - ( gWidth - noNeedToTakeWidthIntoAcount.width ) ) % width != 0 )
                {
                    int remainingWidth = ( justGanttWidthVisible - ( gWidth - noNeedToTakeWidthIntoAcount.width ) ) % width;
                }

                totalPageCount++;
            }

            return totalPageCount;
        }

        return 0;
    }

    /**
     * Returns a two-element Vector holding [page columns, page rows], worked out as print does but
     * with the selected dates clamped to the chart bounds. Returns null when there is no chart.
     * printOptions is read before the null check, so it must be non-null.
     */
    public Vector getNumOfVerticalAndHorizontalPages( Rectangle r, PrintOptions printOptions )
    {
        Vector columnsAndRows = new Vector(2);
        boolean drawGantt = printOptions.isDrawGantt();
        
        if( ganttChart != null )
        {
            Dimension d = ganttChart.getSize();

            // Find total columns of columns that can fit horizontally across page
            int oneWeekInPixels = 0;
            int justGanttWidthVisible   = 0;
            PrintCalendarDataHolder pChdH = null;

            // Get the number of columns and rows that will fit on a page 
            int gWidth = 0;
            int gHeight = 0;

            oneWeekInPixels = timeProjection.durationToPixelsNoNonWorkingAdjustment( 604800000 );

            if( printOptions instanceof AdvancedPrintOptions )
            {
                long startDate = ((AdvancedPrintOptions)printOptions).getStartDate();

                if( startDate < printStartDate )
                {
                    startDate = printStartDate;
                }

                long endDate = ((AdvancedPrintOptions)printOptions).getEndDate();

                if( endDate > printEndDate )
                {
                    endDate = printEndDate;
                }

                if( timeProjection.getZoomFactor() == 3 )
                {
                    pChdH = PrintOptionsUtil.calcWeeks( startDate, endDate);

                    justGanttWidthVisible = pChdH.getNoOfDurations() * oneWeekInPixels;
                }
                else if( timeProjection.getZoomFactor() == 2 )
                {
                    pChdH = PrintOptionsUtil.calcMonths( startDate, endDate );
                }
                else if( timeProjection.getZoomFactor() == 1 )
                {
                    pChdH = PrintOptionsUtil.calcQuarterly( startDate, endDate );
                }
                else if( timeProjection.getZoomFactor() == 0 )
                {
                    pChdH = PrintOptionsUtil.calcQuarterly( startDate, endDate );
                }

                if( ( !CalendarProperty.isLaterThan( printEndDate, endDate ) && !CalendarProperty.isSameDay( endDate, printEndDate ) )
                    || ( !CalendarProperty.isSameDay( startDate, printStartDate ) && CalendarProperty.isLaterThan( printStartDate, startDate ) ) )
                {
                    if( CalendarProperty.isSameDay( endDate, printEndDate ) )
                    {
                        justGanttWidthVisible   = d.width - ( d.width - timeProjection.timeToPixels( startDate ) );
                    }
                    else if( CalendarProperty.isSameDay( startDate, printStartDate ) )
                    {
                        justGanttWidthVisible   = d.width - ( d.width - timeProjection.timeToPixels( endDate ) );
                    }
                    else
                    {
                        justGanttWidthVisible   = ( timeProjection.timeToPixels( endDate ) - 
                                                    timeProjection.timeToPixels( startDate ) );
                    }
                }
                else
                {
                    justGanttWidthVisible   = d.width;
                }
            }

            setColWidths(r);

            int  tableTotalWidth   = 0;
            
            if( !drawGantt )
            {
                tableTotalWidth   = currentNavTreeTable.getWidth();
            }
            else
            {
                tableTotalWidth   = tableScrollPane.getViewport().getWidth(); 
            }
            // Limit the column widths to the visible table width.
            colWidths = getColumnWidthsBasedOnTreeViewable(tableTotalWidth, colWidths);

            gWidth  = ( r.width  / oneWeekInPixels ) * oneWeekInPixels;
            gHeight = ( r.height / ganttChart.getRowHeight() ) * ganttChart.getRowHeight();

            int justDataColWidth = colWidths[colWidths.length - 1]; // the right over the last column

            int columns = 0;
            int rows    = 0;

            if( gWidth == 0 ) columns = 1;
            else if( drawGantt )
            {
                columns = ( ( colWidths.length - 1 ) * r.width + justGanttWidthVisible + justDataColWidth ) / gWidth + 1;
            }
            else
            {
                columns = tableTotalWidth / r.width + 1;
            }
            // The same row formula as print: the 36 px header band is removed and then whole
            // gHeight bands are counted, plus one.
            rows = ( ( d.height - 36 ) / gHeight ) + 1;

            columnsAndRows.add( Integer.valueOf( columns ) );
            columnsAndRows.add( Integer.valueOf( rows ) );

            return columnsAndRows;
        }
        
        return null;
    }
}

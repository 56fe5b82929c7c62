package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * This class creates a printer job to print a JTable using a PrinterJob. The
 * table is scaled down to the printable width when it is wider than the
 * printable area, and its rows are spread across as many pages as needed.
 *
 */

public class TablePrinter implements Printable
{
    private final JTable     tableView;
    private String           title;

    public TablePrinter(JTable viewTableIn)
    {
        tableView = viewTableIn;
    }

    public TablePrinter(JTable viewTableIn, String title)
    {
        tableView = viewTableIn;
        setTitle(title);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Opens the print dialog and prints on a new thread, so the caller returns at once and never
     * sees a failure, which is only logged.
     */
    public static void print(JTable table)
    {
        final JTable tempTable = table;

        (new Thread()
        {
            @Override
            public void run()
            {
                PrinterJob job = PrinterJob.getPrinterJob();
                Book book = new Book();
                HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                boolean ok = job.printDialog(attributes);
                if (ok)
                {
                    PageFormat pageFormat = job.getPageFormat(attributes);
                    // The book holds 100 pages all painted by this one TablePrinter, so at most
                    // 100 pages are requested; pages past the last row get NO_SUCH_PAGE from
                    // print(Graphics, PageFormat, int).
                    book.append(new TablePrinter(tempTable), pageFormat, 100);
                    // set the book as the pageable of the job
                    job.setPageable(book);

                    try
                    {
                        job.print(attributes);
                    }
                    catch (Exception ex)
                    {
                        Logger.getLogger(TablePrinter.class).error("Unable to print document", ex);
                    }
                }
            }
        }).start();

    }

    /**
     * Print the passed JTable with a title
     * 
     * @param table
     * @param title
     */
    public static void print(JTable table, String title)
    {
        final JTable tempTable = table;
        final String finalTile = title;

        (new Thread()
        {
            @Override
            public void run()
            {
                PrinterJob job = PrinterJob.getPrinterJob();
                Book book = new Book();
                PageFormat pf = new PageFormat();
                // pageDialog returns the same PageFormat object when the user cancels and a new
                // one otherwise, so the identity test below means the user confirmed.
                PageFormat pf2 = job.pageDialog(pf);
                if (pf != pf2)
                {
                    // create a TablePrinter object and add it in the book as
                    // Printable, since TablePrinter is the class which implements Printable interface
                    book.append(new TablePrinter(tempTable, finalTile), pf2, 100);
                    // set the book as the pageable of the job
                    job.setPageable(book);
                    try
                    {
                        job.print();
                    }
                    catch (Exception ex)
                    {
                        Logger.getLogger(TablePrinter.class).error("Unable to print document", ex);
                    }
                }
            }
        }).start();

    }

    /**
     * Print method that prints the table to the printer. The table header gets
     * printed on top of every page. Every page has a page number string
     * along the bottom of the page
     */

    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex)
    {
        Graphics2D g2d = (Graphics2D) g; // create a 2D g
        g2d.setColor(Color.black);// set color to print the table

        int y = 0;
        int iX = (int) pf.getImageableX(); // X of the Imageable area of the paper
        int iY = (int) pf.getImageableY(); // Y of the Imageable area of the paper

        double iW = pf.getImageableWidth();
        // check if user gave a title string
        if (title != null)
        {
            Font fo = g2d.getFont();
            Font font = new Font(fo.getName(), Font.BOLD, fo.getSize() + 1);
            g2d.setFont(font);

            FontMetrics fm = g2d.getFontMetrics(font);

            // Title lines are split on "\n"; empty tokens are skipped, so blank title lines leave
            // no gap.
            StringTokenizer st = new StringTokenizer(title, "\n");
            int heightText = g2d.getFontMetrics().getHeight();
            // Line pitch is the font height plus a sixth, e.g. 14 + 2 = 16.
            int heightTitle = heightText + heightText / 6;
            while (st.hasMoreElements())
            {
                String strTitle = st.nextToken();
                int wStr = fm.stringWidth(strTitle);
                int xPos = 0;
                // A line wider than the page is not centred but starts at the imageable left edge;
                // e.g. iW 468 and width 100 give xPos 184.
                if ((int) iW > wStr)
                {
                    xPos = (int) ((iW - wStr) / 2D);
                }
                y += heightTitle;
                g2d.drawString(strTitle, iX + xPos, iY + y);

            }
            g2d.setFont(fo); // set the font back to old font style
        }
        // y is the height taken by the title lines plus a 10 point gap; it stays 10 when there is
        // no title.
        y += 10;

        // height and descent of the font
        int fontheight = g2d.getFontMetrics().getHeight();
        // fontheight and descent size the page number line that pageHeight below leaves free at
        // the bottom, besides the title height y.
        int descent = g2d.getFontMetrics().getDescent();

        // this height includes the size of table header height
        double pageHeight = pf.getImageableHeight() - fontheight - y;

        double tableWidth = tableView.getColumnModel().getTotalColumnWidth(); // total table width in points

        // The table is only ever shrunk: one narrower than the page keeps scale 1, while 936
        // points wide on a 468 point page gives 0.5.
        double scale = 1;

        if (tableWidth >= iW) // iW = imageable width of paper
        {
            scale = iW / tableWidth;
        }

        // calculate the total height of the table header
        double headerHeightOnPage = tableView.getTableHeader().getHeight() * scale;

        // width of the table depending on the scale (scale is the ratio of
        // imageable width to the actual table width)
        double tableWidthonPage = tableWidth * scale;

        // Row pitch includes the row margin and is scaled like the header, so every page offset
        // below is in page units.
        double oneRowHeight = (tableView.getRowHeight() + tableView.getRowMargin()) * scale;

        // total number rows that can be printed on this page
        int numRowsOnAPage = (int) ((pageHeight - headerHeightOnPage) / oneRowHeight);

        // Only whole rows are placed on a page, so no row is split; e.g. 700 points free with 17
        // point rows gives 41 rows filling 697.
        double pageHeightForTable = oneRowHeight * numRowsOnAPage;

        // e.g. 100 rows at 41 per page gives 3 pages. An empty table gives 0 pages, so even page 0
        // returns NO_SUCH_PAGE.
        int totalNumPages = (int) Math.ceil(tableView.getRowCount() / (double) numRowsOnAPage);

        if (pageIndex >= totalNumPages) // check for boundary condition
        {
            return NO_SUCH_PAGE;
        }

        // From here the origin is the imageable corner below the title. The page number baseline
        // at pageHeight + fontheight - descent is the bottom of the imageable area less the
        // descent.
        g2d.translate(pf.getImageableX(), pf.getImageableY() + y);
        // print the page number at the botton of the each sheet
        g2d.drawString("Page: " + (pageIndex + 1), (int) iW / 2 - 35, (int) (pageHeight + fontheight - descent));

        // Move the g down so we can print the table without overlapping the Table Header
        g2d.translate(0f, headerHeightOnPage);

        // translate the g to print correct rows on the page
        g2d.translate(0f, -pageIndex * pageHeightForTable);

        // Now g is set to print correct rows on the current page.
        // check if we are crossing table boundary
        if (pageIndex + 1 == totalNumPages)
        {
            // Rows left for the last page, e.g. 100 - 41 * 2 = 18; the clip is cut to them.
            int lastRow = tableView.getRowCount() - numRowsOnAPage * pageIndex;
            // The clip is set before scaling, so it is in page units; its top equals the upward
            // shift of pageIndex * pageHeightForTable, so only this page's rows show below the
            // header.
            g2d.setClip(0, (int) (pageHeightForTable * pageIndex), (int) Math.ceil(tableWidthonPage), (int) Math
                    .ceil(oneRowHeight * lastRow));
        }
        else
        {
            g2d.setClip(0, (int) (pageHeightForTable * pageIndex), (int) Math.ceil(tableWidthonPage), (int) Math
                    .ceil(pageHeightForTable));
        }

        // Scaling comes last, so the table paints in its own units while the translations and clip
        // above stay in page units.
        g2d.scale(scale, scale);

        // Paints the whole table; the clip keeps only this page's rows.
        tableView.paint(g2d);// paint the visible part onto this graphics page
        // We are done with printing the rows on this page. Set the old scale back
        g2d.scale(1 / scale, 1 / scale);

        // Undo the translation used to reach the rows of this page
        g2d.translate(0f, pageIndex * pageHeightForTable);

        // Move the graphics back up the height of the table header to print the header on top of the table
        g2d.translate(0f, -headerHeightOnPage);
        // With the row shift and header offset undone, the origin is again just below the title,
        // where headerHeightOnPage was reserved for the header.
        g2d.setClip(0, 0, (int) Math.ceil(tableWidthonPage), (int) Math.ceil(headerHeightOnPage));
        g2d.scale(scale, scale);
        tableView.getTableHeader().paint(g2d);// paint header at top

        return Printable.PAGE_EXISTS;
    }

}

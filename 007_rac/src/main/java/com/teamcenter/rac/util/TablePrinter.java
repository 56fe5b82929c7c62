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

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * TablePrinter is used to print the contents of tables. 
 * <p>
 * 
 * To print a table merely do the following:
 * <pre>
 *   TablePrinter.print(myTable);
 * </pre>
 *
 */
public class TablePrinter implements Printable 
{
	/**
	 * Construct a TablePrinter object.
	 * 
	 * @param aTable The TableView object.
	 */
	public TablePrinter (JTable aTable)
	{
		tableView = aTable;
	}
	
	/**
	 * Construct a TablePrinter object.
	 * 
	 * @param aTable The TableView object.
	 * @param aTitle The title printed at the top of the print page.
	 */
	public TablePrinter (JTable aTable, String aTitle)
	{
		tableView = aTable;
		setTitle(aTitle);
	}

	/**
	 * Sets the title displayed at the top of the page.
	 * @param aTitle The title of the page to print.
	 */
	public void setTitle (String aTitle)
	{
		title = aTitle;
	}
	

    /**
     * Prints the table from within a thread in an asynch manner.  
	 * 
	 * @param aTable The table to print
     */
	public static void print (JTable aTable)
	{
		final JTable theTable = aTable;
		
		// The page dialog and the print job run on a new thread so they do not block the caller.
		Thread thePrintThread = new Thread()
		{
			public void run()
			{
				PrinterJob printJob = PrinterJob.getPrinterJob();
				Book printBook = new Book();
				PageFormat defaultFormat = new PageFormat();
				PageFormat pageFormat = printJob.pageDialog(defaultFormat);
				
				// pageDialog hands back the same object when the user cancels, so only a new
				// PageFormat means the user confirmed.
				if (defaultFormat != pageFormat)
				{
					// The book declares up to 100 pages. The table's real page count is enforced
					// by print(Graphics, ...) returning NO_SUCH_PAGE.
					printBook.append(new TablePrinter(theTable), pageFormat, 100);
					printJob.setPageable(printBook);
					
					try
					{
						printJob.print();
					}
					catch (Exception anException)
					{
						Logger.getLogger(TablePrinter.class).error("Unable to print document", anException);
					}
				}
			}
		};
		
		thePrintThread.start();
	}

    /**
     * Prints the table from within a thread in an asynch manner.  
	 * 
	 * @param aTable The table to print
	 * @param aTitle The title to display in the print page
     */
	public static void print (JTable aTable, String aTitle)
	{
		final JTable theTable = aTable;
		final String theTitle = aTitle;
		
		Thread thePrintThread = new Thread()
		{
			public void run()
			{
				PrinterJob printJob = PrinterJob.getPrinterJob();
				Book printBook = new Book();
				PageFormat defaultFormat = new PageFormat();
				PageFormat pageFormat = printJob.pageDialog(defaultFormat);
				
				if (defaultFormat != pageFormat)
				{
					printBook.append(new TablePrinter(theTable, theTitle), pageFormat, 100);
					
					printJob.setPageable(printBook);
					
					try
					{
						printJob.print();
					}
					catch (Exception anException)
					{
						Logger.getLogger(TablePrinter.class).error("Unable to print document", anException);
					}
				}
			}
		};
		
		thePrintThread.start();
	}

	/**
	 * An overriden API for printings, Called by the printing pipeline.
	 * 
	 * @param aGraphics the graphics used for this paint operation
	 * @param aPageFormat the format of the page to paint
	 * @param aPageIndex the index of the page to paint
	 */
	public int print(Graphics aGraphics, PageFormat aPageFormat, int aPageIndex)
	{
		Graphics2D graphics = (Graphics2D)aGraphics;
		graphics.setColor( Color.black );

		/*
		 * Print the title.
		 */
		int y = 0;
		int x = (int)aPageFormat.getImageableX();
		int yadd = (int)aPageFormat.getImageableY();
        double tableHeadHeight = 0;
        double availableTableHeight = 0;
		
		double availableWidth = aPageFormat.getImageableWidth();
		
		if (title != null)
		{
			Font titleFont = graphics.getFont();
			Font boldFont = new Font(titleFont.getName(),
					Font.BOLD, titleFont.getSize() + 1);
			graphics.setFont(boldFont);
			FontMetrics fontMetrics = graphics.getFontMetrics(boldFont);
	
			StringTokenizer tokenizer = new StringTokenizer(title, "\n");
	
			int topBuffer = graphics.getFontMetrics().getHeight();
			// Each title line advances by the bold font height plus a sixth of it. For example, a
			// height of 12 gives 14 per line.
			int tempY = topBuffer + topBuffer / 6;
			
			while( tokenizer.hasMoreElements() )
			{
				String theString = tokenizer.nextToken();
				int width = fontMetrics.stringWidth(theString);

				int centerX = 0;
				
				// A line wider than the page is not centred and starts at the left edge.
				if (availableWidth > width)
					centerX = (int)((availableWidth-width)/2);
				
				y += tempY;
				
				graphics.drawString(theString, x + centerX, y + yadd);
			}
			
			// Restores the caller's font so the footer metrics and the table use it, not the bold
			// title font.
			graphics.setFont(titleFont);
		}
		
		// Add a spacing before the table heading.
		y += 10;
		
		/*
		 * Font metrics for the footer
		 */
		int h = graphics.getFontMetrics().getHeight();
		int dh = graphics.getFontMetrics().getDescent();
		
		/*
		 * Compute how much table is left over to print.
		 */
		availableTableHeight = aPageFormat.getImageableHeight() - h - y;
        double tableWidth = tableView.getColumnModel().getTotalColumnWidth();

        /*
         * Allow the table to scale to the size of the page.
         */
        double scale = 1.0d;
        
        /*
         * If the table's width is > than the available width, then
         * we need to scale the table key parameters with this factor.
         */
        if ( tableWidth >= availableWidth )
        	scale = availableWidth / tableWidth;
        
        // Scaling only ever shrinks the table. For example, a 1000-wide table on a 500-wide page
        // gives a scale of 0.5, and narrower tables stay at 1.0.
        tableHeadHeight = tableView.getTableHeader().getHeight() * scale;

        /*
         * Scaled table width and scaled height of one row.
         */
        tableWidth = tableView.getColumnModel().getTotalColumnWidth() * scale;
        // The height of one row includes its margin, scaled to page units.
        double tableHeight = (tableView.getRowHeight() + tableView.getRowMargin())*scale;

        /*
         * This is the number of rows to print per page and how much height
         * is needed.
         */
        int rowsPerPage = (int) ((availableTableHeight - tableHeadHeight) / tableHeight);
        // For example, 700 available, a 20 header and 17-high rows give 40 rows and 680 of row
        // area per page. An empty table gives zero pages, so page 0 already returns NO_SUCH_PAGE.
        double rowAreaHeightPerPage = tableHeight * rowsPerPage;
        
        /*
         * Get the total number of pages.
         */
        int pageCount = (int) Math.ceil(tableView.getRowCount() / (double) rowsPerPage );
 
        /*
         * Guard against a page index beyond the last page.
         */
        if ( aPageIndex >= pageCount )
        	return Printable.NO_SUCH_PAGE;
  
       /*
        * Okay, so let's get to printing the body of the page.
        */
       graphics.translate(aPageFormat.getImageableX(), aPageFormat.getImageableY()+y);

       /*
        * Draw the page number.
        */
       String pageStr = "Page: " + (aPageIndex + 1);
       int iWidth = (int) availableWidth;

       // The origin is already y below the imageable top, so this baseline sits at the imageable
       // bottom minus the descent, in the footer band of height h.
       graphics.drawString (pageStr, iWidth / 2 - 35, (int) (availableTableHeight + h - dh));
      
       // Move below the header and up to the first row of this page
       graphics.translate(0.0, tableHeadHeight);
       // Shifts the table up by the rows of earlier pages, so this page's rows start just under
       // the header.
       graphics.translate(0.0, -(aPageIndex * rowAreaHeightPerPage));
        
       /*
        * Check for partial filled pages.
        */
       if (aPageIndex+1 == pageCount)
       {

    	   int lastPageCount = tableView.getRowCount() - rowsPerPage * aPageIndex;

			// On the last page the clip covers only the remaining rows. For example, with 95 rows
			// at 40 per page, page index 2 shows 15 rows and no empty grid below them.
			graphics.setClip(0, (int) (rowAreaHeightPerPage * aPageIndex),
			        (int) Math.ceil(tableWidth), (int) Math.ceil (tableHeight * lastPageCount));
       }
       else
			graphics.setClip(0, (int) (rowAreaHeightPerPage * aPageIndex),
			        (int) Math.ceil(tableWidth), (int) Math.ceil(rowAreaHeightPerPage));
     
       // The scale is applied after the translations, so those offsets stay in page units. The
       // whole table is painted and the clip limits what appears.
       graphics.scale(scale, scale);
       tableView.paint(graphics);
       graphics.scale(1.0/scale, 1.0/scale);
    		   
       // Undoes the row and header offsets to get back to the top of the table area, where the
       // header is drawn.
       graphics.translate(0.0, aPageIndex * rowAreaHeightPerPage);
       graphics.translate(0.0, -tableHeadHeight);
       graphics.setClip(0, 0, (int) Math.ceil(tableWidth), (int) Math.ceil(tableHeadHeight));
 
       // The scale is not undone because nothing else is drawn after the header.
       graphics.scale( scale, scale );
       tableView.getTableHeader().paint(graphics);
       

       return Printable.PAGE_EXISTS;
	}

	private String title;
	private final JTable tableView;
}

package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.project.gui.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static helper around an AWT print job: creates the job, hands out the
 * graphics of each page with header and footer information, and sends the job
 * to the printer.
 */
public class PrintUtility
{
	/** The id string for this class. */
	public static final String RCSID = "@(#)Copyright (c) 1998 Example Vendor, Inc., $Id: PrintUtility.java,v 1.1 2004/06/26 22:47:13 builder Exp $";

	/**
	 * All state is static, so only one print job can be open at a time.
	 */
	private static Frame printerFrame = new Frame( "PRODUCT_NAME Print Job" );
	private static PrintJob printJob;
	private static int currentPageNumber = 0;
	private static boolean printHeader = true;
	private static Graphics currentPageGraphics;

	// margins as a fraction of the page size, and in pixels
	private static double horizontalMargin = 0.075;
	private static double verticalMargin = 0.075;
	public static int pixelYMargin;
	public static int pixelXMargin;

	private static Rectangle printRegion;
	private static Font font;
	public static Font printFont = FontConstants.FONT_12_PLAIN;

	//
	// You can use the font parameter to change the font of the printout at any
	// time.
	//
	public static boolean createPrintJob( Font f )
	{
		return createPrintJob( f, true );
	}

	//
	// You can use the printHeader, along with the font parameter to control the
	// generation of headers with your printouts.
	//
	public static boolean createPrintJob( Font f, boolean printHeader )
	{
		// pack makes the frame displayable before it is used as the parent of the print dialog.
		printerFrame.pack();
		try
		{
			if( f != null )
			{
				printerFrame.setFont( f );
			}
			printJob = printerFrame.getToolkit().getPrintJob( printerFrame, "NAMing_bundle_removed Print Job", null );
		}
		catch( Throwable thr )
		{
			// Any failure to get a job is reported only as false.
			return false;
		}
		// A null job, for example a cancelled print dialog, also returns false.
		if( printJob != null )
		{
			currentPageNumber = 0;
			PrintUtility.printHeader = printHeader;
			//
			// Set the print area to specified margins from the full page.
			//
			Dimension pageSize = printJob.getPageDimension();

			if( PrintUtility.printHeader )
			{
				// The margins are 7.5% of the page. On a 612x792 page that gives x 45 and y 59.
				// The region is then 45,59 with a width of 522 and a height of 792 - 3*59 = 615,
				// leaving room for the header and footer. Without a header the margins are 0 and
				// the region is the whole page.
				pixelXMargin = ( int ) ( pageSize.width * horizontalMargin );
				pixelYMargin = ( int ) ( pageSize.height * verticalMargin );
			}
			else
			{
				pixelXMargin = 0;
				pixelYMargin = 0;
			}
			printRegion = new Rectangle( pixelXMargin, pixelYMargin, pageSize.width - ( pixelXMargin * 2 ),
					pageSize.height - ( pixelYMargin * 3 ) );

			PrintUtility.font = f;

			return true;
		}
		return false;
	}

	public static Dimension getPageDimension()
	{
		if( printJob == null )
		{
			throw new RuntimeException( "Print Job has not been created" );
		}
		return printJob.getPageDimension();
	}

	public static Rectangle getPrintRegion()
	{
		if( printJob == null )
		{
			throw new RuntimeException( "Print Job has not been created" );
		}
		// Returns a copy, so callers cannot change the shared region.
		return new Rectangle( printRegion );
	}

	public static Graphics getNextPage()
	{
		return getNextPage( "NM_rem_compnay-namePRODUCT_SHORT_NAME" );
	}

	public static Graphics getNextPage( String header )
	{
		if( printJob == null )
		{
			throw new RuntimeException( "Print Job has not been created" );
		}
		// Only one page's graphics is kept. Asking for a new page disposes the previous one, so
		// callers must not keep using it.
		if( currentPageGraphics != null )
		{
			currentPageGraphics.dispose();
		}
		// Page numbers start at 1 for each job.
		currentPageNumber++;

		//
		// Acquire graphics and clip them to the full page.
		//
		currentPageGraphics = printJob.getGraphics();
		Dimension pageSize = printJob.getPageDimension();

		currentPageGraphics.setClip( 0, 0, pageSize.width, pageSize.height );

		if( printHeader )
		{
			if( font != null )
			{
				currentPageGraphics.setFont( font );
			}
			currentPageGraphics.setColor( Color.black );
			printHeaderFooterInfo( currentPageGraphics, header );
		}

		return currentPageGraphics;
	}

	static public void sentJobToPrinter()
	{
		if( printJob == null )
		{
			throw new RuntimeException( "Print Job has not been created" );
		}
		if( currentPageGraphics != null )
		{
			currentPageGraphics.dispose();
		}
		printJob.end();
		// After the job is sent, every call except createPrintJob throws until a new job is
		// created.
		printJob = null;
	}

	private static void printHeaderFooterInfo( Graphics g, String header )
	{
		Date currentDate = new Date( System.currentTimeMillis() );
		Calendar calendar = new GregorianCalendar();
		calendar.setTime( currentDate );
		int month = calendar.get( Calendar.MONTH );
		int day = calendar.get( Calendar.DAY_OF_MONTH );
		int year = calendar.get( Calendar.YEAR );

		String pageNumberText = "Page (" + currentPageNumber + ")";
		// Calendar.MONTH is zero-based, hence the +1. The header is joined to the date with no
		// separator.
		String dateText = header + ( month + 1 ) + "/" + day + "/" + year;

		Dimension pageSize = printJob.getPageDimension();
		FontMetrics metrics = g.getFontMetrics();
		int dateWidth = metrics.stringWidth( dateText );
		g.drawString( dateText, pageSize.width - dateWidth - pixelXMargin, pixelYMargin / 2 );
		int pageNumberWidth = metrics.stringWidth( pageNumberText );
		// The header and date go right-aligned at half the top margin. The page number is centred
		// one margin above the bottom edge.
		g.drawString( pageNumberText, ( pageSize.width / 2 ) - ( pageNumberWidth / 2 ), pageSize.height - pixelYMargin );
	}
};

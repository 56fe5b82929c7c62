package com.teamcenter.rac.schedule.commands.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Schedule task
 * used internally
 * to interface to task print assistant components
 */
public class PrintableWrapper implements PrintableWidget, Printable, Pageable
{
	/**
	 * The number of Pages that will be printed
	 */
	private int pagesToPrint;

	/**
	 * A map of standard and user defined strings (and their values) for printing
	 */
	private HashMap definedStrings;

	/**
	 * An array of strings in the order: header left, center, right
	 * and footer left, center, right
	 * when populated, this will change the page headers and footers
	 * of the printed output
	 */
	private String[] customizedStrings;
	
	/**
	 * the target widget implements PrintableWidget
	 */
	private PrintableWidget target;
	
	/**
	 * user definable print options for this job
	 */
	private PrintOptions po;
	
	/**
	 * current header 
	 */
	private PrintHeader header;
	
	/**
	 * header policy when stylesheet does not provide one
	 */
	private PrintHeader defaultHeader;
	
	/**
	 * current footer
	 */
	private PrintFooter footer;
	
	/**
	 * footer policy when stylesheet does not provide one
	 */
	private PrintFooter defaultFooter;
	
	/**
	 * current pages to print
	 */
	private List pageList;
	
	/**
	 * current component reference
	 */
	private Component component;
	
	/**
	 * current page
	 * usd internally for printable interface
	 */
	private int page = 0;
	
	/**
	 * current page format
	 */
	private PageFormat pf;
	
	/**
	 * printer work rect
	 * used internally for computing margins/page placement
	 */
	private Rectangle printerRect;
	
	/**
	 * widget paint rect
	 * used internally for computing widget layout
	 */
	private Rectangle imageableRect;

	/**
	 * the current page number to be displayed on the final document
	 */
	private int pageNumber = 0;

	/**
	 * when printing two-sided, there will be double the number of calls to the 
	 * print method, so use counter to only increment page number once per two
	 * calls to the print method
	 * for full, two-sided, only increment page number once every two calls to print
	 */
	private int counter = 0;
	
	/**
	 * Constructor
	 * @param comp referent component
	 * @param footer the footer for this print job
	 * @param header the header for this print job
	 * @param pf requested page format
	 * @param po user selected print options
	 * @param pageList user defined page list 
	 * @param target the target itself
	 */
	public PrintableWrapper( final Component comp ,
							final PrintFooter footer,
							final PrintHeader header,
							final PageFormat pf,
							final PrintOptions po,
							final List pageList,
							final PrintableWidget target,
							final HashMap map,
							final int pagesToPrint,
							final boolean in2Sided)
	{
		super();
		component=comp;
		this.footer = footer;
		this.header = header;
		defaultFooter = footer;
		defaultHeader = header;
		
		this.pf=pf;
		
		this.po=po;
		
		this.pageList=pageList;
		
		this.target=target;
		
		definedStrings = map;

		this.pagesToPrint = pagesToPrint;

		// initRects reads pf, po, header, footer and component, so it has to run after all of them
		// are assigned.
		initRects();
		// The custom header/footer strings are fetched once here; setPo later swaps the options
		// without refreshing them.
		customizedStrings = PrintPreview.getAndSetDefinedStrings( po );
	}

	/**
	 * retrieve total number of pages to print
	 * @return the number of pages
	 */
	public int getNumberOfPages()
	{
		// imageableRect is computed once in the constructor, so later setPf or setPo calls do not
		// change this count.
		return this.getNumPages( imageableRect , po );
	}
	
	/**
	 * retrieve page format for page index
	 * @param pageIndex , ignored since pf is global
	 * @return page format for this page
	 */
	public PageFormat getPageFormat( final int pageIndex ) throws IndexOutOfBoundsException
	{
		//in all intents and purposes, we will always use this pf
		return pf;
	}
	
	/**
	 * retrive the printable for this page
	 * @param pageIndex current page
	 * @return Printable instance for this page
	 */
	public Printable getPrintable( final int pageIndex ) throws IndexOutOfBoundsException
	{
		// The index is only recorded; print(Graphics, PageFormat, int) sets page again from its
		// own argument.
		page = pageIndex;
		return this;
	}
	
	/**
	 * get total number of pages we'll be printing
	 * @param dim dimension of the available space
	 * @param po user defined print options
	 * @return total number of pages for this job
	 */
	public int getNumPages( final Rectangle dim , final PrintOptions po )
	{
		if ( target != null )
		{
			return target.getNumPages( dim , po );
		}
		return 0;
	}
	
	/**
	 * get an organized vector of horizontal and vertical pages for the print job
	 * @param availableRect available space for printing
	 * @param po user defined print options
	 * @return Vector of int's with horizontal and vertical page numbers
	 */ 
	public Vector getNumOfVerticalAndHorizontalPages( Rectangle availableRect, PrintOptions po )
	{
		Vector pages = new Vector( 2 );
		if ( target != null )
		{
			pages = target.getNumOfVerticalAndHorizontalPages( availableRect, po );
		}
		return pages;
	}
	
	/**
	 * update print options
	 * @param po new print options
	 */
	public void setPo( final PrintOptions po )
	{
		this.po=po;
	}
	
	/**
	 * update page format
	 * @param pf new page format
	 */
	public void setPf( final PageFormat pf )
	{
		//assume top left
		this.pf=pf;
		
		// Orientation 1 is portrait and 0 is landscape; any other value keeps the new pf with its
		// own paper. The imageable area is the paper size minus the margins.
		if ( po.getOrientation() == 1 ) //portrait
		{
			Dimension dim = new Dimension( ( int ) po.getPaperDimension().getWidth() , ( int ) po.getPaperDimension().getHeight() );
			
			Paper tmp = new Paper();
			tmp.setImageableArea( po.getLeftMargin(), po.getTopMargin(), dim.getWidth() - po.getLeftMargin() - po.getRightMargin(), dim.getHeight() - po.getTopMargin() - po.getBottomMargin() );
			tmp.setSize( dim.width , dim.height );
			
			this.pf.setPaper( tmp );
			this.pf.setOrientation( PageFormat.PORTRAIT );
		}
		else if ( po.getOrientation() == 0 ) //landscape
		{
			Dimension dim = new Dimension( ( int ) po.getPaperDimension().getWidth() , ( int ) po.getPaperDimension().getHeight() );
			Paper tmp = new Paper();
			// Landscape swaps width and height, e.g. a 612 x 792 paper becomes 792 x 612.
			tmp.setImageableArea( po.getLeftMargin(), po.getTopMargin(), dim.getHeight() - po.getLeftMargin() - po.getRightMargin(), dim.getWidth() - po.getTopMargin() - po.getBottomMargin() );
			tmp.setSize( dim.getHeight(), dim.getWidth() );
			
			this.pf.setPaper( tmp );
			this.pf.setOrientation( PageFormat.LANDSCAPE );
		}
		
	}
	
	/**
	 * change origin widget
	 * @param comp the new component
	 */
	public void setComponent( final Component comp )
	{
		component=comp;
	}
	
	/**
	 * change the target
	 * @param target new target
	 */
	public void setTarget( final PrintableWidget target )
	{
		this.target=target;
	}
	
	/**
	 * retrieve printable for this pageIndex
	 * @param gc the graphics context
	 * @param imageableRect available space to lay out this page
	 * @param pageIndex requested page
	 * @return result of print operation, used in other calls
	 */
	public int print( final Graphics gc , final Rectangle imageableRect, final int pageIndex, final PrintOptions po )
	{
		if ( target != null )
		{
			return target.print( gc, imageableRect, pageIndex, po );
		}
		return Printable.NO_SUCH_PAGE;
	}
	
	/**
	 * change the number of pages to print
	 * @param maxPages new number of pages to print
	 */
	public void setTotalPages( final int maxPages )
	{
		pagesToPrint=maxPages;
	}
	
	/**
	 * do not call this, required however
	 * update header policy for this print job
	 * @param header the header
	 */
	public void setDefaultHeader( final PrintHeader header )
	{
		this.defaultHeader=header;
	}
	
	/**
	 * do not call this, required however
	 * update footer policy for this print job
	 * @param footer the footer
	 */
	public void setDefaultFooter( final PrintFooter footer )
	{
		this.defaultFooter=footer;
	}
	
	/**
	 * accessor
	 * @param uiPagesToPrint index into the page format array
	 */
	public void setPageIndex( final List uiPagesToPrint )
	{
		pageList=uiPagesToPrint;
	}
	
	/**
	 * retrieve printable for this page
	 * @param gc the graphics context
	 * @param pf user defined page format
	 * @param pageIndex requested page
	 * @return Printable success indicator
	 * @throws PrinterException any printer exception
	 */
	public int print( final Graphics gc , final PageFormat pf , final int in_pageIndex ) throws PrinterException
	{
		final Graphics2D graphContext=(Graphics2D)gc;
		int pageIndex = in_pageIndex;
		page = pageIndex;

		// pageList maps job index to target page: with entries "2","5", job page 1 prints target
		// page 5. Entries are parsed from toString, so a non-numeric entry throws
		// NumberFormatException. An index outside the list ends the job.
		if ( pageList != null )
		{
			if ( pageList.size() <= pageIndex || pageIndex < 0 )
			{
				return Printable.NO_SUCH_PAGE;
			}
			else
			{
				pageIndex = Integer.parseInt( pageList.get( pageIndex ).toString() );
			}
		}
		
		Dimension paperDim = po.getPaperDimension();
		// A paper size with a zero side prints nothing and reports no such page.
		if ( paperDim.width != 0 && paperDim.height != 0 )
		{
			// Margins are truncated to whole units, e.g. 36.9 becomes 36.
			final int leftMargin = Double.valueOf( po.getLeftMargin() ).intValue();
			final int rightMargin = Double.valueOf( po.getRightMargin() ).intValue();
			int topMargin = Double.valueOf( po.getTopMargin() ).intValue();
			int bottomMargin = Double.valueOf( po.getBottomMargin() ).intValue();
			
			//if somehow there's no margin on a side, put something there or the
			//header/footer gets unreadable.
			if ( topMargin < 24 )
			{
				topMargin = 24;
			}
			if ( bottomMargin < 24 )
			{
				bottomMargin = 24;
			}
			
			// Example: 612 wide paper with 36 left and right margins leaves 540.
			final int imageableWidth = paperDim.width - ( leftMargin + rightMargin);
			final int imageableHeight = paperDim.height - ( topMargin + bottomMargin );

			Rectangle imageable = new Rectangle (leftMargin , topMargin, imageableWidth, imageableHeight );
			int headerHeight = 0;
			int footerHeight = 0;

			graphContext.setClip( 0 , 0 , imageableWidth + leftMargin + rightMargin , imageableHeight + topMargin + bottomMargin );

			//when 2 sided, the number of times we call the print method is doubled
			//so increment page number every other call
			String leftHeaderLine = "";
			String leftFooterLine = "";
			String centerHeaderLine = "";
			String centerFooterLine = "";
			String rightHeaderLine = "";
			String rightFooterLine = "";
			// counter and pageNumber persist across calls and are never reset, so the displayed
			// number rises once per two calls over the life of this object: calls 1..4 show 0, 1,
			// 1, 2.
			if ( ++counter == 2 )
			{
				pageNumber++;
				counter = 0;
			}

			/**
			 * if there are user defined customizations for the header/footer strings
			 * use all the customizations
			 */
			if ( customizedStrings != null && "CustomizedPrintOptions".equals( customizedStrings[0] ) )
			{
				// Zero means the total is unknown; it is computed once from the target against the
				// full imageable area and then kept.
				if ( pagesToPrint == 0 )
				{
					pagesToPrint = target.getNumPages( imageable , po );
				}
				if ( customizedStrings[1] != null )
				{
					leftHeaderLine = PrintPreview.translatePrintString( customizedStrings[1], definedStrings, pageNumber, pagesToPrint );
				}
				if ( customizedStrings[2] != null )
				{
					centerHeaderLine = PrintPreview.translatePrintString( customizedStrings[2], definedStrings, pageNumber, pagesToPrint );
				}
				if ( customizedStrings[3] != null )
				{
					rightHeaderLine = PrintPreview.translatePrintString( customizedStrings[3], definedStrings, pageNumber, pagesToPrint );
				}
				if ( customizedStrings[4] != null )
				{
					leftFooterLine = PrintPreview.translatePrintString( customizedStrings[4], definedStrings, pageNumber, pagesToPrint );
				}
				if ( customizedStrings[5] != null )
				{
					centerFooterLine = PrintPreview.translatePrintString( customizedStrings[5], definedStrings, pageNumber, pagesToPrint );
				}
				if (customizedStrings[6] != null )
				{
					rightFooterLine = PrintPreview.translatePrintString( customizedStrings[6], definedStrings, pageNumber, pagesToPrint );
				}

				// Custom header and footer are rebuilt on every call so the page number tokens are
				// current; otherwise the defaults are restored.
				header = new PrintHeader( leftHeaderLine , centerHeaderLine , rightHeaderLine );
				footer = new PrintFooter( leftFooterLine , centerFooterLine , rightFooterLine );
			}
			else
			{
				header = defaultHeader;
				footer = defaultFooter;
			}
			
			if ( header != null )
			{
				// paint returns the height it used. Without a header or footer the height stays
				// 0, so the area is not reduced for a missing part. The
				// page passed is one-based and taken after the pageList mapping.
				headerHeight = header.paint( gc , imageable , pageIndex + 1 );
			}
			if ( footer != null )
			{
				footerHeight = footer.paint( gc , imageable , pageIndex + 1 );
			}

			
			Object at = null;
			 double scaleX = -1 , scaleY = -1;

			/**
			 * if we're printing out of bounds, scale to fit
			 * if scale is at full 100% don't worry about scaling
			 */
			if ( po.getScale() != 100 || ( po.getPagesWide() != -1 && po.getPagesTall() != -1 ) )
			{
				int pagesWide = po.getPagesWide();
				int pagesTall = po.getPagesTall();
				
				// Fit-to-pages: the scale is forced to 100 to measure the natural page grid, then
				// derived from it. po is changed in place, so the derived scale is seen by later
				// calls and other holders of po.
				if ( pagesWide != -1 && pagesTall != -1 )
				{
					po.setScale( 100 );
					Rectangle imageableSansHeaderFooter = new Rectangle( imageable.x, imageable.y, imageable.width, imageable.height - headerHeight - footerHeight );
					Vector numPages = target.getNumOfVerticalAndHorizontalPages(imageableSansHeaderFooter, po );
					if ( numPages != null )
					{
						// Element 0 is the horizontal count and 1 the vertical; both must be
						// Integer. Example: 3 pages wide fitted to 2 gives scaleX 1.5 and a scale
						// of (int) 66.67 = 66.
						scaleX = ( double ) ( ( Integer ) numPages.elementAt( 0 ) ).intValue() / pagesWide;
						scaleY = ( double ) ( ( Integer ) numPages.elementAt( 1 ) ).intValue() / pagesTall;
						po.setScale( ( int ) ( 100. / scaleX ) );
					}
				}
				else
				{
					// Example: scale 50 gives 2.0, so the target lays out twice the page area.
					scaleX = 100.0 / po.getScale();
				}
				
			}

			// Unscaled path: the target draws directly into the area between header and footer.
			if ( po.getScale() == 100 && ( po.getPagesWide() == -1 || po.getPagesTall() == -1 ) )
			{
				Rectangle imageableSansHeaderFooter = new Rectangle( imageable.x, imageable.y + headerHeight, imageable.width, imageable.height - headerHeight - footerHeight );
				return target.print( graphContext, imageableSansHeaderFooter, pageIndex, po );
			}

			double percentageX = -1, percentageY = -1;
			int scaledWidth;
			int scaledHeight;
			
			// Fit-to-pages scales each axis on its own; the drawing factor is the inverse of the
			// layout factor. Example: 540 wide with scaleX 2 is laid out 1080 wide and drawn at
			// 0.5.
			if ( po.getPagesWide() != -1 && po.getPagesTall() != -1 )
			{
				percentageX = 1/scaleX;
				percentageY = 1/scaleY;
				
				scaledWidth = ( int ) ( imageableWidth * scaleX );
				scaledHeight = ( int ) ( ( imageableHeight - headerHeight - footerHeight ) * scaleY );
			}
			else
			{
				// A plain percentage scale uses scaleX for both axes.
				percentageX = po.getScale() /  100.;
				percentageY = po.getScale() /  100.;
				scaledWidth = ( int ) ( imageableWidth * scaleX );
				scaledHeight = ( int ) ( ( imageableHeight - headerHeight - footerHeight ) * scaleX );
			}

			Rectangle tmp = new Rectangle( 0, 0, scaledWidth, scaledHeight );
			graphContext.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );

			/**
			 * move to proper starting print position and continue, printing the current print preview layout
			 */
			graphContext.translate( imageable.x , imageable.y + headerHeight );
			graphContext.setClip( 0, 0, imageable.width, imageable.height - headerHeight - footerHeight );
			graphContext.scale( percentageX , percentageY );
			
			final int  result=target.print( graphContext , tmp , pageIndex , po );
			// Any result other than PAGE_EXISTS is reported as NO_SUCH_PAGE.
			if ( result != Printable.PAGE_EXISTS ) return Printable.NO_SUCH_PAGE;
			return Printable.PAGE_EXISTS;
		}
		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * initializre page rects once
	 */
	private void initRects()
	{
		int pageWidth = 0;
		int pageHeight = 0;

		// Without pf the page size is 0 and margins stay at 36 units (half an inch at 72 per
		// inch); with pf the margins come from po, not from pf.
		if ( pf != null )
		{
			pageWidth = ( int ) pf.getWidth();
			pageHeight = ( int ) pf.getHeight();
		}
		
		int leftMargin = 36; //in unitis 72 = 1 inch
		int rightMargin = 36;
		int topMargin = 36;
		int bottomMargin = 36;
		
		if ( pf != null )
		{
			leftMargin =Double.valueOf( po.getLeftMargin() ).intValue();
			rightMargin =Double.valueOf( po.getRightMargin() ).intValue();
			topMargin =Double.valueOf( po.getTopMargin() ).intValue();
			bottomMargin =Double.valueOf( po.getBottomMargin() ).intValue();
		}
		
		printerRect = new Rectangle( leftMargin , topMargin , pageWidth - leftMargin - rightMargin, pageHeight - topMargin - bottomMargin );
		
		int headerHeight = 0;
		int footerHeight = 0;

		//create the image the image for headers and footers since there
		//are evidently no usable graphics context yet
		final Image image = getImage( printerRect.width , printerRect.height );
		final Graphics gc = image.getGraphics();
		
		gc.setClip( 0 , 0 , pageWidth , pageHeight );
		
		if ( header != null )
		{
			headerHeight = header.paint( gc , printerRect , 1 );
		}
		if ( footer != null )
		{
			footerHeight = footer.paint( gc , printerRect , 1 );
		}
		gc.dispose();

		// Example: scale 50 makes the layout area twice the printer area minus header and footer.
		if ( po.getScale() != 100 )
		{
			double scaleX=100.0/ po.getScale();
			
			final int width=(int)( printerRect.width * scaleX );
			final int height=(int)( ( printerRect.height - headerHeight - footerHeight ) * scaleX );
			
			imageableRect = new Rectangle( width , height );
		}
		else
		{
			imageableRect = new Rectangle( printerRect.width , printerRect.height - headerHeight - footerHeight );
		}
	}
	
	/**
	 * get an offscreen image
	 * used to find font metrics for laying out page number/line centering
	 * @param width requested image width
	 * @param height requested image height
	 * @return the offscreen image
	 */
	private Image getImage( final int width , final int height )
	{
		// Component.createImage returns null while the component is not displayable, so the
		// component must be shown before this runs.
		final Image retval=component.createImage( width , height );
		final Graphics gc=retval.getGraphics();
		gc.setClip( 0 , 0 , width , height );
		gc.setColor( Color.BLACK );
		gc.fillRect( 0 , 0 , width , height );
		gc.dispose();

		return retval;
	}
}

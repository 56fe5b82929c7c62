package com.teamcenter.rac.schedule.commands.print;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Prints the textToPrint as the body of the page. The text will be wrapped to
 * fit the width of the page.
 */
public class PrintTextPage implements PrintableWidget {
	private PrintLineReader reader;
	private FontMetrics metrics;
	private Font font;
	private String textToPrint;

	public PrintTextPage(String textToPrint) {
		this(textToPrint, null);
	}

	public void setPrintWidth(int preferredWidth) {
	}

	public PrintTextPage(String textToPrint, Font printFont) {
		this.textToPrint = textToPrint;
		if (printFont != null)
			font = printFont;
		else
			font = PrintableWidget.DEFAULT_FONT_SERIF;
		metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	/**
	 * Get the number of printable pages for this widget
	 * 
	 * @param pageBounds
	 *            bounding box of page to print on
	 * @param printOptions
	 *            options for printing
	 * @return number of pages this widget will be printed on
	 */
	@Override
	public int getNumPages(Rectangle pageBounds, PrintOptions printOptions) {
		// Counts wrapped lines page by page. For example, with y = 0, height 100 and a 12-pixel
		// line, the first baseline is 12 and each line adds 12. A new page starts once the
		// baseline reaches 112 (the height plus the first baseline, as when printing with a
		// clip), so 9 lines fit on a page.
		int yOrigin, maxYCoord, maxXCoord;
		maxXCoord = pageBounds.width;
		yOrigin = pageBounds.y + metrics.getHeight();
		maxYCoord = pageBounds.height + yOrigin;

		int pageNum = 0;
		reader = new PrintLineReader(textToPrint, metrics, maxXCoord);
		if (textToPrint != null) {
			while (!reader.isEOF()) {
				reader.getLine();
				yOrigin += metrics.getHeight();

				if (yOrigin >= maxYCoord) {
					++pageNum;
					yOrigin = pageBounds.y + metrics.getHeight();
				}
			} // end while
		} // end if

		// Rewinds the reader so that print starts again from the first line.
		reader.resetAtStartOfString();
		// Always at least 1, even when the text is empty or null.
		return pageNum + 1;
	}

	/**
	 * Get the vector containing information about how many pages vertically and
	 * horizontally this widget will take. This widget does not print in that
	 * direction, so an empty vector is returned.
	 * 
	 * @param pageBounds
	 *            bounding box of page to print on
	 * @param printOptions
	 *            options for printing
	 * @return an empty vector
	 */
	@Override
	public Vector getNumOfVerticalAndHorizontalPages(Rectangle pageBounds, PrintOptions printOptions) {
		return new Vector(2);
	}

	/**
	 * Print this widget
	 * 
	 * @param g
	 *            graphics object to print to
	 * @param pageBounds
	 *            bounding box of page to print on
	 * @param pageNum
	 *            the page number to print
	 * @param printOptions
	 *            options for printing
	 * @return 1 if the page does not exist, 0 if the page was rendered
	 */
	@Override
	public int print(Graphics g, Rectangle pageBounds, int pageNum, PrintOptions printOptions) {
		int xOrigin, yOrigin, maxYCoord, maxXCoord;

		xOrigin = pageBounds.x;
		yOrigin = pageBounds.y + metrics.getHeight();
		maxYCoord = pageBounds.height;
		maxXCoord = pageBounds.width;

		boolean reachedEnd = true;
		int i = 0;

		// When a clip is set, the limits shift by the start point, so the page extends from the
		// origin rather than from 0.
		if (g.getClipBounds() != null) {
			maxYCoord += yOrigin;
			maxXCoord += xOrigin;
		}

		g.setFont(font);
		// Odd page numbers rewind the reader kept from the last call. Even ones build a new reader
		// from the possibly shifted width.
		if (reader != null && (pageNum % 2) != 0) // reuse the existing reader
			reader.resetAtStartOfString();
		else
			reader = new PrintLineReader(textToPrint, metrics, maxXCoord);
		if (textToPrint != null) {
			// Lines on earlier pages are read and counted but not drawn. Only lines on page
			// pageNum are painted.
			while (!reader.isEOF()) {
				String line = reader.getLine();

				if (i == pageNum) {
					g.drawString(line, xOrigin, yOrigin);
					reachedEnd = false;
				} else
					reachedEnd = true;

				yOrigin += metrics.getHeight();

				if (yOrigin >= maxYCoord) {
					if (i == pageNum) // we found the page and finished
						// printing it.
						return 0;

					yOrigin = pageBounds.y + metrics.getHeight();
					i++;
				}
			} // end while
		} // end if

		// Returns 1 when the text ran out before any line of pageNum was drawn, meaning the page
		// does not exist.
		if (reachedEnd)
			return 1;

		return 0;
	}

}

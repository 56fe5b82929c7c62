/*
 * Prints an AWT component on a single page, optionally under a centred multi-line title, and
 * scales it down to fit. Each static print method starts a new thread that sets up a PrinterJob
 * and shows the print dialog. The job uses the component itself when it is Printable and a
 * ComponentPrinter wrapper otherwise. While the job prints, the component's background is set to
 * white. The instance print method is the Printable callback: it draws the title lines, then
 * paints the scaled component below them.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;

import javax.swing.RepaintManager;

public class ComponentPrinter implements Printable
{

	private static final TcLogger logger = TcLogger.getLogger(ComponentPrinter.class);

	private String title;
	private Component componentToPrint;

	public ComponentPrinter(Component componentToPrint)
	{
		this.componentToPrint = componentToPrint;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	{
		// Returns NO_SUCH_PAGE (1) for every page after the first, which ends the job after one
		// page, and also when there is no component.
		if((pageIndex >= 1) || (componentToPrint == null))
			return 1;
		Graphics2D graphics2D = (Graphics2D)graphics;
		int titleHeight = 0;
		int x = (int)pageFormat.getImageableX();
		int y = (int)pageFormat.getImageableY();
		if(title != null)
		{
			Font font = graphics.getFont();
			// Bold, one point larger than the current font.
			Font titleFont = new Font(font.getName(), Font.BOLD, font.getSize() + 1);
			graphics.setFont(titleFont);
			FontMetrics fontMetrics = graphics.getFontMetrics(titleFont);
			StringTokenizer lineTokenizer = new StringTokenizer(title, "\n");
			// Measured after the title font is set; the line height adds one sixth of the font
			// height, e.g. 18 + 3 = 21.
			int fontHeight = graphics.getFontMetrics().getHeight();
			int lineHeight = fontHeight + fontHeight / 6;
			double imageableWidth = pageFormat.getImageableWidth();
			// Each title line is centred horizontally
			while(lineTokenizer.hasMoreElements())
			{
				String line = lineTokenizer.nextToken();
				int stringWidth = fontMetrics.stringWidth(line);
				int offset = 0;
				// A line wider than the printable width gets offset 0 and starts at the left edge.
				if((int)imageableWidth > stringWidth)
					offset = (int)((imageableWidth - stringWidth) / 2D);
				// y + titleHeight is the baseline of the line, so after the loop titleHeight is
				// the full title block height used to place the component.
				titleHeight += lineHeight;
				graphics.drawString(line, x + offset, y + titleHeight);
			}

			graphics.setFont(font);
		}
		double widthRatio = (componentToPrint.getSize()).width / pageFormat.getImageableWidth();
		double heightRatio = (componentToPrint.getSize()).height / (pageFormat.getImageableHeight() - (double)titleHeight);
		// The larger ratio decides the scale, so both dimensions fit; e.g. a 1200x600 component on
		// a 600x700 area gives ratios 2 and about 0.86, so it is drawn at half size. Ratios under
		// 1 are raised to 1, so small components are never enlarged.
		double ratio = widthRatio < heightRatio ? heightRatio : widthRatio;
		if(ratio < 1.0D)
			ratio = 1.0D;
		graphics2D.translate(pageFormat.getImageableX(), pageFormat.getImageableY() + (double)titleHeight);
		graphics2D.scale(1.0D / ratio, 1.0D / ratio);
		// Turns off double buffering in the component's RepaintManager before painting it onto the
		// printer graphics.
		RepaintManager.currentManager(componentToPrint).setDoubleBufferingEnabled(false);
		componentToPrint.paint(graphics2D);
		// PAGE_EXISTS (0) tells the job that page 0 was rendered.
		return 0;
	}

	/**
	 * Runs on a new thread so the dialogs and printing do not block the caller. Unlike the titled
	 * overload, this one also shows a page setup dialog. It prints only when that dialog returns a
	 * format other than the default object and the job is not cancelled.
	 */
	public static void print(final Component c)
	{
		(new Thread()
		{

			public void run()
			{
				PrinterJob printerJob = PrinterJob.getPrinterJob();
				if(c instanceof Printable)
					printerJob.setPrintable((Printable)c);
				else
					printerJob.setPrintable(new ComponentPrinter(c));
				if(printerJob.printDialog())
				{
					// The original background is restored after printing, and also in the catch
					// when printing fails.
					Color color = c.getBackground();
					try
					{
						PageFormat pageFormat = printerJob.defaultPage();
						PageFormat chosenformat = printerJob.pageDialog(pageFormat);
						if(chosenformat != pageFormat && !printerJob.isCancelled())
						{
							printerJob.setPrintable(c instanceof Printable ? (Printable)c : new ComponentPrinter(c), chosenformat);
							c.setBackground(Color.white);
							printerJob.print();
							c.setBackground(color);
						}
					}
					catch(PrinterException e)
					{
						c.setBackground(color);
						ComponentPrinter.logger.error("Exception", e);
					}
				}
			}
		}).start();
	}

	/**
	 * Same thread and print-dialog flow with no page setup step; the title is used only when c is
	 * not itself Printable.
	 */
	public static void print(final Component c, final String theTitle)
	{
		(new Thread()
		{

			public void run()
			{
				PrinterJob printerJob = PrinterJob.getPrinterJob();
				if(c instanceof Printable)
					printerJob.setPrintable((Printable)c);
				else
				{
					ComponentPrinter printer = new ComponentPrinter(c);
					printer.setTitle(theTitle);
					printerJob.setPrintable(printer);
				}
				if(printerJob.printDialog())
				{
					Color color = c.getBackground();
					try
					{
						c.setBackground(Color.white);
						printerJob.print();
						c.setBackground(color);
					}
					catch(PrinterException e)
					{
						c.setBackground(color);
						ComponentPrinter.logger.error("Exception", e);
					}
				}
			}
		}).start();
	}



}

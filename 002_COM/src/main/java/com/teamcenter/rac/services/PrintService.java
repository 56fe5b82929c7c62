/*
 * Prints images and tables for the rich client. The two image overloads show a print dialog, then
 * either save the image as a PNG file the user picks or render it onto a printer in a background
 * job. Printer output is scaled from the screen DPI, which is stored in a field when the dialog
 * closes and read later by the job. Tables and grids are handed to a property table print dialog,
 * which is opened through a deferred UI call.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.print.IGraphicInfo;
import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.print.ITableInfo;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.views.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class PrintService implements IPrintService
{

	@Override
	public void printImage(final IGraphicInfo info)
	{
		// Uses the current thread's display, so the call is made on the UI thread; a temporary
		// shell is created when no shell is active and is disposed on every exit path.
		Shell shell = Display.getCurrent().getActiveShell();
		boolean ownShell = false;

		if (shell == null)
		{
			shell = new Shell();
			ownShell = true;
		}

		PrintDialog dialog = new PrintDialog(shell, SWT.NULL);
		final PrinterData data = dialog.open();

		// The DPI is recorded on every call, even one that is cancelled, so a later call
		// overwrites the value an earlier job still reads.
		setScreenDPI(shell.getDisplay().getDPI());

		if (data == null)
		{
			if (ownShell)
			{
				shell.dispose();
			}
			return;
		}
		// File output runs synchronously on the UI thread; no Printer or Job is created.
		if (data.printToFile)
		{
			this.printPNGToFile(shell, data, info.getImage());
		}
		else
		{
			// The Printer is created here but owned by the job, which disposes it after printing;
			// the image is fetched inside the job, not on the UI thread.
			final Printer printer = new Printer(data);
			Job printJob = new Job(Messages.getString("PrintService.PRINTING"))
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					PrintService.this.printImageToPrinter(printer, info.getImage());
					printer.dispose();
					return Status.OK_STATUS;
				}
			};
			printJob.schedule();
		}
		// Disposal does not wait for the job, which never uses the shell.
		if (ownShell)
		{
			shell.dispose();
		}
	}

	/**
	 * Same flow as the graphic overload, with the image taken from the grid info.
	 */
	@Override
	public void printImage(final IGridInfo gridInfo)
	{
		Shell shell = Display.getCurrent().getActiveShell();
		boolean ownShell = false;

		if (shell == null)
		{
			shell = new Shell();
			ownShell = true;
		}

		PrintDialog dialog = new PrintDialog(shell, SWT.NULL);
		final PrinterData data = dialog.open();

		setScreenDPI(shell.getDisplay().getDPI());

		if (data == null)
		{
			if (ownShell)
			{
				shell.dispose();
			}
			return;
		}
		if (data.printToFile)
		{
			this.printPNGToFile(shell, data, gridInfo.getImage());
		}
		else
		{
			final Printer printer = new Printer(data);
			Job printJob = new Job(Messages.getString("PrintService.PRINTING"))
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					PrintService.this.printImageToPrinter(printer, gridInfo.getImage());
					printer.dispose();
					return Status.OK_STATUS;
				}
			};
			printJob.schedule();
		}
		if (ownShell)
		{
			shell.dispose();
		}
	}

	@Override
	public void printTable(final ITableInfo _tableInfo)
	{
		// The dialog is built and shown later from the UI event queue, so this method returns
		// before it appears.
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				PropertyTablePrintDialog printPropertyDialog = new PropertyTablePrintDialog(_tableInfo, "");

				printPropertyDialog.setVisible(true);
			}
		});
	}

	private boolean printPNGToFile(Shell shell, PrinterData data, Image image)
	{
		// The print dialog's parent: once that dialog has closed there may be no active shell.
		FileDialog dialog = new FileDialog(shell, SWT.SAVE | SWT.PRIMARY_MODAL);
		dialog.setFilterExtensions(new String[]
		{ "*.png" });

		// A cancelled save dialog yields null and nothing is written; otherwise the chosen path
		// replaces the printer data's file name.
		data.fileName = dialog.open();
		if (data.fileName == null)
		{
			return false;
		}

		// The suffix check is case-sensitive: "chart" becomes "chart.png", and "chart.PNG" becomes
		// "chart.PNG.png".
		if (!data.fileName.endsWith(".png"))
		{
			data.fileName = data.fileName + ".png";
		}

		ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[]
		{ image.getImageData() };
		imageLoader.save(data.fileName, SWT.IMAGE_PNG);

		return true;
	}

	private void printImageToPrinter(final Printer printer, Image image)
	{

		// Location within the printer where page printing will start
		int printerStartX = 0;
		int printerStartY = 0;

		// If the job cannot start, nothing is drawn and no GC is created.
		if (printer.startJob(Messages.getString("PrintService.PRINT_GRAPHICS")))
		{
			// Get the trim position and the printable area
			Rectangle trim = printer.computeTrim(0, 0, 0, 0);

			Point dpi = printer.getDPI();
			// The scale is kept fractional, so a 600 DPI printer over a 96 DPI screen
			// gives 6.25.
			float screenToPrinterScale = (float) dpi.x / this.getScreenDPI().x;
			GC gc = new GC(printer);

			if (printer.startPage())
			{
				// copy the image onto the printer device
				Image printerImage = new Image(printer, image.getImageData());
				// For example, a 200-pixel-wide image at scale 6.25 is drawn 1250 printer dots
				// wide, offset by the negated trim origin.
				ImageData printerImageData = printerImage.getImageData();
				// draw the image scaled from screen to printer resolution
				gc.drawImage(printerImage, 0, 0, printerImageData.width, printerImageData.height, printerStartX
						- trim.x, printerStartY - trim.y, (int) (screenToPrinterScale * printerImageData.width),
						(int) (screenToPrinterScale * printerImageData.height));

				// The page is ended before its device image is disposed.
				printer.endPage();
				printerImage.dispose();
			}
			printer.endJob();
			gc.dispose();
		}
	}

	private Point getScreenDPI()
	{
		return m_screenDPI;
	}

	private void setScreenDPI(Point m_screenDPI)
	{
		this.m_screenDPI = m_screenDPI;
	}

	/**
	 * Written on the UI thread and read by the print job.
	 */
	private Point m_screenDPI;

	@Override
	public void printGrid(final IGridInfo _gridInfo)
	{
		// Grids go through the same property table dialog as tables.
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				PropertyTablePrintDialog printPropertyDialog = new PropertyTablePrintDialog(_gridInfo, "");
				printPropertyDialog.setVisible(true);
			}
		});
	}
}

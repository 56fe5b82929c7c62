/*
 * Shows a print preview dialog for a PrintableWidget and sends the chosen pages to a printer
 * through the javax.print services. setPages renders at most two pages at a time into off-screen
 * images. It draws the header and footer itself, asks the widget to paint the body, and wraps each
 * image in a selectable PagePreview that PreviewContainer lays out in a grid. The toolbar drives
 * everything through actionPerformed: zoom, paging, the choice of print method, and printing.
 * printPagesFromSource builds print request attributes from the PrintOptions in po and shows the
 * native dialog; when the user changes paper or orientation there, recalculatePage rewrites po and
 * the preview is redrawn, with the static marginsAlreadySetup flag handing those margins to the
 * next setPages.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.project.gui.JFixedLengthTextField;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.PageAttributes;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;


/**
 * Acts as its own listener for every toolbar button and both combo boxes; in actionPerformed, the
 * event source decides which branch runs.
 */
public class PrintPreview extends PrintJDialog implements ActionListener, CustomizePrintOptionsConstants, PrintConstants
{
	private static final Logger logger = Logger.getLogger(PrintPreview.class);

	/**
	 * Shared message lookup used by the printing and range-checking code; the constructor uses its
	 * own local registry for toolbar texts and icons instead.
	 */
	static Registry r = Registry.getRegistry(PrintPreview.class);

	private int pageWidth; // total page size including margins

	private int pageHeight; // total page size including margins

	private PrintableWidget target;

	private JComboBox scaleCB;

	private JComboBox printMethodCB;

	/**
	 * Zero-based page numbers picked by clicking previews. The list is kept across paging, so a
	 * page still shows its selected border when it scrolls back into view. It is handed unchanged
	 * to printPagesFromSource when the Selected method is chosen.
	 */
	private List<Integer> selectedPages;

	private PreviewContainer previewContainer;

	/**
	 * Positions in printMethodCB; they must match the order of the three PRINT_METHOD strings
	 * given to that combo in the constructor.
	 */
	private static final int PRINT_ALL_PAGES_INDEX = 0;

	private static final int PRINT_SELECTED_PAGES_INDEX = 1;

	private static final int PRINT_RANGE_INDEX = 2;

	/**
	 * Static, so one value is shared by every preview instance; setPages clears it again after
	 * each successful rendering.
	 */
	private static boolean marginsAlreadySetup = false; // set once recalculatePage has filled in the margins

	/**
	 * True for 250 ms after a combo or options change; while set, the preview click handler
	 * returns without toggling any selection.
	 */
	private boolean isChanging = false;

	/**
	 * Set when setPages stopped at its two-page limit rather than at the widget's last page; it
	 * decides how totalPages is computed and whether Next stays enabled.
	 */
	private boolean notShowingAll = false;

	private int totalPages = 0;

	/**
	 * Zero-based page number of the first preview on screen; the preview at container position i
	 * is page i + startPageOffset.
	 */
	private int startPageOffset = 0;

	/**
	 * Preview zoom in percent, matching the scale combo; it only sizes the on-screen thumbnails
	 * and is separate from the print scale kept in po.
	 */
	private int scale = 50;

	/**
	 * Thumbnail size in pixels, pageWidth and pageHeight times scale / 100; every PagePreview gets
	 * the same size, which PreviewContainer relies on.
	 */
	private int scaleWidth;

	private int scaleHeight;

	/**
	 * Heights returned by the last header and footer paint; setPages reads them for the fit
	 * calculation before painting, so at that point they hold the previous rendering's values.
	 */
	private int footerHeight;

	private int headerHeight;

	private ScheduleViewApplicationPanel app;

	private MouseListener mouseListener;

	private JFixedLengthTextField rangeTF;

	private JButton printBT, closeBT, nextBT, prevBT, optionsBT;

	private JScrollPane ps;

	private JLabel rangeLabel;

	/**
	 * header and footer are replaced per page when customized strings apply; defaultHeader and
	 * defaultFooter keep the constructor's values as the fallback.
	 */
	private PrintHeader header = null;

	private PrintHeader defaultHeader = null;

	private PrintFooter footer = null;

	private PrintFooter defaultFooter = null;

	private PrintOptionsDialog optionsDlg;

	/**
	 * Current print settings; not null after either argument-taking path, since the constructor
	 * and printPagesFromSource substitute a new PrintOptions for null.
	 */
	private PrintOptions po = null;

	/**
	 * Only passed to the advanced options dialog when that dialog is first created.
	 */
	private boolean enablePrintScaling = false;

	/**
	 * Guards removeAllAndDestroy so its teardown runs at most once per dialog.
	 */
	private boolean destroyed = false;

	private static final String CLASS = "PrintPreview";

	public PrintPreview()
	{
	}

	/**
	 * Builds the toolbar, renders the first two pages and shows the dialog; the third superclass
	 * argument is true only when the platform reports win32.
	 */
	public PrintPreview(PrintableWidget target, ScheduleViewApplicationPanel app, String strTitle, PrintHeader header,
			PrintFooter footer, boolean enableScaling, PrintOptions po)
	{
		super(GuiUtil.getFrameOf(app), strTitle, Platform.getOS().equals("win32"));

		Dimension prev_d = null;
		Dimension dft_d = new Dimension(750, 500);
		if (po != null)
		{
			this.po = po;
		}
		else
		{
			this.po = new PrintOptions();
		}

		selectedPages = new ArrayList<Integer>();
		// Shadows the static r inside the constructor; the toolbar icons and strings below come
		// from this lookup.
		Registry r = Registry.getRegistry(this);

		setScaleEnabled(enableScaling);

		// Shared by every PagePreview: setPages adds it to each new preview and removes it from
		// the old ones before discarding them.
		mouseListener = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				if (isChanging)
					return;
				if (evt.getSource() instanceof PagePreview)
				{
					((PagePreview) evt.getSource()).selectBorder();
					// After toggling the clicked page, selectedPages is rebuilt from the state of
					// every visible preview, mapping container index i to page i +
					// startPageOffset; with offset 4, the second preview is page 5, printed as
					// page 6.
					Component[] comps = previewContainer.getComponents();
					for (int i = 0; i < comps.length; i++)
					{
						if (comps[i] instanceof PagePreview)
						{
							if (((PagePreview) comps[i]).isSelected())
							{
								if (!selectedPages.contains(i + startPageOffset))
								{
									selectedPages.add(i + startPageOffset);
								}
							}
							else if (selectedPages.contains((i + startPageOffset)))
							{
								// remove takes the position found by indexOf; passing the page
								// number itself as an int would call remove(int) and drop whatever
								// sits at that position instead.
								int ndex = selectedPages.indexOf(i + startPageOffset);
								selectedPages.remove(ndex);
							}
						}
					}

					// Changing the combo fires actionPerformed, which clears the range field; any
					// selection switches to Selected pages, and none falls back to All pages.
					if (selectedPages.size() > 0)
						printMethodCB.setSelectedIndex(PRINT_SELECTED_PAGES_INDEX);
					else
						printMethodCB.setSelectedIndex(PRINT_ALL_PAGES_INDEX);
				}
			}
		};

		this.header = header;
		this.defaultHeader = header;
		this.footer = footer;
		this.defaultFooter = footer;
		this.app = app;
		// Opens at 750 by 500 pixels, centred on the screen.
		setBounds(GuiUtil.getScreenCenteredRectangle(dft_d));

		this.target = target;

		previewContainer = new PreviewContainer();

		JToolBar tb = new JToolBar();

		// add print button
		printBT = new JButton(r.getImageIcon("printAction.ICON"));
		printBT.setToolTipText(r.getString("PRINT_PRINT")); //$NON-NLS-1$
		printBT.setMargin(new Insets(0, 0, 0, 0));
		printBT.addActionListener(this);
		tb.add(printBT);
		tb.addSeparator();

		closeBT = new JButton(r.getImageIcon("cancelAction.ICON"));
		closeBT.setToolTipText(r.getString("CANCEL_BUTTON")); //$NON-NLS-1$
		closeBT.setMargin(new Insets(0, 0, 0, 0));
		closeBT.addActionListener(this);
		closeBT.setAlignmentY((float) 0.5);

		tb.add(closeBT);
		tb.addSeparator();

		optionsBT = new JButton(GuiUtil.treatButton("PRINT_OPTIONS")); //$NON-NLS-1$
		optionsBT.setToolTipText(r.getString("PRINT_OPTIONS")); //$NON-NLS-1$
		optionsBT.setMargin(new Insets(0, 0, 0, 0));
		optionsBT.addActionListener(this);
		// The options button is built and wired but starts hidden; its handler expects po to be an
		// AdvancedPrintOptions.
		optionsBT.setVisible(false);

		tb.add(optionsBT);
		tb.addSeparator();

		tb.add(new JLabel(r.getString("PRINT_VIEW_SCALE"))); //$NON-NLS-1$
		// Preset zoom levels; the combo is made editable, so typed values such as 75 or 75 % are
		// parsed the same way by actionPerformed.
		String arr[] = new String[] { "10 %", "25 %", "50 %", "100 %" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		scaleCB = new JComboBox(arr);
		scaleCB.addActionListener(this);
		Dimension d_cb1 = scaleCB.getPreferredSize();
		scaleCB.setMaximumSize(d_cb1);
		// The initial selection has to use the same text form as the presets, so a scale of 50
		// becomes "50 %".
		scaleCB.setSelectedItem("" + scale + " %"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		scaleCB.setEditable(true);
		tb.addSeparator();
		tb.add(scaleCB);
		tb.addSeparator();

		tb.add(new JLabel(r.getString("PRINT_PRINT"))); //$NON-NLS-1$
		String marr[] = new String[] { r.getString("PRINT_METHOD1"), r.getString("PRINT_METHOD2"),
				r.getString("PRINT_METHOD3") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		printMethodCB = new JComboBox(marr);
		printMethodCB.setEditable(false);
		d_cb1 = printMethodCB.getPreferredSize();
		printMethodCB.setMaximumSize(d_cb1);
		printMethodCB.setSelectedIndex(0);
		printMethodCB.addActionListener(this);
		tb.add(printMethodCB);
		tb.addSeparator();
		// Range text field, disabled until the Range method is chosen or the field is pressed.
		rangeTF = new JFixedLengthTextField(30, 255);
		tb.add(rangeTF);
		Dimension d_tf = rangeTF.getPreferredSize();
		rangeTF.setMaximumSize(d_tf);
		rangeTF.setEnabled(false);
		rangeTF.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// A press on the disabled field is routed to actionPerformed as a Range action,
				// which enables it, switches the method to Range and selects its text.
				if (!rangeTF.isEnabled())
				{
					actionPerformed(new ActionEvent(rangeTF, rangeTF.hashCode(), "Range"));
				}
			}
		});

		tb.addSeparator();
		rangeLabel = new JLabel();
		tb.add(rangeLabel);

		// One fixed 30 by 20 size is used as preferred, minimum and maximum, so the toolbar cannot
		// stretch the paging buttons.
		Dimension bd = new Dimension(30, 20);
		prevBT = new JButton(r.getImageIcon("prevAction.ICON")); //$NON-NLS-1$
		prevBT.setMargin(new Insets(0, 0, 0, 0));
		prevBT.addActionListener(this);
		prevBT.setPreferredSize(bd);
		prevBT.setMinimumSize(bd);
		prevBT.setMaximumSize(bd);
		tb.add(prevBT);

		nextBT = new JButton(r.getImageIcon("nextAction.ICON")); //$NON-NLS-1$
		nextBT.setMargin(new Insets(0, 0, 0, 0));
		nextBT.addActionListener(this);
		nextBT.setPreferredSize(bd);
		nextBT.setMinimumSize(bd);
		nextBT.setMaximumSize(bd);
		tb.add(nextBT);

		tb.setFloatable(false);
		getContentPane().add(tb, BorderLayout.NORTH);
		// Renders the first pages before the scroll pane exists, so ps is still null and setPages
		// skips its scroll reset on this first pass.
		setPages(true);
		ps = new JScrollPane(previewContainer);
		getContentPane().add(ps, BorderLayout.CENTER);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Only stored; it takes effect when the options dialog is created on first use.
	 */
	public void setScaleEnabled(boolean tf)
	{
		enablePrintScaling = tf;
	}

	/**
	 * Applies the options dialog's result unless it was cancelled: installs the new PrintOptions,
	 * re-renders from the first page and clears the date-changed flag.
	 */
	private void setPrintOptions()
	{
		if (!optionsDlg.cancelClicked())
		{
			PrintOptions tmp = optionsDlg.getPrintOptions();
			isChanging = true;
			// The thread that clears isChanging starts only after setPages and resetPO return, so
			// the 250 ms in which preview clicks are ignored counts from the end of the re-render.
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						Thread.sleep(250);
					}
					catch (InterruptedException e)
					{
						logger.error("InterruptedException", e);
					}
					isChanging = false;
				}
			}, "PrintPreview_thread_1");
			po = tmp;
			setPages(true);
			resetPO();
			thread.start();
		}
	}

	/**
	 * Dispatches on the event source; every branch runs under the wait cursor, which the finally
	 * block restores even when a branch throws.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		try
		{
			GuiUtil.setWaitCursor(this);
			if (ev.getSource() == printBT)
			{

				printPages();
			}
			else if (ev.getSource() == closeBT)
			{
				// Hiding also tears the dialog down, through the setVisible override.
				setVisible(false);
			}
			else if (ev.getSource() == optionsBT)
			{
				// The options dialog is created on first use with the Gantt chart's current zoom
				// factor and reused afterwards; the cast requires po to be an
				// AdvancedPrintOptions.
				if (optionsDlg == null)
				{
					int scale = app.ganttChartComponent().timeProjection.getZoomFactor();
					optionsDlg = new AdvancedPrintOptionsDialog(GuiUtil.getFrameOf(this), enablePrintScaling, scale,
							(AdvancedPrintOptions) po);
				}
				optionsDlg.setVisible(true);
				setPrintOptions();

			}
			else if (ev.getSource() == prevBT)
			{
				// Steps by two because each view shows at most two pages; offsets stay even,
				// starting at 0 and moving by two, and Prev is disabled at 0.
				setPages(startPageOffset - 2, true);
			}
			else if (ev.getSource() == nextBT)
			{
				setPages(startPageOffset + 2, true);
			}
			else if (ev.getSource() == rangeTF)
			{
				rangeTF.setEnabled(true);
				printMethodCB.setSelectedIndex(2);
				rangeTF.grabFocus();
				rangeTF.selectAll();
			}
			else if (ev.getSource() == printMethodCB)
			{
				// isChanging stays true until the background thread started at the end of this
				// branch has slept 250 ms.
				isChanging = true;
				Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							Thread.sleep(250);
						}
						catch (InterruptedException e)
						{
							logger.error("InterruptedException", e);
						}
						isChanging = false;
					}
				}, "PrintPreview_thread_2");

				printMethodCB.revalidate();
				printMethodCB.repaint();
				// All and Selected both disable and clear the range field; Range fills it with the
				// help text, selected, so typing replaces it.
				if (printMethodCB.getSelectedIndex() == PRINT_ALL_PAGES_INDEX)
				{
					rangeTF.setEnabled(false);
					rangeTF.setText("");
				}
				else if (printMethodCB.getSelectedIndex() == PRINT_SELECTED_PAGES_INDEX)
				{
					rangeTF.setEnabled(false);
					rangeTF.setText("");
				}
				else if (printMethodCB.getSelectedIndex() == PRINT_RANGE_INDEX)
				{
					rangeTF.setEnabled(true);
					rangeTF.setText(r.getString("VALID_RANGE_HELP")); //$NON-NLS-1$
					rangeTF.selectAll();
					rangeTF.requestFocusInWindow();
				}
				thread.start();
			}
			else if (ev.getSource() == scaleCB)
			{
				isChanging = true;
				final Thread thread = new Thread(new Runnable()
				{
					public void run()
					{
						try
						{
							Thread.sleep(250);
						}
						catch (InterruptedException e)
						{
							logger.error("InterruptedException", e);
						}
						isChanging = false;
					}
				}, "PrintPreview_thread_3");

				// The new scale is read later on the event thread, after this event has finished,
				// and then applied to every preview.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						scaleCB.revalidate();
						scaleCB.repaint();
						// "25 %" loses its trailing % and space and parses to 25; a non-number is
						// logged and leaves the previous scale and thumbnails unchanged.
						String str = scaleCB.getSelectedItem().toString();
						if (str.endsWith("%"))
						{
							str = str.substring(0, str.length() - 1);
						}
						str = str.trim();
						try
						{
							scale = Integer.parseInt(str);
						}
						catch (NumberFormatException e)
						{
							logger.error("NumberFormatException", e);
							return;
						}
						// For example, a 612-pixel-wide page at 25 % gives 612 * 25 / 100 = 153.
						scaleWidth = pageWidth * scale / 100;
						scaleHeight = pageHeight * scale / 100;
						Component[] comps = previewContainer.getComponents();
						if (comps == null)
							return;
						for (int i = 0; i < comps.length; i++)
						{
							if (comps[i] instanceof PagePreview)
							{
								((PagePreview) comps[i]).setScaledSize(scaleWidth, scaleHeight);
							}
						}
						// Runs the grid layout directly so the resized previews are repositioned
						// at once.
						previewContainer.doLayout();
					}
				});
				thread.start();
			}
		}
		finally
		{
			GuiUtil.setDefaultCursor(this);
		}
	}

	/**
	 * Re-renders starting again from the first page.
	 */
	private void setPages(boolean shrinkLargePages)
	{
		setPages(0, shrinkLargePages);
	}

	/**
	 * Creates a white w by h image through the application panel, used as an oversized canvas for
	 * scaled rendering.
	 */
	private Image getImage(int w, int h)
	{
		Image img = app.createImage(w, h);
		Graphics g2 = img.getGraphics();
		g2.setClip(0, 0, w, h);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, w, h);
		return img;
	}

	/**
	 * Derives the four margins and the paper size from po's page format. For example, width 612
	 * with imageable x 72 and imageable width 468 gives a left margin of 72 and a right margin of
	 * 612 - (72 + 468) = 72. The paper dimension is cut to whole units.
	 */
	private void setupMargins()
	{

		PageFormat format = po.getPageFormat();

		po.setLeftMargin(format.getImageableX());
		po.setRightMargin(format.getWidth() - (format.getImageableX() + format.getImageableWidth()));
		po.setTopMargin(format.getImageableY());
		po.setBottomMargin(format.getHeight() - (format.getImageableY() + format.getImageableHeight()));
		Dimension d2 = new Dimension(Double.valueOf(format.getWidth()).intValue(), Double.valueOf(format.getHeight())
				.intValue());
		po.setPaperDimension(d2);

	}

	/**
	 * Renders up to two previews, beginning at zero-based page start, then updates totalPages, the
	 * paging buttons and the range label; shrinkLargePages is false only for the re-render after
	 * the print dialog changed the page.
	 */
	private void setPages(int start, boolean shrinkLargePages)
	{
		// Margins come from the page format unless recalculatePage has just written them into po.
		if (marginsAlreadySetup == false)
			setupMargins();
		int left = Double.valueOf(po.getLeftMargin()).intValue();
		int right = Double.valueOf(po.getRightMargin()).intValue();
		int top = Double.valueOf(po.getTopMargin()).intValue();
		int bottom = Double.valueOf(po.getBottomMargin()).intValue();

		Dimension d = po.getPaperDimension();
		pageWidth = d.width;
		pageHeight = d.height;

		// very large pages are previewed at a quarter of their size
		if (shrinkLargePages && (pageWidth > 20000 || pageHeight > 20000))
		{
			int scale = 25;
			pageWidth = pageWidth * scale / 100;
			pageHeight = pageHeight * scale / 100;
		}

		d = null;
		// Printable area inside the margins, in the same units as pageWidth and pageHeight.
		Rectangle prnBMarg = new Rectangle(left, top, pageWidth - (left + right), pageHeight - (top + bottom));
		// Old previews lose the shared click listener before they are removed.
		Component[] comp = previewContainer.getComponents();
		if (comp != null)
		{
			int k = comp.length;
			while (--k >= 0)
			{
				comp[k].removeMouseListener(mouseListener);
				comp[k] = null;
			}
		}
		comp = null;
		System.gc();
		comp = null;
		previewContainer.removeAll();
		// scale here is the preview zoom field; the locals named scale in this method hold the 25
		// % shrink and po's print scale instead.
		scaleWidth = pageWidth * scale / 100;
		scaleHeight = pageHeight * scale / 100;
		notShowingAll = false;
		double ratioH = -1, ratioV = -1;
		if (po != null)
		{
			int pagesWide = po.getPagesWide();
			int pagesTall = po.getPagesTall();
			int scale = po.getScale();
			// Two modes: fit the content to pagesWide by pagesTall pages, or print at a fixed
			// percentage other than 100.
			if (scale != 100 || (pagesWide != -1 && pagesTall != -1))
			{

				if (pagesWide != -1 && pagesTall != -1)
				{
					// Fit mode counts the pages the content needs at 100 % in the printable area
					// less header and footer, then sets ratio = needed / requested. Content 4
					// pages wide fitted to 2 gives ratioH 2 and a print scale of 100 / 2 = 50.
					po.setScale(100);
					Rectangle prnBMarg2 = new Rectangle(prnBMarg.x, prnBMarg.y, prnBMarg.width, prnBMarg.height
							- headerHeight - footerHeight);
					Vector page = target.getNumOfVerticalAndHorizontalPages(prnBMarg2, po);
					if (page == null)
					{
						ratioH = -1;
						ratioV = -1;
					}
					else
					{
						ratioH = ((double) (((Integer) page.elementAt(0)).intValue())) / ((double) pagesWide);
						ratioV = ((double) (((Integer) page.elementAt(1)).intValue())) / ((double) pagesTall);
						po.setScale((int) (100 / ratioH));
					}
				}
				else
				{
					// Percentage mode: at scale 50 the ratio is 2, so each printed page covers
					// twice the content width and height.
					ratioH = 100 / ((double) po.getScale());
					ratioV = ratioH;
				}
			}
			// Uses the print scale read before any fit adjustment. With a ratio, the page count is
			// taken on the enlarged area; otherwise 13 units are reserved at the top and 13 at the
			// bottom.
			if (scale != 100)
			{
				totalPages = target.getNumPages(new Rectangle(prnBMarg.x, prnBMarg.y, (int) (prnBMarg.width * ratioH),
						(int) (prnBMarg.height * ratioV)), po);
			}
			else
			{
				totalPages = target.getNumPages(new Rectangle(prnBMarg.x, prnBMarg.y + 13, prnBMarg.width,
						prnBMarg.height - 13 - 13), po);
			}
			// j is the zero-based page being rendered; the header, footer and placeholders see it
			// one-based as j + 1.
			int j = start;

			Rectangle prnBMarg2 = null;
			try
			{
				Image pScaled = null;

				// Placeholder values and header and footer templates are fetched once for the
				// whole loop.
				HashMap definedStrings = getActualDefinedStrings();
				String newStrings[] = getAndSetDefinedStrings(po);
				GuiUtil.setWaitCursor(this);
				while (true)
				{
					Image img = app.createImage(pageWidth, pageHeight);
					Graphics g2 = img.getGraphics();
					g2.setClip(0, 0, pageWidth, pageHeight);
					g2.setColor(Color.white);
					g2.fillRect(0, 0, pageWidth, pageHeight);

					// need to re-parse strings every time for the header
					String LeftHeaderValue = "";
					String CenterHeaderValue = "";
					String RightHeaderValue = "";

					String LeftFooterValue = "";
					String RightFooterValue = "";
					String CenterFooterValue = "";
					// Custom templates are expanded per page, so #<Page> gets each page's own
					// number; otherwise the constructor's header and footer are used unchanged.
					if (newStrings != null && "CustomizedPrintOptions".equals(newStrings[0]))
					{
						if (newStrings[1] != null)
						{
							LeftHeaderValue = translatePrintString(newStrings[1], definedStrings, j + 1, totalPages);
						}
						if (newStrings[2] != null)
						{
							CenterHeaderValue = translatePrintString(newStrings[2], definedStrings, j + 1, totalPages);
						}
						if (newStrings[3] != null)
						{
							RightHeaderValue = translatePrintString(newStrings[3], definedStrings, j + 1, totalPages);
						}

						if (newStrings[4] != null)
						{
							LeftFooterValue = translatePrintString(newStrings[4], definedStrings, j + 1, totalPages);
						}
						if (newStrings[5] != null)
						{
							CenterFooterValue = translatePrintString(newStrings[5], definedStrings, j + 1, totalPages);
						}
						if (newStrings[6] != null)
						{
							RightFooterValue = translatePrintString(newStrings[6], definedStrings, j + 1, totalPages);
						}
						header = new PrintHeader(LeftHeaderValue, CenterHeaderValue, RightHeaderValue);
						footer = new PrintFooter(LeftFooterValue, CenterFooterValue, RightFooterValue);
					}
					else
					{
						header = defaultHeader;
						footer = defaultFooter;
					}

					// Each paint returns the height it took, and the body area is reduced by those
					// heights.
					if (header != null)
					{
						headerHeight = header.paint(g2, prnBMarg, j + 1);
					}

					if (footer != null)
						footerHeight = footer.paint(g2, prnBMarg, j + 1);

					PagePreview pp = null;

					// Scaled mode draws the body into a canvas ratio times larger, then shrinks it
					// smoothly into the area between header and footer.
					if (po.getScale() != 100 || (pagesWide != -1 && pagesTall != -1))
					{
						// render at the scaled size, then shrink into the printable area
						int gWidth = -1, gHeight = -1;
						if (po.getPagesWide() != -1 && po.getPagesTall() != -1)
						{
							// In fit mode, width and height have separate ratios; in percentage
							// mode, ratioH serves for both.
							gWidth = (int) (pageWidth * ratioH);
							gHeight = (int) ((pageHeight - headerHeight - footerHeight) * ratioV);
						}
						else
						{
							gWidth = (int) (pageWidth * ratioH);
							gHeight = (int) ((pageHeight - headerHeight - footerHeight) * ratioH);
						}
						pScaled = getImage(gWidth, gHeight);
						prnBMarg2 = new Rectangle(0, 0, gWidth, gHeight);
						// A nonzero return means the widget has no page j, which ends the loop
						// without adding a preview.
						if (target.print(pScaled.getGraphics(), prnBMarg2, j, po) == 0)
						{

							Image pTmp = pScaled.getScaledInstance(prnBMarg.width, prnBMarg.height - headerHeight
									- footerHeight, Image.SCALE_SMOOTH);
							Rectangle outlineRect = new Rectangle(prnBMarg.x, prnBMarg.y + headerHeight, prnBMarg.width,
									prnBMarg.height - headerHeight - footerHeight);
							g2.translate(outlineRect.x, outlineRect.y);
							g2.setClip(0, 0, outlineRect.width, outlineRect.height);
							g2.drawImage(pTmp, 0, 0, app);

							pTmp = null;
						}
						else
						{
							break;
						}
					}
					else
					{
						// use the margins sent in with pageformat
						prnBMarg2 = new Rectangle(prnBMarg.x, prnBMarg.y + headerHeight, prnBMarg.width,
								prnBMarg.height - headerHeight - footerHeight);
						// Unscaled mode has the widget paint straight onto the page image inside
						// the margins, between header and footer; a nonzero return ends the loop
						// here too.
						if (target.print(img.getGraphics(), prnBMarg2, j, po) != 0)
						{
							break;
						}
					}

					// Each preview keeps its full-size image and shows a copy at the current zoom;
					// a page already in selectedPages gets its selected border back.
					pp = new PagePreview(scaleWidth, scaleHeight, img);
					pp.addMouseListener(mouseListener);
					previewContainer.add(pp);
					if (selectedPages.contains(j))
						pp.selectBorder();
					// At most two previews per view; reaching that limit asks the widget for the
					// total, using the last body rectangle.
					if (++j >= start + 2)
					{
						notShowingAll = true;
						totalPages = target.getNumPages(prnBMarg2, po);
						break;
					}
				}
				// If the widget ran out of pages first, the number of pages rendered is the total.
				if (!notShowingAll)
				{
					totalPages = j;
				}
				startPageOffset = start;
				nextBT.setEnabled(true);
				prevBT.setEnabled(true);
				// Take 5 pages and start 4: page index 4 is rendered, the widget refuses index 5,
				// totalPages becomes 5, Next is disabled and the label reads showing pages 5-5 of
				// 5.
				if (start == 0)
				{
					prevBT.setEnabled(false);
				}
				if (notShowingAll)
				{
					if ((startPageOffset + 2) >= totalPages)
					{
						nextBT.setEnabled(false);
					}
				}
				else
				{
					nextBT.setEnabled(false);
				}
				rangeLabel.setText("showing pages " + (start + 1) + "-" + (j) + " of " + totalPages);
				if (ps != null)
				{
					ps.getVerticalScrollBar().setValue(0);
				}
				previewContainer.invalidate();
				previewContainer.validate();
				previewContainer.repaint();
				// Cleared so the next rendering derives margins from the page format again, unless
				// recalculatePage sets them first.
				marginsAlreadySetup = false;
			}
			catch (Throwable e)
			{
				// A failure while rendering is only printed; any previews added before it stay in
				// the container.
				e.printStackTrace();
			}
			finally
			{
				GuiUtil.setDefaultCursor(this);
			}
		}
	}

	/**
	 * Returns a seven-slot array. Slot 0 names the options kind; slots 1 to 6 hold the left,
	 * centre and right header and footer templates only when slot 0 is the customized value, and
	 * are null otherwise. It also writes the six template property names into the given options,
	 * whatever the kind.
	 */
	public static String[] getAndSetDefinedStrings(PrintOptions Poptions)
	{
		String[] newStrings = new String[7];
		newStrings[0] = "PrintOptions";

		if (newStrings[0] != null && (newStrings[0].equals("CustomizedPrintOptions")))
		{
			newStrings[1] = "LeftHeaderProp";
			newStrings[2] = "CenterHeaderProp";
			newStrings[3] = "RightHeaderProp";

			newStrings[4] = "LeftFooterProp";
			newStrings[5] = "CenterFooterProp";
			newStrings[6] = "RightFooterProp";
			Poptions.setCustomizedPrintOptions(true);
		}

		Poptions.setLeftHeaderStr("LeftHeaderProp");
		Poptions.setCenterHeaderStr("CenterHeaderProp");
		Poptions.setRightHeaderStr("RightHeaderProp");

		Poptions.setLeftFooterStr("LeftFooterProp");
		Poptions.setCenterFooterStr("CenterFooterProp");
		Poptions.setRightFooterStr("RightFooterProp");

		return newStrings;

	}

	/**
	 * Replaces each placeholder key found in str: #<Page> by the current page, #<Pages> by the
	 * total, and other keys by their map value, skipping null values. Keys reach replaceAll as
	 * regular expressions and values as replacement text. "Page #<Page> of #<Pages>" on page 3 of
	 * 7 becomes "Page 3 of 7"; neither page key is a substring of the other, so map order does not
	 * matter.
	 */
	public static String translatePrintString(String str, HashMap hash, int currentPageNum, int totalPageNum)
	{
		String value;
		Set<Map.Entry> newset = hash.entrySet();
		for (Map.Entry e : newset)
		{
			String key = (String) e.getKey();
			if (str.indexOf(key) > -1)
			{
				if (key.equals("#<Page>"))
				{
					str = str.replaceAll(key, String.valueOf(currentPageNum));
				}
				else if (key.equals("#<Pages>"))
				{
					str = str.replaceAll(key, String.valueOf(totalPageNum));
				}
				else
				{
					value = (String) e.getValue();
					if (value != null)
					{
						str = str.replaceAll(key, value.toString());
					}
				}
			}
		}
		return str;
	}

	/**
	 * Builds the placeholder map. #<Page> maps to null because translatePrintString fills it per
	 * page, #<Pages> takes totalPages at call time, and date and time use the default locale's
	 * long formats. Advanced options add start and finish dates, read as milliseconds.
	 */
	public HashMap getActualDefinedStrings()
	{
		HashMap definedStrings = new HashMap();

		definedStrings.put("#<Page>", null);
		definedStrings.put("#<Pages>", String.valueOf(totalPages));
		definedStrings.put("#<Current Date>", DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));
		definedStrings.put("#<Time>", DateFormat.getTimeInstance(DateFormat.LONG).format(new Date()));

		if (po instanceof AdvancedPrintOptions)
		{
			AdvancedPrintOptions advPo = (AdvancedPrintOptions) po;
			definedStrings.put("#<Start Date>", DateFormat.getDateInstance(DateFormat.LONG).format(
					new Date(((AdvancedPrintOptions) po).getStartDate())));
			definedStrings.put("#<Finish Date>", DateFormat.getDateInstance(DateFormat.LONG).format(
					new Date(((AdvancedPrintOptions) po).getEndDate())));
			advPo.getPrintOptionsType();
		}

		return definedStrings;
	}

	/**
	 * One page thumbnail. It holds the full-size source image and a smoothly scaled copy at m_w by
	 * m_h, and reports that size plus its border insets as its preferred, minimum and maximum
	 * size, so layouts cannot stretch it.
	 */
	static class PagePreview extends JPanel
	{
		protected int m_w;

		protected int m_h;

		protected Image m_source;

		protected Image m_img;

		protected boolean selected = false;

		public PagePreview(int w, int h, Image source)
		{
			m_w = w;
			m_h = h;
			m_source = source;
			m_img = m_source.getScaledInstance(m_w, m_h, Image.SCALE_SMOOTH);
			m_img.flush();
			setBackground(Color.white);
			setBorder(PrintConstants.EMPTY_BORDER);
		}

		public boolean isSelected()
		{
			return selected;
		}

		/**
		 * Toggles rather than sets, so each click flips the page between selected and unselected.
		 */
		public void selectBorder()
		{
			selected = !selected;
			if (selected)
			{
				setBorder(PrintConstants.SELECTED_BORDER);

			}
			else
			{
				setBorder(PrintConstants.EMPTY_BORDER);
			}

		}

		public Image getImage()
		{
			return m_source;
		}

		public void setScaledSize(int w, int h)
		{
			m_w = w;
			m_h = h;
			// Rebuilds the scaled copy from the full-size source, so repeated zooming never
			// compounds scaling loss.
			m_img = m_source.getScaledInstance(m_w, m_h, Image.SCALE_SMOOTH);
			repaint();
		}

		public Dimension getPreferredSize()
		{
			Insets ins = getInsets();
			return new Dimension(m_w + ins.left + ins.right, m_h + ins.top + ins.bottom);
		}

		public Dimension getMaximumSize()
		{
			return getPreferredSize();
		}

		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		/**
		 * Paints background, image and border directly; child components are not painted.
		 */
		public void paint(Graphics g)
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(m_img, 0, 0, this);
			paintBorder(g);
		}
	}

	/**
	 * Lays previews out in rows, with as many columns as fit the parent's width and 16-pixel
	 * horizontal and 10-pixel vertical gaps, sizing every cell from the first component.
	 */
	class PreviewContainer extends JPanel
	{
		protected int H_GAP = 16;

		protected int V_GAP = 10;

		public Dimension getPreferredSize()
		{
			int n = getComponentCount();
			if (n == 0)
				return new Dimension(H_GAP, V_GAP);
			Component comp = getComponent(0);
			Dimension dc = comp.getPreferredSize();
			int w = dc.width;
			int h = dc.height;

			Dimension dp = getParent().getSize();

			// A 700-pixel-wide parent with 306-pixel previews gives (700 - 16) / (306 + 16) = 2
			// columns; one column is kept even when the parent is narrower than a preview.
			int nCol = Math.max((dp.width - H_GAP) / (w + H_GAP), 1);
			// Rounds the row count up: 3 pages in 2 columns need 2 rows.
			int nRow = n / nCol;
			if (nRow * nCol < n)
				nRow++;
			dp = null;
			int ww = nCol * (w + H_GAP) + H_GAP;
			int hh = nRow * (h + V_GAP) + V_GAP;
			Insets ins = getInsets();
			return new Dimension(ww + ins.left + ins.right, hh + ins.top + ins.bottom);
		}

		public Dimension getMaximumSize()
		{
			return getPreferredSize();
		}

		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		/**
		 * Places components left to right and wraps after nCol, using the same column count as
		 * getPreferredSize so the scroll pane's view size matches.
		 */
		public void doLayout()
		{
			Insets ins = getInsets();
			int x = ins.left + H_GAP;
			int y = ins.top + V_GAP;

			int n = getComponentCount();
			if (n == 0)
				return;
			Component comp = getComponent(0);
			Dimension dc = comp.getPreferredSize();
			int w = dc.width;
			int h = dc.height;

			Dimension dp = getParent().getSize();

			int nCol = Math.max((dp.width - H_GAP) / (w + H_GAP), 1);
			int nRow = n / nCol;
			if (nRow * nCol < n)
				nRow++;

			int index = 0;
			for (int k = 0; k < nRow; k++)
			{
				for (int m = 0; m < nCol; m++)
				{
					// Stops once every component has a place, so the last row can be partly
					// filled.
					if (index >= n)
						return;
					comp = getComponent(index++);
					comp.setBounds(x, y, w, h);
					x += w + H_GAP;
				}
				y += h + V_GAP;
				x = ins.left + H_GAP;
			}
		}
	}

	/**
	 * Picks the page list for the chosen method: null for all pages, the clicked pages, or the
	 * parsed range, all zero-based. It prints through printPagesFromSource and closes the preview
	 * when that returns true.
	 */
	private void printPages()
	{
		GuiUtil.setWaitCursor(this);
		try
		{
			List pages = null;
			if ((printMethodCB.getSelectedIndex() == PRINT_SELECTED_PAGES_INDEX))
			{
				pages = selectedPages;
			}
			else if ((printMethodCB.getSelectedIndex() == PRINT_RANGE_INDEX))
			{
				String str = rangeTF.getText();

				// An empty range, or one that yields no pages, shows the help text and keeps the
				// preview open.
				if (str.length() <= 0)
				{
					MessageBox.post(r.getString("VALID_RANGE_HELP"), r.getString("MSG_ERROR"), 1); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
				pages = parseRangeString(str);
				if (pages == null || pages.size() == 0)
				{
					MessageBox.post(r.getString("PRINT_NOT_PARSABLE") + "\n " + r.getString("VALID_RANGE_HELP"),
							r.getString("MSG_ERROR"), 1); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
			}

			// header and footer here are the ones left from the last rendered page.
			if (printPagesFromSource(target, app, header, footer, pages, po))
			{
				// printPagesFromSource also returns true when the print dialog is dismissed
				// without printing, so the preview closes in that case too.
				dispose();
			}

		}
		catch (Exception e)
		{
			logger.error("Exception", e);
		}
		finally
		{
			GuiUtil.setDefaultCursor(this);
		}
	}

	/**
	 * Turns text such as "1, 3-5, 3" into zero-based page numbers in first-seen order without
	 * duplicates, giving [0, 2, 3, 4]. Any letter rejects the whole text with null, as does a
	 * result with no pages; numbers are not compared with the page count.
	 */
	private List parseRangeString(String rangeString)
	{
		List pageStrings = new ArrayList();
		StringBuffer b = new StringBuffer();
		for (int j = 0; j < rangeString.length(); j++)
		{
			char c = rangeString.charAt(j);
			if (((c >= 'a') && (c <= 'z')) || (((c >= 'A') && (c <= 'Z'))))
			{
				return null;
			}
			else if (c == ',')
			{
				if (b.length() > 0)
				{
					pageStrings.add(b.toString().trim());
				}
				b = new StringBuffer();
			}
			else
			{
				// Every other character, spaces and dashes included, stays in the current token.
				b.append(c);
			}
		}
		if (b.length() > 0)
		{
			pageStrings.add(b.toString().trim());
		}
		List ret = new ArrayList();
		for (int j = 0; j < pageStrings.size(); j++)
		{
			String page = (String) pageStrings.get(j);
			try
			{
				Integer pageNumber = Integer.parseInt(page) - 1;
				if (ret.indexOf(pageNumber) < 0)
				{
					ret.add(pageNumber);
				}
			}
			catch (Exception e)
			{
				// A token that is not a plain number is tried as a range; a token that fails both
				// is dropped silently.
				parseRange(page, ret);
			}
		}
		if (ret.size() == 0)
		{
			return null;
		}
		return ret;
	}

	/**
	 * Adds the pages of one "a-b" token to ret, converted to zero-based and skipping any already
	 * present; bounds given high to low are swapped, so "5-3" adds 2, 3 and 4.
	 */
	private void parseRange(String rangeString, List ret)
	{
		int start = -1;
		int end = -1;

		int index = -1;

		try
		{
			// A token with no dash, or one starting with a dash, adds nothing.
			if ((index = rangeString.indexOf('-')) < 1)
				return;
			String startStr = rangeString.substring(0, index).trim();
			String endStr = rangeString.substring(index + 1).trim();
			start = Integer.parseInt(startStr);
			end = Integer.parseInt(endStr);
			if (end < start)
			{
				int tmp = end;
				end = start;
				start = tmp;
			}
			for (int k = start; k <= end; k++)
			{
				Integer pn = (k - 1);
				if (ret.indexOf(pn) < 0)
				{
					ret.add(pn);
				}
			}
		}
		catch (Exception ex)
		{
			return;
		}
	}

	/**
	 * Prints source through a PrintableWrapper. It picks a print service, fills an attribute set
	 * with orientation, printable area, paper, job name, quality and page range from Poptions, and
	 * shows the native dialog. If the dialog changed the settings, it folds them back into the
	 * options and the preview before printing. It returns false after posting an error when no
	 * service is found or something throws, and true otherwise.
	 */
	public boolean printPagesFromSource(PrintableWidget source, Component frame, PrintHeader header,
			PrintFooter footer, List pages, PrintOptions Poptions)
	{
		HashMap definedStrings = null;
		if (Poptions == null)
			Poptions = new PrintOptions();
		po = Poptions;
		target = source;
		// frame must be a ScheduleViewApplicationPanel; the cast happens before any of the error
		// handling below.
		app = (ScheduleViewApplicationPanel) frame;

		// Only advanced options get placeholder values; plain options pass null to the wrapper.
		if (Poptions instanceof AdvancedPrintOptions)
		{
			definedStrings = getActualDefinedStrings();
		}
		PageFormat pf;
		try
		{
			pf = po.getPageFormat();

			try
			{
				// With no page format, nothing is printed and true is returned, which printPages
				// treats as done.
				if (pf == null)
					return true;
				// From here to the end of this block, app names this wrapper, not the application
				// panel field.
				PrintableWrapper app = new PrintableWrapper(frame, footer, header, pf, po, pages, source,
						definedStrings, totalPages, true);
				DocFlavor fmt = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
				PrintRequestAttributeSet pas = new HashPrintRequestAttributeSet();
				// Starts from the default service and switches to any service whose name equals
				// the printer named in the options.
				PrintService prnSvc = PrintServiceLookup.lookupDefaultPrintService();
				PrintService[] svcs = PrintServiceLookup.lookupPrintServices(fmt, pas);
				if (svcs.length != 0)
				{
					for (int prsv = 0; prsv < svcs.length; prsv++)
					{
						String sName = svcs[prsv].getName();
						String pName = Poptions.getPrinterName();
						if (sName != null && pName != null && pName.equals(sName))
						{
							prnSvc = svcs[prsv];
						}
					}
					if (prnSvc != null)
					{
						// Collects the paper sizes the service supports, so a size is only
						// requested when the printer offers it.
						Media[] supported = (Media[]) prnSvc.getSupportedAttributeValues(Media.class, fmt, pas);
						Vector mediaList = new Vector();
						for (int k = 0; k < supported.length; k++)
						{
							Media media = supported[k];
							if (media instanceof MediaSizeName)
								mediaList.add(Integer.valueOf(((MediaSizeName) media).getValue()));
						}
						// PageFormat sizes are in points; dividing by 72 gives inches, so 612 by
						// 792 becomes 8.5 by 11.
						float pw = (float) pf.getWidth();
						float ph = (float) pf.getHeight();
						Dimension d = null;
						MediaSizeName smsn = null;

						// set up orientation and paper size
						if (pf.getOrientation() == 1)
						{
							// portrait mode
							pas.add(OrientationRequested.PORTRAIT);
							// PageFormat.PORTRAIT is 1, so only portrait pages reach this branch;
							// the printable area is the page less the four margins, in inches.
							smsn = MediaSize.findMedia(pw / 72f, ph / 72f, MediaPrintableArea.INCH);
							MediaPrintableArea map = new MediaPrintableArea(((float) po.getLeftMargin()) / 72f,
									((float) po.getTopMargin()) / 72f, (((float) pf.getWidth())
											- (((float) po.getLeftMargin()) + ((float) po.getRightMargin()))) / 72f,
									(((float) pf.getHeight())
											- (((float) po.getTopMargin()) + ((float) po.getBottomMargin()))) / 72f,
									MediaPrintableArea.INCH);
							pas.add(map);
						}
						else
						{
							// landscape mode
							pas.add(OrientationRequested.LANDSCAPE);
							// Landscape swaps width and height to look up the paper and builds the
							// printable area from the top and right margins and the swapped
							// extents.
							smsn = MediaSize.findMedia(ph / 72f, pw / 72f, MediaPrintableArea.INCH);

							MediaPrintableArea map = new MediaPrintableArea(((float) po.getTopMargin()) / 72f,
									((float) po.getRightMargin()) / 72f, (((float) pf.getHeight())
											- (((float) po.getTopMargin()) + ((float) po.getBottomMargin()))) / 72f,
									(((float) pf.getWidth())
											- (((float) po.getLeftMargin()) + ((float) po.getRightMargin()))) / 72f,
									MediaPrintableArea.INCH);
							pas.add(map);
						}

						// The paper size is requested only if the service lists it; otherwise the
						// service chooses.
						if (smsn != null && mediaList.contains(Integer.valueOf(smsn.getValue())))
						{
							pas.add(smsn);
						}
					}
					else
					{
						logger.error("PrintPreviewException");
					}

					Locale theLocale = Locale.getDefault();
					if (theLocale == null)
						theLocale = new Locale("en", "US");
					pas.add(new JobName(r.getString("APPEARANCE_JOB_NAME"), theLocale));
					pas.add(PrintQuality.HIGH);
					pas.add(DialogTypeSelection.NATIVE);
					// The dialog starts with every known page selected.
					if (totalPages > 0)
						pas.add(new PageRanges(1, totalPages));
					// A later add in the same category replaces the earlier one, so given pages
					// narrow the range to their span: zero-based [2, 4, 7] becomes pages 3 to 8,
					// including the pages between.
					if (pages != null && pages.size() > 0)
					{
						// Offers the asked-for pages as the dialog's page range; the list is
						// zero-based, the range one-based.
						pas.add(new PageRanges(1 + (Integer) Collections.min(pages), 1 + (Integer) Collections.max(pages)));
					}
					// Snapshot taken before the dialog so any change the user makes can be
					// detected afterwards.
					HashPrintRequestAttributeSet copy = new HashPrintRequestAttributeSet(pas);

					PrinterJob printJob = PrinterJob.getPrinterJob();
					printJob.setPrintable(app, pf);
					// printDialog updates pas in place with the user's choices and returns false
					// when the dialog is cancelled.
					boolean doPrint = printJob.printDialog(pas);
					if (pas.equals(copy) == false)
					{

						OrientationRequested or = (OrientationRequested) pas.get(OrientationRequested.class);
						MediaSizeName m = null;
						// The chosen paper may be stored under the Media or the MediaSizeName
						// category, so both are tried.
						Attribute tm = pas.get(Media.class);
						if (tm != null && tm instanceof MediaSizeName)
						{
							m = (MediaSizeName) tm;
						}
						else
						{
							tm = pas.get(MediaSizeName.class);
							if (tm != null)
							{
								m = (MediaSizeName) tm;
							}
						}
						MediaSize ms = MediaSize.getMediaSizeForName(m);

						// quarter inch margin on every side
						MediaPrintableArea mpa = new MediaPrintableArea(0.25f, 0.25f, ms.getX(MediaPrintableArea.INCH)
								- 0.5f, ms.getY(MediaPrintableArea.INCH) - 0.5f, MediaPrintableArea.INCH);
						// When the page really changed, the options, the open preview, and the
						// wrapper's options and page format are all updated; this re-render does
						// not shrink large pages.
						if (recalculatePage(m, mpa, or, Poptions))
						{
							po = Poptions;
							// previewContainer is null on an instance built with the no-argument
							// constructor or after teardown, so the preview is refreshed only when
							// one exists.
							if (previewContainer != null)
							{
								setPages(false);
							}
							app.setPo(Poptions);
							app.setPf(Poptions.getPageFormat());
						}

					}

					if (doPrint)
					{
						try
						{
							printJob.setPrintable(app);
							printJob.print(pas);
						}
						catch (PrinterException ex)
						{
							logger.error("PrinterException", ex);
						}
					}
				}
				else
				{
					// No service can print pageable documents; returning false keeps the preview
					// open.
					String msg = r.getString("CANT_TALK_TO_PRINTER");
					String tt = r.getString("MSG_ERROR");
					MessageBox.post(msg, tt, 1);
					return false;
				}
			}
			catch (Throwable tt)
			{
				tt.printStackTrace();
				MessageBox.post(r.getString("PRINT_BAD_PRINTER"), r.getString("MSG_ERROR"), 1);
				return false;
			}
		}
		catch (Throwable tt)
		{
			tt.printStackTrace();
			MessageBox.post(r.getString("PRINT_BAD_PRINTER"), r.getString("MSG_ERROR"), 1);
			return false;
		}

		return true;
	}

	/**
	 * Converts a paper name, printable area and orientation into points and compares them with the
	 * options. On any difference, it writes orientation, paper size, margins and a new PageFormat
	 * into po and sets marginsAlreadySetup. It returns false when the paper name has no known size
	 * or nothing differs.
	 */
	private static boolean recalculatePage(MediaSizeName msn, MediaPrintableArea mpa, OrientationRequested orrequested,
			PrintOptions po)
	{
		MediaSize ms = MediaSize.getMediaSizeForName(msn);
		boolean changes = false;
		if (ms != null)
		{
			PageFormat pf = new PageFormat();
			Paper paperPrt = new Paper();
			float pw, ph, iw, ih, lm, rm, tm, bm, ix, iy;

			if (orrequested == OrientationRequested.PORTRAIT)
			{
				// Portrait example, 8.5 by 11 inches with quarter-inch margins: pw 612, ph 792, iw
				// 576, ix 18 and rm 612 - (576 + 18) = 18.
				pw = ms.getX(MediaPrintableArea.INCH) * 72f;
				ph = ms.getY(MediaPrintableArea.INCH) * 72f;
				iw = mpa.getWidth(MediaPrintableArea.INCH) * 72f;
				ih = mpa.getHeight(MediaPrintableArea.INCH) * 72f;
				ix = mpa.getX(MediaPrintableArea.INCH) * 72f; // left margin
				lm = ix;
				rm = (pw - (iw + ix));
				iy = mpa.getY(MediaPrintableArea.INCH) * 72f; // top margin
				tm = iy;
				bm = (ph - (ih + iy));
				Dimension d = new Dimension(Float.valueOf(pw).intValue(), Float.valueOf(ph).intValue());

				if (po.getOrientation() != 1 || (po.getPaperDimension().equals(d) == false)
						|| po.getLeftMargin() != ix || po.getRightMargin() != rm || po.getTopMargin() != iy
						|| po.getBottomMargin() != iy)
				{
					changes = true;
				}

				if (changes)
				{
					po.setOrientation(1);
					po.setPaperDimension(d);
					po.setLeftMargin(lm);
					po.setRightMargin(rm);
					po.setTopMargin(tm);
					po.setBottomMargin(bm);

					paperPrt.setImageableArea(ix, iy, iw, ih);
					paperPrt.setSize(pw, ph);
					pf.setPaper(paperPrt);
					pf.setOrientation(1);
					po.setPageFormat(pf);
					// Static flag; the next setPages uses these margins instead of reading them
					// back from a page format.
					marginsAlreadySetup = true;
				}
			}
			else if (orrequested == OrientationRequested.LANDSCAPE)
			{
				// the printable area is given for the unrotated sheet
				pw = ms.getX(MediaPrintableArea.INCH) * 72f;
				// Landscape example for the same sheet: the paper dimension becomes 792 by 612, lm
				// is 792 - (756 + 18) = 18 and tm is 18; the Paper is sized ph by pw, already
				// turned.
				ph = ms.getY(MediaPrintableArea.INCH) * 72f;
				iw = mpa.getWidth(MediaPrintableArea.INCH) * 72f;
				ih = mpa.getHeight(MediaPrintableArea.INCH) * 72f;
				ix = mpa.getX(MediaPrintableArea.INCH) * 72f;
				iy = mpa.getY(MediaPrintableArea.INCH) * 72f;
				lm = (ph - (ih + iy));
				rm = iy;
				tm = ix;
				bm = (pw - (iw + ix));
				Dimension d = new Dimension(Math.round(ph), Math.round(pw));

				if (po.getOrientation() != 0 || (po.getPaperDimension().equals(d) == false)
						|| po.getLeftMargin() != lm || po.getRightMargin() != rm || po.getTopMargin() != tm
						|| po.getBottomMargin() != tm)
				{
					changes = true;
				}

				if (changes)
				{
					po.setOrientation(0);
					po.setLeftMargin(lm);
					po.setRightMargin(rm);
					po.setTopMargin(tm);
					po.setBottomMargin(bm);
					po.setPaperDimension(d);
					paperPrt.setImageableArea(lm, tm, ih, iw);
					paperPrt.setSize(ph, pw);
					pf.setPaper(paperPrt);
					pf.setOrientation(0);

					po.setPageFormat(pf);
					marginsAlreadySetup = true;
				}
			}
		}
		return changes;
	}

	/**
	 * Compares msn, ignoring case, with each MediaType's string form in turn and returns the first
	 * match; null or an unmatched name gives NA_LETTER.
	 */
	private static PageAttributes.MediaType mapMediaSizeNameToMediaType(String msn)
	{
		PageAttributes.MediaType smt = null;
		if (msn != null)
		{
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_4A0.toString()))
			{
				return PageAttributes.MediaType.ISO_4A0;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_2A0.toString()))
			{
				return PageAttributes.MediaType.ISO_2A0;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A0.toString()))
			{
				return PageAttributes.MediaType.ISO_A0;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A1.toString()))
			{
				return PageAttributes.MediaType.ISO_A1;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A2.toString()))
			{
				return PageAttributes.MediaType.ISO_A2;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A3.toString()))
			{
				return PageAttributes.MediaType.ISO_A3;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A4.toString()))
			{
				return PageAttributes.MediaType.ISO_A4;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A5.toString()))
			{
				return PageAttributes.MediaType.ISO_A5;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A6.toString()))
			{
				return PageAttributes.MediaType.ISO_A6;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A7.toString()))
			{
				return PageAttributes.MediaType.ISO_A7;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A8.toString()))
			{
				return PageAttributes.MediaType.ISO_A8;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A9.toString()))
			{
				return PageAttributes.MediaType.ISO_A9;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_A10.toString()))
			{
				return PageAttributes.MediaType.ISO_A10;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B0.toString()))
			{
				return PageAttributes.MediaType.ISO_B0;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B1.toString()))
			{
				return PageAttributes.MediaType.ISO_B1;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B2.toString()))
			{
				return PageAttributes.MediaType.ISO_B2;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B3.toString()))
			{
				return PageAttributes.MediaType.ISO_B3;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B4.toString()))
			{
				return PageAttributes.MediaType.ISO_B4;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B5.toString()))
			{
				return PageAttributes.MediaType.ISO_B5;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B6.toString()))
			{
				return PageAttributes.MediaType.ISO_B6;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B7.toString()))
			{
				return PageAttributes.MediaType.ISO_B7;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B8.toString()))
			{
				return PageAttributes.MediaType.ISO_B8;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B9.toString()))
			{
				return PageAttributes.MediaType.ISO_B9;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_B10.toString()))
			{
				return PageAttributes.MediaType.ISO_B10;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B0.toString()))
			{
				return PageAttributes.MediaType.JIS_B0;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B1.toString()))
			{
				return PageAttributes.MediaType.JIS_B1;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B2.toString()))
			{
				return PageAttributes.MediaType.JIS_B2;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B3.toString()))
			{
				return PageAttributes.MediaType.JIS_B3;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B4.toString()))
			{
				return PageAttributes.MediaType.JIS_B4;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B5.toString()))
			{
				return PageAttributes.MediaType.JIS_B5;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B6.toString()))
			{
				return PageAttributes.MediaType.JIS_B6;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B7.toString()))
			{
				return PageAttributes.MediaType.JIS_B7;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B8.toString()))
			{
				return PageAttributes.MediaType.JIS_B8;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B9.toString()))
			{
				return PageAttributes.MediaType.JIS_B9;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.JIS_B10.toString()))
			{
				return PageAttributes.MediaType.JIS_B10;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C0.toString()))
			{
				return PageAttributes.MediaType.ISO_C0;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C1.toString()))
			{
				return PageAttributes.MediaType.ISO_C1;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C2.toString()))
			{
				return PageAttributes.MediaType.ISO_C2;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C3.toString()))
			{
				return PageAttributes.MediaType.ISO_C3;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C4.toString()))
			{
				return PageAttributes.MediaType.ISO_C4;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C5.toString()))
			{
				return PageAttributes.MediaType.ISO_C5;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C6.toString()))
			{
				return PageAttributes.MediaType.ISO_C6;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C7.toString()))
			{
				return PageAttributes.MediaType.ISO_C7;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C8.toString()))
			{
				return PageAttributes.MediaType.ISO_C8;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C9.toString()))
			{
				return PageAttributes.MediaType.ISO_C9;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_C10.toString()))
			{
				return PageAttributes.MediaType.ISO_C10;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ISO_DESIGNATED_LONG.toString()))
			{
				return PageAttributes.MediaType.ISO_DESIGNATED_LONG;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.EXECUTIVE.toString()))
			{
				return PageAttributes.MediaType.EXECUTIVE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.FOLIO.toString()))
			{
				return PageAttributes.MediaType.FOLIO;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.INVOICE.toString()))
			{
				return PageAttributes.MediaType.INVOICE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.LEDGER.toString()))
			{
				return PageAttributes.MediaType.LEDGER;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_LETTER.toString()))
			{
				return PageAttributes.MediaType.NA_LETTER;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_LEGAL.toString()))
			{
				return PageAttributes.MediaType.NA_LEGAL;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.QUARTO.toString()))
			{
				return PageAttributes.MediaType.QUARTO;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.A.toString()))
			{
				return PageAttributes.MediaType.A;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.B.toString()))
			{
				return PageAttributes.MediaType.B;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.C.toString()))
			{
				return PageAttributes.MediaType.C;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.D.toString()))
			{
				return PageAttributes.MediaType.D;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.E.toString()))
			{
				return PageAttributes.MediaType.E;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_10X15_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_10X15_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_10X14_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_10X14_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_10X13_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_10X13_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_9X12_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_9X12_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_9X11_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_9X11_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_7X9_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_7X9_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_6X9_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_6X9_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_NUMBER_9_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_NUMBER_9_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_NUMBER_10_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_NUMBER_10_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_NUMBER_11_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_NUMBER_11_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_NUMBER_12_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_NUMBER_12_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.NA_NUMBER_14_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.NA_NUMBER_14_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.INVITE_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.INVITE_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.ITALY_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.ITALY_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.MONARCH_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.MONARCH_ENVELOPE;
			}
			if (msn.equalsIgnoreCase(PageAttributes.MediaType.PERSONAL_ENVELOPE.toString()))
			{
				return PageAttributes.MediaType.PERSONAL_ENVELOPE;
			}
		}
		smt = PageAttributes.MediaType.NA_LETTER;
		return smt;
	}

	/**
	 * Clears the date-changed flag after new options are applied; plain PrintOptions have no such
	 * flag.
	 */
	private void resetPO()
	{
		if (po instanceof AdvancedPrintOptions)
		{
			((AdvancedPrintOptions) po).setDateChanged(false);
		}
	}

	/**
	 * Hiding first releases the previews, listeners and toolbar references and disposes the
	 * dialog; showing does no extra work.
	 */
	public void setVisible(boolean b)
	{
		if (b == false)
			removeAllAndDestroy();
		super.setVisible(b);
	}

	private void removeAllAndDestroy()
	{
		// The check and set of destroyed happen under a class-wide lock, so only the first caller
		// proceeds and later calls return at once.
		synchronized (PrintPreview.class)
		{
			if (destroyed)
				return;
			destroyed = true;
		}
		Component[] comp = previewContainer.getComponents();
		if (comp != null)
		{
			int k = comp.length;
			while (--k >= 0)
			{
				comp[k].removeMouseListener(mouseListener);
				comp[k] = null;
			}
		}
		comp = null;
		previewContainer.removeAll();
		// Detaches this dialog as listener from the combos and buttons, then drops the references,
		// after which the toolbar handlers and setPages must not run on this instance.
		scaleCB.removeActionListener(this);
		printMethodCB.removeActionListener(this);
		nextBT.removeActionListener(this);
		prevBT.removeActionListener(this);
		printBT.removeActionListener(this);
		closeBT.removeActionListener(this);
		getContentPane().removeAll();
		comp = null;
		previewContainer = null;
		scaleCB = null;
		printMethodCB = null;
		nextBT = null;
		prevBT = null;
		printBT = null;
		closeBT = null;
		header = null;
		footer = null;
		System.gc();
		try
		{
			// dispose errors are logged rather than thrown, so setVisible still reaches the
			// superclass call.
			dispose();
		}
		catch (Exception e)
		{
			logger.error("Exception", e);
		}
	}
}

package com.teamcenter.rac.aif.console;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This extends the composite base to provide custom methods for using the
 * control.
 * 
 * 
 */

public class Bar extends Composite
{

	/**
	 * Use this color array to create the gradient for the background.
	 */
	private static final Color[] THEME_NAV_BUTTON_UNSELECTED_GRADIENT_COLORS = AppThemeHelper.getNavButtonUnselectedGradientColors();

	/**
	 * Defines the percentages of the width of the rectangle where the colors
	 * defined in the gradientColors array will begin.
	 */
	private static final int[] THEME_NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS = AppThemeHelper.getNavButtonUnselectedGradientPercents();
	
	/**
	 * Set to true to get a vertical gradient, false for horizontal.
	 */
	private static final boolean THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED = AppThemeHelper.isNavButtonUnselectedGradientVerticalEnabled();
	
	/**
	 * Image as the tiled background.
	 */
	private static final Image THEME_NAV_BUTTON_UNSELECTED_IMAGE = AppThemeHelper.getNavButtonUnselectedImage();

	/**
	 * General background used for eliminating dithering and seams between
	 * buttons.
	 */
	private static final Color THEME_GENERAL_BACKGROUND = AppThemeHelper.getGeneralBackground();

	// The main label control.
	private CLabel mainLabel;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            - Parent composite
	 */
	public Bar(Composite parent)
	{
		// setupLabel must run before setBackgroundColors, because the resize listener is attached
		// to mainLabel and that field is null until setupLabel creates it.
		super(parent, SWT.CENTER);

		// Meant to make use of full horizontal layout of entire console
		// In this case it should really just give one instance of CLabel the
		// full width of its parent
		setLayout(new FillLayout(SWT.HORIZONTAL));
		setupLabel();
		setBackgroundColors();
	}

	private void setBackgroundColors()
	{
		mainLabel.addListener(SWT.Resize, new Listener()
		{
			// Background image of the previous resize, disposed when replaced or when the label is
			// disposed.
			private Image tempImage;

			{
				mainLabel.addListener(SWT.Dispose, this);
			}

			public void handleEvent(Event event)
			{
				if (event.type == SWT.Dispose)
				{
					if (tempImage != null)
					{
						tempImage.dispose();
					}
					return;
				}
				Rectangle clientArea = mainLabel.getClientArea();
				// A zero-sized label gets no new background, since SWT rejects an Image with zero
				// width or height.
				if ((clientArea.width > 0) && (clientArea.height > 0))
				{
					// The background is rebuilt on every resize so the gradient spans the current
					// size; the previous image is released first, so the listener holds one image
					// at a time.
					if (tempImage != null)
					{
						tempImage.dispose();
					}

					tempImage = new Image(getDisplay(), clientArea.width, clientArea.height);
					GC gc = new GC(tempImage);

					AppThemeHelper.drawFilledRectangle(gc, 0, 0, clientArea.width, clientArea.height, THEME_GENERAL_BACKGROUND, THEME_NAV_BUTTON_UNSELECTED_IMAGE, THEME_NAV_BUTTON_UNSELECTED_GRADIENT_COLORS, THEME_NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS, THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED, 0, false);

					// The GC is released before the image is handed to the label as its
					// background.
					gc.dispose();

					mainLabel.setBackground(tempImage);
				}
			}
		});

	}

	private void setupLabel()
	{
		// Children are forced to inherit this composite's background.
		this.setBackgroundMode(SWT.INHERIT_FORCE);
		this.mainLabel = new CLabel(this, SWT.CENTER);

		ImageDescriptor id = AifrcpPlugin.getDefault().getImageDescriptor("icons/slider.png");
		if (id != null)
		{
			final Image icon = id.createImage();
			this.mainLabel.setImage(icon);
			this.mainLabel.addListener(SWT.Dispose, new Listener()
			{
				public void handleEvent(Event event)
				{
					icon.dispose();
				}
			});
		}

		setupListeners();
	}

	private void setupListeners()
	{
		// MouseTrack listener
		this.mainLabel.addMouseTrackListener(new MouseTrackListener()
		{
			public void mouseEnter(MouseEvent event)
			{
				// Each enter creates a new Cursor and the matching exit disposes it, so the two
				// handlers must stay paired.
				Cursor cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENS);
				mainLabel.setCursor(cursor);
			}

			public void mouseExit(MouseEvent event)
			{
				mainLabel.getCursor().dispose();
				mainLabel.setCursor(null);
			}

			public void mouseHover(MouseEvent event)
			{
				// Do Nothing.
			}
		});
	}

	@Override
	public void addMouseListener(MouseListener adapter)
	{
		// The label fills the whole bar, so mouse events arrive at the label and listeners are
		// forwarded there rather than kept on the composite.
		this.mainLabel.addMouseListener(adapter);

	}

	@Override
	public void addMouseMoveListener(MouseMoveListener listener)
	{
		this.mainLabel.addMouseMoveListener(listener);
	}
}

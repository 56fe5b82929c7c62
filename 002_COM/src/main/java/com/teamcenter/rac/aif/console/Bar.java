/*
 * Turns a strip into a draggable bar: a centered label fills the composite, shows a slider icon
 * and is repainted on every resize with the theme's unselected navigation-button fill. The resize
 * listener keeps one background image at a time and frees it when the label is disposed. Hovering
 * the label shows a vertical-resize cursor. Mouse and mouse-move listeners added to the Bar are
 * passed on to that label, so callers react to presses and drags anywhere on the bar.
 */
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

public class Bar extends Composite {
	
	/**
	 * These theme values are read once, when the class is first initialized, and every Bar shares
	 * them for its background fill.
	 */
	private static final Color[]         THEME_NAV_BUTTON_UNSELECTED_GRADIENT_COLORS   = AppThemeHelper.getNavButtonUnselectedGradientColors();
	private static final int[]           THEME_NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS = AppThemeHelper.getNavButtonUnselectedGradientPercents();
	
	private static final boolean         THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED = 
												                           AppThemeHelper.isNavButtonUnselectedGradientVerticalEnabled();
	
	private static final Image           THEME_NAV_BUTTON_UNSELECTED_IMAGE  = AppThemeHelper.getNavButtonUnselectedImage();
	private static final Color           THEME_GENERAL_BACKGROUND           = AppThemeHelper.getGeneralBackground();
	
	/**
	 * The FillLayout makes this label cover the whole Bar, so it carries the icon, the painted
	 * background, the cursor and all mouse listeners.
	 */
	private CLabel mainLabel;	
	
	public Bar(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout(SWT.HORIZONTAL));		
		// setupLabel must run first because setBackgroundColors registers its listener on
		// mainLabel, which is still null before that.
		setupLabel();
		setBackgroundColors();
	}	

	private void setBackgroundColors() {
		
		// One listener serves both Resize and Dispose, so the image it holds is freed either when
		// a newer one replaces it or when the label goes away.
		Listener backgroundListener = new Listener() {
		    
			private Image m_prevImage;

			@Override
		    public void handleEvent(Event event) {
		        if (event.type == SWT.Dispose) {
		            if (m_prevImage != null) {
		                m_prevImage.dispose();
		                m_prevImage = null;
		            }
		            return;
		        }
		        Rectangle clientArea = mainLabel.getClientArea();
		        // SWT cannot create an Image with zero width or height, so a label that has not
		        // been laid out keeps whatever background it had.
		        if (clientArea.width <= 0 || clientArea.height <= 0) {
		            return;
		        }
		        // The previous image is disposed before a new one is built at the client-area
		        // size, e.g. 200x20 for a 200x20 label, so only one is held.
		        if (m_prevImage != null) {
		            m_prevImage.dispose();
		        }
		        m_prevImage = new Image(getDisplay(), clientArea.width, clientArea.height);
		        GC gc = new GC(m_prevImage);
		        AppThemeHelper.drawFilledRectangle(gc
		        		                         , 0
		        		                         , 0
		        		                         , clientArea.width
		        		                         , clientArea.height
		        		                         , THEME_GENERAL_BACKGROUND
		        		                         , THEME_NAV_BUTTON_UNSELECTED_IMAGE
		        		                         , THEME_NAV_BUTTON_UNSELECTED_GRADIENT_COLORS
                                                 , THEME_NAV_BUTTON_UNSELECTED_GRADIENT_PERCENTS
                                                 , THEME_NAV_BUTTON_UNSELECTED_GRADIENT_VERTICAL_ENABLED
                                                 , 0, false);
		        // The GC is released before the image is handed to the label as its background.
		        gc.dispose();
		        mainLabel.setBackground(m_prevImage);
		    }
		};
		mainLabel.addListener(SWT.Resize, backgroundListener);
		mainLabel.addListener(SWT.Dispose, backgroundListener);
	}

	private void setupLabel() {
		// With INHERIT_FORCE, children such as mainLabel inherit this composite's background.
		setBackgroundMode(SWT.INHERIT_FORCE);		
		mainLabel = new CLabel(this, SWT.CENTER);
	    ImageDescriptor sliderImageDescriptor = AifrcpPlugin.getDefault().getImageDescriptor("icons/slider.png"); //$NON-NLS-1$
		if (sliderImageDescriptor != null) {
			// The image created here belongs to this class and is disposed with the label; without
			// a descriptor the label shows no icon.
			final Image sliderImage = sliderImageDescriptor.createImage();
			mainLabel.setImage(sliderImage);
			mainLabel.addListener(SWT.Dispose, new Listener() {
				@Override
				public void handleEvent(Event event) {
					sliderImage.dispose();
				}
			});
		}
		setupListeners();		
	}
	
	private void setupListeners() {		
		mainLabel.addMouseTrackListener(new MouseTrackListener() {
			
			@Override
			public void mouseHover(MouseEvent e) {
			}
			
			@Override
			public void mouseExit(MouseEvent e) {				
				// Each enter creates a new cursor, and each exit disposes the current one before
				// clearing it, so created cursors are paired with disposals.
				mainLabel.getCursor().dispose();
				mainLabel.setCursor(null);
			}
			
			@Override
			public void mouseEnter(MouseEvent e) {				
				Cursor cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENS);
				mainLabel.setCursor(cursor);
			}
		});
	}

	/**
	 * The listener is added to mainLabel, which fills the Bar, so it receives presses over the
	 * whole bar.
	 */
	public void addMouseListener(MouseListener mouseListener) {
		mainLabel.addMouseListener(mouseListener);
	}

	public void addMouseMoveListener(MouseMoveListener mouseMoveListener) {
		mainLabel.addMouseMoveListener(mouseMoveListener);
	}
}

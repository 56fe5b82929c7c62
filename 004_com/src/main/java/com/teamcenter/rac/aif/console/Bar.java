/*
 * Shows a full-width strip holding one centered label with the slider icon. Mouse and mouse-move
 * listeners given to the bar are registered on that label instead. Hovering the label shows a
 * north-south resize cursor.
 */
package com.teamcenter.rac.aif.console;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class Bar extends Composite {

	private CLabel mainLabel;

	public Bar(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout(SWT.HORIZONTAL));

		setupLabel();
		setBackgroundColors();
	}

	private void setBackgroundColors() {
	}

	private void setupLabel() {
		// Forces the label to paint with this bar's background instead of its own.
		setBackgroundMode(SWT.INHERIT_FORCE);

		mainLabel = new CLabel(this, SWT.CENTER);
		ImageDescriptor imgdes = AifrcpPlugin.getDefault().getImageDescriptor("icons/slider.png");
		if (imgdes != null) {
			// The image is created here and freed only when the label is disposed, so it lives
			// exactly as long as the label.
			final Image image = imgdes.createImage();
			mainLabel.setImage(image);
			mainLabel.addDisposeListener(new DisposeListener() {

				@Override
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
		}

		setupListeners();
	}

	/**
	 * Setup the listeners for the mainLabel
	 */
	private void setupListeners() {
		// To update the cursor when you hover over the label.
		mainLabel.addMouseTrackListener(new MouseTrackListener() {

			@Override
			public void mouseEnter(MouseEvent e) {
				// A new cursor is created on each entry, and mouseExit disposes it before clearing
				// it.
				Cursor cursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENS);
				mainLabel.setCursor(cursor);
			}

			@Override
			public void mouseExit(MouseEvent e) {
				mainLabel.getCursor().dispose();
				mainLabel.setCursor(null);
			}

			@Override
			public void mouseHover(MouseEvent e) {
			}
		});
	}

	/**
	 * Add the following listener to the main CLabel
	 */
	@Override
	public void addMouseListener(MouseListener listener) {
		// FillLayout makes the label cover the whole bar, so mouse events land on the label rather
		// than on this composite.
		mainLabel.addMouseListener(listener);
	}

	/**
	 * Add the following listener to the main CLabel
	 */
	@Override
	public void addMouseMoveListener(MouseMoveListener listener) {
		mainLabel.addMouseMoveListener(listener);
	}

}

/*
 * Builds the substance search row inside a parent composite: a search icon label, a text field and
 * a count label. Pressing Enter in the field, or releasing a click over the icon, runs
 * SearchMat1SubstanceRunnable through the workbench progress service, which fills the viewer and
 * updates the count label. The viewer and the progress bar are supplied by setters and read each
 * time a search starts, so both must be set before then. A second builder wires a filter icon that
 * passes the field's text to the shared Mat1SubstanceFilter.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.activator.Activator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SubstanceTextFilter {
	
	Text rowSubstanceFilterText;
	TableViewer substancesViewer;
	ProgressBar  inputProgressBar;
	Label searchSubsButton;
	Label filterSubsButton;
	Label nbSubsButton;

	Mat1SubstanceFilter rowSubstanceFilter;
	
	public SubstanceTextFilter(Composite parent, Mat1SubstanceFilter m_rowSubstanceFilter) {
		
		// Created before the text field so that it takes the first grid cell; its image and
		// listeners are set up later by createMat1SubstanceSearchButton.
		searchSubsButton = new Label(parent, SWT.NONE);		

		rowSubstanceFilterText = new Text(parent, SWT.BORDER | SWT.SEARCH);
		rowSubstanceFilterText.setFocus();
		
		// Enter starts the substance search
		KeyListener keyListener = new KeyAdapter() {	
			public void keyPressed(KeyEvent e) {
				// The text is read at key press time, so each search uses what is typed at that
				// moment.
				if (e.keyCode == 13) {
					SearchMat1SubstanceRunnable searchSubstanceIRunnableWithProgress = new SearchMat1SubstanceRunnable(substancesViewer, rowSubstanceFilterText.getText(), inputProgressBar, nbSubsButton);	
					try {
						// busyCursorWhile runs the runnable off the UI thread and returns only
						// when it ends, while the UI keeps handling events; that is what lets the
						// runnable's syncExec complete.
						PlatformUI.getWorkbench().getProgressService().busyCursorWhile(searchSubstanceIRunnableWithProgress);
					} catch (InvocationTargetException exep) {
						exep.printStackTrace();
					} catch (InterruptedException exep) {
						exep.printStackTrace();
					} catch (Exception exep) {
						exep.printStackTrace();
					}
				}
			}
		};
		
		rowSubstanceFilterText.addKeyListener(keyListener);
		
		nbSubsButton = new Label(parent, SWT.NONE);
		nbSubsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		nbSubsButton.setBackground(parent.getBackground());
		nbSubsButton.setToolTipText("Number of Substances.");
		
		// Shows the count of the components cached in Activator; when there are none, the label
		// stays blank until the first search.
		if (Activator.mat1substanceTCComps != null) {
			int x = Activator.mat1substanceTCComps.length;
			nbSubsButton.setText(":" + Integer.toString(x));
		}
			
		// Used only by the filter icon's mouse handler.
		rowSubstanceFilter = m_rowSubstanceFilter;
		
		// add data to text/search widget's grid
		rowSubstanceFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		createMat1SubstanceSearchButton(parent);
	}
	
	// Filter button whose image turns gray while it is pressed
	private void createMat1SubstanceFilterButton(Composite parent) {
				
		// Images of the button when it's pressed and when it's not.
		final Image filterSubsActiveImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/filter.png").createImage();
		final Image filterSubsInactiveImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/filter.png").createImage();
		// A gray copy of the icon, shown while the mouse button is held down.
		final Image pressedImage = new Image(rowSubstanceFilterText.getDisplay(), filterSubsActiveImage, SWT.IMAGE_GRAY);
		
		filterSubsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		filterSubsButton.setImage(filterSubsInactiveImage);
		filterSubsButton.setBackground(parent.getBackground());	
		filterSubsButton.setToolTipText("Filter Substances");
		// SWT images hold native resources, so all three are freed when the label is disposed.
		filterSubsButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				filterSubsActiveImage.dispose();
				filterSubsInactiveImage.dispose();
				pressedImage.dispose();
			}
		});
		
		filterSubsButton.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseDown(MouseEvent e) {
				filterSubsButton.setImage(pressedImage);
			}
			
			@Override
			public void mouseUp(MouseEvent e) {
				// The position is checked before the image is reset; a release outside the label
				// cancels the click.
				boolean mouseInButton = isMouseInButton(e);
				
				filterSubsButton.setImage(filterSubsInactiveImage);
				if (mouseInButton)	{
					// Only the filter's pattern changes here; matching happens when the viewer
					// next applies its filters.
					rowSubstanceFilter.setSearchText(rowSubstanceFilterText.getText());	
				}
		}
			
			/**
			 * @return whether the mouse is placed within the bounds of the button
			 */
			private boolean isMouseInButton(MouseEvent e) {
				Point buttonSize = filterSubsButton.getSize();
				// e.x and e.y are relative to the label, so the valid range is 0 up to, but not
				// including, its width and height.
				if (e.x >= 0 && e.x < buttonSize.x && e.y >= 0
						&& e.y < buttonSize.y)
					return true;
				return false;
			}
			
		});
	}
		
	private void createMat1SubstanceSearchButton(Composite parent) {
		
		final Image searchSubsActiveImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/search.png").createImage();
		final Image searchSubsInactiveImage = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/search.png").createImage();
		// A gray copy of the search icon, shown while it is pressed.
		final Image pressedImage = new Image(rowSubstanceFilterText.getDisplay(), searchSubsActiveImage, SWT.IMAGE_GRAY);
		
		searchSubsButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		searchSubsButton.setImage(searchSubsInactiveImage);
		searchSubsButton.setBackground(parent.getBackground());	
		searchSubsButton.setToolTipText("Search Substances");
		// Frees the three search images together with the label.
		searchSubsButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				searchSubsActiveImage.dispose();
				searchSubsInactiveImage.dispose();
				pressedImage.dispose();
			}
		});

		searchSubsButton.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseDown(MouseEvent e) {
				searchSubsButton.setImage(pressedImage);
			}
			
			@Override
			public void mouseUp(MouseEvent e) {
				boolean mouseInButton = isMouseInButton(e);
				
				searchSubsButton.setImage(searchSubsInactiveImage);
				if (mouseInButton)	{
						// Same search as the Enter key path, started only when the release lands
						// inside the icon.
						SearchMat1SubstanceRunnable searchSubstanceIRunnableWithProgress = new SearchMat1SubstanceRunnable(substancesViewer, rowSubstanceFilterText.getText(), inputProgressBar, nbSubsButton);	
						try {
							PlatformUI.getWorkbench().getProgressService().busyCursorWhile(searchSubstanceIRunnableWithProgress);
						} catch (InvocationTargetException exep) {
							exep.printStackTrace();
						} catch (InterruptedException exep) {
							exep.printStackTrace();
						} catch (Exception exep) {
							exep.printStackTrace();
						}
				}
			}
			
			/**
			 * @return whether the mouse is placed within the bounds of the button
			 */
			private boolean isMouseInButton(MouseEvent e) {
				Point buttonSize = searchSubsButton.getSize();
				if (e.x >= 0 && e.x < buttonSize.x && e.y >= 0
						&& e.y < buttonSize.y)
					return true;
				return false;
			}
			
		});
	}
	
	/**
	 * Read when a search starts, not here, so it can be set after construction.
	 */
	public void setSubstancesViewer(TableViewer m_substancesViewer) {
		substancesViewer = m_substancesViewer;
	}
	
	public void setInputProgressBar(ProgressBar  m_inputProgressBar) {
		inputProgressBar = m_inputProgressBar;
	}
}

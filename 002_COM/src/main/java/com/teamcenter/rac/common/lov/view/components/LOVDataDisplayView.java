/*
 * Shows LOV values in a tree table inside an owned popup JWindow, plus a second non-focusable
 * window for data-fetch status messages, and keeps both in step with a LOVViewModel. Both windows
 * and all property bindings are created once, in addNotify, because window owners are found
 * through the component hierarchy. View-model property changes show, hide, size and place the
 * popup; hovering over the table for a second makes it user-resizable, which adds a border offset
 * to every size calculation. Scrolling past 80% asks the model for more rows, and a one-second
 * timer closes the drop-down when the parent moves or stops showing.
 */
package com.teamcenter.rac.common.lov.view.components;

import com.jgoodies.binding.PresentationModel;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.view.ILOVDataView;
import com.teamcenter.rac.common.lov.view.LOVSelectionCompletionListener;
import com.teamcenter.rac.common.lov.viewmodel.LOVViewModel;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.progress.UIJob;

public class LOVDataDisplayView extends JComponent implements ILOVDataView
{
	/**
	 * Supplies rows and display properties, and receives the close, revert, refresh and load-more
	 * requests.
	 */
	private LOVViewModel m_viewModel = null;
	/**
	 * Stays null until the first addNotify, so it also marks whether the windows and bindings have
	 * been built.
	 */
	private JWindow m_resizablePopupWindow = null;
	private JScrollPane m_scrollPane = null;
	private PresentationModel<LOVViewModel> m_popupWindowPresModel = null;

	/**
	 * Set by the resize job and cleared each time the drop-down is shown again; getBorderOffset
	 * depends on it.
	 */
	private boolean m_isResizable = false;
	/**
	 * Used both for the resizable line border and in getBorderOffset, which gives 2 * (5 + 2) = 14
	 * pixels.
	 */
	private static final int RESIZABLE_WINDOW_BORDER_THICKNESS = 5;
	private LOVWindowResizer m_windowResizer = null;
	private Job m_resizableJob = null;

	private JLabel m_statusDisplayLabel = null;
	private JWindow m_statusDisplayWindow = null;
	private LOVTreeTable m_lovTreeTable = null;

	private IC_LocationChangeDetector m_locationListener = new IC_LocationChangeDetector();
	/**
	 * Parent's screen location, recorded by positionWindow; the location timer compares against it
	 * on every tick.
	 */
	private Point m_windowOrigin = null;
	private JLabel m_dataLoadSummaryLabel = null;
	private boolean m_alwaysOnTop = false;

	/**
	 * Column width bounds in characters, set in the constructor and multiplied by the pixel width
	 * of 'n' in getDropDownSize.
	 */
	private int m_maxStringLength = 0;
	private int m_minStringLength = 0;

	// Constructor
	LOVDataDisplayView(LOVViewModel presentationModelIn, int displayMode) {
		m_viewModel = presentationModelIn;
		// initialize reads m_viewModel, so the assignment above must come first.
		initUI(displayMode);

		// Preferences: LOV_DropDownColumnWidthMax: 80
		// LOV_DropDownColumnWidthMin: 20
		TCPreferenceService service = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class);
		Integer iMax = service.getIntegerValue("LOV_DropDownColumnWidthMax");
		// A null preference value falls back to 80 characters here and 20 for the minimum.
		m_maxStringLength = iMax != null ? iMax.intValue() : 80;
		Integer iMin = service.getIntegerValue("LOV_DropDownColumnWidthMin");
		m_minStringLength = iMin != null ? iMin.intValue() : 20;
	}

	// Initialise GUI
	private void initUI(int displayMode) {
		initialize(displayMode);
	}

	private void initialize(int displayMode) {
		// When the table reports a finished selection, the drop-down closes with true.
		m_lovTreeTable = new LOVTreeTable(m_viewModel.getLovDataDisplayProperties(), this, displayMode);
		m_lovTreeTable.setLovSelectionCompletionListener(new LOVSelectionCompletionListener() {
			@Override
			public void lovSelectionComplete() {
				m_viewModel.closeDropDown(true);
			}
		});

		// Moving over or entering the table restarts the one-second delay before the popup turns
		// resizable; this stops once it is resizable.
		m_lovTreeTable.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(MouseEvent e) {
				if (!m_isResizable) {
					scheduleResizeWindowJob();
				}
			}
		});

		m_lovTreeTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				if (!m_isResizable) {
					scheduleResizeWindowJob();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Leaving the table cancels a pending resize, so the pointer has to stay over the
				// table for the full second.
				if (m_resizableJob != null) {
					m_resizableJob.cancel();
				}
			}
		});

		m_scrollPane = new JScrollPane(m_lovTreeTable);
		m_scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				Adjustable source = e.getAdjustable();

				switch (e.getAdjustmentType()) {
				case AdjustmentEvent.TRACK:
					// Acts only once a drag or click has settled, so a single drag fetches at most
					// once.
					if (!e.getValueIsAdjusting()) {
						// Instances of AdjustmentEvent with the type
						// AdjustmentEvent.TRACK and valueIsAdjusting true
						// indicate the user is dragging the bubble along the
						// scrollbar.

						if (((float) source.getValue() + source.getVisibleAmount()) * 100.0F / source.getMaximum() > 80.0F
								&& e.getValue() > 0
								&& m_viewModel.getLovDataDisplayProperties().moreValuesExist()) {
							// Runs when the viewport's bottom passes 80% of the range, e.g. value
							// 500 plus visible 350 over maximum 1000 gives 85; the top position
							// (value 0) and a fully loaded list never fetch.
							m_viewModel.getMoreLovValues();
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	// Method to create pop-up window to display string values
	private void createPopup() {
		// Called once from addNotify; the owner comes from createWindow.
		m_resizablePopupWindow = createWindow();
		m_lovTreeTable.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				// Closes the drop-down only when the pointer is outside the parent panel and, if
				// the popup is showing, outside the popup too, so clicking back into the field or
				// popup keeps it open.
				if (isShowing()) {
					Point panelLoc = getParent().getLocationOnScreen();
					Rectangle panelRect = new Rectangle(panelLoc.x, panelLoc.y, getParent().getWidth(), getParent().getHeight());
					PointerInfo mouseLocationInfo = MouseInfo.getPointerInfo();

					// With no pointer info nothing is closed, but the focus flag below is still
					// cleared.
					if (mouseLocationInfo != null) {
						Point mouseLocation = mouseLocationInfo.getLocation();

						if (m_resizablePopupWindow.isShowing()) {
							// Check if the source text field has grabbed focus
							if (!panelRect.contains(mouseLocation) && !m_resizablePopupWindow.getBounds().contains(mouseLocation)) {
								m_viewModel.closeDropDown(true);
							}
						} else {
							if (!panelRect.contains(mouseLocation)) {
								m_viewModel.closeDropDown(true);
							}
						}
					}
				}

				// Cleared on every focus loss, whether or not the drop-down closed.
				m_viewModel.setLovTreeFocusFlag(false);
			}
		});

		KeyPressHandler lovTreeKeyListener = new KeyPressHandler();
		m_lovTreeTable.addKeyListener(lovTreeKeyListener);
		
		m_resizablePopupWindow.getContentPane().setLayout(new BorderLayout());
		// The scroll pane goes in the centre and the summary label at the bottom; pack gives a
		// first size that is replaced by getDropDownSize whenever the popup is shown.
		m_resizablePopupWindow.getContentPane().add("Center", m_scrollPane);
		
		m_dataLoadSummaryLabel = new JLabel();
        
        m_dataLoadSummaryLabel.setBorder(BorderFactory.createRaisedSoftBevelBorder());        
        
    	m_resizablePopupWindow.getContentPane().add("South", m_dataLoadSummaryLabel);
    	
    	
		m_resizablePopupWindow.pack();
	}

	// Create resources to display status message window
	private void createStatusDisplayWindow() {
		m_statusDisplayWindow = createWindow();
		// Not focusable, so showing a status message leaves focus where it was.
		m_statusDisplayWindow.setFocusableWindowState(false);

		// Create label for displaying message string
		m_statusDisplayLabel = new JLabel();
		m_statusDisplayLabel.setIcon(Registry.getRegistry("com.teamcenter.rac.common.common").getImageIcon(m_viewModel.getStatusMsgIcon()));
		// Fixed sizes: a 250x150 label inside a 255x155 scroll pane, with the message text set
		// later by the status binding.
		m_statusDisplayLabel.setPreferredSize(new Dimension(250, 150));

		// Add label to scroll pane
		JScrollPane m_statusDisplayScrollPane = new JScrollPane(m_statusDisplayLabel);
		m_statusDisplayScrollPane.setPreferredSize(new Dimension(255, 155));

		// Add scroll pane with label in it to window
		m_statusDisplayWindow.getContentPane().add(m_statusDisplayScrollPane);

		// Add custom border to status display window
		Border raisedBorder = BorderFactory.createRaisedBevelBorder();
		Border loweredBorder = BorderFactory.createLoweredBevelBorder();
		m_statusDisplayWindow.getRootPane().setBorder(BorderFactory.createCompoundBorder(raisedBorder, loweredBorder));

		m_statusDisplayWindow.pack();
	}

	// Method to initialise data bindings between GUI components and ViewModel
	private void initDataBindings() {
		// Create presentation model instance for data binding of table
		m_popupWindowPresModel = new PresentationModel<LOVViewModel>(m_viewModel);

		// Register property change listener for visible flag
		m_popupWindowPresModel.addBeanPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("dropDownVisibleFlag")) {
					if (((Boolean) evt.getNewValue()).booleanValue()) {
						// Showing again undoes the resizable state first (plain border, resizer
						// detached), so getDropDownSize below is computed with a zero border
						// offset.
						if (m_isResizable && m_windowResizer != null) {
							m_isResizable = false;
							m_resizablePopupWindow.getRootPane().setBorder(BorderFactory.createLineBorder(getBackground()));
							m_windowResizer.deregisterComponent(m_resizablePopupWindow);
						}
						// Sizing must come before positionWindow, which uses the window height to
						// decide whether to open above the parent.
						m_resizablePopupWindow.setSize(getDropDownSize());
						positionWindow(m_resizablePopupWindow);
						scrollToShowSelectedRow();
						if (m_alwaysOnTop) {
							m_resizablePopupWindow.setAlwaysOnTop(m_alwaysOnTop);
						}
						// Shares one timer with the status window.
						m_locationListener.scheduleLocationChangeDetector();
					} else {
						// Self-cure: If cell editor is active then stop it.
						if (m_lovTreeTable.getCellEditor() != null) {
							// Stops any active cell edit before hiding, then resets the scroll
							// position so the next show starts at the top.
							m_lovTreeTable.getCellEditor().stopCellEditing();
						}

						m_scrollPane.getVerticalScrollBar().setValue(0);
						m_locationListener.stopLocationChangeDetector();
					}
					// Visibility changes last, so a shown window is already sized and placed.
					m_resizablePopupWindow.setVisible(((Boolean) evt.getNewValue()).booleanValue());

				} else if (evt.getPropertyName().equals("dataFetchStatusLabel")) {
					if (evt.getNewValue() != null) {
						// The message is wrapped as tooltip-style HTML, then the window is packed
						// to fit it and placed like the popup.
						String displayString = Utilities.getToolTipHTML((String) evt.getNewValue(), 2);
						m_statusDisplayLabel.setText(displayString);
						m_statusDisplayLabel.setIcon(Registry.getRegistry("com.teamcenter.rac.common.common").getImageIcon(
								m_viewModel.getStatusMsgIcon()));
						m_statusDisplayLabel.revalidate();

						m_statusDisplayWindow.pack();
						positionWindow(m_statusDisplayWindow);
						m_statusDisplayWindow.setVisible(true);
						m_locationListener.scheduleLocationChangeDetector();
					} else {
						m_statusDisplayWindow.setVisible(false);
						// The timer is shared, so it keeps running while the popup is still
						// visible.
						if (!m_resizablePopupWindow.isVisible()) {
							m_locationListener.stopLocationChangeDetector();
						}
					}

				} else if (evt.getPropertyName().equals("lovTreeFocusFlag")) {
					// Only a true value moves focus to the table; false does nothing here.
					if (((Boolean) evt.getNewValue()).booleanValue()) {
						m_lovTreeTable.requestFocus();
					}
				}
			}
		});

		// Register listener for lov data
		PresentationModel<Object> treeNodePresList = new PresentationModel<Object>(
				m_viewModel.getLovDataDisplayProperties().getLovTreeRoot());
		// Listens for new child rows under the tree root and refits the visible popup.
		treeNodePresList.addBeanPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ("childLovRows".equals(event.getPropertyName())) {
					Object newLOVDataList = event.getNewValue();
					if (newLOVDataList instanceof java.util.List) {
						List<?> list = (List<?>) newLOVDataList;
						Dimension dropDownSize = getDropDownSize();

						if (m_resizablePopupWindow.isVisible()) {
							// Refits when the popup is not user-resizable and 1 to 50 rows
							// arrived, or when the window shows 5 rows or fewer; a user-enlarged
							// window receiving 200 rows keeps its size.
							if ((!m_isResizable && list.size() > 0 && list.size() <= 50)
									|| getNumRowsFromDropDownHeight(m_resizablePopupWindow) <= 5) {
								m_resizablePopupWindow.setSize(dropDownSize);
								positionWindow(m_resizablePopupWindow);
							}

							scrollToShowSelectedRow();

						}
					}
				}
			}
		});

		// Add bean property listener for the data load summary
		PresentationModel<Object> dataUIModelPresModel = new PresentationModel<Object>(
				m_viewModel.getLovDataDisplayProperties());
		// Tracks the load summary text on the display properties object.
		dataUIModelPresModel.addBeanPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if ("lovDataLoadSummary".equals(event.getPropertyName())) {
					 // Label visibility matters beyond display, because getDropDownHeight reserves
					 // a row for it only while it is visible.
					 if (event.getNewValue() != null) {
				            m_dataLoadSummaryLabel.setText((String) event.getNewValue());
				            m_dataLoadSummaryLabel.setToolTipText((String) event.getNewValue());
				            m_dataLoadSummaryLabel.setVisible(true);	      				        
				      }
				      else {
				    	  m_dataLoadSummaryLabel.setVisible(false);	                    
				      }
				}

			}
		});

		
				
		
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// addNotify can run more than once; the null check keeps the windows and listeners from
		// being created again.
		if (m_resizablePopupWindow == null) {
			createPopup();
			createStatusDisplayWindow();
			initDataBindings();
		}
	}

	
	@Override
	public void refreshLOVData(){
		// Delegates to the view model; the table updates through the childLovRows binding.
		m_viewModel.refreshLOVData();
	}
	
	/**
	 * A single job instance is reused; cancelling and rescheduling makes the one second count from
	 * the latest mouse event.
	 */
	private void scheduleResizeWindowJob() {
		if (m_resizableJob != null) {
			m_resizableJob.cancel();
		} else {
			m_resizableJob = new IC_MakeWindowResizable("Resize");
		}

		// The windows should resize after 1 second
		m_resizableJob.schedule(1000L);
	}

	/**
	 * Places the window below the parent, or above with a 2 pixel gap when it would pass the
	 * bottom, e.g. origin y 900, panel 25, window 200, screen 1080: 1125 > 1080, so y = 698. If
	 * the parent is not showing it goes to (0, 0).
	 */
	private void positionWindow(Window window) {
		Dimension screenSize = getScreenSize();
		int xPosition = 0;
		int yPosition = 0;
		int panelHeight = getParent().getPreferredSize().height;

		if (getParent().isShowing()) {
			m_windowOrigin = getParent().getLocationOnScreen();

			// Calculate Y location of window. We take into consideration the
			// panel height and position the window below the toggle button.
			if (m_windowOrigin.y + panelHeight + window.getHeight() > screenSize.height) {
				yPosition = m_windowOrigin.y - window.getHeight() - 2;
			} else {
				yPosition = m_windowOrigin.y + panelHeight;
			}

			// Calculate X location of window. The left edge of the
			// combination box and the left edge of the window should align.
			if (m_windowOrigin.x + window.getWidth() > screenSize.width) {
				// Pulls the window left so its right edge meets the screen edge.
				xPosition = screenSize.width - window.getWidth();
			} else {
				xPosition = m_windowOrigin.x;
			}
		}

		window.setLocation(xPosition, yPosition);
	}

	/**
	 * Method to return the size of rectangular area available for placing
	 * popups on the screen. Without offset monitors, returns the default
	 * screen size.
	 * 
	 * @return Dimension of the screen area available for popups.
	 */
	private Dimension getScreenSize() {
		// Width and height are the far right and bottom coordinates of the monitor holding the
		// parent, e.g. a monitor at x 1920 with width 1920 gives width 3840, which matches
		// positionWindow's absolute coordinates.
		GraphicsEnvironment localGE = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gDevices = localGE.getScreenDevices();
		Rectangle gDevsBounds[] = new Rectangle[gDevices.length];
		int width = 0;
		int height = 0;
		boolean offsetScreenPresent = false;

		/*
		 * Check to enable or disable multiple monitor support. Any screen
		 * with a non-zero origin enables multiple monitor support.
		 */
		for (int i = 0; i < gDevices.length; i++) {
			GraphicsDevice device = gDevices[i];
			// Only raster screens get bounds; any screen not at (0, 0) switches to per-monitor
			// sizing.
			if (device.getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
				gDevsBounds[i] = device.getDefaultConfiguration().getBounds();

				if (gDevsBounds[i].x != 0 || gDevsBounds[i].y != 0) {
					offsetScreenPresent = true;
				}
			}
		}

		// Enable multiple monitor support
		if (offsetScreenPresent) {
			// If the parent is hidden, or no monitor contains its origin, the result stays 0x0.
			if (getParent().isShowing()) {
				Point panelPosition = getParent().getLocationOnScreen();

				/*
				 * Check if panel is within one of monitor screens. If present
				 * use the screen dimensions.
				 */
				for (Rectangle rectangle : gDevsBounds) {
					if (rectangle.contains(panelPosition)) {
						height = rectangle.y + rectangle.height;
						width = rectangle.x + rectangle.width;
						// If a monitor at negative coordinates gives an end at or below 0, the
						// monitor's own size is used instead.
						height = (height > 0) ? height : rectangle.height;
						width = (width > 0) ? width : rectangle.width;
						break;
					}
				}
			}
		}
		// Else just use the default screen size as screen width and height
		else {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension scrnDim = toolkit.getScreenSize();
			height = scrnDim.height;
			width = scrnDim.width;
		}

		return new Dimension(width, height);
	}

	private int getBorderOffset() {
		// 14 pixels while resizable, 0 otherwise; added to both width and height.
		return m_isResizable ? 2 * (RESIZABLE_WINDOW_BORDER_THICKNESS + 2) : 0;
	}

	private int getNumRowsFromDropDownHeight(Window dropDownWindow) {
		// Integer division drops part rows, e.g. height 200, header 20, offset 14, row height 16:
		// 166 / 16 = 10 rows.
		return (dropDownWindow.getHeight() - m_lovTreeTable.getTableHeader().getHeight() - getBorderOffset())
				/ m_lovTreeTable.getRowHeight();
	}

	/**
	 * Returns 0x0 when the model has no rows; otherwise it also sets each column's preferred width
	 * as a side effect.
	 */
	private Dimension getDropDownSize() {
		int noOfRows = 0;
		int width = 0;
		int height = 0;
		TableModel tableModel = m_lovTreeTable.getModel();
		if (tableModel.getRowCount() > 0) {
			noOfRows = tableModel.getRowCount();
			/**
			 * Width: Calculating width of drop-down window: 1. Get largest display
			 * string for every column among the loaded rows of the table
			 * model. 2. Apply maximum and minimum restrictions on width for each
			 * column 3. Sum-up column widths and apply boundary conditions
			 * Height: 1. Set the drop down window height to show minimum of
			 * rows plus first-level-children and 10 rows
			 */
			int columnsCount = tableModel.getColumnCount();

			int largestRowCol = 0;
	        LOVPropertyValue largestVal = null;
	        int colWidth = 0;
			int maxColWidth = 0;

			FontMetrics fontMetrics = getFontMetrics(m_lovTreeTable.getFont());
			int nthCharWidth = fontMetrics.charWidth('n');
			int[] largeRowIndices = new int[columnsCount];

	        for (int colCount = 0; colCount < columnsCount; colCount++) {
	            largestRowCol = 0;
	            maxColWidth = 0;
	            // Only the first min(row count, load count) rows are checked, and the longest
	            // value is chosen by character count, not pixels.
	            for (int rowCount = 0; rowCount < Math.min(noOfRows, m_viewModel.getLOVRowLoadCount()); rowCount++) {
	                colWidth = getTextLength(tableModel, rowCount, colCount);
	                if (colWidth > maxColWidth) {
	                    maxColWidth = colWidth;
	                    largestRowCol = rowCount;
	                }
	            }
	            largeRowIndices[colCount] = largestRowCol;
	        }
	        // The total starts at three 'n' widths; column 0 gets three more below.
	        width = (3 * nthCharWidth);
	        for (int colCount = 0; colCount < columnsCount; colCount++) {
	            largestVal = (LOVPropertyValue) tableModel.getValueAt(largeRowIndices[colCount], colCount);

	            String displayableValue = largestVal.getDisplayableValue();
	            int stringPixelWidth = 0;

	            // With the defaults, a 100-character value becomes 80 'n' widths and a 5-character
	            // value becomes 20; values in between are measured in real pixels.
	            if (displayableValue.length() > m_maxStringLength) {
	            	stringPixelWidth = m_maxStringLength * nthCharWidth;
	            } else if (displayableValue.length() < m_minStringLength) {
	                stringPixelWidth = m_minStringLength * nthCharWidth;
	            } else {
	            	stringPixelWidth = fontMetrics.stringWidth(displayableValue);
	            }

	            if (colCount == 0) {
	            	stringPixelWidth = stringPixelWidth + (3 * nthCharWidth);
	            }

	            width = width + stringPixelWidth;
	            m_lovTreeTable.getColumnModel().getColumn(colCount).setPreferredWidth(stringPixelWidth);
	        }
	        
			// At least the parent's width, at most 75% of the screen width (truncated), plus the
			// border offset after the cap.
			width = (int) Math.min(Math.max(getParent().getWidth(), width), getScreenSize().width * 0.75) + getBorderOffset();
			// Pads for at most 10 rows, e.g. 3 rows plus 4 first-level children gives 7.
			height = getDropDownHeight(Math.min(noOfRows + m_lovTreeTable.getFirstLevelChildrenCount(true), 10));
		}

		return new Dimension(width, height);
	}

	private int getDropDownHeight(int numRowsToPad) {
		int tableHeaderHeight = m_lovTreeTable.getTableHeader().getHeight();
		// Before the header is laid out its height is 0, so 1.5 row heights stand in; otherwise
		// header height plus 2.
		int height = tableHeaderHeight == 0 ? (int) (m_lovTreeTable.getRowHeight() * 1.5) : tableHeaderHeight + 2;

		// Reserve one row for the data load summary label when it is shown
		int cacheRefreshHeight = m_dataLoadSummaryLabel.isVisible() ? m_lovTreeTable.getRowHeight() : 0;
		
		// E.g. no header yet, row 16: 24, plus 16 for a visible summary, plus 160 for 10 rows,
		// plus 0 offset gives 200.
		return height + cacheRefreshHeight + (m_lovTreeTable.getRowHeight() * numRowsToPad) + getBorderOffset();
	}

	private int getTextLength(TableModel tableModel, int row, int col) {
		// Counts characters of the displayable value, used only to pick the longest row per
		// column.
		String rowString = ((LOVPropertyValue) tableModel.getValueAt(row, col)).getDisplayableValue();
		return rowString.length();
	}

	// Factory method for creating a new window instance. To create a more
	// lightweight window with no focus we create it with another window as its
	// owner.
	private JWindow createWindow() {
		// The owner is the enclosing dialog, else the enclosing frame, else the active desktop
		// frame.
		JWindow retVal = null;
		Dialog myParentDialog = UIUtilities.getParentDialog(this);
		if (myParentDialog != null) {
			retVal = new JWindow(myParentDialog);
		} else {
			Frame owner = UIUtilities.getParentFrame(this);
			if (owner != null) {
				retVal = new JWindow(owner);
			} else {
				retVal = new JWindow(AIFDesktop.getActiveDesktop().getFrame());
			}
		}
		return retVal;
	}
	
	private void scrollToShowSelectedRow() {
		int[] rowIndices = m_lovTreeTable.getSelectedRows();
		// Scrolls to the last selected row only when it lies within load-count rows of the end,
		// e.g. 100 rows, load count 50: row 60 scrolls (40 < 50), row 30 does not.
		if (rowIndices.length > 0 && (m_lovTreeTable.getRowCount() - rowIndices[rowIndices.length - 1] < m_viewModel.getLOVRowLoadCount())) {
			Rectangle viewRect = m_lovTreeTable.getCellRect(rowIndices[rowIndices.length - 1], 1, true);
			m_lovTreeTable.scrollRectToVisible(viewRect);
		}
	}

	void setAlwaysOnTop(boolean onTop) {
		// Stored so each later show reapplies it; passing false only updates the field, not an
		// existing window.
		m_alwaysOnTop = onTop;
		if (m_resizablePopupWindow != null && m_alwaysOnTop) {
			m_resizablePopupWindow.setAlwaysOnTop(m_alwaysOnTop);
		}
	}

	/**
	 * A system UIJob, so it runs on the UI thread without progress reporting.
	 */
	private class IC_MakeWindowResizable extends UIJob {
		private IC_MakeWindowResizable(String name) {
			super(name);
			setSystem(true);
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			// Must be set before getDropDownSize so the 14 pixel border offset is included.
			m_isResizable = true;
			Border raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
			Border lineBorder = BorderFactory.createLineBorder(AppThemeHelper.getResizableWindowBorderColor(),
					RESIZABLE_WINDOW_BORDER_THICKNESS);
			m_resizablePopupWindow.getRootPane().setBorder(BorderFactory.createCompoundBorder(raisedBorder, lineBorder));
			m_resizablePopupWindow.setSize(getDropDownSize());
			positionWindow(m_resizablePopupWindow);

			// The resizer is built on first use and re-registered afterwards, since showing again
			// deregisters it.
			if (m_windowResizer == null) {
				m_windowResizer = new LOVWindowResizer(m_resizablePopupWindow);
			} else {
				m_windowResizer.registerComponent(m_resizablePopupWindow);
			}

			// The user cannot shrink below the parent's width or the height of one row plus header
			// and offsets.
			m_windowResizer.setMinimumSize(new Dimension(getParent().getWidth(), getDropDownHeight(1)));

			return Status.OK_STATUS;
		}
	}

	/**
	 * The KeyPressHandler class is used to handle key events for LOVTreeTable
	 * 
	 * 
	 */
	private class KeyPressHandler extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent e) {
			// Navigation keys keep their default behavior
			// Ignore all other key codes
			switch (e.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				// Navigation keys pass through; every other pressed key is consumed, so the
				// table's own key handling skips it.
				super.keyPressed(e);
				break;
			default:
				e.consume();
				break;
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				// Enter closes with true, like a completed selection; Escape goes back to the last
				// validated value instead.
				m_viewModel.closeDropDown(true);
				break;
			case KeyEvent.VK_ESCAPE:
				m_viewModel.revertToValidatedValue();
				break;
			case KeyEvent.VK_LEFT:
				m_lovTreeTable.collapseSelectedRows();
				break;
			case KeyEvent.VK_RIGHT:
				m_lovTreeTable.expandSelectedRows();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Timer is used to monitor location change of the parent component when the LOV
	 * Dropdown window is shown. On location change, or when the parent is no
	 * longer showing, the LOV drop down is closed.
	 * 
	 *
	 */
	private class IC_LocationChangeDetector implements ActionListener {
		/**
		 * Null whenever detection is off; at most one timer exists at a time.
		 */
		private Timer m_timer = null;
		private static final int m_delay = 1000;

		public void scheduleLocationChangeDetector() {
			if (m_timer == null) {
				// m_locationListener is this same instance, so the timer calls actionPerformed
				// below every second.
				m_timer = new Timer(m_delay, m_locationListener);
				m_timer.setRepeats(true);
				m_timer.start();

			}
		}
		public void stopLocationChangeDetector() {
			if(m_timer != null) {
				m_timer.stop();
				// Setting the field to null lets the next schedule call start a fresh timer.
				m_timer.removeActionListener(m_locationListener);
				m_timer = null;
			}
				
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Closes with false when the parent has moved away from the origin recorded by
			// positionWindow or is no longer showing.
			if (getParent().isShowing()) {
				if (!getParent().getLocationOnScreen().equals(m_windowOrigin)) {
					m_viewModel.closeDropDown(false);
				}
			} else {
				m_viewModel.closeDropDown(false);
			}
		}

	}

}

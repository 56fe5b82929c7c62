/*
 * Wraps a NatTable that shows compared material parameters in seven columns and acts as the JFace
 * selection provider for it. The constructor builds the layer stack: a data layer over the row
 * data provider, a selection layer, and a viewport, with a column header from the column provider,
 * joined in a one-column, two-row composite. A layer listener turns each cell selection into the
 * selected row item and fires that item's component to registered listeners. Callers load rows
 * through setAllItems. The grid can be printed or saved as an image, and both switch the viewport
 * off so the whole grid is rendered.
 */
package com.teamcenter.rac.imm.compare.nattable;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterColumnItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.nattable.config.MDSCompareMaterialsNattableConstants;
import com.teamcenter.rac.imm.compare.nattable.config.MDSCompareMaterialsParameterNatTableStyleConfiguration;
import com.teamcenter.rac.imm.compare.nattable.data.MDSCompareMaterialsParameterNattableColumnProvider;
import com.teamcenter.rac.imm.compare.nattable.data.MDSCompareMaterialsParameterNattableDataProvider;
import com.teamcenter.rac.imm.compare.nattable.layer.MDSNattableSelectionLayer;
import com.teamcenter.rac.imm.localization.LocalizationMessages;

import java.io.Serializable;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.data.IRowIdAccessor;
import org.eclipse.nebula.widgets.nattable.grid.GridRegion;
import org.eclipse.nebula.widgets.nattable.grid.command.AutoResizeColumnCommandHandler;
import org.eclipse.nebula.widgets.nattable.grid.layer.ColumnHeaderLayer;
import org.eclipse.nebula.widgets.nattable.layer.CompositeLayer;
import org.eclipse.nebula.widgets.nattable.layer.DataLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayerListener;
import org.eclipse.nebula.widgets.nattable.layer.cell.ColumnOverrideLabelAccumulator;
import org.eclipse.nebula.widgets.nattable.layer.event.ILayerEvent;
import org.eclipse.nebula.widgets.nattable.painter.layer.ILayerPainter;
import org.eclipse.nebula.widgets.nattable.print.command.PrintCommand;
import org.eclipse.nebula.widgets.nattable.print.command.PrintCommandHandler;
import org.eclipse.nebula.widgets.nattable.print.command.TurnViewportOffCommand;
import org.eclipse.nebula.widgets.nattable.print.command.TurnViewportOnCommand;
import org.eclipse.nebula.widgets.nattable.selection.RowSelectionModel;
import org.eclipse.nebula.widgets.nattable.selection.event.CellSelectionEvent;
import org.eclipse.nebula.widgets.nattable.util.IClientAreaProvider;
import org.eclipse.nebula.widgets.nattable.viewport.ViewportLayer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class MDSCompareMaterialsParameterNatTable 
		implements ISelectionProvider, MDSCompareMaterialsNattableConstants {

	/**
	 * Filter patterns offered by the save dialog; doExportToFileCommand matches the chosen name
	 * against the same suffixes.
	 */
	private final static String[] EXTENSIONS = { "*.jpeg", "*.jpg", "*.png", "*.bmp" };

	MDSCompareMaterialsParameterNattableDataProvider<MDSCompareMaterialsParameterItem> nattableDataProvider = null;
	MDSCompareMaterialsParameterNattableColumnProvider nattableColumnProvider = null;
	NatTable natTable;
	MDSNattableSelectionLayer selectionLayer;
	CompositeLayer compositeLayer;
	private ListenerList selectionChangedListeners;
	/**
	 * Row item of the last cell selection, or null before any selection or when the selected row
	 * gave no object; getSelection reads it.
	 */
	private MDSCompareMaterialsParameterItem currentlySelectedItem = null;
	
   
    public NatTable getControl() {
		return natTable;
	}
	
	/**
	 * Builds the layer stack and the NatTable widget under parent, then hooks the selection
	 * listener; every other method reads fields set here, so nothing else works before this
	 * returns.
	 */
	public MDSCompareMaterialsParameterNatTable(Composite parent) {
		
		selectionChangedListeners = new ListenerList();
		
		nattableDataProvider = new MDSCompareMaterialsParameterNattableDataProvider<>();
		nattableColumnProvider = new MDSCompareMaterialsParameterNattableColumnProvider();
		
		// Header columns in display order; the Parameter_Value entry is the only one created with
		// its last flag set to true.
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.Material, 150, true, false));
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.Parameter, 150, true, false));
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.HDSCompareMaterialRevision_TableBarColumnLabel, 200, true, false));
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.Parameter_Value, 100, true, true));
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.Parameter_Unit, 100, true, false));
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.Parameter_Category, 60, true, false));
		nattableColumnProvider.addColumnItem(new MDSCompareMaterialsParameterColumnItem(LocalizationMessages.Parameter_Description, 120, true, false));
		
		
		
		DataLayer dataLayer  = new DataLayer(nattableDataProvider);
		
		// Body widths by column position repeat the widths given to the header items above, in the
		// same order, and add up to 150+150+200+100+100+60+120 = 880 pixels; a column added to the
		// provider needs a width here too or it keeps the data layer default.
		dataLayer.setColumnWidthByPosition(0, 150);
		dataLayer.setColumnWidthByPosition(1, 150);
		dataLayer.setColumnWidthByPosition(2, 200);
		dataLayer.setColumnWidthByPosition(3, 100);
		dataLayer.setColumnWidthByPosition(4, 100);
		dataLayer.setColumnWidthByPosition(5, 60);
		dataLayer.setColumnWidthByPosition(6, 120);
		
		
		// With percentage sizing off, the widths above stay fixed pixel widths instead of being
		// read as shares of the client area.
		dataLayer.setColumnPercentageSizing(false);
		
		// Labels are attached by column position, so a style registered for one of these labels
		// affects only the value, parameter name or bar column; if columns are reordered in the
		// provider, these indexes must change with them.
		ColumnOverrideLabelAccumulator columnOverrideLabelAccumulator = new ColumnOverrideLabelAccumulator(dataLayer);
		
		columnOverrideLabelAccumulator.registerColumnOverrides(3, "COLUMN_VALUE");
		columnOverrideLabelAccumulator.registerColumnOverrides(1, "COLUMN_PARAMETER_NAME");
		columnOverrideLabelAccumulator.registerColumnOverrides(2, "COLUMN_BAR");
		
		dataLayer.setConfigLabelAccumulator(columnOverrideLabelAccumulator);
		
		selectionLayer = new MDSNattableSelectionLayer(dataLayer, false);
		
		ViewportLayer viewportLayer = new ViewportLayer(selectionLayer);

		DataLayer columnDataLayer = new DataLayer(nattableColumnProvider);
		ColumnHeaderLayer columnHeaderLayer = new ColumnHeaderLayer(columnDataLayer, viewportLayer, selectionLayer);
        // One column and two rows: the header sits in row 0 and the scrolling body in row 1; the
        // header layer is built over the viewport, so it scrolls horizontally with the body.
        compositeLayer = new CompositeLayer(1, 2);
		compositeLayer.setChildLayer(GridRegion.COLUMN_HEADER, columnHeaderLayer, 0, 0);
		compositeLayer.setChildLayer(GridRegion.BODY, viewportLayer, 0, 1);
		
		//SELECTION LAYER
		selectionLayer.setSelectionModel(
				new RowSelectionModel<>(
						selectionLayer, 
						nattableDataProvider, 
						new IRowIdAccessor<MDSCompareMaterialsParameterItem>() {
					// Uses the row object itself as its id, so the row selection model tracks
					// selected rows by item rather than by position; this requires the item type
					// to be Serializable.
					@Override
					public Serializable getRowId(MDSCompareMaterialsParameterItem rowObject) {
						return rowObject;
					}
				}));
		
        // Both handlers are registered on the composite, so auto-resize and print commands sent
        // down from the NatTable reach them.
        compositeLayer.registerCommandHandler(new AutoResizeColumnCommandHandler(compositeLayer, viewportLayer));
		
		compositeLayer.registerCommandHandler(new PrintCommandHandler(compositeLayer));
		
		// The false argument skips NatTable's default configurations, so only the style
		// configuration added next applies, and configure() has to run after every
		// addConfiguration call.
		natTable = new NatTable(parent, compositeLayer, false);
		natTable.addConfiguration(new MDSCompareMaterialsParameterNatTableStyleConfiguration());
		natTable.configure();
		
		registerListener();
		
}

	/**
	 * Listens on the selection layer rather than on the NatTable. For a CellSelectionEvent, the
	 * event's row position is used directly as a row index into the data provider, and the item's
	 * component, not the item, is published; if no row object comes back, the field becomes null
	 * and no event is fired.
	 */
	private void registerListener() {
		selectionLayer.addLayerListener(new ILayerListener() {
			
			public void handleLayerEvent(ILayerEvent event) {
				if(event instanceof CellSelectionEvent) {
					CellSelectionEvent cellEvent = (CellSelectionEvent) event;
					currentlySelectedItem = nattableDataProvider.getRowObject(cellEvent.getRowPosition());
					if (currentlySelectedItem != null) {
						updateSelection(new StructuredSelection(currentlySelectedItem.getComponent()));
					}
				}
			}
		});
	}

	

	public MDSCompareMaterialsParameterNattableDataProvider<MDSCompareMaterialsParameterItem> getNattableDataProvider() {
		return nattableDataProvider;
	}
	
	
	private int numberOfMaterials = 0;
	
	
	/**
	 * Passes the material count to the selection layer before the items reach the data provider;
	 * the table is not refreshed here, so callers refresh the control afterwards, as
	 * setDataProvider in the view does.
	 */
	public void setAllItems(List<MDSCompareMaterialsParameterItem> items, int pNumberOfMaterials) {
		numberOfMaterials = pNumberOfMaterials;
		selectionLayer.setMaterialCount(pNumberOfMaterials);
		getNattableDataProvider().setAllItems(items);
	}
	
	public MDSCompareMaterialsParameterNattableColumnProvider getNattableColumnProvider() {
		return nattableColumnProvider;
	}
	
	


	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.add(listener);
		
	}
	
	/**
	 * The event's source is this wrapper rather than the NatTable widget, matching the provider
	 * that listeners registered with.
	 */
	protected void updateSelection(ISelection selection) {
		final SelectionChangedEvent event = new SelectionChangedEvent(MDSCompareMaterialsParameterNatTable.this, selection);
		fireSelectionChanged(event);
	}
	
	/**
	 * Iterates a snapshot taken from the ListenerList, so listeners added or removed during
	 * notification don't disturb the loop; each call runs in a SafeRunnable, so an exception in
	 * one listener is reported and the remaining listeners are still notified.
	 */
	protected void fireSelectionChanged(final SelectionChangedEvent event) {
		Object[] listeners = selectionChangedListeners.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			final ISelectionChangedListener listener = (ISelectionChangedListener) listeners[i];
			SafeRunnable.run(new SafeRunnable() {
				public void run() {
					listener.selectionChanged(event);
				}
			});
		}
	}
	

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionChangedListeners.remove(listener);
	}
	
	@Override
	public void setSelection(ISelection iselection) {
		
	}

	/**
	 * Built on demand from currentlySelectedItem, so it holds the same component that the last
	 * selection event carried, or is the empty selection when no item is held.
	 */
	@Override
	public ISelection getSelection() {
		if (currentlySelectedItem != null)
			return new StructuredSelection(currentlySelectedItem.getComponent());
		else
			return StructuredSelection.EMPTY;
	}

	/**
	 * With the viewport off, the print command sees the full grid rather than only the visible
	 * rows; the on command afterwards restores scrolling, so the three commands must stay in this
	 * order.
	 */
	public void doPrintCommand() {
		System.out.println("doPrintCommand()");
        
        // turn the viewport off while printing
		natTable.doCommand(new TurnViewportOffCommand());
        
        natTable.doCommand(new PrintCommand(natTable.getConfigRegistry(), natTable.getShell()));
        
		// turn viewport back on
		natTable.doCommand(new TurnViewportOnCommand());
	}

	/**
	 * Returns quietly when the dialog is cancelled, since open() then yields null. The format
	 * comes from the chosen name's suffix, and the match is case-sensitive: report.jpeg maps to
	 * JPEG and report.png to PNG, while report.PNG or a name with no listed suffix gives -1 and
	 * nothing is written.
	 */
	public void doExportToFileCommand() {
		FileDialog dialog = new FileDialog(natTable.getShell(), SWT.SAVE);
		dialog.setText(LocalizationMessages.EXPORT_TO_FILE_DIALOG_TITLE);
		dialog.setFilterExtensions(EXTENSIONS);
		String filename = dialog.open();
		if (filename == null) {
			return;
		}
		int format;
		if (filename.endsWith(".jpg") || filename.endsWith(".jpeg")) {
			format = SWT.IMAGE_JPEG;
		} else if (filename.endsWith(".png")) {
			format = SWT.IMAGE_PNG;
		} else if (filename.endsWith(".bmp")) {
			format = SWT.IMAGE_BMP;
		} else {
			format = -1;
		}

		if (format != -1) {
			save(filename, format);
		}
		

	}
	

	/**
	 * Renders the complete grid into an off-screen image and writes it with an ImageLoader in the
	 * given SWT image format.
	 */
	public void save(String filename, int format) {
		this.natTable.doCommand(new TurnViewportOffCommand());
		// The current client area provider is saved so the finally block can restore it; until
		// then, the composite reports its full preferred size as the client area, so layers lay
		// out every row and column instead of only the visible part.
		IClientAreaProvider originalClientAreaProvider = this.compositeLayer.getClientAreaProvider();
		final Rectangle fullGridSize =
				new Rectangle(0, 0,
						this.compositeLayer.getPreferredWidth(),
						this.compositeLayer.getPreferredHeight());
		this.compositeLayer.setClientAreaProvider(new IClientAreaProvider() {
			public Rectangle getClientArea() {
				return fullGridSize;
			}
		});
		// The image takes the grid's preferred size, so a grid 880 wide and 500 high becomes an
		// 880 by 500 pixel image.
		Image image = new Image(Display.getDefault(), fullGridSize.width, fullGridSize.height);
		try {
		GC gc = new GC(image);
		ILayerPainter iLayerPainter = this.compositeLayer.getLayerPainter();
		iLayerPainter.paintLayer(this.compositeLayer, gc, 0, 0, fullGridSize, this.natTable.getConfigRegistry());
		

		// The GC is released before the pixels are read back into ImageData.
		gc.dispose();

		ImageData data = image.getImageData();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		loader.save(filename, format);

		} finally {
		// Runs even when painting or saving throws, so the image is always released and the table
		// gets back its client area provider and viewport.
		image.dispose();
		this.compositeLayer.setClientAreaProvider(originalClientAreaProvider);
		this.compositeLayer.doCommand(new TurnViewportOnCommand());
		this.natTable.doCommand(new TurnViewportOnCommand());		
		}
	}
	
}

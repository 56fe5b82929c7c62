/*
 * Supplies text, images, colours and fonts for a JFace column viewer. It maps each column index to
 * a property name from the viewer's column properties, then delegates to the label provider that
 * LabelProviderFactory returns for that property. The single-argument methods reuse column 0. In a
 * tree viewer, an SWT owner-draw listener adds a trailing post image after each cell. In a table
 * viewer, odd rows with no provider colour get a shared alternate background, read once from the
 * registry.
 */
package com.teamcenter.rac.viewer.provider;

import com.teamcenter.rac.common.table.AbstractTCTableCellRenderer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.rac.viewer.provider.property.IPropertyLabelProvider;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

@Deprecated
public class TCLabelProvider extends LabelProvider implements ILabelProvider, ITableLabelProvider, IColorProvider,
                        ITableColorProvider, IFontProvider, ITableFontProvider {

    /**
     * Owner-draw hook for tree cells whose data is an IContentNode. On MeasureItem it widens the
     * cell by the post image's width and keeps the row at least two pixels taller than the image.
     * On PaintItem it draws the image just past the native content, centred vertically. Example: a
     * 20-pixel row and a 16-pixel image give an offset of (20-16)/2 = 2; a row shorter than the
     * image clamps the offset to 0.
     */
    private final class IC_PaintListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            Object data = event.item.getData();
            if (data instanceof IContentNode) {
                IContentNode node = (IContentNode) data;
                Image image = getColumnPostImage(node, event.index);
                if (image != null) {
                    Rectangle bounds = image.getBounds();
                    switch (event.type) {
                    case SWT.MeasureItem:
                        event.width += bounds.width;
                        event.height = Math.max(event.height, bounds.height+2);
                        break;
                    case SWT.PaintItem:
                        int x = event.x + event.width;
                        int offset = Math.max(0, (event.height - bounds.height) / 2);
                        event.gc.drawImage(image, x, event.y + offset);
                        break;
                    }
                }
            }
        }

    }

    private static final Logger logger = Logger.getLogger(TCLabelProvider.class);

    private final ColumnViewer m_viewer;
    private final IC_PaintListener m_paintLsnr = new IC_PaintListener();
    /**
     * Shared by every instance and created only on the first constructor call, on that viewer's
     * display.
     */
    private static org.eclipse.swt.graphics.Color m_alternatingTableRowBackground;

    @Deprecated
    public TCLabelProvider( ColumnViewer viewer ) {
        m_viewer = viewer;
        // Get the color for the alternating background in table
        if (m_alternatingTableRowBackground == null) {
        	Registry registry = Registry.getRegistry( AbstractTCTableCellRenderer.class );
            String colorData[] = registry.getStringArray( "anotherBackground" );
            RGB alternateRGB;
            // The registry entry must hold exactly three integer strings (red, green, blue). Any
            // other count falls back to the fixed colour below. A non-numeric entry makes
            // Integer.valueOf throw NumberFormatException out of the constructor.
            if (colorData.length == 3) {
                alternateRGB = new RGB( Integer.valueOf( colorData[0] ), Integer.valueOf( colorData[1] ),
                                        Integer.valueOf( colorData[2] ) );
            }
            else {
                alternateRGB = new RGB( 0xbf, 0xd6, 0xf8 );
            }
            m_alternatingTableRowBackground = new org.eclipse.swt.graphics.Color( m_viewer.getControl().getDisplay(),
                                                                                  alternateRGB );
        }
        // Only tree viewers get the owner-draw listener, so post images appear only in trees.
        if (m_viewer instanceof TreeViewer) {
            Control control = m_viewer.getControl();
            control.addListener( SWT.MeasureItem, m_paintLsnr );
            control.addListener( SWT.PaintItem, m_paintLsnr );
        }
    }

    @Override
    public void dispose() {
        // Unhooks both paint events before the base class disposes; a null control is skipped.
        if (m_paintLsnr != null) {
            Control control = m_viewer.getControl();
            if (control != null) {
                control.removeListener( SWT.MeasureItem, m_paintLsnr );
                control.removeListener( SWT.PaintItem, m_paintLsnr );
            }
        }
        super.dispose();
    }

    @Override
    public String getText( Object element ) {
        return getColumnText( element, 0 );
    }

    @Override
    public String getColumnText( Object element, int columnIndex ) {
        // Both lookups run on every call, so the column-to-property mapping follows any change to
        // the viewer's column properties.
        String property = getPropertyName( columnIndex );
        IPropertyLabelProvider propProvider = getPropertyLabelProvider( property );
        return propProvider.getText( element, property );
    }

    @Override
    public Image getImage( Object element ) {
        return getColumnImage( element, 0 );
    }

    @Override
    public Image getColumnImage( Object element, int columnIndex ) {
        String property = getPropertyName( columnIndex );
        IPropertyLabelProvider propProvider = getPropertyLabelProvider( property );
        return propProvider.getPreImage( element, property );
    }

    /**
     * Not part of the JFace interfaces; only the paint listener calls it, to get the image drawn
     * after a tree cell's content.
     */
    private Image getColumnPostImage( Object element, int columnIndex ) {
        String property = getPropertyName( columnIndex );
        IPropertyLabelProvider propProvider = getPropertyLabelProvider( property );
        return propProvider.getPostImage( element, property );
    }

    @Override
    public org.eclipse.swt.graphics.Color getBackground( Object element ) {
        return getBackground( element, 0 );
    }

    @Override
    public org.eclipse.swt.graphics.Color getBackground( Object element, int columnIndex ) {
        String property = getPropertyName( columnIndex );
        IPropertyLabelProvider propProvider = getPropertyLabelProvider( property );
        org.eclipse.swt.graphics.Color bgColor = propProvider.getBackground( element, property );
		// The provider's own colour wins. The alternate colour applies only when the provider
		// returns null and the viewer is a table.
		if (bgColor == null && m_viewer instanceof TableViewer) {
            // Alternate the row background color based on the even/odd row count when showing a table
            Table table = ((TableViewer) m_viewer).getTable();
            // Finds the row by identity with a linear scan over all items. Odd indices 1, 3, 5 get
            // the alternate colour, and even rows keep null, which means the default background.
            // An element with no matching row also yields null.
            for (TableItem item : table.getItems()) {
                if (item.getData() == element) {
                    if ((table.indexOf( item ) & 1) == 1) {
                        bgColor = m_alternatingTableRowBackground;
                    }
                    break;
                }
            }
        }
        return bgColor;
    }

    @Override
    public org.eclipse.swt.graphics.Color getForeground( Object element ) {
        return getForeground( element, 0 );
    }

    @Override
    public org.eclipse.swt.graphics.Color getForeground( Object element, int columnIndex ) {
        String property = getPropertyName( columnIndex );
        IPropertyLabelProvider propProvider = getPropertyLabelProvider( property );
        return propProvider.getForeground( element, property );
    }

    @Override
    public Font getFont( Object element ) {
        return getFont( element, 0 );
    }

    @Override
    public Font getFont( Object element, int columnIndex ) {
        String property = getPropertyName( columnIndex );
        IPropertyLabelProvider propProvider = getPropertyLabelProvider( property );
        return propProvider.getFont( element, property );
    }

    /**
     * Resolves a column index to the viewer's column property at that position. Example: with
     * properties {"p0", "p1"}, index 1 gives "p1". With no properties set, index 0 falls back to
     * "object_string". Index 3 with two columns logs an error ending "3 of 2", with a stack trace,
     * and returns null.
     */
    protected String getPropertyName( int columnIndex ) {
        Object propertyObj[] = m_viewer.getColumnProperties();
        // Entries are cast to String, so a non-string column property raises ClassCastException.
        if (propertyObj != null && propertyObj.length > columnIndex) {
            return (String) propertyObj[columnIndex];
        }
        if (columnIndex == 0) {
            return "object_string";
        }

        logger.error( "No property set for this column! - " + columnIndex + " of " //$NON-NLS-1$ //$NON-NLS-2$
                + (propertyObj != null ? propertyObj.length : "no columns set"), new Throwable( "Stack trace" ) ); //$NON-NLS-1$ //$NON-NLS-2$

        return null;
    }

    /**
     * Overridable hook; by default it resolves each property through
     * LabelProviderFactory.getInstance().
     */
    protected IPropertyLabelProvider getPropertyLabelProvider( String property ) {
        return LabelProviderFactory.getInstance().getPropertyLabelProvider( property );
    }

}

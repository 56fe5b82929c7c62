/*
 * Supplies the text and image for each cell of a JFace table whose rows are IC_ConfigTableRow
 * objects. Cell text comes straight from the row's getText. In columns whose header starts with
 * the show-unconfigured prefix, a cell reading "On" also gets an error image. Each image created
 * is kept in a set so that dispose can release it. Listeners are ignored.
 */
package com.teamcenter.rac.bom.config;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;

/**
 *Class to provide grid label
 */
class IC_ConfigurationLabelProvider
    implements ITableLabelProvider
{
	private TableViewer  m_tableViewer = null;
	/**
	 * Every image handed out by getColumnImage is added here, because SWT images must be released
	 * explicitly.
	 */
	private Set<Image>   m_imagesToBeDisposed = null;
	/**
	 * The cell text that marks an unconfigured toggle as set; equals is case-sensitive, so "on"
	 * gets no image.
	 */
	private static final String CONFIG_VIEW_TOGGLE_ON = "On";

	public IC_ConfigurationLabelProvider(TableViewer tv)
	{
		m_tableViewer = tv;
		m_imagesToBeDisposed = new HashSet<>();
	}

	public void addListener(ILabelProviderListener listener)
	{
	}

    public void dispose()
	{
		for ( Image imgToDispose  : m_imagesToBeDisposed )
		{
			// Skips entries already disposed, so calling dispose again does not dispose any image
			// twice.
			if ( ( imgToDispose != null ) && ( imgToDispose.isDisposed() == false ) )
			{
				imgToDispose.dispose();
			}
		}
	}

    public boolean isLabelProperty(Object element, String property)
	{
        // Returning false means no property change makes the viewer refresh a label.
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
	{
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
     */
    public Image getColumnImage(Object element, int col)
	{
		Image retImage = null;

		// Columns are picked by their localized header text, not by position.
		String columnHeader = m_tableViewer.getTable().getColumn(col).getText();

		if( (columnHeader.startsWith(Messages.Config_Dlg_show_unconfigured_PREFIX) ) && (element instanceof IC_ConfigTableRow) )
		{
      final IC_ConfigTableRow row = (IC_ConfigTableRow)element;

			// Column 0 is the row title. Each call for an "On" cell creates a new image, and all
			// of them are held until dispose.
			if ( ( col != 0 ) && ( row.getText(col).equals(CONFIG_VIEW_TOGGLE_ON) == true ) )
			{
				retImage = ConfigurationDialog.errorImgDesc.createImage();
				m_imagesToBeDisposed.add(retImage);
			}
		}
		return retImage;
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
     */
    public String getColumnText(Object element, int col)
	{
        String label = null;
        // Elements of any other type get null text.
        if (element instanceof IC_ConfigTableRow)
            label = ((IC_ConfigTableRow)element).getText(col);
        return label;
    }
}

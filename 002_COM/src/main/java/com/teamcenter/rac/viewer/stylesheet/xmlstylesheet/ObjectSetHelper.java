package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.common.DisplayHelper;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Static sizing helpers for object-set controls. Height hints come from row counts; column widths
 * come from stored weights or from packed content.
 */
public class ObjectSetHelper {

    public static final String  DATA_KEY_SS_FIRST_TIME      = "SSFirstTime";
    public static final String  DATA_KEY_SS_LAST_ITEM_COUNT = "SSLastItemCountTime";

    /**
     * Height in pixels for a row count clamped to [minRows, maxRows], where maxRows <= 0 means no
     * upper limit. Example: 3 items, minRows 5, maxRows 10, rowHeight 20, a visible header of 25
     * and a scroll bar 17 high give 5*20+25+17 = 142, or 132 with hitHalfRow.
     */
    public static int computeControlHeight( int       nItems,
                                            int       rowHeight,
                                            int       headerHeight,
                                            boolean   showHeader,
                                            ScrollBar scrollBarHoriz,
                                            int       maxRows,
                                            int       minRows,
                                            boolean   hitHalfRow)
    {
        int zItems = nItems;

        if ( maxRows > 0 )
        {
            if ( nItems <= maxRows )
            {
                if ( nItems < minRows )
                {
                    zItems = minRows;
                }
            }
            else
            {
                // Past maxRows the height stays at maxRows rows, however large nItems is.
                zItems = maxRows;
            }
        }
        else // no maximum rows
        {
            if ( nItems < minRows )
            {
                zItems = minRows;
            }
        }
        int height = zItems * rowHeight;

        if ( showHeader )
        {
            height += headerHeight;
        }

        // A null scroll bar adds nothing to the height.
        if ( scrollBarHoriz != null )
        {
            Point szScrollBar = scrollBarHoriz.getSize();
            height += szScrollBar.y;
        }

        // Subtracts half a row using integer division (rowHeight 21 gives 10), so the last counted
        // row is cut through.
        if ( hitHalfRow )
        {
            // make the height end up at 1/2 row taller
            height -= rowHeight/2;
        }

        return height;
    }

    /**
     * Bounds to size against. With a null target this is the form body. Otherwise it is whichever
     * is shorter of the form body and the container above the enclosing CTabFolder; the form wins
     * only when strictly shorter.
     */
    public static Rectangle getAvailableBounds(StylesheetRenderingViewer viewer, Composite target)
    {
        // return the form bounds if no target composite
        Rectangle rectForm  = viewer.getForm().getBody().getBounds();
        if ( target == null ) return rectForm;


        //find the parent of the enclosing CTabFolder
        Composite currContainer = target.getParent();
        while ( currContainer != null )
        {
            if ( currContainer instanceof CTabFolder )
            {
                currContainer = currContainer.getParent();
                break;
            }
            currContainer = currContainer.getParent();
        }

        // Get the outer container
        Rectangle rectContainer = rectForm;
        // With no CTabFolder among the ancestors the walk ends at null, and the form body bounds
        // are used for both.
        if ( currContainer != null ) rectContainer = currContainer.getBounds();

        // if the form bounds is less than the container, return it
        if ( rectForm.height < rectContainer.height ) return rectForm;

        // return the container bounds
        return rectContainer;

    }

    public static void setOptimumLayoutData(Composite target, final int nItems, int minPixelsFieldzwhigth, int zSectionsMax, int zSectionsMin, Rectangle zRestrRect, float m_fCurrFactor)
    {
        int xOS = 0;
        // Linux table and tree rows are sized incorrectly, so adding a hard-coded fudge factor of 8.
        if ( Platform.getOS().equals(Platform.OS_LINUX) )
        {
            xOS = 8;
        }

    	int rowHeight = AppThemeHelper.getOptimalRowHeight(target.getFont())+xOS;

    	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);


        // A non-positive zSectionsMax sets no height hint; the control takes spare vertical space
        // instead.
        if ( zSectionsMax <= 0 )
        {
            // do this so it fills up during a slide
            gd.grabExcessVerticalSpace = true;
        }
        else
        {
        	int totalHeight = computeControlHeight( nItems, rowHeight, 0, false, null, zSectionsMax, zSectionsMin, false);
        	gd.heightHint = totalHeight;
        }
        gd.widthHint      = minPixelsFieldzwhigth;
        gd.minimumWidth   = minPixelsFieldzwhigth;

        target.setLayoutData(gd);

    }

    /**
     * Determine a min width for interior
     * zSectionsMin  is the min rows for the table
     * zSectionsMax is the max rows for the table
     *
     * @param target the table to lay out
     * @param nItems number of items in the table
     */
    public static void setOptimumLayoutData(Table target, final int nItems, int minTableColumns, int minColWidth, int minTableFieldWidth, int zSectionsMax, int zSectionsMin, Rectangle zRestrRect, float m_fCurrFactor)
    {
        int xOS = 0;
        // Linux table and tree rows are sized incorrectly, so adding a hard-coded fudge factor of 8.
        if ( Platform.getOS().equals(Platform.OS_LINUX) )
        {
            xOS = 8;
        }
        int rowHeight = AppThemeHelper.getOptimalRowHeight(target.getFont())+xOS;

        int headerHeight = target.getHeaderHeight();

    	boolean showHeader = target.getHeaderVisible();

    	ScrollBar scrollBarHoriz = target.getHorizontalBar();

    	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);


        if ( zSectionsMax <= 0 )
        {
            // do this so it fills up during a slide
            gd.grabExcessVerticalSpace = true;
        }
        else
        {
            int totalHeight = computeControlHeight( nItems, rowHeight, headerHeight, showHeader, scrollBarHoriz, zSectionsMax, zSectionsMin, false);
        	gd.heightHint = totalHeight;
        }

        // Preferred width covers minTableColumns columns of minColWidth but never drops below
        // minTableFieldWidth. For example, 4*80 = 320 against 250 gives 320, while the minimum
        // width stays 250.
        gd.widthHint      = Math.max(minTableColumns * minColWidth, minTableFieldWidth);
        gd.minimumWidth   = minTableFieldWidth;

        target.setLayoutData(gd);

    }

    /**
     * Determine a min width for interior
     *
     * @param target the tree to lay out
     * @param nItems number of items in the tree
     */
    public static void setOptimumLayoutData(Tree target, final int nItems, int minTableColumns, int minColWidth, int minTableFieldwidth, int zSectionsMax, int zSectionsMin, Rectangle zRestrRect, float m_fCurrFactor)
    {
        int xOS = 0;
        // Linux table and tree rows are sized incorrectly, so adding a hard-coded fudge factor of 12.
        if ( Platform.getOS().equals(Platform.OS_LINUX) )
        {
            xOS = 12;
        }
        int rowHeight = AppThemeHelper.getOptimalRowHeight(target.getFont())+xOS;

        int headerHeight = target.getHeaderHeight();

    	boolean showHeader = target.getHeaderVisible();

    	ScrollBar scrollBarHoriz = target.getHorizontalBar();

    	GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);


        if ( zSectionsMax <= 0 )
        {
            // do this so it fills up during a slide
            gd.grabExcessVerticalSpace = true;
        }
        else
        {
            // Trees, unlike tables, pass hitHalfRow, so their height ends half a row short of the
            // clamped row count.
            int totalHeight = computeControlHeight( nItems, rowHeight, headerHeight, showHeader, scrollBarHoriz, zSectionsMax, zSectionsMin, true);
        	gd.heightHint = totalHeight;

        }

        gd.widthHint      = Math.max(minTableColumns * minColWidth, minTableFieldwidth);
        gd.minimumWidth   = minTableFieldwidth;
        target.setLayoutData(gd);

    }

    /**
     * Saved column weights for this component and display win. Only without them are columns
     * packed to content and capped.
     */
    public static void setupColumnWidths( TCComponent   component,
                                          Table         gTable,
                                          AbstractDisplay display,
                                          int           zEstColumnWidth)
    {
        String  sTableColumnsWidthKey = XMLStylesheetHelper.constructKey2( component, display );

        int xWidths[] = AbstractDisplay.getColumnWeights(sTableColumnsWidthKey);
        if ( xWidths != null && xWidths.length > 0 )
        {
            DisplayHelper.resizeColumns(xWidths, gTable);
        }
        else
        {
            Font    titleFont = gTable.getFont();
            // The GC exists only to read font metrics and is disposed once the columns are sized.
            GC      gc = new GC( titleFont.getDevice() );
            gc.setFont( titleFont );
            FontMetrics fontMetrics = gc.getFontMetrics();

            // The following makes sure that the columns never get wider than a certain size
            int zAvgMaxCharsPerColumn = (display == null) ? zEstColumnWidth : display.getMaxColumnCharCount();
            // The cap is chars times average char width, e.g. 30 * 7 px = 210 px. A cap of 0 or
            // less leaves packed widths unchanged.
            int zMaxColumnWidth = zAvgMaxCharsPerColumn * fontMetrics.getAverageCharWidth();

            // optimum column widths
            TableColumn[] tableColumns = gTable.getColumns();
            for ( TableColumn tColumn : tableColumns )
            {
                tColumn.pack();
                if ( ( zMaxColumnWidth > 0 ) && ( tColumn.getWidth() > zMaxColumnWidth ) ) tColumn.setWidth( zMaxColumnWidth );
            }

            gc.dispose();
        }

    }


    public static void setupColumnWidths( TCComponent       component,
                                          Tree              gTree,
                                          AbstractDisplay   display)
    {
        String  sTableColumnsWidthKey = XMLStylesheetHelper.constructKey2( component, display );

        int xWidths[] = AbstractDisplay.getColumnWeights(sTableColumnsWidthKey);
        if ( xWidths != null && xWidths.length > 0 )
        {
            DisplayHelper.resizeColumns(xWidths, gTree);
        }
        else
        {
            Font    titleFont = gTree.getFont();
            GC      gc = new GC( titleFont.getDevice() );
            gc.setFont( titleFont );
            FontMetrics fontMetrics = gc.getFontMetrics();

            // The following makes sure that the columns never get wider than a certain size
            int zAvgMaxCharsPerColumn = display.getMaxColumnCharCount();
            int zMaxColumnWidth = zAvgMaxCharsPerColumn * fontMetrics.getAverageCharWidth();

            TreeColumn[] treeColumns= gTree.getColumns();
            for ( TreeColumn tColumn : treeColumns )
            {
                tColumn.pack();
                if ( ( zMaxColumnWidth > 0 ) && ( tColumn.getWidth() > zMaxColumnWidth ) ) tColumn.setWidth(zMaxColumnWidth);
            }

            gc.dispose();
        }

    }


}

/*
 * Shows a row of clickable titles, each tied to a page component, and keeps only the active page's
 * component visible. addPage registers a title and hides its component. A click, setActivePage or
 * addNotify goes through pageActivated, which deselects and hides the previous page, picks the
 * requested or first visible page, underlines its title and shows its component. If that component
 * holds an InterfacePagePanel that reports it is not loaded, its content is loaded in a background
 * Job and inserted on the Swing event thread.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class PageBar extends javax.swing.JPanel
{
	private final List<Page> m_pages = new LinkedList<>();
	/**
	 * Entry i sits between page i and page i+1, because a separator is only added in front of the
	 * second and later titles.
	 */
	private final List<Separator> m_separatorList = new ArrayList<>();
	/**
	 * Stays -1 until the first activation, and is -1 again after the current page is removed.
	 */
	private int m_currentPage = -1;
	
	
	public PageBar()
	{
		super( new HorizontalLayout( 10, 2, 2, 5, 5 ) );
	    // Not opaque, so super.paint does not fill a background over the gradient drawn in paint.
	    setOpaque( false );
	}

	public void addNotify()
	{
		super.addNotify();
		
		// Runs once the bar joins a displayable hierarchy, so pages are expected to be added
		// first; activating 0 ends on the first visible page.
		setActivePage( 0 );
	}
	
	public JLabel addPage( String title, JComponent pageComp )
	{
		Page label = new Page( title, pageComp );
		pageComp.setVisible(false);
		
		m_pages.add(label);
		label.setIndex(m_pages.size()-1);
		
		if ( getComponentCount() > 0 )
		{
			Separator separator = new Separator();
			separator.setStyle( 3 );
			separator.setForeground( Color.white );
			separator.setOrientation( 2 );
			separator.setOpaque(false);
			
			add( "left", separator );
			m_separatorList.add(separator);
		}
		add( "left", label );
		
		return label;
	}
	
	public void removePage(int index)
	{
		remove( m_pages.remove(index) );
		// Later pages move down one place, so their titles must activate their new index.
		for( int i = index; i < m_pages.size(); i++ )
		{
			m_pages.get(i).setIndex(i);
		}
		if( m_currentPage == index )
		{
			m_currentPage = -1;
		}
		else if( m_currentPage > index )
		{
			m_currentPage--;
		}
		
		// The separator in front of page index is entry index-1. Page 0 has none in front of it,
		// so the one after it goes.
		index--; // management of the separators
		if( index==-1 ) index = 0;
	    // Example: with three pages, removing page 2 removes separator 1 and removing page 0
	    // removes separator 0; with a single page the list is empty and nothing is removed.
	    if (index >= 0 && m_separatorList.size() > index) {
	    	remove( m_separatorList.remove(index) );
	    }
		revalidate();
		repaint();
	}
	
	public void setActivePage( int index )
	{
		pageActivated( index );
	}
	public void setPageVisible( int index, boolean b )
	{
		m_pages.get(index).setVisible(b);
		
		index--; // management of the separators
		// For page 0 the separator after it is hidden instead, so no stray line shows at the start
		// of the row.
		if( index==-1 ) index = 0;
		
		if (index >= 0 && m_separatorList.size() > index)
		{
			Separator sep = m_separatorList.get(index);
			sep.setVisible(b);
		}
	}
	public boolean isPageVisible( int index )
	{
		return m_pages.get(index).isVisible();
	}
	
	public void pageActivated( int index )
	{
		// Before any activation, page 0 is treated as the previous page, so it is deselected and
		// hidden like any other.
		if ( m_currentPage < 0 )
		{
			m_currentPage = 0;
		}
		
		if ( m_currentPage >= 0 )
		{
			Page page = m_pages.get( m_currentPage );
			page.setSelected( false );
			page.getPageComponent().setVisible( false );
			page.repaint();
		}
		
		Page page = null;
		// A negative index or a hidden target falls back to page 0, which the search below then
		// moves to the first visible page.
		if( index <0 )
		{
			page = m_pages.get( 0 );
			m_currentPage = 0;
		}
		else
		{
			// in case the user set as activated page a page that is not visible...
			page = m_pages.get( index );
			if( !page.isVisible() )
			{
				page = m_pages.get(0);
				m_currentPage = 0;
			}
			else
			{
				m_currentPage = index;
			}			
		}
		
		// looking for the first visible page
		if( m_currentPage==0 )
		{
			int nbPages = m_pages.size();
			for( int i=0; i<nbPages; i++ )
			{
				if( isPageVisible(i) )
				{
					page = m_pages.get( i );
					m_currentPage = i;
					break;
				}
			}
		}
		
		page.setSelected( true );
		
		JComponent pageComponent = page.getPageComponent();
		
		List<InterfacePagePanel> rendering = new ArrayList<>();
		findPagePanel( pageComponent, rendering );
		if( !rendering.isEmpty() )
		{
			final InterfacePagePanel render = rendering.get( 0 );

			if( !render.isPageLoaded() )
			{
				// load the page and the corresponding panel here
				new Job("")
				{
					@Override
					public IStatus run(IProgressMonitor monitor)
					{
						javax.swing.SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								pageComponent.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
							}
						});
						final javax.swing.JPanel pagePanel = render.loadPage();
						javax.swing.SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								if(pagePanel != null)
								{
									// A scroll pane gets the panel as its viewport view; any other
									// component is switched to BorderLayout with the panel in the
									// center.
									if( pageComponent instanceof JScrollPane )
									{
										((JScrollPane)pageComponent).getViewport().add(pagePanel);
									}
									else
									{
										pageComponent.setLayout( new java.awt.BorderLayout() );
										pageComponent.add( java.awt.BorderLayout.CENTER, pagePanel );
									}
								}
								pageComponent.setCursor( java.awt.Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
							}
						});
						return Status.OK_STATUS;
					}
				}.schedule();
			}
		}
		
		pageComponent.setVisible( true );
		if ( pageComponent.getParent() != null ) {
		    pageComponent.getParent().validate();
		    pageComponent.getParent().repaint();
		}
		
		validate();		
		repaint();		
	}
	
	public int getCurrentPage()
	{
		return m_currentPage;
	}
	
	public JComponent getCurrentComponent()
	{
		if( m_currentPage>=0 )
		{
			Page page = m_pages.get( m_currentPage );
			return page.getPageComponent();
		}
			
		return null;
	}
	
	public JComponent getCompAt(int index)
	{
		Page page = m_pages.get(index);
		return page.getPageComponent();
	}

	/**
	 * Depth-first search that keeps only the first match; once rendering holds one entry, later
	 * siblings at every enclosing level return without searching.
	 */
	public void findPagePanel( Container cont, List<InterfacePagePanel> rendering ){
		
		if(!rendering.isEmpty() )
		{
			return;
		}
		
		for(int i=0 ;i<cont.getComponentCount(); i++){
			
			Component compt = cont.getComponent(i);
			
			if(compt instanceof InterfacePagePanel )
			{				
				rendering.add( (InterfacePagePanel)compt );
				break;
			}
			else if( compt instanceof Container )
			{
				findPagePanel( (Container)compt, rendering );			
			}			
		}
		
	}
	
	public int getPageSize()
	{
		return m_pages.size();
	}
	
	public void paint( Graphics gc )
	{
		Painter.paintHorizontalGradient( this, gc, RACColors.APP_NAV_BUTTON_DARK_BACKGROUND, RACColors.APP_NAV_BUTTON_LIGHT_BACKGROUND );
		super.paint( gc );		
	}
	
	private class Page extends JLabel
	{
		private int m_index;
		private boolean m_selected;
		private final JComponent m_pageComponent;
		
		private Page( String text,JComponent pageComponent )
		{
			super( text );
			
			m_pageComponent = pageComponent;
			m_selected = false;
			
			setOpaque( false );
			setForeground( Color.white );
			setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
			
			addMouseListener( new MouseAdapter()
			{
				public void mouseClicked( MouseEvent e )
				{
					// Reads m_index at click time, so the renumbering done by removePage takes
					// effect.
					setActivePage( m_index );
				}
			} );
		}
		
		public void setIndex( int index )
		{
			m_index = index;
		}
		
		public JComponent getPageComponent()
		{
			return m_pageComponent;
		}
		
		public void setSelected( boolean selected )
		{
			m_selected = selected;
		}
		
		public void paint( Graphics gc )
		{
			if( m_selected )
			{
				Dimension size = getSize();
				gc.setColor( Color.white );
				// The selected title is marked by a one-pixel line along its bottom edge, drawn
				// before the label text.
				gc.drawLine( 0, size.height-1, size.width-1, size.height-1 );
			}
			
			super.paint( gc );
		}
	}
}

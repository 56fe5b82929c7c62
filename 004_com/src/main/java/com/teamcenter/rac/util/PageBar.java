/*
 * Shows a horizontal strip of clickable title labels, each owning a page component that is visible
 * only while its label is the selected one. addPage hides the component, appends the label (after
 * a separator if the bar already has children) and gives it its index, and a click on a label
 * calls setActivePage, which delegates to pageActivated. pageActivated hides the previous page,
 * chooses the target with a fallback to the first visible label, and, if the component holds an
 * InterfacePagePanel not yet loaded, schedules an Eclipse Job that loads it off the EDT and
 * attaches the result on the EDT. m_pages, m_separatorList and m_currentPage are kept in step by
 * removePage.
 */
package com.teamcenter.rac.util;

import java.awt.BorderLayout;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class PageBar extends JPanel
{
    /**
     * A page's position in this list equals the index stored in its label by addPage and
     * removePage.
     */
    private final List<Page> m_pages;
    /**
     * Stays -1 until the first activation, and is -1 again after the current page is removed.
     */
    private int m_currentPage;
    private final List<Separator> m_separatorList;
    
    public PageBar() {
        this.m_pages = new LinkedList<Page>();
        this.m_separatorList = new ArrayList<Separator>();
        this.m_currentPage = -1;
        this.setLayout(new HorizontalLayout(10, 2, 2, 5, 5));
        this.setOpaque(false);
    }
    
    /**
     * Activates page 0 once the bar gains a native peer, so pages must be added before the bar is
     * shown: pageActivated reads page 0 and throws IndexOutOfBoundsException on an empty bar.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        this.setActivePage(0);
    }
    
    /**
     * The page component starts hidden and is shown only by activation. A separator goes before
     * every label except the first, so three pages give label 0, separator 0, label 1, separator
     * 1, label 2; the returned label is the clickable title.
     */
    public JLabel addPage(final String title, final JComponent c) {
        final Page page = new Page(title, c);
        c.setVisible(false);
        this.m_pages.add(page);
        page.setIndex(this.m_pages.size() - 1);
        if (this.getComponentCount() > 0) {
            final Separator sep = new Separator();
            sep.setStyle(3);
            sep.setForeground(UIManager.getColor("Separator.foreground"));
            sep.setOrientation(2);
            sep.setOpaque(false);
            this.add("left", sep);
            this.m_separatorList.add(sep);
        }
        this.add("left", page);
        return page;
    }
    
    public void removePage(final int index) {
        this.remove(this.m_pages.remove(index));
        // The separator before page n is separator n - 1. Removing page 0 removes the separator
        // after it, so the new page 0 has none before it.
        final int listIndex = Math.max(index - 1, 0);
        // A bar with a single page has no separator, so the list can be empty here.
        if (this.m_separatorList.size() > listIndex) {
            this.remove(this.m_separatorList.remove(listIndex));
        }
        // Later pages move down one place, and their labels must activate their new index.
        for (int i = index; i < this.m_pages.size(); ++i) {
            this.m_pages.get(i).setIndex(i);
        }
        if (this.m_currentPage == index) {
            this.m_currentPage = -1;
        }
        else if (this.m_currentPage > index) {
            --this.m_currentPage;
        }
        this.revalidate();
        this.repaint();
    }
    
    public void setActivePage(final int i) {
        this.pageActivated(i);
    }
    
    /**
     * Hides or shows the label and the separator before it, or for page 0 the one after it; page 2
     * pairs with separator 1. The page component itself is not touched.
     */
    public void setPageVisible(final int index, final boolean visibility) {
    	 this.m_pages.get(index).setVisible(visibility);
    	 int separatorIndex =  index - 1;
         if (index == 0)
         {
        	 separatorIndex = 0;
          }
         if (separatorIndex >= 0 && this.m_separatorList.size() > separatorIndex) 
         {
        	 this.m_separatorList.get(separatorIndex).setVisible(visibility);
         }
    	
    }
    
    public boolean isPageVisible(final int index)
    {
    	return  this.m_pages.get(index).isVisible();
    }
    
    /**
     * Hides the previous page (page 0 if none was current yet), then picks the target: a negative
     * index or a hidden label falls back to page 0. Whenever the choice is page 0 it scans for the
     * first visible label instead, so with page 0 hidden and page 1 visible, activating -1 or 0
     * selects page 1; if no label is visible, page 0 stays selected.
     */
    public void pageActivated(int pageIndex) {
    	if (this.m_currentPage < 0)
      	{
    		m_currentPage = 0;
      	}
      if (m_currentPage >= 0)
      {
        final Page previousPage = this.m_pages.get(this.m_currentPage);
        previousPage.setSelected(false);
        previousPage.getPageComponent().setVisible(false);
        previousPage.repaint();
      }
      Page selectedPage = null;
      if (pageIndex < 0) {
        selectedPage = this.m_pages.get(0);
        m_currentPage = 0;
      } else {
        selectedPage = this.m_pages.get(pageIndex);
        if (!selectedPage.isVisible())
        {
        	selectedPage = this.m_pages.get(0);
        	m_currentPage = 0;
        }
        else
        {
        	m_currentPage = pageIndex;
        }
      }
      if (m_currentPage == 0)
      {
    	  for(int index = 0;index < this.m_pages.size();index++)
    	  {
    		  if (isPageVisible(index) == true)
    		  {
    			  selectedPage = this.m_pages.get(index);
    			  m_currentPage = index;
    			  break;
    		  }
    	  }
       }
      
      selectedPage.setSelected(true);
      final JComponent c = selectedPage.getPageComponent();
      
        List<InterfacePagePanel> rendering = new ArrayList<InterfacePagePanel>();
        findPagePanel(c, rendering);
        // Only the first InterfacePagePanel found depth-first is considered for background
        // loading.
        if (!rendering.isEmpty())
        {
            final InterfacePagePanel pp1 = rendering.get(0);
            // The Job is scheduled only while the panel reports that it is not loaded yet.
            if (!pp1.isPageLoaded())
            {
               // Load the page content in the background
               Job job = new Job("")
               {
				public IStatus run(IProgressMonitor monitor)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							// Predefined cursor 3 is the wait cursor, set on the EDT while loading
							// runs in the Job.
							c.setCursor(Cursor.getPredefinedCursor(3));
						}
					});
                    // loadPage runs on the Job's worker thread, not on the EDT.
                    final JPanel pp = pp1.loadPage();
                    // Have to do GUI related functions on the EDT thread
                	javax.swing.SwingUtilities.invokeLater( new Runnable()
            		{
            			public void run()
            			{
            				if(pp != null)
            				{
            					// A scroll pane gets the loaded panel in its viewport; any other
            					// container has its layout replaced by a BorderLayout with the
            					// panel in the center.
            					if(c instanceof javax.swing.JScrollPane)
            					{
            						((JScrollPane)c).getViewport().add(pp);
            					}
            					else
            					{
            						c.setLayout(new BorderLayout());
            						c.add("Center", pp);
            					}
            				}
            				
            				// Restores the default cursor even when loadPage returned null.
            				c.setCursor(Cursor.getPredefinedCursor(0));
            			}
            		});

					return Status.OK_STATUS;
				}
               };
               job.schedule();
            
         }
      }
      // The component is shown at once, before any background load ends; the loaded content
      // appears when the EDT runnable adds it.
      c.setVisible(true);
      if (c.getParent() != null) {
        c.getParent().validate();
        c.getParent().repaint();
      }
      this.validate();
      this.repaint();
    }
    
    public int getCurrentPage() {
        return this.m_currentPage;
    }
    
    /**
     * Returns null only before the first activation and after the current page is removed.
     */
    public JComponent getCurrentComponent() {
        if (this.m_currentPage >= 0) {
            return this.m_pages.get(this.m_currentPage).getPageComponent();
        }
        return null;
    }
    
    public JComponent getCompAt(final int index) {
        return this.m_pages.get(index).getPageComponent();
    }
    
    /**
     * Depth-first pre-order search that stops at the first InterfacePagePanel; a non-empty list on
     * entry returns at once, which also ends the search of later siblings after a match deeper in
     * the tree. Callers pass an empty list.
     */
    public void findPagePanel(final Container c, final List<InterfacePagePanel> list) {
        if (!list.isEmpty()) {
            return;
        }
        for (int i = 0; i < c.getComponentCount(); ++i) {
            final Component child = c.getComponent(i);
            if (child instanceof InterfacePagePanel) {
                list.add((InterfacePagePanel)child);
                break;
            }
            if (child instanceof Container) {
                this.findPagePanel((Container)child, list);
            }
        }
    }
    
    
    /**
     * The gradient is drawn before super.paint so the labels and separators paint over it, which
     * is why the bar is non-opaque.
     */
    public void paint(final Graphics g) {
        final Color startColor = Registry.getColorForSwingComponent("PageBar.startbackground");
        final Color endColor = Registry.getColorForSwingComponent("PageBar.endbackground");
       	Painter.paintHorizontalGradient(this, g, startColor, endColor);        
        super.paint(g);
    }
    
	public int getPageSize() 
	{
		return m_pages.size();
	}
	
    /**
     * Title label for one page; PageBar keeps its index current, and a click activates that index.
     */
    private class Page extends JLabel
    {
        private final JComponent m_pageComponent;
        private int m_index;
        private boolean m_selected;
        
        private Page(final String title, final JComponent pageComponent) {
            super(title);
            this.m_pageComponent = pageComponent;
            this.m_selected = false;
            this.setOpaque(false);
            this.setForeground(Registry.getColorForSwingComponent("PageBar.foreground"));
            this.setCursor(Cursor.getPredefinedCursor(12));
            this.addMouseListener(new MouseAdapter() {
                public void mouseClicked(final MouseEvent e) {
                    PageBar.this.setActivePage(Page.this.m_index);
                }
            });
        }
        
        public void setIndex(final int index) {
            this.m_index = index;
        }
        
        public JComponent getPageComponent() {
            return this.m_pageComponent;
        }
        
        public void setSelected(final boolean selected) {
            this.m_selected = selected;
        }
        
        /**
         * A selected label gets a line along its bottom edge in the graphics' current color and
         * the selected foreground; the foreground is chosen again on every paint from m_selected.
         */
        public void paint(final Graphics g) {
            if (this.m_selected) {
                final Dimension s = this.getSize();
                g.drawLine(0, s.height - 1, s.width - 1, s.height - 1);
                this.setForeground(Registry.getColorForSwingComponent("PageBar.selectedForeground"));
            }
            else {
                this.setForeground(Registry.getColorForSwingComponent("PageBar.foreground"));
            }
            super.paint(g);
        }
    }
}

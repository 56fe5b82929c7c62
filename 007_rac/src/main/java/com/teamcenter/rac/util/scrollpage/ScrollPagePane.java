/*
 * Puts a column of page-up, page-down and load-all icon buttons beneath the vertical scroll bar of
 * a scroll pane. The buttons get no listeners here, so callers fetch them through the getters and
 * attach their own actions. setUpDownVisible shows or hides the column and changes the vertical
 * scroll bar policy to match. doLayout shortens the scroll bar so the column fits below it.
 */
package com.teamcenter.rac.util.scrollpage;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ScrollPagePane extends JScrollPane
{

    private JPanel pagingPanel;
    private JButton pageUp;
    private JButton pageDown;
    private JButton loadAll;
    private boolean bUpDownShow = false;

    public ScrollPagePane()
    {
        final Registry r = Registry.getRegistry(this);
        pagingPanel = new JPanel(new com.teamcenter.rac.util.VerticalLayout(1,
                0, 0, 0, 0));
        pagingPanel.setBorder(BorderFactory.createEtchedBorder());
        pageUp = new JButton(r.getImageIcon("pageUp.ICON", 7, 9));
        pageUp.setBorder(BorderFactory.createEmptyBorder(4, 1, 4, 1));
        pageUp.setFocusPainted(false);
        pageUp.setBorderPainted(false);
        pageDown = new JButton(r.getImageIcon("pageDown.ICON", 7, 9));
        pageDown.setBorder(BorderFactory.createEmptyBorder(4, 1, 4, 1));
        pageDown.setFocusPainted(false);
        pageDown.setBorderPainted(false);
        loadAll = new JButton(r.getImageIcon("loadAll.ICON", 7, 9));
        loadAll.setBorder(BorderFactory.createEmptyBorder(4, 1, 4, 1));
        loadAll.setFocusPainted(false);
        loadAll.setBorderPainted(false);
        pagingPanel.add("top", pageUp);
        pagingPanel.add("top", new Separator());
        pagingPanel.add("top", pageDown);
        pagingPanel.add("top", new Separator());
        pagingPanel.add("top", loadAll);
        // The column starts hidden because bUpDownShow is false until setUpDownVisible(true) is
        // called.
        pagingPanel.setVisible(bUpDownShow);
        // The string equals JScrollPane's LOWER_RIGHT_CORNER key, so the panel becomes that corner
        // component; doLayout later moves it up beside the scroll bar.
        setCorner("LOWER_RIGHT_CORNER", pagingPanel);
    }

    public ScrollPagePane(Component component)
    {
        this();
        setViewportView(component);
    }

    public void setUpDownVisible(boolean s)
    {
        bUpDownShow = s;
        if (bUpDownShow)
        {
            // 22 is VERTICAL_SCROLLBAR_ALWAYS and 20 is VERTICAL_SCROLLBAR_AS_NEEDED; keeping the
            // bar always shown gives doLayout real bar bounds to split with the column.
            setVerticalScrollBarPolicy(22);
        } else
        {
            setVerticalScrollBarPolicy(20);
        }
        pagingPanel.setVisible(bUpDownShow);
    }

    public JButton getPageUp()
    {
        return pageUp;
    }

    public JButton getPageDown()
    {
        return pageDown;
    }

    public JButton getLoadAll()
    {
        return loadAll;
    }

    public JPanel getPagingPanel()
    {
        return pagingPanel;
    }

    public void doLayout()
    {
        super.doLayout();
        // When the column is hidden, the default layout from super.doLayout is left as is.
        if (pagingPanel.isVisible())
        {
            Dimension dimension = pagingPanel.getPreferredSize();
            JScrollBar jscrollbar = getVerticalScrollBar();
            Rectangle rectangle = jscrollbar.getBounds();
            // For a 300-pixel bar and a 60-pixel preferred column, the bar shrinks to 238 and the
            // column is placed at y+237 with height 60, overlapping the bar by one pixel and two
            // pixels wider.
            jscrollbar.setBounds(jscrollbar.getX(), jscrollbar.getY(),
                    jscrollbar.getWidth(), rectangle.height
                            - dimension.height - 2);
            pagingPanel.setBounds(jscrollbar.getX(), jscrollbar.getY()
                    + jscrollbar.getHeight() - 1, jscrollbar.getWidth() + 2,
                    rectangle.height - jscrollbar.getHeight() - 2);
        }
    }

    public static void main(String args[])
    {

        // The 600x600 label inside a 400x300 frame forces scrolling, but the column stays hidden
        // because setUpDownVisible is never called.
        JLabel l = new JLabel("testing 1,2,3");
        l.setPreferredSize(new Dimension(600, 600));
        ScrollPagePane scrollPagePane = new ScrollPagePane(l);
        JFrame jframe = new JFrame();
        jframe.getContentPane().setLayout(new BorderLayout());
        jframe.getContentPane().add("Center", scrollPagePane);
        jframe.pack();
        jframe.validate();
        jframe.setSize(400, 300);
        jframe.setVisible(true);
    }
}

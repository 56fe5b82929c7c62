/*
 * Builds a bordered panel with a source list and a target list side by side and four buttons
 * between them; both lists are created by and changed through a ToggleList. Each button and a
 * double-click forward to a ToggleList call. ListDataListeners enable the add buttons only while
 * the source side has items and the remove buttons only while the target side has items, in both
 * cases only while the panel is editable. setEditable and reset recompute the same button states
 * directly.
 */
package com.teamcenter.rac.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DualList extends JPanel {

    /**
     * Read by every button-enable computation and by the double-click handler, so setEditable is
     * the way to change it.
     */
    protected boolean m_editable = true;
    protected ToggleList m_toggleList;
    protected JButton m_addOne, m_addAll, m_removeOne, m_removeAll;
    protected int m_labelWidth;


    public DualList(List sourceList, List targetList,
            String sourceLabel, String targetLabel) {
        create(sourceList,targetList,sourceLabel,targetLabel);
    }

    public DualList(String sourceLabel, String targetLabel) {
        create(sourceLabel,targetLabel);
    }

    /**
     * create(labels) must run first, because reset uses the toggle list and the buttons it builds.
     */
    public void create(List sourceList, List targetList,
            String sourceLabel, String targetLabel) {
        create(sourceLabel, targetLabel);
        reset(sourceList, targetList);
    }

    public void create(String sourceLabel, String targetLabel) {

        // The buttons are built before the toggle list because the data listeners added next call
        // setEnabled on them whenever list contents change.
        initializeButtons();
        initializeToggleList();
        initializeDisplay(new JLabel(sourceLabel, JLabel.LEFT),
                            new JLabel(targetLabel, JLabel.LEFT));
    }

    public void addChangeListener(ChangeListener listener) {
        m_toggleList.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        m_toggleList.removeChangeListener(listener);
    }

    /**
     * A button is enabled only when its side has items and b is true. The source count comes from
     * the source JList model and the target count from getSize(true).
     */
    public void setEditable(boolean b) {
        m_editable = b;

        boolean dis = (m_toggleList.getSourceList().getModel().getSize() == 0);
        m_addOne.setEnabled(! dis && m_editable);
        m_addAll.setEnabled(m_editable && ! dis);
        dis = (m_toggleList.getSize(true) == 0);
        m_removeOne.setEnabled(! dis && m_editable);
        m_removeAll.setEnabled(m_editable && ! dis);
    }

    protected void initializeButtons() {

        m_addOne    = new JButton(">");
        m_addAll    = new JButton(">>");
        m_removeOne = new JButton("<");
        m_removeAll = new JButton("<<");

        m_addOne.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_toggleList.mark();
            }
        });

        m_removeOne.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_toggleList.unmark();
            }
        });

        m_addAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_toggleList.allInOneList(true);
            }
        });

        m_removeAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                m_toggleList.allInOneList(false);
            }
        });
    }

    /**
     * Overridable hook that lets a subclass install its own ToggleList before the listeners are
     * attached.
     */
    protected void setToggleList() {
        m_toggleList = new ToggleList();
    }

    protected void initializeToggleList() {
        setToggleList();

        // This listener, on the true (target) side, drives the remove buttons; the next one, on
        // the false (source) side, drives the add buttons.
        m_toggleList.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {enable();}
            public void intervalRemoved(ListDataEvent e) {enable();}
            public void contentsChanged(ListDataEvent e) {enable();}
            public void enable() {
                boolean dis = (m_toggleList.getSize(true) == 0);
                m_removeOne.setEnabled(! dis && m_editable);
                m_removeAll.setEnabled(m_editable && ! dis);
            }
        }, true);
        m_toggleList.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {enable();}
            public void intervalRemoved(ListDataEvent e) {enable();}
            public void contentsChanged(ListDataEvent e) {enable();}
            public void enable() {
                boolean dis = (m_toggleList.getSize(false) == 0);
                m_addOne.setEnabled(! dis && m_editable);
                m_addAll.setEnabled(m_editable && ! dis);
            }
        }, false);
    }

    protected void initializeDisplay(JLabel srcLabel, JLabel trgLabel) {
        MouseAdapter mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // One listener serves both lists, and the event's source is the JList that was
                // clicked. Clicks are ignored when not editable, and any count of two or more
                // qualifies.
                if (m_editable && e.getClickCount() >= 2) {
                    m_toggleList.handleDoubleClick(e);
                }
            }
        };
        // Stores the wider of the two labels' preferred widths.
        m_labelWidth = Math.max(srcLabel.getPreferredSize().width,
                                trgLabel.getPreferredSize().width);

        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createEmptyBorder(5,5,5,5)));

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // Three-column grid: labels in row 0 at columns 0 and 2, the lists below them spanning
        // rows 1 to 6 and taking all extra space, and the buttons in column 1.
        c.gridx = 0; c.gridy = 0;
        c.gridwidth  = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        c.weighty = 0.0;

        add(srcLabel, c);
        c.gridx = 2;
        add(trgLabel, c);

        // false creates the source list and true the target list; each allows only one selected
        // row at a time.
        JList srcList = m_toggleList.createList(false);
        srcList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        srcList.addMouseListener(mouseListener);
        // Prototype value keeps the list width narrow
        srcList.setPrototypeCellValue("MMMMMMMMMMMMMMMMMMM");
        srcList.setVisibleRowCount(10);

        JList trgList = m_toggleList.createList(true);
        trgList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        trgList.addMouseListener(mouseListener);
        // Prototype value keeps the list width narrow
        trgList.setPrototypeCellValue("MMMMMMMMMMMMMMMMMMM");
        trgList.setVisibleRowCount(10);

        c.gridx = 0; c.gridy = 1;
        c.gridheight = 6;
        c.weightx = 1.0;
        c.weighty = 1.0;
        add(new JScrollPane(srcList), c);
        c.gridx = 2;
        add(new JScrollPane(trgList), c);

        // Buttons take no extra space; the add buttons sit at rows 1 and 2 and the remove buttons
        // at rows 3 and 4.
        c.gridx = 1; c.gridy = 1;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(5,5,0,5);
        add(m_addOne, c);
        c.gridy = 2;
        add(m_addAll, c);
        // removeAll is added before insets.top is raised, so it keeps the 5-pixel top gap while
        // removeOne at row 3 gets 15 pixels, separating the add pair from the remove pair.
        // GridBagLayout copies the constraints on add, so the later change does not touch
        // components already added.
        c.gridy = 4;
        add(m_removeAll, c);
        c.insets.top = 15;
        c.gridy = 3;
        add(m_removeOne, c);
    }

    public int addTargets(List list) {
        return m_toggleList.addTargets(list);
    }

    /**
     * After replacing both lists' contents, sets the buttons directly rather than relying on data
     * events. It then selects the first row of each non-empty side and clears the selection on an
     * empty side.
     */
    public void reset(List sourceList, List targetList) {
        m_toggleList.reset(sourceList, targetList);

        JList list = null;
        boolean dis;

        list = m_toggleList.getSourceList();
        dis = (list.getModel().getSize() == 0);
        m_addOne.setEnabled(! dis && m_editable);
        m_addAll.setEnabled(m_editable && ! dis);

        dis = (m_toggleList.getSize(true) == 0);
        m_removeOne.setEnabled(! dis && m_editable);
        m_removeAll.setEnabled(m_editable && ! dis);

        if (m_toggleList.getSize(false) == 0) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(0);
        }
        if (m_toggleList.getSize(true) == 0) {
            m_toggleList.getTargetList().clearSelection();
        } else {
            m_toggleList.getTargetList().setSelectedIndex(0);
        }
    }

}

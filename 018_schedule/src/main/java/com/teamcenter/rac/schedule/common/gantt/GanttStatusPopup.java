/*
 * Shows a bordered panel of caption/value label pairs describing a Gantt task, in one of several
 * row layouts chosen by a numeric mode. The constructor builds every label once: captions come
 * from attribute display names or registry strings, and values start blank. Callers fill values
 * through the setters and switch layouts with setMode. Each display method clears the panel, sizes
 * it and re-adds its rows through gbAdd.
 */
package com.teamcenter.rac.schedule.common.gantt;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.common.l10n.ClassType;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GanttStatusPopup extends JPanel {
	private Registry registry;
    public GanttStatusPopup(TCSession session)
    {
    	// The registry is looked up for this instance and later supplies the milestone, link and
    	// task-name strings.
    	registry = Registry.getRegistry(this);
        setLayout(new DorrozoGridBagLayout());

        DisplayNameCache displayNameCache = RACInterface.getDisplayNameCache(session);
        setBackground(POPUP_COLOR);
        setBorder(BorderFactory.createLineBorder(Color.gray));
        setSize(POPUP_WIDTH, 45);

        // Alignment 0 is SwingConstants.CENTER; 2 and 4 used below are LEFT and RIGHT, so captions
        // sit left and values sit right.
        statusLabel = new JLabel(displayNameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "object_name") + ": ", 0);
        statusLabel.setBorder(BorderFactory.createLineBorder(Color.black));

        startLabel = new JLabel(displayNameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "start_date") + ":", 2);
        // Value labels hold only spaces until a setter replaces their text.
        startDateLabel = new JLabel("               ", 4);
        finishLabel = new JLabel(displayNameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "finish_date") + ":", 2);
        finishDateLabel = new JLabel("                 ", 4);

        dateLabel = new JLabel(registry.getString("milestoneDateString"), 2);
        durationLabel = new JLabel(displayNameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "duration") + ":", 2);
        durationTimeLabel = new JLabel("                  ", 4);
        completeLabel = new JLabel(displayNameCache.getAttrDisplayName(ClassType.SCHEDULE_TASK, "work_complete") + ":", 2);
        completeDateLabel = new JLabel("                  ", 4);
        dependencyLabel = new JLabel(registry.getString("taskLinkToTask") + ":");
        dependencyTaskLabel = new JLabel("                 ");
        // mode still holds its default 0 here, and setMode skips a mode equal to the current one,
        // so passing 2 builds the start/finish rows.
        setVisible(false);
        setMode(2);
    }

    public void setStartDate(String label)
    {
        startDateLabel.setText(label);
    }

    public void setEndDate(String date)
    {
        finishDateLabel.setText(date);
    }

    public void setWork(int duration)
    {
        // The duration is multiplied by 60 before formatting, so 8 is passed to the formatter as
        // 480.
        durationTimeLabel.setText(HoursFormatter.format(duration * 60));
    }

    public void setWorkLabel(String workLabel)
    {
        durationLabel.setText(workLabel);
    }

    public void setComplete(String percentComplete)
    {
        completeDateLabel.setText(percentComplete);
    }

    public void setTaskName(String taskName)
    {
        // The prefix depends on the current mode, so setMode(4) must come before this call for a
        // milestone prefix.
        if(mode == 4){
			statusLabel.setText(registry.getString("milestoneNameString") + " " + taskName);			
		} else {
			statusLabel.setText(registry.getString("taskNameString")+ " " + taskName);
		}
    }

    public void setDependency(String dependencyTask)
    {
        dependencyTaskLabel.setText(dependencyTask);
    }

    private void displaySize()
    {
        // Rows from the previous mode are dropped so that only this layout's labels remain.
        removeAll();
        setSize(POPUP_WIDTH, 60);
        // The width grows from 300 to 400 only when a caption of this layout is longer than 32
        // characters.
        if(durationLabel.getText().length() > 32 || finishLabel.getText().length() > 32)
            setSize(MAX_POPUP_WIDTH, 60);
        // The status label spans both columns of row 0; fill 2 is HORIZONTAL and anchor 18 is
        // NORTHWEST, with zero insets.
        gbAdd(this, statusLabel, 0, 0, 2, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, finishLabel, 0, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, finishDateLabel, 1, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, durationLabel, 0, 2, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, durationTimeLabel, 1, 2, 1, 1, 2, 18, 1.0D, 1.0D, 0);
    }
    
    private void displaySizeFDS()
    {
        removeAll();
        setSize(POPUP_WIDTH, 60);
        // This variant checks the start caption instead of the finish caption, because its rows
        // show the start date and the duration.
        if(startLabel.getText().length() > 32 || durationLabel.getText().length() > 32)
            setSize(MAX_POPUP_WIDTH, 60);
        gbAdd(this, statusLabel, 0, 0, 2, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, startLabel, 0, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, startDateLabel, 1, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, durationLabel, 0, 2, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, durationTimeLabel, 1, 2, 1, 1, 2, 18, 1.0D, 1.0D, 0);
    }

    private void displayMove()
    {
        removeAll();
        setSize(POPUP_WIDTH, 60);
        if(startLabel.getText().length() > 32 || finishLabel.getText().length() > 32)
            setSize(MAX_POPUP_WIDTH, 60);
        gbAdd(this, statusLabel, 0, 0, 2, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, startLabel, 0, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, startDateLabel, 1, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, finishLabel, 0, 2, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, finishDateLabel, 1, 2, 1, 1, 2, 18, 1.0D, 1.0D, 0);
    }

    private void displayMilestone()
    {
        removeAll();
        setSize(POPUP_WIDTH, 60);
        if(dateLabel.getText().length() > 32)
            setSize(MAX_POPUP_WIDTH, 60);
        gbAdd(this, statusLabel, 0, 0, 2, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, dateLabel, 0, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        // A milestone reuses the start-date value label next to its single date caption.
        gbAdd(this, startDateLabel, 1, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
    }

    private void displayComplete()
    {
        removeAll();
        setSize(POPUP_WIDTH, 60);
        if(completeLabel.getText().length() > 32)
            setSize(MAX_POPUP_WIDTH, 60);
        gbAdd(this, statusLabel, 0, 0, 2, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, completeLabel, 0, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, completeDateLabel, 1, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
    }

    private void displayDependency()
    {
        removeAll();
        // The dependency layout has two rows, so its height is 45 instead of 60.
        setSize(POPUP_WIDTH, 45);
        if(dependencyLabel.getText().length() > 32)
            setSize(MAX_POPUP_WIDTH, 45);
        gbAdd(this, statusLabel, 0, 0, 2, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, dependencyLabel, 0, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
        gbAdd(this, dependencyTaskLabel, 1, 1, 1, 1, 2, 18, 1.0D, 1.0D, 0);
    }

    public void setMode(int mode)
    {
        // Repeating the current mode neither rebuilds nor resizes the panel.
        if(this.mode == mode)
            return;
        // Values 0, 1, 2, 3, 4 and 9 each pick a layout; any other value changes no rows but is
        // still stored as the mode.
        switch(mode)
        {
        case 0:
            displayComplete();
            break;

        case 1:
            displaySize();
            break;

        case 2:
            displayMove();
            break;

        case 3:
            displayDependency();
            break;

        case 4:
            displayMilestone();
            break;
            
        case 9: 
            displaySizeFDS();
            break;
        }
        this.mode = mode;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String string)
    {
        uid = string;
    }

    public static void gbAdd(Container panel, Component component, int x, int y, int w, int h, int fill, int anchor, double wx, 
            double wy, int dist)
    {
        // Uses no internal padding and the same inset on all four sides.
        gbAdd(panel, component, x, y, w, h, fill, anchor, wx, wy, 0, 0, dist, dist, dist, dist);
    }

    public static void gbAdd(Container panel, Component component, int x, int y, int w, int h, int fill, int anchor, double wx, 
            double wy, int ix, int iy, int it, int ir, int ib, int il)
    {
        LayoutManager layout = panel.getLayout();
        // If the panel's layout is not a GridBagLayout, the component is not added at all.
        if(!(layout instanceof GridBagLayout))
        {
            return;
        } else
        {
            GridBagConstraints constrains = new GridBagConstraints();
            constrains.gridx = x;
            constrains.gridy = y;
            constrains.gridwidth = w;
            constrains.gridheight = h;
            constrains.fill = fill;
            constrains.anchor = anchor;
            constrains.ipadx = ix;
            constrains.ipady = iy;
            constrains.weightx = wx;
            constrains.weighty = wy;
            // Insets take top, left, bottom, right, so the parameters are reordered here; when all
            // four are zero the default constraint insets stay in place.
            if(it + ib + il + ir > 0)
                constrains.insets = new Insets(it, il, ib, ir);
            ((GridBagLayout)layout).setConstraints(component, constrains);
            panel.add(component);
            return;
        }
    }

    private JLabel statusLabel;
    private JLabel startDateLabel;
    private JLabel finishDateLabel;
    private JLabel durationTimeLabel;
    private JLabel completeDateLabel;
    private JLabel dependencyTaskLabel;
    private JLabel startLabel;
    private JLabel dateLabel;
    private JLabel finishLabel;
    private JLabel durationLabel;
    private JLabel completeLabel;
    private JLabel dependencyLabel;
    public static final Color POPUP_COLOR = new Color(254, 254, 211);
    public static final int POPUP_WIDTH = 300;
    public static final int MAX_POPUP_WIDTH = 400;
    private int mode;
    private String uid;

}

/*
 * Builds a stacked daily bar chart from an adapter's TimeTableXYDataset and places it in the
 * centre of a border layout, with a refresh button at the bottom. The constructor lays out the
 * button first and then draws the first chart through refreshView. Each later call of refreshView
 * swaps the ChartPanel for a new one, so the button stays while the chart is replaced. Non-working
 * days from the adapter's calendar become light gray background markers, one per day. Two static
 * helpers read string preferences from a session and fall back to a default.
 */
package com.teamcenter.rac.charts.resourcegraph;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYBarRenderer;
import org.jfree.data.time.TimeTableXYDataset;
import org.jfree.ui.Layer;

/**
 * A resource load histogram: per day, the stacked load of the tasks, over the chosen dates, with
 * the non-working days shaded, and a button to refresh it.
 */
public class ResourceGraphBasePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The size of the date buttons beside a graph.
     */
    public static Dimension btnDimension = new Dimension(130, 25);

    /**
     * The refresh button and the axis labels take their text from this bundle.
     */
    private final Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.project.resourceGraph.resourceGraph");
    private final boolean showLegend;
    private final JButton refreshBtn;
    /**
     * Null until the first refreshView; it is kept so that the next refresh can remove the old
     * chart before it adds the new one.
     */
    private ChartPanel chartPanel;

    public ResourceGraphBasePanel(IAdapterJFreeChart adapter, Date startDate, Date endDate, boolean showLegend)
    {
        super(new BorderLayout());
        this.showLegend = showLegend;
        // No listener is attached here; callers reach the button through getRefreshBtn.
        refreshBtn = new JButton(registry.getString("refresh"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(refreshBtn);
        add(buttonPanel, BorderLayout.SOUTH);
        // Runs after the button panel is added, so the first chart lands in the centre.
        refreshView(adapter, startDate, endDate);
    }

    public JButton getRefreshBtn()
    {
        return refreshBtn;
    }

    /**
     * Draws the graph again from the adapter's data over the given dates.
     */
    public void refreshView(IAdapterJFreeChart adapter, Date startDate, Date endDate)
    {
        // A null adapter, or a data set of another class, gives an empty dataset, so the chart is
        // still drawn, only with no bars.
        Object data = adapter == null ? null : adapter.getDataSet(TimeTableXYDataset.class);
        TimeTableXYDataset dataset = data instanceof TimeTableXYDataset ? (TimeTableXYDataset) data : new TimeTableXYDataset();
        DateAxis domain = new DateAxis(registry.getString("date.LABEL"));
        // The range is set only for a forward interval; equal or reversed dates, or a null one,
        // leave the axis to fit itself to the data.
        if (startDate != null && endDate != null && startDate.before(endDate))
        {
            domain.setRange(startDate, endDate);
        }
        NumberAxis range = new NumberAxis(registry.getString("load.LABEL"));
        // The margin of 0.1 trims each bar by a tenth of its width, so neighbouring days keep a
        // gap; the series of the same day stack on each other.
        XYPlot plot = new XYPlot(dataset, domain, range, new StackedXYBarRenderer(0.1));
        plot.setBackgroundPaint(Color.white);
        shadeNonWorkingDays(plot, adapter == null ? null : adapter.getCalendarBackground(), startDate, endDate);
        JFreeChart chart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, plot, showLegend);
        // The old chart panel is removed first, so only one chart stays in the centre after a
        // refresh.
        if (chartPanel != null)
        {
            remove(chartPanel);
        }
        chartPanel = new ChartPanel(chart);
        add(chartPanel, BorderLayout.CENTER);
        // The component tree changed after display, so layout and painting have to run again.
        revalidate();
        repaint();
    }

    /**
     * Walks one day at a time from local midnight of startDate through every day that starts at or
     * before endDate. Example: a start of Monday 10:00 and an end of Wednesday 00:00 visit Monday,
     * Tuesday and Wednesday, because Wednesday's midnight is not after the end.
     */
    private void shadeNonWorkingDays(XYPlot plot, ICalendarBackground background, Date startDate, Date endDate)
    {
        // With no calendar or an open-ended range nothing is shaded; a start after the end also
        // leaves the loop with nothing to do.
        if (background == null || startDate == null || endDate == null)
        {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(startDate);
        // Truncating to midnight makes each marker cover a whole day and not a part of one.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (!day.getTime().after(endDate))
        {
            long dayStart = day.getTimeInMillis();
            // The day is tested before the calendar moves on, because isWorkingDay receives the
            // very Calendar that the next line advances; the advanced time then serves as the
            // marker's end, one day after dayStart.
            boolean working = background.isWorkingDay(day);
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (!working)
            {
                // The background layer keeps the gray bands under the bars.
                plot.addDomainMarker(new IntervalMarker(dayStart, day.getTimeInMillis(), Color.lightGray), Layer.BACKGROUND);
            }
        }
    }

    /**
     * The preference as the user sees it; the default when it is not set.
     */
    public static String getPreference(TCSession session, String name, String defaultValue)
    {
        return getPreference(session, 0, name, defaultValue);
    }

    /**
     * The preference at the given scope; the default when it is not set or cannot be read.
     */
    public static String getPreference(TCSession session, int scope, String name, String defaultValue)
    {
        // Any exception from the session or its preference service, including a null session,
        // gives the default; an empty string counts as unset as well.
        try
        {
            String value = session.getPreferenceService().getString(scope, name, defaultValue);
            return value == null || value.length() == 0 ? defaultValue : value;
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }
}

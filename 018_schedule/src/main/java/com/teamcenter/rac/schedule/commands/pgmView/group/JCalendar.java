/*
 * Shows a Swing month calendar. A top bar holds back and forward arrows and month and year combo
 * boxes covering 1970 to 2059, above a grid of 31 day labels placed by hand under a painted
 * weekday header. The fields userYear, userMonth, userDay and currentDay are shared state. Combo
 * changes, whether typed, picked or made by shiftMonth or setDate, run DateChangeListener, which
 * syncs that state, moves the selection highlight and calls doLayout. doLayout positions the days
 * with CalcJanuaryFirst, CalcFirstOfMonth and NumberRowsNeeded. getDate reads the selection back,
 * and a double click on a day confirms the owning dialog.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class JCalendar extends JPanel
{
	/**
	 * Resource registry for this class; every day and month name below is looked up from it when
	 * the class loads.
	 */
	private static Registry	r	 = Registry.getRegistry(JCalendar.class);
    static final int		YTOP = 30;
    static final int		XTOP = 15;
    static final int		YHEADER = 20;
    static final int		NCELLX = 7;
    static final int		CELLSIZE = 30;
    static final int		MARGIN = 2;
    static final int		FEBRUARY = 1;
    /**
     * The year combo box lists STARTYEAR through ENDYEAR, so a year's index in it is the year
     * minus STARTYEAR.
     */
    public static final int STARTYEAR = 1970;
    public static final int ENDYEAR = 2059;
    /**
     * Index of the last year-combo entry (2059 - 1970); shiftMonth does not move forward past
     * December of that year.
     */
    public static final int TOTAL_YEARS = 89;
    /**
     * Base panel size; doLayout derives the cell width and height from these, and the dialog size
     * and preferred size add fixed amounts to them.
     */
    static int				XSIZE = 240;
    static int				YSIZE = 120;
    /**
     * Cell size in pixels, recomputed in doLayout from XSIZE, YSIZE and the row count.
     */
    private int             CELLSIZEX = 60;
    private int             CELLSIZEY = 60;

    JComboBox yearComboBox = null;
    JComboBox monthChoice = null;
    
    LineBorder cellBorder = new LineBorder(Color.black);
    
    /**
     * The day label drawn in selection colours; null until setDate, a click or a month change
     * picks one, and getDate parses its text.
     */
    JLabel currentDay = null;
    
    JPanel topPanel = new JPanel();
    
    /**
     * Grid width and height rounded down to whole cells; set in doLayout and also used by
     * paintComponent for the header strip.
     */
    int xSize;
    int ySize;
    int numRows;
    
    boolean noActionListener = false;
    
    /**
     * Shared by all instances: while true, the next setCalendarStartWeekAt call rebuilds the
     * day-name arrays and then clears it.
     */
    public static boolean flagShiftDays = true; 
    /**
     * Short weekday names, Sunday first; paintComponent draws one per column across the header.
     */
    public static String[] days = { r.getString("Su"), r.getString("Mo"),r.getString("Tu"),
    	r.getString("We"),r.getString("Th"),r.getString("Fr"),r.getString("Sa")};
    
    public static String[] days_long = { r.getString("SUN"), r.getString("MON"), r.getString("TUE"), 
    	r.getString("WED"), r.getString("THU"), r.getString("FRI"), r.getString("SAT")};

    public static String[] months = { r.getString("JANUARY"), r.getString("FEBRUARY"),
    	r.getString("MARCH"), r.getString("APRIL"), r.getString("MAY"),
    	r.getString("JUNE"), r.getString("JULY"), r.getString("AUGUST"),
    	r.getString("SEPTEMBER"), r.getString( "OCTOBER"), r.getString( "NOVEMBER"), 
    	r.getString("DECEMBER") };
    
    public static String[] monthString = { r.getString( "JAN"), r.getString( "FEB"), 
    	r.getString( "MAR"), r.getString( "APR"), r.getString( "MAY"), 
    	r.getString( "JUN"), r.getString( "JUL"), r.getString( "AUG"), 
    	r.getString( "SEP"), r.getString( "OCT"), r.getString( "NOV"),
    	r.getString( "DEC")
   };
   //Unshifted copies of the day names
   public final static String[] fixedDays = days;
   public static String[] fixedDays_long = days_long;

    
	/**
	 * Days per month for indexes 0-11 with February at 28; callers add the leap day themselves
	 * through IsLeapYear.
	 */
	int[] DaysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * One label per day number 1-31 at index day-1; doLayout shows only as many as the displayed
	 * month has.
	 */
	JLabel[] dayLabels = new JLabel[31];

	private boolean enabled = true;

	/**
	 * Displayed month (0-11), year and selected day; DateChangeListener keeps month and year in
	 * step with the combo boxes, and getDate builds its result from them.
	 */
	int userMonth;
	int userYear;
	int userDay;

	/**
	 * May be null; when present it is made non-resizable, resized in every doLayout and confirmed
	 * on a double click.
	 */
	private AbstractDialogChooser abstractDialogChooser;

	//Today's Labels
	JLabel todayLabel = null;
	/**
	 * Red border marking today's label while the month containing today is shown.
	 */
	Border todaysBorder = BorderFactory.createMatteBorder(2, 2, 1, 1,Color.red);

	/**
	 * Read from the clock once at construction and not refreshed afterwards.
	 */
	int todaysMonth;
	int todaysYear;
	int todaysDay;
	
    public static final String CAL_LONG_DAY_SUN                  = "CAL_LONG_DAY_SUN";
    public static final String CAL_LONG_DAY_MON                  = "CAL_LONG_DAY_MON";
    public static final String CAL_LONG_DAY_TUE                  = "CAL_LONG_DAY_TUE";
    public static final String CAL_LONG_DAY_WED                  = "CAL_LONG_DAY_WED";
    public static final String CAL_LONG_DAY_THU                  = "CAL_LONG_DAY_THU";
    public static final String CAL_LONG_DAY_FRI                  = "CAL_LONG_DAY_FRI";
    public static final String CAL_LONG_DAY_SAT                  = "CAL_LONG_DAY_SAT";

    public JCalendar()
    {
    	// Builds a calendar with no owning dialog.
    	this(null);
    }
    
    /* The constructor for our calendar bean
     */
    public JCalendar(AbstractDialogChooser abstractDialogChooser)
    {

    	// listeners that don't need to be recreated
    	DayChangeListener dayListener = new DayChangeListener( );

    	this.abstractDialogChooser = abstractDialogChooser;
    	
    	if (abstractDialogChooser != null)
    		this.abstractDialogChooser.setResizable(false);
    	
    	// Runs before anything is drawn so the static weekday arrays are in their final order; it
    	// only does work while flagShiftDays is true.
    	setCalendarStartWeekAt();

        yearComboBox = new JComboBox(); 


        setBorder(new EtchedBorder());

        // Set up our simple number labels
        for(int i = 0;i < dayLabels.length; i++)
        {
            // The text is the day number; getDate and DayChangeListener parse it back, so it must
            // stay plain digits.
            dayLabels[i] = new JLabel(Integer.toString(i + 1),JLabel.CENTER);
            dayLabels[i].setOpaque(true);
            dayLabels[i].setBackground(this.getBackground());
            dayLabels[i].setForeground(Color.black);
            add(dayLabels[i]);
            // Labels start hidden; doLayout makes visible the ones the shown month needs.
            dayLabels[i].setVisible(false);
            dayLabels[i].addMouseListener(dayListener);
        }

        // No layout manager: doLayout places every label and the top panel with setBounds.
        this.setLayout(null);

        // Figure out the real today's day... month date...
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
    	userMonth = cal.get(Calendar.MONTH);
    	userYear  = cal.get(Calendar.YEAR);

        // Set up today's date
        todaysMonth = cal.get(Calendar.MONTH);
        todaysDay = cal.get(Calendar.DATE);
        todaysYear = cal.get(Calendar.YEAR);
   	
    	// Today's Labels
        todayLabel = dayLabels[todaysDay-1];

    	topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        for(int i = STARTYEAR; i <= ENDYEAR; i++)
        	yearComboBox.addItem(Integer.toString(i));
        
        // setSelectedIndex throws IllegalArgumentException for an index outside 0-89, so this
        // relies on the clock year lying between 1970 and 2059.
        yearComboBox.setSelectedIndex(userYear-STARTYEAR);

        monthChoice = new JComboBox(months);
        // The months array starts at January, so its index equals Calendar.MONTH.
        monthChoice.setSelectedIndex( userMonth);
        
        //create buttons to navigate months forward and backward
        ArrowButton backButton = new ArrowButton(SwingConstants.WEST);
        ArrowButton forwardButton = new ArrowButton(SwingConstants.EAST);
        
        backButton.addActionListener( new ActionAdapter() 
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        shiftMonth(false);
                    }
                });
        forwardButton.addActionListener(new ActionAdapter() 
        {
        	public void actionPerformed(ActionEvent event)
        	{
                shiftMonth(true);
        	}
        }); 
        
        topPanel.add(backButton);
        topPanel.add(monthChoice);
        topPanel.add(yearComboBox);
        topPanel.add(forwardButton);

        add(topPanel);


        // Listeners are attached only after the initial selections above, so building the combo
        // boxes does not run DateChangeListener.
        DateChangeListener dateListener = new DateChangeListener( );
        yearComboBox.addActionListener(dateListener);
        monthChoice.addActionListener(dateListener);

    	// First layout for the current month.
    	doLayout();
    }

 
    /**
     * Opens and closes each combo box's popup while it is limited to one visible row, then
     * restores the previous row limit.
     */
    public void selectComboBoxes()
    	{
    		int newMax = 1;
    	
    		int oldMax = monthChoice.getMaximumRowCount();		    
    		monthChoice.setMaximumRowCount(newMax);
    		monthChoice.showPopup();
    		monthChoice.hidePopup();
    		monthChoice.setMaximumRowCount(oldMax);
    		
    		oldMax = yearComboBox.getMaximumRowCount();		    
    		yearComboBox.setMaximumRowCount(newMax);
    		yearComboBox.showPopup();
    		yearComboBox.hidePopup();
    		yearComboBox.setMaximumRowCount(oldMax);
    	}
    
    ///////////////////////////////////////////////////////////////////////////
    ///	 Method to move the month forward or backwards.	  ///
    ///////////////////////////////////////////////////////////////////////////
		private void shiftMonth(boolean b)
		{
			// Both indexes come straight from the combo boxes, so year is 0 for 1970.
			int month = monthChoice.getSelectedIndex();
			int year  = yearComboBox.getSelectedIndex();
			
			if(b)  // Shift Forward
			{
    			// Months 0-10 just advance; from December (11) the view wraps to January of the
    			// next year unless the year index is already TOTAL_YEARS.
    			if(month < 11)
    			{
    				monthChoice.setSelectedIndex( month+1);
    			}
    			else
    			{
    				if(year != TOTAL_YEARS)
    				{
            			month = 0;
            			// Each setSelectedIndex fires DateChangeListener, so the month change and
            			// the year change are applied and laid out one after the other.
            			monthChoice.setSelectedIndex( month);
            			yearComboBox.setSelectedIndex( year+1);
    				}
    			}
			}
			else  //Shift Back
			{
    			// From January the view wraps to December of the previous year unless 1970 (index
    			// 0) is shown.
    			if(month > 0)
    			{
    				monthChoice.setSelectedIndex( month-1);
    			}
    			else
    			{
    				if(year != 0)
    				{
            			month = 11;
            			monthChoice.setSelectedIndex( month);
            			yearComboBox.setSelectedIndex( year-1);
    				}
    			}
			}
		}

		
    public void setEditable(boolean isEditable)
    {
        enabled = isEditable;
        yearComboBox.setEditable(isEditable );
        monthChoice.setEditable(isEditable );
        for (int i = 0; i < dayLabels.length; i++ )
        {
        }
    }


    /*
     * This method initializes the calendar display to the Date specified.
     */
	public void setDate(Date dt)
    {
		// If the date passed to this method is null then set it to today's Date
		if(dt == null)
			dt = new Date(System.currentTimeMillis());
		
		if(dt != null)
		{
			// unselect the current day
			if(currentDay != null)
			{
				currentDay.setBackground(getBackground());
				currentDay.setForeground(Color.black);
			}
			
        	Calendar cal = Calendar.getInstance();
        	cal.setTimeInMillis(dt.getTime());

        	userMonth = cal.get(Calendar.MONTH);
        	userYear  = cal.get(Calendar.YEAR);
					
        	// Years before 1970 are moved forward a century, e.g. 1905 becomes 2005; if that is
        	// still outside the combo range, the current year is used instead.
        	if(userYear < STARTYEAR)
        		userYear = userYear + 100;

			int ys      = userYear-STARTYEAR;
			int month = userMonth;

			// Selecting the year fires DateChangeListener, which re-reads both combos and
			// highlights a day based on the old userDay.
			if((ys >=0 && ys < yearComboBox.getModel().getSize()))
				yearComboBox.setSelectedIndex(ys);
			else
			{
				Calendar now = Calendar.getInstance();
        		now.setTimeInMillis(System.currentTimeMillis());
        		userYear  = now.get(Calendar.YEAR);        		
				ys		  = userYear-STARTYEAR;
				yearComboBox.setSelectedIndex(ys);
			}
			
			if(month >=0 && month < monthChoice.getModel().getSize())
				monthChoice.setSelectedIndex(month);
			else
			{
				Calendar now = Calendar.getInstance();
        		now.setTimeInMillis(System.currentTimeMillis());
        		userMonth = now.get(Calendar.MONTH);  
        		month	  = userMonth;      		
				monthChoice.setSelectedIndex(month);
				
			}
			
			// unselect the current day
			if(currentDay != null)
			{
				currentDay.setBackground(getBackground());
				currentDay.setForeground(Color.black);
			}
			
			// The requested day replaces whatever the listener chose, e.g. the 15th selects
			// dayLabels[14].
			userDay = cal.get(Calendar.DAY_OF_MONTH);
			currentDay = dayLabels[userDay-1];
			currentDay.setBackground(UIManager.getColor("List.selectionBackground"));
			currentDay.setForeground(Color.white);
		}
    }


    /*
     * This method gets the Date varibale based off the current input displayed on the Calendar object.
     */
    public Date getDate()
    {
        // Starting from the current moment keeps the current time of day in the result; only year,
        // month and day are replaced.
        Date dt = new Date();
        
        int selectedDay = -1;
        
       
        // Throws NullPointerException if no day has been selected yet. Single-digit text gets a
        // leading 0, and parseInt gives the same number either way: "7" and "07" both yield 7.
        if(currentDay.getText().length() == 1)
        {
        	String temp = "0";
        	temp += currentDay.getText();
        	selectedDay = Integer.parseInt(temp); 
        }
        else
        	selectedDay = Integer.parseInt(currentDay.getText()); 
        
        
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis( dt.getTime() );
        // userYear and userMonth follow the combo boxes through DateChangeListener, so the result
        // matches what is displayed.
        cal.set(Calendar.YEAR, userYear );        
        cal.set(Calendar.MONTH, userMonth );
        cal.set(Calendar.DATE, selectedDay );
        return cal.getTime();
    }



    /*
     * Layout the component
     */
    public void doLayout()
    {
		// Four, five or six rows, depending on the weekday of the 1st and the month length.
		numRows = NumberRowsNeeded(userYear, userMonth);
		// x is one cell past the left edge of the 1st's column, because each label is placed at x
		// minus one cell width.
		int x = MARGIN + (CalcFirstOfMonth(userYear,userMonth)+1) * CELLSIZEX;
		int y = YTOP + YHEADER + MARGIN;
		
		// With a null layout manager this does not move the children; all positions come from
		// setBounds below.
		super.doLayout();
		
		// The owning dialog is set to 280 x 245 on every layout, which includes every
		// getPreferredSize call.
		if (abstractDialogChooser != null)
			abstractDialogChooser.setSize(XSIZE + 40, YSIZE + 125);
		
		int a;
		if( (a = Integer.valueOf("0")) != 0 )    // there is a value in the week day pop up
		{
			int b = CalcFirstOfMonth(userYear,userMonth);
			if( a <= b )
				x = x - ((a)*CELLSIZEX);
			else if( a > b )
				x = x + ((7-a)*CELLSIZEX);
		}

		// With XSIZE 240 the grid is 240 + 30 - 4 = 266 pixels, giving 38-pixel cells and no
		// remainder.
		xSize = XSIZE + 30 - 2* MARGIN;		// CELLSIZEX is not constant;
		CELLSIZEX = xSize/7;			// and this introduces error.
		xSize = xSize - ( xSize % 7 );
		
		// Height is split evenly between rows: 116 pixels gives 23 per row for 5 rows (115 used),
		// 19 for 6 (114) and 29 for 4.
		ySize = YSIZE - 2* MARGIN;
		CELLSIZEY = ySize / numRows;
		ySize = ySize - ( ySize % numRows );
		
		// The navigation bar spans the grid width at the top and is 32 pixels high.
		topPanel.setBounds( MARGIN,MARGIN,xSize+MARGIN,32);

		// Adds February's leap day, e.g. February 2024 gets 29 labels.
		int maxDay = DaysInMonth[userMonth]+ (IsLeapYear(userYear) && userMonth == FEBRUARY ? 1 : 0);
        	
//      for each day, if the first of the month was on a tuesday it would be
//      MARGIN + 2 * xSize - 7, or MARGIN + CALCFIRSTOFMONTH * xSize - 7
      
		for(int i = 1;i <= maxDay;i++)
		{
			// Each label is one pixel wider and taller than its cell, so neighbouring labels
			// overlap by one pixel.
			dayLabels[i-1].setBounds(x-CELLSIZEX,y,CELLSIZEX+1,CELLSIZEY+1);
			dayLabels[i-1].setVisible(true);
			x += CELLSIZEX;
			
			// Wraps after the seventh column: with 38-pixel cells, x reaches 306 after Saturday,
			// which is past 268, so the next day starts a new row at x = 40.
			if(x > (xSize + MARGIN))
			{
				x = MARGIN + CELLSIZEX;
				y += CELLSIZEY;
			}
		}

		// hide the labels past the end of the month
		for(int i = maxDay+1;i <= 31;i++){
			// Hides labels beyond the month's length, e.g. 30 and 31 for a 29-day February.
			dayLabels[i-1].setVisible(false);
		}

		drawBorderAroundToday();
    }
    
    
    /*
     * This method draws a red border around today's date.
     */
    private void drawBorderAroundToday()
    {
        // Reads the combo boxes rather than userYear and userMonth; the red border goes on today's
        // label only when today's month and year are shown, otherwise it is removed.
        int toYear = yearComboBox.getSelectedIndex() + STARTYEAR;
		int toMonth = monthChoice.getSelectedIndex();
		
		if(toYear == todaysYear && toMonth == todaysMonth)
		{
			todayLabel = dayLabels[todaysDay-1];
			todayLabel.setBorder(todaysBorder);
		}
		else
			todayLabel.setBorder(null);
    }


    /*
     * This method paints the calendar.
     */
    public void paintComponent(Graphics g)
    {

        super.paintComponent(g);
        
        g.setColor(Color.black);

        FontMetrics fm = g.getFontMetrics();
        // Baseline that roughly centres the text vertically in the 20-pixel header strip starting
        // at YTOP.
        int y = YTOP + (YHEADER + fm.getAscent()) / 2;

        g.setColor(Color.gray);
        g.fillRect(MARGIN,YTOP,xSize + MARGIN,YHEADER);

        g.setColor(Color.lightGray);
        for(int i = 0;i < 7;i++)
        {
            // center each week day name in its cell
            g.drawString(days[i], (CELLSIZEX - fm.stringWidth(days[i])) / 2 + i * CELLSIZEX, y);
        }        
    }

    
    public Dimension getPreferredSize()
    {
    	// Lays out first so cell sizes and label bounds are current; the returned size is always
    	// 270 x 174.
    	doLayout();
    	return  new Dimension(XSIZE + YTOP, YSIZE + YTOP + YHEADER + 2 * MARGIN);
    }
    

    public Dimension getMinimumSize()
    {
    	return getPreferredSize();
    }
    
    
    /*
     * This method calculates the number of days in a month
     */
    public int calculateLastDayOfMonth(int year,int month)
    {
        // Returns -1 for years before 1582 or a month outside 0-11; otherwise (2024, 1) gives 29
        // and (2023, 1) gives 28.
        if(year < 1582)
            return -1;
        if(month < 0 || month > 11)
            return -1;
        int days = DaysInMonth[month];
        if(month == FEBRUARY && IsLeapYear(year))
        	days++;
  
        return days;
    }


    int NumberRowsNeeded(int year,int month)
    {
        if(year < 1582)
            return -1;
        if(month < 0 || month > 11)
            return -1;
        int fom = CalcFirstOfMonth(year,month);
        // A 28-day February starting on Sunday fills exactly four rows, as in February 1970.
        if((month == FEBRUARY) && (fom == 0) && !IsLeapYear(year))
            return 4;
        // Otherwise the cells used are the leading blanks plus the days: up to 35 fit five rows,
        // e.g. March 1970 (0 + 31), and more need six.
        int days = fom + DaysInMonth[month];
        if((month == FEBRUARY) && IsLeapYear(year))
            days++;
        if(days <= 35)
            return 5;
        
        return  6;
    }

    /*
     *  This method calculates The day of the week on which the first day of any month falls.
     */
    int CalcFirstOfMonth(int year,int month)
    {
        if(year < 1582)
            return -1;
       
        if(month < 0 || month > 11)
            return -1;
        
        // Adds the earlier months' lengths to January 1's weekday, plus one past February in a
        // leap year; March 1970 gives (4 + 31 + 28) % 7 = 0, a Sunday.
        int fom = CalcJanuaryFirst(year);
        
        for(int i = 0;i < month;i++)
        {
            fom += DaysInMonth[i];
        }
        
        if(month > FEBRUARY && IsLeapYear(year))
            fom++;
        fom %= 7;
        
        return fom;
    }

    /* Is year a leap year? */
    boolean IsLeapYear(int year)
    {
        // Gregorian rule: century years are leap only when divisible by 400 (2000 yes, 1900 no),
        // other years when divisible by 4.
        if(year % 100 == 0)
        {
            if(year % 400 == 0)
                return true;
            else
                return false;
        }
        if(year % 4 == 0)
            return true;
        else
            return false;
    }


    /* 
     * This method calculates The day of the week on which the 1st of January year falls
     * (days since Sunday).
     */
    int CalcJanuaryFirst(int year)
    {
        if(year < 1582)
            return -1;

        // Each year moves January 1 one weekday later and each leap year one more; for 1970, (5 +
        // 388 + 94) % 7 = 4, a Thursday.
        return (5 + year - 1582 + CalcLeapYears(year)) % 7;
    }

    /*
     * This method calculates the number of leap years since 1582.
     */
    int CalcLeapYears(int year)
    {
        if(year < 1582)
            return -1;
        // Counts leap years from 1582 up to the year before the given one: for 1970, 389/4 -
        // 469/100 + 769/400 = 97 - 4 + 1 = 94.
        return((year-1581) / 4 - (year-1501) / 100 + (year-1201) / 400);
    }
   
    /*
     * This method sets the calendar start week at the specific day
     */
    public static void setCalendarStartWeekAt()
    {
    	// Returns at once when flagShiftDays is false, so the arrays are rebuilt at most once
    	// until setShiftWeekDays(true) is called.
    	if(!getShiftWeekDays() )   // if facility in not provided
    		return ;
    	
    	int shiftDayBy = 0;  // number of days to shift the week start by
    	

        String [] temp_days = new String[days.length];
        String [] temp_days_long = new String[days_long.length];
        
    	// Copies entries from fixedDays, starting at index shiftDayBy, into the front of the new
    	// arrays; with shiftDayBy 0 all seven names keep their order.
    	for(int dayIndex = shiftDayBy ,counter = 0 ; counter < temp_days.length - shiftDayBy ;counter ++)
    	{
    		if(dayIndex < temp_days.length )
    		{
    			temp_days[counter] = fixedDays[dayIndex]; 
    			temp_days_long[counter] = fixedDays_long[dayIndex++];
    		}	
    	}
    	
    	// Replaces the static arrays, which affects every calendar instance.
    	days = temp_days;
    	days_long = temp_days_long;
    	flagShiftDays = false;
    	
    }
	
    public static boolean getShiftWeekDays()
    {
    	return flagShiftDays ;
    }
    public static void setShiftWeekDays(boolean flagShiftDays)
    {
    	JCalendar.flagShiftDays =flagShiftDays;
    	
    }

    
//	 listeners
    
//	date change listener    
	class DateChangeListener extends ActionAdapter {
		 /**
		  * Runs on every month or year combo change, including those made by shiftMonth and
		  * setDate.
		  */
		 public void actionPerformed(ActionEvent e) {

	    	int prevMonth = userMonth;
	    	int prevYear = userYear;
	    	
	    	userMonth = monthChoice.getSelectedIndex();
	    	userYear  = yearComboBox.getSelectedIndex() + STARTYEAR;  // add 1970 for the particular year
	    	
	    	// The highlight moves only when the month or year actually differs; layout and repaint
	    	// run either way.
	    	if (userYear != prevYear || prevMonth != userMonth)
	    	{
	    		if(currentDay != null)
				{
					currentDay.setBackground(getBackground());
					currentDay.setForeground(Color.black);
				}

				// Keeps the selected day within the new month: the 31st moving to April selects
				// the 30th, and calculateLastDayOfMonth supplies February's leap day.
				if(userDay > DaysInMonth[userMonth])
				{
					currentDay = dayLabels[calculateLastDayOfMonth(userYear,userMonth)-1]; 
				}
				else
				{
					
					// userDay is still 0 if no day was ever chosen, so day 1 is used.
					if(userDay == 0 ){
						
						userDay++;
					}
					currentDay = dayLabels[userDay-1]; 
				}
				currentDay.setBackground(UIManager.getColor("List.selectionBackground" ));

				currentDay.setForeground(Color.white);
	    	}
	    	
	    	doLayout();
	    	invalidate();
			validate();
			repaint();

	    }
    }
    
    
//    day label listener    
    class DayChangeListener extends MouseAdapter {
	     /**
	      * Moves the highlight to the pressed label and records its number as userDay.
	      */
	     public void mousePressed( MouseEvent me )
			{

	        	
		     	if(currentDay != null)
		     	{
		     		currentDay.setBackground(getBackground());
		     		currentDay.setForeground(Color.black);
		     	}

		     	currentDay = (JLabel)me.getSource();
		     	
		     	userDay = Integer.parseInt(currentDay.getText());

		     	currentDay.setBackground(UIManager.getColor("List.selectionBackground"));
		     	currentDay.setForeground(Color.white);
		     	// A double click also confirms the owning dialog when there is one.
		     	if(me.getClickCount() >= 2)
		     	if (abstractDialogChooser != null)
		     		abstractDialogChooser.fireOKButton();
		     	invalidate();
				validate();
				repaint();

	     }
    }
	
}

package com.teamcenter.rac.util;

import com.teamcenter.rac.util.date.DateTextFieldViewer;
import com.teamcenter.rac.util.date.IDateProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**

Utility class which creates a calendar date selection panel.

<P>
This calendar panel incorporates a single panel for setting the
date, time and year

       April                              2004
Sun Mon Tue Wed Thu Fri Sat        11:13:23
                1   2   3       Hr    Min   Sec
4   5   6   7   8   9  10       ____  ____  ____
11  12  13  14  15  16  17
18  19  ^20  21  22  23  24
25  26  27  28  29  30

<P>
The user can specify whether the time/second controls should be displayed,
and specify when constructing the panel if the time should be displayed in
seconds.

<P>
The panel also works with the keys to navigate the panel. Here are the keyboard
navigation elements.<br>

<UL>
<LI><I>arrow keys</I>: Use arrow keys to move from date to date on calendar.
<LI><I>crtl + page up/page down</I>: Move up and down one year.
<LI><I>page up/page down</I>: Move up and down one month.
<LI><I>home/end</I>: Move to first date of month (1) or end of month.
<LI><I>enter</I>: Select the date.
</UL>

 */
public class CalendarPanel extends JPanel implements PropertyChangeListener,InterfaceSignalOnClose
{
  /**
   * calendar is the value returned by getTime and the month the grid shows. selected is the day to
   * be highlighted. Every path that moves one also moves the other.
   */
  private GregorianCalendar calendar;
  private GregorianCalendar selected;

   /**
    * 42 cells are six weeks of seven days, enough for any month whatever weekday it starts on.
    */
   private DateButton[] dates;

   private JComboLabel month;
   private iTextField year;
   private iTextField hour;
   private iTextField minute;
   private iTextField second;

   private JButton next;
   private JButton prev;
   private JToggleButton clearSelection;

   private ChangeEvent changeEvent = new ChangeEvent( this );
   private SimpleDateFormat userFormat = null;
   private boolean showTime = true;
   private boolean showSeconds = true;
   private boolean m_isDoubleClick = false;
   private DateTextFieldViewer m_DateControl;
   private JLabel m_errorMessage;


   // IDateProvider instance provides date field values to this date control 
   // and allows an external listener to be notified when the field values
   // change.
   private IDateProvider m_dateProvider;


   /**
    Construct a CalendarPanel.
    <br><b>See Also:</b><br>
    {@link #CalendarPanel(Date,SimpleDateFormat) CalendarPanel(Date,SimpleDateFormat)}.
    */
   public CalendarPanel()
   {
	   constructPanel( new Date() );
	   // The no-argument form starts at midnight today. setTime then redraws and pushes that value
	   // to the date provider.
	   setHourMinSec( 0, 0, 0 );
	   setTime( calendar.getTime() );
   }


   /**
    Construct a CalendarPanel.
    <br><b>See Also:</b><br>
    {@link #CalendarPanel(Date,SimpleDateFormat) CalendarPanel(Date,SimpleDateFormat)}.
    */
   public CalendarPanel( Date date )
   {
	   // This form keeps showTime, showSeconds and a null userFormat, so default symbols are used.
	   if( date == null )
	   {
		   date = new Date();
	   }

	   constructPanel( date );
   }

   /**
    * Build the CalendarPanel with a specified date and SimpleDateFormat instance.
    *
    * @see #CalendarPanel(java.util.Date, java.text.SimpleDateFormat, boolean) CalendarPanel(java.util.Date, java.text.SimpleDateFormat, boolean)
    */
   public CalendarPanel( Date date, SimpleDateFormat userFormat )
   {
	   this( date, userFormat, true );
   }

   /**
    * Build the CalendarPanel with the specified date and SimpleDateFormat instance which indicates
    * whether the panel shows time as a part of its GUI or not.
    *
    * @see #CalendarPanel(java.util.Date, java.text.SimpleDateFormat, boolean, boolean) CalendarPanel(java.util.Date, java.text.SimpleDateFormat, boolean, boolean)
    */
   public CalendarPanel( Date date, SimpleDateFormat userFormat, boolean showTime )
   {
	   this( date, userFormat, showTime, true );
   }

   /**
    Build a CalendarPanel with a specified date, specified SimpleDateFormat,
    and indicator which specifies if the time should be displayed.
    </br><b>Note</b></br>
    </br>1) If showTime == true and showSeconds == true, the date, time and seconds
    <br>   will be displayed.
    <br>.</br>
    <br>2) If showTime == true and showSeconds == false, just the date and time
    <br>   will be displayed.
    <br>.</br>
    <br>3) If showTime == false and showSeconds is ignored, just the date will
    <br>   be displayed.
    <br>.</br>

    @param date					Initial starting display date.
    @param userFormat			Specified user format.
    @param showTime				Flag which indicates to display time.
    @param showSeconds			Flag indicating to add a seconds selection
   								display if time is displayed. If showTime
   								is false, HH:MM:SS will not be displayed.
    */
   public CalendarPanel( Date date, SimpleDateFormat userFormat, boolean showTime, boolean showSeconds )
   {
	   // showTime, showSeconds and userFormat must be set before constructPanel, which reads them
	   // while building the layout.
	   this.showTime = showTime;

	   this.showSeconds = showSeconds;

	   if( date == null )
	   {
		   date = new Date();
	   }

	   this.userFormat = userFormat;

	   constructPanel( date );
   }


   /**
    Sets the date to the user specified value.
    @param date		The user specified calendar date in java.util.Date format.
    */
   public void setTime( Date date )
   {
	   // A null date means now. Both calendars are set so the grid highlights the same day that
	   // getTime returns.
	   if( date == null )
	   {
		   date = new Date();
	   }

	   calendar.setTime( date );
	   selected.setTime( date );

	   updateText();
	   updateDatePanel();
	   updateDateProvider();
   }


   /**
    Gets the date set by the user in the date panel.
    @return 		The set calendar date in java.util.Date format.
    */
   public Date getTime()
   {
	   return ( calendar.getTime() );
   }


   /**
    * Returns whether the last click on a date button was a double click.
    * @return if true, indicates a double click, else indicates
    *	 a single mouse click
    */
   public boolean getDoubleClick()
   {
	   return( m_isDoubleClick );
   }

   /**
    * Sets the Enabled state of the panel.
    */
   @Override
   public void setEnabled(boolean enabled)
   {
	   super.setEnabled(enabled);
	   for(DateButton button: dates)
	   {
		   // Padding cells have empty text and stay disabled even when the panel is enabled.
		   if(button.getText() != null && !button.getText().equals(""))
		   {
			   button.setEnabled(enabled);
		   }
		   else
		   {
			   button.setEnabled(false);
		   }
	   }

	   year.setEnabled(enabled);
	   minute.setEnabled(enabled);
	   hour.setEnabled(enabled);
	   second.setEnabled(enabled);

	   prev.setEnabled(enabled);
	   next.setEnabled(enabled);
     clearSelection.setEnabled(enabled);
   }


   /**
	*    Sets the Year JTextField UI component enabled state.
	*    @param enabled  enabled state of the Year JTextField UI component.
	*/
   public void setYearEnabled( boolean enabled )
   {
	   year.setEnabled( enabled );
   }

   private void constructPanel( Date date )
   {
	   Registry registry = Registry.getRegistry( this );

	   calendar = new GregorianCalendar();
	   selected = new GregorianCalendar();

	   DateFormatSymbols symbols = null;

	   // Taking symbols from userFormat keeps the month and weekday names in the same locale as
	   // the caller's format.
	   if( userFormat != null )
	   {
		   symbols = userFormat.getDateFormatSymbols();
	   }
	   else
	   {
		   symbols = new DateFormatSymbols();
	   }

	   setLayout( new VerticalLayout( 2, 2, 2, 2, 2 ) );

	   // The label font is used as the base, and the grid and fields use it 2 points smaller.
	   Font infoprop = ( new JLabel( "foo" ) ).getFont();
	   Font infofont = new Font( infoprop.getName(), Font.PLAIN, infoprop.getSize() - 2 );

	   JPanel top = new JPanel( new HorizontalLayout( 1, 0, 0, 0, 0 ) );
	   JLabel cur;
	   JPanel foo;
	   FilterDocument fd;


	   GregorianCalendar c = new GregorianCalendar();
	   c.setTime(date);

	    // Get the date provider adapter
	   m_dateProvider =
	    		AdapterUtil.getAdapter( c, IDateProvider.class );

	    // Create the date control and assign the date provider to 
	    // associate this control with the data source.
	    // Add a button listener to modify the calendar counter based on
	    // the date control value.
	    m_DateControl = new DateTextFieldViewer(DateFormat.LONG );
	    m_DateControl.setDateProvider( m_dateProvider );
	    // This is the private overload taking the provider. It registers only when the provider
	    // adapts to PropertyChangeSupport, and closeSignaled undoes it.
	    addPropertyChangeListener( m_dateProvider );
	    add("top", m_DateControl);

	    // A single space instead of empty text keeps the label's height, so showing an error does
	    // not shift the layout.
	    m_errorMessage = new JLabel( " " );
	    m_errorMessage.setForeground( Color.RED );
	    add("top", m_errorMessage);

	    // Both leaving the text field and pressing Enter in it push the typed date into the panel.
	    m_DateControl.getTextControl().addFocusListener( new FocusAdapter() 
		{
	    	@Override
			public void focusLost(FocusEvent event) 
			{
	    		handleDateControlEvent();
			}
    });
	   
   	m_DateControl.getTextControl().addActionListener( new ActionListener() {

   		@Override
		public void actionPerformed(ActionEvent event) {

   			handleDateControlEvent();
		}

   	});
 	   
   	m_DateControl.getTextControl().addPropertyChangeListener( new PropertyChangeListener()
   	{
   		@Override
		public void propertyChange(PropertyChangeEvent event) 
   		{
   			updateInvalidDateErrorMessage( " " );
   		}
   	});


   	prev = new JButton( registry.getImageIcon( "left.ICON" ) ) 
   	{
   		@Override
		public Dimension getPreferredSize() 
   		{
   			return( new Dimension( 16, 16 ) );
   		}
   	};

   	prev.addActionListener( new ActionListener()
   	{
   		@Override
   		public void actionPerformed( ActionEvent e ) 
   		{
   			// Month buttons move the view and the date provider but do not notify change
   			// listeners.
   			decMonth();
   			updateText();
   			updateDatePanel();
   		}
   	} 
   	);

   	top.add( "left", prev );
   	fd = new FilterDocument( "0123456789", 4 );
   	fd.setNegativeAccepted( false );
   	// The month names come from userFormat's symbols so they match its locale. They are indexed by
   	// Calendar.MONTH, 0–11.
   	month = new JComboLabel( symbols.getMonths() );
   	month.setFont( infofont );
   	year = new iTextField( fd, "", 4, 4, true, null );
   	year.setFont( infofont );
   	top.add( "left", month );

   	TextFieldUpdater dateFilter = new TextFieldUpdater();

   	year.addActionListener( dateFilter );
   	year.addFocusListener( dateFilter );

   	next = new JButton( registry.getImageIcon( "right.ICON" ) ) 
   	{
   		@Override
		public Dimension getPreferredSize() 
   		{
   			return( new Dimension( 16, 16 ) );
   		}
   	};
   	next.setMargin( new Insets( 0, 0, 0, 0 ) );

   	next.addActionListener( new ActionListener() {
   		@Override
   		public void actionPerformed( ActionEvent e ) 
   		{
   			incMonth();
   			updateText();
   			updateDatePanel();
   		}
   	} 
   	);


   	top.add( "right", next );
   	top.add( "right", year );

   	add( "top", top );

   	// One row of weekday names plus six week rows.
   	foo = new JPanel( new GridLayout( 7, 7 ) );

   	// getShortWeekdays is indexed by Calendar.SUNDAY(1)..SATURDAY(7), and index 0 is unused, hence
   	// j from 1 to 7.
   	String days[] = symbols.getShortWeekdays();

   	for( int j = 1; j <= 7; j++ )
   	{
   		cur = new JLabel( days[j] );
   		( cur ).setHorizontalAlignment( 0 );
   		cur.setFont( infofont );
   		foo.add( cur );
   	}

   	int col = 1;
   	dates = new DateButton[42];

   	ButtonGroup bg  = new ButtonGroup();

   	for( int i = 0; i < 42; i++ )
   	{
   		DateButton b = new DateButton();
   		b.setNumber( i );
   		b.setBorderPainted( false );
   		b.setMargin( new Insets( 1, 1, 1, 1 ) );
   		b.setFont( infofont );
   		dates[i] = b;
   		foo.add( b );
   		bg.add( b );
   		b.addKeyListener( new MyKeyAdapter() );
   		col++;

   		if( col == 8 )
   		{
   			col = 1;
   		}
   	}

   	clearSelection = new JToggleButton( "clear" );
   	bg.add( clearSelection );

   	foo.setBorder( BorderFactory.createEtchedBorder() );

   	add( "top", foo );

   	// Start time controls
   	foo = new JPanel( new GridLayout( 1, 6 ) );

   	fd = new FilterDocument( "0123456789", 2 );
   	fd.setNumberLimits( 0.0, 23.0 );
   	hour = new iTextField( fd, "", 2 );

   	fd = new FilterDocument( "0123456789", 2 );
   	fd.setNumberLimits( 0.0, 59.0 );
   	minute = new iTextField( fd, "", 2 );

   	fd = new FilterDocument( "0123456789", 2 );
   	fd.setNumberLimits( 0.0, 59.0 );
   	second = new iTextField( fd, "", 2 );

   	hour.setFont( infofont );
   	minute.setFont( infofont );
   	second.setFont( infofont );

   	hour.addActionListener( dateFilter );
   	hour.addFocusListener( dateFilter );
   	minute.addActionListener( dateFilter );
   	minute.addFocusListener( dateFilter );
   	second.addActionListener( dateFilter );
   	second.addFocusListener( dateFilter );

   	// The hour and minute fields are always shown; the seconds field is added only when
   	// showSeconds is true.
   	if( ! showSeconds )
   	{
   		foo.add( hour );
   		foo.add( new JLabel( registry.getString( "hour.TITLE" ), JLabel.CENTER ) );

   		foo.add( minute );
   		foo.add( new JLabel( registry.getString( "minute.TITLE" ), JLabel.CENTER ) );
   	}
   	else
   	{
   		foo.add( hour );
   		foo.add( new JLabel( registry.getString( "hour.TITLE" ), JLabel.CENTER ) );

   		foo.add( minute );
   		foo.add( new JLabel( registry.getString( "minute.TITLE" ), JLabel.CENTER ) );

   		foo.add( second );
   		foo.add( new JLabel( registry.getString( "second.TITLE" ), JLabel.CENTER ) );
   	}

   	foo.setBorder( BorderFactory.createEtchedBorder() );

   	// Without showTime the time fields are still created and read by getAllText; only their panel
   	// is left out.
   	if( showTime == true )
   	{
   		add( "top.unbound.center.center", foo );
   	}

   	// Set Calendars to same date and update the display panel
   	// with the three calendar input text fields and date panel
   	// buttons.
   	setTime( date );

   	updateText();
   	updateDatePanel();
   }


   private void updateInvalidDateErrorMessage( String message )
   {
	   m_errorMessage.setText( message );
   }


   private void decMonth()
   {
	   // The lower bound is January of year 1 and incMonth's upper bound is December 9999,
	   // matching the four-digit year field. Adding months clamps the day, e.g. March 31 minus one
	   // month gives the last day of February.
	   if( ( calendar.get( GregorianCalendar.YEAR ) == 1 ) && ( calendar.get( GregorianCalendar.MONTH ) == 0 ) )
	   {
		   return;
	   }

	   // calendar and selected are moved together so the selected day stays in the shown month.
	   calendar.add( GregorianCalendar.MONTH, -1 );
	   selected.add( GregorianCalendar.MONTH, -1 );

	   // Update the date provider to reflect the date panel counters
	   updateDateProvider();

	   updateInvalidDateErrorMessage( " " );
   }


   private void incMonth()
   {
	   if( ( calendar.get( GregorianCalendar.YEAR ) == 9999 ) && ( calendar.get( GregorianCalendar.MONTH ) == 11 ) )
	   {
		   return;
	   }

	   calendar.add( GregorianCalendar.MONTH, 1 );
	   selected.add( GregorianCalendar.MONTH, 1 );
	   updateDateProvider();
	   updateInvalidDateErrorMessage( " " );
   }


   private void getAllText()
   {
	   try
	   {
		   int d = Integer.parseInt( year.getText() );

		   // If value entered is 0, set the year to the lowest
		   // valid 4 digit year.
		   if( d == 0 )
		   {
			   d = 1;
		   }

		   calendar.set( GregorianCalendar.YEAR, d );

		   convertTo4DigitYear( calendar );
		   selected.set( GregorianCalendar.YEAR, calendar.get( GregorianCalendar.YEAR ) );

		   String foo = hour.getText();
		   // parseInt runs before charAt, so an empty field throws NumberFormatException before
		   // charAt can fail on it.
		   int n = Integer.parseInt( foo );

		   if( ( foo.charAt( 0 ) == '0' ) && ( foo.length() != 1 ) )
		   {
			   n = Integer.parseInt( foo.substring( 1, 2 ) );
		   }

		   calendar.set( GregorianCalendar.HOUR_OF_DAY, n );

		   foo = minute.getText();
		   n = Integer.parseInt( foo );

		   if( ( foo.charAt( 0 ) == '0' ) && ( foo.length() != 1 ) )
		   {
			   n = Integer.parseInt( foo.substring( 1, 2 ) );
		   }

		   calendar.set( GregorianCalendar.MINUTE, n );

		   foo = second.getText();
		   n = Integer.parseInt( foo );

		   if( ( foo.charAt( 0 ) == '0' ) && ( foo.length() != 1 ) )
		   {
			   n = Integer.parseInt( foo.substring( 1, 2 ) );
		   }

		   calendar.set( GregorianCalendar.SECOND, n );

		   // Update the date provider to reflect the date panel counters
		   updateDateProvider();
	   }
	   catch( NumberFormatException e )
	   {
		   // continue and let updateText() correct it.
		   // We still need to call updateText()
	   }

	   // updateText rewrites every field from calendar, so text that failed to parse is replaced
	   // with the last good value.
	   updateText();


   }


   /**
    * Only years 0–99 are changed. The date is formatted with the US short pattern, which has a
    * two-digit year, then parsed back. SimpleDateFormat's century window then turns, e.g., year 4
    * into a year of the form 20xx or 19xx near the current date. On a ParseException the year
    * stays as typed.
    */
   private void convertTo4DigitYear( GregorianCalendar c )
   {
	   if( c.get( GregorianCalendar.YEAR ) > 99 )
	   {
		   return;
	   }

	   DateFormat df = DateFormat.getDateInstance( DateFormat.SHORT, Locale.US );

	   try
	   {
		   String dateString = df.format( c.getTime() );
		   c.setTime( df.parse( dateString ) );
	   }
	   catch( ParseException e )
	   {
	   }
   }

   private void updateText()
   {
	   month.setSelectedIndex( calendar.get( Calendar.MONTH ) );
	   year.setText( String.valueOf( calendar.get( Calendar.YEAR ) ) );

	   // Values below 10 are zero-padded, e.g. 9 becomes "09".
	   if( calendar.get( Calendar.HOUR_OF_DAY ) < 10 )
	   {
		   hour.setText( "0" + String.valueOf( calendar.get( Calendar.HOUR_OF_DAY ) ) );
	   }
	   else
	   {
		   hour.setText( String.valueOf( calendar.get( Calendar.HOUR_OF_DAY ) ) );
	   }

	   if( calendar.get( Calendar.MINUTE ) < 10 )
	   {
		   minute.setText( "0" + String.valueOf( calendar.get( Calendar.MINUTE ) ) );
	   }
	   else
	   {
		   minute.setText( String.valueOf( calendar.get( Calendar.MINUTE ) ) );
	   }

	   if( calendar.get( Calendar.SECOND ) < 10 )
	   {
		   second.setText( "0" + String.valueOf( calendar.get( Calendar.SECOND ) ) );
	   }
	   else
	   {
		   second.setText( String.valueOf( calendar.get( Calendar.SECOND ) ) );
	   }
   }


   private JToggleButton updateDatePanel()
   {
	   JToggleButton defaultButton;
	   // The day of month is saved in col and put back after reading the weekday of the 1st, so
	   // the caller's day is unchanged.
	   int col = calendar.get( Calendar.DAY_OF_MONTH );
	   calendar.set( Calendar.DAY_OF_MONTH, 1 );

	   // min is the grid index where day 1 goes. DAY_OF_WEEK runs from Sunday=1 to Saturday=7.
	   // April 2004 starts on a Thursday (5), so min is 4 and days 1–30 fill dates[4]..dates[33],
	   // leaving dates[34]..dates[41] blank.
	   int min = calendar.get( Calendar.DAY_OF_WEEK ) - 1;
	   calendar.set( Calendar.DAY_OF_MONTH, col );

	   // This blanks dates[0] through dates[min] inclusive; the next loop then overwrites
	   // dates[min] with day 1.
	   for( int i = 0; i <= min; i++ )
	   {
		   dates[i].setNumber( 0 );
		   dates[i].setEnabled( false );
	   }

	   int max = calendar.getActualMaximum( Calendar.DAY_OF_MONTH );

	   for( int i = 0; i < max; i++ )
	   {
		   dates[i + min].setNumber( i + 1 );
	   }

	   for( int i = min + max; i < 42; i++ )
	   {
		   dates[i].setNumber( 0 );
		   dates[i].setEnabled( false );
	   }

	   // When the shown month and year match selected's, that day's button is pressed. Otherwise
	   // clearSelection takes the ButtonGroup's selection. It is never added to a container, so no
	   // date appears pressed.
	   if( calendar.get( GregorianCalendar.MONTH ) == selected.get( GregorianCalendar.MONTH )
			   && calendar.get( GregorianCalendar.YEAR ) == selected.get( GregorianCalendar.YEAR ) )
	   {
		   dates[min + selected.get( GregorianCalendar.DAY_OF_MONTH ) - 1].setSelected( true );
		   defaultButton = dates[min + selected.get( GregorianCalendar.DAY_OF_MONTH ) - 1];
	   }
	   else
	   {
		   clearSelection.setSelected( true );
		   defaultButton = clearSelection;
	   }

	   invalidate();
	   repaint();
	   // The returned button gets focus after keyboard navigation, so focus follows the selected
	   // date or moves to clearSelection.
	   return defaultButton;
   }

   /**
     * Updates the date provider data values for a new date (month, year)
     */
   private void updateDateProvider()
   {
	   // MONTH is passed zero-based, as Calendar holds it.
	   m_dateProvider.setDateTimeField( calendar.get( GregorianCalendar.YEAR),
	    		 calendar.get( GregorianCalendar.MONTH ),
	             calendar.get( GregorianCalendar.DAY_OF_MONTH ),
	             calendar.get( GregorianCalendar.HOUR_OF_DAY ),
	             calendar.get( GregorianCalendar.MINUTE ),
	             calendar.get( GregorianCalendar.SECOND ) );
   }



   /**
    Adds a specified change listener to this calendar panel.
    The change listener allows the user to be notified when a date has been
    selected in the panel.
    <br><b>See Also:</b><br>
    {@link com.teamcenter.rac.util.CalendarPanel#getTime() getTime}.
    */
   public void addChangeListener( ChangeListener l )
   {
	   listenerList.add( ChangeListener.class, l );
   }


   /**
    Removes a specified change listener from this calendar panel.
    <br><b>See Also:</b><br>
    {@link com.teamcenter.rac.util.CalendarPanel#addChangeListener(ChangeListener) addChangeListener}.
    */
   public void removeChangeListener( ChangeListener l )
   {
	   listenerList.remove( ChangeListener.class, l );
   }


   public void setHourMinSec( int hour, int min, int sec )
   {
	   calendar.set( Calendar.HOUR_OF_DAY, hour );
	   calendar.set( Calendar.MINUTE, min );
	   calendar.set( Calendar.SECOND, sec );

	   selected.set( Calendar.HOUR_OF_DAY, hour );
	   selected.set( Calendar.MINUTE, min );
	   selected.set( Calendar.SECOND, sec );

	   updateText();
   }


   public void setHourMinSec( int hour, int min, int sec, int ms )
   {
	   calendar.set( Calendar.HOUR_OF_DAY, hour );
	   calendar.set( Calendar.MINUTE, min );
	   calendar.set( Calendar.SECOND, sec );
	   calendar.set( Calendar.MILLISECOND, ms );

	   selected.set( Calendar.HOUR_OF_DAY, hour );
	   selected.set( Calendar.MINUTE, min );
	   selected.set( Calendar.SECOND, sec );
	   selected.set( Calendar.MILLISECOND, ms );

	   updateText();
   }

   /** Reads the user changed text field values into the calendar
    * and fires a ChangeEvent to the registered change listeners.
    */
   public void fireStateChanged()
   {
	   // Get the user changed field data values and place in 
	   // the calendar, selected and update the text fields.
	   getAllText();


	   Object[] listeners = listenerList.getListenerList();

	   // EventListenerList stores pairs (class, listener). Walking from the end notifies the most
	   // recently added listener first.
	   for( int i = listeners.length - 2; i >= 0; i -= 2 )
	   {
		   if( listeners[i] == ChangeListener.class )
		   {
			   ( (ChangeListener)listeners[i + 1] ).stateChanged( changeEvent );
		   }
	   }
   }

   /** Sets today's system date in the controls of the calendar panel
    * and fires a ChangeEvent to the registered change listeners.
    * @param day "today" to select the current date; other values are ignored.
    */
   public void fireStateChanged( String day )
   {
	   // Update the date provider to reflect the date panel counters
	   if ( day.equals("today"))
	   {
		   GregorianCalendar todayCal = new GregorianCalendar();
		   calendar.set(Calendar.YEAR, todayCal.get(Calendar.YEAR));
		   calendar.set(Calendar.MONTH, todayCal.get(Calendar.MONTH));
		   calendar.set(Calendar.DAY_OF_MONTH, todayCal.get(Calendar.DAY_OF_MONTH));
		   selected.setTime(calendar.getTime());

		   m_dateProvider.setDateField(todayCal.get(GregorianCalendar.YEAR),
	    	 		todayCal.get(GregorianCalendar.MONTH),
	    	 		todayCal.get(GregorianCalendar.DAY_OF_MONTH) );
		   updateText();
		   updateDatePanel();

		   Object[] listeners = listenerList.getListenerList();

		   for( int i = listeners.length - 2; i >= 0; i -= 2 )
		   {
			   if( listeners[i] == ChangeListener.class )
			   {
				   ( (ChangeListener)listeners[i + 1] ).stateChanged( changeEvent );
			   }
		   }
		   updateInvalidDateErrorMessage( " " );
		   return;
	   }
   }


   /**
    * Returns the date provider
    *
    * @return The date provider associated with this date control.
    */
   public IDateProvider getDateProvider()
   {
      return m_dateProvider;
   }

   private void changed()
   {

	   fireStateChanged();
   }


   public iTextField getYearTextField()
   {
	   return year;
   }


   public DateTextFieldViewer getDateControl()
   {
	   return m_DateControl;
   }

   /**
    * Handles any date control action listener events and synchronizes the
    * calendar panel with the date control value. This date control
    * value is the authoritative source for establishing the date value.
    */
   private void handleDateControlEvent()
   {
	   // An invalid string leaves the message up until a valid date is entered. A valid one is
	   // read back from the provider, which is the authority for the value.
	   if( m_DateControl.parseDateString() == null )
	   {
		   // Only update error message if no date value defined; 
		   // message ok to remain displayed until user sets an 
		   // acceptable date value.
		   Registry registry = Registry.getRegistry( this );
		   updateInvalidDateErrorMessage( registry.getString( "dateInvalid.TITLE" ) );
	   }
	   else
	   {
		   Date providedDate = AdapterUtil.getAdapter( m_dateProvider, Date.class );
		   calendar.setTime( providedDate );
		   selected.setTime( providedDate );
		   updateInvalidDateErrorMessage( " " );
		   updateText();
		   updateDatePanel();
	   }
   }

	/**
	 * Register this control as interested in changes to this date field
	 */
	private void addPropertyChangeListener( IDateProvider dateProvider )
	{
		PropertyChangeSupport propertyChangeSupport =
				AdapterUtil.getAdapter( dateProvider, PropertyChangeSupport.class );
		
		if ( propertyChangeSupport != null  )
		{
			propertyChangeSupport.addPropertyChangeListener(this);
		}
	}

    private void removePropertyChangeListener(IDateProvider provider)
    {
    	PropertyChangeSupport propertyChangeSupport =
    			AdapterUtil.getAdapter( provider, PropertyChangeSupport.class );

    	if ( propertyChangeSupport != null )
    	{
    		propertyChangeSupport.removePropertyChangeListener(this);
    	}
    } 
    
    private void removeListener()
    {
    	
    	removePropertyChangeListener( m_dateProvider );
    }
	@Override
	public void propertyChange(PropertyChangeEvent arg0)
	{
		updateInvalidDateErrorMessage( " " );
		
	}
	
	@Override
	public void closeSignaled()
	{
		// This detaches the panel from the provider's PropertyChangeSupport. If it is skipped, the
		// provider keeps a reference to this panel.
		removeListener();
	}
   private class DateButton extends JToggleButton implements ChangeListener
   {
	   int number;
	   javax.swing.Timer timer;

	   public DateButton()
	   {
		   setNumber( 0 );

		   addMouseListener( new MouseAdapter() 
		   {
			   @Override
			   public void mousePressed( MouseEvent e)
			   {
				   checkClicks(e);
			   }
		   } 
		   );

		   ActionListener updateCalendarBounds = new ActionListener() 
		   {
			   @Override
			   public void actionPerformed( ActionEvent e) 
			   {
				   if( CalendarPanel.this.isEnabled() )
				   {
					   doPressed();
				   }
			   }
		   };

		   timer = new javax.swing.Timer( 200, updateCalendarBounds  );
		   timer.setRepeats(false);
		   addChangeListener( this );
	   }

	   /**
	    * A single press starts the 200 ms one-shot timer, and doPressed runs when it fires. A
	    * second press inside that window sets m_isDoubleClick before doPressed notifies listeners,
	    * so getDoubleClick is meaningful inside stateChanged.
	    */
	   public void checkClicks( MouseEvent e )
	   {
		   if( e.getClickCount() == 1 )
		   {
			   m_isDoubleClick = false;
			   timer.start();
		   }
		   else
		   {
			   // On this second event of a double
			   // click, do not want to process.
			   m_isDoubleClick = true;
		   }
	   }

	   public void setNumber( int n )
	   {
		   number = n;

		   if( number == 0 )
		   {
			   setText( "" );
			   setEnabled( false );
		   }
		   else
		   {
			   setText( Integer.toString( number ) );


			   // A nonzero day is re-enabled only while the panel is enabled, so a disabled panel
			   // stays disabled after a month change.
			   if( CalendarPanel.this.isEnabled() )
			   {
				   setEnabled( true );
			   }
		   }
	   }

	   private void doPressed()
	   {
		   // Padding cells carry 0 and do nothing when pressed.
		   if( number <= 0 )
		   {
			   return;
		   }
		   calendar.set( GregorianCalendar.DAY_OF_MONTH, number );
		   selected.setTime( calendar.getTime() );
		   changed();
	   }


	   @Override
	   public void stateChanged( ChangeEvent e )
	   {
		   // Buttons start with no border, and only the pressed date shows one.
		   setBorderPainted( isSelected() );
	   }
   }


   private class JComboLabel extends JLabel
   {
	   private String texts[];

	   public JComboLabel( String texts[] )
	   {
		   super( texts[0] );
		   this.texts = texts;
	   }

	   public void setSelectedIndex( int index )
	   {
		   setText( texts[index] );
	   }
   }


   private class MyKeyAdapter extends KeyAdapter
   {
	   @Override
	   public void keyPressed( KeyEvent e )
	   {
		   int k = e.getKeyCode();

		   if( k == KeyEvent.VK_LEFT )
		   {
			   calendar.add( GregorianCalendar.DAY_OF_MONTH, -1 );
			   selected.add( GregorianCalendar.DAY_OF_MONTH, -1 );
		   }
		   else if( k == KeyEvent.VK_RIGHT )
		   {
			   calendar.add( GregorianCalendar.DAY_OF_MONTH, 1 );
			   selected.add( GregorianCalendar.DAY_OF_MONTH, 1 );
		   }
		   else if( k == KeyEvent.VK_UP )
		   {
			   calendar.add( GregorianCalendar.DAY_OF_MONTH, -7 );
			   selected.add( GregorianCalendar.DAY_OF_MONTH, -7 );
		   }
		   else if( k == KeyEvent.VK_DOWN )
		   {
			   calendar.add( GregorianCalendar.DAY_OF_MONTH, 7 );
			   selected.add( GregorianCalendar.DAY_OF_MONTH, 7 );
		   }
		   else if( k == KeyEvent.VK_PAGE_UP )
		   {
			   if( e.isControlDown() )
			   {
				   calendar.add( GregorianCalendar.YEAR, -1 );
				   selected.add( GregorianCalendar.YEAR, -1 );
				   updateDateProvider();
			   }
			   else
			   {
				   decMonth();
			   }
		   }
		   else if( k == KeyEvent.VK_PAGE_DOWN )
		   {
			   if( e.isControlDown() )
			   {
				   calendar.add( GregorianCalendar.YEAR, 1 );
				   selected.add( GregorianCalendar.YEAR, 1 );
				   updateDateProvider();
			   }
			   else
			   {
				   incMonth();
			   }
		   }
		   else if( k == KeyEvent.VK_HOME )
		   {
			   calendar.set( GregorianCalendar.DAY_OF_MONTH, 1 );
			   selected.set( GregorianCalendar.DAY_OF_MONTH, 1 );
		   }
		   else if( k == KeyEvent.VK_END )
		   {
			   calendar.set( GregorianCalendar.DAY_OF_MONTH,
					   calendar.getActualMaximum( GregorianCalendar.DAY_OF_MONTH ) );

			   selected.set( GregorianCalendar.DAY_OF_MONTH,
					   calendar.getActualMaximum( GregorianCalendar.DAY_OF_MONTH ) );
		   }
		   else if( k == KeyEvent.VK_ENTER )
		   {
			   calendar.set( GregorianCalendar.DAY_OF_MONTH,
					   1 );

			   // With the day forced to 1, min is the index of day 1. This maps a focused button
			   // index back to a day, e.g. April 2004 (min 4): dates[10] becomes day 7.
			   int min = calendar.get( GregorianCalendar.DAY_OF_WEEK ) - 1;


			   for( int i = 0; i < dates.length; i++ )
			   {
				   if( dates[i].hasFocus() )
				   {
					   dates[i].setSelected( true );
					   selected.set( calendar.get( GregorianCalendar.YEAR ), calendar.get( GregorianCalendar.MONTH ), i - min + 1 );
					   calendar.set( calendar.get( GregorianCalendar.YEAR ), calendar.get( GregorianCalendar.MONTH ), i - min + 1 );
					   changed();
					   break;
				   }
			   }
		   }


		   updateText();
		   // After any key, the grid is redrawn and focus moves to the button of the new
		   // selection.
		   updateDatePanel().requestFocusInWindow();
	   }
   }


   private class TextFieldUpdater extends FocusAdapter implements ActionListener
   {
	   @Override
	   public void actionPerformed( ActionEvent ae )
	   {
		   // Enter or focus loss in the year, hour, minute or second field commits all of them. No
		   // change event is fired here.
		   getAllText();
		   updateDatePanel();
	   }

	   @Override
	   public void focusLost(FocusEvent e)
	   {
		   getAllText();
		   updateDatePanel();
	   }
   }
}

/*
 * Holds one user's locale and builds date and number formatters for it. The constructor falls back
 * to the JVM default locale on null, then derives a month-and-day-only short format from the
 * locale's SHORT pattern and records sample dates in the three standard styles. The preferred date
 * and time formats follow formatInt, which starts at MEDIUM. Number formatters are made fresh on
 * each call, so callers get their own instance.
 */
package com.teamcenter.rac.schedule.project.common.i18n;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Localizer implements Serializable
{
    private Locale      myLocale; 
    private DateFormat  myShortDateFormatter;
    private int         formatInt = DateFormat.MEDIUM;
    
    /**
     * Filled once at construction with the current date; later setFormatInt calls do not change
     * them.
     */
    public String sampleShortDate;
    public String sampleMediumDate;
    public String sampleLongDate;
    
    public final static String LOCALIZER_KEY = "UserLocalizer";
    
    public Localizer(Locale pLocale) 
    {
        if (pLocale != null)   
            myLocale = pLocale;
        else                   
            myLocale = Locale.getDefault();
        
        //Localize Short Date for users Locale
        createShortDateFormat();
    }
    
    public Locale getLocale(){
        return myLocale;        
    }
    
    public DateFormat getShortDateFormat() {
        return myShortDateFormatter;        
    }
    
    /**
     * Built on each call from formatInt, so it reflects the latest setFormatInt.
     */
    public DateFormat getPreferredDateFormat() {
        return DateFormat.getDateInstance(formatInt, myLocale);        
    }
    
    public DateFormat getDefaultShortDateFormat() {
        return DateFormat.getDateInstance(DateFormat.SHORT, myLocale);        
    }
    
    public DateFormat getPrefferedTimeFormat() {
        return DateFormat.getTimeInstance(formatInt, myLocale);        
    } 
    
    /**
     * Any other value, such as FULL, is ignored and the previous style stays.
     */
    public void setFormatInt( int formatInt ) {
        if ( formatInt == DateFormat.SHORT || 
             formatInt == DateFormat.MEDIUM ||
             formatInt == DateFormat.LONG )
          this.formatInt = formatInt;     
    }
    
    /**
     * Uses one count for both limits, so 2 formats 1.5 as 1.50 in an English locale.
     */
    public NumberFormat getNumberFormatter(int significance)
    {
        return getNumberFormatter(significance, significance);
    }
    public NumberFormat getNumberFormatter(int maxSignificance, int minSignificance)
    {
        NumberFormat numFormatter = NumberFormat.getNumberInstance(getLocale());
        
        numFormatter.setMaximumFractionDigits(maxSignificance);
        numFormatter.setMinimumFractionDigits(minSignificance);
        
        return numFormatter;
    }
    
    public int getFormatInt () {
        return formatInt;
    }
    
    /**
     * Builds a short date format holding only the month and day fields
     * of the locale's SHORT date pattern, with the separator between them.
     *
     */
    private void createShortDateFormat() {
        
        //Use SHORT Date String 
        DateFormat tDate = DateFormat.getDateInstance(DateFormat.SHORT, myLocale);

        // Any exception here, including a failed cast when the locale's formatter is not a
        // SimpleDateFormat, falls back to a fixed MM/dd pattern.
        try 
        {
            SimpleDateFormat sdf = (SimpleDateFormat)tDate;
    
            String shortDateStr = sdf.toPattern();
            StringBuffer sbShortDateStr = new StringBuffer();
    
            // Last pattern letter seen, so a run such as MM or dd counts as one field.
            char tempChar = '\0';
            
            // number of month/day fields seen so far
            int fieldCount = 0;
            
            //Parse String for Month, Day, Year Placement
            for ( int idx = 0; idx < shortDateStr.length(); idx++ ) 
            {
                // Trace for M/d/yy: M starts field 1, the slash is kept while one field is
                // counted, d starts field 2, then the slash and yy are dropped, giving M/d;
                // dd.MM.yyyy likewise gives dd.MM.
                char cTemp = shortDateStr.charAt(idx);
    
                if ( (cTemp == 'M') && (fieldCount < 2) ) 
                {
                    sbShortDateStr.append(cTemp);
                    
                    // Only a change of letter starts a new field; repeats of the same letter are
                    // appended without counting.
                    if( tempChar != cTemp ) {
                        tempChar = cTemp;
                        fieldCount++;
                    }
                }
                else if ( (cTemp == 'd') && (fieldCount < 2) ) 
                {
                    sbShortDateStr.append(cTemp);
                    
                    if( tempChar != cTemp ) {
                        tempChar = cTemp;
                        fieldCount++;
                    }
                }
                else if ( fieldCount == 1 )
                {
                    // Text between the two fields is kept, and resetting tempChar lets the second
                    // field count even if it repeats the first letter.
                    sbShortDateStr.append(cTemp);
                    tempChar = cTemp;
                }
                else if ( (fieldCount == 2) && 
                          (cTemp != '/') && 
                          (cTemp != '.') && 
                          (cTemp != '-') &&
                          (cTemp != 'y') ) 
                {
                    //Add Additional Characters that need to be entered ie months text.
                    sbShortDateStr.append(cTemp);
                }
            }   
            
            // Uses myLocale so month names in patterns such as MMM come out localized.
            myShortDateFormatter = new SimpleDateFormat(sbShortDateStr.toString(), myLocale);
        } 
        catch(Exception ex) 
        {
            myShortDateFormatter = new SimpleDateFormat("MM/dd");
        }

        // The samples use the full SHORT format, not the trimmed month-and-day one.
        sampleShortDate  = tDate.format(new Date());
        sampleMediumDate = DateFormat.getDateInstance(DateFormat.MEDIUM, myLocale).format(new Date());
        sampleLongDate   = DateFormat.getDateInstance(DateFormat.LONG, myLocale).format(new Date());
        
    }   

    /**
     * Gives, for example, en_US [English (United States)] when the display locale is English.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder(myLocale.toString());
        sb.append(" [").append(myLocale.getDisplayName()).append("]");
        return sb.toString();
    }

}

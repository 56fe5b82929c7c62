package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * This is the Date Parse and Formatter Utility class. Implementation handles
 * parsing, validating and formatting date and date fields
 * <p>
 */
public class DateFormatterService implements IDateFormatterService {
    public final static String YEAR_FIELD = "y";

    public final static String MONTH_FIELD = "m";

    public final static String DATE_FIELD = "d";

    public final static String EPOCH_TIME_SUBFIX = "_epoch_time";

    protected DatePatternCreator m_datePatternCreator;

    public DateFormatterService() {
        m_datePatternCreator = new DatePatternCreator();
    }

    /**
     * Formats the date of the date provider as a date string using the given
     * date format.
     * 
     * @param dateProvider
     *            Date to get the Date Model from which date has to be formated.
     * @param dataFormat
     *            Format used for the date string
     * @return Date represented as a String
     */
    public String getFormattedDate(IDateProvider dateProvider, DateFormat dataFormat) {

        if (dateProvider == null) {
            throw new IllegalArgumentException();
        }
        // Relies on the provider adapting to Date, as DateAdapterFactory does for IDateProvider.
        return dataFormat.format(AdapterUtil.getAdapter(dateProvider, Date.class));
    }

    /**
     * Yields the trimmed input plus a variant with every delimiter collapsed to one space, e.g.
     * "12/1/75" becomes "12 1 75". The set keeps only one copy when the two are equal.
     */
    private Set<String> createInputStringSet(String inputText) {
        Set<String> inputString = new HashSet<String>();
        // Add as it is
        inputString.add(inputText.trim());
        // Replace the delimiters with spaces
        inputString.add(inputText.replaceAll(DatePatternCreator.DELIMETER_REGEX, DatePatternCreator.EMPTY_SPACE_STRING)
                .replaceAll(DatePatternCreator.WHITESPACE_REGEX, DatePatternCreator.EMPTY_SPACE_STRING).trim());

        return inputString;
    }

    /**
     * Converts year to Four Digit Year. The two digit year start is 1970, so
     * for ex 12/1/75 will be converted to 12/1/1975 and 12/1/09 will be
     * converted to 12/1/2009
     * 
     * @param dateObject
     * @param gCalendar
     * @return Date with a 4 digit year
     * @throws ParseException
     */
    private Date convertTo4DigitYear(Date dateObject, GregorianCalendar gCalendar) throws ParseException {
        Date convertedFourDigitYearFormatDate = null;

        // Get the static date format
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);

        try {
            if (dateFormat instanceof SimpleDateFormat) {
                // Set the 2 Digit start year as 1970. So that the years below
                // 1970 will become 2000+ and year greater than 1970 will become
                // 1900+
                gCalendar.set(1970, 0, 1, 0, 0, 0);
                ((SimpleDateFormat) dateFormat).set2DigitYearStart(gCalendar.getTime());
            }

            // First format the date to a String with a 2 digit year
            String formatedDate = dateFormat.format(dateObject);

            // Parse it to generate the 4 digit year
            convertedFourDigitYearFormatDate = dateFormat.parse(formatedDate);

            // Reset the calendar
            gCalendar.setTime(convertedFourDigitYearFormatDate);

        } catch (ParseException exception) {
            throw exception;
        }

        return convertedFourDigitYearFormatDate;
    }

    protected Date validateYear(GregorianCalendar gcal) {
        Date convertedDate;

        int year = gcal.get(Calendar.YEAR);

        // Validate the minimum range
        if (year < 1900) {
            gcal.set(Calendar.YEAR, 1900);
        }

        // Validate the maximum range
        if (year > 9999) {
            gcal.set(Calendar.YEAR, 9999);
        }

        convertedDate = gcal.getTime();

        return convertedDate;
    }

    @Override
    public Date parseDate(String dateNameToBeParsed, DateFormat dateformat) {
        if (dateNameToBeParsed == null) {
            throw new IllegalArgumentException();
        }

        // HashSet order is not fixed, so either variant may be tried first; the first one any
        // pattern accepts wins.
        Set<String> inputStrings = createInputStringSet(dateNameToBeParsed);

        Date dateObject = null;
        Iterator<String> stringIterators = inputStrings.iterator();
        while (stringIterators.hasNext()) {
            dateObject = parseDateFormat(stringIterators.next());
            if (dateObject != null) // Break when a parseable string is found
                break;
        }

        // The caller's format is only a fallback. It is made strict as a side effect and gets the
        // untrimmed original text.
        if (dateObject == null && dateformat != null) {
            try {
                dateformat.setLenient(false);
                dateObject = dateformat.parse(dateNameToBeParsed);
            } catch (ParseException parseExcpetion) {
            }
        }

        if (dateObject != null) {
            GregorianCalendar gCalendar = new GregorianCalendar();
            gCalendar.setTime(dateObject);
            // Years of 99 or less come from patterns that read a short year literally, e.g. 75
            // under "yyyy"; these are widened to four digits.
            if (gCalendar.get(Calendar.YEAR) <= 99) {
                try {
                    dateObject = convertTo4DigitYear(dateObject, gCalendar);
                }

                // The date with a 2 digit year could not be converted
                catch (ParseException exception) {
                    dateObject = null;
                }
            } else {
                dateObject = validateYear(gCalendar);
            }
        }

        // Null when neither the patterns nor the fallback parse the text, or when two-digit
        // conversion fails.
        return dateObject;
    }

    private Date parseDateFormat(String stringDate) {
        Collection<String> dateFormatterCollection = m_datePatternCreator.getDatePatternList();

        Date dateObject = null;
        for (String dateFormatString : dateFormatterCollection) {
            // A fresh strict formatter is built per pattern in the default locale; patterns are
            // tried in creation order and the first that parses ends the loop.
            SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormatString, Locale.getDefault());
            dateFormatter.set2DigitYearStart(Utilities.getStartYearDate(1970));
            dateFormatter.setLenient(false);

            try {
                dateObject = dateFormatter.parse(stringDate);
            } catch (ParseException parseException) {
                continue;
            }
            break;

        }

        return dateObject;
    }

    @Override
    public String[] getLocalDateValues(final String[] dateValues, SimpleDateFormat dateFormatter) {
        String[] localVals = null;

        if (dateValues != null) {
            localVals = new String[dateValues.length];

            for (int k = 0; k < dateValues.length; k++) {
                // Entries that fail to parse are copied unchanged; a null array gives null.
                localVals[k] = dateValues[k];

                if (dateFormatter != null) {

                    try {
                        // Input strings are read as GMT and rewritten in the default zone; the
                        // formatter is left set to the default zone.
                        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$

                        Date utcDate = dateFormatter.parse(dateValues[k]);

                        dateFormatter.setTimeZone(TimeZone.getDefault());

                        localVals[k] = dateFormatter.format(utcDate); // Time
                                                                      // Zone
                                                                      // Correction
                    } catch (Exception parseExcept) {
                    }
                }
            }
        }

        return localVals;
    }

    @Override
    public String[] getGMTDateValues(final String[] dateValues, SimpleDateFormat dateFormatter) {
        String[] gmtVals = null;

        if (dateValues != null) {
            gmtVals = new String[dateValues.length];
            TimeZone localZone = dateFormatter != null ? dateFormatter.getTimeZone() : null;

            for (int k = 0; k < dateValues.length; k++) {
                gmtVals[k] = dateValues[k];

                if (dateFormatter != null) {

                    try {
                        // Parsing happens in the formatter's original zone before it is switched to
                        // GMT, and GMT stays set afterwards.
                        dateFormatter.setTimeZone(localZone);
                        Date localDate = dateFormatter.parse(dateValues[k]);

                        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$

                        gmtVals[k] = dateFormatter.format(localDate); // Time
                                                                      // Zone
                                                                      // Correction
                    } catch (Exception parseExcept) {
                    }
                }
            }
        }

        return gmtVals;
    }

    @Override
    public String[] getEpochDateValues(final String[] dateValues, SimpleDateFormat dateFormatter) {
        String[] epochVals = null;

        if (dateValues != null) {
            epochVals = new String[dateValues.length];

            for (int k = 0; k < dateValues.length; k++) {
                epochVals[k] = getEpochDateValue(dateValues[k], dateFormatter);
            }
        }

        return epochVals;
    }

    @Override
    public String getEpochDateValue(String dateValue, SimpleDateFormat dateFormatter) {

        String epochDateValue = null;

        if (dateValue != null) {
            // On any failure, including a null formatter, the input text is returned unchanged.
            epochDateValue = new String(dateValue); // Nothing is updated if
                                                    // exception occurs

            try {
                Date parsedDate = dateFormatter.parse(epochDateValue);
                // Changes the caller's formatter zone for later calls; the instant already parsed
                // is unaffected.
                dateFormatter.setTimeZone(TimeZone.getTimeZone(ZoneId.systemDefault()));
                dateFormatter.format(parsedDate);
                long epochTime = parsedDate.getTime();
                // Integer division drops milliseconds, e.g. 1700000000123 ms gives
                // "1700000000_epoch_time".
                epochDateValue = Long.toString(epochTime / 1000).concat(EPOCH_TIME_SUBFIX);
            } catch (Exception parseExcept) {
            }
        }

        return epochDateValue;
    }

}

/*
 * Builds an ordered, duplicate-free set of date patterns for the default locale, which
 * DateFormatterService tries in turn when parsing text. For each style, the locale pattern is
 * added as is and also with its delimiters turned into single spaces. A spaced form of exactly
 * three tokens feeds the day, month and year sets. Finally, every ordering of those tokens, joined
 * by spaces, is added.
 */
package com.teamcenter.rac.util.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Builds the date patterns of the default locale which are used to parse
 * date strings
 * <p>
 * 
 */
public class DatePatternCreator {
    /**
     * A LinkedHashSet, so insertion order sets the parse order and a repeated pattern is kept
     * once.
     */
    private Collection<String> m_datePatternList;

    /**
     * Character class of period, space, slash, hyphen, comma and colon; each match becomes a
     * space.
     */
    public static final String DELIMETER_REGEX = "[\\. / \\- , : ]";

    public static final String EMPTY_SPACE_STRING = " ";

    /**
     * Collapses runs of whitespace left after delimiter replacement into a single space.
     */
    public static final String WHITESPACE_REGEX = "(\\s+)";

    public static final String YEAR_FIELD = "y";

    public static final String MONTH_FIELD = "m";

    public static final String DATE_FIELD = "d";

    // Default constructor which just initializes the three standard
    // Date Formats
    public DatePatternCreator() {
        this(new int[] { DateFormat.LONG, DateFormat.MEDIUM, DateFormat.SHORT });
    }

    public DatePatternCreator(int[] formatPatterns) {
        super();
        buildDateFormatString(formatPatterns);
    }

    public Collection<String> getDatePatternList() {

        // Returns the internal set itself, not a copy.
        return m_datePatternList;
    }

    /**
     * Adds one pattern for every triple, giving the product of the three set sizes; if any set is
     * empty, nothing is added.
     */
    private void datePatternCombinationGenerator(Collection<String> set1, Collection<String> set2, Collection<String> set3, String separator) {
        StringBuilder patternStringBuilder = new StringBuilder();

        for (String s1 : set1) {
            for (String s2 : set2) {
                for (String s3 : set3) {
                    patternStringBuilder.append(s1);
                    patternStringBuilder.append(separator);
                    patternStringBuilder.append(s2);
                    patternStringBuilder.append(separator);
                    patternStringBuilder.append(s3);
                    m_datePatternList.add(patternStringBuilder.toString());
                    patternStringBuilder.delete(0, patternStringBuilder.length());
                }
            }
        }

    }

    private void buildFieldPosition(String dateFormatPattern, Collection<String> monthSet, Collection<String> daySet, Collection<String> yearSet) {

        // Add it as a pattern which can be parsed into date
        m_datePatternList.add(dateFormatPattern);

        // The spaced form has single spaces between fields, so splitting on a space yields its
        // tokens.
        String[] dateStringsPerRow = dateFormatPattern.split(" ");

        // Only patterns with exactly three fields are split into their fields
        if (dateStringsPerRow.length == 3) {
            for (String singleDateString : dateStringsPerRow) {
                // Checks year before month and day on the lowercased token, so M or MMM counts as
                // month; a token with none of these letters is ignored.
                if (singleDateString.toLowerCase().contains(YEAR_FIELD)) {
                    yearSet.add(singleDateString);
                } else if (singleDateString.toLowerCase().contains(MONTH_FIELD)) {
                    monthSet.add(singleDateString);
                } else if (singleDateString.toLowerCase().contains(DATE_FIELD)) {
                    daySet.add(singleDateString);
                }
            }
        }

    }

    private String getDatePattern(int dateFormatStyle) {
        DateFormat dateFormat = DateFormat.getDateInstance(dateFormatStyle, Locale.getDefault());

        // Relies on the default-locale instance being a SimpleDateFormat; otherwise this cast
        // throws ClassCastException.
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateFormat;
        String dateFormatString = simpleDateFormat.toPattern();

        // Add it as a pattern which can be parsed into date
        m_datePatternList.add(dateFormatString);

        // Replace the delimiters with a space
        return dateFormatString.replaceAll(DatePatternCreator.DELIMETER_REGEX, DatePatternCreator.EMPTY_SPACE_STRING)
                .replaceAll(DatePatternCreator.WHITESPACE_REGEX, DatePatternCreator.EMPTY_SPACE_STRING);
    }

    private void buildDateFormatString(int[] formatPatterns) {
        m_datePatternList = new LinkedHashSet<String>();

        Set<String> monthSet = new HashSet<String>();
        Set<String> daySet = new HashSet<String>();
        Set<String> yearSet = new HashSet<String>();

        for (int dateFormatStyle : formatPatterns) {
            // Example: a short pattern such as M/d/yy is stored as is, becomes M d yy, and puts M,
            // d and yy into the month, day and year sets.
            buildFieldPosition(getDatePattern(dateFormatStyle), monthSet, daySet, yearSet);
        }

        // The six calls cover every ordering of day, month and year; with one token per set they
        // add six patterns, such as d M yy and yy M d.
        datePatternCombinationGenerator(daySet, monthSet, yearSet, DatePatternCreator.EMPTY_SPACE_STRING);
        datePatternCombinationGenerator(daySet, yearSet, monthSet, DatePatternCreator.EMPTY_SPACE_STRING);
        datePatternCombinationGenerator(monthSet, daySet, yearSet, DatePatternCreator.EMPTY_SPACE_STRING);
        datePatternCombinationGenerator(monthSet, yearSet, daySet, DatePatternCreator.EMPTY_SPACE_STRING);
        datePatternCombinationGenerator(yearSet, monthSet, daySet, DatePatternCreator.EMPTY_SPACE_STRING);
        datePatternCombinationGenerator(yearSet, daySet, monthSet, DatePatternCreator.EMPTY_SPACE_STRING);
    }

}

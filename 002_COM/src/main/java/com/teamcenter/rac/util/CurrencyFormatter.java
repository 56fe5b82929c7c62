package com.teamcenter.rac.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

/**
 *
 * This is a Class with functionality for formatting value based on their currency. Another utility
 * for parsing a value in a given currency.  Also this includes another formatter for persisting 
 * a number in a database as a String.
 */
public class CurrencyFormatter {
    /**
     * Format with the default curency style.
     * @param value
     * @param currency
     * @return the String representation
     */
    public static String format(Number value, String currency) {
        return format(value, currency, null);
    }
    
    /**
     * Format with the default curency style.
     * @param value
     * @param currency Currency
     * @param defaultLocale The Locale to use for the output style instead of searching
     * the available Locales for the currency.
     * @return the String representation
     */
    public static String format(Number value, String currency, Locale defaultLocale) {
        NumberFormat formatter = getCurrencyFormatter(currency, defaultLocale);
        
        return formatter.format(value);
    }
    
    /**
     * Convenience method to parse a formatted currency string.  Will first try the 
     * given currency string then the default locale number format.
     *  
     *  @return A BigDecimal representation from the currentcy string
     */
    public static BigDecimal parse(String s, String currency) throws ParseException {
    	return parse(s, currency, null);
    }
    
    /**
     * Convenience method to parse a formatted currency string.  Will first try the 
     * given currency string then the default locale number format.
     *  @param currency Currency String
     *  @param s Data String
     *  @param defaultLocale The Locale to use for the currency style instead of searching
     * the available Locales for the currency.
     *  @return A BigDecimal representation from the currentcy string
     */
    public static BigDecimal parse(String s, String currency, Locale defaultLocale) throws ParseException {
        NumberFormat formatter = getCurrencyFormatter(currency, defaultLocale);
        
        try {
            // The currency format rejects input that lacks its symbol or pattern, and such text is
            // retried as a plain number in the default locale. A ParseException from the retry
            // propagates.
            return convert(formatter.parse(s));
        }
        catch (ParseException pe) {
            /* If we can't use the currency formatter then try the default number formatter */
            return convert(getNumberFormatter().parse(s));
        }
    }

    /**
     * Null stays null and a BigDecimal is returned as is. Any other Number goes through its
     * decimal string; for example, Long 42 becomes 42.
     */
    private static BigDecimal convert(Number num) {
    	BigDecimal ret = null;
    	
    	if (num instanceof BigDecimal) {
    		ret = (BigDecimal)num;
    	} else if (num != null) {
    		return new BigDecimal(num.toString());
    	}
    	
    	return ret;
    }
    
    /**
     * Convenience method to format the given number for persisting to a database
     * as the String format.
     *  @return String representation of the Number.
     */
    public static String formatForPersistence(Number value) {
        NumberFormat formatter = getPersistenceFormat();
        // Null becomes an empty string.
        String ret = "";
        
        if (value != null) {
            ret = formatter.format(value);
        }
        
        return ret;
    }
    
    /**
     * Convenience method to parse the given string into a BigDecimal value using
     * the US format.
     *  @return BigDecimal value of the string, or zero if it can't be parsed.
     */
    public static BigDecimal parseFromPersistance(String value) {
        Number ret = null;
        
        try {
        	ret = convert(getPersistenceFormat().parse(value));
        }
        catch (ParseException pe) {
        	// Only ParseException maps to zero; a null argument is not caught.
        	ret = new BigDecimal(0);
        }
        
        return convert(ret);
    }

    private static NumberFormat getCurrencyFormatter(String currency) {
    	return getCurrencyFormatter(currency, null);
    }
    
    private static NumberFormat getCurrencyFormatter(String currency, Locale defaultLocale) {
        NumberFormat ret = null;
        Currency currencyObj = null;
        
        if ((currency != null) && (currency.trim().length() != 0)) {
            // An unknown currency code throws IllegalArgumentException to the caller.
            currencyObj = Currency.getInstance(currency);
        }
        else {
        	/* Set the default currency based on the default locale if none was set. */
            currencyObj = Currency.getInstance(Locale.getDefault());
        }
        
        /* Find the correct Locale for the currency code, which we'll then use to find
         * the correct output style. The first match will be used, it may not always 
         * be the correct Locale though, as several Locales can share a currency. 
         */
        
        Locale locale = null;
        
        // When the code matches the default locale's currency, the search is skipped and the
        // default locale's style is used, even if defaultLocale is given.
        if (!Currency.getInstance(Locale.getDefault()).getCurrencyCode().equals(currency)) {
            for (Locale testLocale : Locale.getAvailableLocales()) {
                try {
                    // A given defaultLocale is used only if it is among the available locales,
                    // whatever its currency.
                    if (defaultLocale != null) {
                        if (testLocale.equals(defaultLocale)) {
                            locale = testLocale;
                            break;
                        }
                    }
                    else if (Currency.getInstance(testLocale).getCurrencyCode().equals(currency)) {
                        locale = testLocale;
                        break;
                    }
                }
                /* Thrown if the locale isn't defined as a currency */
                catch (IllegalArgumentException iae) {
                    continue;
                }
            }
        }
        
        // Without a found locale the default one is used. The formatter is looked up for the
        // locale directly; the JVM-wide default is left untouched.
        ret = NumberFormat.getCurrencyInstance(locale != null ? locale : Locale.getDefault());
        ret.setCurrency(currencyObj);
        
        // The number of digits follows the currency, for example 2 for USD and 0 for JPY.
        ret.setMaximumFractionDigits(currencyObj.getDefaultFractionDigits());
		ret = adjustForDecimal(ret);

	    return ret;
    }
    
    private static NumberFormat getNumberFormatter() {
        NumberFormat ret = NumberFormat.getNumberInstance(Locale.getDefault());
        ret = adjustForDecimal(ret);
        
        return ret;
    }
    
    private static NumberFormat adjustForDecimal(NumberFormat ret) {
    	
    	if (ret instanceof DecimalFormat) {
    		DecimalFormat dFormat = (DecimalFormat)ret;
    		// Parsing then returns BigDecimal, so values like 0.1 keep their exact decimal digits.
    		dFormat.setParseBigDecimal(true);
    	}
    	
    	return ret;
    }
    
    private static NumberFormat getPersistenceFormat() {
		// The US locale keeps '.' as the decimal point whatever the user's locale. With at most
		// three decimals and no grouping, 1234.56789 is stored as 1234.568.
		NumberFormat ret = NumberFormat.getNumberInstance(Locale.US);
		ret.setMaximumFractionDigits(3);
		ret.setGroupingUsed(false);
		ret = adjustForDecimal(ret);
		
		return ret;
	}
}

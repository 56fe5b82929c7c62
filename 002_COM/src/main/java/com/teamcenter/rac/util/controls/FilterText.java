/*
 * Filters text typed into a field, given the new text and the text that comes before it (the
 * prefix), and returns the text to insert or an empty string to reject it. filterThis first runs
 * isValidString, which checks each character against an accepted set and an optional excluded set.
 * For the numeric sets it also checks where '.', 'E', '-' and '+' may appear and applies optional
 * min/max bounds. isCorrectSize then caps the encoded byte length of prefix plus text. A false
 * setNegativeAccepted only sticks if it comes after setAcceptedChars, which turns negatives on for
 * numeric sets.
 */
package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FilterText {
    private static final Logger logger = Logger.getLogger(FilterText.class);
    static {
        if (!logger.isDebugEnabled() && Debug.isOn("filtertext")) {
            logger.setLevel(Level.DEBUG);
        }
    }

    public static final String  NUMERIC             = "0123456789";
    public static final String  FLOAT               = "0123456789.eE";
    /**
     * Same digits as NUMERIC in another order, so equals and == tell the sets apart;
     * setAcceptedChars compares this and INTEGER_NUMBER by reference to pick short or int bounds.
     */
    public static final String  SHORT_NUMBER        = "1023456789";
    public static final String  INTEGER_NUMBER      = "9876543210";
    protected Double            m_maxNumber;
    protected Double            m_minNumber;
    /**
     * Null turns off all filtering in isValidString.
     */
    protected String            m_acceptedChars;
    protected String            m_unAcceptedChars;
    protected boolean           m_negativeAccepted;
    protected String            m_encodeName;
    /**
     * Byte cap for prefix plus new text; any negative value means no cap.
     */
    private int                 m_limit             = -1;

    /**
     * no limits.
     */
    public FilterText() {
        this(null, -1);
    }

    public FilterText(final String pAcceptedChars) {
        this(pAcceptedChars, -1);
    }

    public FilterText(final int pLimit) {
        this(null, pLimit);
    }

    public FilterText(final String pAcceptedChars, final int pLimit) {
        setAcceptedChars(pAcceptedChars);
        m_limit = pLimit;
    }

    public void setNegativeAccepted(final boolean negativeAccepted) {
        m_negativeAccepted = negativeAccepted;
    }

    public void setLength(final int pLimit) {
        m_limit = pLimit;
    }

    /**
     * For any of the four numeric sets, negatives become allowed, overriding an earlier
     * setNegativeAccepted(false). A non-numeric set leaves earlier bounds and the negative flag as
     * they were.
     */
    public void setAcceptedChars(final String pAcceptedChars) {
        m_acceptedChars = pAcceptedChars;
        if (isNumberType()) {
            setNegativeAccepted(true);
        }

        if (m_acceptedChars == SHORT_NUMBER) {
            setNumberLimits(Short.MIN_VALUE, Short.MAX_VALUE);
        } else if (m_acceptedChars == INTEGER_NUMBER) {
            setNumberLimits(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    /**
     * An inverted range such as (5, 1) is ignored and the previous bounds stay.
     */
    public void setNumberLimits(final double minNumber, final double maxNumber) {
        if (maxNumber >= minNumber) {
            m_maxNumber = new Double(maxNumber);
            m_minNumber = new Double(minNumber);
        }
    }

    public void setEncodeName(final String pEncodeName) {
        m_encodeName = pEncodeName;
    }

    public void setUnacceptedChars(final String pUnAcceptedChars) {
        m_unAcceptedChars = pUnAcceptedChars;
    }

    /**
     * Returns the text, possibly upper-cased, if it may follow pPrefix, or null if not; with
     * pUseAccetedChars false only the numeric format and range rules apply.
     */
    protected String isValidString(String pString, final String pPrefix, final boolean pUseAccetedChars) {
        String acceptStr;
        boolean accepted = true;
        if (m_acceptedChars == null) {
            return pString;
        }

        if (pUseAccetedChars) {
            acceptStr = m_acceptedChars;
            if (m_negativeAccepted) {
                acceptStr = m_acceptedChars + "-";
            }
            // Once an exponent appears in the text or prefix, a sign may follow it; '-' is added
            // here only if it was not already allowed.
            if (pString.indexOf('E') > -1 || pString.indexOf('e') > -1 || pPrefix.indexOf('E') > -1
                    || pPrefix.indexOf('e') > -1) {
                if (isNumberType()) {
                    if (m_negativeAccepted) {
                        acceptStr += "+";
                    } else {
                        acceptStr += "-+";
                    }

                }
            }
            for (int i = 0; accepted && i < pString.length(); i++) {
                if (acceptStr.indexOf(String.valueOf(pString.charAt(i))) == -1) {
                    accepted = false;
                }
            }

            if (accepted && m_unAcceptedChars != null) {
                for (int i = 0; accepted && i < pString.length(); i++) {
                    if (m_unAcceptedChars.indexOf(String.valueOf(pString.charAt(i))) >= 0) {
                        accepted = false;
                    }
                }
            }
        }

        if (accepted) {
            if (isNumberType()) {
                // Float text is upper-cased, so "1e5" comes back as "1E5"; a '.' or 'E' present in
                // both prefix and text is rejected, as is a leading 'E' with an empty or "."
                // prefix.
                if (m_acceptedChars.equals(FLOAT)) {
                    pString = pString.toUpperCase();
                    if (pString.indexOf(".") != -1 && pPrefix.indexOf(".") != -1) {
                        accepted = false;
                    }
                    if (accepted && pString.indexOf("E") != -1) {
                        if (pString.indexOf("E") == 0 && (pPrefix.length() == 0 || pPrefix.equals("."))) {

                            accepted = false;
                        }
                        if (accepted && pString.indexOf("E") != -1 && pPrefix.indexOf("E") != -1) {
                            accepted = false;
                        }
                    }
                }

                // A '-' past the start must sit right after the last 'E': "5E-3" passes (E at 1,
                // '-' at 2) while "5-3" fails. A leading '-' fails only when negatives are off and
                // the prefix does not end in 'E'.
                if (accepted && isNumberType() && pString.indexOf("-") != -1) {
                    int nPos;

                    pString = pString.toUpperCase();
                    nPos = pString.lastIndexOf('-');
                    if (nPos > 0) {
                        if (pString.lastIndexOf('E') + 1 != nPos) {
                            accepted = false;
                        }
                    } else if (!m_negativeAccepted && nPos >= 0 && !pPrefix.toUpperCase().endsWith("E")) {
                        accepted = false;
                    }

                } else if (accepted && isNumberType() && pString.indexOf("+") != -1) {
                    int nPos;
                    pString = pString.toUpperCase();
                    nPos = pString.lastIndexOf('+');
                    if (nPos > 0) {
                        if (pString.lastIndexOf('E') + 1 != nPos) {
                            accepted = false;
                        }
                    }
                }
            }

            if (isNumberType() && (m_maxNumber != null || m_minNumber != null) && (pString != null)
                    && (pString.length() > 0)) {
                double d = 0;
                try {
                    // Partial entries left unparsed are range-checked as 0, so with bounds [1, 10]
                    // a lone "-" is rejected.
                    if (pString.length() == 1 && pString.lastIndexOf('-') == 0) {
                        // a lone sign is not parsed yet
                    } else if (pString.lastIndexOf('E') == 0) {
                        // exponent without mantissa in this part is not parsed
                    } else if (pString.lastIndexOf('+') == 0) {
                        // leading plus is not parsed
                    } else {
                        // Prefix and text are parsed together: with INTEGER_NUMBER, "21474836" +
                        // "48" gives 2147483648, above the int maximum, and "5E" + "3." fails to
                        // parse, so both are rejected.
                        d = Double.parseDouble(pPrefix + pString);
                    }
                } catch (final Exception exc) {
                    accepted = false;
                }

                if (m_minNumber != null && d < m_minNumber) {
                    accepted = false;
                }
                if (m_maxNumber != null && d > m_maxNumber) {
                    accepted = false;
                }
            }
        }

        if (!accepted) {
            return null;
        }

        return pString;
    }

    /**
     * Recognizes the four numeric sets by content, unlike the reference test in setAcceptedChars.
     */
    private boolean isNumberType() {
        boolean rtn = (m_acceptedChars != null);

        if (rtn) {
            rtn = (m_acceptedChars.equals(FLOAT) || m_acceptedChars.equals(NUMERIC)
                    || m_acceptedChars.equals(SHORT_NUMBER) || m_acceptedChars.equals(INTEGER_NUMBER));
        }

        return rtn;
    }

    /**
     * Returns "" for rejected text and also for empty text; otherwise the possibly upper-cased
     * text from isValidString once it passes the size check.
     */
    public String filterThis(final String pString, final String pPrefix) {
        logger.debug("input=" + pString + "= " + "legacy=" + pPrefix + "=");
        String tmpString = null;
        boolean accepted = false;
        tmpString = isValidString(pString, pPrefix, true);

        if (tmpString != null && tmpString.length() > 0) {
            accepted = true;
        }

        if (accepted) {
            accepted = isCorrectSize(pString, pPrefix);
        }

        if (accepted) {
            return tmpString;
        }

        return "";
    }

    /**
     * Counts bytes, not characters: in the platform default charset when no encoding is named,
     * else in the named one, where an unknown name rejects the input. With UTF-8 and limit 4, "ab"
     * + "é" is 4 bytes and passes, while "ab" + "éx" is 5 and fails.
     */
    private boolean isCorrectSize(final String pString, final String pPrefix) {
        boolean accepted = true;
        byte[] stringBytes = null;
        byte[] prefixBytes = null;
        if (m_encodeName == null || m_encodeName.length() == 0) {
            stringBytes = pString.getBytes();
            prefixBytes = pPrefix.getBytes();
        } else {
            try {
                stringBytes = pString.getBytes(m_encodeName);
                prefixBytes = pPrefix.getBytes(m_encodeName);
            } catch (final Exception e) {
                accepted = false;
            }
        }
        if (accepted && stringBytes != null) {
            if (m_limit >= 0) {
                int prefixLen = prefixBytes == null ? 0 : prefixBytes.length;
                if (stringBytes.length + prefixLen > m_limit) {
                    accepted = false;
                }
            }
        } else if (accepted && stringBytes == null) {
            accepted = false;
        }
        return accepted;
    }
}

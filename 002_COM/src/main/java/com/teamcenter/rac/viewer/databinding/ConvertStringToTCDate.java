/*
 * Converts text into a Date by trying the supplied format first and, if that fails to parse, the
 * default date format from the date formatter service. It returns null when the text is empty,
 * when no format was supplied, or when both formats fail to parse.
 */
package com.teamcenter.rac.viewer.databinding;

import com.teamcenter.rac.commonclient.Activator;
import com.teamcenter.rac.services.ITCDateFormaterFactoryService;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.conversion.IConverter;

public final class ConvertStringToTCDate
    implements IConverter
{

    public ConvertStringToTCDate(DateFormat dateformat)
    {
        m_dateFormat = null;
        m_dateFormat = dateformat;
    }

    @Override
    public Object getFromType()
    {
        return String.class;
    }

    @Override
    public Object getToType()
    {
        return Date.class;
    }

    @Override
    public Object convert(Object obj)
    {
        Date date = null;
        String s = (String)obj;
        // A null format skips parsing entirely, even the service fallback, and the result stays
        // null.
        if(!s.isEmpty() && m_dateFormat != null)
            try
            {
                date = m_dateFormat.parse(s);
            }
            catch(ParseException parseexception)
            {
                // fall back to the default date format of the date formatter service
                SimpleDateFormat simpledateformat = OSGIUtil.getService(Activator.getDefault(), ITCDateFormaterFactoryService.class).askDefaultDateFormat();
                try
                {
                    date = simpledateformat.parse(s);
                }
                catch(ParseException parseexception1)
                {
                    // Only the second failure is logged, at debug level, with the first parse
                    // error's message as the log text.
                    logger.debug(parseexception.getLocalizedMessage(), parseexception1);
                }
            }
        return date;
    }

    private DateFormat m_dateFormat;
    private static final Logger logger = Logger.getLogger(ConvertStringToTCDate.class);

}

/*
 * Formats a Date into text with the DateFormat supplied at construction. It gives null for a null
 * date or a null format, and also when formatting throws, in which case the error is logged at
 * debug level.
 */
package com.teamcenter.rac.viewer.databinding;

import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCDateToString
    implements IConverter
{

    public ConvertTCDateToString(DateFormat dateformat)
    {
        dateFormat = null;
        dateFormat = dateformat;
    }

    @Override
    public Object getFromType()
    {
        return Object.class;
    }

    @Override
    public Object getToType()
    {
        return String.class;
    }

    @Override
    public Object convert(Object fromObject)
    {
        Object result = null;
        Date date = (Date)fromObject;
        // When this guard fails, result keeps its initial null.
        if(date != null && dateFormat != null)
            try
            {
                result = dateFormat.format(date);
            }
            catch(Exception exception)
            {
                logger.debug(exception.getLocalizedMessage());
                return null;
            }
        return result;
    }

    private DateFormat dateFormat;
    private static final Logger logger = Logger.getLogger(ConvertTCDateToString.class);

}

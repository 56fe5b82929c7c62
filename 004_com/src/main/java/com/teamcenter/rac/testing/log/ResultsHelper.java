package com.teamcenter.rac.testing.log;

import com.teamcenter.rac.testing.xml.results.ParamLine;
import com.teamcenter.rac.testing.xml.results.ResultEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Fills result events and writes them to the test results log.
 */
public final class ResultsHelper
{
    private static final Logger logger = Logger.getLogger(ResultsHelper.class);

    private ResultsHelper()
    {
    }

    /**
     * Adds one line per text to the event, then writes the event with all its lines to the log.
     */
    public static void addLineToEvent(ResultEvent event, String... texts)
    {
        for (String text : texts)
        {
            ParamLine line = new ParamLine();
            line.setValue(text);
            event.getLine().add(line);
        }
        logger.info(format(event));
    }

    private static String format(ResultEvent event)
    {
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(event.getType()).append("] ");
        sb.append(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(event.getTime())));
        sb.append(' ').append(event.getTestMethod());
        if (event.getTestStep() != null)
            sb.append(" / ").append(event.getTestStep());
        for (ParamLine line : event.getLine())
            sb.append("\n    ").append(line);
        return sb.toString();
    }
}

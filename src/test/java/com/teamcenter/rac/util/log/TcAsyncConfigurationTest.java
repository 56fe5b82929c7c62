/*
 * Builds two TcAsyncConfiguration objects from the same XML on one LoggerContext, as a reload
 * does, and initializes and starts each in turn. It then stops the first and checks that the
 * second's asynchronous file appender is still started. The old configuration's stop must
 * therefore leave the new one's appenders running.
 */
package com.teamcenter.rac.util.log;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The logging configuration reloaded: the new configuration replaces the old one, which is stopped.
 */
public class TcAsyncConfigurationTest
{
    /**
     * Three Null appenders are declared, so nothing is written anywhere, and the root logger
     * refers only to TcLoggerFileAppender. The asserted appender name shows that the configuration
     * exposes it on the root logger as AsyncTcLoggerFileAppender.
     */
    private static final String XML = "<Configuration><Appenders><Null name=\"TcLoggerFileAppender\"/>"
            + "<Null name=\"TcLoggerConsoleAppender\"/><Null name=\"ConsoleWriter\"/></Appenders>"
            + "<Loggers><Root level=\"info\"><AppenderRef ref=\"TcLoggerFileAppender\"/></Root></Loggers></Configuration>";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void aReloadedConfigurationLogsThroughItsOwnStartedAppenders() throws Exception
    {
        Class<?> contextType = RunningClient.type("org.apache.logging.log4j.core.LoggerContext");
        Class<?> sourceType = RunningClient.type("org.apache.logging.log4j.core.config.ConfigurationSource");
        Object context = contextType.getConstructor(String.class).newInstance("reload");
        Object[] configs = new Object[2];
        // the test client logs through the default logger, which skips the configuration: it is set aside here
        Method useDefault = RunningClient.type("com.teamcenter.rac.util.log.TcLogger").getMethod("setUseDefaultLogger", boolean.class);
        // This is a static setter, invoked with a null target. The finally block switches the
        // default logger back on even when building a configuration throws, so the running client
        // is not left changed.
        useDefault.invoke(null, false);
        try
        {
            for (int i = 0; i < 2; i++)
            {
                // Each configuration gets a fresh ByteArrayInputStream because a stream is used up
                // once it has been read.
                Object source = sourceType.getConstructor(InputStream.class)
                        .newInstance(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
                configs[i] = RunningClient.type("com.teamcenter.rac.util.log.TcAsyncConfiguration")
                        .getConstructor(contextType, sourceType).newInstance(context, source);
                RunningClient.call(configs[i], "initialize");
                RunningClient.call(configs[i], "start");
            }
        }
        finally
        {
            useDefault.invoke(null, true);
        }
        // Only the first configuration is stopped. The second stays started, and the assertion
        // reads its root logger's appenders.
        RunningClient.call(configs[0], "stop");

        Map<?, ?> rootAppenders = (Map<?, ?>) RunningClient.call(RunningClient.call(configs[1], "getRootLogger"), "getAppenders");
        Object async = rootAppenders.get("AsyncTcLoggerFileAppender");
        assertEquals(true, RunningClient.call(async, "isStarted"));
    }
}

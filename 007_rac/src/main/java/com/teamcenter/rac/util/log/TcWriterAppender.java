package com.teamcenter.rac.util.log;

import java.io.Writer;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.StringLayout;
import org.apache.logging.log4j.core.appender.AbstractWriterAppender;
import org.apache.logging.log4j.core.appender.ManagerFactory;
import org.apache.logging.log4j.core.appender.WriterManager;
import org.apache.logging.log4j.core.config.Property;

public class TcWriterAppender extends AbstractWriterAppender<WriterManager>
{
    /**
     * One factory instance serves every manager; it only reads from the FactoryData it is given,
     * so sharing it is harmless.
     */
    private static WriterManagerFactory factory = new WriterManagerFactory();

    private TcWriterAppender(final String name, final StringLayout stringLayout, final Filter filter, final WriterManager manager, final boolean b, final Property[] propertys) {
        // The arguments after the filter are ignoreExceptions (b) and immediateFlush, which is
        // always true, so each event is flushed to the writer at once.
        super(name, stringLayout, filter, b, true, propertys, manager);
    }

    /**
     * Gets a WriterAppender using the specified Writer and Layout.
     *
     * @param pLayout
     *            The layout to use to format the event.
     * @param pFilter
     *            the filter to use, if any
     * @param pTarget
     *            The output Writer to append to.
     * @param pName
     *            The name of the Appender.
     * @param pFollow
     * @param pIgnore
     * @return The TCWriterAppender.
     */
    public static TcWriterAppender createAppender(final StringLayout pLayout, final Filter pFilter,
            final Writer pTarget, final String pName, final boolean pFollow, final boolean pIgnore)
    {
        // pIgnore becomes ignoreExceptions, and no properties are passed.
        return new TcWriterAppender(pName, pLayout, pFilter, getManager(pTarget, pFollow, pLayout), pIgnore, null);
    }

    /**
     *
     * @param pTarget
     * @param pFollow
     * @param pLayout
     * @return The WriterApenderManager
     */
    private static WriterManager getManager(final Writer pTarget, final boolean pFollow, final StringLayout pLayout)
    {
        final String managerKey = new StringBuilder(pTarget.getClass().getName())
                .append("@").append(Integer.toHexString(pTarget.hashCode()))
                .append('.').append(pFollow).toString();

        // The factory runs only when no manager is registered under the key yet; otherwise the
        // existing manager is returned and this FactoryData is ignored.
        return WriterManager.getManager(managerKey, new FactoryData(pTarget, managerKey, pLayout), factory);
    }

    private static class FactoryData
    {
        private final StringLayout layout;
        private final String name;
        private final Writer writer;

        public FactoryData(final Writer writer, final String manager, final StringLayout layout)
        {
            this.writer = writer;
            this.name = manager;
            this.layout = layout;
        }
    }

    private static class WriterManagerFactory implements ManagerFactory<WriterManager, FactoryData>
    {
        /**
         *
         * @param pName
         * @param pFactoryData
         * @return The WriterManager
         */
        @Override
        public WriterManager createManager(final String pName, final FactoryData pFactoryData)
        {
            // The final true asks the manager to write the layout header.
            return new WriterManager(pFactoryData.writer, pFactoryData.name, pFactoryData.layout, true);
        }
    }
}

/*
 * Creates log4j appenders that write formatted events to a Writer the caller supplies.
 * createAppender gets a WriterManager through getManager, which names the manager after the
 * writer's class, its identity hash and a flag. The shared WriterManagerFactory builds a new
 * manager from the FactoryData bundle only when no manager is already registered under that name.
 */
package com.teamcenter.rac.util.log;

import java.io.Writer;

import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.StringLayout;
import org.apache.logging.log4j.core.appender.AbstractWriterAppender;
import org.apache.logging.log4j.core.appender.ManagerFactory;
import org.apache.logging.log4j.core.appender.WriterManager;
import org.apache.logging.log4j.core.config.Property;

public class TcWriterAppender extends AbstractWriterAppender<WriterManager> {
   private static TcWriterAppender.WriterManagerFactory factory = new TcWriterAppender.WriterManagerFactory();

   private TcWriterAppender(String name, StringLayout layout, Filter filter, WriterManager manager, boolean ignoreExceptions, Property[] properties) {
      super(name, layout, filter, ignoreExceptions, true, properties, manager);
   }

   public static TcWriterAppender createAppender(StringLayout layout, Filter filter, Writer writer, String name, boolean uniqueFlag, boolean ignoreExceptions) {
      // No extra properties are passed. The super call turns immediate flushing on, so the manager
      // flushes after every event.
      return new TcWriterAppender(name, layout, filter, getManager(writer, uniqueFlag, layout), ignoreExceptions, (Property[])null);
   }

   private static WriterManager getManager(Writer writer, boolean uniqueFlag, StringLayout layout) {
      String managerName = String.valueOf(writer.getClass().getName()) + '@' + Integer.toHexString(writer.hashCode()) + '.' + uniqueFlag;
      return WriterManager.getManager(managerName, new TcWriterAppender.FactoryData(writer, managerName, layout), factory);
   }

   private static class FactoryData {
      private final StringLayout layout;
      private final String name;
      private final Writer writer;

      public FactoryData(Writer writer, String name, StringLayout layout) {
         this.writer = writer;
         this.name = name;
         this.layout = layout;
      }
   }

   private static class WriterManagerFactory implements ManagerFactory<WriterManager, TcWriterAppender.FactoryData> {
      public WriterManager createManager(String name, TcWriterAppender.FactoryData data) {
         // The final argument asks the manager to write the layout's header.
         return new WriterManager(data.writer, data.name, data.layout, true);
      }
   }
}

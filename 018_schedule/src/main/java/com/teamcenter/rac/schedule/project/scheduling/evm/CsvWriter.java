package com.teamcenter.rac.schedule.project.scheduling.evm;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Collection;

/**
 * Writes delimited records to a file in the given character set, one record a line. A value is
 * quoted when asked to, or when it holds the delimiter, a quote or a line break; quotes inside it
 * are doubled.
 */
public class CsvWriter
{
	private final BufferedWriter writer;
	private final char delimiter;

	public CsvWriter(String file, char delimiter, Charset charSet) throws IOException
	{
		this.writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), charSet));
		this.delimiter = delimiter;
	}

	public void writeHeader(Collection<String> columns, boolean quoteAll) throws IOException
	{
		writeRecord(columns, quoteAll);
	}

	public void writeRecord(Collection<String> values, boolean quoteAll) throws IOException
	{
		StringBuilder line = new StringBuilder();
		boolean first = true;
		for (String value : values)
		{
			if (!first)
			{
				line.append(delimiter);
			}
			first = false;
			line.append(escape(value == null ? "" : value, quoteAll));
		}
		writer.write(line.toString());
		writer.newLine();
	}

	/**
	 * A line written as it is, for remarks the reader of the file skips.
	 */
	public void writeComment(String comment) throws IOException
	{
		writer.write(comment);
		writer.newLine();
	}

	public void flush() throws IOException
	{
		writer.flush();
	}

	public void close() throws IOException
	{
		writer.close();
	}

	private String escape(String value, boolean quote)
	{
		if (quote || value.indexOf(delimiter) >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)
		{
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}
}

/*
 * Reads a line-oriented key=value file into an ordered in-memory list of key and comment entries,
 * serves typed lookups from it, lets callers edit it, and writes the list back out. Every lookup
 * is a linear scan of the shared fileContents list in file order, so the first matching key wins.
 * Comment lines and end-of-line comments are kept as entries, so text a caller does not touch is
 * written back unchanged by close(). Keys stamped with a date take the form key@@formattedDate,
 * built by getTimeKey and read back by the date-range getStringArray. setString also passes every
 * write on to Registry.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class PropertyFile extends File {
	private static final Logger logger = Logger.getLogger(PropertyFile.class);
	/**
	 * Holds Comment and Key entries in file order; close() writes them back in this same order,
	 * one per line.
	 */
	private LinkedList<Object> fileContents;
	private static DateFormat dateFormat = null;

	/**
	 * Builds the shared format lazily from a DateButton on first use and reuses it for both
	 * writing and parsing time keys.
	 */
	protected static DateFormat getDateFormat() {
		if (dateFormat == null)
			dateFormat = new DateButton().getDateFormat();
		return dateFormat;
	}

	/**
	 * Load errors are ignored. loadContents assigns an empty list before opening the file, so a
	 * missing file leaves an empty, usable list rather than null.
	 */
	public PropertyFile(String fileName) {
		super(fileName);
		try {
			loadContents();
		} catch (Exception localException) {
		}
	}


	public String getString(String key) {
		String value = null;
		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if (!(next instanceof Key) || !((Key) next).getKey().equals(key))
				continue;
			value = ((Key) next).getValue();
			break;
		}
		return value;
	}

	public void setString(String key, int value) {
		if (key != null)
			setString(key, ""+value);
	}

	/**
	 * Returns 0 when the key is missing, and also when the value does not parse, in which case the
	 * failure is logged.
	 */
	public int getNumber(String key) {
		String value = getString(key);
		int number = 0;
		if (value != null)
			try {
				number = Integer.parseInt(value);
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		return number;
	}

	/**
	 * A value that is not a number returns defValue without logging, unlike the one-argument
	 * overload.
	 */
	public int getNumber(String key, int defValue) {
		String value = getString(key);
		int number = defValue;
		if (value != null)
			try {
				number = Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				return defValue;
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		return number;
	}


	public boolean getBooleanTrue(String key) {
		return getBooleanTrue(key, null);
	}

	/**
	 * Without trueValue, the trimmed value is matched case-insensitively, so " Yes " gives true
	 * and "on" gives false. With trueValue, the trimmed strings must match exactly, case included.
	 */
	public boolean getBooleanTrue(String key, String trueValue) {
		String value = getString(key);
		boolean bValue = false;
		if ((value != null) && (value.trim()
				.length() > 0)) {
			if ((trueValue != null) && (trueValue.trim()
					.length() > 0))
				bValue = value.trim()
						.equals(trueValue.trim());
			else {
				value = value.trim()
						.toLowerCase();
				bValue = Boolean.valueOf(value)
						.booleanValue()
						|| value.equalsIgnoreCase("t")
						|| value.equalsIgnoreCase("yes")
						|| value.equalsIgnoreCase("y")
						|| value.equalsIgnoreCase("1");
			}
		}

		return bValue;
	}


	public boolean getBooleanFalse(String key) {
		return getBooleanFalse(key, null);
	}

	/**
	 * Defaults to true: a missing or blank value is not false. Only the listed words, or an exact
	 * trimmed match of falseValue, give false.
	 */
	public boolean getBooleanFalse(String key, String falseValue) {
		String value = getString(key);
		boolean bValue = true;
		if ((value != null) && (value.trim()
				.length() > 0)) {
			if ((falseValue != null) && (falseValue.trim()
					.length() > 0))
				bValue = !value.trim()
						.equals(falseValue.trim());
			else {
				value = value.trim()
						.toLowerCase();
				bValue = !value.equalsIgnoreCase("false")
						&& !value.equalsIgnoreCase("f")
						&& !value.equalsIgnoreCase("no")
						&& !value.equalsIgnoreCase("n")
						&& !value.equalsIgnoreCase("0");
			}
		}

		return bValue;
	}


	public double getDoubleNumber(String key) {
		double number = 0.0D;
		String dNumber = getString(key);
		if (dNumber != null)
			try {
				number = Double.parseDouble(dNumber);
			} catch (Exception ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		return number;
	}


	/**
	 * StringTokenizer skips empty fields, so "a, ,b" gives ["a", "", "b"] but "a,,b" gives ["a",
	 * "b"]. A value with no tokens returns null, not an empty array.
	 */
	public String[] getStringArray(String key) {
		String[] values = null;
		String dNumber = getString(key);
		if (dNumber != null) {
			StringTokenizer tokenizer = new StringTokenizer(dNumber, ",");
			int length = tokenizer.countTokens();
			if (length > 0) {
				values = new String[length];
				for (int i = 0; i < length; i++) {
					values[i] = tokenizer.nextToken()
							.trim();
				}
			}
		}
		return values;
	}


	public String[] getStringArray(String key, String delim) {
		String[] values = null;
		String dNumber = getString(key);
		if (dNumber != null) {
			// A null or blank delimiter falls back to a comma. Each character of delim separates
			// fields on its own.
			String dl = (delim == null) || (delim.trim()
					.length() == 0) ? "," : delim;
			StringTokenizer tokenizer = new StringTokenizer(dNumber, dl);
			int length = tokenizer.countTokens();
			if (length > 0) {
				values = new String[length];
				for (int i = 0; i < length; i++) {
					values[i] = tokenizer.nextToken()
							.trim();
				}
			}
		}
		return values;
	}


	public int[] getIntArray(String key) {
		int[] values = null;
		String dNumber = getString(key);
		if (dNumber != null) {
			StringTokenizer tokenizer = new StringTokenizer(dNumber, ",");
			int length = tokenizer.countTokens();
			if (length > 0) {
				values = new int[length];
				for (int i = 0; i < length; i++) {
					String number = tokenizer.nextToken()
							.trim();
					try {
						// An entry that does not parse is logged and left at 0, so the array keeps
						// one slot per token.
						values[i] = Integer.parseInt(number);
					} catch (Exception ex) {
						logger.error(ex.getLocalizedMessage(), ex);
					}
				}
			}
		}
		return values;
	}


	public double[] getDoubleArray(String key) {
		double[] values = null;
		String dNumber = getString(key);
		if (dNumber != null) {
			StringTokenizer tokenizer = new StringTokenizer(dNumber, ",");
			int length = tokenizer.countTokens();
			if (length > 0) {
				values = new double[length];
				for (int i = 0; i < length; i++) {
					String number = tokenizer.nextToken()
							.trim();
					try {
						values[i] = Double.parseDouble(number);
					} catch (Exception ex) {
						// Entries that do not parse become 0.0 silently, with no logging.
						values[i] = 0.0D;
					}
				}
			}
		}
		return values;
	}


	public String[] getStringArray(String key, Date startDate, Date endDate) {
		ArrayList values = new ArrayList();

		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if ((next instanceof Key)) {
				String counterKey = ((Key) next).getKey();
				int index = counterKey.indexOf("@@");
				if ((index >= 0) &&
						(key.equals(counterKey.substring(0, index)))) {
					try {
						String dateString = counterKey.substring(index + 2);
						Date date = getDateFormat()
								.parse(dateString);
						if ((date.after(startDate)) && (date.before(endDate))) {
							String dNumber = ((Key) next).getValue();
							StringTokenizer tokenizer = new StringTokenizer(dNumber, ",");
							while (tokenizer.hasMoreTokens()) {
								String number = tokenizer.nextToken()
										.trim();
								if (!values.contains(number)) {
									values.add(number);
								}
							}
						}
					} catch (Exception ex) {
						logger.error(ex.getLocalizedMessage(), ex);
					}
				}
			}
		}
		int length = values.size();
		return length == 0 ? null : (String[]) values.toArray(new String[length]);
	}


	public Font getFont(String key) {
		return null;
	}

	public Color getColor(String key) {
		return null;
	}

	public boolean isKeyDefined(String key) {
		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if ((!(next instanceof Key)) || (!((Key) next).getKey()
					.equals(key)))
				continue;
			return true;
		}

		return false;
	}

	/**
	 * Reverse lookup by exact, case-sensitive value match, returning the first key found. A null
	 * or blank value returns null without scanning.
	 */
	public String getValueKey(String value) {
		String key = null;
		if ((value != null) && (value.trim()
				.length() > 0)) {
			ListIterator iter = fileContents.listIterator();
			while (iter.hasNext()) {
				Object next = iter.next();
				if ((next instanceof Key)) {
					String keyValue = ((Key) next).getValue();
					if ((keyValue != null) && (keyValue.equals(value))) {
						key = ((Key) next).getKey();
						break;
					}
				}
			}
		}
		return key;
	}

	public void setString(String key, String value) {
		// The value reaches Registry before the file list, so the mirror is updated even though
		// the file is written only on close().
		Registry.setString(key, value);
		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if ((next instanceof Key)) {
				Key found = (Key) next;
				if (key.equals(found.getKey())) {
					// Updating in place keeps the key's position in the file and any end-of-line
					// comment it has.
					found.setValue(value);
					return;
				}
			}
		}
		// A new key is appended after a blank line. removeKey relies on this pairing and drops the
		// comment entry just before a removed key.
		fileContents.add(new Comment());
		fileContents.add(new Key(key, value));
	}

	public void setString(String key, Date date, String value) {
		String timeKey = getTimeKey(key, date);
		setString(timeKey, value);
	}

	/**
	 * Elements are joined with commas and no spaces, and a null array stores an empty value. Any
	 * element that itself holds a comma comes back split when read.
	 */
	public void setStringArray(String key, String[] values) {
		StringBuilder sb = new StringBuilder();

		if (values != null)
			for (int i = 0; i < values.length; i++) {
				sb.append(values[i]);
				if (i + 1 < values.length)
					sb.append(',');
			}
		setString(key, sb.toString());
	}

	public void setObjectArray(String key, Object[] values) {
		StringBuilder sb = new StringBuilder();

		if (values != null)
			for (int i = 0; i < values.length; i++) {
				sb.append(values[i]);
				if (i + 1 < values.length)
					sb.append(',');
			}
		setString(key, sb.toString());
	}

	public void setStringArray(String key, LinkedList values) {
	}

	public void setStringArray(String key, Date date, String[] values) {
		String timeKey = getTimeKey(key, date);
		setStringArray(timeKey, values);
	}

	/**
	 * Example: key "recent" with a date produces "recent@@" followed by the formatted date, which
	 * is what the date-range getStringArray splits on "@@".
	 */
	protected String getTimeKey(String key, Date date) {
		String timeKey = key + "@@" + getDateFormat()
				.format(date);
		return timeKey;
	}


	/**
	 * Removes only the first matching key. If the entry just before it is a Comment, that entry is
	 * removed too, whatever its text.
	 */
	public void removeKey(String key) {
		Object previous = null;
		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if ((next instanceof Key)) {
				Key found = (Key) next;
				if (key.equals(found.getKey())) {
					// Removing through the list instead of the iterator is allowed here only
					// because the loop breaks straight after.
					fileContents.remove(found);
					if ((previous instanceof Comment))
						fileContents.remove(previous);
					break;
				}
			}
			previous = next;
		}
	}

	/**
	 * A null containWhat matches every key. Results go through a HashSet, so duplicates collapse,
	 * order is unspecified, and no matches give null.
	 */
	public String[] getKeysContain(String containWhat) {
		HashSet keys = new HashSet();
		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if ((next instanceof Key)) {
				Key found = (Key) next;
				if ((containWhat == null) || (found.getKey()
						.indexOf(containWhat) >= 0))
					keys.add(found.getKey());
			}
		}
		int size = keys.size();
		return size > 0 ? (String[]) keys.toArray(new String[size]) : null;
	}

	/**
	 * Removes every key with the prefix, each together with a Comment entry directly before it.
	 */
	public void removeKeyStartsWith(String startsWith) {
		Object previous = null;
		ListIterator iter = fileContents.listIterator();
		while (iter.hasNext()) {
			Object next = iter.next();
			if ((next instanceof Key)) {
				Key found = (Key) next;
				if (found.getKey()
						.startsWith(startsWith)) {
					iter.remove();
					if ((previous instanceof Comment)) {
						// the comment line directly precedes the removed key
						iter.previous();
						iter.remove();
					}
				}
			}
			previous = next;
		}
	}

	public void clear() {
		fileContents.clear();
	}

	/**
	 * Returns the live list, so changes made through it are what close() writes.
	 */
	public LinkedList getContent() {
		return fileContents;
	}

	/**
	 * Overwrites the whole file from the list, joining entries with '\n' and adding no trailing
	 * newline. The object stays usable afterwards.
	 */
	public void close()
			throws IOException {
		BufferedWriter bufWriter = null;
		try {
			FileWriter writer = new FileWriter(this);
			bufWriter = new BufferedWriter(writer);
			StringBuilder sb = new StringBuilder();
			ListIterator iter = fileContents.listIterator();
			while (iter.hasNext()) {
				sb.append(iter.next());
				if (iter.hasNext())
					sb.append('\n');
			}
			String str = sb.toString();
			bufWriter.write(str, 0, str.length());
		} finally {
			if (bufWriter != null)
				bufWriter.close();
		}
	}

	private void loadContents()
			throws IOException {
		fileContents = new LinkedList();

		FileReader reader = new FileReader(this);
		BufferedReader bufReader = new BufferedReader(reader);
		String line = null;
		while ((line = bufReader.readLine()) != null) {
			// A line becomes a Key only if it holds '=' and no '#' comes before it. So "a=1 #
			// note" is a Key and "# a=1" is a Comment, and blank lines are Comments.
			int eq = line.indexOf('=');
			int comment = line.indexOf('#');
			if (eq >= 0) {
				if (comment >= 0) {
					if (eq < comment)
						fileContents.add(new Key(line));
					else
						fileContents.add(new Comment(line));
				} else
					fileContents.add(new Key(line));
			} else
				fileContents.add(new Comment(line));
		}
		bufReader.close();
	}

	/**
	 * Returns the file if it exists. Otherwise, when promptUser is set, it shows a message and a
	 * files-only chooser filtered to .properties, and returns the chosen file or null on cancel.
	 * Without a prompt it returns null.
	 */
	public static File checkExistence(String fileName, boolean promptUser, Frame parent) {
		File file = new File(fileName);
		boolean exists = file.exists();
		if (exists) {
			return file;
		}
		if (promptUser) {
			Registry registry = Registry.getRegistry(PropertyFile.class);
			MessageBox.post(parent, registry.getString("fileNotFound.MSG") + " " + file.getName() + ".\n" + registry
					.getString("selectFile.MSG"), registry.getString("fileNotFound.TITLE"), 4);

			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new PropertyFileFilter());
			fc.setDialogTitle(registry.getString("selectFile.TITLE") + " " + file.getName());
			fc.setFileSelectionMode(0);

			int status = fc.showOpenDialog(parent);
			// 0 is JFileChooser.APPROVE_OPTION, meaning the user confirmed a selection.
			if (status == 0) {
				file = fc.getSelectedFile();
				return file;
			}
			return null;
		}
		return null;
	}

	/**
	 * A line kept verbatim. The no-argument form makes the blank separator line that setString
	 * adds before a new key.
	 */
	private static class Comment {
		private final String comment;

		public Comment() {
			comment = "";
		}

		public Comment(String line) {
			comment = line;
		}

		public String toString() {
			return comment;
		}
	}

	private static class Key {
		private final String key;
		private String value;
		private final String endOfLineComment;

		/**
		 * Splits at the first '=' and the first '#' after it, with no trimming. Example: "size=10
		 * #px" gives key "size", value "10 " and comment "#px". Callers that need trimmed text
		 * trim it themselves, as the boolean and array getters do.
		 */
		public Key(String line) {
			int eq = line.indexOf('=');
			key = line.substring(0, eq);
			String valueAndComment = line.substring(eq + 1);
			int comment = valueAndComment.indexOf('#');
			if (comment >= 0) {
				value = valueAndComment.substring(0, comment);
				endOfLineComment = valueAndComment.substring(comment);
			} else {
				value = valueAndComment;
				endOfLineComment = "";
			}
		}

		public Key(String aKey, String aValue) {
			key = aKey;
			value = aValue;
			// A null comment makes toString write plain key=value; parsed lines with no comment
			// use "" and write the same text.
			endOfLineComment = null;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String aValue) {
			value = aValue;
		}

		public String toString() {
			String k = null;
			if (endOfLineComment != null)
				k = key + '=' + value + endOfLineComment;
			else {
				k = key + '=' + value;
			}
			return k;
		}
	}

	private static class PropertyFileFilter extends javax.swing.filechooser.FileFilter {
		/**
		 * Directories are accepted so the chooser can browse into them. The extension after the
		 * last dot is compared case-insensitively, so "app.PROPERTIES" passes. A dot at position
		 * 0, as in ".properties", yields no extension and is rejected.
		 */
		public boolean accept(File file) {
			if (file == null)
				return false;
			if (file.isDirectory())
				return true;
			String fileName = file.getName();
			int point = fileName.lastIndexOf('.');
			String ext = "";
			if ((point > 0) && (point < fileName.length() - 1)) {
				ext = fileName.substring(point + 1)
						.toLowerCase();
			}
			return ext.equalsIgnoreCase("properties");
		}

		public String getDescription() {
			// The description text comes from Registry resources looked up for this filter.
			Registry registry = Registry.getRegistry(this);
			return registry.getString("propertyFileDescription");
		}
	}
}

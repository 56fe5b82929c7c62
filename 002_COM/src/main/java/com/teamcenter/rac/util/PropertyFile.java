/*
 * Loads a properties-style text file into an ordered list of comment and key entries, one per
 * line, so that values can be read, changed and written back without losing the file's other lines
 * or their order. The constructor parses the file once; every getter then scans that list in order
 * and uses the first entry whose key matches exactly. Setters change an entry in place or append a
 * new one, and nothing reaches disk until close() rewrites the whole file from the list. Keys with
 * a "@@" date suffix, built and parsed with one shared DateFormat, let values be stored per date
 * and collected over a date range.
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

/**
 * Extends File so the path given to the constructor is both the file that is read and the file
 * that close() overwrites.
 */
public class PropertyFile extends File {

    /**
     * loadContents() creates the empty list before it opens the file, so a missing file still
     * leaves a usable empty list rather than null.
     */
    public PropertyFile(String fileName) {
        super(fileName);
        try {
            loadContents();
        } catch (Exception e) {
            // a missing or unreadable file leaves the contents as read so far
        }
    }

    /**
     * Keys and values are stored untrimmed, so a line "name = x" is found only under "name " and
     * yields " x". Returns null when no key matches.
     */
    public String getString(String key) {
        String value = null;
        for (ListIterator iterator = fileContents.listIterator(); iterator.hasNext();) {
            Object entry = iterator.next();
            if ((entry instanceof Key) && ((Key) entry).getKey().equals(key)) {
                value = ((Key) entry).getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Converts the number to its decimal text and stores it through setString(String, String). A
     * null key is ignored here.
     */
    public void setString(String key, int value) {
        if (key != null) {
            setString(key, (new StringBuilder()).append(value).toString());
        }
    }

    /**
     * Returns 0 both when the key is missing and when the text is not an integer. The value is
     * parsed exactly as stored, so surrounding spaces make it fail.
     */
    public int getNumber(String key) {
        String value = getString(key);
        int number = 0;
        if (value != null) {
            try {
                number = Integer.parseInt(value);
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return number;
    }

    /**
     * Unlike getNumber(String), a non-numeric value falls back to the caller's default without
     * logging anything.
     */
    public int getNumber(String key, int defaultValue) {
        String valueText = getString(key);
        int rtnValue = defaultValue;
        if (valueText != null) {
            try {
                rtnValue = Integer.parseInt(valueText);
            }
            catch (NumberFormatException nfe) {
                return defaultValue;
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return rtnValue;
    }

    public boolean getBooleanTrue(String key) {
        return getBooleanTrue(key, null);
    }

    /**
     * Without trueValue, the trimmed text matches "true", "t", "yes", "y" or "1" in any case. For
     * example, " Yes " gives true. With a non-blank trueValue, the trimmed strings must match
     * exactly, case included. A missing or blank value is false.
     */
    public boolean getBooleanTrue(String key, String trueValue) {
        String attr = getString(key);
        boolean rtnValue = false;
        if (attr != null && attr.trim().length() > 0) {
            if (trueValue != null && trueValue.trim().length() > 0) {
                rtnValue = attr.trim().equals(trueValue.trim());
            }
            else {
                String value = attr.trim().toLowerCase();
                rtnValue = Boolean.valueOf(value).booleanValue() || value.equalsIgnoreCase("t") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("y") || value.equalsIgnoreCase("1");
            }
        }
        return rtnValue;
    }

    public boolean getBooleanFalse(String key) {
        return getBooleanFalse(key, null);
    }

    /**
     * Mirror of getBooleanTrue: the result defaults to true and becomes false only for "false",
     * "f", "no", "n" or "0", or for an exact match of falseValue. So "maybe" reads as true here
     * but as false in getBooleanTrue.
     */
    public boolean getBooleanFalse(String key, String falseValue) {
        String attr = getString(key);
        boolean rtnValue = true;
        if (attr != null && attr.trim().length() > 0) {
            if (falseValue != null && falseValue.trim().length() > 0) {
                rtnValue = !attr.trim().equals(falseValue.trim());
            }
            else {
                String value = attr.trim().toLowerCase();
                rtnValue = !value.equals("false") && !value.equalsIgnoreCase("f") && !value.equalsIgnoreCase("no") && !value.equalsIgnoreCase("n") && !value.equalsIgnoreCase("0");
            }
        }
        return rtnValue;
    }

    /**
     * Returns 0.0 when the key is missing or the value cannot be parsed, logging the parse error.
     */
    public double getDoubleNumber(String key) {
        double number = 0.0D;
        String value = getString(key);
        if (value != null) {
            try {
                number = Double.parseDouble(value);
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return number;
    }

    /**
     * Splits on commas and trims each part. StringTokenizer skips empty tokens, so "a,,b" yields
     * {"a","b"}. The result is null rather than an empty array when the key is missing or the
     * value has no tokens.
     */
    public String[] getStringArray(String key) {
        String result[] = null;
        String value = getString(key);
        if (value != null) {
            StringTokenizer st = new StringTokenizer(value, ",");
            int counter = st.countTokens();
            if (counter > 0) {
                result = new String[counter];
                for (int i = 0; i < counter; i++) {
                    result[i] = st.nextToken().trim();
                }

            }
        }
        return result;
    }

    /**
     * Each character of delim is a separate delimiter, as StringTokenizer treats it. A null or
     * blank delim falls back to a comma.
     */
    public String[] getStringArray(String key, String delim) {
        String result[] = null;
        String value = getString(key);
        if (value != null) {
            if (delim != null && delim.trim().length() > 0) {
                StringTokenizer st = new StringTokenizer(value, delim);
                int counter = st.countTokens();
                if (counter > 0) {
                    result = new String[counter];
                    for (int i = 0; i < counter; i++) {
                        result[i] = st.nextToken().trim();
                    }

                }
            }
            else {
                StringTokenizer st = new StringTokenizer(value, ",");
                int counter = st.countTokens();
                if (counter > 0) {
                    result = new String[counter];
                    for (int i = 0; i < counter; i++) {
                        result[i] = st.nextToken().trim();
                    }

                }
            }
        }
        return result;
    }

    /**
     * An element that fails to parse is logged and left at 0, so "1,x,3" gives {1,0,3} and the
     * array length still equals the token count.
     */
    public int[] getIntArray(String key) {
        int result[] = null;
        String value = getString(key);
        if (value != null) {
            StringTokenizer st = new StringTokenizer(value, ",");
            int counter = st.countTokens();
            if (counter > 0) {
                result = new int[counter];
                for (int i = 0; i < counter; i++) {
                    String numstr = st.nextToken().trim();
                    try {
                        result[i] = Integer.parseInt(numstr);
                    }
                    catch (Exception e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

            }
        }
        return result;
    }

    /**
     * Same as getIntArray, but a bad element silently becomes 0.0.
     */
    public double[] getDoubleArray(String key) {
        double result[] = null;
        String attr = getString(key);
        if (attr != null) {
            StringTokenizer st = new StringTokenizer(attr, ",");
            int counter = st.countTokens();
            if (counter > 0) {
                result = new double[counter];
                for (int i = 0; i < counter; i++) {
                    String numstr = st.nextToken().trim();
                    try {
                        result[i] = Double.parseDouble(numstr);
                    }
                    catch (Exception ex) {
                        result[i] = 0.0D;
                    }
                }

            }
        }
        return result;
    }

    public String[] getStringArray(String key, Date fromDate, Date toDate) {
        ArrayList list = new ArrayList();
        String attr = null;
        for (ListIterator iterator = fileContents.listIterator(); iterator.hasNext();) {
            Object entry = iterator.next();
            if (entry instanceof Key) {
                String keyString = ((Key) entry).getKey();
                int defPos = keyString.indexOf("@@");
                if (defPos >= 0 && key.equals(keyString.substring(0, defPos))) {
                    try {
                        Date eachDate = getDateFormat().parse(keyString.substring(defPos + 2));
                        if (eachDate.after(fromDate) && eachDate.before(toDate)) {
                            attr = ((Key) entry).getValue();
                            StringTokenizer tokens = new StringTokenizer(attr, ",");
                            while (tokens.hasMoreTokens()) {
                                String token = tokens.nextToken().trim();
                                if (!list.contains(token)) {
                                    list.add(token);
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }

        int size = list.size();
        return size != 0 ? (String[]) list.toArray(new String[size]) : null;
    }

    public Font getFont(String key) {
        return null;
    }

    public Color getColor(String key) {
        return null;
    }

    /**
     * True for any matching key, even one whose value is empty.
     */
    public boolean isKeyDefined(String key) {
        Object entry = null;
        ListIterator iterator = fileContents.listIterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            entry = iterator.next();
            if ((entry instanceof Key) && ((Key) entry).getKey().equals(key)) {
                return true;
            }
        } while (true);
        return false;
    }

    /**
     * Reverse lookup: returns the first key whose value equals the argument exactly, without
     * trimming. A null or blank argument returns null at once.
     */
    public String getValueKey(String value) {
        if (value != null && value.trim().length() > 0) {
            ListIterator iterator = fileContents.listIterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Object entry = iterator.next();
                if (entry instanceof Key) {
                    String keyValue = ((Key) entry).getValue();
                    if (keyValue != null && keyValue.equals(value)) {
                        return ((Key) entry).getKey();
                    }
                }
            } while (true);
        }
        return null;
    }

    /**
     * The value goes to Registry first, then into the list. An existing key keeps its end-of-line
     * comment and position. A new key is appended after an empty Comment entry, which writes a
     * blank line before it. That blank line is the entry removeKey later drops together with the
     * key.
     */
    public void setString(String key, String value) {
        Registry.setString(key, value);
        ListIterator iterator = fileContents.listIterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Object entry = iterator.next();
            if (entry instanceof Key) {
                Key keyObj = (Key) entry;
                if (key.equals(keyObj.getKey())) {
                    keyObj.setValue(value);
                    return;
                }
            }
        } while (true);
        fileContents.add(new Comment());
        fileContents.add(new Key(key, value));
    }

    public void setString(String key, Date fromDate, String value) {
        setString(getTimeKey(key, fromDate), value);
    }

    public void setStringArray(String key, String values[]) {
        setStringArray(key, values, ',');
    }

    /**
     * Joins the values with delim and no trailing separator. A null or empty array stores an empty
     * string, which getStringArray later returns as null.
     */
    public void setStringArray(String key, String values[], char delim) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                if (i + 1 < values.length) {
                    sb.append(delim);
                }
            }

        }
        setString(key, sb.toString());
    }

    /**
     * Each element is written through its string form, so a null element becomes the text "null".
     */
    public void setObjectArray(String key, Object values[]) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                sb.append(values[i]);
                if (i + 1 < values.length) {
                    sb.append(',');
                }
            }

        }
        setString(key, sb.toString());
    }

    public void setStringArray(String key, Date fromDate, String values[]) {
        setStringArray(getTimeKey(key, fromDate), values);
    }

    /**
     * Uses the same shared format that getStringArray(key, from, to) parses with, so dates written
     * here can be read back.
     */
    protected String getTimeKey(String key, Date fromDate) {
        return (new StringBuilder(String.valueOf(key))).append("@@").append(getDateFormat().format(fromDate)).toString();
    }

    public void setStringArray(String key, LinkedList list) {
    }

    /**
     * Removes only the first matching key, plus the entry right before it when that is a Comment,
     * whether blank or real text. The list is changed directly rather than through the iterator,
     * so the loop must break straight after the removals to avoid using a stale iterator.
     */
    public void removeKey(String key) {
        Object lastObj = null;
        for (ListIterator iterator = fileContents.listIterator(); iterator.hasNext();) {
            Object entry = iterator.next();
            if (entry instanceof Key) {
                Key keyObj = (Key) entry;
                if (key.equals(keyObj.getKey())) {
                    fileContents.remove(keyObj);
                    if (lastObj instanceof Comment) {
                        fileContents.remove(lastObj);
                    }
                    break;
                }
            }
            lastObj = entry;
        }

    }

    /**
     * Matching is a plain substring test through indexOf, and a null argument matches every key.
     * Duplicates collapse in the HashSet, so the order of the result is not the file order.
     * Returns null when nothing matches.
     */
    public String[] getKeysContain(String regExpt) {
        HashSet hashSet = new HashSet();
        ListIterator iterator = fileContents.listIterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Object entry = iterator.next();
            if (entry instanceof Key) {
                Key keyObj = (Key) entry;
                if (regExpt == null || keyObj.getKey().indexOf(regExpt) >= 0) {
                    hashSet.add(keyObj.getKey());
                }
            }
        } while (true);
        int size = hashSet.size();
        if (size > 0) {
            return (String[]) hashSet.toArray(new String[size]);
        }
        else {
            return null;
        }
    }

    /**
     * Removes every key with the given prefix, each together with a Comment directly before it. An
     * empty prefix therefore removes all keys. After iterator.remove(), lastObj is set to the
     * removed key, so a following key never causes a second comment removal.
     */
    public void removeKeyStartsWith(String key) {
        Object lastObj = null;
        for (ListIterator iterator = fileContents.listIterator(); iterator.hasNext();) {
            Object entry = iterator.next();
            if (entry instanceof Key) {
                Key keyObj = (Key) entry;
                if (keyObj.getKey().startsWith(key)) {
                    iterator.remove();
                    if (lastObj instanceof Comment) {
                        // step back to the comment line preceding the removed key
                        iterator.previous();
                        iterator.remove();
                    }
                }
            }
            lastObj = entry;
        }

    }

    /**
     * Empties only the in-memory list; the file changes when close() is called.
     */
    public void clear() {
        fileContents.clear();
    }

    /**
     * Returns the live list, so any changes the caller makes are what close() writes.
     */
    public LinkedList getContent() {
        return fileContents;
    }

    /**
     * Overwrites the file with every entry's string form, joined by '\n' with no newline after the
     * last line. The list is kept, so the object can still be edited and closed again.
     */
    public void close() throws IOException {
        BufferedWriter outStream = null;
        try {
            outStream = new BufferedWriter(new FileWriter(this));
            StringBuilder sb = new StringBuilder();
            ListIterator iterator = fileContents.listIterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                Object entry = iterator.next();
                sb.append(entry);
                if (iterator.hasNext()) {
                    sb.append('\n');
                }
            } while (true);
            String contents = sb.toString();
            outStream.write(contents, 0, contents.length());
        }
        finally {
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * A line becomes a Key only when '=' appears before any '#'. Otherwise it is kept verbatim as
     * a Comment. For example, "#a=b" is a Comment, while "a=b#c" is a Key with end-of-line comment
     * "#c".
     */
    private void loadContents() throws IOException {
        fileContents = new LinkedList<Object>();
        FileReader inFile = new FileReader(this);
        BufferedReader objReader = new BufferedReader(inFile);
        String inStr;
        while ((inStr = objReader.readLine()) != null) {
            int equalPos = inStr.indexOf('=');
            int commentPos = inStr.indexOf('#');
            if (equalPos >= 0) {
                if (commentPos >= 0) {
                    if (equalPos < commentPos) {
                        fileContents.add(new Key(inStr));
                    }
                    else {
                        fileContents.add(new Comment(inStr));
                    }
                }
                else {
                    fileContents.add(new Key(inStr));
                }
            }
            else {
                fileContents.add(new Comment(inStr));
            }
        }
        objReader.close();
        inFile.close();
    }

    /**
     * Returns the file when it exists. Otherwise, if allowDlg is set, it shows a message and then
     * a file chooser limited to files (mode 0) with the properties filter. It returns the chosen
     * file on approval (0) and null on cancel. Without the dialog it returns null.
     */
    public static File checkExistence(String filename, boolean allowDlg, Frame frame) {
        File thisFile = new File(filename);
        if (thisFile.exists()) {
            return thisFile;
        }
        if (allowDlg) {
            Registry reg = Registry.getRegistry(com.teamcenter.rac.util.PropertyFile.class);
            MessageBox.post(frame, (new StringBuilder(String.valueOf(reg.getString("fileNotFound.MSG")))).append(" ").append(thisFile.getName()).append(".\n").append(reg.getString("selectFile.MSG")).toString(), reg.getString("fileNotFound.TITLE"), 4);
            JFileChooser fChooser = new JFileChooser();
            fChooser.setFileFilter(new PropertyFileFilter());
            fChooser.setDialogTitle((new StringBuilder(String.valueOf(reg.getString("selectFile.TITLE")))).append(" ").append(thisFile.getName()).toString());
            fChooser.setFileSelectionMode(0);
            if (fChooser.showOpenDialog(frame) == 0) {
                thisFile = fChooser.getSelectedFile();
                return thisFile;
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Created once on first use and then shared by all instances, so time keys are written and
     * parsed with the same pattern.
     */
    protected static DateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = (new DateButton()).getDateFormat();
        }
        return dateFormat;
    }

    private static DateFormat dateFormat = null;
    /**
     * One entry per line of the file, in file order; each entry is either a Comment or a Key.
     */
    private LinkedList<Object> fileContents;
    private static final Logger logger = Logger.getLogger(com.teamcenter.rac.util.PropertyFile.class);

    /**
     * Holds a non-key line exactly as read. The no-argument form is the blank line that setString
     * inserts before new keys.
     */
    private static class Comment {

        public String toString() {
            return comment;
        }

        private final String comment;

        public Comment() {
            comment = "";
        }

        public Comment(String comment) {
            this.comment = comment;
        }
    }


    /**
     * One key line, split into key, value and any trailing '#' comment so that only the value can
     * be replaced.
     */
    private static class Key {

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String inValue) {
            value = inValue;
        }

        /**
         * A parsed line writes back unchanged, since endOfLineComment holds everything from '#'
         * on, or "" when there is none. A key created in code has a null comment and writes as
         * plain "key=value".
         */
        public String toString() {
            if (endOfLineComment != null) {
                return (new StringBuilder(String.valueOf(key))).append("=").append(value).append(endOfLineComment).toString();
            }
            else {
                return (new StringBuilder(String.valueOf(key))).append("=").append(value).toString();
            }
        }

        private final String key;

        private String value;
        private final String endOfLineComment;

        /**
         * Splits at the first '=' and then at the first '#' in the rest. Nothing is trimmed, so "a
         * = 1 # n" gives key "a ", value " 1 " and comment "# n".
         */
        public Key(String inString) {
            int equalPos = inString.indexOf('=');
            key = inString.substring(0, equalPos);
            value = inString.substring(equalPos + 1);
            int commentPos = value.indexOf('#');
            if (commentPos >= 0) {
                endOfLineComment = value.substring(commentPos);
                value = value.substring(0, commentPos);
            }
            else {
                endOfLineComment = "";
            }
        }

        public Key(String keyValue, String keyDefault) {
            key = keyValue;
            value = keyDefault;
            endOfLineComment = null;
        }
    }

    /**
     * Lets the file chooser show directories and files whose extension is "properties" in any
     * case.
     */
    private static class PropertyFileFilter extends javax.swing.filechooser.FileFilter {

        public boolean accept(File f) {
            if (f == null) {
                return false;
            }
            if (f.isDirectory()) {
                return true;
            }
            String name = f.getName();
            int lastDotPos = name.lastIndexOf('.');
            String extension = "";
            // Requiring the dot after position 0 and before the last character means ".properties"
            // and "x." get an empty extension and are rejected.
            if (lastDotPos > 0 && lastDotPos < name.length() - 1) {
                extension = name.substring(lastDotPos + 1).toLowerCase();
            }
            return extension.equalsIgnoreCase("properties");
        }

        /**
         * The description text comes from the Registry entry "propertyFileDescription".
         */
        public String getDescription() {
            return Registry.getRegistry(this).getString("propertyFileDescription");
        }
    }

}

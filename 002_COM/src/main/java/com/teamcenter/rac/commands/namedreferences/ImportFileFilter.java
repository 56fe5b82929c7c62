/*
 * Each non-blank template is compiled once in the constructor into a case-insensitive pattern, and
 * accept tests a file's name against those patterns; getDescription returns a label built in the
 * same pass from the reference name and the templates that were used. After construction the
 * patterns and label never change, so the file chooser can call accept and getDescription any
 * number of times.
 */
package com.teamcenter.rac.commands.namedreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * The file filter of a named reference: folders and the files whose names match one of the
 * reference's file templates ("*.prt", "*" ...; "*" and "?" are wildcards, case is ignored). A
 * reference without templates accepts every file.
 */
public class ImportFileFilter extends FileFilter
{
    private final String        m_description;
    private final List<Pattern> m_patterns = new ArrayList<Pattern>();

    public ImportFileFilter(String[] templates, String referenceName)
    {
        StringBuilder shown = new StringBuilder();
        // A null array counts as empty, and null or blank entries are skipped; for example {"
        // *.prt ", "", null} yields the single pattern for "*.prt".
        for (int i = 0; templates != null && i < templates.length; i++)
        {
            String template = templates[i] == null ? "" : templates[i].trim();
            if (template.isEmpty())
            {
                continue;
            }
            m_patterns.add(Pattern.compile(toRegex(template), Pattern.CASE_INSENSITIVE));
            shown.append(shown.length() == 0 ? "" : ", ").append(template);
        }
        // With no usable template the label is only the reference name, and String.valueOf turns a
        // null name into "null"; otherwise it reads like "Part (*.prt, *.asm)".
        m_description = shown.length() == 0 ? String.valueOf(referenceName) : referenceName + " (" + shown + ")";
    }

    private static String toRegex(String template)
    {
        StringBuilder regex = new StringBuilder();
        for (char c : template.toCharArray())
        {
            // Every character other than the two wildcards is quoted on its own, so regex
            // metacharacters such as "." match literally: "*.prt" becomes ".*" followed by quoted
            // ".", "p", "r", "t".
            if (c == '*')
                regex.append(".*");
            else if (c == '?')
                regex.append('.');
            else
                regex.append(Pattern.quote(String.valueOf(c)));
        }
        return regex.toString();
    }

    @Override
    public boolean accept(File file)
    {
        if (file == null)
        {
            return false;
        }
        // Directories pass so that the user can still move through folders.
        if (file.isDirectory() || m_patterns.isEmpty())
        {
            return true;
        }
        for (Pattern pattern : m_patterns)
        {
            // matches() needs the whole name to fit, so "*.prt" accepts "a.PRT" but not
            // "a.prt.bak".
            if (pattern.matcher(file.getName()).matches())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription()
    {
        return m_description;
    }
}

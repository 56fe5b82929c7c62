package com.teamcenter.rac.publish;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads the file the viewer writes when it binds a shape: one "name=value/value/..." line per property
 * (the alias names under the aliases key, each alias with its member UIDs). Gives each name with the
 * Vector of its values.
 */
public class BindOutfileParser
{
    public HashMap parse(String fileName) throws IOException
    {
        HashMap properties = new HashMap();
        for (String line : Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8))
        {
            int eq = line.indexOf('=');
            if (eq <= 0)
                continue;
            Vector values = new Vector();
            for (String value : line.substring(eq + 1).split("/"))
                if (value.length() > 0)
                    values.add(value);
            properties.put(line.substring(0, eq).trim(), values);
        }
        return properties;
    }
}

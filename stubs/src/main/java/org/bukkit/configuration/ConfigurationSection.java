// Stand-in for the Bukkit API: a section of a configuration, as its keys.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    /** The keys in this section; with deep, the keys of its subsections too, as dotted paths. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(String.valueOf(key));
            if (deep && value instanceof Map<?, ?> section)
                new ConfigurationSection(section).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
        });
        return keys;
    }
}

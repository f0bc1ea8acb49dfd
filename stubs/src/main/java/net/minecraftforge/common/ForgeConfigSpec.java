// Stand-in for Forge 47 ForgeConfigSpec: plain, records what it is asked.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/** The values a config file holds: their paths, comments, defaults and ranges. */
public class ForgeConfigSpec {
    /**
     * Values live in each ConfigValue and are set only through accept, which stands in for Forge's
     * correct and isCorrect over a loaded config.
     */
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Plain: every value, in the order defined. */
    public List<ConfigValue<?>> values() {
        return values;
    }

    /**
     * Plain: takes the values from a parsed file; a missing, wrongly typed or out-of-range value
     * falls back to its default. Returns the corrected file (every key with its comment) and
     * whether anything had to be corrected.
     */
    public Corrected accept(CommentedConfig read) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object raw;
            try {
                // A RuntimeException from get counts as absent, so the value takes its default.
                raw = read.get(value.getPath());
            } catch (RuntimeException notThere) {
                raw = null;
            }
            // take is false when the file value was absent or rejected; e.g. 99 against range 0 ~
            // 10 falls back to the default and marks the result changed.
            changed |= !value.take(raw);
            out.set(value.getPath(), value.value);
            out.setComment(value.getPath(), value.comment);
            // A present value whose file comment differs from the spec's also counts as a change,
            // so ModConfig rewrites the file with the current comments.
            if (raw != null && !value.comment.equals(read.getComment(value.getPath()))) {
                changed = true;
            }
        }
        return new Corrected(out, changed);
    }

    public record Corrected(CommentedConfig config, boolean changed) {}

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder() {}

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(at(key), comment, defaultValue));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(at(key), comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(at(key), comment, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> at(String key) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            for (ConfigValue<?> value : values) {
                if (value.getPath().equals(full)) {
                    throw new IllegalArgumentException("Config value defined twice: " + String.join(".", full));
                }
            }
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        final String comment;
        private volatile T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        public T get() {
            T current = value;
            // Forge returns the default here in production before loading; this stub always
            // throws.
            if (current == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path());
            }
            return current;
        }

        public List<String> getPath() {
            return path;
        }

        /** Plain: the dotted path, e.g. "collapse.radius". */
        public String path() {
            return String.join(".", path);
        }

        /** The checked value, or null when the raw file value is missing, of the wrong type or out of range. */
        abstract T check(Object raw);

        /** Sets the value from the file, or the default; false when it had to fall back. */
        boolean take(Object raw) {
            T checked = raw == null ? null : check(raw);
            value = checked != null ? checked : defaultValue;
            return checked != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        Boolean check(Object raw) {
            return raw instanceof Boolean b ? b : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, rangeComment(comment, min + " ~ " + max), inRange(defaultValue, min, max));
            this.min = min;
            this.max = max;
        }

        @Override
        Double check(Object raw) {
            if (!(raw instanceof Number n)) return null;
            double d = n.doubleValue();
            return d >= min && d <= max ? d : null;
        }

        private static double inRange(double d, double min, double max) {
            if (!(d >= min && d <= max)) throw new IllegalArgumentException("Default " + d + " outside " + min + " ~ " + max);
            return d;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, rangeComment(comment, min + " ~ " + max), defaultValue);
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " outside " + min + " ~ " + max);
            }
            this.min = min;
            this.max = max;
        }

        @Override
        Integer check(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return null;
            long l = ((Number) raw).longValue();
            return l >= min && l <= max ? (int) l : null;
        }
    }

    private static String rangeComment(String comment, String range) {
        return (comment.isEmpty() ? "" : comment + "\n") + "Range: " + range;
    }
}

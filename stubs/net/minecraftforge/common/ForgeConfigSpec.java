// Stand-in for Forge (the host): a mod's config values, kept in a TOML file through night-config.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Reads the file if there is one, puts each missing or invalid value back to its default, and writes it. */
    public void load(Path file) throws IOException {
        // Forge's spec has no such method; its config tracker opens, corrects and saves the file.
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                if (!value.validator.test(config.get(value.path))) {
                    config.set(value.path, value.defaultSupplier.get());
                }
                config.setComment(value.path, value.comment);
                value.read(config.get(value.path));
            }
            sectionComments.forEach(config::setComment);
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> section = new ArrayList<>();
        /** Goes to the next value or section defined. */
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(section), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return define(new IntValue(path(List.of(name)), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            // Any bad element resets the whole list to its default here, where Forge drops only
            // the elements that fail the validator.
            return define(new ConfigValue<>(path(path), defaultSupplier,
                    value -> value instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values, sectionComments);
        }

        private List<String> path(List<String> name) {
            List<String> path = new ArrayList<>(section);
            path.addAll(name);
            return path;
        }

        private <V extends ConfigValue<?>> V define(V value) {
            ConfigValue<?> defined = value;
            defined.comment = comment;
            comment = null;
            values.add(defined);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private String comment;
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        /** The value read from the file, or the default before the file is read. */
        public T get() {
            return value != null ? value : defaultSupplier.get();
        }

        @SuppressWarnings("unchecked")
        private void read(Object read) {
            value = (T) read;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, () -> defaultValue, value -> value instanceof Integer i && i >= min && i <= max);
        }
    }
}

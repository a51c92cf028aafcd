// Part of the stand-in host: finds resources and classes on the class path, in folders and jars alike.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ClassPathScan {
    private ClassPathScan() {
    }

    /** Every resource whose path, relative to its class path root, matches. */
    public static List<URL> resources(Predicate<String> matcher) {
        List<URL> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            found.addAll(resources(Path.of(entry), matcher));
        }
        return found;
    }

    /** Every resource under one class path root, a folder or a jar, whose path matches. */
    public static List<URL> resources(Path root, Predicate<String> matcher) {
        List<URL> found = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String path = root.relativize(file).toString().replace(File.separatorChar, '/');
                        if (Files.isRegularFile(file) && matcher.test(path)) found.add(file.toUri().toURL());
                    }
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (ZipFile zip = new ZipFile(root.toFile())) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        if (!entry.isDirectory() && matcher.test(entry.getName())) {
                            found.add(jarUrl(root, entry.getName()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static URL jarUrl(Path jar, String entry) throws MalformedURLException {
        return new URL("jar:" + jar.toUri() + "!/" + entry);
    }
}

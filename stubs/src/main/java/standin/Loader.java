// Part of the stand-in host: loads the mods on the class path as NeoForge would.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Loader {
    /**
     * Only the first modId line is read, by regex rather than a TOML parser, so a mods.toml
     * listing several mods yields one container.
     */
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, List<String>> ANNOTATED = new HashMap<>();
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static IEventBus modBus;
    private static Dist dist;

    private Loader() {
    }

    /**
     * Loads every mod whose META-INF/neoforge.mods.toml is on the class path, once per JVM: its
     * classes are scanned, the @EventBusSubscriber classes for this side go on the bus they name,
     * the @Mod class is constructed with the mod bus and its container, then the mod-bus
     * registration events are posted.
     */
    public static synchronized void load(Dist side) {
        if (dist != null) {
            if (dist != side) throw new IllegalStateException("Already loaded for " + dist);
            return;
        }
        dist = side;
        modBus = new EventBus();
        try {
            for (URL toml : Collections.list(Loader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                loadMod(toml);
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
        // Only RegisterPayloadHandlersEvent is posted here; NeoForge also posts its registry and
        // setup events while loading mods.
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) ClientLoader.registerClient(modBus);
    }

    private static void loadMod(URL toml) throws IOException, ReflectiveOperationException, URISyntaxException {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher modId = MOD_ID.matcher(text);
        if (!modId.find()) throw new IllegalStateException(toml + " names no modId");
        ModContainer container = new ModContainer(modId.group(1));
        MODS.add(container);
        Path root = rootOf(toml);
        for (URL file : ClassPathScan.resources(root, path -> path.endsWith(".class"))) {
            try (InputStream in = file.openStream()) {
                // Only class-level annotations are recorded and method bodies are skipped, so
                // annotations on fields or methods are never seen.
                new ClassReader(in).accept(new AnnotationScanner(), ClassReader.SKIP_CODE);
            }
        }
        for (String name : ANNOTATED.getOrDefault(descriptor(EventBusSubscriber.class), List.of())) {
            Class<?> type = Class.forName(name, false, Loader.class.getClassLoader());
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (String name : ANNOTATED.getOrDefault(descriptor(Mod.class), List.of())) {
            // The @Mod class needs a public constructor taking exactly (IEventBus, ModContainer);
            // NeoForge also accepts other parameter sets.
            Class.forName(name).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        }
    }

    private static Path rootOf(URL toml) throws IOException, URISyntaxException {
        String url = toml.toString();
        if (url.startsWith("jar:")) return Path.of(new URL(url.substring(4, url.indexOf("!/"))).toURI());
        return Path.of(toml.toURI()).getParent().getParent();
    }

    public static List<ModContainer> mods() {
        return MODS;
    }

    /** The names of the loaded mods' classes that carry the annotation. */
    public static List<String> classesAnnotatedWith(Class<? extends Annotation> annotation) {
        return ANNOTATED.getOrDefault(descriptor(annotation), List.of());
    }

    private static String descriptor(Class<?> type) {
        return "L" + type.getName().replace('.', '/') + ";";
    }

    private static final class AnnotationScanner extends ClassVisitor {
        private String name;

        AnnotationScanner() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            ANNOTATED.computeIfAbsent(descriptor, key -> new ArrayList<>()).add(name);
            return null;
        }
    }
}

// Part of the stand-in host: the Java agent that runs the real Mixin on classes as they load.
package standin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Started by -javaagent with the stubs jar: boots Mixin with MixinHost as its service, adds every
 * mixin config named in a [[mixins]] entry of a META-INF/neoforge.mods.toml on the class path, for
 * both sides, and applies the mixins to the app class loader's classes as they load.
 */
public final class MixinAgent {
    static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();
    static final List<String> APPLIED = new CopyOnWriteArrayList<>();
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"\\s*(#.*)?");
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "standin/", "org/junit/", "org/apache/maven/");

    private MixinAgent() {
    }

    /** Every error from Mixin or from the transformer, which the JVM would otherwise drop: a run is sound only while it stays empty. */
    public static List<Throwable> errors() {
        return Collections.unmodifiableList(ERRORS);
    }

    /** Each mixin applied so far, as "config:mixin -> target class", e.g. "tensura_traits.mixins.json:FoodDataMixin -> net.minecraft.world.food.FoodData". */
    public static List<String> applied() {
        return Collections.unmodifiableList(APPLIED);
    }

    static void error(String message, Throwable cause) {
        Throwable error = new IllegalStateException(message, cause);
        ERRORS.add(error);
        System.err.print("[stand-in Mixin ERROR] ");
        error.printStackTrace();
    }

    public static void premain(String args, Instrumentation instrumentation) {
        try {
            System.setProperty("mixin.service", MixinHost.class.getName());
            MixinBootstrap.init();
            MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
            // The side is always CLIENT, even for a dedicated server. A config's "client" mixins
            // apply and its "server" mixins do not, which is the reverse of a real server.
            environment.setSide(MixinEnvironment.Side.CLIENT);
            for (String config : configs()) Mixins.addConfiguration(config);
            MixinHost.phaseChanger.accept(MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = MixinHost.transformerFactory.createTransformer();
            instrumentation.addTransformer(new Transformer(transformer, environment));
        } catch (Throwable thrown) {
            error("Mixin did not start", thrown);
        }
    }

    private static List<String> configs() throws java.io.IOException {
        List<String> configs = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            String table = "";
            try (InputStream in = toml.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                    line = line.strip();
                    if (line.startsWith("[")) table = line;
                    Matcher config = CONFIG.matcher(line);
                    if (table.equals("[[mixins]]") && config.matches()) configs.add(config.group(1));
                }
            }
        }
        return configs;
    }

    private record Transformer(IMixinTransformer mixin, MixinEnvironment environment) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader != ClassLoader.getSystemClassLoader() || name == null || redefined != null) return null;
            for (String prefix : SKIPPED) {
                if (name.startsWith(prefix)) return null;
            }
            try {
                byte[] transformed = mixin.transformClass(environment, name.replace('/', '.'), bytes);
                return transformed == bytes ? null : transformed;
            } catch (Throwable thrown) {
                error("Mixin failed on " + name, thrown);
                return null;
            }
        }
    }
}

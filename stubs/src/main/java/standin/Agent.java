/// Part of the stand-in launcher: the java agent (`Premain-Class`) that applies the mods' mixins
/// with the real SpongePowered Mixin, as Forge does. It registers the configs that class path
/// manifests name in `MixinConfigs` and passes each class through Mixin's transformer as it loads.
package standin;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;

public final class Agent {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "standin/",
            "org/spongepowered/", "org/objectweb/", "com/google/", "org/slf4j/", "org/junit/", "org/opentest4j/",
            "org/apiguardian/", "org/apache/", "it/unimi/", "org/joml/", "org/lwjgl/"};

    /// A transformer's exception never reaches the class's user (the JVM drops it and loads the
    /// class unchanged), so a failure returns a class file under another name instead: defining it
    /// fails with a LinkageError whose message holds the cause.
    private static byte[] failedClass(Throwable t) {
        while (t.getCause() != null) t = t.getCause();
        String text = "Mixin failed: " + t;
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, text.substring(0, Math.min(text.length(), 2000)),
                null, "java/lang/Object", null);
        return writer.toByteArray();
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (Phase phase : new Phase[] {Phase.PREINIT, Phase.INIT, Phase.DEFAULT}) {
            MixinEnvironment.getEnvironment(phase).setSide(Side.CLIENT);
        }
        Set<String> configs = new LinkedHashSet<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String names = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (names != null) for (String name : names.split(",")) if (!name.isBlank()) configs.add(name.trim());
            }
        }
        configs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                              ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null) return null;
                for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
                String dotted = name.replace('/', '.');
                try {
                    return MixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    System.err.println("Mixin failed to transform " + dotted + ":");
                    t.printStackTrace();
                    return failedClass(t);
                }
            }
        });
    }
}

// Stand-in host: finds the mod's classes next to its metadata file and reads their annotations
// with ASM, without loading them (as the loaders scan mod files).
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class ModScanner {
    /** A class and its annotations: descriptor to values (enum constants and classes as names, arrays as lists). */
    public record ScannedClass(String name, Map<String, Map<String, Object>> annotations) {
        public Map<String, Object> annotation(Class<?> type) {
            return annotations.get(Type.getDescriptor(type));
        }
    }

    private ModScanner() {
    }

    /** The classes beside the given metadata resource, in the folder or jar that holds it. */
    public static List<ScannedClass> scan(String metadata) {
        URL url = ModScanner.class.getClassLoader().getResource(metadata);
        if (url == null) throw new IllegalStateException("no " + metadata + " on the class path");
        try {
            if (url.getProtocol().equals("jar")) {
                String spec = url.toString();
                try (FileSystem jar = FileSystems.newFileSystem(URI.create(spec.substring(0, spec.indexOf("!/"))), Map.of())) {
                    return scanRoot(jar.getPath("/"));
                }
            }
            Path file = Path.of(url.toURI());
            Path root = file;
            for (int i = Path.of(metadata).getNameCount(); i > 0; i--) root = root.getParent();
            return scanRoot(root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<ScannedClass> scanRoot(Path root) throws IOException {
        List<ScannedClass> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    classes.add(read(new ClassReader(in)));
                }
            }
        }
        return classes;
    }

    private static ScannedClass read(ClassReader reader) {
        Map<String, Map<String, Object>> annotations = new HashMap<>();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            // The visible flag is ignored, so annotations kept only in the class file are recorded
            // together with runtime ones.
            @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                Map<String, Object> values = new HashMap<>();
                annotations.put(descriptor, values);
                return collector(values::put);
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return new ScannedClass(reader.getClassName().replace('/', '.'), annotations);
    }

    private static AnnotationVisitor collector(java.util.function.BiConsumer<String, Object> sink) {
        // visitAnnotation is not overridden, so ASM's default returns null and a nested annotation
        // value is skipped, leaving its name with no entry.
        return new AnnotationVisitor(Opcodes.ASM9) {
            @Override public void visit(String name, Object value) {
                sink.accept(name, value instanceof Type type ? type.getClassName() : value);
            }

            @Override public void visitEnum(String name, String descriptor, String value) {
                sink.accept(name, value);
            }

            @Override public AnnotationVisitor visitArray(String name) {
                List<Object> items = new ArrayList<>();
                sink.accept(name, items);
                return collector((n, v) -> items.add(v));
            }
        };
    }
}

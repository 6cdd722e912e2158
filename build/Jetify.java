import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points the old support-library names that some served AARs (Fresco 1.10, ARouter, SmartRefreshLayout 2.0,
 * rxbinding, okdownload, ...) still use at their androidx classes, in place: java Jetify.java DIR.
 * The support library's own classes (android/support/** files, e.g. core's AIDL stubs) are left as they are.
 * WeChat's OpenSDK classes (Java 7, without stack map frames, which the JVM's verifier refuses) get their frames.
 */
public class Jetify {
    static final Map<String, String> MAP = new LinkedHashMap<>();

    static {
        MAP.put("android/support/annotation/", "androidx/annotation/");
        MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        MAP.put("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat");
        MAP.put("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat");
        MAP.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        MAP.put("android/support/v4/content/FileProvider", "androidx/core/content/FileProvider");
        MAP.put("android/support/v4/util/Pools", "androidx/core/util/Pools");
        MAP.put("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter");
        MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        MAP.put("android/support/v4/view/accessibility/", "androidx/core/view/accessibility/");
        for (String v : new String[] {"AccessibilityDelegateCompat", "MotionEventCompat", "NestedScrollingChild",
                "NestedScrollingParent", "ScrollingView", "ViewCompat", "ViewConfigurationCompat"}) {
            MAP.put("android/support/v4/view/" + v, "androidx/core/view/" + v);
        }
        MAP.put("android/support/v4/widget/EdgeEffectCompat", "androidx/core/widget/EdgeEffectCompat");
        MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    static final Remapper REMAPPER = new Remapper() {
        @Override
        public String map(String name) {
            for (Map.Entry<String, String> e : MAP.entrySet()) {
                if (name.startsWith(e.getKey())) {
                    return e.getValue() + name.substring(e.getKey().length());
                }
            }
            return name;
        }
    };

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]);
        byte[] marker = "android/support/".getBytes(StandardCharsets.US_ASCII);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                if (root.relativize(p).toString().startsWith("android/support/")) {
                    continue;
                }
                byte[] b = Files.readAllBytes(p);
                if (indexOf(b, marker) < 0) {
                    continue;
                }
                ClassReader reader = new ClassReader(b);
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, REMAPPER), 0);
                Files.write(p, writer.toByteArray());
            }
        }
        addFrames(root, root.resolve("com/tencent/mm/opensdk"));
    }

    static void addFrames(Path root, Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(p));
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                    @Override
                    protected String getCommonSuperClass(String a, String b) {
                        List<String> supersOfA = superClasses(root, a);
                        for (String s : superClasses(root, b)) {
                            if (supersOfA.contains(s)) {
                                return s;
                            }
                        }
                        return "java/lang/Object";
                    }
                };
                reader.accept(writer, ClassReader.SKIP_FRAMES);
                Files.write(p, writer.toByteArray());
            }
        }
    }

    /** The class and its superclasses as far as the unpacked classes or the JDK know them. */
    static List<String> superClasses(Path root, String name) {
        List<String> chain = new ArrayList<>();
        while (name != null) {
            chain.add(name);
            Path file = root.resolve(name + ".class");
            try {
                if (Files.exists(file)) {
                    name = new ClassReader(Files.readAllBytes(file)).getSuperName();
                } else {
                    Class<?> c = Class.forName(name.replace('/', '.'), false, ClassLoader.getSystemClassLoader()).getSuperclass();
                    name = c == null ? null : c.getName().replace('.', '/');
                }
            } catch (IOException | ClassNotFoundException e) {
                name = null;
            }
        }
        return chain;
    }

    static int indexOf(byte[] b, byte[] m) {
        outer:
        for (int i = 0; i + m.length <= b.length; i++) {
            for (int j = 0; j < m.length; j++) {
                if (b[i + j] != m[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * The build step that ARouter's register plugin does in a Gradle build: LogisticsCenter.loadRouterMap() gets a
 * register(name) call for each route class under com/alibaba/android/arouter/routes, so ARouter finds them
 * without scanning dex files (which the JVM host has none of): java RouterRegister.java DIR.
 */
public class RouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws IOException {
        Path root = Paths.get(args[0]);
        Path center = root.resolve(CENTER + ".class");
        Path routes = root.resolve("com/alibaba/android/arouter/routes");
        if (!Files.exists(center) || !Files.isDirectory(routes)) {
            return;
        }
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.list(routes)) {
            files.map(p -> p.getFileName().toString())
                    .filter(n -> n.endsWith(".class") && (n.startsWith("ARouter$$Root$$") || n.startsWith("ARouter$$Providers$$")
                            || n.startsWith("ARouter$$Interceptors$$")))
                    .sorted()
                    .forEach(n -> names.add("com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6)));
        }
        byte[] before = Files.readAllBytes(center);
        if (names.isEmpty() || new String(before, StandardCharsets.ISO_8859_1).contains(names.get(0))) {
            return;
        }
        ClassReader reader = new ClassReader(before);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                if (!"loadRouterMap".equals(name)) {
                    return mv;
                }
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (String n : names) {
                                super.visitLdcInsn(n);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        Files.write(center, writer.toByteArray());
    }
}

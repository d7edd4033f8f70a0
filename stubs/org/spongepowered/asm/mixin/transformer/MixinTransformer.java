// Stand-in for Mixin (part of the host): a Java agent that applies the mixins named in the mixin
// configs given as its argument (comma-separated) to their target classes as those load.
package org.spongepowered.asm.mixin.transformer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonFormat;

public class MixinTransformer implements ClassFileTransformer {
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    /** Mixin classes by the internal name of their target, already renamed to it. */
    private final Map<String, List<ClassNode>> mixins;

    private MixinTransformer(Map<String, List<ClassNode>> mixins) {
        this.mixins = mixins;
    }

    /** Reads the configs and mixin classes now, as resources, so that none of them is loaded as a class. */
    public static void premain(String configs, Instrumentation instrumentation) throws IOException {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Map<String, List<ClassNode>> mixins = new HashMap<>();
        for (String name : configs.split(",")) {
            Config config;
            try (InputStream in = loader.getResourceAsStream(name)) {
                config = JsonFormat.minimalInstance().createParser().parse(in);
            }
            for (String mixin : config.<List<String>>get("mixins")) {
                String mixinName = (config.get("package") + "." + mixin).replace('.', '/');
                byte[] bytes;
                try (InputStream in = loader.getResourceAsStream(mixinName + ".class")) {
                    bytes = in.readAllBytes();
                }
                ClassNode read = new ClassNode();
                new ClassReader(bytes).accept(read, ClassReader.SKIP_CODE);
                // Only the first class in the @Mixin value becomes the target here, where Mixin
                // applies the mixin to each class it lists.
                Type target = ((List<Type>) annotation(read.invisibleAnnotations, "Mixin").values.get(1)).get(0);
                // Read again with every reference to the mixin pointing at its target instead.
                ClassNode renamed = new ClassNode();
                new ClassReader(bytes).accept(new ClassRemapper(renamed, new SimpleRemapper(mixinName, target.getInternalName())), 0);
                mixins.computeIfAbsent(target.getInternalName(), key -> new ArrayList<>()).add(renamed);
            }
        }
        instrumentation.addTransformer(new MixinTransformer(mixins));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (!mixins.containsKey(name)) {
            return null;
        }
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, 0);
            for (ClassNode mixin : mixins.get(name)) {
                apply(mixin, target);
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(writer);
            return writer.toByteArray();
        } catch (RuntimeException e) {
            // The class loader would drop the exception silently and load the class unchanged.
            e.printStackTrace();
            throw e;
        }
    }

    /** The mixin's fields and methods join the target; its field initializers run in each constructor. */
    private static void apply(ClassNode mixin, ClassNode target) {
        // Fields and methods are copied as they stand, ignoring annotations such as @Shadow,
        // @Unique or @Overwrite and keeping handler names, where Mixin treats each of these and
        // renames handlers so they cannot clash with the target's own members.
        target.fields.addAll(mixin.fields);
        for (MethodNode method : mixin.methods) {
            if (method.name.equals("<init>")) {
                for (MethodNode constructor : target.methods) {
                    if (constructor.name.equals("<init>")) {
                        constructor.instructions.insert(superCall(constructor), initializers(method));
                    }
                }
                continue;
            }
            target.methods.add(method);
            AnnotationNode inject = annotation(method.invisibleAnnotations, "injection/Inject");
            if (inject != null) {
                List<?> names = (List<?>) inject.values.get(inject.values.indexOf("method") + 1);
                String at = (String) ((AnnotationNode) inject.values.get(inject.values.indexOf("at") + 1)).values.get(1);
                for (MethodNode into : target.methods) {
                    if (names.contains(into.name) || names.contains(into.name + into.desc)) {
                        into.instructions.insertBefore(at.equals("HEAD") ? into.instructions.getFirst() : lastReturn(into),
                                call(target.name, method));
                    }
                }
            }
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String name) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/" + name + ";")) {
                return annotation;
            }
        }
        return null;
    }

    /** The constructor's call to its super constructor. */
    private static AbstractInsnNode superCall(MethodNode constructor) {
        for (AbstractInsnNode insn : constructor.instructions) {
            if (insn.getOpcode() == Opcodes.INVOKESPECIAL && ((MethodInsnNode) insn).name.equals("<init>")) {
                return insn;
            }
        }
        throw new IllegalStateException("No super constructor call in " + constructor.name);
    }

    /** What the mixin's constructor does after its super call: the initial values of its fields. */
    private static InsnList initializers(MethodNode constructor) {
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        for (AbstractInsnNode insn : constructor.instructions) {
            if (insn instanceof LabelNode label) {
                labels.put(label, new LabelNode());
            }
        }
        InsnList copy = new InsnList();
        for (AbstractInsnNode insn = superCall(constructor).getNext(); insn != null; insn = insn.getNext()) {
            if (insn.getOpcode() != Opcodes.RETURN && !(insn instanceof FrameNode) && !(insn instanceof LineNumberNode)) {
                copy.add(insn.clone(labels));
            }
        }
        return copy;
    }

    private static AbstractInsnNode lastReturn(MethodNode method) {
        for (AbstractInsnNode insn = method.instructions.getLast(); ; insn = insn.getPrevious()) {
            if (insn.getOpcode() >= Opcodes.IRETURN && insn.getOpcode() <= Opcodes.RETURN) {
                return insn;
            }
        }
    }

    /** this.handler(new CallbackInfo()) */
    private static InsnList call(String owner, MethodNode handler) {
        InsnList call = new InsnList();
        call.add(new VarInsnNode(Opcodes.ALOAD, 0));
        call.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
        call.add(new InsnNode(Opcodes.DUP));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "()V"));
        // The handler gets only a fresh CallbackInfo, never the target method's arguments, and
        // cannot cancel the target, where Mixin can pass the arguments and supports cancellable
        // injections.
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, owner, handler.name, handler.desc));
        return call;
    }
}

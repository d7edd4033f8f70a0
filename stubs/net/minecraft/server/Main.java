// Stand-in for the game's dedicated server start, doing Forge's part too: loads the mods on the class
// path as Forge does, reads their config files, then runs the lines typed on standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static List<ModConfig> configs;

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Path.of(args.length > 0 ? args[0] : "run"));
        CommandSourceStack chat = new CommandSourceStack(server.player.name, 4, server.level, server.player);
        CommandSourceStack console = new CommandSourceStack("Server", 4, server.level, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" +");
            if (words[0].equals("tick") && words.length == 2) {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    server.tick();
                }
                System.out.println("[server] Day time " + server.level.m_46468_());
            } else if (words[0].equals("effect") && words.length == 2) {
                // A natural effect for 5 minutes, as a potion gives it.
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(words[1]));
                server.player.m_7292_(new MobEffectInstance(effect, 6000, 0, false, true, true, null, Optional.empty()));
            } else if (line.startsWith("/")) {
                server.execute(chat, line.substring(1));
            } else if (!line.isBlank()) {
                server.execute(console, line);
            }
        }
        server.m_129885_(false, true, true);
    }

    /** Starts a server in the folder, with each mod's config read from the folder's config/. */
    public static MinecraftServer start(Path folder) throws Exception {
        // The mods load once a run, as in the game; the configs are read each start.
        if (configs == null) {
            configs = loadMods();
        }
        for (ModConfig config : configs) {
            Path file = folder.resolve("config").resolve(config.fileName());
            config.spec().load(file);
            System.out.println("[server] Config " + file);
        }
        MinecraftServer server = new MinecraftServer(folder);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        return server;
    }

    /** Constructs each @Mod class of an id that a mods.toml names, with its own mod bus, then sets it up. */
    private static List<ModConfig> loadMods() throws Exception {
        List<ModConfig> loaded = new ArrayList<>();
        for (URL toml : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            List<Config> mods = TomlFormat.instance().createParser().parse(toml).get("mods");
            URI uri = toml.toURI();
            Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // Read without loading, so that classes for another side are never loaded.
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        if (!annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                            continue;
                        }
                        String modId = (String) annotation.values.get(1);
                        if (mods.stream().anyMatch(mod -> modId.equals(mod.get("modId")))) {
                            System.out.println("[server] Loading mod " + modId);
                            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
                            Class.forName(Type.getObjectType(node.name).getClassName()).getConstructor().newInstance();
                            // Each mod is set up right after it is built; Forge builds every mod
                            // before any setup.
                            context.getModEventBus().post(new FMLCommonSetupEvent());
                            loaded.addAll(context.configs);
                        }
                    }
                }
            }
        }
        return loaded;
    }
}

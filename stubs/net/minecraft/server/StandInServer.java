// Stand-in for the Minecraft 1.12.2 dedicated server with Forge (see README): it loads the mod as
// Forge would and takes console lines in place of game clients.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;

public class StandInServer extends MinecraftServer {

    private final File home;

    public StandInServer(File home, PrintStream out) {
        super(out);
        this.home = home;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("run"), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!server.run(line)) break;
            } catch (RuntimeException e) {
                server.out.println("Error on line '" + line + "': " + e);
            }
        }
    }

    /** Loads the mod as Forge would: subscribers on the bus, then pre-init, init and server-starting. */
    public void start() throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Launch.minecraftHome = home;
        // Forge has one final bus for the whole process. Here each start makes a new one, so
        // subscribers from an earlier start are dropped.
        MinecraftForge.EVENT_BUS = new EventBus();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> modClasses = new ArrayList<>();
        for (URL root : Collections.list(loader.getResources(""))) {
            if (!root.getProtocol().equals("file")) continue;
            Path dir = Paths.get(root.toURI());
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(dir)) {
                classFiles = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path classFile : classFiles) {
                String name = dir.relativize(classFile).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                if (name.startsWith("net.")) continue;
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(c);
                if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
            }
        }
        for (Class<?> c : modClasses) {
            String modid = c.getAnnotation(Mod.class).modid();
            InputStream lang = loader.getResourceAsStream("assets/" + modid + "/lang/en_us.lang");
            if (lang != null) TextComponentTranslation.loadLang(lang);
            Object mod = c.getDeclaredConstructor().newInstance();
            for (Object event : Arrays.asList(new FMLPreInitializationEvent(LogManager.getLogger(modid), new File(home, "config")),
                    new FMLInitializationEvent(), new FMLServerStartingEvent(this))) {
                for (Method handler : c.getMethods()) {
                    if (handler.isAnnotationPresent(Mod.EventHandler.class) && handler.getParameterTypes()[0].isInstance(event)) {
                        handler.invoke(mod, event);
                    }
                }
            }
        }
        out.println("Server started with " + modClasses.size() + " mod(s)");
    }

    /** Runs one console line; false once the server stops. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "stop":
                return false;
            case "login":
                login(words[1]);
                return true;
            case "logout":
                // No logged-out event is posted, unlike Forge on a real disconnect.
                func_184103_al().func_181057_v().remove(func_184103_al().func_152612_a(words[1]));
                return true;
            case "op":
                setOp(words[1]);
                return true;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    // Only player tick events are posted. Minecraft also posts server and world
                    // tick events each tick.
                    for (EntityPlayerMP player : new ArrayList<>(func_184103_al().func_181057_v())) {
                        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                    }
                }
                return true;
            case "list":
                for (EntityPlayerMP p : func_184103_al().func_181057_v()) {
                    out.println(p.func_70005_c_() + " (" + p.getDisplayNameString() + ") at " + p.field_70165_t + " "
                            + p.field_70163_u + " " + p.field_70161_v + " in dimension " + p.field_71093_bK);
                }
                return true;
            default:
        }
        if (line.startsWith("/")) {
            execute(this, line.substring(1));
            return true;
        }
        EntityPlayerMP player = func_184103_al().func_152612_a(words[0]);
        if (player == null || words.length < 2) {
            out.println("Unknown line or player not online: " + line);
            return true;
        }
        String rest = line.replaceFirst("^ *\\S+ +", "");
        if (rest.startsWith("/")) {
            execute(player, rest.substring(1));
        } else if (words[1].equals("tab")) {
            tab(player, rest.substring(3).replaceFirst("^ +/", ""));
        } else if (words[1].equals("say")) {
            String message = rest.substring(3).trim();
            ServerChatEvent event = new ServerChatEvent(player, message, new TextComponentString("<" + player.func_70005_c_() + "> " + message));
            if (!MinecraftForge.EVENT_BUS.post(event)) func_184103_al().func_148539_a(event.getComponent());
        } else if (words[1].equals("move")) {
            player.field_70165_t = Double.parseDouble(words[2]);
            player.field_70163_u = Double.parseDouble(words[3]);
            player.field_70161_v = Double.parseDouble(words[4]);
            if (words.length > 5) player.field_71093_bK = Integer.parseInt(words[5]);
        } else if (words[1].equals("hurt")) {
            EntityPlayerMP attacker = words.length > 2 ? func_184103_al().func_152612_a(words[2]) : null;
            boolean cancelled = MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(player, new DamageSource(attacker)));
            out.println("Damage to " + player.func_70005_c_() + (cancelled ? " was cancelled" : " went through"));
        } else {
            out.println("Unknown line: " + line);
        }
        return true;
    }

    private void login(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        EntityPlayerMP player = new EntityPlayerMP(this, uuid, name);
        // A joining player always starts at y 64, with x and z 0, in dimension 0. Minecraft uses
        // the saved position or the spawn point.
        player.field_70163_u = 64;
        // A second login under the same name adds another player. Minecraft first removes the one
        // already online with that UUID.
        func_184103_al().func_181057_v().add(player);
        out.println(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void execute(ICommandSender sender, String text) {
        String[] parts = text.trim().split(" +");
        ICommand command = commands.get(parts[0].toLowerCase());
        try {
            if (command == null) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown command. Try /help for a list of commands"));
            } else if (!command.func_184882_a(this, sender)) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You do not have permission to use this command"));
            } else {
                // Arguments go as typed: selectors such as @p are not expanded as Minecraft's
                // CommandHandler does. A runtime exception escapes here instead of becoming a red
                // chat line.
                command.func_184881_a(this, sender, Arrays.copyOfRange(parts, 1, parts.length));
            }
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.getMessage()));
        }
    }

    /** Prints the completions offered for the last argument; a line that ends in a space completes an empty one. */
    private void tab(EntityPlayerMP player, String text) {
        String[] parts = text.split(" ", -1);
        ICommand command = commands.get(parts[0].toLowerCase());
        List<String> options;
        if (parts.length == 1) {
            // Every registered name and alias is offered, whereas Minecraft offers only commands
            // the sender may use.
            options = CommandBase.func_175762_a(parts, commands.keySet());
        } else if (command != null && command.func_184882_a(this, player)) {
            // The target block is always null here, whereas a game client sends the block it is
            // looking at.
            options = command.func_184883_a(this, player, Arrays.copyOfRange(parts, 1, parts.length), null);
        } else {
            options = Collections.emptyList();
        }
        out.println("[" + player.func_70005_c_() + "] tab: " + String.join(", ", options));
    }
}

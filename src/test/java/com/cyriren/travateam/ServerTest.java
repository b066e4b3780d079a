package com.cyriren.travateam;

import com.cyriren.travateam.events.ServerEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import net.minecraft.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the mod on the stand-in server, in a fresh server folder, and reads what its lines print. */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /** A start, or a restart: the mod's static state is dropped first, as a new process would have it. */
    @Before
    public void start() throws Exception {
        Field instance = FactionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigHandler.creationCooldowns.clear();
        Field pending = ServerEventHandler.class.getDeclaredField("pendingTeleports");
        pending.setAccessible(true);
        ((Map<?, ?>) pending.get(null)).clear();
        server = new StandInServer(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
        server.start();
    }

    protected String run(String... lines) {
        output.reset();
        for (String line : lines) server.run(line);
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    protected File file(String path) {
        return new File(folder.getRoot(), path);
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String path, String text) throws IOException {
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

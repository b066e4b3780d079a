package com.cyriren.travateam;

import com.cyriren.travateam.events.ServerEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraft.server.StandInServer;

/** Starts the stand-in server on a folder, as a fresh process would, and returns what its lines print. */
class TestServer {
    final File home;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    TestServer(File home) {
        this.home = home;
    }

    /** A new start, or a restart: the mod's static state is dropped first, as a new JVM would have it. */
    TestServer start() throws Exception {
        Field instance = FactionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigHandler.creationCooldowns.clear();
        Field pending = ServerEventHandler.class.getDeclaredField("pendingTeleports");
        pending.setAccessible(true);
        ((Map<?, ?>) pending.get(null)).clear();
        server = new StandInServer(home, new PrintStream(output, true, "UTF-8"));
        server.start();
        return this;
    }

    String run(String... lines) {
        output.reset();
        for (String line : lines) server.run(line);
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }
}

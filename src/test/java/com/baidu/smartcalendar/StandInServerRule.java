package com.baidu.smartcalendar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * Starts the stand-in server on a copy of stubs/server/data and points the app's placeholder hosts at it with the
 * JVM's proxy setting; stops it and drops the setting after the test.
 */
public class StandInServerRule extends ExternalResource {
    private StandInServer server;
    private Path data;

    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("standin-data");
        Path source = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Files.copy(path, data.resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = StandInServer.start(0, data.toFile());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.stop();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The data folder the server answers from: a test may add or change records in it. */
    public File dataDir() {
        return data.toFile();
    }
}

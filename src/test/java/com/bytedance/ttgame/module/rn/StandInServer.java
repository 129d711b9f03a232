package com.bytedance.ttgame.module.rn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the market, relationship and activity servers, on this machine: a path is answered
 * with the file of a folder named after its last segment (.../activity/list gets list.json), 404
 * without one. It prints each request it gets. The network stand-in is pointed at it through the setting gsdk.server.
 */
public class StandInServer extends Dispatcher {
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    public StandInServer(File folder) throws IOException {
        for (File file : folder.listFiles((dir, name) -> name.endsWith(".json"))) {
            answers.put(file.getName().replace(".json", ""), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        server.setDispatcher(this);
        server.start();
        System.setProperty("gsdk.server", server.url("/").toString());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String segment = path.substring(path.lastIndexOf('/') + 1);
        System.out.println("server got " + request.getRequestLine());
        requests.put(segment, request);
        String body = answers.get(segment);
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}

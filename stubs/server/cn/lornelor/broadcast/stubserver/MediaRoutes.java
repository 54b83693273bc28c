package cn.lornelor.broadcast.stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Backend stand-in routes for files: every image path on any host answers the placeholder image
 * in stubs/data/media (or a file of that name there); stream and media paths answer a file of
 * their name in stubs/data/media, else a few bytes (the host's MediaPlayer fetches nothing);
 * the home page of a web host answers a plain page.
 */
final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register() {
        StubServer.route("/", request -> {
            request.contentType = "text/html; charset=utf-8";
            return "<html><body><h1>" + request.host + "</h1></body></html>";
        });
        StubServer.route("/*", MediaRoutes::file);
    }

    private static Object file(StubServer.Request request) throws Exception {
        String path = request.path.toLowerCase(Locale.ROOT);
        String name = path.substring(path.lastIndexOf('/') + 1);
        File own = new File(Store.dir(), "data/media/" + name);
        if (path.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            request.contentType = "image/png";
            return Files.readAllBytes((own.isFile() ? own : new File(Store.dir(), "data/media/placeholder.png")).toPath());
        }
        if (path.matches(".*\\.(mp3|m3u8|mp4|flv|aac|apk)$")) {
            request.contentType = "application/octet-stream";
            return own.isFile() ? Files.readAllBytes(own.toPath()) : new byte[]{0, 0, 0, 0};
        }
        return null;
    }
}

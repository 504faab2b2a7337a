// Stand-in for the store's backend: its files (images and static pages beside this file), the app's installer
// packages (State.downloads) and the image upload (kept in memory and served back).
package storebackend;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

final class Files {

    private Files() {
    }

    static void register(StoreBackend b) {
        b.onPrefix("/images/", r -> resource("images/", r.path.substring("/images/".length())));
        b.on("/xs/agreement.html", r -> resource("pages/", "agreement.html"));
        b.on("/xs/about.html", r -> resource("pages/", "about.html"));
        b.on("/xs/member-integral-rules.html", r -> resource("pages/", "member-integral-rules.html"));
        b.on("/return-rules.html", r -> resource("pages/", "return-rules.html"));
        b.on("/restUpload", Files::upload);
        b.onPrefix("/uploads/", Files::uploaded);
        b.onPrefix("/download/", Files::download);
    }

    /** A file beside this class (dir + name), or 404. */
    static Http.Raw resource(String dir, String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            return notFound();
        }
        try (InputStream in = Files.class.getResourceAsStream(dir + name)) {
            return in == null ? notFound() : new Http.Raw(200, type(name), Http.readAll(in));
        }
    }

    /**
     * multipart/form-data with the field "file" (query modelType, timestamp): answers the envelope plus a top-level
     * "success" (what the app reads) and data {"relativeUrl": "uploads/<name>"}.
     */
    static Object upload(Http.Req r) {
        r.user();
        Http.Part part = r.files.get("file");
        if (part == null || part.bytes.length == 0) {
            throw Http.fail("没有上传文件");
        }
        int dot = part.filename.lastIndexOf('.');
        String name = r.param("modelType") + "_" + r.state.nextId() + (dot >= 0 ? part.filename.substring(dot) : "");
        r.state.uploads.put(name, part);
        java.util.Map<String, Object> body = Http.envelope(true, "", "");
        body.put("success", true);
        body.put("data", Json.obj("relativeUrl", "uploads/" + name));
        return Http.json(body);
    }

    static Object uploaded(Http.Req r) {
        Http.Part part = r.state.uploads.get(r.path.substring("/uploads/".length()));
        return part == null ? notFound() : new Http.Raw(200, part.contentType, part.bytes);
    }

    /** An installer package of State.downloads (the update the app's version info points at), or 404. */
    static Object download(Http.Req r) {
        byte[] bytes = r.state.downloads.get(r.path.substring("/download/".length()));
        return bytes == null ? notFound() : new Http.Raw(200, "application/vnd.android.package-archive", bytes);
    }

    private static Http.Raw notFound() {
        return new Http.Raw(404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String name) {
        return name.endsWith(".html") ? "text/html; charset=UTF-8" : URLConnection.guessContentTypeFromName(name);
    }
}

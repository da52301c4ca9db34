package com.talralio.guilin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Files: uploads from any area are kept in memory under a new fileUUID (as the FileSQL the app parses) and served back
 * as they are by file/download. The images the seed data of every area names (covers, pictures, previews) are made at
 * start as small solid-colour PNGs, so covers load.
 */
final class FileApi {
    private FileApi() {
    }

    /** A kept file: its bytes and the FileSQL that describes it. */
    private static final class Stored {
        final String contentType;
        final byte[] bytes;
        final JsonObject info;

        Stored(String contentType, byte[] bytes, JsonObject info) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.info = info;
        }
    }

    private static final Map<String, Stored> FILES = new HashMap<>();
    /** Seed keys whose text values name an image file. */
    private static final List<String> IMAGE_KEYS = Arrays.asList("coverUUID", "thumbnailUUID", "cover", "pic", "backimage", "poster",
            "imageFileUUID");
    /** Seed keys that name a file of the type beside them (an image unless the object says video or audio). */
    private static final List<String> FILE_KEYS = Arrays.asList("fileUUID", "previewUUID");
    private static final Color[] COLOURS = {new Color(0x4F8EDC), new Color(0x5DB075), new Color(0xE8A33D), new Color(0xD9534F),
            new Color(0x8E6CC0), new Color(0x3BB3B3)};

    static void register(StubServer server) {
        File[] seeds = new File(System.getProperty("guilin.server.data", "stubs/server/data")).listFiles((dir, name) -> name.endsWith(".json"));
        for (File seed : seeds == null ? new File[0] : seeds) {
            collect(server.seed(seed.getName().substring(0, seed.getName().length() - 5)), null);
        }

        // A file of any area (businessEnum names it), kept whole: startSize and schedule tell the app it is complete.
        server.on("file/upload", request -> {
            List<StubServer.Upload> files = request.files.get("file");
            if (files == null || files.isEmpty()) throw new StubServer.Fail(-520, "请选择上传的文件");
            JsonObject info = store(files.get(0));
            Map<String, Object> reply = new java.util.LinkedHashMap<>();
            reply.put("schedule", "100");
            reply.put("startSize", files.get(0).bytes.length);
            reply.put("fileInfo", info);
            return reply;
        });

        server.on("file/download", request -> {
            Stored file = FILES.get(request.required("fileUUID"));
            if (file == null) throw new StubServer.Fail(404, "文件不存在");
            return new StubServer.Raw(file.contentType, file.bytes);
        });
    }

    /** Keeps an uploaded file under a new fileUUID and returns its FileSQL (size read from the image). */
    static JsonObject store(StubServer.Upload upload) {
        int dot = upload.fileName.lastIndexOf('.');
        String suffix = dot < 0 ? "" : upload.fileName.substring(dot + 1).toLowerCase();
        int width = 0;
        int height = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (IOException ignored) {
            // not an image this JDK reads: its size stays unknown
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        JsonObject info = info(uuid, type(suffix), upload.fileName, suffix, upload.bytes.length, width, height);
        FILES.put(uuid, new Stored(contentType(suffix), upload.bytes, info));
        return info;
    }

    /** The FileSQL of a kept file, or null. */
    static JsonObject info(String uuid) {
        Stored file = uuid == null ? null : FILES.get(uuid);
        return file == null ? null : file.info.deepCopy();
    }

    static JsonObject info(String uuid, String type, String name, String suffix, long length, int width, int height) {
        JsonObject file = new JsonObject();
        file.addProperty("fileUUID", uuid);
        file.addProperty("previewUUID", uuid);
        file.addProperty("coverUUID", uuid);
        file.addProperty("thumbnailUUID", uuid);
        file.addProperty("fileSuffix", suffix);
        file.addProperty("type", type);
        file.addProperty("name", name);
        file.addProperty("length", length);
        file.addProperty("width", width);
        file.addProperty("height", height);
        return file;
    }

    /** FileTypeEnum's type of a file suffix. */
    static String type(String suffix) {
        switch (suffix) {
            case "png": case "jpg": case "jpeg": case "gif": case "bmp": case "webp":
                return "image";
            case "mp4": case "mov": case "3gp": case "avi": case "mkv":
                return "video";
            case "mp3": case "aac": case "wav": case "m4a":
                return "audio";
            case "txt":
                return "text";
            case "ttf": case "otf":
                return "font";
            default:
                return "other";
        }
    }

    private static String contentType(String suffix) {
        switch (suffix) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** Makes a solid-colour PNG for every image a seed names (walking objects and arrays). */
    private static void collect(JsonElement e, String key) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) collect(child, key);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement type = o.get("type");
            boolean media = type != null && type.isJsonPrimitive() && (type.getAsString().equals("video") || type.getAsString().equals("audio"));
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        && (IMAGE_KEYS.contains(entry.getKey()) || (!media && FILE_KEYS.contains(entry.getKey())))) {
                    seedImage(value.getAsString());
                } else {
                    collect(value, entry.getKey());
                }
            }
        }
    }

    private static void seedImage(String uuid) {
        if (uuid.isEmpty() || uuid.contains("/") || uuid.contains(" ") || FILES.containsKey(uuid)) return;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLOURS[Math.floorMod(uuid.hashCode(), COLOURS.length)]);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        FILES.put(uuid, new Stored("image/png", out.toByteArray(), info(uuid, "image", uuid + ".png", "png", out.size(), 48, 48)));
    }
}

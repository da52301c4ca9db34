package com.talralio.guilin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The material library and the video project editor. Libraries: the common one and each user's person library (made
 * on first use), each a tree of directories below a root, with files in them; uploads go to the user's root directory.
 * Video projects belong to their user and hold video clips (cut from material videos), captions and images, each
 * added, changed and removed on its own. Seed: data/material.json.
 */
final class MaterialApi {
    private MaterialApi() {
    }

    /** The library types the app names (MaterialSpaceENUM, MaterialLibTypeENUM): app/material/library/vo/{type}. */
    private static final List<String> LIBRARY_TYPES = Arrays.asList("common", "person");

    private static JsonArray libraries;
    private static JsonArray dirs;
    private static JsonArray files;

    static void register(StubServer server) {
        JsonObject seed = server.seed("material").getAsJsonObject();
        libraries = seed.getAsJsonArray("libraries");
        dirs = seed.getAsJsonArray("dirs");
        files = seed.getAsJsonArray("files");
        JsonArray projects = seed.getAsJsonArray("projects");
        JsonArray clips = seed.getAsJsonArray("projectFiles");
        JsonArray captions = seed.getAsJsonArray("captions");
        JsonArray images = seed.getAsJsonArray("projectImages");

        // ---- the library

        // A library's root directory: its sub-directories and the first pageSize files.
        for (String type : LIBRARY_TYPES) {
            server.on("app/material/library/vo/" + type, request -> {
                JsonObject root = root(library(type, request));
                return dirInfo(root, null, null, false, 1, request.intParam("pageSize", 20));
            });
        }

        // The libraries of a type, each root with its directory tree.
        server.on("app/material/library/vo/list", request -> {
            String type = request.required("libraryType");
            if (!LIBRARY_TYPES.contains(type)) throw new StubServer.Fail(400, "素材库类型错误 " + type);
            JsonObject root = root(library(type, request));
            Map<String, Object> vo = dirVO(root);
            return List.of(vo);
        });

        // A directory: its crumbs, sub-directories and a page of its files (of fileTypes, named like fileName; isWhole:
        // with the files of every directory below it).
        server.on("app/material/library/dir/vo", request -> {
            JsonObject dir = dir(Long.parseLong(request.required("dirId")));
            readable(dir, request);
            String types = request.param("fileTypes");
            return dirInfo(dir, request.param("fileName"), types == null ? null : Arrays.asList(types.split(",")),
                    Boolean.parseBoolean(request.param("isWhole")), request.intParam("pageIndex", 1), request.intParam("pageSize", 20));
        });

        // An upload into the signed-in user's person library (its root directory), counted in his library use.
        server.on("app/material/file", request -> {
            JsonObject user = UserApi.signedIn(request);
            String userId = request.param("userId");
            if (userId != null && !userId.equals(user.get("id").getAsString())) throw new StubServer.Fail(403, "只能上传到自己的素材库");
            List<StubServer.Upload> uploads = request.files.get("file");
            if (uploads == null || uploads.isEmpty()) throw new StubServer.Fail(400, "请选择上传的文件");
            StubServer.Upload upload = uploads.get(0);
            JsonObject info = FileApi.store(upload);
            String name = request.param("fileName") != null ? request.param("fileName") : upload.fileName;
            JsonObject root = root(library("person", request));
            JsonObject file = new JsonObject();
            file.addProperty("id", Lists.nextId(files));
            file.add("libraryId", root.get("libraryId"));
            file.add("dirId", root.get("id"));
            file.addProperty("name", name);
            file.add("fileUUID", info.get("fileUUID"));
            file.add("coverUUID", info.get("coverUUID"));
            file.add("previewUUID", info.get("previewUUID"));
            file.add("fileSuffix", info.get("fileSuffix"));
            file.add("type", info.get("type"));
            file.addProperty("size", upload.bytes.length);
            file.addProperty("length", 0);
            file.add("width", info.get("width"));
            file.add("height", info.get("height"));
            file.addProperty("duration", 0);
            file.addProperty("createTime", System.currentTimeMillis());
            files.add(file);
            user.addProperty("libraryUseSize", user.get("libraryUseSize").getAsLong() + upload.bytes.length);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("schedule", "100");
            reply.put("startSize", upload.bytes.length);
            reply.put("fileInfo", info);
            return reply;
        });

        // ---- video projects of the signed-in user

        server.on("app/material/project/search", request -> {
            long userId = UserApi.signedIn(request).get("id").getAsLong();
            List<JsonObject> all = Lists.filter(projects, p -> p.get("userId").getAsLong() == userId);
            all.sort(Comparator.comparingLong((JsonObject p) -> p.get("updateTime").getAsLong()).reversed());
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("list", Lists.page(all, request.intParam("pageIndex", 1), request.intParam("pageSize", 20), reply));
            return reply;
        });

        // A project with its captions, clips (in order) and images.
        server.on("app/material/project/vo", request -> {
            JsonObject project = own(projects, request, request.required("projectId"));
            long id = project.get("id").getAsLong();
            JsonObject vo = project.deepCopy();
            JsonArray captionsCol = new JsonArray();
            for (JsonObject c : Lists.filter(captions, c -> c.get("projectId").getAsLong() == id)) captionsCol.add(c);
            vo.add("captionsCol", captionsCol);
            List<JsonObject> ordered = Lists.filter(clips, c -> c.get("projectId").getAsLong() == id);
            ordered.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
            JsonArray clipVOs = new JsonArray();
            for (JsonObject c : ordered) clipVOs.add(clip(c));
            vo.add("projectFilesVOs", clipVOs);
            JsonArray imageVOs = new JsonArray();
            for (JsonObject i : Lists.filter(images, i -> i.get("projectId").getAsLong() == id)) imageVOs.add(image(i));
            vo.add("projectImagesVOs", imageVOs);
            return vo;
        });

        server.on("app/material/project", request -> {
            if (!request.method.equals("PUT")) throw new StubServer.Fail(405, "不支持的请求 " + request.method);
            JsonObject project = own(projects, request, request.required("projectId"));
            String name = request.required("name").trim();
            if (name.isEmpty()) throw new StubServer.Fail(400, "请输入项目名称");
            int width = request.intParam("width", project.get("width").getAsInt());
            int height = request.intParam("height", project.get("height").getAsInt());
            if (width <= 0 || height <= 0) throw new StubServer.Fail(400, "画面尺寸错误");
            project.addProperty("name", name);
            String description = request.param("description");
            project.addProperty("description", description == null ? "" : description);
            project.addProperty("width", width);
            project.addProperty("height", height);
            project.addProperty("updateTime", System.currentTimeMillis());
            return project;
        });

        // POST: a material video added at the end of the project. PUT: a clip's cut. DELETE: removes a clip.
        server.on("app/material/project/video", request -> {
            long now = System.currentTimeMillis();
            if (request.method.equals("POST")) {
                JsonObject project = own(projects, request, request.required("projectId"));
                String uuid = request.required("fileUUID");
                JsonObject file = materialFile(uuid);
                if (file == null || !"video".equals(text(file, "type"))) throw new StubServer.Fail(400, "只能添加素材库中的视频");
                long projectId = project.get("id").getAsLong();
                int sort = 0;
                for (JsonObject c : Lists.filter(clips, c -> c.get("projectId").getAsLong() == projectId)) sort = Math.max(sort, c.get("sort").getAsInt());
                JsonObject clip = new JsonObject();
                clip.addProperty("id", Lists.nextId(clips));
                clip.addProperty("projectId", projectId);
                clip.addProperty("fileName", request.param("fileName") != null ? request.param("fileName") : text(file, "name"));
                clip.addProperty("fileUUID", uuid);
                cut(clip, file, request);
                clip.addProperty("sort", sort + 1);
                clip.addProperty("createTime", now);
                clip.addProperty("updateTime", now);
                clips.add(clip);
                touch(project, now);
                return clip(clip);
            }
            JsonObject clip = part(clips, projects, request, "projectFileId", "视频");
            if (request.method.equals("DELETE")) {
                clips.remove(clip);
                touch(project(projects, clip), now);
                return null;
            }
            cut(clip, materialFile(text(clip, "fileUUID")), request);
            clip.addProperty("updateTime", now);
            touch(project(projects, clip), now);
            return clip(clip);
        });

        // POST: a caption in the project. PUT: changes it (captionsId). DELETE: removes it.
        server.on("app/material/project/captions", request -> {
            long now = System.currentTimeMillis();
            JsonObject caption;
            if (request.method.equals("POST")) {
                JsonObject project = own(projects, request, request.required("projectId"));
                caption = new JsonObject();
                caption.addProperty("id", Lists.nextId(captions));
                caption.add("projectId", project.get("id"));
                caption.add("content", new JsonObject());
            } else {
                caption = part(captions, projects, request, "captionsId", "字幕");
                if (request.method.equals("DELETE")) {
                    captions.remove(caption);
                    touch(project(projects, caption), now);
                    return null;
                }
            }
            captionContent(caption.getAsJsonObject("content"), request);
            if (request.method.equals("POST")) captions.add(caption);
            touch(project(projects, caption), now);
            return caption;
        });

        // POST: an image of the library or an upload placed in the project. PUT: its time, place, size and alpha
        // (projectImageId). DELETE: removes it.
        server.on("app/material/project/images", request -> {
            long now = System.currentTimeMillis();
            JsonObject image;
            if (request.method.equals("POST")) {
                JsonObject project = own(projects, request, request.required("projectId"));
                String uuid = request.required("fileUUID");
                JsonObject file = materialFile(uuid);
                if (file == null && FileApi.info(uuid) == null) throw new StubServer.Fail(404, "图片不存在");
                image = new JsonObject();
                image.addProperty("id", Lists.nextId(images));
                image.add("projectId", project.get("id"));
                image.addProperty("fileName", request.param("fileName") != null ? request.param("fileName") : uuid);
                image.addProperty("fileUUID", uuid);
                JsonObject content = new JsonObject();
                content.addProperty("imageFileUUID", uuid);
                image.add("content", content);
            } else {
                image = part(images, projects, request, "projectImageId", "图片");
                if (request.method.equals("DELETE")) {
                    images.remove(image);
                    touch(project(projects, image), now);
                    return null;
                }
            }
            JsonObject content = image.getAsJsonObject("content");
            int start = request.intParam("startTime", 0);
            int end = request.intParam("endTime", 0);
            if (start < 0 || end <= start) throw new StubServer.Fail(400, "时间范围错误");
            int wide = request.intParam("imageWide", 0);
            int hight = request.intParam("imageHight", 0);
            if (wide <= 0 || hight <= 0) throw new StubServer.Fail(400, "图片尺寸错误");
            float alpha = request.param("alpha") == null ? 1f : Float.parseFloat(request.param("alpha"));
            if (alpha < 0 || alpha > 1) throw new StubServer.Fail(400, "透明度应在0到1之间");
            content.addProperty("startTime", start);
            content.addProperty("endTime", end);
            content.addProperty("locationX", request.intParam("locationX", 0));
            content.addProperty("locationY", request.intParam("locationY", 0));
            content.addProperty("imageWide", wide);
            content.addProperty("imageHight", hight);
            content.addProperty("alpha", alpha);
            if (request.method.equals("POST")) images.add(image);
            touch(project(projects, image), now);
            return image(image);
        });
    }

    // ---- the library

    /** The library of a type for this request: the common one, or the signed-in user's own (made when missing). */
    private static JsonObject library(String type, StubServer.Request request) {
        if (type.equals("common")) return Lists.filter(libraries, l -> "common".equals(text(l, "type"))).get(0);
        JsonObject user = UserApi.signedIn(request);
        long userId = user.get("id").getAsLong();
        JsonObject library = Lists.filter(libraries, l -> "person".equals(text(l, "type")) && l.get("userId").getAsLong() == userId)
                .stream().findFirst().orElse(null);
        if (library != null) return library;
        library = new JsonObject();
        library.addProperty("id", Lists.nextId(libraries));
        library.addProperty("type", "person");
        library.addProperty("userId", userId);
        library.addProperty("name", UserApi.displayName(user) + "的素材库");
        libraries.add(library);
        JsonObject root = new JsonObject();
        root.addProperty("id", Lists.nextId(dirs));
        root.add("libraryId", library.get("id"));
        root.addProperty("parentId", 0);
        root.addProperty("name", "我的素材");
        root.addProperty("notesName", "个人素材根目录");
        root.addProperty("isPhone", true);
        dirs.add(root);
        return library;
    }

    private static JsonObject root(JsonObject library) {
        long id = library.get("id").getAsLong();
        return Lists.filter(dirs, d -> d.get("libraryId").getAsLong() == id && d.get("parentId").getAsLong() == 0).get(0);
    }

    private static JsonObject dir(long id) {
        return Lists.filter(dirs, d -> d.get("id").getAsLong() == id).stream().findFirst()
                .orElseThrow(() -> new StubServer.Fail(404, "目录不存在"));
    }

    /** A directory of the common library, or of the signed-in user's own. */
    private static void readable(JsonObject dir, StubServer.Request request) {
        long libraryId = dir.get("libraryId").getAsLong();
        JsonObject library = Lists.filter(libraries, l -> l.get("id").getAsLong() == libraryId).get(0);
        if ("person".equals(text(library, "type")) && library.get("userId").getAsLong() != UserApi.userId(request)) {
            throw new StubServer.Fail(403, "无权查看该素材库");
        }
    }

    /** DirInfo: crumbs from the root, sub-directories, and a page of the files. */
    private static Map<String, Object> dirInfo(JsonObject dir, String fileName, List<String> types, boolean whole, int pageIndex, int pageSize) {
        List<Object> crumbs = new ArrayList<>();
        for (JsonObject d = dir; d != null; d = d.get("parentId").getAsLong() == 0 ? null : dir(d.get("parentId").getAsLong())) {
            Map<String, Object> crumb = new LinkedHashMap<>();
            crumb.put("id", d.get("id"));
            crumb.put("name", d.get("name"));
            crumb.put("libraryId", d.get("libraryId"));
            crumb.put("parentId", d.get("parentId"));
            crumbs.add(0, crumb);
        }
        List<Long> dirIds = new ArrayList<>();
        dirIds.add(dir.get("id").getAsLong());
        if (whole) {
            for (int i = 0; i < dirIds.size(); i++) {
                long parent = dirIds.get(i);
                for (JsonObject child : Lists.filter(dirs, d -> d.get("parentId").getAsLong() == parent)) dirIds.add(child.get("id").getAsLong());
            }
        }
        List<JsonObject> all = Lists.filter(files, f -> dirIds.contains(f.get("dirId").getAsLong())
                && (types == null || types.contains(text(f, "type")))
                && (fileName == null || text(f, "name").contains(fileName)));
        all.sort(Comparator.comparingLong((JsonObject f) -> f.get("createTime").getAsLong()).reversed());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("crumbs", crumbs);
        List<Object> fileList = new ArrayList<>();
        for (JsonObject f : Lists.page(all, pageIndex, pageSize, reply)) {
            JsonObject vo = f.deepCopy();
            vo.addProperty("isSelect", false);
            fileList.add(vo);
        }
        List<Object> dirList = new ArrayList<>();
        long id = dir.get("id").getAsLong();
        for (JsonObject child : Lists.filter(dirs, d -> d.get("parentId").getAsLong() == id)) dirList.add(dirVO(child));
        reply.put("dirList", dirList);
        reply.put("fileList", fileList);
        return reply;
    }

    /** A directory as DirVO parses it, with its tree below. */
    private static Map<String, Object> dirVO(JsonObject dir) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (String key : new String[]{"id", "isPhone", "libraryId"}) vo.put(key, dir.get(key));
        long id = dir.get("id").getAsLong();
        List<Object> children = new ArrayList<>();
        for (JsonObject child : Lists.filter(dirs, d -> d.get("parentId").getAsLong() == id)) children.add(dirVO(child));
        vo.put("materialDirs", children);
        for (String key : new String[]{"name", "notesName", "parentId"}) vo.put(key, dir.get(key));
        return vo;
    }

    private static JsonObject materialFile(String uuid) {
        return Lists.filter(files, f -> uuid.equals(text(f, "fileUUID"))).stream().findFirst().orElse(null);
    }

    // ---- video projects

    private static JsonObject own(JsonArray projects, StubServer.Request request, String projectId) {
        long userId = UserApi.signedIn(request).get("id").getAsLong();
        long id = Long.parseLong(projectId);
        JsonObject project = Lists.filter(projects, p -> p.get("id").getAsLong() == id).stream().findFirst()
                .orElseThrow(() -> new StubServer.Fail(404, "项目不存在"));
        if (project.get("userId").getAsLong() != userId) throw new StubServer.Fail(403, "无权操作该项目");
        return project;
    }

    /** A clip, caption or image named by the id parameter, in a project of the signed-in user. */
    private static JsonObject part(JsonArray parts, JsonArray projects, StubServer.Request request, String idParam, String what) {
        long id = Long.parseLong(request.required(idParam));
        JsonObject part = Lists.filter(parts, p -> p.get("id").getAsLong() == id).stream().findFirst()
                .orElseThrow(() -> new StubServer.Fail(404, what + "不存在"));
        own(projects, request, part.get("projectId").getAsString());
        return part;
    }

    private static JsonObject project(JsonArray projects, JsonObject part) {
        long id = part.get("projectId").getAsLong();
        return Lists.filter(projects, p -> p.get("id").getAsLong() == id).get(0);
    }

    private static void touch(JsonObject project, long now) {
        project.addProperty("updateTime", now);
    }

    /** Sets a clip's cut, which must lie within the video. */
    private static void cut(JsonObject clip, JsonObject file, StubServer.Request request) {
        int duration = file == null ? Integer.MAX_VALUE : file.get("duration").getAsInt();
        int start = request.intParam("cutStartTime", 0);
        int end = request.intParam("cutEndTime", duration);
        if (start < 0 || end <= start || end > duration) throw new StubServer.Fail(400, "裁剪时间错误");
        clip.addProperty("cutStartTime", start);
        clip.addProperty("cutEndTime", end);
    }

    /** A caption's content from the request (the app's field names; underline is stored as underLine). */
    private static void captionContent(JsonObject content, StubServer.Request request) {
        String text = request.required("content");
        int start = request.intParam("startTime", 0);
        int end = request.intParam("endTime", 0);
        if (start < 0 || end <= start) throw new StubServer.Fail(400, "时间范围错误");
        String color = request.param("color") == null ? "FFFFFF" : request.param("color");
        String alpha = request.param("alpha") == null ? "FF" : request.param("alpha");
        if (!color.matches("[0-9A-Fa-f]{6}") || !alpha.matches("[0-9A-Fa-f]{2}")) throw new StubServer.Fail(400, "颜色格式错误");
        content.addProperty("content", text);
        String move = request.param("moveInfo");
        if (move != null) {
            JsonObject given = JsonParser.parseString(move).getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String key : new String[]{"startLocationX", "startLocationY", "endLocationX", "mStartTime", "mEndTime"}) {
                info.add(key, given.has(key) ? given.get(key) : new com.google.gson.JsonPrimitive(0));
            }
            info.add("endLocationY", given.has("endLocationY") ? given.get("endLocationY") : info.get("startLocationY"));
            content.add("moveInfo", info);
        } else if (!content.has("moveInfo")) {
            content.add("moveInfo", JsonNull.INSTANCE);
        }
        if (!content.has("rotatingInfo")) content.add("rotatingInfo", JsonNull.INSTANCE);
        content.addProperty("fontSize", request.intParam("fontSize", 14));
        content.addProperty("color", color.toUpperCase());
        content.addProperty("fadeIn", request.intParam("fadeIn", 0));
        content.addProperty("fadeOut", request.intParam("fadeOut", 0));
        content.addProperty("spacing", request.intParam("spacing", 0));
        content.addProperty("blod", request.intParam("blod", 0));
        content.addProperty("underLine", request.intParam("underline", 0));
        content.addProperty("italic", request.intParam("italic", 0));
        content.addProperty("angle", request.intParam("angle", 0));
        content.addProperty("startTime", start);
        content.addProperty("endTime", end);
        content.addProperty("alpha", alpha.toUpperCase());
        content.addProperty("fontFileUUID", request.param("fontFileUUID"));
        content.addProperty("locationX", request.intParam("locationX", 0));
        content.addProperty("locationY", request.intParam("locationY", 0));
        if (!content.has("alignment")) content.addProperty("alignment", 0);
    }

    /** A clip as VideoClipVO parses it. */
    private static JsonObject clip(JsonObject clip) {
        JsonObject vo = clip.deepCopy();
        vo.add("fileInfoVO", fileInfo(text(clip, "fileUUID")));
        return vo;
    }

    /** An image as ImageVO parses it. */
    private static JsonObject image(JsonObject image) {
        JsonObject vo = image.deepCopy();
        vo.add("fileInfoVO", fileInfo(text(image, "fileUUID")));
        vo.getAsJsonObject("content").add("path", JsonNull.INSTANCE);
        return vo;
    }

    /** FileInfoVO of a material file, or of an uploaded one. */
    private static JsonObject fileInfo(String uuid) {
        JsonObject file = materialFile(uuid);
        JsonObject info = new JsonObject();
        if (file == null) {
            JsonObject kept = FileApi.info(uuid);
            if (kept == null) return null;
            file = kept;
            file.addProperty("size", kept.get("length").getAsLong());
            file.addProperty("duration", 0);
        }
        String suffix = text(file, "fileSuffix");
        info.addProperty("fileUUID", uuid);
        info.add("previewUUID", file.get("previewUUID"));
        info.addProperty("coverUUID", text(file, "coverUUID") != null ? text(file, "coverUUID") : uuid);
        info.addProperty("thumbnailUUID", text(file, "coverUUID") != null ? text(file, "coverUUID") : uuid);
        info.addProperty("fileSuffix", suffix);
        info.addProperty("previewSuffix", suffix);
        info.addProperty("thumbnailSuffix", "png");
        info.addProperty("coverSuffix", "png");
        info.add("name", file.get("name"));
        info.add("length", file.get("size"));
        info.add("width", file.get("width"));
        info.add("height", file.get("height"));
        info.add("duration", file.get("duration"));
        return info;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dalvedor.server.RouteKit.*;

/**
 * Routes of the app's file uploads (biz/common/uploadfile/FileUploader) and of the company business
 * status (biz/widget/companybusiness/api/CompanyBusinessStatusApi). An upload is a multipart body
 * whose part "file" holds the file; the bytes are kept in memory and served back, without sign-in,
 * at the file's URL.
 * <ul>
 * <li>FastDFS: data {"Name", "Path", "Url"}; Path is the file id "group1/M00/00/00/&lt;id&gt;.&lt;ext&gt;",
 * served under the file service's base URL (the app's GlideUtils.resolveUrl).</li>
 * <li>CMS: part "folder" names the folder; data {"id", "name", "url"}.</li>
 * <li>Business status: the company's row of server-seed/company-business.json.</li>
 * </ul>
 */
public final class FileRoutes implements Router.Module {
    private static final String STA = "BASE_API_STA_SERVICE_URL", CMS = "BASE_API_CMS_URL", FXR = "BASE_API_FXR_URL";
    private static final String[] BUSINESS = {"AdvancedVipStatus", "AdvancedVipSubStatus", "DouyinStatus", "DouyinSubStatus",
            "AccompanyingRunningStatus", "AccompanyingRunningSubStatus", "VrStatus", "VrSubStatus", "SoftManageStatus",
            "SoftManageSubStatus", "WebsiteStatus", "WebsiteSubStatus", "SoftCustomizeStatus", "SoftCustomizeSubStatus"};
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)");

    @Override
    public void register(Router router, Store store) {
        // The app posts to BASE_API_STA_SERVICE_URL + "/FastDFS/UploadAccessoryFile", double slash included.
        router.post(STA, "/FastDFS/UploadAccessoryFile", Envelope.FASTDFS, (req, me) -> {
            signedIn(me);
            Part file = file(parts(req));
            String path = "group1/M00/00/00/" + id() + extension(file.filename);
            serve(router, STA, path, file);
            JsonObject data = new JsonObject();
            data.addProperty("Name", file.filename);
            data.addProperty("Path", path);
            data.addProperty("Url", router.url(STA, path));
            return data;
        });

        router.post(CMS, "api/upload/uploadFile", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            Map<String, Part> parts = parts(req);
            Part folder = parts.get("folder");
            String name = folder == null ? "" : new String(folder.bytes, StandardCharsets.UTF_8).trim();
            if (!name.matches("[A-Za-z0-9_-]+")) throw new Failure("文件夹名称错误");
            Part file = file(parts);
            String id = id();
            String path = "upload/" + name + "/" + id + extension(file.filename);
            serve(router, CMS, path, file);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("name", file.filename);
            data.addProperty("url", router.url(CMS, path));
            return data;
        });

        router.get(FXR, "api/CustomerManage/GetCompanyBusinessData", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            String pkCompany = req.param("pkCompany") == null ? "" : req.param("pkCompany").trim();
            if (pkCompany.isEmpty()) throw new Failure("pkCompany不能为空");
            JsonObject company = store.find("company-business", "PKCompany", pkCompany);
            if (company == null) throw new Failure("公司不存在");
            return Store.pick(company, BUSINESS);
        });
    }

    /** A part of a multipart body: its file name (null for a plain field) and content type, and its bytes. */
    static final class Part {
        final String filename;
        final String type;
        final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The parts of a multipart/form-data body by name. The server reads such bodies as ISO-8859-1 text, one char per byte. */
    static Map<String, Part> parts(ReceivedRequest req) {
        String type = req.header("Content-Type");
        int at = type == null || !type.toLowerCase().startsWith("multipart/") ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Failure("请求数据格式错误");
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        Map<String, Part> parts = new HashMap<>();
        for (String chunk : req.body.split(Pattern.quote(boundary))) {
            int end = chunk.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = new String(chunk.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = chunk.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(head), filename = FILENAME.matcher(head), contentType = CONTENT_TYPE.matcher(head);
            if (name.find()) {
                parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
                        contentType.find() ? contentType.group(1).trim() : null, content.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return parts;
    }

    private static Part file(Map<String, Part> parts) {
        Part file = parts.get("file");
        if (file == null || file.filename == null) throw new Failure("请选择上传的文件");
        if (file.bytes.length == 0) throw new Failure("上传的文件为空");
        return file;
    }

    /** Serves the stored bytes at the path under the base URL, with the type its name gives. */
    static void serve(Router router, String baseKey, String path, Part file) {
        String guessed = URLConnection.guessContentTypeFromName(file.filename);
        String type = guessed != null ? guessed : file.type != null ? file.type : "application/octet-stream";
        byte[] bytes = file.bytes;
        router.get(baseKey, path, Envelope.RESPONSE, (req, me) -> new Router.Raw(type, bytes)).open();
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** ".jpg" for "a.JPG"; "" without an extension. */
    static String extension(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 || dot < filename.lastIndexOf('/') ? "" : filename.substring(dot).toLowerCase();
    }
}

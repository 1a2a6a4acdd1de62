package com.dalvedor.server.routes;

import com.dalvedor.server.Envelope;
import com.dalvedor.server.Failure;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.server.Router;
import com.dalvedor.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Routes of the customer module's registered companies and training recordings
 * (biz/customer/recordingfile/api/RecordingFileApi). Uploaded recordings (parts "file1", "file2"
 * ...) are served back at their URLs, answered as the URLs joined by commas in part order; the
 * submitted records (of a company, or of a store visit) are kept in the table
 * customer-company-training-records.
 */
public final class CustomerCompanyRoutes implements Router.Module {
    private static final String FXR = "BASE_API_FXR_URL";
    private static final String RECORDS = "customer-company-training-records";

    @Override
    public void register(Router router, Store store) {
        router.post(FXR, "api/TrainingRecord/UploadTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            Map<Integer, FileRoutes.Part> files = new TreeMap<>();
            for (Map.Entry<String, FileRoutes.Part> e : FileRoutes.parts(req).entrySet()) {
                if (e.getKey().matches("file\\d+") && e.getValue().filename != null && e.getValue().bytes.length > 0) {
                    files.put(Integer.parseInt(e.getKey().substring(4)), e.getValue());
                }
            }
            if (files.isEmpty()) throw new Failure("请选择录音文件");
            List<String> urls = new ArrayList<>();
            for (FileRoutes.Part file : files.values()) {
                String path = "upload/record/" + FileRoutes.id() + FileRoutes.extension(file.filename);
                FileRoutes.serve(router, FXR, path, file);
                urls.add(router.url(FXR, path));
            }
            return String.join(",", urls);
        });
        router.post(FXR, "api/TrainingRecord/SubmitTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return submit(store, req, "NewPKCompany", 1);
        });
        router.post(FXR, "api/TrainingRecord/SubmitStoreTrainingRecord", Envelope.RESPONSE, (req, me) -> {
            signedIn(me);
            return submit(store, req, "NewPKRealCompanyStoreVisit", 2);
        });
    }

    /** Keeps each record of the body's list (its recording URL and the company or visit it goes to); answers their count. */
    private static int submit(Store store, ReceivedRequest req, String key, int recordType) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Failure("请选择录音文件");
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject record = e.getAsJsonObject().deepCopy();
            if (text(record, "RecordUrl").isEmpty()) throw new Failure("录音地址不能为空");
            if (text(record, key).isEmpty()) throw new Failure("关联对象不能为空");
            record.addProperty("RecordType", recordType);
            records.add(record);
        }
        store.table(RECORDS).addAll(records);
        return records.size();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static void signedIn(JsonObject me) {
        if (me == null) throw new Failure("请先登录");
    }
}

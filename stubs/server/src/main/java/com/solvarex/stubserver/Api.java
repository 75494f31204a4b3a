// Stand-in for the app's backend, which cannot be had here: its state and the answer to every API call.
package com.solvarex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern ACK = Pattern.compile("ps/assignments/(\\d+)/markAcknowledgementStatus");
    private static final Pattern SEEN = Pattern.compile("customer/notifications/(\\d+)/markChecked");
    private static final Pattern UPLOAD = Pattern.compile("uploads/(\\d+)");
    private static final String UNACK_COUNT = "UNACKNOWLEDGED_JOBS_COUNT";

    static final class Req {
        String method;
        String path;
        Map<String, List<String>> query;
        Headers headers;
        byte[] body;
    }

    static final class Reply {
        int status = 200;
        JsonElement body;
        byte[] raw;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(JsonElement body) {
            Reply r = new Reply();
            r.body = body;
            return r;
        }

        static Reply message(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            Reply r = json(o);
            r.status = status;
            return r;
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final Map<Integer, JsonObject> employees = new LinkedHashMap<>();
    final Map<Integer, JsonObject> houses = new LinkedHashMap<>();
    final Map<String, JsonObject> jobTypes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> notifications = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final List<JsonObject> devices = new ArrayList<>();
    final Map<Integer, StubServer.Upload> uploads = new LinkedHashMap<>();
    volatile String baseUrl = "";
    private int nextUploadId = 7001;
    private int nextPartId = 1;

    Api(JsonObject seed, Path dir) throws IOException {
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("employees")) put(employees, e.getAsJsonObject());
        for (JsonObject emp : employees.values()) {
            // A picture file beside the seed is stored as the employee's upload.
            String picture = str(emp, "profilePictureFile");
            if (picture == null) continue;
            int id = nextUploadId++;
            int employee = emp.get("id").getAsInt();
            uploads.put(id, new StubServer.Upload(id, employee, picture, "image/png", Files.readAllBytes(dir.resolve(picture))));
            emp.remove("profilePictureFile");
            emp.addProperty("profilePicture", "uploads/" + id);
        }
        for (JsonElement e : seed.getAsJsonArray("houses")) put(houses, e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("jobTypes")) {
            jobTypes.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        JsonObject templates = seed.getAsJsonObject("reportTemplates");
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject().deepCopy();
            for (String field : new String[]{"startDatetime", "executionStartDatetime", "terminalStatusMarkedAt"}) {
                if (job.has(field) && job.get(field).isJsonObject()) {
                    JsonObject rel = job.getAsJsonObject(field);
                    Instant at = today.plusDays(rel.get("day").getAsLong())
                            .atTime(LocalTime.parse(rel.get("time").getAsString()))
                            .atZone(ZoneId.systemDefault()).toInstant();
                    job.addProperty(field, ISO.format(at));
                }
            }
            JsonObject house = houses.get(job.get("houseId").getAsInt());
            if (!job.has("contacts") && house.has("contacts")) job.add("contacts", house.get("contacts").deepCopy());
            String reportType = str(jobTypes.get(job.get("jobTypeCode").getAsString()), "reportType");
            if (reportType != null) {
                JsonObject report = templates.getAsJsonObject(reportType).deepCopy();
                report.addProperty("id", 9000 + job.get("id").getAsInt());
                report.addProperty("reportType", reportType);
                numberParts(report);
                job.add("report", report);
            }
            put(jobs, job);
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) put(notifications, e.getAsJsonObject());
    }

    private static void put(Map<Integer, JsonObject> map, JsonObject o) {
        map.put(o.get("id").getAsInt(), o);
    }

    synchronized Reply handle(Req r) {
        try {
            String route = r.method + " " + r.path;
            if (route.equals("POST doLogin")) return login(r);
            Matcher m = UPLOAD.matcher(r.path);
            if (r.method.equals("GET") && m.matches()) return download(Integer.parseInt(m.group(1)));
            int user = auth(r);
            switch (route) {
                case "GET getJobs": return getJobs(r, user);
                case "GET getJobDetail": return jobDetail(r, user, false);
                case "GET saveJobDetail": return jobDetail(r, user, true);
                case "GET getReport": return getReport(r, user);
                case "GET getUserProfile": return profile(r, user);
                case "POST syncReport": return syncReport(r, user);
                case "POST syncApiReport": return syncJob(r, user);
                case "POST updateRequestPhoto": return upload(r, user);
                case "POST logoutApi": return logout(r, user);
                case "POST callDeviceSyncApi": return deviceSync(r, user);
                case "PATCH ps/jobs/markExecutionStart": return markStart(r, user);
                case "PATCH ps/jobs/markTerminalStatus": return markTerminal(r, user);
                case "PATCH ps/jobs/reschedule": return reschedule(r, user);
                default: break;
            }
            if (r.method.equals("PATCH") && (m = ACK.matcher(r.path)).matches()) {
                return acknowledge(r, user, Integer.parseInt(m.group(1)));
            }
            if (r.method.equals("PATCH") && (m = SEEN.matcher(r.path)).matches()) {
                return notificationSeen(user, Integer.parseInt(m.group(1)));
            }
            throw new Fail(404, "No such endpoint: " + route);
        } catch (Fail f) {
            return Reply.message(f.status, f.getMessage());
        }
    }

    // ---- login, session, profile, devices

    private Reply login(Req r) {
        JsonObject b = body(r);
        String email = str(b, "email"), password = str(b, "password"), category = str(b, "userCategory");
        if (blank(email)) throw new Fail(422, "Email is required");
        if (blank(password)) throw new Fail(422, "Password is required");
        JsonObject emp = employees.values().stream()
                .filter(e -> email.trim().equalsIgnoreCase(str(e, "email"))).findFirst().orElse(null);
        if (emp == null || !password.equals(str(emp, "password"))) throw new Fail(422, "Invalid email or password");
        if (!"EMPLOYEE".equals(category) || !category.equals(str(emp, "category"))) {
            throw new Fail(422, "Only employees can log in to this app");
        }
        int id = emp.get("id").getAsInt();
        String token = UUID.randomUUID().toString();
        sessions.put(token, id);
        if (b.has("appInstance") && b.get("appInstance").isJsonObject()) saveDevice(id, b.getAsJsonObject("appInstance"));
        JsonObject out = new JsonObject();
        out.add("user", userView(emp, true));
        Reply reply = Reply.json(out);
        reply.headers.put("_hash", token);
        return reply;
    }

    private int auth(Req r) {
        String h = r.headers.getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ")) throw new Fail(401, "Please log in to continue.");
        Integer user = sessions.get(h.substring("Bearer ".length()).trim());
        if (user == null) throw new Fail(401, "Your session has expired. Please log in again.");
        return user;
    }

    private Reply profile(Req r, int user) {
        List<String> include = r.query.getOrDefault("include", List.of());
        for (String inc : include) {
            if (!inc.equals("PHONE_NUMBERS")) throw new Fail(422, "Unknown include: " + inc);
        }
        return Reply.json(userView(employees.get(user), include.contains("PHONE_NUMBERS")));
    }

    private JsonObject userView(JsonObject emp, boolean withPhones) {
        JsonObject v = emp.deepCopy();
        v.remove("password");
        v.remove("category");
        if (!withPhones) v.remove("phoneNumbers");
        String picture = str(v, "profilePicture");
        if (picture != null && picture.startsWith("uploads/")) v.addProperty("profilePicture", baseUrl + picture);
        return v;
    }

    private Reply logout(Req r, int user) {
        String h = r.headers.getFirst("Authorization");
        sessions.remove(h.substring("Bearer ".length()).trim());
        JsonObject b = optionalBody(r);
        if (b != null && b.has("appInstance") && b.get("appInstance").isJsonObject()) {
            String device = str(b.getAsJsonObject("appInstance"), "uniqueDeviceId");
            devices.removeIf(d -> d.get("employeeId").getAsInt() == user && Objects.equals(str(d, "uniqueDeviceId"), device));
        }
        return Reply.message(200, "Logged out");
    }

    private Reply deviceSync(Req r, int user) {
        JsonObject b = body(r);
        if (!b.has("appInstance") || !b.get("appInstance").isJsonObject()) throw new Fail(422, "appInstance is required");
        saveDevice(user, b.getAsJsonObject("appInstance"));
        return Reply.message(200, "Device synced");
    }

    private void saveDevice(int user, JsonObject appInstance) {
        JsonObject d = appInstance.deepCopy();
        d.addProperty("employeeId", user);
        String id = str(d, "uniqueDeviceId");
        devices.removeIf(o -> o.get("employeeId").getAsInt() == user && Objects.equals(str(o, "uniqueDeviceId"), id));
        devices.add(d);
    }

    private Reply notificationSeen(int user, int id) {
        JsonObject n = notifications.get(id);
        if (n == null || n.get("employeeId").getAsInt() != user) throw new Fail(404, "Notification not found");
        n.addProperty("isChecked", true);
        long unchecked = notifications.values().stream()
                .filter(o -> o.get("employeeId").getAsInt() == user && !o.get("isChecked").getAsBoolean()).count();
        JsonObject out = new JsonObject();
        out.addProperty("uncheckedNotificationsCount", unchecked);
        return Reply.json(out);
    }

    // ---- jobs

    private Reply getJobs(Req r, int user) {
        int limit = intParam(r, "limit", 10), offset = intParam(r, "offset", 0);
        if (limit < 1 || offset < 0) throw new Fail(422, "limit must be positive and offset not negative");
        String state = oneOf(r, "state", "OPEN", "CLOSED");
        String ackStatus = oneOf(r, "acknowledgementStatus", "YES", "NO");
        String acked = oneOf(r, "isAcknowledged", "0", "1");
        Instant min = instantParam(r, "minimumStartDatetime"), max = instantParam(r, "maximumStartDatetime");
        String order = oneOf(r, "order", "JOB_START_DATETIME_ASC", "JOB_START_DATETIME_DESC");
        List<String> include = r.query.getOrDefault("include", List.of());
        for (String inc : include) {
            if (!inc.equals(UNACK_COUNT)) throw new Fail(422, "Unknown include: " + inc);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject j : jobs.values()) {
            if (j.get("employeeId").getAsInt() != user) continue;
            String ack = str(j, "acknowledgementStatus");
            Instant start = Instant.parse(str(j, "startDatetime"));
            if (state != null && !state.equals(str(j, "state"))) continue;
            if (acked != null && (ack != null) != acked.equals("1")) continue;
            if (ackStatus != null ? !ackStatus.equals(ack) : "NO".equals(ack)) continue;
            if (min != null && start.isBefore(min)) continue;
            if (max != null && !start.isBefore(max)) continue;
            found.add(j);
        }
        Comparator<JsonObject> byStart = Comparator.<JsonObject, Instant>comparing(j -> Instant.parse(str(j, "startDatetime")))
                .thenComparing(j -> j.get("id").getAsInt());
        found.sort("JOB_START_DATETIME_DESC".equals(order) ? byStart.reversed() : byStart);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) page.add(view(found.get(i)));
        JsonObject out = new JsonObject();
        out.add("jobs", page);
        if (include.contains(UNACK_COUNT)) {
            long n = jobs.values().stream().filter(j -> j.get("employeeId").getAsInt() == user
                    && "OPEN".equals(str(j, "state")) && str(j, "acknowledgementStatus") == null).count();
            out.addProperty("unacknowledgedJobsCount", n);
        }
        Reply reply = Reply.json(out);
        reply.headers.put("X-Total-Count", String.valueOf(found.size()));
        return reply;
    }

    private Reply jobDetail(Req r, int user, boolean forOffline) {
        JsonObject job = ownJob(intParam(r, "jobId", null), user);
        JsonObject out = new JsonObject();
        JsonObject view = view(job);
        out.add("job", view);
        if (forOffline) {
            if (!view.get("isAllowedToSave").getAsBoolean()) throw new Fail(422, "Only accepted open jobs can be saved offline");
            if (job.has("report")) {
                JsonObject report = job.getAsJsonObject("report");
                JsonObject form = new JsonObject();
                form.add("reportType", report.get("reportType"));
                form.add("jobId", job.get("id"));
                form.add("comments", report.get("comments"));
                form.add("reportSections", report.get("reportSections"));
                if (report.has("executionDate")) form.add("executionDate", report.get("executionDate"));
                form.add("utilitiesSections", report.get("utilitiesSections"));
                JsonObject sync = new JsonObject();
                sync.add("report", form.deepCopy());
                out.add("syncReportRequest", sync);
            }
        }
        return Reply.json(out);
    }

    private Reply acknowledge(Req r, int user, int assignmentId) {
        JsonObject job = jobs.values().stream()
                .filter(j -> j.get("latestAssignmentId").getAsInt() == assignmentId && j.get("employeeId").getAsInt() == user)
                .findFirst().orElseThrow(() -> new Fail(404, "Assignment not found"));
        JsonObject b = body(r);
        String status = str(b, "acknowledgementStatus");
        if (!"YES".equals(status) && !"NO".equals(status)) throw new Fail(422, "acknowledgementStatus must be YES or NO");
        String remarks = str(b, "acknowledgementStatusRemarks");
        if ("NO".equals(status) && blank(remarks)) throw new Fail(422, "Remarks are required to reject a job");
        if (!"OPEN".equals(str(job, "state"))) throw new Fail(422, "This job is closed");
        if (str(job, "acknowledgementStatus") != null) throw new Fail(422, "This job has already been acknowledged");
        job.addProperty("acknowledgementStatus", status);
        if (remarks != null) job.addProperty("acknowledgementStatusRemarks", remarks);
        return Reply.message(200, "YES".equals(status) ? "Job accepted" : "Job rejected");
    }

    private Reply reschedule(Req r, int user) {
        JsonObject b = body(r);
        JsonObject job = ownJob(intField(b, "jobId"), user);
        Instant start = instantField(b, "startDatetime");
        if (!view(job).get("isAllowedToReschedule").getAsBoolean()) throw new Fail(422, "This job cannot be rescheduled");
        job.addProperty("startDatetime", ISO.format(start));
        job.addProperty("isRescheduled", true);
        job.addProperty("rescheduleRemarksCategory", str(b, "remarksCategory"));
        job.addProperty("rescheduleRemarks", str(b, "remarks"));
        return Reply.message(200, "Job rescheduled");
    }

    private Reply markStart(Req r, int user) {
        JsonObject b = body(r);
        JsonObject job = ownJob(intField(b, "jobId"), user);
        if (!view(job).get("isAllowedToMarkExecutionStart").getAsBoolean()) throw new Fail(422, "This job cannot be started");
        job.addProperty("executionStartDatetime", ISO.format(Instant.now()));
        if (b.has("executionStartLatitude")) job.add("executionStartLatitude", b.get("executionStartLatitude"));
        if (b.has("executionStartLongitude")) job.add("executionStartLongitude", b.get("executionStartLongitude"));
        JsonObject out = new JsonObject();
        out.addProperty("message", "Job started");
        if (job.has("report")) {
            out.add("reportType", job.getAsJsonObject("report").get("reportType"));
            out.add("reportId", job.getAsJsonObject("report").get("id"));
        }
        return Reply.json(out);
    }

    private Reply markTerminal(Req r, int user) {
        JsonObject b = body(r);
        JsonObject job = ownJob(intField(b, "jobId"), user);
        String status = str(b, "terminalStatus");
        if (!"YES".equals(status) && !"NO".equals(status)) throw new Fail(422, "terminalStatus must be YES or NO");
        if (!view(job).get("isAllowedToMarkTerminalStatus").getAsBoolean()) throw new Fail(422, "This job cannot be closed");
        close(job, status, Instant.now());
        return Reply.message(200, "Job closed");
    }

    private Reply syncJob(Req r, int user) {
        JsonObject b = body(r);
        JsonObject job = ownJob(intField(b, "jobId"), user);
        if (!"YES".equals(str(b, "terminalStatus"))) throw new Fail(422, "terminalStatus must be YES");
        Instant started = instantField(b, "executionStartDatetime");
        Instant ended = instantField(b, "terminalStatusMarkedAt");
        if (ended.isBefore(started)) throw new Fail(422, "terminalStatusMarkedAt is before executionStartDatetime");
        if (!"OPEN".equals(str(job, "state")) || !"YES".equals(str(job, "acknowledgementStatus"))) {
            throw new Fail(422, "Only accepted open jobs can be synced");
        }
        job.addProperty("executionStartDatetime", ISO.format(started));
        close(job, "YES", ended);
        return Reply.message(200, "Job synced");
    }

    private void close(JsonObject job, String status, Instant at) {
        job.addProperty("state", "CLOSED");
        job.addProperty("terminalStatus", status);
        job.addProperty("terminalStatusMarkedAt", ISO.format(at));
    }

    private JsonObject ownJob(int id, int user) {
        JsonObject job = jobs.get(id);
        if (job == null || job.get("employeeId").getAsInt() != user) throw new Fail(404, "Job " + id + " not found");
        return job;
    }

    private JsonObject view(JsonObject j) {
        boolean open = "OPEN".equals(str(j, "state"));
        String ack = str(j, "acknowledgementStatus");
        boolean accepted = "YES".equals(ack);
        boolean started = str(j, "executionStartDatetime") != null;
        JsonObject v = new JsonObject();
        v.add("id", j.get("id"));
        v.add("title", j.get("title"));
        v.add("description", j.get("description"));
        v.add("house", houseView(j));
        v.add("jobType", typeView(j));
        v.add("latestAssignmentId", j.get("latestAssignmentId"));
        v.add("startDatetime", j.get("startDatetime"));
        v.add("contacts", j.has("contacts") ? j.get("contacts").deepCopy() : new JsonArray());
        v.add("additionalDetails", j.has("additionalDetails") ? j.get("additionalDetails").deepCopy() : new JsonArray());
        if (j.has("report")) v.add("report", reportView(j));
        v.addProperty("isAllowedToAccept", open && ack == null);
        v.addProperty("isAllowedToReject", open && ack == null);
        v.addProperty("isAllowedToReschedule", open && accepted && !started);
        v.addProperty("isAllowedToSave", open && accepted);
        v.addProperty("isAllowedToMarkExecutionStart", open && accepted && !started);
        v.addProperty("isAllowedToMarkTerminalStatus", open && accepted && started);
        v.addProperty("isAllowedToStartReport", open && accepted && j.has("report"));
        v.addProperty("isOverdue", open && !started && Instant.parse(str(j, "startDatetime")).isBefore(Instant.now()));
        v.addProperty("isInProgress", open && started);
        v.addProperty("isRescheduled", j.has("isRescheduled") && j.get("isRescheduled").getAsBoolean());
        if (started) v.add("jobStartTime", j.get("executionStartDatetime"));
        if (str(j, "terminalStatusMarkedAt") != null) v.add("jobCompleteTime", j.get("terminalStatusMarkedAt"));
        v.addProperty("jobSavedOffline", false);
        return v;
    }

    private JsonObject houseView(JsonObject job) {
        JsonObject h = houses.get(job.get("houseId").getAsInt()).deepCopy();
        h.remove("contacts");
        return h;
    }

    private JsonObject typeView(JsonObject job) {
        JsonObject t = jobTypes.get(job.get("jobTypeCode").getAsString()).deepCopy();
        t.remove("reportType");
        return t;
    }

    // ---- reports and uploads

    private JsonObject reportView(JsonObject job) {
        JsonObject v = job.getAsJsonObject("report").deepCopy();
        v.addProperty("reportId", v.get("id").getAsString());
        JsonObject emp = employees.get(job.get("employeeId").getAsInt());
        JsonObject executor = new JsonObject();
        executor.add("id", emp.get("id"));
        executor.add("fullName", emp.get("fullName"));
        executor.add("shortName", emp.get("shortName"));
        v.add("executor", executor);
        v.add("house", houseView(job));
        v.add("jobType", typeView(job));
        v.addProperty("isPublished", "CLOSED".equals(str(job, "state")));
        return v;
    }

    private Reply getReport(Req r, int user) {
        int reportId = intParam(r, "reportId", null);
        String type = first(r, "reportType");
        JsonObject job = jobs.values().stream()
                .filter(j -> j.get("employeeId").getAsInt() == user && j.has("report")
                        && j.getAsJsonObject("report").get("id").getAsInt() == reportId)
                .findFirst().orElseThrow(() -> new Fail(404, "Report not found"));
        if (!blank(type) && !type.equals(str(job.getAsJsonObject("report"), "reportType"))) {
            throw new Fail(422, "reportType does not match the report");
        }
        JsonObject out = new JsonObject();
        out.add("report", reportView(job));
        return Reply.json(out);
    }

    private Reply syncReport(Req r, int user) {
        JsonObject b = body(r);
        if (!b.has("report") || !b.get("report").isJsonObject()) throw new Fail(422, "report is required");
        JsonObject form = b.getAsJsonObject("report");
        JsonObject job = ownJob(intField(form, "jobId"), user);
        if (!job.has("report")) throw new Fail(422, "This job has no report");
        JsonObject report = job.getAsJsonObject("report");
        String type = str(form, "reportType");
        if (!blank(type) && !type.equals(str(report, "reportType"))) throw new Fail(422, "reportType does not match the job's report");
        if (!"OPEN".equals(str(job, "state"))) throw new Fail(422, "This job is closed");
        for (String key : new String[]{"comments", "reportSections", "utilitiesSections"}) {
            if (form.has(key) && !form.get(key).isJsonArray()) throw new Fail(422, key + " must be a list");
            report.add(key, form.has(key) ? form.get(key).deepCopy() : new JsonArray());
        }
        String executed = str(form, "executionDate");
        report.addProperty("executionDate", executed != null ? executed : ISO.format(Instant.now()));
        numberParts(report);
        JsonObject out = new JsonObject();
        out.add("report", reportView(job));
        return Reply.json(out);
    }

    private void numberParts(JsonObject report) {
        for (String key : new String[]{"reportSections", "utilitiesSections"}) {
            if (!report.has(key)) continue;
            for (JsonElement s : report.getAsJsonArray(key)) {
                JsonObject section = s.getAsJsonObject();
                if (!section.has("id")) section.addProperty("id", nextPartId++);
                if (!section.has("reportItems")) continue;
                for (JsonElement i : section.getAsJsonArray("reportItems")) {
                    if (!i.getAsJsonObject().has("id")) i.getAsJsonObject().addProperty("id", nextPartId++);
                }
            }
        }
    }

    private Reply upload(Req r, int user) {
        List<Multipart.Part> files = new ArrayList<>();
        for (Multipart.Part p : Multipart.parse(r.headers.getFirst("Content-Type"), r.body)) {
            if ("files".equals(p.name()) && p.filename() != null) files.add(p);
        }
        if (files.isEmpty()) throw new Fail(422, "files is required");
        JsonObject out = null;
        for (Multipart.Part p : files) {
            int id = nextUploadId++;
            uploads.put(id, new StubServer.Upload(id, user, p.filename(), p.contentType(), p.data()));
            if (out == null) {
                out = new JsonObject();
                out.addProperty("id", id);
                out.addProperty("url", baseUrl + "uploads/" + id);
                out.addProperty("message", "Uploaded");
            }
        }
        return Reply.json(out);
    }

    private Reply download(int id) {
        StubServer.Upload u = uploads.get(id);
        if (u == null) throw new Fail(404, "Upload not found");
        Reply reply = new Reply();
        reply.raw = u.bytes();
        reply.contentType = u.contentType();
        return reply;
    }

    // ---- input helpers

    private static JsonObject body(Req r) {
        JsonObject b = optionalBody(r);
        if (b == null) throw new Fail(422, "Request body is required");
        return b;
    }

    private static JsonObject optionalBody(Req r) {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return null;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new Fail(422, "Request body must be a JSON object");
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Fail(422, "Malformed JSON body");
        }
    }

    private static String first(Req r, String name) {
        List<String> values = r.query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int intParam(Req r, String name, Integer fallback) {
        String v = first(r, name);
        if (blank(v)) {
            if (fallback == null) throw new Fail(422, name + " is required");
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(422, name + " must be a number");
        }
    }

    private static String oneOf(Req r, String name, String... allowed) {
        String v = first(r, name);
        if (blank(v)) return null;
        for (String a : allowed) {
            if (a.equals(v)) return v;
        }
        throw new Fail(422, name + " must be one of " + String.join(", ", allowed));
    }

    private static Instant instantParam(Req r, String name) {
        String v = first(r, name);
        return blank(v) ? null : parseInstant(name, v);
    }

    private static Instant instantField(JsonObject b, String name) {
        String v = str(b, name);
        if (blank(v)) throw new Fail(422, name + " is required");
        return parseInstant(name, v);
    }

    private static Instant parseInstant(String name, String v) {
        try {
            return Instant.parse(v.trim());
        } catch (DateTimeParseException e) {
            throw new Fail(422, name + " must be a date-time like 2024-01-31T09:30:00.000Z");
        }
    }

    private static int intField(JsonObject b, String name) {
        String v = str(b, name);
        if (blank(v)) throw new Fail(422, name + " is required");
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(422, name + " must be a number");
        }
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

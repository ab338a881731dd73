// Stand-in for the school's REST server, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the app's API calls (shared/API.md) from stubs/school-api/school.json, holds changes
// in memory while it runs, and serves the pages and files that its links point at.
package schoolapi;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class SchoolApi {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter BORN = DateTimeFormatter.ofPattern("dd MM yyyy");
    private static final String[] PROFILE = {"Email", "MobileNumber", "IqamaNumber", "DateOfBirth", "FatherMobile",
            "MotherMobile", "FatherName", "MotherName", "FatherEmail", "MotherEmail", "PassportNumber", "StudentArabicName"};
    private final HttpServer server;
    private final JsonObject data;
    private final String site;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Set<String> broken = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private record Reply(int status, String type, byte[] body) {}

    private record Upload(String name, byte[] bytes) {}

    /** A fresh server on 127.0.0.1 (port 0 = a free one) with the data file read afresh. */
    public static SchoolApi start(int port) { return new SchoolApi(port); }

    private SchoolApi(int port) {
        try {
            data = new JsonParser().parse(Files.readString(Paths.get(System.getProperty("school.data",
                    "stubs/school-api/school.json")))).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String baseUrl() { return site + "api/"; }

    public String siteUrl() { return site; }

    /** The signed-in student (the first in the data), field names as UserModel's. */
    public synchronized String studentJson() { return list("students").get(0).toString(); }

    /** The params of each request sent to that endpoint so far, in order. */
    public List<Map<String, String>> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }

    /** The live data; a change shows in the following replies. */
    public JsonObject data() { return data; }

    /** From now on the endpoint answers 200 with text that is not JSON. */
    public void breakReply(String endpoint) { broken.add(endpoint); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new LinkedHashMap<>();
        List<Upload> files = new ArrayList<>();
        Reply reply;
        try {
            readParams(ex, p, files);
            synchronized (this) {
                reply = path.startsWith("/api/") ? api(path.substring(5), p, files) : page(path.substring(1), p);
            }
        } catch (RuntimeException e) {
            reply = status(400, "Bad request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
        if (path.startsWith("/api/"))
            received.computeIfAbsent(path.substring(5), k -> new CopyOnWriteArrayList<>()).add(p);
    }

    /** Query fields, then form fields, multipart text parts (file parts go to files) or JSON fields. */
    private static void readParams(HttpExchange ex, Map<String, String> p, List<Upload> files) throws IOException {
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (type.toLowerCase().startsWith("multipart/")) multipart(body, attr(type, "boundary"), p, files);
        else if (type.toLowerCase().contains("json")) {
            for (var e : new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject().entrySet()) {
                if (e.getKey().equals("body") && e.getValue().isJsonObject())
                    for (var b : e.getValue().getAsJsonObject().entrySet()) p.put(b.getKey(), text(b.getValue()));
                else p.put(e.getKey(), text(e.getValue()));
            }
        } else form(new String(body, UTF_8), p);
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, List<Upload> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) { // a char a byte
            int gap = part.indexOf("\r\n\r\n");
            if (gap < 0 || !part.endsWith("\r\n")) continue;
            String head = new String(part.substring(0, gap).getBytes(ISO_8859_1), UTF_8);
            byte[] content = part.substring(gap + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (attr(head, "filename") == null) p.put(attr(head, "name"), new String(content, UTF_8));
            else files.add(new Upload(attr(head, "filename").replaceAll(".*[/\\\\]", ""), content));
        }
    }

    private static String attr(String header, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static Reply json(int status, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", String.valueOf(status));
        o.add("Body", body);
        return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
    }

    private static Reply ok(JsonElement body) { return json(200, body); }

    private static Reply ok(String message) { return json(200, new JsonPrimitive(message)); }

    private static Reply status(int status, String message) { return json(status, new JsonPrimitive(message)); }

    // ---- the API ----

    private Reply api(String endpoint, Map<String, String> p, List<Upload> files) {
        if (broken.contains(endpoint)) return new Reply(200, "text/html", "<html>Service unavailable</html>".getBytes(UTF_8));
        // The student, class and homework of the request, whatever each endpoint calls them
        String resp = first(p, "RespectiveId", "respectiveId", "respectiveid", "UserRespectiveId", "studentId", "studentid");
        String classId = first(p, "ClassId", "Classid", "classid", "classId"), hw = first(p, "homeworkId", "HomeworkId");
        JsonObject me = student(resp);
        JsonArray out = new JsonArray();
        switch (endpoint) {
            case "RemainigCount":
                return ok(counts(resp, classId, p.get("CampusId")));
            case "Read":
                if (me == null) return status(404, "No such student");
                if (!isRead(resp, p.get("Type"), p.get("Id")))
                    list("read").add(entry("RespectiveId", resp, "Type", p.get("Type"), "Id", p.get("Id")));
                return ok(counts(resp, str(me, "ClassId"), str(me, "CampusID")));
            case "UpComingEvents":
                for (JsonObject e : where("events", "CampusId", p.get("campusid")))
                    out.add(with(copy(e, "Id", "ClassName", "Title", "Start", "End"), "Url", link(e.get("Url"))));
                return ok(wrap("EventDetails", out));
            case "StudentWeekPlans":
                return ok(wrap("WeeklyPlanViewModels", plans("weeklyPlans", str(me, "ClassId"), "WeekId", "Week")));
            case "StudentExamGuidePlan":
                return ok(wrap("studyGuidePlanViewModel", plans("studyGuides", str(me, "ClassId"), "StudyGuideId", "StudyGuide")));
            case "ResultInfo1":
                for (JsonObject c : where("reportCards", "ClassId", str(me, "ClassId")))
                    out.add(with(copy(c, "ClassId"), "GenericReportCard", copy(c, "Id", "Name", "IsExamBased", "IsMarksBased")));
                JsonArray subjects = new JsonArray();
                for (JsonObject s : where("subjects", "ClassId", str(me, "ClassId"))) subjects.add(copy(s, "Id", "Name"));
                return ok(with(wrap("Subjects", subjects), "StudentResultViewModels", out));
            case "SubjectResultDetails":
                return ok(wrap("StudentSubjectResultViewModels", marks(resp, p.get("genericReportCardId"), classId, p.get("subjectId"))));
            case "StudentSubjectInfo":
                if (!tokenOk(me, p)) return status(401, "Invalid token");
                for (JsonObject s : where("subjects", "ClassId", str(me, "ClassId")))
                    out.add(with(copy(s, "Id", "GenderId", "TeacherName", "TeacherImage", "TeacherImageString"), "SubjectName", s.get("Name")));
                return ok(wrap("subjectInfos", out));
            case "TimeTableInfo":
                if (!tokenOk(me, p)) return status(401, "Invalid token");
                return ok(wrap("TimeTableUrl", data.getAsJsonObject("timeTables").has(str(me, "ClassId"))
                        ? link("TimeTable/" + str(me, "ClassId")) : JsonNull.INSTANCE));
            case "StudentsHomeWorkInfo":
                for (JsonObject h : where("homework", "classid", classId)) out.add(homework(h, resp));
                return ok(out);
            case "StudentsHomeworkSeen":
                if (find("homework", "Id", hw) == null) return status(404, "No such homework");
                if (!isRead(resp, "homework", hw)) list("read").add(entry("RespectiveId", resp, "Type", "homework", "Id", hw));
                return ok("Homework marked as seen");
            case "StudentHomeWorkFeedBack":
                if (find("homework", "Id", hw) == null) return status(404, "No such homework");
                for (Upload f : files) {
                    int n = uploads.size() + 1;
                    uploads.put(n + "/" + f.name(), f.bytes());
                    out.add("uploads/" + n + "/" + URLEncoder.encode(f.name(), UTF_8).replace("+", "%20"));
                }
                list("submissions").add(with(entry("HomeworkId", hw, "RespectiveId", resp, "Comment", p.get("comment")), "Files", out));
                return ok("Feedback submitted");
            case "StudentHomeworkSubmission":
                for (JsonObject s : where("submissions", "HomeworkId", hw)) {
                    if (!Objects.equals(resp, str(s, "RespectiveId"))) continue;
                    JsonArray links = new JsonArray();
                    for (JsonElement f : s.getAsJsonArray("Files")) links.add(link(f));
                    out.add(with(copy(s, "Comment"), "Files", links));
                }
                return ok(out);
            case "HomeworkComments":
                for (JsonObject c : where("comments", "HomeworkId", hw)) out.add(copy(c, "FullName", "Comment", "Date"));
                return ok(out);
            case "SaveHomeworkComment":
                if (find("homework", "Id", hw) == null) return status(404, "No such homework");
                list("comments").add(entry("HomeworkId", hw, "FullName", p.get("fullName"), "Comment", p.get("comment"),
                        "Date", LocalDateTime.now().format(DATE), "UserType", p.get("userType"), "UserId", p.get("userId"), "RespectiveId", resp));
                return ok("Comment saved");
            case "BloodGroup":
                return ok(list("bloodGroups"));
            case "UpdateStudentProfile":
                if (me == null) return status(404, "No such student");
                // The date of birth comes as yyyy-MM-ddTHH:mm:ssZ and is kept as the data shows it, "dd MM yyyy"
                String born = LocalDateTime.parse(p.get("DateOfBirth"), DateTimeFormatter.ISO_DATE_TIME).format(BORN);
                for (String field : PROFILE) if (p.containsKey(field)) me.addProperty(field, p.get(field));
                me.addProperty("DateOfBirth", born);
                JsonObject group = find("bloodGroups", "Id", p.get("BloodGroupid"));
                if (group != null) me.add("BloodGroup", group.get("Name"));
                return ok("Profile updated successfully");
            case "UpdateStudentImage":
                if (me == null) return status(404, "No such student");
                me.addProperty("ProfileImage", p.get("img"));
                return ok("Image updated successfully");
            case "StudentOnlineClasses":
                for (JsonObject c : where("onlineClasses", "ClassId", classId))
                    out.add(with(teacher(c), "Url", link("classes/live/" + str(c, "Id"))));
                return ok(out);
            case "StudentPreviousClasses":
                for (JsonObject c : where("previousClasses", "ClassId", classId)) {
                    JsonArray records = new JsonArray();
                    for (JsonElement r : c.getAsJsonArray("Records"))
                        records.add(with(copy(r.getAsJsonObject(), "Date"), "Url", link("classes/recordings/" + str(r.getAsJsonObject(), "Id"))));
                    out.add(with(teacher(c), "Records", records));
                }
                return ok(out);
            default:
                return status(404, "No such endpoint: " + endpoint);
        }
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.containsKey(k)) return p.get(k);
        return null;
    }

    private static boolean tokenOk(JsonObject student, Map<String, String> p) {
        return student != null && Objects.equals(str(student, "AuthenticationToken"), p.get("AuthenticationToken"));
    }

    /** Items of this student's class or campus that the student has not read (homework: seen). */
    private JsonObject counts(String respectiveId, String classId, String campusId) {
        JsonObject c = new JsonObject();
        c.addProperty("ResultCount", unread("reportCards", "ClassId", classId, "1", "Id", respectiveId));
        c.addProperty("WeeklyPlanCount", unread("weeklyPlans", "ClassId", classId, "2", "WeekId", respectiveId));
        c.addProperty("StudyExamGuideCount", unread("studyGuides", "ClassId", classId, "3", "StudyGuideId", respectiveId));
        c.addProperty("LessonPlanCount", 0);
        c.addProperty("ComingEventsCount", unread("events", "CampusId", campusId, "4", "Id", respectiveId));
        c.addProperty("HomeWorkCount", unread("homework", "classid", classId, "homework", "Id", respectiveId));
        return c;
    }

    private long unread(String items, String key, String value, String type, String idKey, String respectiveId) {
        return where(items, key, value).stream().filter(o -> !isRead(respectiveId, type, str(o, idKey))).count();
    }

    private boolean isRead(String respectiveId, String type, String id) {
        return where("read", "RespectiveId", respectiveId).stream()
                .anyMatch(r -> Objects.equals(type, str(r, "Type")) && Objects.equals(id, str(r, "Id")));
    }

    private JsonArray plans(String items, String classId, String idKey, String inner) {
        JsonArray out = new JsonArray();
        for (JsonObject w : where(items, "ClassId", classId))
            out.add(with(copy(w, "Id", idKey), inner, copy(w, "Title", "StartDate", "EndDate")));
        return out;
    }

    /** The student's marks rows of one report card (of one subject unless subjectId is null), totals computed. */
    private JsonArray marks(String studentId, String cardId, String classId, String subjectId) {
        JsonArray out = new JsonArray();
        JsonObject card = find("reportCards", "Id", cardId);
        if (card == null || !Objects.equals(str(card, "ClassId"), classId)) return out;
        for (JsonObject m : where("marks", "StudentId", studentId)) {
            if (!Objects.equals(str(m, "ReportCardId"), cardId) || subjectId != null && !subjectId.equals(str(m, "SubjectId")))
                continue;
            int total = 0, got = 0;
            for (JsonElement d : m.getAsJsonArray("ResultDetail")) {
                total += d.getAsJsonObject().get("TotalMarks").getAsInt();
                got += d.getAsJsonObject().get("MarksObtained").getAsInt();
            }
            JsonObject o = copy(m, "ExamTypeId", "ReportCardId", "TermWorkName", "SubjectId", "ResultDetail");
            o.addProperty("MarksObtained", got);
            o.addProperty("Marks", total);
            o.addProperty("Percentage", total == 0 ? 0 : Math.round(got * 1000.0 / total) / 10.0);
            out.add(with(o, "ReportCardName", card.get("Name")));
        }
        return out;
    }

    private JsonObject homework(JsonObject h, String respectiveId) {
        JsonObject o = h.deepCopy();
        o.add("url", link(h.get("url")));
        o.add("Youtube", link(h.get("Youtube")));
        JsonArray paths = new JsonArray();
        for (JsonElement f : h.getAsJsonArray("filePath")) paths.add(link(f));
        o.add("filePath", paths);
        o.addProperty("IsSeen", isRead(respectiveId, "homework", str(h, "Id")));
        o.addProperty("IsExpired", LocalDateTime.parse(str(h, "dueDate"), DATE).isBefore(LocalDateTime.now()));
        o.addProperty("SubmitFeedBack", where("submissions", "HomeworkId", str(h, "Id")).stream()
                .anyMatch(s -> Objects.equals(respectiveId, str(s, "RespectiveId"))));
        return o;
    }

    /** TeacherName, SubjectName and Img of the subject that an online or previous class is of. */
    private JsonObject teacher(JsonObject c) {
        JsonObject s = find("subjects", "Id", str(c, "SubjectId"));
        return with(with(wrap("TeacherName", s.get("TeacherName")), "SubjectName", s.get("Name")), "Img", s.get("TeacherImageString"));
    }

    // ---- the pages and files that the links point at ----

    private Reply page(String path, Map<String, String> p) {
        String[] part = path.replaceAll("/$", "").split("/", 3);
        String name = part.length > 1 ? part[1] : "", rest = part.length > 2 ? part[2] : "";
        JsonElement table = data.getAsJsonObject("timeTables").get(name), file = data.getAsJsonObject("files").get(name);
        JsonObject o = null, card = find("reportCards", "Id", p.get("genericReportCardId")), me = student(p.get("studentId"));
        switch (part[0] + "/" + name) {
            case "gradelog/PrintExamBasedMergedStudentReport", "gradelog/PrintStudentReportResult" -> {
                if (card == null || me == null) break;
                StringBuilder rows = new StringBuilder("<p>" + esc(str(me, "FullName") + ", " + str(me, "Grade"))
                        + "</p><table border=\"1\">" + row("Subject", "Term", "Marks", "Obtained", "%"));
                for (JsonElement e : marks(str(me, "UserRespectiveId"), str(card, "Id"), p.get("classid"), null)) {
                    JsonObject m = e.getAsJsonObject();
                    rows.append(row(str(find("subjects", "Id", str(m, "SubjectId")), "Name"), str(m, "TermWorkName"),
                            str(m, "Marks"), str(m, "MarksObtained"), str(m, "Percentage")));
                }
                return html(str(card, "Name"), rows + "</table>");
            }
            case "StudyGuide/PrinStudyGuidePlanDetails" -> o = find("studyGuides", "StudyGuideId", rest);
            case "WeeklyPlan/PrintWeeklyPlanDetails" -> o = find("weeklyPlans", "WeekId", rest);
            case "classes/live" -> {
                JsonObject c = find("onlineClasses", "Id", rest);
                if (c != null) o = with(teacher(c), "Start", c.get("Start"));
            }
            case "classes/recordings" -> {
                for (JsonObject c : where("previousClasses", null, null))
                    for (JsonElement r : c.getAsJsonArray("Records"))
                        if (rest.equals(str(r.getAsJsonObject(), "Id"))) o = with(teacher(c), "Date", r.getAsJsonObject().get("Date"));
            }
            default -> {
                if (part[0].equals("TimeTable") && table != null) {
                    StringBuilder rows = new StringBuilder("<table border=\"1\">");
                    for (JsonElement r : table.getAsJsonArray()) rows.append(row(new Gson().fromJson(r, String[].class)));
                    return html("Time table", rows + "</table>");
                }
                if (part[0].equals("events")) o = find("events", "Id", name);
                if (part[0].equals("files") && rest.isEmpty() && file != null) return file(name, file.getAsString().getBytes(UTF_8));
                if (part[0].equals("uploads") && uploads.containsKey(name + "/" + rest)) return file(rest, uploads.get(name + "/" + rest));
            }
        }
        if (o == null) return new Reply(404, "text/plain", "Not found".getBytes(UTF_8));
        // The item's fields, one a line, under its title
        StringBuilder body = new StringBuilder();
        for (var e : o.entrySet())
            if (e.getValue().isJsonPrimitive() && !e.getKey().matches("Title|Img|Url"))
                body.append("<p>").append(esc(e.getKey() + ": " + e.getValue().getAsString())).append("</p>");
        return html(o.has("Title") ? str(o, "Title") : str(o, "SubjectName"), body.toString());
    }

    private static Reply file(String name, byte[] bytes) {
        String type = Objects.toString(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
        return new Reply(200, type.startsWith("text/") ? type + "; charset=utf-8" : type, bytes);
    }

    private static Reply html(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(UTF_8));
    }

    private static String row(String... cells) {
        StringBuilder r = new StringBuilder("<tr>");
        for (String c : cells) r.append("<td>").append(esc(c)).append("</td>");
        return r + "</tr>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- data helpers ----

    private JsonArray list(String name) { return data.getAsJsonArray(name); }

    /** Items of the list whose key holds the value (compared as text); all items when key is null. */
    private List<JsonObject> where(String name, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name))
            if (key == null || value != null && value.equals(str(e.getAsJsonObject(), key))) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject find(String name, String key, String value) {
        List<JsonObject> found = where(name, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject student(String respectiveId) { return find("students", "UserRespectiveId", respectiveId); }

    /** A link of the data file (relative to the site) made absolute; null, "" and absolute links stay. */
    private JsonElement link(JsonElement e) { return e == null || e.isJsonNull() ? JsonNull.INSTANCE : link(e.getAsString()); }

    private JsonElement link(String s) { return new JsonPrimitive(s.isEmpty() || s.startsWith("http") ? s : site + s); }

    private static String str(JsonObject o, String key) { return o == null ? null : text(o.get(key)); }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) { return with(new JsonObject(), key, value); }

    private static JsonObject entry(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }
}

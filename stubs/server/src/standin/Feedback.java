// Stand-in for the app's servers (not part of the app): the feedback calls, http://<host>/?m=Index&a=<call>
// with a form body. Messages are kept in memory and written back to feedback.tsv in the data folder.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.c;
import static standin.StandInServer.json;
import static standin.StandInServer.num;

final class Feedback {

    private static final String[] COLUMNS = {"id", "clientid", "time", "content", "newmsg"};

    private final Records records;
    /** Rows of feedback.tsv: the messages of every client, newmsg 1 marking a reply not yet read. */
    private final List<Map<String, String>> messages;

    Feedback(Records records) throws IOException {
        this.records = records;
        this.messages = records.read("feedback");
    }

    synchronized StandInServer.Answer handle(StandInServer.Request r) throws IOException {
        if (r.get("a").equals("postclientinfo")) {
            return clientInfo(r);
        }
        String clientid = r.need("clientid");
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : messages) {
            if (clientid.equals(c(m, "clientid"))) {
                mine.add(m);
            }
        }
        switch (r.get("a")) {
            case "postmsg":
            case "sendmsg":
                return send(r, clientid, mine);
            case "gethisbyclient": {
                List<Object> msg = new ArrayList<Object>();
                for (Map<String, String> m : mine) {
                    msg.add(Json.obj("id", c(m, "id"), "content", c(m, "content"), "time", c(m, "time"),
                            "newmsg", num(c(m, "newmsg"), 0)));
                }
                return json(200, Json.obj("errno", 0, "msgnum", msg.size(), "msg", msg));
            }
            case "getnewmsg":
                mine.removeIf(m -> num(c(m, "newmsg"), 0) != 1);
                return json(200, Json.obj("errno", 0, "newmsg", mine.size(), "update", 0,
                        "interval", num(r.get("interval"), 0)));
            case "delmsg":
                String id = r.need("id");
                mine.removeIf(m -> !c(m, "id").equals(id));
                if (mine.isEmpty()) {
                    throw new StandInServer.Failure(2, "no message " + r.get("id"));
                }
                messages.removeAll(mine);
                save();
                return json(200, Json.obj("errno", 0));
            default:
                return json(404, Json.obj("errno", 404, "error", "unknown feedback call " + r.get("a")));
        }
    }

    /** The app's keys from feedback_apps.tsv; the client id is fixed by package name and cuid. */
    private StandInServer.Answer clientInfo(StandInServer.Request r) throws IOException {
        String key = r.need("pkgname") + "|" + r.need("cuid");
        Map<String, String> app = records.find("feedback_apps", "pkgname", r.get("pkgname"));
        if (app == null) {
            throw new StandInServer.Failure(2, "unknown pkgname " + r.get("pkgname"));
        }
        CRC32 crc = new CRC32();
        crc.update(key.getBytes(UTF_8));
        return json(200, Json.obj("errno", 0, "clientid", "c" + Long.toHexString(crc.getValue()),
                "appid", c(app, "appid"), "devid", c(app, "devid"), "product_line", c(app, "product_line")));
    }

    /** A new message, or with the id of one of the client's messages its resent text; answers the id. */
    private StandInServer.Answer send(StandInServer.Request r, String clientid, List<Map<String, String>> mine)
            throws IOException {
        String content = r.need("content");
        Map<String, String> message = null;
        for (Map<String, String> m : mine) {
            message = c(m, "id").equals(r.get("id")) ? m : message;
        }
        if (message == null) {
            int last = 0;
            for (Map<String, String> m : messages) {
                last = Math.max(last, num(c(m, "id"), 0));
            }
            message = new LinkedHashMap<String, String>(Map.of("id", String.valueOf(last + 1),
                    "clientid", clientid, "newmsg", "0"));
            messages.add(message);
        }
        message.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        message.put("content", content);
        save();
        return json(200, Json.obj("errno", 0, "id", message.get("id")));
    }

    private void save() throws IOException {
        StringBuilder out = new StringBuilder(String.join("\t", COLUMNS)).append('\n');
        for (Map<String, String> m : messages) {
            for (int i = 0; i < COLUMNS.length; i++) {
                out.append(i > 0 ? "\t" : "").append(Records.escape(c(m, COLUMNS[i])));
            }
            out.append('\n');
        }
        Files.write(new File(records.dir, "feedback.tsv").toPath(), out.toString().getBytes(UTF_8));
    }
}

// Stand-in for the app's servers (not part of the app): reads the records of the data folder.
// Each kind is one tab-separated UTF-8 file <kind>.tsv whose first line names the columns; lines
// starting with '#' and blank lines are skipped; in a cell \n, \t and \\ stand for a line break, a
// tab and a backslash. Files are read on every request, so edited records show at once.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

final class Records {

    final File dir;

    Records(File dir) {
        this.dir = dir;
    }

    /** The rows of <kind>.tsv; a missing file has none. */
    List<Map<String, String>> read(String kind) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        File file = new File(dir, kind + ".tsv");
        if (!file.isFile()) {
            return rows;
        }
        String[] header = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), i < cells.length ? unescape(cells[i].trim()) : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** The first row of a kind whose column equals the value, or null. */
    Map<String, String> find(String kind, String column, String value) throws IOException {
        for (Map<String, String> row : read(kind)) {
            if (row.get(column) != null && row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A data version: the CRC32 of today's date and the files' bytes (days may count from today). */
    String version(String... kinds) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(LocalDate.now().toString().getBytes(StandardCharsets.UTF_8));
        for (String kind : kinds) {
            File file = new File(dir, kind + ".tsv");
            if (file.isFile()) {
                crc.update(Files.readAllBytes(file.toPath()));
            }
        }
        return Long.toHexString(crc.getValue());
    }

    static String unescape(String cell) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < cell.length(); i++) {
            char c = cell.charAt(i);
            if (c == '\\' && i + 1 < cell.length()) {
                char n = cell.charAt(++i);
                out.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "");
    }

    /** A day cell: an ISO date (2025-10-01) or a whole number of days from today (0, 1, -2). */
    static LocalDate day(String cell) {
        String s = cell.trim();
        if (s.matches("[+-]?\\d{1,4}")) {
            return LocalDate.now().plusDays(Integer.parseInt(s.replace("+", "")));
        }
        return LocalDate.parse(s);
    }

    /** A time cell: a day cell optionally followed by " HH:mm", as seconds since the epoch. */
    static long seconds(String cell) {
        String[] parts = cell.trim().split("\\s+");
        LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.MIDNIGHT;
        return day(parts[0]).atTime(time).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The start of a day in seconds, in this machine's time zone (the app's days are local too). */
    static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}

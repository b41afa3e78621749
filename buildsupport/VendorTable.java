// Writes the raw resource "vendors" from Debian's ieee-data, run as a single-file program (Java 11+):
//   java buildsupport/VendorTable.java <oui.csv> <res dir>
// Input: oui.csv (Registry,Assignment,Organization Name,Organization Address; quoted fields may hold
// commas). Output: <res dir>/raw/vendors.txt, one line a vendor in the form the app's vendor parser
// reads, "NAME|prefixes": the name upper-cased, its MA-L assignments (6 hex digits each) one after
// another. The file is rewritten only when its content changes, so AndroidPrep stays up to date.
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class VendorTable {
  public static void main(String[] args) throws Exception {
    String csv = Files.readString(Paths.get(args[0]), StandardCharsets.UTF_8);
    Map<String, StringBuilder> prefixes = new TreeMap<>();
    // Skips the header row, rows with fewer than three fields, rows that are not MA-L, and
    // assignments that are not exactly six hex digits.
    for (List<String> row : rows(csv)) {
      if (row.size() < 3 || !row.get(0).equals("MA-L") || !row.get(1).matches("[0-9A-Fa-f]{6}")) continue;
      // "|" separates the name from its prefixes and a line ends the vendor: neither may stay in a name
      String name = row.get(2).replaceAll("[|\\s]+", " ").trim().toUpperCase(Locale.ROOT);
      // Rows whose cleaned names are equal share one entry, with prefixes in CSV order: ACME with
      // 00AABB and ACME with 00CCDD give ACME|00AABB00CCDD.
      if (!name.isEmpty()) prefixes.computeIfAbsent(name, k -> new StringBuilder()).append(row.get(1).toUpperCase(Locale.ROOT));
    }
    StringBuilder out = new StringBuilder();
    // TreeMap sorts the vendors by name, so the same CSV always yields the same bytes.
    for (Map.Entry<String, StringBuilder> e : prefixes.entrySet()) out.append(e.getKey()).append('|').append(e.getValue()).append('\n');
    byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
    Path file = Paths.get(args[1], "raw", "vendors.txt");
    // An unchanged file is left untouched, which keeps its modification time.
    if (Files.exists(file) && Arrays.equals(Files.readAllBytes(file), bytes)) return;
    Files.createDirectories(file.getParent());
    Files.write(file, bytes);
    System.out.printf("[VendorTable] %d vendors -> %s%n", prefixes.size(), file);
  }

  // RFC 4180 rows: fields split on commas outside quotes, "" inside quotes is one quote
  static List<List<String>> rows(String csv) {
    List<List<String>> rows = new ArrayList<>();
    List<String> row = new ArrayList<>();
    StringBuilder field = new StringBuilder();
    boolean quoted = false;
    // Trace: a,"b,""c""",d followed by a newline gives the fields a, b,"c" and d. A carriage
    // return is dropped outside quotes but kept inside them.
    for (int i = 0; i < csv.length(); i++) {
      char c = csv.charAt(i);
      if (quoted) {
        if (c != '"') field.append(c);
        else if (i + 1 < csv.length() && csv.charAt(i + 1) == '"') field.append(csv.charAt(++i));
        else quoted = false;
      } else if (c == '"') quoted = true;
      else if (c == ',') { row.add(field.toString()); field.setLength(0); }
      else if (c == '\n') { row.add(field.toString()); field.setLength(0); rows.add(row); row = new ArrayList<>(); }
      else if (c != '\r') field.append(c);
    }
    // A last row without a final newline is still added, while a trailing newline adds no empty
    // row.
    if (field.length() > 0 || !row.isEmpty()) { row.add(field.toString()); rows.add(row); }
    return rows;
  }
}

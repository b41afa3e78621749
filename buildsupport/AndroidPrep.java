// Android build step for Maven, run as a single-file program (Java 11+):
//   java buildsupport/AndroidPrep.java --basedir <project dir> [--release 17] [--max-res-api 29]
// Input: target/android/main-aars.txt and all-aars.txt, written by maven-dependency-plugin
// build-classpath (includeTypes=aar) with the AAR files Maven resolved transitively.
//  1. classes.jar (+ libs/*.jar) of each main AAR -> target/classes, of each test-only AAR
//     -> target/test-classes, so kotlinc, javac and surefire see them (Maven puts no AAR on a class path);
//  2. res/ of the app and of each AAR -> target/android/res/NNN-name, rewritten where Debian's aapt
//     (v1) cannot read aapt2-era syntax; framework attrs unknown to framework-res.apk are stubbed;
//  3. one aapt run over all of them (app first = wins, --auto-add-overlay): R.java for the app
//     (non-final ids, public.xml honoured), R.txt, and the resource APK target/android/resources.ap_;
//  4. an R class per library package (the symbols of that AAR's R.txt, values from the app's R.txt),
//     all compiled into target/classes against compile-classpath.txt (the binding classes are in src);
//  5. target/test-classes/com/android/tools/test_config.properties for Robolectric.
// Options: --res "src/main/res[=package]:other/res=other.package" (first wins; an extra package gets
// its own R via aapt --extra-packages), --manifest, --assets,
// --max-res-api 29, --aapt, --framework.
// Skips all work when its inputs have not changed since the last run (target/android/inputs.txt).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

public class AndroidPrep {
  /**
   * Options keyed without their leading dashes, so --max-res-api 29 is stored as max-res-api ->
   * 29; every setting below is read through getOrDefault on this map.
   */
  static final Map<String, String> opt = new HashMap<>();
  /**
   * Framework resources as type/name, e.g. attr/lStar. frameworkPublic fills this before any file
   * is rewritten, because rewriteXml keeps an android: attribute only when its attr/name is in
   * here.
   */
  static Set<String> fwPublic = new HashSet<>();
  static final Map<Path, Set<String>> stubAttrs = new HashMap<>();

  public static void main(String[] args) throws Exception {
    // Arguments are read in pairs: a trailing argument without a value is ignored, and a repeated
    // option keeps its last value.
    for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].replaceFirst("^--", ""), args[i + 1]);
    long t0 = System.currentTimeMillis();
    Path base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    Path target = base.resolve(opt.getOrDefault("target", "target"));
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path work = target.resolve("android");
    Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    // --res "dir[=package]:dir[=package]..." first wins; a package gets its own R
    LinkedHashMap<Path, String> appResDirs = new LinkedHashMap<>();
    Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
    String aapt = opt.getOrDefault("aapt", "aapt");
    String framework = opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    String release = opt.getOrDefault("release", "17");
    // maxApi is a static field that writeResFile filters folders by, so it must be set before any
    // resource is written; a non-numeric value fails here.
    maxApi = Integer.parseInt(opt.getOrDefault("max-res-api", "29")); // framework-res.apk is Android 10
    List<Path> mainAars = readPath(work.resolve("main-aars.txt"));
    List<Path> testAars = readPath(work.resolve("all-aars.txt"));
    // all-aars.txt lists the main AARs too, so removing them leaves the test-only AARs, which are
    // unpacked into test-classes but give no resources.
    testAars.removeAll(mainAars);
    String appPkg = manifestPackage(Files.readString(manifest));
    // Split on the platform path separator. With app package com.x, src/main/res:lib/res=com.y
    // maps src/main/res to com.x and lib/res to com.y, and this order becomes the -S order.
    for (String spec : opt.getOrDefault("res", "src/main/res").split(File.pathSeparator)) {
      String[] kv = spec.split("=", 2);
      appResDirs.put(base.resolve(kv[0]), kv.length > 1 ? kv[1] : appPkg);
    }
    List<Path> compileCp = readPath(work.resolve("compile-classpath.txt"));
    Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
    // The app's R.class counts as an output, so its absence forces a rebuild even when every input
    // is unchanged.
    Path appR = classes.resolve(appPkg.replace('.', '/') + "/R.class");

    // up to date?
    List<Path> inputs = new ArrayList<>(List.of(manifest, Paths.get(framework), base.resolve("buildsupport/AndroidPrep.java")));
    inputs.addAll(mainAars);
    inputs.addAll(testAars);
    inputs.addAll(compileCp);
    for (Path d : appResDirs.keySet()) inputs.addAll(filesUnder(d));
    inputs.addAll(filesUnder(assets));
    // The argument line plus one path-size-mtime line per input; a missing input stamps as "path
    // -", so a file appearing or disappearing also changes the fingerprint.
    String fingerprint = String.join(" ", args) + "\n" + inputs.stream().map(AndroidPrep::stamp).collect(Collectors.joining("\n"));
    Path fpFile = work.resolve("inputs.txt");
    // Both outputs must also exist, so cleaning classes or test-classes forces a rebuild under an
    // identical fingerprint.
    if (Files.exists(fpFile) && Files.readString(fpFile).equals(fingerprint) && Files.exists(appR) && Files.exists(testConfig)) {
      System.out.println("[AndroidPrep] up to date");
      return;
    }
    // Removed before any work, so a run that fails part way is never taken as up to date; it is
    // written again only at the very end.
    Files.deleteIfExists(fpFile);

    // Loaded first because every rewrite below consults fwPublic; the run stops here if aapt
    // cannot start or lists nothing.
    fwPublic = frameworkPublic(aapt, framework);
    // Generated res and gen are rebuilt from nothing each run, so a resource dropped from an input
    // leaves no stale copy.
    deleteTree(work.resolve("res"));
    deleteTree(work.resolve("gen"));
    Files.createDirectories(work.resolve("res"));

    // 1. classes (first remove what an earlier run extracted, in case the AAR set changed)
    unpackAll(mainAars, classes, work.resolve("extracted-main.txt"));
    unpackAll(testAars, testClasses, work.resolve("extracted-test.txt"));

    // 2. resources: collect aapt2 <macro>s everywhere first, then copy with rewrites
    Map<String, String> macros = new HashMap<>();
    List<Lib> libs = new ArrayList<>();
    for (Path aar : mainAars) libs.add(readLib(aar, macros));
    for (Path d : appResDirs.keySet())
      for (Path f : filesUnder(d))
        if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml"))
          collectMacros(Files.readString(f), macros);
    List<Path> resDirs = new ArrayList<>();
    // n numbers the output folders in -S order, app folders first and then the main AARs in
    // main-aars.txt order, e.g. 000-app, 001-foo.
    int n = 0;
    for (Path appRes : appResDirs.keySet()) {
      // A --res folder that does not exist is skipped without taking a number.
      if (!Files.isDirectory(appRes)) continue;
      Path out = work.resolve("res").resolve(String.format("%03d-app", n++));
      for (Path f : filesUnder(appRes))
        writeResFile(out, appRes.relativize(f).toString().replace(File.separatorChar, '/'), Files.readAllBytes(f), macros);
      // Runs after the whole folder is written, since it reads the rewritten files and this
      // folder's collected stubs.
      declareIds(out);
      resDirs.add(out);
    }
    for (Lib lib : libs) {
      // An AAR without res entries takes no number. One whose files writeResFile filtered out
      // completely takes a number but never creates its folder, hence the directory check.
      if (lib.res.isEmpty()) continue;
      Path out = work.resolve("res").resolve(String.format("%03d-%s", n++, lib.name));
      for (Map.Entry<String, byte[]> e : lib.res.entrySet()) writeResFile(out, e.getKey(), e.getValue(), macros);
      if (Files.isDirectory(out)) { declareIds(out); resDirs.add(out); }
    }

    // 3. aapt
    Path gen = work.resolve("gen");
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--non-constant-id", "--no-version-vectors", "--max-res-version", String.valueOf(maxApi),
        "-0", "txt", // raw text stays uncompressed: the app reads a raw resource whole with one read()
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(),
        "--output-text-symbols", work.toString(), "-F", work.resolve("resources.ap_").toString()));
    // When there are several -S folders, aapt treats the later ones as overlays, and
    // --auto-add-overlay lets an overlay add resources that earlier folders lack.
    for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
    // Packages named in --res other than the app's, each once and joined by ':', e.g. com.y:com.z;
    // aapt writes an R.java under gen for each one.
    String extraPkgs = appResDirs.values().stream().filter(x -> !x.equals(appPkg)).distinct().collect(Collectors.joining(":"));
    if (!extraPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extraPkgs); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to the end before waitFor, so aapt cannot block on a full pipe; stderr is
    // merged into the same stream.
    String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt.log"), log);
    if (rc != 0) {
      System.err.println(log);
      throw new IllegalStateException("aapt failed (exit " + rc + "); command in " + work.resolve("aapt-command.txt"));
    }

    // 4. library R classes, values taken from the app's symbol table
    Map<String, String> sym = new HashMap<>(); // "type name" -> "int 0x.." | "int[] { .. }"
    // The R.txt line int id foo 0x7f0a0001 becomes key "id foo" with value "int 0x7f0a0001". For
    // int[] styleable Foo { 0x1, 0x2 } the split stops at four fields, so the whole brace list
    // stays in the value.
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) sym.put(f[1] + " " + f[2], f[0] + " " + f[3]);
    }
    // Starts with the packages aapt already made an R for. Because done.add returns false for a
    // repeat, only the first AAR in list order with a given package defines that R.
    Set<String> done = new HashSet<>(appResDirs.values());
    done.add(appPkg);
    StringBuilder missing = new StringBuilder();
    int missingCount = 0;
    for (Lib lib : libs) {
      if (lib.rtxt == null || lib.pkg == null || !done.add(lib.pkg)) continue;
      // a library R that the sources already hold (androidx.asynclayoutinflater) is not made again
      if (Files.exists(base.resolve("src/main/java/" + lib.pkg.replace('.', '/') + "/R.java"))) continue;
      // TreeMap orders the nested classes by type name, so the output does not depend on R.txt
      // line order.
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String line : lib.rtxt.split("\n")) {
        // trim drops a trailing carriage return, and lines with fewer than three fields, such as
        // blank ones, are skipped.
        String[] f = line.trim().split(" ", 4);
        if (f.length < 3) continue;
        // Only the type and name come from the AAR; the value always comes from the app's R.txt,
        // so library fields carry the ids aapt assigned in this run.
        String v = sym.get(f[1] + " " + f[2]);
        if (v == null) {
          // defined only in a folder dropped for API > max-res-api, or skew between library versions:
          // keep the field (0 / empty) so library code gets NotFoundException, not NoSuchFieldError
          missingCount++;
          missing.append(lib.pkg).append(' ').append(f[1]).append(' ').append(f[2]).append('\n');
          v = f[0].equals("int[]") ? "int[] { }" : "int 0";
        }
        // For value int[] { 0x1, 0x2 } and name Foo, this appends public static int[] Foo = new
        // int[] { 0x1, 0x2 }; the fields are not final.
        String[] tv = v.split(" ", 2);
        types.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static ").append(tv[0]).append(' ').append(f[2]).append(" = ")
            .append(tv[0].equals("int[]") ? "new int[] " : "").append(tv[1]).append(";\n");
      }
      if (types.isEmpty()) continue;
      StringBuilder src = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> e : types.entrySet())
        src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
      // Written under gen beside aapt's R files, so the compile step picks it up with them.
      Path f = gen.resolve(lib.pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src.append("}\n"));
    }
    // Written even when empty, so the file always describes this run.
    Files.writeString(work.resolve("lib-symbols-missing.txt"), missing);
    // Every .java under gen: the app R, one R per extra package and the library R classes made
    // above.
    List<File> rFiles = filesUnder(gen).stream().filter(x -> x.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
      Files.createDirectories(classes);
      List<String> cp = new ArrayList<>();
      // target/classes leads the class path, so classes already there, including those unpacked
      // from the AARs, resolve.
      cp.add(classes.toString());
      for (Path x : compileCp) cp.add(x.toString());
      // -implicit:none writes classes only for the R sources given, -proc:none skips annotation
      // processing, and -g:none omits debug information.
      if (!javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "-g:none", "--release", release,
              "-classpath", String.join(File.pathSeparator, cp), "-implicit:none", "-proc:none"),
          null, fm.getJavaFileObjectsFromFiles(rFiles)).call())
        throw new IllegalStateException("compiling R classes failed");
    }

    // 5. Robolectric "build system API": the resource APK is loaded in binary resources mode
    Files.createDirectories(testConfig.getParent());
    Files.writeString(testConfig, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + appPkg + "\n");
    // Written last, so only a run that gets this far counts as up to date next time.
    Files.writeString(fpFile, fingerprint);
    System.out.printf("[AndroidPrep] %d main + %d test AARs, %d res dirs, %d R/binding classes, %d framework attrs stubbed/dropped, %d library symbols absent (see %s), %d ms%n",
        mainAars.size(), testAars.size(), resDirs.size(), rFiles.size(),
        stubAttrs.values().stream().mapToInt(Set::size).sum() + droppedAttrs, missingCount,
        base.relativize(work.resolve("lib-symbols-missing.txt")), System.currentTimeMillis() - t0);
  }

  /**
   * name is the file name without .aar. pkg and rtxt stay null when the manifest has no package or
   * there is no R.txt. res maps each path below res/ to its bytes, sorted by path.
   */
  static class Lib { String name, pkg, rtxt; final Map<String, byte[]> res = new TreeMap<>(); }

  static String stamp(Path p) {
    // Content is not hashed: the stamp changes only when size or modification time does.
    try { return p + " " + Files.size(p) + " " + Files.getLastModifiedTime(p).toMillis(); }
    catch (IOException e) { return p + " -"; }
  }

  /**
   * A missing folder gives an empty list; otherwise every regular file below it is returned,
   * sorted so the order is the same each run.
   */
  static List<Path> filesUnder(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
  }

  /**
   * Paths are joined by the platform path separator; blanks and repeats are dropped, keeping
   * first-seen order, and a missing file gives an empty list.
   */
  static List<Path> readPath(Path f) throws IOException {
    if (!Files.exists(f)) return new ArrayList<>();
    return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
        .filter(s -> !s.isBlank()).map(Paths::get).distinct().collect(Collectors.toList());
  }

  // public resources of framework-res.apk, e.g. "attr/lStar" is absent from Android 10's
  static Set<String> frameworkPublic(String aapt, String framework) throws Exception {
    Process p;
    try {
      p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("no '" + aapt + "': run scripts/install-android-tools.sh (apt-get install aapt android-framework-res)", e);
    }
    Set<String> out = new HashSet<>();
    // Keeps lines for ids starting 0x01 whose flags equal exactly 0x40000000, and turns type and
    // name into type/name, e.g. attr/textColor.
    Pattern spec = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([^/]+)/(\\S+): flags=0x40000000");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.find()) out.add(m.group(1) + "/" + m.group(2));
      }
    }
    // An empty set is treated as a failure, since with it every android: attribute would be
    // stubbed or dropped.
    if (p.waitFor() != 0 || out.isEmpty())
      throw new IllegalStateException("cannot list " + framework + " with " + aapt + " (apt-get install aapt android-framework-res)");
    return out;
  }

  static Lib readLib(Path aar, Map<String, String> macros) throws IOException {
    Lib lib = new Lib();
    lib.name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String nm = e.getName();
        if (e.isDirectory()) continue;
        if (nm.equals("AndroidManifest.xml")) lib.pkg = manifestPackage(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
        else if (nm.equals("R.txt")) lib.rtxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
        else if (nm.startsWith("res/")) {
          byte[] b = z.getInputStream(e).readAllBytes();
          // The key drops the res/ prefix, so res/layout/a.xml becomes layout/a.xml.
          lib.res.put(nm.substring(4), b);
          // Macros are gathered while reading, so all of them are known before any folder is
          // rewritten.
          if (nm.startsWith("res/values")) collectMacros(new String(b, StandardCharsets.UTF_8), macros);
        }
      }
    }
    return lib;
  }

  static void unpackAll(List<Path> aars, Path dest, Path record) throws IOException {
    // Deletes only the paths the previous run recorded, so classes from an AAR no longer listed do
    // not linger.
    if (Files.exists(record))
      for (String f : Files.readAllLines(record)) Files.deleteIfExists(dest.resolve(f));
    Set<String> written = new TreeSet<>();
    for (Path aar : aars) {
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String nm = e.getName();
          if (!nm.equals("classes.jar") && !(nm.startsWith("libs/") && nm.endsWith(".jar"))) continue;
          try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
            for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
              String jn = je.getName();
              // keep META-INF/*.kotlin_module (kotlinc finds top-level functions through it)
              if (je.isDirectory() || (jn.startsWith("META-INF/") && !jn.endsWith(".kotlin_module"))) continue;
              Path f = dest.resolve(jn).normalize();
              // An entry whose normalized path leaves dest, such as ../x.class, is skipped.
              if (!f.startsWith(dest)) continue;
              Files.createDirectories(f.getParent());
              // Copies only the current entry; a class present in several AARs ends up as the last
              // AAR's copy.
              Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
              written.add(jn);
            }
          }
        }
      }
    }
    Files.createDirectories(record.getParent());
    // Recorded even when empty, so the next run knows there is nothing to delete.
    Files.write(record, written);
  }

  static String manifestPackage(String xml) {
    // Takes the package attribute of the first manifest tag, even when it sits on a later line;
    // returns null when there is none.
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  // ---- resource rewriting for aapt v1 ----------------------------------------------------------
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  /**
   * Group 2 is "/" for a self-closing attr tag and empty for a tag with a body.
   */
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/?)>");
  static final Pattern FW_ATTR = Pattern.compile("(<attr\\b[^>]*?name=\")android:([^\"]+)(\"[^>]*?/?>)");
  static final Pattern FW_ITEM = Pattern.compile("<item\\s+name=\"android:([^\"]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
  /**
   * Takes the leading whitespace with the attribute, so removing a match leaves the tag well
   * formed; xmlns:android never matches, since android: must follow whitespace.
   */
  static final Pattern FW_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");
  /**
   * Counts attributes removed from non-values files across all folders; only the summary line
   * reads it.
   */
  static int droppedAttrs = 0;
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
  /**
   * The lookahead needs type="id" somewhere in the tag, in either attribute order.
   */
  static final Pattern DECLARED_ID = Pattern.compile("<item\\b(?=[^>]*\\btype=\"id\")[^>]*\\bname=\"([^\"]+)\"");

  static void collectMacros(String xml, Map<String, String> macros) {
    Matcher m = MACRO.matcher(xml);
    while (m.find()) macros.put(m.group(1), m.group(2).trim());
  }

  /**
   * Finds the level in values-night-v31 or drawable-v21; the digits must end the qualifier.
   */
  static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");
  static int maxApi = 29;

  static void writeResFile(Path out, String rel, byte[] data, Map<String, String> macros) throws IOException {
    // A file lying directly in res/ has no folder and is not copied.
    if (!rel.contains("/")) return;
    String dir = rel.substring(0, rel.indexOf('/'));
    Matcher api = API_QUALIFIER.matcher(dir);
    // With maxApi 29, values-v31 is dropped while drawable-v21 is kept.
    if (api.find() && Integer.parseInt(api.group(1)) > maxApi) return; // aapt would skip it too (--max-res-version)
    if (rel.endsWith(".xml")) {
      String s = rewriteXml(new String(data, StandardCharsets.UTF_8), dir.startsWith("values"), macros,
          stubAttrs.computeIfAbsent(out, k -> new TreeSet<>()));
      data = s.getBytes(StandardCharsets.UTF_8);
    }
    Path f = out.resolve(rel);
    Files.createDirectories(f.getParent());
    Files.write(f, data);
  }

  /**
   * Like Matcher.replaceAll, but the returned text is quoted, so a $ or backslash in it is taken
   * literally.
   */
  static String replaceAll(Pattern p, String s, java.util.function.Function<Matcher, String> fn) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static String rewriteXml(String s, boolean values, Map<String, String> macros, Set<String> stubs) {
    if (values) {
      // aapt2 <macro>: definitions go, uses are expanded below
      s = MACRO.matcher(s).replaceAll("");
      // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
      s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
      // aapt2 accepts a fraction in <dimen>; aapt v1 wants an item of format fraction
      s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>",
          "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // framework attrs newer than framework-res.apk: a styleable keeps a local stand-in attr
      // android_X (so R.styleable.Foo_android_X still exists for library code); a style drops the item
      s = replaceAll(FW_ATTR, s, m -> {
        // Example: <attr name="android:lStar" format="float"/>, with attr/lStar absent, becomes
        // <attr name="android_lStar"/>, and android_lStar joins the folder's stubs.
        if (fwPublic.contains("attr/" + m.group(2))) return m.group();
        stubs.add("android_" + m.group(2));
        return (m.group(1) + "android_" + m.group(2) + m.group(3)).replaceAll("\\s+format=\"[^\"]*\"", "");
      });
      s = replaceAll(FW_ITEM, s, m -> fwPublic.contains("attr/" + m.group(1)) ? m.group() : "");
      // inside declare-styleable: no format on android: attrs, no repeated attrs (aapt v1 rejects both)
      s = replaceAll(STYLEABLE, s, m -> {
        // seen is kept per declare-styleable, so one attr listed in two styleables stays in both.
        Set<String> seen = new HashSet<>();
        String body = replaceAll(ATTR_TAG, m.group(2), a -> {
          // Only a repeated self-closing tag is removed; removing the opening tag of one with a
          // body would leave its body and closing tag behind.
          if (!seen.add(a.group(1)) && !a.group(2).isEmpty()) return "";
          return a.group(1).startsWith("android:") ? a.group().replaceAll("\\s+format=\"[^\"]*\"", "") : a.group();
        });
        return m.group(1) + body + m.group(3);
      });
    }
    else // layouts, colors, drawables...: drop android:X="..." attributes that framework-res.apk lacks
      s = replaceAll(FW_XML_ATTR, s, m -> {
        if (fwPublic.contains("attr/" + m.group(1))) return m.group();
        droppedAttrs++;
        return "";
      });
    // Up to ten passes, so a macro whose value uses another macro is expanded as well; an
    // undefined name stops the run.
    for (int i = 0; i < 10 && s.contains("@macro/"); i++)
      s = replaceAll(MACRO_REF, s, m -> {
        String v = macros.get(m.group(1));
        if (v == null) throw new IllegalStateException("undefined macro " + m.group(1));
        return v;
      });
    return s;
  }

  // aapt v1 resolves @id/x only if x already exists, and a <public type="id"> must be defined in
  // values/ (a layout's @+id is not enough): declare each folder's @+id names in its values/.
  static void declareIds(Path res) throws IOException {
    // ids gathers every @+id name in the folder, after rewriting, so <id> shorthand is already an
    // item of type id; declared holds the ids that values/ already has.
    Set<String> ids = new TreeSet<>(), declared = new HashSet<>();
    for (Path f : filesUnder(res)) {
      if (!f.toString().endsWith(".xml")) continue;
      String x = Files.readString(f);
      Matcher m = PLUS_ID.matcher(x);
      while (m.find()) ids.add(m.group(1));
      // Only the folder named exactly values counts, which is where the generated file goes.
      if (f.getParent().getFileName().toString().equals("values")) {
        Matcher d = DECLARED_ID.matcher(x);
        while (d.find()) declared.add(d.group(1));
      }
    }
    ids.removeAll(declared);
    Set<String> stubs = stubAttrs.getOrDefault(res, Set.of());
    if (ids.isEmpty() && stubs.isEmpty()) return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    // Each stub accepts a union of formats, so any value a style or layout gives it is accepted.
    for (String a : stubs)
      sb.append("  <attr name=\"").append(a).append("\" format=\"reference|color|float|integer|dimension|boolean|string|fraction\"/>\n");
    Path f = res.resolve("values/zz-aapt1-generated.xml");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.append("</resources>\n"));
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    // Reverse order deletes the entries inside a folder before the folder itself, since only an
    // empty folder can be deleted.
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}

// Single-file build step (run with `java build/AndroidRes.java key=value ...`, JDK 11+):
// unpacks the AARs Maven resolved, puts their classes into target/classes, sanitises their
// resources for Debian's aapt2 (Android 10 tools, framework-res API 29), links app + AAR
// resources into one resource APK, writes R.java for the app and for every AAR package,
// and writes Robolectric's com/android/tools/test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every step shares the static fields below, so main must fill fwPublic (step 3) and macros (step
 * 4) before sanitize or mergeManifests read them; the fields live for one run only.
 */
public class AndroidRes {
  /**
   * Holds the key=value command-line settings; a key that was not given reads as null, so required
   * keys such as work, classes or gen make Paths.get throw when absent.
   */
  static Map<String, String> a = new HashMap<>();
  static Path work;
  /**
   * A resource directory whose -vNN qualifier is above this level is skipped by sanitize; it is 29
   * unless frameworkApi is given.
   */
  static int fwApi;
  /**
   * Filled once in step 3 from framework-public.txt; knownAndroidRef, sanitize and
   * stripUnknownAndroidAttrs treat any type/name missing here as unknown to the framework.
   */
  static Set<String> fwPublic = new HashSet<>(); // "attr/name", "color/name", ...
  /**
   * Maps macro name to trimmed body, gathered from every AAR before any is sanitised; a later
   * AAR's macro with the same name replaces the earlier body.
   */
  static Map<String, String> macros = new LinkedHashMap<>();
  static Map<String, Set<String>> removedStyleableAttrs = new TreeMap<>(); // styleable -> android attrs removed
  /**
   * Counts each element or attribute that sanitize drops in this run, for the summary line; AARs
   * reused from an earlier run's cache add nothing to it.
   */
  static int removedCount = 0;

  public static void main(String[] args) throws Exception {
    // Each argument splits at its first '=', so a value may itself contain '=': x=a=b stores x ->
    // a=b. A repeated key keeps its last value.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    long t0 = System.currentTimeMillis();
    work = Paths.get(a.get("work"));
    Files.createDirectories(work);
    fwApi = Integer.parseInt(a.getOrDefault("frameworkApi", "29"));
    String aapt2 = a.getOrDefault("aapt2", "aapt2");
    String framework = a.get("framework");
    Path classes = Paths.get(a.get("classes"));
    Path gen = Paths.get(a.get("gen"));
    String pkg = a.get("package");

    // 1. AAR list in Maven's resolution order (direct dependencies first)
    List<Path> aars = new ArrayList<>();
    // The list file holds one classpath-style line joined by the platform path separator; only
    // entries ending in .aar are kept, so plain jars on it are ignored here.
    String cp = new String(Files.readAllBytes(Paths.get(a.get("aarList"))), StandardCharsets.UTF_8).trim();
    for (String p : cp.split(File.pathSeparator)) if (p.endsWith(".aar")) aars.add(Paths.get(p));

    // 2. unpack each AAR; classes.jar and libs/*.jar go into target/classes
    Files.createDirectories(classes);
    List<Path> libDirs = new ArrayList<>();
    for (Path aar : aars) {
      // The unpack directory is named after the file name alone, so two AARs with the same file
      // name in different folders share one directory.
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve("aar").resolve(name);
      Path stamp = dir.resolve(".unpacked");
      // The stamp is written only after a complete unzip, so a run that stopped halfway leaves no
      // stamp and the partial directory is wiped and unpacked again.
      if (!Files.exists(stamp)) {
        deleteTree(dir);
        unzip(aar, dir, null);
        Files.write(stamp, new byte[0]);
      }
      libDirs.add(dir);
      Path cj = dir.resolve("classes.jar");
      // classes.jar is extracted again on every run with REPLACE_EXISTING, so a class that two
      // AARs both ship ends up as the copy from the later AAR in the list.
      if (Files.exists(cj)) unzip(cj, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.startsWith("META-INF/versions/"));
      Path libs = dir.resolve("libs");
      // Jars under libs/ are extracted the same way, but only their manifest is filtered out, so
      // their META-INF/versions entries do reach classes.
      if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
        for (Path j : s.filter(x -> x.toString().endsWith(".jar")).collect(Collectors.toList()))
          unzip(j, classes, e -> !e.equals("META-INF/MANIFEST.MF"));
      }
    }

    // 3. public resources of the framework that aapt2 links against
    Path fwList = work.resolve("framework-public.txt");
    // The dump runs only when the cached list is missing; after switching framework jars,
    // framework-public.txt must be deleted or the old list is reused.
    if (!Files.exists(fwList)) {
      List<String> out = run(List.of(aapt2, "dump", "resources", framework), null);
      // Keeps only framework-package (0x01) entries marked PUBLIC and captures type/name; e.g. a
      // line '  resource 0x0101abcd attr/foo PUBLIC' yields attr/foo.
      Pattern p = Pattern.compile("^\\s+resource 0x01[0-9a-f]{6} ([a-z-]+/\\S+) PUBLIC");
      List<String> names = new ArrayList<>();
      for (String l : out) { Matcher m = p.matcher(l); if (m.find()) names.add(m.group(1)); }
      Files.write(fwList, names);
    }
    fwPublic.addAll(Files.readAllLines(fwList));

    // 4. sanitise AAR resources: collect macros, drop -vNN dirs above the framework's API, strip unknown android: refs
    for (Path d : libDirs) collectMacros(d.resolve("res"));
    List<Path> flats = new ArrayList<>();
    for (Path d : libDirs) {
      Path res = d.resolve("res");
      // An AAR whose res tree holds no regular file gets no res-clean or archive and takes no part
      // in linking.
      if (!Files.isDirectory(res) || isEmptyDir(res)) continue;
      Path clean = d.resolve("res-clean");
      Path flat = d.resolve("res.flata.zip");
      // The compiled archive doubles as the cache stamp: while it exists, sanitising and compiling
      // are skipped, so a change to the sanitising rules only takes effect once that AAR's
      // res.flata.zip is deleted.
      if (!Files.exists(flat)) {
        deleteTree(clean);
        sanitize(res, clean);
        // When sanitising leaves nothing, for example when every file sat in a -v31 directory,
        // nothing is compiled and the AAR adds no resources.
        if (isEmptyDir(clean)) continue;
        run(List.of(aapt2, "compile", "--dir", clean.toString(), "-o", flat.toString()), null);
      } else {
        // re-read removed styleable attrs recorded at first run
        Path rec = d.resolve("removed.txt");
        // Each line is 'styleable attr' as sanitize wrote it, with dots in the styleable name
        // already turned into underscores.
        if (Files.exists(rec)) for (String l : Files.readAllLines(rec)) { String[] kv = l.split(" "); removedStyleableAttrs.computeIfAbsent(kv[0], k -> new TreeSet<>()).add(kv[1]); }
      }
      // Archives from this run and from earlier runs are both listed, in the same order as
      // libDirs.
      if (Files.exists(flat)) flats.add(flat);
    }

    // 5. a merged manifest: the app's, plus the components, meta-data and permissions that the AARs declare
    //    (Firebase's ComponentDiscoveryService registrars, CameraX's config, providers); Robolectric reads the
    //    binary manifest inside the resource APK, so this is what gets linked
    Path manifestForTests = Paths.get(a.get("manifest"));
    // Merging runs unless mergeManifests=false; with it off, the app manifest is linked and handed
    // to the tests unchanged.
    if (!"false".equals(a.get("mergeManifests"))) {
      manifestForTests = work.resolve("AndroidManifest.xml");
      mergeManifests(Paths.get(a.get("manifest")), libDirs, pkg, manifestForTests);
    }

    // 6. compile app resources and link everything (lowest priority overlay first, app last)
    Path appFlat = work.resolve("app-res.flata.zip");
    // The app archive is deleted on every run, so an app without resources leaves no stale archive
    // behind; when resources exist they are compiled afresh below.
    Files.deleteIfExists(appFlat);
    Path appRes = Paths.get(a.get("res"));
    // --no-version-vectors stops aapt2 from adding versioned copies of vector drawables; min SDK
    // falls back to 21 and target SDK to 35 when not given.
    List<String> link = new ArrayList<>(List.of(aapt2, "link", "-o", a.get("apk"), "-I", framework,
        "--manifest", manifestForTests.toString(), "--java", gen.toString(), "--auto-add-overlay",
        "--output-text-symbols", work.resolve("R.txt").toString(),
        "--min-sdk-version", a.getOrDefault("minSdk", "21"), "--target-sdk-version", a.getOrDefault("targetSdk", "35"),
        "--no-version-vectors"));
    // customPackage changes the package of the app's generated R, and step 8 records the same
    // value as android_custom_package.
    if (a.containsKey("customPackage")) { link.add("--custom-package"); link.add(a.get("customPackage")); }
    // A later -R overlay overrides an earlier one; libDirs has direct dependencies first, so
    // reversing it puts transitive AARs lowest and direct ones above them. E.g. AARs [A, B] become
    // -R B -R A, then -R app, so the app wins over all.
    List<Path> rev = new ArrayList<>(flats);
    Collections.reverse(rev);
    for (Path f : rev) { link.add("-R"); link.add(f.toString()); }
    // An app without resources links only the AAR overlays.
    if (Files.isDirectory(appRes) && !isEmptyDir(appRes)) {
      run(List.of(aapt2, "compile", "--dir", appRes.toString(), "-o", appFlat.toString()), null);
      link.add("-R"); link.add(appFlat.toString());
    }
    String assets = a.get("assets");
    if (assets != null && Files.isDirectory(Paths.get(assets))) { link.add("-A"); link.add(assets); }
    // Every AAR's assets directory follows the app's own assets on the command line.
    for (Path d : libDirs) if (Files.isDirectory(d.resolve("assets"))) { link.add("-A"); link.add(d.resolve("assets").toString()); }
    Files.createDirectories(gen);
    Files.createDirectories(Paths.get(a.get("apk")).getParent());
    // The full link command is saved as one line so that it can be rerun by hand.
    Files.write(work.resolve("aapt2-link.txt"), List.of(String.join(" ", link)));
    // Writes the resource APK, the app's R.java into gen, and the R.txt with the final ids that
    // step 7 reads.
    run(link, null);

    // 7. R.java for every AAR package: the AAR's own symbols (R.txt) with the app's final ids
    Map<String, Map<String, String>> app = readRtxt(work.resolve("R.txt")); // "type" -> name -> value
    Map<String, Map<String, Map<String, String>>> byPkg = new TreeMap<>();
    for (Path d : libDirs) {
      // Only AARs that ship a non-empty R.txt and a manifest get an R class; the package is read
      // from the manifest's package attribute with a regex.
      Path rt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
      if (!Files.exists(rt) || !Files.exists(man) || Files.size(rt) == 0) continue;
      Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(man));
      if (!m.find()) continue;
      String lp = m.group(1);
      // An AAR that declares the app's own package is skipped, because aapt2 has already written
      // that R.
      if (lp.equals(pkg)) continue;
      // AARs that share a package merge into one R; for a symbol both list, the later AAR's entry
      // wins, though only its name and whether it is an array are used below.
      Map<String, Map<String, String>> syms = byPkg.computeIfAbsent(lp, k -> new TreeMap<>());
      for (Map.Entry<String, Map<String, String>> e : readRtxt(rt).entrySet())
        syms.computeIfAbsent(e.getKey(), k -> new TreeMap<>()).putAll(e.getValue());
    }
    int missing = 0;
    for (Map.Entry<String, Map<String, Map<String, String>>> e : byPkg.entrySet()) {
      StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, Map<String, String>> t : e.getValue().entrySet()) {
        String type = t.getKey();
        sb.append("  public static final class ").append(type).append(" {\n    private ").append(type).append("() {}\n");
        Map<String, String> appT = app.getOrDefault(type, Map.of());
        for (String name : t.getValue().keySet()) {
          // Whether a field is int[] comes from the AAR's own R.txt entry, while its value comes
          // from the app's linked table.
          boolean arr = t.getValue().get(name).startsWith("{");
          String v = appT.get(name);
          if (v == null && type.equals("styleable") && name.contains("_android_")) {
            // styleable index of an android: attr that the API-29 framework lacks (e.g. android:lStar):
            // point it at the same-named app attr (ColorStateListItem_android_lStar -> ColorStateListItem_lStar)
            String alt = name.replace("_android_", "_");
            v = appT.get(alt);
          }
          // symbols the linked table lacks (dropped -v31 resources, resources of older versions of a dependency):
          // id 0 / index -1, so code that really uses them fails with Resources.NotFoundException or an index error
          if (v == null) { missing++; v = arr ? "{ }" : (type.equals("styleable") ? "-1" : "0"); }
          // Array values are re-spaced as '{ ... }': '{0x7f040001,0x7f040002 }' loses the outer
          // braces, is trimmed to '0x7f040001,0x7f040002' and becomes '{ 0x7f040001,0x7f040002 }'.
          v = v.startsWith("{") ? "{ " + v.substring(1, v.length() - 1).trim() + " }" : v;
          // The fields are static but not final, so they are not compile-time constants and javac
          // cannot inline their values into library code.
          sb.append("    public static ").append(arr ? "int[] " : "int ").append(name).append(" = ").append(v).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      // Each library R goes to gen/<package path>/R.java, beside the app's R that aapt2 --java
      // wrote.
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.write(out, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // 8. Robolectric's build-system properties
    Path tc = Paths.get(a.get("testConfig"));
    Files.createDirectories(tc.getParent());
    Properties p = new Properties();
    // Paths are stored as absolute paths, so the tests find them from any working directory; the
    // manifest is the merged one unless merging is off.
    p.setProperty("android_merged_manifest", manifestForTests.toAbsolutePath().toString());
    p.setProperty("android_resource_apk", Paths.get(a.get("apk")).toAbsolutePath().toString());
    p.setProperty("android_custom_package", a.getOrDefault("customPackage", pkg));
    try (OutputStream o = Files.newOutputStream(tc)) { p.store(o, "written by build/AndroidRes.java"); }

    // missing is counted per generated field, so a symbol absent from several library packages
    // counts once for each package.
    System.out.printf("[AndroidRes] %d AARs, %d resource sets linked, R for %d library packages, %d library symbols without an id, %d unknown android: refs stripped, %d macros, %.1fs%n",
        aars.size(), flats.size(), byPkg.size(), missing, removedCount, macros.size(), (System.currentTimeMillis() - t0) / 1000.0);
  }

  // ---------- resources ----------
  static final Pattern VDIR = Pattern.compile("-v(\\d+)(?:-|$)");

  /**
   * Scans only .xml files whose parent directory name starts with values, qualified ones included,
   * so a macro in values-v31 is collected even though sanitize later skips that directory; the
   * body is taken as the raw text between the tags.
   */
  static void collectMacros(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL).matcher(read(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String expandMacros(String s) {
    for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
      StringBuffer sb = new StringBuffer();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
      m.appendTail(sb);
      s = sb.toString();
    }
    return s;
  }

  /**
   * Anything that does not match the plain android: reference pattern, and any private @* ref,
   * counts as known; only the remaining refs are checked against fwPublic. A ref without a type,
   * such as '?android:foo', is looked up as attr/foo.
   */
  static boolean knownAndroidRef(String ref) { // ref like "?android:attr/x", "@android:color/y", "?android:x"
    Matcher m = Pattern.compile("^[?@]\\*?android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)$").matcher(ref.trim());
    if (!m.find()) return true;
    if (ref.trim().startsWith("@*")) return true; // private refs: leave to aapt2
    String type = m.group(1) == null ? "attr" : m.group(1);
    return fwPublic.contains(type + "/" + m.group(2));
  }

  static String firstUnknownRef(String text) {
    Matcher m = Pattern.compile("[?@]\\*?android:(?:[a-z-]+/)?[A-Za-z0-9_.]+").matcher(text);
    while (m.find()) if (!knownAndroidRef(m.group())) return m.group();
    return null;
  }

  /**
   * Writes a cleaned copy of one AAR's res tree into clean, keeping relative paths; it needs
   * fwPublic and macros to be filled first.
   */
  static void sanitize(Path res, Path clean) throws IOException {
    // removed.txt sits beside clean and is rewritten on every call, even when empty, so it never
    // keeps lines from an earlier sanitise of the same AAR.
    Path rec = clean.getParent().resolve("removed.txt");
    List<String> recLines = new ArrayList<>();
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String dirName = f.getParent().getFileName().toString();
        if ("false".equals(a.get("sanitize"))) { // raw copy, to see what aapt2 says about the AARs as they come
          Path out = clean.resolve(res.relativize(f).toString());
          Files.createDirectories(out.getParent());
          Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
          continue;
        }
        Matcher v = VDIR.matcher(dirName);
        // With fwApi 29, drawable-v31 and values-night-v31 are skipped while values-v28 is kept;
        // VDIR needs the number to end the name or be followed by '-', so a qualifier such as
        // -v31x does not match.
        if (v.find() && Integer.parseInt(v.group(1)) > fwApi) continue; // resources for newer platforms
        Path out = clean.resolve(res.relativize(f).toString());
        Files.createDirectories(out.getParent());
        // Files that are not XML, such as images or fonts, are copied as they are.
        if (!f.toString().endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
        String x = read(f);
        if (dirName.startsWith("values")) {
          // Macro definitions are deleted from values files and every @macro use is replaced by
          // its body, so the compiled output holds no macros.
          x = x.replaceAll("(?s)<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", "");
          x = expandMacros(x);
          // declare-styleable children: <attr name="android:foo"/> for attrs the framework lacks
          Matcher ds = Pattern.compile("(?s)<declare-styleable\\s+name=\"([^\"]+)\"\\s*>(.*?)</declare-styleable>").matcher(x);
          StringBuffer sb = new StringBuffer();
          while (ds.find()) {
            String styleable = ds.group(1), body = ds.group(2);
            // Matches android: attr children in both self-closing and bodied form; non-android
            // attrs and other text in the body are kept as they were.
            Matcher at = Pattern.compile("(?s)<attr\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*(?:/>|>.*?</attr>)").matcher(body);
            StringBuffer b2 = new StringBuffer();
            while (at.find()) {
              if (!fwPublic.contains("attr/" + at.group(1))) {
                removedCount++;
                // Dots in the styleable name become underscores here, the form the name takes in R
                // field names.
                recLines.add(styleable.replace('.', '_') + " " + at.group(1));
                removedStyleableAttrs.computeIfAbsent(styleable, k -> new TreeSet<>()).add(at.group(1));
                // Replacing with an empty string removes the whole attr element, enum or flag
                // children included.
                at.appendReplacement(b2, "");
              } else at.appendReplacement(b2, Matcher.quoteReplacement(at.group()));
            }
            at.appendTail(b2);
            ds.appendReplacement(sb, Matcher.quoteReplacement("<declare-styleable name=\"" + styleable + "\">" + b2 + "</declare-styleable>"));
          }
          ds.appendTail(sb);
          x = sb.toString();
          // <item name="android:foo">...</item> in styles, and items whose value refers to an unknown android resource
          Matcher it = Pattern.compile("(?s)<item\\s+name=\"([^\"]+)\"[^>]*?(?:/>|>(.*?)</item>)").matcher(x);
          sb = new StringBuffer();
          while (it.find()) {
            String n = it.group(1), val = it.group(2) == null ? "" : it.group(2);
            boolean drop = (n.startsWith("android:") && !fwPublic.contains("attr/" + n.substring(8))) || firstUnknownRef(val) != null;
            if (drop) removedCount++;
            it.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(it.group()));
          }
          it.appendTail(sb);
          x = sb.toString();
          // plain value resources (<color name=..>@android:color/x</color>) that refer to unknown framework resources
          Matcher pv = Pattern.compile("(?s)<(color|dimen|string|integer|bool|drawable)\\s+name=\"[^\"]+\"[^>]*>([^<]*)</\\1>").matcher(x);
          sb = new StringBuffer();
          while (pv.find()) {
            boolean drop = firstUnknownRef(pv.group(2)) != null;
            if (drop) removedCount++;
            pv.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(pv.group()));
          }
          pv.appendTail(sb);
          x = sb.toString();
        } else {
          // Layouts, drawables and other XML outside values directories also have their @macro
          // uses expanded.
          x = expandMacros(x);
          // attributes android:foo="..." the framework lacks, or whose value refers to an unknown android resource
          Matcher at = Pattern.compile("\\s(android:([A-Za-z0-9_]+))=\"([^\"]*)\"").matcher(x);
          StringBuffer sb = new StringBuffer();
          while (at.find()) {
            boolean drop = !fwPublic.contains("attr/" + at.group(2)) || firstUnknownRef(at.group(3)) != null;
            if (drop) removedCount++;
            at.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(at.group()));
          }
          at.appendTail(sb);
          x = sb.toString();
        }
        Files.write(out, x.getBytes(StandardCharsets.UTF_8));
      }
    }
    Files.write(rec, recLines);
  }

  /**
   * Parses lines like 'int color primary 0x7f050001' into color -> primary -> 0x7f050001; the
   * split limit of 4 keeps an array value such as '{ 0x1, 0x2 }' in one piece, and lines with
   * fewer than four fields are skipped.
   */
  static Map<String, Map<String, String>> readRtxt(Path f) throws IOException {
    Map<String, Map<String, String>> m = new TreeMap<>();
    for (String l : Files.readAllLines(f)) {
      String[] p = l.split(" ", 4);
      if (p.length < 4) continue;
      m.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(p[2], p[3].trim());
    }
    return m;
  }

  // ---------- manifest merging (a small subset of what the Android Gradle plugin does) ----------
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";

  /**
   * Matches elements with key(), seeded from the app's application children and root children, so
   * a library element with the same key never replaces the app's own declaration; it only adds
   * children the app's element lacks.
   */
  static void mergeManifests(Path appManifest, List<Path> libDirs, String pkg, Path out) throws Exception {
    javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    org.w3c.dom.Document app = f.newDocumentBuilder().parse(appManifest.toFile());
    org.w3c.dom.Element root = app.getDocumentElement();
    // The manifest's own package attribute wins over the package argument, and that value is what
    // ${applicationId} becomes in library manifests.
    String appPkg = root.getAttribute("package").isEmpty() ? pkg : root.getAttribute("package");
    org.w3c.dom.Element appl = firstChild(root, "application");
    // When the manifest has no application element, one is created so that library components have
    // a parent.
    if (appl == null) { appl = app.createElement("application"); root.appendChild(appl); }
    Map<String, org.w3c.dom.Element> byKey = new HashMap<>();
    // Application children and root children share one map; the tag is part of each key, so e.g. a
    // permission and a service with the same name do not collide.
    for (org.w3c.dom.Element e : children(appl)) byKey.put(key(e), e);
    for (org.w3c.dom.Element e : children(root)) byKey.put(key(e), e);
    int added = 0;
    for (Path d : libDirs) {
      Path m = d.resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      // Only ${applicationId} is substituted, as plain text before parsing; any other placeholder
      // stays as literal text.
      String text = read(m).replace("${applicationId}", appPkg);
      org.w3c.dom.Document lib = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
      org.w3c.dom.Element lroot = lib.getDocumentElement();
      String lpkg = lroot.getAttribute("package");
      for (org.w3c.dom.Element e : children(lroot)) {
        String t = e.getTagName();
        // Only these three root-level tags are taken from library manifests; other root elements,
        // such as uses-sdk, are ignored.
        if (t.equals("uses-permission") || t.equals("permission") || t.equals("uses-feature")) added += mergeInto(app, root, e, byKey, lpkg);
      }
      org.w3c.dom.Element lappl = firstChild(lroot, "application");
      if (lappl != null) for (org.w3c.dom.Element e : children(lappl))
        if (APP_TAGS.contains(e.getTagName())) added += mergeInto(app, appl, e, byKey, lpkg);
    }
    // Stripping covers the whole merged tree, so the app's own elements also lose android:
    // attributes that are missing from fwPublic.
    int stripped = stripUnknownAndroidAttrs(root);
    javax.xml.transform.Transformer tr = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
    tr.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
    try (OutputStream o = Files.newOutputStream(out)) { tr.transform(new javax.xml.transform.dom.DOMSource(app), new javax.xml.transform.stream.StreamResult(o)); }
    System.out.println("[AndroidRes] merged manifest: " + added + " elements from AARs, " + stripped + " attributes unknown to the framework dropped -> " + out);
  }

  /**
   * Returns 1 when it adds a new element, otherwise the number of children the existing
   * declaration lacked. An element marked tools:node="remove" is skipped, and a relative name is
   * qualified before keying, e.g. package x.y and '.Svc' give 'x.y.Svc'.
   */
  static int mergeInto(org.w3c.dom.Document doc, org.w3c.dom.Element parent, org.w3c.dom.Element e, Map<String, org.w3c.dom.Element> byKey, String lpkg) {
    if ("remove".equals(e.getAttributeNS(TOOLS_NS, "node"))) return 0;
    String name = e.getAttributeNS(ANDROID_NS, "name");
    if (name.startsWith(".")) e.setAttributeNS(ANDROID_NS, "android:name", lpkg + name);
    String k = key(e);
    org.w3c.dom.Element have = byKey.get(k);
    if (have == null) {
      // importNode copies the library element into the app document, and tools: attributes are
      // then removed from the copy.
      org.w3c.dom.Element imp = (org.w3c.dom.Element) doc.importNode(e, true);
      stripTools(imp);
      parent.appendChild(imp);
      // Registering the copy makes a later library's declaration of the same component merge into
      // it instead of adding a duplicate.
      byKey.put(k, imp);
      return 1;
    }
    int n = 0; // same component declared again (e.g. Firebase's ComponentDiscoveryService): add the children it lacks
    Set<String> keys = new HashSet<>();
    // Children are compared by key(); a child already present, such as a meta-data with the same
    // android:name, keeps the existing element and the library's value is not applied.
    for (org.w3c.dom.Element c : children(have)) keys.add(key(c));
    for (org.w3c.dom.Element c : children(e)) if (keys.add(key(c))) { org.w3c.dom.Element imp = (org.w3c.dom.Element) doc.importNode(c, true); stripTools(imp); have.appendChild(imp); n++; }
    return n;
  }

  // elements that aapt2 2.19 (Android 10) knows inside <application>; <property> (API 31) and the like are left out
  static final Set<String> APP_TAGS = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library");

  /**
   * Removes <property> children and, recursively, every android-namespace attribute that is not a
   * public framework attr, and returns how many it removed. The attribute map is live and shrinks
   * with each removal, so it is walked from the end; children() returns a copy, so removing a
   * child does not skip the next one.
   */
  static int stripUnknownAndroidAttrs(org.w3c.dom.Element e) {
    int n = 0;
    for (org.w3c.dom.Element c : children(e)) if (c.getTagName().equals("property")) { e.removeChild(c); n++; }
    org.w3c.dom.NamedNodeMap at = e.getAttributes();
    for (int i = at.getLength() - 1; i >= 0; i--) {
      org.w3c.dom.Node x = at.item(i);
      if (ANDROID_NS.equals(x.getNamespaceURI()) && !fwPublic.contains("attr/" + x.getLocalName())) { e.removeAttributeNode((org.w3c.dom.Attr) x); n++; }
    }
    for (org.w3c.dom.Element c : children(e)) n += stripUnknownAndroidAttrs(c);
    return n;
  }

  /**
   * Removes tools-namespace attributes from the element and all its descendants, walking the live
   * attribute map backwards for the same reason.
   */
  static void stripTools(org.w3c.dom.Element e) {
    org.w3c.dom.NamedNodeMap at = e.getAttributes();
    for (int i = at.getLength() - 1; i >= 0; i--) if (TOOLS_NS.equals(at.item(i).getNamespaceURI())) e.removeAttributeNode((org.w3c.dom.Attr) at.item(i));
    for (org.w3c.dom.Element c : children(e)) stripTools(c);
  }

  /**
   * A key is the tag plus android:name, e.g. 'service|x.y.Svc'; an element without a name falls
   * back to android:value plus describe(), so unnamed elements match only when all their non-tools
   * attributes and children are identical.
   */
  static String key(org.w3c.dom.Element e) {
    String n = e.getAttributeNS(ANDROID_NS, "name");
    return e.getTagName() + "|" + (n.isEmpty() ? e.getAttributeNS(ANDROID_NS, "value") + describe(e) : n);
  }

  /**
   * Sorted attributes make attribute order irrelevant, while children are appended in document
   * order, so their order does matter; an attribute without a namespace prints as 'null:name'.
   */
  private static String describe(org.w3c.dom.Element e) {
    List<String> attrs = new ArrayList<>();
    org.w3c.dom.NamedNodeMap at = e.getAttributes();
    for (int i = 0; i < at.getLength(); i++) {
      org.w3c.dom.Node x = at.item(i);
      if (!TOOLS_NS.equals(x.getNamespaceURI())) attrs.add(x.getNamespaceURI() + ":" + x.getLocalName() + "=" + x.getNodeValue());
    }
    Collections.sort(attrs);
    StringBuilder sb = new StringBuilder(e.getTagName()).append('(').append(String.join(",", attrs));
    for (org.w3c.dom.Element c : children(e)) sb.append(describe(c));
    return sb.append(')').toString();
  }

  /**
   * Searches direct children only and returns null when none has the tag.
   */
  static org.w3c.dom.Element firstChild(org.w3c.dom.Element p, String tag) {
    for (org.w3c.dom.Element e : children(p)) if (e.getTagName().equals(tag)) return e;
    return null;
  }

  /**
   * Returns a new list of the direct element children, leaving out text and comments, so callers
   * may change the tree while iterating it.
   */
  static List<org.w3c.dom.Element> children(org.w3c.dom.Element p) {
    List<org.w3c.dom.Element> l = new ArrayList<>();
    for (org.w3c.dom.Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof org.w3c.dom.Element) l.add((org.w3c.dom.Element) n);
    return l;
  }

  // ---------- utilities ----------
  static String read(Path f) throws IOException { return new String(Files.readAllBytes(f), StandardCharsets.UTF_8); }

  /**
   * A missing directory, or one whose whole tree holds no regular file, counts as empty; e.g. a
   * res tree with only empty subdirectories.
   */
  static boolean isEmptyDir(Path d) throws IOException {
    if (!Files.isDirectory(d)) return true;
    try (Stream<Path> s = Files.walk(d)) { return s.noneMatch(Files::isRegularFile); }
  }

  /**
   * Reverse order puts every child path before its parent, so each directory is already empty when
   * it is deleted.
   */
  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }

  interface Filter { boolean keep(String entry); }

  /**
   * Extracts regular entries and skips directory entries and any the filter rejects; a null filter
   * keeps all, and parent directories are created for each entry.
   */
  static void unzip(Path zip, Path dest, Filter f) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || (f != null && !f.keep(e.getName()))) continue;
        Path out = dest.resolve(e.getName()).normalize();
        // An entry whose normalised path leaves dest, e.g. '../x', is skipped.
        if (!out.startsWith(dest)) continue;
        Files.createDirectories(out.getParent());
        // Files.copy reads the ZipInputStream only up to the end of the current entry, and
        // REPLACE_EXISTING lets later archives overwrite earlier files.
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Merges stderr into stdout and reads all output before waitFor, so the child cannot block on a
   * full pipe. Every line is returned, filtered ones included. A non-zero exit prints the output
   * to stderr and throws with the first six command words; on success up to 20 lines are echoed,
   * except for dump commands.
   */
  static List<String> run(List<String> cmd, Path cwd) throws IOException, InterruptedException {
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (cwd != null) pb.directory(cwd.toFile());
    Process p = pb.start();
    List<String> out = new ArrayList<>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String l; (l = r.readLine()) != null; ) out.add(l);
    }
    int rc = p.waitFor();
    // The 'warn: removing resource' lines are hidden from both echoes but stay in the returned
    // list.
    List<String> shown = out.stream().filter(l -> !l.startsWith("warn: removing resource")).collect(Collectors.toList());
    if (rc != 0) {
      shown.forEach(System.err::println);
      throw new IOException("command failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 6))) + " ...");
    }
    if (!cmd.contains("dump")) shown.stream().limit(20).forEach(l -> System.out.println("[aapt2] " + l));
    return out;
  }
}

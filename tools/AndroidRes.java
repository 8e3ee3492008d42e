/*
 * Turns a Maven project's AAR dependencies and Android resources into class files and a resource
 * package that javac and Robolectric can use. main runs the whole flow in order: it compares a
 * stamp of input paths, modification times and sizes with the previous run and returns early if
 * nothing changed. Otherwise it unpacks each AAR with unzip and collects macros from every values
 * folder. It then rewrites each resource XML through fixXml, calls aapt via run, clones the
 * generated R.java into every library package and compiles them in-process. The stamp is written
 * only at the very end.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;

/**
 * Android build step for a plain Maven project (run by exec-maven-plugin as `java AndroidRes.java`).
 *
 * <p>Args: basedir, file listing the main-scope AARs, file listing all AARs (both written by
 * dependency:build-classpath), and the comma-separated extra R packages the code imports. It
 *
 * <ol>
 *   <li>unpacks every AAR to target/aar/NAME and copies its classes.jar + libs/*.jar contents into
 *       target/classes (test-only AARs into target/test-classes), so Maven's class paths see them;
 *   <li>copies the app's and the AARs' res/ into target/aapt-res/NAME, rewritten so that Debian's
 *       aapt (v1, API 29) accepts them: drops -vNN folders above API 29, inlines &lt;macro&gt;,
 *       turns &lt;id&gt; into &lt;item type="id"&gt;, drops format= on android: attrs, turns %
 *       dimens into items, makes @id/ references @+id/, renames (in styleables) or drops android:
 *       attributes that API 29 does not know;
 *   <li>runs aapt: R.java for the app and (same ids) for every library package that has resources,
 *       and the binary resource package target/resources.ap_ that Robolectric loads;
 *   <li>compiles all R.java into target/classes;
 *   <li>writes com/android/tools/test_config.properties (Robolectric's build-system API) into
 *       target/test-classes.
 * </ol>
 */
public class AndroidRes {
  /**
   * Used twice: as aapt's -I include, and as the source whose dumped attribute names decide which
   * android: attributes fixXml keeps.
   */
  static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
  static final int MAX_API = 29; // Debian's aapt + framework-res are Android 10

  /**
   * Set once at the start of main; target is the project's target directory and every output path
   * hangs off it.
   */
  static Path base, target;

  public static void main(String[] args) throws Exception {
    long t0 = System.nanoTime();
    base = Paths.get(args[0]).toAbsolutePath();
    target = base.resolve("target");
    List<Path> mainAars = readList(Paths.get(args[1]));
    List<Path> allAars = readList(Paths.get(args[2]));
    // Split on commas exactly as given, so any space next to a comma stays part of the package
    // name.
    List<String> extraPackages = args.length > 3 ? List.of(args[3].split(",")) : List.of(); // other R packages the code imports
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path classes = target.resolve("classes");
    Path testClasses = target.resolve("test-classes");
    Path apk = target.resolve("resources.ap_");

    if (!Files.isExecutable(Paths.get("/usr/bin/aapt")) || !Files.exists(Paths.get(FRAMEWORK_RES))) {
      throw new IllegalStateException("needs Debian's aapt: apt-get install -y aapt android-framework-res");
    }

    // Up to date? (inputs: AAR list, app res, app assets, manifest, this tool)
    String appPackage = packageOf(manifest);
    // Two fingerprints are concatenated: the second passes an empty AAR list and the assets folder
    // in the appRes slot, so asset files also count. Each line reads "path mtime size", or "path
    // -" when the file is missing.
    String stamp = fingerprint(allAars, appRes, manifest, Paths.get(args[0], "tools/AndroidRes.java"))
        + fingerprint(List.of(), base.resolve("src/main/assets"), manifest, Paths.get(args[0], "tools/AndroidRes.java"));
    Path stampFile = target.resolve("android-res.stamp");
    // A rebuild happens unless the apk, the compiled app R.class and a matching stamp all exist,
    // so deleting any one of them forces a full run.
    if (Files.exists(apk) && Files.exists(classes.resolve(appPackage.replace('.', '/') + "/R.class"))
        && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) {
      System.out.println("[AndroidRes] up to date");
      return;
    }

    // 1. unpack AARs, put their classes on the class paths
    Map<String, Path> unpacked = new LinkedHashMap<>(); // name -> dir, in Maven's order
    // Entry names seen across every jar of every AAR; a repeated name is only reported, and the
    // later copy overwrites the earlier one, so the AAR that comes later in Maven's order wins.
    Set<String> seen = new LinkedHashSet<>();
    for (Path aar : allAars) {
      String name = nameOf(aar);
      Path dir = target.resolve("aar").resolve(name);
      // Clearing the folder first keeps files from a previously unpacked version of the same AAR
      // from lingering.
      deleteTree(dir);
      unzip(aar, dir);
      unpacked.put(name, dir);
      // Path equality decides the scope, so both list files must spell each AAR's path
      // identically.
      Path dest = mainAars.contains(aar) ? classes : testClasses;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) {
        try (ZipFile z = new ZipFile(jar.toFile())) {
          for (ZipEntry e : java.util.Collections.list(z.entries())) {
            // Every jar carries its own manifest, which would otherwise be overwritten over and
            // over in the shared output tree.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            if (!seen.add(e.getName())) System.out.println("[AndroidRes] WARNING: duplicate " + e.getName() + " in " + name);
            Path out = dest.resolve(e.getName());
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) {
              Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
          }
        }
      }
    }

    // 2. make the AARs' resources digestible for aapt v1
    Set<String> fwAttrs = new TreeSet<>();
    // Scans aapt's dump of the framework for attr spec lines and keeps only the names; fwAttrs is
    // the whitelist fixXml checks every android: attribute against.
    Matcher fm = Pattern.compile("spec resource 0x0101[0-9a-f]{4} android:attr/(\\w+)").matcher(run(List.of("aapt", "dump", "resources", FRAMEWORK_RES), true));
    while (fm.find()) fwAttrs.add(fm.group(1));

    Path fixedRoot = target.resolve("aapt-res");
    deleteTree(fixedRoot);
    // Order follows resRoots: the app, then the AARs in Maven's order.
    List<Path> resDirs = new ArrayList<>(); // app first: aapt v1 gives the first -S precedence
    List<String> libPackages = new ArrayList<>();
    Set<String> definedUnknown = new TreeSet<>();
    Map<String, Path> resRoots = new LinkedHashMap<>();
    resRoots.put("app", appRes);
    for (Map.Entry<String, Path> u : unpacked.entrySet()) resRoots.put(u.getKey(), u.getValue().resolve("res"));
    // One map for all roots, filled before any file is rewritten, so a macro defined in one
    // library can be inlined in another; a later definition with the same name replaces an earlier
    // one.
    Map<String, String> macros = new HashMap<>();
    for (Path res : resRoots.values()) {
      for (Path f : resFiles(res)) {
        if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
          Matcher m = MACRO_DEF.matcher(Files.readString(f));
          while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
      }
    }
    for (Map.Entry<String, Path> u : resRoots.entrySet()) {
      List<Path> files = resFiles(u.getValue());
      if (files.isEmpty()) continue;
      Path fixed = fixedRoot.resolve(u.getKey());
      for (Path f : files) {
        String folder = f.getParent().getFileName().toString();
        Matcher v = VERSIONED.matcher(folder);
        // The qualifier must end the folder name: "values-night-v31" gives 31 > 29 and is skipped,
        // while "layout-v21" is kept.
        if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) {
          if (u.getKey().equals("app")) System.out.println("[AndroidRes] skipped (API > " + MAX_API + "): " + f);
          continue;
        }
        Path out = fixed.resolve(folder).resolve(f.getFileName().toString());
        Files.createDirectories(out.getParent());
        // raw XML and non-XML files such as images are copied byte for byte, since aapt does not
        // parse them as resources.
        if (f.toString().endsWith(".xml") && !folder.startsWith("raw")) {
          Files.writeString(out, fixXml(Files.readString(f), folder.startsWith("values"), macros, fwAttrs, definedUnknown));
        } else {
          Files.copy(f, out);
        }
      }
      // The folder exists only if at least one file was written, so a root whose files were all
      // skipped adds no -S.
      if (Files.isDirectory(fixed)) resDirs.add(fixed);
      Path rTxt = u.getValue().resolveSibling("R.txt");
      // A non-empty R.txt marks a library that declares resources; its package comes from the
      // AAR's manifest. Duplicates here are removed later by the LinkedHashSet.
      if (!u.getKey().equals("app") && Files.exists(rTxt) && Files.size(rTxt) > 0) {
        libPackages.add(packageOf(u.getValue().resolveSibling("AndroidManifest.xml")));
      }
    }
    libPackages.addAll(extraPackages);
    if (!definedUnknown.isEmpty()) System.out.println("[AndroidRes] android: attrs unknown to API " + MAX_API + " (renamed android_X): " + definedUnknown);

    // 3. aapt: R.java + binary resources
    Path gen = target.resolve("generated-sources/r");
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-J", gen.toString(), "-F", apk.toString()));
    for (Path d : resDirs) cmd.addAll(List.of("-S", d.toString()));
    // assets: every main-scope AAR's assets/, then the app's own (aapt v1 takes one -A folder)
    Path assets = target.resolve("aapt-assets");
    deleteTree(assets);
    List<Path> assetRoots = new ArrayList<>();
    // Each main AAR must also appear in the full list, or get returns null here.
    for (Path aar : mainAars) assetRoots.add(unpacked.get(nameOf(aar)).resolve("assets"));
    assetRoots.add(base.resolve("src/main/assets"));
    for (Path root : assetRoots) {
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> files = Files.walk(root)) {
        for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
          // Roots are copied in order with replacement, so the app's assets, added last, override
          // any AAR asset at the same relative path.
          Path out = assets.resolve(root.relativize(f).toString());
          Files.createDirectories(out.getParent());
          Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    run(cmd, false);

    // 4. library R classes = copies of the app's R (same ids), compiled with it into target/classes
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    // Removes every block comment, non-greedily and across lines, and writes the result back, so
    // the app's R and its copies differ only in the package line.
    String rSource = Files.readString(appR).replaceAll("(?s)/\\*.*?\\*/", "");
    Files.writeString(appR, rSource);
    List<String> rFiles = new ArrayList<>(List.of(appR.toString()));
    for (String pkg : new LinkedHashSet<>(libPackages)) {
      if (pkg.equals(appPackage)) continue;
      Path r = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(r.getParent());
      // The copies reuse the app's ids unchanged, which is why they must come from the same aapt
      // run rather than from each library's R.txt.
      Files.writeString(r, rSource.replaceFirst("package " + Pattern.quote(appPackage) + ";", "package " + pkg + ";"));
      rFiles.add(r.toString());
    }
    // Emits Java 8 bytecode with no annotation processing and no class files for implicitly
    // referenced sources.
    List<String> javac = new ArrayList<>(List.of("-nowarn", "-proc:none", "-implicit:none", "--release", "8", "-d", classes.toString()));
    javac.addAll(rFiles);
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
      throw new IllegalStateException("javac failed on R.java");
    }

    // 5. Robolectric's build-system API
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    // The paths are absolute because base was made absolute in main.
    Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n");

    // Written last, so a run that throws earlier leaves the old stamp and the next run rebuilds.
    Files.writeString(stampFile, stamp);
    System.out.printf("[AndroidRes] %d AARs, %d R packages, %d macros inlined, %.1f s%n",
        allAars.size(), rFiles.size(), macros.size(), (System.nanoTime() - t0) / 1e9);
  }

  static String nameOf(Path aar) {
    // Uses the Maven repository layout: for g/art/ver/art-ver.aar the third parent is "g", giving
    // "g.art-ver".
    return aar.getParent().getParent().getParent().getFileName() + "." + aar.getFileName().toString().replaceAll("\\.aar$", "");
  }

  static final Pattern VERSIONED = Pattern.compile("-v(\\d+)$");
  /**
   * DOTALL and a non-greedy body let a macro span lines; the leading whitespace is part of the
   * match, so removing a definition leaves no blank line.
   */
  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

  /** Rewrites one resource XML file from aapt2 dialect to what aapt v1 (API 29) accepts. */
  static String fixXml(String t, boolean values, Map<String, String> macros, Set<String> fwAttrs, Set<String> definedUnknown) {
    t = MACRO_DEF.matcher(t).replaceAll("");
    // Up to five rounds let macros that refer to other macros resolve. A reference to an undefined
    // macro yields null, which quoteReplacement rejects with an exception.
    for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
      t = replace(t, "@macro/([\\w.]+)", m -> macros.get(m.group(1)));
    }
    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    // Only dimens whose text ends in % become items; other dimens are left as they are.
    t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
    // The two patterns cover both attribute orders of format and name.
    t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:\\w+)\"", "<attr name=\"$1\"");
    t = t.replaceAll("<attr name=\"(android:\\w+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
    // android: attributes newer than API 29: keep styleable indexes (as local attr android_X), drop uses
    t = replace(t, "<attr name=\"android:(\\w+)\"", m -> {
      if (fwAttrs.contains(m.group(1))) return m.group();
      boolean first = definedUnknown.add(m.group(1));
      return "<attr name=\"android_" + m.group(1) + "\""
          + (first ? " format=\"reference|string|integer|boolean|color|float|dimension|fraction\"" : "");
    });
    // Style items setting an unknown android: attribute are deleted together with their leading
    // whitespace.
    t = replace(t, "\\s*<item name=\"android:(\\w+)\">[^<]*</item>", m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
    // Requires whitespace right before "android:", so xmlns:android declarations do not match and
    // stay.
    t = replace(t, "\\s+android:(\\w+)=\"[^\"]*\"", m -> fwAttrs.contains(m.group(1)) ? m.group() : "");
    // Values files are excluded, so only references in layouts and other non-values XML become
    // declarations.
    if (!values) t = t.replace("=\"@id/", "=\"@+id/"); // aapt v1 has no forward references to ids
    return t;
  }

  static List<Path> readList(Path file) throws IOException {
    // A missing or blank list file means no AARs.
    String s = Files.exists(file) ? Files.readString(file).trim() : "";
    if (s.isEmpty()) return List.of();
    // Entries are split on the platform path separator, as the class path file writes them.
    return Arrays.stream(s.split(java.io.File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  static String packageOf(Path manifest) throws IOException {
    // Takes the first package attribute anywhere in the text, with no XML parsing.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  static List<Path> resFiles(Path res) throws IOException {
    if (!Files.isDirectory(res)) return List.of();
    // Depth 2 covers only res/folder/file; anything nested deeper is ignored.
    try (Stream<Path> s = Files.walk(res, 2)) {
      return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
    }
  }

  static String replace(String text, String regex, java.util.function.Function<Matcher, String> f) {
    Matcher m = Pattern.compile(regex).matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  static void unzip(Path zip, Path dir) throws IOException {
    try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // Only the parts used later are extracted; everything else in the AAR is skipped.
        if (e.isDirectory() || !(n.equals("classes.jar") || n.equals("R.txt") || n.equals("AndroidManifest.xml")
            || n.startsWith("res/") || n.startsWith("libs/") || n.startsWith("assets/"))) continue;
        Path out = dir.resolve(n).normalize();
        // normalize plus startsWith rejects entries such as ../x that would land outside dir.
        if (!out.startsWith(dir)) throw new IOException("bad entry " + n);
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order puts children before their parents, so each directory is already empty
      // when it is deleted.
      for (Path x : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static String fingerprint(List<Path> aars, Path appRes, Path manifest, Path tool) throws IOException {
    StringBuilder sb = new StringBuilder();
    List<Path> inputs = new ArrayList<>(aars);
    inputs.add(manifest);
    inputs.add(tool);
    if (Files.isDirectory(appRes)) {
      try (Stream<Path> s = Files.walk(appRes)) {
        s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
      }
    }
    // Change detection uses modification time and size only, not content.
    for (Path p : inputs) sb.append(p).append(' ').append(Files.exists(p) ? Files.getLastModifiedTime(p).toMillis() + " " + Files.size(p) : "-").append('\n');
    return sb.toString();
  }

  static String run(List<String> cmd, boolean capture) throws IOException, InterruptedException {
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (!capture) pb.inheritIO();
    Process p = pb.start();
    // Output, with stderr merged in, is read to the end before waitFor so a full pipe cannot stall
    // the child.
    String out = capture ? new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
    if (p.waitFor() != 0) throw new IllegalStateException("failed (" + p.exitValue() + "): " + String.join(" ", cmd) + "\n" + out);
    return out;
  }
}

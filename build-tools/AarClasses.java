import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step for AARs, which Maven puts on no class path. For target/aar/main (and target/aar/test) it
 * streams classes.jar and libs/*.jar into target/classes (target/test-classes), writes and compiles one
 * R class per AAR package from R.txt, and writes every library string to target/lib-res/values with a
 * public.xml pinning it to the id its R field got, so aapt packs it into resources.ap_.
 * Usage: java AarClasses.java TARGET_DIR
 */
public class AarClasses {
  /** Type ids start at 0x10, above the app's own drawable 0x7f04 and mipmap 0x7f08. */
  static final Map<String, Integer> TYPES = new HashMap<>();
  /** One id per type and name, shared by every R class as in an app's merged R. */
  static final Map<String, Map<String, Integer>> IDS = new HashMap<>();

  static int id(String type, String name) {
    int t = TYPES.computeIfAbsent(type, k -> 0x10 + TYPES.size());
    Map<String, Integer> names = IDS.computeIfAbsent(type, k -> new HashMap<>());
    return names.computeIfAbsent(name, k -> 0x7f000000 | t << 16 | names.size());
  }

  /** Names of the strings already written: the first AAR to define one wins, as aapt allows one. */
  static final Set<String> WRITTEN = new HashSet<>();

  public static void main(String[] args) throws Exception {
    Path target = Path.of(args[0]);
    Document strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element resources = strings.createElement("resources");
    resources.setAttribute("xmlns:xliff", "urn:oasis:names:tc:xliff:document:1.2");
    strings.appendChild(resources);
    StringBuilder pub = new StringBuilder("<resources>\n");
    for (String scope : new String[] {"main", "test"}) {
      Path out = target.resolve(scope.equals("main") ? "classes" : "test-classes");
      Files.createDirectories(out);
      File[] aars = target.resolve("aar/" + scope).toFile().listFiles();
      aars = aars == null ? new File[0] : aars;
      Arrays.sort(aars);
      Map<String, List<String>> rTxt = new TreeMap<>();
      for (File aar : aars) {
        try (ZipFile zip = new ZipFile(aar)) {
          for (ZipEntry e : Collections.list(zip.entries())) {
            String n = e.getName();
            if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
              unjar(zip.getInputStream(e), out);
            }
          }
          ZipEntry r = zip.getEntry("R.txt");
          if (r != null) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                .matcher(new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes()));
            m.find();
            rTxt.computeIfAbsent(m.group(1), k -> new ArrayList<>())
                .addAll(new String(zip.getInputStream(r).readAllBytes()).lines().toList());
          }
          ZipEntry values = zip.getEntry("res/values/values.xml");
          if (values != null) {
            addStrings(zip.getInputStream(values), strings, pub);
          }
        }
      }
      List<String> javac = new ArrayList<>(List.of("-nowarn", "--release", "17", "-d", out.toString()));
      for (Map.Entry<String, List<String>> e : rTxt.entrySet()) {
        Path src = target.resolve("aar-r/" + scope + "/" + e.getKey().replace('.', '/') + "/R.java");
        Files.createDirectories(src.getParent());
        Files.writeString(src, rClass(e.getKey(), e.getValue()));
        javac.add(src.toString());
      }
      if (!rTxt.isEmpty() && ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
        throw new IllegalStateException("javac failed on library R classes");
      }
    }
    Path values = Files.createDirectories(target.resolve("lib-res/values"));
    TransformerFactory.newInstance().newTransformer()
        .transform(new DOMSource(strings), new StreamResult(values.resolve("strings.xml").toFile()));
    Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n"));
  }

  static void unjar(InputStream in, Path out) throws Exception {
    try (ZipInputStream jar = new ZipInputStream(in)) {
      for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
        String n = e.getName();
        Path p = out.resolve(n).normalize();
        if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF") || !p.startsWith(out)) {
          continue;
        }
        Files.createDirectories(p.getParent());
        Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** R.txt lines: "int TYPE NAME 0x0", "int[] styleable NAME { 0x0, 0x1010... }", "int styleable NAME_ATTR INDEX". */
  static String rClass(String pkg, List<String> lines) {
    Map<String, Map<String, String>> fields = new TreeMap<>();
    for (int i = 0; i < lines.size(); i++) {
      String[] p = lines.get(i).split(" ", 4);
      if (p.length < 4) {
        continue;
      }
      String value;
      if (p[0].equals("int[]")) {
        // Array entries left 0x0 are the library's own attrs, named by the index lines that follow.
        String[] v = p[3].replaceAll("[{} ]", "").split(",");
        for (int j = i + 1; j < lines.size() && lines.get(j).startsWith("int styleable " + p[2] + "_"); j++) {
          String[] c = lines.get(j).split(" ");
          int k = Integer.parseInt(c[3]);
          if (k < v.length && Integer.decode(v[k]) == 0) {
            v[k] = "0x" + Integer.toHexString(id("attr", c[2].substring(p[2].length() + 1)));
          }
        }
        value = "{" + String.join(",", v) + "}";
      } else {
        value = p[1].equals("styleable") ? p[3] : "0x" + Integer.toHexString(id(p[1], p[2]));
      }
      fields.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], (p[0].equals("int[]") ? "int[] " : "int ") + p[2] + " = " + value);
    }
    StringBuilder s = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
    fields.forEach((type, f) -> {
      s.append("public static final class ").append(type).append(" {\n");
      f.values().forEach(v -> s.append("public static ").append(v).append(";\n"));
      s.append("}\n");
    });
    return s.append("}\n").toString();
  }

  /** Copies each new string, cleaned up for aapt v1: xliff:g for nsN:g, no nsN:ignore or other nsN attributes. */
  static void addStrings(InputStream in, Document strings, StringBuilder pub) throws Exception {
    NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("string");
    for (int i = 0; i < list.getLength(); i++) {
      Element e = (Element) strings.importNode(list.item(i), true);
      String name = e.getAttribute("name");
      if (!WRITTEN.add(name)) {
        continue;
      }
      clean(e);
      strings.getDocumentElement().appendChild(e);
      pub.append(String.format("<public type=\"string\" name=\"%s\" id=\"0x%08x\"/>\n", name, id("string", name)));
    }
  }

  static void clean(Element e) {
    for (int i = e.getAttributes().getLength() - 1; i >= 0; i--) {
      String a = e.getAttributes().item(i).getNodeName();
      if (a.startsWith("ns") && a.contains(":") || a.startsWith("xmlns")) {
        e.removeAttribute(a);
      }
    }
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c instanceof Element) {
        if (c.getNodeName().matches("ns\\d+:g")) {
          Element g = e.getOwnerDocument().createElement("xliff:g");
          while (c.getFirstChild() != null) {
            g.appendChild(c.getFirstChild());
          }
          for (int i = 0; i < c.getAttributes().getLength(); i++) {
            g.setAttribute(c.getAttributes().item(i).getNodeName(), c.getAttributes().item(i).getNodeValue());
          }
          e.replaceChild(g, c);
          c = g;
        }
        clean((Element) c);
      }
    }
  }
}

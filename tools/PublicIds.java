import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: keeps the ids of the app's R.java for the resources that res/ defines.
 * Usage: java tools/PublicIds.java R.java resDir. Writes resDir/values/public_ids.xml with an
 * id item for every R.id (an id that only a layout's @+id makes can't be public) and a public entry for every R entry that res/ defines, so that aapt
 * gives each resource the number that R.java (the app's one R class) holds.
 */
public class PublicIds {
	public static void main(String[] args) throws IOException {
		String r = Files.readString(Paths.get(args[0]), StandardCharsets.UTF_8);
		Path res = Paths.get(args[1]);
		Set<String> defined = defined(res);
		Map<String, String> entries = new LinkedHashMap<>();
		Matcher classes = Pattern.compile("static final class (\\w+) \\{(.*?)\\n\\t\\}", Pattern.DOTALL).matcher(r);
		while (classes.find()) {
			String type = classes.group(1);
			Matcher m = Pattern.compile("public static final int (\\w+)\\s*=\\s*(\\d+);").matcher(classes.group(2));
			while (m.find()) {
				entries.put(type + "/" + m.group(1), String.format("0x%08x", Long.parseLong(m.group(2))));
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String key : entries.keySet()) {
			if (key.startsWith("id/")) {
				out.append("  <item type=\"id\" name=\"").append(key.substring(3)).append("\"/>\n");
			}
		}
		for (Map.Entry<String, String> e : entries.entrySet()) {
			String key = e.getKey();
			if (key.startsWith("id/") || defined.contains(key) || defined.contains(key.replace('_', '.'))) {
				String type = key.substring(0, key.indexOf('/'));
				String name = defined.contains(key) || type.equals("id") ? key.substring(type.length() + 1)
						: key.substring(type.length() + 1).replace('_', '.');
				out.append("  <public type=\"").append(type).append("\" name=\"").append(name)
						.append("\" id=\"").append(e.getValue()).append("\"/>\n");
			}
		}
		out.append("</resources>\n");
		Files.createDirectories(res.resolve("values"));
		Files.writeString(res.resolve("values/public_ids.xml"), out.toString(), StandardCharsets.UTF_8);
	}

	/** type/name of every resource that a file or a values entry under res/ defines. */
	private static Set<String> defined(Path res) throws IOException {
		Set<String> names = new LinkedHashSet<>();
		Pattern value = Pattern.compile("<(string|color|dimen|style|drawable|attr|string-array|integer-array|bool|integer)\\s+name=\"([^\"]+)\"");
		Pattern item = Pattern.compile("<item\\s+[^>]*?type=\"(\\w+)\"[^>]*?name=\"([^\"]+)\"|<item\\s+[^>]*?name=\"([^\"]+)\"[^>]*?type=\"(\\w+)\"");
		try (Stream<Path> files = Files.walk(res)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String dir = f.getParent().getFileName().toString();
				String type = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
				String file = f.getFileName().toString();
				if (!type.equals("values")) {
					names.add(type + "/" + (file.contains(".") ? file.substring(0, file.indexOf('.')) : file));
				}
				if (file.endsWith(".xml")) {
					String text = Files.readString(f, StandardCharsets.UTF_8);
					if (type.equals("values")) {
						Matcher m = value.matcher(text);
						while (m.find()) {
							String t = m.group(1).endsWith("-array") ? "array" : m.group(1);
							names.add(t + "/" + m.group(2));
						}
						m = item.matcher(text);
						while (m.find()) {
							names.add(m.group(1) != null ? m.group(1) + "/" + m.group(2) : m.group(4) + "/" + m.group(3));
						}
					}
				}
			}
		}
		return names;
	}
}

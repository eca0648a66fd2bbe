package fr.ac6.mcu.ldeditor.parser;

import fr.ac6.mcu.ldeditor.core.BssSection;
import fr.ac6.mcu.ldeditor.core.DataSection;
import fr.ac6.mcu.ldeditor.core.HeapSection;
import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.core.Memory;
import fr.ac6.mcu.ldeditor.core.StackSection;
import fr.ac6.mcu.ldeditor.core.TextSection;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps the settings of a project's linker script in one file of the project's folder.
 */
public class LDParser {

	public static final String MANIFEST_NAME = ".ldmanifest";

	/* the only classes a manifest may create: the script and its parts */
	private static final List<Class<?>> MANIFEST_CLASSES = List.of(LDScript.class, Memory.class, TextSection.class, DataSection.class,
			BssSection.class, HeapSection.class, StackSection.class);

	/**
	 * @param projectLocation the project's folder
	 * @return the saved script, or a new empty one where the project has none yet
	 */
	public static LDScript loadManifest(final String projectLocation) {
		// Stays the result whenever the file is missing or any step below fails, so callers always
		// get a script.
		LDScript script = new LDScript();
		final File manifest = new File(projectLocation, MANIFEST_NAME);
		if (manifest.isFile()) {
			try {
				// The bytes are read once so the decoder gets exactly the content that was
				// checked, not a file changed in between.
				final byte[] content = Files.readAllBytes(manifest.toPath());
				// Must run before the decoder is created, because the decoder carries out each
				// call as it reads it and a later check would be too late.
				checkManifest(content);
				// The plug-in's class loader resolves the class names that the manifest holds.
				try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(content), null, null, LDParser.class.getClassLoader())) {
					// A manifest whose root is a Memory or a section passes the check but fails
					// this cast; the ClassCastException is caught below.
					script = (LDScript) decoder.readObject();
				}
			} catch (final IOException | SAXException | ParserConfigurationException | IntrospectionException | RuntimeException e) {
				// Failures are only printed; the caller gets the empty script.
				e.printStackTrace();
			}
		}
		return script;
	}

	/**
	 * Refuses a manifest that asks the decoder for more than what {@link #saveManifest} writes: the script's classes, their
	 * properties, additions to their lists and strings. The decoder would run any other call that a manifest names.
	 *
	 * @param content the manifest's XML
	 */
	private static void checkManifest(final byte[] content) throws SAXException, ParserConfigurationException, IntrospectionException, IOException {
		final Set<String> classes = new HashSet<>();
		final Set<String> properties = new HashSet<>();
		for (final Class<?> type : MANIFEST_CLASSES) {
			classes.add(type.getName());
			// Property names are pooled over all classes, so a property of one class is also
			// accepted inside any other.
			for (final PropertyDescriptor property : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
				if (property.getWriteMethod() != null) {
					properties.add(property.getName());
				}
			}
		}
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Refusing any DOCTYPE keeps entity declarations, and the external files they may load,
		// out of the parse.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.newSAXParser().parse(new ByteArrayInputStream(content), new DefaultHandler() {

			@Override
			public void startElement(final String uri, final String localName, final String element, final Attributes attributes)
					throws SAXException {
				final Set<String> names = new HashSet<>();
				for (int i = 0; i < attributes.getLength(); i++) {
					// The key is element and attribute, e.g. "void property" for <void
					// property="name">.
					final String name = element + " " + attributes.getQName(i);
					final String value = attributes.getValue(i);
					// Version, ids and char codes take any value; every other pair must match one
					// of the listed classes, properties or add.
					if (!(name.equals("java version") || name.equals("java class") && value.equals(XMLDecoder.class.getName())
							|| name.equals("object class") && classes.contains(value) || name.equals("object id")
							|| name.equals("void property") && properties.contains(value) || name.equals("void method") && value.equals("add")
							|| name.equals("char code"))) {
						throw new SAXException("not a linker script manifest: " + name + "=\"" + value + "\"");
					}
					names.add(name);
				}
				// Only strings, chars and null may carry values; an object must name its class,
				// and a void must hold exactly one property or the method add.
				if (!List.of("java", "object", "void", "string", "char", "null").contains(element)
						|| element.equals("object") && !names.contains("object class") || element.equals("void") && names.size() != 1) {
					throw new SAXException("not a linker script manifest: <" + element + ">");
				}
			}

		});
	}

	/**
	 * @param script the script to keep
	 * @param projectLocation the project's folder
	 */
	public static void saveManifest(final LDScript script, final String projectLocation) {
		// Overwrites any earlier manifest; a file that cannot be opened is only reported by a
		// printed stack trace.
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(new File(projectLocation, MANIFEST_NAME))))) {
			encoder.writeObject(script);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

}

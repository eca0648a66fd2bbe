/*
 * Stand-in for Eclipse CDT (org.eclipse.cdt.managedbuilder.core), which no reachable registry serves:
 * only the member that the LD editor calls. It reads the settings from the project's .cproject file,
 * where CDT keeps them.
 */
package org.eclipse.cdt.managedbuilder.core;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IResource;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ManagedBuildManager {

	/**
	 * @param resource a project
	 * @return the build settings kept in the project's .cproject, or null for a project without one
	 */
	public static IManagedBuildInfo getBuildInfo(final IResource resource) {
		final File file = resource.getLocation().append(".cproject").toFile();
		if (!file.isFile()) {
			return null;
		}
		final Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		// the default configuration is the first one; its toolchain is the toolChain element within it
		final Element configuration = (Element) root.getElementsByTagName("configuration").item(0);
		final Element toolChain = (Element) configuration.getElementsByTagName("toolChain").item(0);
		return () -> () -> id -> {
			for (Node child = toolChain.getFirstChild(); child != null; child = child.getNextSibling()) {
				if ("option".equals(child.getNodeName()) && id.equals(((Element) child).getAttribute("superClass"))) {
					final String value = ((Element) child).getAttribute("value");
					return () -> value;
				}
			}
			return null;
		};
	}

}

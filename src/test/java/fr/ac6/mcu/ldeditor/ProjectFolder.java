package fr.ac6.mcu.ldeditor;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;

/**
 * A project that is only a folder, for running the plug-in's code outside a workspace.
 */
public class ProjectFolder {

	/**
	 * @param calls receives the name of each method called on the project
	 */
	public static IProject at(final File folder, final List<String> calls) {
		// Only getLocation is answered. Every other call returns null, so a method with a
		// primitive return type throws NullPointerException.
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> {
					calls.add(method.getName());
					return "getLocation".equals(method.getName()) ? new Path(folder.getAbsolutePath()) : null;
				});
	}

}

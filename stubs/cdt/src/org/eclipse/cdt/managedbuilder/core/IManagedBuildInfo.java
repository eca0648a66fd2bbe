/*
 * Stand-in for Eclipse CDT (org.eclipse.cdt.managedbuilder.core), which no reachable registry serves:
 * only the member that the LD editor calls.
 */
package org.eclipse.cdt.managedbuilder.core;

/** Stand-in: a project's build settings. */
public interface IManagedBuildInfo {

	IConfiguration getDefaultConfiguration();

}

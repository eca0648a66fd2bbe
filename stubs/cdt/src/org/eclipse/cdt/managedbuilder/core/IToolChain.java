/*
 * Stand-in for Eclipse CDT (org.eclipse.cdt.managedbuilder.core), which no reachable registry serves:
 * only the member that the LD editor calls.
 */
package org.eclipse.cdt.managedbuilder.core;

/** Stand-in: the toolchain of a configuration. */
public interface IToolChain {

	IOption getOptionBySuperClassId(String id);

}

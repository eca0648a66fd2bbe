#!/usr/bin/env bash
# Starts an Eclipse IDE workbench, assembled from Maven Central bundles, with the LD editor plug-in
# and the CDT stand-in installed.  Usage: ./start.sh [workspace folder]   (default: target/workspace)
set -e
cd "$(dirname "$0")"
top=$PWD
workspace=$(realpath -m "${1:-target/workspace}")
rm -rf target/workbench
mvn -B -q -Pworkbench package -DskipTests
plugins=$top/target/workbench/plugins
cp target/fr.ac6.mcu.ldeditor-*.jar "$plugins"
# the launcher looks for the framework as plugins/org.eclipse.osgi_<version>.jar
for jar in "$plugins"/org.eclipse.osgi-[0-9]*.jar; do mv "$jar" "$plugins/org.eclipse.osgi_${jar##*osgi-}"; done

bundles=()
for jar in "$plugins"/*.jar; do
	case $(basename "$jar") in
	org.eclipse.osgi_*|org.eclipse.equinox.launcher-*) continue ;;
	org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
	org.eclipse.core.runtime-*) start=@start ;;
	*) start= ;;
	esac
	# jars that are no OSGi bundle are left out
	unzip -p "$jar" META-INF/MANIFEST.MF | grep -q '^Bundle-SymbolicName' || continue
	bundles+=("reference:file:$jar$start")
done

mkdir -p target/workbench/configuration
cat > target/workbench/configuration/config.ini <<INI
osgi.bundles=$(IFS=,; echo "${bundles[*]}")
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
eclipse.ignoreApp=false
osgi.noShutdown=false
INI
exec java -jar "$plugins"/org.eclipse.equinox.launcher-*.jar -configuration "file:$top/target/workbench/configuration/" -data "$workspace" \
	-application org.eclipse.ui.ide.workbench -consoleLog -clean

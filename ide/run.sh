#!/usr/bin/env bash
# Starts the Eclipse IDE (from Maven Central, put together by the build in ide/target/plugins) with
# the two Art export plug-ins and the modeling IDE's stand-ins:   ide/run.sh [workspace folder]
# `mvn verify` runs it as `run.sh --test`: the test fragments and the runner come in too, the
# runner runs the tests, and the exit code is theirs.
set -euo pipefail
ide=$(cd "$(dirname "$0")" && pwd)
plugins=$ide/target/plugins
mode=run
if [ "${1:-}" = --test ]; then mode=test; shift; fi
workspace=$(realpath -m "${1:-$ide/target/workspace-$mode}")
[ -d "$plugins" ] || { echo "Build first: mvn -B package" >&2; exit 1; }

# Plain jars become bundles: wrap <jar name> <symbolic name> <version> [Export-Package]
wrap() {
	local jar=$plugins/$1.jar props=$ide/target/tools/$2.bnd
	[ -f "$jar" ] || return 0
	printf 'Bundle-SymbolicName: %s\nImport-Package: *;resolution:=optional\nExport-Package: %s\n' "$2" "${4:-*;version=$3}" > "$props"
	java -jar "$ide/target/tools/bnd.jar" wrap -f -p "$props" -v "$3" -o "$plugins/$2.jar" "$jar"
	rm "$jar"
}
for name in css util constants i18n shared-resources; do wrap "batik-$name-1.17" "org.apache.batik.$name" 1.17.0; done
wrap xmlgraphics-commons-2.9 org.apache.xmlgraphics 2.9.0
wrap commons-logging-1.0.4 org.apache.commons.logging 1.0.4
wrap xml-apis-ext-1.3.04 org.w3c.css.sac 1.3.0 'org.w3c.css.sac.*;version=1.3.0'
wrap commons-jxpath-1.3 org.apache.commons.jxpath 1.3.0
for name in core analysis-common analysis-smartcn; do wrap "lucene-$name-9.12.0" "org.apache.lucene.$name" 9.12.0; done

# config.ini: every bundle (the tests' only with --test), the few that start early at level 2
osgi=$(ls "$plugins"/org.eclipse.osgi-[0-9]*.jar)
config=$ide/target/config-$mode
rm -rf "$config" && mkdir -p "$config"
bundles=()
for jar in "$plugins"/*.jar; do
	case $(basename "$jar") in
	org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*) continue ;;
	*-tests.jar|junit-*|opentest4j-*|apiguardian-*) [ $mode = test ] || continue ;;
	esac
	case $(basename "$jar") in
	org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) bundles+=("reference:file:$jar@2:start") ;;
	org.eclipse.core.runtime-*) bundles+=("reference:file:$jar@4:start") ;;
	*) bundles+=("reference:file:$jar") ;;
	esac
done
if [ $mode = test ]; then bundles+=("reference:file:$(ls "$ide"/target/ide-*-tests.jar)@4:start"); fi
{
	echo "osgi.framework=file:$osgi"
	echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=org.eclipse.ui.ide.workbench"
} > "$config/config.ini"

# the tests get a new workspace, and 30 minutes at most
launch=(java)
if [ $mode = test ]; then launch=(timeout 1800 java -Dide.tests=true); rm -rf "$workspace"; fi
exec "${launch[@]}" -Dosgi.framework="file:$osgi" -jar "$(ls "$plugins"/org.eclipse.equinox.launcher-*.jar)" \
	-configuration "file:$config/" -clean -data "$workspace" -nosplash -consoleLog

#!/usr/bin/env bash
# Starts the program in the stand-in host. Usage: ./start.sh [world data-pack folder] [model id]
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile
packs=""
[ $# -gt 0 ] && packs="$(cd "$1" && pwd)" && shift
exec java -javaagent:stubs/target/stubs.jar -Dstandin.datapacks="$packs" \
    -cp "cnpcefaddon/target/cnpcefaddon-1.0.0.jar:$(cat cnpcefaddon/target/classpath.txt)" start/Start.java "$@"

#!/usr/bin/env bash
# Builds the game if needed, starts the server stand-in on a loopback port and opens the game in
# MicroEmulator's Swing window. PORT picks the port (default 18080).
set -e
cd "$(dirname "$0")"
if [ ! -f target/classpath.txt ] || [ pom.xml -nt target/classpath.txt ] || [ -n "$(find src stubs -newer target/classpath.txt -print -quit)" ]; then
    mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
PORT=${PORT:-18080}
CP=target/classes:$(cat target/classpath.txt)
java -cp "$CP" stub.GameServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "$CP" -Dalvinex.server="http://127.0.0.1:$PORT/proxyserver" org.microemu.app.Main AlviNex.Main

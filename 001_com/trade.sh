#!/bin/sh
# Bluetooth trade between two albums: starts BlueCove's emulated Bluetooth device manager and two
# album phones in MicroEmulator windows, PhoneA (0B10000000AA) and PhoneB (0B10000000BB), each with
# its own record store (target/trade-a, target/trade-b). Run after mvn -B -q install -DskipTests.
# The device manager listens on port 8090, or on BLUECOVE_PORT if set.
cd "$(dirname "$0")" || exit 1
PORT=${BLUECOVE_PORT:-8090}
mvn -B -q dependency:build-classpath \
    -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt || exit 1
CP=target/classes:$(cat target/classpath.txt)
java -Dbluecove.emulator.properties=bluecove.emulator.properties -cp "$CP" \
    com.intel.bluetooth.emu.EmuServer --port "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 3
phone() {
    java -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost \
        -Dbluecove.emu.rmiRegistryPort="$PORT" -Dbluecove.deviceAddress="$1" \
        -Duser.home="target/trade-$2" -Duser.language=en -Dcom.sonyericsson.net.rat=UMTS \
        -Dcom.sonyericsson.imei="IMEI 35123456789012$3" \
        -cp "$CP" org.microemu.app.Main --logCallLocation false --resizableDevice 240 320 \
        com.sonyericsson.panini.Panini --propertiesjad target/panini.jad
}
phone 0B10000000AA a 1 &
A=$!
phone 0B10000000BB b 2
wait $A

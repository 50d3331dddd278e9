package com.sonyericsson.panini;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Array;


/**
 * One album phone in its own JVM, for the two-phone Bluetooth tests. As a main class it starts
 * the album headless (Phone.start) and answers commands read from stdin, one line each, with a
 * line "@@ answer":
 * "press K..." presses keys; "await PATH VALUE" waits until the value at PATH (fields and array
 * indexes from the MIDlet, e.g. "canvas.dialog.textId", "canvas.menus.3.items") prints as VALUE,
 * or not as VALUE when VALUE starts with "!", and answers "ok" or the value it ended with;
 * "store" answers the copies of each card in record 1 of the record store, "0,1,0,...".
 */
final class TradePhone {
    private final Process process;
    private final BufferedReader out;
    private final PrintStream in;

    /** Starts a phone JVM with the given Bluetooth address on the device manager at port. */
    TradePhone(String address, int port) throws Exception {
        process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Dbluecove.stack=emulator", "-Dbluecove.deviceAddress=" + address,
                "-Dbluecove.emu.rmiRegistryHost=localhost", "-Dbluecove.emu.rmiRegistryPort=" + port,
                "-cp", System.getProperty("java.class.path"), TradePhone.class.getName())
                .redirectError(new File("target/phone-" + address + ".log")).start();
        out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        in = new PrintStream(process.getOutputStream(), true, "UTF-8");
    }

    /** Runs one command in the phone and returns its answer. */
    String run(String command) throws Exception {
        in.println(command);
        for (String line; (line = out.readLine()) != null; ) {
            if (line.startsWith("@@ ")) {
                return line.substring(3);
            }
        }
        throw new AssertionError("the phone ended at: " + command);
    }

    void stop() throws Exception {
        in.close();
        process.waitFor();
    }

    public static void main(String[] args) throws Exception {
        Phone phone = Phone.start();
        BufferedReader commands = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = commands.readLine()) != null; ) {
            String[] word = line.split(" ");
            String answer = "ok";
            if (word[0].equals("press")) {
                for (int i = 1; i < word.length; i++) {
                    phone.press(Integer.parseInt(word[i]));
                }
            } else if (word[0].equals("await")) {
                boolean not = word[2].startsWith("!");
                String want = not ? word[2].substring(1) : word[2];
                for (int i = 0; i < 300 && (answer = value(phone.midlet, word[1])).equals(want) == not; i++) {
                    Thread.sleep(100);
                }
                answer = answer.equals(want) == not ? answer : "ok";
            } else if (word[0].equals("store")) {
                byte[] states = Phone.record(1);
                answer = "";
                for (int card = 0; card < states.length; card++) {
                    answer += (states[card] & 0x1F) + ",";
                }
            }
            System.out.println("@@ " + answer);
        }
        System.exit(0);
    }

    private static String value(Object target, String path) throws Exception {
        for (String step : path.split("\\.")) {
            target = target == null ? null : target.getClass().isArray()
                    ? Array.get(target, Integer.parseInt(step)) : Phone.get(target, step);
        }
        return String.valueOf(target);
    }
}

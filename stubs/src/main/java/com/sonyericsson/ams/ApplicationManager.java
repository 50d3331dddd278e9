/*
 * Stand-in for the phone's application manager (com.sonyericsson.ams), which only the phone
 * firmware provides. The installed suites are the JAD files in the folder named by the system
 * property "com.sonyericsson.ams.dir" (default <user.home>/.microemulator/ams); each JAD's
 * MIDlet-Jar-URL names the JAR beside it.
 */
package com.sonyericsson.ams;

import java.io.File;
import java.util.Vector;

public class ApplicationManager {
    private static ApplicationManager instance;

    private final File folder;

    private ApplicationManager(File folder) {
        this.folder = folder;
    }

    public static synchronized ApplicationManager getApplicationManager() {
        if (instance == null) {
            String dir = System.getProperty("com.sonyericsson.ams.dir");
            if (dir == null) {
                dir = System.getProperty("user.home") + "/.microemulator/ams";
            }
            instance = new ApplicationManager(new File(dir));
        }
        return instance;
    }

    public Installer getInstaller(boolean silent) {
        return new Installer(folder);
    }

    public Application[] getApplications() {
        Vector apps = new Vector();
        String[] names = folder.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].endsWith(".jad")) {
                Application app = Application.read(new File(folder, names[i]));
                if (app != null) {
                    apps.addElement(app);
                }
            }
        }
        Application[] result = new Application[apps.size()];
        apps.copyInto(result);
        return result;
    }

    public Application getApplication(String name, String vendor) {
        Application[] apps = getApplications();
        for (int i = 0; i < apps.length; i++) {
            if (apps[i].getSuiteName().equals(name)
                    && (vendor == null || vendor.equals(apps[i].getProperty("MIDlet-Vendor")))) {
                return apps[i];
            }
        }
        return null;
    }
}

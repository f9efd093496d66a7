package com.icod.serial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the serial port finder library com.icod.serial, which no package registry serves.
 * It has only what the app calls: the paths of the serial devices of this machine. The kernel
 * lists its tty drivers in /proc/tty/drivers; those of type "serial" name a device root (e.g.
 * /dev/ttyS, /dev/ttyUSB), and every file of /dev under such a root is a serial port.
 */
public class SerialPortFinder {

    public static String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files == null) {
            return new String[0];
        }
        for (String root : serialRoots()) {
            for (File file : files) {
                if (file.getAbsolutePath().startsWith(root)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    /** A line of /proc/tty/drivers: name, device root, major, minor range, type. */
    private static List<String> serialRoots() {
        List<String> roots = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 5 && fields[fields.length - 1].equals("serial")) {
                    roots.add(fields[fields.length - 4]);
                }
            }
        } catch (IOException e) {
            // No driver list readable: no serial ports.
        }
        return roots;
    }
}

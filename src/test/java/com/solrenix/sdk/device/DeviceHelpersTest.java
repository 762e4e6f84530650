package com.solrenix.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** The file and md5 helpers of the SDK. */
public class DeviceHelpersTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void writeTextAppendsOrReplaces() {
        String path = new File(dir.getRoot(), "log.txt").getPath();
        assertTrue(FileUtils2.writeText(path, "one", false));
        assertTrue(FileUtils2.writeText(path, "two", true));
        assertEquals("onetwo", FileUtils2.readText(path).toString());
        assertTrue(FileUtils2.writeText(path, "three", false));
        assertEquals("three", FileUtils2.readText(path).toString());
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
    }
}

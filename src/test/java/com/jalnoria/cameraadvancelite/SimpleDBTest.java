package com.jalnoria.cameraadvancelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import simpledb.SimpleDBServer;

@RunWith(AppTestRunner.class)
public class SimpleDBTest {

    @Test
    public void usersAreFoundByNameAndPasswordAndMovedBetweenDevices() throws Exception {
        SimpleDBServer.start();
        assertEquals("0", SimpleDB.getNewItemName());
        SimpleDB.createItem("o'neil", "p'w", "dev1");
        SimpleDB.createItem("ann", "pw", "dev2");
        assertEquals("2", SimpleDB.getNewItemName());
        assertTrue(SimpleDB.isUserTaken("o'neil"));
        assertFalse(SimpleDB.isUserTaken("o"));
        assertEquals("0", SimpleDB.findUser("o'neil", "p'w"));
        assertNull(SimpleDB.findUser("o'neil", "pw"));
        SimpleDB.updateDeviceID("1", "0");
        assertNull(SimpleDB.findDeviceID("dev2"));
        assertEquals("1", SimpleDB.findDeviceID("0"));
        assertEquals(Map.of("user", "ann", "pwd", "pw", "deviceID", "0"), SimpleDB.getAttributesForUser("1"));
    }
}

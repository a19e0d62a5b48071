package com.evtavel.net.buz;

import com.evtavel.net.buz.util.Tool;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Tests that share one stand-in server for the class and start, and leave the app, logged out. */
public abstract class LoggedOutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        TestApp.stopServer();
    }

    @Before
    @After
    public void loggedOut() {
        Tool.loginOut();
    }
}

package com.pelvovel.speedalert;

import org.junit.After;
import org.junit.Before;

/**
 * Tests that start on the driving screen, see {@link Drive}, and leave it at the end.
 */
public abstract class DriveCase {
    Drive drive;

    @Before
    public void setUp() throws Exception {
        drive = new Drive();
    }

    @After
    public void tearDown() {
        drive.stop();
    }
}

/*
 * Checks that starting the application sets the shared instance, the context and the map manager,
 * and that onTerminate clears the manager.
 */
package com.welmerex.gaea.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmapApiManTest {

    @Test
    public void appStartMakesTheMapManagerAndTerminateEndsIt() {
        GmapApiMan app = (GmapApiMan) RuntimeEnvironment.getApplication();
        assertSame(app, GmapApiMan.instance);
        assertSame(app, GmapApiMan.getContext());
        assertEquals("1.0", GmapApiMan.getVersionName());
        assertNotNull(app.mapManager);
        app.onTerminate();
        assertNull(app.mapManager);
        // The second call checks that terminating an already terminated application does not
        // throw.
        app.onTerminate();
    }
}

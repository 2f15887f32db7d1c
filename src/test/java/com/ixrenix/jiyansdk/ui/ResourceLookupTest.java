package com.ixrenix.jiyansdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrenix.jiyansdk.i.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {
    @Test
    public void everyNameFindsTheCompiledId() {
        AppContext.context = RuntimeEnvironment.getApplication();
        try {
            for (ResourceLookup.ResourceId id : ResourceLookup.ResourceId.values()) {
                SdkConfig.logEnabled = true;
                int compiled = ResourceLookup.getResourceId(id);
                SdkConfig.logEnabled = false;
                assertTrue(id.name(), compiled != 0);
                assertEquals(id.name(), compiled, ResourceLookup.getResourceId(id));
            }
        } finally {
            SdkConfig.logEnabled = true;
        }
    }
}

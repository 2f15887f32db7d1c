/*
 * For every ResourceLookup.ResourceId, checks that lookup with compiledResourceIds on gives a
 * nonzero id and that lookup with it off finds that same id.
 */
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
        // Set before any lookup, so both modes run against the test application.
        AppContext.context = RuntimeEnvironment.getApplication();
        try {
            for (ResourceLookup.ResourceId id : ResourceLookup.ResourceId.values()) {
                SdkConfig.compiledResourceIds = true;
                int compiled = ResourceLookup.getResourceId(id);
                SdkConfig.compiledResourceIds = false;
                assertTrue(id.name(), compiled != 0);
                assertEquals(id.name(), compiled, ResourceLookup.getResourceId(id));
            }
        } finally {
            // compiledResourceIds is static, so it is set back to true even when an assertion
            // fails.
            SdkConfig.compiledResourceIds = true;
        }
    }
}

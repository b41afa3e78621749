/*
 * Inflates the graph content layout under the app theme and checks that its binding fields are
 * present. It also checks that two literal integer resource ids still resolve to the expected
 * string and boolean; these assertions fail if the literals stop pointing at those resources.
 */
package com.bradelin.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;

import com.bradelin.wifianalyzer.databinding.GraphContentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void literalIdsReachTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme wrapper lets themed attributes in the layout resolve. The parent is null, so
        // the root is inflated without being attached.
        GraphContentBinding binding = GraphContentBinding.inflate(
                LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme)), null);
        assertNotNull(binding.flipper);
        assertNotNull(binding.swipeRefresh);
        assertEquals("theme_key", app.getString(2131886397));
        assertFalse(app.getResources().getBoolean(2131034114));
    }
}

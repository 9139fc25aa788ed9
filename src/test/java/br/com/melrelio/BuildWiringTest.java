/*
 * Two Robolectric checks that the build holds together: one starts the MIUI settings screen
 * through its full lifecycle and expects its button to be wired, and the other starts WorkManager
 * through the androidx.startup provider.
 */
package br.com.melrelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.ssrc.encomendas.activity.MiuiSettingsNotifActivity;

/** The build's wiring: the app's resources, its manifest and WorkManager's start-up. */
@RunWith(RobolectricTestRunner.class)
public class BuildWiringTest {

    @Test
    public void miuiScreenInflatesItsLayoutAndButton() {
        // setup() runs create, start and resume, so a layout that fails to inflate, or a button
        // left without its click handler, fails here.
        MiuiSettingsNotifActivity activity = Robolectric.buildActivity(MiuiSettingsNotifActivity.class).setup().get();
        Button button = activity.findViewById(R.id.button_segundo_plano_permissão);
        assertNotNull(button);
        assertTrue(button.hasOnClickListeners());
    }

    @Test
    public void workManagerStartsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting the provider runs the androidx.startup initializers, and getInstance then
        // returns the WorkManager they set up.
        Robolectric.setupContentProvider(InitializationProvider.class, "br.com.melrelio.androidx-startup");
        assertNotNull(WorkManager.getInstance(app));
    }
}

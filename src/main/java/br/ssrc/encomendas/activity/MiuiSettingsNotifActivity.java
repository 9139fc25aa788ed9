/*
 * Shows a help layout with one button. When the device's manufacturer string matches the checked
 * value, ignoring case, the button starts an explicitly named component of a vendor security app;
 * on any other device the click does nothing.
 */
package br.ssrc.encomendas.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import br.com.melrelio.R;

public class MiuiSettingsNotifActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificacoes_miui);
        // The try covers only the view lookup and listener setup, not the later click.
        try {
            Button buttonMiui = (Button) findViewById(R.id.button_segundo_plano_permissão);
            buttonMiui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

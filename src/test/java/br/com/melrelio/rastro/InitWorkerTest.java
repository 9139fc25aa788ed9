package br.com.melrelio.rastro;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import br.com.melrelio.model.Encomenda;

import com.google.firebase.database.DatabaseReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.correios.TrackingServer;
import t1.DataReader;
import u1.PathBuilder;
import w1.WorkManagers;
import x1.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class InitWorkerTest {

    @After
    public void tearDown() throws Exception {
        WorkManagers.stop();
    }

    private static Encomenda encomenda(String codigo, int onFirebase) {
        Encomenda encomenda = new Encomenda();
        encomenda.setCodigoRastreio(codigo);
        encomenda.setDescricao("Mochila");
        encomenda.setDataEnvio("2026-12-01 12:00");
        encomenda.setOnFirebase(onFirebase);
        return encomenda;
    }

    @Test
    public void bringsTheUsersParcelsFromTheRealtimeDatabaseAndChecksThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackingServer server = new TrackingServer("YOUR_SRO_USER", "YOUR_SRO_PASSWORD");
        System.setProperty("melrelio.tracking.url", "http://127.0.0.1:" + server.start(0));
        server.addEvent("EE333333333BR", "{\"codigo\":\"PO\",\"tipo\":\"01\",\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2026-12-02T09:30:00\","
                + "\"unidade\":{\"tipo\":\"Ag\u00eancia dos Correios\",\"endereco\":{\"cidade\":\"NATAL\",\"uf\":\"RN\"}}}");
        DatabaseReference user = PathBuilder.create().child(new AppConfig().getPathPrefix()).child("uid-init-worker");
        user.child("EE333333333BR").setValue(encomenda("EE333333333BR", 1));
        user.child("FF444444444BR").setValue(encomenda("FF444444444BR", 201));
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InitWorker.class)
                .setInputData(new Data.Builder().putString("uid", "uid-init-worker").build()).build();

        WorkManagers.start().enqueue(request);

        assertEquals(WorkInfo.State.SUCCEEDED, WorkManagers.awaitFinished(request.getId()).getState());
        server.stop();
        DataReader reader = new DataReader(app);
        assertEquals(1, reader.getAllPackages().size());
        assertEquals("Objeto postado", reader.getLastEvent("EE333333333BR").getDescricaoEvento());
        assertEquals("Encomenda arquivada", reader.getLastEvent("FF444444444BR").getDescricaoEvento());
    }
}

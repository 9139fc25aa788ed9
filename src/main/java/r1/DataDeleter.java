package r1;

import android.content.Context;

import q1.TableManager;

public class DataDeleter extends TableManager {

    public DataDeleter(Context context) {
        super(context);
    }

    /**
     * Removes the parcel with its last event, tracking events and postal type.
     */
    public void deletePackage(String codigo) {
        removePackage(codigo);
        deleteEventos(codigo);
        getWritableDatabase().delete("lastevents", "codEncomenda = ?", new String[]{codigo});
        getWritableDatabase().delete("objetos", "numero = ?", new String[]{codigo});
    }

    /**
     * Removes only the parcel, so it is no longer tracked; its history stays until cleanup.
     */
    public void removePackage(String codigo) {
        getWritableDatabase().delete("encomendas", "codigoRastreio = ?", new String[]{codigo});
    }

    public void deleteAllPackages() {
        getWritableDatabase().delete("encomendas", null, null);
    }
}

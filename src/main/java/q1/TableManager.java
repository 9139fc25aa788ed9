package q1;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * The one SQLite database of the app, shared by the React Native module and the native screens.
 * Each column is named after the model field it holds, so a row maps onto model.Encomenda,
 * model.LastEvent, model.Evento... of either half (see GSON).
 */
public class TableManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "encomendas.db";
    private static final int DATABASE_VERSION = 1;

    /** Table name first, then its columns. */
    private static final String[][] SCHEMA = {
            {"encomendas", "codigoRastreio TEXT PRIMARY KEY", "descricao TEXT", "loja TEXT", "dataEnvio TEXT",
                    "dataPrimeiroEvento TEXT", "dataUltimoEvento TEXT", "countEvens INTEGER", "valor REAL",
                    "rfb REAL", "icms REAL", "correios REAL", "nacionalidade INTEGER", "finalizado INTEGER",
                    "onFirebase INTEGER"},
            {"lastevents", "codEncomenda TEXT PRIMARY KEY", "decricaoEncomenda TEXT", "descricaoEvento TEXT",
                    "tipoEvento TEXT", "statusEvento TEXT", "dataEvento TEXT", "horaEvento TEXT", "dataEnvio TEXT",
                    "news INTEGER", "countEvents INTEGER"},
            // dataHora is "yyyy-MM-dd HH:mm", so text order is time order.
            {"eventos", "idevento INTEGER PRIMARY KEY AUTOINCREMENT", "codEncomenda TEXT", "dataHora TEXT",
                    "tipo TEXT", "status TEXT", "data TEXT", "hora TEXT", "descricao TEXT", "comentario TEXT",
                    "detalhe TEXT", "local TEXT", "codigo TEXT", "cidade TEXT", "uf TEXT"},
            {"enderecos", "idEvento INTEGER PRIMARY KEY", "logradouro TEXT", "numero TEXT", "bairro TEXT",
                    "cidade TEXT", "uf TEXT", "cep TEXT"},
            {"destinos", "idEvento INTEGER PRIMARY KEY", "local TEXT", "bairro TEXT", "cidade TEXT", "uf TEXT"},
            {"objetos", "numero TEXT PRIMARY KEY", "sigla TEXT", "nome TEXT", "categoria TEXT"},
            {"ml", "id INTEGER PRIMARY KEY", "accessToken TEXT"},
            {"mlorders", "codigo TEXT PRIMARY KEY", "json TEXT"},
            // type 1: next rating prompt (value 1 = rated); type 999: estimate views of the day.
            {"actions", "id INTEGER PRIMARY KEY AUTOINCREMENT", "date TEXT", "value INTEGER", "type INTEGER"},
    };

    /**
     * The native LastEvent spells two fields differently from the React Native one; both map onto
     * the same columns.
     */
    protected static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field ->
            field.getName().equals("decricaoEvento") ? "descricaoEvento"
                    : field.getName().equals("HoraEvento") ? "horaEvento" : field.getName()).create();

    public TableManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String[] table : SCHEMA) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table[0] + " (");
            for (int i = 1; i < table.length; i++) {
                sql.append(i > 1 ? ", " : "").append(table[i]);
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        onCreate(db);
    }

    public void create() {
        onCreate(getWritableDatabase());
    }

    /**
     * Drops every table and creates them again empty, so the app keeps working afterwards.
     */
    public void drop() {
        dropTables(getWritableDatabase());
        create();
    }

    private void dropTables(SQLiteDatabase db) {
        for (String[] table : SCHEMA) {
            db.execSQL("DROP TABLE IF EXISTS " + table[0]);
        }
    }

    /**
     * Removes what belongs to parcels no longer stored: their last events, events, addresses and
     * postal objects.
     */
    public void cleanup() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM lastevents WHERE codEncomenda NOT IN (SELECT codigoRastreio FROM encomendas)");
        db.execSQL("DELETE FROM eventos WHERE codEncomenda NOT IN (SELECT codigoRastreio FROM encomendas)");
        db.execSQL("DELETE FROM enderecos WHERE idEvento NOT IN (SELECT idevento FROM eventos)");
        db.execSQL("DELETE FROM destinos WHERE idEvento NOT IN (SELECT idevento FROM eventos)");
        db.execSQL("DELETE FROM objetos WHERE numero NOT IN (SELECT codigoRastreio FROM encomendas)");
    }

    /**
     * Deletes the parcel's tracking events with their addresses and destinations.
     */
    protected void deleteEventos(String codigo) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {codigo};
        db.delete("enderecos", "idEvento IN (SELECT idevento FROM eventos WHERE codEncomenda = ?)", args);
        db.delete("destinos", "idEvento IN (SELECT idevento FROM eventos WHERE codEncomenda = ?)", args);
        db.delete("eventos", "codEncomenda = ?", args);
    }

    /**
     * Maps each row onto a new instance of type by column name.
     */
    protected <T> ArrayList<T> query(Class<T> type, String sql, String... args) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                JsonObject row = new JsonObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        row.addProperty(cursor.getColumnName(i), cursor.getLong(i));
                    } else if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                        row.addProperty(cursor.getColumnName(i), cursor.getDouble(i));
                    } else if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
                        row.addProperty(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                list.add(GSON.fromJson(row, type));
            }
        }
        return list;
    }

    /**
     * The first row mapped onto type, or null when there is none.
     */
    protected <T> T queryOne(Class<T> type, String sql, String... args) {
        ArrayList<T> list = query(type, sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The first column of the first row, or null.
     */
    protected String queryString(String sql, String... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The fields of row that are columns of table.
     */
    protected static ContentValues values(String table, Object row) {
        ContentValues values = new ContentValues();
        JsonObject json = GSON.toJsonTree(row).getAsJsonObject();
        for (String[] definition : SCHEMA) {
            if (!definition[0].equals(table)) continue;
            for (int i = 1; i < definition.length; i++) {
                String column = definition[i].split(" ")[0];
                JsonElement value = json.get(column);
                if (value != null && value.isJsonPrimitive()) {
                    values.put(column, value.getAsString());
                }
            }
        }
        return values;
    }

    /**
     * Inserts the row, replacing the one with the same key; returns its row id.
     */
    protected long replace(String table, ContentValues values) {
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

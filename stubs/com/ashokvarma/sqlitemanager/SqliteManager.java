package com.ashokvarma.sqlitemanager;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the database viewer of the library com.ashokvarma.sqlitemanager (no registry serves
 * it), which Tecnico opens (onGestor). It reads through the SqliteDataRetriever it is given: a
 * dialog titled with the database name lists its tables (sqlite_master); a tap on a table opens a
 * dialog with its rows, one "column=value, ..." line each. Closing the list of tables frees the
 * retriever's resources. The file provider authority (used by the library to share the database)
 * is not used.
 */
public class SqliteManager {

    public static void launchSqliteManager(Context context, SqliteDataRetriever sqliteDataRetriever, String fileProviderAuthority) {
        List<String> tabelas = new ArrayList<>();
        try (Cursor cursor = sqliteDataRetriever.rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name", null)) {
            while (cursor.moveToNext()) {
                tabelas.add(cursor.getString(0));
            }
        }
        ListView lista = new ListView(context);
        lista.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, tabelas));
        lista.setOnItemClickListener((parent, view, posicao, id) -> mostraTabela(context, sqliteDataRetriever, tabelas.get(posicao)));
        new AlertDialog.Builder(context)
                .setTitle(sqliteDataRetriever.getDatabaseName())
                .setView(lista)
                .setOnDismissListener(dialog -> sqliteDataRetriever.freeResources())
                .show();
    }

    private static void mostraTabela(Context context, SqliteDataRetriever sqliteDataRetriever, String tabela) {
        List<String> linhas = new ArrayList<>();
        try (Cursor cursor = sqliteDataRetriever.rawQuery("SELECT * FROM \"" + tabela.replace("\"", "\"\"") + "\"", null)) {
            while (cursor.moveToNext()) {
                StringBuilder linha = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    linha.append(i > 0 ? ", " : "").append(cursor.getColumnName(i)).append('=')
                            .append(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "(blob)" : cursor.getString(i));
                }
                linhas.add(linha.toString());
            }
        }
        ListView lista = new ListView(context);
        lista.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, linhas));
        new AlertDialog.Builder(context)
                .setTitle(tabela + " (" + linhas.size() + ")")
                .setView(lista)
                .show();
    }
}

/*
 * Opens geral.db through SQLiteOpenHelper at schema version 2. A new database gets the empresas
 * table created with journaling turned off. A database older than version 2 gets the synchronized
 * column added, and then the table is rebuilt with the current schema while its rows are kept.
 */
package pt.bridalin.pos.CriaBD.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;

public class DatabaseHelperGeral extends SQLiteOpenHelper {
        // nome bd
        public static final String DB_NAME = "geral.db";
        
        public static final int version = 2;

 public DatabaseHelperGeral(Context context){
            super(context, DB_NAME, null, version);
      }
        @Override
        public void onCreate(SQLiteDatabase database) {
            database.rawQuery("PRAGMA journal_mode=OFF", null).close();
            EmpresasTabela empresasTabela  = new EmpresasTabela(database);
            empresasTabela.cria(true);

        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int antiga, int nova) {

         // The check uses the old version, so any database created before version 2 runs this
         // step.
         if (antiga<2){

                // The CHECK limits the new column to 0 or 1, and the default gives existing rows 0
                // so the NOT NULL holds.
                database.execSQL("alter table empresas add column "  + Tabela.SYNCHRONIZED + " NOT NULL DEFAULT 0 CHECK("+
                        Tabela.SYNCHRONIZED + " IN (0,1))");
                alteraTabela(database,new EmpresasTabela(database));
            }

        }
    // Recreates the table with its current schema, keeping the existing rows
    public void alteraTabela(SQLiteDatabase database,Tabela tabela){
        database.execSQL("ALTER TABLE "  + tabela.getNomeTabela() + " rename to tmp");
        tabela.cria(false);
        // "select *" copies by column position, so this relies on the recreated table having the
        // same columns in the same order as tmp.
        database.execSQL("insert into "+ tabela.getNomeTabela() + " select * from tmp");
        database.execSQL("drop table tmp");
    }
 }

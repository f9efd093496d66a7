/*
 * Dumps a fixed list of database tables as one XML document into a file under the external storage
 * backup folder. Constructing BackupDB does the whole job: it names and creates the file, wraps it
 * in an Exporter and calls exportData. exportData opens the root element, has exportTable stream
 * every row of each table through the Exporter's start/end methods, then closes the root and the
 * stream. I/O errors are only printed, so the caller gets no signal that a backup failed.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.MyApplication;

public class BackupDB {

    private final String mDestXmlFileDir = "/PixPOS/Backup/";
    private final SQLiteDatabase mDb;
    private Exporter mExporter;

    /**
     * Creates the backup file in the external storage backup folder and
     * exports the database to it. When no name is given, the file name is
     * built from the current date and time.
     *
     * @param db
     */
    public BackupDB(SQLiteDatabase db, String nome) {
        mDb = db;
        try {
            Calendar calendario = Calendar.getInstance();
            // Without a name, the parts are joined with underscores and no zero padding. The month
            // is shifted from Calendar's zero-based value, so the first month is written as 1, and
            // two backups in the same second get the same name.
            String fileName = (TextUtils.isEmpty(nome)) ? calendario.get(Calendar.YEAR) + "_" + (calendario.get(Calendar.MONTH) + 1) + "_" + calendario.get(Calendar.DATE) + "_" + calendario.get(Calendar.HOUR_OF_DAY) + "_" + calendario.get(Calendar.MINUTE)
                    + "_" + calendario.get(Calendar.SECOND) : nome;

            // The suffix is added even to a supplied name, so passing "loja" produces
            // "loja.backup".
            fileName += ".backup";

            // The folder sits under the external storage root. The result of mkdirs() is not
            // checked, so a failure surfaces as the FileNotFoundException caught below.
            File extDir = Environment.getExternalStorageDirectory();
            File destDir = new File(extDir, mDestXmlFileDir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }

            File backupDbFile = new File(destDir, fileName);
            // createNewFile() does nothing if the file exists; the FileOutputStream below then
            // truncates it, so a name clash overwrites the older backup.
            backupDbFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(backupDbFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            mExporter = new Exporter(bos);
            // The export runs inside the constructor, and exportData closes the stream at its end.
            exportData();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Method that exports the sqlite database to an xml file. The format of the
     * xml file is quite simple. Example:
     * <export-database name='mydatabasefile.db'>
     * <table name='mytable1'>
     * <row>
     * <col name='col1'>value1</col>
     * <col name='col2'>value2</col>
     * </row>
     * <!-- more rows here -->
     * </table>
     * <!-- more tables here-->
     * </export-database>
     */
    public void exportData() {
        try {
            // Writes the XML declaration and opens the root element. The database name used is the
            // one returned by DatabaseHelper.getDabaseName for the application's context.
            mExporter.startDbExport(DatabaseHelper.getDabaseName(null, MyApplication.getAppContext()));

            // Tables are written in this fixed order, and a table missing from this list is not
            // backed up. Each name must exist: a missing table makes rawQuery throw
            // SQLiteException, which the IOException catch does not stop.
            exportTable("bancos");
            exportTable("caixas");
            exportTable("caixas_utilizador");
            exportTable("clientes");
            exportTable("composto");
            exportTable("compped");
            exportTable("contactos");
            exportTable("conta");
            exportTable("cpostal");
            exportTable("ddvenda");
            exportTable("drecibos");
            exportTable("dvenda");
            exportTable("empresa");
            exportTable("familias");
            exportTable("fornece");
            exportTable("iva");
            exportTable("lojas");
            exportTable("mov_stock");
            exportTable("paises");
            exportTable("pedidos");
            exportTable("produt1");
            exportTable("produtos");
            exportTable("pro_faturar");
            exportTable("series_documentos");
            exportTable("series");
            exportTable("stocks");
            exportTable("subfamilias");
            exportTable("tipomsto");
            exportTable("acessos");
            exportTable("zonas_impressao");

            mExporter.endDbExport();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                mExporter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method that exports data of a particular table to the xml file.
     *
     * @param tableName
     * @throws IOException
     */
    private void exportTable(String tableName) throws IOException {
        mExporter.startTable(tableName);
        String sql = "select * from " + tableName;
        // Every column of every row is read, in the order the cursor reports them.
        Cursor cur = mDb.rawQuery(sql, new String[]{});
        try {
            int numcols = cur.getColumnCount();
            // On an empty table, moveToFirst leaves the position equal to the count (both 0), so the
            // loop is skipped and only the table's opening and closing tags are written.
            cur.moveToFirst();
            while (cur.getPosition() < cur.getCount()) {
                mExporter.startRow();
                String name = null;
                String val = null;
                for (int idx = 0; idx < numcols; idx++) {
                    name = cur.getColumnName(idx);
                    // Each value is read as text. A SQL NULL comes back as null, which addColumn
                    // marks with null='true'.
                    val = cur.getString(idx);
                    mExporter.addColumn(name, val);
                }
                mExporter.endRow();
                cur.moveToNext();
            }
        } finally {
            cur.close();
        }
        mExporter.endTable();
    }

    /**
     * Inner class that creates an xml file from the database.
     */
    public class Exporter {
        /**
         * Closes a single-quoted name attribute and its start tag. It is shared by the root, table
         * and column tags.
         */
        private static final String CLOSING_WITH_TICK = "'>";

        private static final String START_DB = "<export-database name='";

        private static final String START_TABLE = "<table name='";

        private static final String START_ROW = "<row>";

        private static final String END_ROW = "</row>";

        private static final String START_COL = "<col name='";

        private static final String END_COL = "</col>";

        private static final String END_TABLE = "</table>";

        private static final String END_DB = "</export-database>";

        private static final String OPEN_XML_STANZA = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

        /**
         * All tags are written straight to this stream with no line breaks, so the whole export is
         * a single line. getBytes() uses the platform charset, which on Android is UTF-8, matching
         * the declaration.
         */
        private final BufferedOutputStream mbufferos;

        public Exporter(BufferedOutputStream buffStream) {
            mbufferos = buffStream;
        }

        public String getFileName() {
            return "";
        }

        /**
         * Closing the buffered stream flushes what remains and closes the file stream beneath it.
         * Without this call the tail of the document can stay unwritten.
         */
        public void close() throws IOException {
            if (mbufferos != null) {
                mbufferos.close();
            }
        }

        public void startDbExport(String dbName) throws IOException {
            StringBuffer buffer = new StringBuffer();
            buffer.append(OPEN_XML_STANZA);
            buffer.append(START_DB).append(dbName).append(CLOSING_WITH_TICK);
            mbufferos.write(buffer.toString().getBytes());
        }

        public void endDbExport() throws IOException {
            mbufferos.write(END_DB.getBytes());
        }

        /**
         * The Exporter does not enforce nesting. Callers must pair startTable/endTable and
         * startRow/endRow themselves, between startDbExport and endDbExport.
         */
        public void startTable(String tableName) throws IOException {
            StringBuffer buff = new StringBuffer();
            buff.append(START_TABLE).append(tableName).append(CLOSING_WITH_TICK);
            mbufferos.write(buff.toString().getBytes());
        }

        public void endTable() throws IOException {
            mbufferos.write(END_TABLE.getBytes());
        }

        public void startRow() throws IOException {
            mbufferos.write(START_ROW.getBytes());
        }

        public void endRow() throws IOException {
            mbufferos.write(END_ROW.getBytes());
        }

        /**
         * Writes the column name as given and the value with XML special characters escaped,
         * between the col tags. A null value is written as an empty col with null='true', so it
         * is told apart from an empty text and from the text null.
         */
        public void addColumn(String name, String val) throws IOException {
            StringBuffer buff = new StringBuffer();
            buff.append(START_COL).append(name).append(val == null ? "' null='true" : "").append(CLOSING_WITH_TICK).append(escapeXml(val)).append(END_COL);
            mbufferos.write(buff.toString().getBytes());
        }

        private String escapeXml(String val) {
            if (val == null) {
                return "";
            }
            return val.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

    }

}

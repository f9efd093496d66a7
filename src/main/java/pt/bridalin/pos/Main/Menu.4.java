/*
 * Copies the app's two SQLite database files into a folder the user picked, then trims older
 * copies in that folder down to a configured count. The single method creates two timestamped
 * target documents and can first check free space. It then streams each database byte for byte and
 * reports the outcome with dialogs. When a drive backup is requested, it finally hands over to
 * requestSignIn. Settings come from the "mysettings" shared preferences, and the erro flag and the
 * sad_Copia_drive dialog are state shared with the rest of the activity.
 */
package pt.bridalin.pos.Main;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;

/**
 * Activity that also serves as the ItemListener of RecyclerViewAdapterMenuConfig, so that adapter
 * can report item picks to it.
 */
public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {
    /**
     * Dialog held by the activity; the no-connection handler at the end of exportaBD dismisses it,
     * so it must already hold a dialog when that handler fires.
     */
    SweetAlertDialog sad_Copia_drive;
    /**
     * Flag read by both finally blocks to choose the success path; in this file it is set to true
     * only inside the error dialogs' confirm handlers.
     */
    boolean erro;

    /**
     * uri must be a folder (tree) URI the app may write to. A true backupDrive suppresses the
     * success dialog and the pruning of old copies, and makes the outer finally continue to the
     * drive step whatever happened before it.
     */
    private void exportaBD(Uri uri, boolean backupDrive) {
        DocumentFile diretoria = null;
        DocumentFile destFileEmpresa = null;
        DocumentFile dstFileGeral = null;

        try {
            // Wraps the picked folder; every document below is created and listed through it.
            diretoria = DocumentFile.fromTreeUri(Menu.this, uri);
            // The pos_ and geral_ prefixes are what the pruning step later uses to tell copies
            // apart. Slashes from the date-time format become dashes because a slash cannot appear
            // inside a single document name, so a value shaped like a/b becomes a-b.
            destFileEmpresa = diretoria.createFile("application/x-sqlite3", "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
            // Created right after the pos_ document, so both targets normally carry the same
            // timestamp text and their names sort alike in the pruning step.
            dstFileGeral = diretoria.createFile("application/x-sqlite3", "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

            // Sources sized for the free-space check: the company database path comes from
            // DatabaseHelper, and the general one is always geral.db in the package's databases
            // folder.
            File sourceEmpresa = new File(DatabaseHelper.getDabaseName(null, this));
            File sourceGeral = new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/geral" + ".db");

        DocumentFile[] encontrar_files;
            // createFile yields null when the document cannot be made; that case gets the
            // permission dialog at the end of this block instead of a copy.
            if (destFileEmpresa != null) {
                // VERIFICA_ESPACO defaults to false, so without that setting control goes to the
                // unchecked branch further down.
                if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("VERIFICA_ESPACO", false)) {

                    // Room is needed for both files together; for example, 3 MB plus 1 MB against
                    // 2 MB free shows the error and copies nothing.
                    if (sourceEmpresa.length() + sourceGeral.length() > DadosApp.getFreeSpace(this, diretoria.getUri())) {
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                                .setContentText("Espaço insuficiente")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        try {


                            encontrar_files = diretoria.listFiles();

                            InputStream inputEmpresa = null;
                            OutputStream outputEmpresa = null;
                            InputStream inputGeral = null;
                            OutputStream outputGeral = null;

                            for (DocumentFile value : encontrar_files) {
                            }
                            // The toasts are only progress hints; the copies below run one after
                            // the other, company database first.
                            Toast.makeText(this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
                            // Source path built from the app's data directory plus the name
                            // DatabaseHelper returns.
                            inputEmpresa = new FileInputStream(new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/" + DatabaseHelper.getDabaseName(null,this)));//Obtem a BD a ser copiada
                            outputEmpresa = getContentResolver().openOutputStream(destFileEmpresa.getUri());
                            // Copies in 1024-byte chunks, and read returns -1 at end of file. A
                            // 2500-byte database is written as 1024, 1024 and 452 bytes before the
                            // loop stops.
                            byte[] buff = new byte[1024];
                            int read;
                            while ((read = inputEmpresa.read(buff)) > 0) {
                                outputEmpresa.write(buff, 0, read);
                            }
                            // Closing the output flushes what was written to the document behind
                            // destFileEmpresa.
                            inputEmpresa.close();
                            outputEmpresa.close();

                            Toast.makeText(this, "A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();
                            // Same copy for the general database, written to the geral_ document.
                            inputGeral = new FileInputStream(new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/geral.db"));
                            outputGeral = getContentResolver().openOutputStream(dstFileGeral.getUri());

                            byte[] buff2 = new byte[1024];
                            int read2;

                            while ((read2 = inputGeral.read(buff2)) > 0) {
                                outputGeral.write(buff2, 0, read2);
                            }
                            inputGeral.close();
                            outputGeral.close();


                        } catch (IOException e) {
                            // Any open, read or write failure in either copy lands here. A failure
                            // during the second copy can therefore leave a complete pos_ file next
                            // to a partial geral_ file.
                            e.printStackTrace();
                            new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                                    .setContentText("Não foi possivel realizar a cópia da BD")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            erro = true;
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();

                        } finally {
                            // Runs after the copy whether or not it threw; the success dialog and
                            // the pruning happen only while erro is false and this is not a drive
                            // backup.
                            if (!erro) {
                                if (!backupDrive) {
                                    new SweetAlertDialog(Menu.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("")
                                            .setContentText("Cópia finalizada com Sucesso")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();


                                    // NR_COPIAS defaults to 1, so by default only the last geral_
                                    // copy in name order survives the pruning below.
                                    double nr_copias_max = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS", 1);
                                    ArrayList<DocumentFile> listaBD_geral = new ArrayList<>();
                                    ArrayList<DocumentFile> listaBD_pos = new ArrayList<>();

                                    // Listed again after the copy so the two new files count
                                    // toward the limit.
                                    encontrar_files = diretoria.listFiles();//obtem todos os ficheiros da diretoria

                                    // Names containing geral_ go to one list, other names
                                    // containing pos_ go to the second, and anything else in the
                                    // folder is ignored.
                                    for (int i = 0; i < encontrar_files.length; i++) { // Separa as cópias geral e pos
                                        if (encontrar_files[i].getName().contains("geral_")) {
                                            listaBD_geral.add(encontrar_files[i]);//Contem as cópias geral
                                        } else if (encontrar_files[i].getName().contains("pos_")) {
                                            listaBD_pos.add(encontrar_files[i]);//Contem todos os pos
                                        }
                                    }

                                    // Case-insensitive name order; since the names differ only in
                                    // the formatted date-time, this is the order that the format's
                                    // text produces.
                                    Collections.sort(listaBD_geral, new Comparator<DocumentFile>() {
                                        @Override
                                        public int compare(DocumentFile file1, DocumentFile file2) {
                                            return file1.getName().compareToIgnoreCase(file2.getName());
                                        }
                                    });//Comparar elementos

                                    Collections.sort(listaBD_pos, new Comparator<DocumentFile>() {
                                        @Override
                                        public int compare(DocumentFile file1, DocumentFile file2) {
                                            return file1.getName().compareToIgnoreCase(file2.getName());
                                        }
                                    });//Comparar elementos

                                    // Deletes from the front of the sorted geral_ list while it is
                                    // longer than the limit. With four geral_ copies and a limit
                                    // of 2, index 0 is deleted twice because i steps back after
                                    // each removal. The size then drops to 2, and the remaining
                                    // passes only compare sizes.
                                    for (int i = 0; i < listaBD_geral.size(); i++) {

                                        if (listaBD_geral.size() > nr_copias_max) { //definido em configurações
                                            Log.v("Apagou", "Apagou " + listaBD_geral.get(i).getName());
                                            DocumentFile ficheiro_deposito = listaBD_geral.get(i);
                                            // The pos_ copy at the same index is taken as the
                                            // partner. If there are fewer pos_ copies than geral_
                                            // ones, get(i) throws and the outer catch only logs
                                            // it.
                                            DocumentFile ficheiro_pos = listaBD_pos.get(i);
                                            // When this delete fails, nothing is removed and i
                                            // moves on, so the next entry is tried instead.
                                            if (ficheiro_deposito.delete()) {
                                                listaBD_geral.remove(i);
                                                // The pos_ entry leaves its list only if its file
                                                // was actually deleted.
                                                if (ficheiro_pos.delete()) {
                                                    listaBD_pos.remove(i);
                                                }
                                                // Stepping back keeps i on the same index, because
                                                // remove shifted the next entry into it.
                                                i--;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same copy flow as the space-checked branch, without comparing sizes against
                    // the free space.
                    try {


                        encontrar_files = diretoria.listFiles();

                        InputStream inputEmpresa = null;
                        OutputStream outputEmpresa = null;
                        InputStream inputGeral = null;
                        OutputStream outputGeral = null;

                        for (DocumentFile value : encontrar_files) {
                        }
                        Toast.makeText(this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
                        // Here the company source is opened directly at the path DatabaseHelper
                        // returns.
                        inputEmpresa = new FileInputStream(new File(DatabaseHelper.getDabaseName(null, this)));//Obtem a BD a ser copiada
                        outputEmpresa = getContentResolver().openOutputStream(destFileEmpresa.getUri());
                        byte[] buff = new byte[1024];
                        int read;
                        // Same 1024-byte copy loop, ending when read returns -1.
                        while ((read = inputEmpresa.read(buff)) > 0) {
                            outputEmpresa.write(buff, 0, read);
                        }
                        inputEmpresa.close();
                        outputEmpresa.close();

                        Toast.makeText(this, "A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();
                        // General database copied second, into the geral_ document.
                        inputGeral = new FileInputStream(new File(Environment.getDataDirectory() + "/data/" + "pt.bridalin.pos" + "/databases/geral.db"));
                        outputGeral = getContentResolver().openOutputStream(dstFileGeral.getUri());

                        byte[] buff2 = new byte[1024];
                        int read2;

                        while ((read2 = inputGeral.read(buff2)) > 0) {
                            outputGeral.write(buff2, 0, read2);
                        }
                        inputGeral.close();
                        outputGeral.close();


                    } catch (IOException e) {
                        // Catches failures of either copy in this branch, with the same error
                        // dialog as above.
                        e.printStackTrace();
                        new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                                .setContentText("Não foi possivel realizar a cópia da BD")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        erro = true;
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();

                    } finally {
                        // Same success and pruning step as in the space-checked branch, skipped
                        // for drive backups.
                        if (!erro) {

                            if (!backupDrive) {
                                new SweetAlertDialog(Menu.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("")
                                        .setContentText("Cópia finalizada com Sucesso")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();


                                // Limit read from NR_COPIAS, default 1; comparing the int list
                                // size with this double works the same as an int comparison.
                                double nr_copias_max = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS", 1);
                                ArrayList<DocumentFile> listaBD_geral= new ArrayList<>();
                                ArrayList<DocumentFile> listaBD_pos = new ArrayList<>();

                                // Re-listed so the pair just written counts toward the limit.
                                encontrar_files = diretoria.listFiles();//obtem todos os ficheiros da diretoria

                                for (int i = 0; i < encontrar_files.length; i++) { // Separa as cópias geral e pos
                                    if (encontrar_files[i].getName().contains("geral_")) {
                                        listaBD_geral.add(encontrar_files[i]);//Contem as cópias geral
                                    } else if (encontrar_files[i].getName().contains("pos_")) {
                                        listaBD_pos.add(encontrar_files[i]);//Contem todos os pos
                                    }
                                }

                                Collections.sort(listaBD_geral, new Comparator<DocumentFile>() {
                                    @Override
                                    public int compare(DocumentFile file1, DocumentFile file2) {
                                        return file1.getName().compareToIgnoreCase(file2.getName());
                                    }
                                });//Comparar elementos

                                Collections.sort(listaBD_pos, new Comparator<DocumentFile>() {
                                    @Override
                                    public int compare(DocumentFile file1, DocumentFile file2) {
                                        return file1.getName().compareToIgnoreCase(file2.getName());
                                    }
                                });//Comparar elementos

                                // Same pruning: entries first in name order are removed until at
                                // most nr_copias_max geral_ copies remain.
                                for (int i = 0; i < listaBD_geral.size(); i++) {

                                    if (listaBD_geral.size() > nr_copias_max) { //definido em configurações
                                        Log.v("Apagou", "Apagou " + listaBD_geral.get(i).getName());
                                        DocumentFile ficheiro_deposito = listaBD_geral.get(i);
                                        DocumentFile ficheiro_pos = listaBD_pos.get(i);
                                        // A pair is dropped only when its geral_ file is deleted;
                                        // otherwise the index simply advances.
                                        if (ficheiro_deposito.delete()) {
                                            listaBD_geral.remove(i);
                                            if (ficheiro_pos.delete()) {
                                                listaBD_pos.remove(i);
                                            }
                                            i--;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached when createFile gave no document for the company copy; the message asks
                // the user to set the backup path.
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                        .setContentText("Sem Permissões!\nDefina o caminho da BD")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // Catches everything else, such as a null folder or an index error in the pruning.
            // Appending the empty string turns a null message into the text "null", so the log
            // call always gets a string.
            Log.e("Erro Copia", e.getMessage() + "");
        }finally {
            // Runs after every outcome above, including errors and lack of space, so a drive
            // backup always proceeds to the network check.
            if (backupDrive) {
                if (isNetworkAvailable()) {
                    // With a connection, control passes to requestSignIn for the drive step.
                    requestSignIn();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro")
                            .setContentText("Sem Conexão.\nCópia não foi finalizada")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Records in the shared settings that the drive copy is still
                                    // to be done.
                                    getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("FAZER_COPIA_DRIVE", true).apply();
                                    // Also closes the activity's own dialog, so sad_Copia_drive
                                    // must be assigned before this handler fires.
                                    sad_Copia_drive.dismissWithAnimation();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        }
    }

}

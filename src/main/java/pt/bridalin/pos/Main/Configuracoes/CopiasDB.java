/*
 * Backs up and restores the app's SQLite files. It copies the live company database and geral.db
 * into a folder picked through the system document-tree picker or an in-app directory chooser,
 * restores a file picked the same way, emails a fresh copy through the share chooser, and can push
 * a copy to an SMB share with smbj or jcifs. The internal copy and restore buttons close the
 * shared connection held by MyApplication before opening a picker, and onActivityResult opens a
 * new one whenever a result arrives. Restores write a .tmp file beside the live database, rename
 * it over the live file and then offer to relaunch the app. After a successful export, geral_/pos_
 * pairs with the lowest names are deleted until no more than the NR_COPIAS setting remain. Paths,
 * credentials and options all come from the "mysettings" preferences.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.security.jce.JceSecurityProvider;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;
import pt.bridalin.pos.Utilitarios.FileChooser.FileChooser;

/**
 * The click handlers, picker results and background tasks all share this activity's fields.
 * utilizador and password keep their last values between clicks, and erro is reset at the start of
 * each export method, so state can carry over from one action to the next.
 */
public class CopiasDB extends AppCompatActivity{

    TextView tv72, tv73, tv74;
    MyApplication myApplication;
    Button btn_copia_drive, btn_res_drive, btn_exporta_bd, btn_copia_drop, btn_res_drop, btn_enviar_copia;
    private String ACCESS_TOKEN;
    private final String TAG = "<< DRIVE >>";
    /**
     * RESTAURO_COPIA returns from the system ACTION_OPEN_DOCUMENT picker with the chosen Uri in
     * the result data. REQUEST_CODE_RESOLUTION has no case in onActivityResult, so a result with
     * that code goes to the default branch.
     */
    private final int REQUEST_CODE_RESOLUTION = 100, RESTAURO_COPIA = 123;
    /**
     * Returned by FileChooser, whose result carries the PATH and FILE extras that importDB(String,
     * String) joins into the source file.
     */
    private final int REQUEST_CODE_SELECT = 1;
    /**
     * REQUEST_CODE_COPIA_BD pairs with the system tree picker and leads to exportaBD. BD pairs
     * with DirChooser and leads to exportDB or to saving CAMINHO_BD, depending on the EXPORTA
     * extra.
     */
    private final int REQUEST_CODE_COPIA_BD = 42, BD = 43;

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private File db_file;
    static final int DBX_CHOOSER_REQUEST = 0;
    /**
     * File name inside the Backup/Dropbox folder that onComplete copies over the live database.
     * While it stays empty the receiver skips the copy but still reopens the connection.
     */
    String downloadFile = "";

    /**
     * Dialog id that onCreateDialog answers with the file list built from mFileList.
     */
    private static final int DIALOG_LOAD_FILE = 1000;

    private String mChosenFile;
    /**
     * Names offered by the DIALOG_LOAD_FILE dialog. When the dialog is built with this still null,
     * it has a title and no items.
     */
    private String[] mFileList;
    /**
     * Backup folder computed in onCreate. Names picked from mFileList are resolved against this
     * folder.
     */
    private File mPath;

    /**
     * On a broadcast, copies a downloaded backup over the live database, reports the outcome in a
     * dialog and then replaces the application's connection.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {
                File path = null;
                // From API 30 (R) on, storage is the app-specific Documents folder. Older levels
                // use the external storage root. The same choice is repeated before each use of
                // path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    path = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
                } else {
                    path = new File(Environment.getExternalStorageDirectory() + "/");
                }
                File  pixPosDIR1 =new File(path+"/PixPOS/Backup");
                boolean existe = true;
                // mkdirs also creates missing parents. existe turns false only when creation
                // fails, and that case shows the directory error instead of restoring.
                if (!pixPosDIR1.exists()) {
                    existe = pixPosDIR1.mkdirs();
                }
                if (existe) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        path = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
                    } else {
                        path = new File(Environment.getExternalStorageDirectory() + "/");
                    }
                    // Copying needs a writable storage root and a non-empty downloadFile. If
                    // either fails, nothing is copied and no dialog appears.
                    if (path.canWrite() && !downloadFile.isEmpty()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            path = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
                        } else {
                            path = new File(Environment.getExternalStorageDirectory() + "/");
                        }
                        File dropFile = new File(path + "/PixPOS/Backup/Dropbox/" + downloadFile);
                        // The download is written straight onto the live database file from offset
                        // 0 for its full size. There is no temporary file, so an exception midway
                        // leaves a partly written database and lands in the catch below.
                        File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));
                        FileChannel src = new FileInputStream(dropFile).getChannel();
                        FileChannel dst = new FileOutputStream(currentDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        dst.close();

                        new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Restauro completo")
                                .setContentText("")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                        // Restarts at the package's launcher activity with
                                        // CLEAR_TOP after finishing this screen, so the app starts
                                        // again on the restored file.
                                        Context context = getBaseContext();
                                        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        finish();
                                        startActivity(mStartActivity);
                                    }
                                })
                                .show();
                        // The downloaded file is deleted as soon as the dialog is shown, not when
                        // the user taps Ok.
                        dropFile.delete();
                    }
                } else {
                    new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ocorreu um erro")
                            .setContentText("Não foi possivel criar o directório!")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            } catch (Exception e) {
                // Any exception in the steps above, including a missing download or an unwritable
                // database, ends up here as a generic failure dialog.
                new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Restauro falhou")
                        .setContentText("")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }
            // Runs after the try and catch whether the restore succeeded, failed or was skipped,
            // so the application ends up with a freshly opened connection.
            myApplication.setDb(new DatabaseHelper(CopiasDB.this, null).getConnection());
        }
    };

    /**
     * Credentials for the SMBv1 export. They are assigned only when the stored values are
     * non-empty, so otherwise they keep an earlier click's values, or null on the first click, and
     * are handed to jcifs as they are.
     */
    String utilizador = null;
    String password = null;
    /**
     * Outcome flag for exportaBD and exportDB. Each method clears it at the start, sets it in its
     * catch and reads it in its finally to choose between success and pruning or nothing.
     */
    boolean erro = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application object owns the shared database connection that this screen closes
        // before picking and replaces after restoring.
        myApplication = (MyApplication) getApplicationContext();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copias_db);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mPath = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
        } else {
            mPath = new File(Environment.getExternalStorageDirectory() + "/");
        }
        // Backup folder under the storage root chosen above. File collapses the doubled separators
        // into single ones.
        mPath = new File(mPath + "//PixPOS//" + "Backup" + "//");
        if (!mPath.exists()) {
            mPath.mkdir();
        }
        tv72 = findViewById(R.id.textView72);
        tv73 = findViewById(R.id.textView73);
        tv74 = findViewById(R.id.textView74);
        Button btn_copia_int = findViewById(R.id.btn_copia_int);
        Button btn_res_int = findViewById(R.id.btn_res_int);
        btn_copia_drop = findViewById(R.id.btn_copia_drop);
        btn_res_drop = findViewById(R.id.btn_res_drop);
        btn_copia_drive = findViewById(R.id.btn_copia_drive);
        btn_res_drive = findViewById(R.id.btn_res_drive);
        btn_exporta_bd = findViewById(R.id.btn_exporta_bd);

        btn_enviar_copia = findViewById(R.id.btn_enviar_copia);

        // One preferences file, "mysettings", supplies text size, copy destinations, SMB
        // credentials, e-mail recipients and the number of copies to keep.
        final SharedPreferences settings = this.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Sizes apply only when TAM_TEXTO is positive, so the 14 and 20 fallbacks are never
        // reached here. For example, TAM_TEXTO 16 gives buttons 16sp and the three headings 22sp,
        // since setTextSize(float) uses sp.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            btn_copia_int.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_res_int.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_copia_drive.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_res_drive.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_copia_drop.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_res_drop.setTextSize(settings.getInt("TAM_TEXTO", 14));
            btn_exporta_bd.setTextSize(settings.getInt("TAM_TEXTO", 14));
            tv72.setTextSize(settings.getInt("TAM_TEXTO", 20) + 6);
            tv73.setTextSize(settings.getInt("TAM_TEXTO", 20) + 6);
            tv74.setTextSize(settings.getInt("TAM_TEXTO", 20) + 6);
            btn_enviar_copia.setTextSize(settings.getInt("TAM_TEXTO", 14));
        }
        btn_exporta_bd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String caminho = settings.getString("ENDERECO_COPIAS","");

                // Without a destination the export stops here with an error dialog, before any
                // connection is attempted.
                if(settings.getString("ENDERECO_COPIAS","").equals("")){
                    new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Endereço não definido\nNão foi possivel continuar")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }

                // SMBV1 selects the jcifs task. The return keeps the smbj task from running as
                // well.
                if(settings.getBoolean("SMBV1", false)){
                    if(!settings.getString("UTILIZADOR_EXPORTA","").equals(""))
                        utilizador = settings.getString("UTILIZADOR_EXPORTA","");
                    if(!settings.getString("PASSWORD_EXPORTA","").equals(""))
                        password = settings.getString("PASSWORD_EXPORTA","");

                    new ConnectSMBv1(settings, utilizador, password).execute();
                    return;
                }
                // The default path uses smbj with HOSTNAME as the server and caminho as the share
                // to open.
                new ConnectSMBv2(settings, caminho).execute();

            }
        });

        // The SMB export button is hidden as soon as its listener is set, so this path runs only
        // if something makes the button visible again.
        btn_exporta_bd.setVisibility(View.GONE);



        btn_copia_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared connection is closed before the picker opens. onActivityResult opens
                // a new one when the picker returns, whatever the result.
                myApplication.getDb().close();
                final SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

                // GESTOR defaults to true, which selects the in-app DirChooser. Set to false, it
                // uses the system tree picker, whose result goes to exportaBD through
                // REQUEST_CODE_COPIA_BD.
                if(!settings.getBoolean("GESTOR",true)){
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, REQUEST_CODE_COPIA_BD,null);
                    return;
                }

                // The "exporta" extra asks DirChooser to return the folder for an export. Its
                // result comes back under BD.
                Intent intent = new Intent(CopiasDB.this, DirChooser.class);
                intent.putExtra("exporta",true);
                startActivityForResult(intent,BD);
            }
        });

        btn_res_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myApplication.getDb().close();
                final SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

                if(!settings.getBoolean("GESTOR",true)){
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(intent, RESTAURO_COPIA);
                    return;
                }
                startActivityForResult(new Intent(CopiasDB.this, FileChooser.class), REQUEST_CODE_SELECT);
            }
        });

        btn_enviar_copia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. On Yes, the database is copied into the Copia
                // folder and then offered to an e-mail app through the chooser.
                new SweetAlertDialog(CopiasDB.this)
                        .setTitleText("")
                        .setContentText("Enviar email para a lista de emails definida?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                File path = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    path = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
                                } else {
                                    path = new File(Environment.getExternalStorageDirectory() + "/");
                                }
                                // Copies for e-mail go to a Copia folder beside Backup, under the
                                // same storage root. mkdir creates only this last level.
                                String caminho = path+ "/PixPOS/" + "Copia" + "/";
                                File dir = new File(caminho);
                                if(!dir.exists()){
                                    dir.mkdir();
                                }
                                File ficheiroCopia = null;
                                boolean falhou = false;
                                try {
                                    File outputDir = new File(caminho);
                                    // The name is "pos_" plus the formatted current time with
                                    // every slash turned into a hyphen. Without that, a date such
                                    // as dd/MM would make the separators read as subfolders.
                                    File outputFile = new File(caminho, "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db");
                                    ficheiroCopia = outputFile;
                                    boolean existe = outputDir.exists() ? true : outputDir.mkdirs();
                                    if (existe) {

                                        // Open your local db as the input stream
                                        File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));
                                        File geral = getDatabasePath("geral.db");
                                        // When the live database file is missing, this channel
                                        // copy is skipped. The stream copy below then fails to
                                        // open it, and the catch marks falhou.
                                        if (currentDB.exists()) {
                                            FileChannel src = new FileInputStream(currentDB).getChannel();
                                            FileChannel dst = new FileOutputStream(outputFile).getChannel();
                                            dst.transferFrom(src, 0, src.size());
                                            src.close();
                                            dst.close();
                                        }
                                    } else {
                                        new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("")
                                                .setContentText("Não foi possivel criar o directório!")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    }

                                    // Writes the same database into the same outputFile a second
                                    // time, streaming in 1 KB chunks. FileOutputStream truncates
                                    // the file first, so the result is one full copy.
                                    InputStream myInput = new FileInputStream(getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this)));
                                    OutputStream myOutput = new FileOutputStream(outputFile);

                                    // transfer bytes from the input file to the output file
                                    byte[] buffer = new byte[1024];
                                    int length;
                                    while ((length = myInput.read(buffer)) > 0) {
                                        myOutput.write(buffer, 0, length);
                                    }

                                    //Close the streams
                                    myInput.close();
                                    myOutput.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    falhou = true;
                                    new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao efectuar o backup")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                } finally {

                                    // The finally block sends the email only when the copy above
                                    // succeeded.
                                    backupEmail = ficheiroCopia;

                                    // The company row is read in the finally block, after the copy
                                    // attempt. The cursor is opened on the connection still held
                                    // by MyApplication.
                                    EmpresaTabela empresatabela = new EmpresaTabela(myApplication.getDb());
                                    Cursor cursorEmpresa = empresatabela.getDados();
                                    // Mail goes out only if the copy did not throw and at least
                                    // one company row exists. Only the first row is used.
                                    if (!falhou && cursorEmpresa.getCount() > 0) {
                                        cursorEmpresa.moveToNext();
                                        // Only the columns the message needs are read from the
                                        // cursor, and the other Empresa fields get empty strings,
                                        // zero or false. A missing column makes
                                        // getColumnIndexOrThrow throw out of this finally block.
                                        Empresa dados = new Empresa(cursorEmpresa.getInt(cursorEmpresa.getColumnIndexOrThrow("_id")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("nome")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Atividade")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Morada")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Localizacao")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("CP")),
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("Telefone")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("telemovel")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("FAX")),
                                                cursorEmpresa.getInt(cursorEmpresa.getColumnIndexOrThrow("Contribuinte")),
                                                "",
                                                "",
                                                0.0,
                                                0,
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("userat")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("passat")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("iban")),
                                                cursorEmpresa.getString(cursorEmpresa.getColumnIndexOrThrow("swift")),
                                                false
                                        );

                                        String entAnexo = ficheiroCopia.getName();
                                        File mFile = new File(caminho, entAnexo);
                                        Uri uri = Uri.fromFile(mFile);

                                        Intent email = new Intent(Intent.ACTION_SEND);

                                        // Recipients come from EMAILS_COPIA after trimming,
                                        // removing newlines and splitting on commas. For example,
                                        // "one,\ntwo" becomes {"one", "two"}, while "one, two"
                                        // keeps the space in " two".
                                        email.setType("text/html");

                                        /* Fill it with Data */
                                        email.putExtra(Intent.EXTRA_EMAIL, getSharedPreferences("mysettings", MODE_PRIVATE).getString("EMAILS_COPIA","").trim().replace("\n","").split(","));
                                        // The body text is a plain line naming the company and the
                                        // attachment, followed by the signature from
                                        // assinaturaHTML.
                                        email.putExtra(Intent.EXTRA_TEXT, "Ficheiro Cópia da BD da Empresa "+dados.getNome()+" - " + entAnexo + "\nEnvio automático de Cópia por email\n\n"+assinaturaHTML(dados));
                                        // The attachment is shared through a FileProvider whose
                                        // authority is the package name plus ".provider".
                                        // getUriForFile throws if no provider with that authority
                                        // covers the Copia folder.
                                        Uri FileBackupUri = FileProvider.getUriForFile(
                                                CopiasDB.this,
                                                getApplicationContext()
                                                        .getPackageName() + ".provider", mFile);
                                        email.putExtra(Intent.EXTRA_STREAM, FileBackupUri);
                                        email.putExtra(Intent.EXTRA_SUBJECT, "Cópia da Empresa "+dados.getNome());

                                        /* Send it off to the Activity-Chooser */
                                        startActivity(Intent.createChooser(email, "Enviar Cópia"));

                                        // The confirmation dialog is dismissed only on the e-mail
                                        // path. When the copy failed or there is no company row,
                                        // it stays open beneath the error.
                                        sDialog.dismissWithAnimation();
                                    }
                                    // Closed on every path through the finally block, whether or
                                    // not the e-mail was sent.
                                    cursorEmpresa.close();
                                }
                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();


            }
        });

    }

    /**
     * Holds the last file produced for e-mail, set in the email handler's finally block even when
     * the copy failed.
     */
    File backupEmail;
    /**
     * Uploads the live company database to an SMB share with smbj. The work runs off the UI thread
     * in doInBackground, with a progress dialog open until onPostExecute.
     */
    private class ConnectSMBv2 extends AsyncTask<Void, Void, Boolean> {

        String caminho;
        SharedPreferences settings;
        protected ProgressDialog dialog;

        /**
         * caminho is the share name taken from ENDERECO_COPIAS. settings supplies HOSTNAME and the
         * export credentials.
         */
        public ConnectSMBv2(SharedPreferences settings, String caminho) {
            this.settings = settings;
            this.caminho = caminho;
        }

        @Override
        protected void onPreExecute(){
            // A first ProgressDialog is configured with a cancel listener. The dialog actually
            // shown is the new one that ProgressDialog.show returns, and that is the one dismissed
            // in onPostExecute.
            dialog = new ProgressDialog(CopiasDB.this);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Toast.makeText(CopiasDB.this, "Cancelado pelo Utilizador", Toast.LENGTH_LONG).show();
                }
            });
            dialog = ProgressDialog.show(CopiasDB.this, "", "A conectar...");

        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            try{
                // Multi-protocol negotiation lets the client offer several SMB dialects, and the
                // BouncyCastle JCE provider supplies the cryptography that smbj uses for
                // authentication.
                SmbConfig config = SmbConfig.builder()
                        .withMultiProtocolNegotiate(true)
                         .withSecurityProvider(
                        new JceSecurityProvider(new BouncyCastleProvider()))
                        .build();
                SMBClient client = new SMBClient(config);
                Connection connection = client.connect (settings.getString("HOSTNAME", ""));
                // Logs in with UTILIZADOR_EXPORTA and PASSWORD_EXPORTA and a null domain. Empty
                // strings are passed as they are when the preferences are unset.
                AuthenticationContext ac = new AuthenticationContext(settings.getString("UTILIZADOR_EXPORTA",""),
                settings.getString("PASSWORD_EXPORTA","").toCharArray(), null);
                Session session = connection.authenticate(ac);

                // Opens caminho as a disk share on the connected host. If the share is not
                // connected, the task stops before any file is created.
                DiskShare share = (DiskShare) session.connectShare(caminho);

                if (!share.isConnected())
                    return false;

                // MAXIMUM_ALLOWED asks for whatever access the server grants, and FILE_ADD_FILE
                // asks for the right to create the file. The share-access set lets other clients
                // read, write or delete the file while it is open.
                Set<AccessMask> accessMasks = new HashSet<>(EnumSet.of(AccessMask.MAXIMUM_ALLOWED
                        ,AccessMask.FILE_ADD_FILE
                ));
                Set<SMB2ShareAccess> shareAccesses = new HashSet<>(
                       EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ, SMB2ShareAccess.FILE_SHARE_WRITE, SMB2ShareAccess.FILE_SHARE_DELETE)
                );

                Set<SMB2CreateOptions> createOptions = new HashSet<>(
                        EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
                );

                // Remote name: the database name without its last three characters, then "_", the
                // timestamp with slashes turned into hyphens, and ".db". For example "empresa.db"
                // becomes "empresa_<timestamp>.db". FILE_SUPERSEDE replaces any file that already
                // has that name.
                com.hierynomus.smbj.share.File file = share.openFile(
                       DatabaseHelper.getDabaseName(null,CopiasDB.this).substring(0, DatabaseHelper.getDabaseName(null,CopiasDB.this).length() - 3)+"_"+ DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db",
                                        accessMasks,
                                        null,
                                        shareAccesses,
                                         SMB2CreateDisposition.FILE_SUPERSEDE
                                        ,
                                        createOptions
                );

                // Streams the local database to the remote file in 1 KB chunks until read returns
                // -1.
                OutputStream os = file.getOutputStream();

                //copia
                byte[] data = new byte[1024]; int i = 0;

                File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));

                InputStream in = new FileInputStream(currentDB);
                while ((i = in.read(data)) != -1) {
                    os.write(data, 0, i);
                }
                os.flush();
                os.close();
                in.close();

                // The connection is closed only after a complete upload. IOException and
                // SMBApiException skip this line.
                connection.close();

            }catch (IOException e){
                e.printStackTrace();
            }catch (SMBApiException e){
                return false;
            }

            return false;
        }//do in background

        @Override
        protected void onPostExecute(Boolean validacao){
            // The result is not inspected. The progress dialog is dismissed and nothing else is
            // reported to the user.
            this.dialog.dismiss();
        }
    }


    /**
     * AsyncTask for NTML Authentication to SMB Share
     */
    private class ConnectSMBv1 extends AsyncTask<Void, Void, Boolean> {

        /**
         * Credentials passed in from the export click, possibly null. settings supplies
         * ENDERECO_COPIAS for the URL.
         */
        String user, pass;
        SharedPreferences settings;
        protected ProgressDialog dialog;

        /**
         * The caller reads the stored credentials and passes them in, so this task does not read
         * them from preferences.
         */
        public ConnectSMBv1(SharedPreferences settings, String utilizador, String password) {
            this.settings = settings;
            this.user = utilizador;
            this.pass = password;
        }

        @Override
        protected void onPreExecute(){
            dialog = new ProgressDialog(CopiasDB.this);
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Toast.makeText(CopiasDB.this, "Cancelado pelo Utilizador", Toast.LENGTH_LONG).show();
                }
            });
            dialog = ProgressDialog.show(CopiasDB.this, "", "A conectar...");

        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            try{

                // NTLM credentials with a null domain, built from the user and password exactly as
                // passed in.
                NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null, user, pass);
                SmbFile sfile = new SmbFile("smb://" + settings.getString("ENDERECO_COPIAS","") + "/"+
                        DatabaseHelper.getDabaseName(null,CopiasDB.this).substring(0, DatabaseHelper.getDabaseName(null,CopiasDB.this).length() - 3)+"_"+ DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db", auth);
                // Opening the output stream creates or overwrites the remote file. Authentication
                // or path errors surface as IOException and return false.
                SmbFileOutputStream smbfos = new SmbFileOutputStream(sfile);


                //copia
                byte[] data = new byte[1024]; int i = 0;

                File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));

                InputStream in = new FileInputStream(currentDB);
                while ((i = in.read(data)) != -1) {
                    smbfos.write(data, 0, i);
                }
                smbfos.flush();
                smbfos.close();
                in.close();

                // True only after every chunk is written and both streams are closed.
                // onPostExecute still ignores the result.
                return true;

            }catch (IOException e){
                e.printStackTrace();
                return false;
            }

        }//do in background

        @Override
        protected void onPostExecute(Boolean validacao){
            this.dialog.dismiss();
        }
    }

    /**
     * True when a "dropboxtoken" value is stored, even an empty one. Only a missing key gives
     * false.
     */
    private boolean tokenExists() {
        SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String access_token = prefs.getString("dropboxtoken", null);

        return access_token != null;
    }

    /**
     * Returns the stored "dropboxtoken", or null when none is saved, and logs which case applied.
     */
    private String retrieveAccessToken() {
        //check if ACCESS_TOKEN is stored on previous app launches
        SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        String access_token = prefs.getString("dropboxtoken", null);
        if (access_token == null) {
            Log.d("AccessToken Status", "No token found");
            return null;
        } else {
            //accessToken already exists
            Log.d("AccessToken Status", "Token exists");
            return access_token;
        }
    }



    /**
     * Builds the e-mail signature as plain text. Each Html.fromHtml result is appended to a
     * StringBuilder, which keeps the characters and drops the styling spans. Null company fields
     * other than the activity appear as "null" through string concatenation.
     */
    private String assinaturaHTML(Empresa Varemp) {
        StringBuilder assinatura = new StringBuilder();
        // Only getAtividade is guarded against null. Name, phone, fax, e-mail and web values are
        // concatenated directly into the markup before parsing.
        Spanned assinatura1 = Html.fromHtml("<P align=left><FONT size=2 face=Arial><SPAN style=\"FONT-WEIGHT: normal\">Com os melhores Cumprimentos,<BR></SPAN></FONT><FONT face=Arial><FONT size=2><B>" + (Varemp.getAtividade() != null ? Varemp.getAtividade() : "") + "<BR></B></FONT></FONT><FONT face=Arial><FONT size=2><SPAN style=\"FONT-WEIGHT: normal\"><BR></SPAN></FONT></FONT><FONT face=Arial><FONT size=3><I><B>" + Varemp.getNome() + "</B></I></FONT></FONT><FONT face=Arial><FONT size=2><B><BR></B></FONT></FONT><FONT face=Arial><FONT style=\"FONT-SIZE: 8pt\" size=1><SPAN style=\"FONT-WEIGHT: normal\">Telefone : " + Varemp.getTelefone() + " <BR>Fax : " + Varemp.getFax() + "<BR>Email : " + Varemp.getEmail() + "<BR></SPAN></FONT></FONT><FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 8pt\" size=1>" + Varemp.getPweb() + "<BR><BR></FONT></FONT><STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><SPAN style=\"FONT-WEIGHT: normal\">Este e-mail é gerado automaticamente pelo Software </SPAN></SPAN></FONT></FONT></STRONG><STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><FONT color=#004080>PixAutovenda</FONT>.</SPAN></FONT></FONT></STRONG><STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><BR><A href=\"http://www.vendor.example\"><FONT color=#000000>www.vendor.example</FONT></A></FONT></FONT></STRONG></P><PRE style=\"TEXT-ALIGN: left\"><FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 9pt\" size=2><B>AVISO DE CONFIDENCIALIDADE</B></FONT></FONT>");
        // A newline separates each parsed block from the next. The fromHtml parse also turns <BR>
        // tags into line breaks.
        assinatura.append(assinatura1).append("\n");
        Spanned assinatura2 = Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>Se recebeu este e-mail por engano, agradecemos a sua devolução e aviso ao remetente e a sua eliminação sem reprodução.</B></FONT></FONT>");
        assinatura.append(assinatura2).append("\n");
        Spanned assinatura3 = Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>A mensagem e eventuais anexos são susceptíveis de conter informação confidencial ou sujeita a sigilo profissional,</B></FONT></FONT>");
        assinatura.append(assinatura3).append("\n");
        Spanned assinatura4 = Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>ao regime legal de protecção de dados pessoais, de direitos de autor ou outro, pelo que a sua divulgação depende</B></FONT></FONT>");
        assinatura.append(assinatura4).append("\n");
        Spanned assinatura5 = Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>de autorização do remetente. A mensagem foi filtrada por um detector de vírus, pelo que o remetente não se responsabiliza</B></FONT></FONT>");
        assinatura.append(assinatura5).append("\n");
        Spanned assinatura6 = Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>por danos provocados por terceiros no sistema de informação do destinatário.</B></FONT></FONT>");
        assinatura.append(assinatura6).append("\n");
        Spanned assinatura7 = Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>If you have received this e-mail transmission by mistake, please return it to sender and delete it, do not use, disclose or keep</B></FONT></FONT></FONT>");
        assinatura.append(assinatura7).append("\n");
        Spanned assinatura8 = Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>its contents. The message or attachments, if any, may be confidential or subject to professional confidentiality, personal data</B></FONT></FONT></FONT>");
        assinatura.append(assinatura8).append("\n");
        Spanned assinatura9 = Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>protection, copyright or other legal disclosure restrictions, and, therefore, access by anyone else is subject to the sender's</B></FONT></FONT></FONT>");
        assinatura.append(assinatura9).append("\n");
        Spanned assinatura10 = Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>authorization. A virus checker sweeps outgoing e-mail. Therefore the sender does not accept any responsibility or liability</B></FONT></FONT></FONT>");
        assinatura.append(assinatura10).append("\n");
        Spanned assinatura11 = Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>whatsoever for any adverse effects on your systems or data arising from intercepted, corrupted or virus-infected e-mail.</B></FONT></FONT></FONT></PRE>");
        assinatura.append(assinatura11);
        return assinatura.toString();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_copia, menu);
        return true;
    }

    /**
     * Home closes the screen, and the definicoes item opens DefinicoesCopia. Both cases still pass
     * the item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.definicoes) {
            startActivity(new Intent(CopiasDB.this, DefinicoesCopia.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes picker results by request code. Every code, including unknown ones, reaches the setDb
     * call at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){

            case REQUEST_CODE_COPIA_BD :
                // A cancelled tree picker does nothing, and only RESULT_OK carries the folder Uri
                // to exportaBD.
                if(resultCode == RESULT_OK){
                    Uri treeUri = data.getData();
                    exportaBD(treeUri);
                }
                break;
            case RESTAURO_COPIA:
                if (resultCode == RESULT_OK) {
                    importDB(data.getData());
                }
                break;
            case REQUEST_CODE_SELECT:
                if (resultCode == RESULT_OK) {
                    // FileChooser returns the folder and file name separately, and importDB joins
                    // them into one path.
                    importDB(data.getStringExtra("PATH"), data.getStringExtra("FILE"));
                }
                break;
            case BD:
                // This case checks only that data is non-null, not resultCode. A missing PATH
                // extra throws at endsWith.
                if (data != null) {
                    String caminho = data.getStringExtra("PATH");
                    // A trailing slash is ensured, so "/a/b" becomes "/a/b/". exportDB and
                    // CAMINHO_BD both receive the slash-terminated form.
                    if(!data.getStringExtra("PATH").endsWith("/"))
                        caminho = data.getStringExtra("PATH") + "/";
                    // With EXPORTA true the folder receives an immediate export. Otherwise the
                    // folder is only stored as CAMINHO_BD and a confirmation is shown.
                    if(data.getBooleanExtra("EXPORTA",false)){
                        exportDB(caminho);
                    }else{
                        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                        settings.edit().putString("CAMINHO_BD", caminho).apply();
                        new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Guardado Com Sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        // The copy and restore buttons closed the shared connection before launching their
        // pickers, so a new one is opened here after any result, including a cancel.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());
    }


    /**
     * Exports both databases into a folder granted through the document-tree picker. Files there
     * are reached only through DocumentFile and ContentResolver, not direct paths.
     */
    private void exportaBD(Uri treeUri){
        DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
        // Both target documents are created first, named "pos_" and "geral_" with the same
        // slash-free timestamp. createFile returns null when the provider refuses, which the next
        // check reports as missing permission.
        DocumentFile outputFile = pickedDir.createFile("application/x-sqlite3", "pos_"+ DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db");
        DocumentFile outputFileGeral = pickedDir.createFile("application/x-sqlite3", "geral_"+ DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db");


        File db = new File(DatabaseHelper.getDabaseName(null,CopiasDB.this));
        // geral.db is read from a fixed path under the data directory rather than through
        // getDatabasePath.
        File db_geral = new File(Environment.getDataDirectory()+"/data/pt.bridalin.pos/databases/geral.db");

        if (outputFile == null) {
            new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem Permissões!\nDefina o caminho da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            return;
        }

        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // With VERIFICA_ESPACO on, the combined size must fit the free space the provider reports.
        // For example, 30 MB plus 10 MB needs 40 MB, and 35 MB free aborts with "Espaço
        // insuficiente".
        if (settings.getBoolean("VERIFICA_ESPACO", false)) {
            long espacoGravado = db.length()+db_geral.length();
            long freeSpace = DadosApp.getFreeSpace(CopiasDB.this, pickedDir.getUri());
            if (espacoGravado > freeSpace) {
                new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Espaço insuficiente")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                return;
            }
        }

        erro = false;
        try {


            for (DocumentFile file : pickedDir.listFiles())
            {
            }
            // Company database first, copied in 1 KB chunks through the picked document's output
            // stream. Try-with-resources closes both streams even if a write fails.
            Toast.makeText(this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
            int len;
            byte[] buffer=new byte[1024];
            try (InputStream input = new FileInputStream(db);
                 OutputStream output = getContentResolver()
                         .openOutputStream(outputFile.getUri())) {
                while ((len=input.read(buffer))>0)
                    output.write(buffer,0,len);
            }

            Toast.makeText(this, "A criar Backup da Base de Dados Geral", Toast.LENGTH_SHORT).show();
            //geral
            buffer=new byte[1024];
            // geral.db is copied into the second document the same way. An IOException in either
            // copy skips the rest and sets erro.
            try (InputStream input_geral = new FileInputStream(new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/geral.db"));
                 OutputStream output_geral = getContentResolver()
                         .openOutputStream(outputFileGeral.getUri())) {
                while ((len=input_geral.read(buffer))>0)
                    output_geral.write(buffer,0,len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            erro = true;
            new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel realizar a cópia da BD")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            erro = true;
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }finally {

            // Success and pruning both run only if neither copy threw an IOException.
            if(!erro) {
                new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia finalizada com Sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();

                // Apaga ficheiros mais antigos
                double nrCopias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);

                // Lists of geral_ and pos_ documents, built from a fresh listing that already
                // includes the two just created.
                List<DocumentFile> files = new ArrayList<>();
                List<DocumentFile> filesGeral = new ArrayList<>();

                DocumentFile[] directory = pickedDir.listFiles();

                if (directory != null) {

                    // A name containing "geral_" goes only to filesGeral, even if it also contains
                    // "pos_". Names with neither are ignored.
                    for (int i = 0; i < directory.length; i++) {
                        if (directory[i].getName().contains("geral_")) {
                            filesGeral.add(directory[i]);
                        } else if (directory[i].getName().contains("pos_")) {
                            files.add(directory[i]);
                        }
                    }
                    // Ordena por nome
                    Collections.sort(filesGeral, new Comparator<DocumentFile>() {
                        @Override
                        public int compare(DocumentFile f1, DocumentFile f2) {
                            return f1.getName().compareToIgnoreCase(f2.getName());
                        }
                    });
                    // Both lists are sorted case-insensitively by name, so index i pairs the i-th
                    // geral_ file with the i-th pos_ file.
                    Collections.sort(files, new Comparator<DocumentFile>() {
                        @Override
                        public int compare(DocumentFile f1, DocumentFile f2) {
                            return f1.getName().compareToIgnoreCase(f2.getName());
                        }
                    });

                    // Deletes pairs from the lowest name upward while more geral_ files remain
                    // than NR_COPIAS, which defaults to 1. For example, with NR_COPIAS 2 and three
                    // pairs, i=0 deletes the first pair, i returns to 0 with two left, and the
                    // loop ends.
                    for (int i = 0; i < filesGeral.size(); i++) {
                        if (filesGeral.size() > nrCopias) {
                            Log.v("Apagou", "Apagou " + filesGeral.get(i).getName());
                            DocumentFile file = filesGeral.get(i);
                            // The pos_ partner is taken at the same index and is null when there
                            // are fewer pos_ files than geral_ files.
                            DocumentFile filePos = i < files.size() ? files.get(i) : null;
                            if (file.delete()) {
                                filesGeral.remove(i);
                                if (filePos != null && filePos.delete())
                                    files.remove(i);
                                // Stepping i back re-examines the element that shifted into this
                                // index. When a geral_ delete fails, the file stays and the loop
                                // moves on.
                                i--;
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Restores the company database from a document Uri. The data is streamed into a .tmp file
     * beside the live file, and the .tmp is renamed over it only after a complete copy.
     */
    private void importDB(Uri fileUri){
        try {
            File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));

            InputStream newdb =getContentResolver().openInputStream(fileUri);

            // Open a temporary file as the output stream, renamed over the local db once complete
            File novoDB = new File(currentDB.getPath() + ".tmp");
            // Writing to a sibling .tmp file means a failed read leaves the live database as it
            // was. Only a leftover .tmp file remains.
            OutputStream myOutput = new FileOutputStream(novoDB);

            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = newdb.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            newdb.close();
            myOutput.close();
            // If renameTo fails, an IOException carrying the temp path goes to the failure dialog.
            if (!novoDB.renameTo(currentDB))
                throw new IOException(novoDB.getPath());

            // Opens the replaced file so the success text can show its version through getVersion.
            myApplication.setDb(new DatabaseHelper(CopiasDB.this, null).getConnection());

            // Confirming relaunches the app at its launcher activity with CLEAR_TOP after this
            // screen finishes.
            new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Restauro completo")
                    .setContentText("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app..." )
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            Context context = getBaseContext();
                            Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(mStartActivity);
                        }
                    })
                    .show();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            erroRestauro();
        } catch (IOException e) {
            e.printStackTrace();
            erroRestauro();
        }
    }

    /**
     * Shared failure dialog for both importDB overloads. It only informs the user and leaves the
     * connection to whatever the caller opens next.
     */
    private void erroRestauro() {
        new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Restauro falhou")
                .setContentText("")
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }
    /**
     * Restores a file chosen in FileChooser, picking the target database from the file's name.
     */
    private void importDB(String camin, String file){

        try {
            File fileFinal = new File(camin, file);
            File currentDB = null;
            // Any name containing "geral" replaces geral.db, and any other name replaces the
            // company database. For example, "geral_x.db" restores geral.db and "pos_x.db"
            // restores the company file.
            if(file.contains("geral")){
                currentDB = getDatabasePath("geral.db");
            }else{
                currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));
            }

            // Same .tmp-then-rename order as importDB(Uri), here using a channel transfer of the
            // source's full size.
            File novoDB = new File(currentDB.getPath() + ".tmp");
            FileChannel src = new FileInputStream(fileFinal).getChannel();
            FileChannel dst = new FileOutputStream(novoDB).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            if (!novoDB.renameTo(currentDB))
                throw new IOException(novoDB.getPath());

            myApplication.setDb(new DatabaseHelper(CopiasDB.this, null).getConnection());

            new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Restauro completo")
                    .setContentText("Versão da BD: "+myApplication.getDb().getVersion()+"\nA reiniciar a app..." )
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            Context context = getBaseContext();
                            Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            finish();
                            startActivity(mStartActivity);
                        }
                    })
                    .show();
            // Opens another connection after the dialog is shown, replacing the one whose version
            // the dialog text reported.
            myApplication.setDb(new DatabaseHelper(CopiasDB.this, null).getConnection());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            erroRestauro();
        } catch (IOException e) {
            e.printStackTrace();
            erroRestauro();
        }
    }

    /**
     * Exports both databases into a plain filesystem folder. It then shows success and prunes old
     * pairs there, the same way exportaBD does through DocumentFile.
     */
    private void exportDB(String caminho) {

        // Cópia da base de Dados
        File outputDir = new File(caminho);
        // Names follow the pattern exportaBD uses: "pos_" or "geral_", then the slash-free
        // timestamp and ".db". Both calls read the clock separately, so the two names can differ
        // if the time ticks between them.
        File outputFile = new File(caminho, "pos_"+ DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db");
        File outputFileGeral = new File(caminho, "geral_"+ DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db");
        erro = false;
        try {

            // An existing folder counts as ready. Otherwise mkdirs creates it with any missing
            // parents.
            boolean existe = outputDir.exists() ? true : outputDir.mkdirs();
            if (existe) {

                // Open your local db as the input stream
                File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));
                File geral = getDatabasePath("geral.db");
                // Both channel copies run only when the company file exists. When it is missing,
                // the second pass below throws FileNotFoundException, the catch sets erro, and
                // neither success nor pruning happens.
                if (currentDB.exists()) {
                    // All four channels are closed by try-with-resources. If geral.db cannot be
                    // opened, the exception skips both copies and lands in the outer catch.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel srcGeral = new FileInputStream(geral).getChannel();
                         FileChannel dst = new FileOutputStream(outputFile).getChannel();
                         FileChannel dstGeral = new FileOutputStream(outputFileGeral).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                        dstGeral.transferFrom(srcGeral, 0, srcGeral.size());
                    }
                }

            } else {
                new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("")
                        .setContentText("Não foi possivel criar o directório!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }

            // This second pass writes the company database again over the same pos_ file.
            try (InputStream myInput = new FileInputStream(getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this)));
                 OutputStream myOutput = new FileOutputStream(outputFile)) {

                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            erro = true;
            new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao efectuar o backup")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } finally {
            // API 28 uses the platform AlertDialog, and every other level uses SweetAlertDialog.
            // Both run from finally, and show only when the copy succeeded.
            if(!erro && Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
                // outputFile is concatenated into the message, so the dialog shows the full path
                // of the pos_ copy.
                AlertDialog.Builder dlg = new AlertDialog.Builder(CopiasDB.this);
                dlg.setIcon(R.drawable.check_circle_outline);
                dlg.setMessage("Cópia de Seguramça criada em\n" + outputFile);
                dlg.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = dlg.create();
                alert.show();
            }else if (!erro) {
                new SweetAlertDialog(CopiasDB.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia de Segurança criada em\n" + outputFile)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }
            // Apaga ficheiros mais antigos
            double nrCopias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);
            // Pruning also runs from finally, but only when the copy succeeded.
            File file = new File(caminho);
            List<File> files = new ArrayList<>();
            List<File> filesGeral = new ArrayList<>();

            // The folder is listed even on failure, but the lists are filled and pruned only when
            // erro is false and the listing is not null.
            File[] directory = file.listFiles();

            if (!erro && directory != null) {

                for (int i = 0; i < directory.length; i++) {
                    if (directory[i].getName().contains("geral_")) {
                        filesGeral.add(directory[i]);
                    } else if (directory[i].getName().contains("pos_")) {
                        files.add(directory[i]);
                    }
                }
                // Ordena por nome
                Collections.sort(filesGeral, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    }
                });
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return f1.getName().compareToIgnoreCase(f2.getName());
                    }
                });

                // Same pairing rule as exportaBD. For example, with NR_COPIAS 1 and three pairs,
                // the two lowest-named pairs are deleted and one pair is kept.
                for (int i = 0; i < filesGeral.size(); i++) {
                    if (filesGeral.size() > nrCopias) {
                        // Rebuilds each File from caminho and the listed name, which refers to the
                        // same entry that listFiles returned.
                        File fileGeral = new File(caminho, filesGeral.get(i).getName());
                        File filePos = i < files.size() ? new File(caminho, files.get(i).getName()) : null;
                        if (fileGeral.delete()) {
                            filesGeral.remove(i);
                            if (filePos != null && filePos.delete())
                                files.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the DIALOG_LOAD_FILE picker. Any other id skips the switch and shows the bare
     * builder, which has no title or items.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch(id) {
            case DIALOG_LOAD_FILE:
                builder.setTitle("Choose your file");
                // Without a file list, an empty dialog is created and returned here, so the
                // builder.show call at the end is not reached.
                if(mFileList == null) {
                    Log.e(TAG, "Showing file picker before loading the file list");
                    dialog = builder.create();
                    return dialog;
                }
                builder.setItems(mFileList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked name is resolved against mPath and copied straight over the
                        // live company database, without a temporary file.
                        mChosenFile = mFileList[which];
                        try {
                            File fileFinal = new File(mPath.getPath(), mChosenFile);
                            File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null,CopiasDB.this));

                            // The channel transfer copies the file's full size from offset 0. An
                            // exception is only printed, with no dialog for the user.
                            FileChannel src = new FileInputStream(fileFinal).getChannel();
                            FileChannel dst = new FileOutputStream(currentDB).getChannel();
                            dst.transferFrom(src, 0, src.size());
                            src.close();
                            dst.close();

                            AlertDialog.Builder builder = new AlertDialog.Builder(CopiasDB.this);
                            // getVersion reads the connection the application held before this
                            // copy, since a new one is opened only after this dialog is shown.
                            builder.setMessage("Restauro Completo!\nVersão da BD: "+myApplication.getDb().getVersion()+"\nA Reiniciar...");
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Context context = getBaseContext();
                                    Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    finish();
                                    startActivity(mStartActivity);
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            myApplication.setDb(new DatabaseHelper(CopiasDB.this, null).getConnection());

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
        // builder.show both creates and displays the dialog, so the activity receives a dialog
        // that is already showing.
        dialog = builder.show();
        return dialog;
    }
}

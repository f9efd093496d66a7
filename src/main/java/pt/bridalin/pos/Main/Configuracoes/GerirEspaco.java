/*
 * Activity screen for database and licence maintenance: it can wipe the local database, delete the
 * activation preferences file, copy the two SQLite databases to a folder, or send a copy by email.
 * The backup button leads to criaCopiaLocal, which reads the GESTOR flag from the "mysettings"
 * preferences and starts either the in-app DirChooser (request code BD) or the system folder-tree
 * picker (REQUEST_CODE_COPIA_BD). onActivityResult then routes the chosen path to exportDB, or the
 * chosen tree URI to exportaBD. Both export routes name their files pos_ and geral_ plus a
 * timestamp, and after a successful copy they delete the pairs whose names sort first until
 * NR_COPIAS remain. The email route copies only the pos database into an external folder and hands
 * it to a share chooser through a FileProvider URI. The fields erro and backupEmail carry copy
 * results into the finally blocks that choose the next dialog or intent.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;

public class GerirEspaco extends AppCompatActivity {
    MyApplication myApplication;
    /**
     * Request code for the system folder-tree picker started by criaCopiaLocal; onActivityResult
     * matches it to pass the returned tree URI to exportaBD, so it must stay different from BD.
     */
    private final int REQUEST_CODE_COPIA_BD=42;
    /**
     * Request code for the DirChooser activity; its result carries a PATH extra and an EXPORTA
     * flag that onActivityResult reads to either export at once or store the folder.
     */
    private final int BD=43;
    /**
     * Set in the finally block of the email backup so the attachment name can be read from it
     * afterwards; it is null when the copy failed with an I/O error.
     */
    File backupEmail;
    /**
     * Set to true when a copy in exportaBD fails and reset at the start of each exportaBD run, so
     * the finally block that checks it skips the success dialog and pruning after a failure.
     */
    boolean erro;
    {
        erro=false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerir_espaco);
        // Kept so the email backup can ask the application object for its open database and read
        // the company row from it.
        myApplication=(MyApplication)getApplicationContext();

        Button btnReset=(Button)findViewById(R.id.btn_reset_app);
        Button btnResetBD=(Button)findViewById(R.id.btn_reset_bd);
        Button btnCopiaBD=(Button)findViewById(R.id.btn_copia_bd);
        Button btnResetLicenca=(Button)findViewById(R.id.btn_reset_licenca);

        // Builds the first of two chained warning dialogs; the second is created only from the
        // first dialog's confirm handler, so the user must confirm twice.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("ATENÇÃO")
                        .setContentText("Ao continuar a aplicação irá re-instalar e perder todos os dados e licença associado ao dispositivo")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("ATENÇÂO")
                                        .setContentText("Confirma proceder com o re-instalção da aplicação?")
                                        .setConfirmText("Confirmar")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setCancelText("Cancelar")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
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

        // Database wipe, guarded by two confirmation dialogs in sequence; the destructive step
        // runs only from the inner dialog's confirm button.
        btnResetBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("ATENÇÃO!")
                        .setContentText("Ao continuar irá APAGAR TODOS OS DADOS da aplicação.\nDeseja continuar?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("ATENÇÃO!")
                                        .setContentText("Confirma a eliminação de TODOS OS DADOS da aplicação?")
                                        .setConfirmText("Confirmar")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                // deleteDatabase returns true only when the named
                                                // database existed and was removed; on false nothing
                                                // further happens and no message is shown.
                                                if (deleteDatabase("pos.db")) {
                                                    // The package's launch intent restarts the app from
                                                    // its entry activity so it starts again without the
                                                    // deleted database.
                                                    Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
                                                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    // finish() is called before startActivity so this
                                                    // screen is not kept behind the relaunched entry
                                                    // activity.
                                                    finish();
                                                    startActivity( mStartActivity );
                                                }
                                            }
                                        })
                                        .setCancelText("Cancelar")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                            }
                        })
                        .show();
            }
        });


        // The choice dialog uses its two buttons for the two backup kinds: confirm means a local
        // copy and cancel means the email copy, so the cancel button does not abort here.
        btnCopiaBD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Backup de DB")
                        .setContentText("Escolher tipo de backup:")
                        .setConfirmText("Backup Local")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                criaCopiaLocal();
                            }
                        })
                        .setCancelText("Backup por email")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                enviaCopiaEmail();
                            }
                        })
                        .show();
            }
        });

        // Licence reset, again behind two warnings; the second warns that the step cannot be
        // undone.
        btnResetLicenca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Deseja eliminar a licença de utilização do programa?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Atenção")
                                        .setContentText("A OPERAÇÃO NÃO PODE SER REVERTIDA! DESEJA CONTINUAR?")
                                        .setConfirmText("Continuar")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                // The path points at the XML file that backs the
                                                // "ativacao" SharedPreferences inside the app's
                                                // private data directory; deleting the file removes
                                                // the stored activation data.
                                                File file= new File(Environment.getDataDirectory()+"/data/pt.bridalin.pos/shared_prefs/ativacao.xml");
                                                // When the file does not exist, neither the success
                                                // dialog nor the error dialog is shown; the confirm
                                                // tap simply closes the warning.
                                                if (file.exists()) {
                                                    // File.delete returns false when the file could not
                                                    // be removed, which leads to the error dialog
                                                    // instead of the success one.
                                                    if (file.delete()) {
                                                        new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.SUCCESS_TYPE)
                                                                .setTitleText("Sucesso")
                                                                .setContentText("Reset de licença realizado com sucesso")
                                                                .setConfirmText("Continuar")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        sDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    } else {
                                                        new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
                                                                .setTitleText("Erro")
                                                                .setContentText("Não foi possivel realizar a operação")
                                                                .setConfirmText("Continuar")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        sDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }
                                            }
                                        })
                                        .setCancelText("Cancelar")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();

                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Dispatches picker results by request code: tree URIs go to the DocumentFile export, and
     * DirChooser paths are either exported or saved as the backup folder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Filled only in the BD branch, where it holds the chosen folder with exactly one trailing
        // separator.
        String caminho="";
        switch (requestCode) {
            case REQUEST_CODE_COPIA_BD:
                // A cancelled tree picker returns a result code other than RESULT_OK, and then no
                // export is attempted.
                if (resultCode == RESULT_OK) {
                    Uri uri = resultData.getData();
                    exportaBD(uri);
                }
                break;
            // This branch checks only that result data is present, not the result code, so any
            // returned intent with data is processed.
            case BD:
                if (resultData != null) {
                    // Normalises the folder to end in "/", so "/storage/Copias" becomes
                    // "/storage/Copias/" and a path already ending in "/" is left as it is;
                    // exportDB and the saved preference both get this form.
                    if (!resultData.getStringExtra("PATH").endsWith("/")) {
                        caminho=resultData.getStringExtra("PATH")+"/";
                    } else {
                        caminho=resultData.getStringExtra("PATH");
                    }

                    // EXPORTA true means the chooser was opened to export now; otherwise the
                    // folder is only stored under CAMINHO_BD in "mysettings" for later use.
                    if (resultData.getBooleanExtra("EXPORTA",false)) {
                        exportDB(caminho);
                    } else {
                        SharedPreferences preferences=getSharedPreferences("mysettings",MODE_PRIVATE);
                        // apply() writes the preference asynchronously, so the success dialog does
                        // not wait for the disk write.
                        preferences.edit().putString("CAMINHO_BD",caminho).apply();
                        new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.SUCCESS_TYPE)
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
            // Request codes not handled here are passed to the superclass so other result handling
            // still runs.
            default: super.onActivityResult(requestCode, resultCode, resultData);
        }

    }

    /**
     * Chooses how the user picks the backup folder, based on the GESTOR preference, which defaults
     * to true when it was never set.
     */
    private void criaCopiaLocal(){
        SharedPreferences pref= getSharedPreferences("mysettings", MODE_PRIVATE);
        boolean isGestor= pref.getBoolean("GESTOR", true);

        // With GESTOR off, the system document-tree picker is used, and its result arrives in
        // onActivityResult under REQUEST_CODE_COPIA_BD.
        if (!isGestor) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, REQUEST_CODE_COPIA_BD, null);

        } else {
            // With GESTOR on, the in-app DirChooser is started with an "exporta" extra, and its
            // result comes back under request code BD.
            Intent pickerIntent = new Intent(GerirEspaco.this, DirChooser.class);
            pickerIntent.putExtra("exporta", true);
            startActivityForResult(pickerIntent, BD);
        }

    }

    /**
     * Asks for confirmation, then copies the pos database to an external backup folder and opens a
     * share chooser with the copy attached and the recipients taken from the EMAILS_COPIA
     * preference.
     */
    private void enviaCopiaEmail(){

        new SweetAlertDialog(this)
                .setTitleText("")
                .setContentText("Enviar email para a lista de emails definida?")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        File caminho;
                        // From Android 11 (API 30) the app-specific Documents folder is used;
                        // older versions use the root of shared external storage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            caminho = new File(GerirEspaco.this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/");
                        } else {
                            caminho =new File(Environment.getExternalStorageDirectory() + "/");
                        }

                        // The File is turned into a string, which drops the trailing "/" added
                        // above, so path becomes the base folder followed by a fixed backup
                        // subfolder ending in "/".
                        String path = caminho + "/PixPOS/Copia/";
                        InputStream fis = null;
                        OutputStream fos = null;
                        File file = null;

                        // mkdir creates only the last folder level and fails when the parent level
                        // is missing; the mkdirs call inside the try creates the whole chain.
                        if (!new File(path).exists()) {
                            new File(path).mkdir();
                        }

                        try {
                            File pasta = new File(path);
                            // Slashes in the formatted timestamp are replaced with "-" because a
                            // "/" in the name would be read as a folder separator.
                            String nomeFx = "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db";
                            file = new File(path, nomeFx);
                            // If the folder is missing, mkdirs is tried and its result decides the
                            // branch; an existing folder counts as success without further calls.
                            if (!pasta.exists() ? pasta.mkdirs() : true) {
                                FileChannel src=null;
                                FileChannel dst=null;

                                // Resolves the database name through getDatabasePath, so the
                                // source is looked up in the app's databases folder.
                                File externalbdPos = getDatabasePath(DatabaseHelper.getDabaseName(null, GerirEspaco.this));
                                File externalbdGeral = getDatabasePath("geral.db");

                                // The channel copy runs only when the source database exists;
                                // otherwise nothing is written in this block.
                                if (externalbdPos.exists()) {
                                    src = new FileInputStream(externalbdPos).getChannel();
                                    dst = new FileOutputStream(file).getChannel();

                                    // transferFrom copies up to src.size() bytes starting at
                                    // offset 0 of the target, so the copy holds the whole source
                                    // as it was when the copy started.
                                    dst.transferFrom(src, 0, src.size());
                                    src.close();
                                    dst.close();
                                }
                            } else {
                                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
                            // The same target file is written again from the company database.
                            // This second copy overwrites the channel copy above and runs even
                            // when the directory could not be created.
                            String dirPOSdb = DatabaseHelper.getDabaseName(null, GerirEspaco.this);
                            // Here the name from DatabaseHelper is opened directly as a File path
                            // rather than through getDatabasePath.
                            File internalBDPrimaria = new File(dirPOSdb);

                            fis = new FileInputStream(internalBDPrimaria);
                            fos = new FileOutputStream(file);

                            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends
                            // the loop.
                            byte[] buff = new byte[1024];
                            int length;
                            while ((length = fis.read(buff)) > 0) {
                                fos.write(buff, 0, length);
                            }
                            fis.close();
                            fos.close();

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Clearing file makes backupEmail null in the finally block, so an I/O
                            // failure shows only the error dialog and sends no email.
                            file = null;
                            new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
                        } catch (Exception e) {
                            e.printStackTrace();
                            new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
                            // When backupEmail is null (the copy failed or file was never
                            // assigned), no email is sent.
                            backupEmail=file;

                            if (backupEmail == null) {
                                sDialog.dismissWithAnimation();
                            } else if (myApplication.getDb() != null) {
                                Cursor dados = new EmpresaTabela(myApplication.getDb()).getDados();
                                // When the company table has no rows, no chooser is started and
                                // the confirmation dialog stays open; the cursor is still closed
                                // below.
                                if (dados.getCount() > 0) {
                                    // moveToNext on a fresh cursor moves to the first row, so only
                                    // the first company row is used.
                                    dados.moveToNext();

                                    // Only the columns read here are filled; the other constructor
                                    // slots get empty strings, 0.0, 0 and false.
                                    Empresa empresa = new Empresa(dados.getInt(dados.getColumnIndexOrThrow("_id")),
                                            dados.getString(dados.getColumnIndexOrThrow("nome")),
                                            dados.getString(dados.getColumnIndexOrThrow("Atividade")),
                                            dados.getString(dados.getColumnIndexOrThrow("Morada")),
                                            dados.getString(dados.getColumnIndexOrThrow("Localizacao")),
                                            dados.getString(dados.getColumnIndexOrThrow("CP")),
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            "",
                                            dados.getString(dados.getColumnIndexOrThrow("Telefone")),
                                            dados.getString(dados.getColumnIndexOrThrow("telemovel")),
                                            dados.getString(dados.getColumnIndexOrThrow("FAX")),
                                            dados.getInt(dados.getColumnIndexOrThrow("Contribuinte")),
                                            "",
                                            "",
                                            0.0,
                                            0,
                                            dados.getString(dados.getColumnIndexOrThrow("userat")),
                                            dados.getString(dados.getColumnIndexOrThrow("passat")),
                                            dados.getString(dados.getColumnIndexOrThrow("iban")),
                                            dados.getString(dados.getColumnIndexOrThrow("swift")),
                                            false);

                                    String fNome = backupEmail.getName();
                                    // Rebuilds the attachment from the backup folder and the
                                    // copy's name, which gives the same file that was written
                                    // above.
                                    File anexo = new File(path, fNome);
                                    Uri attach = Uri.fromFile(anexo);

                                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                    emailIntent.setType("text/html");


                                    // EMAILS_COPIA holds a comma-separated list; with no value set
                                    // it is empty, and splitting it yields one empty recipient.
                                    String emails= getSharedPreferences("mysettings",MODE_PRIVATE).getString("EMAILS_COPIA","");
                                    // trim removes outer spaces and newlines are dropped, so "
                                    // one,\ntwo " becomes "one,two" and splits into two
                                    // recipients; spaces after a comma are kept.
                                    emails= emails.trim().replace("\n","");

                                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails.split(","));
                                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Ficheiro Cópia da BD da Empresa " + empresa.getNome() + " - " + fNome + "\nEnvio automático de Cópia por email" + "\n\n" + DadosApp.assinaturaHTML(empresa));
                                    // The authority must match a FileProvider declared in the
                                    // manifest as the package name plus ".provider"; getUriForFile
                                    // throws IllegalArgumentException if the file is outside the
                                    // provider's configured paths.
                                    Uri uri = FileProvider.getUriForFile(GerirEspaco.this,
                                            getApplicationContext().getPackageName() + ".provider", anexo);
                                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cópia da Empresa " + empresa.getNome());
                                    // createChooser lets the user pick the mail app each time
                                    // instead of using a saved default.
                                    startActivity(Intent.createChooser(emailIntent, "Enviar Cópia"));
                                    sDialog.dismissWithAnimation();
                                }
                                dados.close();
                            } else {
                                // Fallback when the application has no open database: the same
                                // attachment and recipients, but the text has no company name and
                                // the signature is built from null.
                                String fNome = backupEmail.getName();
                                File anexo = new File(path, fNome);
                                Uri attach = Uri.fromFile(anexo);

                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setType("text/html");

                                String emails= getSharedPreferences("mysettings",MODE_PRIVATE).getString("EMAILS_COPIA","");
                                emails= emails.trim().replace("\n","");

                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails.split(","));
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Ficheiro Cópia da BD da Empresa - " + fNome + "\nEnvio automático de Cópia por email" + "\n\n" + DadosApp.assinaturaHTML(null));
                                Uri uri = FileProvider.getUriForFile(GerirEspaco.this,
                                        getApplicationContext().getPackageName() + ".provider", anexo);
                                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Cópia da Empresa " );
                                startActivity(Intent.createChooser(emailIntent, "Enviar Cópia"));
                                sDialog.dismissWithAnimation();

                            }

                        }
                    }
                })
                .setCancelText("Cancelar")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    /**
     * Writes timestamped copies of the pos and geral databases into a plain file-system folder
     * given by the DirChooser, reports the result, and then deletes surplus copies there.
     */
    private void exportDB(String caminho) {
        File dir = new File(caminho);

        // The two names come from separate new Date() calls, so their timestamps can differ when
        // the clock ticks between the two calls.
        File copiaPos = new File(caminho, "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        File copiaGeral = new File(caminho, "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        FileChannel src=null;
        FileChannel dst=null;
        FileChannel srcGeral=null;
        FileChannel dstGeral=null;
        // Set only after the final stream copy finishes; the finally block uses it to choose
        // between the success dialog and silence, and to allow pruning.
        boolean copiado = false;
        File pasta = new File(caminho);

        try {
            if (!pasta.exists() ? pasta.mkdirs() : true) {

                File externalbdPos = getDatabasePath(DatabaseHelper.getDabaseName(null, this));
                File externalbdGeral = getDatabasePath("geral.db");

                // Only the pos source is checked for existence; if the geral database is missing,
                // opening it throws FileNotFoundException and the catch block shows the error.
                if (externalbdPos.exists()) {
                    src = new FileInputStream(externalbdPos).getChannel();
                    srcGeral = new FileInputStream(externalbdGeral).getChannel();
                    dst = new FileOutputStream(copiaPos).getChannel();
                    dstGeral = new FileOutputStream(copiaGeral).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    // Each transferFrom copies its whole source from offset 0, the same way as the
                    // pos copy.
                    dstGeral.transferFrom(srcGeral, 0, srcGeral.size());
                    src.close();
                    srcGeral.close();
                    dst.close();
                    dstGeral.close();
                }
            } else {
                // Shown when the folder could not be created; execution still continues to the
                // stream copy below.
                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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

            // The pos copy is written a second time, from the company database; this overwrites
            // copiaPos and runs even when the folder could not be created.
            InputStream is = new FileInputStream(getDatabasePath(DatabaseHelper.getDabaseName(null, this)));
            OutputStream os = new FileOutputStream(copiaPos);

            byte[] buff = new byte[1024];
            int length;
            while ((length = is.read(buff)) > 0) {
                os.write(buff, 0, length);
            }
            is.close();
            os.close();
            copiado = true;
        } catch (Exception e) {
            e.printStackTrace();
            new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
            // Closing again in finally releases channels left open when an exception cut the copy
            // short; closing a channel that is already closed has no effect, and fecha ignores
            // nulls.
            fecha(src);
            fecha(srcGeral);
            fecha(dst);
            fecha(dstGeral);
            // On Android 9 (API 28) exactly, the success message uses the platform AlertDialog;
            // every other version uses SweetAlertDialog, with the same text.
            if (copiado && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GerirEspaco.this);

                builder.setIcon(R.drawable.check_circle_outline);
                builder.setMessage("Cópia de Seguramça criada em\n" + copiaPos)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else if (copiado) {
                new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Cópia de Segurança criada em\n" + copiaPos)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            }

            // apaga copias desnecessarias
            double nrCopias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);
            ArrayList<File> listaGeral = new ArrayList<>();
            ArrayList<File> listaPos = new ArrayList<>();
            // listFiles returns null when the path is not a readable folder, and then pruning is
            // skipped.
            File ficheiros[] = dir.listFiles();
            if (copiado && ficheiros != null) {


                for (int i = 0; i < ficheiros.length; i++) {
                    // Files are sorted into groups by substring: a name containing "geral_" goes
                    // to the geral list even if it also contains "pos_", and names with neither
                    // are ignored.
                    if (ficheiros[i].getName().contains("geral_")) {
                        listaGeral.add(ficheiros[i]);
                    } else if (ficheiros[i].getName().contains("pos_")) {
                        listaPos.add(ficheiros[i]);
                    }
                }

                // Case-insensitive name order; deletion below starts at index 0, so the copies
                // kept are the ones whose names sort last.
                Collections.sort(listaGeral, new Comparator<File>() {
                    public int compare(File v1, File v2) {
                        return v1.getName().compareToIgnoreCase(v2.getName());
                    }
                });

                Collections.sort(listaPos, new Comparator<File>() {
                    public int compare(File v1, File v2) {
                        return v1.getName().compareToIgnoreCase(v2.getName());
                    }
                });

                // Example with NR_COPIAS 2 and three geral files: the size 3 is greater than 2, so
                // index 0 is deleted and removed and i goes back to 0; then the size 2 no longer
                // exceeds the limit and the loop runs to its end without deleting.
                for (int i = 0; i < listaGeral.size(); i++) {
                    if (listaGeral.size() > nrCopias) {
                        File fGeral = new File(caminho, listaGeral.get(i).getName());
                        // The pos copy at the same sorted index is deleted with the geral one, so
                        // listaPos must have an entry at every index deleted from listaGeral, or
                        // get(i) throws.
                        File fPos = new File(caminho, listaPos.get(i).getName());
                        // If the geral delete fails, nothing is removed and i is not decremented,
                        // so the loop moves on to the next file.
                        if (fGeral.delete()) {
                            listaGeral.remove(i);
                            if (fPos.delete()) {
                                listaPos.remove(i);
                            }
                            // the next entry has moved into position i
                            i--;
                        }
                    }
                }
            }
        }

    }



    /**
     * Closes a stream or channel if it is present, logging and swallowing IOException so a failed
     * close in a finally block does not hide the original outcome or stop the remaining closes.
     */
    private static void fecha(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies both databases into a folder chosen through the system tree picker, using
     * DocumentFile and content-resolver streams, with an optional free-space check, then prunes
     * older pairs in that folder.
     */
    private void exportaBD(Uri uri) {
        DocumentFile pasta = DocumentFile.fromTreeUri(this, uri);
        // Reset here so a failure from an earlier run does not hide the success dialog of this
        // run.
        erro = false;

        // createFile returns null when the tree cannot be written, which is treated below as
        // missing permission; the provider may adjust the display name if a file with the same
        // name already exists.
        DocumentFile ficheiroPos=pasta.createFile("application/x-sqlite3","pos_"+DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-")+".db");
        DocumentFile ficheiroGeral=pasta.createFile("application/x-sqlite3", "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

        File internalBDPrimaria=new File(DatabaseHelper.getDabaseName(null,this));
        // The geral source is an absolute path in the app's private databases folder, while the
        // pos source is opened from the name DatabaseHelper returns.
        File internalGeral=new File(Environment.getDataDirectory()+"/data/pt.bridalin.pos/databases/geral.db");

        InputStream is=null;
        OutputStream os=null;
        if (ficheiroPos==null) {
            new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
        } else {
            SharedPreferences pref= getSharedPreferences("mysettings", MODE_PRIVATE);
            // VERIFICA_ESPACO defaults to false, so the free-space check runs only when it has
            // been switched on.
            boolean verificaEspaco= pref.getBoolean("VERIFICA_ESPACO",false);
            if (verificaEspaco) {
                // The combined size of the two sources is compared with the free space reported
                // for the tree; for example, 3 MB plus 1 MB needs 4 MB, so 2 MB free gives the
                // error. length() is 0 for a missing file.
                if ((internalBDPrimaria.length()+internalGeral.length())>DadosApp.getFreeSpace(this,pasta.getUri())) {
                    new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
                } else {
                    try {

                        for (DocumentFile ficheiro : pasta.listFiles()) {
                        }
                        // The toasts are only queued here; they may appear while or after the copy
                        // runs.
                        Toast.makeText(GerirEspaco.this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
                        is = new FileInputStream(internalBDPrimaria);
                        // openOutputStream writes through the content resolver to the document
                        // created above, because a tree URI has no direct file path.
                        os = getContentResolver().openOutputStream(ficheiroPos.getUri());
                        byte[] buff = new byte[1024];
                        int length;
                        while ((length = is.read(buff)) > 0) {
                            os.write(buff, 0, length);
                        }
                        is.close();
                        os.close();

                        Toast.makeText(GerirEspaco.this,"A criar Backup da Base de Dados Geral",Toast.LENGTH_SHORT).show();
                        is = new FileInputStream(new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/geral.db"));
                        os = getContentResolver().openOutputStream(ficheiroGeral.getUri());

                        byte[] buffGeral = new byte[1024];
                        int lengthGeral;
                        while ((lengthGeral = is.read(buffGeral)) > 0) {
                            os.write(buffGeral, 0, lengthGeral);
                        }
                        is.close();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // erro must be set here as well as in the click handler, because the
                        // finally block runs at once, before the user can press Ok.
                        erro = true;
                        new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Não foi possivel realizar a cópia da BD")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Runs only when the user dismisses the dialog; by then
                                        // the finally block has already read erro.
                                        erro = true;
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } finally {
                        // erro is true here after a failure, so the success dialog and the
                        // pruning only run after a successful copy.
                        if (!erro) {
                            new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("")
                                    .setContentText("Cópia finalizada com Sucesso")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();
                            // apaga copias desnecessarias
                            double nrCopias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);
                            ArrayList<DocumentFile> listaGeral = new ArrayList<>();
                            ArrayList<DocumentFile> listaPos = new ArrayList<>();
                            // DocumentFile.listFiles queries the provider again, so the files just
                            // created are included in the count.
                            DocumentFile ficheiros[] = pasta.listFiles();

                            if (ficheiros != null) {


                                for (int i = 0; i < ficheiros.length; i++) {
                                    if (ficheiros[i].getName().contains("geral_")) {
                                        listaGeral.add(ficheiros[i]);
                                    } else if (ficheiros[i].getName().contains("pos_")) {
                                        listaPos.add(ficheiros[i]);
                                    }
                                }

                                Collections.sort(listaGeral, new Comparator<DocumentFile>() {
                                    public int compare(DocumentFile v1, DocumentFile v2) {
                                        return v1.getName().compareToIgnoreCase(v2.getName());
                                    }
                                });

                                Collections.sort(listaPos, new Comparator<DocumentFile>() {
                                    @Override
                                    public int compare(DocumentFile v1, DocumentFile v2) {
                                        return v1.getName().compareToIgnoreCase(v2.getName());
                                    }
                                });

                                for (int i = 0; i < listaGeral.size(); i++) {
                                    if (listaGeral.size() > nrCopias) {
                                        // Logged before the delete is tried, so the entry appears
                                        // even when the delete then fails.
                                        Log.v("Apagou","Apagou "+listaGeral.get(i).getName());
                                        DocumentFile rGeral = listaGeral.get(i);
                                        DocumentFile rPos = listaPos.get(i);
                                        // delete() on a DocumentFile returns false when the
                                        // provider refuses; then i is not decremented and the loop
                                        // moves on.
                                        if (rGeral.delete()) {
                                            listaGeral.remove(i);
                                            if (rPos.delete()) {
                                                listaPos.remove(i);
                                            }
                                            // the next entry has moved into position i
                                            i--;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } else {
                // Same two-step copy as the checked branch, run when VERIFICA_ESPACO is off, with
                // no comparison against the free space.
                try {

                    for (DocumentFile ficheiro : pasta.listFiles()) {
                    }
                    Toast.makeText(GerirEspaco.this, "A criar Backup da Base de Dados Empresa", Toast.LENGTH_SHORT).show();
                    is = new FileInputStream(internalBDPrimaria);
                    os = getContentResolver().openOutputStream(ficheiroPos.getUri());
                    byte[] buff = new byte[1024];
                    int length;
                    while ((length = is.read(buff)) > 0) {
                        os.write(buff, 0, length);
                    }
                    is.close();
                    os.close();

                    Toast.makeText(GerirEspaco.this,"A criar Backup da Base de Dados Geral",Toast.LENGTH_SHORT).show();
                    is = new FileInputStream(new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/geral.db"));
                    os = getContentResolver().openOutputStream(ficheiroGeral.getUri());

                    byte[] buffGeral = new byte[1024];
                    int lengthGeral;
                    while ((lengthGeral = is.read(buffGeral)) > 0) {
                        os.write(buffGeral, 0, lengthGeral);
                    }
                    is.close();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // As in the checked branch, the flag is set here, before the finally block
                    // reads it.
                    erro = true;
                    new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.ERROR_TYPE)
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
                } finally {
                    // Success feedback and pruning run only when neither copy raised an
                    // IOException.
                    if (!erro) {
                        new SweetAlertDialog(GerirEspaco.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Cópia finalizada com Sucesso")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                        // apaga copias desnecessarias
                        double nrCopias = getSharedPreferences("mysettings", MODE_PRIVATE).getInt("NR_COPIAS", 1);
                        ArrayList<DocumentFile> listaGeral = new ArrayList<>();
                        ArrayList<DocumentFile> listaPos = new ArrayList<>();
                        DocumentFile[] ficheiros = pasta.listFiles();

                        // A null listing, which DocumentFile may return when the provider cannot
                        // list the folder, skips pruning without an error.
                        if (ficheiros != null) {


                            for (int i = 0; i < ficheiros.length; i++) {
                                if (ficheiros[i].getName().contains("geral_")) {
                                    listaGeral.add(ficheiros[i]);
                                } else if (ficheiros[i].getName().contains("pos_")) {
                                    listaPos.add(ficheiros[i]);
                                }
                            }

                            Collections.sort(listaGeral, new Comparator<DocumentFile>() {
                                public int compare(DocumentFile v1, DocumentFile v2) {
                                    return v1.getName().compareToIgnoreCase(v2.getName());
                                }
                            });

                            Collections.sort(listaPos, new Comparator<DocumentFile>() {
                                @Override
                                public int compare(DocumentFile v1, DocumentFile v2) {
                                    return v1.getName().compareToIgnoreCase(v2.getName());
                                }
                            });

                            // Each pass deletes the geral file at index i and the pos file at the
                            // same index; the i-- after a removal makes the next pass look at the
                            // entry that moved into index i.
                            for (int i = 0; i < listaGeral.size(); i++) {
                                if (listaGeral.size() > nrCopias) {
                                    Log.v("Apagou","Apagou "+listaGeral.get(i).getName());
                                    DocumentFile rGeral = listaGeral.get(i);
                                    DocumentFile rPos = listaPos.get(i);
                                    if (rGeral.delete()) {
                                        listaGeral.remove(i);
                                        if (rPos.delete()) {
                                            listaPos.remove(i);
                                        }
                                        // the next entry has moved into position i
                                        i--;
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

}

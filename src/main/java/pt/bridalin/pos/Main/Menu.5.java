/*
 * An activity serving as the app's configuration menu. It copies the local SQLite database files
 * into a backup folder with timestamped names, deletes the oldest backups beyond a configured
 * count, and can continue into a sign-in step for a cloud copy. The options menu drives three
 * things: the home button moves between menu levels tracked in selectedMenu, the
 * import/export/sync items start a background SyncDadosTask when a server address is stored, and
 * the cloud item starts the cloud-copy flow. All settings come from the "mysettings" shared
 * preferences. The folder picks for request codes 5 and 43 are handled outside the code shown.
 */
package pt.bridalin.pos.Main;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;

public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener {

    /**
     * Provides the database for verificaEmpresa, which calls getDb() on it without a null check,
     * so it must be assigned before that method runs.
     */
    MyApplication myApplication;
    /**
     * Replaced by a new task each time one of the sync-related menu items is chosen with a server
     * address configured.
     */
    private SyncDadosTask syncDadosTask;

    /**
     * Captured in onCreateOptionsMenu so the inflated menu can be reached after creation.
     */
    android.view.Menu menu;
    private Snackbar snackbar;

    /**
     * Unlike the other dialogs, this progress dialog is kept in a field so it outlives
     * enviaCopiaDrive.
     */
    SweetAlertDialog sad_Copia_drive;

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), and also
     * when one exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Current menu depth used by the home button: 0 is the top level, and level 4 steps back to
     * level 1 instead of to 0.
     */
    int selectedMenu;

    private void exportDB(String caminho, boolean drive) {
        File exportDir = new File(caminho);
        // Slashes in the formatted date are replaced with dashes because a '/' would otherwise act
        // as a path separator in the file name.
        File file_pos = new File(caminho, "pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");
        File file_geral = new File(caminho, "geral_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/", "-") + ".db");

        try {
            File destino = new File(caminho);
            // mkdirs also creates missing parent folders; if the folder neither exists nor can be
            // created, only an error dialog is shown and no files are copied in this branch.
            if (destino.exists() || destino.mkdirs()) {
                // The active database name comes from DatabaseHelper and is resolved to a path by
                // getDatabasePath, while geral.db is looked up by its fixed name.
                File currentDB = getDatabasePath(DatabaseHelper.getDabaseName(null, this));
                File currentDBGeral = getDatabasePath("geral.db");
                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel srcGeral = new FileInputStream(currentDBGeral).getChannel();

                    FileChannel dst = new FileOutputStream(file_pos).getChannel();
                    FileChannel dstGeral = new FileOutputStream(file_geral).getChannel();

                    // Copies each whole file, starting at position 0 and running for the full size
                    // of the source channel.
                    dst.transferFrom(src, 0, src.size());
                    dstGeral.transferFrom(srcGeral, 0, srcGeral.size());

                    src.close();
                    srcGeral.close();
                    dst.close();
                    dstGeral.close();
                }
            } else {
                new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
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

            //copy pos db

            File currentDB_2 = new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/pos.db");
            // Writes file_pos again from the fixed path databases/pos.db under the app's data
            // directory, using 1 KB chunks and replacing whatever was written into file_pos above.
            InputStream in = new FileInputStream(currentDB_2);
            OutputStream out = new FileOutputStream(file_pos);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there (or on a zero-length
            // read).
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e2){
            e2.printStackTrace();
            new SweetAlertDialog(Menu.this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao efectuar o backup")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();

        } finally {
            // The finally block runs on every exit from the try, including after a caught error.
            // For a local backup (drive false) it reports file_pos as the backup location.
            if (!drive)
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setIcon(R.drawable.check_circle_outline);
                    builder.setMessage("Cópia de Segurança criada em\n" + file_pos);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    new SweetAlertDialog(Menu.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Cópia de Segurança criada em\n" + file_pos)
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }

            // NR_COPIAS is the number of backup pairs to keep and defaults to 1 when unset.
            int diasRetencao=getSharedPreferences("mysettings", Context.MODE_PRIVATE).getInt("NR_COPIAS",1);

            int i;

            ArrayList<File> file_geral_array=new ArrayList<>();
            ArrayList<File> file_pos_array=new ArrayList<>();

            //SE ACIMA DO NUMERO DE COPIAS APAGA AS MAIS ANTIGAS
            File[] files = exportDir.listFiles();
            // listFiles returns null when the folder is missing or cannot be read, and in that
            // case pruning is skipped.
            if (files != null) {
                for (i = 0; i < files.length; i++) {
                    // Files are sorted by substring, with "geral_" tested first; names containing
                    // neither prefix are left alone.
                    if (files[i].getName().contains("geral_"))
                        file_geral_array.add(files[i]);
                    else if (files[i].getName().contains("pos_"))
                        file_pos_array.add(files[i]);

                }


                // Sorted by name ascending, ignoring case, so the earliest-sorting names are
                // deleted first. These are the oldest backups only if FORMATO_DATA_HORA_COPIA
                // sorts chronologically as text.
                Collections.sort(file_geral_array, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });

                Collections.sort(file_pos_array, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });

                // Pairs are matched by index, so the pos list needs at least as many entries as
                // the geral list. Example with NR_COPIAS 2 and geral files [g1,g2,g3]: at i=0 the
                // size is 3, which is more than 2, so g1 and the pos file at index 0 are deleted
                // and removed, leaving [g2,g3]; at i=1 the size is 2, which is not more than 2, so
                // nothing more is deleted.
                for(i=0;i<file_geral_array.size();i++){
                    if(file_geral_array.size() > diasRetencao) {
                        File a = new File(caminho, file_geral_array.get(i).getName());
                        File b = new File(caminho, file_pos_array.get(i).getName());
                        // A pos file is deleted only after its geral partner was deleted
                        // successfully.
                        if (a.delete()) {
                            file_geral_array.remove(i);
                            if (b.delete()) {
                                file_pos_array.remove(i);
                            }
                        }
                    }
                }
            }

            // Without a network, FAZER_COPIA_DRIVE is stored as true only when the user presses
            // the dialog's Ok button.
            if (drive) {
                if(isNetworkAvailable())
                    requestSignIn();
                else
                    new SweetAlertDialog(Menu.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Sem Conexão.\nCópia não foi finalizada")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("FAZER_COPIA_DRIVE",true).apply();
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
            }
        }
    }

    private void setVersaoInfo() {
        // isNotTrue treats a null result the same as false, so an unknown activation state shows
        // the demo label.
        if (BooleanUtils.isNotTrue(DadosApp.isAtivo(this))) {
            ((TextView) findViewById(R.id.textViewModo)).setText(R.string.VERSAO_DEMONSTRACAO);
        } else {
            SharedPreferences ativacaoPrefrences = AtivacaoUtils.getAtivacaoPrefrences(this);
            String nome = ativacaoPrefrences.getString("nome", "");
            // A missing expiry defaults to 0, which shows as the epoch date. The date is formatted
            // in the default locale's date style.
            long data_expiracao = ativacaoPrefrences.getLong("data_expiracao",0);
            Date expiraEm = new Date(data_expiracao);
            ((TextView) findViewById(R.id.textViewModo)).setText(getString(R.string.licenciado_para) + " " + nome + ", "
                    + getString(R.string.valido_ate) + " " + DateFormat.getDateInstance().format(expiraEm));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_config, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home button: at level 0 it calls fechaApp; at level 4 it returns to level 1; from any
        // other level it returns to level 0.
        if(item.getItemId()==android.R.id.home){
            if(selectedMenu==0)
                fechaApp();
            else if(selectedMenu ==4){
                selectedMenu =1;
                retornaMenu(1);
            }else {
                selectedMenu =0;
                retornaMenu(0);
            }
        }else if(Arrays.asList(R.id.action_import_total,R.id.action_export,R.id.action_import_parcial,R.id.action_export_completo,R.id.action_sync).contains(item.getItemId())){
            String url = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("ENDERECO","");
            // isNotEmpty is false for both null and "". With no address, an indefinite snackbar is
            // shown until its own action dismisses it.
            if (StringUtils.isNotEmpty(url)) {
                syncDadosTask = new SyncDadosTask(this);
                syncDadosTask.execute(getAction(item.getItemId()));
            }else{
                Snackbar snackbar=Snackbar.make(findViewById(android.R.id.content), R.string.aviso_endereço_servidor, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.dispensar, view1 -> snackbar.dismiss()).show();
            }
        }else if(item.getItemId()==R.id.btn_copia_cloud){
            enviaCopiaDrive();
        }



        // Every item, including the ones handled above, also goes through the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void enviaCopiaDrive(){
        // COPIAS_CLOUD defaults to false, so the cloud copy is refused until that setting has been
        // stored as true.
        if (!getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("COPIAS_CLOUD",false))
            new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Cópias de Segurnança não configuradas para Google Drive\nAtive nas Definições de Cópia Segurança")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        else{
            // setCancelable(false) blocks closing the dialog with back or an outside touch; its
            // Cancel button only dismisses the dialog.
            sad_Copia_drive=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("")
                    .setContentText("A realizar Cópia")
                    .setCancelText("Cancelar")
                    .setCancelClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sd) {
                                    sd.dismissWithAnimation();
                                }
                            });
            sad_Copia_drive.setCancelable(false);
            sad_Copia_drive.show();

            String caminho=getSharedPreferences("mysettings", MODE_PRIVATE).getString("CAMINHO_BD","");
            // GESTOR defaults to true and selects the in-app DirChooser; when it is false, the
            // system document-tree picker is opened with request code 43.
            if(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("GESTOR",true)) {

                // With no stored path, DirChooser is opened with the "exporta" extra under request
                // code 5. Otherwise the expected backup file name is built the same way exportDB
                // builds it, and sign-in starts without exporting here.
                if (caminho.equals("")) {
                    Intent manager = new Intent(this, DirChooser.class);
                    manager.putExtra("exporta", true);
                    startActivityForResult(manager, 5);
                } else {
                    DadosApp.localizacao_copia_string=caminho+"/pos_" + DadosApp.FORMATO_DATA_HORA_COPIA.format(new Date()).replace("/","-") +".db";
                    requestSignIn();
                }
            }else{
                Intent intent=new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 43);
            }
        }
    }

    /**
     * Returns true when EmpresaTabela yields at least one row, and closes the cursor on both
     * return paths.
     */
    private boolean verificaEmpresa(){
        Cursor cursor=new EmpresaTabela(myApplication.getDb()).getDados();
        if(cursor.getCount()>0){
            if (cursor != null) {
                cursor.close();
            }
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

}

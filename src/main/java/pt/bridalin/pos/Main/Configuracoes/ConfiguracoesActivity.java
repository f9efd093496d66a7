/*
 * Shows a settings screen whose buttons open other configuration screens, and lets the user
 * overwrite the app's pos.db database with a .db file picked from a PixPOS/Backup folder.
 * onViewCreated resolves that folder into mPath, wires every button, applies the saved TAM_TEXTO
 * text size, and reveals the subscription renewal button when the expiry is close. Restore runs
 * importDB, which calls loadFileList to fill mFileList from mPath and then onCreateDialog to show
 * the list. The dialog reads both mFileList and mPath, so the list must be loaded before the
 * dialog is built. The fragment's own onClick handles the print-zone and renewal buttons.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ConfiguracoesActivity extends Fragment implements View.OnClickListener{

    /**
     * Substring a file name must contain to be listed for restore; the test is contains, not
     * endsWith, so a name like pos.db.old also passes.
     */
    private static final String FTYPE = ".db";

    /**
     * Id that onCreateDialog compares against; any other id skips the file list and shows an empty
     * dialog.
     */
    private static final int DIALOG_LOAD_FILE = 1000;
    /**
     * Name of the entry last tapped in the restore dialog, resolved against mPath when copying.
     */
    private String mChosenFile;
    /**
     * Backup folder set in onViewCreated; loadFileList and the restore copy both read it, so
     * onViewCreated must have run first.
     */
    private File mPath = null;
    /**
     * Entries of mPath accepted by the filter; null until loadFileList runs, and onCreateDialog
     * checks for that.
     */
    private String[] mFileList;
    /**
     * Host activity captured in onViewCreated and used as the Context for intents and the
     * documents directory.
     */
    Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_configuracoes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        // From Android 11 (API 30) the folder sits under the app's own external Documents
        // directory, and before that at the root of shared external storage; either way the path
        // ends in PixPOS/Backup, and File collapses the doubled slashes.
        mPath =new File(((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? mActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "//PixPOS//Backup//");
        if (!mPath.exists())
        {
            // mkdir creates only the last level, so it returns false when PixPOS is missing;
            // loadFileList later calls mkdirs, which also creates missing parents.
            mPath.mkdir();
        }
        Button btnEmpresa = (Button)view.findViewById(R.id.btnempresa);
        Button btnSistema = (Button)view.findViewById(R.id.btnsistema);
        Button btnCaixas = (Button)view.findViewById(R.id.botaoCaixas);
        Button btnDocumentos = (Button)view.findViewById(R.id.btndocumentos);
        Button btnUtilizadores = (Button)view.findViewById(R.id.botaoUtilizadores);
        Button btnResetBd = (Button)view.findViewById(R.id.btnResetBD);
        Button btnBackup = (Button)view.findViewById(R.id.btn_backup);
        Button btnRestore = (Button)view.findViewById(R.id.btn_restore);
        Button btncopias = (Button)view.findViewById(R.id.btn_copias);
        Button btn_pref = (Button) view.findViewById(R.id.btn_pref);
        Button botaoZonaImpressao = (Button) view.findViewById(R.id.botaoZonasImpressao);


        // The renewal button belongs to the host activity's layout, not this fragment's view, so
        // it is looked up through getActivity(); the listener is set even while the button stays
        // hidden.
        getActivity().findViewById(R.id.botaoRenovarSubscricao).setOnClickListener(this);

        SharedPreferences prefs = getContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A stored size of 0 or a missing key keeps the layout sizes; a positive value such as 18
        // is applied as sp to all eleven buttons, so the 14 fallback inside this branch is never
        // used.
        if (prefs.getInt("TAM_TEXTO", 0) > 0) {
            btnEmpresa.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnSistema.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnCaixas.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnDocumentos.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnUtilizadores.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnResetBd.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnBackup.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btnRestore.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btncopias.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            btn_pref.setTextSize(prefs.getInt("TAM_TEXTO", 14));
            botaoZonaImpressao.setTextSize(prefs.getInt("TAM_TEXTO", 14));

        }

        // Only in mode 2, and only with an expiry after the epoch, is the remaining time checked;
        // when AtivacaoUtils.daysBetween for today and the expiry is under 60, the button is
        // shown, and nothing here hides it again.
        Date dataExpiracao = DadosApp.getDataExpiracao(getActivity());
        if (((MyApplication) getActivity().getApplication()).getModo() == 2
                && dataExpiracao.getTime() > 0) {
            if (AtivacaoUtils.daysBetween(new Date(), dataExpiracao) < 60) {
                getActivity().findViewById(R.id.botaoRenovarSubscricao).setVisibility(View.VISIBLE);
            }
        }

        btn_pref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, Preferences.class));
            }
        });
        btnEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(Empresa.class);
            }
        });

        btnSistema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(Sistema.class);
            }
        });

        btnCaixas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(CaixaListActivity.class);
            }
        });

        btnUtilizadores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(UtilizadorListActivity.class);
            }
        });

        // Handled by this fragment's onClick, which dispatches on the view id.
        botaoZonaImpressao.setOnClickListener(this);

        btnResetBd.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v){
                // Opens the Tecnico activity; no database work happens in this listener.
                startActivity(new Intent(mActivity, Tecnico.class));
            }
        });


        btnBackup.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            }
        });


        btnRestore.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Restore flow: importDB builds the file list and shows the picker.
                importDB();
            }
        });

        btncopias.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CopiasDB.class));
            }
        });

    }

    /**
     * Shared launcher for screens that need no extras.
     */
    private void openActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }


    public void abreZonasImpressao(View v) {
        startActivity(new Intent(getActivity(), ZonasImpressaoActivity.class));
    }


    @Override
    public void onClick(View v) {

            if(v.getId() == R.id.botaoZonasImpressao) {
                abreZonasImpressao(v);
            }
            else if(v.getId()==R.id.botaoRenovarSubscricao){
                DadosApp.iniciaAtividadeAtivacao(getActivity());

            }


    }

    //Importar cópia de BD de /PixPOS/Backup/
    private void importDB(){
        try {
            // Rebuilds the same backup path as mPath but uses mkdirs, so missing parent folders
            // are created; the picker itself still lists mPath.
            File sd = new File(((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? mActivity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory())+"/PixPOS/Backup");

            boolean success = true;
            if (!sd.exists()) {
                success = sd.mkdirs();
            }

            if (success) {
                // From Android 11 the app's own folder is used; before that the picker appears
                // only when the root of shared external storage reports writable, and otherwise
                // the method ends without a message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || Environment.getExternalStorageDirectory().canWrite()){

                    loadFileList();
                    // Called directly rather than through a dialog manager, because onCreateDialog
                    // builds and shows the dialog itself.
                    onCreateDialog(DIALOG_LOAD_FILE);
                }
            }
            else
                Toast.makeText(getActivity(), "Não foi possível criar o directório", Toast.LENGTH_LONG).show();

        }catch (Exception e){
            // Any exception while preparing the folder or the list shows this message; errors
            // during the copy are handled inside the dialog listener instead.
            Toast.makeText(getActivity(), "Restauro Falhou!", Toast.LENGTH_SHORT).show();
        }

    }


    //Exportar cópia de BD para /PixPOS/Backup/
    private void exportDB(){
        try {
            File sd = new File(Environment.getExternalStorageDirectory()+"/PixPOS/Backup");
            boolean success = true;
            if (!sd.exists()) {
                success = sd.mkdirs();
            }
            if (success) {

                // The name embeds the current date-time from FORMATO_DATA_HORA with each slash
                // turned into a dash, because a slash would be read as a directory separator.
                File backupDB =  new File(Environment.getExternalStorageDirectory()+"/PixPOS/Backup", "pos_"+ DadosApp.FORMATO_DATA_HORA.format(new Date()).replace("/","-")+".db");
                File currentDB = getActivity().getDatabasePath("pos.db");

                if (currentDB.exists()) {
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    // Copies the whole file in one transferFrom call, from position 0 for
                    // src.size() bytes.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    Toast.makeText(getActivity(), "Cópia de Segurança criada em PixPOS/Backup/", Toast.LENGTH_SHORT).show();

                }

            }
            else
                Toast.makeText(getActivity(), "Não foi possível criar o directório", Toast.LENGTH_LONG).show();


            // A second copy goes to the fixed name pos.bd.backup, so each run replaces it; it is
            // read from the app's data path.
            final File currentDB = new File(Environment.getDataDirectory() + "/data/pt.bridalin.pos/databases/pos.db");
            final File backupDB = new File(Environment.getExternalStorageDirectory()+"/PixPOS/Backup", "pos.bd.backup");
            InputStream input = new FileInputStream(currentDB);
            OutputStream output = new FileOutputStream(backupDB);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; 0 also stops it.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            //close the streams
            input.close();
            output.close();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Backup Falhou!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Makes sure mPath exists, then fills mFileList with names containing .db plus every
     * subdirectory; if the folder still does not exist, the list is empty rather than null.
     */
    private void loadFileList() {
        try {
            mPath.mkdirs();
        }
        catch(SecurityException e) {
            // A SecurityException is only logged; the exists check below decides what the list
            // holds.
            Log.e("ContentValues", "unable to write on the sd card " + e.toString());
        }
        if(mPath.exists()) {
            FilenameFilter filter = new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    File sel = new File(dir, filename);
                    return filename.contains(FTYPE) || sel.isDirectory();
                }
            };

            // File.list returns null when mPath cannot be read as a directory, and onCreateDialog
            // treats that like a list that was never loaded.
            mFileList = mPath.list(filter);
        }
        else {
            mFileList= new String[0];
        }
    }
    /**
     * Builds the restore picker and shows it at once through builder.show, returning the shown
     * dialog.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(id==DIALOG_LOAD_FILE) {

            builder.setTitle("Choose your file");
            // With a null list the dialog is only created and returned, never shown, so the user
            // sees nothing.
            if(mFileList == null) {
                Log.e("ContentValues", "Showing file picker before loading the file list");
                dialog = builder.create();
                return dialog;
            }
            builder.setItems(mFileList, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped row, so it maps straight into mFileList.
                    mChosenFile = mFileList[which];
                    // Copia o ficheiro escolhido por cima da base de dados da aplicação
                    try {
                    // Directories are listed too; opening one with FileInputStream throws
                    // FileNotFoundException, which is reported to the user.
                    final File backupDB = new File(mPath.getPath(), mChosenFile);
                    // The target is the live pos.db, overwritten in place with the chosen file's
                    // bytes.
                    final File currentDB = getActivity().getDatabasePath("pos.db");
                        FileChannel src = null;
                        FileChannel dst = null;
                        try {
                            src = new FileInputStream(backupDB).getChannel();
                            dst = new FileOutputStream(currentDB).getChannel();
                            dst.transferFrom(src, 0, src.size());
                        } finally {
                            if (src != null) src.close();
                            if (dst != null) dst.close();
                        }
                            Toast.makeText(getActivity(), "Restauro Completo!", Toast.LENGTH_SHORT).show();
                    }catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Restauro Falhou!", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            // IO errors are printed and the user is told the restore failed.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Restauro Falhou!", Toast.LENGTH_SHORT).show();
                        }
                }
            });
        }
        dialog = builder.show();
        return dialog;
    }
}

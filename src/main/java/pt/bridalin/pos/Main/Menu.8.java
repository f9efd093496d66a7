/*
 * An activity that hosts the main configuration menu and runs data synchronisation with a remote
 * service. A menu choice becomes an action code through getAction, and SyncDadosTask carries that
 * code onto a background thread. There the task reads the server's list of years, then exports
 * and/or imports every table for those years while the menu controls are locked. The activity also
 * receives the results of other screens: folder pickers and a path screen lead to a database
 * export, and a Google sign-in result leads to a Drive copy. Back presses move up through menu
 * levels, and a quick second press at the top level closes the app.
 */
package pt.bridalin.pos.Main;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.gson.Gson;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.DbInfo;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.D_contasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LocaisTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.RecyclerViewAdapterMenuConfig;
import pt.bridalin.pos.Main.Configuracoes.DriveServiceHelper;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.NetworkUtils;

public class Menu extends AppCompatActivity implements RecyclerViewAdapterMenuConfig.ItemListener{

    MyApplication myApplication;

    private DriveServiceHelper mDriveServiceHelper;
    RecyclerView recyclerView;
    android.view.Menu menu;
    SweetAlertDialog sad_Copia_drive;
    /**
     * Menu level used by onBackPressed: 0 is the top level, where back means exit. Level 4 goes
     * back to level 1, and every other level goes back to 0.
     */
    int selectedMenu;
    /**
     * Set by the first back press at the top level and cleared again 1000 ms later, so only a
     * second press within that time exits.
     */
    boolean doubleBackToExitPressedOnce;
    boolean erro;

    /**
     * onCancelar calls cancel on this field without a null check, so it must already hold the
     * running task when the cancel button can be pressed.
     */
    private SyncDadosTask syncDadosTask;
    /**
     * Holds the error snackbar from the last sync so that the next sync can dismiss it before it
     * starts.
     */
    private Snackbar snackbar;
    /**
     * Written by the background task from the company's last-sync timestamp in the "commons"
     * preferences, with 0 as the default. A value of 0 or less after an import means there was no
     * earlier sync, which triggers the success dialog and app restart.
     */
    private long lastSyncEmpresa;

    /**
     * True when the active-series query returns at least one row.
     */
    private boolean existeSerie() {
        SeriesDocumentosTabela tb = new SeriesDocumentosTabela(myApplication.getDb());
        return tb.getSeriesAtivas().getCount() > 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 1) {
            // Request code 1 recreates the activity only when the result is OK and its "action"
            // extra equals "ativacao". An OK result is assumed to carry a non-null intent with
            // that extra.
            if (resultCode == RESULT_OK && resultData.getStringExtra("action").equals("ativacao")) {
                this.recreate();
            }
        } else if (requestCode == 42) {
            if (resultCode == RESULT_OK) {
                Uri uri = resultData.getData();
                // Only the read and write grant bits are kept from the returned flags, because
                // those are the ones takePersistableUriPermission accepts. Persisting the grant
                // keeps the chosen folder URI, saved as CAMINHO_BD, usable after the app restarts.
                int flags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, flags);
                DocumentFile dir = DocumentFile.fromTreeUri(this, uri);

                SharedPreferences commons = getSharedPreferences("mysettings", 0);
                commons.edit().putString("CAMINHO_BD", dir.getUri().toString()).apply();

                // Request codes 42 and 43 differ only in the boolean passed to exportaBD: false
                // here, true for 43.
                exportaBD(uri, false);
            }
        } else if (requestCode == 43) {
            if (resultCode == RESULT_OK) {
                Uri uri = resultData.getData();
                int flags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, flags);
                DocumentFile dir = DocumentFile.fromTreeUri(this, uri);

                SharedPreferences commons = getSharedPreferences("mysettings", 0);
                commons.edit().putString("CAMINHO_BD", dir.getUri().toString()).apply();

                exportaBD(uri, true);
            }
        } else if (requestCode == 5) {
            // Request code 5 ignores the result code and relies only on the EXPORTA extra. The
            // PATH extra is both stored as CAMINHO_BD and passed to exportDB.
            if(resultData != null && resultData.getBooleanExtra("EXPORTA", false)) {
                SharedPreferences commons = getSharedPreferences("mysettings", 0);
                commons.edit().putString("CAMINHO_BD", resultData.getStringExtra("PATH")).apply();

                exportDB(resultData.getStringExtra("PATH"), false);
            }
        } else if (requestCode == 2) {
            // Request code 2 is the sign-in started by requestSignIn.
            if(resultCode == RESULT_OK && resultData != null) {
                handleSignInResult(resultData);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(selectedMenu == 0) {
            if (doubleBackToExitPressedOnce) {
                finishAffinity();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Carregue novamente para sair.", Toast.LENGTH_SHORT).show();

            // The reset runs on the main thread after 1000 ms. A second press before then reaches
            // finishAffinity, which finishes every activity in the task.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 1000);
        } else if(selectedMenu == 4) {
            selectedMenu = 1;
            retornaMenu(selectedMenu);
        } else {
            selectedMenu = 0;
            retornaMenu(selectedMenu);
        }
    }

    /**
     * A static nested class that holds the activity and its views only through weak references, so
     * a running sync does not keep a destroyed activity alive. Every callback fetches the activity
     * again and stops if it is gone or finishing.
     */
    private static class SyncDadosTask extends AsyncTask<Integer, Void, String> {

        private final WeakReference<Menu> menuActivity;
        private final WeakReference<ProgressBar> progressBarRef;
        private final WeakReference<TextView> progressTextRef;
        private final WeakReference<ViewGroup> layoutProgressRef;
        /**
         * Points to the "commons" preferences file, which is separate from "mysettings". It is
         * assigned in doInBackground.
         */
        private SharedPreferences commons;


        /**
         * Action code of the run, read by onPostExecute. It is set only after the server answers
         * HTTP OK, so it stays 0 when the request fails.
         */
        private int acao;

        /**
         * Looks up the progress views, so it must run on the UI thread after the layout is set.
         * getProgressText treats the first child of the progress layout as its text view.
         */
        SyncDadosTask(Menu activityContext) {
            menuActivity = new WeakReference<>(activityContext);
            progressBarRef= new WeakReference<>(activityContext.getProgressBar());
            progressTextRef = new WeakReference<>(activityContext.getProgressText(activityContext.getLayoutProgress()));
            layoutProgressRef = new WeakReference<>(activityContext.getLayoutProgress());
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Menu activityRef = menuActivity.get();

            if ( activityRef == null || activityRef.isFinishing() ) return;

            if(activityRef.snackbar != null && activityRef.snackbar.isShownOrQueued()) {
                activityRef.snackbar.dismiss();
            }

            // Locks the UI for the sync. It shows the progress container (the parent of
            // layoutProgress), disables every control under the recycler view and locks
            // orientation so that a rotation cannot recreate the activity mid-sync. ativaVistas
            // undoes each of these steps.
            progressBarRef.get().setIndeterminate(false);
            ((ViewGroup) layoutProgressRef.get().getParent()).setVisibility(View.VISIBLE);
            progressTextRef.get().setText("");
            activityRef.disableEnableControls(false, activityRef.findViewById(R.id.recyclerView));
            DadosApp.lockScreenOrientation(activityRef);

            Objects.requireNonNull(activityRef.getSupportActionBar()).hide();
        }

        @Override
        protected String doInBackground(Integer... options) {

            Menu activityRef = menuActivity.get();
            // An empty result usually means success, but onPostExecute also returns early when the
            // activity is gone, so nothing is shown.
            if ( activityRef == null || activityRef.isFinishing() ) return "";

            SharedPreferences settings = activityRef.getSharedPreferences("mysettings", 0);
            String enderecoBase = DadosApp.getEnderecoBase(settings);

            MyApplication myApplicationRef = (MyApplication) activityRef.getApplication();
            // Opens its own writable database through a new DatabaseHelper instead of the
            // application's shared one, and uses it for all export and import work.
            SQLiteDatabase db = (new DatabaseHelper(activityRef, null)).getWritableDatabase();

            commons = activityRef.getSharedPreferences("commons",0);
            String nomeReferenciaEmpresa = "empr" + myApplicationRef.getEmpresas().getCodigo();
            SharedPreferences.Editor editor = commons.edit();

            try {
                // GET request to DbInfoService with the company reference "empr" plus its code.
                // The timeout comes from the TIMEOUT preference, 1500 by default.
                HttpURLConnection request = NetworkUtils.buildGetRequest(NetworkUtils.getUrl(enderecoBase,  new String[][]{ new String[]{"empresa", "empr" + ((MyApplication) (activityRef.getApplication())).getEmpresas().getCodigo()} }, null,"/DbInfoService.svc/"), DadosApp.getAutenticacao(activityRef.getSharedPreferences("mysettings", 0)), commons.getInt("TIMEOUT", 1500));
                if( request.getResponseCode() == HttpURLConnection.HTTP_OK ) {
                    String response = NetworkUtils.getResponseString(request);
                    DbInfo dbInfo = new Gson().fromJson(response, DbInfo.class);

                    acao = options.length > 0 ? options[0] : 0;

                    //Ano de inicio de sincronização
                    int inicioSincronizacao = settings.getInt("comeco_sincronizacao", 0);

                    int[] years = dbInfo.getYears();
                    // After sorting ascending, index is the first position of the largest year.
                    // The subarray starts where the start year chosen by
                    // DadosApp.getInicioSincronizacao sits and ends at index inclusive, hence the
                    // +1. Example: {2021,2019,2020} sorts to {2019,2020,2021}, index 2; a start
                    // year of 2020 gives subarray(1,3) = {2020,2021}. A start year not in the
                    // array gives indexOf -1, which subarray treats as 0, so all years are kept.
                    // An empty array throws here, and the catch turns that into an error message.
                    Arrays.sort(years);
                    int index = ArrayUtils.indexOf(years, years[years.length - 1]);
                    int[] arrayYearsSync = ArrayUtils.subarray(years, ArrayUtils.indexOf(years, DadosApp.getInicioSincronizacao(years, inicioSincronizacao)), index+1); //+1 para incluir o último elemento no subarray

                    ViewGroup layoutProgress = layoutProgressRef.get();

                    // Actions 2, 4 and 5 export. Action 4 first marks every row of each table as
                    // not synchronized, so the whole table is exported again rather than only
                    // pending rows.
                    if(options.length > 0 && Arrays.asList(2, 4, 5).contains(options[0].intValue())) {
                        for (Tabela tabela : DadosApp.getTabelas(activityRef, db, "_export")) {

                                if (options[0] == 4) { //reset sync to all records
                                    ContentValues updatedValues = new ContentValues();
                                    updatedValues.put(Tabela.SYNCHRONIZED, false);
                                    db.update(tabela.getNomeTabela(), updatedValues, null, null);
                                }

                                tabela.exportaTabela(enderecoBase, nomeReferenciaEmpresa, layoutProgress, activityRef, db, arrayYearsSync);
                        }
                    }

                    //update db with new sync records
                    if(options.length > 0 && (options[0] == 5 || options[0] == 3 || options[0] == 1)) {
                        Tabela[] tabelas = DadosApp.getTabelas(activityRef, db, "_import");

                        // For a full import, clearing through the editor with apply takes effect
                        // in memory at once. This drops TIMEOUT and every last-sync key, so the
                        // read below returns 0 and the run ends with the success dialog and
                        // restart.
                        if (options[0] == 3) //Limpa as preferências comuns
                            editor.clear().apply();

                        activityRef.lastSyncEmpresa = commons.getLong(new EmpresaTabela(db).getLastSyncName(), 0);
                        // All table imports share one transaction. If any import throws, neither
                        // editor.commit nor setTransactionSuccessful runs, and the finally block
                        // ends the transaction, which rolls the imported rows back.
                        db.beginTransaction();

                        for (Tabela tabela : tabelas) {
                            tabela.importaTabela(enderecoBase, nomeReferenciaEmpresa, commons, editor, 0, activityRef, layoutProgress, arrayYearsSync, null);

                        }
                        editor.commit();
                        db.setTransactionSuccessful();
                    }
                }
                else {
                    // A non-OK response becomes an exception carrying the server's error text, so
                    // it takes the same path as network failures.
                    throw new Exception(NetworkUtils.getErrorString(request));
                }
            } catch (Exception e) {
                Log.e("pt.bridalin.pos", Log.getStackTraceString(e));
                // A non-empty return value signals failure to onPostExecute.
                return NetworkUtils.getErro(e);
            } finally {
                if (db.inTransaction()) db.endTransaction();
            }

            return "";
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Menu activityRef = menuActivity.get();
            if ( activityRef == null || activityRef.isFinishing() ) return;
            ativaVistas(activityRef);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Menu activityRef = menuActivity.get();
            if ( activityRef == null || activityRef.isFinishing() ) return;
            ativaVistas(activityRef);

            // Null or non-empty means an error. It is shown in an indefinite snackbar allowing up
            // to five lines until the user dismisses it.
            if (result == null || !result.isEmpty()) {
                activityRef.snackbar = Snackbar.make(activityRef.findViewById(android.R.id.content), result, Snackbar.LENGTH_INDEFINITE);
                TextView snackbarTxt = activityRef.snackbar.getView().findViewById(R.id.snackbar_text);
                snackbarTxt.setMaxLines(5);

                activityRef.snackbar.setAction("Dispensar", view -> activityRef.snackbar.dismiss()).show();
            } else {
                // A successful import (actions 3, 1 or 5) with no earlier company sync shows a
                // success dialog. Dismissing it relaunches the package's launch intent with
                // CLEAR_TOP, so the app restarts with the newly imported data.
                if(Arrays.asList(3, 1, 5).contains(acao) && activityRef.lastSyncEmpresa <= 0) {
                    SweetAlertDialog sad = new SweetAlertDialog(activityRef, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(activityRef.getString(R.string.dialog_titulo_informacao))
                            .setContentText(activityRef.getString(R.string.importacao_sucesso));

                    sad.setOnDismissListener(dialogInterface -> {
                        Intent mStartActivity = activityRef.getBaseContext().getPackageManager().getLaunchIntentForPackage(activityRef.getBaseContext().getPackageName());
                        if (mStartActivity != null) {
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        activityRef.startActivity(mStartActivity);

                    });
                    sad.show();
                }
            }
        }

        /**
         * Reverses everything onPreExecute changed: it hides the progress container, unlocks
         * orientation, re-enables the controls and shows the action bar again.
         */
        private void ativaVistas(Menu ctx_Activity) {
            ((ViewGroup) ctx_Activity.getLayoutProgress().getParent()).setVisibility(View.GONE);
            DadosApp.unlockScreenOrientation(ctx_Activity);
            ctx_Activity.disableEnableControls(true, ctx_Activity.findViewById(R.id.recyclerView));
            Objects.requireNonNull(ctx_Activity.getSupportActionBar()).show();
        }
    }

    private ProgressBar getProgressBar() {
        return findViewById(R.id.progressBar);
    }
    private TextView getProgressText(ViewGroup layout) { return (TextView) layout.getChildAt(0);}
    private ViewGroup getLayoutProgress() {return findViewById(R.id.layoutProgress);}


    /**
     * First tries an insert of the object, marked as synced. An id below 1 means the row already
     * exists, so the stored copy is loaded and overwritten when the incoming last-update date is
     * later, or when the stored date is epoch 0. In that case the stored key is returned: "17"
     * becomes 17, a non-numeric "A1" becomes -1. Otherwise the insert id is returned, and a null
     * object or an empty code gives -1.
     */
    private long insertOrUpdate(Objeto objeto, Tabela tabela) {
        long id;
        Object objetoBd;

        if(objeto != null && ! TextUtils.isEmpty(tabela.getCodigo(objeto))) {
            objeto.setSynced(true);
            id = tabela.insert(objeto);
            objetoBd = null;
            if (id < 1) {
                objetoBd = tabela.getObjeto(objeto);
                if (tabela.getUltimaAtualizacao(objeto).after(tabela.getUltimaAtualizacao(objetoBd)) ||
                        tabela.getUltimaAtualizacao(objetoBd).getTime() == 0) {
                    tabela.updateObjeto(objeto);
                }
            }

            if ( objetoBd != null) {
                String strId = tabela.getChave(objetoBd);
                if(StringUtils.isNumeric(strId)) {
                    return Long.parseLong(strId);
                }
                return -1L;
            }
            return id;
        }

        return -1L;
    }


    private void insereImagem(Tabela tabela, Objeto objeto) {
        if (tabela instanceof Produt1Tabela && isExternalStorageWritable()) {
            Produt1 produto = (Produt1) objeto;
            if (!TextUtils.isEmpty(produto.getImagem())) {
            }
        }
    }

    /**
     * True only when the state is MEDIA_MOUNTED; a read-only mount reports a different state and
     * so gives false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Asks for confirmation before interrupting the sync. cancel returns false when the task has
     * already finished or been cancelled, and a snackbar then reports this.
     */
    public void onCancelar(View view) {
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.titulo_atencao))
                .setContentText("Não é recomendado interrronper a Sincronização! Deseja mesmo assim cancelar a Sincronização atual?")
                .setConfirmText(getString(R.string.sim))
                .setCancelText(getString(R.string.nao));

        sd.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismissWithAnimation();

            if (!syncDadosTask.cancel(true)) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Não foi possivel cancelar", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Dispensar", v -> snackbar.dismiss()).show();
            }
        });

        sd.show();
    }

    /**
     * Recurses into every nested ViewGroup, so controls at any depth under the given group are
     * switched.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg){
        for (int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup){
                disableEnableControls(enable, (ViewGroup)child);
            }
        }
    }


    /**
     * Builds an account from the first row of D_contas. With no rows it returns a default account
     * with id -1, location "0" and account 1.
     */
    private D_contas selecionaConta() {
        Cursor dados = new D_contasTabela(myApplication.getDb()).getDados();

        if(dados.getCount() > 0) {
            dados.moveToNext();
            return new D_contas(
                    dados.getInt(dados.getColumnIndexOrThrow("id")),
                    dados.getString(dados.getColumnIndexOrThrow("local")),
                    dados.getInt(dados.getColumnIndexOrThrow("conta")),
                    dados.getInt(dados.getColumnIndexOrThrow("estado")),
                    dados.getString(dados.getColumnIndexOrThrow("descricao")));
        }

        return new D_contas(-1, "0", 1, 0,"");
    }

    /**
     * Builds a location from the first row of Locais. With no rows it returns a default with id
     * -1, code "0" and table 1.
     */
    private Locais selecionaLocal() {
        Cursor dados = new LocaisTabela(myApplication.getDb()).getDados();

        if(dados.getCount() > 0) {
            dados.moveToNext();
            return new Locais(
                    dados.getInt(dados.getColumnIndexOrThrow("id")),
                    dados.getString(dados.getColumnIndexOrThrow("codigo")),
                    dados.getString(dados.getColumnIndexOrThrow("nome")),
                    dados.getInt(dados.getColumnIndexOrThrow("tabela")));
        }
        return new Locais(-1, "0","",1);
    }

    /**
     * Asks for the account email and the Drive file scope. The result comes back to
     * onActivityResult under request code 2.
     */
    private void requestSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
            .build();

        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);

        startActivityForResult(client.getSignInIntent(), 2);

    }

    /**
     * On success it builds a Drive client from the signed-in account with the same file scope as
     * the sign-in request, wraps it in DriveServiceHelper and starts the Drive copy. On failure
     * the dialog's confirm button also dismisses sad_Copia_drive, so that dialog must already
     * exist. The toast adds "" to the message so that a null message still prints.
     */
    private void handleSignInResult(Intent intent) {
        GoogleSignIn.getSignedInAccountFromIntent(intent)
        .addOnSuccessListener(googleAccount -> {

            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
            credential.setSelectedAccount(googleAccount.getAccount());

            Drive googleDriveService = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setApplicationName("PixAutovenda").build();

            mDriveServiceHelper = new DriveServiceHelper(googleDriveService);

            iniciaCopiaGoogleDrive();
        })
        .addOnFailureListener(exception -> {

            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Erro ao conectar a conta")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sad_Copia_drive.dismissWithAnimation();
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            Toast.makeText(this, "" + exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Maps a menu view id to the action code used by SyncDadosTask: 3 is a full import, 1 a
     * partial import, 4 a full re-export, 5 an export then import, and any other id becomes 2, a
     * plain export.
     */
    private int getAction(int viewId) {
        if(viewId == R.id.action_import_total) {
            return 3;
        } else if (viewId == R.id.action_import_parcial) {
            return 1;
        } else if(viewId == R.id.action_export_completo) {
            return 4;
        } else if (viewId == R.id.action_sync) {
            return 5;
        } else {
            return 2;
        }
    }

    /**
     * An immutable pair of a progress percentage and its message text.
     */
    private static class TaskProgress {
        final int percentage;
        final String message;

        TaskProgress(int percentage, String message) {
            this.percentage = percentage;
            this.message = message;
        }
    }

}

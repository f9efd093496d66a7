/*
 * Lets the user browse folders on the device's primary external storage or on an alternative
 * storage root, and returns the current folder to the caller. The path field holds the folder
 * being viewed. Item clicks and the storage toggle change it and then call loadFiles, which
 * rebuilds the rows from disk and replaces the adapter. The first row is always a "/..." entry
 * that climbs one level and stops at the root of the selected storage. The choose button sends
 * back the current path with the "exporta" flag the screen was launched with, and a menu action
 * creates a subfolder inside the current path.
 */
package pt.bridalin.pos.Utilitarios.FileChooser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;

public class DirChooser extends AppCompatActivity {

    ListView lv;
    /**
     * Folder currently shown, kept without a trailing slash so child names can be appended after
     * "/" and the parent found with lastIndexOf("/").
     */
    String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Scratch lists refilled on every loadFiles call; regular file names are gathered here, but
     * only folders reach the visible rows.
     */
    ArrayList<String> arrayListFich = new ArrayList<>();
    ArrayList<String> arrayListFold = new ArrayList<>();
    /**
     * Rows bound to the ListView; the click handler reads them by position, so this list must
     * always be replaced together with the adapter.
     */
    List<LVFileChooserClass> arrayList;
    /**
     * Root of the alternative storage, set by getRemovableStorages and used as the upper limit for
     * "/..." while isInternal is false.
     */
    String pathExt = "";
    /**
     * True while browsing primary external storage; decides which root stops upward navigation and
     * which storage the toggle switches to next.
     */
    boolean isInternal = true;
    private Menu menu;
    /**
     * Read from the launching intent and returned unchanged as "EXPORTA", so the caller gets back
     * the same flag it sent.
     */
    boolean exporta = false;

    Button btn_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir_chooser);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        // A missing extra defaults to false.
        exporta = getIntent().getBooleanExtra("exporta", false);
        lv = findViewById(R.id.lv_list);


        btn_choose = findViewById(R.id.btn_choose);
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent();
                // Returns whichever folder is on screen when the button is tapped.
                it.putExtra("PATH", path);
                it.putExtra("EXPORTA", exporta);
                setResult(RESULT_OK, it);
                finish();
            }
        });
        // The first listing creates arrayList, which the click listener below reads.
        loadFiles(path);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Upper limit for "/...": the primary storage root, or pathExt when the toggle has
                // selected the alternative storage.
                String pathPrincipal = isInternal ? Environment.getExternalStorageDirectory().toString() : pathExt;
                // "/..." cuts the last segment, e.g. "/sdcard/A/B" becomes "/sdcard/A"; at the
                // storage root nothing happens.
                if (arrayList.get(i).getNome().equals("/...")) {
                    if (!path.equals(pathPrincipal)) {
                        if (path != null && path.length() > 0) {
                            int idx = path.lastIndexOf("/");
                            if (idx != -1) {
                                path = path.substring(0, idx);
                                loadFiles(path);
                            }
                        }
                    }
                } else {
                    if (arrayList.get(i).isFolder()) {
                        // Descending appends the child name, e.g. "/sdcard/A" plus "B" gives
                        // "/sdcard/A/B".
                        path = path + "/" + arrayList.get(i).getNome();
                        loadFiles(path);
                    } else {
                        Toast.makeText(DirChooser.this, arrayList.get(i).getNome(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the rows for one folder: "/..." first, then the subfolders sorted ignoring case, so
     * "b", "A", "c" become "A", "b", "c". When listFiles returns null (missing folder, not a
     * directory, or no access) or an empty array, only "/..." is shown, so the user can still go
     * back up. A new list and adapter are made on every call so positions in the click handler
     * match what is displayed.
     */
    private void loadFiles(String path) {
        arrayListFold.clear();
        arrayListFich.clear();

        // A new instance rather than clear(), because the current adapter still holds the old list
        // until it is replaced below.
        arrayList = new ArrayList<>();
        arrayList.add(new LVFileChooserClass("/...", true));

        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (int j = 0; j < files.length; j++) {
                    // Entries that are neither directories nor regular files are skipped.
                    if (files[j].isDirectory()) {
                        arrayListFold.add(files[j].getName());
                    } else if (files[j].isFile()) {
                        arrayListFich.add(files[j].getName());
                    }
                }
                // aparecem todos ordenados
                Collections.sort(arrayListFold, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s1.compareToIgnoreCase(s2);
                    }
                });
                for (int j = 0; j < arrayListFold.size(); j++) {
                    arrayList.add(new LVFileChooserClass(arrayListFold.get(j), true));
                }
            }
        }

        lv.setAdapter(new LVFileChooserAdapter(this, arrayList));
    }


    /*================================ para trabalhar com dispositivos externos =============================*/
    private String getRemovableStorages() {
        // Stores the result in pathExt as well as returning it, because the "/..." handler reads
        // pathExt as the root of the alternative storage.
        pathExt = DadosApp.getPathArmazenamentos(this, 1);
        return pathExt;
    }


    /*======================================= Menu com opcao de trocar o Storage =========================================*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.storage_options, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes without setResult, so the caller receives RESULT_CANCELED.
        if (id == android.R.id.home) {
            Toast.makeText(this, "Operação cancelada pelo utilizador.", Toast.LENGTH_LONG).show();
            this.finish();
        }

        // Toggles between storages. The item's title and icon name the storage that the next tap
        // switches to, and browsing restarts at the new root.
        if (id == R.id.btn_sd) {
            if (!isInternal) {
                isInternal = true;
                item.setTitle("SDCARD");
                item.setIcon(R.drawable.sd48);
                path = Environment.getExternalStorageDirectory().toString();
            } else {
                isInternal = false;
                item.setTitle(" INTERNO");
                item.setIcon(R.drawable.hdd48);
                path = getRemovableStorages();
            }
            loadFiles(path);
        }
        // Asks for a folder name and creates that folder inside the current path.
        if (id == R.id.btn_folder) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            final View popupView = LayoutInflater.from(this).inflate(R.layout.popup_descritivo, null);
            TextInputLayout ti_descri = (TextInputLayout) popupView.findViewById(R.id.ti_descri);
            ti_descri.setHint("Nome da Pasta");
            final EditText txt_folder = (EditText) popupView.findViewById(R.id.txt_descri);
            SharedPreferences pref = getSharedPreferences("mysettings", MODE_PRIVATE);
            // A stored size above zero enlarges the input by 4, e.g. 14 gives 18; with no setting
            // the layout's size is kept.
            if (pref.getInt("TAM_TEXTO", 0) > 0) {
                txt_folder.setTextSize(pref.getInt("TAM_TEXTO", 14) + 4);
            }
            alertDialog.setView(popupView);
            alertDialog.setPositiveButton("Criar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Rejects an empty name, or one containing a backslash, slash, dot or space,
                    // before touching the file system.
                    if (txt_folder.getText().toString().equals("") || txt_folder.getText().toString().contains("\\") || txt_folder.getText().toString().contains("/") || txt_folder.getText().toString().contains(".") || txt_folder.getText().toString().contains(" ")) {
                        new SweetAlertDialog(DirChooser.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Nome inválido")
                                .setContentText("Insira um nome sem '\\' '/' ou [espaço]")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sSweetAlertDialog) {
                                        sSweetAlertDialog.cancel();
                                        // Closes both the error alert and the naming dialog, so
                                        // the user must reopen the menu action to try again.
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        boolean sucess = true;
                        File novaPasta = new File(path + "/" + txt_folder.getText().toString() + "/");
                        // A folder that already exists counts as success; only a failed mkdirs
                        // reports an error.
                        if (!novaPasta.exists()) {
                            sucess = novaPasta.mkdirs();
                        }
                        if (sucess) {
                            Toast.makeText(DirChooser.this, "Criado com sucesso.", Toast.LENGTH_LONG).show();
                            // Reloads so the new folder appears in its sorted place.
                            loadFiles(path);
                        } else {
                            Toast.makeText(DirChooser.this, "Erro ao criar nova pasta.", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                }
            });
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(DirChooser.this, "Cancelado pelo utilizador.", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            AlertDialog dialog_inputfild = alertDialog.create();
            dialog_inputfild.show();
        }
        return super.onOptionsItemSelected(item);
    }
}

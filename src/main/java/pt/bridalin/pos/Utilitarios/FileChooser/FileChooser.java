/*
 * Lets the user browse storage and pick one file of the kind requested by the "TIPO" extra, which
 * is database files by default or certificate files. Navigation works on the path field. Tapping a
 * folder appends its name, and the "/..." row removes the last segment unless the path is already
 * at the root of the selected storage. Each change calls loadFiles to rebuild the rows and the
 * adapter. Tapping a file asks for confirmation, then returns the folder and the file name as
 * separate extras. The menu toggles between primary storage and a removable storage root found by
 * reading the mount table.
 */
package pt.bridalin.pos.Utilitarios.FileChooser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import pt.bridalin.pos.R;

public class FileChooser extends AppCompatActivity {

    ListView lv;
    /**
     * Current folder, kept without a trailing slash; onCreate and the storage toggle reset it.
     */
    String path = Environment.getExternalStorageDirectory().toString();
    ArrayList<String> arrayListFich = new ArrayList<>();
    ArrayList<String> arrayListFold = new ArrayList<>();
    /**
     * Rows bound to the ListView; item clicks read names from it by position.
     */
    List<LVFileChooserClass> arrayList;
    /**
     * Root of the removable storage, set by getRemovableStorages; it limits "/..." while
     * isInternal is false.
     */
    String pathExt = "";
    /**
     * Which storage is being browsed; it picks the root for "/..." and the next target of the
     * toggle.
     */
    boolean isInternal = true;
    private Menu menu;


    /**
     * Filter chosen at launch, either BASE_DADOS or CERTIFICADO; it also sets the title and the
     * wording of the confirmation.
     */
    private int TIPO_FICHEIROS; //para padrao trabalha com Base de Dados
    public final static int BASE_DADOS = 1;
    public final static int CERTIFICADO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        // A missing "TIPO" extra falls back to BASE_DADOS.
        TIPO_FICHEIROS = getIntent().getIntExtra("TIPO", BASE_DADOS);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle(TIPO_FICHEIROS == BASE_DADOS ? "Selecionar Base de Dados" : "Selecionar Certificado");
        }
        lv = findViewById(R.id.lv_files);

        path = Environment.getExternalStorageDirectory().toString(); // inicia sempre com o path da memoria interna do dispositivo 'sdcard/'
        loadFiles(path);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The root that stops upward navigation follows the storage toggle.
                String pathPrincipal = isInternal ? Environment.getExternalStorageDirectory().toString() : pathExt;
                // "/..." cuts the last segment, e.g. "/sdcard/Backups/Old" becomes
                // "/sdcard/Backups"; at the storage root it does nothing.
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
                        // Entering a folder appends its name, e.g. "/sdcard" and "Backups" give
                        // "/sdcard/Backups".
                        path = path + "/" + arrayList.get(i).getNome();
                        loadFiles(path);
                    } else {

                        // Any file row opens a confirmation; only "Sim" ends the activity with a
                        // result, and "Não" leaves the user browsing.
                        new SweetAlertDialog(FileChooser.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText((TIPO_FICHEIROS == BASE_DADOS ? "Deseja restaurar a BD para: " : "Deseja selecionar ") + arrayList.get(i).getNome() + "?")
                                .setConfirmText("Sim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sSweetAlertDialog) {
                                        sSweetAlertDialog.cancel();
                                        Intent it = new Intent();
                                        // Folder and name are returned separately as PATH and
                                        // FILE, e.g. "/sdcard/Backups" and "pos.db".
                                        it.putExtra("PATH", path);
                                        it.putExtra("FILE", arrayList.get(i).getNome());
                                        setResult(RESULT_OK, it);
                                        finish();
                                    }
                                })
                                .setCancelText("Não")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sSweetAlertDialog) {
                                        sSweetAlertDialog.cancel();
                                    }
                                })
                                .show();
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the rows for one folder: "/..." first, then subfolders, then matching files, with
     * each group sorted ignoring case. When listFiles returns null or an empty array, only "/..."
     * is shown, so the user can still climb out. A new list and adapter are built every time,
     * keeping click positions in line with what the ListView shows.
     */
    private void loadFiles(String path) {
        arrayListFold.clear();
        arrayListFich.clear();

        arrayList = new ArrayList<>();
        arrayList.add(new LVFileChooserClass("/...", true));

        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (int j = 0; j < files.length; j++) {
                    // Folders are listed whatever the file type, so the user can reach files
                    // deeper in the tree.
                    if (files[j].isDirectory()) {
                        arrayListFold.add(files[j].getName());
                    } else if (files[j].isFile()) {
                        if (TIPO_FICHEIROS == BASE_DADOS) {
                            // The test is a substring match on the file name, so "pos.db" passes,
                            // and so does "pos.db.bak".
                            if (files[j].getName().contains(".db"))
                                arrayListFich.add(files[j].getName());

                        } else if (TIPO_FICHEIROS == CERTIFICADO) {
                            // Keeps names containing ".cer", ".crt" or ".pfx".
                            if (files[j].getName().contains(".cer") || files[j].getName().contains(".crt") || files[j].getName().contains(".pfx")) {
                                arrayListFich.add(files[j].getName());
                            }
                        } else {
                            // With an unknown type no files are listed, and an error dialog opens
                            // once for each regular file in the folder.
                            new SweetAlertDialog(FileChooser.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Não foi possivel carregar o tipo de Ficheiros")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sSweetAlertDialog) {
                                            sSweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }

                    }
                }
                // aparecem todos ordenados
                Collections.sort(arrayListFold, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s1.compareToIgnoreCase(s2);
                    }
                });
                // Files are sorted on their own so that they always follow the folders.
                Collections.sort(arrayListFich, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s1.compareToIgnoreCase(s2);
                    }
                });
                for (int j = 0; j < arrayListFold.size(); j++) {
                    arrayList.add(new LVFileChooserClass(arrayListFold.get(j), true));
                }
                // Files are added with the folder flag false, which gives them the file icon and
                // sends taps to the confirmation dialog.
                for (int j = 0; j < arrayListFich.size(); j++) {
                    arrayList.add(new LVFileChooserClass(arrayListFich.get(j), false));
                }
            }
        }

        lv.setAdapter(new LVFileChooserAdapter(this, arrayList));
    }


    /*================================ para trabalhar com dispositivos externos =============================*/
    private String getRemovableStorages() {
        // Looks for removable storage by reading /proc/mounts line by line for fuse mounts at
        // /storage/usbcard1 and /storage/sdcard1, scanning the file once for each. If neither is
        // found, or reading fails, it falls back to primary storage, sets isInternal back to true
        // and restores the "SDCARD" title and icon. The value also stays in pathExt as the root
        // for "/...".
        try {
            boolean uSB = false;
            boolean sdCard = false;

            File f_USB = new File("/proc/mounts");
            if (f_USB.exists()) {
                Scanner usb = new Scanner(f_USB);

                while (usb.hasNext()) {
                    // Matches on the start of the line, e.g. "/dev/fuse /storage/usbcard1 fuse rw"
                    // counts as mounted.
                    if (usb.nextLine().startsWith("/dev/fuse /storage/usbcard1")) {
                        Log.i("-----USB--------", "USB Connected and properly mounted---/dev/fuse /storage/usbcard1");
                        uSB = true;
                    }
                }
                usb.close();
            }

            if (f_USB.exists()) {
                Scanner sd = new Scanner(f_USB);

                while (sd.hasNext()) {
                    if (sd.nextLine().startsWith("/dev/fuse /storage/sdcard1")) {
                        Log.i("-----USB--------", "USB Connected and properly mounted---/dev/fuse /storage/sdcard1");
                        sdCard = true;
                    }
                }
                sd.close();
            }

            // With both mounted the user chooses, and pathExt is assigned only when one of the
            // dialog buttons is pressed.
            if (uSB == true && sdCard == true) {
                new SweetAlertDialog(FileChooser.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Escolha o armazenamento")
                        .setContentText("")
                        .setConfirmText("SDCARD")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sSweetAlertDialog) {
                                sSweetAlertDialog.cancel();
                                pathExt = "/storage/sdcard1";
                                path = pathExt;
                                loadFiles(path);
                            }
                        })
                        .setCancelText("USB")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sSweetAlertDialog) {
                                sSweetAlertDialog.cancel();
                                pathExt = "/storage/usbcard1";
                                path = pathExt;
                                loadFiles(path);
                            }
                        })
                        .show();

            } else if (uSB != true && sdCard != true) {
                // With nothing mounted the screen stays on primary storage and the toggle state
                // set by the caller is undone, so the next tap tries removable storage again.
                Toast.makeText(this, "USB ou SDCard não encontrado.", Toast.LENGTH_LONG).show();
                pathExt = Environment.getExternalStorageDirectory().toString();//selecionar pelo toggle button
                menu.findItem(R.id.btn_sd).setTitle("SDCARD");
                menu.findItem(R.id.btn_sd).setIcon(R.drawable.sd48);
                isInternal = true;
            } else {
                // With exactly one mount found, it is used directly.
                if (uSB == true) {
                    pathExt = "/storage/usbcard1";
                } else if (sdCard == true) {
                    pathExt = "/storage/sdcard1";
                } else {
                    pathExt = Environment.getExternalStorageDirectory().toString();//selecionar pelo toggle button
                    menu.findItem(R.id.btn_sd).setTitle("SDCARD");
                    menu.findItem(R.id.btn_sd).setIcon(R.drawable.sd48);
                    isInternal = true;
                }
            }
        } catch (Exception e) {
            // Any read failure gets the same fallback as finding nothing mounted.
            e.printStackTrace();
            pathExt = Environment.getExternalStorageDirectory().toString();//selecionar pelo toggle button
            menu.findItem(R.id.btn_sd).setTitle("SDCARD");
            menu.findItem(R.id.btn_sd).setIcon(R.drawable.sd48);
            isInternal = true;
        }
        return pathExt;
    }

    /*======================================= Menu com opcao de trocar o Storage =========================================*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.storage_options, menu);
        this.menu = menu;
        // Folder creation is hidden here; this screen only selects existing files.
        this.menu.findItem(R.id.btn_folder).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // isInternal is flipped before getRemovableStorages runs, and that method may set it back
        // to true on fallback. The item's title and icon name the storage the next tap switches
        // to.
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

        // The up arrow finishes without setResult, so the caller receives RESULT_CANCELED.
        if (id == android.R.id.home) {
            Toast.makeText(this, "Operação cancelada pelo utilizador.", Toast.LENGTH_LONG).show();
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

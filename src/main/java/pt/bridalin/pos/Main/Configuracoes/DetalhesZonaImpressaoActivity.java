/*
 * Screen for creating, editing and deleting a print zone: a named printer reached over IP,
 * Bluetooth or USB, with a paper width. onCreate wires the views and reads an optional
 * ZonaImpressao from the launching intent. If one is present the screen is in edit mode and the
 * form is filled from it; otherwise it is in insert mode. The interface spinner position decides
 * which input is shown, how the test button prints and how the save action turns the field text
 * back into a printer string and MAC, and the stored interface type is always that position plus
 * one. Bluetooth devices come from a picker activity launched for result, and USB devices from a
 * popup listing DadosApp.printerList. Saving and deleting go through ZonasImpressaoTabela on the
 * database held by MyApplication, and the activity finishes once the user confirms the success
 * dialog.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Keeps the zone being edited in zonaImpressao, which is null in insert mode. It also keeps the
 * USB state used by the test print. Only the form fields decide what gets saved.
 */
public class DetalhesZonaImpressaoActivity extends AppCompatActivity {

    /**
     * Passed as the force flag to claimInterface in print, so any kernel driver bound to the
     * interface is detached when it is claimed.
     */
    private static final Boolean forceCLaim = true;
    private EditText editTextNome;
    private EditText editTextEnderecoIp;
    private EditText editTextImpressoraBluetooth;
    private Spinner spinnerInterface;
    private Spinner spinnerComprimento;
    private Button btn_teste;
    /**
     * Line terminator for printer text; getTeste writes the same CRLF sequence inline.
     */
    public static final String QUEBRA_LINHA = "\r\n";
    private TextView tv_comprim, tv_interface;

    /**
     * Intent extra key for the ZonaImpressao to edit; its presence is what puts onCreate and the
     * save action into edit mode.
     */
    public static final String ARG_ZONA_IMPRESSAO = "zona_impressao";
    private ZonaImpressao zonaImpressao;
    /**
     * Request codes checked in onActivityResult: first enabling Bluetooth, then getting a device
     * back from DispositivosBluetoothActivity.
     */
    public static final int PEDIDO_ATIVAR_BLUETOOTH = 1001;
    public static final int PEDIDO_SELECIONA_DISPOSITIVO_BLUETOOTH = 1002;
    /**
     * USB state read by the test print. print needs mConnection and mInterface to be non-null, and
     * it writes to mEndPoint.
     */
    private UsbDevice mDevice;
    private UsbManager mUsbManager;
    private UsbInterface mInterface;
    private UsbEndpoint mEndPoint;
    private UsbDeviceConnection mConnection;
    private static final String ACTION_USB_PERMISSION = "pt.bridalin.pos.Main.USB_PERMISSION";
    Iterator<UsbDevice> mDeviceIterator ;
    private PendingIntent mPermissionIntent;
    HashMap<String, UsbDevice> mDeviceList;
    /**
     * Set by print before the writer Runnable runs, and read inside it.
     */
    byte[] testBytes;
    MyApplication myApplication;
    /**
     * Rebuilt from UsbManager every time the USB position is chosen in the interface spinner.
     */
    List<UsbDevice> usbDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_zona_impressao);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each time the screen opens, the application's database connection is replaced with a new
        // one from DatabaseHelper. Every table access below reads it back with getDb().
        myApplication = (MyApplication) getApplicationContext();
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        // This button is hidden in insert mode at the end of onCreate, so zonaImpressao is
        // non-null whenever its delete dialog runs.
        FloatingActionButton botaoEliminar = (FloatingActionButton) findViewById(R.id.botaoEliminar);
        botaoEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(DetalhesZonaImpressaoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Tem a certeza que deseja eliminar esta zona de Impressão?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                // elimina returns a count. Anything above zero means the zone was
                                // deleted; zero or less shows the error dialog and keeps the
                                // screen open.
                                ZonasImpressaoTabela zonasImpressaoTabela = new ZonasImpressaoTabela(myApplication.getDb());
                                if (zonasImpressaoTabela.elimina(zonaImpressao) > 0) {
                                    new SweetAlertDialog(DetalhesZonaImpressaoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("")
                                            .setContentText("Zona de impressão eliminada com sucesso")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.cancel();
                                                    // The activity closes only after the user
                                                    // acknowledges the success dialog, which returns to
                                                    // the caller.
                                                    finish();
                                                }
                                            })
                                            .show();
                                } else {
                                    new SweetAlertDialog(DetalhesZonaImpressaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Ocorreu um erro")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.cancel();
                                                }
                                            })
                                            .show();
                                }

                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);

        // Spinner positions 0 to 3 map to stored interface types 1 to 4. The test button, the save
        // action and device selection all read the same positions again.
        spinnerInterface = findViewById(R.id.spinnerInterface);
        spinnerInterface.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 shows only the IP field. Every other position hides it and shows the
                // Bluetooth layout, whose text field also holds the USB and position-3 printer
                // identifiers.
                if (spinnerInterface.getSelectedItemPosition() == 0) {
                    findViewById(R.id.layout_bluetooth).setVisibility(View.GONE);
                    findViewById(R.id.editTextEnderecoIP).setVisibility(View.VISIBLE);
                } else if (spinnerInterface.getSelectedItemPosition() == 1) {
                    findViewById(R.id.layout_bluetooth).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextEnderecoIP).setVisibility(View.GONE);
                } else if(spinnerInterface.getSelectedItemPosition() == 2){
                    // A new list is started on each selection, so choosing USB again does not pile
                    // up duplicate devices.
                    usbDeviceList = new ArrayList<>();
                    // With this text the shared printer field is not empty, so the save check
                    // passes even if no device is picked from the popup. A USB zone loaded in
                    // edit mode keeps its stored product id.
                    if (zonaImpressao == null || zonaImpressao.getInterfaceImpressora() != 3
                            || !editTextImpressoraBluetooth.getText().toString().equals(zonaImpressao.getImpressora())) {
                        editTextImpressoraBluetooth.setText("USB");
                    }
                    findViewById(R.id.layout_bluetooth).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextEnderecoIP).setVisibility(View.GONE);

                    //USB Printer
                    mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                    // getDeviceList is keyed by device name. If the map is empty, a toast is shown
                    // and the listener returns before the list is filled.
                    mDeviceList = mUsbManager.getDeviceList();
                    if(mDeviceList.size()<=0){
                        Toast.makeText(DetalhesZonaImpressaoActivity.this, "Please attach printer via USB", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mDeviceIterator = mDeviceList.values().iterator();
                    while (mDeviceIterator.hasNext()) {
                        UsbDevice d = mDeviceIterator.next();
                        usbDeviceList.add(d);
                    }
                } else if (spinnerInterface.getSelectedItemPosition() == 3) {
                    findViewById(R.id.layout_bluetooth).setVisibility(View.VISIBLE);
                    findViewById(R.id.editTextEnderecoIP).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        editTextNome = (EditText) findViewById(R.id.editTextNome);
        editTextEnderecoIp = (EditText) findViewById(R.id.editTextEnderecoIP);
        editTextImpressoraBluetooth = (EditText) findViewById(R.id.editTextImpressoraBluetooth);
        spinnerComprimento = findViewById(R.id.spinnerComprimento);
        // Null when the activity is launched without the extra, which selects insert mode below.
        zonaImpressao = (ZonaImpressao) getIntent().getParcelableExtra(ARG_ZONA_IMPRESSAO);

        tv_interface = (TextView)findViewById(R.id.textViewInterface);
        tv_comprim = (TextView)findViewById(R.id.textViewComprimento);
        // Sets the paper width to position 2, which getComprimento turns into 80; edit mode
        // overrides it with the stored zone's width.
        spinnerComprimento.setSelection(2);

        btn_teste = (Button)findViewById(R.id.btn_teste);
        btn_teste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test follows the current spinner position rather than the saved zone, so a
                // form that has not been saved can still be tested.
                if (spinnerInterface.getSelectedItemPosition() == 0) {
                    String enderecoIP = editTextEnderecoIp.getText().toString();
                    new ImprimeTesteTask(DetalhesZonaImpressaoActivity.this, true, enderecoIP, false, false).execute();
                }else if (spinnerInterface.getSelectedItemPosition() == 1) {
                    String impressoraBluetooth = editTextImpressoraBluetooth.getText().toString();

                    // Pulls the MAC out of text written as "name (MAC)": it takes the 17
                    // characters just before the closing parenthesis. For "P58
                    // (AA:BB:CC:DD:EE:FF)", length 23, this is substring(5, 22). Text shorter than
                    // 18 characters shows a toast and nothing is printed.
                    if (impressoraBluetooth.length() < 18) {
                        Toast.makeText(DetalhesZonaImpressaoActivity.this, "Nenhuma impressora selecionada.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String enderecoMac = impressoraBluetooth.substring(editTextImpressoraBluetooth.getText().toString().length() - 18, editTextImpressoraBluetooth.getText().toString().length() - 1);
                    Toast.makeText(DetalhesZonaImpressaoActivity.this, enderecoMac, Toast.LENGTH_LONG).show();

                    new ImprimeTesteTask(DetalhesZonaImpressaoActivity.this, false, enderecoMac, false, false).execute();
                }else if(spinnerInterface.getSelectedItemPosition() == 2){
                    // The USB test writes directly through the connection, interface and bulk OUT
                    // endpoint of the attached device whose product id is in the printer field,
                    // instead of going through ImprimeTesteTask. Without the permission it is
                    // asked for, and the user taps the test again once it is granted.
                    for (UsbDevice d : usbDeviceList) {
                        if (String.valueOf(d.getProductId()).equals(editTextImpressoraBluetooth.getText().toString())) {
                            for (int i = 0; i < d.getInterfaceCount(); i++) {
                                for (int j = 0; j < d.getInterface(i).getEndpointCount(); j++) {
                                    UsbEndpoint e = d.getInterface(i).getEndpoint(j);
                                    if (e.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && e.getDirection() == UsbConstants.USB_DIR_OUT) {
                                        mDevice = d;
                                        mInterface = d.getInterface(i);
                                        mEndPoint = e;
                                    }
                                }
                            }
                        }
                    }
                    if (mDevice != null) {
                        if (!mUsbManager.hasPermission(mDevice)) {
                            mPermissionIntent = PendingIntent.getBroadcast(DetalhesZonaImpressaoActivity.this, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
                            mUsbManager.requestPermission(mDevice, mPermissionIntent);
                            return;
                        }
                        mConnection = mUsbManager.openDevice(mDevice);
                    }
                    print(mConnection, mInterface);
                } else if (spinnerInterface.getSelectedItemPosition() == 3) {
                    String impressoraBT = editTextImpressoraBluetooth.getText().toString();

                    // Passes the whole field text as the target. This call differs from the
                    // Bluetooth call only in its last argument.
                    new ImprimeTesteTask(DetalhesZonaImpressaoActivity.this, false, impressoraBT, false, true).execute();
                }
            }
        });

        SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
        int tam = prefs.getInt("TAM_TEXTO", 0);
        // A stored size of 0, or no stored size, keeps the layout's sizes. Otherwise labels and
        // inputs get the stored size plus 4 and the button gets the size itself; for example, 14
        // gives 18 and 14.
        if (tam > 0) {
            // colocar texto grande
            tv_comprim.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
            tv_interface.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
            editTextNome.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
            editTextEnderecoIp.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
            editTextImpressoraBluetooth.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
            btn_teste.setTextSize(prefs.getInt("TAM_TEXTO", 14));
        }

        // Edit mode fills every field from the stored zone. The interface selection also drives
        // which inputs the spinner listener shows.
        if (zonaImpressao != null) {
            // modo de edicao
            setTitle(getString(R.string.editar_zona_impressao));
            editTextNome.setText(zonaImpressao.getNome());
            // Stored interface types start at 1 and spinner positions at 0, so type 2 (Bluetooth)
            // selects position 1.
            spinnerInterface.setSelection(zonaImpressao.getInterfaceImpressora() - 1);
            if (zonaImpressao.getInterfaceImpressora() == 1) {
                editTextEnderecoIp.setText(zonaImpressao.getImpressora());
            } else if (zonaImpressao.getInterfaceImpressora() == 2) {
                // Rebuilds the "name (MAC)" form, which the test button and the save action later
                // split again using fixed offsets from the end.
                editTextImpressoraBluetooth.setText(zonaImpressao.getImpressora() + " (" + zonaImpressao.getEnderecoMac() + ")");
            }else if(zonaImpressao.getInterfaceImpressora() == 3){
                editTextImpressoraBluetooth.setText(zonaImpressao.getImpressora());
            }
            // Widths other than 40, 58 or 80 fall back to position 0.
            spinnerComprimento.setSelection(getPosicaoComprimentoPapel(zonaImpressao));
        } else {
            // modo de insercao
            botaoEliminar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a fixed test text and then a control sequence as USB bulk transfers. If the interface
     * or the connection has not been set, it shows a toast and returns.
     */
    private void print(final UsbDeviceConnection connection, final UsbInterface usbInterface) {
        // getBytes with no argument encodes the text in the platform default charset.
        testBytes = "TESTE\n\n".getBytes();

        if(usbInterface==null){
            Toast.makeText(DetalhesZonaImpressaoActivity.this, "INTERFACE IS NULL", Toast.LENGTH_SHORT).show();
            return;
        }

        if(connection==null){
            Toast.makeText(DetalhesZonaImpressaoActivity.this, "CONNECTION IS NULL", Toast.LENGTH_SHORT).show();
            return;
        }

        if(forceCLaim == null){
            Toast.makeText(DetalhesZonaImpressaoActivity.this, "FORCE CLAIM IS NULL", Toast.LENGTH_SHORT).show();
            return;
        }
        // The interface has to be claimed before bulkTransfer can use its endpoint.
        connection.claimInterface(usbInterface, forceCLaim);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] cmd2 = new byte[]{0x1D, 'V', 'A',0x10};
                // A timeout of 0 makes each bulkTransfer wait with no time limit. The control
                // bytes are sent after the text.
                connection.bulkTransfer(mEndPoint, testBytes, testBytes.length, 0);
                connection.bulkTransfer(mEndPoint, cmd2,cmd2.length, 0);
            }
        });
        // run() executes the Runnable on the calling thread, so the click handler blocks until
        // both transfers return.
        thread.run();
    }

    /**
     * Builds the test page as one string: CRLF lines with a title, followed by the initialise and
     * cutter sequences in that order.
     */
    public String getTeste() {
        String resultado = "\r\n\r\nImpressao Teste\r\n";

        // imprimir inicializar
        // ESC @
        String comando = "\u001b@";
        resultado = resultado + comando;

        // Seleccionar cutter paper
        // ESC i
        comando = "\u001bi\u001e";
        resultado = resultado + comando;

        return resultado;
    }

    /**
     * The reverse of getComprimento: maps a stored width back to its spinner position.
     */
    private int getPosicaoComprimentoPapel(ZonaImpressao z) {
        int posicao = 0;
        if (z.getComprimentoPapel() == 40) {
            posicao = 0;
        } else if (z.getComprimentoPapel() == 58) {
            posicao = 1;
        } else if (z.getComprimentoPapel() == 80) {
            posicao = 2;
        }
        return posicao;
    }

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Hides the add and delete items, so on this screen deleting is done only through the
        // floating button.
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save builds a new ZonaImpressao from the form. Whether it is inserted or updated depends
        // on the intent extra, not on the spinner.
        if (item.getItemId() == R.id.action_save) {
            String impressora = null;
            String enderecoMac = null;

            // Only the printer field used by the selected interface is checked, so the save goes
            // ahead only if that field has text.
            if (spinnerInterface.getSelectedItemPosition() == 0 ? editTextEnderecoIp.getText().toString().isEmpty() : editTextImpressoraBluetooth.getText().toString().isEmpty()) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Nenhuma impressora selecionada.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();


                return super.onOptionsItemSelected(item);
            }

            // Splits the Bluetooth text using fixed offsets from its end, so it depends on the
            // "name (MAC)" format written by onActivityResult or by edit mode.
            if (spinnerInterface.getSelectedItemPosition() == 1) {
                // impressao por Bluetooth
                impressora = editTextImpressoraBluetooth.getText().toString().substring(0, editTextImpressoraBluetooth.getText().toString().length() - 20).trim();
                enderecoMac = editTextImpressoraBluetooth.getText().toString().substring(editTextImpressoraBluetooth.getText().toString().length() - 18, editTextImpressoraBluetooth.getText().toString().length() - 1);
            } else if(spinnerInterface.getSelectedItemPosition() == 2 || spinnerInterface.getSelectedItemPosition() == 3){
                impressora = editTextImpressoraBluetooth.getText().toString();
            }

            // A new code is generated on every save; in edit mode it is replaced below by the
            // stored code.
            String codigo = DadosApp.generateUniqueString(10);
            String nome = editTextNome.getText().toString();
            if (spinnerInterface.getSelectedItemPosition() == 0) {
                // impressao por ip
                impressora = editTextEnderecoIp.getText().toString();
            }
            // For USB the product id text is also used as the MAC value, so both columns hold the
            // same value.
            if(spinnerInterface.getSelectedItemPosition() == 2){
                enderecoMac = impressora;
            }
            // Positions 0 to 3 become types 1 to 4; loading in onCreate reverses the same offset.
            int tipoImpressora = spinnerInterface.getSelectedItemPosition() + 1;
            // Reads the paper width from the spinner through the fixed 40/58/80 mapping.
            int comprimento = getComprimento();

            ZonaImpressao z = new ZonaImpressao(codigo, nome, impressora, enderecoMac, -1,
                    tipoImpressora, comprimento, false);

            Intent intent = getIntent();
            // Edit mode copies the stored id and code onto the new object, so the update targets
            // the same zone.
            if (intent.hasExtra(ARG_ZONA_IMPRESSAO)) {
                ZonasImpressaoTabela zonasImpressaoTabela = new ZonasImpressaoTabela(myApplication.getDb());
                z.setId(zonaImpressao.getId());
                z.setCodigo(zonaImpressao.getCodigo());
                if (zonasImpressaoTabela.altera(z) > 0) {
                    // atualizar a zona de impressao da caixa, se for a mesma
                    if (myApplication.getCaixa().getZonaImpressao() != null && myApplication.getCaixa().getZonaImpressao().getId() == z.getId()) {
                        // The open cash register refers to its own ZonaImpressao. When that zone
                        // has this zone's id, its object, id and code are replaced with the new
                        // values, so it uses the edited settings without reloading.
                        myApplication.getCaixa().setZonaImpressao(z);
                        myApplication.getCaixa().setZonaImpressaoID(z.getId());
                        myApplication.getCaixa().setCodigoZonaImpressao(z.getCodigo());
                    }
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Zona de impressão alterada com sucesso")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("")
                            .setContentText("Ocorreu um erro ao alterar a Zona de impressão")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }

            } else {
                // modo de insercao
                ZonasImpressaoTabela zonasImpressaoTabela = new ZonasImpressaoTabela(myApplication.getDb());

                // insert returns a long, and only a value above 0 counts as success.
                long resultado = zonasImpressaoTabela.insert(z);
                if (resultado > 0) {
                    // inserido correctamente
                    new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Zona de impressão inserida com sucesso")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    finish();
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("")
                            .setContentText("Ocorreu um erro ao inserir a zona de impressão")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    private int getComprimento() {
        // Positions 0, 1 and 2 give 40, 58 and 80. Any other position, including -1 when nothing
        // is selected, stays at 40.
        int comprimento = 40;
        int posicao = spinnerComprimento.getSelectedItemPosition();

        if (posicao == 0) {
            comprimento = 40;
        } else if (posicao == 1) {
            comprimento = 58;
        } else if (posicao == 2) {
            comprimento = 80;
        }

        return comprimento;
    }

    /**
     * Picks the printer for the current interface. Bluetooth goes through enabling the adapter and
     * then the picker activity, USB goes through a popup, and the other positions do nothing.
     */
    public void selecionaImpressoraBluetooth(View v) {
        if (spinnerInterface.getSelectedItemPosition() == 1) {
            // ativar o bluetooth
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // A null adapter means the device has no Bluetooth, and the tap is ignored.
            if (bluetoothAdapter != null) {
                // If Bluetooth is off, the picker opens only after onActivityResult sees that the
                // enable request succeeded.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, PEDIDO_ATIVAR_BLUETOOTH);
                } else {
                    // ir buscar os dispositivos
                    abreProcuraDispositivosBluetooth();
                }
            }
        } else if (spinnerInterface.getSelectedItemPosition() == 2) {
            // Labels are built in the order of DadosApp.printerList, so a position in the popup
            // indexes the same device in that list. Login fills that list only when the till
            // prints over USB, so otherwise it is filled here.
            if (DadosApp.printerList == null) {
                DadosApp.iniciaImpressoraUSB(getApplicationContext());
            }
            List<String> usb = new ArrayList<>();
            for (UsbDevice device : DadosApp.printerList) {
                usb.add("Caminho:" + device.getDeviceName() + " ProductID:" + device.getProductId());
            }

            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            final View mView = LayoutInflater.from(this).inflate(R.layout.popup_usb, null);
            Spinner sp_usb = mView.findViewById(R.id.sp_usb);
            ArrayAdapter usbAdapter= new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, usb);
            sp_usb.setAdapter(usbAdapter);
            Button btn_select = mView.findViewById(R.id.btn_select);

            alert.setView(mView);
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();

            btn_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the chosen device's product id into the printer field as text.
                    if(sp_usb!=null && sp_usb.getSelectedItemPosition()>-1) {
                        editTextImpressoraBluetooth.setText("" + DadosApp.printerList.get(sp_usb.getSelectedItemPosition()).getProductId());
                    } else {
                        new SweetAlertDialog(DetalhesZonaImpressaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Nenhuma impressora selecionada.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                    // The popup is dismissed whether or not a device was chosen.
                    alertDialog.dismiss();

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If the user refuses the enable request, nothing happens; the user has to tap again.
        if (requestCode == PEDIDO_ATIVAR_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                abreProcuraDispositivosBluetooth();
            }
        } else if (requestCode == PEDIDO_SELECIONA_DISPOSITIVO_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                String bluetooth = data.getStringExtra("dispositivo_bluetooth");
                // The picker's string is its row: a name, a line break and a 17-character MAC.
                // For example, "P58\nAA:BB:CC:DD:EE:FF" becomes "P58\n (AA:BB:CC:DD:EE:FF)" in
                // the field, which the save action splits back into "P58" and the MAC.
                String macAdress = bluetooth.substring(bluetooth.length() - 17);
                bluetooth = bluetooth.substring(0, bluetooth.length() - 17);
                editTextImpressoraBluetooth.setText(bluetooth + " (" + macAdress + ")");
            }
        }
    }

    /**
     * Launched for result, so the chosen device comes back to onActivityResult under
     * PEDIDO_SELECIONA_DISPOSITIVO_BLUETOOTH.
     */
    private void abreProcuraDispositivosBluetooth() {
        Intent intent = new Intent(this, DispositivosBluetoothActivity.class);
        startActivityForResult(intent, PEDIDO_SELECIONA_DISPOSITIVO_BLUETOOTH);
    }
}

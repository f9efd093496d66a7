/*
 * Picker of paired Bluetooth devices, opened by DetalhesZonaImpressaoActivity for a result once
 * the adapter is on. Each row shows a device's name and MAC; a tap returns the row as shown (name,
 * line break, the 17-character MAC) under "dispositivo_bluetooth", which the caller splits again.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.R;

public class DispositivosBluetoothActivity extends AppCompatActivity {
    List<BluetoothDevice> dispositivos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispositivos_bluetooth);
        setTitle("Dispositivos Bluetooth");

        List<String> linhas = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                dispositivos.add(device);
                linhas.add(device.getName() + "\n" + device.getAddress());
            }
        }
        // Paired devices are known at once, so there is nothing to wait for.
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        ListView lista = findViewById(R.id.listViewDipositivosBluetooth);
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("dispositivo_bluetooth", linhas.get(position)));
                finish();
            }
        });
    }
}

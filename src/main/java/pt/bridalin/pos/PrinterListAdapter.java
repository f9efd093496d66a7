package pt.bridalin.pos;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lista das impressoras USB ligadas, uma por linha, com o nome do produto (ou, sem ele, o nome do
 * dispositivo).
 */
public class PrinterListAdapter extends ArrayAdapter<UsbDevice> {

    public PrinterListAdapter(Context context, List<UsbDevice> printers) {
        super(context, android.R.layout.simple_list_item_1, printers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView linha = (TextView) super.getView(position, convertView, parent);
        UsbDevice device = getItem(position);
        linha.setText(device.getProductName() != null ? device.getProductName() : device.getDeviceName());
        return linha;
    }
}

/*
 * A ListView adapter for stock lines. Each row shows the line's local and arm values joined by " -
 * ", its quantity formatted with DadosApp.FORMATO_NUMERO, and its date text. The displayed list is
 * the caller's own list, held by reference. A positive TAM_TEXTO in shared preferences enlarges
 * every text in the row by 4 on each bind.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.StockArmClass;
import pt.bridalin.pos.R;

public class StockArmAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    List<StockArmClass> stockArmClassList;
    ArrayList<StockArmClass> arrayList;

    public StockArmAdapter(Context context, List<StockArmClass> stockArmClasses) {
        mContext = context;
        this.stockArmClassList = stockArmClasses;
        inflater = LayoutInflater.from(mContext);
        this.arrayList = new ArrayList<>();
        this.arrayList.addAll(stockArmClasses);
    }

    private class ViewHolder {
        TextView tv_arm;
        TextView tv_qt;
        TextView tv_mov;
        /**
         * These three views are only resized in getView; their text is never set there, so they
         * keep whatever the layout gives them.
         */
        TextView tv47;
        TextView tv49;
        TextView tv50;
    }

    @Override
    public int getCount() {
        return stockArmClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return stockArmClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, not a stock record key.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_stock_arm, null);
            holder.tv_arm = (TextView) view.findViewById(R.id.tv_arm);
            holder.tv_qt = (TextView) view.findViewById(R.id.tv_qt);
            holder.tv_mov = (TextView) view.findViewById(R.id.tv_mov);
            holder.tv47 = (TextView) view.findViewById(R.id.textView47);
            holder.tv49 = (TextView) view.findViewById(R.id.textView49);
            holder.tv50 = (TextView) view.findViewById(R.id.textView50);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /////////////////tamanho das letras
        SharedPreferences settings;
        settings = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // All six fields, the three fixed ones included, get TAM_TEXTO plus 4; for example, 10
        // gives 14. A zero or absent value keeps the layout sizes.
        if (settings.getInt("TAM_TEXTO",0)>0) {
            holder.tv_arm.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
            holder.tv_qt.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
            holder.tv_mov.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
            holder.tv47.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
            holder.tv49.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
            holder.tv50.setTextSize(settings.getInt("TAM_TEXTO",14)+4);
        }

        //definir valor na view
        holder.tv_arm.setText(stockArmClassList.get(position).getLocal()+" - "+stockArmClassList.get(position).getArm());

        // The quantity goes through FORMATO_NUMERO, while the date on the next line is shown
        // exactly as getData returns it, with no formatting.
        holder.tv_qt.setText(DadosApp.FORMATO_NUMERO.format(stockArmClassList.get(position).getQt()));

        holder.tv_mov.setText(stockArmClassList.get(position).getData());

        return view;
    }
}

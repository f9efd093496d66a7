/*
 * Renders MovimetosClass entries as card rows in a ListView. The card color and document label
 * come from the entry's type, series and close flag. Each row also shows the operator, the date
 * and time, and the balance formatted as a price. Rows are reused through a ViewHolder tag, and
 * text sizes follow the shared TAM_TEXTO preference when one is stored. A copy of the initial
 * entries is kept in arrayList, while counts and display read the list passed in.
 */
package pt.bridalin.pos.Main.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.MovimetosClass;
import pt.bridalin.pos.R;

public class MovAdapter extends BaseAdapter {


    Context mActivity;
    /**
     * Held by reference, and getCount and getView read it directly. Any change to it must
     * therefore be followed by a data-set-changed notification.
     */
    private List<MovimetosClass> movimetosClassList;
    LayoutInflater inflater;
    /**
     * Snapshot taken at construction. Later additions or removals in the passed list do not reach
     * it.
     */
    private final ArrayList<MovimetosClass> arrayList;

    public MovAdapter(Activity activity, List<MovimetosClass> movimetosClassList) {
        this.mActivity = activity;
        this.movimetosClassList = movimetosClassList;
        inflater = LayoutInflater.from(activity);
        this.arrayList = new ArrayList<>();
        arrayList.addAll(movimetosClassList);
    }

    @Override
    public int getCount() {
        return movimetosClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return movimetosClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when no recycled row is offered; the holder stored as the tag saves
            // the lookups on later binds.
            rowView = inflater.inflate(R.layout.lv_mov_adapter, null);
            holder.tv_mov = rowView.findViewById(R.id.tv_mov);
            holder.tv_oper = rowView.findViewById(R.id.tv_oper);
            holder.tv_data = rowView.findViewById(R.id.tv_data);
            holder.tv_saldo = rowView.findViewById(R.id.tv_saldo);
            holder.cv_mov = rowView.findViewById(R.id.cv_mov);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // An unset or zero size keeps the layout's sizes. A stored 12, for example, gives 16sp for
        // the document and operator and 14sp for the balance and date.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv_mov.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_oper.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tv_saldo.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
            holder.tv_data.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 2);
        }


        // FC entries are colored by the sign of the balance: 0 or more uses fc_mov_pos and below 0
        // uses fc_mov_neg. Their label has no series, for example "FC-15". getTipo must not return
        // null, because equals is called on it.
        if(movimetosClassList.get(position).getTipo().equals("FC")){
            if(movimetosClassList.get(position).getSaldo() >= 0){
                holder.cv_mov.setCardBackgroundColor(mActivity.getResources().getColor(R.color.fc_mov_pos));
            }else{
                holder.cv_mov.setCardBackgroundColor(mActivity.getResources().getColor(R.color.fc_mov_neg));
            }
            holder.tv_mov.setText(movimetosClassList.get(position).getTipo() + "-" + movimetosClassList.get(position).getNrdoc());
        }else{
            // A series of exactly "0" gives a label without a series and the fatura_porpagar
            // color. A null series is checked first, so it does not throw here and falls through
            // to the series branch instead.
            if(movimetosClassList.get(position).getSerie() != null && movimetosClassList.get(position).getSerie().equals("0")){
                holder.tv_mov.setText(movimetosClassList.get(position).getTipo() + "-" + movimetosClassList.get(position).getNrdoc());
                holder.cv_mov.setCardBackgroundColor(mActivity.getResources().getColor(R.color.fatura_porpagar));
            }else{
                // Other entries show type, series and number, for example "FT-A/12". A close flag
                // of "N" uses list_mov and any other value the default row color. getFecho must
                // not return null.
                if(movimetosClassList.get(position).getFecho().equals("N")){
                    holder.tv_mov.setText(movimetosClassList.get(position).getTipo() + "-" + movimetosClassList.get(position)
                            .getSerie() + "/" + movimetosClassList.get(position).getNrdoc());
                    holder.cv_mov.setCardBackgroundColor(mActivity.getResources().getColor(R.color.list_mov));
                }else{
                    holder.tv_mov.setText(movimetosClassList.get(position).getTipo() + "-" + movimetosClassList.get(position)
                            .getSerie() + "/" + movimetosClassList.get(position).getNrdoc());
                    holder.cv_mov.setCardBackgroundColor(mActivity.getResources().getColor(R.color.list_row_default_bg));
                }
            }
        }

        holder.tv_oper.setText(movimetosClassList.get(position).getOperador());
        // Date and time are joined as shown, for example "2020-01-05 - 10:30", with no
        // reformatting.
        holder.tv_data.setText(movimetosClassList.get(position).getData() + " - " + movimetosClassList.get(position).getHora());
        // The balance goes through the shared DadosApp.formatoPreco formatter, so its pattern
        // decides the decimals and symbols shown.
        holder.tv_saldo.setText(DadosApp.formatoPreco.format(movimetosClassList.get(position).getSaldo()));

        return rowView;
    }

    private class ViewHolder {
        TextView tv_mov;
        TextView tv_oper;
        TextView tv_data;
        TextView tv_saldo;
        CardView cv_mov;
    }
}

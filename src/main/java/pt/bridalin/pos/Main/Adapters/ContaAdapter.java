/*
 * Shows ContaClass lines in a list of cards. Each card has the description, discount percentage,
 * quantity with unit, price, a PVP label and a unit price derived from price over quantity.
 * Selection is a SparseBooleanArray keyed by position; toggleSelection, selectedView,
 * removeSelection and setmSelectedItemsIds change it and then redraw. getView paints a selected
 * card in the accent colour before any other colouring. The list passed in is held directly, so
 * remove changes the caller's list.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ContaAdapter extends ArrayAdapter<ContaClass> {
    List<ContaClass> contaList;
    LayoutInflater inflater;
    /**
     * Quantity format with grouping and three decimals. For example, 1234.5 becomes 1,234.500,
     * with separators following the default locale.
     */
    DecimalFormat formaterQt = new DecimalFormat("#,##0.000");
    MyApplication myApplication;
    /**
     * Discount format with two decimals and no grouping. For example, 5 becomes 5.00 (decimal sign
     * per default locale) before "%" is appended.
     */
    NumberFormat formaterDesc = new DecimalFormat("##0.00");
    Context mContext;

    public ContaAdapter(Context context, int resource, List<ContaClass> list, MyApplication myApplication) {
        super(context, resource, list);
        this.myApplication = myApplication;
        // Created here because getView reads it on every bind, so it must exist before the first
        // draw.
        mSelectedItemsIds = new SparseBooleanArray();
        mContext = context;
        contaList = list;
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();


            view = inflater.inflate(R.layout.listview_profaturar, null);
            holder.tvPrice = (TextView) view.findViewById(R.id.tvpreco);
            holder.tvQt = (TextView) view.findViewById(R.id.tvqt);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvdesconto);
            holder.tvDescription = (TextView) view.findViewById(R.id.tvname);
            holder.lvProFaturar = (LinearLayout) view.findViewById(R.id.lvProFaturar);
            holder.tvpvp = (TextView) view.findViewById(R.id.tv_pvp);
            holder.tvPrecoUnitario = (TextView) view.findViewById(R.id.tv_preco_unitario);
            holder.cv = (CardView) view.findViewById(R.id.cv);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "mysettings", Context.MODE_PRIVATE);
        // Description and price get N + 4 and the other labels get N, where N is a positive
        // TAM_TEXTO. With N = 12 that is 16 and 12.
        if (sharedPreferences.getInt("TAM_TEXTO", 0) > 0) {
            holder.tvDescription.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tvDesc.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.tvQt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.tvPrice.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14) + 4);
            holder.tvpvp.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
            holder.tvPrecoUnitario.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 14));
        }
        // A non-empty getPropri is appended in brackets. For example, description "Cafe" with
        // propri "Grande" shows "Cafe (Grande)".
        holder.tvDescription.setText(contaList.get(position)
                .getDescri() + ((contaList.get(position) != null && contaList.get(position).getPropri() != null
                && !contaList.get(position).getPropri().isEmpty()) ? " (" + contaList.get(position).getPropri() + ")" : ""));
        holder.tvDesc.setText(formaterDesc.format(contaList.get(position)
                .getDesc()) + "%");
        holder.tvPrice.setText(DadosApp.formatoPreco.format(contaList.get(position)
                .getPreco()));
        holder.tvQt.setText(formaterQt.format(contaList.get(position).getQt()) + " " + DadosApp.retornaUnidade(contaList.get(position).getUni()));

        // getPvp values 0 to 3 map to the labels PVP1 to PVP4. Any other value sets no text here,
        // so a recycled card keeps its previous label.
        if (contaList.get(position).getPvp() == 0) {
            holder.tvpvp.setText("PVP1");
        } else if (contaList.get(position).getPvp() == 1) {
            holder.tvpvp.setText("PVP2");
        } else if (contaList.get(position).getPvp() == 2) {
            holder.tvpvp.setText("PVP3");
        } else if (contaList.get(position).getPvp() == 3) {
            holder.tvpvp.setText("PVP4");
        }

        // The unit price is getPreco divided by getQt, so 10.00 over 4 gives 2.50. When both are
        // zero, a fixed "0.00€" is shown instead of dividing.
        if (contaList.get(position).getPreco() == 0 && contaList.get(position).getQt() == 0) {
            holder.tvPrecoUnitario.setText("0.00€");
        } else {
            holder.tvPrecoUnitario.setText(DadosApp.formatoPreco.format(contaList.get(position).getPreco() / contaList.get(position).getQt()));
        }
        // Selection overrides every other colour. Unselected cards are coloured by isPedido only
        // when IMPRIME_PEDIDOS is true; otherwise they get the default row background.
        if(mSelectedItemsIds.get(position)){
            holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
        }else if(mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IMPRIME_PEDIDOS",false)){
            if(contaList.get(position).isPedido()){
                holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.fc_mov_pos));
            }else{
                holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.list_mov));
            }

        }else{
            holder.cv.setCardBackgroundColor(mContext.getResources().getColor(R.color.list_row_default_bg));
        }

        return view;
    }

    /**
     * Removes the line from the held list, which is both the caller's list and the one getView
     * reads, then redraws.
     */
    public void remove(ContaClass object) {
        contaList.remove(object);
        notifyDataSetChanged();
    }


    public List<ContaClass> getContaList() {
        return contaList;
    }

    /**
     * Selected positions. selectedView stores only true and deletes on false, so size() equals the
     * number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public void toggleSelection(int position) {
        // A position with no entry reads as false, so the first toggle selects it and the second
        // clears it.
        selectedView(position, !mSelectedItemsIds.get(position));
    }

    public void removeSelection() {
        // A fresh empty array clears every selection. An array obtained earlier through
        // getSelectedIds keeps its old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectedView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public int getSize() {
        return contaList.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the field itself rather than a copy, so changes made through it appear at the
        // next redraw.
        return mSelectedItemsIds;
    }

    /**
     * Replaces the selection wholesale. Any entries stored as false in the given array still count
     * in getSelectedCount.
     */
    public void setmSelectedItemsIds(SparseBooleanArray mSelectedItemsIds) {
        this.mSelectedItemsIds = mSelectedItemsIds;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvDescription;
        TextView tvDesc;
        TextView tvPrice;
        TextView tvQt;
        LinearLayout lvProFaturar;
        TextView tvpvp;
        TextView tvPrecoUnitario;
        CardView cv;

    }
}

/*
 * A RecyclerView adapter that lists Propri1 records by name and description. A tap on a row passes
 * that row's record to the PropriClick callback. The list is held by reference, so a caller that
 * changes it must notify the adapter.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.R;

public class PropriAdapter extends RecyclerView.Adapter<PropriAdapter.ViewHolder> {
    public interface PropriClick {
        void onPropriClick(Propri1 propri1);
    }

    Context context;
    List<Propri1> list;
    PropriClick propriClick;

    public PropriAdapter(Context context, List<Propri1> list, PropriClick propriClick) {
        this.context = context;
        this.list = list;
        this.propriClick = propriClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_propri, parent, false);
        ViewHolder cardView = new ViewHolder(view);
        return cardView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This is an inner, non-static class so that onClick can reach the adapter's propriClick
     * field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Propri1 item;
        TextView tv_nome;
        TextView tv_descri;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_nome = itemView.findViewById(R.id.tv_nome);
            tv_descri = itemView.findViewById(R.id.tv_descri);
            // These two fields are hidden once, when the holder is created. setData never shows
            // them again, so they stay hidden on every reuse.
            itemView.findViewById(R.id.tv_fabricado).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_validade).setVisibility(View.GONE);
        }

        public void setData(Propri1 item) {
            // The bound record is kept so the click handler reports the record now shown. It is
            // replaced on every bind.
            this.item = item;
            tv_nome.setText(item.getNome());
            tv_descri.setText(item.getDescri());
        }

        @Override
        public void onClick(View v) {
            // A click that arrives before any bind, or when no callback was given, is ignored.
            if (item != null && propriClick != null) {
                propriClick.onPropriClick(item);
            }
        }
    }
}

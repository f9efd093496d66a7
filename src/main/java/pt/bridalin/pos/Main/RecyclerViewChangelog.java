/*
 * Outer adapter of a two-level changelog: each row shows "Versão " plus the entry's title and
 * hosts a nested RecyclerView. That nested list is drawn by ReciclerViewItemsChangelog from the
 * entry's items.
 */
package pt.bridalin.pos.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.R;

class RecyclerViewChangelog extends RecyclerView.Adapter<RecyclerViewChangelog.ViewHolder>{
    Context mcontext;
    List<Changelog> list;

    public RecyclerViewChangelog(Context context, List<Changelog> list) {
        this.mcontext = context;
        // The entries are copied into a new ArrayList, so later changes to the caller's list do
        // not change the rows.
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.rv_changelog_item, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_titulo;
        RecyclerView rv_items;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_titulo = itemView.findViewById(R.id.tv_title);
            rv_items = itemView.findViewById(R.id.rv_items_changelog);
        }

        public void setData(Changelog l){
            tv_titulo.setText("Versão " + l.getTitulo());
            // A new item adapter and layout manager are set on every bind, so a recycled row
            // always shows the items of the version now bound.
            rv_items.setAdapter(new ReciclerViewItemsChangelog(mcontext, l.getItems()));
            LinearLayoutManager llm = new LinearLayoutManager(mcontext, RecyclerView.VERTICAL, false);
            rv_items.setLayoutManager(llm);
        }
    }
}

/*
 * Adapter that draws a flat list of changelog entries, one TextView per entry. setData picks the
 * prefix and colour from tipo: 1 is bold green with "Novo: ", 2 is bold red with "Bug: ", 3 is
 * bold blue and 0 is bold dark grey, both without a prefix. RecyclerViewChangelog creates one of
 * these for each version row.
 */
package pt.bridalin.pos.Main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.bridalin.pos.R;

class ReciclerViewItemsChangelog extends RecyclerView.Adapter<ReciclerViewItemsChangelog.ViewHolder>{
    Context mContext;
    /**
     * Holds the caller's list without copying it.
     */
    List<ChangelogItems> items;

    public ReciclerViewItemsChangelog(Context context, List<ChangelogItems> list) {
        this.mContext = context;
        this.items = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.rv_item_custom, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        if(items != null){
            return items.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_text;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
        }

        public void setData(ChangelogItems item){
            // A tipo other than 0 to 3 matches no branch, so the view keeps whatever text and
            // style it had from an earlier bind.
            if (item.getTipo() == ChangeLogActivity.FUNCIONALIDADE) {
                tv_text.setText("Novo: " + item.getTexto());
                tv_text.setTextColor(Color.rgb(111,188,98));
                tv_text.setTypeface(null, Typeface.BOLD);
            }else if (item.getTipo() == ChangeLogActivity.BUG){
                tv_text.setText("Bug: " + item.getTexto());
                tv_text.setTextColor(Color.rgb(209,87,87));
                tv_text.setTypeface(null, Typeface.BOLD);
            }else if (item.getTipo() == ChangeLogActivity.CUSTOM){
                // Concatenating with an empty string turns the text into a String for setText.
                tv_text.setText(""+item.getTexto());
                tv_text.setTextColor(Color.rgb(33,150,243));
                tv_text.setTypeface(null, Typeface.BOLD);
            }else if (item.getTipo() == ChangeLogActivity.NORMAL){
                tv_text.setText(""+item.getTexto());
                tv_text.setTextColor(Color.rgb(60,60,60));
                tv_text.setTypeface(null, Typeface.BOLD);
            }
        }

    }

}

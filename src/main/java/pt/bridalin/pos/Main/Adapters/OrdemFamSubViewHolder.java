/*
 * Holds the name label and drag handle for one row of the family reorder list. Both are looked up
 * once when the row is created, so OrdemFamiliasAdapter can bind without searching the view tree
 * again.
 */
package pt.bridalin.pos.Main.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pt.bridalin.pos.R;

class OrdemFamSubViewHolder extends RecyclerView.ViewHolder {
    TextView tv_nome;
    ImageView iv_drag;

    public OrdemFamSubViewHolder(@NonNull View itemView) {
        super(itemView);

        tv_nome = itemView.findViewById(R.id.tv_nome);
        iv_drag = itemView.findViewById(R.id.iv_drag);

    }
}

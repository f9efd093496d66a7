/*
 * Backs a drag-to-reorder RecyclerView of Familias names. Touching a row's drag handle vibrates,
 * and on press down it asks the ItemTouchHelper to start dragging that row. The helper reports
 * each move through onViewMove, which shifts the entry in the list and notifies the view. setList
 * supplies the data, setTouchHelper must be called before any handle is touched, and getList
 * returns the reordered result.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.SwipeAndDragHelper;

public class OrdemFamiliasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

    List<Familias> list = new ArrayList<>();
    Vibrator vibe;
    ItemTouchHelper touchHelper;



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Fetched each time a holder is created, so it is set before any handle can be touched.
        vibe = (Vibrator) parent.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ordem_fam_sub_adapter,
                parent, false);

        return new OrdemFamSubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        OrdemFamSubViewHolder subViewHolder = (OrdemFamSubViewHolder) holder;



        subViewHolder.tv_nome.setText(list.get(position).getNome());


        // A new listener is set on every bind, replacing the one from the holder's previous
        // position.
        subViewHolder.iv_drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every touch event the handle receives, not only on press down.
                vibe.vibrate(50);

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder);
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<Familias> list) {
        // Keeps the caller's list itself, so later moves reorder that same list.
        this.list = list;

        notifyDataSetChanged();
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    @Override
    public void onViewMove(int initialPosition, int finalPosition) {
        Familias tmp = list.get(initialPosition);
        // A copy made with the copy constructor is reinserted in place of the original. For
        // example, moving 0 to 2 in [A,B,C] gives [B,C,A'], where A' is the copy.
        Familias nt = new Familias(tmp);

        list.remove(initialPosition);
        list.add(finalPosition, nt);

        notifyItemMoved(initialPosition, finalPosition);
    }

    public List<Familias> getList() {
        return list;
    }
}

/*
 * Binds the chooser's rows to a ListView, showing each entry's name with an icon: a move-folder
 * icon for the "/..." row, a folder icon for directories and a file icon otherwise. Row views are
 * recycled through a ViewHolder kept in the view's tag, and the text size follows the "TAM_TEXTO"
 * setting.
 */
package pt.bridalin.pos.Utilitarios.FileChooser;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pt.bridalin.pos.R;

public class LVFileChooserAdapter extends BaseAdapter {

    /**
     * Held by reference; the activities create a new adapter instead of changing this list.
     */
    List<LVFileChooserClass> arrayList;
    Context mContext;
    LayoutInflater inflater;

    public LVFileChooserAdapter(Context mContext, List<LVFileChooserClass> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        // Inflates only when no recycled view is passed in; otherwise it reuses the holder stored
        // in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lv_file_chooser_adapter, null);
            holder.tv_nome = view.findViewById(R.id.tv_nome);
            holder.iv_img = view.findViewById(R.id.iv_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SharedPreferences prefer = mContext.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // A setting above zero gives setting plus 4, e.g. 12 gives 16; otherwise the layout's size
        // applies.
        if (prefer.getInt("TAM_TEXTO", 0) > 0) {
            holder.tv_nome.setTextSize(prefer.getInt("TAM_TEXTO", 14) + 4);
        }
        holder.tv_nome.setText(arrayList.get(i).getNome());


        // The "/..." row is checked before the folder flag, because it is also flagged as a
        // folder.
        if (arrayList.get(i).getNome().equals("/...")) {
            holder.iv_img.setImageResource(R.drawable.folder_move);
            return view;
        }
        if (arrayList.get(i).isFolder()) {
            holder.iv_img.setImageResource(R.drawable.folder);
            return view;
        } else {
            holder.iv_img.setImageResource(R.drawable.fich);
            return view;
        }
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_nome;
    }


}

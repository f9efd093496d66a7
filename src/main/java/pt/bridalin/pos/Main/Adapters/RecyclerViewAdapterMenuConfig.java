/*
 * A RecyclerView adapter for menu configuration tiles. Each tile shows the MenuConfigAdapter
 * item's text, an optional icon and a background taken from its drawable and color fields. A tap
 * on a tile forwards that tile's item to the ItemListener. The value list is held by reference, so
 * a caller that changes it must notify the adapter.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.bridalin.pos.R;

public class RecyclerViewAdapterMenuConfig extends RecyclerView.Adapter<RecyclerViewAdapterMenuConfig.ViewHolder> {
    public interface ItemListener{
        void onItemClick(MenuConfigAdapter item);
    }

    /**
     * These are the caller's items, read directly by setData through their text, drawable and
     * color fields.
     */
    ArrayList<MenuConfigAdapter> mValues;
    protected ItemListener mListener;
    Context mContext;

    public RecyclerViewAdapterMenuConfig(Context context, ArrayList<MenuConfigAdapter> values, ItemListener itemListener) {
        mValues = values;
        mContext= context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_menu_config, parent, false);
        ViewHolder cardView = new ViewHolder(view);
        return cardView;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public RelativeLayout relativeLayout;
        public TextView textView;
        public ImageView imageView;
        MenuConfigAdapter item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The click listener is attached once per holder. The item field changes on each bind,
            // so a click always reports the tile now shown.
            itemView.setOnClickListener(this);

            textView = (TextView) itemView.findViewById(R.id.textView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);

        }

        public void setData(MenuConfigAdapter item) {
            this.item = item;
            textView.setText(item.text);

            // A drawable of -1 means no icon; the image is cleared on a reused holder.
            if (item.drawable != -1){
                imageView.setImageResource(item.drawable);
            } else {
                imageView.setImageDrawable(null);
            }
            // The color value goes to setBackgroundResource, so it must be a resource id, not a
            // raw ARGB value.
            relativeLayout.setBackgroundResource(item.color);


        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if (mListener != null){
                mListener.onItemClick(item);
            }
        }

    }
}

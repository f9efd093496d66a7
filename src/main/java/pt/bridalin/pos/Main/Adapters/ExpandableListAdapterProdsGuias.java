/*
 * Shows the products of a daily guide as group rows, each expanding into text lines prepared
 * elsewhere. Headers give the group order, and each header object is the key into listHashMap for
 * its ready-made strings, so every header needs an entry. The adapter computes nothing: it formats
 * the "code - description" label and copies each string into a recycled row. Ids are positions and
 * are declared not stable.
 */
package pt.bridalin.pos.Main.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.R;

/**
 * Produtos da guia diária como grupos ("código - descrição") e, por baixo, as linhas de resumo já
 * escritas por ResumoVendasGuia (stock da guia, disponível, vendido, total).
 */
public class ExpandableListAdapterProdsGuias extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Group n on screen is element n of this list.
     */
    private final List<StockGuiaTransporte> listDataHeader;
    /**
     * Child lines per product, keyed by the header object and shown exactly as stored.
     */
    private final HashMap<StockGuiaTransporte, List<String>> listHashMap;

    public ExpandableListAdapterProdsGuias(Context context, List<StockGuiaTransporte> listDataHeader, HashMap<StockGuiaTransporte, List<String>> listHashMap) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listHashMap = listHashMap;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A product with no entry in the map makes get return null and this call throw; an empty
        // list shows no lines under it.
        return listHashMap.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listHashMap.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group: the first line of every product gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StockGuiaTransporte produto = listDataHeader.get(groupPosition);
        if (convertView == null) {
            // Inflated only when there is no row to reuse; attachToRoot is false because the list
            // attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lbListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(produto.getCodigo() + " - " + produto.getDescri());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        TextView txtListChild = convertView.findViewById(R.id.lbListItem);
        // Goes through getChild so the lookup matches the one the list uses; the cast holds
        // because the map's values are List<String>.
        txtListChild.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // O clique numa linha mostra-a num diálogo em ResumoVendasGuia.
        return true;
    }
}
